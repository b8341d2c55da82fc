/*
 * Models a pyramid on a rectangular base as a flat-faced solid with five vertices and five faces.
 * The base fills the origin-to-size box in x and z, and the apex sits over the base centre: at the
 * top of the box, or at the bottom when inverted. The constructor places the vertices and then
 * calls calcGrids. The grid-line methods read those vertices to build horizontal lines at a given
 * height across the four sloped faces. They return null for the base and for every axis except Y.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

public class Model3DRectPyramid extends Model3DFlatFace {
	/**
	 * Face ids index the rows of m_myfaces. Without inversion, FRONT is the triangle on the high-z
	 * edge, LEFT is at origin.x, BACK is at origin.z and RIGHT is at origin.x+size.x. Inversion
	 * swaps which x edge LEFT and RIGHT sit on.
	 */
	public static final int FRONT = 0;
	public static final int LEFT = 1;
	public static final int BACK = 2;
	public static final int RIGHT = 3;
	public static final int BOTTOM = 4;
	protected Point3d m_origin;
	protected Point3d m_size;
	protected boolean m_bInverted;
	/**
	 * Rows hold vertex indices with the apex, vertex 4, last in each triangle. The array is static
	 * and is assigned by reference, so every instance shares it.
	 */
	private static final int[][] m_myfaces = {
			{ 3, 2, 4 },
			{ 0, 3, 4 },
			{ 1, 0, 4 },
			{ 2, 1, 4 },
			{ 0, 1, 2, 3 }
	};

	public Model3DRectPyramid( JChart_3D chart, IdentObj id, IBlackBox bb,
			Point3d origin, Point3d size, boolean[][] bGridStatus,
			boolean bAutoshading, boolean bInverted ) {
		super( chart, id, bb, 5, 5, bGridStatus, bAutoshading );

		m_origin = new Point3d( origin );
		m_size = new Point3d( size );
		m_bInverted = bInverted;

		m_faces = m_myfaces;

		// Init the vertices
		for (int i = 0; i < m_nVertices; i++) {
			m_vertices[i] = new Point3d( origin );
		}

		// When inverted, the base vertices 0–3 all move to y = origin.y+size.y and the apex stays
		// at origin.y. With origin 0 and size (2,4,6), vertex 0 becomes (2,4,0) and the apex
		// becomes (1,0,3).
		if (bInverted) {
			m_vertices[0].x += m_size.x;
			m_vertices[0].y += m_size.y;

			m_vertices[1].y += m_size.y;

			m_vertices[2].y += m_size.y;
			m_vertices[2].z += m_size.z;

			m_vertices[3].x += m_size.x;
			m_vertices[3].y += m_size.y;
			m_vertices[3].z += m_size.z;

			// Middle bottom should be half-way
			m_vertices[4].x += m_size.x / 2.0;
			m_vertices[4].z += m_size.z / 2.0;
		}
		else {
			// Without inversion the base stays at origin.y. Vertices 0,1,2,3 go round it at (0,0),
			// (x,0), (x,z), (0,z) relative to origin, and the apex rises to origin.y+size.y.
			m_vertices[1].x += m_size.x;

			m_vertices[2].x += m_size.x;
			m_vertices[2].z += m_size.z;

			m_vertices[3].z += m_size.z;

			// Middle top should be half-way
			m_vertices[4].x += m_size.x / 2.0;
			m_vertices[4].y += m_size.y;
			m_vertices[4].z += m_size.z / 2.0;
		}

		// Runs only once all five vertices are placed.
		calcGrids();
	}

	/**
	 * Goes through the main constructor, so the vertices are rebuilt from the stored origin, size
	 * and inversion flag.
	 */
	public Model3DRectPyramid( Model3DRectPyramid model ) {
		this( model.m_chart, model.m_id, model.m_bb, model.m_origin,
				model.m_size, model.m_bGridStatus, model.m_bAutoshading,
				model.m_bInverted );
	}

	/**
	 * Returns the centre of the bounding box, not the solid's centroid. For example, origin 0 and
	 * size (2,4,6) give (1,2,3).
	 */
	public Point3d getCenter() {
		return new Point3d( m_origin.x + m_size.x / 2.0, m_origin.y
				+ m_size.y / 2.0, m_origin.z + m_size.z / 2.0 );
	}

	public Point3d getGridLineEnd( int nAxis, int nFace, double d ) {
		double dxl = m_vertices[0].x;
		double dxh = m_vertices[1].x;
		double dyl = m_vertices[0].y;
		double dyh = m_vertices[4].y; // apex
		double dzl = m_vertices[0].z;
		double dzh = m_vertices[3].z;
		double c = 0.0;

		switch (nAxis) {
			case 0:
				break;
			case 1:
				// c is the fraction of the way from the base plane (vertex 0's y) up to the apex.
				// For example, base 0, apex 10 and d 5 give c = 0.5, so the front end x is dxl +
				// 0.75·(dxh − dxl). If base and apex share a y, the divisor is zero and c becomes
				// infinite or NaN.
				c = ( d - dyl ) / ( dyh - dyl );

				// Every branch here returns, so control never falls into case 2.
				switch (nFace) {
					case 0:
						// front
						return new Point3d( dxl + ( dxh - dxl ) * ( 1.0 - c / 2.0 ), d, dzl
								+ ( dzh - dzl ) * ( 1.0 - c / 2.0 ) );
					case 1:
						// left
						return new Point3d( dxl + ( dxh - dxl ) * ( c / 2.0 ), d, dzl
								+ ( dzh - dzl ) * ( 1.0 - c / 2.0 ) );
					case 2:
						// back
						return new Point3d( dxl + ( dxh - dxl ) * ( 1.0 - c / 2.0 ), d, dzl
								+ ( dzh - dzl ) * ( c / 2.0 ) );
					case 3:
						// right
						return new Point3d( dxl + ( dxh - dxl ) * ( 1.0 - c / 2.0 ), d, dzl
								+ ( dzh - dzl ) * ( 1.0 - c / 2.0 ) );

					case 4:
						// bottom, unused
					default:
						// BOTTOM falls through to default, so the base face and unknown face ids
						// give null.
						return null;
				}

			case 2:
				break;
		}

		// unused
		return null;
	}

	/**
	 * Builds the other end of the line that getGridLineEnd gives for the same axis, face and d,
	 * using the same fraction c.
	 */
	protected Point3d getGridLineStart( int nAxis, int nFace, double d ) {
		double dxl = m_vertices[0].x;
		double dxh = m_vertices[1].x;
		double dyl = m_vertices[0].y;
		double dyh = m_vertices[4].y; // apex
		double dzl = m_vertices[0].z;
		double dzh = m_vertices[3].z;
		double c = 0.0;

		switch (nAxis) {
			case 0:
				break;
			case 1:
				c = ( d - dyl ) / ( dyh - dyl );

				switch (nFace) {
					case 0:
						// front
						return new Point3d( dxl + ( dxh - dxl ) * ( c / 2.0 ), d, dzl
								+ ( dzh - dzl ) * ( 1.0 - c / 2.0 ) );
					case 1:
						// left
						return new Point3d( dxl + ( dxh - dxl ) * ( c / 2.0 ), d, dzl
								+ ( dzh - dzl ) * ( c / 2.0 ) );
					case 2:
						// back
						return new Point3d( dxl + ( dxh - dxl ) * ( c / 2.0 ), d, dzl
								+ ( dzh - dzl ) * ( c / 2.0 ) );
					case 3:
						// right
						return new Point3d( dxl + ( dxh - dxl ) * ( 1.0 - c / 2.0 ), d, dzl
								+ ( dzh - dzl ) * ( c / 2.0 ) );

					case 4:
						// bottom, unused
					default:
						return null;
				}

			case 2:
				break;
		}

		// unused
		return null;
	}

	/**
	 * The four sloped faces are triangles, and only the base has four corners.
	 */
	public int getNumPtsPerFace( int f ) {
		return ( f == BOTTOM ) ? 4 : 3;
	}

}

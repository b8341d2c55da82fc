/*
 * Models an axis-aligned box spanning origin to origin+size as a flat-faced solid with eight
 * vertices and six faces. The constructor fills the vertices and stores the simple-visibility
 * flag. The paired grid-line methods take a face and a value d on one axis and return the two
 * points where that axis's line crosses the face. They return null where the face's plane holds
 * that axis constant: X on LEFT and RIGHT, Y on TOP and BOTTOM, Z on FRONT and BACK. Within a pair
 * the two points differ in just one coordinate, from the low to the high side of the face.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

public class Model3DRectSolid extends Model3DFlatFace {
	/**
	 * Face ids index the rows of m_myfaces. FRONT is the plane z = origin.z+size.z and BACK is z =
	 * origin.z. TOP is y = origin.y+size.y and BOTTOM is y = origin.y. LEFT is x = origin.x and
	 * RIGHT is x = origin.x+size.x.
	 */
	public static final int FRONT = 0;
	public static final int LEFT = 1;
	public static final int TOP = 2;
	public static final int BACK = 3;
	public static final int RIGHT = 4;
	public static final int BOTTOM = 5;
	protected Point3d m_origin;
	protected Point3d m_size;
	protected int m_nPtsPerFace = 4;

	private static final int[][] m_myfaces = {
			{ 0, 1, 2, 3 },
			{ 0, 3, 7, 4 },
			{ 3, 2, 6, 7 },
			{ 4, 7, 6, 5 },
			{ 1, 5, 6, 2 },
			{ 0, 4, 5, 1 }
	};

	public Model3DRectSolid( JChart_3D chart, IdentObj id, IBlackBox bb,
			Point3d origin, Point3d size, boolean[][] bGridStatus,
			boolean bAutoshading, boolean bCanUseSimpleVisibility ) {
		super( chart, id, bb, 6, 8, bGridStatus, bAutoshading );

		m_origin = new Point3d( origin );
		m_size = new Point3d( size );

		m_faces = m_myfaces;

		// Init the vertices
		for (int i = 0; i < m_nVertices; i++) {
			m_vertices[i] = new Point3d( origin );
		}

		// Increment necessary points of the cube
		m_vertices[0].z += m_size.z;
		m_vertices[1].x += m_size.x;
		m_vertices[1].z += m_size.z;
		m_vertices[2].x += m_size.x;
		m_vertices[2].y += m_size.y;
		m_vertices[2].z += m_size.z;
		m_vertices[3].y += m_size.y;
		m_vertices[3].z += m_size.z;
		m_vertices[5].x += m_size.x;
		m_vertices[6].x += m_size.x;
		m_vertices[6].y += m_size.y;
		m_vertices[7].y += m_size.y;

		// Stored for isVisibleIpsoFacto, which asserts it.
		m_bCanUseSimpleVisibility = bCanUseSimpleVisibility;
	}

	public Model3DRectSolid( Model3DRectSolid model ) {
		this( model.m_chart, model.m_id, model.m_bb, model.m_origin,
				model.m_size, model.m_bGridStatus, model.m_bAutoshading,
				model.m_bCanUseSimpleVisibility );

		// Copied after delegation because the main constructor never sets it.
		m_distance = model.m_distance;
	}

	public Point3d getCenter() {
		// Returns the middle of the bottom face, with y left at origin.y. For example, origin 0
		// and size (2,4,6) give (1,0,3).
		return new Point3d( m_origin.x + m_size.x / 2.0, m_origin.y, m_origin.z
				+ m_size.z / 2.0 );
	}

	protected Point3d getGridLineEnd( int nAxis, int nFace, double d ) {
		switch (nAxis) {
			case 0: // X Axis
				switch (nFace) {
					case LEFT: // no X lines on this face
						return null;
					case RIGHT: // no X lines on this face
						return null;
					case TOP:
						// X lines on TOP and BOTTOM end at the front plane (vertex 3's z), and
						// those on FRONT and BACK end at the top (vertex 3's y).
						return new Point3d( d, m_vertices[3].y, m_vertices[3].z );
					case BOTTOM:
						return new Point3d( d, m_vertices[0].y, m_vertices[0].z );
					case FRONT:
						return new Point3d( d, m_vertices[3].y, m_vertices[0].z );
					case BACK:
						return new Point3d( d, m_vertices[3].y, m_vertices[4].z );
				}
				break;
			case 1: // Y Axis
				switch (nFace) {
					case LEFT:
						// Y lines on LEFT and RIGHT end at the front plane, and those on FRONT and
						// BACK end at the right side (vertex 1's x).
						return new Point3d( m_vertices[0].x, d, m_vertices[0].z );
					case RIGHT:
						return new Point3d( m_vertices[1].x, d, m_vertices[1].z );
					case TOP: // it's horizontal, not vertical
						return null;
					case BOTTOM: // it's horizontal, not vertical
						return null;
					case FRONT:
						return new Point3d( m_vertices[1].x, d, m_vertices[0].z );
					case BACK:
						return new Point3d( m_vertices[1].x, d, m_vertices[4].z );
				}
				break;
			case 2: // Z Axis
				switch (nFace) {
					case LEFT:
						// Z lines on LEFT and RIGHT end at the top, and those on TOP and BOTTOM
						// end at the right side.
						return new Point3d( m_vertices[0].x, m_vertices[3].y, d );
					case RIGHT:
						return new Point3d( m_vertices[1].x, m_vertices[3].y, d );
					case TOP:
						return new Point3d( m_vertices[2].x, m_vertices[3].y, d );
					case BACK: // no depth lines on this face
						return null;
					case BOTTOM:
						return new Point3d( m_vertices[1].x, m_vertices[0].y, d );
					case FRONT: // no depth lines on this face
						return null;
				}
				break;
		}
		return null;
	}

	/**
	 * Mirrors getGridLineEnd, giving the low side of the same line. For example, origin 0, size
	 * (2,3,4), axis 1, FRONT and d 1.5 give a start of (0,1.5,4) against an end of (2,1.5,4).
	 */
	protected Point3d getGridLineStart( int nAxis, int nFace, double d ) {
		switch (nAxis) {
			case 0: // X Axis
				switch (nFace) {
					case LEFT: // no X lines on this face
						return null;
					case RIGHT: // no X lines on this face
						return null;
					case TOP:
						return new Point3d( d, m_vertices[3].y, m_vertices[4].z );
					case BOTTOM:
						return new Point3d( d, m_vertices[0].y, m_vertices[4].z );
					case FRONT:
						return new Point3d( d, m_vertices[0].y, m_vertices[0].z );
					case BACK:
						return new Point3d( d, m_vertices[0].y, m_vertices[4].z );
				}
				break;
			case 1: // Y Axis
				switch (nFace) {
					case LEFT:
						return new Point3d( m_vertices[0].x, d, m_vertices[4].z );
					case RIGHT:
						return new Point3d( m_vertices[1].x, d, m_vertices[4].z );
					case TOP: // it's horizontal, not vertical
						return null;
					case BOTTOM: // it's horizontal, not vertical
						return null;
					case FRONT:
						return new Point3d( m_vertices[0].x, d, m_vertices[0].z );
					case BACK:
						return new Point3d( m_vertices[0].x, d, m_vertices[4].z );
				}
				break;
			case 2: // Z Axis
				switch (nFace) {
					case LEFT:
						return new Point3d( m_vertices[0].x, m_vertices[0].y, d );
					case RIGHT:
						return new Point3d( m_vertices[1].x, m_vertices[0].y, d );
					case TOP:
						return new Point3d( m_vertices[0].x, m_vertices[3].y, d );
					case BACK: // no depth lines on this face
						return null;
					case BOTTOM:
						return new Point3d( m_vertices[0].x, m_vertices[0].y, d );
					case FRONT: // no depth lines on this face
						return null;
				}
				break;
		}
		return null;
	}

	public double getMinZ() {
		double fMinZ = -Double.MAX_VALUE;

		// Transforms first so that m_xVertices matches the current view.
		transformVertices();

		// Keeps the greatest transformed z of all eight vertices. Starting from −Double.MAX_VALUE
		// lets any finite value replace it.
		for (int i = 0; i < m_nVertices; i++) {
			if (m_xVertices[i].z > fMinZ) {
				fMinZ = m_xVertices[i].z;
			}
		}

		return fMinZ;
	}

	public int getNumPtsPerFace( int f ) {
		return 4; // cube always returns 4
	}

	public boolean isVisibleIpsoFacto( int f ) {
		// The assertion only runs with assertions enabled. The result is a fixed choice of three
		// faces and does not depend on the current view.
		assert m_bCanUseSimpleVisibility;
		return ( f == FRONT || f == TOP || f == RIGHT );
	}

}

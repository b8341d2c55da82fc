package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

/**
 * Upright prism with a regular octagon as base, fitted into the riser box: eight side faces, the
 * top and the bottom.
 */
public class Model3DOctagonSolid extends Model3DFlatFace
{
	public static final int TOP = 8;
	public static final int BOTTOM = 9;

	/** share of the width and depth cut off at each corner of a regular octagon */
	private static final double CUT = 1.0 / (2.0 + Math.sqrt(2.0));

	protected Point3d m_origin;
	protected Point3d m_size;

	/**
	 * Vertices 0 to 7 go round the base, starting at the front left; 8 to 15 are the same points at
	 * the top. Faces are listed counter-clockwise seen from outside.
	 */
	private static final int[][] m_myfaces = {
		{ 0, 1, 9, 8 },
		{ 1, 2, 10, 9 },
		{ 2, 3, 11, 10 },
		{ 3, 4, 12, 11 },
		{ 4, 5, 13, 12 },
		{ 5, 6, 14, 13 },
		{ 6, 7, 15, 14 },
		{ 7, 0, 8, 15 },
		{ 8, 9, 10, 11, 12, 13, 14, 15 },
		{ 0, 7, 6, 5, 4, 3, 2, 1 }
	};

	public Model3DOctagonSolid(JChart_3D chart, IdentObj id, IBlackBox bb,
			Point3d origin, Point3d size, boolean[][] bGridStatus, boolean bAutoshading)
	{
		// Ten faces (eight sides, top and bottom) over sixteen vertices, matching the rows and
		// indices of m_myfaces.
		super(chart, id, bb, 10, 16, bGridStatus, bAutoshading);
		m_origin = new Point3d(origin);
		m_size = new Point3d(size);
		m_faces = m_myfaces;

		// For width 10 the cut is about 2.93, leaving a straight side of 4.14, which equals 2.93
		// times the square root of 2, so all eight edges are equal.
		double cx = m_size.x * CUT;
		double cz = m_size.z * CUT;
		// x and z offsets of the base corners, going round from the front left
		double[][] xz = {
			{ cx, m_size.z },
			{ m_size.x - cx, m_size.z },
			{ m_size.x, m_size.z - cz },
			{ m_size.x, cz },
			{ m_size.x - cx, 0 },
			{ cx, 0 },
			{ 0, cz },
			{ 0, m_size.z - cz }
		};
		for (int i = 0; i < 8; i++)
		{
			m_vertices[i] = new Point3d(origin);
			m_vertices[i].x += xz[i][0];
			m_vertices[i].z += xz[i][1];
			// Top vertex i + 8 is base vertex i raised by the height, the pairing the side faces
			// in m_myfaces rely on.
			m_vertices[i + 8] = new Point3d(m_vertices[i]);
			m_vertices[i + 8].y += m_size.y;
		}
	}

	/**
	 * Center of the base, as for the box.
	 */
	public Point3d getCenter()
	{
		return new Point3d(m_origin.x + m_size.x / 2.0, m_origin.y, m_origin.z + m_size.z / 2.0);
	}

	public int getNumPtsPerFace(int f)
	{
		// Must agree with the row lengths of m_myfaces: eight points for top and bottom, four for
		// each side.
		return (f == TOP || f == BOTTOM) ? 8 : 4;
	}
}

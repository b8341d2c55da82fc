package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

/**
 * Box whose front, back or right face is moved to other heights, so that the top slopes from
 * this value to the next one (area ribbons of 3D row and column area charts).
 */
public class Model3DModRectSolid extends Model3DRectSolid
{
	public Model3DModRectSolid(JChart_3D chart, IdentObj id, IBlackBox bb,
			Point3d origin, Point3d size, boolean[][] bGridStatus, boolean bAutoshading)
	{
		// sloped faces cannot use the simple visibility test of the box
		super(chart, id, bb, origin, size, bGridStatus, bAutoshading, false);
	}

	/**
	 * The front face (vertices 0 to 3) takes its top at topY and its bottom at baseY.
	 */
	public void modFrontFace(double topY, double baseY, boolean bFloor, double floorLevel)
	{
		// Vertices 3 and 2 form the top edge of the front face and 0 and 1 the bottom edge.
		modFace(new int[] { 3, 2 }, new int[] { 0, 1 }, topY, baseY, bFloor, floorLevel);
	}

	/**
	 * The back face (vertices 4 to 7) takes its top at topY and its bottom at baseY.
	 */
	public void modBackFace(double topY, double baseY, boolean bFloor, double floorLevel)
	{
		modFace(new int[] { 6, 7 }, new int[] { 4, 5 }, topY, baseY, bFloor, floorLevel);
	}

	/**
	 * The right face (vertices 1, 2, 5, 6) takes its top at topY and its bottom at baseY.
	 */
	public void modRightFace(double topY, double baseY, boolean bFloor, double floorLevel)
	{
		modFace(new int[] { 2, 6 }, new int[] { 1, 5 }, topY, baseY, bFloor, floorLevel);
	}

	/**
	 * With a floor shown nothing goes below the floor top.
	 */
	private void modFace(int[] top, int[] bottom, double topY, double baseY, boolean bFloor, double floorLevel)
	{
		// With a floor shown both heights are raised to at least floorLevel, e.g. topY -3 and
		// baseY -5 with floorLevel 0 both become 0, so the face lies flat on the floor.
		if (bFloor)
		{
			topY = Math.max(topY, floorLevel);
			baseY = Math.max(baseY, floorLevel);
		}
		for (int v : top)
			m_vertices[v].y = topY;
		for (int v : bottom)
			m_vertices[v].y = baseY;
		// Clearing both flags makes the next transform and projection start from the moved
		// vertices.
		m_bIsTransformed = false;
		m_bIsProjected = false;
	}
}

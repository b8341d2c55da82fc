package com.torvevia.visualization.pfjgraphics.rendering.converter;

import java.awt.Point;

/**
 * Wedge (arc) of an annotation: bounds, angles and end points.
 */
class WedgeInfoRec
{
	RectRec bounds;
	double fStartAngle;
	double fEndAngle;
	int nHeight;
	int nRing;
	Point ptStart;
	Point ptEnd;

	WedgeInfoRec()
	{
		// All three are created here and start at zero, so none of them is null after
		// construction.
		bounds = new RectRec();
		ptStart = new Point();
		ptEnd = new Point();
	}

	/**
	 * Bounding rectangle given by its edges.
	 */
	static class RectRec
	{
		int top;
		int left;
		int bottom;
		int right;
	}
}

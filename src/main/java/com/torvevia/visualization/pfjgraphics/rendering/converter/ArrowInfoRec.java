package com.torvevia.visualization.pfjgraphics.rendering.converter;

import java.awt.Point;

/**
 * Arrow of an annotation: end points, angle, head and tail.
 */
class ArrowInfoRec
{
	Point p0;
	Point p1;
	double angle;
	int headWidth;
	int headIndent;
	int headSides;
	int tailWidth;
	int tailIndent;

	/**
	 * Both points start at (0,0), and the angle and sizes start at 0.
	 */
	ArrowInfoRec()
	{
		p0 = new Point();
		p1 = new Point();
	}
}

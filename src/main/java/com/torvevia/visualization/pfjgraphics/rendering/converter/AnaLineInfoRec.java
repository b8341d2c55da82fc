package com.torvevia.visualization.pfjgraphics.rendering.converter;

import java.awt.Point;

/**
 * Line of an annotation: end points, arrows and thickness.
 */
class AnaLineInfoRec
{
	Point p1;
	Point p2;
	int arrowAtStart;
	int arrowAtEnd;
	int arrowSize;
	int thickness;

	/**
	 * Both points start at (0,0), so they can be set without null checks.
	 */
	AnaLineInfoRec()
	{
		p1 = new Point();
		p2 = new Point();
	}
}

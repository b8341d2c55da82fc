package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Box corners (upper left, lower right) in the chart's virtual coordinates.
 */
class BoxInstRec
{
	/**
	 * All corners start at 0, giving an empty box at the origin.
	 */
	int xULC;
	int yULC;
	int xLRC;
	int yLRC;
}

/*
 * Subclasses map a destination pixel to source coordinates, reusing one shared result object.
 */
package com.torvevia.visualization.businessgraphics.rendering;

abstract class XYTransform {
	TransformedPoint ret = new TransformedPoint();

	abstract TransformedPoint transform(int xDest, int yDest);
}

package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Range of color bins a wash band covers.
 */
class WashBandRec
{
	/**
	 * No constructor, so both bins start at zero.
	 */
	int startBin;
	int endBin;
}

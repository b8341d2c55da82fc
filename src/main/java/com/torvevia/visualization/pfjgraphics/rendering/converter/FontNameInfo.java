package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * One entry of the font table.
 */
class FontNameInfo
{
	/**
	 * Read up to the first NUL, so a name that fills all 32 chars needs none.
	 */
	char[] fontName = new char[32];
	byte pitchAndFamily;
	byte charSet;
	int nFlags;
}

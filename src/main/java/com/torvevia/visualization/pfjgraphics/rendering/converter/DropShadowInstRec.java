package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Drop shadow offset and color.
 */
class DropShadowInstRec
{
	/**
	 * FontInstRec creates one of these for every font, so the field starts non-null.
	 */
	int nXoff;
	int nYoff;
	int nRed;
	int nGreen;
	int nBlue;
}

package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Area fill: color, background color, pattern and drop shadow.
 */
class AreaInstRec
{
	ColorInstRec color;
	int nBRed;
	int nBGreen;
	int nBBlue;
	int nPattern;
	DropShadowInstRec drop;

	/**
	 * color and drop are created here; the other fields start at 0.
	 */
	AreaInstRec()
	{
		color = new ColorInstRec();
		drop = new DropShadowInstRec();
	}
}

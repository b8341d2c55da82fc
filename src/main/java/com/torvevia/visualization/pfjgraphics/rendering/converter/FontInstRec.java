/*
 * Holds the font, colour and frame settings of a text element as plain fields. The constructor
 * creates the colour, frame shape, frame area, frame line and shadow records, so none of them
 * starts null.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Font of a text element with its frame, fill, line and shadow.
 */
class FontInstRec
{
	ColorInstRec color;
	int nFontIndex;
	int nMBCFontIndex;
	int nSize;
	int nPointSize;
	int nAngle;
	int nFlags;
	int justH;
	int justV;
	int textFace;
	int textFont;
	int textMode;
	int textSize;
	int nPattern;
	int nBRed;
	int nBGreen;
	int nBBlue;
	int nCharSet;
	int nPitchAndFamily;
	int nExtLeading;
	int eQuality;
	FancyBoxRec FancyBoxInfo;
	AreaInstRec FancyBoxArea;
	LineInstRec FancyBoxLine;
	DropShadowInstRec drop;

	FontInstRec()
	{
		color = new ColorInstRec();
		FancyBoxInfo = new FancyBoxRec();
		FancyBoxArea = new AreaInstRec();
		FancyBoxLine = new LineInstRec();
		drop = new DropShadowInstRec();
	}
}

package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Text box of an annotation: text, shape, indents and its area and line.
 */
class GTextInfoRec
{
	String text;
	int bShape;
	int bSides;
	int SpikeWidth;
	int bTopInd;
	int topInd;
	int bottomInd;
	int leftInd;
	int rightInd;
	int bulTxtSpc;
	int hPct;
	int vPct;
	int thickness;
	AreaInstRec pbArea;
	LineInstRec pbLine;

	GTextInfoRec()
	{
		// Both records are created here, so a new text box never holds a null area or line.
		pbArea = new AreaInstRec();
		pbLine = new LineInstRec();
	}
}

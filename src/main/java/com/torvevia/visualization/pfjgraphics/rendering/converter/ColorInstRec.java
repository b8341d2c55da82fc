package com.torvevia.visualization.pfjgraphics.rendering.converter;

import com.torvevia.visualization.pfjgraphics.rendering.converter.sfx.SFXRecord;

/**
 * Color of a line, area or font: 16-bit RGB channels, a spectrum bin and an optional special-effects record.
 */
class ColorInstRec
{
	int nRed;
	int nGreen;
	int nBlue;
	int nAlpha;
	int nBin;
	/**
	 * A value of 0x270F (9999) marks the colour as transparent.
	 */
	int nSpectrumBin;
	boolean useMaytag;
	SFXRecord hMaytag;
}

package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Color model of the chart: model, divisions and wash colors.
 */
class ColorModelStruct
{
	int nColorModel;
	int nColorDivisions;
	/**
	 * Colour model 4 turns the begin and end colours into two gradient pins.
	 */
	RGB16 washBeginColor;
	RGB16 washEndColor;

	ColorModelStruct()
	{
		washBeginColor = new RGB16();
		washEndColor = new RGB16();
	}
}

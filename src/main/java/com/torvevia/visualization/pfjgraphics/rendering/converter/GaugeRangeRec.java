package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * One colored range band of a gauge.
 */
class GaugeRangeRec
{
	boolean bShowRange;
	/**
	 * Start and end are passed unchanged as the band min and max.
	 */
	double fRangeStart;
	double fRangeEnd;
	AreaInstRec RangeArea;

	GaugeRangeRec()
	{
		RangeArea = new AreaInstRec();
	}
}

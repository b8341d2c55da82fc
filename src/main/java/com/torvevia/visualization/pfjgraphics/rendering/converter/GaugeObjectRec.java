/*
 * Holds all settings of one gauge as plain fields: angles, scale and needle values, label text,
 * range bands and their looks. The constructor creates every nested record, including one for each
 * range slot, so readers can fill them in place.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Gauge settings: angles, scale, needle, ranges and their looks.
 */
class GaugeObjectRec
{
	boolean bShow;
	int nStartAngle;
	int nStopAngle;
	boolean bClockwise;
	boolean bBlend;
	int nSeriesAttach;
	int nThickness;
	int nGaugeStyle;
	int nNeedleStyle;
	boolean bShowGaugeMajorInterval;
	boolean bShowGaugeMinorInterval;
	boolean bAutoScaleGaugeIntervals;
	boolean bShowGaugeLabel;
	boolean bShowIntervalLabels;
	boolean bShowRangeLabels;
	double fGaugeNeedleValue;
	double fGaugeMax;
	double fGaugeMin;
	double fGaugeMajorInterval;
	double fGaugeMinorInterval;
	char[] szGaugeLabel = new char[64];
	/**
	 * Five range bands. The constructor fills every slot, so none is null.
	 */
	GaugeRangeRec[] Range = new GaugeRangeRec[5];
	AreaInstRec GaugeFill;
	LineInstRec GaugeBorder;
	AreaInstRec GaugeContainerFill;
	LineInstRec GaugeContainerBorder;
	FancyBoxRec GaugeContainerFancyBox;
	LineInstRec MajorGridLine;
	LineInstRec MinorGridLine;
	FontInstRec ScaleFont;
	BoxInstRec Position;
	AdvFormatStruct AdvStdFormatInterval;

	GaugeObjectRec()
	{
		// A new object array starts as nulls, so each slot gets its own record here.
		for (int i = 0; i < Range.length; i++)
		{
			Range[i] = new GaugeRangeRec();
		}
		GaugeFill = new AreaInstRec();
		GaugeBorder = new LineInstRec();
		GaugeContainerFill = new AreaInstRec();
		GaugeContainerBorder = new LineInstRec();
		GaugeContainerFancyBox = new FancyBoxRec();
		MajorGridLine = new LineInstRec();
		MinorGridLine = new LineInstRec();
		ScaleFont = new FontInstRec();
		Position = new BoxInstRec();
		AdvStdFormatInterval = new AdvFormatStruct();
	}
}

package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * History and forecast ranges of a time series chart.
 */
class TimeSeriesInfoRec
{
	boolean bShowHistoryRange;
	boolean bShowForecastRange;
	boolean bShowHistoryBox;
	boolean bShowForecastBox;
	boolean bShowPredictions;
	BoxInstRec historyBox;
	BoxInstRec forecastBox;

	TimeSeriesInfoRec()
	{
		// Both boxes are created here, so they are non-null once the object is constructed.
		historyBox = new BoxInstRec();
		forecastBox = new BoxInstRec();
	}
}

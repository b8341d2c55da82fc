package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

/**
 * Settings one trendline engine is built from.
 */
public class TrendlineProperties
{
	/** scientific (centred) moving average */
	public boolean isSciMovingAvg;
	/** number of points of a moving average */
	public int movingAvgOrder;
	/** order of a polynomial fit */
	public int polynomialOrder;
	/** smoothing factor of a smoothed curve */
	public int smoothFactor;
}

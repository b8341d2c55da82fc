package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

/**
 * A histogram axis: value axis split into intervals.
 */
public interface IHistogramAxis extends INumericAxis
{
	int getNumIntervals();

	double getIntervalStart(int interval);

	double getIntervalStop(int interval);

	int getLowIntervalCoord(int interval);

	int getHighIntervalCoord(int interval);
}

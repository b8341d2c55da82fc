package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

/**
 * A category axis: coordinates of groups and of the bars within a group.
 */
public interface IOrdinalAxis extends IAxis
{
	double getCenterCoord(int group);

	double getHighCoord(int iSeries, int numPositive);

	double getLowCoord(int iSeries, int numPositive);

	void setMultiBarAlignMaxSeriesCount(int seriesCount);
}

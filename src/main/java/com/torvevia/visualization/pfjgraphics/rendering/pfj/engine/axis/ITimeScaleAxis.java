package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

/**
 * A time scale axis drawn in levels of date intervals.
 */
public interface ITimeScaleAxis
{
	/** width of the smallest date unit in virtual coordinates */
	int getDataUnitWidth();
}

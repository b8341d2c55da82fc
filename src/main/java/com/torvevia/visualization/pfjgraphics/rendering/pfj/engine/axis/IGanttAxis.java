package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

/**
 * The task geometry of a Gantt chart along its time axis.
 */
public interface IGanttAxis
{
	void calc(double lowValue, double highValue, double lowFence);

	void drawAllTasks();

	void drawAllLinks();

	void drawAllRollups();
}

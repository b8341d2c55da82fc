package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IDrawContainer;

/**
 * This is the base interface that has to be implemented by every chart engine.
 */
public interface IChartEngine {

	/**
	 * Resets per-chart state before setDataView and calculate are used.
	 */
	public void init();

	/**
	 * Sets and get the data view
	 */
	public Access getDataView();
	public void setDataView(Access dataView);

	/**
	 * Method to calculate a single chart.  It takes in the drawing context and the chart to calculate.
	 */
	public void calculate(IDrawContainer drawContainer);
    
}

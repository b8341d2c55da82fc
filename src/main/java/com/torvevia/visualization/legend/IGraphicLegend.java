package com.torvevia.visualization.legend;

/**
 * Implementations return the legend elements as an array.
 */
public interface IGraphicLegend {

	/**
	 * returns the graphic elements that compose the legend
	 * @return GraphicLegendElement[]
	 */
	public abstract GraphicLegendElement[] getLegendElements();

}

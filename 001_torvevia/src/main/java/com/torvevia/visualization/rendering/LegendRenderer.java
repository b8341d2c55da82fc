package com.torvevia.visualization.rendering;

/**
 * A Legend renderer is used to render some legend.
 *
 */
public abstract class LegendRenderer {
	
	/**
	 * Lays out the legend for specific width and height of the area to fill.
	 * The purpose here is to put our texts in places, in order to then measure their size; this allows us to determine the total area required to render the legend.
	 * @param width the width of the area to fill, in virtual units.
	 * @param height the height of the area to fill, in virtual units.
	 */
	public abstract void layout(double width, double height);
	/**
	 * Renders the legend as an image
	 * @param nWidth  image width
	 * @param nHeight  image height
	 * @return the rendered image bytes
	 */
	public abstract byte[] render(int nWidth, int nHeight);  
	
	/**
	 * Subclasses must supply layout and render; layout is meant to run before render so sizes are
	 * measured.
	 */
	public LegendRenderer() {
		
	}
}

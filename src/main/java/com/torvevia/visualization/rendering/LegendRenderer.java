package com.torvevia.visualization.rendering;

/**
 * Draws a legend. layout takes sizes in double, and render takes whole pixel sizes and returns the
 * image bytes.
 */
public abstract class LegendRenderer 
{

	/**
	 * Retrieves the title for the Legend
	 * @return The title of the Legend
	 */
	public abstract String getLegendTitle();
	
	/**
	 * Looks if the legend should be rendered horizontally
	 * @return Returns true if the legend should be rendered horizontally, false if it should be rendered vertically
	 */
	public abstract boolean isHorizontal();
	
	/**
	 * Layout the legend's content for a given Graphics Container size
	 * @param width The Width available for the legend
	 * @param height The Heigth available for the legend
	 */
	public abstract void layout(double width, double height);
	
	/** 
	 * Renders the Legend as an image (byte array)
	 * @param width The Width of the destination image
	 * @param height The Height of the destination Image
	 * @return the image bytes
	 */
	public abstract byte[] render(int width, int height);
}

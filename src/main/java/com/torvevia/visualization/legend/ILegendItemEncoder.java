package com.torvevia.visualization.legend;

/**
 * This interface defines method to encode image from a legend item
 * 
 * 
 */
public interface ILegendItemEncoder 
{
	/**
	 * This method generate a line image for a chart with an optional marker
	 * 
	 * @param nWidth  Image width
	 * @param nHeight  Image height
	 * @return array of encoded bytes
	 * 
	 */	
	byte[] generate(int nWidth, int nHeight);
	
	/**
	 * This method generate a marker image
	 * 
	 * @param nWidth  Image width
	 * @return array of encoded bytes
	 */
	byte[] generate(int nWidth);
}

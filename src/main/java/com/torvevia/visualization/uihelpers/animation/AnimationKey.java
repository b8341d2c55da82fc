package com.torvevia.visualization.uihelpers.animation;

import com.torvevia.visualization.map.IGraphicMap;

/**
 * This class represents the key for animations
 */
public class AnimationKey
{
	/**
	 * map for animation
	 */
	private final IGraphicMap map_;
	/**
	 * DPI value for animation
	 */
	private final int dpi_;
	/**
	 * X scale value for animation
	 */
	private final double scaleX_;
	/**
	 * Y scale value for animation
	 */
	private final double scaleY_;

	/**
	 * Create the key for an animation using the provided information
	 * 
	 * @param map map for the animation
	 * @param dpi DPI value for the animation
	 * @param scaleX X scale value for the animation
	 * @param scaleY Y scale value for the animation
	 */
	public AnimationKey(IGraphicMap map, int dpi, double scaleX, double scaleY)
	{
		// The key only holds these four values; it defines no equals or hashCode, so two keys
		// built from the same values are different keys in a hash map.
		map_ = map;
		dpi_ = dpi;
		scaleX_ = scaleX;
		scaleY_ = scaleY;
	}

	/**
	 * get the map
	 * 
	 * @return the map
	 */
	public IGraphicMap getMap()
	{
		return map_;
	}

	/**
	 * get the DPI
	 * 
	 * @return the DPI
	 */
	public int getDPI()
	{
		return dpi_;
	}

	/**
	 * get the X scaling value
	 * 
	 * @return the X scaling value
	 */
	public double getScaleX()
	{
		return scaleX_;
	}

	/**
	 * get the Y scaling value
	 * 
	 * @return the Y scaling value
	 */
	public double getScaleY()
	{
		return scaleY_;
	}
}

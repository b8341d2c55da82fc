package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Bar chart settings.
 */
class BarLookClass
{
	/**
	 * A new instance has bPictograph false until it is set.
	 */
	boolean bPictograph;
}

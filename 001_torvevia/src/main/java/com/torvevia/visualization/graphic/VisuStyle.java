/*
 * Empty style base whose protected constructor allows creation only by subclasses or same-package
 * code.
 */
package com.torvevia.visualization.graphic;

public class VisuStyle
{
	protected VisuStyle()
	{
		
	}
}

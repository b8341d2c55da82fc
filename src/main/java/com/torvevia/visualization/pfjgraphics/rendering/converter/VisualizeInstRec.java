package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Visual effect settings: the glow color.
 */
class VisualizeInstRec
{
	ColorInstRec glowColor;

	VisualizeInstRec()
	{
		// Created here, so glowColor is non-null once the object is constructed.
		glowColor = new ColorInstRec();
	}
}

/*
 * Bubble chart flags and bubble size limits, held as plain fields.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Bubble chart settings.
 */
class BubbleLookClass
{
	boolean bShowQuadrants;
	int nMinBubble;
	int nMaxBubble;
}

/*
 * Position choices for this package; CENTER is its only value.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.sun;

public enum Position
{
	CENTER
}

/*
 * Holds an int pixel position paired with a double weight, with no behavior.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class SrcPixelContribution {
	int pixelPos;
	double pixelWeight;
}

package com.torvevia.visualization.businessgraphics.rendering;

/**
 * Result of mapping a destination pixel back to the source; a negative xSrc or ySrc means no
 * source pixel.
 */
class TransformedPoint {
	double xSrc;							/* Coordonnees source */
	double ySrc;
	double xBlur;							   /* Coef de flou */
	double yBlur;
}

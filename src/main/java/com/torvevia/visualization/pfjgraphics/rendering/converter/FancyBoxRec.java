package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Frame around a text: shape and border style.
 */
class FancyBoxRec
{
	int nShape;
	/**
	 * convertBorderStyle keeps styles 1, 2, 4 and 5; every other style disables the box.
	 */
	int nStyle;
}

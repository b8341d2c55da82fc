package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Text fitting of a label group: auto fit flag and margins.
 */
class ConTextType
{
	/**
	 * Only the value 1 turns auto fit on; any other value turns it off.
	 */
	int bAutoFit;
	int nFracParaLow;
	int nFracParaHigh;
	int nFracOrthLow;
	int nFracOrthHigh;
}

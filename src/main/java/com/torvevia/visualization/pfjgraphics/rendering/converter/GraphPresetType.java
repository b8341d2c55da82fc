package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Result of Graph.getGraphPresetType; both fields are -1 when nothing matches.
 */
class GraphPresetType {

	/**
	 @field majorType the major type of graph.
	 */

	int majorType;

	/**
	 @field minorType minor type of graph.
	 */

	int minorType;

}

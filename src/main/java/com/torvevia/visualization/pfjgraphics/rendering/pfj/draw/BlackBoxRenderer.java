/*
 * Extends Renderer with a single method that takes an IBlackBox to update from.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

public interface BlackBoxRenderer extends Renderer {

	void updateFrom(IBlackBox box);
}

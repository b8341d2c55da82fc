package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;

/**
 * Base Interface for all chart engine factory classes.
 */
public interface IChartEngineFactory {

	/**
	 * Controlling creation of logical chart itself.
	 * This way, engines can implement their own logical chart class.
	 */
	public IChartEngine createChartEngine(Perspective P);
}

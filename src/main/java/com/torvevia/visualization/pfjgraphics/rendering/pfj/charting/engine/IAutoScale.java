package com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.MinMax;

/**
 * <p>Implemented by various autoscaling algorithms.</p>
 * 
 */
public interface IAutoScale {
	/**
	 * <p>Finds "nice" limits and step from given raw data. </p>
	 * 
	 * @return A new instance of a MinMaxStep object that is constructed
	 *         using nice limits and step.
	 */
	MinMaxStep findNiceLimits( MinMax mmRaw );
}

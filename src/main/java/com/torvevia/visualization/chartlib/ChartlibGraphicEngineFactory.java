/*
 * Returns one shared ChartLibGraphicEngineImpl, created once when the class loads, from every
 * getInstance call on any factory instance.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.graphicengine.GraphicEngine;
import com.torvevia.visualization.graphicengine.GraphicEngineFactory;

public class ChartlibGraphicEngineFactory implements GraphicEngineFactory {

	private static final GraphicEngine ENGINE = new ChartLibGraphicEngineImpl();
	
	public ChartlibGraphicEngineFactory() {
		super();
	}

	@Override
	public GraphicEngine getInstance() {
		return ENGINE;
	}

}

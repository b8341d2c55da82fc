/*
 * Legend key for one gradient swatch: the base item holds the start label, the gradient color and
 * a marker with no symbol, and this subclass adds the end label and reports the type GRADIENT.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuMarker;

public class GradientLegendItemEncoder extends LegendItemEncoder {

	private static final String GRADIENT_TYPE = "GRADIENT";
	private String endLabel_;

	protected GradientLegendItemEncoder(String startLabel, String endLabel, DataContext context, VisuColor color, ChartAdapter chartAdapter) {
		super(null, startLabel, context, color, VisuMarker.STANDARD_NOSYMBOL, -1, chartAdapter);
		endLabel_ = endLabel;
	}

	public String getEndLabel() {
		return endLabel_;
	}

	@Override
	public String getType() {
		return GRADIENT_TYPE;
	}
}

/*
 * Bar contract that adds inner labels, with depth and sign, and outer labels.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;

public interface IBar3D extends BasicBar {
	public void addInnerLabel(TextBoxElement label, int depth, boolean isPos);
	public void addOuterLabel(TextBoxElement label);
}

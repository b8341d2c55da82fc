/*
 * Contract for axes shared across a chart grid: report reserved space, align with cell axes, then
 * lay out and render.
 */
package com.torvevia.visualization.chartlib.adapters.placement;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.VisuGraphicMap;

public interface SharedAxisElements {

  public double getUsedSpace();

  public void synchronizeAxis();

  public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible);

  public void render(IDrawArea da);
}

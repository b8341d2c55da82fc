/*
 * Supplies measure-based coloring for tree map charts by passing the parent handler the measures
 * feed handler read from the wrapped chart's data handler container.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.chartlib.TreeMapDataHandlerContainer;
import com.torvevia.visualization.commons.driver.adapters.utils.MeasureBasedColoringHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;

public class TreeMapMeasureBasedColoringHandler extends MeasureBasedColoringHandler
{
  private BaseChartAdapter chart_;

  public TreeMapMeasureBasedColoringHandler(BaseChartAdapter chart)
  {
    chart_ = chart;
  }

  @Override
  public FeedMeasuresHandler getFeedMeasuresHandler()
  {
    // The container is read on each call, and it must be a TreeMapDataHandlerContainer, or the
    // cast throws ClassCastException.
    return ((TreeMapDataHandlerContainer) chart_.getDataHandlerContainer()).getFeedMeasuresHandler();
  }
}

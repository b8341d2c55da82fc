package com.torvevia.visualization.chartlib.adapters.placement.polar;

import com.torvevia.visualization.chartlib.adapters.PolarChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.VisuGraphicMap;

/**
 * PolarBodyLayout class  
 */

public class PolarBodyLayout extends  ChartElement {
  
  private PolarChartAdapter polarChart_;
  
  /**
   * @param polarChart
   */
  public PolarBodyLayout(PolarChartAdapter polarChart) {
    super(polarChart);
    polarChart_ = polarChart;
  }

  
  
  /**
   * @see ChartElement#getPreferredSize() 
   */
  public Size getPreferredSize() {
    // No preferred size; the size comes from the bounds given at layout.
    return null;
  }


  /**
   * @see ChartElement#layout(VisuGraphicMap, boolean) 
   */
  public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
    // Region defs and the plot area region must be set on the base chart before it is laid out.
    PolarChart polarChart = polarChart_.getBaseChart();
    // get the root region definition
    IRegion rootRegion = polarChart_.getRootSettings();
    RegionDef rootRDef = rootRegion.getRegionDef();
  
    // get some of regiondef we need to set
    polarChart.setDataRegionDef(rootRDef.getRegion("root/plotarea/series/polar"));
    polarChart.setSeriesRegionDef(rootRDef.getRegion("root/plotarea/series"));

    // get some of the regions we need to set
    polarChart.setPlotAreaRegion(rootRegion.getRegion("root/plotarea"));

    //do whatever need to set up the layout
    polarChart_.layoutPlotArea(getX(), getY(), getWidth(), getHeight());

    // do layout of PolarChart
    polarChart.layout(graphicMap, retrieveInvisible, true);
    // The plot area and angular axis RCs are set only after the base chart layout has run.
    polarChart_.setPlotareaRC();
    polarChart_.setAngularAxisRC();

    }

  /**
   * @see ChartElement#render(IDrawArea)
   */
  public void render(IDrawArea da) {
    polarChart_.getBaseChart().paint(da, 0);
  }
  
 
  
  /**
   * Returns the root region of the chart's graphic instance
   */
  public IRegion getRegion() {
    // Region lookup goes through the chart's graphic instance, not the stored adapter.
    return getChart().getGraphicInstance().getRegion("root");
  }

}

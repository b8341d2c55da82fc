/*
 * Builds a row or column of shared scaling axes for a grid of charts held in a multi-chart body
 * layout, one ScalingAxisElement per grid slot. The constructor creates the elements and calls
 * getPreferredSize, which measures a temporary axis fed by the multi-chart data handler container
 * and stores its thickness in usedSpace. synchronizeAxis then reads each grid cell's own axis and
 * plot area and hides the shared axes if neighbouring axes come too close. It places each shared
 * axis at the grid edge and copies scale limits and length through synchronizeScalerAndLabels.
 * layout and render only delegate to each stored element.
 */
package com.torvevia.visualization.chartlib.adapters.placement;

import com.torvevia.visualization.chartlib.MultiScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.MultiXYDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.AbstractXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiScatterChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYBodyLayout;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuState;

import java.util.Locale;

/**
 * Represents the SharedAxes, which can be displayed on all the interactive Axis.
 * 
 */
public class SharedScalingAxisElements extends ChartElement implements SharedAxisElements
{
  private IRegion region_;
  /**
   * Set to 2 for region "root/yaxis2" and 1 for "root/yaxis", otherwise stays -1. It is passed to
   * getYzoneElement and, minus one, used as the index into the measure handler lists.
   */
  private int axisId = -1;
  /**
   * Slot i holds the shared axis for grid column i when horizontal, or grid row i when vertical,
   * matching the getChartElement lookups in synchronizeAxis.
   */
  private ScalingAxisElement[] scalingAxisElements_; 
  private int nbAxis_;
  /**
   * Values 1 and 2 make the axes horizontal, with 2 putting them at the grid's bottom edge. Value
   * 8 puts vertical axes at the grid's left edge.
   */
  private int contraints_;
  /**
   * Axis thickness measured by getPreferredSize, raised to 20 when the measure is 2 or less; it
   * sizes the cross dimension of every shared axis.
   */
  private double usedSpace;
  private MultiChartBodyLayout bodyLayout_;
  


  /**
   * Contructor.
   * @param chart chart
   * @param region region
   * @param nbAxis nb Axis
   * @param contraints element position
   */
  public SharedScalingAxisElements(ChartAdapter chart, IRegion region, int nbAxis, int contraints) 
  {
    super(chart);
    region_ = region;
    nbAxis_ = nbAxis;
    contraints_ = contraints;
    scalingAxisElements_ = new ScalingAxisElement[nbAxis];
    // The cast requires the chart's body layout to be a MultiChartBodyLayout, else a
    // ClassCastException is thrown.
    bodyLayout_ = (MultiChartBodyLayout)((BaseChartAdapter)getChart()).getBodyLayout();
    
    if(region.getId().equals("root/yaxis2"))
    {
      axisId = 2;
    }
    else if(region.getId().equals("root/yaxis"))
    {
      axisId = 1; 
    }
    // Every element is set up on the same region and the same "<regionId>/label" label id; they
    // differ only in the position and scale assigned later.
    for (int i=0; i<scalingAxisElements_.length; i++) {
      ScalingAxisElement yScalingAxisElement = new ScalingAxisElement((BaseChartAdapter)chart);
      yScalingAxisElement.settingsSetUp(region_, region_.getId() + "/" + "label");
      scalingAxisElements_[i] = yScalingAxisElement;
    }
    // Called only for its side effect of setting usedSpace; the returned size is discarded.
    getPreferredSize();
  }

  /**
   * Get the preferred size of this axis.
   * Calls computeScale with the proper measureValuesHandlerList 
   * @return the preferred size
   */
  @Override
  public Size getPreferredSize()
  {
    // A throwaway axis used only for measurement; it is never stored in scalingAxisElements_.
    ScalingAxisElement yAxisElement = new ScalingAxisElement((BaseChartAdapter)getChart());
    yAxisElement.settingsSetUp(region_, region_.getId() + "/" + "label");
    yAxisElement.setVisible(true);
    yAxisElement.setConstraint(contraints_);
    // The length along the axis gets the full extent and the cross dimension starts at 0, so the
    // laid-out preferred size gives the axis thickness.
    if(isHorizontal())
    {
      yAxisElement.setSize(getWidth(), 0);
    }
    else
    {
    yAxisElement.setSize(0, getHeight());
    }
    if (getChart() instanceof MultiXYChartAdapter)
    {
      MultiXYDataHandlerContainer mdhc = 
        (MultiXYDataHandlerContainer)(((BaseChartAdapter) getChart()).getDataHandlerContainer());
      // Handler lists are zero-based while axisId starts at 1, so yaxis reads list 0 and yaxis2
      // reads list 1.
      yAxisElement.computeScale(mdhc.getAxisMeasureValuesHandlerList(axisId-1), null, false);
    }
    else if (getChart() instanceof MultiScatterChartAdapter)
    {
      MultiScatterDataHandlerContainer mdhc = 
        (MultiScatterDataHandlerContainer)(((BaseChartAdapter)getChart()).getDataHandlerContainer());
      // Scatter charts feed the x axis from the primary measure and every other region from the
      // secondary measure.
      if(region_.getId().equals("root/xaxis")) 
        yAxisElement.computeScale(mdhc.getPrimaryMeasureHandler(), null, false);
      else 
        yAxisElement.computeScale(mdhc.getSecondaryMeasureHandler(), null, false);
    }
    
    // Length and layout must be updated before getPreferredSize below reports a meaningful
    // thickness.
    yAxisElement.updateLength();
    yAxisElement.layout(null);
    
    Size preferredSize = null; 
    if(isHorizontal())
    {
      usedSpace = yAxisElement.getPreferredSize().getHeight();
      // The along-axis size is split evenly across slots, e.g. vertical with thickness 35, height
      // 600 and nbAxis_ 3 gives Size(35, 200).
      preferredSize = new Size(getWidth()/nbAxis_, usedSpace);
    }
    else
    {
      usedSpace = yAxisElement.getPreferredSize().getWidth(); 
      preferredSize = new Size(usedSpace, getHeight()/nbAxis_);
    }
    // The floor is applied after preferredSize is built, so the returned size keeps the raw
    // thickness while usedSpace holds e.g. 20 for a measured 0.
    usedSpace = usedSpace <= 2 ? 20 : usedSpace;

    return preferredSize; 
  }
 
  
  /**
   * Compute the size and scale of the axes of similar position (tric : it check if they are visible or not.)
   * 
   */
  @Override
  public void synchronizeAxis()
  {
    // Check the axes of each chart to decide whether the shared axis is visible.
    boolean isHorizontal = isHorizontal();
    // Both calls' results are discarded.
    bodyLayout_.isRowDirection();
    bodyLayout_.getLayoutMode();
    boolean axisShouldBeVisible = true;
    double previousMax = Double.NEGATIVE_INFINITY;
    // First pass: stops at the first slot whose axis starts too close to the end of the previous
    // one, leaving axisShouldBeVisible false.
    for(int i=0 ; i < scalingAxisElements_.length && axisShouldBeVisible ; i++)
    {
      ChartElement element = null;
      if(isHorizontal)
      {
        // Horizontal axes walk grid row 0 column by column; vertical axes walk grid column 0 row
        // by row.
        element = bodyLayout_.getChartElement(0, i);
      }
      else
      {
        element = bodyLayout_.getChartElement(i, 0);
      }
      if (element != null)
      {
        // Each non-null cell must be a Layout whose "BODY" element is an XYBodyLayout.
        XYBodyLayout yBodyLayout = (XYBodyLayout) ((Layout) element).getElement("BODY");
        ScalingAxisElement axisElement =  null;
        if(region_.getId().equals("root/xaxis"))
        {
          axisElement = (ScalingAxisElement) yBodyLayout.getXzoneElement().getAxis();
          
        }
        else
        {
          axisElement = (ScalingAxisElement) yBodyLayout.getYzoneElement(axisId).getAxis();
        }
        AbstractXYChartAdapter xyAdapter = (AbstractXYChartAdapter)yBodyLayout.getChart();
        RegionCoordinates plotAreaFeedingZoneRC = xyAdapter.getPlotAreaFeedingZoneRC();
        double max; 
        if(isHorizontal)
        {
          int deltaX = plotAreaFeedingZoneRC.getCoordinates()[0];
          // A hidden chart axis has no usable position, so the plot area's left coordinate is used
          // instead.
          double x = axisElement.isVisible()?axisElement.getX():deltaX; 
          max = x + axisElement.getWidth();
          // previousMax starts at negative infinity, so the first slot always passes. E.g.
          // previousMax 100 and next x 105 give a gap of 5, not above 8, so the axes are hidden.
          axisShouldBeVisible = (x - previousMax) > 8;
        }
        else
        {
          double y1 = axisElement.getY();
          int y2 = plotAreaFeedingZoneRC.getCoordinates()[1];
          int y3 = plotAreaFeedingZoneRC.getCoordinates()[3];
          // For a hidden chart axis the height falls back to plot-area coordinates [3] minus [1].
          double h = axisElement.isVisible()?axisElement.getHeight(): y3 - y2;
          max = y1 + h;
          axisShouldBeVisible = (y1 - previousMax) > 10; // Get a little more space for xAxis.
        }
        previousMax = max;
      }
    }
    // Second pass positions, sizes and scales every shared axis, using the visibility decided by
    // the first pass.
    for(int i=0 ; i < scalingAxisElements_.length ; i++)
    {
      ChartElement element = null;
      if(isHorizontal)
      {
        element = bodyLayout_.getChartElement(0, i);
      }
      else
      {
        element = bodyLayout_.getChartElement(i, 0);
      }
      if (element != null)
      {
        XYBodyLayout yBodyLayout = (XYBodyLayout) ((Layout) element).getElement("BODY");
        ScalingAxisElement axisElement =  null;
        if(region_.getId().equals("root/xaxis"))
        {
          axisElement = (ScalingAxisElement) yBodyLayout.getXzoneElement().getAxis();  
        }
        else
        {
          axisElement = (ScalingAxisElement) yBodyLayout.getYzoneElement(axisId).getAxis();
        }
        ScalingAxisElement externalAxisElement = scalingAxisElements_[i];
        // A slot stays visible when its own chart axis is visible, even if the first pass found
        // crowding.
        externalAxisElement.setVisible(axisShouldBeVisible || axisElement.isVisible());
        AbstractXYChartAdapter xyAdapter = (AbstractXYChartAdapter)yBodyLayout.getChart();
        RegionCoordinates plotAreaFeedingZoneRC = xyAdapter.getPlotAreaFeedingZoneRC();
        //Set the position an size 
        if(isHorizontal)
        {
          int deltaX = plotAreaFeedingZoneRC.getCoordinates()[0];
          double x = axisElement.isVisible()?axisElement.getX():deltaX; 
          // Constraint 2 puts the axis below the grid; any other horizontal constraint puts it at
          // the grid's top.
          double y = contraints_ == 2 ? bodyLayout_.getY() + bodyLayout_.getGridLayoutY() + bodyLayout_.getGridLayoutHeight() :
                                        bodyLayout_.getY() + bodyLayout_.getGridLayoutY();
          
          externalAxisElement.setPosition(x  , y);
          externalAxisElement.setWidth(axisElement.getWidth());
          // Horizontal axes take their width from the chart axis and their thickness from
          // usedSpace.
          externalAxisElement.setHeight(usedSpace);
          externalAxisElement.setFixedHeight(axisElement.getFixedHeight());
        }  
        else
        {
            // Constraint 8 places the axis at the grid's left edge; otherwise it is at the grid's
            // right edge.
            double x = contraints_ == 8 ? bodyLayout_.getX() + bodyLayout_.getGridLayoutX() :
                                          bodyLayout_.getX() + bodyLayout_.getGridLayoutX() + bodyLayout_.getGridLayoutWidth();
            
          int y2 = plotAreaFeedingZoneRC.getCoordinates()[1];
          int y3 = plotAreaFeedingZoneRC.getCoordinates()[3];
          double h = axisElement.isVisible()?axisElement.getHeight(): y3 - y2;
          
          double y = axisElement.getY();
            
          externalAxisElement.setPosition(x, y);
          // Vertical shared axes get twice the measured thickness as width.
          externalAxisElement.setWidth(usedSpace*2);
          externalAxisElement.setHeight(h);
          externalAxisElement.setFixedWidth(axisElement.getFixedWidth());
        }
      

        
        // The chart axis's constraint replaces contraints_ for this element.
        externalAxisElement.setConstraint(axisElement.getConstraint());
        if (getChart() instanceof MultiXYChartAdapter)
        {
          MultiXYDataHandlerContainer mdhc = 
            (MultiXYDataHandlerContainer)(((BaseChartAdapter) getChart()).getDataHandlerContainer());
          // The scale computed here from the data handlers is then overridden by the chart axis's
          // limits in synchronizeScalerAndLabels.
          externalAxisElement.computeScale(mdhc.getAxisMeasureValuesHandlerList(axisId-1), null, false);
        }
        else if (getChart() instanceof MultiScatterChartAdapter)
        {
          MultiScatterDataHandlerContainer mdhc = 
            (MultiScatterDataHandlerContainer)(((BaseChartAdapter)getChart()).getDataHandlerContainer());
          if(region_.getId().equals("root/xaxis")) 
            externalAxisElement.computeScale(mdhc.getPrimaryMeasureHandler(), null, false);
          else 
            externalAxisElement.computeScale(mdhc.getSecondaryMeasureHandler(), null, false);
        }
          
        synchronizeScalerAndLabels(externalAxisElement, axisElement);
      }
    }
  }
  
  /**
   * Synchronize the scaling and the labels of the Shared Axis and its ancestor.
   *
   * @param sharedAxisElement shared axis
   * @param chartAxisElement 
   */
  private void synchronizeScalerAndLabels(ScalingAxisElement sharedAxisElement, ScalingAxisElement chartAxisElement)
  {
    IProperty propLog = sharedAxisElement.getRegion().getProperty("scalingmode");
    // Assumes the region's "scalingmode" property holds a VisuState. Logarithmic axes skip the
    // linear-limit copy.
    boolean isLogarithmic = ((VisuState)propLog.getPropertyValue()).getId().equals("logarithmic");
    if(!isLogarithmic)
    {
      sharedAxisElement.setLinearScale(chartAxisElement.getGivenLowerLimit_(), chartAxisElement.getGivenUpperLimit_());
    }
    // The length is set to the chart axis's autoscaler length first, so ticks are computed on the
    // same length as the chart's own axis.
    if(isHorizontal()) sharedAxisElement.setWidth(chartAxisElement.getAutoScalerLength());
    else sharedAxisElement.setHeight(chartAxisElement.getAutoScalerLength());

    sharedAxisElement.updateLength();
    sharedAxisElement.computeMinMaxTicks(chartAxisElement.getGivenLowerLimit_(), chartAxisElement.getGivenUpperLimit_(), chartAxisElement.getAutoScalerLength());
    sharedAxisElement.scaleSetup();
    // After ticks are set up, the length is restored to the chart axis's full width or height and
    // updateLength runs again with it.
    if(isHorizontal()) sharedAxisElement.setWidth(chartAxisElement.getWidth());
    else sharedAxisElement.setHeight(chartAxisElement.getHeight());
    sharedAxisElement.updateLength();
  }


  /**
   * True only for constraints 1 and 2; every other value is treated as vertical.
   */
  private boolean isHorizontal()
  {
    return contraints_ == 1 || contraints_ == 2; 
  }

  

  /* (non-Javadoc)
   * @see com.torvevia.visualization.commons.driver.adapters.placement.ChartElement
   * #layout(com.torvevia.visualization.graphic.VisuGraphicMap, boolean)
   */
  @Override
  public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
  {
    // Each element does its own layout; this container adds nothing.
    for(int i=0 ; i < scalingAxisElements_.length ; i++)
    {
      scalingAxisElements_[i].layout(graphicMap, retrieveInvisible); 
    }
  }

  /**
   * Render all the Axis.
   * 
   * @param da draw area
   */
  @Override
  public void render(IDrawArea da)
  {
    for (int i = 0; i < scalingAxisElements_.length; i++)
    {
       ScalingAxisElement axis = scalingAxisElements_[i];
       axis.addMetaInformations(da);
       String axisRegionId = axis.getAxisRegion().getId();
       // The group name is the last path segment of the axis region id, uppercased, e.g.
       // "root/yaxis" gives "YAXIS". Locale.ENGLISH keeps the case mapping the same whatever the
       // default locale.
       String axisGroupName = axisRegionId.substring(axisRegionId.lastIndexOf('/')+1).toUpperCase(
                                                      Locale.ENGLISH);
       // Every group is tagged with its region id and index 0, whatever the slot.
       da.startGroup(axisGroupName,
                   new Object[] { "regionId", axisRegionId, "i", Integer.valueOf(0) },
                   null);
      
       axis.render(da);
       da.endGroup();
    }
  }
  
  public IRegion getRegion()
  {
    return region_;
  }

  /**
   * Returns the floored thickness set by the last getPreferredSize call.
   */
  @Override
  public double getUsedSpace()
  {
   return usedSpace;
  }

}

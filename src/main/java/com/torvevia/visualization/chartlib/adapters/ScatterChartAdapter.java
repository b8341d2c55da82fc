package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.LabelsTree;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.ScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.axis.IExternalFormatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XzoneElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.YzoneElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.CurveLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.DataSet;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.ScatterLayer;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.graph.INode;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.feed.FeedingZone;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.ActionType;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuState;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart adapter for scatter and bubble charts.
 *
 */
public class ScatterChartAdapter extends AbstractXYChartAdapter
{
   private boolean showCenter_ = ((VisuBool) getRootSettings().getPropertyValue("graphiceffects/scatterfx/show-center")).booleanValue();
   private ScatterChartLayerProvider sclp_;
   private ScatterLayer scatterLayer_;
   private double[] xscale_;
   private double[] yscale_;
   // index of the next dynamic scatter region when the chart is not multi
   private int scatterCount_;
   private INode titleNode_;
   private FeedDimensionsHandler titleFDH_;
   private int xFeedIndex_;
   private int yFeedIndex_;
   private RegionDef scatterRegionDef_;
   private CurveLayer commonCurveLayer_;

   /**
    * Provides a break down indexed adapter for scatter component.
    * @param gi Graphic instance in which this object is located
    * @param createChart Indicates whether the internal-chart object must be created (if there is no pre-existing one).
    * @param bOverview Indicate if it is an overview chart mode
    */
   public ScatterChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview)
   {
      // Feed indexes of -1 are handed on to the data handler container unchanged when picking the
      // X and Y feeds.
      this(gi, createChart, bOverview, -1);
   }

   /**
    * Provides a break down indexed adapter for scatter component.
    * @param gi Graphic instance in which this object is located
    * @param createChart Indicates whether the internal-chart object must be created (if there is no pre-existing one).
    * @param bOverview Indicate if it is an overview chart mode
    * @param unfilteredChartIndex  Is the index of the chart in the current collection when filtering is disabled.
    */
   public ScatterChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview, int unfilteredChartIndex)
   {
      this(gi, createChart, bOverview, unfilteredChartIndex, -1, -1);
   }

   /**
    * Provides a break down indexed adapter for scatter component.
    * @param gi Graphic instance in which this object is located
    * @param createChart Indicates whether the internal-chart object must be created (if there is no pre-existing one).
    * @param bOverview Indicate if it is an overview chart mode
    * @param unfilteredChartIndex  Is the index of the chart in the current collection when filtering is disabled.
    * @param xFeedIndex              Index of the measures feed supplying data for the X axis
    * @param yFeedIndex              Index of the measures feed supplying data for the Y axis
    */
   public ScatterChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview, int unfilteredChartIndex, int xFeedIndex, int yFeedIndex)
   {
      // The unfiltered index is passed twice to the superclass, as both of its index arguments.
      super(gi, createChart, bOverview, unfilteredChartIndex, unfilteredChartIndex);
      xFeedIndex_ = xFeedIndex;
      yFeedIndex_ = yFeedIndex;
   }

   public IRegion addScatter(IRegion seriesRegion)
   {
      // The region definition is looked up once and reused for every dynamic scatter region.
      if (scatterRegionDef_ == null)
      {
         scatterRegionDef_ = getRootSettings().getRegionDef().getRegion("root/plotarea/series/scatter");
      }
      // In a multi chart the scatter index is read from the shared multi adapter so that region
      // ids stay unique across all sub charts; the local counter is only advanced when the chart
      // stands alone.
      if (isBaseChartMulti())
      {
         AbstractMultiScatterChartAdapter mScatterCA = (AbstractMultiScatterChartAdapter) getBaseChartMulti();
         return seriesRegion.dynamicRegion(scatterRegionDef_, mScatterCA.getScatterCount());
      }
      return seriesRegion.dynamicRegion(scatterRegionDef_, scatterCount_++);
   }

   /**
    * Returns the internal per the scatter data handler container.
    * @return the internal reference for the scatter data handler container
    */
   ScatterDataHandlerContainer getScatterDataHandlerContainer()
   {
      return (ScatterDataHandlerContainer) getDataHandlerContainer();
   }

   /**
    * Returns the x-axis data name per feed measures handler.
    * @return the x-axis data name
    */
   public String getXAxisDataName()
   {
      return getXFeedMeasuresHandler().getTitle();
   }

   /**
    * Returns the internal per the feed measures handler.
    * @return the internal reference for the measures handler
    */
   FeedMeasuresHandler getXFeedMeasuresHandler()
   {
      return getScatterDataHandlerContainer().getXFeed(xFeedIndex_);
   }


   /**
    * Returns the y-axis data name per feed measures handler.
    * @return the y-axis data name.
    */
   public String getYAxisDataName()
   {
      return getYFeedMeasuresHandler().getTitle();
   }

   /**
    * Returns the internal per the feed measures handler.
    * @return the internal reference for the measures handler
    */
   FeedMeasuresHandler getYFeedMeasuresHandler()
   {
      return getScatterDataHandlerContainer().getYFeed(yFeedIndex_);
   }

   /**Sets up the axis appearance:
    * position, visible labels, labels properties, title
    */
   void setupAxis()
   {
      ScalingAxisElement xAxis = (ScalingAxisElement) xAxis();
      ScatterDataHandlerContainer sdhc = (ScatterDataHandlerContainer) getDataHandlerContainer();
      setAxisSettings(xAxis, getGraphic().getRegion("root/xaxis"), "root/xaxis/label");
      xAxis.computeScale(new FeedMeasuresHandler[]
      {
      sdhc.getXFeed(xFeedIndex_)
      }, null, false);

   ScalingAxisElement yAxis = (ScalingAxisElement) getAxis(1);
   yAxis.settingsSetUp(getGraphic().getRegion("root/yaxis"), null);
   yAxis.computeScale(new FeedMeasuresHandler[]
   {
      sdhc.getYFeed(yFeedIndex_)
   }, null, false);
   if (isBaseChartMulti())
   {
      // The cast assumes the body layout of a multi chart is always a MultiChartBodyLayout.
      if (((MultiChartBodyLayout) getBaseChartMulti().getBodyLayout()).isDimensionLayout())
      {
         //we don't want to display the axis baselines if the chart is multi
         //and the charts are laid out by dimension.
         //If we display them, the charts will overlap each other
         xAxis.setAxisBaseLineVisible(false);
         yAxis.setAxisBaseLineVisible(false);
      }
   }
   }

   /**
    * Initializes the polar/scatter settings of the layer provider.
    *
    * @param retrieveInvisible     True/false, traverse through invisible data points
    */
   void initScatterPolarSettings(boolean retrieveInvisible)
   {
      // scale type 3 is the logarithmic scale
      boolean isXaxisLog = ((ScalingAxisElement) xAxis()).getAutoScalerScaleType() == 3;
      boolean isYaxisLog = yAxis().getAutoScalerScaleType() == 3;

      PolarScatterHelper.initScatterPolarSettings(retrieveInvisible, this, sclp_, getGraphicInstance(), isXaxisLog,
         isYaxisLog, getScatterDataHandlerContainer());
   }

   /**
    * Adds a ScatterLayer to the baseChart object of the adapter and sets data to this layer.
    *
    * @param retrieveInvisible     True/false, traverse through invisible data points
    */
   private void addScatterLayer(boolean retrieveInvisible)
   {
      if (!isBaseMatrixChart())
      {
         initScatterPolarSettings(retrieveInvisible);
      }

      VisuColor symbolEdgeColor = PolarScatterHelper.getSymbolEdgeColor(getGraphic());
      // Clearing the layers first keeps a repeated call from stacking a second scatter layer over
      // the first.
      getBaseChart().getLayers().clear();
      scatterLayer_ = getBaseChart().addScatterLayer(new ScatterLayer(showCenter_, xFeedIndex_, yFeedIndex_));
      // Shadow mode 1 and 2 pick two shading variants; any other mode adds no shading.
      if (1 == getShadowRenderMode())
      {
         scatterLayer_.setShading1(getShadowX(), getShadowY(), getShadowColor());
      }
      else if (2 == getShadowRenderMode())
      {
         scatterLayer_.setShading2(getShadowX(), getShadowY(), getShadowColor());
      }
      scatterLayer_.setXData(sclp_.getX());

      boolean invert = ((VisuBool) getGraphicInstance().getRegion("root/plotarea").getPropertyValue("invertZOrder")).booleanValue();
      scatterLayer_.invertZOrder(invert);

      DataSet dataset = scatterLayer_.addDataSet(sclp_.getY(), sclp_.getDCSerie(), sclp_.getLabels(),
         sclp_.getColorSeries(), sclp_.getMarkerSerie(), symbolEdgeColor);
      int ssize = ((VisuInteger) getRootSettings().getPropertyValue("graphiceffects/marker/symbolsize")).intValue();
      // For 96 DPI the minimal value is 3 px;
      // for any other DPI value the minimal size is proportional to this reference.
      final int minimalSize = (int) Math.round(Math.max(2.0d, 288.0d / (double) getDPI()));
      // The configured symbol size is capped at one twentieth of the smaller chart dimension, then
      // raised to the DPI floor; for a 400x200 chart with size 15 the cap is 10, so 10 is used,
      // and the floor wins over the cap when both conflict.
      ssize = Math.max(Math.min(ssize, (int) Math.min(getWidth() / 20d, getHeight() / 20d)), minimalSize);
      dataset.setDataSymbol(VisuMarker.STANDARD_CIRCLE, ssize, VisuColor.TRANSPARENT, VisuColor.TRANSPARENT, 1);
      scatterLayer_.setSeriesRegions(sclp_.getSeriesRegionSerie());

      // Bubble sizing replaces the fixed symbol size only when a bubble X series exists; a Y
      // series without an X series is ignored.
      if (sclp_.getBubbleX() != null)
      {
         double scale = ((VisuInteger) getGraphic().getPropertyValue("root/plotarea", "bscale")).intValue();
         String bubbleScalingMode = ((VisuState) getGraphic().getPropertyValue("root/plotarea", "bubble-scaling-mode")).getId();

         scatterLayer_.setSymbolScale(scale, bubbleScalingMode);

         if (sclp_.getBubbleY() != null)
         {
            // With both bubble series the symbol is scaled independently in width and height; with
            // only X it is scaled uniformly.
            scatterLayer_.setSymbolScale(sclp_.getBubbleX(), 0, sclp_.getBubbleY(), 0);
         }
         else
         {
            scatterLayer_.setSymbolScale(sclp_.getBubbleX(), 0);
         }
      }
      else
      {
         scatterLayer_.setScatterSymbolSize(ssize);
      }
   }

   /** Create the data zone by plotting the series and points.*/
   public void setDataZone(boolean retrieveInvisible)
   {
      // sclp_ is rebuilt from the current axis min and max, so setupAxis must have computed the
      // scales before this runs.
      if (!isBaseMatrixChart())
      {
         initScatterChartLayerProvider(new ScatterChartLayerProvider.LegendInfo());
      }

      setBackgroundRenderMode();
      // The scatter layer must exist before trend layers and data labels, which both read it or
      // the data of sclp_.
      addScatterLayer(retrieveInvisible);
      addTrendLayers();
      setLegendItems(
         PolarScatterHelper.addExtraInfosInLegend(getRootSettings(), getResourcesList(), sclp_.getLegendItems(), getScatterDataHandlerContainer()));

      setShowData(((VisuBool) getRootSettings().getPropertyValue("DataLabels/showdata")).booleanValue());

      // Label style is also set up when a visual style map is present, even if data labels are
      // turned off.
      if (getShowData() || getGraphicInstance().getVisuStyleMap() != null)
      {
         FeedMeasuresHandler wHandler = getScatterDataHandlerContainer().getFeedMeasuresHandler("BubbleWidth", 0);
         setLabelsVisibility(((VisuBool) getRootSettings().getPropertyValue("DataLabels/showdata/autohide")).booleanValue());
         PolarScatterHelper.DataLabelStyle dls = PolarScatterHelper.initCommonLabelSettings(getRootSettings(), wHandler);

         scatterLayer_.setDataLabelStyle(dls);
         scatterLayer_.setUseYAxis(yAxis());
      }
   }

   /**
    * Creates the scatter chart layer provider from the current axis ranges.
    */
   void initScatterChartLayerProvider(ScatterChartLayerProvider.LegendInfo legendInfo)
   {
      double maxX = ((ScalingAxisElement) xAxis()).getMax();
      double minX = ((ScalingAxisElement) xAxis()).getMin();
      double maxY = yAxis().getMax();
      double minY = yAxis().getMin();

      sclp_ = new ScatterChartLayerProvider(this,
         getScatterDataHandlerContainer(), minX, maxX, minY, maxY, getUnfilteredChartIndex(), xFeedIndex_, yFeedIndex_, legendInfo);
   }

   /**
    * Adds a trend curve for each action type of each series, using the points
    * that share the series region data context.
    */
   private void addTrendLayers()
   {
      List<ActionType>[] seriesAT = sclp_.getSeriesActionType();

      for (int i = 0; i < seriesAT.length; i++)
      {
         List<ActionType> atList = seriesAT[i];
         if (atList != null)
         {
            DataContext regionDC = sclp_.getSeriesRegionDC()[i];
            List<Double> xBuffer = new ArrayList<Double>();
            List<Double> yBuffer = new ArrayList<Double>();
            // The run starts at the series' first point, so a trend curve only uses that point and
            // the ones after it that belong to the same region context.
            int j = i;
            // only traverse the current region data contexts
            while (j < seriesAT.length && sclp_.getSeriesRegionDC()[j] == regionDC)
            {
               xBuffer.add(sclp_.getX()[j]);
               yBuffer.add(sclp_.getY()[j]);
               j++;
            }

            double[] xData = new double[xBuffer.size()];
            for (int k = 0; k < xData.length; k++)
            {
               xData[k] = xBuffer.get(k);
            }
            double[] yData = new double[yBuffer.size()];
            for (int k = 0; k < xData.length; k++)
            {
               yData[k] = yBuffer.get(k);
            }

            for (int idx = 0; idx < atList.size(); idx++)
            {
               ActionType at = atList.get(idx);
               if (at != null)
               {
                  // All trend curves of all series go into one curve layer, created lazily so that
                  // charts without any action type add no trend layer at all.
                  if (commonCurveLayer_ == null)
                  {
                     // initialize the common curve layer once
                     commonCurveLayer_ = getBaseChart().addTrendLayer();
                  }
                  // The curve takes the colour of the series at the run's first index, so every
                  // trend of a series matches its first point.
                  commonCurveLayer_.addTrendCurve(at, xData, yData, 2, sclp_.getColorSeries()[i]);
               }
            }
         }
      }
   }

   @Override
   public void setPlotArea(double x, double y, double width, double height)
   {
      super.setPlotArea(x, y, width, height);
      // Clipping is switched off after the superclass sets the plot area so that symbols and
      // bubbles at the edge are not cut off.
      getBaseChart().getPlotArea().setClipping(0);
   }

   private String[] formatAxisMinMax(ScalingAxisElement axis, double[] minMax)
   {
      // Values are divided by ten to the axis unit exponent before formatting, so with exponent 3
      // a raw range of 2000..9000 is shown as 2..9.
      double unitScaleExponent = Math.pow(10d, -axis.getUnitScaleExponent());
      double min = minMax[0] * unitScaleExponent;
      double max = minMax[1] * unitScaleExponent;
      // try to compute a pretty display for min and max
      double minmax[] = axis.computeMinMaxTicks(min, max, 0.7 * axis.getLength());
      if (minmax == null)
         minmax = new double[]
         {min, max};
      String[] minMaxFormatted = new String[2];
      // These sentinels are what an empty range looks like (min never lowered from MAX_VALUE, max
      // never raised from -MAX_VALUE); in that case both labels are empty rather than formatting
      // huge numbers.
      if (minMax[0] == Double.MAX_VALUE && minMax[1] == -Double.MAX_VALUE)
      {
         minMaxFormatted[0] = "";
         minMaxFormatted[1] = "";
      }
      else
      {
         if (axis.getExternalFormatter() == null)
         {
            minMaxFormatted[0] = axis.formatLabel(minmax[0]);
            minMaxFormatted[1] = axis.formatLabel(minmax[1]);
         }
         else
         {
            minMaxFormatted[0] = axis.getExternalFormatter().format(minmax[0]);
            minMaxFormatted[1] = axis.getExternalFormatter().format(minmax[1]);
         }
      }
      return minMaxFormatted;
   }

   /**
    * Applies xzone settings: width, depth, position
    *
    * @param xAxis the X axis element
    * @param xAxisRegion the settings node corresponding to the XAxis
    */
   public void setXzone(ScalingAxisElement xAxis, IRegion xAxisRegion)
   {
      // compute ranges
      FeedMeasuresHandler bubbleHandler = getScatterDataHandlerContainer().getFeedMeasuresHandler("BubbleWidth", 0);
      xscale_ = new double[3];
      xscale_[0] = sclp_.getMinX();
      xscale_[1] = sclp_.getMaxX();
      boolean filterAgg = !showTotal();
      // The third slot holds the largest absolute bubble width value, or 0 without a bubble feed;
      // prepareChart passes it to adjustSymbolScale so bubbles can be sized against the axis
      // range.
      xscale_[2] = bubbleHandler == null ? 0 : Math.max(Math.abs(bubbleHandler.getMax(false, true, filterAgg)),
         Math.abs(bubbleHandler.getMin(false, true, filterAgg)));

      // compute axis properties
      xAxis.setLength(getWidth());
      String[] minmaxFormatted = formatAxisMinMax(xAxis, xscale_);

      //Add xZoneElement
      XzoneElement xZoneElt = new XzoneElement(this, xAxis, 0, minmaxFormatted[0]);
      ((XYBodyLayout) getBodyLayout()).addXzoneElement(xZoneElt, Layout.getLayoutSize(xAxisRegion, getWidth(), getHeight()));
   }

   /**
    * Applies yzone settings: width, depth, position
    *
    * @param yAxisRegion the settings node corresponding to the YAxis
    */
   public void setYzone(int axisId, IRegion yAxisRegion)
   {
      // Compute ranges
      FeedMeasuresHandler bubbleHandler = getScatterDataHandlerContainer().getFeedMeasuresHandler("BubbleWidth", 0);
      // The Y bubble extent comes from BubbleHeight when it is fed, and falls back to BubbleWidth
      // otherwise, so width-only bubbles stay round on both axes.
      if (bubbleHandler != null)
      {
         FeedMeasuresHandler byHandler = getScatterDataHandlerContainer().getFeedMeasuresHandler("BubbleHeight", 0);
         if (byHandler != null)
         {
            bubbleHandler = byHandler;
         }
      }
      yscale_ = new double[3];
      yscale_[0] = sclp_.getMinY();
      yscale_[1] = sclp_.getMaxY();
      boolean filterAgg = !showTotal();
      yscale_[2] = bubbleHandler == null ? 0 : Math.max(Math.abs(bubbleHandler.getMax(false, true, filterAgg)),
         Math.abs(bubbleHandler.getMin(false, true, filterAgg)));

      // Compute axis properties
      ScalingAxisElement yAxis = (ScalingAxisElement) getAxis(axisId);
      yAxis.setLength(getHeight());
      String[] minmaxFormatted = formatAxisMinMax(yAxis, yscale_);

      // Add YZoneElement
      YzoneElement yZoneElt = new YzoneElement(this, yAxis, minmaxFormatted[0], minmaxFormatted[1]);
      ((XYBodyLayout) getBodyLayout()).addYzoneElement(yZoneElt, axisId, Layout.getLayoutSize(yAxisRegion, getWidth(), getHeight()));
   }

   @Override
   public LegendBox getLegendBox(boolean horiz)
   {
      // The bubble size legend is returned only for the size-legend model; every other model uses
      // the colour legend.
      if (legendModel_.compareToIgnoreCase("size-legend") == 0)
      {
         return legendBoxSize_;
      }

      return legendBox_;
   }

   @Override
   protected void initAxes()
   {
      // In a multi chart the X axis carries the chart title label and the Y axis gets no title; a
      // single chart shows the measure names.
      String labelsXAxisTitleName = isBaseChartMulti() ? getTitleLabel() : getXAxisDataName();
      String labelsYAxisTitleName = isBaseChartMulti() ? null : getYAxisDataName();

      DataStyleManager dsm = getGraphicInstance().getStyleManager(getXFeedMeasuresHandler().getDataContainer());
      addAxis(new ScalingAxisElement(this, dsm), 2, labelsXAxisTitleName);
      dsm = getGraphicInstance().getStyleManager(getYFeedMeasuresHandler().getDataContainer());
      addAxis(new ScalingAxisElement(this, dsm), 8, labelsYAxisTitleName);
   }

   @Override
   public LabelsTree getLabelsTree(boolean isReversed, DataContext multiplierDC, int minLevel, int maxLevel)
   {
      // Scatter charts have no category labels, so no labels tree is given.
      return null;
   }

   @Override
   public void setLabelsFromData()
   {
   }

   public void prepareChart(boolean retrieveInvisible)
   {
      super.prepareChart();

      // A matrix chart sets up its own axes and layer provider, so this adapter skips axis setup
      // and, in setDataZone, leaves sclp_ as already given.
      if (!isBaseMatrixChart())
      {
         setupAxis();
      }

      setDataZone(retrieveInvisible);

      DataContext dc = new DataContext(new MeasureValuesContext[] {new MeasureValuesContext(getXFeedMeasuresHandler().getMeasureValues())}, new DimensionLabelsContext[]
                                       {});
      IRegion axisRegion = getAxisTitleRegion(dc);
      setXzone((ScalingAxisElement) xAxis(), axisRegion);
      axisRegion = hideAxis(yAxis(), "root/yaxis",
                            new DataContext(new MeasureValuesContext[] {new MeasureValuesContext(getYFeedMeasuresHandler().getMeasureValues())}, new DimensionLabelsContext[]
                                                                       {}));
      setYzone(1, axisRegion);

      // Must run after setXzone and setYzone, because xscale_ and yscale_ are only allocated
      // there; calling earlier would dereference null arrays.
      scatterLayer_.adjustSymbolScale(xscale_[2], yscale_[2]);
   }

   @Override
   protected void createFeedingZones(FeedingZonesMap feedingZonesMap)
   {
      addLegendFeedingZone(feedingZonesMap, "RegionColor");
      addLegendFeedingZone(feedingZonesMap, "RegionShape");

      addAxisFeedingZone(feedingZonesMap, "PrimaryValues", xAxis());
      addAxisFeedingZone(feedingZonesMap, "SecondaryValues", yAxis());

      // When no colour zone was added from the legend, a zone over the whole plot area is created,
      // and bubble width and height feeds join that same zone instead of getting zones of their
      // own.
      if (feedingZonesMap.getZone("RegionColor") == null)
      {
         RegionCoordinates[] plotAreaFeedingZoneRegionCoordinates = new RegionCoordinates[1];
         plotAreaFeedingZoneRegionCoordinates[0] = getPlotAreaFeedingZoneRC();

         addFeedingZone(feedingZonesMap, getDataHandlerContainer().getFeedDefById("RegionColor"), plotAreaFeedingZoneRegionCoordinates);

         // If there is not a RegionColor Feeding Zone, it is possible to extend the RegionColor Feeding Zone
         if (getGraphicInstance().getMaxRestrictionCount("BubbleWidth") > 0)
         {
            // The zone is read back from the map because addFeedingZone registered it under
            // RegionColor.
            FeedingZone regionShapFeedingZone = feedingZonesMap.getZone("RegionColor");
            regionShapFeedingZone.addFeedDef(getDataHandlerContainer().getFeedDefById("BubbleWidth"));
            feedingZonesMap.addZone(getDataHandlerContainer().getFeedDefById("BubbleWidth"), regionShapFeedingZone);
         }

         if (getGraphicInstance().getMaxRestrictionCount("BubbleHeight") > 0)
         {
            FeedingZone regionShapFeedingZone = feedingZonesMap.getZone("RegionColor");
            regionShapFeedingZone.addFeedDef(getDataHandlerContainer().getFeedDefById("BubbleHeight"));
            feedingZonesMap.addZone(getDataHandlerContainer().getFeedDefById("BubbleHeight"), regionShapFeedingZone);
         }
      }
      else
      {
         // Creates a new FeedingZone
         if (getGraphicInstance().getMaxRestrictionCount("BubbleWidth") > 0)
         {
            addLegendFeedingZone(feedingZonesMap, "BubbleWidth");
         }

         if (getGraphicInstance().getMaxRestrictionCount("BubbleHeight") > 0)
         {
            addLegendFeedingZone(feedingZonesMap, "BubbleHeight");
         }
      }
   }
   protected void setTitleNode(INode titleNode)
   {
      titleNode_ = titleNode;
   }

   /**
    *
    * @return titleNode_ title node.
    */
   public INode getTitleNode()
   {
      return titleNode_;
   }

   protected void setTitleFeedDimHandler(FeedDimensionsHandler titleFDH)
   {
      titleFDH_ = titleFDH;
   }

   /**
    *
    * @return titleFDH_ of the current matrix title feed dimension handler.
    */
   public FeedDimensionsHandler getTitleFeedDimHandler()
   {
      return titleFDH_;
   }

   /**
    * Find out if the base chart of the adaptor is a ScatterMatrixChartAdapter.
    * @return true if the baseChart_ is of type ScatterMatrixChartAdapter, false otherwise.
    */
   public boolean isBaseMatrixChart()
   {
      // In a standalone chart there is no multi base, so this is false.
      return getBaseChartMulti() instanceof ScatterMatrixChartAdapter;
   }

   private IExternalFormatter getBubbleWidthFormatter()
   {
      // Find the measure Values format
      FeedMeasuresHandler fmh = getScatterDataHandlerContainer().getBubbleXFeed();
      if (fmh != null)
      {
         IFormatPattern format = fmh.getDataContainer().getFormat();
         // A formatter is only built when the bubble width data has a defined format; otherwise
         // null lets the legend use its default formatting.
         if (format != null && !format.equals(FormatHelper.UNDEFINED_FORMAT))
         {
            return new NumericFormatterAdapter(getGraphicInstance(), (INumericFormatPattern) format);
         }
      }

      return null;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void generateLegendBox()
   {
      if (legendModel_.compareToIgnoreCase("size-legend") == 0)
      {
         // The size legend is only built for a standalone chart with bubble width data; otherwise
         // an empty box is created and the legend is hidden.
         if (!isBaseChartMulti() && scatterLayer_ != null && scatterLayer_.hasbubbleXFeed())
         {
            // generate bubble size legend
            legendBoxSize_ = generateBubbleSizeLegendBox(scatterLayer_.getBubbleMaxWidth(), getSymbolXValues(), getBubbleWidthFormatter());
         }
         else
         {
            legendBoxSize_ = initializeLegendBox(null, this, isLegendisHorizontal());
            getBaseLayout().setLegendVisible(IRegion.LAYOUT_POLICY_NEVER);
         }
      }
      else if (legendModel_.compareToIgnoreCase("color-size-legend") == 0)
      {
         // Generate legend box for color
         legendBox_ = PolarScatterHelper.getLegendBox(this, isLegendisHorizontal(), getLegendItems(), getLegendGroups(), getRootSettings(),
                                                      1);
         // The list is reused if present and emptied so repeated generation does not pile up
         // boxes; the size box, when built, comes before the colour box.
         legendBoxes_ = legendBoxes_ == null ? new ArrayList<LegendBox>() : legendBoxes_;
         legendBoxes_.clear();
         // Generate legend box for bubble size
         if (!isBaseChartMulti() && scatterLayer_ != null && scatterLayer_.hasbubbleXFeed())
         {
            // generate bubble size legend
            legendBoxSize_ = generateBubbleSizeLegendBox(scatterLayer_.getBubbleMaxWidth(), getSymbolXValues(), getBubbleWidthFormatter());
            // This clear is redundant with the one above and leaves the list empty before the size
            // box is added.
            legendBoxes_.clear();
            legendBoxes_.add(legendBoxSize_);
         }
         else
         {
            // Without bubble data only the colour box is added to the list, while legendBoxSize_
            // still holds an empty box.
            legendBoxSize_ = initializeLegendBox(null, this, isLegendisHorizontal());
         }

         legendBoxes_.add(legendBox_);
      }
      else
      {
         legendBox_ = PolarScatterHelper.getLegendBox(this, isLegendisHorizontal(), getLegendItems(), getLegendGroups(), getRootSettings());
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setComputedScale(double scale)
   {
      // Before the layer is built the computed scale is dropped, since there is nowhere to store
      // it.
      if (scatterLayer_ != null)
      {
         scatterLayer_.setComputedScale(scale);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected boolean isNeedCreateMissingFeedingZones()
   {
      // Missing feeding zones are never created for this chart; createFeedingZones handles all of
      // them.
      return false;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getLegendTitle(int legendIdx)
   {
      ScatterDataHandlerContainer sdc = (ScatterDataHandlerContainer) getDataHandlerContainer();
      // A negative index means only one box is shown, so the legend model decides which title
      // applies; index 0 is the size box and any other index the colour box.
      if (legendIdx < 0)
      {
         if (legendModel_.compareToIgnoreCase("size-legend") == 0)
         {
            return sdc.getBubbSizeLegendTitle();
         }
         else
         {
            return getLegendTitle();
         }
      }
      else
      {
         if (legendIdx == 0)
         {
            return sdc.getBubbSizeLegendTitle();
         }
         else
         {
            return getLegendTitle();
         }
      }
   }

   /**
    * get the symbol x values .
    *
    */
   public ArrayList<Double> getSymbolXValues()
   {
      // Returns an empty list when the layer has no symbol scale values; scatterLayer_ must
      // already exist.
      double[] values = scatterLayer_.getSymbolScaleX();
      ArrayList<Double> al = new ArrayList<Double>();
      if (values != null)
      {
         for (int i = 0; i < values.length; i++)
         {
            al.add(Double.valueOf(values[i]));
         }
      }

      return al;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public DataContext getLegendTitleDataContext(int legendIdx)
   {
      ScatterDataHandlerContainer sdc = (ScatterDataHandlerContainer) getDataHandlerContainer();
      // The same index rule as getLegendTitle applies, so titles and their data contexts stay
      // paired.
      if (legendIdx < 0)
      {
         // this is the secondary box and there is not primary one
         if (legendModel_.compareToIgnoreCase("size-legend") == 0)
         {
            return sdc.getSizeLegendTitleDataContext();
         }
         else
         {
            return getLegendTitleDataContext();
         }
      }
      else
      {
         if (legendIdx == 0)
         {
            // this is the secondary box
            return sdc.getSizeLegendTitleDataContext();
         }
         else
            // this is the primary box
         {
            return getLegendTitleDataContext();
         }
      }
   }
}

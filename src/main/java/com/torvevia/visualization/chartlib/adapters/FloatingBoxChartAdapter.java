/*
 * Lays out floating-box XY charts. initChart installs an XY chart and adds a label axis and a
 * scaling axis. prepareChart reads the bar render settings and the item gap, then runs the
 * subclass set-up steps, builds the x zone, the y zone and the data zone, and last adds legend
 * extras. The y zone takes explicit scale bounds from the first measure and asks subclasses
 * through computeMinMax for any automatic bound. Measure and dimension handlers are fetched once
 * from the data handler container and cached in fields.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.SimpleXYBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYChart;
import com.torvevia.visualization.chartlib.adapters.placement.xy.YzoneElement;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;

import java.util.ArrayList;
import java.util.List;

/**
 * Common ancestor for FloatingBox charts.
 */
public abstract class FloatingBoxChartAdapter extends AbstractXYChartAdapter {
  protected int measCount_;
  protected int aa2ItemsCount_;
  /**
   * Set by setBarRenderMode, together with boxColorTemplate_, during prepareChart.
   */
  protected VisuColor edgeColorTemplate_;
  protected VisuColorEx boxColorTemplate_;

  /**
   * Filled lazily by getFeedMeasuresHandlers and null until its first call.
   */
  protected FeedMeasuresHandler[] measFH_;
  protected FeedDimensionsHandler axisFeed_;
  /**
   * Read from the "itemsgap" property of root/plotarea in prepareChart.
   */
  protected double itemsGap_;

  protected static final int AUTO_LEVELS = -2;
  protected int maxDimIdx_ = AUTO_LEVELS;
  protected int maxDimLevel_ = 1;
  protected int max_;

  public FloatingBoxChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview) {
    super(gi, createChart, bOverview);
  }

  /**
   * Returns null, so this adapter gives the chart no title region.
   */
  public IRegion getTitleRegion() {
    return null;
  }

  /**
   * The XY chart is set as base chart before initAxes adds the two axes.
   */
  public void initChart() {
    XYChart xyChart = new XYChart(this);
    this.setBaseChart(xyChart);
    this.initAxes();
  }

  /**
   * Unchecked cast: a container that does not implement IFloatingBoxDataHandlerContainer throws
   * ClassCastException here and in every caller.
   */
  public IFloatingBoxDataHandlerContainer getFloatingBoxDataHandlerContainer() {
    return (IFloatingBoxDataHandlerContainer)getDataHandlerContainer();
  }

  public void prepareChart() {
    super.prepareChart();
    setBarRenderMode();

    this.itemsGap_ = ((VisuDouble)this.getGraphic().getPropertyValue("root/plotarea", "itemsgap")).doubleValue();

    this.initSpecificChartSettings();

    initSharedValues();

    // Axis ids 0 and 1 follow the order in which initAxes added the label axis and the scaling
    // axis; setYzone casts axis 1 to ScalingAxisElement.
    setXzone(0, hideAxis(xAxis(), "root/xaxis", getXAxisTitleDataContext()));
    setYzone(1, hideAxis(yAxis(), "root/yaxis", getYAxisTitleDataContext()));

    setDataZone();

    this.fillLegendBoxWithExtraInfos();
  }

  abstract void fillLegendBoxWithExtraInfos();

  abstract void initSpecificChartSettings();

  abstract void initSharedValues();

  /**
   * Must write the data bounds into minmax[0] and minmax[1]; setYzone calls it only when at least
   * one scale bound is automatic.
   */
  abstract void computeMinMax( double[] minmax );

  abstract void setDataZone();

  abstract void setXzone( int axisId, IRegion xAxisRegion );

  /**
   * Create y axis zone according to reader data values.
   */
  public void setYzone( int axisId, IRegion yAxisRegion ) {
    setYAxisSettings( axisId, yAxisRegion );
    ScalingAxisElement axis = (ScalingAxisElement)getAxis( axisId );
    double minmax[] = new double[2];
    // Only the first measures handler's scale settings drive the axis; an empty handler array
    // throws here.
    MeasureValues mv = getFeedMeasuresHandlers()[0].getMeasureValues();
    // 1.7E308 marks an automatic scale bound
    if (mv.getMinScale() == MeasureValues.AUTO_SCALE || mv.getMaxScale() == MeasureValues.AUTO_SCALE) {
      computeMinMax( minmax );
    }
    // An explicit bound replaces the computed one even when the other bound stays automatic.
    if(mv.getMinScale() != MeasureValues.AUTO_SCALE){
      minmax[0] = mv.getMinScale();
    }
    if(mv.getMaxScale() != MeasureValues.AUTO_SCALE){
      minmax[1] = mv.getMaxScale();
    }
    
    /*
     * Unit scale exponent 0 is default, if another exponent is specified (by the user or the
     * driver), it is used instead
     */
    double unitScale = axis.getUnitScaleExponent();
    if (unitScale == 0) {
      axis.setUnitScaleExponent( mv.getUnitScaleExponent() );
    }

    axis.setAutoScale( MeasureValues.AUTO_SCALE, MeasureValues.AUTO_SCALE, 0 );
    // Ordering the bounds keeps an inverted setting usable: minScale 50 with maxScale 10 gives an
    // axis from 10 to 50.
    double min = Math.min( minmax[0], minmax[1] );
    double max = Math.max( minmax[0], minmax[1] );
    axis.setMinMax( min, max );

    // minmax now holds the tick-rounded bounds, and these, not the raw bounds, are formatted into
    // the zone labels.
    minmax = axis.computeMinMaxTicks( min, max );

    // An existing external formatter is reused; otherwise one is built only from a numeric measure
    // format and stored on the axis, so later calls find it.
    NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter)axis.getExternalFormatter();
    if (valueFormatter == null) {
      IFormatPattern format = mv.getFormat();
      if (format != null && format instanceof INumericFormatPattern) {
        valueFormatter = new NumericFormatterAdapter( getGraphicInstance(), (INumericFormatPattern)format );
        axis.setExternalFormatter( valueFormatter );
      }
    }

    String maxFormatted;
    String minFormatted;
    // Without a numeric formatter the axis formats the labels itself.
    if (null == valueFormatter) {
      maxFormatted = axis.formatLabel( minmax[1] );
      minFormatted = axis.formatLabel( minmax[0] );
    } else {
      maxFormatted = valueFormatter.format( minmax[1] );
      minFormatted = valueFormatter.format( minmax[0] );
    }

    YzoneElement yZoneElt = new YzoneElement( this, axis, maxFormatted, minFormatted );
    ((XYBodyLayout)this.getBodyLayout()).addYzoneElement( yZoneElt, axisId, Layout.getLayoutSize( yAxisRegion, this.getWidth(), this.getHeight() ) );
  }

  public void setBarRenderMode() {
    String barPattern = ((VisuState)this.getRootSettings().getPropertyValue("graphiceffects/bar_g_e/barrendermode")).getId();
    boolean progAlpha = ((VisuBool)this.getRootSettings().getPropertyValue("graphiceffects/bar_g_e/barrendermode/progAlpha")).booleanValue();
    IProperty nbp = this.getRootSettings().getProperty("graphiceffects/bar_g_e/border");
    String id = ((VisuState)nbp.getPropertyValue()).getId();
    // Border state "none" or "override" picks the edge template; any other state keeps the default
    // template built on black.
    boolean noBorder = id.equals("none");
    VisuColor borderColor = null;
    if (id.equals("override")) {
      borderColor = (VisuColor)this.getRootSettings().getProperty("graphiceffects/bar_g_e/border/border-color").getPropertyValue();
    }
    // some arbitrary default color
    VisuRGBA anyBase = (VisuRGBA)VisuColor.BLACK.getColorContent();
    this.edgeColorTemplate_ = noBorder ? new VisuColorEx( anyBase, 0, 0 ) : ( borderColor == null ? new VisuColorEx( anyBase, 1, 0 ) : borderColor );

    // "normal" and "3Pix" give a plain box template, "fx0" builds an effect template, and any
    // other pattern is passed by name to VisuColorEx.
    if (!barPattern.equals( "normal" ) && !barPattern.equals( "3Pix" )) {
      if (barPattern.equals( "fx0" )) {
        this.boxColorTemplate_ = new VisuColorEx( anyBase, 0, 2, isHorizontal(), progAlpha );
        // For a borderless "fx0" bar the edge template is the same object as the box template.
        this.edgeColorTemplate_ = noBorder ? this.boxColorTemplate_ : this.edgeColorTemplate_;
      } else {
        this.boxColorTemplate_ = new VisuColorEx( anyBase, barPattern, isHorizontal(), progAlpha );
      }
    } else {
      this.boxColorTemplate_ = new VisuColorEx( anyBase, 0, 0 );
    }
  }

  /**
   * Wraps every measure handler's values and no dimension labels; it asks the container directly
   * instead of using the cached measFH_.
   */
  private DataContext getYAxisTitleDataContext() {
    FeedMeasuresHandler[] mvhList = null;
    mvhList = getFloatingBoxDataHandlerContainer().getFeedMeasuresHandlers(this);
    MeasureValuesContext[] mvc = new MeasureValuesContext[mvhList.length];
    for (int i = 0; i < mvhList.length; i++) {
      mvc[i] = new MeasureValuesContext( mvhList[i].getMeasureValues() );
    }
    return new DataContext( mvc, new DimensionLabelsContext[0] );
  }

  /**
   * The first pass counts data containers over all feeds to size the array; the second wraps them
   * in the same order, casting each to DimensionLabels.
   */
  private DataContext getXAxisTitleDataContext() {
    final FeedDimensionsHandler fdh = getFloatingBoxDataHandlerContainer().getPrimaryFeedDimensionsHandler();
    // get final list length
    int dlCount = 0;
    for (int i = 0; i < fdh.getFeeds().length; i++) {
      for (int j = 0; j < fdh.getFeeds()[i].getDataContainers().length; j++) {
        dlCount++;
      }
    }
    DimensionLabelsContext[] dlc = new DimensionLabelsContext[dlCount];
    int idx = 0;
    for (int i = 0; i < fdh.getFeeds().length; i++) {
      for (int j = 0; j < fdh.getFeeds()[i].getDataContainers().length; j++) {
        dlc[idx] = new DimensionLabelsContext( (DimensionLabels)fdh.getFeeds()[i].getDataContainers()[j] );
        idx++;
      }
    }
    return new DataContext( new MeasureValuesContext[0], dlc );
  }

  /**
   * A missing axis feed handler counts as not hierarchical.
   */
  public boolean isXAxisHierarchical() {
    FeedDimensionsHandler dlh = getAxisFeedHandler();
    return dlh == null ? false : dlh.isHierarchical();
  }

  public LegendBox getLegendBox( boolean horiz ) {
    return getLegendBox( horiz, getLegendItems(), getLegendGroups() );
  }

  /**
   * Lazily cached: later calls return the first array even if the container would now return a
   * different one.
   */
  protected FeedMeasuresHandler[] getFeedMeasuresHandlers() {
    if (measFH_ == null) {
      measFH_ = getFloatingBoxDataHandlerContainer().getFeedMeasuresHandlers(this);
    }
    return measFH_;
  }

  /**
   * Cached like the measure handlers, but read through the uncast data handler container.
   */
  protected FeedDimensionsHandler getAxisFeedHandler() {
    if (axisFeed_ == null) {
      axisFeed_ = getDataHandlerContainer().getPrimaryFeedDimensionsHandler();
    }

    return axisFeed_;
  }

  public void setLabelsFromData() {
    LabelAxisElement xAxis = (LabelAxisElement)xAxis();
    // Forces a flat label list whatever isXAxisHierarchical would report.
    xAxis.setHierarchical( false );
    xAxis.setLabels( getLabelsTree( xAxis().isReversed(), null, -1, -1 ) );
  }

  protected void initAxes() {
    // setHorizontal runs first because isHorizontal decides which position each axis gets; a
    // horizontal chart swaps the two positions.
    setHorizontal();
    DataStyleManager dsm = this.getGraphicInstance().getStyleManager( getAxisFeedHandler().getDataContainer() );
    LabelAxisElement xAxis = (LabelAxisElement)this.addAxis( new LabelAxisElement( this, dsm ), isHorizontal() ? 8 : 2, getAxisFeedHandler().getTitle() );
    xAxis.setHierarchical( isXAxisHierarchical() );

    // The y axis style comes from the first data container of the first primary values feed, which
    // must exist.
    dsm = this.getGraphicInstance().getStyleManager( getFloatingBoxDataHandlerContainer().getPrimaryValuesFeeds()[0].getDataContainers()[0] );
    AxisElement yAxis = this.addAxis( new ScalingAxisElement( this, dsm ), isHorizontal() ? 2 : 8, "" );
    FeedMeasuresHandler[] fmh = getFeedMeasuresHandlers();
    // The y axis title is built by appending the title of each measures handler in order.
    for (int i = 0; i < fmh.length; i++)
      yAxis.appendTitleDataName( fmh[i].getTitle() );
  }

  protected abstract void createFeedingZones(FeedingZonesMap zones);

  protected ChartElement createBodyLayout() {
    return new SimpleXYBodyLayout( this );
  }

  /**
   * Returns one new empty list per series; zero gives an empty array and a negative count throws
   * NegativeArraySizeException.
   */
  protected List<Double>[] getEmptyDistributions(int series){
    List<Double>[] dists = new List[series];
    for (int i = 0; i < series; i++) {
      dists[i] = new ArrayList<Double>();
    }
    return dists;
  }
}

package com.torvevia.visualization.chartlib.adapters.placement.axis;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.WarningManager;
import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.AbstractXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BoxPlotChartAdapter;
import com.torvevia.visualization.chartlib.adapters.Helper;
import com.torvevia.visualization.chartlib.adapters.ScatterChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.Layer;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.defaultimpl.SimpleFormatFactory;
import com.torvevia.visualization.formatting.defaultimpl.SimpleNumericFormatPattern;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFormat;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Represents an axis whose length can be setup by the rendering process.
 * It holds all features related to scaling.
 */

public class ScalingAxisElement extends AxisElement {

  /**
   * The logger of this class.
   */
  private static final ILogger LOG = LoggerManager
            .getLogger(ScalingAxisElement.class.getName());
   
  public static final String DEFAULT_PERCENT_PATTERN = "##.#'%'";  // Used for forcing the rendering of "65.2%" instead of just "65".

    private static final String DEFAULT_SCIENTIFIC_NOTATION_PATTERN = "0.##E0";

  /**
   * The exponent of the range above which labels switch to scientific notation.
   */
  private static final int SCALE_LIMIT = 11;

  /**
   * The exponent of the range below which labels switch to scientific notation.
   */
  private static final int NEGATIVE_SCALE_LIMIT = -7;

  private static final int FLOATING_PRECISION_LIMIT = -5;
  
    private int unitScaleExponent_;

    private double unitScaleExp_;
  
  /**
   * Used to format the labels.
   */
  private Formatter formatter_;
  
  /**
   * May be used to format the labels.
   */
  private IExternalFormatter valueFormatter_;
  
  private boolean layerCreated_;

  private AutoScaler autoScaler_;

  private double givenUpperLimit_;

  private double givenLowerLimit_;


  private int majorTickSpacing_ = -1; // Spacing between major ticks
  private int minorTickSpacing_ = -1; // Spacing between minor ticks
  
  private ScalingAxisElement syncAxisObj_;
  private double syncAxisSlope_;
  private double syncAxisIntercept_;
  private boolean recursionDetect_;
  protected double min_;
  protected double max_;

  private boolean init_;
  private boolean showWarningIcons_;
  protected boolean areLabelsVisible_;

  private double axisOffset_;
  private boolean isStacked_;
  private boolean isGloballyStacked_;

  
  private boolean isPercent_;
  
  private int dataCombined_;
  private ScaleComputer scaleComputer_;

    private String valueLabelMode_;

    private double customTitleSize_;

    private Size labelAxisSize_;
  
  private boolean isStaggerMode_;
  private int textMode_;
  private int textOrientation_;
  private boolean doStaggeredLabels_;

  private boolean computeTotal_;

    private FeedMeasuresHandler [] measureHandlers_;

  
  private void throwWarning(String msgId) {
      ChartAdapter chart = getChart();
      GraphicInstance gi = chart.getGraphicInstance();
      Resources[] res = chart.getResourcesList();
    String message = res[0].getMessage(msgId);
    // if message cannot be found in this Resources, search it in next Resources
    for (int i=1; i<res.length && (message==null || message.equals("???")) ; i++)
      message = res[i].getMessage(msgId);
      IRegion axisRegion = getAxisRegion();
      DataContext dataContext = axisRegion.getDataContext();
      WarningEvent evt = new WarningEvent(gi, 2, message, null);
      evt.setRegion(axisRegion);
      evt.setDataContext(dataContext);
      WarningManager warningManager = gi.getWarningManager();
      warningManager.dispatchEvent(evt);
    }

      
  /**
   * Instantiates a new instance of <code>ScalingAxisElement</code> for the 
   * given BaseChartAdapter.
   */
    public ScalingAxisElement(BaseChartAdapter chart) {
      // Delegates with no data style manager; the two-argument constructor is the only place the
      // fields get their initial values.
      this(chart, null);
  }


    public ScalingAxisElement(BaseChartAdapter chart, DataStyleManager dsm) {
        super(chart, true, dsm);
        
        layerCreated_ = false;
        syncAxisObj_ = null;
        syncAxisSlope_ = 0;
        syncAxisIntercept_ = 0;
        recursionDetect_ = false;
        autoScaler_ = new AutoScaler();
        // 1.7E308 is the "not given" sentinel used throughout this class for limits and ticks;
        // both limits start unset so the first auto scale uses the data range.
        givenUpperLimit_ = MeasureValues.AUTO_SCALE;
        givenLowerLimit_ = MeasureValues.AUTO_SCALE;
        min_ = 0;
        max_ = 100;
        
        // Allocation of formatter
        formatter_ = new Formatter();
        
        // scaleSetup() does its work only while this flag is true and clears it on the first call.
        init_ = true;
        areLabelsVisible_ = true;
        
          // A factor of 1.0 leaves label values unscaled until a unit scale exponent is set.
          unitScaleExp_ = 1.0;
          customTitleSize_ = 0; 

          // Totals are computed here only when the chart does not show its own total.
          computeTotal_ = !chart.showTotal();
        
    }
    
    
    /**
     * Gets the stacked state of this axis.
     * @return <code>true</code> if stacked, <code>false</code> otherwise.
     */
    public boolean isStacked() {
      return this.isStacked_;
    }

    
    /**
     * Gets the global stacking state of this axis.
     * @return <code>true</code> if globally stacked, <code>false</code> otherwise.
     */
    public boolean isGloballyStacked() {
      return this.isGloballyStacked_;
    }


    /**
     * Gets the percent state of this axis. 
     * @return <code>true</code> if the layers are percent and stacked, <code>false</code> otherwise.
     */
    public boolean isPercent() {
      return this.isPercent_;
    }
    
    
    public boolean isNotSynchronizable() {
      return scaleComputer_.isNotSynchronizable();
    }

    
  @Override
  public void settingsSetUp(IRegion axisRegion, String labelRegionId) {

    super.settingsSetUp(axisRegion, labelRegionId);
    
    if (axisRegion.hasProperty("stackedState")) {
      VisuState stackedState = (VisuState)axisRegion.getPropertyValue("stackedState");
      boolean isPercent = false;
      if (axisRegion.hasProperty("stackedState/100%")) {
        isPercent = ((VisuBool)axisRegion.getPropertyValue("stackedState/100%")).booleanValue();
      }
      isStacked_ = stackedState.getId().equals("normalStacked");
      isPercent_ = isStacked_ && isPercent;
      isGloballyStacked_ = stackedState.getId().equals("globallyStacked");
      isPercent_ |= (isGloballyStacked_ && isPercent);
      
      dataCombined_ = 3;
      if (isPercent_) {
        dataCombined_ = 4;
      } else if (isGloballyStacked_ || isStacked_) {
        dataCombined_ = 1;
      }
    }
   
    // Unit scale
    IProperty prop = axisRegion.getProperty("unitscaleexponent");
    if (null != prop) {
        unitScaleExponent_ = ((VisuInteger)prop.getPropertyValue()).intValue();
        unitScaleExp_ = Math.pow(10, -unitScaleExponent_);
    }
          
      // Value formatter
      prop = axisRegion.getProperty("format_expression");
    if (null != prop) {
        VisuFormat format = (VisuFormat)prop.getPropertyValue();
        GraphicInstance gi = getBaseChartAdapter().getGraphicInstance();

        if (!format.getFormatPattern().equals("")) {
            String ffid = format.getFormatFactoryId();
        this.valueFormatter_ = new NumericFormatterAdapter(
          gi.getFormatFactory(ffid),
            gi.getFormatSettings(ffid),
                (INumericFormatPattern)format.getFormatPattern(gi));
      }   
    } 
        
    // Scale Mode
    if (axisRegion.hasProperty("scalingmode")) {
      prop = axisRegion.getProperty("scalingmode");
      if (((VisuState)prop.getPropertyValue()).getId().equals("logarithmic")) {
        setLogScale();
            IProperty showWarning = getBaseChartAdapter().getRootSettings().getProperty("General/show_warning");
            if (showWarning != null) {
                showWarningIcons_ = ((VisuBool)showWarning.getPropertyValue()).booleanValue();
            }
      }         
    }    

    VisuObject staggerPV = axisRegion.getPropertyValue("stagger-mode");
    isStaggerMode_ = (staggerPV != null) ? ((VisuBool)staggerPV).booleanValue() : false;   
    textMode_ = 0;
    textOrientation_ = TextUtilities.fromString(((VisuState)axisRegion.getPropertyValue("show-labels/orientation")).getId());
    doStaggeredLabels_ = isStaggerMode_ && (textOrientation_ == 4) && axisIsHorizontal();
    
    computeTickSpacing(axisRegion, "tick-density-mode", "tick-density-mode/tick-density");

    // Force zap factor to 1
    if (doStaggeredLabels_) {
      setZapAuto(false);
      setZapFactor(1);
    }
  }

  
  /**
   * 50 pixels per tick on horizontal axes; vertical axes use at least 20 or the label font height.
   */
  private int computeOldTickSpacing() {
    int res = 50;
    
    if(!axisIsHorizontal()) {
      double tickSpacing = 20;
      res=(int)Math.max( tickSpacing, this.getLabelFont().getHeight( getChart().getGraphicInstance().getFontResolutionFactor() ) );
    }

    return res;
}

    
  /**
   * Sets the major tick spacing from the tick density settings of the axis region.
   * @param axisRegion Axis containing the ticks
   * @param modeId id of the tick density mode property
   * @param densityId id of the tick density property
   */
  public void computeTickSpacing(IRegion axisRegion, String modeId, String densityId) {
    // Leaves majorTickSpacing_ at -1 (default spacing) when the mode is missing or "auto".
    IProperty tickDensityModeProperty = axisRegion.getProperty(modeId);
    if (tickDensityModeProperty == null) {
      return;
    }
    
    VisuState mode = (VisuState)tickDensityModeProperty.getPropertyValue();
    if (mode == null || mode.getId().equals("auto")) {
      return;
    }

    IProperty tickDensityProperty = axisRegion.getProperty(densityId);
    VisuInteger tickDensity = (VisuInteger)tickDensityProperty.getPropertyValue(); 
    if (tickDensity == null) {
      return;
    }
    
    // Density 1 to 4 gives 100, 50, 20 and 10 pixels between ticks; any other value gives 200.
    switch (tickDensity.intValue()) {
      case 1:
        majorTickSpacing_ = 100;
        break;
      case 2:
        majorTickSpacing_ = 50;
        break;
      case 3:
        majorTickSpacing_ = 20;
        break;
      case 4:
        majorTickSpacing_ = 10;
        break;
      default:
        majorTickSpacing_ = 200;
        break;
    }
}
 
  
  /**
   * Gets the type of data combining. Valid are <code>ScaleComputer.CATEGORIES</code> 
   * for axis on categories, <code>ScaleComputer.SERIES</code> for axis on  
   * series, <code>ScaleComputer.SERIES_AND_CATEGORIES</code> for axis on  
   * series and categories (simple combination) and <code>ScaleComputer.PERCENT</code>
   * for axis on percent (combined and dividing the value by the sum of the value of 
   * series). 
   * @return the computer scale type.
   */
  public int getDataCombineMethod() {
    return this.dataCombined_;
  }
  
  /**
   * Returns whether the range of the ScalingAxisElement is automatically 
   * handled or not.
   * @return <code>true</code> if auto scaled; <code>false</code> otherwise.
   */
  public boolean isAutoScaled() {
    return scaleComputer_.isAutoScaled();
  }

  /**
   * Returns whether the min of the range of the ScalingAxisElement is automatically 
   * handled or not.
   * @return <code>true</code> if the min is auto scaled, <code>false</code> otherwise.
   */
  public boolean isAutoMinScaled() {
    return scaleComputer_.isAutoMinScaled();
  }
  
  /**
   * Checks if Positive And Negative data is handled.
   * @return <code>true</code> if enabled, <code>false</code> otherwise.
   */
  public boolean isPositiveNegative() {
    return scaleComputer_.isPositiveNegative();
  }


    /**
     * Computes the range of the axis according to the data. 
     * @param layers the layers. 
     */
    public void computeScale(ArrayList<Layer> layers) {
      // Start from the opposite extremes so that the first real layer value always replaces them.
      double min = Double.MAX_VALUE;
      double max = -Double.MAX_VALUE;
      // - Compute range
      if (scaleComputer_.isAutoMinScaled()) {
        for (int i=0; i<layers.size(); i++) {
        Layer layer = layers.get(i);
      double minV = layer.getMinY(this);
      // Layers report -1.7E308 when they have no minimum for this axis; such layers are skipped so
      // they do not pull the range down.
      if (minV != -1.7E308) {
          min = Math.min(min, minV);
              }
          }      
        // With no usable layer, min stays Double.MAX_VALUE and is passed on unchanged.
        scaleComputer_.setAxisMin(min);
        }
      if (scaleComputer_.isAutoMaxScaled()) {
        for (int i=0; i<layers.size(); i++) {
          Layer layer = layers.get(i);
          double maxV = layer.getMaxY(this);
      // 1.7E308 is the sentinel for "no maximum" and is skipped the same way.
      if (maxV != 1.7E308) {
          max = Math.max(max, layer.getMaxY(this));
      }
        }      
        scaleComputer_.setAxisMax(max);
      }

      // - Store the computed range
      min_ = scaleComputer_.getAxisMin();
      max_ = scaleComputer_.getAxisMax();

    }

    
    public void computeScale(FeedMeasuresHandler[] measureHandlers,
                             IRegion[] regions,
                             boolean isMND) {
      computeScale(measureHandlers, regions, isMND, true, isGloballyStacked_, isStacked_);
    }

  
    private void initScalingSettings(boolean formatAxis) {
    // Unit scale
    if (unitScaleExponent_ == 0) {
      unitScaleExponent_ = scaleComputer_.getAxisScaleExponent();
    }
    // Labels are multiplied by 10^-exponent; for example exponent 3 turns 25000 into 25.
    unitScaleExp_ = Math.pow(10, -unitScaleExponent_);

    // Affect the range in case of synchronized scaling
    double min, max;

    // A synchronized axis takes its range from the master axis, scaled by the slope; the intercept
    // is not applied here.
    if (syncAxisObj_ !=null) {
      min = syncAxisObj_.getMin() * syncAxisSlope_;
      max = syncAxisObj_.getMax() * syncAxisSlope_;
    } else {
      min = scaleComputer_.getAxisMin();
      max = scaleComputer_.getAxisMax();
      // Affect the range with the given initial range in case of "not auto"
      IRegion axisRegion = getAxisRegion();
      
      // Manual ranges and overview axes pass their fixed limits on; an automatic limit is passed
      // as 1.7E308 so it is computed later.
      if (isOverview() || !scaleComputer_.isAutoScaled()) {
        // Scaling
        boolean minMaxRounding = false;
        if (axisRegion.hasProperty("scalingmode/round_minmax")) {
          minMaxRounding = ((VisuBool)axisRegion.getProperty("scalingmode/round_minmax").getPropertyValue()).booleanValue();
        }
        
        boolean autoMin = scaleComputer_.isAutoMinScaled();
        boolean autoMax = scaleComputer_.isAutoMaxScaled();
        // Forced rounding rounds both ends; otherwise only the automatic ends are rounded.
        this.setRounding(minMaxRounding ? true : autoMin, minMaxRounding ? true : autoMax);
        
        // No zero affinity when the origin must never be in range
        
        if (scaleComputer_.isAutoMinScaled() && axisRegion.hasProperty("origin_in_range")) {
          String originInRange = ((VisuState)axisRegion.getPropertyValue("origin_in_range")).getId();
            if ("never".equals(originInRange)) {
            this.setZeroAffinity(0.0);
            }
          }

          // Set the scale
        if (getAutoScalerScaleType() == 3) {
          this.setLogScale(autoMin ? MeasureValues.AUTO_SCALE : min, 
            autoMax ? MeasureValues.AUTO_SCALE : max);
        } 
        else {
          this.setLinearScale(autoMin ? MeasureValues.AUTO_SCALE : min, 
            autoMax ? MeasureValues.AUTO_SCALE : max);
        }
        if (this.isOverview()) {
          this.setOvergraduating(-1);
        }
    } else {
        if (axisRegion.hasProperty("origin_in_range")) {
          String originInRange = ((VisuState)axisRegion.getPropertyValue("origin_in_range")).getId();
            if ("auto".equals(originInRange)) {
          // Forces origin to be in range
          this.setZeroAffinity(.8);
            }
            else if ("never".equals(originInRange)) {
          this.setZeroAffinity(0d);
        }        
      }
    }
      
  }
      
      
      // A formatter set from the region takes priority; the data pattern is only used when there
      // is none.
      if (formatAxis) {
          IExternalFormatter valueFormatter = this.getExternalFormatter();
        if (valueFormatter == null) {
            // Get the format pattern of the range computed from the data 
            VisuFormat format = scaleComputer_.getAxisVisuFormat(); 
            // An empty pattern means no data format, so no formatter is created.
            if (format != null && !format.getFormatPattern().equals("")) {
                GraphicInstance gi = getBaseChartAdapter().getGraphicInstance();
                IFormatPattern formatPattern = format.getFormatPattern(gi);
                String formatFactoryId = format.getFormatFactoryId();
                
                valueFormatter = new NumericFormatterAdapter(
                        gi.getFormatFactory(formatFactoryId),
                        gi.getFormatSettings(formatFactoryId),
                        (INumericFormatPattern)formatPattern);

            // Set the value formatter
                this.setExternalFormatter(valueFormatter);
        }
    }
    }

    // Stored last because getMin()/getMax() of synchronized axes read these values.
    min_ = min;
    max_ = max;
  }
  
  
  public void computeScale(FeedMeasuresHandler[] measureHandlers,
                             boolean isMND,
                             boolean isGloballyStacked,
                             boolean isStacked,
                             double min, double max) {
   
     // A fresh ScaleComputer is created on every call; earlier state is not reused.
     measureHandlers_ = measureHandlers;

     // - Create ScaleComputer
    scaleComputer_ = new ScaleComputer(measureHandlers_, isGloballyStacked, isStacked, isPercent_, computeTotal_);
     
     // - Distribute measure regions over layers even on single layer
     // (to handle simple combination, max or max min) 
     IRegion axisRegion = this.getAxisRegion();
     // Null regions mean that the axis region alone drives the distribution.
     scaleComputer_.distributeRegions(null, isMND, axisRegion);

     // The given range replaces any range derived from the regions before the settings are
     // applied.
     scaleComputer_.setAxisMin(min);
     scaleComputer_.setAxisMax(max);
   
     // Formatting is skipped on this path, so no data pattern is applied.
     this.initScalingSettings(false);
   }
  
  
  public void computeScale(FeedMeasuresHandler[] measureHandlers,
                           IRegion[] measureRegions,
                           boolean isMND,
                           boolean formatAxis,
                           boolean isGloballyStacked,
                           boolean isStacked) {
    
    measureHandlers_ = measureHandlers;
    
    // - Create ScaleComputer
    scaleComputer_ = new ScaleComputer(measureHandlers_, isGloballyStacked, isStacked, isPercent_, computeTotal_);
    
    // - Distribute measure regions over layers even on single layer
    // (to handle simple combination, max or max min) 
    IRegion axisRegion = this.getAxisRegion();
    scaleComputer_.distributeRegions(measureRegions, isMND, axisRegion);

    this.initScalingSettings(formatAxis);
    }
    

    /**
     * Set the external formatter used for this axis.
     * @param valueFormatter a formatter 
     */
    public void setExternalFormatter(IExternalFormatter valueFormatter) {
    this.valueFormatter_ = valueFormatter;
    }

    
    /**
     * Get the external formatter used for this axis.
     * @return type a formatter
     */
    public IExternalFormatter getExternalFormatter() {
    return this.valueFormatter_;

    }
    

  /**
   * Set the prefered length of the synchronized axis.
   * @param length prefered length of the synchronized axis.
   */
  public void setSynchAxisLength(double length) {
    // Needs a prior syncAxis call; without a master axis this throws a NullPointerException.
    this.syncAxisObj_.setLength(length);
  }


  /**
   * Get the label offset.
   * @return a double corresponding to the amount of pixel used in the title.
   */
  public double getAxisLabelOffset () {
    return axisOffset_;
  }
  

  /**
   * Set the label offset.
   * @param axisOffset the given value 
   */
  protected void setAxisLabelOffset (double axisOffset) {
    axisOffset_ = axisOffset;
  }


  /**
   * Gets the min value of the ScalingAxisElement. <code>getScaleSetup()</code> 
   * should have been call before.  
   * @return minValue or 0 if an infinite recursion is detected.
   */
  @Override
  public double getMinValue() {
    if( null != syncAxisObj_ ) {
      // Two axes synchronized to each other would recurse forever; the flag breaks the cycle and
      // the inner call returns 0.
      if( recursionDetect_ ){
        return 0;
      }

      recursionDetect_ = true;

      // Maps the master value through value * slope + intercept; for example master 10 with slope
      // 2 and intercept 5 gives 25.
      double ret = syncAxisObj_.getMinValue() * syncAxisSlope_ + syncAxisIntercept_;

      recursionDetect_ = false;
      return ret;
    }

    return super.getMinValue();
  }
  
  /**
   * Get the max value of the ScalingAxisElement. <code>getScaleSetup()</code> 
   * should have been call before.  
   * @return maxValue or 0 if an infinite recursion is detected.
   */
  @Override
  public double getMaxValue() {
    if( null != syncAxisObj_ ) {
      if( recursionDetect_ ){
        return 0;
      }

      recursionDetect_ = true;

      double ret = syncAxisObj_.getMaxValue() * syncAxisSlope_ + syncAxisIntercept_;

      recursionDetect_ = false;
      return ret;
    }

    return super.getMaxValue();
  }
  
  
  /**
   * Return last label width. This method is used in order to margin the plot area.
   * @return last label width
   */
  public double getLastLabelWidth() {
    LabelElement label;
    double[] ticks;
    if (getLabelsLevelsCount() == 0) {
      return 0.0;
    }

    // The label at the maximum is used first; if there is none, the label of the last tick is
    // used.
    label = getAxisLabel(getMaxValue());
    if (null == label) {
      ticks = getTicks();
      if (null != ticks) {
        if (ticks.length > 0) {
          label = getAxisLabel(ticks[ticks.length - 1]);
    }
      }
      if (null == label) {
        return 0;
      }
    }
    label.layout(null);
    double width = label.getTextWidth();
    // The size from the trial layout is reset so the measurement does not fix the label's final
    // size.
    label.resetSize();
    return width;
  }
  
  
  /**
   * Get exact coordinate corresponding to given value
   * @param v the value
   * @return a double corresponding exact coordinate for the given value
   */
  @Override
  public double getExactCoor( double v ) {
    if( null != syncAxisObj_ ) {
      if( recursionDetect_ ){
        return 0;
      }
      recursionDetect_ = true;
      // Inverse mapping: this axis value is turned back into a master value before the coordinate
      // is looked up, so the slope must not be zero.
      double ret = syncAxisObj_.getExactCoor((v - syncAxisIntercept_) / syncAxisSlope_);

      recursionDetect_ = false;
      return ret;
    }
    return super.getExactCoor(v);
  }

  
  private int computeTickSpacing(double length) {
    int res;
    
    // -1 means no tick density was set, so the older default spacing is used.
    if(majorTickSpacing_ == -1) {
      return computeOldTickSpacing();
    }
    res = majorTickSpacing_;
 
    double fontResolution = getChart().getGraphicInstance().getFontResolutionFactor();

    // A spacing smaller than one label height would overlap labels, so the font height is the
    // floor.
    res = (int)Math.max( res, getLabelFont().getHeight( fontResolution ) );
   
    return res;
  }
  
  
  /**
   * Setup a given axis with an auto-scaling feature
   * @param topExtension double to set the top extension
   * @param bottomExtension double to set the bottom extension
   * @param zeroAffinity zero affinity
   */
  public void setAutoScale(double topExtension, double bottomExtension, double zeroAffinity) {
    autoScaler_.setAutoScale(topExtension, bottomExtension, zeroAffinity);
    setScaleType(1);
  }


  /**
   * Set the Zero affinity for the axis
   * @param za double
   */
  public void setZeroAffinity(double za) {
    autoScaler_.setZeroAffinity(za);
  }


    public boolean isShowWarningIcons() {
        return showWarningIcons_;
    }


    public void setShowWarningIcons(boolean showWarningIcons) {
        this.showWarningIcons_ = showWarningIcons;
    }

  /**
   * Compute min and max ticks
   * 
   * @return tick array
   */
  public double[] computeMinMaxTicks(double minValue, double maxValue) {
    return computeMinMaxTicks(minValue, maxValue, getLength());
  }
  
  public double[] computeMinMaxTicks(double minValue, double maxValue, double length) {
    boolean isValid = computeAutomaticTicks(minValue, maxValue, length);
    
    if (isValid) {
      // Returns only the outer ticks, first and last, as the effective range.
      return new double[] { autoScaler_.getTicks()[0],
          autoScaler_.getTicks()[autoScaler_.getTicks().length - 1] };
    } else {
      return null;
    }
  }

  /**
   * Use passed values & current settings to compute auto axis
   * @param minValue Minimum Value on the axis
   * @param maxValue Maximum Value on the axis
   * @param lengthValue length of the axis
   * @return TRUE if computation success, otherwise FALSE
   */
  private boolean computeAutomaticTicks(double minValue, double maxValue,
      double lengthValue) {

    double max = givenUpperLimit_ != MeasureValues.AUTO_SCALE 
        ? givenUpperLimit_ : maxValue;
    double min = givenLowerLimit_ != MeasureValues.AUTO_SCALE 
        ? givenLowerLimit_ : minValue;

    // Both checks are needed: an inverted range or a still unresolved sentinel cannot be scaled.
    if ((min > max) || (min == MeasureValues.AUTO_SCALE) || (max == MeasureValues.AUTO_SCALE)) {
      return false;
    }
    // Compute major tick spacing
    double length = lengthValue;
    if (doStaggeredLabels_) {
      // Staggered labels use two rows, so twice the length is allowed for ticks.
      length *= 2;
    }

    // An auto scale type is computed as a linear scale
    if (autoScaler_.getScaleType() == 0) {
      autoScaler_.setScaleType(1);
    }
    
    int tickSpacing = computeTickSpacing(length);
    // Number of major intervals that fit the usable length; for example 400 pixels at 50 each
    // gives 8, and never less than 1.
    int majorTick = (int)Math.max(1, (length - getTopMargin() - getBottomMargin()) / tickSpacing);
    
    // Compute minor tick spacing 
    int minorTick = 1;
    if (minorTickSpacing_ > 0) {
      // Minor intervals per major interval; for example 8 majors on 400 pixels with spacing 10
      // gives 5.
      minorTick = (int)Math.max(1, (length - getTopMargin() - getBottomMargin()) / majorTick / minorTickSpacing_);
    }
  
    autoScaler_.autoScale(min, max, majorTick, minorTick);

    return true;
  }
 
  public double[] computeTicks(double minValueParam, double maxValueParam, double length) {
    boolean isValid = computeAutomaticTicks(minValueParam, maxValueParam, length);
    if (isValid) {
      return autoScaler_.getTicks();
    } else {
      return null;
    }

  }

  /**
   * Setup this axis element using automatic scaling
   * @param minValueParam Minimum Value on the axis
   * @param maxValueParam Maximum Value on the axis
   */
  private void autoScale(double minValueParam, double maxValueParam) {
    double[] minmax = computeMinMaxTicks(minValueParam, maxValueParam);
    if (minmax==null) {
      return;
    }

    // After auto scaling, the axis type changes from automatic (1) to the matching exact type: 3
    // for linear, 4 for logarithmic.
    switch (autoScaler_.getScaleType()) { 
      case 1: {
        getScaler().setLinearScale(minmax[0], minmax[1]);
          setScaleType(3);
      } break;
      case 3: {
          getScaler().setLogScale(minmax[0], minmax[1]);
          setScaleType(4);
      } break;
      default:
      break;
    }
    makeTicks(autoScaler_.getTicks(), autoScaler_.getSubTicks());
  }

  
  /**
   * Generate Ticks.
   * @param ticks the given ticks
   * @param subTicks the given sub ticks
   */
  private void makeTicks(double[] ticks, double[] subTicks) {
    TreeMap<Double, LabelElement> level0 = new TreeMap<Double, LabelElement>();
    
    // Flag 12 also covers hidden labels; flag 13 is applied to all minor ticks.
    int flag = areLabelsVisible_ ? 8 : 12;

    for (int i = 0; i < ticks.length; i++) {
      addAxisLabel(level0, ticks[i], ticks[i], flag);
    }
    
    for (int i = 0; i < subTicks.length; i++) {
      addAxisLabel(level0, subTicks[i], subTicks[i], 13);
    }
    
    addLabelLevel(level0);
  }


  /**
   * setAutoRange() computes the effective min and max values for auto-scaling.
   * Auto-range is the range of values used for computing auto-scaling limits when
   * automatic scaling is performed. If a range of 1.7E308 is specified, the minimum or maximum
   * value is determined automatically.
   * @param lowerLimitParam - Lowest value for the auto-scaling range; 1.7E308 for automatic
   * @param upperLimitParam - Highest value for the auto-scaling range; 1.7E308 for automatic
   */
  private void setAutoRange(double lowerLimitParam, double upperLimitParam) {
    double lowerLimit = lowerLimitParam;
    double upperLimit = upperLimitParam;
    // Swap lower and upper limits if necessary
    if (lowerLimitParam != MeasureValues.AUTO_SCALE && upperLimitParam != MeasureValues.AUTO_SCALE) {
      if (lowerLimitParam > upperLimitParam) {
        // Exchange both limits
        double temp = lowerLimit;
        lowerLimit = upperLimit;
        upperLimit = temp;
        setReverse(!isReversed());
      }
    }
    // Set the values
    givenLowerLimit_ = lowerLimit;
    givenUpperLimit_ = upperLimit;
    // A given limit gets extension 0 so it stays exact; a missing one gets 1.7E308 so it is
    // computed.
    autoScaler_.setAutoScale(
      givenUpperLimit_ == MeasureValues.AUTO_SCALE ? MeasureValues.AUTO_SCALE : 0.0,
      givenLowerLimit_ == MeasureValues.AUTO_SCALE ? MeasureValues.AUTO_SCALE : 0.0,
      MeasureValues.AUTO_SCALE
    );
  }

  /**
   * setLinearScale() sets a linear axis with given limits and ticks for a ScalingAxisElement
   * using an exact scaling.
   * @param lowerLimitParam double value for min of range of axis elem values
   * @param upperLimitParam double value for max of range of axis elem values
   * @param majorTickIncParam double value for Increment between major units
   * @param minorTickIncParam double value for Increment between minor units 
   */
  private void setLinearScale(double lowerLimitParam, double upperLimitParam, double majorTickIncParam, double minorTickIncParam) {

    // If any of the parameters are the default value, then compute auto-scaled axis
    if (lowerLimitParam == MeasureValues.AUTO_SCALE || 
        upperLimitParam == MeasureValues.AUTO_SCALE || 
        majorTickIncParam == 0.0) {
      setAutoRange(lowerLimitParam, upperLimitParam);
      setScaleType(1);
      autoScaler_.setScaleType(1);
      // Both limits given: no extension and no zero affinity, so the range is kept as given.
      if (lowerLimitParam != MeasureValues.AUTO_SCALE && upperLimitParam != MeasureValues.AUTO_SCALE) {
        autoScaler_.setAutoScale(0, 0, 0);
      } else if (lowerLimitParam != MeasureValues.AUTO_SCALE) {
        // Only a minimum: zero affinity is dropped unless the minimum is at least 0.
        autoScaler_.setAutoScale(MeasureValues.AUTO_SCALE, 0, lowerLimitParam >= 0 ? 0 : MeasureValues.AUTO_SCALE);
      } else if (upperLimitParam != MeasureValues.AUTO_SCALE) {
        // Only a maximum: zero affinity is dropped unless the maximum is at most 0.
        autoScaler_.setAutoScale(0, MeasureValues.AUTO_SCALE, upperLimitParam <= 0 ? 0 : MeasureValues.AUTO_SCALE);
      }
      return;
    }
    // Set the transfer function for the scaler
    getScaler().setLinearScale(lowerLimitParam, upperLimitParam);
    setScaleType(3);
    
    // Create the ticks for the base axis
    if (majorTickIncParam != 1.7E308) {
      LinearTickGenerator tg = new LinearTickGenerator();
      if (tg.makeTicks(lowerLimitParam, upperLimitParam, lowerLimitParam, majorTickIncParam, minorTickIncParam)) {       
        makeTicks(tg.getTicks(), tg.getSubTicks());
      }
    }
  }


  /**
   * setLinearScale() sets a linear axis with given limits and ticks for a ScalingAxisElement
   * using an exact scaling.
   * @param lowerLimit double value for min of range of axis elem values
   * @param upperLimit double value for max of range of axis elem values
   * @param majorTickInc double value for Increment between major units 
   */
  public void setLinearScale(double lowerLimit, double upperLimit, double majorTickInc) {
    setLinearScale(lowerLimit, upperLimit, majorTickInc, 0.0);
  }


  /**
   * setLinearScale() sets a linear axis with given limits for a ScalingAxisElement
   * using auto scaling.
   * @param lowerLimit double value for min of range of axis elem values
   * @param upperLimit double value for max of range of axis elem values
   */
  public void setLinearScale(double lowerLimit, double upperLimit) {
    setLinearScale(lowerLimit, upperLimit, 0.0, 0.0);
  }


  /**
   * setLogScale() sets a logarithmic axis for a ScalingAxisElement using an auto
   * scaling method.
   */
  public void setLogScale() {
    autoScaler_.setScaleType(3);
  }
  
  /**
   * setRounding() sets Auto Scaling Rounding Limits.
   * @param roundMin boolean true if the minimum rounds to the 
   * AXIS_MIN_ROUND_LOWER_POSITIVE or to AXIS_MIN_ROUND_HIGHER_NEGATIVE.
   * @param roundMax boolean true if the maximum rounds to the 
   * AXIS_MAX_ROUND_HIGHER_POSITIVE or to AXIS_MAX_ROUND_LOWER_NEGATIVE.
   */ 
  public void setRounding(boolean roundMin, boolean roundMax) {
    autoScaler_.setRounding(roundMin, roundMax);
  }

  /**
   * setLogScale() sets the range and increments for a log axis element using an exact
   * scaling method.
   * @param lowerLimitParam double value for min of range of axis elem values
   * @param upperLimitParam double value for max of range of axis elem values
   * @param majorTickIncParam double value for Increment between major units (e.g. 1, 10, 100, 1000)
   * @param minorTickIncParam double value for Increment between minor ticks (e.g. 10)
   */
  private void setLogScale(double lowerLimitParam, double upperLimitParam, double majorTickIncParam, double minorTickIncParam) {

    // If any of the parameters are the default value, then compute auto-scaled axis
    if (lowerLimitParam == MeasureValues.AUTO_SCALE || 
        upperLimitParam == MeasureValues.AUTO_SCALE || 
        majorTickIncParam == 0.0) {
      setAutoRange(lowerLimitParam, upperLimitParam);
      setScaleType(1);
      autoScaler_.setScaleType(3);
      // On a log scale the zero affinity is always 0, since zero cannot be shown.
      autoScaler_.setAutoScale(
        upperLimitParam == MeasureValues.AUTO_SCALE ? MeasureValues.AUTO_SCALE : 0.0,
        lowerLimitParam == MeasureValues.AUTO_SCALE ? MeasureValues.AUTO_SCALE : 0.0,
        0);
      return;
    }
    
    // Log scale needs limits of the same sign
    if ((lowerLimitParam * upperLimitParam) <= 0)  {
      return;  
    }

    double lowerLimit = lowerLimitParam;
    double upperLimit = upperLimitParam;

    // Set the transfer function for the scaler
    getScaler().setLogScale(lowerLimit, upperLimit);	
    setScaleType(4);

    // Validate the increment for the base axis
    double majorTickInc = majorTickIncParam;
    double minorTickInc = minorTickIncParam;
    
    // The negated test also rejects NaN, which fails every comparison.
    if (!(majorTickInc > 0) || majorTickInc == 1.7E308) { 
      return;
    }

    // Basically if the upper limit is < the lower limit then the scale limits are
    // bottom > top and both are negative. This messes up the following logic so just swap polarity
    // to calculate and set the polarity on return at the end.
    boolean swapPolarity = false;
    // Both limits negative: work on their absolute values so the logarithms are defined, and
    // negate the ticks again after generation.
    if (lowerLimit < 0.0 && upperLimit < 0.0)  {
      swapPolarity = true;
      lowerLimit = -lowerLimit;
      upperLimit = -upperLimit;
    }
    // A negative minor unit cannot be handled.
    if (minorTickInc < 0) { 
      minorTickInc = 0;
    } else  {
      // 1.6E308 is kept as is rather than converted to a logarithm, so it still compares equal
      // further on.
      if (minorTickInc != 1.6E308)  {
        // Compute the log of the increment so the computed min and max axis values
        // will fall between 0 and 1.
        minorTickInc = Math.log(minorTickInc)*AxisUtil.LOG10FACTOR;
      }
    }
    // Convert the increment values to powers
    if (majorTickInc != 1.6E308) { 
      // Compute the log of the increment so the computed min and max axis values
      // will fall between 0 and 1.
      majorTickInc = Math.log(majorTickInc)*AxisUtil.LOG10FACTOR;
    }
    // With a decreasing range the sentinel increments are negated so they keep the direction of
    // the range.
    if (lowerLimit > upperLimit) {
      if (majorTickInc == 1.6E308) {
        majorTickInc = -majorTickInc;
      }
      if (minorTickInc == 1.6E308) {
        minorTickInc = -minorTickInc;
      }
    }

    LogTickGenerator tg = new LogTickGenerator();
    // Ticks are generated in log10 space, start, end and origin being the log of the limits; for
    // example limits 1 and 1000 give 0 to 3, and the results are raised back to powers of ten
    // below.
    if (tg.makeTicks(Math.log(lowerLimit)*AxisUtil.LOG10FACTOR, Math.log(upperLimit)*AxisUtil.LOG10FACTOR, Math.log(lowerLimit)*AxisUtil.LOG10FACTOR, majorTickInc, minorTickInc)) {
      double[] ticks = tg.getTicks();
      double[] subTicks = tg.getSubTicks();
      // Convert to exponents for display
      for (int i=0; i<ticks.length; i++) {
        ticks[i] = Math.pow(10.0, ticks[i]);
      }
      for (int i=0; i<subTicks.length; i++) {
        subTicks[i] = Math.pow(10.0, subTicks[i]);
      }
      // If the polarity was swapped then it must be put back
      if (swapPolarity)  {
        for (int i=0; i<ticks.length; i++) {
          ticks[i] = -ticks[i];
        }
        for (int i=0; i<subTicks.length; i++) {
          subTicks[i] = -subTicks[i];
        }
      }
      makeTicks(ticks, subTicks);
    }  
  }  



  /**
   * setLogScale() sets the range for a log axis element using an auto scaling method.
   * @param lowerLimit double value for min of range of axis elem values
   * @param upperLimit double value for max of range of axis elem values
   */
  public void setLogScale(double lowerLimit, double upperLimit) {
    setLogScale(lowerLimit, upperLimit, 0.0, 0.0);
  }

  /**
   * setSyncAxis() sets another ScalingAxisElement to follow the scaling and
   * positioning of the axis.
   * @param axis ScalingAxisElement An axis element to be synced.
   * @param slope double Amount to scale the synced axis
   * @param intercept double Amount to offset the axis
   */
  public void syncAxis(ScalingAxisElement axis, double slope, double intercept) {

    // An axis cannot be synchronized with itself
    if (axis == this) {
      return;
    }
    syncAxisObj_ = axis;
    syncAxisSlope_ = slope;
    syncAxisIntercept_ = intercept;

    // Type 6 marks a synchronized axis; scaleSetup() and addMetaInformations() check it.
    setScaleType(6);
  }


  /**
   * Set step between axis tick label draw, but do not change the tick positions.
   * The minor step defaults to the major step when it is undefined.
   * @param majorTickStepParam step between major labels
   * @param minorTickStepParam step between minor labels
   * @param majorTickOffsetParam offset of the major labels
   * @param minorTickOffsetParam offset of the minor labels
   */
  private void setLabelStep(int majorTickStepParam, int minorTickStepParam, int majorTickOffsetParam, int minorTickOffsetParam) {

    int majorTickStep = majorTickStepParam;
    // -2147483647 marks an undefined minor step, which then takes the major step.
    int minorTickStep = minorTickStepParam == -2147483647 ? majorTickStepParam : minorTickStepParam;

    majorTickStep = Math.max(1, majorTickStep);

    // we create a consistent value for the majorTickOffset
    int majorTickOffset = Util.pmod(majorTickOffsetParam, majorTickStep);
    int minorTickOffset = minorTickOffsetParam;
    if (minorTickStep > 0) {
      if (minorTickOffset < 0) {
        minorTickOffset = majorTickOffset;
      }
      minorTickOffset %= minorTickStep;
    }

    // Stays at -1 when every label is already hidden, so the second loop has nothing left to
    // visit.
    int count = -1;

    // The first loop stops on the first visible label; the second loop continues from the same
    // iterator, so counting starts after that label.
    Iterator<Map.Entry<Double, LabelElement>> i = getLabelsRoot().entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry<Double, LabelElement> e = i.next();
      if (!(e.getValue().is(4))) {
        count = 0;
        break;
      }
    }

    boolean isZapAuto = isZapAuto();

    while (i.hasNext()) {

      Map.Entry<Double, LabelElement> e = i.next();

      count++;
      // Labels on the major step, shifted by the offset, stay visible; for example step 3 and
      // offset 0 keep counts 0, 3, 6.
      if ((count - majorTickOffset) % majorTickStep == 0) {
        continue;
      }
      // Labels are only hidden in auto zap mode, and never the last one
      if (isZapAuto && i.hasNext()) {
        e.getValue().setFlags(4);
      }
    }
  }

  
  
  public void hideLabels() {
    super.setColor(VisuColor.TRANSPARENT);
    areLabelsVisible_ = false;
    super.setAxisBaseLineVisible(false);
  }

  public boolean areLabelsVisible() {
    return areLabelsVisible_;
  }

  /**
   * With false, the automatic scale keeps the min and max as they are: no extension and no
   * zero affinity. With true, both ends are extended and rounded automatically again.
   */
  public void setAutoMinMax(boolean autoMinMax) {
    if (autoMinMax) {
      autoScaler_.setAutoScale(MeasureValues.AUTO_SCALE, MeasureValues.AUTO_SCALE, MeasureValues.AUTO_SCALE);
    } else {
      autoScaler_.setAutoScale(0, 0, 0);
    }
  }


  @Override
  public void setLabelStep(int majorTickStep, int minorTickStep) {
    setLabelStep(majorTickStep, minorTickStep, 0, -2147483647);
  }
  
  
  public void setSynchronizedScale(double min, double max) {
    min_ = min;
    max_= max;

    setLinearScale(min, max);
  }
  
  
  public void setMinMax(double min, double max) {
    min_ = min;
    max_ = max;
  }
  
  
  /**
   * Get the min possible value for this ScalingAxisElement.
   * @return a double.
   */
  public double getMin() {
    return min_;
  }
  
  /**
   * Get the max possible value for this ScalingAxisElement.
   * @return a double.
   */
  public double getMax() {
    return max_;
  }

  public void getZeroAffinitedMinMax(double[] minmax) {
    autoScaler_.getZeroAffinitedMinMax(minmax);
  }

  /**
   * Get the ratio of this ScalingAxisElement.
   * @return a double.
   */  
  public double getRatio() {
    return syncAxisSlope_;
  }
  
  
  /**
   * Puts another axis element synchronized to this one. Specifies the scale
   * on this axis is the same but over a slope. Synchro axis
   * is valid only with VALUES DataModels.
   * @param axis ScalingAxisElement axis element to be synched
   * @param slope double a slope parameter
   */
  public void syncAxis(ScalingAxisElement axis, double slope) {
    syncAxis(axis, slope, 0);
  }



  public void syncAxis(ScalingAxisElement axis) {
    syncAxis(axis, 1, 0);
  }



  /**
   * Method to get the tick offset. Extends the <code>getTickOffset()</code>
   * method in case of synchronized axes.
   * @return tick offset computed from minimum tick interval
   */
  @Override
  public double getTickOffset() {
    
    if( null != syncAxisObj_ ) {
      if( recursionDetect_ ){
        return 0;
      }

      recursionDetect_ = true;

      // The offset is divided by the slope to bring it into this axis's units, the reverse of the
      // value mapping.
      double ret = syncAxisObj_.getTickOffset() / syncAxisSlope_;

      recursionDetect_ = false;
      return ret;
    }
    return super.getTickOffset();
  }


  public boolean isLayerCreated() {
    return layerCreated_;
  }


  public void setLayerCreated(boolean layerCreated) {
    this.layerCreated_ = layerCreated;
  }

  
  public ScalingAxisElement getAxisMaster() {
    return syncAxisObj_;
  }
  
  
  public int getAutoScalerScaleType() {
    return autoScaler_.getScaleType();
  }


  /**
   * 
   * Helper method to assign text object to an axis label
   * @param d value of label
   * @param valueFormatter formatter to use, or <code>null</code> for the default one
   * @return formated value
   */
  public String formatLabel(double d, IExternalFormatter valueFormatter) {
    
    // The sentinel value gets no label text.
    if (d == 1.7E308) {
      return null;
    }
    // -1.7E308 is shown as "|".
    if (d == -1.7E308) { 
      return String.valueOf('|');
    }

      String ret = null;

      if (valueFormatter == null) {
          ret = formatter_.format(d * unitScaleExp_, true);

      } else {
          ret = formatter_.format(valueFormatter, d * unitScaleExp_);

      }
      return ret;
  }
  
  public String formatLabel(double d) {

    return this.formatLabel(d, this.valueFormatter_);
  }
  
    private Vector<LabelElement> getUnformattedLabels() {

    Vector<LabelElement> ret = new Vector<LabelElement>();
    double maxV = getMaxValue(); 
    double minV = getMinValue(); 
    
    // The labels have not been computed: return an empty list.
      if (getLabelsLevelsCount() == 0) {
      maxV = getMaxValue();
      setVisible(false);
        return ret;
    }
      TreeMap<Double, LabelElement> axisLabels = getLabelsRoot();

      Iterator<Map.Entry<Double, LabelElement>> i = axisLabels.entrySet().iterator();
      
      while (i.hasNext()) {
        Map.Entry<Double, LabelElement> e = i.next();
        double key = e.getKey();
          LabelElement label = e.getValue();

        // Keeps visible labels within the displayed range, allowing a tolerance of 0.0001.
        if (Util.isBoundA(minV, key, maxV, 0.0001) && !label.is(4)) {
          if (label.getValue() != 1.7E308) {
              ret.addElement(label);

          }
        }
      }
    return ret;
  }
  
  private boolean isValueValidForLabel(double value) {
    // Reads the first and last auto scale ticks, so getTicks() must not be empty.
    if (Util.isBoundA(
        autoScaler_.getTicks()[0], value,
        autoScaler_.getTicks()[autoScaler_.getTicks().length - 1],
        0.0001) && value != 1.7E308) {
      return true;
    }
    return false;
  }
  
    /**
   * Format and layout labels to fit the current size of the axis.
     */
    private void layoutLabels() {
      Vector<LabelElement> v = getUnformattedLabels();
      // Stops early so the values array below always holds at least one element.
      if (v.size() == 0) {
        return;
      }

      this.setLabelsCount(v.size());

      double[] values = new double[v.size()];

      for (int i = 0; i < values.length; i++) {
        values[i] = v.elementAt(i).getValue();
      } 

    // compute the label angle and store the computed value
    int labelAngle = 0;
      if (getAxisRegion() != null) {
          String orientationAndAngle = ((VisuState)getAxisRegion().getPropertyValue("show-labels/orientation")).getId();
          labelAngle = getAngleFromVisuState(labelAngle, orientationAndAngle);
      }
      this.setLabelFontAngle(labelAngle);


      IExternalFormatter valueFormatter = valueFormatter_;

    // Get the percent formatter if necessary
    if (isPercent_) {
        if (valueFormatter == null) {
                LOG.debug("A hardcoded SimpleFormatFactory is used here. Is it really mandatory?");
                IFormatFactory fallbackFf = new SimpleFormatFactory();
                valueFormatter = new NumericFormatterAdapter(fallbackFf,
                    fallbackFf.getDefaultSettings(getBaseChartAdapter().getGraphicInstance().getChartLocale()),
                    new SimpleNumericFormatPattern(DEFAULT_PERCENT_PATTERN));
        }
      else {
            // A formatter from the region presumably formats a fraction as a percent, so the
            // values are divided by 100 first; for example 65 becomes 0.65.
            for (int i = 0; i < values.length; i++) {
                values[i] /= 100.0;
            }
        }
    }

    // -1 means the default precision is kept; a scale of 1 is also ignored.
    int scale  = computeDefaultFloatingPrecision(values[0], values[values.length - 1]);
    if(scale!=1)
    {
      formatter_.setFloatingPrecision(scale);
    }
      valueFormatter = computeDefaultFormatting(values[0], values[values.length - 1], valueFormatter, getBaseChartAdapter().getGraphicInstance().getChartLocale());
      for (int i = 0; i < values.length; i++) {
        LabelElement label = v.elementAt(i);
      label.setText(formatLabel(values[i], valueFormatter));
      label.setColorSettings(VisuColor.TRANSPARENT, VisuColor.TRANSPARENT, getLabelFont(), textMode_, textOrientation_, true);

      }
    }
    
    public static int computeDefaultFloatingPrecision(double min, double max) {
    // Extra decimals only for ranges below 10^-5; for example exponent -7 gives precision 9.
    int scale = Helper.computeExponent(max - min);
    if(scale<=0)
    {
      scale = Math.min(scale, Math.min(Helper.computeExponent(min), Helper.computeExponent(max)));
      if(scale  < FLOATING_PRECISION_LIMIT)
      {
        return 2 - scale;
      }
        return -1;
      }
    return -1;
    }
    
  /**
   * Computes a scientific notation formatter when no formatter is given and
   * the range is too large or too small.
   *
   * @return the given formatter, a scientific formatter, or <code>null</code>
   */
  public static IExternalFormatter computeDefaultFormatting(double min, double max, IExternalFormatter valueFormatter, Locale locale) {  
    if (valueFormatter != null) {
      return valueFormatter;
      
    }

    int scale = Helper.computeExponent(max - min);
    // Ranges above 10^11 or below 10^-7 switch to the "0.##E0" scientific pattern.
    if(scale>SCALE_LIMIT || scale<NEGATIVE_SCALE_LIMIT) 
    {
        // The narrowed scale is never read afterwards; any range out of bounds gets the same
        // pattern.
        if (scale < 0) {
        scale = Math.min(scale, Math.min(Helper.computeExponent(min), Helper.computeExponent(max)));
      }
        IFormatFactory fallbackFf = new SimpleFormatFactory();
        return new NumericFormatterAdapter(
            fallbackFf,
            fallbackFf.getDefaultSettings(locale),
            new SimpleNumericFormatPattern(DEFAULT_SCIENTIFIC_NOTATION_PATTERN));

    }

    return valueFormatter;
  }


    public void setFloatingPrecision(int precision) {
      formatter_.setFloatingPrecision(precision);
    }

    
    private static int getAngleFromVisuState(int labelAngle0, String orientationAndAngle){
        int labelAngle = labelAngle0;
        if (orientationAndAngle.equals("30"))
        {
            labelAngle = 30;
        }
        else if (orientationAndAngle.equals("60"))
        {
            labelAngle = 60;
        }
        return labelAngle;
    }
            
  // --------------------------------------------------------- Working methods

  /**
   * Assign auto-scaled positions and labels on this ScalingAxisElement.
   * Only the first call has an effect.
   */
  public void scaleSetup() {
    
    if (init_) {
      init_ = false;
      if (getScaleType() == 6) {
        // A master that has no labels yet is sized and set up first so its ticks exist.
        if (syncAxisObj_.getLabelSize() == 0) { // It has no label so we can make them
          syncAxisObj_.setSize(getSize());  // put the size
          syncAxisObj_.updateLength();
          syncAxisObj_.scaleSetup();
        }
        double[] syncTicks = syncAxisObj_.getTicks();

        if( null == syncTicks ) {
          return;
        }

        addLabelLevel(new TreeMap<Double, LabelElement>());

        for( int i=0; i<syncTicks.length; i++ ) {
          // The master ticks are mapped through slope and intercept; labels that already exist are
          // kept.
          double tickPos = syncTicks[i] * syncAxisSlope_ + syncAxisIntercept_;
          if (null == getAxisLabel(tickPos)) {
            LabelElement label = syncAxisObj_.getAxisLabel(syncTicks[i]);
            addAxisLabel(getLabelsRoot(), tickPos, tickPos, label.getFlags());
          }
        }
      }

      // Only automatic scale types (0 or 1) are auto scaled here; exact types already have ticks.
      if ((getScaleType() == 0) || (getScaleType() == 1)) {
        autoScale(min_, max_);
      }
      
      layoutLabels();
    }
  }
  

  /**
   * Recompute the preferred height of the axis base line 
   * when axis position is TOP or BOTTOM.
   * Title and labels are maximized. We use here the fixed height, if fixed.
   * @return The new Size.
   */
  @Override
  protected Size getPreferredSizeH() {
    double titleHeight = getPreferredTitleSizeH(getWidth()).getHeight();
    double majorTickLen = getTickLength(true);
    double tickMargin = getTickMargin();

    // Flipped dimension taken for tick length (based on major tick length)
    if (titleHeight != 0) {
      titleHeight += majorTickLen; // Small margin added between ticks and the title
    }

    double labelFontAngle = getLabelFontAngle();
    double contrainedLabelAngle = getConstraint() == 2?labelFontAngle:-labelFontAngle;

    boolean zapAuto = isZapAuto();
    int zapFactor = getZapFactor();
    double maxLabelHeight = 0;
    double[] ticks = getTicks(true);
    // compute the max height needed by the labels
    for (int i=0; i<ticks.length; i++) {
      // With zapping on, every label counts in the size; otherwise only every zapFactor-th label
      // does.
      if (zapAuto || (i % zapFactor) == 0) {
        LabelElement label = getAxisLabel(ticks[i]);
        label.setAngle(contrainedLabelAngle);
        label.layout(null);
        double labelHeight = label.getTextHeight();
        maxLabelHeight = Math.max(labelHeight, maxLabelHeight);
        label.resetSize();
      }
    }

    double labelsHeight = doStaggeredLabels_ ? 2*maxLabelHeight : maxLabelHeight;   
    double preferredHeight = labelsHeight + majorTickLen + titleHeight + tickMargin;

    return new Size(getWidth(), preferredHeight);
  }
  
  
  /**
   * Recompute the preferred width of the axis base line 
   * when axis position is LEFT or RIGHT.
   * Title and labels are maximized. We use here the fixed width, if fixed.
   * @return The new Size.
   */
  @Override
  protected Size getPreferredSizeV() {
    double titleWidth = getPreferredTitleSizeV(getHeight()).getWidth();
    double majorTickLen = getTickLength(true);
    double tickMargin = getTickMargin();
   
    // Flipped dimension taken for tick length (based on major tick length)
    if (titleWidth != 0) {
      titleWidth += majorTickLen; // Small margin added between ticks and the title
    }
    
    double axisHeight = getHeight();

    double[] ticks = getTicks(true);
    // Each label may be no taller than its equal share of the axis height.
    double leavesHeight = axisHeight/ticks.length;

    double maxLabelWidth = 0;
    int labelFontAngle = (int)getLabelFontAngle() % 90;
    int constrainedLabelAngle = getConstraint() == 8?labelFontAngle: -labelFontAngle;
    
    boolean zapAuto = isZapAuto();
    int zapFactor = getZapFactor();
    for (int i=0; i<ticks.length; i++) {
      if (zapAuto || (i % zapFactor) == 0) {
        LabelElement label = getAxisLabel(ticks[i]);
        label.setMaxHeight(leavesHeight);
        label.setAngle(constrainedLabelAngle);
        label.layout(null);
        double labelLextWidth = label.getTextWidth();
  
        maxLabelWidth = Math.max(labelLextWidth, maxLabelWidth);
        label.resetSize();
      }
    }
    
    return new Size(maxLabelWidth + majorTickLen + tickMargin + titleWidth, axisHeight);
  }
  

  @Override
  public void layout(VisuGraphicMap graphicMap) {
    layout(graphicMap, false);
  }

    @Override
  public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
    // Scale setup must run before layout so the ticks and labels exist.
    scaleSetup();

    if (this.isVisible()) {
      if (axisIsHorizontal()) {
        layoutH(graphicMap);
      } else {
        if (isStaggerMode_) {
          throwWarning("VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS");
        }
        
        layoutV(graphicMap);
      }

      if (getTitleBox() != null) {
        getTitleRegion().setRegionCoordinates(new RegionCoordinates(
                                        RegionShape.RECTANGLE,
                                        new double[]{getTitleXCoord(),
                                                     getTitleYCoord(),
                                                     getTitleXCoord() + getTitleBox().getWidth(),
                                                     getTitleYCoord() + getTitleBox().getHeight()}));
        if (graphicMap != null) {
          graphicMap.addRegion(getTitleRegion());
        }
      }
    }
  }
    
  private boolean axisIsHorizontal() {
    return getConstraint() == 2 || getConstraint() == 1;
  }

  
  private double autoZappingModeH(int constrainedLabelAngle, int labelAlignment) {
    double maxLabelHeight;
    double[] ticks = getTicks(true);
    if (ticks.length > 0) {
      maxLabelHeight = 0;

      double oldX = Integer.MIN_VALUE;
      // The first and last labels are always placed; if they overlap each other the first is
      // hidden.
      int first = (isReversed() ? ticks.length - 1 : 0);
      int last = (isReversed() ? 0 : ticks.length - 1);
      
      LabelElement label = getAxisLabel(ticks[first]);
      label.setAlignment(labelAlignment);
      label.setAngle(constrainedLabelAngle);
      label.layout(null);

      double x = getExactCoor(ticks[first]);
      label.setSize(new Size(label.getTextWidth(), label.getTextHeight()));
      label.setX(getX() + x - label.getWidth() / 2);
      
      maxLabelHeight = Math.max(label.getTextHeight(), maxLabelHeight);
      oldX = x + label.getTextWidth() / 2;
      
      LabelElement lastLabel = getAxisLabel(ticks[last]);
      lastLabel.setAlignment(labelAlignment);
      lastLabel.setAngle(constrainedLabelAngle);
      lastLabel.layout(null);
      
      double lastx = getExactCoor(ticks[last]);
      lastLabel.setSize(new Size(lastLabel.getTextWidth(), lastLabel.getTextHeight()));
      lastLabel.setX(getX() + lastx - lastLabel.getWidth() / 2);
      maxLabelHeight = Math.max(lastLabel.getTextHeight(), maxLabelHeight);

      lastx -= lastLabel.getTextWidth() / 2;

      if (lastx < oldX) {
        label.setFlags(4);
      } else {
        // The overlap test is only done for unrotated, unstaggered labels.
        boolean testOverlapping = !doStaggeredLabels_ && (constrainedLabelAngle % 90 == 0);
        for (int ii = 1; ii < ticks.length - 1; ii++) { // don't bother with the extreme ticks
          int i = isReversed() ? ticks.length - 1 - ii : ii;
          label = getAxisLabel(ticks[i]);
          label.setAlignment(labelAlignment);
          label.setAngle(constrainedLabelAngle);
          label.layout(null);

          x = getExactCoor(ticks[i]);
          
          boolean hideLabel = false;
          if (testOverlapping) {
            hideLabel = ! (oldX <= x - label.getTextWidth() / 2 && x + label.getTextWidth() / 2 < lastx);
          }

          if (hideLabel) {
            label.setFlags(4);
          } else {
            oldX = x + label.getTextWidth() / 2;
            maxLabelHeight = Math.max(label.getTextHeight(), maxLabelHeight);
            label.setSize(new Size(label.getTextWidth(), label.getTextHeight()));
            label.setX(getX() + x - label.getWidth() / 2);
          }
        }
      }

      // Integer.MIN_VALUE tells layoutH to stop early; oldX is set above whenever ticks exist.
      if (oldX == Integer.MIN_VALUE) {
        return Integer.MIN_VALUE;
      }
    } else {
      maxLabelHeight = 0;
    }
    
    return maxLabelHeight;
  }

  
  private double manualZappingModeH(int constrainedLabelAngle, int labelAlignment) {
    double maxLabelHeight;
    
    double[] ticks = getTicks(true);
    maxLabelHeight = 0;

    if (ticks.length > 0) {
      double[] oldX = (doStaggeredLabels_ ? new double[] { Integer.MIN_VALUE, Integer.MIN_VALUE } : null);
      LabelElement[] prev = (doStaggeredLabels_ ? new LabelElement[2] : null);
          
      int zapFactor = getZapFactor();
      for (int ii = 0; ii < ticks.length; ii++) {
        int i = isReversed() ? ticks.length - 1 - ii : ii;
        
        if (i % zapFactor == 0) {
          LabelElement label = getAxisLabel(ticks[i]);
          label.setAlignment(labelAlignment);
          label.setAngle(constrainedLabelAngle);
          label.layout(null);
          label.setSize(new Size(label.getTextWidth(), label.getTextHeight()));
          label.setX(getX() + getExactCoor(ticks[i]) - label.getWidth() / 2);
          if (doStaggeredLabels_) {
            // Staggered labels alternate rows by index parity; an overlapping label is hidden,
            // except the last, which hides the previous label in its row instead.
            if (label.getX() < oldX[ii & 1]) {
              if (ii + 1 < ticks.length) {
                label.setFlags(4);
              } else {
                if (prev[ii & 1] != null) {
                  prev[ii & 1].setFlags(4);
                  oldX[ii & 1] = label.getX() + label.getWidth();
                  prev[ii & 1] = label;
                }
              }
            } else {
              oldX[ii & 1] = label.getX() + label.getWidth();
              prev[ii & 1] = label;
            }
          }
        }
      }

      // Parse again the labels to compute the heights
      for (int ii = 0; ii < ticks.length; ii++) {
        LabelElement label = getAxisLabel(ticks[ii]);
        if (!label.is(4)) {
          maxLabelHeight = Math.max(label.getTextHeight(), maxLabelHeight);
        }
      }
    }
    return maxLabelHeight;
  }
  
  
  /**
   * Renders the axis when its constraint to the chart is TOP or BOTTOM.
   * @param graphicMap to keep static element regions management.
   */
  private void layoutH(VisuGraphicMap graphicMap) {
    if (isTitleVisible()) {
      getTitleBox().layout(new Size(getWidth(), 0));
    }

    double majorTickLen = getTickLength(true);
    double tickMargin = getTickMargin();

    //  -------  Compute min and max label sizes
    double titleHeight = isTitleVisibleAndNotEmpty() ? getTitleBox().getHeight() + majorTickLen : 0;

    // Remove the borders of the labels
    double[] ticks = getTicks(true);

    for (int i=0; i < ticks.length; i++) {
      getAxisLabel(ticks[i]).setNoBorders();
    }

    int alignment;
    int labelFontAngle = (int)getLabelFontAngle() % 90;
    int constrainedLabelAngle = getConstraint() == 2 ? labelFontAngle: -labelFontAngle;
    
    if (constrainedLabelAngle % 90 == 0) {
      alignment = 18;
    } else {
      alignment = getHLabelAlignement();
    }

    double maxLabelHeight = 0;

    if (isZapAuto()) {
      maxLabelHeight = autoZappingModeH(constrainedLabelAngle, alignment);
      if (maxLabelHeight == Integer.MIN_VALUE) {
        return;
      }

    } else {
      maxLabelHeight = manualZappingModeH(constrainedLabelAngle, alignment);
    }

    double labelsHeight = doStaggeredLabels_ ? 2*maxLabelHeight : maxLabelHeight;

    // --- Set axis base line Y-coord, title Y-Coord, and total height.

    if (getConstraint() == 2) {
      // A fixed height keeps the labels just under the tick marks instead of filling the space.
      double newY = getHeight() - (getFixedHeight() == 0 ? titleHeight + labelsHeight : getFixedHeight() - majorTickLen);
      
      setTitleYCoord(getY() + newY + labelsHeight + majorTickLen);

      // Set label Y-Coord
      boolean isBottomRow = false;
      double previousLabelHeight = Double.NaN;
      for (int i=0; i < ticks.length; i++) {
        LabelElement label = getAxisLabel(ticks[i]);
        // In staggered mode every second label goes one label height lower.
        if (doStaggeredLabels_ && isBottomRow) {
          label.setY(getY() + newY + previousLabelHeight);
        } else {
          label.setY(getY() + newY);
          previousLabelHeight = label.getHeight();
        }

        if (constrainedLabelAngle % 90 == 0) {
          label.setX(getX() + getExactCoor(ticks[i]) - label.getWidth() / 2);
        } else {
          Rectangle rightYBounds = label.getTargetPolygonBounds();
          if (rightYBounds != null) {
            // Restore correct alignment with respect to text
            label.setAlignment(getHOtherLabelAlignement());
            Rectangle rightXBounds = label.getTargetPolygonBounds();
            label.setAlignment(getHLabelAlignement());
            // For rotated labels the anchor is moved so the text end, not its box, lines up with
            // the tick.
            double dx = (rightYBounds.x_ - rightXBounds.x_);
            label.setX(getX() + getExactCoor(ticks[i]) - dx);
          }
        }

        isBottomRow = !isBottomRow;
      }
    } else { // TOP
      boolean isBottomRow = true;
      double previousLabelHeight = Double.NaN;
      for (int i=0; i < ticks.length; i++) {
        LabelElement label = getAxisLabel(ticks[i]);
        if (constrainedLabelAngle % 90 == 0) {
          if (doStaggeredLabels_) {
            if (isBottomRow) {
              label.setY(getY() - maxLabelHeight - majorTickLen - tickMargin);
              previousLabelHeight = label.getHeight();
            } else {
              label.setY(getY() - maxLabelHeight - majorTickLen - previousLabelHeight - tickMargin);
            }
          } else {
            label.setY (getY() - maxLabelHeight - majorTickLen - tickMargin);
          }
        } else {
          label.setY (getY() - majorTickLen - tickMargin);
          Rectangle rightYBounds = label.getTargetPolygonBounds();
          if (rightYBounds != null) {
            label.setAlignment(getHOtherLabelAlignement());
            Rectangle rrightXBounds = label.getTargetPolygonBounds();
            label.setAlignment(getHLabelAlignement());
            double dx = (rightYBounds.x_ - rrightXBounds.x_);
            label.setX(getX() + getExactCoor(ticks[i]) - dx);
          }
        }

        isBottomRow = !isBottomRow;
      }
      
      setTitleYCoord(getY() - labelsHeight - majorTickLen - titleHeight);
    }

    // Set the X-Coordinate of the title
    setTitleXCoord(getX());
    
    // Set title bounds
    if (getTitleBox() != null) {
      getTitleBox().setSize(new Size(getWidth(), titleHeight - majorTickLen));
    }
    
    // Set the Y-Coordinate and height of the axis
    if (getFixedHeight() == 0) { // Maximize
      double y = getY();
      if (getConstraint() == 2) {
        setY(y + getHeight() - labelsHeight - majorTickLen - titleHeight - tickMargin);
      } else {
        setY(y + getHeight() - labelsHeight - majorTickLen - titleHeight - tickMargin);
      }
      setHeight(labelsHeight + majorTickLen + titleHeight + tickMargin);
    } else { // Height was fixed by user
      setY(getY() + getHeight() - getFixedHeight());
      setHeight(getFixedHeight());
    }

    getAxisRegion().addRegionCoordinates(new RegionCoordinates(
                                          RegionShape.RECTANGLE,
                                          new double[]{getX(),
                                                       getY(),
                                          getX() + getWidth(),
                                                       getY() + (getConstraint() == 2 ? getHeight() : -getHeight())}));
  }

  
  private int getHLabelAlignement() {
    int alignment = getConstraint() == 2 ? 12 : 36;
    return alignment;
  }


  private int getHOtherLabelAlignement() {
    int alignment = getConstraint() == 2 ? 20 : 20;
    return alignment;
  }
  
  
  private int getVLabelAlignement() {
    int alignment = getConstraint() == 8 ? 36 : 33;
    return alignment;
  }
  
  
  private int getVOtherLabelAlignement() {
    int alignment = getConstraint() == 8 ? 20 : 17;
    return alignment;
  }


  
  
  /**
   * Check minimum and maximum axis labels for label fitting inside the plot area
   */
  @Override
  protected void checkMinMaxBounds() {
    double[] ticks = getTicks();

    if (null == ticks || ticks.length < 2 || scaleComputer_ == null) {
      return;
    }

    double firstLabelY = getExactCoor(ticks[0]);
    double lastLabelY = getExactCoor(ticks[ticks.length - 1]);

    for (int i = 1; i < ticks.length - 1; ++i) {
      // With a fixed minimum, the second label is hidden when it is closer to the first than one
      // text height without the margins.
      if ((i == 1) && (!scaleComputer_.isAutoMinScaled())) {
        LabelElement label = new LabelElement(getAxisLabel(ticks[i]));
        label.layout(null);
        label.setSize(label.getTextSize());

        if (Math.abs(firstLabelY - getExactCoor(ticks[i])) 
            < label.getTextHeight() - label.getTextMargin() * 2) {
          getAxisLabel(ticks[i]).setFlags(4);
        }    
      }
      if ((i == ticks.length - 2) && (!scaleComputer_.isAutoMaxScaled())) {
        LabelElement label = new LabelElement(getAxisLabel(ticks[i]));
        label.layout(null);
        label.setSize(label.getTextSize());
        if (Math.abs(getExactCoor(ticks[i]) - lastLabelY) 
          < label.getTextHeight() - label.getTextMargin() * 2) {
          getAxisLabel(ticks[i]).setFlags(4);
        }
      }
    }
  }

  public void shiftLabelsPos( double newX, double newY ){

      double[] ticks = getTicks(true);
     if( null != ticks ){
       for( int i=0; i<ticks.length; i++ ){
          getAxisLabel(ticks[i]).move(newX, newY);
       }
     }
   }
  
  private double autoZappingModeV(boolean isMinManual, boolean isMaxManual,
      int constrainedLabelAngle, int labelAlignment) {
    double maxLabelWidth;
    double[] ticks = getTicks(true);
    // Each label's height is capped at its share of the axis height.
    double leavesHeight = getHeight()/ticks.length;

    maxLabelWidth = 0;
    double oldY = 0;
    int lastIdx = (isReversed() ? 0 : ticks.length - 1);

    LabelElement lastLabel = getAxisLabel(ticks[lastIdx]);
    lastLabel.setMaxHeight(leavesHeight); 
    lastLabel.setAlignment(labelAlignment);
    lastLabel.setAngle(constrainedLabelAngle);
    lastLabel.layout(null);
      
    double y = getExactCoor(ticks[lastIdx]);
    lastLabel.setSize(new Size(lastLabel.getTextWidth(), lastLabel.getTextHeight()));
    lastLabel.setY(getY() + y - lastLabel.getHeight()/2);

    double hmargin = lastLabel.getTextMargin();
    maxLabelWidth = Math.max(lastLabel.getTextWidth(), maxLabelWidth);

    for (int ii=0; ii<ticks.length - 1; ii++) {
      int i = (isReversed() ? ticks.length - 1 - ii : ii);
      LabelElement label = getAxisLabel(ticks[i]);
      label.setMaxHeight(leavesHeight);
      label.setAlignment(labelAlignment);
      label.setAngle(constrainedLabelAngle);
      label.layout(null);
      
      y = getExactCoor(ticks[i]);
      label.setSize(new Size(label.getTextWidth(), label.getTextHeight()));
      label.setY(getY() + y - label.getHeight() / 2);
      
      if (ii == 0) {
        oldY = y + label.getTextHeight() / 2 - hmargin;
      }

      if (constrainedLabelAngle % 90 == 0) {
        if (ii == 1) {
          // With a fixed minimum, the second label is hidden if it overlaps the first.
          if (isMinManual && oldY > y - label.getTextHeight() / 2 + hmargin) {
            label.setFlags(4);
          }
        }

        if (ii != ticks.length - 1 && ii != 0) {
          // With a fixed maximum, inner labels are hidden when they overlap the last label.
          if (isMaxManual && (label.getY() + label.getTextHeight() / 2 - hmargin) > (lastLabel.getY() - lastLabel.getTextHeight() / 2 + hmargin)) {
            label.setFlags(4);
          }
        }
      }
      
      maxLabelWidth = Math.max(label.getTextWidth(), maxLabelWidth);
    }

    return maxLabelWidth;
  }

  
  private double manualZappingModeV(boolean isMinManual, boolean isMaxManual,
      int constrainedLabelAngle, int labelAlignment) {
    double maxLabelWidth;
    double[] ticks = getTicks(true);
    double leavesHeight = getHeight() / ticks.length;
    
    maxLabelWidth = 0;
    int lastIdx = (isReversed() ? 0 : ticks.length - 1);
    double y = getExactCoor(ticks[lastIdx]);

    int zapFactor = getZapFactor();
    for (int ii=0; ii<ticks.length; ii++) {
      int i = (isReversed() ? ticks.length - 1 - ii : ii);
      LabelElement label = getAxisLabel(ticks[i]);
      
      if (i % zapFactor == 0) {
        label.setMaxHeight(leavesHeight);
        label.setAlignment(labelAlignment);
        label.setAngle(constrainedLabelAngle);
        label.layout(null);
      
        y =	getExactCoor(ticks[i]);
        label.setSize(new Size(label.getTextWidth(), label.getTextHeight()));
        label.setY(getY() + y - label.getHeight() / 2);
        maxLabelWidth = Math.max(label.getTextWidth(), maxLabelWidth);
      } else {
        label.setFlags(4);
      }
    }
    return maxLabelWidth;
  }

  
  /**
   * Renders the axis when its constraint to the chart is LEFT or RIGHT.
   * @param graphicMap to keep static element regions management.
   */
  private void layoutV(VisuGraphicMap graphicMap) {
    if (isTitleVisible()) {
      getTitleBox().setAngle(90);

      if (customTitleSize_ > getHeight()) {
        getTitleBox().setAlignment(20);
        getTitleBox().layout(new Size(0, customTitleSize_));
      } else {
        getTitleBox().layout(new Size(0, getHeight()));
      }
    }
        
    // Whether the min and max of the scale are manual
    boolean isMinManual=false;
    boolean isMaxManual=false;
    // Without a ScaleComputer, manual limits are read from the region's scaling mode instead.
    if (scaleComputer_ == null) {
      if (getAxisRegion() != null && getAxisRegion().hasProperty("scalingmode/axismin")) {
        IProperty min = getAxisRegion().getProperty("scalingmode/axismin");
        isMinManual = min.getPropertyValue().equals(new VisuState("fixedvalue"));
      }
      if (getAxisRegion() != null && getAxisRegion().hasProperty("scalingmode/axismax")) {
        IProperty max = getAxisRegion().getProperty("scalingmode/axismax");
        isMaxManual = max.getPropertyValue().equals(new VisuState("fixedvalue"));
      }
    } else {
      isMinManual = !scaleComputer_.isAutoMinScaled();
      isMaxManual = !scaleComputer_.isAutoMaxScaled();
    }
    
    setWidth(0);
    double maxLabelWidth = 0;

    double[] ticks = getTicks(true);

    for (int i=0; i<ticks.length; i++) {
      getAxisLabel(ticks[i]).setNoBorders();
    }
    
    //  -------  Compute min and max label sizes
    double majorTickLen = getTickLength(true);
    double mtickMargin = getTickMargin();

    double titleWidth = isTitleVisibleAndNotEmpty() ? getTitleBox().getWidth() + majorTickLen : 0;
    
    // LEFT axes (constraint 8) extend ticks and margins in the negative direction.
    double tickLength = getConstraint() == 8 ? -majorTickLen : majorTickLen;
    double tickMargin = getConstraint() == 8 ? -mtickMargin : mtickMargin;
    
    int labelFontAngle = (int)getLabelFontAngle() % 90;
    int constrainedLabelAngle = getConstraint() == 8 ? labelFontAngle : -labelFontAngle;
    
    int alignment = (constrainedLabelAngle % 90 == 0) ? 18 : getVLabelAlignement();
    
    if (ticks.length > 0) {
      if (isZapAuto()) {
        maxLabelWidth = autoZappingModeV(isMinManual, isMaxManual, constrainedLabelAngle, alignment);
      } else {
        maxLabelWidth = manualZappingModeV(isMinManual, isMaxManual, constrainedLabelAngle, alignment);
      }
    }

      //  Set X and Y offsets to scale axis and labels

      double y = getY();
      if (getConstraint() == 8) { // LEFT
        double x = getX() + tickLength + tickMargin - axisOffset_;
        for (int i=0; i<ticks.length; i++) {
          LabelElement label = getAxisLabel(ticks[i]);

          // Blank labels are given the full column width and no height.
          if (label.isBlank()) {
            label.setSize(new Size(maxLabelWidth, 0));
          } else {
            label.setSize(new Size(label.getTextWidth(), label.getTextHeight()));
          }
          if (constrainedLabelAngle % 90 == 0) {
            double labelX = x - label.getTextWidth();
            double labelY = y - getExactCoor(ticks[i]) - label.getTextHeight() / 2;
            label.setX(labelX);
            label.setY(labelY);
          } else {
            label.setX(x);
            label.setY(y - getExactCoor(ticks[i]));
            Rectangle rightXBounds = label.getTargetPolygonBounds();
            if (rightXBounds != null) {
              label.setAlignment(getVOtherLabelAlignement());
              Rectangle rightYBounds = label.getTargetPolygonBounds();
              label.setAlignment(getVLabelAlignement());
              double dy = (rightXBounds.y_ - rightYBounds.y_);
              label.setY(y - getExactCoor(ticks[i]) - dy);
            }
          }
        }
      } else { // RIGHT
        for (int i=0; i<ticks.length; i++) {
          LabelElement label = getAxisLabel(ticks[i]);

        if (label.isBlank()) {
          label.setSize(new Size(maxLabelWidth, 0));
      } else {
          label.setSize(new Size(label.getTextWidth(), label.getTextHeight()));
        }

          if (constrainedLabelAngle % 90 == 0) {
            label.setX(getX() + tickLength + tickMargin);
            label.setY(y - getExactCoor(ticks[i]) - label.getTextHeight() / 2);
          } else {
            label.setX(getX() + tickLength + tickMargin);
            Rectangle rightXBounds = label.getTargetPolygonBounds();
            if (rightXBounds != null) {
              label.setAlignment(getVOtherLabelAlignement());
              Rectangle rightYBounds = label.getTargetPolygonBounds();
              label.setAlignment(getVLabelAlignement());
              double dy = (rightXBounds.y_ - rightYBounds.y_);
              label.setY(y - getExactCoor(ticks[i]) - dy);
            }
          }
        }
      }

    if (isTitleVisible()) {
      if (getConstraint() == 4) {
        setTitleXCoord(getX() + maxLabelWidth + 2 * majorTickLen + mtickMargin);
      } else {
        setTitleXCoord(getX() - maxLabelWidth - majorTickLen - mtickMargin - titleWidth - axisOffset_);
      }

      setTitleYCoord(getY() - getHeight());
      
      if (getTitleBox() != null) {
        double height = customTitleSize_ == 0 ? getHeight() : customTitleSize_;
        getTitleBox().setSize(new Size(titleWidth - majorTickLen, height));
      }
    }
    
    // A fixed width from the user replaces the computed one.
    setWidth(getFixedWidth() == 0 ? maxLabelWidth + titleWidth + majorTickLen + mtickMargin : getFixedWidth());
    
    if (getAxisRegion() != null) {
      double originX = getX() - axisOffset_;
      double originY = getY();
      double finalX = (getX() - axisOffset_) + (getConstraint() == 4? getWidth():-getWidth());
      double finalY = getY() - getHeight();
      getAxisRegion().addRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, new double[] {originX, originY, finalX, finalY}));
    }
    
  }
  
  
  public void setOvergraduating(int overGraduating) {
    autoScaler_.setOvergraduating(overGraduating);
  }


      /**
     * Sets the value to add to the symbol axis exponent for unit scaling.
       *
     * @param exponentValue value to add to the symbol axis exponent
       */
      public void setUnitScaleExponent(int exponentValue) {
      unitScaleExponent_ = exponentValue;
          unitScaleExp_ = Math.pow(10, -unitScaleExponent_);
      }


    /**
     * Gets the value to add to the symbol axis exponent for unit scaling.
     *
     * @return the value to add to the symbol axis exponent
     */
      public int getUnitScaleExponent() {
      return unitScaleExponent_;
      }
      

      @Override
      public void addMetaInformations(IDrawArea da) {
    double length = getLength() - getTopMargin() - getBottomMargin();
    if( length == 0 )
      return;
    
    boolean isSynch = getScaleType() == 6;
      ScalingAxisElement axis = isSynch ? syncAxisObj_ : this;
      double syncSlope = (this.getScaleType() == 6? syncAxisSlope_: 1.0);

    double minValue = axis.getOriginPoint();
    double scaleFactor = axis.getScaleFactor();
    // Pixels per unit of the scale, mirrored when reversed; the a and b below convert a coordinate
    // back into a value.
    double scale = length * (axis.isReversed() ? (1-scaleFactor):scaleFactor);
    boolean horiz = axisIsHorizontal();
    double axisOrigin = horiz ? axis.getX() : axis.getY();
    double bottomMargin = axis.getBottomMargin();

    double a;
    double b;
    
    if (horiz) {
      a = 1 / scale;
      b =  (-axisOrigin - bottomMargin) / scale;
    } else {
      a = -1 / scale;
      b =  (axisOrigin - bottomMargin) / scale;
    }
    String axisRegionId = getAxisRegion().getId();
    String axisName = (axisRegionId.substring(axisRegionId.lastIndexOf('/') + 1)).toUpperCase( Locale.ENGLISH );

      HashMap scalingInfosProperties = new HashMap();
      HashMap axisProperties = new HashMap();
      scalingInfosProperties.put(axisName, axisProperties);

      // On log axes the slope goes into c; on linear axes it multiplies a and b.
      if (axis.getAutoScalerScaleType() == 3) {
        axisProperties.put("mode", "logarithmic");
        axisProperties.put("a", Double.toString(a));
        axisProperties.put("b", Double.toString(b));
        axisProperties.put("c", Double.toString(syncSlope * minValue));
        } 
        else {
        axisProperties.put("mode", "linear");
        axisProperties.put("a", Double.toString(syncSlope * a));
        axisProperties.put("b", Double.toString(syncSlope * (b+minValue)));
        }
      da.addProperty("ScalingInfos", scalingInfosProperties);
      }
      


    @Override
    public void render(IDrawArea da) {
      if (this.isVisible()) {
        da.startGroup("LABELS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
          
          double[] ticks = getTicks(true);

          if( null != ticks ) {

      for(int i=0; i<ticks.length; i++) {

              LabelElement label = getAxisLabel(ticks[i]);
              label.render(da);
            }
          }
        da.endGroup();
        

    renderAxisTitle(da);

        //render base line
        da.startGroup("GRID", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
    
            this.renderAxisBaseLine(da, axisOffset_);
            if( null != ticks ) {
        this.renderTicks(da, axisOffset_);
            }

      paintScalingAxisBaseLine(da);
    
      da.endGroup();
      }
    }
    
    
    private void paintScalingAxisBaseLine(IDrawArea da) {
      if (labelAxisSize_ == null) {
        return;
      }

      BaseChartAdapter adapter = getBaseChartAdapter();
      if ((adapter instanceof ScatterChartAdapter) ||
        (adapter instanceof BoxPlotChartAdapter)
        ) {
        return;
        }
      // Draws a line at value zero only when zero lies inside the axis range.
      double y0 = getExactCoor(0);

      boolean horiz = (adapter instanceof AbstractXYChartAdapter) && ((AbstractXYChartAdapter)adapter).isHorizontal();
      
      if (getConstraint() == 4 || getConstraint() == 1) {
        if (y0 > 0 && y0 <= getExactCoor(getMaxValue()) && y0 >= getExactCoor(getMinValue())) {
          if (horiz) {
            y0 += getX();
            da.vLine(y0, getY(), getY() + labelAxisSize_.getHeight(), getColor());
          } else {
            y0 = getY() - y0;
            da.hLine(getX(), getX() - labelAxisSize_.getWidth(), y0, getColor());
          }
        }
      } else if (getConstraint() == 8 || getConstraint() == 2) {
        if (y0 > 0 && y0 <= getExactCoor(getMaxValue()) && y0 >= getExactCoor(getMinValue())) {
          if (horiz) {
            y0 += getX();
            da.vLine(y0, getY(), getY() - labelAxisSize_.getHeight(), getColor());
          } else {
            y0 = getY() - y0;
            da.hLine(getX(), getX() + labelAxisSize_.getWidth(), y0, getColor());
          }
        }
      }
    }


    /**
     * Set the data label mode labels.
     * @param formatString the data label mode.
     */
    public void setDataLabelMode(String formatString) {
      valueLabelMode_= formatString;
    }
    
    /**
     * Get the data label mode of this labels.
     * @return a string corresponding to the formatting of this ScalingAxisElement's labels.
     */
    public String getDataLabelMode() {
      return valueLabelMode_;
    }


    /**
     * Sets a custom size of the axis title box.
     * @param titleSize the custom size of the title box
     */
  protected void setCustomTitleSize(double titleSize) {
    customTitleSize_ = titleSize;
    }


    public void setLabelAxisSize(double width, double height) {
    labelAxisSize_ = new Size(width, height);
    }
    

    
    /**
     * Recompute the preferred width of the axis base line
     * when axis position is LEFT or RIGHT.
     * Title and labels are maximized.
   * @return preferred width, or negative infinity when no label is valid
     */
  public double getMaxPreferredWidth() {
    double titleWidth = getPreferredTitleSizeV(getHeight()).getWidth();
    double majorTickLen = getTickLength(true);
    double tickMargin = getTickMargin();

    // Flipped dimension taken for tick length (based on major tick length)
    if (titleWidth != 0) {
      titleWidth += majorTickLen; // Small margin added between ticks and the title
    }
    // Stays negative infinity when no tick gives a valid label, which is returned to the caller.
    double maxLabelWidth = Double.NEGATIVE_INFINITY;
    
    int labelFontAngle = (int)getLabelFontAngle() % 90;
    int constrainedLabelAngle = getConstraint() == 8?labelFontAngle: -labelFontAngle;
    FormattedText ft = null;
    String fomattedText = null;

      NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter) this.getExternalFormatter();
      // Get the percent formatter if necessary
      if (isPercent()) {
      setOvergraduating(-1);

      if (valueFormatter == null) {
        LOG.debug("A hardcoded SimpleFormatFactory is used here. Is it really mandatory?");
          IFormatFactory fallbackFf = new SimpleFormatFactory();
          valueFormatter = new NumericFormatterAdapter(fallbackFf,
              fallbackFf.getDefaultSettings(getBaseChartAdapter().getGraphicInstance().getChartLocale()),
              new SimpleNumericFormatPattern(DEFAULT_PERCENT_PATTERN));
        }
      }

    for(int i=0; i<this.autoScaler_.getTicks().length; i++) {
      double tick = this.autoScaler_.getTicks()[i];
    if (isValueValidForLabel(tick)) {
      if(valueFormatter == null) {
        fomattedText = this.formatLabel(tick);
      } 
      else {
        if(this.isPercent()) {
          // An external formatter is given fractions on percent axes; for example 50 becomes 0.5.
          tick /= 100.0;
        }
        fomattedText = valueFormatter.format(tick);
      }
      ft = TextUtilities.getFormattedTextEx(fomattedText, null, getLabelFont(), constrainedLabelAngle, Size.ZERO_SIZE, textMode_, textOrientation_, TextUtilities.HighlightMode.NONE, getChart().getGraphicInstance());
          if (ft != null) {
        ft.setHMargin(2);
            maxLabelWidth=Math.max(ft.getTextWidth(), maxLabelWidth);
          }
        }
    }
    if (maxLabelWidth != Double.NEGATIVE_INFINITY) {
        return (maxLabelWidth + majorTickLen + tickMargin + titleWidth);
    }

    return Double.NEGATIVE_INFINITY;
  }

  /**
   * Recompute the preferred height of the axis base line
   * when axis position is TOP or BOTTOM.
   * Title and labels are maximized.
   * @return preferred Height, or negative infinity when no label is valid
     */
  public double getMaxPreferredHeight() {
    double titleHeight = getPreferredTitleSizeH(getWidth()).getHeight();
    double majorTickLen = getTickLength(true);
    double tickMargin = getTickMargin();

    // Flipped dimension taken for tick length (based on major tick length)
    if (titleHeight != 0) {
      titleHeight += majorTickLen; // Small margin added between ticks and the title
    }

    double maxLabelHeight = Double.NEGATIVE_INFINITY;
    int labelFontAngle = (int) getLabelFontAngle();

    int contrainedLabelAngle = getConstraint() == 2 ? labelFontAngle : -labelFontAngle;
    FormattedText ft = null;
    String fomattedText = null;

    NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter) this.getExternalFormatter();
    // Get the percent formatter if necessary
    if (isPercent()) {
      setOvergraduating(-1);

      if (valueFormatter == null) {
        LOG.debug("A hardcoded SimpleFormatFactory is used here. Is it really mandatory?");
        IFormatFactory fallbackFf = new SimpleFormatFactory();
        valueFormatter = new NumericFormatterAdapter(fallbackFf,
            fallbackFf.getDefaultSettings(getBaseChartAdapter().getGraphicInstance().getChartLocale()),
            new SimpleNumericFormatPattern(DEFAULT_PERCENT_PATTERN));
      }
    }
    for (int i = 0; i < this.autoScaler_.getTicks().length; i++) {
      double tick = this.autoScaler_.getTicks()[i];
      if (isValueValidForLabel(tick)) {
        if (valueFormatter == null) {
          fomattedText = this.formatLabel(tick);
        } else {
          if (this.isPercent()) {
            tick /= 100.0;
          }
          fomattedText = valueFormatter.format(tick);
        }
        ft = TextUtilities.getFormattedTextEx(fomattedText, null, getLabelFont(), contrainedLabelAngle, Size.ZERO_SIZE, textMode_, textOrientation_, TextUtilities.HighlightMode.NONE, getChart().getGraphicInstance());
        if (ft != null) {
          maxLabelHeight = Math.max(ft.getTextHeight(), maxLabelHeight);
        }
      }
    }
    if (maxLabelHeight != Double.NEGATIVE_INFINITY) {
      double labelsHeight = doStaggeredLabels_ ? 2*maxLabelHeight : maxLabelHeight;
      return (labelsHeight + majorTickLen + titleHeight + tickMargin);
    }
    return Double.NEGATIVE_INFINITY;
  }

    
  public boolean isScaleRangeValid() {
    if (getScaleType() == 0 || getScaleType() == 1) {
      // Only automatic types are checked; a given limit replaces the data limit.
      double max = givenUpperLimit_ != MeasureValues.AUTO_SCALE ? givenUpperLimit_ : max_;
      double min = givenLowerLimit_ != MeasureValues.AUTO_SCALE ? givenLowerLimit_ : min_;

      if ((min > max) || (min == MeasureValues.AUTO_SCALE) || (max == MeasureValues.AUTO_SCALE)) {
        return false;
      }
    }
    
    return true;
  }

  public FeedMeasuresHandler[] getFeedMeasureHandlers() {
    return measureHandlers_;
}
    
}

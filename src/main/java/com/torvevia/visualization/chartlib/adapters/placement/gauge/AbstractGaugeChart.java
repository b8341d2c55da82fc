package com.torvevia.visualization.chartlib.adapters.placement.gauge;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.GaugeDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.GaugeChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement;
import com.torvevia.visualization.chartlib.exceptions.ChartLibGraphicEngineProviderException;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Resources;

public abstract class AbstractGaugeChart extends ChartlibChartElement
{

    /**
     * Default margin between the plotarea and the gauge area.
     */
    public static final int PLOTAREA_MARGIN = 8;

    /**
     * Internal utility for a "min - max" range.
     */
    class SettingsMinMax
    {
        boolean _isMinManual;

        boolean _isMaxManual;

        double _fixedMinimum;

        double _fixedMaximum;

        /**
         * Rounding has been activated for Min and/or Max value of linear scale
         */
        boolean minMaxRounding;
    }

    static final int MINIMAL_CHART_SIZE_FOR_LABELS = 80;

    /**
     * >= 1, increase to make gauge dial bigger, leaving what can fit in the chart area
     */
    protected double zoomFactor;

    protected boolean showPlotAreaTitle;

    /**
     * Title box description
     */
    protected TextBox titleBox;

    protected DataContext titleContext;

    protected double titleBoxX_;

    protected double titleBoxY_;

    protected BaseChartAdapter.ShowDataBasicSettings dataLabelBasicSettings;

    /**
     * Vertical positionning.
     */
    protected int dataLabelPositionning;

    protected TextBoxElement dataLabelTextBoxElement;

    /**
     * Is target data label activated ?
     */
    protected boolean bShowTagetDataLabel;

    protected BaseChartAdapter.ShowDataBasicSettings targetDataLabelSettings;

    /**
     * Vertical positionning.
     */
    protected int targetDataLabelPositionning;

    protected TextBoxElement targetDataLabelTextBoxElement;

    protected GraphicInstance graphicInstance;

    protected GaugeArea gaugeArea;

    protected double plotAreaWidth;

    protected double plotAreaHeight;

    /**
     * Gauge measure
     */
    protected double actualValue;

    protected DataContext dataContext;

    protected DataContext minDataContext;

    protected DataContext maxDataContext;

    /**
     * Maximum of the gauge scale
     */
    protected double maxValue;

    /**
     * Minimum of the gauge scale
     */
    protected double minValue;

    /**
     * Target value, or null when no target is fed.
     */
    protected Double targetValue;

    /**
     * Min and max values (fixed or following the measure value) for the Gauge Scaling
     */
    protected SettingsMinMax settingsMinMax;

    /**
     * Ressources for warning messages
     */
    protected Resources[] resources;

    /**
     * Whether a warning has been sent
     */
    protected boolean hasWarning;

    /**
     * Are we juste aout to render a micro gauge ?
     * 
     */
    protected boolean isMicroChart;

    /**
     * @param chart the baseChartAdapter to set
     * @param gi
     */
    public AbstractGaugeChart(BaseChartAdapter chart, GraphicInstance gi)
    {
        super(chart);
        // The gauge area starts fresh for each chart; layout fills in its position and size.
        this.gaugeArea = new GaugeArea();
        this.graphicInstance = gi;
        this.isMicroChart = false;
        this.hasWarning = false;
        // A zoom factor of 1.0 keeps the dial at its natural size; values above 1 enlarge it.
        this.zoomFactor = 1.0;
    }

    public void initSettings()
    {
    }

    /**
     * Retrieve show data label settings
     */
    protected void initShowDataLabelSettings()
    {
        // A missing showdata property counts as off.
        boolean showData = getBaseChartAdapter().getRootPropertyValue("DataLabels/showdata") != null
                && ((VisuBool) getBaseChartAdapter().getRootPropertyValue("DataLabels/showdata")).booleanValue();

        getBaseChartAdapter().setShowData(showData);

        dataLabelPositionning = 1;

        if (showData)
        {
            dataLabelBasicSettings = BaseChartAdapter.initShowDataBasicSettings(getBaseChartAdapter().getRootSettings());
            // The positioning property is assumed present whenever showdata is on; unlike the
            // target label, no null check is made.
            String dataPositioning = ((VisuState) getBaseChartAdapter().getRootPropertyValue("DataLabels/showdata/positioning")).getId();

            // Positioning is 0 for "outside" and 1 for any other value; 1 is also the default when
            // data labels are off.
            dataLabelPositionning = "outside".equals(dataPositioning) ? 0
                    : 1;
        }
    }

    /**
     * Retrieve target data settings
     */
    protected void initShowTargetDataLabelSettings()
    {
        bShowTagetDataLabel = getBaseChartAdapter().getRootPropertyValue("TargetDataLabels/showtargetdata") != null
                && ((VisuBool) getBaseChartAdapter().getRootPropertyValue("TargetDataLabels/showtargetdata")).booleanValue();

        // Target labels default to 0 ("outside"), unlike value labels which default to 1.
        targetDataLabelPositionning = 0;

        if (bShowTagetDataLabel)
        {
            targetDataLabelSettings = GaugeChartAdapter.initShowTargetDataBasicSettings(getBaseChartAdapter().getRootSettings());
            VisuState visuPositionningState = (VisuState) getBaseChartAdapter().getRootPropertyValue(
                    "TargetDataLabels/showtargetdata/positioning");

            // A missing positioning property keeps the "outside" default.
            if (visuPositionningState != null)
            {
                String dataPositioning = visuPositionningState.getId();

                targetDataLabelPositionning = "outside".equals(dataPositioning) ? 0
                        : 1;
            }
        }
    }

    @Override
    public Size getPreferredSize()
    {
        // No preferred size is given; the gauge fills the body layout it receives.
        return null;
    }

    public IRegion getRegion()
    {
        return getBaseChartAdapter().getRootSettings();

    }

    public double getPloteAreaMargin()
    {
        if (isMicroChart)
        {
            // In micro mode the margin is the 2 pixel floor, since the computed margin is 0.
            int newPlotareaMargin = 0;
            // Minimal plotArea margin is 2 pixels
            return Math.max(newPlotareaMargin, 2);
        }
        else
        {
            return PLOTAREA_MARGIN;
        }
    }

    /**
     * Get base chart adapter
     * 
     * @return baseChartAdaptater
     */
    @Override
    public BaseChartAdapter getBaseChartAdapter()
    {
        // The chart given to the constructor is always a BaseChartAdapter, so this cast holds.
        return (BaseChartAdapter) getChart();
    }

    /**
     * Uses Y Axis settings to figure out minimum and maximum values.
     */
    protected SettingsMinMax initSettingsMinMax()
    {
        IRegion rootRegion = getBaseChartAdapter().getRootSettings();
        IRegion yAxisRegion = rootRegion.getRegion("root/yaxis");

        // A fresh settings object is built on every call, discarding earlier values.
        this.settingsMinMax = new SettingsMinMax();

        // Without a y-axis region both bounds stay automatic, with fixed values 0.
        if (yAxisRegion != null && yAxisRegion.hasProperty("scalingmode/axismin"))
        {
            IProperty min = yAxisRegion.getProperty("scalingmode/axismin");
            // Any scaling mode other than "fixedvalue" leaves the minimum to follow the fed data.
            this.settingsMinMax._isMinManual = min.getPropertyValue().equals(new VisuState("fixedvalue"));
            if (this.settingsMinMax._isMinManual)
            {
                // The fixed value is read only in manual mode, so its property is assumed present
                // whenever the mode is "fixedvalue".
                this.settingsMinMax._fixedMinimum = ((VisuDouble) yAxisRegion.getPropertyValue("scalingmode/axismin/value"))
                        .doubleValue();
            }
        }

        if (yAxisRegion != null && yAxisRegion.hasProperty("scalingmode/axismax"))
        {
            IProperty max = yAxisRegion.getProperty("scalingmode/axismax");
            this.settingsMinMax._isMaxManual = max.getPropertyValue().equals(new VisuState("fixedvalue"));
            if (this.settingsMinMax._isMaxManual)
            {
                this.settingsMinMax._fixedMaximum = ((VisuDouble) yAxisRegion.getPropertyValue("scalingmode/axismax/value"))
                        .doubleValue();
            }
        }

        // Need to set the corresponding boolean to know if rounding has been activated for Min or Max value
        this.settingsMinMax.minMaxRounding = false;

        if (yAxisRegion != null && yAxisRegion.hasProperty("scalingmode/round_minmax"))
        {
            // Rounding stays off unless the y axis carries the round_minmax property.
            this.settingsMinMax.minMaxRounding =
                    ((VisuBool) yAxisRegion.getProperty("scalingmode/round_minmax").getPropertyValue()).booleanValue();
        }

        return this.settingsMinMax;
    }

    /**
     * Retrieves the measure value of the Gauge and its data context
     */
    protected void setGaugeActualValue()
    {
        GaugeChartAdapter gaugeChartAdaptater = (GaugeChartAdapter) getBaseChartAdapter();
        GaugeDataHandlerContainer gaugeDataHandlerContainer = (GaugeDataHandlerContainer) gaugeChartAdaptater.getDataHandlerContainer();

        FeedMeasuresHandler feedMeasuresHandler = gaugeDataHandlerContainer.getFeedMeasuresHandler();

        // Only the first series is read; the gauge shows a single measure.
        double[] data = feedMeasuresHandler.getData(0);

        // The data context is advanced even when no measure data is available, so it stays in step
        // with the filters.
        this.dataContext = gaugeDataHandlerContainer.nextDataFilters(false);

        if (data != null)
        {
            // With no data, actualValue keeps its previous value.
            this.actualValue = data[0];

            // Only one value is expected; warn when more are fed
            if (data.length > 1)
            {
                sendWarningEvent("VPC_MSG_EXCEEDED_MEASURE_VALUES", null, null);
            }

        }

    }

    /**
     * Retrives the measure value of the GaugeMax Sets the gauge max value and max data context
     */
    protected void setGaugeMaxValue()
    {
        // A manual maximum always wins over a fed measure; with no max feed and no manual value,
        // maxValue keeps whatever it held before.
        if (this.settingsMinMax._isMaxManual)
        {
            this.maxValue = this.settingsMinMax._fixedMaximum;
        }
        else
        {
            GaugeChartAdapter gaugeChartAdapter = (GaugeChartAdapter) getBaseChartAdapter();
            GaugeDataHandlerContainer gaugeDataHandlerContainer = (GaugeDataHandlerContainer) gaugeChartAdapter.getDataHandlerContainer();
            FeedMeasuresHandler maxHandler = gaugeDataHandlerContainer.getFeedMeasuresMaxHandler();

            if (maxHandler != null)
            {

                double[] d = maxHandler.getData(0);

                this.maxDataContext = gaugeDataHandlerContainer.nextMaxDataFilters(false);

                // Only the first fed maximum is used; an empty array from the handler would throw
                // here.
                this.maxValue = d[0];
            }

        }

    }

    /**
     * Sets the gauge min value and min data context
     */
    protected void setGaugeMinValue()
    {
        // A manual minimum always wins; with neither a manual value nor a min feed, the scale
        // starts at 0.
        if (this.settingsMinMax._isMinManual)
        {
            this.minValue = this.settingsMinMax._fixedMinimum;
        }
        else
        {
            GaugeChartAdapter gaugeChartAdaptater = (GaugeChartAdapter) getBaseChartAdapter();
            GaugeDataHandlerContainer gaugeDataHandlerContainer = (GaugeDataHandlerContainer) gaugeChartAdaptater.getDataHandlerContainer();
            FeedMeasuresHandler minHandler = gaugeDataHandlerContainer.getFeedMeasuresMinHandler();

            if (minHandler != null)
            {
                this.minDataContext = gaugeDataHandlerContainer.nextMinDataFilters(false);

                double[] d = minHandler.getData(0);

                this.minValue = d[0];
            }
            else
            {
                this.minValue = 0;
            }
        }
    }

    /**
     * Sets the gauge target value with the targetHandler value
     * 
     */
    protected void setGaugeTargetValue()
    {
        GaugeChartAdapter gaugeChartAdapter = (GaugeChartAdapter) getBaseChartAdapter();
        GaugeDataHandlerContainer gaugeDataHandlerContainer = (GaugeDataHandlerContainer) gaugeChartAdapter.getDataHandlerContainer();
        FeedMeasuresHandler targetHandler = gaugeDataHandlerContainer.getFeedMeasuresTargetHandler();

        if (targetHandler != null)
        {

            double[] d = targetHandler.getData(0);

            // Only the first target value is kept; targetValue stays null when no target is fed so
            // callers can tell "no target" from a target of 0.
            this.targetValue = d[0];

        }
        else
        {
            this.targetValue = null;
        }
    }

    /**
     * Check that maximum value is greater than minimum value
     */
    protected void checkMinMaxValuesConsistent()
    {
        // An equal or inverted range would give a zero or negative scale span, so rendering is
        // refused here rather than dividing by it later.
        if (this.maxValue <= this.minValue)
        {
            throw new ChartLibGraphicEngineProviderException("Minimum value and maximum value are equal");
        }

    }

    /**
     * Computes layout for gauge chart area.
     * <ul>
     * <li>Calculates the center point of gauge dial and its radius.
     * </ul>
     * 
     * @param graphicMap
     * 
     */
    @Override
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        double offsetx = getBaseChartAdapter().getBodyLayout().getX();
        double offsetY = getBaseChartAdapter().getBodyLayout().getY();
        // Get margin (default is 1)

        double margin = getBaseChartAdapter().getMargin();
        // A margin of -1 means no margin was set, so 1 is used; the plot area is then the body
        // size minus the margin on each side, e.g. a 200x120 body gives 198x118.
        margin = margin == -1 ? 1 : margin;

        this.plotAreaWidth = getBaseChartAdapter().getBodyLayout().getWidth() - 2 * margin;
        this.plotAreaHeight = getBaseChartAdapter().getBodyLayout().getHeight() - 2 * margin;

        if (GaugeArea.LayoutType.HALFCIRCLE.equals(this.gaugeArea.getType()))
        {
            this.gaugeArea.setCx(offsetx + this.plotAreaWidth / 2);
            // The half-circle dial pivots three quarters of the way down the plot area, leaving
            // the upper three quarters for the arc and the lower quarter for labels below the
            // center.
            this.gaugeArea.setCy(offsetY + this.plotAreaHeight / 4 * 3);

            // Radius is limited by both the width and the height
            this.gaugeArea.setRadius(Math.min(this.plotAreaWidth / 2, this.plotAreaHeight / 4 * 3));
        }
        else if (GaugeArea.LayoutType.HBAR.equals(this.gaugeArea.getType()))
        {
            // For a horizontal bar, Cx and Cy hold the top-left corner of the bar rather than a
            // center.
            this.gaugeArea.setCx(offsetx + margin);
            this.gaugeArea.setCy(offsetY + margin);
            this.gaugeArea.setWidth(this.plotAreaWidth);
            this.gaugeArea.setHeight(this.plotAreaHeight);
        }

        // Micro mode depends on the plot area computed just above, so it is only valid after
        // layout; below 80 pixels in either direction labels no longer fit, and getPloteAreaMargin
        // then returns 2 instead of PLOTAREA_MARGIN.
        this.isMicroChart = (this.plotAreaWidth < AbstractGaugeChart.MINIMAL_CHART_SIZE_FOR_LABELS || this.plotAreaHeight < AbstractGaugeChart.MINIMAL_CHART_SIZE_FOR_LABELS);

    }

    /**
     * Send WarningEvent
     */
    protected void sendWarningEvent(String msgId, IRegion region, DataContext dataContext)
    {
        // The flag is set before dispatch so hasWarningIcon reports the warning even if dispatch
        // fails.
        this.hasWarning = true;

        // Get the GraphicInstance of the chart itself
        GraphicInstance gi = getChart().getGraphicInstance();

        // Resources are fetched once on the first warning and reused for later ones.
        if (this.resources == null)
        {
            this.resources = getChart().getResourcesList();
        }

        final String msg = Resources.getResourceMsg(msgId, this.resources);
        // The message is looked up by id in the cached resources and sent with severity level 2.
        final WarningEvent warningEvent = new WarningEvent(gi, 2, msg, null, msgId);
        warningEvent.setRegion(region);
        warningEvent.setDataContext(dataContext);
        gi.getWarningManager().dispatchEvent(warningEvent);
    }

    /**
     * Should we display warning icon ?
     * 
     */
    protected boolean hasWarningIcon()
    {
        VisuBool visuWarning = (VisuBool) getBaseChartAdapter().getRootPropertyValue("General/show_warning");
        boolean showWarning = visuWarning == null ? false : visuWarning.booleanValue();
        // The icon appears only when the show_warning setting is on and a warning was actually
        // sent; a missing setting counts as off.
        return (showWarning & this.hasWarning);
    }
}

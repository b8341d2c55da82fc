package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.Filter2D;
import com.torvevia.visualization.chartlib.LabelsTree;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.PlotArea;
import com.torvevia.visualization.chartlib.adapters.placement.xy.SimpleXYBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYChart;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base adapter for charts made of X and Y axes and a plot area
 * 
 */
public abstract class AbstractXYChartAdapter extends BaseChartAdapterWithBubbleLegend
{
    /** Axis index constant */

    public final static int X_AXIS = 0;

    public final static int Y_AXIS = 1;

    public final static int Y_AXIS2 = 2;

    protected final static int POSITIVE = 0;

    protected final static int NEGATIVE = 1;

    public static final String HORIZONTAL_ORIENTATION =
        "General/horizontalOrientation";

    private IRegion plotAreaSettings_;

    private IRegion groupParentRegion_;

    private int groupCount_;

    private ArrayList<LegendItem> legendItems_ = new ArrayList<LegendItem>();

    private HashMap<Integer, LegendGroup> legendGroups_ =
        new HashMap<Integer, LegendGroup>();

    private XYChart chart_;

    private boolean isHorizontal_;

    private final int chartIndex_;

    private RegionCoordinates titleFeedingZoneRegionCoordinates_;

    private RegionCoordinates plotAreaFeedingZoneRegionCoordinates_;

    private RegionDef groupRegionDef_;

    private String multiChartTitleText_;

    private DataContext multiChartTitleDC_;

    /**
     * Constructor
     * 
     * @param gi
     *            graphic instance
     * @param createChart
     *            true to create a chart
     * @param bOverview
     *            true for an overview chart
     */
    public AbstractXYChartAdapter(GraphicInstance gi, boolean createChart,
        boolean bOverview)
    {
        // A chart index of -1 is used when the chart is not part of a multi chart.
        this(gi, createChart, bOverview, -1);
    }

    public AbstractXYChartAdapter(GraphicInstance gi, boolean createChart,
        boolean bOverview, int chartIndex)
    {
        this(gi, createChart, bOverview, chartIndex, chartIndex);
    }

    public AbstractXYChartAdapter(GraphicInstance gi, boolean createChart,
        boolean bOverview, int chartIndex, int unfilteredChartIndex)
    {
        // The unfiltered chart index goes to the base class; chartIndex is kept locally for title
        // regions.
        this(null, gi, createChart, bOverview, chartIndex, unfilteredChartIndex);
    }

    public AbstractXYChartAdapter(IRegion groupParentRegion,
        GraphicInstance gi, boolean createChart, boolean bOverview,
        int chartIndex, int unfilteredChartIndex)
    {
        super(gi, createChart, bOverview, unfilteredChartIndex);
        plotAreaSettings_ = gi.getGraphic().getRegion("root/plotarea");
        // Without an explicit parent, groups are created under the plot area region.
        if (groupParentRegion != null)
            groupParentRegion_ = groupParentRegion;
        else
            groupParentRegion_ = plotAreaSettings_;
        chartIndex_ = chartIndex;
    }

    public IRegion getPlotAreaRegion()
    {
        return plotAreaSettings_;
    }

    /**
     * Add a new group to the chart.
     * 
     * @return the new group region
     */
    public IRegion addGroup()
    {
        // The group region definition is looked up once and cached for later groups.
        if (null == groupRegionDef_)
        {
            groupRegionDef_ =
                getRootSettings().getRegionDef().getRegion(
                    "root/plotarea/group");
        }
        // Each call hands out the next index, so group regions are numbered 0, 1, 2 in creation
        // order and indexes are never reused.
        return groupParentRegion_.dynamicRegion(groupRegionDef_, groupCount_++);
    }

    /**
     * Init chart
     */
    public void initChart()
    {
        // / create the chart /////////////////
        XYChart xyChart = new XYChart(this);
        setBaseChart(xyChart);
        initAxes();
    }

    protected abstract void initAxes();

    /**
     * Return the chart
     * 
     * @return the chart
     */
    public XYChart getBaseChart()
    {
        return chart_;
    }

    /**
     * Set the chart
     * 
     * @param chart
     */
    protected void setBaseChart(XYChart chart)
    {
        chart_ = chart;
    }

    /**
     * Pre Render the chart
     */
    protected void prepareChart()
    {
        setBackgroundRenderMode();
        setShadowRenderMode();
        // Axes are swapped only after background and shadow modes are set; isHorizontal reflects
        // the last call to setHorizontal.
        if (isHorizontal())
        {
            getBaseChart().swapXY();
        }
    }

    protected ArrayList<LegendItem> getLegendItems()
    {
        return legendItems_;
    }

    protected void setLegendItems(ArrayList<LegendItem> legendItems)
    {
        legendItems_ = legendItems;
    }

    protected HashMap<Integer, LegendGroup> getLegendGroups()
    {
        return legendGroups_;
    }

    protected void setLegendGroups(HashMap<Integer, LegendGroup> legendGroups)
    {
        legendGroups_ = legendGroups;
    }

    protected void setAxisSettings(AxisElement axis, IRegion axisRegion,
        String labelRegion)
    {
        axis.settingsSetUp(axisRegion, labelRegion);
    }

    protected void setYAxisSettings(int axisId, IRegion axisSettings)
    {
        ScalingAxisElement yAxis = (ScalingAxisElement)getAxis(axisId);
        yAxis.settingsSetUp(axisSettings, null);
    }

    /**
     * Number of axes currently set in the chart
     * 
     * @return number of axes
     */
    public int getAxesSize()
    {
        return getBaseChart().getNoOfAxes();
    }

    /**
     * Add an axis to the chart The axis is added with default dataName which is
     * an empty String
     * 
     * @param axis
     * @param alignment
     */
    public AxisElement addAxis(AxisElement axis, int alignment)
    {
        return addAxis(axis, alignment, "");
    }

    /**
     * Add an axis to the chart with a specific dataName
     * 
     * @param axis
     * @param alignment
     * @param dataName
     */
    public AxisElement addAxis(AxisElement axis, int alignment, String dataName)
    {
        axis.setConstraint(alignment);
        axis.setTitleText(dataName);
        getBaseChart().addAxis(axis);
        return axis;
    }

    /**
     * Add title to the axis with specific settings and data
     * 
     * @param axis
     * @param axisTitleRegion
     * @param dc
     */
    public void addAxisTitle(AxisElement axis, IRegion axisTitleRegion,
        DataContext dc)
    {

        axis.titleSetUp(axisTitleRegion, dc);
        axis.setTitleVisible(true);
    }

    public IRegion getAxisTitleSettings(AxisElement axis)
    {
        return axis.getTitleRegion();
    }

    protected String getAxisTitle(AxisElement axis)
    {
        IRegion axisTitleSettings = getAxisTitleSettings(axis);
        if (axisTitleSettings == null)
            return null;

        String titleLabel =
            axisTitleSettings.getPropertyValue("label").toString();
        String defaultSettingsLabel =
            axisTitleSettings.getRegionDef().getProperty("label")
                .getDefaultValue().toString();

        // When the label still holds its default value, the axis title text set through addAxis is
        // shown instead.
        if (titleLabel.equals(defaultSettingsLabel))
            titleLabel = axis.getTitleText();

        return titleLabel;
    }

    public TextBoxElement getAxisTitleBox(AxisElement axis)
    {
        IRegion axisTitleSettings = getAxisTitleSettings(axis);
        if (axisTitleSettings == null)
            return null;

        String titleLabel = getAxisTitle(axis);
        if (titleLabel == null)
            return null;

        VisuFont vf = (VisuFont)axisTitleSettings.getPropertyValue("font");
        return new TextBoxElement(this, titleLabel, vf, 1, 0);
    }

    public TextBoxElement getAxisTextBox(AxisElement axis)
    {
        return new TextBoxElement(this, "", axis.getLabelFont(),
            18, (int)axis.getLabelFontAngle());
    }

    public VisuColor updateAxisTitleBgColor(ChartElement elt, AxisElement axis)
    {
        IRegion axisTitleSettings = getAxisTitleSettings(axis);
        VisuColor vc =
            (VisuColor)axisTitleSettings.getPropertyValue("background-color");
        return vc;
    }

    public void setAxisOffset(AxisElement axis, int offset)
    {
        axis.setOffset(offset);
    }

    public AxisElement getAxis(int axisId)
    {
        // Returns null for an index past the last axis rather than failing.
        return axisId >= getBaseChart().getNoOfAxes() ? null : getBaseChart()
            .getAxis(axisId);
    }

    public AxisElement xAxis()
    {
        return getAxis(X_AXIS);
    }

    public ScalingAxisElement yAxis()
    {
        return (ScalingAxisElement)getAxis(Y_AXIS);
    }

    public int getAxisAlignment(AxisElement axis)
    {
        return axis.getConstraint();
    }

    public void drawTextBox(TextBoxElement textBox, double x, double y,
        int bordersToDraw)
    {
        textBox.setX(x);
        textBox.setY(y);
        textBox.setAlignment(18);
    }

    public void setPlotArea(double x, double y, double width, double height)
    {
        // / Build the Plot area //////////////
        PlotArea pa =
            getBaseChart().setPlotArea(new Rectangle(x, y, width, height),
                getBackgroundPAClr(), getAltBackgroundPAClr(),
                getEdgePAClr(),
                /** Remove grids in overview * */
                isOverview() ? VisuColor.TRANSPARENT : getHorLinePAClr(),
                getVerLinePAClr(), getDepLinePAClr(), isDashLine());

        IRegion rpa = getRootSettings().getRegion("root/plotarea");
        // Stored as left, top, right, bottom, so x=5, y=10, width=100, height=50 gives 5, 10, 105,
        // 60.
        plotAreaFeedingZoneRegionCoordinates_ =
            new RegionCoordinates(RegionShape.RECTANGLE, new double[]
            {
                x, y, x + width, y + height
            });

        // In a multi chart several charts share the plot area region, so each adds its own zone; a
        // single chart replaces the coordinates instead.
        if (isBaseChartMulti())
        {
            rpa.addRegionCoordinates(plotAreaFeedingZoneRegionCoordinates_);
            // to manage case of dimension layout,
            // the axis title may be first element added
            // and its extra allocation can also be
            // safely added to plotarea region coords.
            TextBox titleBox = xAxis().getTitleBox();
            // The x axis title zone is added only in the multi chart case and only when a title
            // box exists.
            if (titleBox != null)
            {
                double titleX = xAxis().getTitleXCoord();
                double titleY = xAxis().getTitleYCoord();
                // Coordinates are left, top, right, bottom; for example a title at (10, 200) sized
                // 80 by 15 gives 10, 200, 90, 215.
                titleFeedingZoneRegionCoordinates_ =
                    new RegionCoordinates(RegionShape.RECTANGLE, new double[]
                    {
                        titleX, titleY, titleX + titleBox.getWidth(),
                        titleY + titleBox.getHeight()
                    });
                rpa.addRegionCoordinates(titleFeedingZoneRegionCoordinates_);
            }
        }
        else
        {
            rpa.setRegionCoordinates(plotAreaFeedingZoneRegionCoordinates_);
        }

        // / Prepare and set the filters applied to all faces /////////
        String filter =
            ((VisuState)getRootSettings().getPropertyValue(
                "graphiceffects/2dfilter")).getId();
        // The 2D filter is built and applied only when a filter other than "nofilter" is chosen.
        if (!filter.equals("nofilter"))
        {
            int dx =
                ((VisuInteger)getRootSettings().getPropertyValue(
                    "graphiceffects/2dfilter/shadowdx")).intValue();
            int dy =
                ((VisuInteger)getRootSettings().getPropertyValue(
                    "graphiceffects/2dfilter/shadowdy")).intValue();
            double power =
                ((VisuDouble)getRootSettings().getPropertyValue(
                    "graphiceffects/2dfilter/lightpower")).doubleValue();
            int pass =
                ((VisuInteger)getRootSettings().getPropertyValue(
                    "graphiceffects/2dfilter/pass")).intValue();
            int wsize =
                ((VisuInteger)getRootSettings().getPropertyValue(
                    "graphiceffects/2dfilter/winsize")).intValue();
            VisuColor vc =
                (VisuColor)getRootSettings().getPropertyValue(
                    "graphiceffects/2dfilter/shadowcolor");

            pa.setFilter(new Filter2D(
                filter, dx, dy, power, pass, wsize, getColor(vc)));
        }
    }

    // To avoid adds in subclass
    int getColor(VisuColor vc)
    {
        return DrawUtilities.getColor(vc, null, 0, 0, 0, 0);
    }

    VisuColor getVerLinePAClr()
    {
        return (VisuColor)plotAreaSettings_
            .getPropertyValue("bgrendermode/vgridcolor");
    }

    VisuColor getDepLinePAClr()
    {
        VisuColor vc = null;
        // The depth grid color is optional, so null is returned when the region does not define
        // it.
        if (plotAreaSettings_.hasProperty("bgrendermode/dgridcolor"))
            vc =
                (VisuColor)plotAreaSettings_
                    .getPropertyValue("bgrendermode/dgridcolor");
        return vc;
    }

    VisuColor getAltBackgroundPAClr()
    {
        return null;
    }

    VisuColor getHorLinePAClr()
    {
        return (VisuColor)plotAreaSettings_
            .getPropertyValue("bgrendermode/hgridcolor");
    }

    boolean isDashLine()
    {
        VisuObject dashLines = plotAreaSettings_.getPropertyValue("bgrendermode/dashlines");
      // A missing dashlines property counts as false.
      return (dashLines != null && ((VisuBool) dashLines).booleanValue());
    }

    VisuColor getBackgroundPAClr()
    {
        return (VisuColor)plotAreaSettings_
            .getPropertyValue("bgrendermode/background-color");
    }

    VisuColor getEdgePAClr()
    {
        return VisuColor.TRANSPARENT;
    }

    /**
     * Set the background render mode.
     */
    public void setBackgroundRenderMode()
    {
        String bgRenderMode =
            ((VisuState)plotAreaSettings_.getPropertyValue("bgrendermode"))
                .getId();
        // Background colors and adjustments are read and applied only in "3Pix" mode; other modes
        // leave the chart background style untouched.
        boolean renderMode = bgRenderMode.equals("3Pix");
        if (renderMode)
        {
            VisuColor color1 =
                (VisuColor)plotAreaSettings_
                    .getPropertyValue("bgrendermode/color1");
            VisuColor color2 =
                (VisuColor)plotAreaSettings_
                    .getPropertyValue("bgrendermode/color2");
            double adjustC1 =
                ((VisuDouble)plotAreaSettings_
                    .getPropertyValue("bgrendermode/adjustc1")).doubleValue();
            double adjustC2 =
                ((VisuDouble)plotAreaSettings_
                    .getPropertyValue("bgrendermode/adjustc2")).doubleValue();
            getBaseChart().setBackgroundStyle(renderMode, color1, color2,
                adjustC1, adjustC2);
        }
    }

    public void setHorizontal()
    {
        VisuBool vb =
            (VisuBool)getRootSettings().getPropertyValue(
                HORIZONTAL_ORIENTATION);
        isHorizontal_ = vb.booleanValue();
    }

    public boolean isHorizontal()
    {
        return isHorizontal_;
    }

    public boolean isXAxisHierarchical()
    {
        return false;
    }

    /**
     * Return the labels Tree
     * 
     * @param setDS
     *            true to set data source DS to labels tree
     * @param dcs
     *            the data context
     * @param ds0
     *            index of category data set
     * @param ds1
     *            index of series data set
     * @return the labels tree
     */
    public abstract LabelsTree getLabelsTree(boolean setDS, DataContext dcs,
        int ds0, int ds1);

    public abstract void setLabelsFromData();

    @Override
    protected ChartElement createBodyLayout()
    {
        return new SimpleXYBodyLayout(this);
    }

    /**
     * Add arakiri logic to handle axis title and axis visibility based on
     * layoutpolcies of titles and axis
     * 
     * @param axis
     *            AxisElement to be processed for arakiri logic
     * @param axisRegionName
     *            Region name of axis
     * @param dc
     *            DataContext for axis title
     * @return the axisRegion
     */
    protected IRegion hideAxis(AxisElement axis, String axisRegionName,
        DataContext dc)
    {
        return hideAxis(axis, axisRegionName, null, dc);
    }

    /**
     * Add arakiri logic to handle axis title and axis visibility based on
     * layoutpolcies of titles and axis
     * 
     * @param axis
     *            AxisElement to be processed for arakiri logic
     * @param axisRegionName
     *            Region name of axis
     * @param axisTitleId
     *            Id to be used for axis title region
     * @param dc
     *            DataContext for axis title
     * @return the axisRegion
     */
    protected IRegion hideAxis(AxisElement axis, String axisRegionName,
        String axisTitleId, DataContext dc)
    {
        String axisTitleRegionName = axisTitleId;
        if (axisTitleRegionName == null)
            axisTitleRegionName = axisRegionName + "/" + "title";
        // When axisTitleId is given it is used as the full title region path; otherwise the title
        // is looked up as the "title" child of the axis region.
        IRegion axisTitleRegion =
            getGraphic().getRegion(axisTitleRegionName);
        boolean isAxisTitleVisible = false;
        // In a dimension layout of a multi chart the title is shown only when its layout policy is
        // "always"; elsewhere any policy but "never" shows it. A missing title region always hides
        // the title.
        if ((isBaseChartMulti()
            && (((MultiChartBodyLayout)getBaseChartMulti().getBodyLayout()))
                .isDimensionLayout()))
        {
            // If Dimension layout case then title visible only if LP = always
            isAxisTitleVisible =
                axisTitleRegion != null
                    && IRegion.LAYOUT_POLICY_ALWAYS.equals(axisTitleRegion
                        .getLayoutPolicy());
        }
        else
        {
            // In normal cases, visible only if LP is not never
            isAxisTitleVisible =
                axisTitleRegion != null
                    && !IRegion.LAYOUT_POLICY_NEVER.equals(axisTitleRegion
                        .getLayoutPolicy());
        }

        // Overview charts never get an axis title, even when the layout policy allows it.
        if (isAxisTitleVisible && !isOverview())
            addAxisTitle(axis, getGraphic().getRegion(axisTitleRegionName), dc);

        IRegion axisRegion = getGraphic().getRegion(axisRegionName);
        boolean hasFeeds = true;
        // Only XYChartAdapter instances check feeds: a secondary or primary value axis with no
        // feed bound to it is hidden, every other axis counts as fed.
        if (this instanceof XYChartAdapter
            && axisRegionName.equals("root/yaxis2"))
            hasFeeds =
                ((XYChartAdapter)this).getDataHandlerContainer()
                    .getFeedsByDefId("SecondaryValues").length > 0;
        else if (this instanceof XYChartAdapter
            && axisRegionName.equals("root/yaxis"))
            hasFeeds =
                ((XYChartAdapter)this).getDataHandlerContainer()
                    .getFeedsByDefId("PrimaryValues").length > 0;
        // An axis is enabled unless its layout policy is "never" or the chart is an overview; it
        // is shown only when it is also fed.
        boolean isAxisEnabled =
            !IRegion.LAYOUT_POLICY_NEVER.equals(axisRegion.getLayoutPolicy())
                && !isOverview();

        axis.setVisible(hasFeeds && isAxisEnabled);

        // An axis the user enabled but that has nothing to display raises a warning instead of
        // disappearing silently.
        if (isAxisEnabled && !hasFeeds)
        {
            Resources[] res = getResourcesList();
            GraphicInstance gi = getGraphicInstance();
            String msgId =
                axis instanceof ScalingAxisElement ? "VPC_MSG_VALUE_AXIS_REMOVED"
                    : "VPC_MSG_CATEGORY_AXIS_REMOVED";
            String msg = res[0].getMessage(msgId);
            // Falls back through the remaining resource bundles while the message is missing or
            // comes back as "???"; res must hold at least one bundle, since res[0] is read first.
            for (int i = 1; i < res.length && (msg == null || msg.equals("???")); i++)
            {
                msg = res[i].getMessage(msgId);
            }
            WarningEvent evt = new WarningEvent(gi, 2, msg, null);

            evt.setRegion(axis.getRegion());
            gi.getWarningManager().dispatchEvent(evt);
        }

        return axisRegion;
    }

    /**
     * Computes the min and max of the scaling axis it depends if we are in
     * windowing
     * 
     * @param yAxis
     *            Scaling Axis to compute
     * @return the computed min and max
     */
    double[] computeMinMax(ScalingAxisElement yAxis)
    {
        // If we are in windowing, depending on the scale mode we compute the
        // min and the
        // max on the screen values or not
        boolean windowMode =
            getGraphicInstance().getWindowManager().checkDataWindow() != null;
        // With a fixed scale while a data window is active, the current min and max are kept so
        // the axis does not rescale as the window moves; in every other case the scale is
        // recomputed from the chart layers.
        boolean windowingFiltered =
            windowMode && getGraphicInstance().getWindowManager().isFixedScale();
        if (!windowingFiltered)
            yAxis.computeScale(getBaseChart().getLayers());
        return new double[]
        {
           yAxis.getMin(), yAxis.getMax()
        };
    }

    /**
     * @param yAxis
     *            the axis to update
     * @param min
     *            the new min
     * @param max
     *            the new max
     * 
     */
    void setScale(ScalingAxisElement yAxis, double min, double max)
    {
       yAxis.setLinearScale(min, max);
    }

    /**
     * @param yAxis
     *            the axis to update
     * @param min
     *            the new min
     * @param max
     *            the new max
     * 
     */
    void setLogScale(ScalingAxisElement yAxis, double min, double max)
    {
       yAxis.setLogScale(min, max);
    }

    void setTitleLabel(String label, DataContext dc)
    {
        multiChartTitleText_ = label;
        multiChartTitleDC_ = dc;
    }

    String getTitleLabel()
    {
        return multiChartTitleText_;
    }

    public DataContext getTitleDataContext()
    {
        return multiChartTitleDC_;
    }

    private void resetAxisRC(String axisID, String axisTitleID)
    {
        IRegion rootRegion = getRootSettings();
        IRegion axisRegion = rootRegion.getRegion(axisID);
        if (axisRegion != null)
            axisRegion.removeAllDynamicRegions();
        IRegion titleRegion = rootRegion.getRegion(axisTitleID);
        if (titleRegion != null)
            titleRegion.resetRegionCoordinates();
    }

    public void resetRC()
    {
        // Clears dynamic subregions of the x and z axes and the coordinates of their titles so a
        // new layout starts from empty.
        resetAxisRC("root/xaxis", "root/xaxis/title");
        resetAxisRC("root/zaxis", "root/zaxis/title");
    }

    /**
     * Get the title region of this chart in a multi chart
     * 
     * @return titleRegion, or null if the chart is not multi.
     */

    public IRegion getTitleRegion()
    {
        if (!isBaseChartMulti())
            return null;

        RegionDef titleRegionDef =
            getRootSettings().getRegionDef().getRegion(
                "root/plotarea/title/charttitle");
        IRegion rootRegion = getRootSettings();

        IRegion plotareatitleRegion = rootRegion.getRegion("root/plotarea/title");
       
        // One title region per chart, keyed by chartIndex_ under the shared plot area title
        // region.
        return plotareatitleRegion.dynamicRegion(titleRegionDef, chartIndex_);
       
    }

    /**
     * Get the axis region
     * 
     * @param dataContext
     *            the data context for the axis title
     * @return the axis region
     */
    public IRegion getAxisTitleRegion(DataContext dataContext)
    {
        String axisTitleRegionId = null;
        DataContext dc = dataContext;
        // In a multi chart the stored chart title context and the plot area title region replace
        // the given data context and the default x axis title.
        if (isBaseChartMulti())
        {
            dc = getTitleDataContext();
            axisTitleRegionId = "root/plotarea/title";
        }
        IRegion axisRegion =
            hideAxis(xAxis(), "root/xaxis", axisTitleRegionId, dc);
        return axisRegion;
    }

    protected int getChartIndex()
    {
        return chartIndex_;
    }

    public RegionCoordinates getTitleFeedingZoneRC()
    {
        return titleFeedingZoneRegionCoordinates_;
    }

    public RegionCoordinates getPlotAreaFeedingZoneRC()
    {
        return plotAreaFeedingZoneRegionCoordinates_;
    }
}

/*
 * Turns a tag cloud's weight (and optional family) measure data into a list of positioned,
 * coloured tag elements, then draws them inside one plot area group. The constructor reads font,
 * margin and scaling settings from the plot area properties once. layout() copies the per-series
 * values into temporary arrays, walks the dimension label trees depth-first to build one member
 * per non-gap value, scales each weight, resolves a colour and builds the elements. Those arrays
 * are released at the end of layout(). Later steps assign zones through createRegion and shift
 * positions with centerTexts before render draws the list.
 */
package com.torvevia.visualization.chartlib.adapters.placement.tagclouds;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.TagCloudDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TagCloud;
import com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.PropertyDefRestrictions;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Implements the body of a tag cloud.
 * 
 */
abstract public class TagCloudBodyLayout extends ChartlibChartElement {

    static final int MAX_COUNT = 2000;
    /**
     * Ordering for tag elements supplied by the subclass; this class only stores it and hands it
     * out through getComparator().
     */
    private final Comparator<TagCloudElement> comparator_;

    private int margin_;

    private final VisuFont tagFont_;

    /**
     * Rebuilt from scratch on every layout() call; render and centerTexts iterate it in insertion
     * order, which follows the dimension tree walk.
     */
    private ArrayList<TagCloudElement> cloudElements_;

    // Scaled values
    private final int minFontSize_;
    /**
     * Floor and ceiling are the allowed min and max of the font size property definitions, scaled
     * by the font resolution factor like the chosen sizes.
     */
    private final int minFontCeil_;
    private final int minFontFloor_;
    private final int maxFontSize_;
    private final int maxFontCeil_;
    private final int maxFontFloor_;
    private final int minVisibleFontSize_;
    /**
     * State id of the fontScaling property; "exponential", "logarithmic" and "linear" are the
     * values the weight code reacts to, and any other id leaves weights unset.
     */
    private final String fontScaling_;
    private final boolean isMinFontRatioFixed_;
    private final boolean isMaxFontRatioFixed_;
    private final boolean isTagMarginFixed_;
    private final int tagMargin_;

    /**
     * Raw weight range as reported by the weight handler, with totals excluded when filterAgg_ is
     * true.
     */
    private double minWeightValue_;
    private double maxWeightValue_;
    /**
     * The same range passed through the chosen scaling formula, so it can be compared with member
     * weights scaled the same way.
     */
    private double minCalcWeightValue_;
    private double maxCalcWeightValue_;
    /**
     * True when the chart hides totals; passed to the handler's min/max so aggregate cells do not
     * widen the weight range.
     */
    private boolean filterAgg_;

    private IFormatFactory iff_;
    private IFormatSettings ifs_;
    /**
     * Increases by one for each zone created, so every dynamic zone region under the plot area
     * gets its own index.
     */
    private transient int indexZone_;
    private RegionDef regionDef_;
    /**
     * Indexed [series][tag index]; filled at the start of layout() and set to null at its end, so
     * addCloudMember only works while layout() is running.
     */
    private transient double[][] weightData_;
    private transient double[][] familyData_;
    private transient ClientInfoHolder[][] weightClientInfo_;
    private transient ClientInfoHolder[][] familyClientInfo_;
    private transient InfoHolder[][] weightDriverInfo_;
    private transient InfoHolder[][] familyDriverInfo_;
    private Resources[] res_;

    /**
     * Creates Tag Cloud Body Layout
     * 
     * @param chart
     * @param comparator
     */
    TagCloudBodyLayout(BaseChartAdapter chart,
            Comparator<TagCloudElement> comparator) {

        super(chart);

        // Get the comparator
        comparator_ = comparator;
        IGraphic graphic = chart.getGraphic();
        // The property definition restrictions give the permitted range of the max font size,
        // which becomes the floor and ceiling below.
        PropertyDefRestrictions.IntegerRestrictions pro = (PropertyDefRestrictions.IntegerRestrictions) graphic
                .getPublicGraphicDef()
                .getRegion("root/plotarea")
                .getProperty("maxFontRatio/maxFontSize").getRestrictions();
        maxFontFloor_ = getScaledFontSize(pro.getMin());
        maxFontCeil_ = getScaledFontSize(pro.getMax());
        pro = (PropertyDefRestrictions.IntegerRestrictions) graphic
                .getPublicGraphicDef()
                .getRegion("root/plotarea")
                .getProperty("minFontRatio/minFontSize").getRestrictions();
        minFontFloor_ = getScaledFontSize(pro.getMin());
        minFontCeil_ = getScaledFontSize(pro.getMax());

        // Constraints
        isTagMarginFixed_ = ((VisuState) graphic.getPropertyValue(
                "root/plotarea", "tagMargin")).getId().equals("fixed");
        tagMargin_ = ((VisuInteger) graphic.getPropertyValue("root/plotarea",
                "tagMargin/fixedMargin")).intValue();
        tagFont_ = (VisuFont) graphic.getPropertyValue("root/plotarea", "font");
        // A ratio counts as fixed only when its state id is exactly "fixed"; any other state
        // leaves the size free within floor and ceiling.
        isMinFontRatioFixed_ = ((VisuState) graphic.getPropertyValue(
                "root/plotarea", "minFontRatio")).getId().equals("fixed");
        minFontSize_ = getScaledFontSize(((VisuInteger) graphic
                .getPropertyValue("root/plotarea", "minFontRatio/minFontSize"))
                .intValue());
        isMaxFontRatioFixed_ = ((VisuState) graphic.getPropertyValue(
                "root/plotarea", "maxFontRatio")).getId().equals("fixed");
        maxFontSize_ = getScaledFontSize(((VisuInteger) graphic
                .getPropertyValue("root/plotarea", "maxFontRatio/maxFontSize"))
                .intValue());
        fontScaling_ = ((VisuState) graphic.getPropertyValue("root/plotarea",
                "fontScaling")).getId();
        minVisibleFontSize_ = getScaledFontSize(((VisuInteger) graphic
                .getPropertyValue("root/plotarea", "minVisibleFontSize"))
                .intValue());

        // Depends on the chart adapter passed to super, so it must come after that call.
        filterAgg_ = !this.getBaseChartAdapter().showTotal();
    }

    /**
     * Example: size 10 with a factor of 1.25 gives 12.5, which Math.round turns into 13.
     */
    private int getScaledFontSize(int size) {
        return (int) Math.round(size * getFontResolutionFactor());
    }

    /**
     * Returns the min weight of a tag.
     * 
     * @return double
     */
    double getMinWeight() {
        return minWeightValue_;
    }

    /**
     * Returns the max weight of a tag.
     * 
     * @return double
     */
    double getMaxWeight() {
        return maxWeightValue_;
    }

    /**
     * Returns the min calculated weight of a tag.
     * 
     * @return double
     */
    double getMinCalcWeight() {
        return minCalcWeightValue_;
    }

    /**
     * Returns the max calculated weight of a tag.
     * 
     * @return double
     */
    double getMaxCalcWeight() {
        return maxCalcWeightValue_;
    }

    /**
     * @return Minimum visible font size
     */
    int getMinVisibleFontSize() {
        return minVisibleFontSize_;
    }

    /**
     * @return Minimum font size
     */
    int getMinFontSize() {
        return minFontSize_;
    }

    /**
     * @return Minimum font size floor
     */
    int getMinFontFloor() {
        return minFontFloor_;
    }

    /**
     * @return Minimum font size ceil
     */
    int getMinFontCeil() {
        return minFontCeil_;
    }

    /**
     * @return Maximum font size
     */
    int getMaxFontSize() {
        return maxFontSize_;
    }

    /**
     * @return Maximum font size floor
     */
    int getMaxFontFloor() {
        return maxFontFloor_;
    }

    /**
     * @return Maximum font size ceil
     */
    int getMaxFontCeil() {
        return maxFontCeil_;
    }

    /**
     * @return is minimum font size fixed
     */
    boolean isMinFontRatioFixed() {
        return isMinFontRatioFixed_;
    }

    /**
     * @return is maximum font size fixed
     */
    boolean isMaxFontRatioFixed() {
        return isMaxFontRatioFixed_;
    }

    /**
     * @return Is tag margin fixed
     */
    boolean isTagMarginFixed() {
        return isTagMarginFixed_;
    }

    /**
     * @return Tag margin
     */
    int getTagMargin() {
        return tagMargin_;
    }

    /**
     * @return Fonts scaling method
     */
    String getFontScaling() {
        return fontScaling_;
    }

    /**
     * @return Tag sorting comparator.
     */
    Comparator<TagCloudElement> getComparator() {
        return comparator_;
    }

    /**
     * @return cloud elements array list
     */
    public ArrayList<TagCloudElement> getCloudElements() {
        return cloudElements_;
    }

    /**
     * Set the margin "around" the tags.
     * 
     * @param margin
     *            , int
     * @see #getMargin()
     */
    public void setMargin(int margin) {
        margin_ = margin;
    }

    /**
     * Returns the margin set by setMargin().
     * 
     * @see #setMargin(int)
     */
    int getMargin() {
        return margin_;
    }

    /**
     * Gets the chart's graphic instance
     * 
     * @return Graphic instance
     */
    GraphicInstance getGraphicInstance() {
        return getBaseChartAdapter().getGraphicInstance();
    }

    /**
     * @return the font resolution factor of the graphic instance
     */
    double getFontResolutionfactor() {
        return getGraphicInstance().getFontResolutionFactor();
    }

    /*
     * Draw the tags inside the plot area group.
     */
    @Override
    public void render(IDrawArea da) {
        // The group is sized to this element's bounds, and every tag is drawn inside it so the
        // tags share the plot area properties.
        da.startGroup("PLOTAREA", this.getX(), this.getY(), this.getWidth(),
                this.getHeight(), this.getProperties(), 0);
        Iterator<TagCloudElement> itr = cloudElements_.iterator();
        while (itr.hasNext()) {
            itr.next().render(da);
        }
        da.endGroup();
    }

    /**
     * No preferred size is reported; the tag body takes whatever bounds it is given.
     */
    @Override
    public Size getPreferredSize() {
        return null;
    }

    /**
     * Create a new tag zone.
     * 
     * @param parent
     * 
     * @return the zone (IRegion)
     */
    IRegion createZone(IRegion parent) {
        // The post-increment means each call gets a new index even when zones are created for the
        // same parent.
        return parent.dynamicRegion(regionDef_, indexZone_++);
    }

    /*
     * Layout the chart.
     */
    @Override
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
        // The root region covers the whole chart.
        TagCloud chart = (TagCloud) this.getChart();
        // The root region is given the full chart rectangle as corners (0, 0, width, height).
        chart.getRootSettings().setRegionCoordinates(
                new RegionCoordinates(RegionShape.RECTANGLE, new double[] { 0,
                        0, chart.getWidth(), chart.getHeight() }));

        // Needed objects
        iff_ = chart.getGraphicInstance().getDataFormatFactory();
        ifs_ = chart.getGraphicInstance().getDataFormatSettings();

        TagCloudDataHandlerContainer dhc = (TagCloudDataHandlerContainer) chart
                .getDataHandlerContainer();
        ArrayList<TagCloudMember> cloudMembers = new ArrayList<>();

        // Starting with a new list means elements from an earlier layout are dropped, not merged.
        cloudElements_ = new ArrayList<>();

        // Only the first handler for each feed is used; the weight feed is expected, while the
        // family feed may be absent.
        FeedMeasuresHandler weightHandler = dhc.getFeedMeasuresHandlers(
                "TagWeight", null)[0];
        IValuesGrid weightValuesGrid = weightHandler
                .getValuesGrid();
        int count = weightValuesGrid.getSeriesCount();
        // Taken before any scaling, these raw bounds feed both the calculated range below and the
        // per-member exponential formula.
        minWeightValue_ = weightHandler.getMin(false, true, filterAgg_);
        maxWeightValue_ = weightHandler.getMax(false, true, filterAgg_);
        weightData_ = new double[count][];

        boolean hasWeigthClientInfo = weightValuesGrid.hasClientInfo();
        // Client and driver info arrays exist only when the grid provides them; later code checks
        // for null before reading them.
        weightClientInfo_ = hasWeigthClientInfo ? new ClientInfoHolder[count][]
                : null;

        boolean hasWeigthDriverInfo = weightValuesGrid.hasDriverInfo();
        weightDriverInfo_ = hasWeigthDriverInfo ? new InfoHolder[count][]
                : null;

        FeedMeasuresHandler familyHandler = dhc.getFeedMeasuresHandlers(
                "TagFamily", null)[0];
        IValuesGrid familyWaluesGrid = (familyHandler == null) ? null
                : familyHandler.getValuesGrid();
        // All family arrays are null when there is no family handler, and addCloudMember uses
        // familyData_ being null to skip family values.
        familyData_ = (familyHandler == null) ? null : new double[count][];

        familyClientInfo_ = (familyHandler == null) ? null
                : new ClientInfoHolder[count][];

        familyDriverInfo_ = (familyHandler == null) ? null
                : new InfoHolder[count][];

        boolean hasFamilyClientInfo = (familyWaluesGrid == null) ? false
                : familyWaluesGrid.hasClientInfo();
        boolean hasFamilyDriverInfo = (familyWaluesGrid == null) ? false
                : familyWaluesGrid.hasDriverInfo();

        // Each series contributes its first column; the array is then read as [series][tag index]
        // by addCloudMember.
        for (int i = 0; i < count; i++) {
            weightData_[i] = weightValuesGrid.getSerie(i, 0);

            if (hasWeigthClientInfo) {
                weightClientInfo_[i] = weightValuesGrid.getClientInfoSerie(i, 0);
            }

            if (hasWeigthDriverInfo) {
                weightDriverInfo_[i] = weightValuesGrid.getDriverInfoSerie(i, 0);
            }

            if (familyHandler != null) {
                familyData_[i] = familyWaluesGrid.getSerie(i, 0);

                if (hasFamilyClientInfo) {
                    familyClientInfo_[i] = familyWaluesGrid
                            .getClientInfoSerie(i, 0);
                }

                if (hasFamilyDriverInfo) {
                    familyDriverInfo_[i] = familyWaluesGrid.getDriverInfoSerie(
                            i, 0);
                }
            }
        }

        // Exponential example: min 0 and max 10 give exp(0) = 1 and exp(3.0 * 10 / 10) ≈ 20.1;
        // when min equals max both become exp(0) = 1 to avoid dividing by zero.
        if ("exponential".equals(fontScaling_)) {
            this.minCalcWeightValue_ = Math
                    .exp(3.0
                            * (maxWeightValue_ == minWeightValue_ ? 0
                                    : Math.abs(minWeightValue_) / (maxWeightValue_ - minWeightValue_)));
            this.maxCalcWeightValue_ = Math
                    .exp(3.0
                            * (maxWeightValue_ == minWeightValue_ ? 0
                                    : Math.abs(maxWeightValue_) / (maxWeightValue_ - minWeightValue_)));
        } else if ("logarithmic".equals(fontScaling_)) {
            // Negative bounds are clamped to 0 first, so the smallest calculated value is log(1) =
            // 0; a max of 9 gives log(10) ≈ 2.30.
            this.minCalcWeightValue_ = Math.log(1 + Math.max(0, minWeightValue_));
            this.maxCalcWeightValue_ = Math.log(1 + Math.max(0, maxWeightValue_));
        } else if ("linear".equals(fontScaling_)) {
            this.minCalcWeightValue_ = minWeightValue_;
            this.maxCalcWeightValue_ = maxWeightValue_;
        }

        AnalysisAxis[] axes = dhc.getContext().getDataDescriptor()
                .getDatasetDescriptor().getAxisList();

        // Fills cloudMembers from the tag label tree while weightData_ and the other arrays are
        // still populated.
        recursTree(cloudMembers, chart.getLabelsIterator(true),
                new Stack<IMember>(), axes);

        Iterator<TagCloudMember> itr = cloudMembers.iterator();
        IRegion rootR = chart.getRootSettings().getRegion("root/plotarea");

        // The plot area region takes this element's bounds as corner coordinates (x, y, x + width,
        // y + height).
        rootR.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE,
                new double[] { this.getX(), this.getY(),
                        this.getX() + this.getWidth(),
                        this.getY() + this.getHeight() }));
        // Each tag later gets a dynamic zone built from this definition through createZone.
        regionDef_ = this
                .getBaseChartAdapter()
                .getRootSettings()
                .getRegionDef()
                .getRegion("root/plotarea/zone");

        VisuColor defaultColor = new VisuColor(tagFont_.getFontColor());

        while (itr.hasNext()) {
            TagCloudMember tagMember = itr.next();

            DimensionLabelsContext[] dlcs = tagMember
                    .getDimensionLabelsContexts(axes, false);

            // When the member has no weight client info a plain measure context is built;
            // otherwise the context also carries the member's driver info.
            MeasureValuesContext weightContext = (tagMember
                    .getWeightClientInfo() == null)
                    ? new MeasureValuesContext(tagMember.getOriginalWeight(),
                            weightHandler.getMeasureValues(), null,
                            tagMember.getWeightClientInfo())
                    : new MeasureValuesContextWithDriverInfo(
                            tagMember.getOriginalWeight(),
                            DoubleValueData.NoValue, false,
                            weightHandler.getMeasureValues(), null,
                            tagMember.getWeightClientInfo(),
                            tagMember.getWeightDriverInfo());

            DataContext dataContext = null;

            // With a family measure the data context holds two measure contexts, weight first and
            // family second, which is why colouring asks for index 1.
            if (familyHandler != null) {
                MeasureValuesContext familyContext = (tagMember
                        .getFamilyDriverInfo() == null)
                        ? new MeasureValuesContext(tagMember.getFamily(),
                                familyHandler.getMeasureValues(), null,
                                tagMember.getFamilyClientInfo())
                        : new MeasureValuesContextWithDriverInfo(
                                tagMember.getFamily(), DoubleValueData.NoValue, false,
                                familyHandler.getMeasureValues(), null,
                                tagMember.getFamilyClientInfo(),
                                tagMember.getFamilyDriverInfo());

                dataContext = new DataContext(
                        new MeasureValuesContext[] { weightContext,
                                familyContext }, dlcs, new int[] { tagMember
                                .getTagId() });
            } else {
                dataContext = new DataContext(
                        new MeasureValuesContext[] { weightContext }, dlcs,
                        new int[] { tagMember.getTagId() });
            }

            // Logarithmic scaling does not accept non-positive weights, so such a tag raises a
            // warning and gets no element at all.
            if ("logarithmic".equals(fontScaling_)
                    && tagMember.getOriginalWeight() <= 0) {
                this.warningEvent("VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", null,
                        dataContext);
                continue;
            }

            TagCloudElement last = new TagCloudElement(chart, tagMember,
                    dataContext);
            last.setFont(tagFont_);

            VisuColor vc;
            // A colour given in the weight driver info is used first, but only when there is no
            // family measure.
            if (tagMember.getWeightDriverInfo() != null && familyHandler == null) {
                InfoHolder ih = tagMember.getWeightDriverInfo();
                String xmlValue = ih.getProperty("color");
                vc = (xmlValue == null) ? null : new VisuColor(xmlValue);
            } else {
                vc = null;
            }

            // Next comes the data style colour, taken only when it differs from its property's
            // default, so a default value does not override the fallbacks below.
            if (vc == null) {
                DataStyle ds = chart.getGraphicInstance().getStyleManager()
                        .getStyle(dataContext, false);

                if (ds != null) {
                    IProperty property = ds.getProperty("color");

                    if (property != null
                            && property.getPropertyValue() != null
                            && !property.getPropertyValue().equals(
                            property.getPropertyDef().getDefaultValue())) {
                        vc = (VisuColor) property.getPropertyValue();
                    }
                }
            }

            // Without a family measure the colour comes from the style manager of the last
            // dimension, keyed by the member's labels and tag id; with two axes a matching legend
            // item is tried next.
            if (vc == null) {
                if (familyHandler == null) {
                    DataStyleManager dsm = chart.getGraphicInstance()
                            .getStyleManager(
                                    dlcs[dlcs.length - 1].getDimensionLabels());

                    ArrayList<DimensionLabels> dl0 = axes[0]
                            .getDimensionLabels();
                    ArrayList<DimensionLabels> dl1 = (axes.length > 1) ? axes[1]
                            .getDimensionLabels() : null;

                    VisuColor vcs = dsm.getColor(
                            tagMember.getValue(dl0, dl1), tagMember.getTagId());

                    if (vcs != null) {
                        vc = vcs;
                    } else if (axes.length > 1) {
                        vcs = getColor(tagMember
                                .getDimensionLabelsContexts(axes, true));

                        if (vcs != null) {
                            vc = vcs;
                        }
                    }
                } else {
                    // With a family measure, colour is driven by the measure-based coloring
                    // handler using the second measure context, the family value.
                    vc = ((TagCloud) this.getChart())
                            .getMeasureBasedColoringHandler().getColorValue(
                                    dataContext, 1);
                }
            }

            // When every source returns null the tag falls back to the configured tag font colour.
            last.setColor((VisuRGBA) (vc != null ? vc : defaultColor)
                    .getColorContent());
            cloudElements_.add(last);
        }

        // Runs once, after every element has been added.
        set2dfilter();

        // Free useless memory
        familyData_ = null;
        // These arrays are only needed to build members; dropping them here means any later call
        // that reads them would find null.
        weightData_ = null;
        weightClientInfo_ = null;
        familyClientInfo_ = null;
        weightDriverInfo_ = null;
        familyDriverInfo_ = null;
    }

    /**
     * Links a tag element and a new zone both ways: the zone gets the element's data context and
     * the element keeps the zone.
     */
    IRegion createRegion(TagCloudElement tce, IRegion rootR) {

        IRegion region = createZone(rootR);
        DataContext dc = tce.getDataContext();

        region.setDataContext(dc);
        tce.setRegion(region);

        return region;
    }

    /**
     * Finds the bounding box of all tags that have tag data, then moves every such tag so that box
     * sits centred in this element. Example: width 400, x 10, tags spanning 50..250 give a box 200
     * wide whose centred left edge is 100, so dx = 50 - 100 - 10 = -60 and each tag moves 60 to
     * the right.
     */
    void centerTexts() {
        Iterator<TagCloudElement> itr = cloudElements_.iterator();
        double minx = this.getWidth();
        double maxx = 0;
        double miny = this.getHeight();
        double maxy = 0;

        while (itr.hasNext()) {
            TagCloudElement tagElt = itr.next();
            // Tags without tag data are left out of both the bounding box and the shift.
            if (tagElt.getTagData() == null) {
                continue;
            }

            Rectangle r = tagElt.getInnerRect();
            minx = Math.min(minx, r.x_);
            maxx = Math.max(maxx, r.x_ + r.w_);
            miny = Math.min(miny, r.y_);
            maxy = Math.max(maxy, r.y_ + r.h_);
        }

        // The offset is the box's current left edge minus where a centred box would start, minus
        // this element's x origin; dy works the same way on the vertical axis.
        double dx = minx - (this.getWidth() - (maxx - minx)) / 2 - this.getX();
        double dy = miny - (this.getHeight() - (maxy - miny)) / 2 - this.getY();

        itr = cloudElements_.iterator();

        while (itr.hasNext()) {
            TagCloudElement tagElt = itr.next();

            if (tagElt.getTagData() == null) {
                continue;
            }

            Rectangle r = tagElt.getPositionAndSize();

            tagElt.setPosition(r.x_ - dx, r.y_ - dy);

            // The zone's region coordinates are shifted too, so the zone keeps matching the moved
            // text; zones without coordinates are skipped.
            RegionCoordinates[] rc = tagElt.getRegion().getRegionCoordinates();

            if (rc == null || rc.length == 0) {
                continue;
            }

            // All four values, both corners, are shifted by the same offset and written into the
            // array returned by getExactCoordinates.
            double[] c = rc[0].getExactCoordinates();

            c[0] -= dx;
            c[1] -= dy;
            c[2] -= dx;
            c[3] -= dy;
        }
    }

    /**
     * Depth-first walk of the tag label tree; the stack holds the ancestors of the current member,
     * which become its parents at a leaf.
     */
    private void recursTree(ArrayList<TagCloudMember> cloud,
            IDimensionLabelsIterator itr, Stack<IMember> stack,
            AnalysisAxis[] axes) {
        IDimensionLabelsIterator citr;
        IMember m;
        IMember[] parents;

        while (itr.hasNext()) {
            m = itr.next();
            citr = m.getNextStackedDimensionIterator();

            if (citr != null) {
                stack.push(m);
                recursTree(cloud, citr, stack, axes);
                stack.pop();
            } else {
                parents = stack.toArray(new IMember[stack.size()]);

                // With a second axis, each leaf tag is paired with every leaf of the colour label
                // tree, and the tag's absolute index is passed on as the column index.
                if (axes.length > 1) {
                    IDimensionLabelsIterator itr2 = ((TagCloud) getChart())
                            .getLabelColorsIterator(true);

                    recursTree(cloud, itr2, new Stack<IMember>(), m, parents,
                            itr.getAbsoluteIndex(), axes);
                } else {
                    // With a single axis every tag reads series 0 and has no colour members.
                    addCloudMember(cloud, m, parents, null, 0, itr
                            .getAbsoluteIndex());
                }
            }
        }
    }

    /**
     * Walks the colour label tree for one leaf tag; at each colour leaf the stacked colour members
     * are passed on, with the colour iterator's absolute index as the series.
     */
    private void recursTree(ArrayList<TagCloudMember> cloud,
            IDimensionLabelsIterator itr, Stack<IMember> stack, IMember m,
            IMember[] parents, int idx, AnalysisAxis[] axes) {
        while (itr.hasNext()) {
            IMember mc = itr.next();
            IDimensionLabelsIterator citr = mc.getNextStackedDimensionIterator();
            IMember[] c;

            stack.push(mc);
            if (citr != null) {
                recursTree(cloud, citr, stack, m, parents, idx, axes);
            } else {
                c = stack.toArray(new IMember[stack
                        .size()]);
                addCloudMember(cloud, m, parents, c, itr.getAbsoluteIndex(),
                        idx);
            }

            // Popping after each child keeps the stack holding only the current path, whether the
            // child was a leaf or a branch.
            stack.pop();
        }
    }

    /**
     * Reads the weight at [serie][idx] and adds a member unless the cell is a gap or the tag label
     * is null or blank.
     */
    private void addCloudMember(ArrayList<TagCloudMember> cloud, IMember m,
            IMember[] parents, IMember[] c, int serie, int idx) {

        // Needs weightData_, so this only runs during layout().
        double w = weightData_[serie][idx];

        if ((w == DoubleValueData.NoValue) || Double.isNaN(w) || Double.isInfinite(w)
                || m.getValue() == null
                || m.getValue().toString().trim().length() == 0) {
            // Do not print on gaps..
        } else {
            TagCloudMember mm = new TagCloudMember(m, parents, c, idx, iff_,
                    ifs_);

            // Exponential example: min 0, max 10 and w = 5 give exp(3.0 * 5 / 10) ≈ 4.48; the raw
            // w is kept alongside as the original weight.
            if ("exponential".equals(fontScaling_)) {
                mm.setWeight(
                        Math.exp(3.0
                                * (maxWeightValue_ == minWeightValue_ ? 0
                                        : Math.abs(w) / (maxWeightValue_ - minWeightValue_))),
                        w);
            } else if ("logarithmic".equals(fontScaling_)) {
                // Example: w = 9 gives log(10) ≈ 2.30; any other scaling state leaves the weight
                // unset.
                mm.setWeight(Math.log(1 + Math.abs(w)), w);
            } else if ("linear".equals(fontScaling_)) {
                mm.setWeight(w, w);
            }

            // Info for one cell is copied only when its whole series row was loaded.
            if (weightClientInfo_ != null && weightClientInfo_[serie] != null) {
                mm.setWeightClientInfo(weightClientInfo_[serie][idx]);
            }

            if (weightDriverInfo_ != null && weightDriverInfo_[serie] != null) {
                mm.setWeightDriverInfo(weightDriverInfo_[serie][idx]);
            }

            if (familyData_ != null) {
                mm.setFamily(familyData_[serie][idx]);

                if (familyClientInfo_ != null
                        && familyClientInfo_[serie] != null) {
                    mm.setFamilyClientInfo(familyClientInfo_[serie][idx]);
                }

                if (familyDriverInfo_ != null
                        && familyDriverInfo_[serie] != null) {
                    mm.setFamilyDriverInfo(familyDriverInfo_[serie][idx]);
                }
            }

            cloud.add(mm);
        }
    }

    /**
     * Scans the legend items in order and returns the colour of the first one whose dimension
     * label contexts have the same length and are equal element by element, or null when none
     * match.
     */
    private VisuColor getColor(DimensionLabelsContext[] dlcs) {
        VisuColor ret = null;
        BaseChartAdapter c = this.getBaseChartAdapter();
        List<LegendItem> l = c.getLegendBox().getLegend()
                .getLegendItems();
        Iterator<LegendItem> itr = l.iterator();

        while (ret == null && itr.hasNext()) {
            LegendItem li = itr.next();
            DimensionLabelsContext[] d = li.getDataContext()
                    .getDimensionLabelsContexts();

            if (d != null && d.length == dlcs.length) {
                boolean eq = true;

                for (int i = 0; eq && i < dlcs.length; i++) {
                    eq = d[i].equals(dlcs[i]);
                }

                if (eq) {
                    ret = li.getColor();
                }
            }
        }

        return ret;
    }

    /**
     * Dispatches a warning with the first resolved message for msgId.
     * 
     * @param msgId
     * @param region
     * @param dataContext
     */
    void warningEvent(String msgId, IRegion region,
            DataContext dataContext) {
        // Messages are resolved against the chart's resources, loaded on first use and kept in
        // res_.
        GraphicInstance gi = this.getBaseChartAdapter()
                .getGraphicInstance();

        if (res_ == null) {
            res_ = getChart().getResourcesList();
        }

        // Each later resource list is tried while the message is still missing or equal to "???",
        // so the first real translation wins.
        String msg = res_[0].getMessage(msgId);

        for (int i = 1; i < res_.length && (msg == null || msg.equals("???")); i++) {
            msg = res_[i].getMessage(msgId);
        }

        // Severity 2 is passed with the resolved text; the region and data context are attached
        // before the event is dispatched.
        WarningEvent evt = new WarningEvent(gi, 2, msg, null);

        evt.setRegion(region);
        evt.setDataContext(dataContext);

        gi.getWarningManager().dispatchEvent(evt);
    }

    /**
     * The root region of the chart's graphic instance is returned, not the plot area region.
     */
    public IRegion getRegion() {
        return getChart().getGraphicInstance().getRegion("root");
    }
}

/*
 * Lays out a chart by cutting the title, the legend and the body out of this element's own bounds.
 * Each layout pass resets the free area (widthLeft_/heightLeft_) from the current size, places the
 * title, then places the legend in what remains, and finally gives the body the rest. Placing an
 * element on the north or west side also moves this element's X/Y, so the order title, legend,
 * body matters. Elements are registered under well-known ids in three parallel maps (element,
 * constraint, size) before any layout. setPreferredBodySize reruns the title and legend measuring
 * to resize the whole chart, and static helpers read and write regions' layoutInfo properties.
 */
package com.torvevia.visualization.commons.driver.adapters.placement;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.settings.LegendElement;
import com.torvevia.visualization.commons.driver.settings.TitleElement;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.PropertyDef;
import com.torvevia.visualization.graphic.PropertyDefRestrictions;
import com.torvevia.visualization.graphic.PublicGraphicDef;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * Chart manager class which layout title, legend, plot area respecting
 * constraints
 *
 */

public class Layout extends ChartElement
{

    private static final ILogger LOGGER = LoggerManager.getLogger(Layout.class);

    /**
     * map of chart elements stored by element id
     */
    final private Map < String, IChartElement > chartElements_ = new HashMap < String, IChartElement >();
    /**
     * Placement flag per element id; the layout code compares it with == against single flags, so
     * combined bits match no branch and fall into the default cases.
     */
    final private Map < String, Integer > chartConstraints_ = new HashMap < String, Integer >();
    /**
     * Explicit sizes per element id, only stored when one is given; a missing entry lets the title
     * or legend size itself from its preferred size.
     */
    final private Map < String, Size > chartSizes_ = new HashMap < String, Size >();

    /**
     * Stays null until setPreferredBodySize receives a size with a positive dimension; after that
     * the same object is updated in place.
     */
    private Size preferredBodySize_;

    /**
     * Starts as NEVER so that an unregistered legend is skipped; addLegendElt switches it to AUTO,
     * and a successful legend layout raises it to ALWAYS.
     */
    private VisuState showLegend_ = IRegion.LAYOUT_POLICY_NEVER;
    /**
     * Starts as NEVER so that an unregistered title is skipped; addTitleElt switches it to AUTO,
     * and layoutTitle may drop it back to NEVER.
     */
    private VisuState showTitle_ = IRegion.LAYOUT_POLICY_NEVER;

    /**
     * Minimum thickness in pixels given to a title that has no size entry, e.g. a preferred height
     * of 15 is raised to 23.
     */
    private final static int UE_TITLE_HEIGHT = 23;

    /**
     * Free width not yet taken by the title or legend, reset from getWidth() at the start of each
     * pass and handed to the body at the end.
     */
    private double widthLeft_;
    /**
     * Free height, handled like widthLeft_ and shrunk by north and south placements.
     */
    private double heightLeft_;

    /**
     * Constants describing a chart element constraint
     */
    public final static int NORTH = 0x01;

    /**
     * @see Layout#NORTH
     */
    public final static int SOUTH = 0x02;

    /**
     * @see Layout#NORTH
     */
    public final static int EAST = 0x04;

    /**
     * @see Layout#NORTH
     */
    public final static int WEST = 0x08;

    /**
     * @see Layout#NORTH
     */
    public final static int CENTER = 0x10;

    /**
     * Well Known chart element ids
     */
    public final static String TITLE = "TITLE";

    /**
     * @see Layout#TITLE
     */
    public final static String LEGEND = "LEGEND";

    /**
     * @see Layout#TITLE
     */
    public final static String BODY = "BODY";

    /**
     * @see Layout#TITLE
     */
    public final static String PLOTAREA = "PLOTAREA";

    /**
     * @see Layout#TITLE
     */
    public final static String AXIS = "AXIS";

    /**
     * Maps a lowercase side name to its flag by exact, case-sensitive match; "North", null or an
     * unknown name returns -1, which the layout switches treat like EAST.
     */
    public static int fromString(String id)
    {
        String[] strVal =
        { "north", "south", "east", "west", "center" };
        int[] intVal =
        { NORTH, SOUTH, EAST, WEST, CENTER };

        for (int i = 0; i < strVal.length; i++)
        {
            if (strVal[i].equals(id))
                return intVal[i];
        }
        return -1;

    }

    /*************************************************************************
     * Public methods
     ************************************************************************/

    /**
     * creates an instance of a chart elements' manager
     * 
     * @param chart
     *            the associated chart adapter
     */

    public Layout(ChartAdapter chart) {
        super(chart);

        // Left null so that the first setPreferredBodySize call allocates its own copy.
        preferredBodySize_ = null;
    }

    /**
     * do layout of chart elements. The layout should be done before rendering.
     */
    @Deprecated
    public void layout(final VisuGraphicMap graphicMap)
    {
        // Uses the three-step layout, keeping invisible items out of the body layout.
        layout(graphicMap, false);
    }

    public void addTitleElt(final ChartElement titleElt, final Size size)
    {
        // Titles default to the top of the chart.
        addTitleElt(titleElt, NORTH, size);
    }

    public void addTitleElt(final ChartElement titleElt,
            final int constraint,
            final Size size)
    {
        // Registering a title resets its policy to AUTO, overriding an earlier setTitleVisible, so
        // forced visibility must be set after this call.
        showTitle_ = IRegion.LAYOUT_POLICY_AUTO;

        chartElements_.put(Layout.TITLE, titleElt);
        chartConstraints_.put(Layout.TITLE, constraint);
        // A null size leaves any previously stored title size in place, so re-adding without a
        // size keeps the old one.
        if (size != null) {
            chartSizes_.put(Layout.TITLE, size);
        }
    }

    public void addLegendElt(final ChartElement legendElt, final Size size)
    {
        // Legends default to the right side.
        addLegendElt(legendElt, EAST, size);
    }

    public void addLegendElt(final ChartElement legendElt,
            final int constraint, 
            final Size size)
    {
        // Same policy reset as for the title; call setLegendVisible afterwards to force ALWAYS or
        // NEVER.
        showLegend_ = IRegion.LAYOUT_POLICY_AUTO;
        
        chartElements_.put(Layout.LEGEND, legendElt);
        chartConstraints_.put(Layout.LEGEND, constraint);
        if (size != null) {
            chartSizes_.put(Layout.LEGEND, size);
        }
    }
    
    public void addBody(final IChartElement body)
    {
        // The body defaults to the CENTER flag.
        addBody(body, CENTER);
    }

    public void addBody(final IChartElement body, final int constraint)
    {
        chartElements_.put(Layout.BODY, body);
        chartConstraints_.put(Layout.BODY, constraint);
    }
    
    public Size getPreferredSize() {
        // The preferred size is simply the current size of this element.
        return getSize();
    }

    public void setLegendVisible(VisuState showLegend) {
        showLegend_ = showLegend;
    }
    
    public VisuState getLegendVisibility() {
        return showLegend_;
    }
    
    public void setTitleVisible(VisuState showTitle) {
        showTitle_ = showTitle;
    }
    
    public VisuState getTitleVisibility() {
        return showTitle_;
    }

    public IChartElement getElement(String elementId)
    {
        return chartElements_.get(elementId);
    }
    
    public Size getElementSize(String elementId) {
        return chartSizes_.get(elementId);
    }

    public int getElementConstraint(String elementId)
    {
        // Unregistered ids yield 0, which matches none of the side flags.
        Integer i = chartConstraints_.get(elementId);
        if (i == null)
            return 0;
        else
            return i.intValue();
    }

    public void setElementConstraint(String elementId, int constraint)
    {
        chartConstraints_.remove(elementId);
        chartConstraints_.put(elementId, constraint);
    }

    protected void warningEvent(IRegion region, String msgId)
    {
        // Looks the message up in the first resource bundle, which must exist, then tries the
        // later non-null bundles while the text is still null or the "???" placeholder.
        Resources[] res = this.getChart().getResourcesList();
        GraphicInstance gi = this
                .getChart()
                .getGraphicInstance();
        String msg = res[0].getMessage(msgId);
        for (int i = 1; i < res.length && (msg == null || msg.equals("???")); i++)
        {
            Resources resource = res[i];
            if (resource != null)
            {
                msg = resource.getMessage(msgId);
            }
        }
        // The resolved message is attached to the given region and passed to the graphic
        // instance's warning manager.
        WarningEvent evt = new WarningEvent(gi, 2, msg, null);
        evt.setRegion(region);
        gi.getWarningManager().dispatchEvent(evt);
    }

    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        LOGGER.info("Start layout");
        
        layout(graphicMap, retrieveInvisible, true);
        
        LOGGER.info("End layout");
    }
    
    /**
     * With doActualLayout false, only positions and sizes are computed; the children's own layout
     * methods are not called.
     */
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible, boolean doActualLayout)
    {

        // The int casts truncate fractional sizes, e.g. a width of 300.7 gives 300 free pixels.
        widthLeft_ = (int) getWidth();
        heightLeft_ = (int) getHeight();

        // title

        if (!IRegion.LAYOUT_POLICY_NEVER.equals(getTitleVisibility())) {
            // May hide the title and send a warning if it does not fit; otherwise it reduces the
            // free area.
            layoutTitle(getElement(TITLE), graphicMap, getElementSize(TITLE), doActualLayout);
        }

        // legend

        if (widthLeft_ <= 0 || heightLeft_ <= 0) {
            // When the title has used up all the space, the legend is switched off without a
            // warning and without being measured.
            setLegendVisible(IRegion.LAYOUT_POLICY_NEVER);
        } else if (!IRegion.LAYOUT_POLICY_NEVER.equals(getLegendVisibility())) {
            // The legend is measured against the area left after the title.
            layoutLegend(getElement(LEGEND), graphicMap, getElementSize(LEGEND), doActualLayout);
        }

        // plot area (and axis)

        layoutBody(getElement(BODY), graphicMap, retrieveInvisible, doActualLayout);
    }
    
    public void setPreferredBodySize(Size preSize) {
        // Since && binds tighter than ||, the call is ignored for null or when both dimensions are
        // non-positive; a single positive dimension is enough.
        if (preSize == null || preSize.getHeight() <= 0 && preSize.getWidth() <= 0) {
            return;
        }
        if (preferredBodySize_ == null) {
            // The values are copied, so later changes to the caller's object have no effect here.
            preferredBodySize_ = new Size(preSize.getWidth(), preSize.getHeight());
        } else {
            preferredBodySize_.setHeight(preSize.getHeight());
            preferredBodySize_.setWidth(preSize.getWidth());
        }
        
        // The origin is saved because the title and legend passes below move X/Y; the size values
        // serve as the base for the new dimensions.
        double rx = getX();
        double ry = getY();
        double rw = getWidth();
        double rh = getHeight();

        // Recomputes the free area exactly as layout() does, so the gap to the wanted body size
        // can be measured.
        widthLeft_ = (int) getWidth();
        heightLeft_ = (int) getHeight();

        if (!IRegion.LAYOUT_POLICY_NEVER.equals(getTitleVisibility())) {
            // The title is only measured, with no graphic map and no child layout; this may still
            // hide it and send a warning.
            layoutTitle(getElement(TITLE), null, getElementSize(TITLE), false);
        }
        
        if (!IRegion.LAYOUT_POLICY_NEVER.equals(getLegendVisibility())) {
            // Unlike the title, the legend is passed true, so its own layout runs with a null map.
            layoutLegend(getElement(LEGEND), null, getElementSize(LEGEND), true);
        }
        
        IGraphic graphic = getChart().getGraphic();
        PublicGraphicDef publicGraphicDef = graphic.getPublicGraphicDef();
        
        // The chart grows or shrinks by the gap between the wanted body width and the free width,
        // e.g. a 600-wide chart with 450 free and 500 wanted becomes 650.
        if (preferredBodySize_.getWidth() > 0 && ValueUtilities.notEqualsWithPrecision(widthLeft_, preferredBodySize_.getWidth())) {
            double nw = rw + (preferredBodySize_.getWidth() - widthLeft_);
            // The allowed range comes from the root region's pixel width property, whose
            // restrictions are expected to be integer restrictions.
            PropertyDef dimensionPropertyDef = publicGraphicDef.getRegion("root").getProperty("Dimensions/size/" + SizeUnit.PIXEL.getSettingUnit() + "width");
            PropertyDefRestrictions.IntegerRestrictions wr = (PropertyDefRestrictions.IntegerRestrictions)dimensionPropertyDef.getRestrictions();
            
            // Validity is checked on the truncated integer, but the unrounded width is applied; an
            // out-of-range value is clamped, e.g. 2500 with a maximum of 2000 gives 2000. If the
            // check fails while the value is inside both bounds, the width stays unchanged.
            if (wr.checkValidity(new VisuInteger(new VisuDouble(nw).intValue()), false)) {
                setWidth(nw);
            } else if (nw > wr.getMax().intValue()) {
                setWidth(new Integer(wr.getMax().intValue()).doubleValue());
            } else if (nw < wr.getMin().intValue()) {
                setWidth(new Integer(wr.getMin().intValue()).doubleValue());
            }
        }
        
        if (preferredBodySize_.getHeight() > 0 && ValueUtilities.notEqualsWithPrecision(heightLeft_, preferredBodySize_.getHeight())) {
            // Same derivation for the height, e.g. 400 high with 320 free and 360 wanted gives
            // 440.
            double nh = rh + (preferredBodySize_.getHeight() - heightLeft_);
            PropertyDef dimensionPropertyDef = publicGraphicDef.getRegion("root").getProperty("Dimensions/size/" + SizeUnit.PIXEL.getSettingUnit() + "height");
            PropertyDefRestrictions.IntegerRestrictions wr = (PropertyDefRestrictions.IntegerRestrictions)dimensionPropertyDef.getRestrictions();
            
            if (wr.checkValidity(new VisuInteger(new VisuDouble(nh).intValue()), false)) {
                setHeight(nh);
            } else if (nh > wr.getMax().intValue()) {
                setHeight(new Integer(wr.getMax().intValue()).doubleValue());
            } else if (nh < wr.getMin().intValue()) {
                setHeight(new Integer(wr.getMin().intValue()).doubleValue());
            }
        }
        
        // Restores the origin that the title and legend passes moved; only the new size is kept.
        setX(rx);
        setY(ry);
    }

    private void layoutTitle(IChartElement titleElt, VisuGraphicMap graphicMap, Size size, boolean doActualLayout)
    {
        LOGGER.debug("Title layout");
        // A policy without a registered title element is turned into NEVER, so render skips it.
        if (titleElt == null) {
            
            setTitleVisible(IRegion.LAYOUT_POLICY_NEVER);
            return;
        }

        int constraint = getElementConstraint(TITLE);
        // One-pixel margin on each side; wmargin also trims the vertical span of a side title.
        int wmargin = 1, hmargin = 1;
        // Explicit dimensions that are not positive count as 0.
        double width = (size != null && size.getWidth() > 0) ? size.getWidth() : 0;   
        double height = (size != null && size.getHeight() > 0) ? size.getHeight() : 0;

        // set the title size according to the constraint
        if (constraint == NORTH || constraint == SOUTH) {
            // set the title width
            titleElt.setSize(getWidth() - wmargin * 2, height);
            ((TitleElement)titleElt).setAngle(0);
        } else {
            // A side title gets the explicit width (possibly 0) and the full height minus margins,
            // and is drawn rotated by 90 degrees.
            titleElt.setSize(width, getHeight() - wmargin * 2);
            ((TitleElement)titleElt).setAngle(90);
        }

        // get the title preferred size
        Size sz = titleElt.getPreferredSize();
        // without a given size, a title with an empty preferred width is invisible unless always shown
        if (!(size == null || size.getHeight() == 0 && size.getWidth() == 0) 
            || sz.getWidth() != 0 
            || IRegion.LAYOUT_POLICY_ALWAYS.equals(getTitleVisibility()))
        {
            // Side titles are checked on their width, top and bottom titles on their height.
            if (constraint != NORTH && constraint != SOUTH) {
                if (size == null && sz.getWidth() < UE_TITLE_HEIGHT) {
                    sz.setWidth(UE_TITLE_HEIGHT);
                }
                // if title width is more than 1/3 of the chart, don't
                // draw the title
                if (!IRegion.LAYOUT_POLICY_ALWAYS.equals(getTitleVisibility()) && sz.getWidth() * 3 > getWidth()) {
                    // With AUTO, a title thicker than a third of the chart is dropped, e.g. 110
                    // pixels on a 300-wide chart gives 330 > 300.
                    setTitleVisible(IRegion.LAYOUT_POLICY_NEVER);
                    warningEvent(titleElt.getRegion(), "VPC_MSG_TITLE_REMOVED");
                    return;
                }
            } else {
                if (size == null && sz.getHeight() < UE_TITLE_HEIGHT) {
                    sz.setHeight(UE_TITLE_HEIGHT);
                }
                // if title height is more than 1/3 of the chart, don't
                // draw the title
                if (!IRegion.LAYOUT_POLICY_ALWAYS.equals(getTitleVisibility()) && sz.getHeight() * 3 > getHeight()) {
                    // Same rule for top and bottom titles, e.g. 140 pixels on a 400-high chart is
                    // dropped.
                    setTitleVisible(IRegion.LAYOUT_POLICY_NEVER);
                    warningEvent(titleElt.getRegion(), "VPC_MSG_TITLE_REMOVED");
                    return;
                }
            }

            // The size returned here is adjusted through its setters instead of through setSize.
            Size s = titleElt.getSize(); // get available size
            // The space taken along the stacking axis is the thickness plus both margins, e.g. a
            // 23-pixel title consumes 25.
            double titleHeight = (constraint == NORTH || constraint == SOUTH) ? sz.getHeight()
                    : sz.getWidth();
            titleHeight = titleHeight + hmargin * 2;
            switch (constraint) {
            case NORTH:
                // Reduces the free height and moves this element's Y below the title, so the
                // legend and body start beneath it.
                heightLeft_ = heightLeft_ - titleHeight;
                // X is the absolute margin, not an offset from getX().
                titleElt.setX(wmargin);
                titleElt.setY(getY() + hmargin);
                s.setWidth(getWidth() - 2 * wmargin);
                s.setHeight(sz.getHeight());
                setY(getY() + titleHeight);
                break;

            case SOUTH:
                heightLeft_ = heightLeft_ - titleHeight;
                titleElt.setX(wmargin);
                // The title sits just below the reduced free height, e.g. 400 high minus 25 places
                // it at 376; getY() is not added.
                titleElt.setY(heightLeft_ + hmargin);
                s.setWidth(getWidth() - 2 * wmargin);
                s.setHeight(sz.getHeight());
                break;

            case WEST:
                // Reduces the free width and moves this element's X to the right of the title.
                widthLeft_ = widthLeft_ - titleHeight;
                titleElt.setX(hmargin);
                titleElt.setY(getY());
                s.setWidth(sz.getWidth());
                s.setHeight(getHeight() - 2 * hmargin);
                setX(getX() + titleHeight);
                break;

            case EAST:
            // EAST and any unrecognised constraint place the title to the right of the remaining
            // free width.
            default:
                widthLeft_ = widthLeft_ - titleHeight;
                titleElt.setX(getX() + widthLeft_ + hmargin);
                titleElt.setY(getY());
                s.setWidth(sz.getWidth());
                s.setHeight(getHeight() - 2 * hmargin);
                break;
            }
            // The child's own layout runs only for a real pass, never while measuring.
            if (doActualLayout) {
                titleElt.layout(graphicMap, false);
            }
        } else {
            // Reached with no usable size, a preferred width of 0 and no ALWAYS policy; this check
            // uses the width even for top and bottom titles.
            setTitleVisible(IRegion.LAYOUT_POLICY_NEVER);
            warningEvent(titleElt.getRegion(), "VPC_MSG_TITLE_REMOVED");
        }
    }

    private void layoutLegend(IChartElement legendElt, VisuGraphicMap graphicMap, Size size, boolean doActualLayout)
    {
        LOGGER.debug("Legend layout");

        if (legendElt == null)
        {
            // Without a legend element, the policy becomes NEVER so render and later passes skip
            // it.
            setLegendVisible(IRegion.LAYOUT_POLICY_NEVER);
            return;
        }

        int constraint = getElementConstraint(LEGEND);
        double legendWidth = 0;
        double legendHeight = 0;
        // the margin around the legend
        int margin = 10;
        // Total margin across both sides of the legend, 20 pixels.
        int marg2 = margin * 2;

        // determine the possible size for the legend
        switch (constraint)
        {
            case NORTH:
            case SOUTH:
                /* The given size is kept if available, otherwise the legend takes
                 * the remaining width and a third of the remaining height.
                 */    
                legendWidth = (size != null && size.getWidth() > 0) ? size.getWidth() : Math.max(0, widthLeft_ - 2 * margin);
                // Without an explicit height, a horizontal legend may use a third of the free
                // height minus margins, e.g. 300 free gives 300/3 - 20 = 80.
                legendHeight = (size != null && size.getHeight() > 0) ? size.getHeight() : Math.max(0, (heightLeft_) / 3 - 2 * margin);
                break;
            case WEST:
            case EAST:
            // Unknown constraints are sized like a side legend.
            default:
                /*
                 * The remaining width of the drawing is taken instead of the full width because 
                 * the space available varies depending on what elements are already placed
                */
                legendWidth = (size != null && size.getWidth() > 0) ? size.getWidth() : Math.max(0, (widthLeft_) / 3 - 2 * margin);
                // A side legend may use the full free height minus margins, while its width
                // defaults to a third of the free width minus margins.
                legendHeight = (size != null && size.getHeight() > 0) ? size.getHeight() : Math.max(0, heightLeft_ - marg2);
                break;
        }

        // check if the area for legend is sufficient legend
        // otherwise it cannot be shown
        if (legendWidth > widthLeft_ - marg2) {
            // A width that does not fit in the free width minus margins is zeroed, including an
            // explicit one, e.g. 140 against 150 free, since 140 > 130.
            legendWidth = 0;
        }
        if (legendHeight > heightLeft_ - marg2) {
            legendHeight = 0;
        }

        // if the area for drawing the legend is sufficient for legend, try to draw it
        if (legendHeight > 0 && legendWidth > 0) {
            // The candidate box is set first, so the preferred size is computed within it.
            legendElt.setSize(legendWidth, legendHeight);
            Size sz;
            sz = legendElt.getPreferredSize();
            // Explicit dimensions replace the preferred ones where they are positive.
            if (size != null) {
                // the given size overrides the preferred size where available
                if (size.getWidth() > 0) {
                    sz.setWidth(size.getWidth());
                }
                if (size.getHeight() > 0) {
                    sz.setHeight(size.getHeight());
                }
            } else if (IRegion.LAYOUT_POLICY_ALWAYS.equals(getLegendVisibility()) && (sz.getWidth() == 0 || sz.getHeight() == 0)) {
                // If the preferred size is 0, calculate again with the default size
                legendElt.setSize(legendWidth, legendHeight);
                // For ALWAYS, a zero preferred dimension is retried with the LegendElement
                // variant, which requires the legend to be a LegendElement.
                sz = ((LegendElement)legendElt).getPreferredSize(true);
                
            }
            // get the legend preferred size and resize the legend element
            legendElt.setSize(sz);
            // From here on, the legend's dimensions are the chosen size rather than the candidate
            // box.
            legendWidth = sz.getWidth();
            legendHeight = sz.getHeight();
        } else if (IRegion.LAYOUT_POLICY_ALWAYS.equals(getLegendVisibility())) {
            // configure the legend for proper preferred size
            legendElt.setSize(widthLeft_ - marg2, heightLeft_ - marg2);
            // No room was found, but ALWAYS still measures the legend against the whole free area
            // minus margins, which can be negative.
            Size sz = ((LegendElement)legendElt).getPreferredSize(true);
            // A null result leaves the zeroed dimensions, so the checks below treat the legend as
            // not fitting.
            if (sz != null) {
                // resize the legend as per the legend preferred size
                legendElt.setSize(sz);
                legendWidth = sz.getWidth();
                legendHeight = sz.getHeight();
            }
        }
        

        boolean isLegendVisible = true;
        // check whether the remaining space is enough for displaying the legend
        switch (constraint) {
            case NORTH:
            case SOUTH:
                // A horizontal legend is kept when the free height minus margins is at least three
                // times its height, e.g. 280 ≥ 3 × 80.
                isLegendVisible = IRegion.LAYOUT_POLICY_ALWAYS.equals(getLegendVisibility()) || isHLegendShowable(heightLeft_ - marg2, legendHeight);
                break;
            case WEST:
            case EAST:
            default:
                // A side legend needs the free width minus margins to be at least three times its
                // width, e.g. 480 < 3 × 170, so it is hidden unless ALWAYS.
                isLegendVisible = IRegion.LAYOUT_POLICY_ALWAYS.equals(getLegendVisibility()) || isLegendShowable(widthLeft_ - marg2, legendWidth);
                break;
        }

        // if legend height or width is 0, or there is no given size and not enough space, the legend cannot be shown
        if ((size == null || (size.getHeight() == 0 && size.getWidth() == 0)) && (legendWidth <= 0 || legendHeight <= 0 || !isLegendVisible)
                || (size != null && (size.getHeight() > 0 || size.getWidth() > 0))
                        && (legendWidth <= 0 || legendHeight <= 0)) {
            // With AUTO, an unfitting legend is hidden with a warning and returns before taking
            // any space.
            if (!IRegion.LAYOUT_POLICY_ALWAYS.equals(getLegendVisibility())) {
                setLegendVisible(IRegion.LAYOUT_POLICY_NEVER);
                warningEvent(legendElt.getRegion(), "VPC_MSG_LEGEND_REMOVED");
                return;
            } else {
                // enlarge the legend (to set the legend text display area fixed) 
                legendElt.setSize(Math.max(50, widthLeft_ - marg2), Math.max(50, heightLeft_ - marg2));
                // ALWAYS measures against a box of at least 50 by 50 pixels, so the legend still
                // gets a size to occupy.
                Size sz = ((LegendElement)legendElt).getPreferredSize(true);
                legendElt.setSize(sz);
                legendWidth = sz.getWidth();
                legendHeight = sz.getHeight();
            }
        }
    
        // A placed legend is marked ALWAYS, so later passes keep it even when space becomes too
        // small.
        setLegendVisible(IRegion.LAYOUT_POLICY_ALWAYS);

        switch (constraint) {
            case NORTH:
                // resize the free area available for rendering of the chart
                heightLeft_ = heightLeft_ - (legendHeight + marg2);
                // set the legend position (according to contraint position)
                legendElt.setX((getWidth() - legendWidth) / 2);
                // The legend is centred horizontally on the full width and placed one margin below
                // the current top.
                legendElt.setY(getY() + margin);
                // the free area for the rendering lies after the LEGEND section
                setY(getY() + legendHeight + marg2);
                break;

            case SOUTH:
                // The legend sits below the reduced free height, one margin down; the body keeps
                // its Y.
                heightLeft_ = heightLeft_ - (legendHeight + marg2);
                legendElt.setX((getWidth() - legendWidth) / 2);
                legendElt.setY(getY() + heightLeft_ + margin);
                break;

            case WEST:
                // The free width shrinks by the legend width plus both margins, and X moves past
                // the legend.
                widthLeft_ = widthLeft_ - (legendWidth + marg2);
                legendElt.setX(getX() + margin);
                // Side legends are centred vertically within the free height.
                legendElt.setY(getY() + (heightLeft_ - legendHeight) / 2);
                setX(getX() + legendWidth + marg2);
                break;

            case EAST:
            default:
                widthLeft_ = widthLeft_ - (legendWidth + marg2);
                // EAST and unknown constraints place the legend right of the free width, one
                // margin in.
                legendElt.setX(getX() + widthLeft_ + margin);
                legendElt.setY(getY() + (heightLeft_ - legendHeight) / 2);
                break;
        }
        
        // As with the title, the child's own layout runs only for a real pass.
        if (doActualLayout) {
            legendElt.layout(graphicMap, false);
        }
    }

    private void layoutBody(IChartElement body, VisuGraphicMap graphicMap, boolean retrieveInvisible, boolean doActualLayout)
    {
        LOGGER.debug("Body layout");

        //layout axis and plot area
        body.setX(getX());
        body.setY(getY());
        // The body takes the origin that north/west placements pushed and the free area that is
        // left; it must have been registered, because it is used without a null check.
        body.setSize(widthLeft_, heightLeft_);
        if (doActualLayout) {
            // retrieveInvisible is passed only to the body, never to the title or legend.
            body.layout(graphicMap, retrieveInvisible);
        }
    }

    public static boolean isLegendShowable(int width)
    {
        // With the default legend width of 200, at least 600 pixels are needed.
        return isLegendShowable(width, 200);
    }

    public static boolean isLegendShowable(double width, double lwidth)
    {
        // Shown only if the available width is at least three times the legend width.
        return width >= lwidth * 3;
    }
    
    public static boolean isHLegendShowable(int height)
    {
        // With the default legend height of 80, at least 240 pixels are needed.
        return isHLegendShowable(height, 80);
    }

    public static boolean isHLegendShowable(double height, double lheight)
    {
        // Shown only if the available height is at least three times the legend height.
        return height >= lheight * 3;
    }
    
    public void render(IDrawArea da)
    {
        LOGGER.debug("Start render");
        getChart();

        // Title and legend are drawn only if their policy after layout is not NEVER, and the body
        // is drawn last.
        if (!IRegion.LAYOUT_POLICY_NEVER.equals(getTitleVisibility())) {
            IChartElement elt = getElement(TITLE);
            if (elt != null) {
                elt.render(da);
            }
        }

        if (!IRegion.LAYOUT_POLICY_NEVER.equals(getLegendVisibility())) {
            IChartElement elt = getElement(LEGEND);
            if (elt != null) {
                elt.render(da);
            }
        }        
        // The body is drawn without a null check, so it must have been registered.
        getElement(BODY).render(da);
        LOGGER.debug("End render");
    }
    
    public IRegion getRegion() {
        // Returns the root region of the chart's graphic instance.
        return getChart().getGraphicInstance().getRegion("root");
    }
    
    private static double getLayoutValue(IRegion region, String prop, double ref) {
        // The mode id picks the value: "fixed" reads fixedValue, "proportional" scales ref by
        // propValue (0.25 × 800 = 200), and any other mode gives 0.
        String type = ((VisuState)(region.getPropertyValue(prop))).getId();
        double ret = 0;
        if (type.equals("fixed")) {
            ret = ((VisuDouble)(region.getPropertyValue(prop + "/fixedValue"))).doubleValue();
        } else if (type.equals("proportional")) {
            ret = ref * ((VisuDouble)(region.getPropertyValue(prop + "/propValue"))).doubleValue();
        }
        return ret;
    }
    
    public static Size getLayoutSize(IRegion region, double w, double h) {
        return getLayoutSize(region, null, w, h);
    }
    
    /**
     * A non-empty prefix is joined with "/"; the result is null when layoutInfo is off, and
     * disabled dimensions stay 0. The title and legend treat a 0 dimension as unset.
     */
    public static Size getLayoutSize(IRegion region, String layoutPropertyPrefix, double w, double h) {
        String prefix = "";
        if (layoutPropertyPrefix != null && layoutPropertyPrefix.length() > 0) {
            prefix = layoutPropertyPrefix + "/";
        }
        Size size = null;
        if (((VisuBool)(region.getPropertyValue(prefix + "layoutInfo"))).booleanValue()) {
            size = new Size(0, 0);
            if (((VisuBool)(region.getPropertyValue(prefix + "layoutInfo/width"))).booleanValue()) {
                size.setWidth(getLayoutValue(region, prefix + "layoutInfo/width/mode", w));
            }
            if (((VisuBool)(region.getPropertyValue(prefix + "layoutInfo/height"))).booleanValue()) {
                size.setHeight(getLayoutValue(region, prefix + "layoutInfo/height/mode", h));
            }
        }
        return size;
    }
    
    /**
     * Stores both the fixed value and the ratio for each positive pair, with the ratio rounded to
     * two decimals and capped at 1, e.g. 250 of 800 gives 31.25, rounded to 31, stored as 0.31; no
     * prefix is applied.
     */
    public static void setLayoutSize(IRegion region, double cw, double ch, double w, double h) {
        
        if (cw > 0 && w > 0) {
            region.getProperty("layoutInfo/width/mode/fixedValue").setPropertyValue(new VisuDouble(w));
            region.getProperty("layoutInfo/width/mode/propValue").setPropertyValue(new VisuDouble(Math.min((int)Math.round(w * 100.0/cw)/100.0, 1.0)));
        }
        if (ch > 0 && h > 0) {
            region.getProperty("layoutInfo/height/mode/fixedValue").setPropertyValue(new VisuDouble(h));
            region.getProperty("layoutInfo/height/mode/propValue").setPropertyValue(new VisuDouble(Math.min((int)Math.round(h * 100.0/ch)/100.0, 1.0)));
        }
    }

}

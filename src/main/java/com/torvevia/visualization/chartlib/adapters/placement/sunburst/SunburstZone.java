package com.torvevia.visualization.chartlib.adapters.placement.sunburst;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.SunburstChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;

import java.util.ArrayList;

/**
 * Perform the layout of a sunburst zone. As in a tree, a zone can have a parent and any number of children zone.
 */
public class SunburstZone extends ChartlibChartElement {
    /** Information on the corresponding member. */
    private SunburstMemberNode memberNode_;
    protected DataContext dataContext_;
    /** Flag indicating if the zone should be rendered. */
    private boolean isVisible_ = true;
    private boolean isLabelVisible_ = true;
    private boolean showWarningIcon_;
    /** X-coordinate of the center of the circle. */
    private double cx_;
    /** Y-coordinate of the center of the circle. */
    private double cy_;
    /** Radius of the circle. */
    private double r_;
    /** Internal radius of the per-zone circle. */
    private double internalR_;
    /** External radius of the per-zone circle. */
    private double externalR_;
    /** Start angle of the zone (in degrees). */
    private double startAngle_;
    /** End angle of the zone (in degrees). */
    private double endAngle_;
    /** Level of the zone. */
    private int level_;
    /** Collection of the children of the zone. */
    private ArrayList<SunburstZone> children_;
    /** Parent of the zone. */
    private SunburstZone parent_;
    /** Percentage of value for the zone. */
    private double percentValue_;
    /** Color of the zone. */
    private VisuColor color_;
    /** Color of the zone edge. */
    private VisuColor colorEdge_ = VisuColor.WHITE;
    private int lineWidth;
    private TextBoxElement textBoxElement_;
    protected int labelPosition_ = -1;
    protected String labelText_;
    protected boolean labelVisible_;
    protected VisuFont labelStyle_;

    /**
     * Create the zone and initialize it.
     * 
     * @param chartAdapater chart adapter
     * @param nouveauNoeudMembre reference to member node
     */
    public SunburstZone(BaseChartAdapter chartAdapater, SunburstMemberNode nouveauNoeudMembre) {
        super(chartAdapater);

        // A missing show_warning property means no warning icon.
        VisuBool pWarn = (VisuBool) getBaseChartAdapter().getRootPropertyValue("General/show_warning");
        showWarningIcon_ = pWarn == null ? false : pWarn.booleanValue();

        memberNode_ = nouveauNoeudMembre;
        children_ = new ArrayList<SunburstZone>();
        level_ = memberNode_.getLevel();
        lineWidth = 1;
        // The member value is cast to String, so a member node whose value is not a String fails
        // here.
        labelText_ = (String) nouveauNoeudMembre.getValue();

    }

    /**
     * Sets the visibility of the sunburst zone.
     * 
     * @param isVisible bool indicatin if the zone is visible or not
     */
    public void setVisible(boolean isVisible) {
        isVisible_ = isVisible;
    }

    boolean hasWarningIcon() {
        // The warning icon is shown only when the setting is on and the member's signed weight is
        // negative.
        return showWarningIcon_ && memberNode_.getWeight(true) < 0.f;
    }

    /**
     * Sets the center of the per-zone circle.
     * 
     * @param cx x-coordinate of the center
     * @param cy y-coordinate of the center
     */
    public void setCenter(double cx, double cy) {
        cx_ = cx;
        cy_ = cy;
    }

    /**
     * Sets the radius of the circle.
     * 
     * @param r radius of the circle
     */
    public void setRayon(double r) {
        r_ = r;
    }

    /**
     * Function used to set the zone's color.
     * 
     * @param color New value for the color_property (Color) - the background color for the zone
     */
    public void setColor(VisuColor color) {
        color_ = color;
    }

    /**
     * Sets the parent of the zone.
     * 
     * @param parent parent zone
     */
    public void setParent(SunburstZone parent) {
        parent_ = parent;
        computePercentValue();
    }

    /**
     * Adds a child to the zone.
     * 
     * @param child child to add
     */
    public void addChild(SunburstZone child) {
        children_.add(child);
        // The child is added to the list before setParent runs, so its share and its index among
        // the siblings are both available for layout.
        child.setParent(this);
    }

    /**
     * Get the children of the current zone.
     * 
     * @return array of the children
     */
    public ArrayList<SunburstZone> getChildren() {
        return children_;
    }

    /**
     * Get the internal radius of the per-zone circle.
     * 
     * @return internal radius
     */
    public double getInternalR() {
        return internalR_;
    }

    /**
     * Get the external radius of the per-zone circle.
     * 
     * @return external radius
     */
    public double getExternalR() {
        return externalR_;
    }

    /**
     * Get the start angle of the zone.
     * 
     * @return start angle in degrees
     */
    public double getStartAngle() {
        return startAngle_;
    }

    /**
     * Get the end angle of the zone.
     * 
     * @return end angle in degrees
     */
    public double getEndAngle() {
        return endAngle_;
    }

    /**
     * Get the weight of the zone.
     * 
     * @return weight
     */
    public double getWeight() {
        // The weight is always returned as a positive magnitude, so negative members still take up
        // space in the chart.
        return Math.abs(memberNode_.getWeight(false));
    }

    public void getDimensionLabelContexts(ArrayList<DimensionLabelsContext> dimensionLabelContextList, boolean flatTopLevel, AnalysisAxis parentAnalysisAxis) {
        // The parent's contexts are collected first, so the list runs from the root down to this
        // zone.
        if (null != parent_) {
            parent_.getDimensionLabelContexts(dimensionLabelContextList, flatTopLevel, parentAnalysisAxis);
        }

        // Zones with no member add nothing, but the contexts collected from their parents stay in
        // the list.
        if (null == memberNode_ || null == memberNode_.getMember()) {
            return;
        }

        DimensionLabelsContext dimensionLabelsContext = null;
        if (null == memberNode_.getDriverInfo()) {
            dimensionLabelsContext = new DimensionLabelsContext(memberNode_.getValue(), flatTopLevel ? 0 : memberNode_.getLevel(), memberNode_.getClientInfo(),
                    parentAnalysisAxis.getDimensionLabelsList()[memberNode_.getDimensionIndex()]);
        } else {
            // the driver info is carried along with the dimension labels context
            dimensionLabelsContext = (DimensionLabelsContext) new DimensionLabelsContextWithDriverInfo(memberNode_.getValue(), flatTopLevel ? 0 : memberNode_.getLevel(),
                    memberNode_.getClientInfo(), memberNode_.getDriverInfo(), parentAnalysisAxis.getDimensionLabelsList()[memberNode_.getDimensionIndex()]);
        }

        // Entries are removed from the end for as long as they refer to the same dimension labels
        // object, compared by reference. The new context then replaces them, leaving one entry per
        // trailing dimension.
        for (int i = dimensionLabelContextList.size() - 1; i >= 0; i--) {
            DimensionLabelsContext dimensionLabelsContextAtIndex = dimensionLabelContextList.get(i);

            if (dimensionLabelsContextAtIndex.getDimensionLabels() != dimensionLabelsContext.getDimensionLabels()) {
                break;
            }

            dimensionLabelContextList.remove(i);
        }

        dimensionLabelContextList.add(dimensionLabelsContext);

    }

    /**
     * Return the percentage of value for the zone.
     * 
     * @return percentage of value
     */
    public double getPercentValue() {
        return percentValue_;
    }

    /**
     * Calculates the percentage of value of the current zone in comparison with the parent zone. The percentage is stored in percentValue_.
     */
    private void computePercentValue() {
        // The root's share is 1. Other zones divide their own signed weight by the parent's
        // absolute weight, and the result is made positive. This only runs from setParent, so the
        // share is fixed when the zone is attached.
        percentValue_ = (parent_ == null) ? 1 : Math.abs(memberNode_.getWeight(true) / parent_.getWeight());
    }

    @Override
    public Size getPreferredSize() {
        return null;
    }

    public IRegion getRegion() {
        return null;
    }

    /**
     * Calculates the position of the zone on the stage. Will call layout on each zone's children.
     */
    @Override
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
        // The root zone is a full disc of radius r_ with no hole, and it spans every angle.
        if (level_ == 0) {
            startAngle_ = 0f;
            endAngle_ = 360f;
            internalR_ = 0f;
            externalR_ = r_;
        }
        else {
            // Angles chain along the siblings. The first child starts at the parent's start angle,
            // and each later child starts at the previous sibling's end angle. The parent's loop
            // lays children out in list order, so the previous sibling's end angle is already set.
            int index = parent_.getChildren().indexOf(this);
            startAngle_ = (index == 0) ? parent_.getStartAngle() : parent_.getChildren().get(index - 1).getEndAngle();
            // The sector takes the parent's sweep times this zone's share. For example, a parent
            // spanning 0 to 360 with a child share of 0.25 gives 90 degrees, so that child spans 0
            // to 90 when it comes first.
            double angle = (parent_.getEndAngle() - parent_.getStartAngle()) * this.getPercentValue();
            endAngle_ = startAngle_ + angle;
            internalR_ = parent_.getExternalR();
            // Each level adds a band of thickness r_ outside its parent. With r_ = 50, level 1
            // covers radius 50 to 100 and level 2 covers 100 to 150.
            externalR_ = internalR_ + r_;
        }
        for (SunburstZone child : children_) {
            child.layout(graphicMap, retrieveInvisible);
        }

    }

    /**
     * Calculates the label of the zone.
     */
    public void layouLabels(VisuGraphicMap graphicMap, boolean retrieveInvisible) {

        // No label for hidden members
        if (DoubleValueData.NoValue == memberNode_.getWeight(true)) {
            return;
        }

        // A label is built when it is visible or when a warning icon must be shown.
        if (!isLabelVisible_ && !hasWarningIcon()) {
            return;
        }

        SunburstChartAdapter sunburstAdaptater = (SunburstChartAdapter) getBaseChartAdapter();

        // The first attempt is bounded by an 800 x 320 box.
        Size boundSize = new Size(800.0, 320.0);
        FormattedText labelFT = null;

        // When the text is hidden but a warning applies, only the icon is formatted.
        boolean canShowOnlyIcon = hasWarningIcon() && !isLabelVisible_;

        if (canShowOnlyIcon) {
            labelFT = TextUtilities.formatTextWithIconOnly(labelText_, Icon.WARNING, 0, null, sunburstAdaptater.isSingleLine() ? sunburstAdaptater.getSDVWrapMode() : 1,
                    4, null);
        } else {
            labelFT = TextUtilities.getFormattedTextEx(labelText_, hasWarningIcon() ? Icon.WARNING : null, labelStyle_, 0, boundSize,
                    sunburstAdaptater.isSingleLine() ? sunburstAdaptater.getSDVWrapMode() : 1, 4, TextUtilities.HighlightMode.COMPLETE,
                    getChart().getGraphicInstance());
            // If the text does not fit the first box, formatting is retried against the whole
            // available chart size.
            if (labelFT == null) {
                //text doesn't fit in the sector, then allow to compute
                // the label over the entire available space for the graphic
                labelFT = TextUtilities.getFormattedTextEx(labelText_, hasWarningIcon() ? Icon.WARNING : null, labelStyle_, 0, sunburstAdaptater.getSDVSize(),
                        sunburstAdaptater.isSingleLine() ? sunburstAdaptater.getSDVWrapMode() : 1, 4, TextUtilities.HighlightMode.COMPLETE,
                        getChart().getGraphicInstance());
            }
        }

        if (labelFT != null) {
            labelFT.setHMargin(2.0);
        }

        // The text box is created even when labelFT is null.
        textBoxElement_ = new TextBoxElement(getChart(), labelFT, 18);
        textBoxElement_.setDataContext(dataContext_);
        textBoxElement_.styleSetup(sunburstAdaptater.getDataBasicSettings().bgColor_, sunburstAdaptater.getDataBasicSettings().edgeColor_, sunburstAdaptater.getDataBasicSettings().border_,
                sunburstAdaptater.getDataBasicSettings().margin_);
    }

    /**
     * Fills each zone with its color.
     * 
     * @param drawArea the area to draw on
     */
    @Override
    public void render(IDrawArea drawArea) {

        if (isVisible_) {
            if (0 == level_) {
                // The root is drawn as a full ring, with the same inner and outer radii on both
                // axes. Other levels are drawn as sectors between their start and end angles.
                drawArea.ring(cx_, cy_, internalR_, internalR_, externalR_, externalR_, colorEdge_, color_, lineWidth);
            } else
                drawArea.ringSector(cx_, cy_, internalR_, internalR_, externalR_, externalR_, startAngle_, endAngle_, colorEdge_, colorEdge_, colorEdge_, color_, lineWidth);
        }

        // Children are drawn after the parent, so their sectors paint over it. A hidden zone still
        // lets its children render.
        for (SunburstZone child : children_) {
            child.render(drawArea);
        }

    }

    public void renderText(IDrawArea drawArea) {
        // Only zones that have been through label layout have a text box to paint. The recursion
        // to children runs even when this zone is hidden.
        if (isVisible_) {
            if (null != textBoxElement_) {
                textBoxElement_.paint(drawArea);
            }
        }

        for (SunburstZone child : children_) {
            child.renderText(drawArea);
        }

    }
}

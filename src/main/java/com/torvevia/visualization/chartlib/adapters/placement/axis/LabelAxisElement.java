/*
 * Lays out and draws a category axis whose labels come as one or more levels of LabelElement maps
 * keyed 0.0, 1.0, and so on. settingsSetUp copies the axis region's properties into fields, and
 * the setLabels overloads build the levels using those settings. layout then picks the horizontal
 * or the vertical path by constraint. Each path uses either a single-level strategy (skipping,
 * rotating or staggering labels) or a hierarchical one that stacks levels until a size limit is
 * reached. Layout writes label positions, sizes, startingLevel_ and normalStrategy_, which render,
 * getTickCoors and the graphic-map updates read afterwards.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.WarningManager;
import com.torvevia.visualization.chartlib.LabelsTree;
import com.torvevia.visualization.chartlib.LabelsTreeLevelIterator;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Resources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Category axis class.
 */
public class LabelAxisElement extends AxisElement {

    /**
     * Defaults to true: layout takes the hierarchical path unless setHierarchical(false) has been
     * called and there is exactly one label level.
     */
    private boolean hierarchical_ = true;

    /**
     * Set by layoutLabelsH and layoutNormalV: true once some measured label did not fit its slot
     * and the rotated or stacked fallback was used; layoutNormalH reads it to choose a polygon or
     * a rectangle for each label's map region.
     */
    private boolean normalStrategy_;

    /**
     * Handed to every label through setColorSettings as its color, by both setLabels overloads.
     */
    private VisuColor gridColor_;

    /**
     * Fills the area behind the labels in render unless it is VisuColor.TRANSPARENT, and colors
     * the filler labels added by setLabels(LabelsTree, LabelElement). It stays null when labels
     * are hidden at setup.
     */
    private VisuColor gridBackColor_;

    /**
     * When true, hierarchical levels share the size budget equally, and a level whose labels do
     * not fit is retried with a font one unit smaller each time.
     */
    private boolean autoShrinkFont_;

    /**
     * Fraction of the available extent across the axis that labels may use when no fixed size is
     * set; for example 200 units leave 200 × 0.35 = 70 units for labels.
     */
    private double maxRatio_ = 0.35;

    /**
     * Index of the first level that is drawn and mapped; lower levels were dropped by
     * layoutHierarchicalHV because they did not fit. render, getStartLevel and
     * updateAxisGraphicMap all begin at this index.
     */
    private int startingLevel_;

    /**
     * Raw stagger-mode property; doStaggeredLabels_ holds whether staggering is actually applied.
     */
    private boolean isStaggerMode_;

    /**
     * Text policy code from stagger-mode/textpolicy, or 0 when that property is absent; passed to
     * new labels, to staggered label layout and to setMode on staggered labels.
     */
    private int textMode_;

    /**
     * Orientation code from show-labels/orientation; the value 3 turns staggering off and disables
     * the width check in layoutLabelsH.
     */
    private int textOrientation_;

    /**
     * True only when stagger mode is on and the orientation code is not 3; then labels alternate
     * between two rows and the zap step is fixed at 1.
     */
    private boolean doStaggeredLabels_;

    /**
     * Left edge used by layoutLabel to bound a rotated label's width: the distance from here to
     * the label's tick, divided by the cosine of the angle.
     */
    private double originalXCoord_;

    /**
     * Extra label passed to setLabels(LabelsTree, LabelElement). When set, it adds one to the
     * label count, and the border passes start the separating border at index 2 instead of index
     * 1.
     */
    private LabelElement extraLabel_;

    private static final int MIN_ZAPPING_SPACE = 10;

    /**
     * Constructs a new LabelAxisElement.
     * @param chart the chart in which this LabelAxisElement will be added
     * @param dsm column information about the labels
     */
    public LabelAxisElement(BaseChartAdapter chart, DataStyleManager dsm) {
        super(chart, false, dsm);
    }

    /**
     * Constructs a new LabelAxisElement
     * @param chart ChartAdapter in which this Element will be added
     * @param constraint the region where the Axis will be displayed, one of the
     *            following: <lu>
     *            <li> AXIS_TOP : display the axis on the top
     *            <li> AXIS_BOTTOM : display the axis on the bottom
     *            <li> AXIS_LEFT : display the axis on the left
     *            <li> AXIS_RIGHT : display the axis on the right </lu>
     */
    public LabelAxisElement(BaseChartAdapter chart, int constraint) {
        // Delegates with a null style manager, then records the constraint that layout later uses
        // to choose horizontal or vertical placement.
        this(chart, (DataStyleManager) null);
        setConstraint(constraint);
    }

    /**
     * Constructs a new LabelAxisElement
     * @param chart the ChartAdapter in which this Element will be added
     */
    public LabelAxisElement(BaseChartAdapter chart) {
        this(chart, (DataStyleManager) null);
    }

    /**
     * Reads the axis region's properties into fields. setLabels passes textMode_, textOrientation_
     * and the grid color to every label it creates, so this should run first to take effect on the
     * labels.
     */
    @Override
    public void settingsSetUp(IRegion axisRegion, String labelRegionId) {

        super.settingsSetUp(axisRegion, labelRegionId);
        VisuObject staggerPV = axisRegion.getPropertyValue("stagger-mode");
        // A missing stagger-mode property counts as off.
        isStaggerMode_ = staggerPV != null ? ((VisuBool) staggerPV).booleanValue() : false;
        gridColor_ = (VisuColor) axisRegion
                .getPropertyValue("grid_color");
        textMode_ = axisRegion.hasProperty("stagger-mode/textpolicy")
                ? TextUtilities.fromString(((VisuState) axisRegion
                        .getPropertyValue("stagger-mode/textpolicy"))
                        .getId())
                : 0;
        // With hidden labels, gridBackColor_, autoShrinkFont_ and textOrientation_ keep their
        // current values, which are null, false and 0 on a new axis.
        if (!hideLabels_) {
            gridBackColor_ = (VisuColor) axisRegion
                    .getPropertyValue("grid_backcolor");
            autoShrinkFont_ = ((VisuBool) axisRegion
                    .getPropertyValue("show-labels/auto_shrink_font"))
                    .booleanValue();
            textOrientation_ = TextUtilities.fromString(((VisuState) axisRegion
                    .getPropertyValue("show-labels/orientation"))
                    .getId());
        }
        // Orientation code 3 rules out staggering even when stagger mode is on.
        doStaggeredLabels_ = isStaggerMode_ && textOrientation_ != 3;
        // Staggered rows show every label, so automatic zapping is turned off and the step is
        // fixed at 1.
        if (doStaggeredLabels_) {
            // No auto zapping
            setZapAuto(false);
            setZapFactor(1);
        } else {

            // Only the fixedvalue zap mode changes the zap settings here, taking the factor from
            // the property; any other mode leaves them as they were.
            if (((VisuState) axisRegion
                    .getPropertyValue("show-labels/axiszapmode"))
                    .getId().equals("fixedvalue")) {
                setZapAuto(false);
                int zap = ((VisuInteger) axisRegion
                        .getPropertyValue("show-labels/axiszapmode/zapfactor"))
                        .intValue();
                setZapFactor(zap);

            }
        }
    }

    /**
     * Clears the size of every label in every level after a trial measurement, so the real layout
     * starts from unsized labels. Each level must be keyed 0.0 to size-1.
     */
    private void resetLabelSize() {
        TreeMap<Double, LabelElement> currentLabels = null;
        for (int j = 0; j < getLabelsLevelsCount(); j++) {
            currentLabels = getLabelsLevel(j);
            for (int i = 0; i < currentLabels.size(); i++) {
                currentLabels.get((double) i).resetSize();
            }
        }
    }

    /**
     * Preferred size for a horizontal axis: the current width is kept and the height is built from
     * the label rows plus the title.
     */
    @Override
    protected Size getPreferredSizeH() {
        double titleHeight = getPreferredTitleSizeH(getWidth()).getHeight();
        // A title adds the major tick length as spacing; no title adds nothing.
        if (titleHeight != 0) {
            titleHeight += getTickLength(true);
        }
        if (!hierarchical_ && getLabelsLevelsCount() == 1) {
            return getPreferredNormalSizeH(titleHeight);
        } else {
            return getPreferredHierarchicalSizeH(titleHeight);
        }
    }

    /**
     * Trial layout of a single-level axis. Labels at the zap step are measured against equal slots
     * of the axis width, for example 300 units and 10 labels give 30 units each.
     */
    private Size getPreferredNormalSizeH(double titleHeight) {
        double axisWidth = getWidth();
        double leavesWidth = axisWidth / getLabelsCount();
        double rowHeight = 0;
        TreeMap<Double, LabelElement> currentLabels = getLabelsRoot();
        int i, zapFactor;
        zapFactor = getZapFactor();
        for (i = 0; i < currentLabels.size(); i++) {
            // Only labels on the zap step are measured; the loop stops at the first one wider than
            // its slot, which leaves i below the label count.
            if (i % zapFactor == 0) {
                LabelElement label = currentLabels.get((double) i);
                label.setMaxWidth(leavesWidth);
                label.layout(null);
                if (label.getTextWidth() > leavesWidth) {
                    break;
                } else {
                    rowHeight = Math.max(label.getTextHeight(), rowHeight);
                }
            }
        }
        // Some label overflowed: every label is re-measured at 30 degrees, and the tallest result
        // decides how many rotated labels fit and thus the step.
        if (i != currentLabels.size()) {
            double maxLabelHeight = 0;
            for (i = 0; i < currentLabels.size(); i++) {
                LabelElement label = currentLabels.get((double) i);
                label.setAngle(30);
                label.layout(null);
                maxLabelHeight = Math.max(label.getTextHeight(), maxLabelHeight);
            }

            if (maxLabelHeight > 0) {
                // Remove extra margin
                maxLabelHeight -= currentLabels.get(0.0d).getTextMargin() * 2;
            }

            double angle = Math.toRadians(30);
            // The rotated height becomes the horizontal room one label needs by dividing by sin
            // 30° (0.5) and by MARGIN_ERROR.
            double maxLabelWidth = angle == 0 ? maxLabelHeight : //
                    maxLabelHeight / (Math.sin(angle) * MARGIN_ERROR);

            // For example 20 labels with room for 7.5 give ceil(20 / 7.5) = 3, then 19 / 3 = 6
            // gaps, so step 19 / 6 = 3.
            int zapLabels = computeZapLabels(currentLabels.size(),
                    getWidth() / maxLabelWidth);
            setLabelStep(zapLabels, 1);

            // The row height is taken again only from labels not flagged 4 after setLabelStep, and
            // sizes are reset because this pass only measures.
            rowHeight = 0;
            for (i = 0; i < currentLabels.size(); i++) {
                LabelElement label = currentLabels.get((double) i);
                if (!label.is(4)) {
                    rowHeight = Math.max(label.getTextHeight(), rowHeight);
                }
                label.resetSize();
            }
        }

        // Height is major tick length + tick margin + tallest row + title.
        return new Size(axisWidth, getTickLength(true) + getTickMargin() + rowHeight
                + titleHeight);
    }

    /**
     * Vertical trial layout of a single-level axis: labels are checked against equal slices of the
     * axis height, and the width comes from the widest kept label plus ticks and twice the title
     * width.
     */
    private Size getPreferredNormalSizeV(double titleWidth) {
        double axisHeight = getHeight();
        double leavesHeight = axisHeight / getLabelsCount();
        double maxLabelWidth = 0;
        double maxLabelHeight;

        TreeMap<Double, LabelElement> currentLabels = getLabelsRoot();
        LabelElement[] labels = currentLabels.values().toArray(
                new LabelElement[currentLabels.size()]);

        int i;
        int zapFactor = getZapFactor();
        for (i = 0; i < labels.length; i++) {
            if (i % zapFactor == 0) {
                labels[i].layout(null);
                // Stops at the first measured label taller than its slice.
                if (labels[i].getTextHeight() > leavesHeight) {
                    break;
                } else {
                    maxLabelWidth = Math.max(labels[i].getTextWidth(), maxLabelWidth);
                }
            }
        }

        // On overflow all labels are laid out again to find the tallest, from which
        // computeZapLabels gets the step; the width is then taken only from labels not flagged 4.
        if (i != labels.length) {
            maxLabelHeight = 0;
            for (i = 0; i < labels.length; i++) {
                labels[i].layout(null);
                maxLabelHeight = Math.max(labels[i].getTextHeight(), maxLabelHeight);
            }

            if (maxLabelHeight > 0) {
                // Remove extra margin
                maxLabelHeight -= labels[0].getTextMargin() * 2;
            }

            int zapLabels = computeZapLabels(labels.length, getHeight()
                    / maxLabelHeight);
            setLabelStep(zapLabels, 1);

            maxLabelWidth = 0;
            for (i = labels.length - 1; i >= 0; i--) {
                if (!labels[i].is(4)) {
                    maxLabelWidth = Math.max(labels[i].getTextWidth(), maxLabelWidth);
                }
            }
        }

        return new Size(maxLabelWidth + getTickLength(true) + getTickMargin()
                + titleWidth * 2.0d, axisHeight);
    }

    /**
     * Measures levels from index 0 while the accumulated height stays within the axis height less
     * the title. Each label may use its span factor times the leaf slot width.
     */
    private Size getPreferredHierarchicalSizeH(double titleHeight) {
        double axisWidth = getWidth();
        double maxHeight = getHeight() - titleHeight;
        double leavesWidth = axisWidth / getLabelsCount();
        double cumulHeight = 0;

        double[] rowHeight = new double[getLabelsLevelsCount()];

        TreeMap<Double, LabelElement> currentLabels = null;
        Icon icon = null;

        int i, j;
        for (j = 0; j < getLabelsLevelsCount() && cumulHeight <= maxHeight; j++) {
            currentLabels = getLabelsLevel(j);
            rowHeight[j] = 0d;

            for (i = 0; i < currentLabels.size(); i++) {
                LabelElement label = currentLabels.get((double) i);
                if (!label.isBlank()) {
                    label.setIcon(icon);
                }
            }

            // First try is unrotated text within its span, for example span 3 on 25-unit leaf
            // slots allows 75 units.
            for (i = 0; i < currentLabels.size(); i++) {
                LabelElement label = currentLabels.get((double) i);
                label.setMaxWidth(leavesWidth * label.getSpanFactor());
                label.layout(null);
                if (label.getTextWidth() > leavesWidth * label.getSpanFactor()) {
                    break;
                } else {
                    rowHeight[j] = Math.max(label.getTextHeight(), rowHeight[j]);
                }
            }

            // Overflow: retry at 90 degrees; if a label still overflows, this level contributes no
            // height.
            if (i != currentLabels.size()) {
                rowHeight[j] = 0;
                for (i = 0; i < currentLabels.size(); i++) {
                    LabelElement label = currentLabels.get((double) i);
                    label.setAngle(90);
                    label.setMaxWidth(leavesWidth * label.getSpanFactor());
                    label.layout(null);
                    if (label.getTextWidth() > leavesWidth * label.getSpanFactor()) {
                        rowHeight[j] = 0d;
                        break;
                    } else {
                        rowHeight[j] = Math.max(label.getTextHeight(), rowHeight[j]);
                    }
                }
            }

            cumulHeight += rowHeight[j];
        }

        // Sizes from this measurement are discarded before returning.
        resetLabelSize();

        i = 0;

        // While the total exceeds the limit, level heights are taken off starting at level 0.
        while (cumulHeight > maxHeight) {
            cumulHeight -= rowHeight[i];
            i++;
        }

        return new Size(axisWidth, cumulHeight + titleHeight);
    }

    /**
     * Vertical counterpart of getPreferredSizeH: the current height is kept and the width is built
     * from the labels plus the title.
     */
    @Override
    protected Size getPreferredSizeV() {
        double titleWidth = getPreferredTitleSizeV(getHeight()).getWidth();
        if (titleWidth != 0) {
            titleWidth += getTickLength(true);
        }
        if (!hierarchical_ && getLabelsLevelsCount() == 1) {
            return getPreferredNormalSizeV(titleWidth);
        } else {
            return getPreferredHierarchicalSizeV(titleWidth);
        }
    }

    /**
     * Vertical counterpart of the hierarchical measurement: labels are bounded in height by span ×
     * leaf slice, a level with an overflowing label adds no width, and no rotated retry is made.
     */
    private Size getPreferredHierarchicalSizeV(double titleWidth) {
        double axisHeight = getHeight();
        double maxWidth = getWidth() - titleWidth;
        double leavesHeight = axisHeight / getLabelsCount();
        double cumulWidth = 0;

        double[] colWidth = new double[getLabelsLevelsCount()];

        TreeMap<Double, LabelElement> currentLabels = null;
        Icon icon = null;

        int i, j;
        for (j = 0; j < getLabelsLevelsCount() && cumulWidth <= maxWidth; j++) {
            currentLabels = getLabelsLevel(j);
            colWidth[j] = 0d;

            for (i = 0; i < currentLabels.size(); i++) {
                LabelElement label = currentLabels.get((double) i);
                if (!label.isBlank()) {
                    label.setIcon(icon);
                }
            }

            for (i = 0; i < currentLabels.size(); i++) {
                LabelElement label = currentLabels.get((double) i);
                label.setMaxHeight(leavesHeight * label.getSpanFactor());
                label.layout(null);
                if (label.getTextHeight() > leavesHeight * label.getSpanFactor()) {
                    colWidth[j] = 0d;
                    break;
                } else {
                    colWidth[j] = Math.max(label.getTextWidth(), colWidth[j]);
                }
            }

            cumulWidth += colWidth[j];
        }

        resetLabelSize();

        i = 0;
        while (cumulWidth > maxWidth) {
            cumulWidth -= colWidth[i];
            i++;
        }

        return new Size(cumulWidth + titleWidth, getHeight());
    }

    /**
     * Checks if this axis is hierarchical.
     * @return true if this axis has multiple levels or if it's explicitly
     *         hierarchical, false elsewhere
     */
    public boolean isHierarchial() {
        // False only after setHierarchical(false) with exactly one level; zero levels or several
        // levels count as hierarchical.
        return hierarchical_ || getLabelsLevelsCount() != 1;
    }

    /**
     * Specifies if this axis is hierarchical, ie if it uses a multi-levels
     * labeling.
     * @param hierarchical boolean to indicate if this axis is hierarchical
     */
    public void setHierarchical(boolean hierarchical) {
        this.hierarchical_ = hierarchical;
    }

    @Override
    public void layout(VisuGraphicMap graphicMap) {
        layout(graphicMap, false);
    }

    /**
     * Builds the title's map region: gets the title box's target polygon at a point shifted toward
     * its center, then overwrites the first polygon with the box corners in the order (x, y), (x +
     * w, y), (x + w, y + h), (x, y + h). Nothing is recorded without a title box or a polygon.
     */
    private static void computeTitleRC(TextBox titleBox, double titleX, double titleY,
            VisuGraphicMap map, DataContext dc, IRegion titleRegion) {
        if (titleBox != null) {
            double margin = titleBox.getMargin() * 2;
            double x = titleX + (titleBox.getWidth()) / 2 - margin;
            double y = titleY + (titleBox.getHeight()) / 2 - margin;

            double[][][] poly = titleBox.getTargetPolygon2(x, y, (double[][][]) null);
            if (poly != null && poly.length > 0) {
                poly[0][0][0] = titleX;
                poly[0][0][1] = titleX + titleBox.getWidth();
                poly[0][0][2] = titleX + titleBox.getWidth();
                poly[0][0][3] = titleX;

                poly[0][1][0] = titleY;
                poly[0][1][1] = titleY;
                poly[0][1][2] = titleY + titleBox.getHeight();
                poly[0][1][3] = titleY + titleBox.getHeight();

                setTitleRegionCoordinates(map, dc, titleRegion, poly);
            }
        }
    }

    /**
     * A null map is replaced by a throwaway one so the layout code can write regions
     * unconditionally. Constraints 1 and 2 take the horizontal path and any other takes the
     * vertical path, where stagger mode only raises a warning.
     */
    @Override
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
        VisuGraphicMap map = graphicMap == null ? new VisuGraphicMap() : graphicMap;

        if (isVisible()) {
            if ((getConstraint() == 2)
                    || (getConstraint() == 1)) {
                layoutH(map);
            } else {
                if (isStaggerMode_) {
                    throwWarning("VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS");
                }
                layoutV(map);
            }

            // Updating axis title regioncoordinate
            if (titleValue_ != null) {
                computeTitleRC(getTitleBox(), getTitleXCoord(), getTitleYCoord(), map,
                        getTitleRegion().getDataContext(), getTitleRegion());
            }
        }
    }

    /**
     * Looks the message up in the chart's resource lists in order, moving on while the result is
     * null or "???", then dispatches a warning tied to the axis region and its data context. res
     * must hold at least one entry.
     */
    private void throwWarning(String msgId) {
        ChartAdapter chart = getChart();
        GraphicInstance gi = chart.getGraphicInstance();
        Resources res[] = chart.getResourcesList();

        String message = res[0].getMessage(msgId);
        for (int i = 1; i < res.length && (message == null || message.equals("???")); i++) {
            message = res[i].getMessage(msgId);
        }

        IRegion axisRegion = getAxisRegion();
        DataContext dataContext = axisRegion.getDataContext();
        WarningEvent evt = new WarningEvent(gi, 2, message, null);
        evt.setRegion(axisRegion);
        evt.setDataContext(dataContext);
        WarningManager warningManager = gi.getWarningManager();
        warningManager.dispatchEvent(evt);
    }

    /**
     * Returns the label step. Without auto zapping the configured factor is used. Otherwise the
     * raw step ceil(wanted / fit) is adjusted so the last index lands on a shown label: 10 labels
     * with room for 4 give 3, 9 / 3 = 3 gaps, step 3, showing 0, 3, 6, 9; 7 labels with room for 2
     * give 4, 6 / 4 = 1 gap, step 6, showing 0 and 6.
     */
    private int computeZapLabels(int labelWantedNumber, double maxLabelNumber) {
        if (!isZapAuto()) {
            return getZapFactor();
        } else {
            int zap = (int) Math.ceil(labelWantedNumber / maxLabelNumber);
            // A non-positive raw step, as when the fit is infinite, shows every label.
            if (zap <= 0) {
                return 1;
            } else {
                int labelsDisplayed = (labelWantedNumber - 1) / zap;
                if (labelsDisplayed != 0) {
                    return (labelWantedNumber - 1) / labelsDisplayed;
                } else {
                    return zap;
                }
            }
        }
    }

    /**
     * Combines 0x10 with 2 for angles 0, 90, 180 and 270, 4 for other angles below 180, and 1
     * otherwise; 30 gives 0x14 and 0 gives 0x12. createRegion turns 0x10 into half the box height
     * and 1, 2, 4 into 0, half or full box width.
     */
    private int chooseAlignmentH(double angle) {
        int ret = 0;
        if (angle == 0 || angle == 180 || angle == 90 || angle == 270) {
            ret = 2;
        } else if (angle < 180) {
            ret = 4;
        } else {
            ret = 1;
        }

        return 0x10 | ret;
    }

    /**
     * Lays out one label rotated 30 degrees at its tick's x, with y 0 so layoutNormalH can later
     * treat y as an offset. Its width limit is the smaller of two values: a tick 100 units from
     * originalXCoord_ gives 100 / cos 30° ≈ 115.5, and maxHeight 40 gives 40 / sin 30° = 80, so 80
     * is used.
     */
    private void layoutLabel(LabelElement label, int i, double maxHeight,
            double cosAngle, double sinAngle) {
        label.setAngle(30);
        label.setAlignment(chooseAlignmentH(30));
        label.setX(getX() + getExactCoor(i));
        label.setY(0);

        double labelWidth = Math.min((getX() + getExactCoor(i) - originalXCoord_)
                / cosAngle, maxHeight / sinAngle);
        label.setMaxWidth(labelWidth);
        label.layout(new Size(labelWidth, 0), 2);
    }

    /**
     * Height of the label's formatted text, or 0 while it has no text box or formatted text.
     */
    private double getLabelHeight(LabelElement label) {
        TextBox tb = label.getTextBox();
        FormattedText ft = tb == null ? null : tb.getFormattedText();
        return ft == null ? 0d : ft.getTextHeight();
    }

    /**
     * Lays out single-level horizontal labels and returns the new axis height, which is also set
     * on the axis. The first pass tries flat labels; if one is too wide the rotated strategy
     * follows, otherwise labels get slot-sized boxes in one row or in two staggered rows.
     */
    private double layoutLabelsH(LabelElement[] labels, double maxWidth, double maxHeight) {
        double maxLabelHeight = 0;
        normalStrategy_ = false;
        boolean isZapAuto = isZapAuto();
        int zapFactor = getZapFactor();
        if (zapFactor > 1) {
            setTickOffset(0);
        }
        int labelCount = labels.length;

        // Renders all labels until one of them does not fit into the
        // available space
        for (int i = 0; i < labelCount && !normalStrategy_; i++) {
            // Labels off the zap step get flags 6 and are not measured.
            if (i % zapFactor == 0) {
                labels[i].layout(null);
                // Width is checked only when not staggering and the orientation is not 3; the
                // first overflow switches strategy and clears the layout of every label up to this
                // one.
                if (!doStaggeredLabels_ && textOrientation_ != 3
                        && labels[i].getTextWidth() > maxWidth) {
                    normalStrategy_ = true;
                    // Roll back apply angle to all rendered labels,
                    for (int j = 0; j <= i; j++) {
                        labels[j].clearLayout();
                    }
                } else {
                    maxLabelHeight = Math.max(labels[i].getTextHeight(), maxLabelHeight);
                }
            } else {
                labels[i].setFlags(6);
            }
        }

        double firstRowMaxLabelHeight = 0;
        double secondRowMaxLabelHeight = 0;

        if (normalStrategy_) {
            double cosAngle = Math.cos(Math.toRadians(30));
            double sinAngle = Math.sin(Math.toRadians(30));
            int zapLabels = 1;
            // Visits labels on the current step: i - i % step + step jumps to the next multiple,
            // for example i = 5 with step 3 goes to 6, so a step that grows mid-scan still lands
            // on multiples.
            for (int i = 0, j; i < labels.length; i = i - i % zapLabels + zapLabels) {
                layoutLabel(labels[i], i, maxHeight, cosAngle, sinAngle);

                // j starts at Integer.MIN_VALUE, meaning label i itself is checked. If its height
                // raises the step, j becomes -1 and then 0, so labels 0, step, 2 × step and so on
                // below i are rechecked under the new step, laying out any without a text box, and
                // the rescan restarts whenever one of them raises the step again.
                if (isZapAuto) {
                    LabelElement label = labels[i];
                    for (j = Integer.MIN_VALUE; j < i;) {
                        if (j >= 0) {
                            label = labels[j];
                            if (label.getTextBox() == null) {
                                layoutLabel(label, j, maxHeight, cosAngle, sinAngle);
                            }
                        }

                        double h = getLabelHeight(label);
                        if (h > maxLabelHeight) {
                            double rotatedMaxLabelWidth = h / (sinAngle * MARGIN_ERROR);
                            int zap = computeZapLabels(labelCount, getWidth()
                                    / rotatedMaxLabelWidth);
                            // For the first label its height alone sets the step.
                            if (i == 0) {
                                maxLabelHeight = h;
                                zapLabels = zap;
                                break;
                            } else if (zap <= zapLabels) {
                                maxLabelHeight = h;
                                if (j == Integer.MIN_VALUE) {
                                    break;
                                }
                            } else {
                                zapLabels = zap;
                                j = -1;
                                maxLabelHeight = 0;
                            }
                        } else if (j == Integer.MIN_VALUE) {
                            break;
                        }

                        // After the check of label i (j below 0) the scan starts at 0; afterwards
                        // it moves by the current step.
                        j = j < 0 ? 0 : j + zapLabels;

                    }
                } else {
                    maxLabelHeight = Math.max(getLabelHeight(labels[i]), maxLabelHeight);
                }
            }

            // Final step from the tallest kept label, with the same sin 30° conversion as in
            // getPreferredNormalSizeH.
            double rotatedMaxLabelWidth = maxLabelHeight / (sinAngle * MARGIN_ERROR);
            zapLabels = computeZapLabels(labelCount, getWidth() / rotatedMaxLabelWidth);
            if (zapLabels > 1 && zapLabels < labelCount) {
                setTickOffset(0);
            }
            setLabelStep(zapLabels, 1);
            maxLabelHeight = 0;
            // Labels on the step keep their text size; the others get zero size and no layout, so
            // the region updates, which skip zero sizes, ignore them.
            for (int i = 0; i < labelCount; i++) {
                if (i % zapLabels == 0) {
                    labels[i].setSize(labels[i].getTextSize());
                    maxLabelHeight = Math.max(labels[i].getTextHeight(), maxLabelHeight);
                } else {
                    labels[i].setSize(Size.ZERO_SIZE);
                    labels[i].clearLayout();
                }
            }
        }

        else {
            // Flat strategy: the fixed factor without auto zapping; with auto zapping and no
            // measured height, room is assumed at 10 units per label, so 200 units and 50 labels
            // give step 3; otherwise every label is kept.
            int zapLabels = !isZapAuto ? zapFactor : maxLabelHeight == 0 ? //
                    computeZapLabels(labelCount, getWidth() / 10.0d)
                    : 1;

            if (doStaggeredLabels_ || zapLabels > 1 && zapLabels < labelCount) {
                setTickOffset(0);
            }
            setLabelStep(zapLabels, 1);
            double currentAxisHeight = getHeight();
            double extrimityLabelWidth = 0.5 * maxWidth;
            for (int i = 0; i < labelCount; i++) {
                LabelElement labelElement = labels[i];
                labelElement.setSize(new Size(maxWidth, maxLabelHeight));
                labelElement.setAlignment(chooseAlignmentH(0));
                double tickCoord = getExactCoor(i);
                boolean isExtremityLabel = i == 0 || i == labelCount - 1;
                if (!Double.isNaN(tickCoord)) {
                    // Each label is centered on its tick: x = tick - w / 2 for width w. Staggered
                    // end labels shift by w / 4 and get width w / 2, which keeps them centered:
                    // tick 100 with w 80 spans 60..140, or 80..120 at the ends.
                    double extremityLabelOffset = doStaggeredLabels_ && isExtremityLabel ? //
                            0.25 * maxWidth : 0;
                    labelElement.setX(getX() + tickCoord - maxWidth / 2.0d
                            + extremityLabelOffset);
                } else {
                    // Without a tick coordinate, labels fall back to equal slots from the axis
                    // start.
                    labelElement.setX(getX() + i * (getWidth() / labelCount));
                }

                if (doStaggeredLabels_) {
                    labelElement.setAlignment(10);
                    double labelWidth = isExtremityLabel ? extrimityLabelWidth
                            : maxWidth;
                    labelElement.layout(new Size(labelWidth, currentAxisHeight),
                            textMode_);
                    double labelTextHeight = labelElement.getTextHeight();
                    // Even indices form the first row and odd indices the second; each row is as
                    // tall as its tallest label.
                    if ((i & 1) == 0) {
                        firstRowMaxLabelHeight = Math.max(firstRowMaxLabelHeight,
                                labelTextHeight);
                    } else {
                        secondRowMaxLabelHeight = Math.max(secondRowMaxLabelHeight,
                                labelTextHeight);
                    }
                }
            }

            // Second pass gives every label its row's height so each row lines up.
            if (doStaggeredLabels_) {
                for (int i = 0; i < labelCount; i++) {
                    LabelElement labelElement = labels[i];
                    boolean isExtremityLabel = i == 0 || i == labelCount - 1;
                    double labelWidth = isExtremityLabel ? extrimityLabelWidth
                            : maxWidth;
                    if ((i & 1) == 0) {
                        labelElement.setSize(new Size(labelWidth,
                                firstRowMaxLabelHeight));
                    } else {
                        labelElement.setSize(new Size(labelWidth,
                                secondRowMaxLabelHeight));
                    }
                }
            }

        }
        double newAxesHeight;
        // Staggered height is the sum of both rows, for example 12 + 14 = 26, before tick length
        // and margin are added.
        if (doStaggeredLabels_) {
            newAxesHeight = firstRowMaxLabelHeight + secondRowMaxLabelHeight;
        } else {
            newAxesHeight = maxLabelHeight;
        }
        newAxesHeight += getTickLength(true) + getTickMargin();

        setHeight(newAxesHeight);
        return newAxesHeight;
    }

    /**
     * Lays out one level's labels within extents maxWH along the axis and levelMaxHW across it. It
     * then gives every label its size and sets the axis height (or width) to the level's extent,
     * or to 0 if some label did not fit.
     */
    private void layoutHierarchicalLabelsHV(boolean isHorizontal,
            LabelElement[] labels, double[] maxWH, double levelMaxHW, double prevLevelHW,
            Icon icon) {

        // A non-null icon is set on every non-blank label before measuring.
        if (icon != null) {
            for (int i = 0; i < labels.length; i++) {
                if (!labels[i].isBlank()) {
                    labels[i].setIcon(icon);
                }
            }
        }

        double fontResolutionFactor = getBaseChartAdapter().getGraphicInstance()
                .getFontResolutionFactor();

        // First, we try to layout all labels at the original font size
        double[] layoutResult = layoutHierarchicalLabelsHV2(isHorizontal, labels, maxWH,
                levelMaxHW, 0, 0, 0, fontResolutionFactor);
        double maxLabelHW = layoutResult[0];
        boolean needsRotationOrWrap = layoutResult[1] == 1;
        boolean allLabelsFit = layoutResult[3] == 1;

        // Second, if some labels are too big for this level, we choose a
        // global angle (90 or 0 degrees) and wrap the text; while labels
        // still do not fit and font shrinking is allowed, the font size is
        // reduced step by step.
        if (needsRotationOrWrap) {
            // minAvailableWH is the smallest extent given to a non-blank label, or
            // Double.MAX_VALUE when all labels are blank.
            double minAvailableWH = Double.MAX_VALUE;
            for (int i = 0; i < maxWH.length; i++) {
                if (!labels[i].isBlank()) {
                    minAvailableWH = Math.min(minAvailableWH, maxWH[i]);
                }
            }
            // Basic heuristic : the smallest available width (height for a
            // vertical axis) among non-blank labels is compared to the
            // available size of the level to decide whether labels are
            // rotated by 90 degrees.
            //
            // This is not a perfect heuristic but... well :-)
            int angle = ((isHorizontal ? minAvailableWH < levelMaxHW : minAvailableWH > levelMaxHW)) ? //
                    90 : 0;
            // fontHeight starts at the label font's device height and drops by 1 per pass; another
            // pass is requested only while auto shrink is on and the height is above 5, so the
            // loop ends by height 5.
            double fontHeight = getLabelFont().getHeight(fontResolutionFactor);
            boolean needsFontReducing = true;
            while (needsFontReducing) {
                layoutResult = layoutHierarchicalLabelsHV2(isHorizontal, labels, maxWH,
                        levelMaxHW, angle, 1, fontHeight,
                        fontResolutionFactor);
                maxLabelHW = layoutResult[0];
                needsRotationOrWrap = layoutResult[1] == 1;
                needsFontReducing = layoutResult[2] == 1;
                allLabelsFit = layoutResult[3] == 1;
                if (needsFontReducing) {
                    fontHeight--;
                }
            }
        }

        // Horizontally each label gets its own width maxWH[i] and the shared level height;
        // vertically it gets the shared width and its own height. A level that does not fit gets 0
        // across the axis.
        double labelW;
        double labelH;
        if (isHorizontal) {
            labelW = 0d;
            labelH = allLabelsFit ? maxLabelHW : 0;
        } else {
            labelW = allLabelsFit ? maxLabelHW : 0;
            labelH = 0d;
        }
        for (int i = 0; i < labels.length; i++) {
            if (isHorizontal) {
                labelW = maxWH[i];
            } else {
                labelH = maxWH[i];
            }
            labels[i].setSize(new Size(labelW, labelH));
        }

        setHW(isHorizontal, allLabelsFit ? maxLabelHW : 0);
    }

    /**
     * Layout the labels and returns the layout result :
     * <ul>
     * <li>[0] : the maximum label height (or width if horizontal is set to
     * false)</li>
     * <li>[1] : 1 if the labels need to be rotated or wrapped</li>
     * <li>[2] : 1 if one (or more) labels does not fit after wrapping and the
     * font can still be reduced</li>
     * <li>[3] : 1 if all labels fit</li>
     * </ul>
     */
    private double[] layoutHierarchicalLabelsHV2(boolean isHorizontal,
            LabelElement[] labels, double[] maxWH, double levelMaxHW, int angle,
            int growth, double fontHeight, double fontResolutionFactor) {
        int i;
        double maxLabelHW = 0;
        // A vertical level starts out marked for rotation or wrapping; the mark is cleared only if
        // every label checked comes out taller than wide.
        double needsRotationOrWrap = isHorizontal ? 0d : 1d;
        double needsFontReducing = 0d;
        double allLabelsFit = 1d;

        // Shrinks the label font when a smaller font height is requested.
        if (autoShrinkFont_ && fontHeight > 4) {
            VisuFont vf = getLabelFont();
            if (fontHeight < vf.getHeight(fontResolutionFactor)) {
                VisuFont newvf = new VisuFont(vf.getName(), new VisuDouble(fontHeight
                        / fontResolutionFactor), vf.getStyle(), vf.getFontColor());
                for (i = 0; i < labels.length; i++) {
                    labels[i].setFont(newvf);
                }
            }
        }
        boolean allHaveWLessThanH = !isHorizontal;

        // growth goes to each label's layout: 0 on the first try, 1 on the retries with a chosen
        // angle.
        int align = chooseAlignmentH(angle);
        for (i = 0; i < labels.length; i++) {
            labels[i].setAngle(angle);
            labels[i].setAlignment(align);
            double wBound = isHorizontal ? maxWH[i] : levelMaxHW;
            double hBound = isHorizontal ? levelMaxHW : maxWH[i];
            labels[i].layout(new Size(wBound, hBound), growth);
            // Only non-blank labels with text count toward the maximum extent and the fit check.
            if (!labels[i].isBlank() && !"".equals(labels[i].getText())) {
                maxLabelHW = Math.max(isHorizontal ? labels[i].getTextHeight()
                        : labels[i].getTextWidth(), maxLabelHW);

                // A zero text width (horizontal) or height (vertical) after layout counts as not
                // fitting. On the first try this stops the loop and requests rotation; on a retry
                // it stops the loop only when a smaller font is still allowed.
                if (isHorizontal && labels[i].getTextWidth() == 0
                        || !isHorizontal && labels[i].getTextHeight() == 0) {
                    allLabelsFit = 0;
                    if (growth == 0) {
                        needsRotationOrWrap = 1d;
                        allHaveWLessThanH = false;
                        break;
                    } else if (autoShrinkFont_ && fontHeight > 5) {
                        needsFontReducing = 1d;
                        allHaveWLessThanH = false;
                        break;
                    }
                }
            }
            if (allHaveWLessThanH) {
                allHaveWLessThanH = labels[i].getTextWidth() < labels[i]
                        .getTextHeight();
            }
        }
        if (allHaveWLessThanH) {
            needsRotationOrWrap = 0d;
        }
        return new double[] { maxLabelHW, needsRotationOrWrap, needsFontReducing,
                allLabelsFit };
    }

    /**
     * Sizes and places one level. Each label's extent along the axis is its span factor times the
     * leaf slot. Returns -1 when no extent exceeds 2 units, otherwise the axis height (or width)
     * that layoutHierarchicalLabelsHV has just set for this level.
     */
    private double layoutHierarchicalLevelHV(boolean isHorizontal,
            LabelElement[] labels, double leavesWH, double levelMaxHW, double prevLevelHW,
            Icon icon) {
        int i;

        boolean hasBigEnoughLabel = false;
        double[] maxWH = new double[labels.length];
        for (i = 0; i < labels.length; i++) {
            maxWH[i] = leavesWH * labels[i].getSpanFactor();
            if (maxWH[i] > 2.0) {
                hasBigEnoughLabel = true;
            }
            if (isHorizontal) {
                labels[i].setMaxWidth(maxWH[i]);
            } else {
                labels[i].setMaxHeight(maxWH[i]);
            }
        }

        // Too little room for any label: layoutHierarchicalHV drops a level that returns -1.
        if (!hasBigEnoughLabel) {
            return -1;
        }

        layoutHierarchicalLabelsHV(isHorizontal, labels, maxWH, levelMaxHW, prevLevelHW,
                icon);

        // Labels are placed end to end: horizontally from getX() in index order, vertically from
        // getY() starting at the last label, each at start + leaf slot × cumulative span; slot 20
        // with spans 2, 1, 3 gives offsets 0, 40, 60.
        double coord = isHorizontal ? getX() : getY();
        int spanCount = 0;
        int firstLabel = isHorizontal ? 0 : labels.length - 1;
        int lastLabel = isHorizontal ? labels.length - 1 : 0;
        for (i = firstLabel; isHorizontal ? i <= lastLabel : i >= lastLabel;) {
            spanCount += labels[i].getSpanFactor();
            double nextCoord = (isHorizontal ? getX() : getY()) + leavesWH * spanCount;
            if (isHorizontal) {
                labels[i].setX(coord);
            } else {
                labels[i].setY(coord);
            }
            if (isHorizontal) {
                coord = nextCoord;
                i++;
            } else {
                coord = nextCoord;
                i--;
            }
        }

        return isHorizontal ? getHeight() : getWidth();
    }

    /**
     * Stacks levels from the highest index down to 0 while the used extent stays under maxHW, then
     * records startingLevel_, sets the axis size and moves the axis, labels and title into place.
     */
    private void layoutHierarchicalHV(boolean isHorizontal, VisuGraphicMap graphicMap) {
        int j;
        double axisHW = isHorizontal ? getHeight() : getWidth();
        double axisWH = isHorizontal ? getWidth() : getHeight();
        double majorTickLen = getTickLength(true);
        double titleHW = isTitleVisibleAndNotEmpty() ? //
                (isHorizontal ? getTitleBox().getHeight() : getTitleBox().getWidth())
                        + majorTickLen
                : 0d;
        double originalHW = axisHW - titleHW;
        double fixedHW = isHorizontal ? getFixedHeight() : getFixedWidth();
        // Without a fixed size the budget is maxRatio_ of the space after the title: 200 total
        // with a 30-unit title gives 170 × 0.35 = 59.5.
        double maxHW = fixedHW == 0 ? originalHW * maxRatio_ : (fixedHW - titleHW);
        double levelHW = 0.0;
        double leavesWH = axisWH / getLabelsCount();
        double cumulHW = 0;

        TreeMap<Double, LabelElement> currentLabels = null;

        // Each level's layout sets the axis extent to that level's own size, which
        // layoutHierarchicalLevelHV then returns.
        setHW(isHorizontal, 0);
        // With auto shrink every level gets an equal share, 59.5 over 3 levels ≈ 19.8; otherwise
        // each level may use what the earlier levels left.
        double levelMaxHW = autoShrinkFont_ ? maxHW / getLabelsLevelsCount() : maxHW;
        double prevLevelHW = levelMaxHW;
        for (j = getLabelsLevelsCount() - 1; j >= 0 && cumulHW < maxHW; j--) {
            currentLabels = getLabelsLevel(j);

            levelHW = layoutHierarchicalLevelHV(isHorizontal, currentLabels.values()
                    .toArray(new LabelElement[0]), leavesWH, levelMaxHW, prevLevelHW,
                    null);

            prevLevelHW = levelHW;
            cumulHW += levelHW;
            if (!autoShrinkFont_) {
                levelMaxHW = maxHW - cumulHW;
            }
        }

        // With shrink off, a last processed level that overflowed or returned -1 is dropped: its
        // index was j + 1, so drawing starts at j + 2 and its extent is taken back (adding 1 back
        // for -1). With 3 levels where levels 2 and 1 overflow, j ends at 0 and startingLevel_ is
        // 2.
        if (!autoShrinkFont_ && (cumulHW > maxHW || levelHW <= 0.0)) {
            startingLevel_ = j + 2;
            cumulHW -= levelHW;
        } else {
            startingLevel_ = j + 1;
        }

        // A fixed size overrides the computed one.
        setHW(isHorizontal, fixedHW == 0 ? cumulHW + titleHW : fixedHW);
        if (isHorizontal) {
            double newY = 0;
            if (getConstraint() == 1) {
                newY = getY() + getHeight();
            } else if (getFixedHeight() == 0) {
                newY = getY() + originalHW - cumulHW;
            } else {
                newY = getY() + originalHW + titleHW - getFixedHeight();
            }

            layoutHierarchicalBordersH(newY);

            setY(newY);
            setTitleXCoord(getX());
            setTitleYCoord(
                    getConstraint() == 1 ? getY() : newY + cumulHW
                            + majorTickLen);
        } else {
            double newX = getFixedWidth() == 0 ? getX() + cumulHW
                    + (getConstraint() == 4 ? 0 : titleHW)
                    : getX() + getFixedWidth();
            layoutHierarchicalBordersV(newX);
            setX(newX - (getConstraint() == 4 ? cumulHW : 0));
            setTitleXCoord(newX + (getConstraint() == 4 ? //
                    majorTickLen : -titleHW - cumulHW));
            setTitleYCoord(getY());
            // A vertical axis leaves getY() at the end of its extent; layoutV relies on this when
            // it uses getY() - getHeight() as the region's second corner.
            setY(getY() + getHeight());
        }

        if ((getTitleBox() != null) && isTitleVisibleAndNotEmpty()) {
            getTitleBox()
                    .setSize(isHorizontal ? new Size(getWidth(), titleHW - majorTickLen)
                            : new Size(titleHW - majorTickLen, getHeight()));
        }
        // Label regions are added only when the chart retrieves a map.
        if (graphicMap != null && getBaseChartAdapter().isRetrieveMap()) {
            updateAxisGraphicMap(graphicMap);
        }
    }

    /**
     * Sets the y and border flags of each drawn level. For constraint 1 levels stack from newY
     * toward smaller y, each moved by its own height; otherwise they stack from newY toward larger
     * y. A level's height is read from its label at key 0.
     */
    private void layoutHierarchicalBordersH(double newY) {
        int j;
        double yOffset = 0;
        if (getConstraint() == 1) {
            boolean isLeaves = false;
            for (int i = startingLevel_; i < getLabelsLevelsCount(); i++) {
                TreeMap<Double, LabelElement> currentLabels = getLabelsLevel(i);
                double levelH = currentLabels.get(0.0d).getHeight();
                double y = newY - levelH - yOffset;
                for (j = 0; j < currentLabels.size(); j++) {
                    LabelElement label = currentLabels.get((double) j);
                    label.setAllBorders();
                    label.setY(y);
                    if (!isLeaves) {
                        label.setBorders(2);
                    }
                    if (label.isBlank()) {
                        label.setBorders(1);
                    }
                    // Border 4 goes on every label from index 1, or from index 2 when an extra
                    // label is set.
                    if (extraLabel_ == null && j > 0 || extraLabel_ != null
                            && j > 1) {
                        label.setBorders(4);
                    }
                }
                isLeaves = false;
                yOffset += levelH;
            }
        } else {
            boolean isLeaves = true;
            for (int i = startingLevel_; i < getLabelsLevelsCount(); i++) {
                TreeMap<Double, LabelElement> currentLabels = getLabelsLevel(i);
                double levelH = currentLabels.get(0.0d).getHeight();
                for (j = 0; j < currentLabels.size(); j++) {
                    LabelElement label = currentLabels.get((double) j);
                    label.setAllBorders();
                    label.setY(newY + yOffset);
                    if (!isLeaves) {
                        label.setBorders(1);
                    }
                    if (label.isBlank()) {
                        label.setBorders(2);
                    }
                    if (extraLabel_ == null && j > 0 || extraLabel_ != null
                            && j > 1) {
                        label.setBorders(4);
                    }
                }
                isLeaves = false;
                if (currentLabels.size() > 0) {
                    yOffset += levelH;
                }
            }
        }
    }

    /**
     * Sets the x and border flags of each drawn level. For constraint 8 levels go from newX toward
     * smaller x, each label ending at newX minus the offset; otherwise they go from getX() toward
     * larger x. The offset grows by the width of each level's label at key 0.
     */
    private void layoutHierarchicalBordersV(double newX) {
        int j;
        double xOffset = 0;
        for (int i = startingLevel_; i < getLabelsLevelsCount(); i++) {
            TreeMap<Double, LabelElement> currentLabels = getLabelsLevel(i);
            for (j = 0; j < currentLabels.size(); j++) {
                LabelElement label = currentLabels.get((double) j);
                double x;
                if (getConstraint() == 8) {
                    x = newX - label.getWidth() - xOffset;
                    label.setBorders(8);
                    if (label.isBlank()) {
                        label.setBorders(4);
                    }
                } else {
                    x = getX() + xOffset;
                    label.setBorders(4);
                    if (label.isBlank()) {
                        label.setBorders(8);
                    }
                }
                label.setX(x);
                if (extraLabel_ == null && j > 0 || extraLabel_ != null
                        && j > 1) {
                    label.setBorders(2);
                }
            }

            if (currentLabels.size() > 0) {
                xOffset += currentLabels.get(0.0d).getWidth();
            }
        }
    }

    private void setHW(boolean isHorizontal, double newHW) {
        if (isHorizontal) {
            setHeight(newHW);
        } else {
            setWidth(newHW);
        }
    }

    /**
     * Single-level horizontal layout: layoutLabelsH sizes the labels and returns the row height,
     * then the axis height, label y positions, map regions and title position are set. Slots
     * double when staggered because each row holds every other label: 400 units and 10 labels give
     * 80.
     */
    private void layoutNormalH(VisuGraphicMap graphicMap) {
        double majorTickLen = getTickLength(true);
        double tickMargin = getTickMargin();
        double titleHeight = isTitleVisibleAndNotEmpty() ? (getTitleBox().getHeight() + majorTickLen)
                : 0.0d;
        double originalHeight = getHeight();
        // The limit bounds rotated labels; a fixed height replaces the ratio-based one.
        double maxHeight = getFixedHeight() == 0 ? originalHeight * maxRatio_
                : getFixedHeight();
        double rowLabelsHeight = 0;
        double leavesWidth = getWidth() / getLabelsCount();

        if (doStaggeredLabels_) {
            leavesWidth *= 2;
        }

        TreeMap<Double, LabelElement> currentLabels = null;
        currentLabels = getLabelsRoot();
        rowLabelsHeight = layoutLabelsH(currentLabels.values().toArray(new LabelElement[0]),
                leavesWidth, maxHeight);

        // The title slot is added only when a title is visible and not empty.
        setHeight(getFixedHeight() == 0 ? rowLabelsHeight + titleHeight : getFixedHeight());

        RegionDef rd = getChart().getGraphic().getPublicGraphicDef()
                .getRegion(getLabelRegionId());
        int currentLabelsCount = currentLabels.size();
        double newY = -1;
        if (getConstraint() == 1) {
            newY = getY() + getHeight();
            setTitleYCoord(getY());

            for (int j = 0; j < currentLabelsCount; j++) {
                LabelElement label = currentLabels.get((double) j);
                label.setNoBorders();
                // Label y so far is an offset (0 for rotated labels); here it becomes absolute,
                // measured back from newY.
                label.setY(newY - label.getY() - label.getHeight());

                if (getBaseChartAdapter().isRetrieveMap()) {
                    IRegion labelRegion = getAxisRegion().dynamicRegion(rd,
                            getChart().getNextDynamicRegionIdx());
                    // Rotated labels are mapped by their target polygon, flat ones by a rectangle
                    // adjusted for text box alignment.
                    if (normalStrategy_) {
                        updateLabelGraphicMap(graphicMap, label, labelRegion,
                                (double[][][]) null);
                    } else {
                        updateHierarchicalLabelGraphicMap(graphicMap, label,
                                labelRegion);
                    }
                } else if (normalStrategy_) {
                    // Without a map, rotated labels still have their target polygon computed, and
                    // the result is not kept.
                    updateLabel(label, (double[][][]) null);
                }
            }
        } else {
            newY = getY() + originalHeight - getHeight();
            setTitleYCoord(newY + rowLabelsHeight + majorTickLen);

            boolean areLabelsRotated = currentLabels != null
                    && currentLabelsCount > 0
                    && currentLabels.get(Double.valueOf(0.0d)).getAngle() != 0;
            // With tick offset 0 and rotated labels the gap below the ticks doubles to margin + 2
            // × tick length.
            double tickLength = tickMargin
                    + (getTickOffset() == 0 && areLabelsRotated ? //
                    majorTickLen * 2 : majorTickLen);

            // Staggered rows: even labels first, then odd labels pushed down by the tallest even
            // label.
            if (doStaggeredLabels_) {
                double firstRowMaxLabelHeight = 0;
                for (int j = 0; j < currentLabelsCount; j += 2) {
                    LabelElement label = currentLabels.get((double) j);
                    label.setNoBorders();
                    label.setMode(textMode_);
                    label.setY(newY + tickLength - label.getY());
                    double labelTextHeight = label.getTextHeight();
                    firstRowMaxLabelHeight = Math.max(firstRowMaxLabelHeight,
                            labelTextHeight);

                    if (getBaseChartAdapter().isRetrieveMap()) {
                        IRegion labelRegion = getAxisRegion().dynamicRegion(rd,
                                getChart().getNextDynamicRegionIdx());
                        updateHierarchicalLabelGraphicMap(graphicMap, label,
                                labelRegion);
                    }
                }

                for (int j = 1; j < currentLabelsCount; j += 2) {
                    LabelElement label = currentLabels.get((double) j);
                    label.setNoBorders();
                    label.setMode(textMode_);
                    label.setY(newY + tickLength - label.getY()
                            + firstRowMaxLabelHeight);
                    if (getBaseChartAdapter().isRetrieveMap()) {
                        IRegion labelRegion = getAxisRegion().dynamicRegion(rd,
                                getChart().getNextDynamicRegionIdx());
                        updateHierarchicalLabelGraphicMap(graphicMap, label,
                                labelRegion);
                    }
                }

            } else {
                for (int j = 0; j < currentLabelsCount; j++) {
                    LabelElement label = currentLabels.get((double) j);
                    label.setNoBorders();
                    label.setY(newY + tickLength - label.getY());

                    if (getBaseChartAdapter().isRetrieveMap()) {
                        IRegion labelRegion = getAxisRegion().dynamicRegion(rd,
                                getChart().getNextDynamicRegionIdx());
                        if (normalStrategy_) {
                            updateLabelGraphicMap(graphicMap, label, labelRegion,
                                    (double[][][]) null);
                        } else {
                            updateHierarchicalLabelGraphicMap(graphicMap, label,
                                    labelRegion);
                        }
                    } else if (normalStrategy_) {
                        updateLabel(label, (double[][][]) null);
                    }
                }
            }

        }
        setY(newY);
        setTitleXCoord(getX());
        if (getTitleBox() != null) {
            getTitleBox().setSize(new Size(getWidth(), titleHeight - majorTickLen));
        }
    }

    /**
     * The title is laid out first so its height is known. Staggering combined with hierarchy only
     * raises a warning. After the hierarchical or single-level layout, the axis rectangle is added
     * to the axis region, running toward larger y for constraint 2 and toward smaller y otherwise.
     */
    private void layoutH(VisuGraphicMap graphicMap) {

        if (isTitleVisible()) {
            getTitleBox().layout(new Size(getWidth(), 0.0d));
        }

        int labelsLevelsCount = getLabelsLevelsCount();
        if ((hierarchical_ || labelsLevelsCount > 1) && doStaggeredLabels_) {
            throwWarning("VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS");
        }

        if (hierarchical_ || labelsLevelsCount != 1) {
            layoutHierarchicalHV(true, graphicMap);
        } else {
            layoutNormalH(graphicMap);
        }

        double titleHeight = getTitleBox() == null ? 0 : (getTitleBox().getHeight() + getTickLength(true));
        // When titleValue_ is null the title area is left out of the rectangle.
        double height = titleValue_ != null ? getHeight() : getHeight() - titleHeight;
        getAxisRegion().addRegionCoordinates(
                new RegionCoordinates(
                        RegionShape.RECTANGLE,
                        new double[] { getX(), getY(), getX() + getWidth(),
                                getY()
                                        + ((getConstraint() == 2) ? height
                                                : -height) }));
    }

    /**
     * The title is rotated 90 degrees and laid out against the axis height. The rectangle's last y
     * differs per path because the hierarchical path leaves getY() at the end of the axis and the
     * single-level path at its start.
     */
    private void layoutV(VisuGraphicMap graphicMap) {
        if (isTitleVisible()) {
            getTitleBox().setAngle(90);
            getTitleBox().layout(new Size(0.0d, getHeight()));
        }

        double axisRegionHeight;
        if (hierarchical_ || getLabelsLevelsCount() != 1) {
            layoutHierarchicalHV(false, graphicMap);
            axisRegionHeight = getY() - getHeight();
        } else {
            layoutNormalV(graphicMap);
            axisRegionHeight = getY() + getHeight();
        }

        if (getAxisRegion() != null) {
            double titleWidth = getTitleBox() == null ? 0 : (getTitleBox().getWidth() + getTickLength(true));
            double width = titleValue_ != null ? getWidth() : getWidth() - titleWidth;

            getAxisRegion()
                    .addRegionCoordinates(
                            new RegionCoordinates(
                                    RegionShape.RECTANGLE,
                                    new double[] {
                                            getX(),
                                            getY(),
                                            getX()
                                                    + ((getConstraint() == 4) ? width
                                                            : -width), axisRegionHeight }));
        }
    }

    /**
     * Single-level vertical layout, combining measuring, zapping and placement. Labels are first
     * laid out within maxWidth × leaf slice; a non-empty label with zero text height switches to
     * the second strategy, which zaps labels by height and hides the whole axis if a label still
     * gets no height.
     */
    private void layoutNormalV(VisuGraphicMap graphicMap) {
        double majorTickLen = getTickLength(true);
        double tickMargin = getTickMargin();
        double titleWidth = isTitleVisibleAndNotEmpty() ? //
                (getTitleBox().getWidth() + majorTickLen)
                : 0d;
        double maxWidth = getFixedWidth() == 0 ? (getWidth() - titleWidth) * maxRatio_
                : getFixedWidth();
        // Width is zeroed while measuring and set again at the end.
        setWidth(0);
        double colLabelsWidth = 0;
        double leavesHeight = getHeight() / getLabelsCount();
        TreeMap<Double, LabelElement> currentLabels = getLabelsRoot();
        LabelElement[] labels = currentLabels.values().toArray(new LabelElement[0]);
        for (int i = 0; i < labels.length; i++) {
            labels[i].setMaxHeight(leavesHeight);
            labels[i].setNoBorders();
        }
        normalStrategy_ = false;
        double maxLabelWidth = 0;
        boolean isZapAuto = isZapAuto();
        int zapFactor = getZapFactor();
        if (zapFactor > 1) {
            setTickOffset(0);
        }
        Size s = new Size(maxWidth, leavesHeight);

        for (int i = 0; i < labels.length && !normalStrategy_; i++) {
            if (i % zapFactor == 0) {
                labels[i].layout(s, 1);
                if (labels[i].getTextHeight() == 0 && !labels[i].getText().equals("")) {
                    normalStrategy_ = true;
                    // Roll back apply angle to all rendered labels,
                    for (int j = 0; j <= i; j++) {
                        labels[j].clearLayout();
                    }
                } else {
                    maxLabelWidth = Math.max(labels[i].getTextWidth(), maxLabelWidth);
                }
            }
        }
        if (normalStrategy_) {
            double maxLabelHeight = 0;
            boolean hasEmptyTick = false;
            s.setHeight(0);
            int j;
            int zapLabels = 1;
            // Same stepping and step-raising rescan as layoutLabelsH, with layout mode 2 and the
            // axis height divided by each label's text height as the room available.
            for (int i = 0; i < labels.length; i = i - i % zapLabels + zapLabels) {
                labels[i].layout(s, 2);
                if (!labels[i].isBlank() && !labels[i].getText().equals("")
                        && labels[i].getTextHeight() == 0) {
                    hasEmptyTick = true;
                    break;
                }

                if (isZapAuto) {
                    LabelElement label = labels[i];
                    for (j = Integer.MIN_VALUE; j < i;) {
                        if (j >= 0) {
                            label = labels[j];
                            if (label.getTextBox() == null) {
                                label.layout(s, 2);
                            }
                        }

                        if (label.getTextBox().getFormattedText() != null && label
                                .getTextBox().getFormattedText().getTextHeight() > maxLabelHeight) {
                            double h = label.getTextBox().getFormattedText()
                                    .getTextHeight();
                            int zap = computeZapLabels(labels.length, getHeight() / h);
                            if (i == 0) {
                                maxLabelHeight = h;
                                zapLabels = zap;
                                break;
                            } else if (zap <= zapLabels) {
                                maxLabelHeight = h;
                                if (j == Integer.MIN_VALUE) {
                                    break;
                                }
                            } else {
                                zapLabels = zap;
                                j = -1;
                                maxLabelHeight = 0;
                            }
                        } else if (j == Integer.MIN_VALUE) {
                            break;
                        }

                        j = j < 0 ? 0 : j + zapLabels;
                    }
                } else {
                    maxLabelHeight = Math.max(labels[i].getTextBox()
                            .getFormattedText().getTextHeight(), maxLabelHeight);
                }
            }

            // A label that still has zero height hides the axis: width 0, not visible, all labels
            // cleared, a warning dispatched, and the method returns before positions or the title
            // are set.
            if (hasEmptyTick) {
                setWidth(0);
                setVisible(false);
                for (int i = labels.length - 1; i >= 0; i--) {
                    labels[i].setSize(Size.ZERO_SIZE);
                    labels[i].clearLayout();
                }

                Resources[] res = getChart().getResourcesList();
                GraphicInstance gi = getChart().getGraphicInstance();
                String msgId = "VPC_MSG_CATEGORY_AXIS_REMOVED";
                String msg = res[0].getMessage(msgId);
                for (int i = 1; i < res.length && (msg == null || msg.equals("???")); i++) {
                    msg = res[i].getMessage(msgId);
                }

                WarningEvent evt = new WarningEvent(gi, 2, msg, null);
                evt.setRegion(getRegion());
                gi.getWarningManager().dispatchEvent(evt);

                return;
            }

            // For example 300 units with a tallest label of 20 give room for 15; 40 labels then
            // give ceil(2.67) = 3, 39 / 3 = 13 gaps, step 3.
            zapLabels = computeZapLabels(labels.length, getHeight() / maxLabelHeight);
            if (zapLabels > 1 && zapLabels < labels.length) {
                setTickOffset(0);
            }

            setLabelStep(zapLabels, 1);

            maxLabelWidth = 0;
            for (int i = labels.length - 1; i >= 0; i--) {
                if (i % zapLabels == 0) {
                    labels[i].setSize(new Size(labels[i].getTextWidth(), labels[i]
                            .getTextHeight()));
                    // Kept labels are centered on their tick measured from the axis end: y =
                    // getY() + height - tick - textHeight / 2.
                    labels[i].setY(getY() + getHeight() - getExactCoor(i)
                            - labels[i].getTextHeight() / 2.0d);
                    maxLabelWidth = Math.max(labels[i].getTextWidth(), maxLabelWidth);
                } else {
                    labels[i].setSize(Size.ZERO_SIZE);
                    labels[i].clearLayout();
                }
            }
        } else {
            // Flat strategy: the same fallback of 10 units per label as layoutLabelsH.
            int zapLabels = !isZapAuto ? zapFactor : maxLabelWidth == 0 ?
            // Safe value
                    computeZapLabels(labels.length, getHeight() / 10) : 1;

            if (zapLabels > 1 && zapLabels < labels.length) {
                setTickOffset(0);
            }
            setLabelStep(zapLabels, 1);

            for (int i = labels.length - 1; i >= 0; i--) {
                labels[i].setSize(new Size(labels[i].getTextWidth(), leavesHeight));

                // Labels fill equal slices in index order from the far end: with 4 labels, label 0
                // sits at getY() + 3 × slice; reversed axes mirror the index.
                int ii = isReversed() ? labels.length - 1 - i : i;
                labels[i].setY(getY() + (labels.length - 1 - ii) * leavesHeight);
            }
        }

        // Width is widest label + title + two tick lengths + margin, unless a fixed width is set.
        setWidth(getFixedWidth() == 0 ? maxLabelWidth + titleWidth + 2.0 * majorTickLen
                + tickMargin : getFixedWidth());

        double newX;
        // For constraint 4 the label x values so far are offsets and get newX added, with
        // alignment 17 (horizontal code 1, offset 0 in createRegion). Otherwise each label ends
        // two tick lengths plus the margin before the axis's far edge, with alignment 20 (code 4).
        if (getConstraint() == 4) {
            colLabelsWidth = maxLabelWidth + titleWidth;
            newX = getFixedWidth() == 0 ? getX() + maxWidth + 2.0 * majorTickLen
                    + tickMargin - colLabelsWidth : getX() + getFixedWidth();

            for (int i = 0; i < labels.length; i++) {
                labels[i].setX(labels[i].getX() + newX);

                labels[i].setAlignment(17);
            }
            setTitleXCoord(newX + maxLabelWidth);

        } else {
            newX = getX() + getWidth();

            for (int i = 0; i < labels.length; i++) {
                labels[i].setWidth(labels[i].getTextWidth());
                labels[i].setX(newX - labels[i].getTextWidth() - 2.0 * majorTickLen
                        - tickMargin);

                labels[i].setAlignment(20);
            }

            setTitleXCoord(getX() + getWidth() - maxLabelWidth - 3.0 * majorTickLen
                    - titleWidth);
        }

        setTitleYCoord(getY());
        if (getTitleBox() != null) {
            getTitleBox().setSize(new Size(titleWidth - majorTickLen, getHeight()));
        }
        setX(newX);

        if (graphicMap != null && getBaseChartAdapter().isRetrieveMap()) {
            updateAxisGraphicMap(graphicMap);
        }

    }

    /**
     * Stores the label count and sets the enumerated scale: with scale factor 0 the range is 0 to
     * count - 1, so 5 labels give 0..4 and 0 labels give 0..0; otherwise the current min and max,
     * ordered.
     */
    private void setEnumScale(int labelsCount) {

        setLabelsCount(labelsCount);

        double min = Math.min(getMinValue(), getMaxValue());
        double max = Math.max(getMinValue(), getMaxValue());
        if (getScaleFactor() == 0.0d) {
            min = 0.0d;
            max = Math.max(0, labelsCount - 1);
        }
        setEnumScale(min, max);
    }

    /**
     * Sets the axis Labels (keys)<br>
     * The number of labels specified can be less or equal to the number
     * specified in this axis data scope. If less then the last labels will be
     * set. If greater then this additional labels will be ignored
     * @param labels IN, the labels to set to this axis
     * @param contexts IN, DataContexts for each label
     */
    public void setLabels(String[] labels, DataContext[] contexts) {
        // Builds one level keyed 0.0 to n - 1, gives each label the axis color, font and text
        // settings, appends the level and sets the scale to n. contexts must be at least as long
        // as labels.
        TreeMap<Double, LabelElement> treeLabels = new TreeMap<Double, LabelElement>();

        for (int i = 0; i < labels.length; i++) {
            LabelElement currentLabel = new LabelElement(getChart(), labels[i],
                    contexts[i]);
            currentLabel.setColorSettings(getGridColor(), VisuColor.TRANSPARENT,
                    getLabelFont(), textMode_, textOrientation_);

            treeLabels.put((double) i, currentLabel);
        }
        addLabelLevel(treeLabels);
        setEnumScale(labels.length);
    }

    /**
     * Sets the hierarchical axis Labels (keys)<br>
     * The number of labels specified can be less or equal to the number
     * specified in this axis data scope. If less then the last labels will be
     * set. If greater then this additional labels will be ignored
     * @param labels multi-level labels and their associated info
     */
    public void setLabels(LabelsTree labels) {
        // init returns the leaves, whose count plus one for extraLabel_ sets the scale before the
        // tree's levels are appended.
        LabelsTree labelsTree = labels;
        String[] leaves = labelsTree.init();
        int labelsCount = leaves.length + (extraLabel_ == null ? 0 : 1);

        setEnumScale(labelsCount);

        LabelsTreeLevelIterator levelIter = labelsTree.getLabelsLevelIterator();
        while (levelIter.hasNext()) {
            addLabelLevel(levelIter.next());
        }

        // Nothing more to do when the tree produced no levels.
        if (getLabels().isEmpty()) {
            return;
        }

        // Single-level normal mode: the root labels are reversed
        if (isReversed() && !hierarchical_ && getLabelsLevelsCount() == 1) {
            // The new root holds at key i the label from key size - 1 - i, so with 3 labels keys
            // 0, 1, 2 get labels 2, 1, 0.
            TreeMap<Double, LabelElement> root = new TreeMap<Double, LabelElement>();
            for (int i = 0; i < getLabelsRoot().size(); i++) {
                root.put((double) i, getLabelsRoot().get(
                        new Double(getLabelsRoot().size() - 1 - i)));
            }
            setLabelsRoot(root);
        }

        // Applies the axis color and font settings to every label.
        TreeMap<Double, LabelElement> currentLabels = null;
        for (int j = 0; j < getLabelsLevelsCount(); j++) {
            currentLabels = getLabelsLevel(j);

            int cur = 0;
            for (int i = 0; i < currentLabels.size(); i++) {
                LabelElement currentLabel = currentLabels.get((double) i);
                currentLabel.setColorSettings(getGridColor(),
                        VisuColor.TRANSPARENT, getLabelFont(), textMode_,
                        textOrientation_);
                int next = cur + currentLabel.getSpanFactor();
                cur = next;
            }
        }
    }

    /**
     * Sets the axis Labels (keys)<br>
     * The number of labels specified can be less or equal to the number
     * specified in this axis data scope. If less then the last labels will be
     * set. If greater then this additional labels will be ignored
     * @param labels multi-level labels and their associated info
     * @param label the last LabelElement, which is either a totals or a blank
     */
    public void setLabels(LabelsTree labels, LabelElement label) {
        // extraLabel_ has to be set before setLabels(labels) runs so the scale counts it.
        extraLabel_ = label;

        setLabels(labels);
        ArrayList<TreeMap<Double, LabelElement>> alllabels = getLabels();
        int levels = alllabels.size();
        if (isReversed() && levels > 1) {
            // Filler "@~~@" labels are created for the levels above 0
            for (int j = 0; j < levels; j++) {
                TreeMap<Double, LabelElement> mylabels = getLabels().get(j);
                // Each level's entries move up one key, from the top key down so none is
                // overwritten (keys 0..2 become 1..3), which frees key 0.
                for (int i = 0, l = mylabels.size(); i < l; i++) {
                    LabelElement le = mylabels.get((double) (l - i - 1));
                    mylabels.put((double) (l - i), le);
                }
                LabelElement le;
                // Level 0 gets the extra label; higher levels get a new filler label whose first
                // color is transparent and whose second is gridBackColor_.
                if (j > 0) {
                    le = new LabelElement(getBaseChartAdapter(), "@~~@");
                    le.setColorSettings(VisuColor.TRANSPARENT, gridBackColor_,
                            getLabelFont(), 0, 0);
                } else {
                    le = extraLabel_;
                }
                mylabels.put(0d, le);
            }
        } else {
            // Filler "@~~@" labels are created for the levels above 0
            for (int j = 0; j < levels; j++) {
                TreeMap<Double, LabelElement> mylabels = getLabels().get(j);
                LabelElement le;
                if (j > 0) {
                    le = new LabelElement(getBaseChartAdapter(), "@~~@");
                    le.setColorSettings(VisuColor.TRANSPARENT, gridBackColor_,
                            getLabelFont(), 0, 0);
                } else {
                    le = extraLabel_;
                }
                // Otherwise the extra or filler label is appended at the next key, size().
                mylabels.put((double) mylabels.size(), le);
            }
        }
    }

    /**
     * Draws only a visible axis: an optional background fill, then the levels from startingLevel_
     * inside a LABELS group, the title, and a GRID group holding the base line, plus ticks only
     * for a non-hierarchical single level.
     */
    @Override
    public void render(IDrawArea da) {

        if (isVisible()) {
            if (gridBackColor_ != VisuColor.TRANSPARENT) {
                // fill region under labels and titletext
                double tw, th;
                tw = 0;
                th = 0;
                TextBox titleBox = getTitleBox();
                // The title box plus 4 units is left out of the fill, on the side that depends on
                // the constraint.
                if (isTitleVisible() && titleBox.getSize() != null) {
                    tw = titleBox.getWidth() + 4;
                    th = titleBox.getHeight() + 4;
                }
                double x1, x2, y1, y2;
                switch (getConstraint()) {
                case 1:
                    x1 = getX();
                    x2 = getX() + getWidth();
                    y1 = getY() - getHeight() + th;
                    y2 = getY();
                    break;
                case 4:
                    x1 = getX();
                    x2 = getX() + getWidth() - tw;
                    y1 = getY() - getHeight();
                    y2 = getY();
                    break;
                case 8:
                    x1 = getX() - getWidth() + tw;
                    x2 = getX();
                    y1 = getY() - getHeight();
                    y2 = getY();
                    break;
                default:
                    x1 = getX();
                    x2 = getX() + getWidth();
                    y1 = getY();
                    y2 = getY() + getHeight() - th;
                    break;

                }

                da.rect(x1, y1, x2, y2, VisuColor.TRANSPARENT, gridBackColor_,
                        0, 15, 1, 5);
            }

            da.startGroup("LABELS", 1.7E308, 1.7E308,
                    1.7E308, 1.7E308, null, 0);
            for (int i = startingLevel_; i < getLabelsLevelsCount(); i++) {
                TreeMap<Double, LabelElement> labels = getLabelsLevel(i);
                for (int j = 0; j < labels.size(); j++) {
                    LabelElement label = labels.get((double) j);
                    label.render(da);
                }
            }

            da.endGroup();

            renderAxisTitle(da);

            da.startGroup("GRID", 1.7E308, 1.7E308,
                    1.7E308, 1.7E308, null, 0);
            renderAxisBaseLine(da, 0.0d);

            if (getLabelsLevelsCount() == 1 && !hierarchical_) {
                renderTicks(da, 0.0d);
            }

            da.endGroup();
        }
    }

    /**
     * Records a label's target polygon as its region coordinates, skipping labels with zero width
     * or height or flagged 4.
     */
    private void updateLabelGraphicMap(VisuGraphicMap graphicMap, LabelElement label,
            IRegion region, double[][][] polyParam) {
        if (!label.getSize().isWidthOrHeightEqualZero()
                && !label.is(4)) {

            double[][][] poly = label.getTargetPolygon(label.getX(), label.getY(),
                    polyParam);

            setTitleRegionCoordinates(graphicMap, label.getDataContext(), region,
                    poly);
        }
    }

    private static void updateLabel(LabelElement label, double[][][] polyParam) {
        if (!label.getSize().isWidthOrHeightEqualZero()
                && !label.is(4)) {

            label.getTargetPolygon(label.getX(), label.getY(), polyParam);
        }
    }

    /**
     * Adds a region built from the label's rectangle to the map and returns whether it did, with
     * the same skip rule as updateLabelGraphicMap.
     */
    private boolean updateHierarchicalLabelGraphicMap(VisuGraphicMap graphicMap,
            LabelElement label, IRegion region) {

        boolean added = false;
        if (!label.getSize().isWidthOrHeightEqualZero()
                && !label.is(4)) {
            Rectangle r = new Rectangle(label.getX(), label.getY(), label.getWidth(),
                    label.getHeight());
            createRegion(region, label, r);
            graphicMap.addRegion(region);
            added = true;
        }

        return added;
    }

    /**
     * Adds a region for each mappable label of every level from startingLevel_, each with a new
     * dynamic region index.
     */
    private void updateAxisGraphicMap(VisuGraphicMap graphicMap) {

        if (getLabels() != null && getLabelsLevelsCount() > 0) {
            Iterator<TreeMap<Double, LabelElement>> iter = getLabels().iterator();
            RegionDef rd = getChart().getGraphic().getPublicGraphicDef()
                    .getRegion(getLabelRegionId());

            int i = 0, lev = 0;
            while (iter.hasNext()) {
                TreeMap<Double, LabelElement> labels = iter.next();
                if (lev >= startingLevel_) {
                    for (int j = 0; j < labels.size(); j++) {
                        LabelElement label = labels.get((double) j);
                        if (updateHierarchicalLabelGraphicMap(graphicMap, label,
                                getAxisRegion().dynamicRegion(rd,
                                        getChart().getNextDynamicRegionIdx()))) {
                            i++;
                        }
                    }
                }
                lev++;
            }
        }
    }

    /**
     * First level from startingLevel_ holding a label with non-zero size and not flagged 4, or
     * null when none does.
     */
    private TreeMap<Double, LabelElement> getStartLevel() {
        TreeMap<Double, LabelElement> level0 = null;
        for (int i = startingLevel_; i < getLabelsLevelsCount(); i++) {
            level0 = getLabelsLevel(i);

            for (int j = 0; j < level0.size(); j++) {
                LabelElement label = level0.get((double) j);
                if (!label.getSize().isWidthOrHeightEqualZero()
                        && !label.is(4)) {
                    return level0;
                }
            }
        }
        return null;

    }

    /**
     * Rotated and single-level axes use the superclass ticks. A hierarchical axis puts a tick at
     * the far edge of each label of its first drawn level, with slot 0 left at 0. Labels flagged 2
     * add no tick and the array is trimmed, so 3 labels with one flagged give {0, e1, e2}.
     */
    @Override
    public double[] getTickCoors(boolean includeMinorTick) {
        if (getAngle() != 0) {
            return super.getTickCoors(includeMinorTick);
        }
        // No labels or a hidden axis give no ticks.
        if (getLabels().size() == 0 || !isVisible()) {
            return null;
        }
        TreeMap<Double, LabelElement> level0 = getStartLevel();
        if (!hierarchical_ && getLabelsLevelsCount() == 1) {
            return super.getTickCoors(includeMinorTick);
        } else if (level0 == null) {
            return null;
        }

        double[] buffer = new double[level0.size() + 1];
        int noOfTicks = 1;
        for (int i = 0; i < level0.size(); i++) {
            LabelElement label = level0.get((double) i);
            if (!label.is(2)) {
                double coor;
                if (getConstraint() == 2
                        || getConstraint() == 1) {
                    // Horizontally the tick is the label's right edge relative to getX();
                    // vertically it is getY() minus the label's y.
                    coor = label.getX() + label.getWidth() - getX();
                } else {
                    coor = getY() - label.getY();
                }
                buffer[noOfTicks++] = coor;
            }
        }

        if (noOfTicks == buffer.length) {
            return buffer;
        } else {
            double[] ret = new double[noOfTicks];
            System.arraycopy(buffer, 0, ret, 0, noOfTicks);
            return ret;
        }
    }

    /**
     * Region coordinates for one label: the first entry is the label rectangle, and any further
     * target polygons become 4-point polygons with x and y interleaved. The polygon anchor is
     * moved from the rectangle corner by the alignment: bits 1, 2, 4 give 0, half or full box
     * width, and 8, 16, 32 give 0, half or full box height.
     */
    private void createRegion(IRegion region, LabelElement label, Rectangle r) {
        TextBox tb = label.getTextBox();
        double dx = 0.0d;
        double dy = 0.0d;
        switch (tb.getAlignment() & 0x47) {
        case 1:
            dx = 0.0d;
            break;
        case 2:
            dx = tb.getWidth() / 2.0d;
            break;
        case 4:
            dx = tb.getWidth();
            break;
        default:
            break;
        }
        switch (tb.getAlignment() & 0x38) {
        case 8:
            dy = 0.0d;
            break;
        case 16:
            dy = tb.getHeight() / 2.0d;
            break;
        case 32:
            dy = tb.getHeight();
            break;
        default:
            break;
        }
        double[][][] poly = tb.getTargetPolygon2(r.x_ + dx, r.y_ + dy, (double[][][]) null);
        // The first polygon is replaced by the rectangle; a null or empty result still yields that
        // one rectangle.
        RegionCoordinates[] rcs = new RegionCoordinates[(poly == null || poly.length == 0) ? 1
                : poly.length];

        rcs[0] = new RegionCoordinates(RegionShape.RECTANGLE, r.getCoordinates());
        for (int i = 1; i < rcs.length; i++) {
            // Eight slots hold four points; a polygon with fewer points leaves the rest at 0.
            double[] polyCoord = new double[8];
            for (int k = 0; k < poly[i][0].length; k++) {
                polyCoord[2 * k] = poly[i][0][k];
                polyCoord[2 * k + 1] = poly[i][1][k];
            }
            rcs[i] = new RegionCoordinates(RegionShape.POLYGON, polyCoord);
        }
        region.addRegionCoordinates(rcs);
        region.setDataContext(label.getDataContext());
    }

    /**
     * Returns the grid color.
     * @return VisuColor containing grid color
     */
    public VisuColor getGridColor() {
        return gridColor_;
    }

    /**
     * Returns the grid back color.
     * @return VisuColor containing grid back color
     */
    public VisuColor getGridBackColor() {
        return gridBackColor_;
    }

    @Override
    public void addMetaInformations(IDrawArea da) {
    }

    @Override
    protected void checkMinMaxBounds() {
        // Noop, no bounds to check
    }

    /**
     * Sets the original x coordinate, used to compute the width of rotated
     * labels.
     * @param x the x coord
     */
    public void setOriginalXCoord(double x) {
        originalXCoord_ = x;
    }

}

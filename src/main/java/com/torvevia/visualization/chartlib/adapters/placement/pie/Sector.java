/*
 * Models one slice of a pie chart, from its value, fraction and label settings through its drawing
 * geometry. The chart adapter sets the value and context, then calls setPos with angles, radii and
 * depth. setPos derives the mid angle and moves the centre outward for an exploded slice.
 * getSurfaces then emits depth-sorted top, side and curved surfaces. layoutText places and formats
 * the label box and its rim anchor, and drawText then draws the join line and paints the box.
 * isOverlappedWith compares the label boxes that layoutText produced. Angles run clockwise from
 * the top, since points are cx + r·sin and cy − r·cos in screen coordinates.
 */
package com.torvevia.visualization.chartlib.adapters.placement.pie;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.util;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.PieChartAdapter;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.GraphicContextCalculation;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorType;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuTexture;
import com.torvevia.visualization.internal.util.Resources;

import java.util.ArrayList;

/**
 * Package-private slice state; every geometric method reads the fields that setPos fills, so
 * setPos must run before getSurfaces, layoutText or drawText.
 */
class Sector {
    /**
     * Fixed split angles: the right-hand rim point (π/2) and the left-hand rim point (3π/2) in
     * this clockwise-from-top convention.
     */
    private static final double math90degree = Math.PI / 2;
    private static final double math270degree = 3 * Math.PI / 2;

    private double value_;
    private double fraction_;
    private DataContext context_;

    /**
     * Slice arc bounds in radians, as passed to setPos and not normalised here.
     */
    private double startAngle_, endAngle_;
    /**
     * Centre (shifted by explode in setPos) with outer radii rx_/ry_ and inner radii rx2_/ry2_;
     * inner curves are drawn only when both inner radii are non-negative.
     */
    private double cx_, cy_, rx_, ry_, rx2_, ry2_;
    private double xDepth_, yDepth_;
    private double zAngle_ = Math.PI;
    private boolean multiDepthMode_;
    private int explodeGap_;

    private int index_;
    private VisuColor color_;
    private VisuColor edgeColor_;
    private VisuColor shadowColor_;
    private VisuColor edgeShadowColor_;

    private String labelText_;
    private boolean isTextLabel_;
    private VisuFont labelStyle_;
    /**
     * Label distance from the rim; -1 is the default and any negative value puts the label inside
     * the slice at half radius.
     */
    private int labelGap_ = -1;
    private int labelLayout_ = -1;
    private VisuColor joinLineColor_;
    private int joinLineWidth_ = -1;

    private double labelX_, labelY_;
    private boolean labelVisible_;
    private TextBoxElement textBoxElem_;

    /**
     * Rim anchor point for the join line; these keep their initial values unless layoutText runs
     * with a non-negative label gap.
     */
    private double midX_ = Double.MIN_VALUE;
    private double midY_ = -1.0;
    private double mAngle_; // midAngle

    /**
     * Read and written through getAccMove/setAccMove by whichever code moves labels; nothing in
     * this class uses it.
     */
    private double accMove_; // accumulated move for label layout algorithm

    private PieChartAdapter pieChart_;
    private IRegion region_;
    private IRegion tregion_;

    /**
     * When true and the value is negative, a warning icon accompanies or replaces the label.
     */
    private boolean warningIcon_ = true;

    /**
     * Box used to wrap label text; layoutText writes into it when the chart's wrap mode is 1, so
     * setBoundSize must supply it before then.
     */
    private Size boundSize_;

    /**
     * The label starts out enabled, but isLabelVisible still requires text and a style before
     * anything is drawn.
     */
    Sector(PieChartAdapter pca, int index, VisuColor color, boolean showWarning) {
        index_ = index;
        color_ = color;
        pieChart_ = pca;
        labelVisible_ = true;
        warningIcon_ = showWarning;
    }

    private PieChartAdapter getChart() {
        return pieChart_;
    }

    /**
     * A distance of -1 tells setPos to use a quarter of the horizontal radius; 0 leaves the slice
     * in place.
     */
    public void setExplode(int distance) {
        explodeGap_ = distance;
    }

    /**
     * Requests the default explode distance, which setPos turns into rx/4.
     */
    public void setExplode() {
        setExplode(-1);
    }

    public void setLabelStyle(VisuFont font) {
        labelStyle_ = font;
    }

    public VisuFont getLabelStyle() {
        return labelStyle_;
    }

    public void setLabelText(String text) {
        labelText_ = text;
    }

    public String getLabelText() {
        return labelText_;
    }

    /**
     * Expands {percent}, {label} and {value} in three passes and returns the raw label text when
     * format is null. For "{label}: {percent}" with label "A", the result is "A: " plus the
     * percent formatter's output for the fraction. Each pass steps past its inserted text, but a
     * later pass scans text inserted by an earlier one, so a label containing "{value}" gets that
     * token expanded.
     */
    public String getFormattedLabel(String format, NumericFormatterAdapter valueFormatter) {
        if (null == format) {
            return labelText_;
        }
        StringBuffer ret = new StringBuffer(format);
        PieBodyLayout pieBodyLayout = (PieBodyLayout) pieChart_.getPieChartElement();

        int index = 0;
        String s1;
        final String fmt1 = "{percent}";
        for (; (index = ret.indexOf(fmt1, index)) >= 0; index += s1.length()) {
            NumericFormatterAdapter formatter = pieBodyLayout.getPercentFormatter();
            s1 = formatter.format(getFraction());
            ret.replace(index, index + fmt1.length(), s1);
        }

        index = 0;
        final String fmt2 = "{label}";
        for (; (index = ret.indexOf(fmt2, index)) >= 0; index += s1.length()) {
            s1 = getLabelText();
            ret.replace(index, index + fmt2.length(), s1);
        }

        index = 0;
        final String fmt3 = "{value}";
        for (; (index = ret.indexOf(fmt3, index)) >= 0; index += s1.length()) {
            // Without a caller formatter, the pie body's default value formatting is used.
            s1 = (valueFormatter == null) ? pieBodyLayout.getDefaultFormattedValue(getValue()) : valueFormatter.format(getValue());
            ret.replace(index, index + fmt3.length(), s1);
        }

        return ret.toString();
    }

    /**
     * A position above 32767 carries a flag in its high bits. For example, 32808 becomes a gap of
     * 40 with layout 0, and layoutText then uses 40/10 = 4 as the gap. A null join colour leaves
     * the current one unchanged.
     */
    public void setLabelPos(int pos, VisuColor joinLineColor) {
        labelGap_ = pos;
        if (labelGap_ > 32767) {
            labelGap_ &= 0x7FFF;
            labelLayout_ = 0;
        }
        if (null != joinLineColor) {
            joinLineColor_ = joinLineColor;
        }
    }

    public void setLabelPos(int pos) {
        setLabelPos(pos, null);
    }

    /**
     * Sets both layout and gap together; the one-argument form resets the gap to -1, so the label
     * goes inside.
     */
    public void setLabelLayout(int layoutMethod, int pos) {
        labelLayout_ = layoutMethod;
        labelGap_ = pos;
    }

    public void setLabelLayout(int layoutMethod) {
        setLabelLayout(layoutMethod, -1);
    }

    public void setJoinLine(int joinLineColor, int joinLineWidth) {
        joinLineColor_ = new VisuColor(joinLineColor);
        joinLineWidth_ = joinLineWidth;
    }

    public void setJoinLine(int joinLineColor) {
        setJoinLine(joinLineColor, 1);
    }

    /**
     * -1 in any argument leaves that colour as it was.
     */
    public void setColor(int color, int edgeColor, int joinLineColor) {
        if (color != -1) {
            color_ = new VisuColor(color);
        }
        if (edgeColor != -1) {
            edgeColor_ = new VisuColor(edgeColor);
        }
        if (joinLineColor != -1) {
            joinLineColor_ = new VisuColor(joinLineColor);
        }
    }

    public void setColor(int color, int edgeColor) {
        setColor(color, edgeColor, -1);
    }

    public void setColor(int color) {
        setColor(color, -1, -1);
    }

    /**
     * Builds HTML image-map attributes for the slice outline, adding the centre and caller offset
     * to each vertex from util.getRingCoor. A slice without a value has no area and yields null.
     */
    public String getImageCoor(int offsetX, int offsetY) {
        if (DoubleValueData.NoValue == value_) {
            return null;
        }
        double[] coors = util.getRingCoor(startAngle_, endAngle_, rx_, ry_, rx2_, ry2_);
        StringBuilder buffer = new StringBuilder();
        buffer.append("shape=\"poly\" coords=\"");
        for (int i = 0; i < coors.length; i += 2) {
            buffer.append(coors[i] + cx_ + offsetX);
            buffer.append(',');
            buffer.append(coors[i + 1] + cy_ + offsetY);
            buffer.append(',');
        }
        // remove end ,
        buffer.deleteCharAt(buffer.length() - 1);
        buffer.append('\"');

        return buffer.toString();
    }

    public String getImageCoor() {
        return getImageCoor(0, 0);
    }

    /**
     * Must run before surfaces or labels are built. The mid angle is taken from the unshifted
     * angles, and the explode shift moves the centre along that mid angle.
     */
    void setPos(double sAngle, double eAngle, double cx, double cy, double rx, double ry,
        double rx2, double ry2, double xDepth, double yDepth, double zAngle, boolean multiDepthMode) {
        cx_ = cx;
        cy_ = cy;
        rx_ = rx;
        ry_ = ry;
        rx2_ = rx2;
        ry2_ = ry2;
        xDepth_ = xDepth;
        yDepth_ = yDepth;
        zAngle_ = zAngle;
        startAngle_ = sAngle;
        endAngle_ = eAngle;
        mAngle_ = util.midAngle(sAngle, eAngle);
        multiDepthMode_ = multiDepthMode;

        // Worked example: explodeGap_ -1 with rx 100 gives eGap 25. At mid angle π/2, cx_ rises by
        // 25 and cy_ changes by round(25·cos(π/2)·ry/rx) = 0. The ry/rx factor keeps the shift on
        // the ellipse's proportions.
        double eGap = explodeGap_ == -1 ? rx / 4.0 : explodeGap_;
        if (eGap > 0) {
            cx_ += Math.round(eGap * Math.sin(mAngle_));
            cy_ -= Math.round((eGap * Math.cos(mAngle_)) * ry / rx);
        }
    }

    /**
     * Appends the top surface of the sector, used as its shadow.
     */
    void getShadowSurface(IDrawArea drawArea, ArrayList<SectorSurface> surfaces) {
        // Slices with no value or a zero fraction contribute nothing, not even a shadow.
        if (DoubleValueData.NoValue == value_ || fraction_ == 0) {
            return;
        }
        getTopSurface(surfaces);
    }

    /**
     * Appends this slice's surfaces, each tagged with a z-order that the caller can sort for
     * painter's-order drawing. A flat pie (both depths 0) gets only the top surface.
     */
    void getSurfaces(ArrayList<SectorSurface> surfaces) {
        if (DoubleValueData.NoValue == value_ || fraction_ == 0) {
            return;
        }

        getTopSurface(surfaces);
        if (xDepth_ == 0 && yDepth_ == 0) {
            return;
        }

        // Hidden back faces are dropped only when the slice colour is RGBA with alpha 0 and the
        // shadow colour is absent or also RGBA with alpha 0; any other colour keeps them, at
        // minimum z-order.
        boolean removeHiddenSurface = true;
        removeHiddenSurface &= color_.getColorType() == VisuColorType.RGBA
            && ((VisuRGBA) (Object) color_.getColorContent()).getAlpha() == 0;
        removeHiddenSurface &= shadowColor_ == null || shadowColor_.getColorType() == VisuColorType.RGBA
            && ((VisuRGBA) (Object) shadowColor_.getColorContent()).getAlpha() == 0;

        // Simple 3D mode skips the two straight cut faces. The end face is tested against the
        // opposite view angle because it faces the other way from the start face.
        if (!getChart().isSimple3D()) {
            getSideSurface(surfaces, zAngle_, startAngle_, removeHiddenSurface);
            getSideSurface(surfaces, zAngle_ + Math.PI, endAngle_, removeHiddenSurface);
        }

        // draw outward curve
        getCylinderSurface(surfaces, zAngle_, rx_, ry_, removeHiddenSurface);

        // draw inward curve if any
        if (rx2_ >= 0 && ry2_ >= 0) {
            // The inner curve faces the opposite direction from the outer one, so it uses the
            // reversed view angle.
            getCylinderSurface(surfaces, util.mod2pi(zAngle_ + Math.PI), rx2_, ry2_, removeHiddenSurface);
        }
    }

    /**
     * In multi-depth mode, a slice spanning both zAngle_ and its opposite is split at π/2 or 3π/2,
     * whichever lies between them from the start side. Each half then gets its own z-order; the
     * trailing 2, 1 or 0 marks which case produced the surface.
     */
    private void getTopSurface(ArrayList<SectorSurface> surfaces) {
        double minZAngle = util.mod2pi(Math.PI + zAngle_);

        if (multiDepthMode_ && util.isClockWise(startAngle_, minZAngle, endAngle_) && util.isClockWise(startAngle_, zAngle_, endAngle_)) {

            double angleA = zAngle_;
            double angleB = minZAngle;
            if (!util.isClockWise(startAngle_, angleA, angleB)) {
                double temp = angleA;
                angleA = angleB;
                angleB = temp;
            }
            double splitAngle = util.isClockWise(angleA, math90degree, angleB) ? math90degree : math270degree;

            surfaces.add(new TopSectorSurface(cx_, cy_, rx_, ry_, rx2_, ry2_, startAngle_, splitAngle, color_,
                edgeColor_, getZOrder(startAngle_, splitAngle), 2, index_));
            surfaces.add(new TopSectorSurface(cx_, cy_, rx_, ry_, rx2_, ry2_, splitAngle, endAngle_, color_,
                edgeColor_, getZOrder(splitAngle, endAngle_), 1, index_));
        } else {
            surfaces.add(new TopSectorSurface(cx_, cy_, rx_, ry_, rx2_, ry2_, startAngle_, endAngle_, color_, edgeColor_,
                getZOrder(startAngle_, endAngle_), 0, index_));
        }
    }

    /**
     * A cut face at angle is visible when it lies within π clockwise of viewAngle, and then it
     * gets its true z-order. Otherwise it is kept at minimum z-order only if hidden surfaces are
     * not being removed.
     */
    private void getSideSurface(ArrayList<SectorSurface> surfaces, double viewAngle, double angle, boolean removeHiddenSurface) {
        if (util.mod2pi(angle - viewAngle) < Math.PI) {
            double sinA = Math.sin(angle);
            double cosA = Math.cos(angle);
            surfaces.add(new SideSectorSurface(cx_ + rx2_ * sinA, cy_ - ry2_ * cosA, cx_ + rx_ * sinA, cy_ - ry_ * cosA, xDepth_,
                yDepth_, shadowColor_, edgeShadowColor_, getZOrder(angle), index_));
        } else {
            if (!removeHiddenSurface) {
                double sinA = Math.sin(angle);
                double cosA = Math.cos(angle);
                surfaces.add(new SideSectorSurface(cx_ + rx2_ * sinA, cy_ - ry2_ * cosA, cx_ + rx_ * sinA, cy_ - ry_ * cosA,
                    xDepth_, yDepth_, shadowColor_, edgeShadowColor_, getMinZOrder(), index_));
            }
        }
    }

    /**
     * Splits the curved wall at viewAngle ± π/2. The visible stretch gets a z-order from its
     * bounds; stretches beyond the split either get the minimum z-order or are dropped when
     * removeHiddenSurface is set.
     */
    private void getCylinderSurface(ArrayList<SectorSurface> surfaces, double viewAngle, double rx, double ry,
        boolean removeHiddenSurface) {

        // This branch handles a slice whose mid angle lies on the visible half; the other branch
        // handles one centred on the hidden half.
        if (util.mod2pi(util.midAngle(startAngle_, endAngle_) - util.mod2pi(viewAngle - math90degree)) < Math.PI) {
            double sAngle = startAngle_;
            double eAngle = endAngle_;
            // If the start lies before the visible half, the start is clipped to the boundary and
            // the clipped-off part becomes a hidden segment.
            if (util.mod2pi(util.mod2pi(viewAngle + math90degree) - startAngle_) > Math.PI) {
                sAngle = util.mod2pi(viewAngle - math90degree);
                if (!removeHiddenSurface) {
                    surfaces.add(new CylinderSectorSurface(cx_, cy_, rx, ry, startAngle_, sAngle, xDepth_, yDepth_,
                        shadowColor_, edgeShadowColor_, getMinZOrder(), index_));
                }
            }
            // Symmetric clip at the end: the part past viewAngle + π/2 becomes a hidden segment.
            if (util.mod2pi(endAngle_ - util.mod2pi(viewAngle - math90degree)) > Math.PI) {
                eAngle = util.mod2pi(viewAngle + math90degree);
                if (!removeHiddenSurface) {
                    surfaces.add(new CylinderSectorSurface(cx_, cy_, rx, ry, eAngle, endAngle_, xDepth_, yDepth_,
                        shadowColor_, edgeShadowColor_, getMinZOrder(), index_));
                }
            }
            surfaces.add(new CylinderSectorSurface(cx_, cy_, rx, ry, sAngle, eAngle, xDepth_, yDepth_, shadowColor_,
                edgeShadowColor_, getZOrder(sAngle, eAngle), index_));
        } else {
            // The slice is centred on the hidden half, but its ends may reach into the visible
            // half. Those ends become visible segments and the middle stays hidden.
            double sAngle = startAngle_;
            double eAngle = endAngle_;
            if (util.mod2pi(util.mod2pi(viewAngle + math90degree) - startAngle_) < Math.PI) {
                sAngle = viewAngle + math90degree;
                surfaces.add(new CylinderSectorSurface(cx_, cy_, rx, ry, startAngle_, sAngle, xDepth_, yDepth_, shadowColor_,
                    edgeShadowColor_, getZOrder(startAngle_, eAngle), index_));
            }
            if (util.mod2pi(endAngle_ - util.mod2pi(viewAngle - math90degree)) < Math.PI) {
                eAngle = viewAngle - math90degree;
                surfaces.add(new CylinderSectorSurface(cx_, cy_, rx, ry, eAngle, endAngle_, xDepth_, yDepth_, shadowColor_,
                    edgeShadowColor_, getZOrder(sAngle, endAngle_), index_));
            }
            if (!removeHiddenSurface) {
                surfaces.add(new CylinderSectorSurface(cx_, cy_, rx, ry, sAngle, eAngle, xDepth_, yDepth_, shadowColor_,
                    edgeShadowColor_, getMinZOrder(), index_));
            }

        }
    }

    /**
     * Cached resource bundles, fetched from the chart on the first warning.
     */
    private Resources[] res_;

    /**
     * Looks the message up in the first bundle and falls back through later bundles while the
     * result is null or "???". It then dispatches a warning event on the chart's graphic instance,
     * with the region and data context attached.
     */
    protected void warningEvent(String msgId, IRegion region, DataContext dataContext) {
        GraphicInstance gi = getChart().getGraphicInstance();
        if (res_ == null) {
            res_ = getChart().getResourcesList();
        }
        String msg = res_[0].getMessage(msgId);
        for (int i = 1; i < res_.length && (msg == null || msg.equals("???")); i++) {
            msg = res_[i].getMessage(msgId);
        }
        WarningEvent evt = new WarningEvent(gi, 2, msg, null);
        evt.setRegion(region);
        evt.setDataContext(dataContext);
        gi.getWarningManager().dispatchEvent(evt);
    }

    /**
     * Negative values get a warning icon unless it was disabled in the constructor.
     */
    boolean hasWarningIcon() {
        return warningIcon_ && value_ < 0;
    }

    /**
     * Computes labelX_/labelY_, the wrap bounds, the formatted text box and, for non-negative
     * gaps, the rim anchor and alignment. It must follow setPos and precede drawText and
     * isOverlappedWith, which read textBoxElem_.
     */
    void layoutText() {
        if (DoubleValueData.NoValue == value_) {
            return;
        }
        if (!isLabelVisible() && !hasWarningIcon()) {
            return;
        }

        // layout chart label here
        double sinLabelAngle = Math.sin(mAngle_);
        double cosLabelAngle = Math.cos(mAngle_);

        double outerRadius = pieChart_.getPercentRadius();
        double cx = cx_;
        double cy = cy_;
        // An outside label on the near half is measured from the extruded face, so the centre is
        // offset by the depth.
        boolean labelOutside = labelGap_ > 0;
        if (labelOutside && util.mod2pi(mAngle_ - util.mod2pi(zAngle_ - math90degree)) < Math.PI) {
            cx += xDepth_;
            cy -= yDepth_;
        }

        // Layout 0 stores its gap as tenths, so -1 becomes 0 there and only other layouts fall
        // into the negative case.
        int lGapX = labelLayout_ == 0 ? labelGap_ / 10 : labelGap_;
        int lGapY;
        // With the default gap under another layout, rx 100, ry 60 and mid angle π/2 give labelX_
        // = cx + 50 and labelY_ = cy − 0, which is halfway out along the radius.
        if (lGapX < 0) {
            lGapX = (int) (-rx_ / 2);
            lGapY = (int) (-ry_ / 2);
        } else {
            lGapY = lGapX;
        }

        labelX_ = cx + Math.round((rx_ + lGapX) * sinLabelAngle);
        labelY_ = cy - Math.round((ry_ + lGapY) * cosLabelAngle);
        // Inside positioning overrides the rim-based point with a radius from
        // computeXYLabelsPositionwithRadius.
        if (pieChart_.getSdvPositioning().equals("inside")) {
            double xPos = computeXYLabelsPositionwithRadius(outerRadius, rx_);
            double yPos = computeXYLabelsPositionwithRadius(outerRadius, ry_);
            labelX_ = cx + Math.round(xPos * sinLabelAngle);
            labelY_ = cy - Math.round(yPos * cosLabelAngle);

        }

        // Wrap mode 1 sizes boundSize_ from the slice's rim endpoints so that the label text wraps
        // to fit.
        if (pieChart_.getSDVWrapMode() == 1) {
            double startX = cx + Math.round(rx_ * Math.sin(startAngle_));
            double startY = cy - Math.round(ry_ * Math.cos(startAngle_));

            double endX = cx + Math.round(rx_ * Math.sin(endAngle_));
            double endY = cy - Math.round(ry_ * Math.cos(endAngle_));

            // the same side
            boolean isXSameSide = (startX - cx >= 0 && endX - cx >= 0) || (startX - cx < 0 && endX - cx < 0);
            // The X flag tests whether both endpoints share a side of the vertical centre line;
            // the Y flag tests the horizontal centre line.
            boolean isYSameSide = (startY - cy >= 0 && endY - cy >= 0) || (startY - cy < 0 && endY - cy < 0);

            // inside
            if (pieChart_.getSdvPositioning().equals("inside")) {
                // A slice wider than π with both ends on one side of the horizontal line must span
                // both horizontal extremes, so it takes the full width 2·rx_; the height follows
                // the same rule with the axes swapped.
                if ((endAngle_ - startAngle_) > Math.PI) {
                    if (isYSameSide) {
                        boundSize_.setWidth(rx_ * 2);
                    } else {
                        boundSize_.setWidth(rx_ + Math.max(Math.abs(startX - cx), Math.abs(endX - cx)));
                    }
                    if (isXSameSide) {
                        boundSize_.setHeight(ry_ * 2);
                    } else {
                        boundSize_.setHeight(ry_ + Math.max(Math.abs(startY - cy), Math.abs(endY - cy)));
                    }
                } else {
                    // For smaller slices the bound is the chord's box. On an axis where the
                    // endpoints straddle the centre line, the radius is used instead.
                    if ((isXSameSide && isYSameSide) || (!isXSameSide && !isYSameSide)) {
                        boundSize_.setWidth(Math.abs(endX - startX));
                        boundSize_.setHeight(Math.abs(endY - startY));
                    } else if (!isXSameSide && isYSameSide) {
                        boundSize_.setWidth(Math.abs(endX - startX));
                        boundSize_.setHeight(ry_);
                    } else if (isXSameSide && !isYSameSide) {
                        boundSize_.setWidth(rx_);
                        boundSize_.setHeight(Math.abs(endY - startY));
                    }
                }
            }
            // Outside & use label layout
            else {
                // Outside labels under layout 1 may use the space from the label to the pie body's
                // far edge. Near the top or bottom (within π/8 of 0 or π) that space is doubled.
                if (labelLayout_ == 1) {
                    PieBodyLayout pieBody = (PieBodyLayout) pieChart_.getPieChartElement();

                    if (mAngle_ > (Math.PI / 8) && mAngle_ <= (7 * Math.PI / 8)) {
                        boundSize_.setWidth(pieBody.getWidth() - (labelX_ - pieBody.getX()));
                    } else if (mAngle_ > (9 * Math.PI / 8) && mAngle_ <= (15 * Math.PI / 8)) {
                        boundSize_.setWidth(labelX_ - pieBody.getX());
                    } else if ((mAngle_ > Math.PI && mAngle_ <= (9 * Math.PI / 8)) || mAngle_ > (15 * Math.PI / 8)) {
                        boundSize_.setWidth((labelX_ - pieBody.getX()) * 2);
                    } else {
                        boundSize_.setWidth((pieBody.getWidth() - (labelX_ - pieBody.getX())) * 2);
                    }
                }

            }
        }

        // set label text
        FormattedText labelFT;
        // A warning with no visible label formats only the icon.
        if (hasWarningIcon() && !isLabelVisible()) {
            labelFT = TextUtilities.formatTextWithIconOnly(labelText_, Icon.WARNING, 0, null,
                pieChart_.isSingleLine() ? pieChart_.getSDVWrapMode() : 1,
                4, null);
        } else {
            labelFT = TextUtilities.getFormattedTextEx(labelText_, (hasWarningIcon() ? Icon.WARNING : null), labelStyle_,
                0, boundSize_,
                pieChart_.isSingleLine() ? pieChart_.getSDVWrapMode() : 1,
                4,
                isTextLabel_ ? TextUtilities.HighlightMode.COMPLETE : TextUtilities.HighlightMode.NONE,
                getChart().getGraphicInstance());
            // If the text cannot be formatted within boundSize_, it is retried with the chart's
            // own label size.
            if (labelFT == null) {
                labelFT = TextUtilities.getFormattedTextEx(labelText_, (hasWarningIcon() ? Icon.WARNING : null),
                    labelStyle_, 0, pieChart_.getSDVSize(),
                    pieChart_.isSingleLine() ? pieChart_.getSDVWrapMode() : 1,
                    4,
                    isTextLabel_ ? TextUtilities.HighlightMode.COMPLETE : TextUtilities.HighlightMode.NONE,
                    getChart().getGraphicInstance());

            }
        }
        if (null != labelFT) {
            labelFT.setHMargin(2);
        }

        // create label
        textBoxElem_ = new TextBoxElement(getChart(), labelFT, 18);
        // The box style comes from the chart's shared background, edge, border and margin
        // settings.
        textBoxElem_.styleSetup(pieChart_.getBgColor(), pieChart_.getEdgeColor(), pieChart_.getBorder(), pieChart_.getLabelMargin());

        if (value_ < 0) {
        }

        // A non-negative gap means a join line is possible, so the rim point at the mid angle is
        // stored as its anchor.
        if (labelGap_ >= 0) {
            midX_ = cx + Math.round(rx_ * sinLabelAngle);
            midY_ = cy - Math.round(ry_ * cosLabelAngle);

            int labelAlignment;
            // Layout 0 picks the alignment only from whether the label is on the left half (mid
            // angle > π). Other layouts pick one of eight fixed values by π/8-wide and π/4-wide
            // angle bands.
            if (labelLayout_ == 0) {
                labelAlignment = 0x10 | (mAngle_ > Math.PI ? 4 : 1);
            } else {
                if (mAngle_ > (Math.PI / 8) && mAngle_ <= (Math.PI / 4)) {
                    labelAlignment = 33;
                } else if (mAngle_ > (Math.PI / 4) && mAngle_ <= (3 * Math.PI / 4)) {
                    labelAlignment = 17;
                } else if (mAngle_ > (3 * Math.PI / 4) && mAngle_ <= (7 * Math.PI / 8)) {
                    labelAlignment = 9;
                } else if (mAngle_ > (7 * Math.PI / 8) && mAngle_ <= (9 * Math.PI / 8)) {
                    labelAlignment = 10;
                } else if (mAngle_ > (9 * Math.PI / 8) && mAngle_ <= (5 * Math.PI / 4)) {
                    labelAlignment = 12;
                } else if (mAngle_ > (5 * Math.PI / 4) && mAngle_ <= (7 * Math.PI / 4)) {
                    labelAlignment = 20;
                } else if (mAngle_ > (7 * Math.PI / 4) && mAngle_ <= (15 * Math.PI / 8)) {
                    labelAlignment = 36;
                } else {
                    labelAlignment = 34;
                }
            }
            textBoxElem_.setAlignment(labelAlignment);
        }

        // Layout 0 moves the stored y up by half the text height; drawText adds it back to find
        // the join line's vertical centre.
        if (labelLayout_ == 0) {
            labelY_ -= textBoxElem_.getTextHeight() / 2.0;
        }
    }

    /**
     * Returns the midpoint between the percent-scaled radius and the full radius; radius 100 at 40
     * percent gives pos 40 and (100 − 40)/2 + 40 = 70.
     */
    private double computeXYLabelsPositionwithRadius(double percentRadius, double radius) {
        double pos = (radius * percentRadius) / 100;
        double relative = (radius - pos) / 2 + pos;
        return relative;
    }

    public void setLabelVisible(boolean visible) {
        labelVisible_ = visible;
    }

    /**
     * Needs enabled text that is non-empty and not a single space, plus a style whose font colour
     * alpha is below 255.
     */
    public boolean isLabelVisible() {
        if (labelVisible_ && labelText_ != null && labelText_.length() > 0 && labelStyle_ != null
            && (labelStyle_.getFontColor().getAlpha() < 255) && !labelText_.equals(" ")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws the join line, then positions and paints the label box. Under layout 0 it shifts
     * labelX_/labelY_ in place, so each call after layoutText moves them again; drawText should
     * run once per layout.
     */
    void drawText(IDrawArea drawArea) {
        if (!isLabelVisible() && !hasWarningIcon()) {
            return;
        }
        // Checked before the fields move, because an icon-only label is later shifted left by half
        // the icon width.
        boolean hasWarningIconOnly = hasWarningIcon() && !isLabelVisible();

        double labelY = labelY_;
        double saveX = labelX_;
        double saveY = labelY_;

        // Under layout 0, the line's end moves by the alignment offsets and the box is painted at
        // the saved point. Under layout 1, the opposite happens: the box moves back while the line
        // ends at the stored point.
        if (labelLayout_ == 0) {
            labelX_ += TextUtilities.alignX(textBoxElem_.getTextWidth(), textBoxElem_.getAlignment());
            labelY += textBoxElem_.getTextHeight() / 2.0;
            labelY_ += TextUtilities.alignY(textBoxElem_.getTextHeight(), textBoxElem_.getAlignment());
        } else if (labelLayout_ == 1) {
            saveX -= TextUtilities.alignX(textBoxElem_.getTextWidth(), textBoxElem_.getAlignment());
            saveY -= TextUtilities.alignY(textBoxElem_.getTextHeight(), textBoxElem_.getAlignment());
        }

        // No line is drawn for an inside label (negative gap), without a join colour, or with a
        // transparent one.
        if (labelGap_ >= 0 && joinLineColor_ != null && !VisuColor.TRANSPARENT.equals(joinLineColor_)) {
            if (labelLayout_ == 1) {
                if (isLabelVisible()) {
                    drawArea.line(labelX_, labelY_, midX_, midY_, joinLineColor_, joinLineWidth_, false);
                }
            } else {
                double sinLabelAngle = Math.sin(mAngle_);
                double cosLabelAngle = Math.cos(mAngle_);

                double cx = cx_;
                double cy = cy_;
                // Uses the same near-half depth offset as layoutText, so the line starts from the
                // face the label was measured against.
                if (util.mod2pi(mAngle_ - util.mod2pi(zAngle_ - math90degree)) < Math.PI) {
                    cx += xDepth_;
                    cy -= yDepth_;
                }

                // Builds an elbow: rim point, then a point gap/10 past the rim along the radius
                // (X2), then a diagonal or horizontal run to X4, then to the label.
                int lGap = labelGap_ / 10;
                double joinLineX2 = cx + Math.round((rx_ + lGap) * sinLabelAngle);
                double joinLineY2 = cy - Math.round((ry_ + (lGap * ry_ / rx_)) * cosLabelAngle);
                double joinLineX4 = labelX_ + (mAngle_ > Math.PI ? lGap : -lGap);
                double joinLineY4 = labelY;
                // Keeps X4 from crossing back past X2, so the horizontal run never points toward
                // the pie.
                if (mAngle_ > Math.PI && joinLineX4 > joinLineX2) {
                    joinLineX4 = Math.max(labelX_, joinLineX2);
                } else if (mAngle_ <= Math.PI && joinLineX4 < joinLineX2) {
                    joinLineX4 = Math.min(labelX_, joinLineX2);
                }
                double yDiff = Math.abs(joinLineY4 - joinLineY2);
                // Small vertical offsets, up to a quarter of the text height, are snapped flat so
                // the line does not kink by a pixel or two.
                if (yDiff <= (textBoxElem_.getTextHeight() / 4.0)) {
                    joinLineY4 = joinLineY2;
                    labelY = joinLineY2;
                    yDiff = 0;
                }

                double joinLineX3 = joinLineX2;
                double joinLineY3 = joinLineY2;

                // Moving X3 by yDiff makes the X3→X4 segment a 45° diagonal. For example, X2 =
                // 200, Y2 = 100, X4 = 300, Y4 = 130 gives yDiff 30, so X3 = 270: flat to (270,
                // 100), then diagonal to (300, 130).
                if (mAngle_ > Math.PI && (joinLineX2 - joinLineX4) > yDiff) {
                    joinLineX3 = joinLineX4 + yDiff;
                } else if (mAngle_ <= Math.PI && (joinLineX4 - joinLineX2) > yDiff) {
                    joinLineX3 = joinLineX4 - yDiff;
                }

                // Zero-length segments are skipped by comparing each pair of x-coordinates.
                if (isLabelVisible()) {
                    drawArea.line(midX_, midY_, joinLineX2, joinLineY2, joinLineColor_, joinLineWidth_, false);
                    if (joinLineX3 != joinLineX2) {
                        drawArea.line(joinLineX2, joinLineY2, joinLineX3, joinLineY3, joinLineColor_, joinLineWidth_, true);
                    }
                    if (joinLineX3 != joinLineX4) {
                        drawArea.line(joinLineX3, joinLineY3, joinLineX4, joinLineY4, joinLineColor_, joinLineWidth_, true);
                    }
                    if (joinLineX4 != labelX_) {
                        drawArea.line(joinLineX4, joinLineY4, labelX_, labelY, joinLineColor_, joinLineWidth_, true);
                    }
                }
            }
        }

        textBoxElem_.setPosition(saveX, saveY);
        // An icon-only box is centred on the anchor by moving it left by half the icon width.
        if (hasWarningIconOnly) {
            textBoxElem_.setPosition(saveX - Icon.WARNING.getWidth() / 2, saveY - 0.0);
        }
        textBoxElem_.paint(drawArea);
    }

    /**
     * Distance from the viewing angle, with values above π reflected to 2π minus the value. An
     * angle equal to zAngle_ scores 0 and the opposite angle scores π, so lower values are nearer
     * the viewer.
     */
    private double getZOrder(double angle) {
        double ret = util.mod2pi(zAngle_ - angle);
        if (ret > Math.PI) {
            ret = 2 * Math.PI - ret;
        }
        return ret;
    }

    /**
     * A span containing the opposite angle (in multi-depth mode, and more than 0.0001 from either
     * end) scores as that angle; otherwise a span containing zAngle_ scores 0; otherwise it takes
     * the nearer of its two ends.
     */
    private double getZOrder(double sAngle, double eAngle) {
        double minZAngle = util.mod2pi(zAngle_ + Math.PI);
        if (multiDepthMode_ && util.isClockWise(sAngle, minZAngle, eAngle) && Math.abs(sAngle - minZAngle) > 0.0001
            && Math.abs(minZAngle - eAngle) > 0.0001) {
            return getZOrder(minZAngle);
        } else if (util.isClockWise(sAngle, zAngle_, eAngle)) {
            return getZOrder(zAngle_);
        } else {
            return Math.min(getZOrder(sAngle), getZOrder(eAngle));
        }
    }

    /**
     * The score of the angle opposite the viewer, given to hidden parts.
     */
    private double getMinZOrder() {
        return getZOrder(zAngle_ + Math.PI);
    }

    public double getFraction() {
        return fraction_;
    }

    /**
     * Besides storing the fraction, attaches the percent value and its formatted text to the first
     * measure context. Nothing is attached without a context or when that measure has no value, so
     * setContext must precede this call.
     */
    public void setFraction(double fraction) {
        fraction_ = fraction;
        if (context_ == null || context_.getMeasureValuesContexts()[0].getValue() == DoubleValueData.NoValue) {
            return;
        }
        NumericFormatterAdapter formatter = ((PieBodyLayout) pieChart_.getPieChartElement()).getPercentFormatter();
        GraphicContextCalculation gcc = new GraphicContextCalculation(7, fraction_, formatter.format(fraction_));
        context_.getMeasureValuesContexts()[0].addGCCalculation(gcc);
    }

    public double getValue() {
        return value_;
    }

    public void setValue(double value) {
        value_ = value;
    }

    public DataContext getContext() {
        return context_;
    }

    public void setContext(DataContext context) {
        context_ = context;
    }

    public double getRadius() {
        return rx_;
    }

    public double getDepth() {
        return yDepth_;
    }

    public double getCx() {
        return cx_;
    }

    public void setCx(double cx) {
        cx_ = cx;
    }

    public double getCy() {
        return cy_;
    }

    public void setCy(double cy) {
        cy_ = cy;
    }

    public double getEndAngle() {
        return endAngle_;
    }

    public void setEndAngle(double endAngle) {
        endAngle_ = endAngle;
    }

    public double getStartAngle() {
        return startAngle_;
    }

    public void setStartAngle(double startAngle) {
        startAngle_ = startAngle;
    }

    public VisuColor getColor() {
        return color_;
    }

    public void setColor(VisuColor color) {
        color_ = color;
    }

    public VisuColor getEdgeColor() {
        return edgeColor_;
    }

    public void setEdgeColor(VisuColor edgeColor) {
        edgeColor_ = edgeColor;
    }

    public VisuColor getEdgeShadowColor() {
        return edgeShadowColor_;
    }

    public void setEdgeShadowColor(VisuColor edgeShadowColor) {
        edgeShadowColor_ = edgeShadowColor;
    }

    public VisuColor getJoinLineColor() {
        return joinLineColor_;
    }

    /**
     * Reduces a derived colour to a plain colour. It walks parent links to the root; a root with
     * no parent is rebuilt from its RGBA, gradient or texture content, and any other type becomes
     * transparent. The loop ends once the result is no longer an extended colour.
     */
    public void setJoinLineColor(VisuColor joinLineColor) {
        VisuColor vc = joinLineColor;
        while (vc instanceof VisuColorEx) {
            VisuColorEx vcx = (VisuColorEx) vc;
            VisuColor p = vcx.getParent();
            if (p == null) {
                VisuColorType type = vc.getColorType();
                if (type == VisuColorType.RGBA) {
                    vc = new VisuColor((VisuRGBA) (Object) vcx.getColorContent());
                } else if (type == VisuColorType.GRADIENT) {
                    vc = new VisuColor((VisuGradient) (Object) vcx.getColorContent());
                } else if (type == VisuColorType.TEXTURE) {
                    vc = new VisuColor((VisuTexture) (Object) vcx.getColorContent());
                } else {
                    vc = VisuColor.TRANSPARENT;
                }
                continue;
            }
            vc = p;

        }
        joinLineColor_ = vc;
    }

    public int getJoinLineWidth() {
        return joinLineWidth_;
    }

    public void setJoinLineWidth(int joinLineWidth) {
        joinLineWidth_ = joinLineWidth;
    }

    public int getLabelGap() {
        return labelGap_;
    }

    public void setLabelGap(int labelGap) {
        labelGap_ = labelGap;
    }

    public int getLabelLayout() {
        return labelLayout_;
    }

    public VisuColor getShadowColor() {
        return shadowColor_;
    }

    public void setShadowColor(VisuColor shadowColor) {
        shadowColor_ = shadowColor;
    }

    public double getMAngle() {
        return mAngle_;
    }

    public double getMidX() {
        return midX_;
    }

    public double getMidY() {
        return midY_;
    }

    public double getLabelX() {
        return labelX_;
    }

    public void setLabelX(double labelX) {
        labelX_ = labelX;
    }

    public double getLabelY() {
        return labelY_;
    }

    public void setLabelY(double labelY) {
        labelY_ = labelY;
    }

    public double getAccMove() {
        return accMove_;
    }

    public void setAccMove(double accMove) {
        accMove_ = accMove;
    }

    public TextBoxElement getLabel() {
        return textBoxElem_;
    }

    public int getTextAlignment() {
        return textBoxElem_.getAlignment();
    }

    public IRegion getRegion() {
        return region_;
    }

    /**
     * Each non-null region set on a negative-valued slice dispatches a negative-value warning, so
     * setting it twice warns twice.
     */
    public void setRegion(IRegion region) {
        region_ = region;
        if (value_ < 0 && region != null) {
            warningEvent("VPC_MSG_NEGATIVE_VALUE", region, region.getDataContext());
        }
    }

    public IRegion getTextRegion() {
        return tregion_;
    }

    public void setTextRegion(IRegion region) {
        tregion_ = region;
    }

    /**
     * Both slices must have run layoutText. Comparisons are inclusive, so touching boxes count as
     * overlapping.
     */
    public boolean isOverlappedWith(Sector sector) {
        double left, top, right, bottom;
        left = labelX_;
        top = labelY_;
        right = labelX_ + textBoxElem_.getTextWidth();
        bottom = labelY_ + textBoxElem_.getTextHeight();

        double left2, top2, right2, bottom2;
        left2 = sector.labelX_;
        top2 = sector.labelY_;
        right2 = sector.labelX_ + sector.textBoxElem_.getTextWidth();
        bottom2 = sector.labelY_ + sector.textBoxElem_.getTextHeight();

        // These eight tests report a corner of either box lying inside the other box.
        if (left <= left2 && left2 <= right && top <= top2 && top2 <= bottom) {
            return true;
        }
        if (left <= right2 && right2 <= right && top <= top2 && top2 <= bottom) {
            return true;
        }
        if (left <= left2 && left2 <= right && top <= bottom2 && bottom2 <= bottom) {
            return true;
        }
        if (left <= right2 && right2 <= right && top <= bottom2 && bottom2 <= bottom) {
            return true;
        }
        if (left2 <= left && left <= right2 && top2 <= top && top <= bottom2) {
            return true;
        }
        if (left2 <= right && right <= right2 && top2 <= top && top <= bottom2) {
            return true;
        }
        if (left2 <= left && left <= right2 && top2 <= bottom && bottom <= bottom2) {
            return true;
        }
        if (left2 <= right && right <= right2 && top2 <= bottom && bottom <= bottom2) {
            return true;
        }

        // These four tests cover boxes that cross without sharing a corner: a vertical edge of the
        // other box lies in this box's horizontal span while this box's top or bottom lies in the
        // other's vertical span.
        if (left <= left2 && left2 <= right && top2 <= top && top <= bottom2) {
            return true;
        }
        if (left <= left2 && left2 <= right && top2 <= bottom && bottom <= bottom2) {
            return true;
        }
        if (left <= right2 && right2 <= right && top2 <= top && top <= bottom2) {
            return true;
        }
        if (left <= right2 && right2 <= right && top2 <= bottom && bottom <= bottom2) {
            return true;
        }

        return false;
    }

    /**
     * Must be set before layoutText when the chart's wrap mode is 1, since that path writes the
     * width and height into this object.
     */
    public void setBoundSize(Size size) {
        boundSize_ = size;
    }
}

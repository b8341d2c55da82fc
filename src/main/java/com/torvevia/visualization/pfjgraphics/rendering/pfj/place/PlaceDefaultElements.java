/*
 * Lays out a chart's default elements by carving space out of a working rectangle in a fixed
 * order: titles, subtitle and footnote first, then the legend, then bubble-chart margins, and
 * finally axis titles and labels for ordinary 2D charts. Each step shrinks the same rectangle
 * through RectangleUtil.subtract, so later elements only get what earlier ones left behind. The
 * resulting rectangle becomes the chart frame and the available space on the Perspective. Polar
 * and radar charts only lose a font-size strip, while funnel, 3D and circular charts skip the 2D
 * axis step.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.place;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JGraphType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisUtils;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.utility.RectangleUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.apache.log4j.Logger;

public class PlaceDefaultElements {
    private static final Logger s_logger = Logger.getLogger("com.torvevia.visualization.pfjgraphics.rendering.pfj.place.PlaceDefaultElements");
    /**
     * Public and mutable; the 2D label placement passes it to RectangleUtil.subtract as its fourth
     * argument.
     */
    static public int MIN_FRAME_DIMENSION_VC = 5000;
    private PlaceDefaultElements() {}

    /**
     * Returns a shrunken copy of available with room for Y1 and Y2 tick labels. The input is
     * returned untouched when neither label is displayed.
     */
    static Rectangle placeYLabels(Perspective myP, Rectangle available, Rectangle fullFrame) {
        if (false == myP.getDisplay(Identity.Y1Label) && false == myP.getDisplay(Identity.Y2Label)) {
            return available;
        }
        Rectangle rect = new Rectangle(available);
        IdentObj yObj = Identity.Y1Label;
        JGraphType gt = myP.getJGraphType();
        boolean horz = gt.isOrientHorz();
        Dimension y1LabelSize = new Dimension(0, 0);
        Dimension y2LabelSize = new Dimension(0, 0);
        boolean policyY1 = false;
        boolean policyY2 = false;
        // get Y1 label dimensions
        if (myP.getDisplay(Identity.Y1Label)) {
            y1LabelSize = PlaceUtilities.getAxisMaxSize(myP, yObj.getObjectID(), true, PlaceUtilities.getPlaceResizeFrame(myP, available, fullFrame));
            policyY1 = true;
        }
        // A stock chart showing O1 labels never reserves Y2 space, even when it is dual Y.
        boolean isScatter = (gt.isStockType() && myP.getDisplay(Identity.O1Label));
        // there is no Y2 for stock chart even if this chart is Dual Y
        if (false == isScatter && gt.isDualY() && myP.getDisplay(Identity.Y2Label)) {
            y2LabelSize = PlaceUtilities.getAxisMaxSize(myP, 532, true, available);
            policyY2 = true;
        }
        // compute max size amongst Y3, Y4 and Y5
        if (gt.isThreeY() || gt.isFourY() || gt.isFiveY()) {
            // Y3, Y4 and Y5 share the Y2 slot, so Y2 takes the element-wise maximum of all of
            // them. For example, with Y3 width 800 and Y4 width 1200 (five-Y off), Y3 becomes 1200
            // and Y2 grows to at least 1200.
            Dimension y3LabelSize = PlaceUtilities.getAxisMaxSize(myP, 685, true, available);
            Dimension y4LabelSize;
            if (gt.isFourY() || gt.isFiveY()) {
                y4LabelSize = PlaceUtilities.getAxisMaxSize(myP, 690, true, available);
                if (y3LabelSize.width < y4LabelSize.width) y3LabelSize.width = y4LabelSize.width;
                if (y3LabelSize.height < y4LabelSize.height) y3LabelSize.height = y4LabelSize.height;
                if (gt.isFiveY()) {
                    Dimension y5LabelSize = PlaceUtilities.getAxisMaxSize(myP, 695, true, available);
                    if (y3LabelSize.width < y5LabelSize.width) y3LabelSize.width = y5LabelSize.width;
                    if (y3LabelSize.height < y5LabelSize.height) y3LabelSize.height = y5LabelSize.height;
                }
            }
            if (y2LabelSize.width < y3LabelSize.width) y2LabelSize.width = y3LabelSize.width;
            if (y2LabelSize.height < y3LabelSize.height) y2LabelSize.height = y3LabelSize.height;
        }
        // In horizontal orientation the Y labels stack vertically, so height rather than width is
        // the space they need.
        int y1Space = (horz) ? y1LabelSize.height : y1LabelSize.width;
        int y2Space = (horz) ? y2LabelSize.height : y2LabelSize.width;
        // include the possible Y1 title height
        if (policyY1 == true && myP.getY1TitleDisplay() && myP.getY1TitleString().length() != 0) {
            y1Space += 50;
        }
        // include the possible Y2 title height
        if (policyY2 == true && myP.getY2TitleDisplay() && myP.getY2TitleString().length() != 0) {
            y2Space += 50;
        }
        // For 3D charts this replaces any Y1 space computed above with the width of the last
        // numeric label plus 12.
        if (myP.getJGraphType().is3DType()) {
            INumericAxis axisObj = (INumericAxis) ((JChart_3D) myP.getGraphObject()).getAxisObj(1);
            List values = axisObj.getNumericLabels();
            String label = (String) values.get(values.size() - 1);
            int width = (TextUtil.getTextDimensionVC(myP, Identity.Y1Label, label)).width;
            y1Space = width + 12;
            if(s_logger.isDebugEnabled()) s_logger.debug("top label = " + label + " width = " + width);
        }
        int y1Side = (policyY1) ? AxisUtils.getRectangleSide(myP, Identity.Y1Axis, !horz) : 0;
        int y2Side = (policyY2) ? AxisUtils.getRectangleSide(myP, Identity.Y2Axis, !horz) : 0;
        // An axis whose side equals 2 gets twice the 100 padding, so 200 instead of 100.
        int y1Factor = (policyY1 && myP.getAxisSide(Identity.Y1Axis) == 2) ? 2 : 1;
        int y2Factor = (policyY2 && myP.getAxisSide(Identity.Y2Axis) == 2) ? 2 : 1;
        if (horz) {
            y1Space = y1Space + y1Factor * 100;
            y2Space = y2Space + y2Factor * 100;
        } else {
            y1Space  += y1Factor * 100;
            y2Space  += y2Factor * 100;
        }
        // avoid both Y1 and Y2 set on the same side
        if (policyY1 && policyY2 && y1Side == y2Side) {
            if (y1Space > y2Space) {
                policyY2 = false;
            } else {
                policyY1 = false;
            }
        }
        if (policyY1) {
            RectangleUtil.subtract(rect, y1Space, y1Side);
        }
        if (policyY2) {
            RectangleUtil.subtract(rect, y2Space, y2Side);
        }
        if(s_logger.isDebugEnabled()) s_logger.debug("final rect =" + rect);
        return rect;
    }

    /**
     * Only decides whether place logs a warning. It does not stop placement for the listed graph
     * types.
     */
    private static boolean hasPdeLogic(int graphType) {
        boolean hasPdeLogic = true;
        switch (graphType) {
            case 108:
            case 109:
            case 113:
            case 114:
            case 115:
                hasPdeLogic = false;
                break;
            default:
                hasPdeLogic = true;
        }
        return hasPdeLogic;
    }

    public static Dimension getTitleDim(Perspective myP, IdentObj myObj, int width) {
        return PlaceUtilities.getTextDim(myP, myObj, myP.getTextString(myObj.getObjectID()), width);
    }

    /**
     * Places the title, subtitle and footnote and removes their space from the rectangle.
     *
     * @param myP the perspective
     * @param rect the available space, reduced in place
     */
    public static void placeTitles(Perspective myP, Rectangle rect) {
        // The non-short-circuit | makes all three placeTitle calls run, so every title is
        // positioned. The extra 500 margin is removed only if at least one of them took space.
        if (placeTitle(myP, rect, Identity.Title, true) | placeTitle(myP, rect, Identity.Subtitle, true) | placeTitle(myP, rect, Identity.Footnote, false)) {
            RectangleUtil.subtract(rect, 500, 5);
        }
    }

    /**
     * Writes the element's final rectangle even when its height is 0. It returns true, and shrinks
     * rect, only when some height was used. Top titles sit at rect.y + rect.height - d.height, and
     * the footnote sits at rect.y.
     */
    private static boolean placeTitle(Perspective myP, Rectangle rect, IdentObj myObj, boolean atTop) {
        if (myP.getDisplay(myObj) == false) return false;
        Rectangle origTitleRect = myP.getRect(myObj);
        Dimension d = getTitleDim(myP, myObj, rect.width);
        int yOffset = (atTop) ? rect.height - d.height : 0;
        Rectangle r = new Rectangle(rect.x, rect.y + yOffset, rect.width, d.height);
        Rectangle centeredTitleRect = new Rectangle(rect.x + (rect.width - d.width) / 2, rect.y + yOffset, d.width, d.height);
        Rectangle adjustedTitleRect = getMovableTitle(myP, myObj, origTitleRect, r, centeredTitleRect);
        myP.setRect(myObj, adjustedTitleRect);
        if (d.height == 0) {
            return false;
        }
        RectangleUtil.subtract(rect, d.height, (atTop) ? 4 : 1);
        return true;
    }

    /**
     * Keeps the stored rectangle unless auto-placement is on and it overlaps at least 75% of the
     * smaller rectangle's area with the centered one. For example, stored 100x100 and centered
     * 200x50 both have area 10000; a 50x50 overlap gives 0.25, so the stored rectangle stays.
     */
    private static Rectangle getMovableTitle(Perspective myP, IdentObj myObj, Rectangle loc, Rectangle place, Rectangle drawn) {
        if ((myP.getManualPlace(myObj) == false) && loc.intersects(drawn)) {
            double area = Math.min((loc.width * loc.height), (drawn.width * drawn.height));
            assert (area > 0);
            if (area <= 0) {
                // assume not hidden
                return drawn;
            }
            Rectangle2D rect = loc.createIntersection(drawn);
            if (rect.getWidth() * rect.getHeight() / area < 0.75) {
                return loc;
            }
            return drawn;
        }
        return loc;
    }

    /**
     * Bubble charts only: removes 1000 from each side that no displayed title, axis label or
     * title, or legend position occupies.
     */
    private static void specialCases(Perspective myP, Rectangle rect) {
        boolean isHorz = myP.getJGraphType().isOrientHorz();
        boolean legend = myP.getDisplay(Identity.LegendArea);
        boolean title = myP.getDisplay(Identity.Title) && false == myP.getTitleString().equals("");
        boolean subtitle = myP.getDisplay(Identity.Subtitle) && false == myP.getSubtitleString().equals("");
        boolean footnote = myP.getDisplay(Identity.Footnote) && false == myP.getFootnoteString().equals("");
        boolean yaxis = myP.getDisplay(Identity.Y1Label) || myP.getDisplay(Identity.Y1Title);
        boolean xaxis = myP.getDisplay(Identity.X1Label) || myP.getDisplay(Identity.X1Title);
        if (myP.getJGraphType().isBubble()) {
            int legendPos = myP.getLegendPosition();
            int xSide = AxisUtils.getRectangleSide(myP, Identity.X1Axis, isHorz);
            int ySide = AxisUtils.getRectangleSide(myP, Identity.Y1Axis, ! isHorz);
            boolean policyLeft = title == false && subtitle == false && (yaxis == false || RectangleUtil.hasSide(ySide, 4) == false) && (xaxis == false || RectangleUtil.hasSide(xSide, 4) == false);
            boolean policyUp = footnote == false && (yaxis == false || RectangleUtil.hasSide(ySide, 1) == false) && (xaxis == false || RectangleUtil.hasSide(xSide, 1) == false) && (legend == false || legendPos != 1);
            boolean policyDown = ((yaxis && RectangleUtil.hasSide(ySide, 3)) || (xaxis && RectangleUtil.hasSide(xSide, 3)) || (legend && legendPos == 3)) == false;
            boolean policyRight = ((yaxis && RectangleUtil.hasSide(ySide, 2)) || (xaxis && RectangleUtil.hasSide(xSide, 2)) || (legend && legendPos == 2)) == false;
            if (policyLeft) {
                RectangleUtil.subtract(rect, 1000, 4);
            }
            if (policyUp) {
                RectangleUtil.subtract(rect, 1000, 1);
            }
            if (policyDown) {
                RectangleUtil.subtract(rect, 1000, 3);
            }
            if (policyRight) {
                RectangleUtil.subtract(rect, 1000, 2);
            }
        }
    }

    /**
     * Call order matters. The sizes must be calculated, aligned and truncated before any rectangle
     * math. The chart frame is set once after the shared steps and reset by the later
     * type-specific steps.
     */
    public static void place(Perspective myP) {
        try {
            assert (myP != null);
            if (hasPdeLogic(myP.getJGraphType().getIntegerGraphType()) == false) {
                s_logger.warn("Place default elements does not operate on '" + myP.getJGraphType().getChartName() + "' chart types.");
            }
            PlaceUtilities.calc(myP, true);
            PlaceUtilities.alignAllIfOK(myP);
            PlaceUtilities.truncateAllIfOK(myP);
            Rectangle fullFrame = myP.getFullFrame(myP.getCurrentFrame());
            Rectangle available = getInitialAvailableSpace(myP);
            placeTitles(myP, available);
            PlaceDefaultElementsLegend.place(myP, available);
            specialCases(myP, available);
            PlaceUtilities.setChartFrame(myP, PlaceUtilities.getPlaceResizeFrame(myP, available, fullFrame));
            PlaceUtilities.setAvailableSpace(myP, available);
            if (myP.getJGraphType().isFunnelType() == false && myP.getJGraphType().is3DType() == false) {
                if (myP.getJGraphType().isPolar() || myP.getJGraphType().isRadarType()) {
                    int s = myP.getFontSizeVC(Identity.O1Label);
                    RectangleUtil.subtract(available, s, 5);
                    PlaceUtilities.setChartFrame(myP, PlaceUtilities.getPlaceResizeFrame(myP, available, fullFrame));
                } else if (myP.getJGraphType().isCircularType() == false) {
                    PlaceDefaultElements2D.place(myP, available, fullFrame);
                }
            }
        } finally {
            // The PDE calc flag is cleared in finally, so it is reset even if any placement step
            // throws.
            myP.setPDECalc(false);
        }
    }

    /**
     * Starts from the place margin. An edge where the full frame reaches past the margin is pushed
     * to ±16000. For example, a frame at x=0, width 10000 against a margin at x=500, width 9000
     * yields x=-16000 and x2=16000.
     */
    private static Rectangle getInitialAvailableSpace(Perspective myP) {
        Rectangle rect = myP.getPlaceMargin();
        Rectangle fullFrame = myP.getFullFrame(myP.getCurrentFrame());
        int x = (fullFrame.x < rect.x) ? -16000 : rect.x;
        int x2 = (fullFrame.x + fullFrame.width > rect.x + rect.width) ? 16000 : rect.x + rect.width;
        int y = (fullFrame.y < rect.y) ? -16000 : rect.y;
        int y2 = (fullFrame.y + fullFrame.height > rect.y + rect.height) ? 16000 : rect.y + rect.height;
        return new Rectangle(x, y, x2 - x, y2 - y);
    }

}

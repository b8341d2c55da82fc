/*
 * Reserves space for axis titles and axis tick labels in ordinary 2D charts, working on a copy of
 * the rectangle left after titles and the legend. Y titles go first, then the X or O title. Then
 * the X/O and Y labels are placed, with their order swapped for horizontal orientation. Axis label
 * rectangles are stretched across what remains, and that remainder, resized, becomes the chart
 * frame.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.place;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisUtils;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.utility.RectangleUtil;

import java.awt.Dimension;
import java.awt.Rectangle;

class PlaceDefaultElements2D {

    private PlaceDefaultElements2D() {};

    static final void place(Perspective myP, Rectangle available, Rectangle fullFrame) {
        // A horizontal chart places X/O labels before Y labels, so whichever axis goes first sees
        // the larger rectangle.
        Rectangle remaining = placeYTitles(myP, new Rectangle(available));
        remaining = placeXorOTitle(myP, remaining);
        if (myP.getJGraphType().isOrientHorz()) {
            remaining = placeXorOAxisLabels(myP, remaining, fullFrame);
            remaining = PlaceDefaultElements.placeYLabels(myP, remaining, fullFrame);
        } else {
            remaining = PlaceDefaultElements.placeYLabels(myP, remaining, fullFrame);
            remaining = placeXorOAxisLabels(myP, remaining, fullFrame);
        }
        centerTitles(myP, remaining);
        Rectangle r = PlaceUtilities.getPlaceResizeFrame(myP, remaining, fullFrame);
        PlaceUtilities.setChartFrame(myP, r);

    }

    /**
     * Stretches the X1 (or O1) label rectangle to the remaining width. The Y1 label is stretched
     * to the remaining height only when the graph type has no Y2.
     */
    private static void centerTitles(Perspective myP, Rectangle rect) {
        boolean isX1vis = myP.hasX1();
        boolean isY2vis = myP.getJGraphType().getAxisDescriptor().hasY2();
        IdentObj xid = Identity.O1Label;
        IdentObj yid = Identity.Y1Label;
        if (isX1vis) {
            xid = Identity.X1Label;
        }
        Rectangle r = myP.getRect(xid);
        r.x = rect.x;
        r.width = rect.width;
        PlaceUtilities.setAxisTitleRectIfOK(myP, xid, r);
        if (isY2vis == false) {
            r = myP.getRect(yid);
            r.y = rect.y;
            r.height = rect.height;
            PlaceUtilities.setAxisTitleRectIfOK(myP, yid, r);
        }
    }

    /**
     * Prefers X1 labels over O1 labels and returns the copy unchanged when neither is displayed.
     * The axis is calculated against the resized frame to get a real label bounding box. A null
     * box means nothing is subtracted.
     */
    private static Rectangle placeXorOAxisLabels(Perspective myP, Rectangle rect, Rectangle fullFrame) {
        Rectangle r = new Rectangle(rect);
        boolean horz = myP.getJGraphType().isOrientHorz();
        IdentObj myObj;
        IdentObj axisObj;

        if (myP.hasX1() && myP.getX1LabelDisplay()) {
            myObj = Identity.X1Label;
            axisObj = Identity.X1Axis;
        } else {
            if (myP.hasO1() && myP.getO1LabelDisplay()) {
                myObj = Identity.O1Label;
                axisObj = Identity.O1Axis;
            } else {
                return r;
            }
        }
        IAxis axis = AxisUtils.getAxisObj(myP, myObj.getObjectID());
        Rectangle myRect = PlaceUtilities.getPlaceResizeFrame(myP, rect, fullFrame);
        PlaceUtilities.axisCalc(myP, myObj.getObjectID(), myRect);
        Rectangle lblR = axis.getLabelBoundingBoxVC();
        if (lblR == null) {
            return r;
        }
        int side = AxisUtils.getRectangleSide(myP, axisObj, horz);
        if (horz) {
            // Horizontal orientation consumes label width and vertical consumes label height, each
            // plus 50.
            RectangleUtil.subtract(r, lblR.width + 50, side, PlaceDefaultElements.MIN_FRAME_DIMENSION_VC);
        } else {
            RectangleUtil.subtract(r, lblR.height + 50, side, PlaceDefaultElements.MIN_FRAME_DIMENSION_VC);
        }
        return r;
    }

    private static Rectangle placeXorOTitle(Perspective myP, Rectangle rect) {
        Rectangle r = new Rectangle(rect);
        IdentObj myObj = null;
        IdentObj axisObj = null;

        if (myP.hasX1() && myP.getX1TitleDisplay()) {
            myObj = Identity.X1Title;
            axisObj = Identity.X1Axis;
        } else {
            if (myP.hasO1() && myP.getO1TitleDisplay()) {
                myObj = Identity.O1Title;
                axisObj = Identity.O1Axis;
            } else {
                return r;
            }
        }
        int side = AxisUtils.getRectangleSide(myP, axisObj, myP.getJGraphType().isOrientHorz());
        insertTitleSpace(myP, r, myObj, side);
        return r;
    }

    static Rectangle placeYTitles(Perspective myP, Rectangle rect) {
        Rectangle r = new Rectangle(rect);
        boolean horz = myP.getJGraphType().isOrientHorz();
        IdentObj myObj = Identity.Y1Title;
        int side = AxisUtils.getRectangleSide(myP, Identity.Y1Axis, !horz);
        if (myP.getDisplay(myObj)) {
            insertTitleSpace(myP, r, myObj, side);
        }
        myObj = Identity.Y2Title;
        side = AxisUtils.getRectangleSide(myP, Identity.Y2Axis, !horz);
        if (myP.getDisplay(myObj)) {
            insertTitleSpace(myP, r, myObj, side);
        }
        return r;
    }

    /**
     * A side value that includes 3 collapses to 3, and otherwise one that includes 1 collapses to
     * 1. Wrapping width is the rectangle's height for sides 3 or 2 and its width otherwise. Dual-Y
     * charts halve it, so a height of 8000 wraps at 4000.
     */
    private static void insertTitleSpace(Perspective myP, Rectangle rect, IdentObj myObj, int side) {
        if (RectangleUtil.hasSide(side, 3)) {
            side = 3;
        } else if (RectangleUtil.hasSide(side, 1)) {
            side = 1;
        }
        int w = (RectangleUtil.hasSide(side, 3) || RectangleUtil.hasSide(side, 2)) ? rect.height : rect.width;
        if (myP.getJGraphType().isDualY()) {
            w /= 2;
        }
        PlaceUtilities.addWordWrapIfNeeded(myP, myObj, w);
        Dimension d = PlaceDefaultElements.getTitleDim(myP, myObj, w);
        if (d.height > 0) {
            // Space is taken only when the title has height, and then it is the title height plus
            // 400.
            RectangleUtil.subtract(rect, 400 + d.height, side);
        }
    }
}

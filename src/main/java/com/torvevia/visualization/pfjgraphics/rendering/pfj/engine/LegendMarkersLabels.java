/*
 * Lays out and draws the legend: one cell per series, per group or per surface value band, each
 * holding a marker and a text label. The draw method is the entry point. It first writes a label
 * justification into the perspective. It then walks the visible cells, placing each label with
 * getLabelRect, drawing each marker through drawOneMarker (which uses getMarkerRect, getBlackBox
 * and getMarkerId), and drawing each label through drawLabels and getLabel. Marker placement
 * everywhere comes from getMarkerPosition, which mirrors left and right for right-to-left
 * perspectives. Extended legends add value and percent columns plus a trailing "Total: " row.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.MarkerTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisUtils;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.place.PlaceUtilities;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

/**
 * Stateless helpers: every member is static, and all state lives in the Perspective passed in.
 */
public class LegendMarkersLabels {
    /**
     * Marker placement codes read from the perspective. With UNDER_TEXT, a rectangle covering the
     * whole cell is drawn instead of a marker.
     */
    public static final int LEFT_OF_TEXT = 0;
    public static final int RIGHT_OF_TEXT = 1;
    public static final int ABOVE_TEXT = 2;
    public static final int BELOW_TEXT = 3;
    public static final int UNDER_TEXT = 4;

    /**
     * Compared against perspective.getBiDirectional(), where true means right-to-left.
     */
    final static boolean LEFT_TO_RIGHT = false;
    final static boolean RIGHT_TO_LEFT = true;

    /**
     * Also used as the gap between a label and its value or percent column. Half of it widens the
     * marker area in getLabelRect.
     */
    public final static int MKR_MARGIN = 200; // space between marker and text in VC

    /**
     * constructor for utility class
     */
    LegendMarkersLabels() {
    };

    /**
     * Starts from the full cell rectangle and narrows it by marker position. ABOVE_TEXT keeps the
     * top half and BELOW_TEXT the bottom half; UNDER_TEXT and unknown codes return the whole cell.
     * Example for LEFT_OF_TEXT: cell x=1000, y=500, height 400, marker 300, spacing 100, aspect
     * ratio 1.2, maxSize height 300. Then the label x is 1000+300+100+100=1500 and
     * y=500+(400-300)=600.
     */
    static final Rectangle getLabelRect(Perspective perspective, int series,
            Dimension cellSize, Dimension maxSize) {
        Rectangle area = LegendObj.getCellRect(perspective, series, cellSize);
        Rectangle celReg = new Rectangle(area);// cell region
        Rectangle labReg = new Rectangle(celReg); // label region
        switch (getMarkerPosition(perspective)) {
        case LEFT_OF_TEXT: {
            int markerRectWidth = LegendObj.getMarkerSize(perspective)
                    + LegendObj.getMarkerSpacing(perspective);
            double ratio = perspective.getVC().getSquareAspectRatioX();
            // Only square-or-wider aspect ratios get the extra 100 units (half of MKR_MARGIN)
            // between marker and text.
            if (ratio >= 1.0) {
                markerRectWidth += MKR_MARGIN / 2;
            }
            // left align square
            labReg.width = maxSize.width;
            labReg.x = celReg.x + markerRectWidth;
            // align bottom to avoid descender problems
            labReg.height = maxSize.height;
            labReg.y = celReg.y + (celReg.height - maxSize.height);
            break;
        }
        // The label keeps the cell's x and loses the marker width from its right side, matching
        // getMarkerRect, which puts the marker flush right.
        case RIGHT_OF_TEXT: {
            int markerRectWidth = LegendObj.getMarkerSize(perspective);
            labReg.width -= markerRectWidth;
            labReg.height = maxSize.height;
            labReg.y = celReg.y + (celReg.height - maxSize.height);
            break;
        }
        case ABOVE_TEXT: {
            labReg.height /= 2; // label rectangle is on top half of cell
            labReg.width = maxSize.width;
            break;
        }
        case BELOW_TEXT: {
            labReg.height /= 2; // label rectangle is on bottom half of cell
            labReg.y += labReg.height;
            labReg.width = maxSize.width;
            break;
        }
        default:
            break;
        }
        return labReg;
    }

    /**
     * Only LEFT_OF_TEXT and RIGHT_OF_TEXT are swapped under right-to-left; the other codes pass
     * through unchanged.
     */
    static final int getMarkerPosition(Perspective perspective) {
        boolean orientation = perspective.getBiDirectional();
        int legendPosition = perspective.getLegendMarkerPosition();
        int position = legendPosition;
        if (orientation == RIGHT_TO_LEFT) { // toggle
            if (legendPosition == LEFT_OF_TEXT) {
                position = RIGHT_OF_TEXT;
            }
            // This tests the original legendPosition, not position, so a value swapped by the
            // previous check is not swapped back.
            if (legendPosition == RIGHT_OF_TEXT) {
                position = LEFT_OF_TEXT;
            }
        }
        return position;
    }

    /**
     * must be called before drawing. (may be called often)
     */
    static final void setLabelAlignment(Perspective perspective) {
        // Manual legends keep whatever justification was already set on the legend text.
        if (perspective.getLegendAutomatic() == false) {
            return;
        }

        IdentObj iDObj = Identity.LegendText;
        int position = getMarkerPosition(perspective);

        // The justification code (0, 2 or 1) is picked from the mirrored marker position, so
        // right-to-left legends get the opposite code for side markers.
        switch (position) {
        case LEFT_OF_TEXT: {
            perspective.setTextJustHoriz(iDObj, 0);
            break;
        }
        case RIGHT_OF_TEXT: {
            perspective.setTextJustHoriz(iDObj, 2);
            break;
        }
        case ABOVE_TEXT:
        case BELOW_TEXT:
        case UNDER_TEXT: {
            perspective.setTextJustHoriz(iDObj, 1);
            break;
        }
        default:
            break;
        }
    }

    /**
     * The marker occupies the marker-size strip at the left or right edge for side positions, and
     * full cell height. For ABOVE_TEXT it takes the lower half of the cell and for BELOW_TEXT the
     * upper half, the complement of getLabelRect. UNDER_TEXT returns the whole cell. Example: cell
     * x=1000, width 2000, marker 300, RIGHT_OF_TEXT gives x=2700.
     */
    static final Rectangle getMarkerRect(Perspective perspective, int series,
            Rectangle area) {
        Rectangle cellReg = new Rectangle(area);// cell region
        Rectangle markerReg = new Rectangle(cellReg); // marker region

        switch (getMarkerPosition(perspective)) {
        case LEFT_OF_TEXT: {
            markerReg.width = LegendObj.getMarkerSize(perspective);
            break;
        }
        case RIGHT_OF_TEXT: {
            markerReg.width = LegendObj.getMarkerSize(perspective);
            markerReg.x = cellReg.x + cellReg.width - markerReg.width;
            break;
        }
        case ABOVE_TEXT:
            markerReg.height /= 2;
            markerReg.y += markerReg.height;
            break;
        case BELOW_TEXT: {
            markerReg.height /= 2;
            break;
        }
        default:
            break;
        }
        return markerReg;
    }

    static final void draw(Perspective perspective, Dimension scrollPanel) {
        boolean extendedLegendSeries = LegendObj
                .isExtendedLegend(perspective);
        int startSeries = LegendObj.getSeriesStart(perspective);
        // endSeries is an absolute index bound: the loop stops at the smaller of the label count
        // and the number of cells the panel holds, so extra series are not drawn.
        int numCells = LegendObj.getNumCols(perspective, scrollPanel)
                * LegendObj.getNumRows(perspective, scrollPanel);
        int endSeries = Math
                .min(LegendObj.getSeriesRange(perspective), numCells);

        // Runs before any text style or label is created, so the justification written into the
        // perspective is in place for them.
        setLabelAlignment(perspective); // actually changes the perspective

        IdentObj iDObj = new IdentObj(14);

        BlackBoxObj bbox = new BlackBoxObj(perspective, iDObj);

        int fontHeight = TextUtil.getFontSizeHeightVC(perspective,
                Identity.LegendText);
        Dimension markerSizeVC = new Dimension(fontHeight, fontHeight);
        // Markers are sized from the legend font height, turned into a 1..100 percent of the
        // square marker template.
        Dimension markerSize = calcMarkerSizePercent(perspective, markerSizeVC);

        List perc = null; // percent strings
        List vals = null; // value strings
        // Reassigned per series inside the loop. Here it only seeds the shared text style.
        IdentObj propID = new IdentObj(14); // place holder
        ITextStyle txtStyle = TextStyleObjFactory.newTextStyleObj(perspective,
                propID);
        Dimension valueMaxsize = null; // container for value column
        Dimension percMaxsize = null; // container for percentage column

        // Values and percentages are measured once so every row places its columns at the same
        // widths.
        if (extendedLegendSeries) {
            perc = LegendObj.calcLegendPercentages(perspective);
            vals = LegendObj.calcLegendValues(perspective);
            valueMaxsize = getCellMaxWidthVC(perspective, propID, vals,
                    txtStyle);
            percMaxsize = getCellMaxWidthVC(perspective, propID, perc,
                    txtStyle);
        }
        // Every row's label rectangle uses the same widest-label size, so labels line up across
        // rows.
        Dimension maxsize = LegendObj.getMaxLegendLabel(perspective);
        // stacked non-numeric graphs list their series in reverse order
        JGraphType type = perspective.getJGraphType();
        boolean isStacked = type.isStacked() && !type.getIsNumericScaleAxis();
        for (int i = startSeries, curSeries = 0; i < endSeries; ++i) {
            curSeries = i;
            if (isStacked) {
                // The Total cell of an extended legend is left out of the reversal. Example:
                // endSeries=5, extended, gives lastSeries=3, so i=0 draws series 3, i=3 draws
                // series 0, and i=4 stays as the Total row.
                int lastSeries = extendedLegendSeries ? endSeries - 2 : endSeries - 1;
                if (i <= lastSeries) {
                    curSeries = lastSeries - i;
                }
            }
            // develop default propertyID
            propID = propID.changeSeries(curSeries);

            // following are needed by both marker and label
            Rectangle cell = LegendObj.getCellRect(perspective, i, scrollPanel);

            // position label rectangle
            Rectangle labelRect = getLabelRect(perspective, i, scrollPanel,
                    maxsize);
            // The last cell of an extended legend gets no marker. Its index, the label count minus
            // one, makes getLabel return "Total: " and selects the last value and percent strings.
            if (extendedLegendSeries && i == (endSeries - 1)) {
                drawLabels(perspective, LegendObj.getSeriesRange(perspective)
                        - 1, cell, scrollPanel, bbox, perc, vals, labelRect,
                        txtStyle, valueMaxsize, percMaxsize, propID);
            } else {
                drawOneMarker(perspective, curSeries, cell, markerSize);
                drawLabels(perspective, curSeries, cell, scrollPanel, bbox,
                        perc, vals, labelRect, txtStyle, valueMaxsize,
                        percMaxsize, propID);
            }
        }
    }

    private static void drawLabels(final Perspective perspective,
            final int series, final Rectangle cell,
            final Dimension scrollPanel, final BlackBoxObj bbox,
            final List perc, final List vals, Rectangle labelRect,
            final ITextStyle txtStyle, final Dimension valueMaxsize,
            final Dimension percMaxsize, IdentObj propID) {
        // The label text comes from the series index passed in; draw passes the Total index for
        // the extra row.
        String s = getLabel(perspective, series);

        // tiny adjustment used to line up text with markers vertically
        int vertAdjustment = labelRect.height / 10;
        // This changes the caller's rectangle, and the value and percent columns below reuse the
        // raised y. Example: height 300 moves everything up 30.
        labelRect.y -= vertAdjustment;
        DrawFactory.createLabel(perspective.getDetectiv(), propID, s,
                labelRect, txtStyle, bbox, null);

        // The column sizes are non-null only when draw took its extended-legend branch.
        if (LegendObj.isExtendedLegend(perspective)
                && (valueMaxsize != null) && (percMaxsize != null)) {
            // Columns start MKR_MARGIN to the right of the label rectangle. In case 3 the percent
            // column follows the value column: label x=1500 and width 2000 put values at 3700, and
            // a value width of 800 puts percents at 4700.
            int labelType = perspective.getLegendLabelType();
            String val = (String) vals.get(series);
            String pct = (String) perc.get(series);

            // create another one so we can play with justification
            ITextStyle subTots = TextStyleObjFactory.newTextStyleObj(
                    perspective, propID);
            // A separate style, so the alignment change does not leak into the shared style used
            // for series labels.
            subTots.setHorizAlign(2);

            switch (labelType) {
            case 1: // percent only
                Rectangle percRect = new Rectangle(percMaxsize);
                percRect.y = labelRect.y;
                percRect.x = labelRect.x + labelRect.width + MKR_MARGIN;
                DrawFactory.createLabel(perspective.getDetectiv(), propID, pct,
                        percRect, subTots, bbox, null);
                break;
            case 2: // value only
                Rectangle valRect = new Rectangle(valueMaxsize);
                valRect.y = labelRect.y;
                valRect.x = labelRect.x + labelRect.width + MKR_MARGIN;
                DrawFactory.createLabel(perspective.getDetectiv(), propID, val,
                        valRect, subTots, bbox, null);
                break;
            case 3: // value and percent
                Rectangle valueRect = new Rectangle(valueMaxsize);
                valueRect.y = labelRect.y;
                valueRect.x = labelRect.x + labelRect.width + MKR_MARGIN;
                Rectangle percentRect = new Rectangle(percMaxsize);
                percentRect.y = labelRect.y;
                percentRect.x = valueRect.x + valueRect.width + MKR_MARGIN;
                DrawFactory.createLabel(perspective.getDetectiv(), propID, val,
                        valueRect, subTots, bbox, null);
                DrawFactory.createLabel(perspective.getDetectiv(), propID, pct,
                        percentRect, subTots, bbox, null);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Returns the size of the widest string, including that string's height. Ties keep the first
     * one found, and an empty list gives 0x0.
     */
    private static Dimension getCellMaxWidthVC(Perspective perspective,
            IdentObj propID, List lst, ITextStyle txtStyle) {
        Iterator iter = lst.iterator();
        int maxWidth = 0;
        String s;
        Dimension max = new Dimension(0, 0);
        while (iter.hasNext()) {
            s = (String) iter.next();
            Dimension newMax = PlaceUtilities.getTextDim(perspective, propID,
                    s, txtStyle);
            if (newMax.width > maxWidth) {
                maxWidth = newMax.width;
                max = new Dimension(newMax.width, newMax.height);
            }
        }
        return max;
    }

    private static void drawOneMarker(Perspective perspective, int curSeries,
            Rectangle cellRect, Dimension markerSize) {
        IdentObj propID = getMarkerId(perspective, curSeries);
        MarkerTemplate markerTemplate = perspective.getMarkerTemplate(perspective
                .getMarkerShape(perspective.getSeries(curSeries)));

        IBlackBox bbox = getBlackBox(perspective, curSeries);
        Rectangle markerRect = getMarkerRect(perspective, curSeries, cellRect);
        // The marker is centred in its rectangle, so side markers sit at mid-height of the cell.
        Point pointVC = new Point(markerRect.x + markerRect.width / 2,
                markerRect.y + markerRect.height / 2);
        boolean is3D = perspective.getDisplay(Identity.BeveledLegendMarker);
        boolean putMarkerUnderneath = getMarkerPosition(perspective) == UNDER_TEXT;

        // color-by-group legends take their line from the first series
        int lineSeries = perspective.isColorByGroup() ? 0 : curSeries;

        // UNDER_TEXT fills the whole cell rectangle with the series box instead of drawing a line
        // or marker.
        if (putMarkerUnderneath == true) {
            DrawFactory.createRectangle(perspective.getDetectiv(), propID,
                    markerRect.x, markerRect.y, markerRect.width,
                    markerRect.height, bbox,
                    null);
        } else {
            // The connecting line is created before the marker. Either one can be skipped
            // independently.
            if (shouldDrawLine(perspective, lineSeries)) {
                drawLine(perspective, lineSeries, markerRect);
            }
            if (shouldDrawMarker(perspective, curSeries)) {
                new MarkerObj(perspective.getDetectiv(),
                        propID, markerTemplate, pointVC, markerSize, bbox,
                        null,
                        true, // scaleToFit
                        is3D, // is3D
                        true);
            }
        }
    }

    /**
     * Line legends take the series colour, with the border set to the fill so the line has the
     * fill colour. Nothing is drawn when the fill is transparent.
     */
    private static void drawLine(Perspective perspective, int series,
            Rectangle markerRect) {
        IBlackBox lineBbox = perspective.getGraphObject().assignSeriesColor(
                series);
        if (lineBbox.getFillColor() != null) {
            lineBbox.setBorderColor(lineBbox.getFillColor());
        }
        if (lineBbox.getTransparentFillColor() == false) {
            IdentObj id = getMarkerId(perspective, series);
            // set up line
            int halfHeight = markerRect.y + (markerRect.height / 2);
            // The line is inset by 1/20 of the width on the left and 2/20 on the right. Example:
            // x=0, width 400 gives left=20 and right=360, at mid-height.
            int wd = markerRect.width / 20;
            int left = markerRect.x + wd;
            int right = markerRect.x + markerRect.width - (wd * 2);
            Java2DLine java2DLine = new Java2DLine(perspective);

            java2DLine.createLine(perspective.getSeries(series), id, left,
                    halfHeight, right, halfHeight, lineBbox, null, perspective
                            .getLineWidth(perspective.getSeries(series)));
        }
    }

    /**
     * A line is drawn only for BLA graph types, series type code 2, and series whose markers are
     * connected.
     */
    private static boolean shouldDrawLine(Perspective perspective, int series) {
        return perspective.getJGraphType().isBLAType()
                && (perspective.getSeriesType(series) == 2)
                && perspective.getConnectLineMarkers(series);
    }

    private static boolean shouldDrawMarker(Perspective perspective, int series) {
        boolean drawMarker = true;

        // Outside series type 2 on a JChart_2D_Standard graph, a marker is always drawn.
        if (perspective.getSeriesType(series) == 2) {
            if (perspective.getGraphObject() instanceof JChart_2D_Standard) {
                JChart_2D_Standard cart2D = (JChart_2D_Standard) perspective
                        .getGraphObject();
                drawMarker = cart2D.hasMarkers()
                        && perspective.getMarkerDisplay(series);
            }
        }

        return drawMarker;
    }

    /**
     * Converts a size in VC units to a percent of the square marker template, clamped to 1..100.
     * Unless the marker lies under the text, the side that is larger in destination units is then
     * shrunk so the marker stays square on screen.
     */
    private static final Dimension calcMarkerSizePercent(
            Perspective perspective, Dimension markerSizeVC) {
        Dimension markerSizePercent = new Dimension(1, 1);
        Dimension sizeOfSK = new Dimension(
                MarkerTemplate.MARKER_SQUARE.width,
                MarkerTemplate.MARKER_SQUARE.height);
        int widthPercent = (int) (((double) markerSizeVC.width / (double) sizeOfSK.width) * 100);
        int heightPercent = (int) (((double) markerSizeVC.height / (double) sizeOfSK.height) * 100);

        widthPercent = widthPercent > 100 ? 100
                : widthPercent < 1 ? 1 : widthPercent;
        heightPercent = heightPercent > 100 ? 100
                : heightPercent < 1 ? 1 : heightPercent;

        boolean markerCoversLabel = getMarkerPosition(perspective) == LegendMarkersLabels.UNDER_TEXT;

        if (markerCoversLabel == false) { // keep ratios balanced
            double virtMarkerWidth = perspective.getVC().virtToDestWidth(
                    widthPercent);
            double virtMarkerHeight = perspective.getVC().virtToDestHeight(
                    heightPercent);
            // Example: 50x50 percent mapping to 80 by 40 destination units gives width
            // 50*40/80=25, height stays 50.
            if (virtMarkerWidth > virtMarkerHeight) {
                widthPercent = (int) (widthPercent * virtMarkerHeight / virtMarkerWidth);
            } else {
                heightPercent = (int) (heightPercent * virtMarkerWidth / virtMarkerHeight);
            }
            if (widthPercent < 1) {
                widthPercent = 1;
            }
            if (heightPercent < 1) {
                heightPercent = 1;
            }
        } else {
            // A marker drawn under the text always fills its rectangle.
            widthPercent = 100;
            heightPercent = 100;
        }
        markerSizePercent = new Dimension(widthPercent, heightPercent);
        return markerSizePercent;
    }

    /**
     * Surface graphs count the colour axis labels, using the string or double list to match
     * getLabelForValueLegend. Other graphs count groups or series, plus one for the Total row of
     * an extended legend.
     */
    public static final int getNumLabels(Perspective perspective) {
        int seriesRange = 0;
        if (perspective.getJGraphType().isSurface()) {
            boolean exactColor = perspective.getExactColorByHeight();
            INumericAxis axis = (INumericAxis) AxisUtils.getAxisObj(
                    perspective, 528);
            if (exactColor == true) {
                seriesRange = axis.getNumericLabels().size();
            } else {
                seriesRange = axis.getNumericLabelsAsDouble().size();
            }
        } else {
            if (perspective.isColorByGroup()) {
                seriesRange = perspective.getNumGroups();
            } else {
                seriesRange = perspective.getNumSeries();
            }
            if (LegendObj.isExtendedLegend(perspective)) {
                seriesRange++;
            }
        }
        return seriesRange;
    }

    public static final String getLabel(Perspective perspective, int series) {
        String label = "unknown";
        JGraphType graphType = perspective.getJGraphType();
        // The Total check comes first so the extra row never reaches the series or group label
        // lookups.
        if (LegendObj.isExtendedLegend(perspective)
                && series == getNumLabels(perspective) - 1) {
            return "Total: ";
        }
        if (graphType.isSurface()) {
            label = getLabelForValueLegend(perspective, series);
        } else if (perspective.isColorByGroup()) {
            label = perspective.getGroupLabel(series);
        } else {
            label = perspective.getSeriesLabel(series);
        }

        return label;
    }

    /**
     * Exact colouring shows the axis labels as they are. Otherwise each band runs between
     * midpoints of neighbouring axis values. For values 0, 10, 20, 30, the bands are "< 5.0", "5.0
     * - 15.0", "15.0 - 25.0" and "> 25.0". That mode needs at least two axis values.
     */
    public static final String getLabelForValueLegend(Perspective perspective,
            int index) {
        String label = "unknown";
        boolean exactColor = perspective.getExactColorByHeight();
        INumericAxis axis = (INumericAxis) AxisUtils.getAxisObj(perspective,
                528);
        if (exactColor == true) {
            label = axis.getNumericLabels().get(index);
        } else {
            // ranges are the midpoints between neighbouring axis values
            List<Double> labels = axis.getNumericLabelsAsDouble();
            int numLabels = labels.size();
            if (index == numLabels - 1) {
                double labelCurr = labels.get(numLabels - 2);
                double labelFar = labels.get(numLabels - 1);
                labelCurr = (labelCurr + labelFar) / 2;
                label = "> " + labelCurr;
            } else {
                double labelNear = labels.get(index);
                double labelFar = labels.get(index + 1);
                labelFar = (labelNear + labelFar) / 2;
                if (index == 0) {
                    label = "< " + labelFar;
                } else {
                    labelNear = labels.get(index - 1);
                    labelNear = (labelNear + labels.get(index)) / 2;
                    label = labelNear + " - " + labelFar;
                }
            }
        }
        return label;
    }

    /**
     * The marker id depends on the legend kind. Surface legends put the index in the misc field,
     * color-by-group passes it in the third position, and plain series pass it as the series.
     */
    static final IdentObj getMarkerId(Perspective perspective, int series) {
        if (perspective.getJGraphType().isSurface()) {
            return new IdentObj(18).changeMisc(series);
        } else if (perspective.isColorByGroup()) {
            return new IdentObj(13, 0, series);
        } else {
            return new IdentObj(13, series);
        }
    }

    static final IBlackBox getBlackBox(Perspective perspective, int series) {
        // graph object
        IBlackBox bbox = null;
        // Surface entries look up the axis value at this index, convert it to a relative axis
        // coordinate, and ask the graph object for the box of that slice.
        if (perspective.getJGraphType().isSurface()) {
            JChart_Base graphObject = perspective.getGraphObject();
            INumericAxis axis = (INumericAxis) AxisUtils.getAxisObj(
                    perspective, 528);
            double valEQUIV = axis.getNumericLabelsAsDouble().get(series);
            double sliceFromAxis = axis.getValueRelCoord(valEQUIV);

            bbox = graphObject.getBlackBox(getMarkerId(perspective, series),
                    sliceFromAxis);
            // For graph type 15 the surface legend box gets a transparent border.
            if (perspective.getGraphType() == 15) {
                bbox.setTransparentBorderColor(true);
            }
        } else {
            bbox = perspective.getGraphObject().assignSeriesColor(series);
            int type = perspective.getBorderType(perspective
                    .getLegendMarker(series));
            // Border type 4 skips copying the legend marker's border settings onto the series box.
            if (type != 4) {
                bbox.setBorderProperties(perspective.getLegendMarker(series));
            }
        }
        return bbox;
    }

    /**
     * Returns the relative position (0..1) of the given legend marker among
     * all legend labels.
     */
    public static final double getPinPosFromMarker(Perspective pfjPerspective,
            IdentObj s) {
        int series = s.getSeriesID();
        int numMarkers = LegendMarkersLabels.getNumLabels(pfjPerspective);
        // A series id of -3 is placed at the first position.
        if (series == -3) {
            series = 0;
        }
        double val;
        if (numMarkers == 1) {
            val = 1.0;
        } else {
            // Positions are spread evenly from 0 to 1. Example: 5 markers give a step of 0.25, so
            // series 2 maps to 0.5. A single marker maps series 0 to 0.
            val = 1.0 / (numMarkers - 1);
        }
        double pinPos = (series * val);
        // Checked only when assertions are enabled; otherwise out-of-range values are returned as
        // they are.
        assert pinPos >= 0.0 && pinPos <= 1.0;
        return pinPos;
    }
}

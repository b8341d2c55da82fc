/*
 * Geometry model of a plotted line, sampled per pixel column through the abstract getY, plus
 * static helpers that turn such samples into painter calls. draw joins each column's sample to the
 * next with one-pixel-wide segments, and fill paints vertical spans between two lines column by
 * column, passing slope values for each span's ends. The isolated flag is shared state that both
 * helpers read right after a getY call to choose the gap colours, so getY implementations are
 * expected to set it for the column just queried.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.businessgraphics.rendering.ase;
import com.torvevia.visualization.graphic.VisuColor;

/**
 * LineObj is a geometry model of line, and supports various line functions.
 */
public abstract class LineObj {

    /** Returns the Y coordinate of the i'th point. */
    public abstract double getY(double i);

    /** draws a line series. */
    static void draw(LayerPainter p, LineObj line, VisuColor color,
                     int lineWidth, int left, int top, int width, int height) {
        draw(p, line, color, color, lineWidth, left, top, width, height);
    }

    /** Draws a line series with colored gaps */
    static void draw(LayerPainter p, LineObj line, VisuColor color, VisuColor gapColor,
                     int lineWidth, int left, int top, int width, int height) {
        // A negative width, or both colours transparent, means nothing is drawn at all.
        if ((lineWidth < 0)
            || (color==VisuColor.TRANSPARENT && gapColor==VisuColor.TRANSPARENT))
            return;

        double y0, y1;
        // Columns run from 0 to width-2, each joined to the next; a width of 1 or less draws
        // nothing. Example: width 4 gives segments 0-1, 1-2 and 2-3.
        for (int xCoor = 0; xCoor < width - 1; xCoor++) {
            y0 = line.getY(xCoor);
            // Read between the two getY calls, so the flag reflects column xCoor, not xCoor+1.
            boolean isIsolated = line.isIsolated_;
            y1 = line.getY(xCoor + 1);
            VisuColor lineColor = isIsolated ? gapColor : color;
            if (lineColor!=VisuColor.TRANSPARENT) {
                // A segment is drawn when at least one of its ends passes ase.isBound with the
                // bounds 1 and height-1.
                if (ase.isBound(1, y0, height - 1)
                        || ase.isBound(1, y1, height - 1)) {
                    p.line(xCoor + left, y0 + top, xCoor + left + 1, y1 + top,
                           lineColor, lineWidth, xCoor>0); // on 2nd and following lines, join start
                }
            }
        }
    }

    /**
     * A neighbour equal to 1.7E308 is replaced by y itself. Example: neighbours 2 and 8 around y=5
     * give 5-2=3, neighbours 8 and 2 give 2-5=-3, and y=9 gives 0 in either order.
     */
    private static double getUpperSlope(double lastY, double y, double nextY) {
        double ly = lastY;
        double ny = nextY;
        if (lastY == 1.7E308) {
            ly = y;
        }
        if (nextY == 1.7E308) {
            ny = y;
        }

        if (y >= ly && y >= ny) {
            return 0;
        }
        else if (ly <= ny) {
            return y - ly;
        }
        else {
            return ny - y;
        }
    }

    /**
     * Mirror of getUpperSlope, returning 0 when y is at most both neighbours. Example: last 8, y
     * 5, next 2 gives 5-8=-3; last 2, y 5, next 8 gives 8-5=3.
     */
    private static double getLowerSlope(double lastY, double y, double nextY) {
        double ly = lastY;
        double ny = nextY;
        if (lastY == 1.7E308) {
            ly = y;
        }
        if (nextY == 1.7E308) {
            ny = y;
        }

        if (y <= ly && y <= ny) {
            return 0;
        }
        else if (ly >= ny) {
            return y - ly;
        }
        else {
            return ny - y;
        }
    }

    static void polyfill(LayerPainter p, LineObj line1, LineObj line2,
                              VisuColor fillcolor, double left, double top,
                              double width, double height) {
        // Fills a single quadrilateral whose side edges are the line samples at columns 1 and
        // width-1, so the lines' shape between those columns is not followed; with swapped axes
        // the left edge starts at left rather than left+1.
        p.polygon(new double[] {left + (p.getSwapXY() ? 0 : 1), left + width - 1,
                               left + width - 1, left + (p.getSwapXY() ? 0 : 1)},
                  new double[] {top + line1.getY(1), top + line1.getY(width - 1),
                               top + line2.getY(width - 1), top + line2.getY(1)}
                     , fillcolor , fillcolor);
    }

    /** fills between two line series. */
    static void fill(LayerPainter p,
                     LineObj line1, LineObj line2, VisuColor color12, VisuColor color21
                     , int left, int top, int width, int height) {
        fill(p, line1, line2, color12, color21, color12, color21, left, top, width, height);
    }

    /**
     *  Fills between two line series with different colors for above/below and inside separations and gaps.
     */
    static void fill(LayerPainter p,
                     LineObj line1, LineObj line2,
                     VisuColor color12, VisuColor color21,
                     VisuColor gapColor12, VisuColor gapColor21,
                     int left, int top, int width, int height) {
        double lastY1;
        double yCoor1;
        double nextY1;
        double lastY2;
        double yCoor2;
        double nextY2;
        boolean nextIsIsolated;
        boolean curIsIsolated;

        // Column 0 is read only to seed the previous-sample values; painting starts at column 1.
        yCoor1 = line1.getY(0);
        yCoor2 = line2.getY(0);
        nextY1 = line1.getY(1);
        nextY2 = line2.getY(1);
        nextIsIsolated = line1.isIsolated_ || line2.isIsolated_;
        for (int xCoor = 1; xCoor < width; xCoor++) {
            lastY1 = yCoor1;
            lastY2 = yCoor2;
            yCoor1 = nextY1;
            yCoor2 = nextY2;
            curIsIsolated = nextIsIsolated;
            // On the last column the next samples become 1.7E308, which the slope helpers replace
            // with the current y.
            if (xCoor == width - 1) {
                nextY1 = 1.7E308;
                nextY2 = 1.7E308;
                nextIsIsolated = false;
            }
            else {
                nextY1 = line1.getY(xCoor + 1);
                nextY2 = line2.getY(xCoor + 1);
                nextIsIsolated = line1.isIsolated_ || line2.isIsolated_;
            }

            if (yCoor1 == 1.7E308 || yCoor2 == 1.7E308) {
                continue;
            }

            VisuColor fillColor;
            // The colour depends only on the order of the two samples; equal samples take color12,
            // but their span is empty and is skipped at the end.
            if (yCoor2 >= yCoor1) {
                fillColor = curIsIsolated ? gapColor12 : color12;
            }
            else {
                fillColor = curIsIsolated ? gapColor21 : color21;
            }

            if (fillColor==VisuColor.TRANSPARENT) {
                continue;
            }

            // The line with the smaller y gets getUpperSlope and the one with the larger y gets
            // getLowerSlope.
            double slope1, slope2;
            if (yCoor1 <= yCoor2) {
                slope1 = getUpperSlope(lastY1, yCoor1, nextY1);
                slope2 = getLowerSlope(lastY2, yCoor2, nextY2);
            }
            else {
                slope1 = getLowerSlope(lastY1, yCoor1, nextY1);
                slope2 = getUpperSlope(lastY2, yCoor2, nextY2);
            }

            // A sample outside ase.isBound(1, y, height-1) is passed through ase.bound with 0.5
            // and height-0.5, and its slope is set to 0.
            if (!ase.isBound(1, yCoor1, height - 1)) {
                yCoor1 = ase.bound(0.5, yCoor1, height - 0.5);
                slope1 = 0;
            }
            if (!ase.isBound(1, yCoor2, height - 1)) {
                yCoor2 = ase.bound(0.5, yCoor2, height - 0.5);
                slope2 = 0;
            }

            if (yCoor2 != yCoor1) {
                p.aaVFill(xCoor + left, yCoor1 + top, yCoor2 + top, slope1, slope2
                             , fillColor);
            }
        }
    }

    public boolean isIsolated() {
        return isIsolated_;
    }

    public void setIsolated(boolean isIsolated) {
        isIsolated_ = isIsolated;
    }

    private boolean isIsolated_;
}

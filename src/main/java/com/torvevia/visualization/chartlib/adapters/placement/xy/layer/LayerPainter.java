/*
 * Wraps a draw area so layer code can draw in native chart coordinates. When swapXY is set, each
 * forwarding call exchanges the x and y arguments, and for surfaces the two depth values as well,
 * before reaching the draw area. aaVFill builds on vline and pixel to fill one column between two
 * edges, with fractional coverage at each end. LineObj drives these methods column by column.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.VisuColor;

/**
 * LayerPainter  -> Only sets swap flag.
 * All coordinates supposed to be native (not swapped)
 */
class LayerPainter {

    private IDrawArea	g_;
    /**
     * When true, every forwarding method passes y where x is expected and vice versa.
     */
    private	boolean		swapXY_;
    /**
     * Depth offsets handed to IDrawArea.surface; they are exchanged together with the coordinates
     * when the axes are swapped.
     */
    private	double		xDepth_;
    private	double		yDepth_;

    LayerPainter(IDrawArea da, boolean swapXY, double xDepth, double yDepth)
    {
        g_			= da;
        swapXY_		= swapXY;
        xDepth_		= xDepth;
        yDepth_		= yDepth;
    }

    IDrawArea getDrawArea()
    {
        return g_;
    }

    void pixel(int x, int y, VisuColor c)
    {
        //no-op
    }

    void pixel(int x, int y, VisuColor c, double fraction)
    {
        //no-op
    }

    //vertical line in native coordinates, drawn horizontally when the axes are swapped
    void vline(double y1, double y2, double x, VisuColor lineColor)
    {
        if(swapXY_)
            g_.hLine(y1, y2, x, lineColor);
        else
            g_.vLine(x, y1, y2, lineColor);
    }

    void line(double x1,double y1,double x2,double y2,VisuColor lineColor, int lineWidth,boolean join)
    {
        if(swapXY_)
            g_.line(y1, x1, y2, x2, lineColor, lineWidth, join);
        else
            g_.line(x1, y1, x2, y2, lineColor, lineWidth, join);
    }

    /**
     * Fills column xCoor between two edge heights whose local slopes are slope1 and slope2; edge
     * rows get a coverage fraction and the solid middle goes to vline.
     */
    void aaVFill(int xCoor, double yCoor1, double yCoor2,double slope1, double slope2, VisuColor c)
    {
        double	yc1, yc2;
        double	y1, y2;
        double	s1,s2;
        double	delta1, delta2;
        double	f1, f2;

        // Orders the edges so yc1 is the smaller height, keeping each slope paired with its own
        // edge.
        if(yCoor1 > yCoor2)
        {
            yc1		= yCoor2;
            yc2		= yCoor1;
            s1		= slope2;
            s2		= slope1;
        }
        else
        {
            yc1		= yCoor1;
            yc2		= yCoor2;
            s1		= slope1;
            s2		= slope2;
        }

        //make "perpendicular" delta (p)
        //deltax = cos(x) and tan(x) = (1/s) then... (p)
        delta1	= 1.0 / Math.sqrt(1.0 + s1 * s1);
        delta2	= 1.0 / Math.sqrt(1.0 + s2 * s2);

        //consider off-center
        //f(0.5) + gain(1)
        yc1 += 0.5 / delta1;
        // Example: slope 0 gives delta 1 and moves each edge half a pixel inward; slope 1 gives
        // delta about 0.707, so the shift grows to about 0.707.
        yc2 -= 0.5 / delta2;

        y1	= yc1;
        y2	= yc2;

        // When the inward shifts cross over because the span is too short, y2 is put one below y1
        // so both edge passes still have a row to work on.
        if(y2 < y1)
            y2	= y1 + 1.0;

        //make filling
        f1			= 1.0 - (yc1 - y1) * delta1;
        f2			= (y1 - yc2) * delta2;

        int yCoor;
        // Runs while the top edge still has coverage left, lowering both fractions by their
        // per-row step each pass.
        while(f1 > 0.0)
        {
            yCoor = (int)Math.round(y1);
            pixel(xCoor, (yCoor--), c, f1 - Math.max(0.0,f2));
            f1 -= delta1;
            f2 -= delta2;
        }

        // Mirror of the first pass for the bottom edge at y2; in the example f2=1 gives row 20
        // full coverage and f1=-9 is ignored.
        f1 = (yc1 - y2) * delta1;
        f2 = 1.0 - (y2 - yc2) * delta2;
        while(f2 > 0.0)
        {
            yCoor = (int)Math.round(y2);
            pixel(xCoor, (yCoor++), c, f2 - Math.max(0.0,f1));
            f1 -= delta1;
            f2 -= delta2;
        }

        // Steps one row inward from each edge row so the solid run does not repaint them; the
        // example leaves 11.5 to 18.5 for vline.
        y1 += 1.0;
        y2 -= 1.0;

        if(y1 <= y2)
            vline(y1, y2, xCoor, c);
    }

    /**
     * Swaps the depths along with the coordinates so the extrusion stays aligned with the native
     * axes.
     */
    void surface(double x1, double y1, double x2, double y2, VisuColor edgeColor, VisuColor fillColor)
    {
        if(swapXY_)
            g_.surface(y1, x1, y2, x2, yDepth_, xDepth_, edgeColor, fillColor);
        else
            g_.surface(x1, y1, x2, y2, xDepth_, yDepth_, edgeColor, fillColor);
    }

    /**
     * Same as surface but with half the depth and the fill color used for both edge and fill.
     */
    void lineSurface(double x1, double y1, double x2, double y2, VisuColor fillColor)
    {
        if(swapXY_)
            g_.surface(y1, x1, y2, x2, yDepth_ / 2.0, xDepth_ / 2.0, fillColor, fillColor);
        else
            g_.surface(x1, y1, x2, y2, xDepth_ / 2.0, yDepth_/ 2.0, fillColor, fillColor);
    }

    /**
     * Uses x.length as the point count, so y must hold at least as many entries.
     */
    void polygon(double[] x, double[] y,VisuColor edgeColor,VisuColor fillColor)
    {
        if(swapXY_)
            g_.polygon(y, x, x.length, edgeColor, fillColor);
        else
            g_.polygon(x, y, x.length, edgeColor, fillColor);
    }

    boolean getSwapXY()
    {
        return swapXY_;
    }
}

/*
 * Holds the front, back and bottom polygons and a black box of a smoothed area shape, and derives
 * its side faces from them. calcAreaSmoothBottom projects the first and last front points onto the
 * axis position to form the bottom. Each side method then joins end points of the three polygons
 * and shifts them by the front-to-back offset. Points are read by index without checking npoints,
 * so the front polygon needs points before the bottom is computed, and all three need points
 * before any side face is asked for.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;

import java.awt.Polygon;

class AreaSmoothingInfo {
    public void setFrontPolygon(Polygon frontPolygon)
    {
        this.frontPolygon = frontPolygon;
    }

    public void setBackPolygon(Polygon backPolygon)
    {
        this.backPolygon = backPolygon;
    }

    /**
     * The constructor replaces these nulls with empty polygons, and the setters store the caller's
     * polygon object itself.
     */
    private Polygon frontPolygon = null;
    private Polygon backPolygon = null;
    private Polygon bottomPolygon = null;
    private IBlackBox blackBox = null;

    AreaSmoothingInfo() {
        frontPolygon = new Polygon();
        backPolygon = new Polygon();
        bottomPolygon = new Polygon();

    }

    
    protected void calcAreaSmoothBottom(boolean horizAxis, int axisPos) 
    {
        // The assert only checks for null, and only when assertions are enabled; an empty front
        // polygon fails at index npoints - 1.
        assert frontPolygon != null;
        Polygon poly = new Polygon();

        // first and last points of the front polygon
        int x1 = frontPolygon.xpoints[0];
        int y1 = frontPolygon.ypoints[0];

        int x2 = frontPolygon.xpoints[frontPolygon.npoints - 1];
        int y2 = frontPolygon.ypoints[frontPolygon.npoints - 1];

        // project both points onto the axis position
        if (!horizAxis) {
            // With horizAxis false both points take y = axisPos, last front point first. Front
            // (10,50)…(90,30) with axisPos 100 gives bottom (90,100),(10,100).
            poly.addPoint(x2, axisPos);
        }
        else {
            poly.addPoint(axisPos, y2);
        }

        if (!horizAxis) {
            poly.addPoint(x1, axisPos);
        }
        else {
            poly.addPoint(axisPos, y1);
        }

        bottomPolygon = poly;

    }
    protected Polygon getPolySideBottomHorizSmooth() 
    {
        int x1 = frontPolygon.xpoints[0];
        int y1 = frontPolygon.ypoints[0];

        int x2 = backPolygon.xpoints[0];
        int y2 = backPolygon.ypoints[0];

        int x3 = bottomPolygon.xpoints[0];
        int y3 = bottomPolygon.ypoints[0];
        // last point of the bottom polygon
        int x4 = bottomPolygon.xpoints[bottomPolygon.npoints - 1];
        int y4 = bottomPolygon.ypoints[bottomPolygon.npoints - 1];

        // x5 moves the last bottom point by the front-to-back x offset, and y5 moves the first
        // bottom y by the y offset. Front (10,50), back (15,45) and bottom first y 100 give y5 =
        // 95.
        int x5 = x4 + x2 - x1;
        int y5 = y3 + y2 - y1;

        Polygon poly = new Polygon();
        poly.addPoint(x3, y3);
        poly.addPoint(x4, y4);
        poly.addPoint(x5, y2);
        poly.addPoint(x5, y5);
        return poly;
    }
    
    protected Polygon getPolySideLeftHorizSmooth() 
    {
        int x1 = frontPolygon.xpoints[0];
        int y1 = frontPolygon.ypoints[0];

        int x2 = backPolygon.xpoints[0];
        int y2 = backPolygon.ypoints[0];

        // last point of the bottom polygon
        int x4 = bottomPolygon.xpoints[bottomPolygon.npoints - 1];
        int y4 = bottomPolygon.ypoints[bottomPolygon.npoints - 1];

        int x5 = x4 + x2 - x1;

        Polygon poly = new Polygon();
        poly.addPoint(x4, y4);
        poly.addPoint(x1, y1);
        poly.addPoint(x2, y2);
        poly.addPoint(x5, y2);
        return poly;
    }
    

    protected Polygon getPolySideRightVertSmooth() 
    {
        int x1 = frontPolygon.xpoints[frontPolygon.npoints - 1];
        int y1 = frontPolygon.ypoints[frontPolygon.npoints - 1];

        // The back polygon is indexed with the front's last index, so it must hold at least as
        // many points as the front.
        int x2 = backPolygon.xpoints[frontPolygon.npoints - 1];
        int y2 = backPolygon.ypoints[frontPolygon.npoints - 1];

        int x3 = bottomPolygon.xpoints[0];
        int y3 = bottomPolygon.ypoints[0];

        // y4 keeps the front's gap to the bottom at the back: y1 30, y3 100 and y2 20 give y4 =
        // 90.
        int y4 = y2 - (y1 - y3);

        Polygon poly = new Polygon();
        poly.addPoint(x3, y3);
        poly.addPoint(x1, y1);
        poly.addPoint(x2, y2);
        poly.addPoint(x2, y4);
        // Repeating the first point closes the outline explicitly, which the left-side version
        // does not do.
        poly.addPoint(x3, y3);
        return poly;
    }
    
    protected Polygon getPolySideLeftVertSmooth() 
    {
        int x1 = frontPolygon.xpoints[0];
        int y1 = frontPolygon.ypoints[0];

        int x2 = backPolygon.xpoints[0];
        int y2 = backPolygon.ypoints[0];

        // last point of the bottom polygon
        int x3 = bottomPolygon.xpoints[bottomPolygon.npoints - 1];
        int y3 = bottomPolygon.ypoints[bottomPolygon.npoints - 1];

        // As on the right side, y4 offsets the back point by the front point's distance to the
        // bottom, here using the bottom's last point.
        int y4 = y2 - (y1 - y3);

        Polygon poly = new Polygon();
        poly.addPoint(x3, y3);
        poly.addPoint(x1, y1);
        poly.addPoint(x2, y2);
        poly.addPoint(x2, y4);
        return poly;
    }

    IBlackBox getBlackBox() {
        return blackBox;
    }

    void setBlackBox(IBlackBox blackBox) {
        this.blackBox = blackBox;
    }

    Polygon getBackPolygon() {
        return backPolygon;
    }

    Polygon getBottomPolygon() {
        return bottomPolygon;
    }

    Polygon getFrontPolygon() {
        return frontPolygon;
    }

}

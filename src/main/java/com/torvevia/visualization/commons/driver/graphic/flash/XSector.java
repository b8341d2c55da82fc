package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.businessgraphics.rendering.util;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * This class is an XML representation of a slice. Graphically, slice appears as
 * the part of a chart between two edges and an outer perimeter.
 * 
 */
public class XSector extends XGraphicObject
{
    private static final String TAG = "S";
    private int centerIdx_;
    private double cx_;
    private double cy_;
    private double rx_;
    private double ry_;
    private double a1_;
    private double a2_;
    private XColor startEdge_;
    private XColor endEdge_;
    private int lw_;
    /**
     * 
     * @param x the x coordinates of the pie slice
     * @param y the y coordinates of the pie slice
     * @param l the number of points in the x[] and y[] arrays 
     * @param fill the color which is used to fill the slice
     * @param edge the color which is used to draw the edge of the slice
     * @param lineWidth the width (in pixels) which is used to draw the contour
     * @param regionId the region
     */

    public XSector(double[] x, double[] y, int l, XColor fill, XColor edge, int lineWidth, String regionId)
    {
        // Type code 6 selects this element's slot in the counters array; the l parameter is
        // ignored in favor of x.length.
        super(6, fill, edge, regionId);
        lw_ = lineWidth;
        initCoords(x, y, x.length);
        findCenterIdx(x, y);
    }

    /**
     * 
     * @param cx the x coordinate of the center of the pie
     * @param cy the y coordinate of the center of the pie
     * @param rx the horizontal radius of the pie
     * @param ry the vertical radius of the pie
     * @param a1 starting angle for pie
     * @param a2 ending angle for pie
     * @param fill the color which is used to fill the slice
     * @param edge the color which is used to draw the edge of the slice
     * @param lineWidth the width (in pixels) which is used to draw the contour
     * @param regionId the region
     */

    public XSector(double cx, double cy, double rx, double ry, double a1, double a2, XColor fill, XColor edge, int lineWidth, String regionId)
    {
        super(6, fill, edge, regionId);
        lw_ = lineWidth;
        // generating the angles to compute the actual coordinates
        double[] coords = util.getRingCoor(Math.toRadians(a1), Math.toRadians(a2), rx, ry, 0, 0);
        if (coords != null)
        {
            // The coordinates are interleaved x,y pairs, so a length of 2n gives n points.
            double[] x = new double[coords.length>>1];
            double[] y = new double[x.length];
            for (int i = 0; i < x.length; i++) {
                x[i] = coords[i << 1] + cx;
                y[i] = coords[(i << 1) + 1] + cy;
            }
            initCoords(x, y, x.length);
            findCenterIdx(x, y);
        }
        cx_ = cx;
        cy_ = cy;
        rx_ = rx;
        ry_ = ry;
        a1_ = a1;
        a2_ = a2;
    }

    /**
     * 
     * @param cx the x coordinate of the center of the pie
     * @param cy the y coordinate of the center of the pie
     * @param rx the horizontal radius of the pie
     * @param ry the vertical radius of the pie
     * @param a1 starting angle for pie
     * @param a2 ending angle for pie
     * @param fill the color which is used to fill the slice
     * @param arcEdge the color which is used to draw the edge of the slice
     * @param startEdge the color which is used to draw the edge of the slice at the startin point of the arc
     * @param endEdge the color which is used to draw the edge of the slice at the endin point of the arc
     * @param lineWidth the width (in pixels) which is used to draw the contour
     * @param regionId the region
     */    
    public XSector(double cx, double cy, double rx, double ry, double a1, double a2, XColor fill, XColor arcEdge, XColor startEdge, XColor endEdge, int lineWidth, String regionId) {
        // This constructor delegates first, so the geometry is built before the separate start and
        // end edge colors are set.
        this (cx, cy, rx, ry, a1, a2, fill, arcEdge, lineWidth, regionId);      
        startEdge_ = startEdge;
        endEdge_ = endEdge;        
    }

    /**
     * Same normalization as XRing: the outline starts at the leftmost point and its direction is
     * chosen from the first point whose y differs.
     */
    protected void initCoords(double[] x, double[] y, int l)
    {
        xp_ = new double[l];
        yp_ = new double[l];
        if (l == 0)
            return;
        int idx = 0;
        int i;
        for (i = 1; i < l; i++)
            if (x[i] < x[idx])
                idx = i;
        // The loop stops at the first point whose y differs from the start's; if every y is equal,
        // i ends at l, which wraps back to idx.
        for (i = 1; (y[(idx + i) % l] == y[idx]) && (i < l); i++);
        if (y[(idx + i) % l] > y[idx])
        {
            // find first non-equal value. Reverse
            // array for convinience.
            for (i = 0; i < l; i++)
            {
                xp_[i] = x[(idx + l - i) % l]; 
                yp_[i] = y[(idx + l - i) % l];
            }
        }
        else
        {
            for (i = 0; i < l; i++)
            {
                xp_[i] = x[(idx + i) % l]; 
                yp_[i] = y[(idx + i) % l];
            }
        }
    }

    /**
     * Looks up the last input point, the sector's center, in the reordered arrays. The first match
     * wins, and 0 is kept if none is found.
     */
    private void findCenterIdx(double[] x, double[] y)
    {
        double[] xp = getXPoints();
        double[] yp = getYPoints();
        for (int i = 0; i < x.length; i++)
            if (xp[i] == x[x.length - 1] && yp[i] == y[y.length - 1])
            {
                centerIdx_ = i; 
                break;
            }
    }

    private double[] xp_;
    private double[] yp_;
    
    protected double[] getXPoints()
    {
        return xp_;
    }

    protected double[] getYPoints()
    {
        return yp_;
    }

    public void draw(FlashDrawArea fda, XmlWriter writer, int[] counters) throws XmlException
    {
        writer.startElement(TAG);
        int counter = counters[getType()];
        if (getFillColor() != null)                    
            writer.attribute("c", String.valueOf(fda.getColorId(getFillColor())));
        if (getEdgeColor() != null)
            writer.attribute("e", String.valueOf(fda.getColorId(getEdgeColor())));
        if (getDataID() != null)
            writer.attribute("d", String.valueOf(fda.getDataIndex(getDataID())));
        writer.attribute("n", String.valueOf(counter));
        String regionId = getRegionId();
        if (regionId != null)
            writer.attribute("r", regionId);
        writer.attribute("lw", String.valueOf(lw_));
        writer.attribute("z", String.valueOf(centerIdx_));
        writer.attribute("rx", ValueUtilities.format(rx_));
        // When a radius is not positive only rx is written, and the start and end edge colors are
        // skipped as well.
        if (rx_ > 0 && ry_ > 0) {
            writer.attribute("ry", ValueUtilities.format(ry_));
            writer.attribute("cx", ValueUtilities.format(cx_));
            writer.attribute("cy", ValueUtilities.format(cy_));   
            writer.attribute("a1", ValueUtilities.format(a1_));
            writer.attribute("a2", ValueUtilities.format(a2_));    
            // startEdge_ and endEdge_ are set only by the 12-argument constructor; otherwise null
            // is passed to getColorId.
            writer.attribute("se", String.valueOf(fda.getColorId(startEdge_)));
            writer.attribute("ee", String.valueOf(fda.getColorId(endEdge_)));        
        }
        writer.endElement(TAG);
    }

}

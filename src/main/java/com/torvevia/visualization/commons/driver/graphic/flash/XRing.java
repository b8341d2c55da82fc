package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.businessgraphics.rendering.util;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * This class is an XML representation of a ring segment. Graphically, it is
 * bounded by two edges and two elliptic arcs. The index of its first point is
 * written out for animation.
 * 
 */
public class XRing extends XGraphicObject
{
    private static final String TAG = "N";
    private double startIdx_;
    private double centerx_;
    private double centery_;
    private double rx1_;
    private double ry1_;
    private double rx2_;
    private double ry2_;    
    private double a1_;
    private double a2_;
    private int lw_;
    
    
    /**
     * 
     * @param x the x coordinates of the points that are on the circumference of the Ring   
     * @param y the y coordinates of the points that are on the circumference of the Ring
     * @param l the number of points in the x[] and y[] arrays 
     * @param fill the color which is used to fill the ring
     * @param edge the color which is used to draw the edge of the ring
     * @param lineWidth the width (in pixels) which is used to draw the contour
     * @param regionId the region
     */

    public XRing(double[] x, double[] y, int l, XColor fill, XColor edge, int lineWidth, String regionId)
    {
        // Type code 7 selects this element's slot in the counters array passed to draw.
        super(7, fill, edge, regionId);
        lw_ = lineWidth;
        // The count comes from x.length and the l parameter is ignored, so y must be at least as
        // long as x.
        initCoords(x, y, x.length);        
        findAnimationPoints(x, y);        
    }

    private double[] xp_;
    private double[] yp_;
    /**
     * 
     * @param cx the x coordinate of the center of the ring
     * @param cy the y coordinate of the center of the ring
     * @param rx the horizontal radius of the first arc
     * @param ry the vertical radius of the first arc
     * @param rx2 the horizontal radius of the second arc
     * @param ry2 the vertical radius of the second arc
     * @param a1 starting angle, in degrees
     * @param a2 ending angle, in degrees
     * @param fill the color which is used to fill the ring
     * @param edge the color which is used to draw the edge of the ring
     * @param lineWidth the width (in pixels) which is used to draw the contour
     * @param regionId the region
     */
    public XRing(double cx, double cy, double rx, double ry, double rx2, double ry2, double a1, double a2, XColor fill, XColor edge, int lineWidth, String regionId)
    {
        super(7, fill, edge, regionId);
        lw_ = lineWidth; 
        a1_ = a1;
        a2_ = a2;
        rx1_ = rx;
        ry1_ = ry;
        rx2_ = rx2;
        ry2_ = ry2;
        centerx_ = cx;
        centery_ = cy;        
        // generating the angles to compute the actual coordinates
        double[] coords = util.getRingCoor(Math.toRadians(a1), Math.toRadians(a2), rx, ry, rx2, ry2);
        // getRingCoor returns interleaved x,y pairs, so a result of length 8 gives 4 points, with
        // x at even and y at odd indexes.
        double[] x = new double[coords.length>>1];
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) {                        
            x[i] = coords[i << 1] + cx;
            y[i] = coords[(i << 1) + 1] + cy;                
        }
        initCoords(x, y, x.length);
        findAnimationPoints(x, y);
    }
    
    /**
     * Only the first match is kept, so when the first point appears more than once startIdx_ is
     * its earliest position; with no match it stays 0.
     */
    private void findAnimationPoints(double[] x, double[] y) {
        double[] xp = getXPoints();
        double[] yp = getYPoints();
        for (int i = 0; i < x.length; i++) {
            // Exact double equality works here because initCoords copies values unchanged, only
            // reordering them.
            if (xp[i] == x[0] && yp[i] == y[0])
            {
                startIdx_ = i;                
                break;
            }
        }        
    }
    
    /**
     * Starts the outline at the leftmost point (the first one on ties) and picks the direction of
     * travel from the next point whose y differs.
     */
    protected void initCoords(double[] x, double[] y, int l)
    {
        xp_ = new double[l];
        yp_ = new double[l];
        // An empty input leaves zero-length arrays; without this return the index arithmetic below
        // would fail.
        if (l == 0)
            return;
        int idx = 0;
        int i;
        for (i = 1; i < l; i++)
            if (x[i] < x[idx])
                idx = i;
        // Skips points that share the start's y value; i < l is tested after the array read, which
        // stays in range because of the modulo.
        for (i = 1; (y[(idx + i) % l] == y[idx]) && (i < l); i++);
        // If the first point with a different y is larger, the array is walked backwards; with l=4
        // and idx=1 the order is 1,0,3,2.
        if (y[(idx + i) % l] > y[idx])
        {
            // find first non-equal value. Reverse array for convinience. 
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
        writer.attribute("cx", String.valueOf(centerx_));
        writer.attribute("cy", String.valueOf(centery_));
        // z is the start point's index in the reordered points, so the renderer can begin the
        // animation there.
        writer.attribute("z", String.valueOf(startIdx_));
        writer.attribute("rx1", ValueUtilities.format(rx1_));
        // Without two positive first radii only rx1 is written, so the renderer is given no arc
        // geometry.
        if (rx1_ > 0 && ry1_ > 0) {
            writer.attribute("ry1", ValueUtilities.format(ry1_));
            writer.attribute("rx2", ValueUtilities.format(rx2_));
            writer.attribute("ry2", ValueUtilities.format(ry2_));        
            writer.attribute("a1", ValueUtilities.format(a1_));
            writer.attribute("a2", ValueUtilities.format(a2_));
        }
        writer.endElement(TAG);
    }

}

package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.Arrays;

/**
 * Polygon that can be written either as a marker reference at its center or as a full list of
 * points.
 */
public class XPolygonEx extends XPolygon {

    /** Center coordinates */
    private double cx_, cy_;

    /**
     * Element name
     */
    private final static String TAG = "M";

    /**
     * Creates XPolygonEx object
     * 
     * @param cx X coordinate of the center
     * @param cy Y coordinate of the center
     */
    public XPolygonEx(int[] polygon, double cx, double cy, double a, double scaleX, double scaleY, XColor edge, XColor fill, int lineWidth) {
        // The points are only known after rotation and scaling, so they are set later with
        // initCoords.
        super(null, null, 0, fill, edge, lineWidth);
        cx_ = cx;
        cy_ = cy;
        // polygon holds x,y pairs; an odd trailing value is ignored.
        double[] xCoor = new double[polygon.length /2];
        double[] yCoor = new double[xCoor.length];
        a = Math.toRadians(a);
        double cosFactor = Math.cos(a);
        double sinFactor = Math.sin(a);
        for (int j = 0; j < xCoor.length ; ++j) {
            double rawX = polygon[j*2] * scaleX;
            double rawY = polygon[j*2+1] * scaleY;
            // Scaling is applied before rotation by a degrees, with the usual signs: the x term
            // subtracts rawY·sin and the y term adds rawX·sin.
            xCoor[j] = rawX * cosFactor - rawY * sinFactor;
            yCoor[j] = rawX * sinFactor + rawY * cosFactor;
        }
        initCoords(xCoor, yCoor, xCoor.length);
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.commons.driver.graphic.flash.XGraphicObject#draw(com.torvevia.visualization.commons.driver.graphic.FlashDrawArea, com.torvevia.visualization.util.xml.XmlWriter, int)
     */
    public void draw(FlashDrawArea fda, XmlWriter writer, int counter) throws XmlException {
        startElement(fda, TAG, writer, counter);
        // A non-negative counter writes the center and a marker id; otherwise the points are
        // written inline.
        if (counter >= 0) {
            writer.attribute("x", String.valueOf(cx_));
            writer.attribute("y", String.valueOf(cy_));
            writer.attribute("m", String.valueOf(fda.getMarkerId(this)));
        }
        else
            writeCoords(writer);
        endElement(TAG, writer);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        // Equality depends only on the normalized points, so shapes that differ only in center or
        // color compare equal and can share one marker id.
        if (o != null && o instanceof XPolygonEx) {
            XPolygonEx p = (XPolygonEx) o;
            return Arrays.equals(getXPoints(), p.getXPoints()) && Arrays.equals(getYPoints(), p.getYPoints());
        }
        return false;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        int hc = super.hashCode();
        hc = HashCodeHelper.hash(hc, getXPoints());
        hc = HashCodeHelper.hash(hc, getYPoints());
        return hc;
    }

}

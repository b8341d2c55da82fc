package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.businessgraphics.rendering.util;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Pie-Chart sector element
 * 
 */
public class XSector extends XPolygon {

    /** Element name */
    private static final String TAG = "S";

    /** Index of the center point */
    private int centerIdx_;
    
    /** values to rebuild object */
    private double cx_, cy_, rx_, ry_, a1_, a2_;

    /**
     * Class constructor
     * @param x array X coordinates
     * @param y array Y coordinates
     * @param l length of the arrays to process
     * @param fill shape fill color
     * @param edge shape edge color
     * @param lineWidth stroke width
     */
    public XSector(double[] x, double[] y, int l, XColor fill, XColor edge, int lineWidth) {
        super(x, y, l, fill, edge, lineWidth);
        // The array constructor leaves rx_ and ry_ at 0, so startElement then writes only rx and
        // the points.
        findCenterIdx(x, y);
    }

    /**
     * Creates Sector element
     * @param cx sector center x coordinate
     * @param cy sector center y coordinate
     * @param rx sector x radius
     * @param ry sector y radius
     * @param a1 starting angle in degrees
     * @param a2 ending angle in degrees 
     * @param fill shape fill color
     * @param edge shape edge color
     * @param lineWidth stroke width
     */
    public XSector(double cx, double cy, double rx, double ry, double a1, double a2, XColor fill, XColor edge, int lineWidth) {
        // Null arrays delay point setup until after the sector geometry has been computed.
        super(null,null,0, fill, edge, lineWidth);
        // Inner radii of 0 turn the ring outline into a sector. The last generated point is used
        // as the center.
        double[] coords = util.getRingCoor(Math.toRadians(a1), Math.toRadians(a2), rx, ry, 0, 0);
        double[] x = new double[coords.length>>1];
        double[] y = new double[x.length];
        for(int i=0;i<x.length;i++){
            // The center offset is added so the points match absolute coordinates in
            // findCenterIdx.
            x[i] = coords[i<<1] + cx;
            y[i] = coords[(i<<1)+1] + cy;
        }
        initCoords(x, y, x.length);
        // Must come after initCoords, which may have rotated or reversed the order of the points.
        findCenterIdx(x, y);
        cx_ = cx;
        cy_ = cy;
        rx_ = rx;
        ry_= ry;
        a1_ = a1;
        a2_ = a2;
    }    

    /**
     * Finds the index of the center point, the last point of the input arrays
     * 
     * @param x Array of x coordinates
     * @param y Array of y coordinates
     */
    private void findCenterIdx(double[] x, double[] y) {
        double[] xp = getXPoints();
        double[] yp = getYPoints();
        for(int i=0;i<x.length;i++) {
            // The last input point is the center. Its index in the stored order is written as z,
            // and stays 0 if not found.
            if(xp[i] == x[x.length-1] && yp[i] == y[y.length-1]) {
                centerIdx_ = i;
                break;
            }
        }
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.commons.driver.graphic.flash.XPolygon#startElement(com.torvevia.visualization.commons.driver.graphic.FlashDrawArea, java.lang.String, com.torvevia.visualization.util.xml.XmlWriter, int)
     */
    protected void startElement(FlashDrawArea fda, String tag, XmlWriter writer, int counter) throws XmlException {
        // The tag argument is ignored so the element is always written as S.
        super.startElement(fda, TAG, writer, counter);
        writer.attribute("z", String.valueOf(centerIdx_));
        writer.attribute("rx",ValueUtilities.format(rx_));
        // The extra geometry is written only for positive radii.
        if(rx_>0.0 && ry_>0.0){
	        writer.attribute("ry",ValueUtilities.format(ry_));
	        writer.attribute("cx",ValueUtilities.format(cx_));
	        writer.attribute("cy",ValueUtilities.format(cy_));
	        writer.attribute("a1",ValueUtilities.format(a1_));        
	        writer.attribute("a2",ValueUtilities.format(a2_));
        }
    }

    /**
     * Closes the XML element of Sector
     * @param tag name of the closing tag
     * @param writer to close tag with
     */
    protected void endElement(String tag, XmlWriter writer) throws XmlException {
        // The closing tag matches the forced S used in startElement.
        writer.endElement(TAG);
    }

}

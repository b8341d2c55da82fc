package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.businessgraphics.rendering.util;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Pie Ring element
 * 
 */
public class XRing extends XPolygon {
    /** Element name */
    private static final String TAG = "N";

    /** Start of animation and ring geometry */
    private double startIdx_, centerx_, centery_, rx1_, ry1_, rx2_, ry2_, a1_, a2_;

    /**
     * Class constructor
     * @param x array X coordinates
     * @param y array Y coordinates
     * @param l length of the arrays to process
     * @param fill shape fill color
     * @param edge shape edge color
     * @param lineWidth stroke width
     */
    public XRing(double[] x, double[] y, int l, XColor fill, XColor edge, int lineWidth) {
        super(x, y, l, fill, edge, lineWidth);
        // Must run after initCoords has reordered the points, because it looks for where the
        // original first point ended up.
        findAnimationPoints(x, y);
    }
    
    /**
     * Creates Ring element
     * @param cx ring center x coordinate
     * @param cy ring center y coordinate
     * @param rx ring exterior x radius
     * @param ry ring exterior y radius
     * @param rx2 ring interior x radius
     * @param ry2 ring interior y radius
     * @param a1 starting angle in degrees
     * @param a2 ending angle in degrees 
     * @param fill shape fill color
     * @param edge shape edge color
     * @param lineWidth stroke width
     */
    public XRing(double cx, double cy, double rx, double ry, double rx2, double ry2, double a1, double a2, XColor fill, XColor edge, int lineWidth) {
        super(null, null, 0, fill, edge, lineWidth);
        // The geometry is kept so the element can also send its center, radii and angles.
        a1_ = a1; a2_ = a2; rx1_ = rx; ry1_ = ry; rx2_ = rx2; ry2_ = ry2; centerx_ = cx; centery_ = cy;
        // Angles are converted to radians for getRingCoor and are returned as x,y pairs relative
        // to the center.
        double[] coords = util.getRingCoor(Math.toRadians(a1), Math.toRadians(a2), rx, ry, rx2, ry2);
        double[] x = new double[coords.length>>1];
        double[] y = new double[x.length];
        for(int i=0;i<x.length;i++){
            // The center offset is added to every pair, so later comparisons use absolute
            // coordinates.
            x[i] = coords[i<<1] + cx;
            y[i] = coords[(i<<1)+1] + cy;
        }
        initCoords(x, y, x.length);
        findAnimationPoints(x, y);
    }    
    
    /**
     * Finds the index of the animation starting point
     * 
     * @param x Array of x coordinates
     * @param y Array of y coordinates
     */
    private void findAnimationPoints(double[] x, double[] y) {
        // The loop bound comes from the input array, so x must not be longer than the stored
        // points. If no match is found, startIdx_ stays 0.
        double[] xp = getXPoints();
        double[] yp = getYPoints();
        for(int i = 0; i < x.length; i++) {
            if(xp[i] == x[0] && yp[i] == y[0]) {
                startIdx_ = i;
                break;
            }
        }
    }


    /* (non-Javadoc)
     * @see com.torvevia.visualization.commons.driver.graphic.flash.XPolygon#startElement(com.torvevia.visualization.commons.driver.graphic.FlashDrawArea, java.lang.String, com.torvevia.visualization.util.xml.XmlWriter, int)
     */
    protected void startElement(FlashDrawArea fda, String tag, XmlWriter writer, int counter) throws XmlException {
        // The tag argument is ignored so the element is always written as N, even when a caller
        // passes another tag.
        super.startElement(fda, TAG, writer, counter);
        writer.attribute("cx", String.valueOf(centerx_));
        writer.attribute("cy", String.valueOf(centery_));
        writer.attribute("z", String.valueOf(startIdx_));
        writer.attribute("rx1",ValueUtilities.format(rx1_));
        // The remaining geometry is written only when both outer radii are positive; otherwise the
        // client receives only the points.
        if(rx1_>0.0 && ry1_>0.0){
	        writer.attribute("ry1",ValueUtilities.format(ry1_));
	        writer.attribute("rx2",ValueUtilities.format(rx2_));
	        writer.attribute("ry2",ValueUtilities.format(ry2_));        
	        writer.attribute("a1",ValueUtilities.format(a1_));        
	        writer.attribute("a2",ValueUtilities.format(a2_));
        }        
    }

    /**
     * Closes the XML element of Ring
     * @param tag name of the closing tag
     * @param writer to close tag with
     */
    protected void endElement(String tag, XmlWriter writer) throws XmlException {
        // The closing tag matches the forced N used in startElement.
        writer.endElement(TAG);
    }

}

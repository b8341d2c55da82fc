package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Defines rounded rectangle element in the Flash document.
 *  <p/>
 * <P d="header">x y w h a f lw hl hlc rd rx ry rc</P> 
 * 
 */
public class XRoundedRectangle extends XGraphicArea {

    /** Element name */
    private static final String TAG = "RR";
    
    /** Line width, corner radii and rounded corners */
    private int lw_,rx_,ry_,roundedCorners_;

    /**
     * When set, rd="1" is written.
     */
    private boolean raised_;
    
    /**
     * Written as the "a" attribute.
     */
    private int sideAttachement_;

    /**
     * Creates Rounded Rectangle object
     * 
     * @param x X coordinate of Rectangle top-left corner
     * @param y Y coordinate of Rectangle top-left corner
     * @param w Width of the Rectangle
     * @param h Height of the Rectangle
     * @param fill Rectangle's fill color
     * @param edge Rectangle's outline color
     * @param rx X axis corner radius
     * @param ry Y axis corner radius  
     * @param roundedCorners rounded corners (0-top left,1 - top right, 2 - bottom left,3 - bottom right)
     */
    public XRoundedRectangle(double x, double y, double w, double h, int rx, int ry, XColor fill, XColor edge, int lineWidth, boolean raised, int sideAttachement, int roundedCorners) {
        // 11 is the type code passed to the superclass for this element.
        super(11, x, y, w, h, fill, edge);
        lw_ = lineWidth;
        raised_ = raised;
        sideAttachement_ = sideAttachement;
        rx_ = rx;
        ry_ = ry;
        roundedCorners_ = roundedCorners;
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.commons.driver.graphic.flash.XGraphicObject#draw(com.torvevia.visualization.commons.driver.graphic.FlashDrawArea, com.torvevia.visualization.util.xml.XmlWriter, int)
     */
    public void draw(FlashDrawArea fda, XmlWriter writer, int counter) throws XmlException {
        // Attributes must follow startElement while the tag is still open. rd is written only when
        // the rectangle is raised.
        startElement(fda, TAG, writer, counter);
        writer.attribute("lw", String.valueOf(lw_));
        writer.attribute("a", String.valueOf(sideAttachement_));
        writer.attribute("rx", String.valueOf(rx_));
        writer.attribute("ry", String.valueOf(ry_));
        writer.attribute("rc", String.valueOf(roundedCorners_));
        if(raised_) writer.attribute("rd", "1");//renderAsRaised 
        endElement(TAG, writer);
    }

}

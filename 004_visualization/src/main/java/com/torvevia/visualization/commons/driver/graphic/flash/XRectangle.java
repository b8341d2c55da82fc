package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Defines rectangle element in the Flash document.
 *  <p/>
 * <P d="header">x y w h a f lw hl hlc rd</P> 
 */
public class XRectangle extends XGraphicArea {

    /** Element name */
    private static final String TAG = "R";
    
    /** Line width */
    private int lw_;

    /**
     * When set, rd="1" is written.
     */
    private boolean raised_;
    
    /**
     * Written as the "a" attribute.
     */
    private int sideAttachement_;

    /**
     * Creates Rectangle object
     * 
     * @param x X coordinate of Rectangle top-left corner
     * @param y Y coordinate of Rectangle top-left corner
     * @param w Width of the Rectangle
     * @param h Height of the Rectangle
     * @param fill Rectangle's fill color
     * @param edge Rectangle's outline color 
     */
    public XRectangle(double x, double y, double w, double h, XColor fill, XColor edge, int lineWidth, boolean raised, int sideAttachement) {
        // 0 is the type code passed to the superclass for this element.
        super(0, x, y, w, h, fill, edge);
        lw_ = lineWidth;
        raised_ = raised;
        sideAttachement_ = sideAttachement;
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.commons.driver.graphic.flash.XGraphicObject#draw(com.torvevia.visualization.commons.driver.graphic.FlashDrawArea, com.torvevia.visualization.util.xml.XmlWriter, int)
     */
    public void draw(FlashDrawArea fda, XmlWriter writer, int counter) throws XmlException {
        // Attributes must follow startElement while the tag is still open; rd is left out entirely
        // when the rectangle is not raised.
        startElement(fda, TAG, writer, counter);
        writer.attribute("lw", String.valueOf(lw_));
        writer.attribute("a", String.valueOf(sideAttachement_));
        if(raised_) writer.attribute("rd", "1");//renderAsRaised 
        endElement(TAG, writer);
    }

}

/*
 * Serializes a rounded rectangle as one "RR" XML element. It carries the same attributes as the
 * plain rectangle writer, plus the integer corner radii rx and ry and the rc value. Colors and the
 * data id become numeric ids looked up on the FlashDrawArea passed to draw. The counters entry for
 * this object's type becomes "n".
 */
package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * This classrepresent a XML rounded cornered rectangle. Graphically, it is area
 * in px 2d space in width x height size.
 * 
 */
public class XRoundedRectangle extends XGraphicArea
{
    private static final String TAG = "RR";

    private int lw_;
    private boolean raised_;
    private int sideAttachement_;
    private int rx_;
    private int ry_;
    /**
     * Kept as given and written unchanged as "rc"; which corners it selects is not worked out in
     * this class.
     */
    private int roundedCorners_;

    public XRoundedRectangle(double x, double y, double w, double h, int rx, int ry, XColor fill, XColor edge, int lineWidth, boolean raised, int sideAttachement, int roundedCorners, String regionId)
    {
        // draw indexes counters by getType(), so the counters array passed in must be long enough
        // for whatever type this constructor sets up.
        super(11, x, y, w, h, fill, edge, regionId);
        lw_ = lineWidth;
        raised_ = raised;
        sideAttachement_ = sideAttachement;
        rx_ = rx;
        ry_ = ry;
        roundedCorners_ = roundedCorners;
    }

    public void draw(FlashDrawArea fda, XmlWriter writer, int[] counters) throws XmlException
    {
        writer.startElement(TAG);
        int counter = counters[getType()];
        // A NaN x or y is treated as unset, and the attribute is omitted.
        if (!Double.isNaN(getX()))
            writer.attribute("x", String.valueOf(getX()));
        if (!Double.isNaN(getY()))
            writer.attribute("y", String.valueOf(getY()));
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
        writer.attribute("w", String.valueOf(getWidth()));
        writer.attribute("h", String.valueOf(getHeight()));
        writer.attribute("lw", String.valueOf(lw_));
        writer.attribute("a", String.valueOf(sideAttachement_));
        // Radii are ints, so they are written without a fractional part, unlike width and height,
        // which come out as doubles.
        writer.attribute("rx", String.valueOf(rx_));
        writer.attribute("ry", String.valueOf(ry_));
        writer.attribute("rc", String.valueOf(roundedCorners_));
        // "rd" appears only for raised shapes; false writes nothing.
        if (raised_)
            writer.attribute("rd", "1");
        writer.endElement(TAG);
    }
}

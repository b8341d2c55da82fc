/*
 * Serializes a rectangle as one "R" XML element whose attributes carry position, size, colors,
 * line width, side attachment and a raised flag. Colors and the data id are not written inline.
 * draw asks the FlashDrawArea for numeric ids, so that area must be able to resolve them.
 */
package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * This class is a XML representation of a rectangle. Graphically, it is an area
 * in pb 2d space in width x height size.
 * 
 */
public class XRectangle extends XGraphicArea
{
    private static final String TAG = "R";

    private int lw_;
    private boolean raised_;
    /**
     * Stored unchanged and written as attribute "a"; no range check is made here.
     */
    private int sideAttachement_;

    public XRectangle(double x, double y, double w, double h, XColor fill, XColor edge, int lineWidth, boolean raised, int sideAttachement, String regionId)
    {
        super(0, x, y, w, h, fill, edge, regionId);
        lw_ = lineWidth;
        raised_ = raised;
        sideAttachement_ = sideAttachement;
    }

    public void draw(FlashDrawArea fda, XmlWriter writer, int[] counters) throws XmlException
    {
        writer.startElement(TAG);
        // The counter slot for this object's type is read but not advanced here; its current value
        // becomes attribute "n".
        int counter = counters[getType()];
        // A NaN coordinate means no position was given, so the attribute is left out rather than
        // written as "NaN".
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
        // The flag is written only when true, so a missing "rd" means not raised.
        if (raised_)
            writer.attribute("rd", "1");
        writer.endElement(TAG);
    }
}

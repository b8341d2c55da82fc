package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.encoders.PNGWriter;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * The XIcon class is used to represent an Icon from the driver.
 */
public class XIcon extends XGraphicArea
{
    private static final String TAG = "I";
    private Icon icon_;
    private String id_;
    private double angleDeg_;
    
    public XIcon(Icon icon, double x, double y, XColor fill, double angleDeg, String regionId)
    {
        // Uses the icon's own id; icon must not be null, since it is dereferenced here.
        this(icon, x, y, fill, angleDeg, icon.getId(), regionId);
    }
    
    public XIcon(Icon icon, double x, double y, XColor fill, double angleDeg, String id, String regionId)
    {
        // Takes the width and height from the icon itself.
        this(icon, x, y, icon.getWidth(), icon.getHeight(), fill, angleDeg, id, regionId);
    }

    public XIcon(Icon icon, double x, double y, double width, double height, XColor fill, double angleDeg, String id, String regionId)
    {
        // The fill color is passed as both the fill and the edge color.
        super(ICON, x, y, width, height, fill, fill, regionId);
        this.icon_ = icon;       
        this.id_ = id;
        this.angleDeg_ = angleDeg;
    }

    @Override
    public void draw(FlashDrawArea fda, XmlWriter writer, int[] counters) throws XmlException
    {
        writer.startElement(TAG);
        // n is the number of icons the enclosing XGroup has counted before this one.
        int counter = counters[this.getType()];
        // A NaN coordinate leaves out its attribute, while w, h and a are always written.
        if(!Double.isNaN(this.getX()))
            writer.attribute("x", String.valueOf(this.getX()));
        if(!Double.isNaN(this.getY()))        
            writer.attribute("y", String.valueOf(this.getY()));
        if (this.getFillColor() != null)
            writer.attribute("c", String.valueOf(fda.getColorId(this.getFillColor())));
        if(this.getDataID() != null)
            writer.attribute("d", String.valueOf(fda.getDataIndex(this.getDataID())));        
        writer.attribute("n", String.valueOf(counter));
        
        String regionId = this.getRegionId();
        if(regionId != null)
            writer.attribute("r", regionId);    
        
        writer.attribute("w", String.valueOf(this.getWidth()));
        writer.attribute("h", String.valueOf(this.getHeight()));
        writer.attribute("a", String.valueOf(this.getAngle()));
        writer.attribute("i", String.valueOf(fda.getIconId(this)));
        writer.endElement(TAG);
    }
    
    public Icon getIcon()
    {
        return icon_;
    }
    
    @Override
    public boolean equals(Object o)
    {
        if(o != null && o instanceof XIcon)
        {
            XIcon i = (XIcon)o;
            return this.icon_.equals(i.getIcon());
        }
        return false;
    }
    
    @Override
    public int hashCode()
    {
        return icon_.hashCode();
    }
    
    /**
     * Renders the icon and returns the PNG image encoded in 64 Base bytearray into a string.
     *  
     * @return the result string representing the image
     */
    public String toFlash() 
    {    
        // Pixels are encoded as a PNG of the icon's width and height, and the PNG bytes then
        // become Base64 text.
        String result = Base64Coder.encode(PNGWriter.encode(
                icon_.getWidth(), icon_.getHeight(), icon_.getPixels()));    
        return result;
    }
    
    public String getId()
    {
        return id_;
    }

    public double getAngle()
    {
        return angleDeg_;
    }
}

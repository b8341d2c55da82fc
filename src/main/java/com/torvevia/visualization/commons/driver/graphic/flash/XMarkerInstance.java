/*
 * Places one shared marker shape at a center point with a rotation angle, separate x and y scale
 * factors, colors and a line width, and writes it as an M element. The shape itself is not written
 * here: m holds the id fda gives for the marker, so many instances can refer to one shape.
 * Equality compares only the markers.
 */
package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * The XMarkerInstance places a shared {@link XMarker} shape at a given position,
 * with a rotation angle, scale factors, colors and a line width.
 */
public class XMarkerInstance extends XGraphicObject
{
    private static final String TAG = "M";
    private double cx_, cy_, a_, scaleX_, scaleY_;
    private XMarker marker_;
    private int lineWidth_;
    
    public XMarkerInstance(XMarker marker, double cx, double cy, double a, double scaleX, double scaleY, XColor edge, XColor fill, int lineWidth, String regionId)
    {
        // Mind the argument order: this constructor takes edge before fill, but the superclass
        // takes fill first.
        super(MARKER_INSTANCE, fill, edge, regionId);
        this.marker_ = marker;
        this.cx_ = cx;
        this.cy_ = cy;
        this.a_ = a;
        this.scaleX_ = scaleX;
        this.scaleY_ = scaleY;
        this.lineWidth_ = lineWidth;
    }
    
    @Override
    public void draw(FlashDrawArea fda, XmlWriter writer, int[] counters) throws XmlException
    {
        writer.startElement(TAG);
        // With a null counters array n is written as -1; otherwise it is the number of marker
        // instances the enclosing XGroup has counted before this one.
        int counter = counters == null ? -1 : counters[this.getType()];
        
        if (this.getFillColor() != null)
            writer.attribute("c", String.valueOf(fda.getColorId(this.getFillColor())));
        
        if(this.getEdgeColor() != null)
            writer.attribute("e", String.valueOf(fda.getColorId(this.getEdgeColor())));
        
        if(this.getDataID() != null)
            writer.attribute("d", String.valueOf(fda.getDataIndex(this.getDataID())));     
        
        writer.attribute("n", String.valueOf(counter));
        
        String regionId = this.getRegionId();
        if(regionId != null)
		    writer.attribute("r", regionId);    
        
        // Position, angle, scales and line width are written on every call, NaN included.
        writer.attribute("x", String.valueOf(this.cx_));
        writer.attribute("y", String.valueOf(this.cy_));
        writer.attribute("m", String.valueOf(fda.getMarkerId(marker_)));
        writer.attribute("a", String.valueOf(this.a_));
        writer.attribute("sx", String.valueOf(this.scaleX_));
        writer.attribute("sy", String.valueOf(this.scaleY_));
        writer.attribute("l", String.valueOf(this.lineWidth_));
        writer.endElement(TAG);
    }

    public XMarker getMarker()
    {
        return marker_;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o)
    {
        if(o != null && o instanceof XMarkerInstance)
        {
            XMarkerInstance p = (XMarkerInstance)o;
            // Two instances with equal markers are equal even when their position, scale or colors
            // differ.
            return this.marker_.equals(p.marker_);
        }
        return false;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() 
    {
        int hc = super.hashCode();
        hc = HashCodeHelper.hash(hc, marker_);
        
        return hc;
    }

}

/*
 * Represents a straight segment and writes it as an L element, with colors mapped to ids by fda.
 * The start point goes in x and y, the end point in x2 and y2, the width in lw and the join flag
 * in j as true or false.
 */
package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * The XLine class defines a line represented with a start point, an end point, width and color. 
 */
public class XLine extends XGraphicObject
{
    private static final String TAG = "L";
    private double x1_, y1_, x2_, y2_, lw_;
    private boolean join_;

    public XLine(double x1, double y1, double x2, double y2, XColor lineColor, double lineWidth, boolean join, String regionId)
    {
        // The line color is stored as the fill color and the edge color starts out null, so e is
        // written only after setEdgeColor.
        super(LINE, lineColor, null, regionId);
        this.x1_ = x1;
        this.y1_ = y1;
        this.x2_ = x2;
        this.y2_ = y2;
        this.lw_ = lineWidth;
        this.join_ = join;
    }
    
    @Override
    public void draw(FlashDrawArea fda, XmlWriter writer, int[] counters) throws XmlException
    {
        writer.startElement(TAG);
        // n is the number of lines the enclosing XGroup has counted before this one.
        int counter = counters[this.getType()];
        // A NaN start coordinate leaves out its attribute, but the end point and width are written
        // even when NaN.
        if(!Double.isNaN(this.x1_))
            writer.attribute("x", String.valueOf(this.x1_));
        if(!Double.isNaN(this.y1_))        
            writer.attribute("y", String.valueOf(this.y1_));
        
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
        
        writer.attribute("x2", String.valueOf(this.x2_));
        writer.attribute("y2", String.valueOf(this.y2_));
        writer.attribute("lw", String.valueOf(this.lw_));
        writer.attribute("j", String.valueOf(this.join_));
        writer.endElement(TAG);
    }
}

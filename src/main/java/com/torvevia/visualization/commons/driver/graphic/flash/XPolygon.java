package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.Arrays;

/**
 * 
 * The XPolygon class defines polygons with a fill color.
 * The polygon shape is described with arrays of X and Y coordinates and optional
 * luminosity factors used for the polygon shading.
 */
public class XPolygon extends XGraphicObject
{
    static final String TAG = "P";
    private static final String TAG_X = "X";
    private static final String TAG_Y = "Y";
    private double[] xp_, yp_;
    private int lw_;
    private double[] luminosities_;
    
    /**
     * Constructs a polygon from scratch.
     *
     * @param x the X coordinates of the points.
     * @param y the Y coordinates
     * @param n the number of points
     * @param polygonFillColor the color used to fill the polygon
     * @param polygonEdgeColor the color used for the contour of the polygon
     * @param lineWidth the width of the contour line (if the edge color is not null)
     * @param regionId the unique identifier for the region graphic object.
     */
    public XPolygon(double[] x, double[] y, int n, XColor polygonFillColor, 
            XColor polygonEdgeColor, int lineWidth, String regionId) 
    {
        super(POLYGON, polygonFillColor, polygonEdgeColor, regionId);
        
        if(x != null)
        {
            initCoords(x, y, n, null);
        }
        this.lw_ = lineWidth;
    }

    /**
     * Constructs a polygon without contour.
     * The luminosities parameter represent the factor applied to the color used 
     * for the polygon shading. 
     * Without a luminosities parameter, no shading is applied.
     * 
     * @param x the X coordinates
     * @param y the Y coordinates
     * @param n the number of points
     * @param polygonFillColor the color used to represent the shading covering the polygon's area
     * @param luminosities a double coefficient applied to the shading color to give specific luminosities effect(s) to the polygon's area
     * @param regionId the unique identifier for the region graphic object.
     */
    public XPolygon(double[] x, double[] y, int n, XColor polygonFillColor, double[] luminosities, String regionId) 
    {
        super(POLYGON, polygonFillColor, null, regionId);
        
        if(x != null)
        {
            initCoords(x, y, n, luminosities);
        }
    }

    protected XPolygon() 
    {
        this(null, null, 0, null, null, 0, null);
    }

    /**
     * Reorders the points to start at the one with the smallest x (the first such point on a tie)
     * and to wind in one fixed direction. x, y and any luminosities must hold at least n entries.
     */
    protected void initCoords(double[] x, double[] y, int n, double[] luminosities)
    {
        xp_ = new double[n];
        yp_ = new double[n];
        // Only the presence of luminosities is checked here; when given, they are copied in the
        // same order as the points.
        luminosities_ = luminosities == null ? null : new double[n];
        
        // With n equal to 0 the arrays stay empty and writeCoords writes empty X and Y elements.
        if(n==0) return;

        int startingIndex = 0;
        for(int i=1; i<n; ++i)
            if (x[i] < x[startingIndex])
                startingIndex = i;

        int i;
        // Skips points that share the starting y, so the direction test compares against the first
        // point at a different height. If all points share one y, i reaches n and the wrap-around
        // lands back on the start.
        for(i=1; y[(startingIndex+i)%n] == y[startingIndex] && i < n; ++i);

        // Compute clockWise
        boolean clockWise = y[(startingIndex+i)%n] > y[startingIndex];
        if (clockWise)
        {
            for(i=0; i<n; ++i)
            {
                xp_[i] = x[(startingIndex+n-i)%n];
                yp_[i] = y[(startingIndex+n-i)%n];
                if(luminosities_ != null)
                    luminosities_[i] = luminosities[(startingIndex+n-i)%n];
            }
        } else {
            for(i=0; i<n; ++i) 
            {
                xp_[i] = x[(startingIndex+i)%n];
                yp_[i] = y[(startingIndex+i)%n];
                if(luminosities_ != null)
                    luminosities_[i] = luminosities[(startingIndex+i)%n];
            }
        }    
    }
    
    protected void writeCoords(XmlWriter writer) throws XmlException
    {
        if(xp_ != null && yp_ != null)
        {
            // Coordinates are written as ";"-separated decimals with no trailing separator, for
            // example "1.0;2.5;3.0".
            StringBuilder sb = new StringBuilder(2048);
            
            for(int i=0; i<xp_.length; i++)
            {
                sb.append(xp_[i]);
                if (i+1 < xp_.length) sb.append(';');
            }      
            
            writer.startElement(TAG_X);
            writer.text(sb.toString());
            writer.endElement(TAG_X);
            sb.setLength(0);
            
            for(int i=0; i<yp_.length; i++)
            {
                sb.append(yp_[i]);
                if (i+1 < yp_.length) sb.append(';');
            }      
            
            writer.startElement(TAG_Y);
            writer.text(sb.toString());
            writer.endElement(TAG_Y);
        }
    }

    @Override
    public void draw(FlashDrawArea fda, XmlWriter writer, int[] counters) throws XmlException
    {
        writer.startElement(TAG);
        // A null counters array writes "n" as -1.
        int counter = counters == null ? -1 : counters[this.getType()];
        
        XColor fillColor = this.getFillColor();
        if(fillColor != null)
            writer.attribute("c", String.valueOf(fda.getColorId(fillColor)));
        XColor edgeColor = this.getEdgeColor();
        if(edgeColor != null)
            writer.attribute("e", String.valueOf(fda.getColorId(edgeColor)));
        String dataID = this.getDataID();
        if(dataID != null)
            writer.attribute("d", String.valueOf(fda.getDataIndex(dataID)));
        
        writer.attribute("n", String.valueOf(counter));
        
        String regionId = this.getRegionId();
        if(regionId != null)
            writer.attribute("r", regionId);  
        
        writer.attribute("lw", String.valueOf(lw_));
        
        // Written as the Java array text, for example "[1.0, 0.8]", not as a ";"-separated list.
        if(luminosities_ != null)
            writer.attribute("sls", Arrays.toString(luminosities_));
        
        writeCoords(writer);
        writer.endElement(TAG);
    }
    
    protected double[] getXPoints()
    {
        return xp_;
    }
    
    protected double[] getYPoints()
    {
        return yp_;
    }
}

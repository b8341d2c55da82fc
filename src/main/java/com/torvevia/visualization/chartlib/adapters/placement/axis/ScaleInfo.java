/*
 * Holds one region's value range, auto-scaling flags, unit scale exponent and number format.
 * ScaleComputer creates one record per measure handler, fills it through the setters, and later
 * reads it back to merge the regions into a single axis. A record can be built empty, from
 * explicit values, or from a region's scaling properties.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuFormat;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;

public class ScaleInfo
{
	
    private double min_;
    private double max_;
    private boolean isAutoMaxScaled_;
    private boolean isAutoMinScaled_;
    private VisuFormat visuFormat_;
    private int scaleExp_;
    
    
    /**
     * Starts with min above max (Double.MAX_VALUE and -Double.MAX_VALUE) so callers can recognise
     * a bound that was never set; the format stays null.
     */
    public ScaleInfo()
    {
    	min_ = Double.MAX_VALUE;
        max_ = -Double.MAX_VALUE;
        isAutoMaxScaled_ = false;
        isAutoMinScaled_ = false;
        scaleExp_ = 0;
    }
    
    /**
     * Reads the same settings as the axis: a missing axismin or axismax counts as auto with a
     * placeholder of 0.0, and otherwise the fixed value comes from the "/value" child property.
     */
    public ScaleInfo(IRegion region)
    {
    	//Min/Max settings
        IProperty prop = region.getProperty("scalingmode/axismin");
        isAutoMinScaled_ = (prop==null)?true:isAuto(prop);
        min_ = getValue(region, "scalingmode/axismin", isAutoMinScaled_);
        
        prop = region.getProperty("scalingmode/axismax");
        isAutoMaxScaled_ = (prop==null)?true:isAuto(prop);
        max_ = getValue(region, "scalingmode/axismax", isAutoMaxScaled_);           

        //Scale 
        scaleExp_ = ((VisuInteger) region.getPropertyValue("unitscaleexponent")).intValue();
        visuFormat_ = ((VisuFormat) region.getPropertyValue("format_expression"));
        		
    }
    
    /**
     * The max flag comes before the min flag in the argument order.
     */
    public ScaleInfo(double min, double max, boolean isAutoMaxScaled, boolean isAutoMinScaled, int scaleExp, VisuFormat format)
    {
    	min_=min;
    	max_=max;
    	isAutoMaxScaled_=isAutoMaxScaled;
    	isAutoMinScaled_=isAutoMinScaled;
    	scaleExp_=scaleExp;
    	visuFormat_=format;
    }
    
    private static boolean isAuto(IProperty prop)
    {
        return ((VisuState) prop.getPropertyValue()).getId().equals("auto");
    }

    private static double getValue(IRegion region, String propId, boolean isAuto)
    {
        return isAuto ? 0.0 : ((VisuDouble) region.getProperty(propId + "/value").getPropertyValue()).doubleValue();
    }
    
    public double getMin()
    {
    	return min_;
    }
    
    public double getMax()
    {
    	return max_;
    }
    
    public boolean isAutoMinScaled()
    {
    	return isAutoMinScaled_;
    }
    
    public boolean isAutoMaxScaled()
    {
    	return isAutoMaxScaled_;
    }
    
    public int getScaleExp()
    {
    	return scaleExp_;
    }
    
    public VisuFormat getVisuFormat()
    {
    	return visuFormat_;
    }
    
    /**
     * Plain setters that do not check that min stays below max; ScaleComputer repairs inverted
     * ranges itself.
     */
    public void setMin(double min)
    {
    	min_=min;
    }
    
    public void setMax(double max)
    {
    	max_=max;
    }
    
    public void setAutoMinScaled(boolean isAutoMinScaled)
    {
    	isAutoMinScaled_=isAutoMinScaled;
    }
    
    public void setAutoMaxScaled(boolean isAutoMaxScaled)
    {
    	isAutoMaxScaled_=isAutoMaxScaled;
    }
    
    public void setScaleExp(int scaleExp)
    {
    	scaleExp_=scaleExp;
    }
    
    public void setFormat(VisuFormat visuFormat)
    {
    	visuFormat_=visuFormat;
    }
    
    
}

/*
 * Holds a chart body's zone elements and their optional preferred sizes, keyed by string id. The
 * one x zone is stored under "Xzone", and y zones under "Yzone" plus the axis id, so axis 2
 * becomes "Yzone2". Subclasses read zones and sizes back by the same ids during layout.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy;

import com.torvevia.visualization.chartlib.adapters.AbstractXYChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;

import java.util.HashMap;
import java.util.Map;

public abstract class XYBodyLayout extends ChartElement
{
	public static final String XZONE = "Xzone";
	public static final String YZONE = "Yzone";

	private Map<String, ZoneElement> chartElements_;
    private Map<String, Size> chartSizes_;
   	
    public XYBodyLayout(final AbstractXYChartAdapter xyChart)
    {
        super(xyChart);
        chartElements_ = new HashMap<String, ZoneElement>();
        chartSizes_ = new HashMap<String, Size>();
    }
    
    public void addXzoneElement(XzoneElement xzoneElt, Size size)
    {
    	addZoneElement(XZONE, xzoneElt, size);
    }
    
    public void addYzoneElement(YzoneElement yzoneElt, int axisId, Size size)
    {
    	addZoneElement(YZONE + axisId, yzoneElt, size);
    }
    
    /**
     * Adding again under the same id replaces the element, while a null size keeps any size stored
     * earlier for that id.
     */
    private void addZoneElement(String zoneId, ZoneElement zoneElt, Size size)
    {
    	chartElements_.put(zoneId, zoneElt);
    	if (size != null)
    		chartSizes_.put(zoneId, size);
    }
    
    public XzoneElement getXzoneElement()
    {
    	// Returns null when no x zone was added; the cast holds because only addXzoneElement
    	// stores under this key.
    	return (XzoneElement)chartElements_.get(XZONE);
    }
    
    public YzoneElement getYzoneElement(int axisId)
    {
    	return (YzoneElement)chartElements_.get(YZONE + axisId);
    }    
    
    public Size getXzoneSize()
    {
    	return getElementSize(XZONE);
    }
    
    public Size getYzoneSize(int axisId)
    {
    	return getElementSize(YZONE + axisId);
    }
    
    /**
     * Returns null for an id added with a null size or never added.
     */
    public Size getElementSize(String elementId)
    {
    	return chartSizes_.get(elementId);
    }
}

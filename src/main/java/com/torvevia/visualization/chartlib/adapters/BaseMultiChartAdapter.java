package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.LabelsTree;
import com.torvevia.visualization.chartlib.exceptions.ChartLibGraphicEngineProviderException;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.SizeUnit;

/**
 * Base adapter for charts repeated across the members of a multiplier feed.
 */
public abstract class BaseMultiChartAdapter extends BaseChartAdapterWithBubbleLegend
{
	public BaseMultiChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview)
	{
		super(gi, createChart, bOverview);
		// Registers this adapter as the multi-chart owner as soon as the base is built.
		setBaseChartMulti(this);
	}

    /** Creates the sub chart element */
    public abstract BaseSubChartElement createSubChartElement(
            IMember[][] rowMembers, int[] indexes, Rectangle r, int optMaxTitleWidth);
    
    public abstract int getUnfilteredChartIndex(int chartIndex);
        

    /** 
     * Builds the labels tree of the multiplier for the given axis.
     */
    public LabelsTree getLabelsTree(int axisIndex)
	{
		// Fails when the multiplier has no dimension handler on the given axis.
		FeedDimensionsHandler dlh = getDataHandlerContainer().getMultiplierFeedDimensionsHandler(axisIndex);
		if (dlh==null)
    		throw new ChartLibGraphicEngineProviderException("Cannot get labels iterator, null handler for multiplier");
    		
    	return new LabelsTree(dlh, this, false);
	}
    
    /**
     * If a preferred chart size is computed, set it and resize the geometry.
     */
    public void checkPreferredChartSize()
    {
         ChartElement body = getBodyLayout();
         Size ps = body.getPreferredSize();
         // The body size is applied only when at least one side of the preferred size is positive.
         if (ps!=null && (ps.getHeight()>0 || ps.getWidth()>0))
         {
              Layout baseLayout = getBaseLayout();
              baseLayout.setPreferredBodySize(ps);
     
              GraphicInstance gi = getGraphicInstance();
              
              // The layout size is in pixels and is converted to the unit and resolution the
              // graphic instance already uses before it is set.
              Size ns = baseLayout.getSize();
              com.torvevia.visualization.graphic.Size cs = gi.getSize();
              com.torvevia.visualization.graphic.Size ncgs = 
                                  new com.torvevia.visualization.graphic.Size(ns.getWidth(), ns.getHeight(), SizeUnit.PIXEL);
              ncgs = ncgs.convert(cs.getUnit(), gi.getResolution());
              gi.setSize(ncgs);
         }
    }
    
    /**
     * Compute the maximum possible size for the titles if they are positioned separately (around the grid cells).
     * Extend the size to accomodate the ratio.
     * @param vratio how many time the vertical axis title can fit in the chart
     * @param baseMax the initial max for the title return value
     * @return the maximum possible size for the titles
     */
    public abstract double computeMaxTitleHeight(double vratio, double baseMax);


    /**
     * Set the actual size of plot area when rendering is executed
     * The size set here will be the one of layers where element will be drawn. 
     * 
     * @param pw plot area / PrimaryAreaCategory width
     * @param ph plot area / PrimaryAreaCategory height
     */
    public abstract void setPlotAreaSize(double pw, double ph);
    
    /** add the chart for specified unfilered index 
     * 
     * @param unfilteredChartIndex the chart index in the unfiltered data collection
     * @param regionsOnly whether only the regions are added
     */
    public abstract void addChart(int unfilteredChartIndex, boolean regionsOnly);

    public abstract void addTitleFeedingZone(RegionCoordinates[] headerRc);     

}

/*
 * Holds one data style change, passed to IDataStyleListener.dataStyleChanged: the panel that
 * raised it, the graphic instance, the region and the data context.
 */
package com.torvevia.visualization.uihelpers.events;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.uihelpers.VisualizationPanel;

/**
 * Event to complete a data format change
 */
public class DataStyleEvent
{
	private final VisualizationPanel source_; 
	private final GraphicInstance    gi_;
	private final IRegion            region_;
	private final DataContext        context_;

	/**
	 * Each argument is stored as given, with no null checks, so any getter may return null.
	 */
	public DataStyleEvent (VisualizationPanel vp, GraphicInstance gi, IRegion r, DataContext dc)
	{
		source_  = vp;
		gi_      = gi;
		region_  = r;
		context_ = dc;   
	}
	
	public VisualizationPanel getSource()
	{
		return source_;
	}
	
	public GraphicInstance getGraphicInstance()
	{
		return gi_;
	}
	
	public IRegion getRegion()
	{
		return region_;
	}
	
	public DataContext getDataContext()
	{
		return context_;
	}
	
}

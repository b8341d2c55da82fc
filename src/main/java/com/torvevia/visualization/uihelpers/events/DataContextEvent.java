/*
 * Carries one interaction, as data contexts, regions and an integer type code, to
 * IDataContextListener and ISelectionListener. The constructor stores the arrays as given, and the
 * single-item getters return only the first entry.
 */
package com.torvevia.visualization.uihelpers.events;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;

/**
 * Used to execute appropriate callbacks
 */
public class DataContextEvent
{
	private DataContext[] contexts_; //contexts for this event
	private IRegion[] regions_;      //regions of this event
	private int type_;               //type of event
	
	//constants
	public static final int CLICK       = 0;
	public static final int CTRLCLICK   = 1;
	public static final int DOUBLECLICK = 2;
        
        public static final int MOUSEOVER = 5;
        public static final int MOUSELEAVE = 6;
	public static final int SELECT      = 7;
	public static final int APPEND      = 8;
	public static final int CLEAR       = 9;
	public static final int UNSELECT    = 10;
        
	public DataContextEvent(DataContext[] contexts, IRegion[] regions, int type)
	{
		contexts_ = contexts;
		regions_  = regions;
		type_     = type;
	}
	
	public DataContext getDataContext()
	{
        // Returns null when the array is null or empty; getDataContexts gives any further
        // contexts.
        return contexts_ != null && contexts_.length != 0 ? contexts_[0] : null;
	}
	
	public IRegion getRegion()
	{
        return regions_ != null && regions_.length != 0 ? regions_[0] : null;
	}
        
    public DataContext[] getDataContexts()
    {
        return contexts_;
    }
        
    public IRegion[] getRegions()
    {
        return regions_;
    }
    
	public int getType()
	{
		return type_;
	}

}

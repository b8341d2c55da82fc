package com.torvevia.visualization.graphic;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.map.IVisuStyleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Parallel lists: values_ at index i belongs to keys_ at index i, so both must always change
 * together.
 */
public class VisuStyleMap implements IVisuStyleMap<VisuStyles>
{
	private List<DataContext> keys_ = new ArrayList<DataContext>();
	private List<VisuStyles> values_ = new ArrayList<VisuStyles>();
	private Object lock_ = new Object();
	
	public VisuStyles getVisuStyles(DataContext dc)
	{
		VisuStyles style = null;
	
		// Reads and setVisuStyles both take the lock.
		synchronized(lock_)
		{
			// A null context has no style and returns null.
			if(dc != null)
			{
				// try to find a match with the indexes
				style = findStyle(dc, true);
				
				// if we did not find a match with the indexes, try also without!
				if(style == null)	
					style = findStyle(dc, false);
			}
		}
	
		return style;
	}

	/**
	 * A null context is ignored, so the lookup in getVisuStyles never meets null keys.
	 */
	public void setVisuStyles(DataContext dc, VisuStyles style)
	{
		if(dc == null)
			return;
		
		synchronized(lock_)
		{
		int index = 0;
		for(; index < keys_.size(); ++index)
		{
			DataContext key = keys_.get(index);
			// An equal key replaces its value in place, so keys stay unique and keep their first
			// insertion order.
			if(key.equals(dc))
				break;
		}
		
		if(index != keys_.size())
			values_.set(index, style);
		else
		{
			keys_.add(dc);
			values_.add(style);
		}
		}
	}
	
	/**
	 * Returns the value of the first key in insertion order that isPartOf accepts; a null stored
	 * value counts as no match and the search goes on.
	 */
	private VisuStyles findStyle(DataContext dc, boolean full)
	{
		VisuStyles style = null;
		for(int i = 0; style == null && i < keys_.size(); i++)
		{
			DataContext key = keys_.get(i);
			if(key.isPartOf(dc, full, full))
			{
				style = values_.get(i);
			}
		}
		
		return style;
	}
}

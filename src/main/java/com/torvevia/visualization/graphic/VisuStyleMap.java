/*
 * Associates data contexts with style sets through two parallel lists, where the key at index i
 * owns the value at index i. Writes replace the value of an equal key or append a new pair. Reads
 * try an exact pass over all keys and only then a looser one, both in insertion order. Reads and
 * writes hold lock_ while touching the lists.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.map.IVisuStyleMap;

import java.util.ArrayList;
import java.util.List;

public class VisuStyleMap implements IVisuStyleMap<VisuStyles>
{
    //-----------------------------------------------------
    // Attributes
    //-----------------------------------------------------
    private List<DataContext> keys_   = new ArrayList<DataContext>();
    /**
     * Must stay the same length as keys_; setVisuStyles is the only method here that grows either
     * list, and it grows both together.
     */
    private List<VisuStyles>  values_ = new ArrayList<VisuStyles>();
    private Object            lock_   = new Object();
    
    //-----------------------------------------------------
    // Interface
    //-----------------------------------------------------
    
    //** IVisuStyleMap<VisuStyles> implementation
    @Override
    public VisuStyles getVisuStyles(DataContext dc)
    {
        VisuStyles style = null;
        // Lookup and setVisuStyles are both guarded by lock_.
        synchronized(lock_)
        {
            if(dc != null)
            {
            	// First determine if there is a context that exactly corresponds to the given dc
                style = findStyle(dc, true /*exactMatch*/);
            	// If there is no exact match, find the best match
            	if(style == null)
            	{
            		// Second pass with the flag false: if no key matches exactly, the first key in
            		// insertion order that isPartOf accepts with both flags false supplies the
            		// style.
            		style = findStyle(dc, false /*exactMatch*/);
            	}
            }
        }
        return style;
    }


   
    @Override
    public void setVisuStyles(DataContext dc, VisuStyles style)
    {
        if (dc == null)
        {
            return;
        }
        synchronized(lock_)
        {
        int index;
        for (index = 0; index < keys_.size(); index++)
        {
            DataContext key = keys_.get(index);
            if (key.equals(dc))
            {
                break;
            }
        }
        if (index != keys_.size())
        {
            // An equal key keeps its position, so only its style is replaced and keys added
            // earlier are still tried first in lookups.
            values_.set(index, style);
        } else
        {
            keys_.add(dc);
            values_.add(style);
        }
        }
    }

    private VisuStyles findStyle(DataContext dc, boolean full) 
    {
        VisuStyles style = null;
        // The loop stops at the first key whose value is non-null; a key stored with a null style
        // never ends the scan, so later keys can still match.
        for (int i = 0; ((style == null) && (i < keys_.size())); i++)
        {
            DataContext key = keys_.get(i);
            // The same flag is passed for both isPartOf arguments, so each pass uses one setting
            // for both.
            if (key.isPartOf(dc, full, full))
            {
                style = values_.get(i);
            }
        }
        return style;  
    }
    
    @Override
    public List<DataContext> getDataContextList() 
    {
        return keys_;
    }

    @Override
    public int size()
    {
        return keys_.size();
    }

}

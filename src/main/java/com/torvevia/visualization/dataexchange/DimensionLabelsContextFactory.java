package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;

import java.util.HashMap;
import java.util.Properties;

/**
 * Interns contexts so that equal requests share one instance. Not synchronized.
 */
public class DimensionLabelsContextFactory
{

    private HashMap<DimensionLabelsContext, DimensionLabelsContext> map_;

    public DimensionLabelsContext get(Object val, int level, ClientInfoHolder clientInfo, InfoHolder driverInfo, DimensionLabels labels)
    {
        // A driverInfo makes the context a DimensionLabelsContextWithDriverInfo. The subclass's
        // equals rejects plain contexts, so the two kinds never share an entry even when all other
        // fields match.
        DimensionLabelsContext newOne=driverInfo==null? new DimensionLabelsContext(val, level, clientInfo, labels) : 
                                                       new DimensionLabelsContextWithDriverInfo(val, level, clientInfo, driverInfo, labels); 
        if (map_ == null)
        {
            // The map is created lazily on the first request.
            map_ = new HashMap<DimensionLabelsContext, DimensionLabelsContext>();
        }
        // Lookup relies on the value-based equals and hashCode, so a context's value must not
        // change after it is stored.
        DimensionLabelsContext existing = map_.get(newOne);
        if (existing == null)
        {
            map_.put(newOne, newOne);
            existing = newOne;
        }
        return existing;
    }
    
    public DimensionLabelsContext get(Object val, int level, ClientInfoHolder clientInfo, DimensionLabels labels)
    {
        return get(val, level, clientInfo, null, labels);
    }

    
    
    
    /**
     * Build a DimensionLabelsContext with a Properties map that contains the {@link ClientInfoHolder}.
     * @param val the value of the Point in the DimensionLabels. <i>null</i> or <i>non-null</i>.
     * @param level the level of the Point value. A value > 0 for a defined level.  0 for undefined.
     * @param props the Properties that contains the {@link ClientInfoHolder}.
     * @param labels the DimensionLabels.
     * @deprecated use {Use {@link DimensionLabelsContextFactory#get(Object, int, ClientInfoHolder, DimensionLabels)}} instead
     */
    @Deprecated
    public DimensionLabelsContext get(Object val, int level, Properties props, DimensionLabels labels)
    {
        return get(val, level, ClientInfoHolder.fromProperties(props), labels);
    }
}

/*
 * A single leaf parameter holding a name, a string value, and optional lists of valid ranges and
 * valid values. The lists are exposed as read-only views, and isGroup reports false so callers can
 * tell entries apart from groups.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamEntry;
import com.torvevia.sdk.plugin.desktop.common.IValidRange;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.torvevia.sdk.plugin.desktop.common.IValidValues;

import java.util.Collections;
import java.util.List;

/**
 * A single dump parameter with its value and valid ranges and values.
 */
public class DumpParamEntry extends DumpParam implements IDumpParamEntry
{ 
    
    /**
     * Constructor
     * @param name
     * @param friendlyName
     * @param value
     * @param validRanges
     * @param validValues
     */
    public DumpParamEntry(String name, String friendlyName,
                          String value,
                          final IValidRanges validRanges,
                          final IValidValues validValues)
    {
        // Wrapping in Collections.unmodifiableList blocks changes made through this object, but
        // the view still shows any later change to the list passed in.
        if (validValues != null)
        {
            m_validValues = Collections.unmodifiableList(validValues);
        }
        // A null argument leaves the field null, so getValidRanges and getValidValues return null
        // rather than an empty list.
        if (validRanges != null)
        {
            m_validRanges = Collections.unmodifiableList(validRanges);
        }
        
        setName(name);
        setFriendlyName(friendlyName);
        // The value is kept as a string whatever the parameter's type.
        m_value = value;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamEntry#getValidRanges()
     */
    public List<IValidRange> getValidRanges()
    {
        return m_validRanges;
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamEntry#getValidValues()
     */
    public List getValidValues()
    {
        return m_validValues;
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamEntry#getValue()
     */
    public String getValue()
    {
        return m_value;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpParam#isGroup()
     */
    public boolean isGroup() { return false; }

    private String          m_value;
    /**
     * A raw List, so callers get untyped elements from getValidValues.
     */
    private List            m_validValues  = null;
    private List<IValidRange>     m_validRanges = null;
}

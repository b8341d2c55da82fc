// Stand-in for the item access of the outside SDK's property lists: item i (from 0) of an array bag
// (SI_TOTAL, then items "1".."n") gives its value.
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

public final class SDKListItems
{
    private final PropertyBag m_array;
    private final Integer m_totalID;

    SDKListItems(PropertyBag array, Integer totalID)
    {
        m_array = array;
        m_totalID = totalID;
    }

    public int size()
    {
        Property total = m_array.getItem(m_totalID);
        return total == null ? 0 : ((Number) total.getValue()).intValue();
    }

    public Object get(int index)
    {
        Property item = m_array.getItem(Integer.valueOf(index + 1));
        return item == null ? null : item.getValue();
    }

    /** Adds an empty properties bag as the new last item and gives it. */
    SDKPropertyBag addNew()
    {
        int n = size() + 1;
        SDKPropertyBag bag = new SDKPropertyBag();
        m_array.addItem(Integer.valueOf(n), bag, Property.CONTAINER);
        m_array.setProperty(m_totalID, Integer.valueOf(n));
        return bag;
    }
}

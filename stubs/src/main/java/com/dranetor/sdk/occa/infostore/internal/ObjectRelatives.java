// Stand-in for the outside SDK's related-object list (com.dranetor.sdk.occa.infostore.internal.ObjectRelatives):
// the object IDs of a relation property, an array bag (SI_TOTAL, then "1".."n").
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObjectRelatives extends java.util.AbstractSet<Integer>
{
    private final List<Integer> m_ids = new ArrayList<Integer>();

    public ObjectRelatives()
    {
    }

    public void initialize(Object propertyID, IProperties properties, boolean readOnly, boolean sorted)
    {
        m_ids.clear();
        PropertyBag array = ((PropertyBag) properties).getPropertyBag(propertyID);
        if (array == null)
        {
            return;
        }
        int total = array.getInt("SI_TOTAL");
        for (int i = 1; i <= total; i++)
        {
            Property item = array.getItem(Integer.valueOf(i));
            if (item != null && item.getValue() instanceof Integer)
            {
                m_ids.add((Integer) item.getValue());
            }
        }
        if (sorted)
        {
            java.util.Collections.sort(m_ids);
        }
    }

    public Iterator<Integer> iterator()
    {
        return m_ids.iterator();
    }

    public int size()
    {
        return m_ids.size();
    }

    public void clear()
    {
        m_ids.clear();
    }
}

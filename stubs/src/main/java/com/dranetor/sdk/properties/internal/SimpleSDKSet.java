// Stand-in for the outside SDK's ID set over an array bag (com.dranetor.sdk.properties.internal.SimpleSDKSet).
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.PropertyBag;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimpleSDKSet extends AbstractSet<Integer>
{
    private final List<Integer> m_ids = new ArrayList<Integer>();

    public SimpleSDKSet(PropertyBag array, boolean readOnly)
    {
        SDKListItems items = new SDKListItems(array, PropertyIDs.SI_TOTAL);
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i) instanceof Integer)
                m_ids.add((Integer) items.get(i));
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
}

// Stand-in for the outside SDK's property list base (com.dranetor.sdk.properties.internal.AbstractSDKList): a list
// over an array bag; each item is made by the subclass from its position, new items take a fresh properties bag.
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.ISDKList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractSDKList implements ISDKList
{
    protected final SDKListItems m_bag;

    protected AbstractSDKList(PropertyBag array, Integer totalID, Object elementID, boolean readOnly, boolean sorted)
    {
        m_bag = new SDKListItems(array, totalID);
    }

    /** The list's element at a position (from 0). */
    protected abstract Object createCollectionObject(int index);

    protected void addNewObjectToCollection(ISDKElement element)
    {
        element.assumeProperties(m_bag.addNew());
    }

    public int size()
    {
        return m_bag.size();
    }

    public Iterator iterator()
    {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < size(); i++)
            items.add(createCollectionObject(i));
        return items.iterator();
    }
}

// Stand-in for the outside SDK's related-object ID set (com.dranetor.sdk.occa.infostore.internal.ObjectRelatives):
// the object IDs kept in an array property (SI_TOTAL and items "1".."n"); changes are written back to it.
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ObjectRelatives extends AbstractSet<Integer>
{
    private final Set<Integer> m_ids = new LinkedHashSet<Integer>();
    private PropertyBag m_owner;
    private Integer m_propertyID;

    public ObjectRelatives()
    {
    }

    /**
     * Reads the IDs held under the property of the bag (a PropertyBag or IProperties); the array is made when
     * the object is new and has none. Order is kept as stored.
     */
    public void initialize(Integer propertyID, Object props, boolean ordered, boolean isNew)
    {
        m_owner = (PropertyBag) props;
        m_propertyID = propertyID;
        m_ids.clear();
        PropertyBag array = m_owner.getPropertyBag(propertyID);
        if (array == null && isNew)
        {
            m_owner.addArray(propertyID);
            array = m_owner.getPropertyBag(propertyID);
        }
        PropertyArrayHelper<Object> items = new PropertyArrayHelper<Object>(array, Integer.valueOf(idOfTotal()));
        for (int i = 0; i < items.size(); i++)
        {
            Object v = items.get(i);
            if (v != null)
            {
                m_ids.add(Integer.valueOf(Integer.parseInt(v.toString())));
            }
        }
    }

    private static int idOfTotal()
    {
        return com.dranetor.celib.properties.IDHelper.nameToID("SI_TOTAL").intValue();
    }

    public Iterator<Integer> iterator()
    {
        final Iterator<Integer> it = new ArrayList<Integer>(m_ids).iterator();
        return new Iterator<Integer>()
        {
            private Integer m_last;

            public boolean hasNext()
            {
                return it.hasNext();
            }

            public Integer next()
            {
                m_last = it.next();
                return m_last;
            }

            public void remove()
            {
                ObjectRelatives.this.remove(m_last);
            }
        };
    }

    public int size()
    {
        return m_ids.size();
    }

    public boolean add(Integer id)
    {
        boolean added = m_ids.add(id);
        if (added)
        {
            store();
        }
        return added;
    }

    public boolean remove(Object id)
    {
        boolean removed = m_ids.remove(id);
        if (removed)
        {
            store();
        }
        return removed;
    }

    public void clear()
    {
        m_ids.clear();
        store();
    }

    /** Writes the IDs back into the owner's array property. */
    private void store()
    {
        if (m_owner == null)
        {
            return;
        }
        if (m_owner.getPropertyBag(m_propertyID) == null)
        {
            m_owner.addArray(m_propertyID);
        }
        PropertyArrayHelper<Object> items = new PropertyArrayHelper<Object>(m_owner.getPropertyBag(m_propertyID), Integer.valueOf(idOfTotal()));
        items.clear();
        List<Integer> ids = new ArrayList<Integer>(m_ids);
        for (Integer id : ids)
        {
            items.add(id, 0);
        }
    }
}

// Stand-in for the outside SDK's property bag (com.dranetor.celib.properties.PropertyBag): an ordered map of
// property ID to Property; nested bags hold structured values, arrays hold SI_TOTAL and items "1".."n".
package com.dranetor.celib.properties;

import com.dranetor.celib.stringhandler.IStringHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PropertyBag
{
    private final LinkedHashMap<Integer, Property> m_items = new LinkedHashMap<Integer, Property>();
    private IStringHandler m_stringHandler;

    public PropertyBag()
    {
    }

    /** Makes the property object this bag keeps; sub classes give their own kind. */
    protected Property createProperty(Integer id, Object value, int flags)
    {
        return new Property(id, value, flags, this);
    }

    /** Makes an empty bag of this bag's kind, used for copies. */
    protected PropertyBag newBag()
    {
        return new PropertyBag();
    }

    /** Adds (or replaces) a property; a null value with the CONTAINER flag becomes a new empty bag. */
    public Property addItem(Object id, Object value, int flags)
    {
        if (value == null && (flags & Property.CONTAINER) != 0)
        {
            value = newBag();
        }
        Integer key = IDHelper.toID(id);
        // The bag flag (0x08000000) makes the property a new empty bag, whatever value is given.
        if ((flags & 0x08000000) != 0 && !(value instanceof PropertyBag))
        {
            value = newBag();
        }
        Property p = createProperty(key, value, flags);
        m_items.put(key, p);
        propertyChange(p);
        return p;
    }

    /** Adds an empty array bag (SI_TOTAL = 0) under the ID. */
    public Property addArray(Object id)
    {
        PropertyBag array = newBag();
        array.addItem(IDHelper.nameToID("SI_TOTAL"), Integer.valueOf(0), 0);
        return addItem(id, array, Property.CONTAINER);
    }

    public Property getItem(Object id)
    {
        return id == null ? null : m_items.get(IDHelper.toID(id));
    }

    public Property get(Object id)
    {
        return getItem(id);
    }

    public boolean containsKey(Object id)
    {
        return getItem(id) != null;
    }

    public void setProperty(Object id, Object value)
    {
        Property p = getItem(id);
        if (p == null)
        {
            addItem(id, value, value instanceof PropertyBag ? Property.CONTAINER : 0);
        }
        else
        {
            p.setValue(value);
        }
    }

    public Property removeLocal(Object id)
    {
        Property removed = id == null ? null : m_items.remove(IDHelper.toID(id));
        if (removed != null)
        {
            propertyChange(removed);
        }
        return removed;
    }

    public String getString(Object id)
    {
        Property p = getItem(id);
        return p == null || p.getValue() == null ? null : p.getValue().toString();
    }

    public int getInt(Object id)
    {
        Property p = getItem(id);
        return p == null ? 0 : toInt(p.getValue());
    }

    public boolean getBoolean(Object id)
    {
        Property p = getItem(id);
        return p != null && toBoolean(p.getValue());
    }

    public Date getDate(Object id)
    {
        Property p = getItem(id);
        if (p == null || p.getValue() == null)
        {
            return null;
        }
        Object v = p.getValue();
        return v instanceof Date ? (Date) v : new Date(Long.parseLong(v.toString()));
    }

    public PropertyBag getPropertyBag(Object id)
    {
        Property p = getItem(id);
        return p == null ? null : p.getPropertyBag();
    }

    public Set<Integer> keySet()
    {
        return m_items.keySet();
    }

    public int size()
    {
        return m_items.size();
    }

    public boolean isEmpty()
    {
        return m_items.isEmpty();
    }

    /** Iterates over the bag's own properties in insertion order. */
    public Iterator<Property> allIterator()
    {
        return new ArrayList<Property>(m_items.values()).iterator();
    }

    /** Called after a property of this bag was added, got a new value or was removed. */
    public void propertyChange(Property p)
    {
    }

    /** Clears the changed marks of all properties, nested ones included. */
    public void cleanupChanges()
    {
        for (Property p : m_items.values())
        {
            p.cleanFlag(Property.DIRTY);
            if (p.getValue() instanceof PropertyBag)
            {
                ((PropertyBag) p.getValue()).cleanupChanges();
            }
        }
    }

    /** Deep copy: nested bags are copied, other values are shared. */
    public PropertyBag copy()
    {
        PropertyBag c = newBag();
        copyInto(c);
        return c;
    }

    protected void copyInto(PropertyBag target)
    {
        for (Map.Entry<Integer, Property> e : m_items.entrySet())
        {
            Property p = e.getValue();
            Object v = p.getValue();
            if (v instanceof PropertyBag)
            {
                v = ((PropertyBag) v).copy();
            }
            target.addItem(e.getKey(), v, p.getFlags());
        }
        target.m_stringHandler = m_stringHandler;
    }

    /** Reads the properties that the unpacker holds into this bag. */
    public void unpack(IBagUnpacker unpacker)
    {
        unpacker.unpackInto(this);
    }

    public IStringHandler getStringHandler()
    {
        return m_stringHandler;
    }

    public void setStringHandler(IStringHandler handler)
    {
        m_stringHandler = handler;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder("{");
        for (Property p : m_items.values())
        {
            if (sb.length() > 1)
            {
                sb.append(", ");
            }
            sb.append(IDHelper.idToName(p.getID())).append('=').append(p);
        }
        return sb.append('}').toString();
    }

    static int toInt(Object v)
    {
        if (v == null)
        {
            return 0;
        }
        if (v instanceof Number)
        {
            return ((Number) v).intValue();
        }
        if (v instanceof Boolean)
        {
            return ((Boolean) v).booleanValue() ? 1 : 0;
        }
        return Integer.parseInt(v.toString().trim());
    }

    static boolean toBoolean(Object v)
    {
        if (v instanceof Boolean)
        {
            return ((Boolean) v).booleanValue();
        }
        if (v instanceof Number)
        {
            return ((Number) v).intValue() != 0;
        }
        return v != null && ("true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString()));
    }

    /** Reads the unpacker's properties into this bag over the ones it holds (used by the archives). */
    public void merge(IBagUnpacker unpacker)
    {
        unpacker.unpackInto(this);
    }
}

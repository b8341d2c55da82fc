// Stand-in for the outside SDK's array view of a property bag (com.dranetor.celib.properties.PropertyArrayHelper):
// the count is kept under one property (SI_TOTAL by default) and item i (0-based) under index ID i + 1, or, when a
// base such as SI_FILE0 is given, under base + 1 + i (the entries are one-based: SI_FILE0 + 1 is the first file).
package com.dranetor.celib.properties;

public class PropertyArrayHelper<T> implements Iterable<T>
{
    /** Flag of an item that is a property bag. */
    private static final int BAG_FLAG = 0x08000000;

    private final PropertyBag m_bag;
    private final Integer m_countID;
    private final int m_baseID;

    public PropertyArrayHelper(PropertyBag bag, Integer countID, Integer baseID)
    {
        m_bag = bag;
        m_countID = countID == null ? IDHelper.nameToID("SI_TOTAL") : countID;
        m_baseID = baseID == null ? 1 : baseID.intValue() + 1;
    }

    public PropertyArrayHelper(PropertyBag bag, Integer countID)
    {
        this(bag, countID, null);
    }

    public int size()
    {
        Property count = m_bag.getItem(m_countID);
        return count == null || count.getValue() == null ? 0 : count.getInt();
    }

    @SuppressWarnings("unchecked")
    public T get(int index)
    {
        Property item = m_bag.getItem(Integer.valueOf(m_baseID + index));
        return item == null ? null : (T) item.getValue();
    }

    public void set(int index, Object value)
    {
        Property item = m_bag.getItem(Integer.valueOf(m_baseID + index));
        if (item == null)
        {
            m_bag.addItem(Integer.valueOf(m_baseID + index), value, 0);
        }
        else
        {
            item.setValue(value);
        }
    }

    /** Appends an item; a null value with the bag flag becomes a new empty bag. */
    public Property add(Object value, int flags)
    {
        int index = size();
        if (value == null && (flags & BAG_FLAG) != 0)
        {
            value = new PropertyBag();
        }
        Property item = m_bag.addItem(Integer.valueOf(m_baseID + index), value, flags);
        m_bag.setProperty(m_countID, Integer.valueOf(index + 1));
        return item;
    }

    /** Removes item i; the items after it move down one place. */
    public void remove(int index)
    {
        int size = size();
        for (int i = index; i < size - 1; i++)
        {
            Property next = m_bag.getItem(Integer.valueOf(m_baseID + i + 1));
            m_bag.addItem(Integer.valueOf(m_baseID + i), next.getValue(), next.getFlags());
        }
        m_bag.removeLocal(Integer.valueOf(m_baseID + size - 1));
        m_bag.setProperty(m_countID, Integer.valueOf(size - 1));
    }

    public void clear()
    {
        int size = size();
        for (int i = 0; i < size; i++)
        {
            m_bag.removeLocal(Integer.valueOf(m_baseID + i));
        }
        m_bag.setProperty(m_countID, Integer.valueOf(0));
    }

    /** Inserts the value at the index; the items from there on move up one place. */
    public void add(int index, Object value)
    {
        int size = size();
        for (int i = size; i > index; i--)
        {
            Property prev = m_bag.getItem(Integer.valueOf(m_baseID + i - 1));
            m_bag.addItem(Integer.valueOf(m_baseID + i), prev.getValue(), prev.getFlags());
        }
        m_bag.addItem(Integer.valueOf(m_baseID + index), value, 0);
        m_bag.setProperty(m_countID, Integer.valueOf(size + 1));
    }

    public java.util.Iterator<T> iterator()
    {
        java.util.List<T> items = new java.util.ArrayList<T>();
        for (int i = 0; i < size(); i++)
        {
            items.add(get(i));
        }
        return items.iterator();
    }
}

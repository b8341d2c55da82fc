// Stand-in for the outside SDK's array view of a bag (com.dranetor.celib.properties.PropertyArrayHelper): the
// count lies under countID; item i lies under index ID i + 1, or under baseID + 1 + i when a base (SI_X0) is given.
package com.dranetor.celib.properties;

public class PropertyArrayHelper<T>
{
    private final PropertyBag m_bag;
    private final Integer m_countID;
    private final Integer m_baseID;

    public PropertyArrayHelper(PropertyBag bag, Integer countID)
    {
        this(bag, countID, null);
    }

    public PropertyArrayHelper(PropertyBag bag, Integer countID, Integer baseID)
    {
        m_bag = bag;
        m_countID = countID;
        m_baseID = baseID;
    }

    private Integer idOf(int index)
    {
        return Integer.valueOf((m_baseID == null ? 0 : m_baseID.intValue()) + 1 + index);
    }

    public int size()
    {
        return m_bag == null ? 0 : m_bag.getInt(m_countID);
    }

    @SuppressWarnings("unchecked")
    public T get(int index)
    {
        Property p = m_bag.getItem(idOf(index));
        return p == null ? null : (T) p.getValue();
    }

    public void set(int index, T value)
    {
        m_bag.setProperty(idOf(index), value);
    }

    /** Adds an item at the end; a null value with the CONTAINER flag becomes a new bag. */
    public Property add(T value, int flags)
    {
        int n = size();
        Property p = m_bag.addItem(idOf(n), value, flags);
        m_bag.setProperty(m_countID, Integer.valueOf(n + 1));
        return p;
    }

    /** Inserts an item at the index; the later items move up by one. */
    public void add(int index, T value)
    {
        int n = size();
        for (int i = n; i > index; i--)
        {
            move(idOf(i - 1), idOf(i));
        }
        m_bag.addItem(idOf(index), value, value instanceof PropertyBag ? Property.CONTAINER : 0);
        m_bag.setProperty(m_countID, Integer.valueOf(n + 1));
    }

    /** Removes the item at the index; the later items move down by one. */
    public void remove(int index)
    {
        int n = size();
        for (int i = index; i < n - 1; i++)
        {
            move(idOf(i + 1), idOf(i));
        }
        m_bag.removeLocal(idOf(n - 1));
        m_bag.setProperty(m_countID, Integer.valueOf(n - 1));
    }

    private void move(Integer from, Integer to)
    {
        Property p = m_bag.getItem(from);
        if (p == null)
        {
            m_bag.removeLocal(to);
        }
        else
        {
            m_bag.addItem(to, p.getValue(), p.getFlags());
        }
    }

    public void clear()
    {
        int n = size();
        for (int i = 0; i < n; i++)
        {
            m_bag.removeLocal(idOf(i));
        }
        m_bag.setProperty(m_countID, Integer.valueOf(0));
    }
}

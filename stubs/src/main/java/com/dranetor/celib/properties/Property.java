// Stand-in for the outside SDK's property (com.dranetor.celib.properties.Property): one ID, value and flags
// inside a PropertyBag; a container property holds a nested bag.
package com.dranetor.celib.properties;

public class Property
{
    public static final int DIRTY = 0x1;
    public static final int READ_ONLY = 0x2;
    public static final int ENCRYPTED = 0x4;
    public static final int CONTAINER = 0x8000000;

    private final Integer m_id;
    private Object m_value;
    private int m_flags;
    private PropertyBag m_owner;

    public Property(Integer id, Object value, int flags, PropertyBag owner)
    {
        m_id = id;
        m_value = value;
        m_flags = flags;
        m_owner = owner;
    }

    public Integer getID()
    {
        return m_id;
    }

    public Object getValue()
    {
        return m_value;
    }

    public Object getRawValue()
    {
        return m_value;
    }

    public void setValue(Object value)
    {
        m_value = value;
        m_flags |= DIRTY;
        if (m_owner != null)
        {
            m_owner.propertyChange(this);
        }
    }

    public PropertyBag getPropertyBag()
    {
        return m_value instanceof PropertyBag ? (PropertyBag) m_value : null;
    }

    public boolean isContainer()
    {
        return m_value instanceof PropertyBag;
    }

    public String getString()
    {
        return m_value == null ? null : m_value.toString();
    }

    public int getInt()
    {
        return PropertyBag.toInt(m_value);
    }

    public boolean getBoolean()
    {
        return PropertyBag.toBoolean(m_value);
    }

    public int getFlags()
    {
        return m_flags;
    }

    public void setFlags(int flags)
    {
        m_flags = flags;
    }

    public void setFlag(int flag)
    {
        m_flags |= flag;
    }

    public void cleanFlag(int flag)
    {
        m_flags &= ~flag;
    }

    public boolean isEncrypted()
    {
        return (m_flags & ENCRYPTED) != 0;
    }

    public boolean isReadOnly()
    {
        return (m_flags & READ_ONLY) != 0;
    }

    void setOwner(PropertyBag owner)
    {
        m_owner = owner;
    }

    /** The value as text ("null" for none). */
    public String toString()
    {
        return String.valueOf(m_value);
    }
}

package com.torvevia.sdk.biar.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

/**
 * A plugin metadata attribute with its type, name and constraints.
 */
public class PluginMetaDataAttribute
{
    String m_type = null;
    String m_name = null;
    PropertyBag m_constraints = null;

    PropertyBag getConstraints()
    {
        return m_constraints;
    }

    String getType()
    {
        return m_type;
    }

    String getName()
    {
        return m_name;
    }

    /**
     * The constraint bag is created on first add, so getConstraints returns null for an attribute
     * with no constraints.
     */
    void addConstraint(Integer id, String value)
    {
        if (m_constraints == null)
        {
            m_constraints = new PropertyBag();
        }
        m_constraints.addItem(id, value, 0);
    }

    void setType(String aType)
    {
        m_type = aType;
    }

    void setName(String aName)
    {
        m_name = aName;
    }

    //Try to be a utility function
    static String getFixedValue(PropertyBag attrPropBag,
    Integer attributeId)
    {
        if (attrPropBag != null)
        {
            Property attrProp = attrPropBag.getItem(attributeId);
            if (attrProp != null)
            {
                // The property value is assumed to be a PluginMetaDataAttribute; anything else
                // throws ClassCastException.
                PluginMetaDataAttribute attr = (PluginMetaDataAttribute) attrProp.getValue();
                PropertyBag propBag = attr.getConstraints();
                // An attribute with no constraints has a null bag here and so no fixed value.
                Property nameProp = propBag == null ? null : propBag.getItem(Constants.Attribute.FIXED_ID);
                if (nameProp != null)
                {
                    return nameProp.getString();
                }
            }
        }
        return null;
    }

    //Try to be a utility function
    static boolean getFixedValueBoolean(PropertyBag attrPropBag,
    Integer attributeId,
    boolean defaultValue)
    {
        String strVal = getFixedValue(attrPropBag, attributeId);
        if (strVal != null)
        {
            // Any string other than a case-insensitive "true" yields false, not the default.
            return Boolean.valueOf(strVal).booleanValue();
        }
        return defaultValue;
    }

    @Override
    public String toString()
    {
        // Yields "null" when no constraint was ever added.
        return String.valueOf(getConstraints());
    }
}

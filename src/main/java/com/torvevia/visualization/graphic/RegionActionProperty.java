/*
 * Holds one property set of a region action as read from XML: target property id, change type and
 * value string, applied by RegionAction.execute.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertySet;

class RegionActionProperty
{
    private String propertyId_;
    private int type_;
    private String value_;
    
    public RegionActionProperty(XMLPropertySet propSet)
    {
        propertyId_ = propSet.m_a_PropertyId;
        // A missing type becomes 2, which neither the toggle (0) nor set (1) case handles.
        type_ = propSet.m_a_Type == null ? 2 : propSet.m_a_Type.value();
        value_ = propSet.m_a_Value;
    }
    
    public String getPropertyId()
    {
        return propertyId_;
    }
    
    public int getType()
    {
        return type_;
    }
    
    public String getValue()
    {
        return value_;
    }   
}

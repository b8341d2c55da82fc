/*
 * Holds one style set of a region action as read from XML: style id, target, value and change
 * type, consumed by RegionAction.execute.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLStyleSet;

class RegionActionStyle
{
    private String styleId_;
    private int target_;
    private String value_;
    private int type_;
    
    RegionActionStyle(XMLStyleSet styleSet)
    {
        styleId_ = styleSet.m_a_StyleId;
        // A missing target becomes -1, ignored by execute; 0 means the data context's style, 1 the
        // styles of its data containers.
        target_ = styleSet.m_a_Target == null ? -1 : styleSet.m_a_Target.value();
        value_ = styleSet.m_a_Value;
        type_ = styleSet.m_a_Type.value();
    }
    
    int getTarget()
    {
        return target_;
    }
    
    String getValue()
    {
        return value_;
    }
    
    String getStyleId()
    {
        return styleId_;
    }
    
    int getType()
    {
        return type_;
    }
}

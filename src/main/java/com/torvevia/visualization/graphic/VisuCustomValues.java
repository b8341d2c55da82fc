/*
 * Stores custom chart values in one string-keyed map per VisuObjectType. Lookups fall back to an
 * optional parent instance when a key is missing locally. Values enter through setValue, which
 * rejects partial objects and stores a CUSTOM-typed clone. init feeds XML entries back through
 * setValue, so loaded values pass the same check. getXMLDelegate writes each entry with its map's
 * list position as the type number.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLCustomValue;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLCustomValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class designed to manage custom values defined in the chart, per object type.
 */
class VisuCustomValues implements IXMLDelegator
{

    private final VisuCustomValues fallback_;

    /**
     * Indexed by VisuObjectType.value(); the constructor adds one empty map per enum constant
     * before any lookup or store.
     */
    private final ArrayList<HashMap<String, VisuObject>> valueMapList_ = new ArrayList<HashMap<String, VisuObject>>(VisuObjectType.values().length);

    VisuCustomValues(VisuCustomValues fallback)
    {
        fallback_ = fallback;
        for (int i = 0; i < VisuObjectType.values().length; ++i)
            valueMapList_.add(i, new HashMap<String, VisuObject>());
    }

    void setValue(String key, VisuObject vo)
    {
        if (vo.isPartial())
            throw new IllegalArgumentException("A custom value cannot be partially defined.");
        VisuObjectType vot = vo.getObjectType();
        VisuObject newVo = vo.cloneAs(VisuValueType.CUSTOM);
        valueMapList_.get(vot.value()).put(key, newVo);
    }

    /**
     * Removal affects only this level, so a value under the same key in the fallback chain is
     * still returned by getValue afterwards.
     */
    void removeValue(String key, VisuObjectType vot)
    {
        valueMapList_.get(vot.value()).remove(key);
    }

    VisuObject getValue(String key, VisuObjectType vot)
    {
        VisuObject vo = valueMapList_.get(vot.value()).get(key);
        if (vo != null)
            return vo;
        else if (fallback_ != null)
            return fallback_.getValue(key, vot);
        return null;
    }

    @Override
    public XMLCustomValues getXMLDelegate()
    {
        XMLCustomValues xcvs = new XMLCustomValues();
        for (int i = 0; i < valueMapList_.size(); ++i)
            for (Map.Entry<String, VisuObject> e : valueMapList_.get(i).entrySet()) {
                XMLCustomValue xcv = new XMLCustomValue();
                xcv.m_a_key = e.getKey();
                // The list position i is written as the type, and init turns it back into a
                // VisuObjectType with fromInt.
                xcv.m_a_type = i;
                xcv.m_a_value = e.getValue().getXmlValue();
                xcvs.addInCustomValueList(xcv);
            }
        return xcvs;
    }

    String[] getKeys(VisuObjectType vot)
    {
        return valueMapList_.get(vot.value()).keySet().toArray(new String[0]);
    }

    void init(XMLCustomValues xcvs)
    {
        if (xcvs != null && xcvs.getCustomValueList() != null)
        {
            for (XMLCustomValue xcv : xcvs.getCustomValueList()) {
                VisuObject vo = VisuObject.create(VisuObjectType.fromInt(xcv.m_a_type), xcv.m_a_value);
                setValue(xcv.m_a_key, vo);
            }
        }
    }
}

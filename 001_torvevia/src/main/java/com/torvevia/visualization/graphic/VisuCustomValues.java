package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLCustomValue;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLCustomValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A map of custom values.
 */
class VisuCustomValues
    implements IXMLDelegator
{
    /** The value map. */
    private ArrayList<HashMap<String,VisuObject>> valueMapList_;

    /**
     * No-arg constructor.
     */
    VisuCustomValues() {

        // Map: Type - Map(key - Value)
        valueMapList_ = new ArrayList<HashMap<String,VisuObject>>(13);

        // init the map
        for (int i = 0; i < 13; i++) {
            // There are 13 slots, one per object type code; a type whose value() is 13 or more
            // fails with an index exception.
            valueMapList_.add(i,new HashMap<String,VisuObject>());
        }
    }

    /**
     * Sets the value.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     */
    void setValue(String key,VisuObject value) {
        // Only complete values are stored; partial values are rejected.
        if (value.isPartial()) {
            throw new VisualizationRuntimeException("VIZ_00048_ERR_CUSTOMVALUE_HAVE_TO_");
        }
        VisuObjectType type = value.getType();
        // The stored copy is a clone tagged CUSTOM, so later changes to the caller's value do not
        // reach the map.
        VisuObject clone = value.cloneAs(VisuValueType.CUSTOM);
        // A key is unique within each type only; the same key can hold values of different types.
        valueMapList_.get(type.value()).put(key,clone);
    }

    /** Remove VisuValue from CustomValue for an object type. */
    void removeValue(String key,VisuObjectType type) {
        valueMapList_.get(type.value()).remove(key);
    }

    /**
     * Gets the value for an object type.
     * 
     * @param key
     *            the key
     * @param type
     *            the type
     * 
     * @return the value
     */
    VisuObject getValue(String key,VisuObjectType type) {
        VisuObject obj = valueMapList_.get(type.value()).get(key);
        return obj;
    }

    /**
     * Gets the xML delegate.
     * 
     * @return the xML delegate
     * 
     * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
     */
    public Object getXMLDelegate() {
        XMLCustomValues xmlValues = new XMLCustomValues();
        for (int i = 0; i < valueMapList_.size(); i++) {
            Iterator<String> it = valueMapList_.get(i).keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                VisuObject value = valueMapList_.get(i).get(key);
                XMLCustomValue xmlValue = new XMLCustomValue();
                xmlValue.m_a_key = key;
                // The slot index is written as the type code, which init passes back to
                // VisuObject.create.
                xmlValue.m_a_type = i;
                xmlValue.m_a_value = value.getXmlValue();
                // child
                xmlValues.m_list_CustomValue.add(xmlValue);
            }
        }
        return xmlValues;
    }

    public String[] getKeys(VisuObjectType type) {
        HashMap<String,VisuObject> map = valueMapList_.get(type.value());
        // Keys come back in HashMap order, which is not fixed.
        String[] tab = new String[map.size()];
        int i = 0;
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            tab[i++] = it.next();
        }
        return tab;
    }

    /**
     * Inits the.
     * 
     * @param xmlCustomValues
     *            the xml custom values
     */
    public void init(XMLCustomValues xmlCustomValues) {
        if (xmlCustomValues != null && xmlCustomValues.m_list_CustomValue != null) {
            XMLCustomValue[] xmlCV = new XMLCustomValue[] {};
            xmlCV = xmlCustomValues.m_list_CustomValue.toArray(xmlCV);
            for (XMLCustomValue aXmlCV:xmlCV) {
                VisuObject value = VisuObject.create(aXmlCV.m_a_type,aXmlCV.m_a_value);
                // Goes through setValue, so partial values in the XML throw and duplicate keys
                // keep the last one.
                setValue(aXmlCV.m_a_key,value);
            }
        }
    }
}

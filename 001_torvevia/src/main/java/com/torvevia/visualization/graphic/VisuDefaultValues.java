package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLDefaultValue;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLDefaultValues;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Iterator;

/** The Class VisuDefaultValues. */
class VisuDefaultValues
    implements IXMLDelegator
{

    /** The default value_. */
    private HashMap<VisuObjectType,VisuObject> defaultValue_ = new HashMap<VisuObjectType,VisuObject>();

    /**
     * Sets the value.
     * 
     * @param value the value
     * @throws VisualizationRuntimeException  If instance is null or partial
     */
    public void setValue(VisuObject value) {
        if (value == null) {
            throw new VisualizationRuntimeException("VIZ_00049_ERR_VISUOBJECT_IS_NULL");
        }
        if (value.isPartial()) {
            throw new VisualizationRuntimeException("VIZ_00050_ERR_DEFAULTVALUE_HAVE_TO");
        }
        VisuObjectType type = value.getType();

        // Stores a clone tagged DEFAULT; there is one default per object type and a new one
        // replaces the old.
        Object clone = value.cloneAs(VisuValueType.DEFAULT);
        defaultValue_.put(type,(VisuObject)clone);
    }

    /**
     * Gets the value.
     * 
     * @param type the type
     * @return the value
     */
    public VisuObject getValue(VisuObjectType type) {
        VisuObject value = defaultValue_.get(type);
        if (value == null) {
            // create and remember a default value for this type
            value = VisuObject.create(type.value());
            // The cached default is the created object itself, not a clone tagged DEFAULT like
            // those from setValue.
            defaultValue_.put(type,value);
        }
        return value;

    }

    /**
     * Gets the value from partial.
     * 
     * @param partialValue the partial value
     * @return the value from partial
     */
    public VisuObject getValueFromPartial(VisuObject partialValue) {
        if (partialValue == null) {
            // Null and complete values throw InvalidParameterException rather than the runtime
            // exception used by setValue.
            throw new InvalidParameterException("VIZ_00049_ERR_VISUOBJECT_IS_NULL");
        }
        if (!partialValue.isPartial()) {
            throw new InvalidParameterException("VIZ_00051_ERR_VISUOBJECT_HAVE_TO_B");
        }
        VisuObject defaultValue = getValue(partialValue.getType());

        // Missing parts of the partial value are filled from the default for its type.
        VisuObject clone = partialValue.cloneAsPartial(defaultValue);
        return clone;
    }

    /**
     * Gets the xML delegate.
     * 
     * @return the xML delegate
     * 
     * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
     */
    public Object getXMLDelegate() {
        XMLDefaultValues xmlDefaultValues = new XMLDefaultValues();
        Iterator<VisuObject> it = defaultValue_.values().iterator();
        while (it.hasNext()) {
            VisuObject value = it.next();
            if (value != null) {
                XMLDefaultValue xmlDefaultValue = new XMLDefaultValue();
                xmlDefaultValue.m_a_type = value.getType().value();
                // Lazily created defaults are also written out, so they come back as explicit
                // defaults after init.
                xmlDefaultValue.m_a_value = value.getXmlValue();
                xmlDefaultValues.m_list_DefaultValue.add(xmlDefaultValue);
            }
        }// while
        return xmlDefaultValues;
    }

    /**
     * Inits the.
     * 
     * @param xmlDefaultValues the xml default values
     */
    void init(XMLDefaultValues xmlDefaultValues) {
        if (xmlDefaultValues != null) {
            if (xmlDefaultValues.m_list_DefaultValue != null) {
                for (int i = 0; i < xmlDefaultValues.m_list_DefaultValue.size(); i++) {
                    XMLDefaultValue XMLDefaultValue = xmlDefaultValues.m_list_DefaultValue.get(i);
                    // Loading goes through setValue, so a partial value in the XML throws.
                    setValue(VisuObject.create(XMLDefaultValue.m_a_type,XMLDefaultValue.m_a_value));
                }
            }
        }
    }

}

/*
 * Builds a WireOb string on the server. The set methods write named values into a private property
 * bag, and getSerializedString packs the whole bag with a WireOb3Packer, so values set after that
 * call are not included in the string. The object name is stored under CLASS_ID_NAME, which
 * WireObServerDeserializer reads back through getObjectName and leaves out of getNames.
 */
package com.torvevia.ras21.clientsdk.serialization.wireob;

import com.torvevia.ras21.clientsdk.serialization.IServerSerializerFactory;
import com.torvevia.ras21.clientsdk.serialization.ObjectSerializer;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;

/**
 * Serializer used on the server side to send objects serialized with WireOb.
 */
public class WireObServerSerializer extends ObjectSerializer
{
    //
    // CONSTANTS
    //

    public static final String CLASS_ID_NAME = "CLSID";


    //
    // CONSTRUCTOR
    //

    public WireObServerSerializer(IServerSerializerFactory i_factory)
    {
        super(i_factory);
    }


    //
    // PUBLIC METHODS
    //

    public String getSerializedString()
    {
        IBagPacker packer = new WireOb3Packer();
        return packer.pack(m_propertyBag, 0, 0, false);
    }


    public void setObjectName(String i_sName)
    {
        // Writing the name again under the same key replaces the earlier object name.
        m_propertyBag.setProperty(CLASS_ID_NAME, i_sName);
    }


    public void setBoolean(String i_sName, boolean i_bValue)
    {
        m_propertyBag.setProperty(i_sName, i_bValue);
    }



    public void setInteger(String i_sName, int i_nValue)
    {
        m_propertyBag.setProperty(i_sName, i_nValue);
    }


    public void setString(String i_sName, String i_sValue)
    {
        // A null string is stored as an empty string, so the deserializer reads "" for that name
        // rather than finding no entry.
        m_propertyBag.setProperty(i_sName, null == i_sValue ? "" : i_sValue);
    }


    //
    // PRIVATE MEMBERS
    //

    private final PropertyBag m_propertyBag = new PropertyBag();
}

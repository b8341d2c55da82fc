/*
 * Rebuilds an object's fields on the server from a WireOb string. initFromSerializedString unpacks
 * the text into a private property bag, and every getter then reads from that bag by name, so it
 * has to run before them. Property names map to numeric IDs through IDHelper. The class-ID entry
 * written by WireObServerSerializer.setObjectName is returned by getObjectName but kept out of
 * getNames. Boolean and integer reads accept either typed values or their text form, and report a
 * missing or unreadable entry as a SerializationException with its own RASLIB code.
 */
package com.torvevia.ras21.clientsdk.serialization.wireob;

import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializerFactory;
import com.torvevia.ras21.clientsdk.serialization.ObjectDeserializer;
import com.dranetor.celib.conversion.IntegerConversion;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.PropertyIDs;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Deserializer used on the server side to retrieve objects.
 */
public class WireObServerDeserializer extends ObjectDeserializer
{
    //
    // CONSTRUCTOR
    //

    public WireObServerDeserializer(IServerDeserializerFactory i_factory)
    {
        super(i_factory);
    }


    //
    // PUBLIC METHODS
    //

    public void initFromSerializedString(Locale i_productLocale, String i_sSerialized)
        throws SerializationException
    {
        IBagUnpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(i_sSerialized);
        // Unpacking fills the same bag that all getters read, so values packed by the serializer
        // become readable here under their original names.
        m_propertyBag.unpack(unpacker);
    }



    public String getObjectName()
    {
        // Reads the value that the serializer's setObjectName stored under CLASS_ID_NAME.
        return m_propertyBag.getString(WireObServerSerializer.CLASS_ID_NAME);
    }



    public Set<String> getNames()
    {
        Set<String> names = new HashSet<String>();
        Set<Integer> ids = m_propertyBag.keySet();
        Iterator<Integer> iter = ids.iterator();
        while (iter.hasNext()) {
            Integer id = iter.next();
            // Keys are numeric IDs, so each is turned back into its name before it is compared
            // with the class-ID name. For example, a bag holding CLSID plus two fields yields a
            // set of two names.
            String name = IDHelper.idToName(id);
            if (name.compareTo(WireObServerSerializer.CLASS_ID_NAME) != 0) {
                names.add(name);
            }
        }
        return names;
    }



    public boolean getBoolean(Locale i_productLocale, String i_sName)
        throws SerializationException
    {
        boolean bReturn;

        // If the property doesn't exist, throw a SerializationException.
        if (!m_propertyBag.containsKey(IDHelper.nameToID(i_sName)))
        {
            throw new SerializationException(0, RAS21SDKResourceBundle.getString("ERR_URL_INVL_ARG", i_productLocale, i_sName),
                                             "RASLIB9019", "Could not retrieve boolean by that name");
        }


        // The lookup is by name after the ID check. A null item is reported with its own code,
        // RASLIB9020, which is distinct from the missing-key code RASLIB9019.
        Property property = m_propertyBag.getItem(i_sName);
        if (property == null)
        {
            throw new SerializationException(0, RAS21SDKResourceBundle.getString("ERR_URL_INVL_ARG", i_productLocale, i_sName),
                                             "RASLIB9020", "Could not retrieve boolean by that name");
        }

        Object value = property.getValue();
        // A value unpacked as a Boolean is used as is. Any other value is judged by its text, and
        // the true/false words ignore case, so "TRUE" gives true and "False" gives false.
        if (value instanceof Boolean) {
            bReturn = (Boolean)value;
        }
        // The value may also be stored as "1" or "0" instead of "true" or "false".
        // So this case will handle those values.
        else if (value.toString().equals("1") || value.toString().equalsIgnoreCase("true"))
        {
            bReturn = true;
        }
        else if (value.toString().equals("0") || value.toString().equalsIgnoreCase("false"))
        {
            bReturn = false;
        }
        else
        {
            // Any other text, such as "yes" or "2", ends up here.
            throw new SerializationException(0, RAS21SDKResourceBundle.getString("ERR_URL_INVL_ARG", i_productLocale, i_sName),
                                             "RASLIB9021", "Invalid boolean value");

        }

        return bReturn;
    }



    public int getInteger(Locale i_productLocale, String i_sName)
        throws SerializationException
    {
        int nReturn = 0;

        // If the property doesn't exist, throw a SerializationException.
        if (!m_propertyBag.containsKey(IDHelper.nameToID(i_sName)))
        {
            throw new SerializationException(0, RAS21SDKResourceBundle.getString("ERR_URL_INVL_ARG", i_productLocale, i_sName),
                                             "RASLIB9022", "Could not retrieve integer by that name");
        }


        Property property = m_propertyBag.getItem(i_sName);
        if (property == null)
        {
            throw new SerializationException(0, RAS21SDKResourceBundle.getString("ERR_URL_INVL_ARG", i_productLocale, i_sName),
                                             "RASLIB9023", "Could not retrieve integer by that name");
        }

        Object value = property.getValue();
        if (value instanceof Integer) {
             nReturn = (Integer)value;
        }
        else
        {
            // A value that is not an Integer, such as the string "42", is parsed from its text
            // form. A null result from the parser is treated as an invalid integer.
            Integer integer = IntegerConversion.parseInteger(value.toString());
            if (integer == null) {
                throw new SerializationException(0, RAS21SDKResourceBundle.getString("ERR_URL_INVL_ARG", i_productLocale, i_sName),
                                                 "RASLIB9024", "Invalid integer value");
            }
            nReturn = integer;
        }

        return nReturn;
    }



    public String getString(Locale i_productLocale, String i_sName)
        throws SerializationException
    {
        // Unlike the boolean and integer getters, this method has no existence check, so a missing
        // name is handled by the bag's own getString.
        return (m_propertyBag.getString(i_sName));
    }


    public String[] getStringArray(Locale i_productLocale, String i_sName)
        throws SerializationException
    {
        PropertyBag arrayBag = m_propertyBag.getPropertyBag(i_sName);
        // The helper is built over the nested bag with PropertyIDs.SI_TOTAL, and its size sets the
        // length of the returned array.
        PropertyArrayHelper<String> arrayHelper = new PropertyArrayHelper<String>(arrayBag, PropertyIDs.SI_TOTAL);
        int numEntries = arrayHelper.size();
        String[] sarrRetStrings = new String[numEntries];

        for (int index = 0; index < numEntries; ++index) {
            // Entries are copied by position, so helper index 0 becomes element 0 of the result.
            sarrRetStrings[index] = arrayHelper.get(index);
        }

        return sarrRetStrings;
    }


    //
    // PRIVATE MEMBERS
    //

    private final PropertyBag m_propertyBag = new PropertyBag();
}

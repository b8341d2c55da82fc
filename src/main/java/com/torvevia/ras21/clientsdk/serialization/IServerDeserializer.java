/*
 * Reads named values of a serialized object: an implementation is filled by
 * initFromSerializedString and then queried by name with typed getters, with getObject rebuilding
 * a nested IServerSerializable from a stored value.
 */
package com.torvevia.ras21.clientsdk.serialization;

import com.torvevia.ras21.clientsdk.SerializationException;

import java.util.Locale;
import java.util.Set;

public interface IServerDeserializer
{
    String getObjectName();

    Set<String> getNames();

    String getString(Locale i_productLocale, String sName) throws SerializationException;

    int getInteger(Locale i_productLocale, String sName) throws SerializationException;

    boolean getBoolean(Locale i_productLocale, String sName) throws SerializationException;

    IServerSerializable getObject(Locale i_productLocale, String sName, IServerSerializable io_object)
            throws SerializationException;

    String[] getStringArray(Locale i_productLocale, String sName) throws SerializationException;

    void initFromSerializedString(Locale i_productLocale, String sSerialized) throws SerializationException;
}

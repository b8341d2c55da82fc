/*
 * Implementing objects write their fields to an IServerSerializer and read them back from an
 * IServerDeserializer.
 */
package com.torvevia.ras21.clientsdk.serialization;

import com.torvevia.ras21.clientsdk.SerializationException;

import java.util.Locale;

public interface IServerSerializable
{
    void serialize(IServerSerializer i_serializer);

    void deserialize(Locale i_productLocale, IServerDeserializer i_deserializer) throws SerializationException;
}

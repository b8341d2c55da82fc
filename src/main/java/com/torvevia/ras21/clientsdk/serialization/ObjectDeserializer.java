/*
 * Gives deserializers support for nested objects: getObject reads a stored string and rebuilds an
 * object from it with a deserializer made by the factory.
 */
package com.torvevia.ras21.clientsdk.serialization;

import com.torvevia.ras21.clientsdk.SerializationException;

import java.util.Locale;

public abstract class ObjectDeserializer implements IServerDeserializer
{
    public ObjectDeserializer(IServerDeserializerFactory i_factory)
    {
        m_factory = i_factory;
    }

    public IServerSerializable getObject(final Locale i_productLocale, final String i_sName,
            final IServerSerializable io_object) throws SerializationException
    {
        final IServerDeserializer deserializer = m_factory.createDeserializer();
        String serialString = this.getString(i_productLocale, i_sName);
        // An absent name returns null and leaves io_object untouched.
        if (null == serialString)
        {
            return null;
        }
        else
        {
            deserializer.initFromSerializedString(i_productLocale, serialString);
            // The caller's object is filled in place and the same reference is returned.
            io_object.deserialize(i_productLocale, deserializer);
            return io_object;
        }
    }

    private IServerDeserializerFactory m_factory;
}

/*
 * Gives serializers support for nested objects by serializing a child with a serializer made by
 * the factory and storing the child's whole string as one string value.
 */
package com.torvevia.ras21.clientsdk.serialization;

public abstract class ObjectSerializer implements IServerSerializer
{
    public ObjectSerializer(IServerSerializerFactory i_factory)
    {
        m_factory = i_factory;
    }

    public void setObject(String i_sName, IServerSerializable i_oObject)
    {
        final IServerSerializer serializer = m_factory.createSerializer();
        i_oObject.serialize(serializer);
        String serializedObj = serializer.getSerializedString();
        this.setString(i_sName, serializedObj);
    }

    private IServerSerializerFactory m_factory;
}

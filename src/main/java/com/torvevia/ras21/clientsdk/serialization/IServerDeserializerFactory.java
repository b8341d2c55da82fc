/*
 * Supplies a fresh deserializer for each nested object being read.
 */
package com.torvevia.ras21.clientsdk.serialization;

public interface IServerDeserializerFactory
{
    public IServerDeserializer createDeserializer();
}

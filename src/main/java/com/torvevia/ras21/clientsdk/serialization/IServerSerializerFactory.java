/*
 * Supplies a fresh serializer for each nested object being written.
 */
package com.torvevia.ras21.clientsdk.serialization;

public interface IServerSerializerFactory
{
    public IServerSerializer createSerializer();
}

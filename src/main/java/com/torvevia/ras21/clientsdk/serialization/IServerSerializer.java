/*
 * Collects named values and an object name, and getSerializedString then returns them as one
 * string.
 */
package com.torvevia.ras21.clientsdk.serialization;

public interface IServerSerializer
{
    void setString(String i_sName, String i_sValue);

    void setInteger(String i_sName, int i_nValue);

    void setBoolean(String i_sName, boolean i_bValue);

    void setObject(String i_sName, IServerSerializable i_oObject);

    void setObjectName(String i_name);
    
    String getSerializedString();
}

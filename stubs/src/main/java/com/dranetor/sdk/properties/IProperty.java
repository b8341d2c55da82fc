// Stand-in for the outside SDK's property view (com.dranetor.sdk.properties.IProperty).
package com.dranetor.sdk.properties;

public interface IProperty
{
    Integer getID();

    Object getValue();

    void setValue(Object value);

    int getFlags();

    boolean isContainer();
}

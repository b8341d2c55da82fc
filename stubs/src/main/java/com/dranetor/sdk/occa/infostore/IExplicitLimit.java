// Stand-in for the outside SDK's explicit limit (com.dranetor.sdk.occa.infostore.IExplicitLimit).
package com.dranetor.sdk.occa.infostore;

public interface IExplicitLimit
{
    int getID();
    String getObjectType();
    String getScope();
    int getValue();
    void setValue(int value);
}

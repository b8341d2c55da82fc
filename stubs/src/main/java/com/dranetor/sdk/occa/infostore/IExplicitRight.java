// Stand-in for the outside SDK's explicit right (com.dranetor.sdk.occa.infostore.IExplicitRight).
package com.dranetor.sdk.occa.infostore;

public interface IExplicitRight
{
    int getID();
    String getObjectType();
    String getScope();
    boolean isGranted();
    void setGranted(boolean granted);
}

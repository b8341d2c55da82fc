// Stand-in for the outside SDK's right of an object principal (com.dranetor.sdk.occa.infostore.ISecurityRight).
package com.dranetor.sdk.occa.infostore;

public interface ISecurityRight
{
    Integer getID();
    String getObjectType();
    boolean isGranted();
    boolean isInherited();
    void setGranted(boolean granted);
}

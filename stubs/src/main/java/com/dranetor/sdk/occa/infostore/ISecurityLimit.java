// Stand-in for the outside SDK's limit of an object principal (com.dranetor.sdk.occa.infostore.ISecurityLimit).
package com.dranetor.sdk.occa.infostore;

public interface ISecurityLimit
{
    int getID();
    int getValue();
    boolean isInherited();
    void setValue(int value);
}

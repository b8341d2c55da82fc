// Stand-in for the outside SDK's limits of an object principal (com.dranetor.sdk.occa.infostore.ISecurityLimits).
package com.dranetor.sdk.occa.infostore;

public interface ISecurityLimits
{
    ISecurityLimit add(int limitID);
    java.util.Iterator iterator();
    int size();
}

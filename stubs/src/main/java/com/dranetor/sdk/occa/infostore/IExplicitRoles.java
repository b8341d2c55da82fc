// Stand-in for the outside SDK's explicit roles of a principal (com.dranetor.sdk.occa.infostore.IExplicitRoles).
package com.dranetor.sdk.occa.infostore;

public interface IExplicitRoles
{
    java.util.Iterator iterator();
    int size();
}

// Stand-in for the outside SDK's explicit principals of an object (com.dranetor.sdk.occa.infostore.IExplicitPrincipals).
package com.dranetor.sdk.occa.infostore;

public interface IExplicitPrincipals
{
    IExplicitPrincipal add(int principalID);
    java.util.Iterator iterator();
    void remove(Integer principalID);
    void setGlobalInheritFolders(boolean inherit);
    boolean isGlobalInheritFolders();
    int size();
}

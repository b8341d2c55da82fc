// Stand-in for the outside SDK's object principals (older security form) (com.dranetor.sdk.occa.infostore.IObjectPrincipals).
package com.dranetor.sdk.occa.infostore;

public interface IObjectPrincipals
{
    IObjectPrincipal add(int principalID);
    IObjectPrincipal get(int principalID);
    java.util.Iterator iterator();
    void remove(Integer principalID);
    int size();
}

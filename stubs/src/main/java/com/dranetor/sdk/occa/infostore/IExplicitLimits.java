// Stand-in for the outside SDK's explicit limits of a principal (com.dranetor.sdk.occa.infostore.IExplicitLimits).
package com.dranetor.sdk.occa.infostore;

public interface IExplicitLimits
{
    IExplicitLimit add(RightDescriptor limit);
    java.util.Iterator iterator();
    int size();
}

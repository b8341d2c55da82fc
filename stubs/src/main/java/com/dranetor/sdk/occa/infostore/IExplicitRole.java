// Stand-in for the outside SDK's explicit role (com.dranetor.sdk.occa.infostore.IExplicitRole).
package com.dranetor.sdk.occa.infostore;

public interface IExplicitRole
{
    int getID();
}

// Stand-in for the outside SDK's info store factory (com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory).
package com.dranetor.sdk.occa.infostore.internal;

public class InfoStoreFactory extends InternalInfoStoreFactory
{
    private static final InfoStoreFactory s_factory = new InfoStoreFactory();

    protected InfoStoreFactory()
    {
    }

    public static InfoStoreFactory getFactory()
    {
        return s_factory;
    }
}

package com.torvevia.sdk.coarsegrain.srvadmin;

import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

/**
 * The public methods of the DumpAppProperties dump bean.
 */
public interface IDumpAppProperties
{
    public IProperties getProperties(Object name);
    public int size();
    public Object get(Object name);
    /**
     * The spelling getPropery is part of the interface, and implementations and callers must use
     * it as it is.
     */
    public IProperty getPropery(Object name);
}

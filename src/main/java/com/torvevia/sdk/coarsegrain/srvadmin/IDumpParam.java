package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * One dumped parameter: a single entry or a group of parameters.
 */
public interface IDumpParam
{
    public String getName();
    public String getFriendlyName();
    /**
     * Callers use this to tell a single entry from a nested group.
     */
    public boolean isGroup();
}

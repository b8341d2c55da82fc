package com.torvevia.sdk.plugin.desktop.common;

/**
 * The configuration of a server's service container.
 */
public interface IConfiguredContainer
{
    int getID();

    /**
     * These are the values actually in use, while getConfigProps holds their definitions.
     */
    IActualConfigProperties getActualConfigProps();

    IConfigProperties getConfigProps();

    IExecProps getExecProps();
}

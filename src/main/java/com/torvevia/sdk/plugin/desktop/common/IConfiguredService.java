package com.torvevia.sdk.plugin.desktop.common;

/**
 * The configuration of a service on one server.
 */
public interface IConfiguredService
{
    /**
     * These are the same three views as IConfiguredContainer, without the container ID.
     */
    IActualConfigProperties getActualConfigProps();

    IConfigProperties getConfigProps();

    IExecProps getExecProps();
}

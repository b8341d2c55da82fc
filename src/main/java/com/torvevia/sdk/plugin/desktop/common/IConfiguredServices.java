package com.torvevia.sdk.plugin.desktop.common;

import java.util.Set;

/**
 * Configured services by ID: the services a server hosts, or the servers hosting a service.
 */
public interface IConfiguredServices
{
    Set<Integer> getConfiguredServiceIDs();

    /**
     * It takes an ID from getConfiguredServiceIDs and returns that service's configuration.
     */
    IConfiguredService get(int id);
}

package com.torvevia.sdk.plugin.desktop.common;

import java.util.Set;

/**
 * The servers (configured containers) made from a service container.
 */
public interface IConfiguredContainers
{
    /**
     * Only IDs are returned, as a Set with no duplicates and no guaranteed order.
     */
    Set<Integer> getConfiguredContainerIDs();
}

package com.torvevia.sdk.plugin.desktop.common;

/**
 * The migration subsystem of the destination repository.
 */
public interface IMigrationStore
{
    /**
     * Returns a new result object for recording one object's migration outcome.
     */
    IMigrationUpdateResult newUpdateResultInstance();
}

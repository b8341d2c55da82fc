package com.torvevia.sdk.plugin.desktop.common;

/**
 * The outcome of migrating one object.
 */
public interface IMigrationUpdateResult
{
    /**
     * Returns a result, so several addError calls can be chained.
     */
    IMigrationUpdateResult addError(String message);
}

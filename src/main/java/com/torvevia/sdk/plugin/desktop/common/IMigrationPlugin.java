package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * A plugin whose objects are brought up to date during migration.
 */
public interface IMigrationPlugin
{
    /**
     * It receives the source, destination and store together, plus the version being migrated
     * from.
     */
    IMigrationUpdateResult updateInfoObject(int sourceVersion, IMigrationSource source, IMigrationDestination destination,
        IMigrationStore store, Locale defaultLocale) throws SDKException;
}

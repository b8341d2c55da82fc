package com.torvevia.sdk.plugin.desktop.common;

/**
 * The repository objects are migrated from.
 */
public interface IMigrationSource
{
}

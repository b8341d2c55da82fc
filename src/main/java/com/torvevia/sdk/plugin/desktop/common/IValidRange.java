package com.torvevia.sdk.plugin.desktop.common;

/**
 * One range of values a configuration value may take.
 */
public interface IValidRange
{
}

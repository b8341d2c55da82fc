package com.torvevia.sdk.plugin.desktop.common;

/**
 * One actual configuration value; a nested set of values is an IActualConfigProperties.
 */
public interface IActualConfigProperty
{
    String getName();

    /**
     * This is typed Object because a value may itself be an IActualConfigProperties.
     */
    Object getValue();
}

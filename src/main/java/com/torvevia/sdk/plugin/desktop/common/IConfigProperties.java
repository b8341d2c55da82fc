package com.torvevia.sdk.plugin.desktop.common;

/**
 * The definitions of the configuration values of a server or service, by name.
 */
public interface IConfigProperties
{
    /**
     * The definition is looked up by its name and returned untyped as Object.
     */
    Object get(String name);
}

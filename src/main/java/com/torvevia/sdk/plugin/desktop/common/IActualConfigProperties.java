package com.torvevia.sdk.plugin.desktop.common;

import java.util.Iterator;

/**
 * The configuration values a server or service actually runs with.
 */
public interface IActualConfigProperties
{
    /**
     * Each element is one IActualConfigProperty, and a nested set appears as that property's
     * value.
     */
    Iterator<IActualConfigProperty> iterator();
}

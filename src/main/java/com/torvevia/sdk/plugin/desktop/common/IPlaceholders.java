package com.torvevia.sdk.plugin.desktop.common;

import java.util.Map;

/**
 * The %name% placeholders of a node or install and their values.
 */
public interface IPlaceholders
{
    Map<String, String> getMap();

    /**
     * Looks up the value of one placeholder by its name.
     */
    String getValue(String name);
}

package com.torvevia.sdk.plugin.desktop.common;

import java.util.Iterator;

/**
 * The metrics of one server interface.
 */
public interface IMetrics
{
    Object get(String name);

    /**
     * This is a raw Iterator, so its elements come back as Object.
     */
    Iterator iterator();

    int size();
}

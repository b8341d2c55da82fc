package com.torvevia.sdk.plugin.desktop.common;

/**
 * One server metric.
 */
public interface IMetric
{
    String getName();

    /**
     * The value is untyped, so callers check its runtime type.
     */
    Object getValue();
}

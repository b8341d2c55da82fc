package com.torvevia.sdk.plugin.desktop.metricdescriptions;

/**
 * How one metric is shown: its value format, the string map for mapped values, and whether it is configurable.
 */
public interface IPropertyRenderTemplate
{
    ValueFormat getValueFormat();

    /**
     * The name of the string map used for STRING_MAP values.
     */
    String getStringMapName();

    boolean isConfigurable();
}

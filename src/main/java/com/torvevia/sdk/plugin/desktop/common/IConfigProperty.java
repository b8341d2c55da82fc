package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * The definition of one configuration value: display name, valid ranges and values; the value of a nested
 * definition is an IConfigProperties.
 */
public interface IConfigProperty
{
    String getName();

    /**
     * Only the display name depends on the locale and can throw. getName takes no locale.
     */
    String getDisplayName(Locale locale) throws SDKException;

    IValidRanges getValidRanges();

    IValidValues getValidValues();

    Object getValue();
}

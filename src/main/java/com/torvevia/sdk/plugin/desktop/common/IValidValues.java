package com.torvevia.sdk.plugin.desktop.common;

import java.util.List;

/**
 * The values a configuration value may take.
 */
public interface IValidValues extends List
{
}

package com.torvevia.sdk.plugin.desktop.common;

import java.util.List;

/**
 * The ranges of values a configuration value may take.
 */
public interface IValidRanges extends List<IValidRange>
{
}

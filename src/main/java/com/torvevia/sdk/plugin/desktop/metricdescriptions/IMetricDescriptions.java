package com.torvevia.sdk.plugin.desktop.metricdescriptions;

import java.util.Locale;

/**
 * The descriptions of server metrics, service interfaces and server kinds.
 */
public interface IMetricDescriptions
{
    /** The descriptions of one service interface's metrics (an MLDescriptions), or null. */
    Object getMetricDescriptions(String interfaceName);

    /**
     * The localized text for value within the named string map.
     */
    String getMLDescription(String stringMapName, String value, Locale locale);

    String getServerKindDescription(String serverKind, Locale locale);

    /**
     * A readable name for the service interface, in the given locale.
     */
    String getServiceFriendlyName(String interfaceName, Locale locale);
}

// Stand-in for the outside SDK's server metrics (com.dranetor.sdk.plugin.desktop.server.IServerMetrics).
package com.dranetor.sdk.plugin.desktop.server;

import com.torvevia.sdk.plugin.desktop.common.IMetrics;

import java.util.Set;

public interface IServerMetrics
{
    Set<String> getServiceInterfaceNames();

    /** The metrics of one service interface, or null. */
    IMetrics getMetrics(String interfaceName);
}

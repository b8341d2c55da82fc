// Stand-in for the outside SDK's server object (com.dranetor.sdk.plugin.desktop.server.IServer).
package com.dranetor.sdk.plugin.desktop.server;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;

public interface IServer extends IInfoObject
{
    String getName();

    String getFriendlyName();

    String getServerName();

    String getServerKind() throws SDKException;

    String getServerAbbreviation();

    String getCurrentCommandLine();

    int getPID();

    int getEnterpriseNodeID();

    boolean isAlive() throws SDKException;

    boolean isDisabled() throws SDKException;

    IConfiguredContainer getContainer() throws SDKException;

    IConfiguredServices getHostedServices() throws SDKException;

    IServerMetrics getMetrics() throws SDKException;

    /** The server's admin view (ICMSAdmin, IAdministrator). */
    Object getServerAdmin() throws SDKException;
}

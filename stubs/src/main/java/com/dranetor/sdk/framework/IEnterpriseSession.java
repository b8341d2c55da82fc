// Stand-in for the outside SDK's logged-on session (com.dranetor.sdk.framework.IEnterpriseSession).
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.IUserInfo;

public interface IEnterpriseSession
{
    /** "InfoStore" gives the session's IInfoStore. */
    Object getService(String name) throws SDKException;

    Object getService(String server, String name) throws SDKException;

    String getCMSName();

    String getClusterName();

    String[] getClusterMembers();

    /** The server version as a number, major * 100 + minor (14.0 gives 1400). */
    int getEnterpriseVersion();

    IUserInfo getUserInfo() throws SDKException;

    IPluginMgr getPluginManager() throws SDKException;

    String getSerializedSession() throws SDKException;

    void logoff();
}

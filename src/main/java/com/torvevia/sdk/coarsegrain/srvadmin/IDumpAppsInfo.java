package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * The public methods of the DumpAppsInfo dump bean.
 */
public interface IDumpAppsInfo
{
    public int getChildren();
    public IDumpAppInfo[] getAppsList();
    /**
     * dumpAppsInfo fills this list only after at least one app is found.
     */
    public void setAppsList(IDumpAppInfo[] appsList);
}

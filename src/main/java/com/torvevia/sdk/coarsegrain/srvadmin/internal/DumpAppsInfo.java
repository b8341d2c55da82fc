/*
 * Holds the app list for an info object. The child count is parsed from the object's SI_CHILDREN
 * property on each call, while the array of app entries is stored on its own and stays null until
 * setAppsList runs.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAppInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAppsInfo;
import com.dranetor.sdk.occa.infostore.IInfoObject;

public class DumpAppsInfo implements IDumpAppsInfo
{
    private static final ILogger LOG = LoggerManager.getLogger(DumpAppsInfo.class);

    private IInfoObject m_obj = null;
    private IDumpAppInfo[] appsList = null;

    public DumpAppsInfo(IInfoObject obj)
    {
        m_obj = obj;
    }

    /**
     * @return how many Apps are available
     */
    public int getChildren()
    {
        // Stays 0 when the SI_CHILDREN value is null; otherwise its text is parsed, so "3" gives 3
        // and non-numeric text throws NumberFormatException.
        int numOfChild = 0;

        if (m_obj.properties().get("SI_CHILDREN") != null)
            numOfChild = Integer.valueOf(m_obj.properties().get("SI_CHILDREN").toString()).intValue();

        return numOfChild;
    }

    public IDumpAppInfo[] getAppsList()
    {
        return appsList;
    }

    public void setAppsList(IDumpAppInfo[] appsList)
    {
        this.appsList = appsList;
    }
}

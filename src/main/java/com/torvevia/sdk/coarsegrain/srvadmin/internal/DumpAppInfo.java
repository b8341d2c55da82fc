/*
 * Wraps one info object as an app entry: the name comes from its SI_NAME property, the kind from
 * the object itself, and a named property group is handed back inside a DumpAppProperties.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAppInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAppProperties;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

public class DumpAppInfo implements IDumpAppInfo
{
    private static final ILogger LOG = LoggerManager.getLogger(DumpAppInfo.class);

    private IInfoObject m_obj = null;

    public DumpAppInfo(IInfoObject obj)
    {
        m_obj = obj;
    }

    public String getName()
    {
        return m_obj.properties().get("SI_NAME").toString();
    }

    public String getKIND() throws SDKException
    {
        return m_obj.getKind();
    }

    public IDumpAppProperties getProperties(String name)
    {
        // Builds a new wrapper on each call, so two calls with the same name return distinct
        // objects.
        return new DumpAppProperties(m_obj.properties().getProperties(name));
    }
}

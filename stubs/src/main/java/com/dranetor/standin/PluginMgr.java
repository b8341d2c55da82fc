// Stand-in for the repository server's plugin manager (IPluginMgr) over the fixture's plugin objects.
package com.dranetor.standin;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.ArrayList;
import java.util.List;

public class PluginMgr implements IPluginMgr
{
    private final InfoStore m_store;

    PluginMgr(InfoStore store)
    {
        m_store = store;
    }

    public IPluginInfo getPluginInfo(Object kindOrID) throws SDKException
    {
        SDKPropertyBag found = null;
        if (kindOrID instanceof Integer)
        {
            for (SDKPropertyBag p : m_store.pluginBags())
            {
                if (p.getInt("SI_ID") == ((Integer) kindOrID).intValue())
                {
                    found = p;
                }
            }
        }
        else
        {
            found = m_store.findPlugin(String.valueOf(kindOrID));
        }
        if (found == null)
        {
            throw new SDKException.PluginNotFoundAtCMS(String.valueOf(kindOrID));
        }
        return (IPluginInfo) m_store.makeObject(found, new InfoObjects(m_store), AbstractInfoObject.STATE_STORED);
    }

    public IPluginInfo[] getPlugins(String type) throws SDKException
    {
        List<IPluginInfo> l = new ArrayList<IPluginInfo>();
        for (SDKPropertyBag p : m_store.pluginBags())
        {
            if (type == null || type.equalsIgnoreCase(p.getString("SI_PLUGIN_TYPE_NAME")))
            {
                l.add((IPluginInfo) m_store.makeObject(p, new InfoObjects(m_store), AbstractInfoObject.STATE_STORED));
            }
        }
        return l.toArray(new IPluginInfo[0]);
    }
}

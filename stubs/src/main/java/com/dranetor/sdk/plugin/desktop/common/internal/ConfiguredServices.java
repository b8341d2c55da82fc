// Stand-in for the outside product's server configuration plugins: configured services by ID (a bag
// whose items are keyed by object ID: the services a server hosts, or the servers that host a service).
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;

import java.util.LinkedHashSet;
import java.util.Set;

public class ConfiguredServices implements IConfiguredServices
{
    private final PropertyBag m_bag;

    public ConfiguredServices(PropertyBag bag)
    {
        m_bag = bag == null ? new PropertyBag() : bag;
    }

    public Set<Integer> getConfiguredServiceIDs()
    {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (Integer id : m_bag.keySet())
        {
            if (IDHelper.isIndex(id))
            {
                ids.add(id);
            }
        }
        return ids;
    }

    public IConfiguredService get(int id)
    {
        PropertyBag b = m_bag.getPropertyBag(Integer.valueOf(id));
        return b == null ? null : new ConfiguredObject(b);
    }
}

// Stand-in for the outside product's server configuration plugins: the servers made from a service
// container (an array bag of server IDs).
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainers;

import java.util.LinkedHashSet;
import java.util.Set;

public class ConfiguredContainers implements IConfiguredContainers
{
    private final PropertyBag m_bag;

    public ConfiguredContainers(PropertyBag bag)
    {
        m_bag = bag == null ? new PropertyBag() : bag;
    }

    public Set<Integer> getConfiguredContainerIDs()
    {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (int i = 1; i <= m_bag.getInt("SI_TOTAL"); i++)
        {
            ids.add(Integer.valueOf(m_bag.getInt(Integer.valueOf(i))));
        }
        return ids;
    }
}

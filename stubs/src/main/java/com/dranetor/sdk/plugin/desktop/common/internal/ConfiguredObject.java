// Stand-in for the outside product's server configuration plugins: the configuration of a server's
// container or of a hosted service: SI_ID, SI_ACTUAL_CONFIG_PROPS, SI_CONFIG_PROPS and SI_EXEC_PROPS of one bag.
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IExecProps;

public class ConfiguredObject implements IConfiguredContainer, IConfiguredService
{
    private final PropertyBag m_bag;

    public ConfiguredObject(PropertyBag bag)
    {
        m_bag = bag;
    }

    public int getID()
    {
        return m_bag.getInt("SI_ID");
    }

    public IActualConfigProperties getActualConfigProps()
    {
        PropertyBag b = m_bag.getPropertyBag("SI_ACTUAL_CONFIG_PROPS");
        return b == null ? null : new ActualConfigProperties(b);
    }

    public IConfigProperties getConfigProps()
    {
        PropertyBag b = m_bag.getPropertyBag("SI_CONFIG_PROPS");
        return b == null ? null : new ConfigProperties(b);
    }

    public IExecProps getExecProps()
    {
        return new ExecProps(m_bag.getPropertyBag("SI_EXEC_PROPS"));
    }
}

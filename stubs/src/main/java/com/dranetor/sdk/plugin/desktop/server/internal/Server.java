// Stand-in for the outside product's server plugin (kind Server): a server's settings, configured container,
// hosted services (SI_HOSTED_SERVICES by service ID), metrics (SI_METRICS by interface) and admin view.
package com.dranetor.sdk.plugin.desktop.server.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ConfiguredObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ConfiguredServices;
import com.dranetor.sdk.plugin.desktop.common.internal.Metrics;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.server.IServerMetrics;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IMetrics;

import java.util.LinkedHashSet;
import java.util.Set;

public class Server extends AbstractInfoObject implements IServer
{
    public String getName()
    {
        return getTitle();
    }

    public String getFriendlyName()
    {
        return properties().getString("SI_FRIENDLY_NAME");
    }

    public String getServerName()
    {
        return properties().getString("SI_SERVER_NAME");
    }

    public String getServerKind()
    {
        return properties().getString("SI_SERVER_KIND");
    }

    public String getServerAbbreviation()
    {
        return properties().getString("SI_SERVER_ABBREVIATION");
    }

    public String getCurrentCommandLine()
    {
        return properties().getString("SI_CURRENT_COMMAND_LINE");
    }

    public int getPID()
    {
        return properties().getInt("SI_PID");
    }

    public int getEnterpriseNodeID()
    {
        return properties().getInt("SI_ENTERPRISENODE");
    }

    public boolean isAlive()
    {
        return properties().getBoolean("SI_SERVER_IS_ALIVE");
    }

    public boolean isDisabled()
    {
        return properties().getBoolean("SI_DISABLED");
    }

    public IConfiguredContainer getContainer() throws SDKException
    {
        return new ConfiguredObject(bag("SI_CONFIGURED_CONTAINERS"));
    }

    public IConfiguredServices getHostedServices()
    {
        return new ConfiguredServices(properties().getPropertyBag("SI_HOSTED_SERVICES"));
    }

    public IServerMetrics getMetrics() throws SDKException
    {
        final PropertyBag metrics = bag("SI_METRICS");
        return new IServerMetrics()
        {
            public Set<String> getServiceInterfaceNames()
            {
                Set<String> names = new LinkedHashSet<String>();
                for (Integer id : metrics.keySet())
                {
                    names.add(IDHelper.idToName(id));
                }
                return names;
            }

            public IMetrics getMetrics(String interfaceName)
            {
                PropertyBag b = metrics.getPropertyBag(interfaceName);
                return b == null ? null : new Metrics(b);
            }
        };
    }

    public Object getServerAdmin() throws SDKException
    {
        return new ServerAdmin(bag("SI_SERVER_ADMIN"));
    }

    private PropertyBag bag(String name) throws SDKException
    {
        PropertyBag b = properties().getPropertyBag(name);
        if (b == null)
        {
            throw new SDKException.PropertyNotFound(name);
        }
        return b;
    }
}

// Stand-in for the outside product's node plugin (kind EnterpriseNode): host name, install (SI_ENTNODE_INSTALL),
// placeholders and the node's servers (SI_SERVER4ENTNODE).
package com.dranetor.sdk.plugin.desktop.enterprisenode.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ConfiguredContainers;
import com.dranetor.sdk.plugin.desktop.common.internal.Placeholders;
import com.torvevia.sdk.plugin.desktop.common.IPlaceholders;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;

import java.util.Set;

public class EnterpriseNode extends AbstractInfoObject implements IEnterpriseNode
{
    public String getHostName()
    {
        return properties().getString("SI_HOSTNAME");
    }

    public int getInstallID()
    {
        return properties().getInt("SI_ENTNODE_INSTALL");
    }

    public int getPID()
    {
        return properties().getInt("SI_PID");
    }

    public boolean isAlive()
    {
        return properties().getBoolean("SI_SERVER_IS_ALIVE");
    }

    public IPlaceholders getPlaceholders()
    {
        return new Placeholders(properties().getPropertyBag("SI_PLACEHOLDERS"));
    }

    public Set<Integer> getServers()
    {
        return new ConfiguredContainers(properties().getPropertyBag("SI_SERVER4ENTNODE")).getConfiguredContainerIDs();
    }
}

// Stand-in for the outside product's service container plugin (kind ServiceContainer): SI_SERVER_KIND and the
// IDs of the servers made from it (SI_CONTAINER_INSTANCES).
package com.dranetor.sdk.plugin.desktop.servicecontainer.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ConfiguredContainers;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainers;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;

public class ServiceContainer extends AbstractInfoObject implements IServiceContainer
{
    public String getServerKind()
    {
        return properties().getString("SI_SERVER_KIND");
    }

    public IConfiguredContainers getContainerInstances()
    {
        return new ConfiguredContainers(properties().getPropertyBag("SI_CONTAINER_INSTANCES"));
    }
}

package com.torvevia.sdk.plugin.desktop.servicecontainer;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainers;

/**
 * A service container: the kind of server that services run in.
 */
public interface IServiceContainer extends IInfoObject
{
    /**
     * The kind of server this container stands for.
     */
    String getServerKind();

    /**
     * The configured instances of this container.
     */
    IConfiguredContainers getContainerInstances();
}

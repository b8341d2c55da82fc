// Stand-in for the outside product's service plugin (kind Service): SI_SERVICE_HOSTS holds the service's
// configuration on each hosting server, by server ID.
package com.dranetor.sdk.plugin.desktop.service.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.service.IService;

public class Service extends AbstractInfoObject implements IService
{
    public IConfiguredServices getServiceHosts()
    {
        return new ConfiguredServices(properties().getPropertyBag("SI_SERVICE_HOSTS"));
    }
}

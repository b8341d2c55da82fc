/*
 * Adds to an info object one accessor, which returns its service hosts as an IConfiguredServices.
 */
package com.torvevia.sdk.plugin.desktop.service;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;

/**
 * A service that servers host.
 */
public interface IService extends IInfoObject
{
    IConfiguredServices getServiceHosts();
}

// Stand-in for the outside SDK's event object (com.dranetor.sdk.plugin.desktop.event.IEvent).
package com.dranetor.sdk.plugin.desktop.event;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IAlertSubscriptions;

public interface IEvent extends IInfoObject
{
    IAlertSubscriptions getAlertSubscriptions();
}

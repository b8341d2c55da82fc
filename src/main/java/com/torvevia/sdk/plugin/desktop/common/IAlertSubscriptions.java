package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The alert subscriptions of an event.
 */
public interface IAlertSubscriptions extends ISDKList
{
}

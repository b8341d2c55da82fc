// Stand-in for the outside SDK's plugin manager (com.dranetor.sdk.occa.pluginmgr.IPluginMgr).
package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.exception.SDKException;

public interface IPluginMgr
{
    /** The plugin by kind or prog ID (String) or by its object ID (Integer). */
    IPluginInfo getPluginInfo(Object kindOrID) throws SDKException;

    /** The plugins of a type ("desktop", "auth", ...); all of them for null. */
    IPluginInfo[] getPlugins(String type) throws SDKException;
}

// Stand-in for the outside SDK's plugin factory interface (com.dranetor.sdk.occa.pluginmgr.IPluginFactory):
// makePlugin("desktop") gives the object that represents an info object of the plugin's kind.
package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

public interface IPluginFactory
{
    Object makePlugin(String infoObjectType) throws SDKException;

    String getLocalizedName(Locale locale);

    String getLocalizedDescription(Locale locale);
}

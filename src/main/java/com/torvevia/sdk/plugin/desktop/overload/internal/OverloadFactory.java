/*
 * Implements IPluginFactory for overloads: makePlugin returns a new Overload for the "desktop"
 * type and throws for any other, while the display name comes from the server message bundle.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class OverloadFactory
    implements IPluginFactory
{

    public OverloadFactory()
    {
    }

    public Object makePlugin(String infoObjectType)
        throws SDKException
    {
        // Any other type raises PluginNotFound carrying the type after a fixed prefix; a null type
        // throws NullPointerException from equals.
        if(infoObjectType.equals("desktop"))
            return new Overload();
        else
            throw new com.dranetor.sdk.exception.SDKException.PluginNotFound("CrystalEnterprise.Overload." + infoObjectType);
    }


    public String getLocalizedName(Locale locale)
    {
        // The numeric resource key is converted to its decimal string before the lookup.
        return ServerMsgResourcesBundle.getString(Integer.toString(65061), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }
}

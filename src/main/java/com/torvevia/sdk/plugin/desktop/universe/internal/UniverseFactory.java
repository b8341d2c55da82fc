/*
 * Plugin factory: makePlugin builds a new Universe only for the identifier "desktop", and the name
 * methods return a localized name from a resource bundle and an empty description.
 */
package com.torvevia.sdk.plugin.desktop.universe.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class UniverseFactory implements IPluginFactory
{
  public Object makePlugin(String piid) throws SDKException
  {
    // The match is case-sensitive, and a null piid throws NullPointerException here.
    if(piid.equals("desktop"))   
	    return new Universe();
    else
      throw new SDKException.PluginNotFound("CrystalEnterprise.Universe." + piid);
  }
  
  public String getLocalizedName(Locale locale)
  {
    return ServerMsgResourcesBundle.getString(Integer.toString(65062), locale);
  }

  public String getLocalizedDescription(Locale locale)
  {
    return "";
  }

}

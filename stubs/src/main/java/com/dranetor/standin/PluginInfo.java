// Stand-in for the repository server's plugin object (SI_PLUGIN_OBJECT = 1): its SI_KIND is the kind it makes,
// SI_PLUGIN_CLASS the stand-in's plugin class (or SI_PLUGIN_FACTORY a plugin factory class), SI_PLUGIN_INTERFACE
// the interface a PropertyView answers.
package com.dranetor.standin;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;

public class PluginInfo extends InfoObject implements IPluginInfo
{
    public short getType()
    {
        return (short) properties().getInt("SI_PLUGIN_TYPE");
    }

    public int[] getRootFolderIDs()
    {
        PropertyBag b = properties().getPropertyBag("SI_ROOT_FOLDERS");
        if (b == null)
        {
            return new int[0];
        }
        int[] ids = new int[b.getInt("SI_TOTAL")];
        for (int i = 0; i < ids.length; i++)
        {
            ids[i] = b.getInt(Integer.valueOf(i + 1));
        }
        return ids;
    }
}

// Stand-in for the outside SDK's plugin description (com.dranetor.sdk.occa.pluginmgr.IPluginInfo).
package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.occa.infostore.IInfoObject;

public interface IPluginInfo extends IInfoObject
{
    String getKind();

    String getProgID();

    short getType();

    int[] getRootFolderIDs();
}

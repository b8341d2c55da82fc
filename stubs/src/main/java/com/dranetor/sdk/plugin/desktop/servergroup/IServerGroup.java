// Stand-in for the outside SDK's server group object view (com.dranetor.sdk.plugin.desktop.servergroup.IServerGroup).
package com.dranetor.sdk.plugin.desktop.servergroup;

import com.dranetor.sdk.occa.infostore.IInfoObject;

public interface IServerGroup extends IInfoObject
{
}

// Stand-in for the outside SDK's user group object view (com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup).
package com.dranetor.sdk.plugin.desktop.usergroup;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Set;

public interface IUserGroup extends IInfoObject
{
    IUserGroupAliases getAliases() throws SDKException;

    Set getParentGroups() throws SDKException;
}

// Stand-in for the outside SDK's user group plug-in object (IUserGroup): its parent groups are the UserGroup-User
// relations naming it; the stand-in keeps no aliases.
package com.dranetor.standin.security;

import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases;
import com.dranetor.standin.InfoObject;

import java.util.Set;

public class UserGroup extends InfoObject implements IUserGroup
{
    public IUserGroupAliases getAliases()
    {
        return null;
    }

    public Set getParentGroups()
    {
        return Rights.directGroupsOf(getID());
    }
}

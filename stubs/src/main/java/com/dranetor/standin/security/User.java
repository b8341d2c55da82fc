// Stand-in for the outside SDK's user plug-in object (IUser): its groups are the UserGroup-User relations naming it.
package com.dranetor.standin.security;

import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.standin.InfoObject;

import java.util.Set;

public class User extends InfoObject implements IUser
{
    public Set getGroups()
    {
        return Rights.directGroupsOf(getID());
    }
}

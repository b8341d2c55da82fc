// Stand-in for the outside SDK's user group alias (com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias):
// the group's name in an outside authentication system.
package com.dranetor.sdk.plugin.desktop.usergroup;

public interface IUserGroupAlias
{
    String getAuthentication();

    String getID();
}

// Stand-in for the outside SDK's user group alias list (com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases).
package com.dranetor.sdk.plugin.desktop.usergroup;

import java.util.Iterator;

public interface IUserGroupAliases
{
    Iterator iterator();
}

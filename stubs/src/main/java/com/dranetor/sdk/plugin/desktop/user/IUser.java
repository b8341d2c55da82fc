// Stand-in for the outside SDK's user view (com.dranetor.sdk.plugin.desktop.user.IUser): the IDs of the groups the
// user belongs to.
package com.dranetor.sdk.plugin.desktop.user;

import com.dranetor.sdk.exception.SDKException;

import java.util.Set;

public interface IUser
{
    Set getGroups() throws SDKException;
}

// Stand-in for the outside SDK's explicit principal (com.dranetor.sdk.occa.infostore.IExplicitPrincipal).
package com.dranetor.sdk.occa.infostore;

public interface IExplicitPrincipal
{
    int getID();
    IExplicitLimits getLimits();
    IExplicitRights getRights();
    IExplicitRoles getRoles();
    boolean isInheritFolders();
    boolean isInheritGroups();
    void setInheritFolders(boolean inherit);
    void setInheritGroups(boolean inherit);
}

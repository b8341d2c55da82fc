// Stand-in for the outside SDK's object principal (com.dranetor.sdk.occa.infostore.IObjectPrincipal).
package com.dranetor.sdk.occa.infostore;

public interface IObjectPrincipal
{
    int getID();
    ISecurityLimits getLimits();
    ISecurityRights getRights();
    IRole getRole();
    void setRole(IRole role);
    boolean isAdvancedInheritFolders();
    boolean isAdvancedInheritGroups();
    boolean isInherited();
    void setAdvancedInheritFolders(boolean inherit);
    void setAdvancedInheritGroups(boolean inherit);
}

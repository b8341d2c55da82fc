/*
 * Holds a dump's PsEnterprise authentication settings as get/set pairs. These are the availability
 * and user flags, the admin account, the default domain, the server list, the roles and KIND.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * The public methods of the DumpAuthPsEnterpriseInfo dump bean.
 */
public interface IDumpAuthPsEnterpriseInfo
{
    public boolean isAvail();
    public void setAvail(boolean isAvail);
    public boolean isAliasAutoAdd();
    public void setAliasAutoAdd(boolean isAliasAutoAdd);
    /**
     * The name is singular ImportUser here, unlike isImportUsers in the other beans.
     */
    public boolean isImportUser();
    public void setImportUser(boolean isImportUser);
    public boolean isCreateNamedUsers();
    public void setCreateNamedUsers(boolean isCreateNamedUsers);
    public String getPsEntAdminUserName();
    public void setPsEntAdminUserName(String psEntAdminUserName);
    public String getPsEntAdminUserPass();
    public void setPsEntAdminUserPass(String psEntAdminUserPass);
    public String getDefaultDomain();
    public void setDefaultDomain(String defaultDomain);
    public String getPsEntServers();
    public void setPsEntServers(String psEntServers);
    /**
     * This is the only array-valued property in this bean.
     */
    public String[] getRolesOnObject();
    public void setRolesOnObject(String[] rolesOnObject);
    public String getKIND();
    public void setKIND(String KIND);
}

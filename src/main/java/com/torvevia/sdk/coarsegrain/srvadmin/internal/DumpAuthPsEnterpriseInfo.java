/*
 * Stores a set of authentication settings as a mutable bean whose setters and getters pair one to
 * one. No field has an initializer, so booleans default to false and references to null until
 * their setter runs. Values pass through unchanged, with no checks or conversions.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthPsEnterpriseInfo;

public class DumpAuthPsEnterpriseInfo implements IDumpAuthPsEnterpriseInfo
{
    private static final ILogger LOG = LoggerManager.getLogger(DumpAuthPsEnterpriseInfo.class);

    /**
     * Availability is held as a boolean here, so it reads back exactly as set. DumpAuthPSE1Info,
     * by contrast, stores an int.
     */
    private boolean isAvail;

    private boolean isAliasAutoAdd;

    private boolean isImportUser;

    private boolean isCreateNamedUsers;

    private String psEntAdminUserName;

    private String psEntAdminUserPass;

    private String defaultDomain;

    private String psEntServers;

    /**
     * The array is kept by reference. setRolesOnObject stores the caller's array, and
     * getRolesOnObject returns that same array, so changing its elements after either call changes
     * what this object reports.
     */
    private  String[] rolesOnObject;

    private String KIND;
    
    public boolean isAvail()
    {
        return this.isAvail;
    }
    
    public void setAvail(boolean isAvail)
    {
        this.isAvail=isAvail;
    }
    
    public boolean isAliasAutoAdd()
    {
       return this.isAliasAutoAdd;
    }
    
    public void setAliasAutoAdd(boolean isAliasAutoAdd)
    {
        this.isAliasAutoAdd=isAliasAutoAdd;
    }
    
    public boolean isImportUser()
    {
        return this.isImportUser;
    }
    
    public void setImportUser(boolean isImportUser)
    {
        this.isImportUser=isImportUser;
    }
    
    public boolean isCreateNamedUsers()
    {
       return this.isCreateNamedUsers;
    }
    
    public void setCreateNamedUsers(boolean isCreateNamedUsers)
    {
        this.isCreateNamedUsers=isCreateNamedUsers;
    }

    public String getPsEntAdminUserName()
    {
        return this.psEntAdminUserName;
    }
    
    public void setPsEntAdminUserName(String psEntAdminUserName)
    {
        this.psEntAdminUserName=psEntAdminUserName;
    }
    
    public String getPsEntAdminUserPass()
    {
        return this.psEntAdminUserPass;
    }
    
    public void setPsEntAdminUserPass(String psEntAdminUserPass)
    {
        this.psEntAdminUserPass=psEntAdminUserPass;
    }
    
    public String getDefaultDomain()
    {
        return this.defaultDomain;
    }
    
    public void setDefaultDomain(String defaultDomain)
    {
        this.defaultDomain=defaultDomain;
    }
    
    public String getPsEntServers()
    {
        return this.psEntServers;
    }
    
    
    public void setPsEntServers(String psEntServers)
    {
        this.psEntServers=psEntServers;
    }
    
    /**
     * Returns null until setRolesOnObject has been called. It returns an empty array if one was
     * stored.
     */
    public String[] getRolesOnObject()
    {
        return this.rolesOnObject;
    }
    
    public void setRolesOnObject(String[] rolesOnObject)
    {
        this.rolesOnObject=rolesOnObject;
    }
    
    public String getKIND()
    {
      return this.KIND;  
    }
    
    public void setKIND(String KIND)
    {
        this.KIND=KIND;
    }
}

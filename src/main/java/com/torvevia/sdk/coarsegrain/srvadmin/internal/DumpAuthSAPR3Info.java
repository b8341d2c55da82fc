/*
 * Presents read-only settings by forwarding every call to an IsecSAPR3 delegate given to the
 * constructor. Nothing is cached or converted, so each call reflects what the delegate returns at
 * that moment. Unlike DumpAuthLDAPInfo and DumpAuthWinADInfo, none of these methods declares
 * SDKException.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthSAPR3Info;
import com.dranetor.sdk.plugin.authentication.sap.IsecSAPR3;

public class DumpAuthSAPR3Info implements IDumpAuthSAPR3Info
{
    private static final ILogger LOG = LoggerManager.getLogger(DumpAuthSAPR3Info.class);

    /**
     * The only state of the wrapper. It is set once in the constructor and never null-checked, so
     * a null delegate makes each getter throw NullPointerException.
     */
    private IsecSAPR3 m_secSAPR3 = null;

    public DumpAuthSAPR3Info(IsecSAPR3 secSAPR3)
    {
        this.m_secSAPR3 = secSAPR3;
    }
    
    
    public String getContentRoot()
    {
        return this.m_secSAPR3.getContentRoot();
    }
    
    public String getDefaultSystem()
    {
        return this.m_secSAPR3.getDefaultSystem();
    }
    
   
    public String getDefaultUserLicenseRestrictionCUID()
    {
        return this.m_secSAPR3.getDefaultUserLicenseRestrictionCUID();
    }
    
    public String getDisabledSystems()
    {
        return this.m_secSAPR3.getDisabledSystems();
    }
    
    public String getEntitlementSystems()
    {
        return this.m_secSAPR3.getEntitlementSystems();
    }
    
    /**
     * Returns the groups as a single String, while getMappedGroupsArray below returns an array.
     * Both values come from the delegate; this class does not derive one from the other.
     */
    public String getMappedGroups()
    {
        return this.m_secSAPR3.getMappedGroups();
    }
    
    /**
     * Passes on the delegate's array reference as returned, without building a new array here.
     */
    public String[] getMappedGroupsArray()
    {
        return this.m_secSAPR3.getMappedGroupsArray();
    }
    
    /**
     * This count and the fail, usage and retry values below are forwarded as plain ints. No unit
     * conversion or bounds check is applied here.
     */
    public int getMaxConnections()
    {
        return this.m_secSAPR3.getMaxConnections();
    }
    
    public int getMaxFail()
    {
        return this.m_secSAPR3.getMaxFail();
    }
    
    
    public int getMaxUsage()
    {
        return this.m_secSAPR3.getMaxUsage();
    }
    
    public int getRetryInterval()
    {
        return this.m_secSAPR3.getRetryInterval();
    }
    public String getSNCIdentity()
    {
        return this.m_secSAPR3.getSNCIdentity();
    }
    
    public String getSNCLibPath()
    {
        return this.m_secSAPR3.getSNCLibPath();
    }
    
    /**
     * The default path is fetched separately from getSNCLibPath. This class does not fall back
     * from one to the other when either is empty.
     */
    public String getSNCLibPathDefault()
    {
        return this.m_secSAPR3.getSNCLibPathDefault();
    }
    
    public String getSNCMode()
    {
        return this.m_secSAPR3.getSNCMode();
    }
    
    public String getSNCQop()
    {
        return this.m_secSAPR3.getSNCQop();
    }
    
    public String getSNCTrustedSystems()
    {
        return this.m_secSAPR3.getSNCTrustedSystems();
    }
    
    public String getSSO2DBKeyAlias()
    {
        return this.m_secSAPR3.getSSO2DBKeyAlias();
    }
    
    public String getSSO2DBKeyPassword()
    {
        return this.m_secSAPR3.getSSO2DBKeyPassword();
    }
    
    public String getSSO2DBKeystore()
    {
        return this.m_secSAPR3.getSSO2DBKeystore();
    }
    
    public String getSSO2DBKeystorePassword()
    {
        return this.m_secSAPR3.getSSO2DBKeystorePassword();
    }
    
    public String getSSO2DBSystemID()
    {
        return this.m_secSAPR3.getSSO2DBSystemID();
    }
    
    public boolean isCreateNamedUsers()
    {
        return this.m_secSAPR3.isCreateNamedUsers();
    }
    
    public boolean isMasterAvail()
    {
        return this.m_secSAPR3.isMasterAvail();
    }
    
    /**
     * Blankness is a separate boolean from the delegate. Callers can therefore test for a blank
     * key password without reading it through getSSO2DBKeyPassword; the same holds for the
     * keystore password below.
     */
    public boolean isSSO2DBKeyPasswordBlank()
    {
        return this.m_secSAPR3.isSSO2DBKeyPasswordBlank();
    }
    
    public boolean isSSO2DBKeystorePasswordBlank()
    {
        return this.m_secSAPR3.isSSO2DBKeystorePasswordBlank();
    }
    
    public boolean isSynchronizeUsers()
    {
        return this.m_secSAPR3.isSynchronizeUsers();
    }
    
    public boolean isUpdateUsers()
    {
        return this.m_secSAPR3.isUpdateUsers();
    }
}

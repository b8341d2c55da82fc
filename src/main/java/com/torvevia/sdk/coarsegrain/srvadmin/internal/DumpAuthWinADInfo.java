/*
 * Exposes settings from an IsecWinAD delegate read-only by forwarding each call unchanged. Unlike
 * DumpAuthLDAPInfo, availability is returned as the delegate's raw int rather than a boolean. Most
 * methods let SDKException propagate from the delegate.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthWinADInfo;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.authentication.secwinad.IsecWinAD;

public class DumpAuthWinADInfo implements IDumpAuthWinADInfo
{
    private static final ILogger LOG = LoggerManager.getLogger(DumpAuthWinADInfo.class);

    /**
     * Set once by the constructor and never null-checked. A null delegate makes every getter throw
     * NullPointerException.
     */
    private IsecWinAD m_secWinAD = null;

    public DumpAuthWinADInfo(IsecWinAD secWinAD)
    {
        this.m_secWinAD = secWinAD;

    }

    public String getAdminName() throws SDKException
    {
        return this.m_secWinAD.getAdminName();
    }

    public int getAttributeBindingPriority() throws SDKException
    {
        return this.m_secWinAD.getAttributeBindingPriority();
    }

    /**
     * Returns the raw int with no boolean conversion. Callers decide for themselves what zero and
     * nonzero values mean.
     */
    public int getAvailability() throws SDKException
    {
        return this.m_secWinAD.getAvailability();
    }

    public String getDefaultDomain() throws SDKException
    {
        return this.m_secWinAD.getDefaultDomain();
    }

    /**
     * Declares no SDKException, unlike its neighbours, so callers do not need to handle it for
     * this call.
     */
    public String getDefaultUserLicenseRestrictionCUID()
    {
        return this.m_secWinAD.getDefaultUserLicenseRestrictionCUID();
    }

    public String getMappedGroups() throws SDKException
    {
        return this.m_secWinAD.getMappedGroups();
    }

    public String getServicePrincipalName() throws SDKException
    {
        return this.m_secWinAD.getServicePrincipalName();
    }

    /**
     * The access mode and the vendor code below are raw ints from the delegate. They are not
     * translated or validated here.
     */
    public int getSSOAccessMode() throws SDKException
    {
        return this.m_secWinAD.getSSOAccessMode();
    }

    public String getSSOAgent() throws SDKException
    {
        return this.m_secWinAD.getSSOAgent();
    }

    public String getSSOServersAndPorts() throws SDKException
    {
        return this.m_secWinAD.getSSOServersAndPorts();
    }

    public int getSSOVendor() throws SDKException
    {
        return this.m_secWinAD.getSSOVendor();
    }

    /**
     * The flags from here down are forwarded booleans. Each reads the delegate afresh on every
     * call.
     */
    public boolean isAliasAutoAdd() throws SDKException
    {
        return this.m_secWinAD.isAliasAutoAdd();
    }

    public boolean isAttributeBindingEnabled() throws SDKException
    {
        return this.m_secWinAD.isAttributeBindingEnabled();
    }

    public boolean isCacheSecurityContext() throws SDKException
    {
        return this.m_secWinAD.isCacheSecurityContext();
    }

    public boolean isCreateNamedUsers() throws SDKException
    {
        return this.m_secWinAD.isCreateNamedUsers();
    }

    public boolean isImportUsers() throws SDKException
    {
        return this.m_secWinAD.isImportUsers();
    }

    public boolean isKerberosEnabled() throws SDKException
    {
        return this.m_secWinAD.isKerberosEnabled();
    }

    public boolean isSSOEnabled() throws SDKException
    {
        return this.m_secWinAD.isSSOEnabled();
    }
}

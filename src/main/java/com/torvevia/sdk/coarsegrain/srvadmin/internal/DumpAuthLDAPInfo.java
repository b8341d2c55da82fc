/*
 * Exposes LDAP authentication settings read-only by forwarding each call to an IsecLDAP object
 * handed in at construction. Nearly every getter returns the delegate's value unchanged, so
 * results reflect what that object reports at call time rather than a snapshot taken by this
 * class. The one conversion is availability: the delegate reports an int and this class turns it
 * into a boolean. Most methods let SDKException from the delegate propagate to the caller.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthLDAPInfo;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.authentication.ldap.IsecLDAP;

public class DumpAuthLDAPInfo implements IDumpAuthLDAPInfo
{
    private static final ILogger LOG = LoggerManager.getLogger(DumpAuthLDAPInfo.class);

    /**
     * Sole source of every value. It is set once by the constructor and never reassigned, so all
     * getters read the same delegate.
     */
    private IsecLDAP m_secLDAP = null;

    /**
     * Stores the delegate as given. A null argument is accepted here, and each getter would then
     * throw NullPointerException on first use.
     */
    public DumpAuthLDAPInfo(IsecLDAP secLDAP)
    {
        this.m_secLDAP=secLDAP;
        
    }
    
    /**
     * The priority is passed through as the delegate's int, with no range check or default applied
     * here.
     */
    public int getAttributeBindingPriority() throws SDKException
    {
        return this.m_secLDAP.getAttributeBindingPriority();
    }

    public int getAuthType() throws SDKException
    {
        return this.m_secLDAP.getAuthType();
    }

    public boolean getAvailability() throws SDKException
    {
        // Only zero counts as unavailable. A delegate value of 1, 2 or -1 gives true, and 0 gives
        // false.
        if (this.m_secLDAP.getAvailability()==0)
            return false;
        else
            return true;
    }

    public String getBaseDN() throws SDKException
    {
        return this.m_secLDAP.getBaseDN();
    }

    public String getCertificateDBPath() throws SDKException
    {
        return this.m_secLDAP.getCertificateDBPath();
    }

    public String getClientCertificateNickName() throws SDKException
    {
        return this.m_secLDAP.getClientCertificateNickName();
    }

    public String getDefaultGroupSearchAttribute() throws SDKException
    {
        return this.m_secLDAP.getDefaultGroupSearchAttribute();
    }

    public String getDefaultRealm() throws SDKException
    {
        return this.m_secLDAP.getDefaultRealm();
    }

    /**
     * Unlike most getters in this class, this one declares no SDKException. The same holds for the
     * matching getter in every other delegating wrapper shown.
     */
    public String getDefaultUserLicenseRestrictionCUID()
    {
        return this.m_secLDAP.getDefaultUserLicenseRestrictionCUID();
    }

    public String getDefaultUserSearchAttribute() throws SDKException
    {
        return this.m_secLDAP.getDefaultUserSearchAttribute();
    }

    public String getDynamicGroupObjectClass() throws SDKException
    {
        return this.m_secLDAP.getDynamicGroupObjectClass();
    }

    public String getGroupDescriptionAttribute() throws SDKException
    {
        return this.m_secLDAP.getGroupDescriptionAttribute();
    }

    public String getGroupMemberAttribute() throws SDKException
    {
        return this.m_secLDAP.getGroupMemberAttribute();
    }

    public String getGroupMemberUrlAttribute() throws SDKException
    {
        return this.m_secLDAP.getGroupMemberUrlAttribute();
    }

    public String getHostAndPort() throws SDKException
    {
        return this.m_secLDAP.getHostAndPort();
    }

    public String getKeyDBPassword() throws SDKException
    {
        return this.m_secLDAP.getKeyDBPassword();
    }

    public String getKeyDBPath() throws SDKException
    {
        return this.m_secLDAP.getKeyDBPath();
    }
    /**
     * Mapped groups arrive as one String. Any splitting into separate groups is left to the
     * caller.
     */
    public String getMappedGroups() throws SDKException
    {
        return this.m_secLDAP.getMappedGroups();
    }

    /**
     * Limits such as this one and the referral hop count below are forwarded as plain ints, with
     * no bounds enforced by this class.
     */
    public int getMaxEntriesPerOrQuery() throws SDKException
    {
        return this.m_secLDAP.getMaxEntriesPerOrQuery();
    }

    public int getMaxReferralHops() throws SDKException
    {
       return this.m_secLDAP.getMaxReferralHops();
    }

    public String getObjectClassAttribute() throws SDKException
    {
        return this.m_secLDAP.getObjectClassAttribute();
    }

    public String getReferralDN() throws SDKException
    {
        return this.m_secLDAP.getReferralDN();
    }

    /**
     * The access mode and the vendor below are raw int codes from the delegate. They are not
     * mapped to names or checked against known values here.
     */
    public int getSSOAccessMode() throws SDKException
    {
        return this.m_secLDAP.getSSOAccessMode();
    }

    public String getSSOAgent() throws SDKException
    {
        return this.m_secLDAP.getSSOAgent();
    }

    public String getSSOServersAndPorts() throws SDKException
    {
        return this.m_secLDAP.getSSOServersAndPorts();
    }

    public int getSSOVendor() throws SDKException
    {
        return this.m_secLDAP.getSSOVendor();
    }

    public String getServerAdminDN() throws SDKException
    {
        return this.m_secLDAP.getServerAdminDN();
    }

    public int getServerAuthStrength() throws SDKException
    {
        return this.m_secLDAP.getServerAuthStrength();
    }

    public String getServicePrincipalName() throws SDKException
    {
        return this.m_secLDAP.getServicePrincipalName();
    }

    public String getStaticGroupObjectClass() throws SDKException
    {
        return this.m_secLDAP.getStaticGroupObjectClass();
    }

    public String getUserDescriptionAttribute() throws SDKException
    {
        return this.m_secLDAP.getUserDescriptionAttribute();
    }

    public String getUserEmailAttribute() throws SDKException
    {
        return this.m_secLDAP.getUserEmailAttribute();
    }

    public String getUserFullNameAttribute() throws SDKException
    {
        return this.m_secLDAP.getUserFullNameAttribute();
    }

    public String getUserNameAttribute() throws SDKException
    {
        return this.m_secLDAP.getUserNameAttribute();
    }

    public String getUserObjectClass() throws SDKException
    {
        return this.m_secLDAP.getUserObjectClass();
    }

    public String getUserPrincipalNameAttribute() throws SDKException
    {
        return this.m_secLDAP.getUserPrincipalNameAttribute();
    }

    /**
     * The boolean flags from here to the end come from the delegate already as booleans. Unlike
     * availability, they need no conversion.
     */
    public boolean isAliasAutoAdd() throws SDKException
    {
        return this.m_secLDAP.isAliasAutoAdd();
    }

    public boolean isAttributeBindingEnabled() throws SDKException
    {
        return this.m_secLDAP.isAttributeBindingEnabled();
    }

    public boolean isCacheSecurityContext() throws SDKException
    {
        return this.m_secLDAP.isCacheSecurityContext();
    }

    public boolean isCreateNamedUsers() throws SDKException
    {
        return this.m_secLDAP.isCreateNamedUsers();
    }

    public boolean isImportUsers() throws SDKException
    {
        return this.m_secLDAP.isImportUsers();
    }

    public boolean isKerberosEnabled() throws SDKException
    {
       return this.m_secLDAP.isKerberosEnabled();
    }

    public boolean isSSOEnabled() throws SDKException
    {
        return this.m_secLDAP.isSSOEnabled();
    }

}

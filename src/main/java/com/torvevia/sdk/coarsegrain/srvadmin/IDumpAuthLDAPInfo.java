/*
 * Reads a dump's LDAP authentication settings: the directory host, base and bind DNs, and the
 * attribute and object-class names for users and groups. It also gives the SSL key store values,
 * referral limits, SSO and Kerberos settings, and the flags for importing and aliasing users.
 * Every getter except the license-restriction CUID can throw SDKException.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The public methods of the DumpAuthLDAPInfo dump bean.
 */
public interface IDumpAuthLDAPInfo
{
    /**
     * Paired by name with isAttributeBindingEnabled further down; both throw SDKException.
     */
    public int getAttributeBindingPriority() throws SDKException;
    public int getAuthType() throws SDKException;
    /**
     * Availability is a boolean here, while the WinAD and Winnt beans return it as an int.
     */
    public boolean getAvailability() throws SDKException;
    public String getBaseDN() throws SDKException;
    public String getCertificateDBPath() throws SDKException;
    public String getClientCertificateNickName() throws SDKException;
    public String getDefaultGroupSearchAttribute() throws SDKException;
    public String getDefaultRealm() throws SDKException;
    /**
     * This is the one getter in this interface declared without SDKException.
     */
    public String getDefaultUserLicenseRestrictionCUID();
    public String getDefaultUserSearchAttribute() throws SDKException;
    public String getDynamicGroupObjectClass() throws SDKException;
    public String getGroupDescriptionAttribute() throws SDKException;
    public String getGroupMemberAttribute() throws SDKException;
    public String getGroupMemberUrlAttribute() throws SDKException;
    public String getHostAndPort() throws SDKException;
    public String getKeyDBPassword() throws SDKException;
    public String getKeyDBPath() throws SDKException;
    /**
     * Mapped groups come back as a single String. There is no array form here, unlike the SAPR3
     * bean.
     */
    public String getMappedGroups() throws SDKException;
    public int getMaxEntriesPerOrQuery() throws SDKException;
    public int getMaxReferralHops() throws SDKException;
    public String getObjectClassAttribute() throws SDKException;
    public String getReferralDN() throws SDKException;
    /**
     * SSO access mode and vendor come back as int codes, and this interface does not define what
     * the codes mean.
     */
    public int getSSOAccessMode() throws SDKException;
    public String getSSOAgent() throws SDKException;
    public String getSSOServersAndPorts() throws SDKException;
    public int getSSOVendor() throws SDKException;
    public String getServerAdminDN() throws SDKException;
    public int getServerAuthStrength() throws SDKException;
    public String getServicePrincipalName() throws SDKException;
    public String getStaticGroupObjectClass() throws SDKException;
    public String getUserDescriptionAttribute() throws SDKException;
    public String getUserEmailAttribute() throws SDKException;
    public String getUserFullNameAttribute() throws SDKException;
    public String getUserNameAttribute() throws SDKException;
    public String getUserObjectClass() throws SDKException;
    public String getUserPrincipalNameAttribute() throws SDKException;
    /**
     * Several of these flags share their names with the WinAD, Winnt and PSE1 beans, but here each
     * one can throw SDKException.
     */
    public boolean isAliasAutoAdd() throws SDKException;
    public boolean isAttributeBindingEnabled() throws SDKException;
    public boolean isCacheSecurityContext() throws SDKException;
    public boolean isCreateNamedUsers() throws SDKException;
    public boolean isImportUsers() throws SDKException;
    public boolean isKerberosEnabled() throws SDKException;
    public boolean isSSOEnabled() throws SDKException;
}

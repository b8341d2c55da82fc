/*
 * Reads a dump's WinAD authentication settings: the admin name, default domain, mapped groups,
 * attribute binding, SSO and Kerberos values, and the user import flags. Every getter except the
 * license-restriction CUID declares SDKException.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The public methods of the DumpAuthWinADInfo dump bean.
 */
public interface IDumpAuthWinADInfo
{
    public String getAdminName() throws SDKException;
    public int getAttributeBindingPriority() throws SDKException;
    /**
     * Availability is an int here, whereas the LDAP bean returns a boolean.
     */
    public int getAvailability() throws SDKException;
    public String getDefaultDomain() throws SDKException;
    /**
     * This is the only getter in this interface without SDKException.
     */
    public String getDefaultUserLicenseRestrictionCUID();
    public String getMappedGroups() throws SDKException;
    public String getServicePrincipalName() throws SDKException;
    /**
     * These are the same SSO getters as in the LDAP bean, with int codes for access mode and
     * vendor.
     */
    public int getSSOAccessMode() throws SDKException;
    public String getSSOAgent() throws SDKException;
    public String getSSOServersAndPorts() throws SDKException;
    public int getSSOVendor() throws SDKException;
    public boolean isAliasAutoAdd() throws SDKException;
    public boolean isAttributeBindingEnabled() throws SDKException;
    public boolean isCacheSecurityContext() throws SDKException;
    public boolean isCreateNamedUsers() throws SDKException;
    public boolean isImportUsers() throws SDKException;
    public boolean isKerberosEnabled() throws SDKException;
    public boolean isSSOEnabled() throws SDKException;
}

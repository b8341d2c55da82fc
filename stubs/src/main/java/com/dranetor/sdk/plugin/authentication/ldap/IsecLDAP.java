// Stand-in for the outside SDK's LDAP authentication plug-in object view (com.dranetor.sdk.plugin.authentication.ldap.IsecLDAP): the getters and setters callers use.
package com.dranetor.sdk.plugin.authentication.ldap;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

public interface IsecLDAP extends IInfoObject
{
    int getAttributeBindingPriority() throws SDKException;
    int getAuthType() throws SDKException;
    int getAvailability() throws SDKException;
    String getBaseDN() throws SDKException;
    String getCertificateDBPath() throws SDKException;
    String getClientCertificateNickName() throws SDKException;
    String getDefaultGroupSearchAttribute() throws SDKException;
    String getDefaultRealm() throws SDKException;
    String getDefaultUserLicenseRestrictionCUID() throws SDKException;
    String getDefaultUserSearchAttribute() throws SDKException;
    String getDynamicGroupObjectClass() throws SDKException;
    String getGroupDescriptionAttribute() throws SDKException;
    String getGroupMemberAttribute() throws SDKException;
    String getGroupMemberUrlAttribute() throws SDKException;
    String getHostAndPort() throws SDKException;
    String getKeyDBPassword() throws SDKException;
    String getKeyDBPath() throws SDKException;
    String getMappedGroups() throws SDKException;
    int getMaxEntriesPerOrQuery() throws SDKException;
    int getMaxReferralHops() throws SDKException;
    String getObjectClassAttribute() throws SDKException;
    String getReferralDN() throws SDKException;
    int getSSOAccessMode() throws SDKException;
    String getSSOAgent() throws SDKException;
    String getSSOServersAndPorts() throws SDKException;
    int getSSOVendor() throws SDKException;
    String getServerAdminDN() throws SDKException;
    int getServerAuthStrength() throws SDKException;
    String getServicePrincipalName() throws SDKException;
    String getStaticGroupObjectClass() throws SDKException;
    String getUserDescriptionAttribute() throws SDKException;
    String getUserEmailAttribute() throws SDKException;
    String getUserFullNameAttribute() throws SDKException;
    String getUserNameAttribute() throws SDKException;
    String getUserObjectClass() throws SDKException;
    String getUserPrincipalNameAttribute() throws SDKException;
    boolean isAliasAutoAdd() throws SDKException;
    boolean isAttributeBindingEnabled() throws SDKException;
    boolean isCacheSecurityContext() throws SDKException;
    boolean isCreateNamedUsers() throws SDKException;
    boolean isImportUsers() throws SDKException;
    boolean isKerberosEnabled() throws SDKException;
    boolean isSSOEnabled() throws SDKException;
    void setMappedGroups(String value) throws SDKException;
}

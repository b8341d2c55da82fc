// Stand-in for the outside SDK's LDAP authentication settings plugin (com.dranetor.sdk.plugin.authentication.ldap.IsecLDAP); answered by the stand-in's PropertyView.
package com.dranetor.sdk.plugin.authentication.ldap;

public interface IsecLDAP
{
    int getAttributeBindingPriority();

    int getAuthType();

    int getAvailability();

    String getBaseDN();

    String getCertificateDBPath();

    String getClientCertificateNickName();

    String getDefaultGroupSearchAttribute();

    String getDefaultRealm();

    String getDefaultUserLicenseRestrictionCUID();

    String getDefaultUserSearchAttribute();

    String getDynamicGroupObjectClass();

    String getGroupDescriptionAttribute();

    String getGroupMemberAttribute();

    String getGroupMemberUrlAttribute();

    String getHostAndPort();

    String getKeyDBPassword();

    String getKeyDBPath();

    String getMappedGroups();

    int getMaxEntriesPerOrQuery();

    int getMaxReferralHops();

    String getObjectClassAttribute();

    String getReferralDN();

    int getSSOAccessMode();

    String getSSOAgent();

    String getSSOServersAndPorts();

    int getSSOVendor();

    String getServerAdminDN();

    int getServerAuthStrength();

    String getServicePrincipalName();

    String getStaticGroupObjectClass();

    String getUserDescriptionAttribute();

    String getUserEmailAttribute();

    String getUserFullNameAttribute();

    String getUserNameAttribute();

    String getUserObjectClass();

    String getUserPrincipalNameAttribute();

    boolean isAliasAutoAdd();

    boolean isAttributeBindingEnabled();

    boolean isCacheSecurityContext();

    boolean isCreateNamedUsers();

    boolean isImportUsers();

    boolean isKerberosEnabled();

    boolean isSSOEnabled();

    void setMappedGroups(String value);
}

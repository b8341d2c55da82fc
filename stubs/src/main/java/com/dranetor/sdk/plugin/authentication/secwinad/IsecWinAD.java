// Stand-in for the outside SDK's Windows AD authentication settings plugin (com.dranetor.sdk.plugin.authentication.secwinad.IsecWinAD); answered by the stand-in's PropertyView.
package com.dranetor.sdk.plugin.authentication.secwinad;

public interface IsecWinAD
{
    String getAdminName();

    int getAttributeBindingPriority();

    int getAvailability();

    String getDefaultDomain();

    String getDefaultUserLicenseRestrictionCUID();

    String getMappedGroups();

    int getSSOAccessMode();

    String getSSOAgent();

    String getSSOServersAndPorts();

    int getSSOVendor();

    String getServicePrincipalName();

    boolean isAliasAutoAdd();

    boolean isAttributeBindingEnabled();

    boolean isCacheSecurityContext();

    boolean isCreateNamedUsers();

    boolean isImportUsers();

    boolean isKerberosEnabled();

    boolean isSSOEnabled();

    void setMappingGroups(String value);
}

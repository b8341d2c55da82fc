// Stand-in for the outside SDK's ERP-system authentication settings plugin (com.dranetor.sdk.plugin.authentication.sap.IsecSAPR3); answered by the stand-in's PropertyView.
package com.dranetor.sdk.plugin.authentication.sap;

public interface IsecSAPR3
{
    String getContentRoot();

    String getDefaultSystem();

    String getDefaultUserLicenseRestrictionCUID();

    String getDisabledSystems();

    String getEntitlementSystems();

    String getMappedGroups();

    String[] getMappedGroupsArray();

    int getMaxConnections();

    int getMaxFail();

    int getMaxUsage();

    int getRetryInterval();

    String getSNCIdentity();

    String getSNCLibPath();

    String getSNCLibPathDefault();

    String getSNCMode();

    String getSNCQop();

    String getSNCTrustedSystems();

    String getSSO2DBKeyAlias();

    String getSSO2DBKeyPassword();

    String getSSO2DBKeystore();

    String getSSO2DBKeystorePassword();

    String getSSO2DBSystemID();

    boolean isCreateNamedUsers();

    boolean isMasterAvail();

    boolean isSSO2DBKeyPasswordBlank();

    boolean isSSO2DBKeystorePasswordBlank();

    boolean isSynchronizeUsers();

    boolean isUpdateUsers();
}

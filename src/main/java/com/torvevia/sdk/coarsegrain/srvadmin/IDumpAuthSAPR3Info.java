/*
 * Reads a dump's SAPR3 authentication settings. Connection, failure, usage and retry values come
 * back as ints, system lists and SNC and SSO2DB keystore values as Strings, and user-handling
 * flags as booleans. No method here throws SDKException.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * The public methods of the DumpAuthSAPR3Info dump bean.
 */
public interface IDumpAuthSAPR3Info
{
    public String getContentRoot();
    public String getDefaultSystem();
    public String getDefaultUserLicenseRestrictionCUID();
    public String getDisabledSystems();
    public String getEntitlementSystems();
    public String getMappedGroups();
    /**
     * The array form of the mapped groups, next to the single-String form from getMappedGroups.
     */
    public String[] getMappedGroupsArray();
    public int getMaxConnections();
    public int getMaxFail();
    public int getMaxUsage();
    public int getRetryInterval();
    public String getSNCIdentity();
    public String getSNCLibPath();
    /**
     * A default library path is exposed beside the configured one.
     */
    public String getSNCLibPathDefault();
    public String getSNCMode();
    public String getSNCQop();
    public String getSNCTrustedSystems();
    public String getSSO2DBKeyAlias();
    public String getSSO2DBKeyPassword();
    public String getSSO2DBKeystore();
    public String getSSO2DBKeystorePassword();
    public String getSSO2DBSystemID();
    public boolean isCreateNamedUsers();
    public boolean isMasterAvail();
    /**
     * These two flags tell separately whether each SSO2DB password is blank.
     */
    public boolean isSSO2DBKeyPasswordBlank();
    public boolean isSSO2DBKeystorePasswordBlank();
    public boolean isSynchronizeUsers();
    public boolean isUpdateUsers();
}

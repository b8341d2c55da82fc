/*
 * Reads a dump's Winnt authentication settings: availability, default domain, mapped groups and
 * user flags.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The public methods of the DumpAuthWinntInfo dump bean.
 */
public interface IDumpAuthWinntInfo
{
    public int getAvailability() throws SDKException;
    public String getDefaultDomain() throws SDKException;
    /**
     * This is the only getter here without SDKException.
     */
    public String getDefaultUserLicenseRestrictionCUID();
    public String getMappedGroups() throws SDKException;
    public boolean isAliasAutoAdd() throws SDKException;
    public boolean isCreateNamedUsers() throws SDKException;
    public boolean isImportUsers() throws SDKException;
    public boolean isSSOEnabled() throws SDKException;
}

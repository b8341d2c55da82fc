/*
 * Forwards read-only settings from an IsecWinNT delegate. The set is smaller than
 * DumpAuthWinADInfo's, with no SSO details beyond the enabled flag. Each getter returns the
 * delegate's value unchanged, and availability stays an int.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthWinntInfo;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.authentication.secwinnt.IsecWinNT;

public class DumpAuthWinntInfo implements IDumpAuthWinntInfo
{
    private static final ILogger LOG = LoggerManager.getLogger(DumpAuthWinntInfo.class);

    /**
     * Set once in the constructor and not null-checked. Every getter dereferences it directly.
     */
    private  IsecWinNT m_secWinNT = null;

    public DumpAuthWinntInfo(IsecWinNT secWinNT)
    {
        this.m_secWinNT=secWinNT;

    }

    /**
     * Passes the raw int through. Unlike DumpAuthLDAPInfo, zero and nonzero are not turned into a
     * boolean.
     */
    public int getAvailability() throws SDKException
    {
        return this.m_secWinNT.getAvailability();
    }

    public String getDefaultDomain() throws SDKException
    {
        return this.m_secWinNT.getDefaultDomain();
    }

    /**
     * Declares no SDKException, unlike the other getters in this class.
     */
    public String getDefaultUserLicenseRestrictionCUID()
    {
        return this.m_secWinNT.getDefaultUserLicenseRestrictionCUID();
    }

    public String getMappedGroups() throws SDKException
    {
        return this.m_secWinNT.getMappedGroups();
    }

    public boolean isAliasAutoAdd() throws SDKException
    {
        return this.m_secWinNT.isAliasAutoAdd();
    }

    public boolean isCreateNamedUsers() throws SDKException
    {
        return this.m_secWinNT.isCreateNamedUsers();
    }

    public boolean isImportUsers() throws SDKException
    {
        return this.m_secWinNT.isImportUsers();
    }

    public boolean isSSOEnabled() throws SDKException
    {
        return this.m_secWinNT.isSSOEnabled();
    }


}

/*
 * Gathers per-plugin authentication details into one holder: a field for each of seven plugin
 * kinds plus a child count, all filled by setters and returned as stored by getters. Nothing is
 * computed or checked here. Each plugin field stays null, and the count stays 0, until its setter
 * runs, so callers must expect null for any plugin that was never set.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthEnterpriseInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthLDAPInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthPSE1Info;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthPsEnterpriseInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthSAPR3Info;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthWinADInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthWinntInfo;

public class DumpAuthInfo implements IDumpAuthInfo
{
    private static final ILogger LOG = LoggerManager.getLogger(DumpAuthInfo.class);

    /**
     * One slot per plugin kind; setting a slot again replaces the earlier value instead of merging
     * it.
     */
    private IDumpAuthEnterpriseInfo m_dumpAuthEnterpriseInfo = null;

    private IDumpAuthLDAPInfo m_dumpAuthLDAPInfo = null;

    private IDumpAuthWinADInfo m_dumpAuthWinADInfo = null;

    private IDumpAuthWinntInfo m_dumpAuthWinntInfo = null;

    private IDumpAuthPSE1Info m_dumpAuthPSE1Info = null;

    private IDumpAuthPsEnterpriseInfo m_dumpAuthPsEnterpriseInfo = null;

    private IDumpAuthSAPR3Info m_dumpAuthSAPR3Info = null;

    /**
     * Stored on its own and not derived from how many plugin slots are non-null, so the two can
     * disagree.
     */
    private int m_NumOfChildren = 0;

    /**
     * Takes no arguments and sets nothing, so the field defaults above hold until the setters run.
     */
    public DumpAuthInfo()
    {
    }

    public IDumpAuthEnterpriseInfo getDumpAuthEnterpriseInfo()
    {
        return m_dumpAuthEnterpriseInfo;
    }

    public IDumpAuthLDAPInfo getDumpAuthLDAPInfo()
    {
        return m_dumpAuthLDAPInfo;
    }

    public IDumpAuthWinADInfo getDumpAuthWinADInfo()
    {
        return m_dumpAuthWinADInfo;
    }

    public IDumpAuthWinntInfo getDumpAuthWinntInfo()
    {
        return m_dumpAuthWinntInfo;
    }

    public void setDumpAuthEnterpriseInfo(IDumpAuthEnterpriseInfo dumpAuthEnterpriseInfo)
    {
        m_dumpAuthEnterpriseInfo = dumpAuthEnterpriseInfo;
    }

    public void setDumpAuthLDAPInfo(IDumpAuthLDAPInfo dumpAuthLDAPInfo)
    {
        m_dumpAuthLDAPInfo = dumpAuthLDAPInfo;
    }

    public void setDumpAuthWinADInfo(IDumpAuthWinADInfo dumpAuthWinADInfo)
    {
        m_dumpAuthWinADInfo = dumpAuthWinADInfo;
    }

    public void setDumpAuthWinntInfo(IDumpAuthWinntInfo dumpAuthWinntInfo)
    {
        m_dumpAuthWinntInfo = dumpAuthWinntInfo;
    }

    public int getNumOfChildren()
    {
        return m_NumOfChildren;
    }

    public void setNumOfChildren(int numOfChildren)
    {
        m_NumOfChildren = numOfChildren;
    }

    /**
     * Getters return the stored reference, so any state changed on a returned object is seen by
     * every later caller.
     */
    public IDumpAuthPSE1Info getDumpAuthPSE1Info()
    {
        return m_dumpAuthPSE1Info;
    }

    public IDumpAuthPsEnterpriseInfo getDumpAuthPsEnterpriseInfo()
    {
        return m_dumpAuthPsEnterpriseInfo;
    }

    public IDumpAuthSAPR3Info getDumpAuthSAPR3Info()
    {
        return m_dumpAuthSAPR3Info;
    }

    /**
     * The PSE1, PsEnterprise and SAPR3 setters follow the same replace-on-call rule as the four
     * setters above.
     */
    public void setDumpAuthPSE1Info(IDumpAuthPSE1Info dumpAuthPSE1Info)
    {
        m_dumpAuthPSE1Info = dumpAuthPSE1Info;

    }

    public void setDumpAuthPsEnterpriseInfo(IDumpAuthPsEnterpriseInfo dumpAuthPsEnterpriseInfo)
    {
        m_dumpAuthPsEnterpriseInfo = dumpAuthPsEnterpriseInfo;

    }

    public void setDumpAuthSAPR3Info(IDumpAuthSAPR3Info dumpAuthSAPR3Info)
    {
        m_dumpAuthSAPR3Info = dumpAuthSAPR3Info;

    }
}

/*
 * Gathers one settings bean for each authentication kind of a dump: enterprise, LDAP, WinAD,
 * Winnt, PSE1, PsEnterprise and SAPR3. Each bean has a getter and a setter, and a child count is
 * read and written on its own.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * The public methods of the DumpAuthInfo dump bean.
 */
public interface IDumpAuthInfo
{
    public IDumpAuthEnterpriseInfo getDumpAuthEnterpriseInfo();
    public IDumpAuthLDAPInfo getDumpAuthLDAPInfo();
    public IDumpAuthWinADInfo getDumpAuthWinADInfo();
    public IDumpAuthWinntInfo getDumpAuthWinntInfo();
    public void setDumpAuthEnterpriseInfo(IDumpAuthEnterpriseInfo dumpAuthEnterpriseInfo);
    public void setDumpAuthLDAPInfo(IDumpAuthLDAPInfo dumpAuthLDAPInfo);
    public void setDumpAuthWinADInfo(IDumpAuthWinADInfo dumpAuthWinADInfo);
    public void setDumpAuthWinntInfo(IDumpAuthWinntInfo dumpAuthWinntInfo);
    /**
     * The child count has its own getter and setter. This interface does not tie it to which beans
     * are set.
     */
    public int getNumOfChildren();
    public void setNumOfChildren(int numOfChildren);
    /**
     * These three pairs follow the same get/set pattern as the four pairs above.
     */
    public IDumpAuthPSE1Info getDumpAuthPSE1Info();
    public IDumpAuthPsEnterpriseInfo getDumpAuthPsEnterpriseInfo();
    public IDumpAuthSAPR3Info getDumpAuthSAPR3Info();
    public void setDumpAuthPSE1Info(IDumpAuthPSE1Info dumpAuthPSE1Info);
    public void setDumpAuthPsEnterpriseInfo(IDumpAuthPsEnterpriseInfo dumpAuthPsEnterpriseInfo);
    public void setDumpAuthSAPR3Info(IDumpAuthSAPR3Info dumpAuthSAPR3Info);
}

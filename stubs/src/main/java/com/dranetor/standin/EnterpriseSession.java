// Stand-in for the repository server's logged-on session (IEnterpriseSession, ISecuritySession).
package com.dranetor.standin;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKLogonException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Locale;

public class EnterpriseSession implements IEnterpriseSession, ISecuritySession, com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity
{
    private final SessionMgr m_mgr;
    private final Repository m_repo;
    private final String m_cms;
    private final String m_user;
    private final int m_userID;
    private final String m_token;
    private final InfoStore m_infoStore;
    private boolean m_open = true;

    EnterpriseSession(SessionMgr mgr, Repository repo, String cms, String user, int userID, String token)
    {
        m_mgr = mgr;
        m_repo = repo;
        m_cms = cms;
        m_user = user;
        m_userID = userID;
        m_token = token;
        m_infoStore = new InfoStore(this, repo);
    }

    void checkOpen() throws SDKException
    {
        if (!m_open)
        {
            throw new SDKLogonException("The session has been logged off.");
        }
    }

    public Object getService(String name) throws SDKException
    {
        checkOpen();
        if ("InfoStore".equalsIgnoreCase(name) || "InternalInfoStore".equalsIgnoreCase(name))
        {
            return m_infoStore;
        }
        if ("RASReportFactory".equalsIgnoreCase(name) || "PSReportFactory".equalsIgnoreCase(name))
        {
            return new com.dranetor.standin.report.ReportEngine();
        }
        throw new SDKServerException("The service " + name + " is not available.");
    }

    public Object getService(String server, String name) throws SDKException
    {
        return getService(name);
    }

    public String getCMSName()
    {
        return m_cms;
    }

    public String getClusterName()
    {
        return m_repo.getClusterName();
    }

    public String[] getClusterMembers()
    {
        return new String[] {Repository.getServerAddress()};
    }

    public int getEnterpriseVersion()
    {
        String[] parts = m_repo.getVersion().split("\\.");
        return Integer.parseInt(parts[0]) * 100 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    public IUserInfo getUserInfo() throws SDKException
    {
        checkOpen();
        return new IUserInfo()
        {
            public String getUserName()
            {
                return m_user;
            }

            public Locale getLocale()
            {
                return Locale.getDefault();
            }

            public boolean isUserDefaultLocale()
            {
                return true;
            }
        };
    }

    public IPluginMgr getPluginManager() throws SDKException
    {
        checkOpen();
        return m_infoStore.getPluginMgr();
    }

    public String getSerializedSession() throws SDKException
    {
        checkOpen();
        return m_token;
    }

    public void logoff()
    {
        m_open = false;
        m_mgr.loggedOff(this);
    }

    public String getAPSName()
    {
        return m_cms;
    }

    public Locale getLocale()
    {
        return Locale.getDefault();
    }

    public String getLogonToken()
    {
        return m_token;
    }

    public String getUserURI()
    {
        return "user://" + m_userID;
    }

    // For the archives (biar): the object manager reaches the security session and the internal info store.

    public ISecuritySession getSecuritySession()
    {
        return this;
    }
}

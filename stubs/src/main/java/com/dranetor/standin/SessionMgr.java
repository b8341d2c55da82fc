// Stand-in for the repository server's sign-in (ISessionMgr): a plain check of the user name and password
// against the fixture, for Enterprise authentication, on the server address the setting names.
package com.dranetor.standin;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKLogonException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;

import java.util.HashMap;
import java.util.Map;

public class SessionMgr implements ISessionMgr
{
    private static final String ENTERPRISE_AUTH = "secEnterprise";

    private final Map<String, EnterpriseSession> m_sessions = new HashMap<String, EnterpriseSession>();

    public IEnterpriseSession logon(String user, String password, String cms, String authentication) throws SDKException
    {
        if (!Repository.normalizeAddress(cms).equals(Repository.getServerAddress()))
        {
            throw new SDKServerException("The server " + cms + " is not reachable (the stand-in server is "
                + Repository.getServerAddress() + ").");
        }
        if (authentication != null && authentication.length() > 0 && !ENTERPRISE_AUTH.equalsIgnoreCase(authentication))
        {
            throw new SDKLogonException("The authentication " + authentication + " is not available.");
        }
        Repository repo = Repository.getInstance();
        int userID = repo.checkLogon(user, password);
        if (userID < 0)
        {
            throw new SDKLogonException("Invalid user name or password.");
        }
        EnterpriseSession s = new EnterpriseSession(this, repo, cms, user, userID, repo.newCUIDs(1)[0]);
        synchronized (m_sessions)
        {
            m_sessions.put(s.getLogonToken(), s);
        }
        return s;
    }

    public IEnterpriseSession logonWithToken(String token) throws SDKException
    {
        return getSession(token);
    }

    public IEnterpriseSession getSession(String serializedSession) throws SDKException
    {
        synchronized (m_sessions)
        {
            EnterpriseSession s = m_sessions.get(serializedSession);
            if (s == null)
            {
                throw new SDKLogonException("The session is not valid.");
            }
            return s;
        }
    }

    void loggedOff(EnterpriseSession s)
    {
        synchronized (m_sessions)
        {
            m_sessions.remove(s.getLogonToken());
        }
    }
}

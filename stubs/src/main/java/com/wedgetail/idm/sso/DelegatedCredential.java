// Stand-in for the delegated Kerberos credential that the outside SSO library hands out: a credential
// for the signed-in principal, usable to initiate, with no ticket behind it.
package com.wedgetail.idm.sso;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/**
 * Names the signed-in principal as a user name and is usable only to initiate; its lifetime stays
 * indefinite until dispose, whereas a real Kerberos credential counts down with its ticket.
 */
class DelegatedCredential implements GSSCredential
{
    private final String m_principal;
    private boolean m_disposed;

    DelegatedCredential(String principal)
    {
        m_principal = principal;
    }

    public void dispose()
    {
        m_disposed = true;
    }

    public GSSName getName() throws GSSException
    {
        if (m_disposed)
            throw new GSSException(GSSException.NO_CRED);
        return GSSManager.getInstance().createName(m_principal, GSSName.NT_USER_NAME);
    }

    public GSSName getName(Oid mech) throws GSSException
    {
        return getName();
    }

    public int getRemainingLifetime()
    {
        return m_disposed ? 0 : INDEFINITE_LIFETIME;
    }

    public int getRemainingInitLifetime(Oid mech)
    {
        return getRemainingLifetime();
    }

    public int getRemainingAcceptLifetime(Oid mech)
    {
        return 0;
    }

    public int getUsage()
    {
        return INITIATE_ONLY;
    }

    public int getUsage(Oid mech)
    {
        return INITIATE_ONLY;
    }

    public Oid[] getMechs() throws GSSException
    {
        return new Oid[] { new Oid("1.2.840.113554.1.2.2") };
    }

    public void add(GSSName name, int initLifetime, int acceptLifetime, Oid mech, int usage) throws GSSException
    {
        throw new GSSException(GSSException.UNAVAILABLE);
    }
}

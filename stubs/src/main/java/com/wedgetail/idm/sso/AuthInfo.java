// Stand-in for the outside SSO library's sign-in result (com.wedgetail.idm.sso.AuthInfo): the client
// principal and the credential it delegated, named after that principal (no KDC behind it).
package com.wedgetail.idm.sso;

import org.ietf.jgss.GSSCredential;

public class AuthInfo
{
    private final String m_principal;
    private final GSSCredential m_deleg;

    AuthInfo(String principal)
    {
        m_principal = principal;
        m_deleg = new DelegatedCredential(principal);
    }

    public String getPrincipal()
    {
        return m_principal;
    }

    public GSSCredential getDelegCredential()
    {
        return m_deleg;
    }
}

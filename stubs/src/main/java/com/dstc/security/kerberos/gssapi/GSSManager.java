// Stand-in for the outside Kerberos library's GSS manager (com.dstc.security.kerberos.gssapi.GSSManager):
// getAnonymousInstance hands back a manager that passes every call on to the JDK's GSS manager.
package com.dstc.security.kerberos.gssapi;

import java.security.Provider;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

public class GSSManager extends org.ietf.jgss.GSSManager
{
    private final org.ietf.jgss.GSSManager m_jdk = org.ietf.jgss.GSSManager.getInstance();

    public static org.ietf.jgss.GSSManager getAnonymousInstance()
    {
        return new GSSManager();
    }

    public Oid[] getMechs() { return m_jdk.getMechs(); }
    public Oid[] getNamesForMech(Oid mech) throws GSSException { return m_jdk.getNamesForMech(mech); }
    public Oid[] getMechsForName(Oid nameType) { return m_jdk.getMechsForName(nameType); }
    public GSSName createName(String name, Oid type) throws GSSException { return m_jdk.createName(name, type); }
    public GSSName createName(byte[] name, Oid type) throws GSSException { return m_jdk.createName(name, type); }
    public GSSName createName(String name, Oid type, Oid mech) throws GSSException { return m_jdk.createName(name, type, mech); }
    public GSSName createName(byte[] name, Oid type, Oid mech) throws GSSException { return m_jdk.createName(name, type, mech); }
    public GSSCredential createCredential(int usage) throws GSSException { return m_jdk.createCredential(usage); }
    public GSSCredential createCredential(GSSName name, int lifetime, Oid mech, int usage) throws GSSException { return m_jdk.createCredential(name, lifetime, mech, usage); }
    public GSSCredential createCredential(GSSName name, int lifetime, Oid[] mechs, int usage) throws GSSException { return m_jdk.createCredential(name, lifetime, mechs, usage); }
    public GSSContext createContext(GSSName peer, Oid mech, GSSCredential cred, int lifetime) throws GSSException { return m_jdk.createContext(peer, mech, cred, lifetime); }
    public GSSContext createContext(GSSCredential cred) throws GSSException { return m_jdk.createContext(cred); }
    public GSSContext createContext(byte[] context) throws GSSException { return m_jdk.createContext(context); }
    public void addProviderAtFront(Provider p, Oid mech) throws GSSException { m_jdk.addProviderAtFront(p, mech); }
    public void addProviderAtEnd(Provider p, Oid mech) throws GSSException { m_jdk.addProviderAtEnd(p, mech); }
}

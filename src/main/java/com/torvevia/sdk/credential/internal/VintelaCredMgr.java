/*
 * Builds single sign-on credentials from a servlet request: the constructor takes the delegated
 * Kerberos credential from the request's SSO authentication info and pairs it with an anonymous
 * GSS manager, which the getters return.
 */
package com.torvevia.sdk.credential.internal;

import com.torvevia.sdk.credential.ISSOCredMgr;
import com.dranetor.sdk.exception.SDKException;
import com.wedgetail.idm.sso.AuthInfo;
import com.wedgetail.idm.sso.Sso;
import com.wedgetail.idm.sso.SsoException;

import javax.servlet.http.HttpServletRequest;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

// Cred Manager for Vintela-Java
public class VintelaCredMgr implements ISSOCredMgr
{
    private GSSCredential m_cred;
    private GSSManager m_manager;

    public VintelaCredMgr(HttpServletRequest req) throws SDKException
    {
        try
        {
            // Fails early with a wrapped exception when SSO authentication was not done for this
            // request, so no credential is read.
            if ( !Sso.isEnabled(req) )
                throw new SDKException.ExceptionWrapper( new Exception("VSJ authentication was not performed for this request") );
            AuthInfo authInfo = Sso.getAuthInfo(req);
            m_cred = authInfo.getDelegCredential();
            m_manager = com.dstc.security.kerberos.gssapi.GSSManager.getAnonymousInstance();
        }
        catch (SsoException e)
        {
            throw new SDKException.ExceptionWrapper(e);
        }
    }
    
    /**
     * Both fields are set only in the constructor, so each call returns the same objects.
     */
    public GSSCredential GetCredential() { return m_cred; }
    public GSSManager GetManager() { return m_manager; }
   
}

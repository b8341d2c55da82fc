package com.torvevia.sdk.credential;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * The credential of a single-sign-on request: the client's delegated credential and the GSS manager to use it with.
 */
public interface ISSOCredMgr
{
    /**
     * Use this credential with the manager returned by GetManager.
     */
    public GSSCredential GetCredential();
    public GSSManager GetManager();
}

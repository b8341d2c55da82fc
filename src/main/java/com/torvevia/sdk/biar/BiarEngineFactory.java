/*
 * Creates a fresh factory on each newInstance call, since its constructor is private, and builds
 * BiarEngine and ObjectManager instances for a given session.
 */
package com.torvevia.sdk.biar;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.BiarEngine;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.ObjectManager;
import com.dranetor.sdk.framework.IEnterpriseSession;

/**
 * Biar Engine factory.
 */
public class BiarEngineFactory
{
    //
    // API
    //

    public static BiarEngineFactory newInstance()
    {
        return new BiarEngineFactory(); 
    }
    
    private BiarEngineFactory()
    {
    }

    public BiarEngine makeBiarEngine(IEnterpriseSession enSession) throws XSDException
    {
        return new BiarEngine(enSession);
    }

    public IObjectManager makeOM(IEnterpriseSession enSession) throws OMException
    {
        // Uses the one-argument ObjectManager constructor, unlike BIARFactory.createOM.
        return new ObjectManager(enSession);
    }

}

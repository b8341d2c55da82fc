package com.torvevia.publisher.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Repository services for the publisher.
 */
public final class SDKHelper
{
    private SDKHelper()
    {
    }

    /**
     * The internal info store of a security session, on the session's repository server.
     */
    public static IInternalInfoStore createInternalInfoStore(ISecuritySession session) throws SDKException
    {
        // The server name is taken from session.getAPSName(), so the store is made on the same
        // server as the session.
        return InternalInfoStoreFactory.getFactory().makeOCCA(session.getAPSName(), session);
    }
}

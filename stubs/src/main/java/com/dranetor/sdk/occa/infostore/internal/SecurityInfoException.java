// Stand-in for the outside SDK's security failure (com.dranetor.sdk.occa.infostore.internal.SecurityInfoException)
// with its kind for a missing right.
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

public class SecurityInfoException extends SDKException
{
    private static final long serialVersionUID = 1L;

    public SecurityInfoException(String message)
    {
        super(message, null);
    }

    public static class NoRight extends SecurityInfoException
    {
        private static final long serialVersionUID = 1L;

        public NoRight(String message)
        {
            super(message);
        }
    }

    /** Refuses an object without security info; the stand-in repository grants every other right. */
    public static void checkThrow(com.dranetor.sdk.occa.infostore.ISecurityInfo securityInfo, int rightID, int objectType)
        throws SecurityInfoException
    {
        if (securityInfo == null)
            throw new NoRight("No right " + rightID + " of object type " + objectType);
    }
}

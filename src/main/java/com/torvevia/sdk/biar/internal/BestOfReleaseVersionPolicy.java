/*
 * Version policy that always asks the XSDManager for the best schema version of a kind within the
 * one major version fixed at construction, and never allows type fallback.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;

public class BestOfReleaseVersionPolicy implements IVersionPolicy {

    public BestOfReleaseVersionPolicy(final byte majorVersion) {
        m_majorVersion = majorVersion;
    }

    public XSDVersion selectVersion(final String kind, final XSDManager xsdMgr) throws XSDException.UnknownKindException {
        return xsdMgr.getBestOfRelease(kind, m_majorVersion);
    }

    public boolean allowTypeFallback() {
        return false;
    }

    private final byte m_majorVersion;
}

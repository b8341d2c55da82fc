package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;

/**
 * Interface for version selection policies for importing.
 */
public interface IVersionPolicy
{
	/**
	 * Select a XSD version for a particular kind based on this version policy.
	 * 
	 * @param kind	the kind
	 * @param manager	the XSD manager
	 * @return	the desired XSD version.
	 * @throws XSDException.UnknownKindException
	 *              if the kind is unknown (not supported).
	 */
	public XSDVersion selectVersion(String kind, XSDManager manager) throws XSDException.UnknownKindException;
    
    /**
     * Whether or not fallback is allowed in a parent/child relationship where the type differs between versions.
     */
    public boolean allowTypeFallback();
}

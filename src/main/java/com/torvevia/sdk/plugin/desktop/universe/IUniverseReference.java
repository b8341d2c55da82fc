/*
 * Declares one query for the set of referenced universes, which may throw SDKException.
 */
package com.torvevia.sdk.plugin.desktop.universe;

import com.dranetor.sdk.exception.SDKException;

import java.util.Set;

public interface IUniverseReference {

    public Set getReferencedUniverses() throws SDKException;
}

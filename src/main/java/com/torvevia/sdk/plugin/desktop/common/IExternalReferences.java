package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

import java.util.Map;
import java.util.Set;

/**
 * An object that refers to other objects by ID, which an archive carries as CUIDs.
 */
public interface IExternalReferences
{
    /**
     * Resolves identifiers of one kind into the other (IDs to CUIDs or CUIDs to IDs).
     */
    interface IResolver<K, V>
    {
        /**
         * A whole set is resolved in one call, and the map is keyed by the input identifiers.
         */
        Map<K, V> resolve(Set<K> identifiers) throws SDKException;
    }

    /**
     * It maps the stored IDs to CUIDs, the form an archive carries.
     */
    void resolveExternalIDs(IResolver<Integer, String> resolver) throws SDKException;

    /**
     * This is the reverse direction, mapping CUIDs back to IDs.
     */
    void resolveExternalCUIDs(IResolver<String, Integer> resolver) throws SDKException;
}

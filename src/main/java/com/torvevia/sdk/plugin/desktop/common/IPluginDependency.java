package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;

import java.util.Set;

/**
 * A plugin that tells which objects an object of its kind depends on under a dependency rule.
 */
public interface IPluginDependency
{
    /**
     * Adds the IDs and CUIDs of the objects obj depends on under the rule to the two sets, which
     * the caller supplies and this method fills.
     */
    void getDependees(IDependencyRule rule, IInfoStore infoStore, IInfoObject obj, Set<Integer> dependeeIDs,
        Set<String> dependeeCUIDs) throws SDKException;

    /** The same, for an object held by the local object manager. */
    void getDependees(IDependencyRule rule, IInternalObjectManager objectMgr, IInfoObject obj, Set<Integer> dependeeIDs,
        Set<String> dependeeCUIDs) throws SDKException;
}

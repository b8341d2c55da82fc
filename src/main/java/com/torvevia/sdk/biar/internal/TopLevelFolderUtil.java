/*
 * Answers whether a folder ID is a root folder of any desktop plugin, building that ID set once
 * per session and keeping it in a shared session cache. isTopLevelFolder looks up or fills the
 * cache while holding the cache's lock, so concurrent callers wait for a single build.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.internal.util.SoftSessionCache;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers whether an ID is a top-level folder, caching the top-level folder IDs per session.
 */
public class TopLevelFolderUtil
{
    /**
     * Keyed by session and shared by all threads. Every access is synchronized on this object.
     */
    private static SoftSessionCache<Set<Integer>> m_cache = new SoftSessionCache<Set<Integer>>();

    public static boolean isTopLevelFolder(Integer ID, IEnterpriseSession entSession)
            throws SDKException
    {
        synchronized (m_cache)
        {
            Set<Integer> topLevelFolders = m_cache.get(entSession);
            if (topLevelFolders == null)
            {
                // If building throws SDKException, nothing is cached and the next call builds
                // again.
                topLevelFolders = getTopLevelFolders(entSession);
                m_cache.put(entSession, topLevelFolders);
            }

            return topLevelFolders.contains(ID);
        }
    }

    private static Set<Integer> getTopLevelFolders(IEnterpriseSession entSession)
            throws SDKException
    {
        IPluginMgr pluginMgr = entSession.getPluginManager();
        // The set is the union of the root folder IDs of every plugin in the "desktop" category,
        // and duplicate IDs collapse.
        IPluginInfo[] pluginInfos = pluginMgr.getPlugins("desktop");
        Set<Integer> topLevelFolders = new HashSet<Integer>();
        for (int i = 0 ; i < pluginInfos.length ; i++)
        {
            int[] rootIDs = pluginInfos[i].getRootFolderIDs();
            for (int j = 0 ; j < rootIDs.length ; j++)
                topLevelFolders.add(rootIDs[j]);
        }

        return topLevelFolders;
    }
}

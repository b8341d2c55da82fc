/*
 * Caches one value per cluster name, held through a soft reference so the garbage collector may
 * reclaim it under memory pressure. Sessions with the same cluster name share one entry, and put
 * replaces any earlier value. get returns null when nothing was stored or the value was reclaimed.
 */
package com.torvevia.sdk.biar.internal.util;

import com.dranetor.sdk.framework.IEnterpriseSession;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SoftSessionCache<T>
{
    public SoftSessionCache()
    {
        m_cache = new HashMap<String, SoftReference<T>>();
    } // SoftSessionCache()

    public void put(IEnterpriseSession p_session, T t)
    {
        String _clusterName = p_session.getClusterName();
        m_cache.put(_clusterName, new SoftReference<T>(t));
    } // put()

    public T get(IEnterpriseSession p_session)
    {
        String _clusterName = p_session.getClusterName();
        T t = null;
        SoftReference<T> _ref = m_cache.get(_clusterName);
        if (_ref == null)
        {
            return null;
        }

        t = _ref.get();
        if (t == null)
        {
            // The value was reclaimed, so the empty reference is dropped; the next put for this
            // cluster stores a fresh one.
            m_cache.remove(_clusterName);
        }

        return t;
    } // get()

    // Maps String cluster name -> SoftReference<T>
    private Map<String, SoftReference<T>> m_cache;
} // class SoftSessionCache

/*
 * Keeps one cache instance per HTTP session, stored as a session attribute. All those instances
 * share a single dataset map held in the servlet context, so datasets are shared across sessions
 * while charts and settings stay per session. getCacheInstance creates and registers the instance
 * lazily on first use, and removeCacheInstance drops it from the session. Tokens must be
 * SessionTokens, such as those made by the factory that getTokenFactory returns.
 */
package com.torvevia.visualization.component.cache;

import com.torvevia.visualization.component.data.CVOMDataHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

/**
 * A cache manager that caches per user session and two level : chartInstances per session and datasets in the application context.
 */
public class SessionCache2LevelsManager implements ICacheManager {

	/**
	 * Name of the servlet-context attribute that holds the shared dataset map.
	 */
	private static final String DATA_CACHE_KEY = "UGV_DATA_CACHE";

	/**
	 * The token factory we exposed.
	 */
    private SessionTokenFactory sessionTokenFactory_ = new SessionTokenFactory();

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheManager#getTokenFactory()
     */
    public ITokenFactory getTokenFactory() {
        return sessionTokenFactory_;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheManager#getCacheInstance(com.torvevia.visualization.component.cache.IToken)
     */
    public ICacheInstance getCacheInstance(IToken token) {
        // A token of any other type throws ClassCastException.
        SessionToken sessionToken = (SessionToken) token;

        // get the cache, if it exists, and return it if it exists.
        HttpSession httpSession = sessionToken.getSession();
        SessionCache2LevelsInstance cacheInstance = (SessionCache2LevelsInstance) httpSession.getAttribute(SessionToken.CACHE_INSTANCE_KEY);
        // Only the first call for a session builds an instance; later calls return the stored one.
        if (cacheInstance == null) {
            cacheInstance = new SessionCache2LevelsInstance();

            ServletContext appContext = httpSession.getServletContext();
            // Locking on this manager stops two new sessions from each installing a fresh map and
            // overwriting the other's; it guards only callers that share this manager object.
            synchronized(this) {
            	Map<String, CVOMDataHolder> dataMap = (Map<String, CVOMDataHolder>) appContext.getAttribute(DATA_CACHE_KEY);
            	if (dataMap == null) {
            		// Wrapped as synchronized because requests from many sessions read and write
            		// this map concurrently.
            		dataMap = Collections.synchronizedMap(new HashMap<String, CVOMDataHolder>());
            		appContext.setAttribute(DATA_CACHE_KEY, dataMap);
            	}
            	cacheInstance.setDataCacheMap(dataMap);
            }
            
            // Stored so that later requests in the same session reuse this instance and its chart
            // and settings maps.
            httpSession.setAttribute(SessionToken.CACHE_INSTANCE_KEY, cacheInstance);
        }
        return cacheInstance;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheManager#removeCacheInstance(com.torvevia.visualization.component.cache.IToken)
     */
    public boolean removeCacheInstance(IToken token) {
        SessionToken sessionToken = (SessionToken) token;
        ICacheInstance tempCi = this.getCacheInstance(sessionToken);
        if (tempCi == null) {
            return false;
        }

        // Only the session's instance is dropped; the shared dataset map in the servlet context
        // stays intact.
        sessionToken.getSession().removeAttribute(SessionToken.CACHE_INSTANCE_KEY);

        return true;

    }
}

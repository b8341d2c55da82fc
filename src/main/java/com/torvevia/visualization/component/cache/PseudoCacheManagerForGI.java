package com.torvevia.visualization.component.cache;

import javax.servlet.http.HttpServletRequest;

/**
 * A cache manager that delegates every cacheInstance_ to a regular ChartInstance like ChartManager and PropManager
 * The GraphicInstance instance has to be set on the GIToken before the cacheManager can be used
 **/
public class PseudoCacheManagerForGI implements ICacheManager {

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheManager#getCacheInstance(com.torvevia.visualization.component.cache.IToken)
     */
    public ICacheInstance getCacheInstance(IToken token) {
    	// The cast throws ClassCastException for any other token type, including the null tokens
    	// from getTokenFactory.
    	GIToken giToken = (GIToken) token;
    	
    	// A fresh instance on every call, so nothing put into an earlier instance is ever seen
    	// again.
    	PseudoCacheInstanceForGI newCI = new PseudoCacheInstanceForGI();
    	newCI.setGraphicInstance(giToken.getGraphicInstance());
    	
        return newCI;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheManager#removeCacheInstance(com.torvevia.visualization.component.cache.IToken)
     */
    public boolean removeCacheInstance(IToken token) {
        // Nothing was cached!
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheManager#getTokenFactory()
     */
    public ITokenFactory getTokenFactory() {
        return new ITokenFactory() {
            public IToken getToken(HttpServletRequest request) {
                // Returns null, so a token from this factory would make getCacheInstance throw
                // NullPointerException; callers must supply their own GIToken.
                return null;
            }
        };
    }
}

package com.torvevia.visualization.component.cache;

import javax.servlet.http.HttpServletRequest;

/**
 * Cache manager implementation that doesn't cache anything
 */
public class NoCacheCacheManager implements ICacheManager {

    /**
     * Instance to avoid creating a new instance every time {@link #getCacheInstance(IToken)} is called.
     */
    private NoCacheCacheInstance cacheInstance_ = new NoCacheCacheInstance();

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheManager#getCacheInstance(com.torvevia.visualization.component.cache.IToken)
     */
    public ICacheInstance getCacheInstance(IToken token) {
        // The same stateless instance serves every token, including null, because it holds nothing
        // per caller.
        return cacheInstance_;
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
        // A new factory is built on each call; it keeps no state, so callers get equivalent
        // objects.
        return new ITokenFactory() {
            public IToken getToken(HttpServletRequest request) {
                // The token is always null, which getCacheInstance here accepts because it ignores
                // the token.
                return null;
            }
        };
    }

}

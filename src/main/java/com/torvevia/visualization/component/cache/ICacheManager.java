package com.torvevia.visualization.component.cache;

/**
 * Interface representing a cache manager that handles multiple cache instances. Enables concurrency by using a token to access to the cache.
 */
public interface ICacheManager {

    /**
     * Gets the cache instance.
     * 
     * @param token The unique token identifying the cache instance.
     * @return The cache instance.
     */
    ICacheInstance getCacheInstance(IToken token);

    /**
     * Removes the cache instance.
     * 
     * @param token The unique token identifying the cache instance.
     * @return true if removed.
     */
    boolean removeCacheInstance(IToken token);

    /**
     * Gets the token factory.
     * 
     * @return The token factory.
     */
    ITokenFactory getTokenFactory();

}

package com.torvevia.visualization.component.cache;

/**
 * Marker interface identifying the cache.
 */
public interface IToken {
}

package com.torvevia.visualization.bcr.impl;

/**
 * Allows to get one or several feeding(s) matching the specified meta-data
 */
public final class FeedingEngine extends BaseFeedingEngine {

    /**
     * Both constructors do nothing; rootFile is ignored.
     */
    @Deprecated
    public FeedingEngine(){
    }

    @Deprecated
    public FeedingEngine( final String rootFile ){
    }
}

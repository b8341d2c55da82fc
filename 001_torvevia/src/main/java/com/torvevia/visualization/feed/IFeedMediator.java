package com.torvevia.visualization.feed;

/**
 * Receives feed events and answers restriction checks for a feed model.
 */
public interface IFeedMediator
{
    public void notifyFeedAdded(Feed feed);

    public void notifyFeedRemoved(Feed feed);

    public void notifyFeedUpdated(Feed feed);
    
    public void notifyDataDescriptorUpdated();
    
    public boolean checkRestrictions(int severity, String reason);
}

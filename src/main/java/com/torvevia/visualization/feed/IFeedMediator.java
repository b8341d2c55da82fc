/*
 * Callbacks a feed model uses to report added, removed and updated feeds or a changed data
 * descriptor, plus restriction checks and per-definition occurrence and visibility queries;
 * FeedGroup hands its mediator to each Feed it builds.
 */
package com.torvevia.visualization.feed;

import com.torvevia.visualization.feed.definition.FeedDef;

public interface IFeedMediator
{
    public void notifyFeedAdded(Feed feed);

    public void notifyFeedRemoved(Feed feed);

    public void notifyFeedUpdated(Feed feed);
    
    public void notifyDataDescriptorUpdated();
    
    /**
     * The feeder's nested stub mediator forwards only this call, so restriction checks still reach
     * the real mediator while notifications are silenced.
     */
    public boolean checkRestrictions(int severity, String reason);

    public int getMaxOccurence(FeedDef feed);

    public int getMinOccurence(FeedDef feed);

    public boolean isFeedMandatory(FeedDef feedDef);

    public boolean isFeedOptional(FeedDef feedDef);

    public boolean isFeedVisible(FeedDef feedDef);

    /**
     * @return a new feed uid, unique in the graphic instance
     */
    public String nextFeedUid();
}

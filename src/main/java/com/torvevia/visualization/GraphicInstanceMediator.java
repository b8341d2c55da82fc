package com.torvevia.visualization;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.NumericUidProvider;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.IFeedMediator;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.graphic.IGraphicMediator;
import com.torvevia.visualization.graphic.IGraphicNode;
import com.torvevia.visualization.graphic.PropertyDef;
import com.torvevia.visualization.graphic.VisuObject;

/**
 * A generic mediator that implements the callback methods common to all mediators.
 */
public class GraphicInstanceMediator implements IGraphicMediator, IFeedMediator
{
    ////////////////////////////////////////////////////////////////////////////
    // Members
    
    private final GraphicInstance graphicInstance_;

    /**
     * Utility for generating feedUids
     */
    private final NumericUidProvider uidProvider_;

    ////////////////////////////////////////////////////////////////////////////
    // Ctors
    
    /**
     * create a mediator for a graphic instance
     * @param gi the graphic instance
     */
    public GraphicInstanceMediator(GraphicInstance gi)
    {
    	uidProvider_=new NumericUidProvider();
    	graphicInstance_ = gi;
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // Methods
    /**
     * Get the GraphicInstance this mediator works for.
     * @return the GraphicInstance.
     */
    public GraphicInstance getGraphicInstance()
    {
        return graphicInstance_;
    }

    /////////////////////// IGraphic*Mediator interfaces implementation //////////////////
    
	@Override
	public void notifyFeedAdded(Feed feed) {
		// Feeds are validated against the chosen graphic, so adding one before a graphic exists is
		// an internal error, not a user error.
		if (graphicInstance_.getGraphic() == null) {
			throw new VisualizationInternalException("Cannot add Feeds when no graphic is determined yet!");
		}
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.feed.IFeedMediator#getMinOccurence(com.torvevia.visualization.feed.definition.FeedDef)
	 */
	@Override
	public int getMinOccurence(final FeedDef feed)
	{
	    // The effective minimum is the stricter of the definition's minimum and the instance
	    // restriction; e.g. min 1 and restriction 2 give 2.
	    int iMinRestriction = graphicInstance_.getMinRestrictionCount(feed.getId());
	    
	    return Math.max(feed.getMin(), iMinRestriction);
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.feed.IFeedMediator#getMaxOccurence(com.torvevia.visualization.feed.definition.FeedDef)
	 */
	@Override
	public int getMaxOccurence (FeedDef feed)
	{
		// The effective maximum is the stricter of the two limits; e.g. restriction 3 and
		// definition max 5 give 3.
		int iMaxRestriction = graphicInstance_.getMaxRestrictionCount(feed.getId());
		
		return Math.min(iMaxRestriction, feed.getMax());
	}
	
	/**
	 * Checks that the number of Feeds for a FeedDef does not
	 * break any cardinality constraints.
	 * @param nFeedCount the number of Feeds
	 * @param feedDefId the id of the FeedDef
	 */
	@Override
	public boolean checkRestrictions(int nFeedCount, String feedDefId)
	{
		int iMinRestriction = graphicInstance_.getMinRestrictionCount(feedDefId);
		int iMaxRestriction = graphicInstance_.getMaxRestrictionCount(feedDefId);
		
		return (nFeedCount <= iMaxRestriction && nFeedCount >= iMinRestriction);
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.feed.IFeedMediator#isFeedOptional(com.torvevia.visualization.feed.definition.FeedDef)
	 */
	@Override
	public boolean isFeedOptional (FeedDef feedDef)
	{
		// Optional means zero feeds are allowed yet at least one may be added; a maximum of 0
		// makes the feed hidden rather than optional.
		return getMinOccurence (feedDef)==0 && getMaxOccurence (feedDef)>0;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.feed.IFeedMediator#isFeedVisible(com.torvevia.visualization.feed.definition.FeedDef)
	 */
	@Override
	public boolean isFeedVisible(FeedDef feedDef)
	{
	    // A feed with an effective maximum of 0 can never be filled and so is not shown.
	    return getMaxOccurence (feedDef)>0;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.feed.IFeedMediator#isFeedMandatory(com.torvevia.visualization.feed.definition.FeedDef)
	 */
	@Override
	public boolean isFeedMandatory (FeedDef feedDef)
	{
		return getMinOccurence(feedDef)>0;
	}
	
	/**
	 * Removing or updating a feed needs no extra action from this mediator.
	 */
	@Override
	public void notifyFeedRemoved (Feed feed)
	{
	
	}
	
	@Override
	public void notifyFeedUpdated (Feed feed)
	{
		
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.feed.IFeedMediator#nextFeedUid()
	 */
	@Override
	public String nextFeedUid ()
	{
		// Uids come from a provider owned by this mediator, so they are unique only among feeds of
		// this graphic instance.
		return uidProvider_.nextUid();
	}

	@Override
	public void notifyPropertyUpdated(IGraphicNode parent, PropertyDef propDef, VisuObject value) {
	}

    @Override
    public void notifyDataDescriptorUpdated()
    {
        // The descriptor must be rebuilt from the feeder before listeners are told, so they read
        // the new state.
        graphicInstance_.updateDataDescriptorFromFeeder();
        graphicInstance_.fireDataDescriptorChanged();
    }
}

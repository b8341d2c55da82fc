/*
 * Each Feed is a node in a tree of feeds bound to a FeedDef, holding an ordered list of data
 * containers and a list of nested child feeds, both created lazily on first write. The check
 * methods validate an addition against the FeedDef limits and return ExceptionParameters, or null
 * when it is allowed; accepts reports that result as a boolean, while addDataContainer and
 * addNestedFeed throw VisualizationInternalException when it is not null. init rebuilds a tree
 * from an XMLFeed and getXMLDelegate writes one back, using container ids and feed ids. The search
 * methods walk the tree depth first, and a running count of fake containers lets one search skip
 * feeds that hold them.
 */
package com.torvevia.visualization.feed;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.ExceptionParameters;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.definition.DataContainerDef;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.feed.generated.XMLDataContainerRef;
import com.torvevia.visualization.feed.generated.XMLFeed;

import java.util.ArrayList;

public final class Feed implements IXMLDelegator
{
    private final static ILogger LOGGER = LoggerManager.getLogger(Feed.class);

    private final transient FeedDef feedDef_;
    private final transient IFeedMediator internalMediator_;
    private transient Feed parent_;
    /**
     * Set from the first container accepted into an empty feed; stays null until then.
     */
    private transient DataContainerType dcTypeName_;

    private ArrayList<DataContainer> dataContainerList_;
    private ArrayList<Feed> nestedFeedList_;
    /**
     * Starts as the def id plus a mediator uid and is overwritten by init with the serialized id.
     */
    private String id_;
    /**
     * Kept in step by addDataContainer, replaceDataContainer and removeDataContainer;
     * hasFakeDataContainers reads it.
     */
    private int countFakeDataContainers_;

    // ------------------------
    // Creation Methods
    // ------------------------
    public Feed(IFeedMediator mediator, FeedDef feedDef)
    {
    	this(null, mediator, feedDef);
    }

	/**
	 * The public constructor passes a null parent, making a root; this constructor does not add
	 * the new feed to the parent's nested list, so callers add it themselves, as init does.
	 */
	Feed(Feed parent, IFeedMediator mediator, FeedDef feedDef)
	{
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("New Feed instance from feedDef:" + feedDef.getId());
		}

		parent_ = parent;
		internalMediator_ = mediator;
		feedDef_ = feedDef;
		dataContainerList_ = null; // lazy
		nestedFeedList_ = null; // lazy
		// String concatenation: a def id of "axis" and a uid of 3 give "axis3".
		id_ = feedDef.getId() + mediator.nextFeedUid();
    }

    // -----------------Lazy instantiation.
    private ArrayList<DataContainer> getDataContainerList()
    {
        if (dataContainerList_ == null)
        {
            dataContainerList_ = new ArrayList<DataContainer>();
        }
        return dataContainerList_;
    }

    private ArrayList<Feed> getNestedFeedList()
    {
        if (nestedFeedList_ == null)
        {
            nestedFeedList_ = new ArrayList<Feed>();
        }
        return nestedFeedList_;
    }

    // -----------------Lazy instantiation.

    void init(final DataDescriptor dd, XMLFeed xmlFeed, SerializationHelper sh)
    {
        // Precondition: the XML must describe the same FeedDef this feed was built with, otherwise
        // init throws before changing anything.
        if (!xmlFeed.m_a_DefId.equals(feedDef_.getId()))
        {
            throw new VisualizationInternalException("Mismatch in FeedDef:"
                    + feedDef_.getId() + " vs. " + xmlFeed.m_a_DefId);
        }

        // Taking the serialized id keeps searchFeedByUid results stable across a save and reload.
        id_ = xmlFeed.m_a_Id;

        for (XMLDataContainerRef aContainerRef : xmlFeed.m_list_DataContainerRefId)
        {
            // The measure names dimension is matched by its id or by the literal "MND_UID" and
            // mapped to the shared singleton, because check and the counters recognise it by
            // identity.
            if (aContainerRef.m_a_Id
                    .equals(DimensionLabels.MEASURENAMES_DIMENSION.getId())
                    || aContainerRef.m_a_Id.equals("MND_UID"))
            {
                // This is the Good Measure Names Dimension but created
                // with
                // the Dimension Labels
                addDataContainer(DimensionLabels.MEASURENAMES_DIMENSION);

            }
            else
            {
                // The data descriptor is searched first and the serialization helper only when it
                // has no container with that id.
                DataContainer dc = dd
                        .getDataContainerById(aContainerRef.m_a_Id);
                if (dc == null)
                {
                    dc = sh
                            .getObjectFromSerialUid(aContainerRef.m_a_Id);
                }
                // Going through addDataContainer applies the normal check, so the references are
                // validated in their serialized order against the containers added before them.
                addDataContainer(dc);
            }
        }

        for (XMLFeed nestedFeed : xmlFeed.m_list_Feed)
        {
            // The child's FeedDef is resolved from this feed's def by the XML def id, and the
            // child is initialised before being added straight to the list, without the limit
            // checks of addNestedFeed.
            Feed newFeed = new Feed(this, internalMediator_, feedDef_
                    .findById(nestedFeed.m_a_DefId));

            newFeed.init(dd, nestedFeed, sh);
            getNestedFeedList().add(newFeed);
        }
    }

    // ------------------------
    // Marshal Method
    // ------------------------
    @Override
    public XMLFeed getXMLDelegate()
    {
        // Mirror of init: writes this feed's ids, the ids of its containers in list order, and
        // each child's delegate recursively.
        XMLFeed xmlFeed = new XMLFeed();

        xmlFeed.m_a_Id = id_;
        xmlFeed.m_a_DefId = feedDef_.getId();

        // Lists that were never created are skipped, so marshalling does not allocate them.
        if (dataContainerList_ != null)
        {
            for (DataContainer dc : getDataContainerList())
            {
                XMLDataContainerRef aRef = new XMLDataContainerRef();
                aRef.m_a_Id = dc.getId();
                xmlFeed.m_list_DataContainerRefId.add(aRef);
            }
        }

        if (nestedFeedList_ != null)
        {
            for (Feed feed : getNestedFeedList())
            {
                xmlFeed.m_list_Feed.add(feed.getXMLDelegate());
            }
        }

        return xmlFeed;
    }

    // ------------------------
    // Navigation Methods
    // ------------------------

    public DataContainer[] getDataContainers()
    {
        // Returns a new array, so callers cannot change the internal list through it; never
        // returns null.
        if (dataContainerList_ == null)
        {
            return new DataContainer[0];
        }
        return dataContainerList_.toArray(new DataContainer[0]);
    }

    /**
     * Builds a reversed copy, for example [a, b, c] becomes [c, b, a]; the type and fake count
     * stay unchanged because the contents do not change.
     */
    public void revertDataContainers()
    {
        if (dataContainerList_ != null)
        {
            ArrayList<DataContainer> reversedList = new ArrayList<DataContainer>(
                    dataContainerList_.size());
            for (int i = dataContainerList_.size() - 1; i >= 0; i--)
            {
                reversedList.add(dataContainerList_.get(i));
            }
            dataContainerList_ = reversedList;
        }
    }

    /**
     * With a null id every container in the tree is collected in pre-order; with an id, the first
     * feed on each path whose def matches contributes its containers, and its children are not
     * searched.
     */
    private void recurseAndSearchNestedDataContainers(
            ArrayList<DataContainer> fullList, final String feedDefId)
    {
        if ((feedDefId == null) || feedDef_.getId().equals(feedDefId))
        {
            if (dataContainerList_ != null)
            {
                fullList.addAll(dataContainerList_);
            }
            if (feedDefId != null)
            {
                return;
            }
        }
        if (nestedFeedList_ != null)
        {
            for (Feed feed : nestedFeedList_)
            {
                feed.recurseAndSearchNestedDataContainers(fullList, feedDefId);
            }
        }
    }
    
    
    /**
     * Same search with fake filtering turned off.
     */
    void recurseAndSearchNestedFeeds(ArrayList<Feed> fullList,
            final String feedDefId, final DataContainerType dcTypeName)
    {
    	recurseAndSearchNestedFeeds(fullList, feedDefId, dcTypeName, false);
    }

    /**
     * A feed holding fakes is skipped only when filterFakes is true, and its children are still
     * searched. A feed whose def matches a non-null id ends that branch even when the type does
     * not match and it was not added.
     */
    void recurseAndSearchNestedFeeds(ArrayList<Feed> fullList,
            final String feedDefId, final DataContainerType dcTypeName, boolean filterFakes)
    {
    	if (!hasFakeDataContainers() || !filterFakes)
    	{
    		if (feedDefId == null || feedDef_.getId().equals(feedDefId) )
    		{
    			if (dcTypeName == null)
    			{
    				fullList.add(this);
    			}
    			else if (dcTypeName != null && dcTypeName.equals(dcTypeName_))
    			{
    				// Add a feed only if it holds the searched data containers
    				fullList.add(this);

    			}
    			if (feedDefId != null)
    			{
    				return;
    			}
    		}
    	}

    	if (nestedFeedList_ != null)
    	{
    		for (Feed feed : nestedFeedList_)
    		{
    			feed.recurseAndSearchNestedFeeds(fullList, feedDefId, dcTypeName, filterFakes);
    		}
    	}
    }

    /**
     * A null def id collects the containers of every feed in the tree, this one included.
     */
    public DataContainer[] getAllNestedDataContainers()
    {
        ArrayList<DataContainer> fullList = new ArrayList<DataContainer>();
        recurseAndSearchNestedDataContainers(fullList, null);
        return fullList.toArray(new DataContainer[0]);
    }

    public DataContainer[] searchDataContainers(final String feedDefId)
    {
        ArrayList<DataContainer> fullList = new ArrayList<DataContainer>();
        recurseAndSearchNestedDataContainers(fullList, feedDefId);
        return fullList.toArray(new DataContainer[0]);
    }

    /**
     * Includes this feed itself, followed by its descendants in pre-order.
     */
    public Feed[] getAllNestedFeeds()
    {
        ArrayList<Feed> fullList = new ArrayList<Feed>();
        recurseAndSearchNestedFeeds(fullList, null, null);
        return fullList.toArray(new Feed[0]);
    }

    public Feed[] searchFeedsByDefId(final String feedDefId)
    {
        return searchFeedsByDefId(feedDefId, null);
    }

    /**
     * The type filter compares against each feed's type set by its first accepted container.
     */
    public Feed[] searchFeedsByDefId(final String feedDefId,
            final DataContainerType dcTypeName)
    {
        ArrayList<Feed> fullList = new ArrayList<Feed>();
        recurseAndSearchNestedFeeds(fullList, feedDefId, dcTypeName);
        return fullList.toArray(new Feed[0]);
    }

    /**
     * Depth-first search that returns the first feed with that id, this one included, or null when
     * no feed has it.
     */
    public Feed searchFeedByUid(String feedUid)
	{
        if (id_.equals(feedUid))
        {
            return this;
        }
        if (nestedFeedList_ != null)
        {
            for (Feed feed : nestedFeedList_)
            {
            	Feed nestedFeed = feed.searchFeedByUid(feedUid);
				if(nestedFeed!=null){
					return nestedFeed;
				}
            }
        }

		return null;
    }


    /**
     * Direct children only, as a new array; use getAllNestedFeeds for the whole subtree.
     */
    public Feed[] getNestedFeeds()
    {
        if (nestedFeedList_ == null)
        {
            return new Feed[0];
        }
        return nestedFeedList_.toArray(new Feed[0]);
    }

    /**
     * Counts the MeasureValues instances in this feed only; check uses this count to enforce the
     * one-kind-per-feed rule.
     */
    private int getMeasureValuesCount()
    {
        if (dataContainerList_ == null)
        {
            return 0;
        }
        int count = 0;
        for (DataContainer dc : getDataContainerList())
        {
            if (dc instanceof MeasureValues)
            {
                count++;
            }
        }

        return count;
    }

    /**
     * The measure names dimension is excluded by identity, so a feed holding only it counts 0.
     */
    private int getDimensionLabelsCount()
    {
        if (dataContainerList_ == null)
        {
            return 0;
        }
        int count = 0;
        for (DataContainer dc : getDataContainerList())
        {
            if (dc instanceof DimensionLabels
                    && dc != DimensionLabels.MEASURENAMES_DIMENSION)
            {
                count++;
            }
        }

        return count;
    }

    public boolean contains(DataContainer dc)
    {
        if (dataContainerList_ == null)
        {
            return false;
        }
        return dataContainerList_.contains(dc);
    }

    /**
     * Only direct children are checked, through ArrayList.contains and so through equals.
     */
    public boolean contains(Feed feed)
    {
        if (nestedFeedList_ == null)
        {
            return false;
        }
        return contains(feed, getNestedFeedList());
    }

    static boolean contains(Feed feed, ArrayList<Feed> feedList)
    {
        if (feedList == null)
        {
            return false;
        }
        return feedList.contains(feed);
    }

    // -----------------------------------
    // Verifications
    // -----------------------------------

    private ExceptionParameters check(DataContainer dc)
    {
        if (!feedDef_.hasDataContainerDefs())
        {
            return new ExceptionParameters(
                    "Cannot attach DataContainers for this FeedDef: "
                            + feedDef_, null);
        }
        if (contains(dc))
        {
            return new ExceptionParameters(dc
                    + " has already been fed for this FeedDef: " + feedDef_,
                    null);
        }

        DataContainerDef[] dcType = feedDef_.getDataContainerDefList();
        for (int i = 0; i < dcType.length; i++)
        {
            if ((dcType[i].getType() == DataContainerType.DIMENSIONSHIERARCHY)
                    && (dc instanceof DimensionLabels)
                    && (dc != DimensionLabels.MEASURENAMES_DIMENSION))
            {
                // DimensionLabels (excluding MND)

                if (getDataContainerList().contains(
                        DimensionLabels.MEASURENAMES_DIMENSION))
                {
                    // A feed already holding the MND accepts no dimension labels
                    return createNewFeedLimitReachedException(dcType[i].getMax(), feedDef_);

                }
                // With maxStackedDims of 2 and two dimension labels already present, a third is
                // rejected.
                if (getDimensionLabelsCount() >= dcType[i].getMaxStackedDims())
                {
                    // Feed already contains a dimensionLabel also
                    return createNewFeedLimitReachedException(dcType[i]
                            .getMaxStackedDims(), feedDef_);
                }
                // Dimension labels are also refused once any measure values are present.
                if (getMeasureValuesCount() >= 1)
                {
                    // Feed already contains a measureValues also
                    return createNewFeedLimitReachedException(dcType[i]
                            .getMaxStackedDims(), feedDef_);
                }
                return null;
            }
            else if ((dcType[i].getType() == DataContainerType.MEASUREVALUES)
                    && (dc instanceof MeasureValues))
            {
                // MeasureValues (normal or from the MND)

                if ((getMeasureValuesCount() < 1)
                        && (getDimensionLabelsCount() < 1))
                {
                    // feed is empty... we can add the measureValues
                    return null;
                }
                else
                {
                    // Feed already contains a Measure or a Dimension
                    return createNewFeedLimitReachedException(dcType[i]
                            .getMax(), feedDef_);
                }
            }
            else if ((dcType[i].getType() == DataContainerType.MEASURENAMESDIMENSION)
                    && (dc == DimensionLabels.MEASURENAMES_DIMENSION))
            {
                // The real MND the one from the feeddef
                if (getDimensionLabelsCount() > 0)
                {
                    // Feed already contains a dimensionLabel
                    return createNewFeedLimitReachedException(
                            dcType[i].getMax(), feedDef_);

                }
                return null;
            }
            // Keep looping
        }
        // Reached when no def of a matching type exists, for example a measure values container
        // offered to a def that only declares dimension hierarchies.
        return new ExceptionParameters("Cannot attach DataContainer: " + dc
                + " for this FeedDef: " + feedDef_, null);
    }

    /**
     * Runs the same rules as addDataContainer without throwing.
     */
    public boolean accepts(DataContainer dc)
	{
		return check(dc)==null;
	}
	
	private static int getFeedCount(final FeedDef def,
            ArrayList<Feed> feedList)
    {
        return getFeedCount(def, feedList, null);
    }

    /**
     * Counts the feeds in the list that have the same def id. With a type, each matching container
     * is counted instead of each feed, so two feeds holding 2 and 1 dimension labels give 3 for
     * DIMENSIONSHIERARCHY.
     */
    private static int getFeedCount(final FeedDef def,
            ArrayList<Feed> feedList, final DataContainerType dcTypeName)
    {
        if (feedList == null)
        {
            return 0;
        }
        int count = 0;
        for (Feed feed : feedList)
		{
			if (feed.getFeedDef().getId().equals(def.getId()))
			{
				if (dcTypeName == null)
				{
					count++;
				}
				
				else
				{
					DataContainer[] dcList = feed.getDataContainers();
					for (int i=0; i < dcList.length; i++)
					{
						if (dcList[i].equals(DimensionLabels.MEASURENAMES_DIMENSION) && dcTypeName.equals(DataContainerType.MEASURENAMESDIMENSION))
							count++;
							 
						else if (!dcList[i].equals(DimensionLabels.MEASURENAMES_DIMENSION) && (dcList[i] instanceof DimensionLabels) && dcTypeName.equals(DataContainerType.DIMENSIONSHIERARCHY))
							count++;
						
						else if  (dcList[i] instanceof MeasureValues && dcTypeName.equals(DataContainerType.MEASUREVALUES))
							count++;
					}

				}
			}
				
			
			
		}

		return count;
	}
    
    /**
     * Looks for the feed's def among the given defs, checks the per-def limit and then the
     * per-type limits, and returns null when all pass. When the def is not at this level, the
     * nested def lists of each def are tried in turn against the same feed list, and the first one
     * that accepts the feed wins.
     */
    static ExceptionParameters check(Feed feed, ArrayList<Feed> feedList, final FeedDef[] feedDefList)
    {
        if ((feedDefList == null) || (feedDefList.length == 0))
        {
            return new ExceptionParameters(
                    "Cannot attach nested feeds for this FeedDef: " + feed,
                    null);
        }
        else
        {
            if (contains(feed, feedList))
            {
                return new ExceptionParameters(feed
                        + " has already been fed for this FeedDef: "
                        + feed.getFeedDef(), null);
            }
            for (int j = 0; j < feedDefList.length; j++)
            {
                if (feedDefList[j].getId().equals(feed.getFeedDef().getId()))
                {
                    // Search and check if max is reached.
                    if (getFeedCount(feedDefList[j], feedList) >= feedDefList[j]
                            .getMax())
                    {
                        return createNewFeedLimitReachedException(feedDefList[j]
                                .getMax(), feed.getFeedDef());
                    }
                    if (feed.getDataContainers().length > 0)
                    {
                        // Search and check if max is reached for each type of dataContainer present in the feed.
                        DataContainer[] dcList = feed.getDataContainers();
                        for (int i=0; i < dcList.length; i++)
                        {
                            DataContainerType dcTypeName = DataContainerType.getType(dcList[i]);
                            // Each container in the candidate adds to the count for its type: a
                            // candidate holding a dimension label is refused when the listed feeds
                            // already hold getMax(DIMENSIONSHIERARCHY) dimension labels.
                            if (getFeedCount(feedDefList[j],feedList, dcTypeName) >= feedDefList[j].getMax(dcTypeName))
                            {
                                return createNewFeedLimitReachedException(feedDefList[j].getMax(dcTypeName), feed.getFeedDef(), dcTypeName);
                            }
                        }
                    }
                    return null;
                }
                else if (feedDefList[j].hasNestedFeedDefs())
				{
					ExceptionParameters e = check(feed, feedList, feedDefList[j]
							.getNestedFeedDefList());
					if (e == null)
					{
						// Found!
						return null;
					}
				}
            }
            // Reached when neither this level nor any nested def list matches the feed's def.
            return new ExceptionParameters("Cannot attach Feed: " + feed
                    + " for this FeedDef: " + feed.getFeedDef(), null);
        }
    }

    
    /**
     * Same message as the two-argument overload, with the container type that hit its limit added.
     */
    private static ExceptionParameters createNewFeedLimitReachedException(
            final int max, final FeedDef feedDef, final DataContainerType dcTypeName)
    {
        return new ExceptionParameters("Feed limit has been reached: " + max
                + " for this FeedDef: " + feedDef + " for dataContainerType: " + dcTypeName + ".", null);
    }

    /**
     * Builds the parameters describing a reached feed limit for the feedDef.
     * @param max
     * @param feedDef
     * @return The new feed limit reached exception parameters.
     */
    private static ExceptionParameters createNewFeedLimitReachedException(
            final int max, final FeedDef feedDef)
    {
        return new ExceptionParameters("Feed limit has been reached: " + max
                + " for this FeedDef: " + feedDef + ".", null);
    }

    /**
     * Checks against this feed's current children and its def's nested defs, creating the child
     * list if it does not exist yet.
     */
    public boolean accepts(Feed feed)
    {
        return check(feed, getNestedFeedList(), feedDef_.getNestedFeedDefList()) == null;
    }

    /**
     * Static form for a caller-supplied list and def array, with the same rules as addNestedFeed.
     */
    static boolean accepts(Feed feed, ArrayList<Feed> feedList, final FeedDef[] feedDefList)
    {
        return check(feed, feedList, feedDefList) == null;
    }

    // ------------------------
    // Modification Methods
    // ------------------------

    public void addDataContainer(DataContainer dc)
    {
        // Validation comes first, so a rejected container leaves the list, the type and the fake
        // count unchanged.
        ExceptionParameters exc = check(dc);
        if (exc == null)
        {
            // The first container accepted into an empty feed sets the type, matching the
            // one-kind-per-feed rule enforced by check.
            if (dcTypeName_ == null || getDataContainerList().isEmpty())
            {
                dcTypeName_ = DataContainerType.getType(dc);
            }
            if (dc.isFake())
            {
            	countFakeDataContainers_++;
            }
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("  Feed.addDataContainer:" + dc.getId());
            }
            getDataContainerList().add(dc);
            return;
        }
        // Carries the message built by check.
        throw new VisualizationInternalException(exc);
    }

    public void addNestedFeed(Feed feed)
    {
        // On success the child's parent link is set to this feed before it is appended.
        ExceptionParameters exc = check(feed, getNestedFeedList(), feedDef_.getNestedFeedDefList());
        if (exc == null)
        {
            feed.parent_ = this;
            getNestedFeedList().add(feed);
            return;
        }
        throw new VisualizationInternalException(exc);
    }

    /**
     * Swaps the container in place without running check and without updating the type. It returns
     * this feed when a swap happened and null when the list is absent or has no equal container.
     */
    Feed replaceDataContainer(DataContainer oldDc, DataContainer newDc)
    {
        if (dataContainerList_ == null)
        {
            return null;
        }
        int index = dataContainerList_.indexOf(oldDc);
        if (index < 0)
        {
            return null;
        }
        
        // Replacing a fake with a real container lowers the fake count by one; fake for fake
        // leaves it unchanged.
        if (oldDc.isFake())
        {
        	countFakeDataContainers_--;
        }
        
        if (newDc.isFake())
        {
        	countFakeDataContainers_++;
        }
        
        dataContainerList_.set(index, newDc);
        return this;
    }

    public boolean removeDataContainer(DataContainer dc)
    {
        if (dataContainerList_ == null)
        {
            return false;
        }
        // The count is decremented only once removal is confirmed.
        boolean removed = dataContainerList_.remove(dc);
        // The type is kept after removal; once the list is empty, the next addDataContainer sets
        // it again.
        if (removed && dc.isFake())
        {
        	countFakeDataContainers_--;
        }
        return removed;
    }

    public boolean removeNestedFeed(Feed feed)
    {
        if (nestedFeedList_ == null)
        {
            return false;
        }
        feed.parent_ = null;
        // Returns true only when the feed was one of this feed's direct children.
        return nestedFeedList_.remove(feed);
    }

    // -----------------------------------
    // Query Methods
    // -----------------------------------

    public FeedDef getFeedDef()
    {
        return feedDef_;
    }

    public String getId()
    {
        return id_;
    }

    public Feed getParent()
    {
        return parent_;
    }

    /**
     * Feeds made with the public constructor are roots until addNestedFeed or init links them to a
     * parent.
     */
    public boolean isNested()
    {
        return parent_ != null;
    }

    /**
     * Appends in post-order, each child after its own descendants, and leaves out this feed
     * itself. With the flag set, feeds whose def declares no data containers are left out, but
     * their children are still visited.
     */
    public void getFullNestedFeedList(ArrayList<Feed> fullList,
            boolean onlyDataContainerHolders)
    {
        if (nestedFeedList_ != null)
        {
            for (Feed feed : nestedFeedList_)
            {
                feed.getFullNestedFeedList(fullList, onlyDataContainerHolders);

                if (!onlyDataContainerHolders || feed.getFeedDef().hasDataContainerDefs())
                {
                    fullList.add(feed);
                }
            }
        }
    }

    /**
     * Null until a container has been accepted.
     */
    public DataContainerType getDataContainerTypeName()
    {
        return dcTypeName_;
    }

    // ------------------------
    // Utility Methods
    // ------------------------

    @Override
    public String toString()
    {
        // Output starts with a newline; lists that were never created print as null.
        StringBuilder buffer = new StringBuilder();

        buffer.append("\n");
        buffer.append("Feed[");
        buffer.append("id = ").append(id_);
        buffer.append("  DefId = ").append(feedDef_.getId());
        buffer.append(", dataContainerList = ").append(dataContainerList_);
        buffer.append(", nestedFeedList = ").append(nestedFeedList_);
        return buffer.toString();
    }

	/**
	 * True when at least one fake container is held; used by the filterFakes search.
	 */
	public boolean hasFakeDataContainers()
	{
		return countFakeDataContainers_ > 0;
	}
}

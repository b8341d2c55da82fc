package com.torvevia.visualization.feed;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.ExceptionParameters;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.feed.generated.XMLDataFeed;
import com.torvevia.visualization.feed.generated.XMLFeed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This is the root class that will hold all Feeds.
 * Provides lookup, feed binding and retrieval methods for upper layers.
 * Provides methods for autobinding.
 */
public final class DataFeed implements IXMLDelegator
{
    private static final ILogger LOGGER = LoggerManager.getLogger(DataFeed.class);


    //not serialized
    private final transient DataFeedDefinition dataFeedDef_ ;
    /**
     * Not final, so setMediator can replace it. It is not serialized, so hydration passes it in
     * again.
     */
    private transient IFeedMediator internalMediator_ ;

    /**
     * The definition id followed by a uid from the mediator, or the stored id after hydration.
     */
    private String m_id ;

    //top level feeds
    private final ArrayList<Feed> feedList_ = new ArrayList<Feed>() ;

	/** As the name says, helper for feeding structure */
    private FeedStructureHelper feedStructureHelper_ ;

    //used for DVP to track feeds
    private DataFeed previousFeed_ ;

    /**
     * Creates an empty data feed for the given definition.
     */
    DataFeed(final IFeedMediator mediator, final DataFeedDefinition specification)
    {
         internalMediator_ = mediator;
        dataFeedDef_ = specification ;
      // The mediator must not be null here. Example: definition id "pie" with uid 7 gives "pie7".
      m_id = dataFeedDef_.getId() + mediator.nextFeedUid();
    }



    /**
     * Hydration constructor.
     * Used to recreate a cached pojo from a deserialized XML fragment.
     * DataContainers are hydrated thanks to the passed DataDescriptor.
     */
    DataFeed(
        IFeedMediator mediator,
        final DataFeedDefinition dataDef,
        final DataDescriptor dd,
        final XMLDataFeed xmlDataFeed,
        final SerializationHelper sh)
    {
        // Still draws a uid from the mediator, though the id is replaced below by the stored one.
        this(mediator, dataDef) ;

        // The XML must come from this same definition, and a mismatch throws before any feed is
        // built.
        if (!xmlDataFeed.m_a_DefId.equals(dataFeedDef_.getId()))
        {
            throw new VisualizationInternalException("Mismatch in FeedDef:"
                                                     + dataFeedDef_.getId()
                                                     + " vs. "
                                                     + xmlDataFeed.m_a_DefId) ;
        }

        m_id = xmlDataFeed.m_a_Id ;

        // Root feeds are rebuilt in stored order, each from its own definition id looked up in
        // this definition, and hydrated from dd.
        for (final XMLFeed xmlFeed : xmlDataFeed.m_list_Feed)
        {
            final Feed newFeed = new Feed(
                    internalMediator_, dataFeedDef_.findById(xmlFeed.m_a_DefId));

            newFeed.init(dd, xmlFeed, sh);
            feedList_.add(newFeed);
        }
    }



    private boolean hasDimensions(final ArrayList<DataContainer> dataContainerList)
    {
        for (final DataContainer dc : dataContainerList)
        {
            if (dc instanceof DimensionLabels)
            {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Auto-feeds the DataContainers of the passed descriptor,
     * returns the list of unbound DataContainers.
     */
	public ArrayList<DataContainer> init(final DataDescriptor dd)
	{
	    LOGGER.debug("entering: default init for feed");
	    
        // With no descriptor or dataset, the current feeds and structure helper stay as they are
        // and nothing is reported unbound.
        if (dd == null ||
            dd.getDatasetDescriptor() == null)
        {
            return new ArrayList<DataContainer>() ;
        }

        // The helper is replaced and all root feeds are dropped, so auto-feed starts from an empty
        // structure.
        feedStructureHelper_ = new FeedStructureHelper(dd) ;
        feedList_.clear() ;

        final DatasetDescriptor currentDataset = dd.getDatasetDescriptor() ;

        if(currentDataset == null)
        {
        	throw new VisualizationInternalException("Need to hava a non null DatasetDescriptor for auto-feed!") ;
        }

        // The strategies work on this list itself, and the containers they leave in it are what
        // init returns as unbound. Eight passes follow, each mandatory then optional: first with
        // every constraint, then ignoring structure, then dimension type, then both. The null next
        // ends the chain.
        final ArrayList<DataContainer> dataContainerList = currentDataset.getAllDataContainers() ;

        //order is significant, we first deal with mandatory feeds,
        //then we handle the optional one, each time relaxing the constraints further

        FeedStrategy feedStrategy = new FeedStrategy.FeedAdder(FeedStrategyOption.ONLY_MANDATORY,
                                     new FeedStrategy.FeedAdder(FeedStrategyOption.ONLY_OPTIONAL,
                                      new FeedStrategy.FeedAdder(FeedStrategyOption.ONLY_MANDATORY_IGNORE_STRUCTURE,
                                       new FeedStrategy.FeedAdder(FeedStrategyOption.ONLY_OPTIONAL_IGNORE_STRUCTURE,
                                        new FeedStrategy.FeedAdder(FeedStrategyOption.ONLY_MANDATORY_IGNORE_DIMTYPE,
                                         new FeedStrategy.FeedAdder(FeedStrategyOption.ONLY_OPTIONAL_IGNORE_DIMTYPE,
                                          new FeedStrategy.FeedAdder(FeedStrategyOption.ONLY_MANDATORY_IGNORE_BOTH,
                                           new FeedStrategy.FeedAdder(FeedStrategyOption.ONLY_OPTIONAL_IGNORE_BOTH,
                                            null))))))));

        if(previousFeed_ != null)
        {
            //do dvp stuff
            feedStrategy = new FeedStrategy.FeedDVPAwareAdder(feedStrategy);
        }

        feedStrategy.feed(this, dataContainerList, currentDataset);

        // hasExpectedFeed returns true when no definition is still short. This pass therefore runs
        // only when no DimensionLabels are left unbound and some definition accepting dimension
        // hierarchies is still below its minimum occurrence.
        if(!hasDimensions(dataContainerList) &&
           !hasExpectedFeed(DataContainerType.DIMENSIONSHIERARCHY))
        {
            final FeedStrategy fillEmptyAxis = new FeedStrategy.FeedMeasureNames(null);
            fillEmptyAxis.feed(this, dataContainerList, currentDataset);
        }

        LOGGER.debug("exiting: default init for feed");
        if(LOGGER.isInfoEnabled())
        {
            LOGGER.info("Autofeed executed, # of unfeeded DataContainers remaining:" + dataContainerList.size());
        }

        return dataContainerList;
	}

	/**
	 * Init a feed from a previous version, typically in case of DVP
	 * @param dd the new dataset descriptor
	 * @param currentFeed the old feed
	 * @return the list of unfed dataContainer after init
	 */
	ArrayList<DataContainer> init(final DataDescriptor dd,
	                              final DataFeed currentFeed)
    {
        // Set only for this call, so that init(dd) wraps the chain with the DVP-aware adder.
        // Clearing it afterwards keeps later init calls on the plain chain.
        previousFeed_ = currentFeed ;

        final ArrayList<DataContainer> al = init(dd) ;

        previousFeed_ = null ;

        return al ;
    }

    /**
     * if defined, (only while running init with a previous feed)
     */
    DataFeed getPreviousFeed()
    {
        return previousFeed_ ;
    }


    /**
     * Get a serializable XML delegate of this instance
     */
    @Override
    public XMLDataFeed getXMLDelegate()
    {
        // Only the id, the definition id and the root feeds are written. The mediator, definition,
        // helper and previous feed are not.
        final XMLDataFeed xmlDataFeed = new XMLDataFeed() ;

        xmlDataFeed.m_a_Id = m_id ;
        xmlDataFeed.m_a_DefId = dataFeedDef_.getId() ;

        for (final Feed feed : feedList_)
        {
            xmlDataFeed.m_list_Feed.add(feed.getXMLDelegate()) ;
        }

        return xmlDataFeed ;
    }

    public Feed[] getFeeds()
    {
         // A copy: changing the array does not change this data feed.
         return feedList_.toArray(new Feed[0]) ;
    }

    public String getId()
    {
        return m_id ;
    }

    /**
     * Can return nested feeds
     * @param feedDef
     * @return
     */
    public Feed[] getFeedsByDef(final FeedDef feedDef)
    {
        if (feedDef == null)
        {
            return new Feed[0] ;
        }

        final ArrayList<Feed> newFeedList = new ArrayList<Feed>() ;

        //initialize full list (incl. nested feeds)
        final Iterator<Feed> iter = getFullFeedArrayList(false).iterator() ;

        while (iter.hasNext())
        {
            final Feed element = iter.next() ;

            if (element.getFeedDef().getId().equals(feedDef.getId()))
            {
                newFeedList.add(element);
            }
        }

        return newFeedList.toArray(new Feed[0]) ;
    }

    /**
     * Checks the feed against all feeds of this datafeed (incl. nested ones)
     *
     * @return true if accepts feed
     */
    public boolean accepts(final Feed feed)
    {
        return Feed.accepts(feed, getFullFeedArrayList(false), dataFeedDef_.getRootFeedDefList());
    }

    /**
     * Removes all root feeds having the given definition
     * @param feedDef
     * @return
     */
    public boolean removeAllFeeds(final FeedDef feedDef)
    {
        // Only root feeds are checked, so nested feeds with this definition stay. Matching is by
        // definition id.
        boolean bWasRemoved = false ;

        final Iterator<Feed> iter = feedList_.iterator() ;

        while (iter.hasNext())
        {
            final Feed feed = iter.next() ;

            if (feed.getFeedDef().getId().equals(feedDef.getId()))
            {
                bWasRemoved = true ;
                iter.remove() ;
            }
        }

        return bWasRemoved ;
    }

    void clear()
    {
        feedList_.clear();
    }

    /**
     * Return the feed the dc was detached from
     * We dont detach a Feed at once
     * detach from feed structure
     * @param dc
     */
    public Feed detach(final String feedDefId,
                       final DataContainer dc)
    {

        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("trying detaching dc:" + ((dc != null) ? dc.getId() : "null") + "from feed:" + feedDefId) ;
        }

        // Never returns null: a dc not found in any feed of this definition throws.
        final Iterator<Feed> iter = feedList_.iterator() ;

        while (iter.hasNext())
        {
            final Feed feed = iter.next() ;
            final Feed[] feeds = feed.searchFeedsByDefId(feedDefId) ;

            for (int i = 0; i < feeds.length; i++)
            {
                if (feeds[i].contains(dc))
                {
                    feeds[i].removeDataContainer(dc) ;

                    // we will have removed it if we have no dcs left
                    // (nested)
                    if (feeds[i].getAllNestedDataContainers().length == 0)
                    {
                        feed.removeNestedFeed(feeds[i]) ;
                    }

                    // only removed if its a Root Feed
                    if (feed.getAllNestedDataContainers().length == 0)
                    {
                        iter.remove() ;
                    }

                    // The returned feed may already have been dropped from the structure by the
                    // steps above.
                    return feeds[i] ;
                }
            }
        }

        //if we get here we have a serious issue
        throw couldNotFindFeedException(feedDefId, dc);
    }

    /**
     * Replaces dc1 by dc2. Useful when we want to replace an
     * 'already bound and rendered' DataContainer with a new one.
     *
     */
    Feed replace(final String feedDefId, final DataContainer oldDc, final DataContainer newDc)
    {
        // Only the first feed holding oldDc is changed, and newDc goes through no accepts check.
        // Throws when oldDc is not found.
        for (final Feed feed : feedList_)
        {
            final Feed[] feeds = feed.searchFeedsByDefId(feedDefId);

            for (int i = 0; i < feeds.length; i++)
            {
                if (feeds[i].contains(oldDc))
                {
                    feeds[i].replaceDataContainer(oldDc, newDc);
                    return feeds[i];
                }
            }
        }

        //if we get here we have a serious issue
        throw couldNotFindFeedException(feedDefId, oldDc);
    }

    private VisualizationInternalException couldNotFindFeedException(
        final String feedDefId, final DataContainer dc)
    {
        final String message ="Could not find feedDef:" + feedDefId + " with DC:" + dc + " for detachment.";
        return new VisualizationInternalException(message);
    }

    public boolean addFeed(final Feed newFeed)
    {
        // A feed whose definition is nested but which has no parent yet goes under an existing
        // parent feed that accepts it, or else into a new parent that is added in turn. Missing
        // ancestors are thus created up to root level.
        if (!newFeed.isNested() && newFeed.getFeedDef().isNested())
        {
            final FeedDef parentFeedDef = newFeed.getFeedDef().getParent();
            final Feed[] parentFeedList = findByDefId(parentFeedDef.getId());

            if (parentFeedList.length == 0)
            {
                //need new parent to accept new feed add it to root list
                final Feed parentFeed = new Feed(
                       internalMediator_, parentFeedDef);

                parentFeed.addNestedFeed(newFeed);
                addFeed(parentFeed);
            }
            else
            {
                //check for a parent already accepting
                for (int i = 0; i < parentFeedList.length; i++)
                {
                    if (parentFeedList[i].accepts(newFeed))
                    {
                        parentFeedList[i].addNestedFeed(newFeed);
                        return true;
                    }
                }
                //call add on top component; recursion will occur if needed
                final Feed parentFeed = new Feed(internalMediator_, parentFeedDef);

                parentFeed.addNestedFeed(newFeed);
                addFeed(parentFeed);
            }
        }
        //new feed already has a parent, add the parent instead
        else if (newFeed.isNested())
        {
            // A feed that already has a parent is added through that parent, and the recursion
            // climbs until a root feed is reached.
            addFeed(newFeed.getParent());
        }
        else if (!newFeed.getFeedDef().isNested())
        {
            // Root feeds are validated against the root definitions, and a violation throws, so
            // addFeed never returns false.
            final ExceptionParameters vre = Feed.check(newFeed, feedList_,
                                                  dataFeedDef_.getRootFeedDefList()) ;

            if (vre != null)
            {
                throw new VisualizationInternalException(vre);
            }

            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("DataFeed.addFeed:" + newFeed.getFeedDef().getId());
            }

        	feedList_.add(newFeed);
        }

        return true;
    }

    @Deprecated
    public Feed createFeed(final String feedDefId, final DataContainer dc)
    {
    	// Adds the feed without the accepts checks of attach and without notifying the mediator.
    	final Feed createdFeed = createNewFeed(feedDefId, dc);
    	addFeed(createdFeed);
    	return createdFeed;
    }

    /**
     * Create a new feed.
     * Note: The created feed IS NOT added to data feed
     *
     * @param feedDefId
     * @param dc
     */
    Feed createNewFeed(final String feedDefId, final DataContainer dc)
    {
        final FeedDef currentFeedDef = dataFeedDef_.findById(feedDefId);

        // An unknown definition id always throws here.
        if (currentFeedDef == null)
        {
            falseOrException(true, "feedDefId: "
                                   + feedDefId
                                   + " is not declared within this dataFeedId: " 
                                   + dataFeedDef_.getId());
        }

        final Feed createdFeed = new Feed(internalMediator_, currentFeedDef);
        // A null container is allowed only for definitions without container definitions. The
        // created feed is not added to this data feed.
        if (dc == null && currentFeedDef.hasDataContainerDefs())
        {
            throw new VisualizationInternalException(
                    "Need to bind a DataContainer to this FeedDef:" + currentFeedDef.getId());
        }

        if (dc != null)
        {
        	createdFeed.addDataContainer(dc);
        }

        return createdFeed;
    }

    /*
     * counts the distinct structures fed with the given DataContainer type
     * this method must be called before adding the feed
     */
    private int getCurrentFeedStructureCount(final DataContainerType dcType)
    {
    	/** Unique Id Set */
    	final HashSet<String> uniqueIdSet = new HashSet<String>(3);


        if (feedList_.size() == 0)
        {
            return 0;
        }

        int distinctsCount = 0;

        Iterator<Feed> iterator = feedList_.iterator();

        while (iterator.hasNext())
        {
        	Feed feed = iterator.next();

        	//skip auto created feeds
        	if (feed.hasFakeDataContainers())
        	{
        		continue;
        	}

            //skip feeds not accepting this type
            if (feed.getFeedDef().accepts(dcType) == false)
        	{
        		continue;
        	}

        	DataContainer[] dcList = feed.getAllNestedDataContainers();

        	for (int j = 0; j < dcList.length; j++)
        	{
        	    final DataContainerType curType = DataContainerType.getType(dcList[j]);

        	    if (curType == dcType)
        	    {
        	        String structureId = feed.getFeedDef().getStructureId(dcType);

        	        // Each "Distinct" structure is keyed by definition id and type, so different
        	        // definitions count apart. Example: root feeds with structure ids "A", "A" and
        	        // "Distinct" on definition "x" count as 2.
        	        if ("Distinct".equals(structureId))
        	        {
        	        	//we may have more than one "Distinct" on the same FeedDef
        	        	structureId = structureId + "_" +
        	        	              feed.getFeedDef().getId() + "_" +
        	        	              curType;
        	        	++distinctsCount;
        	        }

	        	    uniqueIdSet.add(structureId);
        	    }
        	}
        }

        return uniqueIdSet.size() ;
    }

    /**
     * Lets the private accepts serve as a plain check that returns false and as a guard for attach
     * that throws.
     */
    private boolean falseOrException(final boolean bRaiseException,
                                     final String message)
    {
        if (bRaiseException)
        {
            throw new VisualizationInternalException(message) ;
        }

        return false ;
    }

    private boolean accepts(final boolean bRaiseException,
                            final String feedDefId,
                            final DataContainer dc,
                            final boolean bIgnoreAlreadyAttached)
    {
        final FeedDef currentFeedDef = dataFeedDef_.findById(feedDefId);

        if (currentFeedDef == null)
        {
            if(LOGGER.isInfoEnabled())
            {
                LOGGER.info("Could not find feedDefid:" + feedDefId);
            }

            return falseOrException(bRaiseException,
                                    "feedDefId: "
                                    + feedDefId
                                    + " is not declared within this dataFeedId: "
                                    + dataFeedDef_.getId());
        }

        //also verifies nested feeds
        if ((!bIgnoreAlreadyAttached) && (getFeed(dc) != null))
        {
            // getFeed also searches nested feeds, so a container already held in a feed is refused
            // unless bIgnoreAlreadyAttached is set.
            return falseOrException(bRaiseException,
                              "the passed DataContainer " + dc + " is already attached !");
        }

        //can be FakeDataContainer
        //check custom feed accepts

        //here we properly handle nested feeds
        final Feed[] existingFeeds = findByDefId(feedDefId, null, true);

        // An existing non-fake feed of this definition that takes dc ends the check with true. The
        // type, maximum, structure and occurrence limits below are then never looked at, so they
        // apply only when no such feed accepts dc.
        for (int i = 0; i < existingFeeds.length; i++)
        {
        	if (existingFeeds[i].accepts(dc))
        	{
        		return true;
        	}
        }

        final DataContainerType currentDCType = DataContainerType.getType(dc);

        if (!currentFeedDef.accepts(currentDCType))
        {
            return falseOrException(bRaiseException,
                                    "feedDef " + feedDefId
                                     + " does not accept the provided dataContainer type "
                                     + dc);
        }

        final Feed[] typedFeeds = findByDefId(feedDefId, currentDCType, true);

        // The per-type maximum counts non-fake feeds of this definition holding that type. With a
        // maximum of 2 and two such feeds, dc is refused.
        if(currentFeedDef.getMax(currentDCType) <= typedFeeds.length)
        {
            return falseOrException(bRaiseException,
                    "feedDef " + feedDefId
                     + " does not accept more than" + currentFeedDef.getMax(currentDCType) + " instances of the dataContainer type "
                     + dc);
        }

        //check the structure greedity of that DataContainerType
		if (currentDCType == DataContainerType.DIMENSIONSHIERARCHY)
		{
			//check exact same match	e.g. expected not measure names
			if (((existingFeeds == null ||
			      existingFeeds.length == 0) ||
			      existingFeeds.length == 1 && existingFeeds[0]
			    .contains(DimensionLabels.MEASURENAMES_DIMENSION))
			    && getCurrentFeedStructureCount(currentDCType) > 1)
			{
				// Reached when no non-fake feed of this definition exists, or the only one holds
				// the measure names dimension, while the root feeds already hold more than one
				// distinct dimension hierarchy structure.
				return falseOrException(bRaiseException,
											"cannot add new feed " + feedDefId
											+ " that would exceed Max axes cardinality");
			}
		}
		else if (currentDCType == DataContainerType.MEASURENAMESDIMENSION)
		{
			//check exactly one MeasureNamesDimension
			if(getCurrentFeedStructureCount(currentDCType) > 0 && !bIgnoreAlreadyAttached)
			{
				// Only one measure names structure may be fed, and bIgnoreAlreadyAttached lifts
				// this limit.
				return falseOrException(bRaiseException,
				"a MeasureNamesDimension feed was already added, cannot add more on " + feedDefId);
			}
		}

        //check cardinality (incl. nested feeds)
        int nFeedCount = existingFeeds.length;

        // existingFeeds excludes feeds with fake containers, so those never count against the
        // mediator's maximum occurrence. With a maximum of 1 and one real feed, dc is refused.
        if (internalMediator_.getMaxOccurence(currentFeedDef) <= nFeedCount)
        {
            if(LOGGER.isInfoEnabled())
            {
                LOGGER.info("Unckecked feed cardinality and/or public graphic restrictions, could not accept new feed for feedDefid: " + feedDefId);
            }

            return falseOrException(bRaiseException,
                                    "Cannot attach DataContainer: " + dc 
                                    + " to this FeedDef: " + feedDefId 
                                    + ", it violates the public graphic feed restriction.");
        }

        return true;
    }

    /**
     * Checks if a DataContainer can be set within the passed FeedDef id.
     * check for feed def cardinality
     * For a normal feed will return true if the feed definition supports it.
     * Default version for standard calls that will return
     * false when dc is already attached.
     *
     */
    public boolean accepts(final String feedDefId, final DataContainer dc)
    {
        return accepts(false, feedDefId, dc, false);
    }

    /**
     * Extended version for standard calls.
     * The "alreadyAttached" flag is needed to check if a dimcontainer can be attached to multiple feeds
     */
    public boolean accepts(
            final String feedDefId,
            final DataContainer dc,
            final boolean bIgnoreAlreadyAttached)
    {
        return accepts(false, feedDefId, dc, bIgnoreAlreadyAttached);
    }


    public Feed getFeed(final DataContainer dc)
    {
        final Iterator<Feed> iterator = feedList_.iterator();

        while (iterator.hasNext())
        {
            final Feed feed = iterator.next();
            Feed[] feeds = null;

            // For a root whose definition has nested definitions, only its nested feeds are
            // searched, not the root itself. The first feed holding dc wins, and null means none
            // holds it.
            if (feed.getFeedDef().hasNestedFeedDefs())
            {
                feeds = feed.getAllNestedFeeds();
            }
            else
            {
            	feeds = new Feed[] {feed};
            }

            for (int i = 0; i < feeds.length; i++)
            {
                if (feeds[i].contains(dc))
                {
                    return feeds[i];
                }
            }
        }

        return null;
    }

    /**
	 * Assigns a DataContainer to a Feed context.
	 *
	 * First, it checks that the dc can be attached (throws otherwise).
	 * Then the dc is added to an existing accepting feed, or to a new Feed
	 * which is added with its parent feeds if needed.
	 */
    public Feed attach(
            final String feedDefId,
            final DataContainer dc)
    {

        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("trying attaching dc:" + ((dc != null) ? dc.getId() : "null") + "to feed:" + feedDefId) ;
        }

        // Throws on any rejection, so everything below runs only for an accepted container and the
        // boolean result is not needed.
        accepts(true, feedDefId, dc, false);

        //look for an existing feed that can take dc
        final Feed[] existingFeeds = findByDefId(feedDefId);

        for (int i = 0; i < existingFeeds.length; i++)
        {
            // The first feed found with fake containers, when dc is real, causes every fake feed
            // of this definition to be dropped. existingFeeds is then out of date, so the loop
            // stops and a new feed is created for dc.
            if(existingFeeds[i].hasFakeDataContainers()
               && !dc.isFake())
            {
                //remove fake ones
                removeFakeDataContainers(feedDefId);
                break;
            }

            if(existingFeeds[i].accepts(dc))
            {
            	existingFeeds[i].addDataContainer(dc);
            	return existingFeeds[i];
            }
        }

        final Feed currentFeed = createNewFeed(feedDefId, dc);
        addFeed(currentFeed);
        if(internalMediator_ != null)
        {
        	// Only a newly created feed is announced to the mediator. Adding dc to an existing
        	// feed sends no notification.
        	internalMediator_.notifyFeedAdded(currentFeed);
        }

        return currentFeed;
    }



    /**
	 * @return an iterator on top level feeds
	 */
	public Iterator<Feed> getFeedsIterator()
	{
		// A live iterator: removing through it removes root feeds from this data feed.
		return feedList_.iterator();
	}

	/**
	 * Search for feed according to feedDefId.
	 * return an array that can be empty
	 */
	public Feed[] findByDefId(final String feedDefId)
    {
        return findByDefId(feedDefId, null);
    }

	/**
	 * Search for feed according to feedDefId/DC Type
	 * return an array that can be empty
	 */
    public Feed[] findByDefId(final String feedDefId, final DataContainerType dcTypeName)
    {
        return findByDefId(feedDefId, dcTypeName, false) ;
    }

    /**
     * Search for feed according to feedDefId/DC Type, nested feeds included
     * return an array that can be empty
     *
     * @param dcTypeName when null, all types are included
     * @param bExclueFakeContainers   if true, discard fake containers
     */
    public Feed[] findByDefId(final String feedDefId,
                              final DataContainerType dcTypeName,
                              final boolean bExclueFakeContainers)
    {
        final ArrayList<Feed> fullList = new ArrayList<Feed>() ;

        for (final Feed feed : feedList_)
        {
            feed.recurseAndSearchNestedFeeds(fullList,
                                                feedDefId,
                                                dcTypeName,
                                                bExclueFakeContainers);
        }

        return fullList.toArray(new Feed[] {});
    }

    /**
     * Returns root Feed instance or instance of one of the nested feeds
     * @param feedUid
     * @return
     */
    public Feed findByUid(final String feedUid)
    {
        final Iterator<Feed> iter = feedList_.iterator() ;

        Feed foundFeed = null ;

        // Stops at the first root whose subtree yields a feed with this uid, and returns null when
        // none does.
        while(iter.hasNext() && foundFeed == null)
        {
            foundFeed = iter.next().searchFeedByUid(feedUid);
        }

        return foundFeed ;
    }

    ArrayList<Feed> getFullFeedArrayList(final boolean bOnlyDataContainersHolders)
    {
        final ArrayList<Feed> fullList = new ArrayList<Feed>() ;

        for (final Feed feed : feedList_)
        {
            feed.getFullNestedFeedList(fullList, bOnlyDataContainersHolders) ;

            // Nested feeds of each root come before the root in the list. With the flag set, a
            // root whose definition has no container definitions is left out after its nested
            // feeds are gathered.
            if (bOnlyDataContainersHolders
                && !feed.getFeedDef().hasDataContainerDefs())
            {
                continue ;
            }

            fullList.add(feed) ;
        }

        return fullList ;
    }

    /**
     * Returns all root feeds and nested ones
     * @param bOnlyDataContainerHolders   if true, do NOT return feeds whose definitions have no dataContainerDefs
     * @return never null
     */
    public Feed[] getFullFeedList(final boolean bOnlyDataContainerHolders)
    {
        final ArrayList<Feed> fullList = getFullFeedArrayList(bOnlyDataContainerHolders) ;

        return fullList.toArray(new Feed[] {}) ;
    }

    public void setMediator(final IFeedMediator mediator)
    {
        internalMediator_ = mediator ;
    }

    /**
     * @return the Feed definition
     */
    public DataFeedDefinition getDataFeedDef()
    {
        return dataFeedDef_ ;
    }

   @Deprecated
    public Collection<Feed> getBaseFeeds()
    {
        final ArrayList<Feed> feeds = new ArrayList<Feed>();

        for(final Feed feed: feedList_)
        {
        	if(feed.getFeedDef().isBaseFeed())
        	{
        		feeds.add(feed);
        	}
        }

        return feeds;
    }

    Set<FeedDef> getExpectedFeeds(final DataContainerType type)
    {
        final Set<FeedDef> expectedFeedList = new HashSet<FeedDef>() ;

        final FeedDef[] feedDefList = dataFeedDef_.getFullFeedDefList(false) ;

        for (int i = 0; i < feedDefList.length; i++)
        {
        	if (type == null || feedDefList[i].accepts(type))
        	{
	            // A definition is expected while its non-fake feeds are fewer than the mediator's
	            // minimum occurrence. A null type covers every definition.
	            if ((getMediator().getMinOccurence(feedDefList[i]) > 0))
	            {
	                final Feed[] feedList = findByDefId(feedDefList[i].getId(), null, true) ;
	
	                if ((feedList.length < getMediator().getMinOccurence(feedDefList[i])))
                {
                        expectedFeedList.add(feedDefList[i]) ;
                    }
                }
            }
        }

        return expectedFeedList ;
    }

    public boolean hasExpectedFeeds()
    {
         // True when no definition is still below its minimum.
         return getExpectedFeeds(null).size() == 0 ;
    }

	public boolean hasExpectedFeed(DataContainerType type)
	{
		return getExpectedFeeds(type).size() == 0;
	}

    @Override
    public String toString()
    {
        final StringBuilder buffer = new StringBuilder();

        buffer.append( "DataFeed[" ) ;
        buffer.append( "id = " ).append( m_id );
        buffer.append( "  DefId = " ).append( dataFeedDef_.getId() );
        buffer.append( ", feedList = " ).append( feedList_ );
        buffer.append( "]" );

        return( buffer.toString() );
    }



    IFeedMediator getMediator()
    {
        return internalMediator_;
    }

    FeedStructureHelper getFeedStructureHelper()
    {
    	return feedStructureHelper_;
    }

    void addFakeMetaData(final DataFeed fakeDataFeed)
     {
         final FeedDef[] feedsDef = dataFeedDef_.getFullFeedDefList(true) ;

         //add fake feeds until each feed definition reaches its minimum
         //and holds at least one feed
         for (int feedDefIdx = 0; feedDefIdx < feedsDef.length; feedDefIdx++)
         {
             final FeedDef feedDef = feedsDef[feedDefIdx];

             final int min = feedDef.getMin();
             feedDef.getMax();
             
             Feed[] currentFeeds = getFeedsByDef(feedDef);

             Feed[] fakeFeeds = fakeDataFeed.getFeedsByDef(feedDef);

             int fakeFeedIdx =  0;

        	// Feeds are recounted after every addition, since addFeed may place them under
        	// parents. Copying stops once the definition has at least its minimum and at least one
        	// feed, or when the fake feeds run out. Example: a minimum of 0 copies one fake feed,
        	// and a minimum of 2 with three fake feeds copies two.
        	for (; currentFeeds != null &&
               (currentFeeds.length < min ||
               currentFeeds.length == 0) &&
                  fakeFeeds != null &&
                  fakeFeedIdx < fakeFeeds.length;
                  currentFeeds = getFeedsByDef(feedDef), ++fakeFeedIdx)
        	{
                 Feed fakeFeed = fakeFeeds[fakeFeedIdx];

                 if(fakeFeed.isNested())
                 {
                     // Detached from its parent in the fake data feed first, because addFeed would
                     // otherwise add that fake parent instead of placing this feed here.
                     fakeFeed.getParent().removeNestedFeed(fakeFeed);
                 }
        		addFeed(fakeFeed);
        		internalMediator_.notifyFeedAdded(fakeFeed);
        	}
         }
     }

    public void removeFakeDataContainers(final String feedDefId)
    {
        final Iterator<Feed> iter = feedList_.iterator() ;

        while (iter.hasNext())
        {
            final Feed feed = iter.next() ;

            // A root with fake containers is removed together with all its nested feeds. Otherwise
            // its nested feeds with fake containers are removed from their parents. A null id
            // matches every definition.
            if (feed.hasFakeDataContainers()
                && (feedDefId == null || feed.getFeedDef().getId().equals(feedDefId)))
            {
                iter.remove() ;
                continue ;
            }

            final Feed[] nestedFeeds = feed.getAllNestedFeeds() ;

            for(int i = 0; i < nestedFeeds.length; ++i)
            {
                if (nestedFeeds[i].hasFakeDataContainers()
                    && (feedDefId == null || nestedFeeds[i].getFeedDef().getId().equals(feedDefId)))
                {
                    nestedFeeds[i].getParent().removeNestedFeed(nestedFeeds[i]) ;
                }
            }
        }
    }
}

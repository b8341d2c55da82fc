package com.torvevia.visualization.feed;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.dataexchange.common.DimensionType;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.feed.definition.FeedDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements Strategy pattern to define different strategies to feed a DataFeed with DataContainers. This class
 * implements various Stategies and stores a reference on the next one.
 * The strategy can be changed according to the DataFeed's status.
 */
abstract class FeedStrategy {
	
	private static final ILogger LOGGER = LoggerManager.getLogger(FeedStrategy.class);
	
	private FeedStrategy nextStrategy_ = null;
	
	/**
	 * Constructor.
	 * @param aNextStrategy the next strategy to apply, or null if none.
	 */
	FeedStrategy(FeedStrategy aNextStrategy) {
		nextStrategy_ = aNextStrategy;
	}
	
	/**
	 * Feeds the list of dimensions according to current strategy and DataFeed's status.
	 * @param dataFeed the DataFeed to add Feeds to
	 * @param dataContainerList list of DataContainer to add, it is changed by the method
	 * @param dataset the target dataset
	 */
	abstract void feed(DataFeed dataFeed, ArrayList<DataContainer> dataContainerList, DatasetDescriptor dataset);
		
	/**
	 * Checks validity of DataContainer type and FeedDef type
	 * @param currentDef
	 * @param currentDC
	 * @return true if feeddef type is compatible with datacontainer type
	 */
	boolean checkFeedType(FeedDef currentDef, DataContainer currentDC) {
		// The measure names dimension is matched by identity with the shared
		// MEASURENAMES_DIMENSION instance.
		return (currentDef.accepts(DataContainerType.DIMENSIONSHIERARCHY) && (currentDC instanceof DimensionLabels))
			|| (currentDef.accepts(DataContainerType.MEASUREVALUES) && (currentDC instanceof MeasureValues))
			|| (currentDef.accepts(DataContainerType.MEASURENAMESDIMENSION) && (currentDC == DimensionLabels.MEASURENAMES_DIMENSION));
	}
	
	/**
	 * Checks that the dimension type of a DataContainer is accepted by the FeedDef
	 * @param currentDef
	 * @param currentDC
	 * @return true if the datacontainer is not a dimension or its dimension type is accepted by the feeddef
	 */
	boolean checkDimensionType(FeedDef currentDef, DataContainer currentDC) {
		// Only dimensions carry a dimension type; any other container passes this check.
		if (!(currentDC instanceof DimensionLabels)) {
			return true;
		}
		return currentDef.accepts(((DimensionLabels) currentDC).getDimensionType());
	}
	
	/**
	 * Returns the next strategy to apply, or null if current one is the last one.
	 * @return the strategy
	 */
	FeedStrategy getNextStrategy() {
		return nextStrategy_;
	}
	
	/**
	 * A structureIndex of -1 sums the measures of every value group. Any other index counts only
	 * that group, and an index past the end gives 0. For example, groups of sizes 2 and 3 give 5
	 * for -1, 3 for index 1 and 0 for index 4.
	 */
	private static int getAllMeasuresCount(DatasetDescriptor dd, int structureIndex) {
		ArrayList <MeasureValuesGroup> mvgList = dd.getValueGroups();
		// With no value groups there are no measures, whatever the index.
		if (mvgList.size() == 0) {
			return 0;
		}
		int count = 0;
		if (structureIndex != -1) {
			if (structureIndex < mvgList.size()) {
				return mvgList.get(structureIndex).getMeasureValues().size();
			} 
			return 0;
		} 
		for (int i = 0 ; i < mvgList.size(); i++) {
			count = count + mvgList.get(i).getMeasureValues().size();
		}
		return count;
	}
	
	
	/**
	 * check if restrictions allows adding a new feed
	 * @param dataFeed
	 * @param feedDef
	 * @return true if a new feed can be added
	 */
	boolean checkRestrictions(DataFeed dataFeed, FeedDef feedDef) {
		// Counts the feeds already present for this def id; the mediator is then asked about that
		// count plus the one about to be added.
		int nFeedCount = dataFeed.findByDefId(feedDef.getId()).length;
		if (!dataFeed.getMediator().checkRestrictions(nFeedCount + 1, feedDef.getId())) {
			int minOccurence = dataFeed.getMediator().getMinOccurence(feedDef);
			// Even when the mediator rejects one more feed for this def, adding is still allowed
			// while the def's minimum occurrence is at least 2 and not yet reached. For example,
			// with a minimum of 3 and 1 existing feed, nFeedCount + 1 = 2 < 3, so this returns
			// true. With a minimum below 2, a mediator rejection is always final.
			if ((minOccurence >= 2 && (nFeedCount + 1)  >= minOccurence) || minOccurence < 2){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * FeedStrategy that adds new feeds, one per valid measure value or dimension, for the FeedDefs of the
	 * feeds that already exist.
	 * <ul>
	 * <li>-for each feed, add a new feed for each simple possible element of the given type.</li>
	 * </ul>
	 */
	static class FeedMultiplier extends FeedStrategy {
		
		private DataContainerType type_;
		private boolean ignoreDataStructure_;
		
		/**
		 * Constructor.
		 * @param aNextStrategy the strategy to apply next 
		 */
		FeedMultiplier(FeedStrategy aNextStrategy) {
			super(aNextStrategy);
		}
		
		/**
		 * Constructor with DataContainerType.
		 * @param dcType DataContainer Type to filter Feed
		 * @param aNextStrategy the strategy to apply next 
		 * @param ignoreDataStructure ignore data structure, feed in any case
		 */
		FeedMultiplier(DataContainerType dcType, FeedStrategy aNextStrategy, boolean ignoreDataStructure) {
			this(aNextStrategy);
			type_ = dcType;
			ignoreDataStructure_ = ignoreDataStructure;
		}
		
		/**
		 * {@inheritDoc}
		 */
		void feed(DataFeed dataFeed, ArrayList<DataContainer> dataContainerList, DatasetDescriptor dataset) {
			int dcCount = dataContainerList.size();	
			if (dcCount == 0) {
				return;
			}
			
			LOGGER.debug("starting FeedMultiplier with dcCount:" + dcCount); //$NON-NLS-1$
			
			Feed[] fullFeedList = dataFeed.getFullFeedList(true);
			
			// The feed array is a snapshot. Feeds added during this loop are not revisited, so
			// each existing feed's def is multiplied once per call.
			for (int i = 0; i < fullFeedList.length; i++) {	
				FeedDef def = fullFeedList[i].getFeedDef();
				// A null type accepts every def.
				if (type_ == null || def.accepts(type_)) {				
					for (Iterator<DataContainer> iterDC = dataContainerList.iterator(); iterDC.hasNext();) {						
						DataContainer dc = iterDC.next();
						if (DataContainerType.getType(dc).equals(type_)) {
							if (checkFeedType(def, dc)) {
								if (checkDimensionType(def, dc)) {
									if (ignoreDataStructure_ || dataFeed.getFeedStructureHelper().isValidStructure(dataset ,dc, fullFeedList[i].getFeedDef() )) {
										if (checkRestrictions(dataFeed, def)){
											Feed aFeed = new Feed(dataFeed.getMediator(), def);
											if (aFeed.accepts(dc)) {
												aFeed.addDataContainer(dc);
												if (dataFeed.accepts(aFeed)) {
													dataFeed.addFeed(aFeed);
													// Removing through the iterator keeps the shared
													// list consistent while it is being traversed.
													iterDC.remove();
													dcCount--;
													if (dataFeed.getMediator() != null) {
														dataFeed.getMediator().notifyFeedAdded(aFeed);
													}
												}
											}
										}
									}
								}
							}		
						}
					}
				}
				
				
			}
			if (getNextStrategy() != null) {
				getNextStrategy().feed(dataFeed, dataContainerList, dataset);
			}	
		}
	}
	
	/**
	 * FeedStrategy that adds valid measure values or dimensions to
	 * feeds that already exist.
	 * <ul>
	 * <li>-for each feed, add possible elements of the given type.</li>
	 * </ul>
	 */
	static class FeedFiller extends FeedStrategy {
		
		private DataContainerType type_;
		
		/**
		 * Constructor.
		 * @param aNextStrategy the strategy to apply next
		 */
		FeedFiller(FeedStrategy aNextStrategy) {
			super(aNextStrategy);
		}

		/**
		 * Constructor with DataContainerType.
		 * @param dcType DataContainer Type to filter Feed
		 * @param aNextStrategy the strategy to apply next 
		 */
		FeedFiller(DataContainerType dcType, FeedStrategy aNextStrategy) {
			this(aNextStrategy);
			type_ = dcType;
		}
		
		/**
		 * {@inheritDoc}
		 */
		void feed(DataFeed dataFeed, ArrayList<DataContainer> dataContainerList, DatasetDescriptor dataset) {
			int dcCount = dataContainerList.size();	
			if (dcCount == 0) {
				return;
			}
			
			LOGGER.debug("starting FeedFiller with dcCount:" + dcCount); //$NON-NLS-1$
		
			// A snapshot of the current feeds; each container goes to the first feed that accepts
			// it with a valid structure.
			Feed[] fullFeedList = dataFeed.getFullFeedList(true);
			
			for (int i = 0; i < fullFeedList.length; i++) {	
			
				if (type_ == null || fullFeedList[i].getFeedDef().accepts(type_)) {
									
					for (Iterator<DataContainer> iterDC = dataContainerList.iterator(); iterDC.hasNext();) {								
						DataContainer dc = iterDC.next();
						if (fullFeedList[i].accepts(dc)) {
							if (dataFeed.getFeedStructureHelper().isValidStructure(dataset, dc, fullFeedList[i].getFeedDef())) {
								fullFeedList[i].addDataContainer(dc);
								iterDC.remove();
								dcCount--;
							}
						}
					}
				}
			}
			if (getNextStrategy() != null) {
				getNextStrategy().feed(dataFeed, dataContainerList, dataset);
			}
		}
	}

	/**
	 * FeedStrategy that understands that some FeedDefs can be compatible with each other, based on their DesignViewPlacement.
	 * In practice, it adds a feed to the DataFeed if the corresponding feed existed in the previous feed and its compatible
	 * Feed has not been added yet.
	 */
	static class FeedDVPAwareAdder extends FeedStrategy {
		
		/**
		 * Holds source def ids whose contents already went to a compatible def. It lives as long
		 * as this instance, so each such source feed is carried over once across both passes.
		 */
		private Set<String> addedCompatibleFeedDefIdsSet_;
		
		/**
		 * Constructor.
		 * @param aNextStrategy the strategy to apply next 
		 */
		FeedDVPAwareAdder(FeedStrategy aNextStrategy) {
			super(aNextStrategy);
			addedCompatibleFeedDefIdsSet_ = new HashSet<>();
		}

		/**
		 * Adds specified Feed to specified DataFeed if the DataFeed accepts it.
		 * @param aFeed the Feed to add.
		 * @param dataFeed the DataFeed to add to
		 */
		private void addFeed(Feed aFeed, DataFeed dataFeed) {				
			if (dataFeed.accepts(aFeed)) {
				dataFeed.addFeed(aFeed);
				if (dataFeed.getMediator() != null) {
					dataFeed.getMediator().notifyFeedAdded(aFeed);
				}
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(new StringBuilder("  DVP, added feed:").append(aFeed.getFeedDef().getId()).toString()); //$NON-NLS-1$
				}
			}			
		}
		/**
		 * tries to add Data container to the feed and marks it as feeded in the manager
		 * @param dc Data container to add
		 * @param feed where dc will be added
		 * @param dvpManager
		 * @return true if the DC has been added
		 */
		private boolean addDataContainer(DataContainer dc, Feed feed, IDataContainerDVPManager dvpManager) {
			if (feed.accepts(dc)) {
				 feed.addDataContainer(dc);
				 dvpManager.markFeeded(dc);
				 return true;
			}
			return false;
		}

		/**
		 * tries to add Data container to the feed with additionnal checking specific for feed containing abstract Dimensions or measures
		 * @param dc Data container to add
		 * @param feed where dc will be added
		 * @param dvpManager
		 * @return true if the DC has been added
		 */
		private boolean checkAndAddDataContainer(DataContainer dc, Feed feed, IDataContainerDVPManager dvpManager) {
			if (dvpManager.acceptsMore(feed)) {
				if ( addDataContainer(dc, feed, dvpManager) ) {
					return true;
				}
				
			}
			return false;
		}
		
		/**
		 * indicates if a feedDef is of the wanted feeds kind
		 * @param bMandatory true if you're looking at mandatory elements
		 * @param dataFeed the dataFeed 
		 * @param feedDef the def to test
		 * @return true if the feedDef correspond to the kind of feeds we want
		 */
		private boolean isKind(boolean bMandatory, DataFeed dataFeed, FeedDef feedDef) {
			if  ( (bMandatory && dataFeed.getMediator().isFeedMandatory(feedDef)) || (!bMandatory && dataFeed.getMediator().isFeedOptional(feedDef)))  {
				return true;
			}
			return false;
		}
		
		/**
		 * add feeds that appeared in the previous feeds
		 * @param bMandatories if true, this method only add the feeds that are mandatory
		 * @param dataFeed the dataFeed 
		 * @param dataContainerList list of remaining dataContainer
		 * @param dataset
		 */
		@SuppressWarnings("nls")
		private void feedMatching(boolean bMandatories, DataFeed dataFeed, ArrayList<DataContainer> dataContainerList, DatasetDescriptor dataset) {
			DataFeed srcDataFeed = dataFeed.getPreviousFeed();
			// The previous DataFeed must exist; this strategy relies on it to rebuild the feeds.
			List<Feed> srcFeedList = srcDataFeed.getFullFeedArrayList(false);

			// 1. try adding the previous feeds
			boolean debug = LOGGER.isDebugEnabled();
			for (Feed srcFeed : srcFeedList) {
				// try adding the same feed
				FeedDef targetFeedDef = dataFeed.getDataFeedDef().findById(srcFeed.getFeedDef().getId());
				if (targetFeedDef != null) {
					
					if ( !isKind(bMandatories, dataFeed, targetFeedDef) ) {
						continue;
					}
					
					if (debug)
						LOGGER.debug("DVP, try adding same feed:" + targetFeedDef.getId());
					//If we allow adding the feed, we add the feed and keep the data Containers that may have been added
					if ( checkRestrictions(dataFeed, targetFeedDef) ) {
						Feed newFeed = new Feed(dataFeed.getMediator(), targetFeedDef);
						DataContainer[] dcList = srcFeed.getDataContainers();
						boolean bWasAdded = false;
						for (int i = 0; i < dcList.length; i++) {
							// The non-short-circuit |= makes every data container of the source
							// feed get tried, not just the ones up to the first success.
							bWasAdded|= checkAndAddDataContainer(dcList[i], newFeed, getManager(DataContainerType.getType(dcList[i]), dataset, dataFeed) );
						}
						// A feed is added only if it received at least one container, so empty
						// feeds are never created.
						if (bWasAdded) {
							addFeed(newFeed, dataFeed);
						}
					}			
				}
				// try adding compatible feeds ONCE
				else {
					
					// This runs when the def no longer exists in the new DataFeedDef. Defs that
					// share the source def's design view placement are taken as replacements.
					FeedDef[] compatibleFeedDefList = dataFeed.getDataFeedDef().findByDVP( srcFeed.getFeedDef().getDesignViewPlacement() );
					DataContainer[] srcDCList = srcFeed.getDataContainers();
					
					// check if this Feed has already been added
					boolean bAdded = addedCompatibleFeedDefIdsSet_.contains( srcFeed.getFeedDef().getId() );					

					// add each DataContainer that matches
					for (int i = 0; i < srcDCList.length && !bAdded; i++) {
						// add only allowed DataContainers
						for (int j = 0; j < compatibleFeedDefList.length  && !bAdded; j++) {
							if (!isKind(bMandatories, dataFeed, compatibleFeedDefList[j])){
								continue;						
							}
							if (debug)
								LOGGER.debug("DVP, try adding matching DVP feedDef:" + compatibleFeedDefList[j].getId());
							//If pass check restriction test, we try to add the feed to it and if success we add the dataContainer as well.
							if ( checkRestrictions(dataFeed, compatibleFeedDefList[j]) ) {
								Feed aFeed = new Feed(dataFeed.getMediator(), compatibleFeedDefList[j]);
								if ( ( checkAndAddDataContainer(srcDCList[i], aFeed, getManager(DataContainerType.getType(srcDCList[i]), dataset, dataFeed)) ) ) {						
									addFeed(aFeed, dataFeed);
									// The add call returns true here because the id was checked as
									// absent. This stops both loops, so only the first container
									// that fits moves to a compatible feed.
									bAdded = addedCompatibleFeedDefIdsSet_.add(srcFeed.getFeedDef().getId());
									if (debug)
										LOGGER.debug(new StringBuilder("DVP, added compatible Feed:").append(srcFeed.getFeedDef().getId()).toString());
									break;	
								}
							}			
						}
					}
				}
			}
			
			// removes from the remaining DataContainers the ones that were added
			for (Iterator<DataContainer> iterator = dataContainerList.iterator(); iterator.hasNext();) {
				DataContainer dc = iterator.next();
				// Containers placed in the loops above are found through their feed. They leave
				// the remaining list and their structure is marked, so later strategies skip them.
				Feed feed = dataFeed.getFeed(dc);
				if (feed != null) {
					// item already feeded, has to be removed
					iterator.remove();
					dataContainerList.remove(dc);
					dataFeed.getFeedStructureHelper().markStructure(dataset, dc, feed.getFeedDef());
				} 
			}
			
			// The measure names dimension is not in the remaining list, so its structure is marked
			// separately when a feed holds it.
			Feed mndFeed = dataFeed.getFeed(DimensionLabels.MEASURENAMES_DIMENSION);
			if (mndFeed != null) {
				dataFeed.getFeedStructureHelper().markStructure(dataset, DimensionLabels.MEASURENAMES_DIMENSION, mndFeed.getFeedDef());
			}
		}
		
		/**
		 * {@inheritDoc}
		 */
		void feed(DataFeed dataFeed, ArrayList<DataContainer> dataContainerList, DatasetDescriptor dataset) {
			// try fully matching the previous feeds
			feedMatching(true, dataFeed, dataContainerList, dataset);
			// try partially the previous feeds (if new dataContainers have been added)
			feedMatching(false, dataFeed, dataContainerList, dataset);

			if ( getNextStrategy() != null) {
				getNextStrategy().feed(dataFeed, dataContainerList, dataset);
			} else {
				// Reported at info level only; leftover containers are not an error.
				if (dataContainerList.size() > 0 && LOGGER.isInfoEnabled())
					LOGGER.info("No more strategy to feed, but DataContainers remaining : " + dataContainerList.size());
			}
		}
		
		
		interface IDataContainerDVPManager {
			void markFeeded(DataContainer dc);
			boolean acceptsMore(Feed feed);
		}
		
		/**
		 * Managers are cached per strategy instance and per container type. Their counters
		 * therefore carry over from the mandatory pass to the optional pass, so the second pass
		 * sees what the first one consumed.
		 */
		private Map<DataContainerType, IDataContainerDVPManager> dvpManagerMap_ = new HashMap<DataContainerType, IDataContainerDVPManager>();
		private IDataContainerDVPManager getManager(DataContainerType dcType, DatasetDescriptor dataset, DataFeed datafeed) {
			if (!dvpManagerMap_.containsKey(dcType)) {
				if ( dcType.equals(DataContainerType.DIMENSIONSHIERARCHY)) {
					dvpManagerMap_.put(dcType, this.new DimManager(dataset, datafeed));
				} else if (dcType.equals(DataContainerType.MEASUREVALUES)) {
					dvpManagerMap_.put(dcType, this.new MesManager(dataset, datafeed));
				} else {
					dvpManagerMap_.put(dcType, this.new MNDManager());
				}

			}
			return dvpManagerMap_.get(dcType);
		}
		
		private final class DimManager implements IDataContainerDVPManager {
			/**
			 * Only two axes are tracked. A slot is true while its axis has not been fed and exists
			 * in the dataset.
			 */
			private boolean[] remainingAxes_ = new boolean[2];
			
			private DatasetDescriptor dataset_;
			private DataFeed datafeed_;
			
			public DimManager(DatasetDescriptor dataset, DataFeed datafeed) {
				dataset_ = dataset;
				datafeed_ = datafeed;
				// With a single axis, the second slot starts false, so only one remaining axis is
				// counted.
				int numAxes =  dataset_.getAxisList().length;
				for (int i = 0; i < remainingAxes_.length; i++) {
					remainingAxes_[i] = i < numAxes;
				}
			}
			

			@Override
			public boolean acceptsMore(Feed feed) {
				if (feed == null) {
					return false;
				}
				// A def that requires at least one dimension is never refused here, because the
				// dimension is needed to satisfy it.
				if (feed.getFeedDef().getMin(DataContainerType.DIMENSIONSHIERARCHY) > 0) {
					return true;
				}
				// The feed being checked does not need to keep a place for itself, so a mandatory
				// feed is subtracted from the expected dimension feeds. For example, with 3
				// expected feeds and a mandatory target, expected is 2. With 2 remaining axes, 2
				// <= 2, and the dimension is then kept for the other feeds.
				int expected = datafeed_.getExpectedFeeds(DataContainerType.DIMENSIONSHIERARCHY).size() - (datafeed_.getMediator().isFeedMandatory(feed.getFeedDef()) ? 1 : 0);
				int countRemainingAxes = 0;
				for (int i = 0; i < remainingAxes_.length; i++) {
					countRemainingAxes+= (remainingAxes_[i] ? 1 : 0);
				}
				// Another dimension is given away only while more axes remain than feeds still
				// expect them.
				if (countRemainingAxes <= expected) {
					// When exactly one dimension feed is still expected and the measure names
					// dimension is expected but not yet placed, that dimension can fill the last
					// place. Dimensions may then still be given out.
					if (expected == 1 && datafeed_.getExpectedFeeds(DataContainerType.MEASURENAMESDIMENSION).size() > 0) {
						// Special case: if at some point we add the MND, but it was not in the last feed.
						// Let's keep a place empty for it.
						if (datafeed_.getFeed(DimensionLabels.MEASURENAMES_DIMENSION) == null) {
							return true;
						}
					}
					// The feed still needs mandatory dimensions
					if (LOGGER.isDebugEnabled())
						LOGGER.debug("  DVP, cannot add Dims anymore, feed still needs expected ones");
					return false;
				} else {
					return true;
				}
			}

			@Override
			public void markFeeded(DataContainer dc) {
				// The dimension's axis index must be 0 or 1, the slots tracked by remainingAxes_.
				// The cast assumes this manager only receives dimensions, which getManager
				// guarantees by keying on the container type.
				remainingAxes_[dataset_.getAxisIndex((DimensionLabels) dc)] = false;
			}
		}
		
	
		
		private final class MesManager implements IDataContainerDVPManager {
			private int remainingMeasures_;
			private DataFeed datafeed_;
			
			public MesManager(DatasetDescriptor dataset, DataFeed datafeed) {										
				datafeed_ = datafeed;
				MeasureValuesGroup[] mvg = dataset.getValueGroupList();			
				for (int i = 0; i < mvg.length; i++) {
					remainingMeasures_+= mvg[i].getMeasureValues().size();
				}
				
			}
			

			@Override
			public boolean acceptsMore(Feed feed) {
				if (feed == null) {
					return false;
				}
				// As for dimensions, a def that requires measures always accepts them.
				if (feed.getFeedDef().getMin(DataContainerType.MEASUREVALUES) > 0) {
					return true;
				}
				// Same rule as for dimensions, counted over all measures of all value groups. For
				// example, with 2 expected measure feeds, an optional target and 2 remaining
				// measures, 2 <= 2 refuses the measure.
				int expected = datafeed_.getExpectedFeeds(DataContainerType.MEASUREVALUES).size() - (datafeed_.getMediator().isFeedMandatory(feed.getFeedDef()) ? 1 : 0);
				if (remainingMeasures_ <= expected) {
					if (LOGGER.isDebugEnabled())
						LOGGER.debug("  DVP, cannot add Measures anymore, feed still needs expected ones");
					return false;
				} else {
					return true;
				}
			}

			@Override
			public void markFeeded(DataContainer dc) {
				// Called once per measure actually added, so the count tracks measures still free
				// for other feeds.
				remainingMeasures_--;
			}
		}
		
		private final class MNDManager implements IDataContainerDVPManager {
			private boolean remainingMND_ = true;

			@Override
			public boolean acceptsMore(Feed feed) {
				// The measure names dimension can be placed only once per manager.
				return remainingMND_;
			}

			@Override
			public void markFeeded(DataContainer dc) {
				remainingMND_ = false;
			}
		}
	}
		
	/**
	 * FeedAdder strategy that adds valid elements (Measures or Dimensions right now) to Feeds that are empty and
	 * match filtering options.
	 * <ul>
	 * <li>-for each feed def, add simple possible elements of the given type or types. </li>
	 * <li>-then fill and multiply the feeds with the remaining dimensions and measure values.</li>
	 * </ul>
	 * @see FeedFiller
	 * @see FeedMultiplier
	 */
	static class FeedAdder extends FeedStrategy {
		
		private final FeedStrategyOption option_;
		private boolean bIgnoreDataStructure_;
		
		/**
		 * Constructor.
		 * @param option the strategy option
		 * @param aNextStrategy the strategy to apply next 
		 */
		FeedAdder(FeedStrategyOption option, FeedStrategy aNextStrategy) {
			super(aNextStrategy);
			option_ = option;
			// Read once from the option and also passed to the measure multiplier.
			bIgnoreDataStructure_ = option_.ignoreStructure();
		}
		
		/**
		 * True as soon as one dimension on any axis has a non-STANDARD type.
		 */
		private boolean isTypedDataset(DatasetDescriptor dataset) {
			for (AnalysisAxis aa : dataset.getAxes()) {
				for (DimensionLabels dl : aa.getDimensionLabels()) {
					if (!dl.getDimensionType().equals(DimensionType.STANDARD)) {
						return true;
					}
				}
			}
			return false;
		}
		
		
		private LinkedList<DataContainer> appendDataContainerList(LinkedList<DataContainer> orderedDCList, boolean bMatchingStructure,
				ArrayList<DataContainer> dataContainerList, FeedDef feedDef, DatasetDescriptor dataset, FeedStructureHelper feedStructHelper) {
			for (int j = 0; j < dataContainerList.size(); j++) {
				DataContainer currentDC = dataContainerList.get(j);
				if (bMatchingStructure == feedStructHelper.isValidStructure(dataset, currentDC, feedDef)) {
					orderedDCList.add(currentDC);
				}
			}
			return orderedDCList;
		}
		
		/**
		 * {@inheritDoc}
		 */
		void feed(DataFeed dataFeed, ArrayList<DataContainer> dataContainerList, DatasetDescriptor dataset) {
			FeedDef[] fullFeedDefList = dataFeed.getDataFeedDef().getFullFeedDefList(true);
			
			int dcCount = dataContainerList.size();	
			if (dcCount == 0) {
				return;
			}
			if (LOGGER.isDebugEnabled())
				LOGGER.debug("starting FeedAdder with option:" + option_.toString() + " with dcCount:" + dcCount); //$NON-NLS-1$ //$NON-NLS-2$
			
			boolean isTypedDataset = isTypedDataset(dataset);		
			FeedStructureHelper feedStructHelper = dataFeed.getFeedStructureHelper();
			for (int i = 0; i < fullFeedDefList.length; i++) {	
				// check visibility
				if (!dataFeed.getMediator().isFeedVisible(fullFeedDefList[i])) {
					continue;
				}
				// check optional
				if (dataFeed.getMediator().isFeedOptional(fullFeedDefList[i])) {
					// An optional def is filled only when optional feeds are wanted and it has no
					// feed yet.
					if (option_.isMandatoryOnly() || (dataFeed.getFeedsByDef(fullFeedDefList[i]).length > 0)) {
						continue;
					}						
				}
				// check mandatory
				if (dataFeed.getMediator().isFeedMandatory(fullFeedDefList[i])) {
					// A mandatory def is skipped once it reaches its minimum occurrence, or when
					// only optional feeds are wanted.
					if (option_.isOptionalOnly() || (dataFeed.getFeedsByDef(fullFeedDefList[i]).length  >= dataFeed.getMediator().getMinOccurence(fullFeedDefList[i])))  {
						continue;
					}				
				}		
				
				boolean bFeedDefFullFilled = false;		
				
				// data containers with a matching structure come first
				LinkedList<DataContainer> orderedDCList = new LinkedList<DataContainer>();
				// Containers whose structure matches the def are tried first, and the others after
				// them. The non-matching ones can still be placed when the structure is ignored.
				appendDataContainerList(orderedDCList, true, dataContainerList, fullFeedDefList[i], dataset, feedStructHelper);
				appendDataContainerList(orderedDCList, false, dataContainerList, fullFeedDefList[i], dataset, feedStructHelper);

				for (Iterator<DataContainer> iterDC = orderedDCList.iterator(); iterDC.hasNext() && !bFeedDefFullFilled; ) {	
					
					DataContainer currentDC = iterDC.next();
					
					if (!checkFeedType(fullFeedDefList[i], currentDC)) {
						continue;
					}
						
					// Dimension types are checked only when some dimension in the dataset is not
					// STANDARD. In an all-standard dataset every type check is skipped.
					if (isTypedDataset) {
						if (!option_.ignoreDimensionTypes()) {
							if (!checkDimensionType(fullFeedDefList[i], currentDC)) {
								continue;
							}
						}	
					}
					
					boolean bIsValidStructure = feedStructHelper.isValidStructure(dataset ,currentDC, fullFeedDefList[i] );

					if (!bIgnoreDataStructure_ && !bIsValidStructure) {
						continue;
					}
					
					// check if the feed is valid 
					// warning, adding the measure name dimension is a specific case that needs to be handled in
					// FeedMeasureName strategy
					if (checkRestrictions(dataFeed, fullFeedDefList[i]) && !feedStructHelper.isMNDPriority(fullFeedDefList[i],dataset.getCardinality())) {						
							Feed aFeed = new Feed(dataFeed.getMediator(), fullFeedDefList[i]);
							if (aFeed.accepts(currentDC)) {
								aFeed.addDataContainer(currentDC);
								if (dataFeed.accepts(aFeed)) {
									dataFeed.addFeed(aFeed);
									feedStructHelper.markStructure(dataset, currentDC, fullFeedDefList[i]);
									// At most one feed is added per def in this loop; the
									// multipliers add any further feeds.
									bFeedDefFullFilled = true;
									iterDC.remove(); // remove dc from list if added
									// The container also leaves the caller's list, so later defs
									// and strategies do not reuse it.
									dataContainerList.remove(currentDC);
									dcCount--;
									if (dataFeed.getMediator() != null) {
										dataFeed.getMediator().notifyFeedAdded(aFeed);
									}
								}			
							}
					}
						
				}	
			}
			
			// measurevalues and dimensions sub-strategies
			FeedStrategy dimFillingStrategies = new FeedFiller(DataContainerType.DIMENSIONSHIERARCHY, new FeedMultiplier(DataContainerType.DIMENSIONSHIERARCHY, null, false) );
			dimFillingStrategies.feed(dataFeed, dataContainerList, dataset);

			// The measure chain runs only when some feed expects measure values.
			if (dataFeed.hasExpectedFeed(DataContainerType.MEASUREVALUES)) {		
				FeedStrategy mesimplicitStrategies = new FeedFiller(DataContainerType.MEASUREVALUES, new FeedMultiplier(DataContainerType.MEASUREVALUES, null, bIgnoreDataStructure_ ));			
				mesimplicitStrategies.feed(dataFeed, dataContainerList, dataset);
			}
			
			if ( getNextStrategy() != null) {
				getNextStrategy().feed(dataFeed, dataContainerList, dataset);
			} else {
				// dcCount counts only the containers placed in the def loop, not those taken by
				// the sub-strategies.
				if (dcCount > 0 && LOGGER.isInfoEnabled())
					LOGGER.info("No more strategy to feed, but DataContainers remaining : " + dcCount);
			}
		}
	}
	
	/**
	 * FeedMeasureNames strategy that adds the MeasureNames Dimension if conditions are correct.
	 * If there is no measure value for the feed's structure, the DataContainer is not added.
	 * functionnality :
	 * <ul>
	 * <li>if a def handles MeasureNamesDimension then tries to add MeasureNames to complete it.</li>
	 * </ul>
	 */
	static class FeedMeasureNames extends FeedStrategy {
	
		/**
		 * Constructor.
		 * @param nextStrategy the strategy to apply next 
		 */
		FeedMeasureNames(FeedStrategy nextStrategy) {
			super(nextStrategy);
		}
		
		/**
		 * {@inheritDoc}
		 */
		void feed(DataFeed dataFeed, ArrayList<DataContainer> dataContainerList, DatasetDescriptor dataset) {
			FeedDef[] fullFeedDefList =  dataFeed.getDataFeedDef().getFullFeedDefList(true);
		
			int dcCount = dataContainerList.size();	
			
			if (LOGGER.isDebugEnabled()) 
				LOGGER.debug("starting FeedMeasureNames with dcCount:" + dcCount); //$NON-NLS-1$
			
			
			for (int i = 0; i < fullFeedDefList.length; i++) {	
				
				if(fullFeedDefList[i].accepts(DataContainerType.MEASURENAMESDIMENSION)) {
					if (dataFeed.getFeedStructureHelper().isValidStructure(dataset, DimensionLabels.MEASURENAMES_DIMENSION, fullFeedDefList[i])) {
						// The measure names dimension is attached only if the def's structure has
						// at least one measure. -1 as the structure index means all value groups.
						if (getAllMeasuresCount(dataset, FeedStructureHelper.getFeedStructureIndexFromId(fullFeedDefList[i].getStructureId(DataContainerType.MEASURENAMESDIMENSION))) >= 1) {
							int nFeedCount = dataFeed.findByDefId(fullFeedDefList[i].getId()).length;
							// The attach happens only while the def is below its minimum
							// occurrence.
							if (dataFeed.getMediator().getMinOccurence(fullFeedDefList[i]) > nFeedCount) {
								dataFeed.attach(fullFeedDefList[i].getId(), DimensionLabels.MEASURENAMES_DIMENSION);
								dataFeed.getFeedStructureHelper().markStructure(dataset, DimensionLabels.MEASURENAMES_DIMENSION, fullFeedDefList[i]);
								if (LOGGER.isDebugEnabled()) 
									LOGGER.debug("attached MeasureNames on : " + fullFeedDefList[i]); //$NON-NLS-1$
								// At most one attach per call; the remaining defs are not visited.
								return;
							}
						} 	
					}
				}	
			}
		}		
	}
}

/*
 * Chain-of-responsibility strategies that place a list of DataContainers into the feeds of a
 * DataFeed. The list is shared across the chain: each strategy removes the containers it places.
 * FeedMultiplier, FeedFiller and FeedAdder then hand the remaining list to their next strategy,
 * and a null next link ends the chain. FeedAdder creates at most one new feed per feed definition.
 * It then runs an implicit FeedFiller followed by a FeedMultiplier on the leftovers before its own
 * next strategy. FeedFiller appends to existing feeds, FeedMultiplier creates extra feeds for the
 * definitions of existing feeds, and FeedMeasureNames attaches the measure-names dimension to a
 * single definition.
 */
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
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class is part of Feed package.
 * Its responsibility is to provide different strategy to feed internal structures.
 * */
abstract class FeedStrategy {

	private static final ILogger LOGGER = LoggerManager.getLogger (FeedStrategy.class);
	/**
	 * Next link of the chain; null means this strategy is the last one.
	 */
	private FeedStrategy nextStrategy_;

	protected FeedStrategy (FeedStrategy aNextStrategy) {
		nextStrategy_ = aNextStrategy;
	}

	/**
	 * applies strategy algorithm to feed desired structure via DataFeed class.
	 * @param dataFeed container to be feed
	 * @param dataContainerList list of remaining DataContainers to be placed into DataFeed structure.
	 * @param dataset definition of dataset (containing DataContainers)
	 */
	protected abstract void feed (DataFeed dataFeed, ArrayList dataContainerList, DatasetDescriptor dataset);

	/**
	 * Hierarchy definitions take DimensionLabels and measure definitions take MeasureValues; any
	 * other container class is rejected.
	 */
	protected boolean checkFeedType (FeedDef currentDef, DataContainer currentDC) {
		return ((currentDef.accepts (DataContainerType.DIMENSIONSHIERARCHY) && currentDC instanceof DimensionLabels) || (currentDef.accepts (DataContainerType.MEASUREVALUES) && currentDC instanceof MeasureValues));
	}

	protected boolean checkDimensionType (FeedDef currentDef, DataContainer currentDC) {
		// Containers that are not DimensionLabels have no dimension type, so they pass this check
		// unconditionally.
		if (!(currentDC instanceof DimensionLabels)) return true;
		return currentDef.accepts (((DimensionLabels) currentDC).getDimensionType ());
	}

	protected FeedStrategy getNextStrategy () {
		return nextStrategy_;
	}

	/**
	 * With UNDEFINED_STRUCTURE_INDEX this sums the measures over all groups; otherwise it counts
	 * one group, and an out-of-range index gives 0. Example: groups of 2 and 3 measures give 5 for
	 * the undefined index, 3 for index 1 and 0 for index 2.
	 */
	private static int getAllMeasuresCount (DatasetDescriptor dd, int structureIndex) {
		MeasureValuesGroup[] mvgList = dd.getValueGroupList ();
		if (mvgList.length == 0) return 0;
		int count = 0;
		if (structureIndex != FeedStructureHelper.UNDEFINED_STRUCTURE_INDEX) {
			if (structureIndex < mvgList.length) {
				return mvgList[structureIndex].getMeasureValuesList ().length;
			}
			return 0;
		}
		for (int i = 0; i < mvgList.length; i++) {
			count += mvgList[i].getMeasureValuesList ().length;
		}
		return count;
	}

	static class FeedMultiplier extends FeedStrategy {
		public FeedMultiplier (FeedStrategy aNextStrategy) {
			super (aNextStrategy);
		}

		protected void feed (DataFeed dataFeed, ArrayList dataContainerList, DatasetDescriptor dataset) {
			int dcCount = dataContainerList.size ();
			// An empty list returns here, so later strategies in the chain are not called.
			if (dcCount == 0) return;
			LOGGER.debug ("starting FeedMultiplier with dcCount:" + dcCount);

			// The array is read once, so its length bounds the loop even while feeds are added
			// below.
			Feed[] fullFeedList = dataFeed.getFullFeedList (true);

			for (int i = 0; i < fullFeedList.length; i++) {
				FeedDef def = fullFeedList[i].getFeedDef ();

				Iterator iterDC = dataContainerList.iterator ();
				while (iterDC.hasNext ()) {
					DataContainer dc = (DataContainer) iterDC.next ();

					if (!checkFeedType (def, dc)) continue;
					if (!checkDimensionType (def, dc)) continue;
					if (!dataFeed.getFeedStructureHelper ().isValidStructure (dataset, dc, fullFeedList[i].getFeedDef ())) continue;
					// The restriction check asks whether one more feed of this definition is
					// allowed, given how many already exist in the DataFeed.
					int nFeedCount = dataFeed.findByDefId (def.getId ()).length;
					if (!dataFeed.getMediator ().checkRestrictions (nFeedCount + 1, def.getId ())) continue;

					Feed aFeed = new Feed (dataFeed.getMediator (), def);
					if (!aFeed.accepts (dc)) continue;
					aFeed.addDataContainer (dc);
					if (!dataFeed.accepts (aFeed)) continue;
					dataFeed.addFeed (aFeed);
					// Removing through the iterator keeps the container from later definitions and
					// strategies; one definition can still spawn several feeds, one per accepted
					// container.
					iterDC.remove ();
					dcCount--;
					if (dataFeed.getMediator () != null) {
						dataFeed.getMediator ().notifyFeedAdded (aFeed);
					}

				}
			}

			if (getNextStrategy () != null) {
				getNextStrategy ().feed (dataFeed, dataContainerList, dataset);
			}
		}
	}

	static class FeedFiller extends FeedStrategy {
		public FeedFiller (FeedStrategy aNextStrategy) {
			super (aNextStrategy);
		}

		protected void feed (DataFeed dataFeed, ArrayList dataContainerList, DatasetDescriptor dataset) {
			int dcCount = dataContainerList.size ();
			if (dcCount == 0) return;
			LOGGER.debug ("starting FeedFiller with dcCount:" + dcCount);
			Feed[] fullFeedList = dataFeed.getFullFeedList (true);
			for (int i = 0; i < fullFeedList.length; i++) {
				Iterator iterDC = dataContainerList.iterator ();

				while (iterDC.hasNext ()) {
					DataContainer dc = (DataContainer) iterDC.next ();
					// Each container joins the first existing feed, in array order, that accepts
					// it and has a valid structure for it.
					if (fullFeedList[i].accepts (dc)) {
						if (dataFeed.getFeedStructureHelper ().isValidStructure (dataset, dc, fullFeedList[i].getFeedDef ())) {
							fullFeedList[i].addDataContainer (dc);
							iterDC.remove ();
							dcCount--;
						}
					}
				}
			}

			if (getNextStrategy () != null) {
				getNextStrategy ().feed (dataFeed, dataContainerList, dataset);
			}
		}
	}

	static class FeedAdder extends FeedStrategy {
		private final FeedStrategyOption option_;
		/**
		 * Copied from the option; it relaxes the structure check only for containers that are not
		 * DimensionLabels.
		 */
		private boolean bIgnoreDataStructure_;

		public FeedAdder (FeedStrategyOption option, FeedStrategy aNextStrategy) {
			super (aNextStrategy);
			option_ = option;
			bIgnoreDataStructure_ = option_.ignoreStructure ();
		}

		/**
		 * Allows FeedAdder strategy to know if the dataset contains at least one typed dimension.
		 * If it contains none, dimension types do not need to be checked.
		 *
		 * @param dataset descriptor.
		 * @return true if the dataset contains at least one typed dimension.
		 */
		private boolean isTypedDataset (DatasetDescriptor dataset) {
			// The dataset counts as typed as soon as any dimension on any axis has a type other
			// than STANDARD.
			AnalysisAxis[] axesList = dataset.getAxisList ();
			for (int i = 0; i < axesList.length; i++) {
				DimensionLabels[] dlList = axesList[i].getDimensionLabelsList ();
				for (int j = 0; j < dlList.length; j++) {
					if (!dlList[j].getDimensionType ().equals (DimensionType.STANDARD)) {
						return true;
					}
				}
			}
			return false;
		}

		protected void feed (DataFeed dataFeed, ArrayList dataContainerList, DatasetDescriptor dataset) {
			FeedDef[] fullFeedDefList = dataFeed.getDataFeedDef ().getFullFeedDefList (true);
			int dcCount = dataContainerList.size ();
			if (dcCount == 0) return;
			LOGGER.debug ("starting FeedAdder with option:" + option_.toString () + " with dcCount:" + dcCount);
			boolean isTypedDataset = isTypedDataset (dataset);
			FeedStructureHelper feedStructHelper = dataFeed.getFeedStructureHelper ();

			for (int i = 0; i < fullFeedDefList.length; i++) {
				// With mandatory-only set, optional definitions are skipped; with optional-only
				// set, mandatory ones are skipped; with neither, every definition is tried.
				if (fullFeedDefList[i].isOptional () && option_.isMandatoryOnly ()) continue;
				if (!fullFeedDefList[i].isOptional () && option_.isOptionalOnly ()) continue;
				boolean bFeedDefFullFilled = false;
				LinkedList orderedDCList = new LinkedList ();

				// DataContainers matching the structure come first, the others at the end
				for (int j = dataContainerList.size () - 1; j > -1; j--) {
					DataContainer currentDC = (DataContainer) dataContainerList.get (j);
					if (feedStructHelper.isMatchingStructure (dataset, currentDC, fullFeedDefList[i])) {
						orderedDCList.addFirst (currentDC);
					} else {
						orderedDCList.add (currentDC);
					}
				}

				Iterator iterDC = orderedDCList.iterator ();
				while (iterDC.hasNext ()) {
					// Once a definition has received one feed, the remaining containers are left
					// for later definitions.
					if (bFeedDefFullFilled) break;
					DataContainer currentDC = (DataContainer) iterDC.next ();

					if (!checkFeedType (fullFeedDefList[i], currentDC)) continue;
					// Dimension types are compared only for typed datasets, and only when the
					// option does not ignore them.
					if (isTypedDataset && !option_.ignoreDimensionTypes () && !checkDimensionType (fullFeedDefList[i], currentDC)) continue;

					boolean bIsValidStructure = feedStructHelper.isValidStructure (dataset, currentDC, fullFeedDefList[i]);

					// DimensionLabels must always have a valid structure; only other containers
					// may skip the check when structure is ignored.
					if (!bIgnoreDataStructure_ || currentDC instanceof DimensionLabels) {
						if (!bIsValidStructure) continue;
					}

					int nFeedCount = dataFeed.findByDefId (fullFeedDefList[i].getId ()).length;
					if (!dataFeed.getMediator ().checkRestrictions (nFeedCount + 1, fullFeedDefList[i].getId ())) continue;

					Feed aFeed = new Feed (dataFeed.getMediator (), fullFeedDefList[i]);
					if (!aFeed.accepts (currentDC)) continue;
					aFeed.addDataContainer (currentDC);
					if (!dataFeed.accepts (aFeed)) continue;
					dataFeed.addFeed (aFeed);
					feedStructHelper.markStructure (dataset, currentDC, fullFeedDefList[i]);
					bFeedDefFullFilled = true;
					iterDC.remove ();
					// The container is dropped from both the ordered copy and the shared list that
					// later strategies receive.
					dataContainerList.remove (currentDC);
					dcCount--;
					if (dataFeed.getMediator () != null) {
						dataFeed.getMediator ().notifyFeedAdded (aFeed);
					}
				}
			}

			// Leftovers are first offered to existing feeds by FeedFiller and then used by
			// FeedMultiplier to create extra feeds, before the configured next strategy runs.
			FeedStrategy implicitStrategies = new FeedFiller (new FeedMultiplier (null));
			implicitStrategies.feed (dataFeed, dataContainerList, dataset);

			if (getNextStrategy () != null) {
				getNextStrategy ().feed (dataFeed, dataContainerList, dataset);
			} else if (dcCount > 0) {
				LOGGER.warn ("No more strategy to feed, but DataContainers remaining : " + dcCount);
			}
		}
	}

	static class FeedMeasureNames extends FeedStrategy {
		public FeedMeasureNames (FeedStrategy nextStrategy) {
			super (nextStrategy);
		}

		protected void feed (DataFeed dataFeed, ArrayList dataContainerList, DatasetDescriptor dataset) {
			FeedDef[] fullFeedDefList = dataFeed.getDataFeedDef ().getFullFeedDefList (true);

			int dcCount = dataContainerList.size ();
			LOGGER.debug ("starting FeedMeasureNames with dcCount:" + dcCount);
			for (int i = 0; i < fullFeedDefList.length; i++) {
				if (fullFeedDefList[i].accepts (DataContainerType.MEASURENAMESDIMENSION)) {
					if (!dataFeed.getFeedStructureHelper ().isValidStructure (dataset, DimensionLabels.MEASURENAMES_DIMENSION, fullFeedDefList[i])) continue;
					// Measure names are attached only when the referenced structure, or the whole
					// dataset for an undefined index, holds more than one measure.
					if (getAllMeasuresCount (dataset, dataFeed.getFeedStructureHelper ().getFeedStructureIndexFromId (fullFeedDefList[i].getStructureId (DataContainerType.MEASURENAMESDIMENSION))) > 1) {
						int nFeedCount = dataFeed.findByDefId (fullFeedDefList[i].getId ()).length;
						// Attaches only where fewer feeds exist than the mediator's minimum
						// occurrence; the break limits this to the first such definition.
						if (dataFeed.getMediator ().getMinOccurence (fullFeedDefList[i]) > nFeedCount) {
							dataFeed.attach (fullFeedDefList[i].getId (), DimensionLabels.MEASURENAMES_DIMENSION);
							LOGGER.info ("attached MeasureNames on : " + fullFeedDefList[i]);
							break;
						}
					}
				}
			}
		}
	}

}

/*
 * Enumerates every way the current dataset's data containers can be spread across the feeds of a
 * graphic instance, and builds a DataAdapter for any chosen layout. The first call to next,
 * previous, getCount, getOriginalIndex or setCurrentIndex runs findRotations, which orders the
 * feed definitions, caches each dimension and measure's title and data from the live adapter, and
 * then calls the recursive findAll. findAll assigns containers feed by feed and keeps each
 * complete, valid assignment as a Feeder in a list that next and previous walk cyclically.
 * getDataAdapter reads the caches and descriptors filled by findRotations, so one of those
 * init-calling methods must run before it.
 */
package com.torvevia.visualization.feed;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.GraphicInstanceMediator;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleLabelData;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.data.impl.TreeNode;
import com.torvevia.visualization.dataexchange.data.impl.TreeNodeArray;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.util.IndexMixer;

import java.util.ArrayList;

/**
 * This class is a tool to find all possible remappings, or <i>rotations</i>, 
 * of a feed in a graphic instance.  Remappings take into account the feed
 * restraints specified by the PublicGraphicDef and the min/max amount of
 * data containers each feed can hold.  As well, remappings are restricted
 * according to the current dataset.<br><br>
 * 
 * New Feeders are created, populated, verified, and added to a list for each
 * rotation, and the Feeders are then retrievable through next() and previous().
 * The DataAdapter for a new Feeder can also be retrieved for rendering the
 * graphic using the new rotation. Actually setting the Feeder as the Feeder for
 * the GraphicInstance is not done within this class; it is up to the application
 * using this class to also make the Feeder active.
 */
public class FeedRotator {

	// --- public ---
	
	/**
	 * Constructs a new FeedRotator for the given GraphicInstance.
	 * Rotations are lazily generated when the rotations list is 
	 * accessed the first time.
	 */
	
	public FeedRotator(GraphicInstance gi) {
		// Only stores the instance; the feeder, dataset and adapter are read later, when
		// generation first runs.
		gi_ = gi;
	}
	
	// --- private ---
	
	private GraphicInstance gi_;
	/**
	 * Stays null until init runs, and null is the marker that rotations have not been generated
	 * yet.
	 */
	private ArrayList<Feeder> list_;
	/**
	 * idx_ is the cyclic cursor used by next and previous; feedOrigin_ is the list position of the
	 * rotation matching the active feed, or -1 if none matches.
	 */
	private int idx_, feedOrigin_;
	/**
	 * Feeder that was active when generation ran; its feed definition, data descriptor and current
	 * data feed are the basis for every rotation and for feedOrigin_.
	 */
	private Feeder feeder0_;

	private void init() {
		// Generation runs at most once per rotator, so later changes to the graphic instance are
		// not picked up.
		if (list_ == null) {
			findRotations();
			idx_ = 0;
		}
	}

	/**
	 * Returns the Feeder for the next rotation.
	 */	
	public Feeder next() {
		init();
		if (list_.size() == 0) {
			return null;
		}
		// Returns the entry at the cursor and then advances. With 3 entries and idx_ 2, it returns
		// entry 2 and wraps idx_ to 0.
		Feeder f = list_.get(idx_++);
		if (idx_ == list_.size()) {
			idx_ = 0;
		}
		return f;
	}

	/**
	 * Returns the Feeder for the previous rotation.
	 */
	public Feeder previous() {
		init();
		if (list_.size() == 0) {
			return null;
		}
		// Decrements before reading, so right after next() returns entry i, previous() returns
		// entry i again. With idx_ 0 and 3 entries, it wraps to 2 and returns entry 2.
		if (--idx_ < 0) {
			idx_ = list_.size() - 1;
		}
		return list_.get(idx_);
	}
	
	/**
	 * Returns the total number of rotations.
	 */	
	public int getCount() {
		init();
		return list_.size();
	}

	/**
	 * Returns the index of the rotation that matches the currently active
	 * data feed, or -1 if no rotation matches it.
	 */
	public int getOriginalIndex() {
		init();
		return feedOrigin_;
	}
	
	/**
	 * Returns the current index into the list of rotations.
	 */
	public int getCurrentIndex() {
		// Does not trigger generation, so before any init-calling method it returns the default 0.
		return idx_;
	}
	
	/**
	 * Sets the current index into the list of rotations.
	 */
	public void setCurrentIndex(int idx) {
		init();
		// An out-of-range index is ignored silently, and the cursor keeps its value.
		if (idx < 0 || idx >= list_.size()) {
			return;
		}
		idx_ = idx;
	}

	private transient DataFeedDefinition dfd_;
	/**
	 * Feed definitions after reordering in findRotations; index d here lines up with min_, max_
	 * and map_ at depth d in findAll.
	 */
	private transient FeedDef[] feedDef_;
	/**
	 * Effective bounds per feed: the larger of the two minimums and the smaller of the two
	 * maximums from the graphic definition and the feed definition.
	 */
	private transient int[] min_, max_;
	/**
	 * Containers chosen for each feed on the current recursion path; findAll clears each entry
	 * after it recurses.
	 */
	private transient ArrayList<DataContainer>[] map_;

	/**
	 * One row per axis, holding all of that axis's dimension labels, followed by rows that hold
	 * only the measure names dimension; a row is always assigned to a feed as a whole.
	 */
	private transient DimensionLabels[][] dl_;
	/**
	 * Cached label data and titles from the original adapter, by row and position; both are null
	 * for measure-names rows.
	 */
	private transient Data[][] dlv_;
	private transient String[][] dlt_;

	private transient MeasureValues[] ml_;
	/**
	 * Cached measure data and titles indexed by measure group and position within the group, not
	 * by position in ml_.
	 */
	private transient Data[][] mlv_;
	private transient String[][] mlt_;
	
	/**
	 * Used flags for the rows of dl_ and the entries of ml_ during recursion.
	 */
	private transient boolean[] udl_, uml_;
		
	private void findRotations() {
		feeder0_ = gi_.getFeeder();
		list_ = new ArrayList<Feeder>();
		dfd_ = feeder0_.getDataFeedDefinition();
		feedDef_ = dfd_.getFullFeedDefList(true);

		// build feedDef_ from the feeds that can hold anything, with
		// measure values feeds ordered by ascending maximum count

		boolean mnd = false;
		// Drops feeds whose effective maximum is 0. Measure-accepting feeds after the first are
		// inserted before the first measure-accepting entry with a strictly larger maximum, so
		// maxima 5 then 2 end up ordered 2, 5, and equal maxima keep their original order.
		ArrayList<FeedDef> lf = new ArrayList<FeedDef>(feedDef_.length);
		int i;
		for (i = 0; i < feedDef_.length; i++) {
			int max = Math.min(gi_.getPublicGraphicDef().getMaxRestrictionCount(feedDef_[i].getId()), feedDef_[i].getMax());
			if (max == 0) {
				continue;
			}
			if (i > 0 && feedDef_[i].accepts(DataContainerType.MEASUREVALUES)) {
				boolean found = false;
				for (int j = 0; j < lf.size(); j++) {
					FeedDef fd = lf.get(j);
					if (fd.accepts(DataContainerType.MEASUREVALUES)) {
						int maxj = Math.min(gi_.getPublicGraphicDef().getMaxRestrictionCount(fd.getId()), fd.getMax());
						if (maxj > max) {
							lf.add(j, feedDef_[i]);
							found = true;
							break;
						}
					}
				}
				if (!found) {
					lf.add(feedDef_[i]);
				}					
			} else {
				lf.add(feedDef_[i]);
			}
		}
		feedDef_ = lf.toArray(new FeedDef[lf.size()]);

		// initialize arrays

		min_ = new int[feedDef_.length];
		max_ = new int[feedDef_.length];
		map_ = new ArrayList[feedDef_.length];
		for (i = 0; i < feedDef_.length; i++) {
			// Recomputes the same maximum used for filtering, so here every kept feed has max_
			// above 0.
			min_[i] = Math.max(gi_.getPublicGraphicDef().getMinRestrictionCount(feedDef_[i].getId()), feedDef_[i].getMin());
			max_[i] = Math.min(gi_.getPublicGraphicDef().getMaxRestrictionCount(feedDef_[i].getId()), feedDef_[i].getMax());
			if (feedDef_[i].accepts(DataContainerType.MEASURENAMESDIMENSION)) {
				// we need to create MNDs based on feed restraints
				if (min_[i] > 0 && (max_[i] > 1 || !feedDef_[i].accepts(DataContainerType.DIMENSIONSHIERARCHY) || feedDef_[i].getMin(DataContainerType.DIMENSIONSHIERARCHY) == 0)) {
					mnd = true;
				}
			}
			map_[i] = new ArrayList<DataContainer>();
		}

		// fill arrays

		DataDescriptor desc = feeder0_.getCurrentDataDescriptor();
		dsd0_ = desc.getDatasetDescriptor();
		ArrayList<DataContainer> dcl = dsd0_.getAllDataContainers();
		// The first ac entries are per-axis lists, so list index equals axis index; a measure
		// names dimension already in the dataset is appended after them.
		ArrayList<Object> adl = new ArrayList<Object>(); // objects are of type ArrayList<DataContainer> or of type DataContainer
		ArrayList<DataContainer> aml = new ArrayList<DataContainer>(); // objects are of type MeasureValues
		aa0_ = dsd0_.getAxisList();
		int ac = aa0_.length;
		for (i = 0; i < ac; i++) {
			adl.add(new ArrayList<DataContainer>());
		}
		for (i = 0; i < dcl.size(); i++) {
			DataContainer dc = dcl.get(i);
			// The measure names dimension is recognised by identity with the shared constant.
			if (dc == DimensionLabels.MEASURENAMES_DIMENSION) {
				adl.add(dc);
			} else if (dc instanceof DimensionLabels) {
				((ArrayList) adl.get(dsd0_.getAxisIndex((DimensionLabels) dc))).add(dc);
			} else {
				aml.add(dc);
			}
		}
		// The measure names dimension is added only when there are at least two measures and the
		// dataset lacks it.
		if (mnd && aml.size() > 1 && !dcl.contains(DimensionLabels.MEASURENAMES_DIMENSION)) {
			adl.add(DimensionLabels.MEASURENAMES_DIMENSION);
		}

		dl_ = new DimensionLabels[adl.size()][];
		dlv_ = new Data[adl.size()][];
		dlt_ = new String[adl.size()][];
		DataAdapter da = gi_.getDataAdapter();
		AnalysisAxisAdapter[] aaa = da.getDataset().getAxisList();
		for (i = 0; i < dl_.length; i++) {
			Object o = adl.get(i);
			if (o instanceof ArrayList) {
				// Axis rows come first, so row i maps to adapter axis i; the title and data are
				// looked up by each label's position in the descriptor axis.
				DimensionLabelsAdapter[] dla = aaa[i].getDimensionLabelsList();
				ArrayList<DimensionLabels> l = (ArrayList) o;
				dl_[i] = new DimensionLabels[l.size()];
				dlv_[i] = new Data[l.size()];
				dlt_[i] = new String[l.size()];
				for (int j = 0; j < dl_[i].length; j++) {
					dl_[i][j] = l.get(j);
					int k = aa0_[i].getDimensionLabelsIndex(dl_[i][j]);
					dlt_[i][j] = dla[k].getTitle();
					dlv_[i][j] = dla[k].getData();
				}
			} else {
				dl_[i] = new DimensionLabels[1];
				dl_[i][0] = (DimensionLabels) o;
				dlt_[i] = null;
				dlv_[i] = null;
			}
		}
		
		ml_ = aml.toArray(new MeasureValues[0]);
		MeasureValuesGroup[] mvg = dsd0_.getValueGroupList();
		MeasureValuesGroupAdapter[] mvga = da.getDataset().getValueGroupList();
		mlv_ = new Data[ml_.length][];
		mlt_ = new String[ml_.length][];
		for (i = 0; i < ml_.length; i++) {
			int j = dsd0_.getMeasureGroupIndex(ml_[i]);
			MeasureValuesAdapter[] mva = mvga[j].getMeasureValuesList();
			int k = mvg[j].getMeasureValuesIndex(ml_[i]);
			// A group's arrays are allocated when its first measure is seen, sized to that group's
			// full measure count.
			if (mlv_[j] == null) {
				mlv_[j] = new Data[mva.length];
				mlt_[j] = new String[mva.length];
			}
			mlv_[j][k] = mva[k].getData();
			mlt_[j][k] = mva[k].getTitle();
		}

		// skip trailing feeds that cannot hold anything
		for (i = feedDef_.length - 1; i >= 0 && max_[i] == 0; i--) {
		}
		
		udl_ = new boolean[dl_.length];
		uml_ = new boolean[aml.size()];
		// Remains -1 unless a generated feeder matches the active feed.
		feedOrigin_ = -1;
		findAll(0, i + 1);
	}

	/**
	 * Depth-first backtracking over feeds 0 to max-1: each level picks unused rows or measures for
	 * map_[depth], recurses, then clears and unmarks them so the state is restored for the next
	 * choice.
	 */
	private void findAll(int depth, int max) {

		// end of chain, so add to feeder list, with verification

		if (depth == max) {

			int i, j = 0;
			for (i = 0; i < udl_.length; i++) {
				if (udl_[i]) {
					j++;
				}
			}
			for (i = 0; i < uml_.length; i++) {
				if (uml_[i]) {
					j++;
				}
			}
			// Each flag marks one item, so the count equals the total only when every row and
			// measure was placed.
			if (j != udl_.length + uml_.length) { // invalid because each dc is not used exactly once
				return;
			}

			// stillEQ stays true only while every container attached so far is contained in the
			// active feed with the same definition id. Once a container is missing, or no such
			// feed exists, comparison stops for the rest.
			Feeder feeder = new Feeder(dfd_, new GraphicInstanceMediator(gi_));
			boolean stillEQ = true;
			for (i = 0; i < depth; i++) {
				Feed[] fi = stillEQ ? feeder0_.getCurrentDataFeed().findByDefId(feedDef_[i].getId()) : null;
				for (j = 0; j < map_[i].size(); j++) {
					DataContainer dc = map_[i].get(j);
					feeder.attach(feedDef_[i].getId(), dc);

					if (fi == null || !stillEQ) {
						stillEQ = false;
						continue;
					}
					int k;
					for (k = 0; k < fi.length; k++) {
						if (fi[k].contains(dc)) {
							break;
						}
					}
					stillEQ = k < fi.length;
				}
			}
			// Assignments that the Feeder reports as lacking minimum feeds are discarded after
			// being built.
			if (!feeder.hasMinimumFeeds()) {
				return;
			}
			if (stillEQ) {
				// If several feeders match, the last one added wins.
				feedOrigin_ = list_.size();
			}
			list_.add(feeder);
			return;
		}

		// if minimum held is zero, recurse without any additions
		// so that we can find a possibly smaller array

		if (min_[depth] == 0) {
			// An optional feed is first tried empty, and then the code below also tries filling
			// it.
			findAll(depth + 1, max);
		}

		// if this path cannot hold any more objects exit immediately

		if (max_[depth] == 0) {
			return;
		}

		// if this path cannot hold dimensions, use measures

		boolean mnd = feedDef_[depth].accepts(DataContainerType.MEASURENAMESDIMENSION);
		// Feeds that accept neither hierarchies nor the measure names dimension get measure values
		// only; dimension-accepting feeds never get measures here.
		if (!feedDef_[depth].accepts(DataContainerType.DIMENSIONSHIERARCHY) && !mnd) {
			int j = 0;
			int i;
			for (i = 0; i < uml_.length; i++) {
				if (!uml_[i]) {
					j++;
				}
			}
			// The branch is cut when no unused measures remain or fewer than the feed's minimum.
			if (j == 0 || j < min_[depth]) {
				return;
			}
			int[] idx = new int[j];
			j = 0;
			for (i = 0; i < uml_.length; i++) {
				if (!uml_[i]) {
					idx[j++] = i;
				}
			}
			int l = idx.length;

			// if rest of this path can contain only measures, then
			// simply add all unused measures to this path without
			// enumerating all combinations

			int k;
			for (k = depth + 1; k < max; k++) {
				if (max_[k] > 0 && feedDef_[k].accepts(DataContainerType.MEASUREVALUES)) {
					break;
				}
			}
			// If no later feed with room accepts measures and all unused measures fit, taking them
			// all is the only choice that can pass the final all-used check. For example, 3 unused
			// measures with max 4 give one branch.
			if (k == max && l <= max_[depth]) {
				for (i = 0; i < l; i++) {
					map_[depth].add(ml_[idx[i]]);
					uml_[idx[i]] = true;
				}
				findAll(depth + 1, max);
				map_[depth].clear();
				for (i = 0; i < l; i++) {
					uml_[idx[i]] = false;
				}
			} else {
				IndexMixer im = new IndexMixer(Math.max(min_[depth], 1), l);
				// A continue inside this do-while still evaluates im.next(), so an oversized
				// choice is skipped without ending the loop.
				do {
					int[] cur = im.getIndices();
					int lc = im.getLength();
					if (lc > max_[depth]) {
						continue;
					}
					for (i = 0; i < lc; i++) {
						map_[depth].add(ml_[idx[cur[i]]]);
						uml_[idx[cur[i]]] = true;
					}
					findAll(depth + 1, max);
					map_[depth].clear();
					for (i = 0; i < lc; i++) {
						uml_[idx[cur[i]]] = false;
					}
				} while (im.next());
			}
		} else {

			// this path can hold dimensions, so enumerate all combinations

			int j = 0;
			int i;
			for (i = 0; i < udl_.length; i++) {
				// The measure-names row is offered only to feeds that accept it; other rows are
				// offered to any dimension feed.
				if ((mnd || dl_[i][0] != DimensionLabels.MEASURENAMES_DIMENSION) && !udl_[i]) {
					j++;
				}
			}
			// With nothing to place, this branch ends; an empty choice for a min-0 feed was
			// already tried above.
			if (j == 0) {
				return;
			}
			int[] idx = new int[j];
			j = 0;
			for (i = 0; i < udl_.length; i++) {
				if ((mnd || dl_[i][0] != DimensionLabels.MEASURENAMES_DIMENSION) && !udl_[i]) {
					idx[j++] = i;
				}
			}
			int l = idx.length;
			IndexMixer im = new IndexMixer(Math.max(min_[depth], 1), l);
			do {
				int lc;
				int[] cur = im.getIndices();
				if ((lc = im.getLength()) > max_[depth]) {
					continue;
				}
				for (i = 0; i < lc; i++) {
					// Every label of the chosen row goes to this feed, keeping an axis's
					// dimensions together.
					DataContainer[] dli = dl_[idx[cur[i]]];
					for (j = 0; j < dli.length; j++) {
						map_[depth].add(dli[j]);
					}
					udl_[idx[cur[i]]] = true;
				}
				findAll(depth + 1, max);
				map_[depth].clear();
				for (i = 0; i < lc; i++) {
					udl_[idx[cur[i]]] = false;
				}
			} while (im.next());
		}
	}
	
	// --------- mapping module ----------

	private transient DatasetDescriptor dsd0_;
	private transient AnalysisAxis[] aa0_;
	
	/**
	 * Maps each label of the new feeder's axes to its original axis (dlaxis) and its position on
	 * that axis (dlidx), which index the caches.
	 */
	public DataAdapter getDataAdapter(Feeder feeder) {
		DataDescriptor dd1 = feeder.getCurrentDataDescriptor();
		DatasetDescriptor dsd1 = dd1.getDatasetDescriptor();
		AnalysisAxis[] aa1 = dsd1.getAxisList();
		int[][] dlaxis = new int[aa1.length][];
		int[][] dlidx = new int[aa1.length][];
		DimensionLabels[][] dl1 = new DimensionLabels[aa1.length][];
		for (int i = 0; i < aa1.length; i++) {
			dl1[i] = aa1[i].getDimensionLabelsList();
			dlaxis[i] = new int[dl1[i].length];
			dlidx[i] = new int[dl1[i].length];
			for (int j = 0; j < dl1[i].length; j++) {
				dlaxis[i][j] = dsd0_.getAxisIndex(dl1[i][j]);
				dlidx[i][j] = aa0_[dlaxis[i][j]].getDimensionLabelsIndex(dl1[i][j]);
			}
		}
		DataAdapter da1 = dd1.createDataAdapter();
		// && binds tighter than ||. Matching axis counts with the first labels still on axes 0 and
		// 1 (or single axes on both sides, or no labels) is a direct copy; swapped axes copy with
		// transposed measures; anything else goes to complexTransform.
		if (aa1.length == 1 && aa0_.length == 1 || aa1.length == aa0_.length && ( 
		dlaxis.length == 0 || dlaxis[0].length == 0 || dlaxis[0][0] == 0 && dlaxis[1][0] == 1)) {
			simpleTransform(da1, dl1, dlaxis, dlidx, dsd1.getValueGroupList(), false);
		} else if (aa1.length == aa0_.length && (dlaxis.length == 0 || 
		dlaxis[0].length == 0 || dlaxis[0][0] == 1 && dlaxis[1][0] == 0)) {
			simpleTransform(da1, dl1, dlaxis, dlidx, dsd1.getValueGroupList(), true);
		} else {
			complexTransform(da1, dl1, dlaxis, dlidx, dsd1.getValueGroupList());
		}
		return da1;
	}
	
	private void simpleTransform(DataAdapter da1, DimensionLabels[][] dl1, int[][] dlaxis, 
	int[][] dlidx, MeasureValuesGroup[] mvg1, boolean rotate) {
		AnalysisAxisAdapter[] aaa1 = da1.getDataset().getAxisList();
		for (int i = 0; i < aaa1.length; i++) {
			DimensionLabelsAdapter[] dla = aaa1[i].getDimensionLabelsList();
			for (int j = 0; j < dl1[i].length; j++) {
				// Titles and data come from the cache of the label's original axis and position,
				// not from the new descriptor.
				dla[j].setTitle(dlt_[dlaxis[i][j]][dlidx[i][j]]);
				dla[j].setData(dlv_[dlaxis[i][j]][dlidx[i][j]]);
			}
		}
		MeasureValuesGroup[] mvg0 = dsd0_.getValueGroupList();
		MeasureValuesGroupAdapter[] mvga1 = da1.getDataset().getValueGroupList();
		for (int i = 0; i < mvga1.length; i++) {
			MeasureValues[] mv = mvg1[i].getMeasureValuesList();
			MeasureValuesAdapter[] mva = mvga1[i].getMeasureValuesList();
			for (int j = 0; j < mv.length; j++) {
				int k = dsd0_.getMeasureGroupIndex(mv[j]);
				int l = mvg0[k].getMeasureValuesIndex(mv[j]);
				mva[j].setTitle(mlt_[k][l]);
				// A swapped layout transposes each measure matrix so its rows follow the new first
				// axis.
				mva[j].setData(rotate ? rotateData(mlv_[k][l]) : mlv_[k][l]);
			}
		}
	}
	
	private Data rotateData(Data data) {
		if (data == null) {
			return null;
		}
		double[][] v0 = (double[][]) data.getValues();
		// Builds a transpose: a 2×3 matrix becomes 3×2, with v1[j][i] = v0[i][j]; the client and
		// driver info grids are transposed alongside when present.
		double[][] v1 = new double[v0[0].length][v0.length];

		ClientInfoHolder[][] cih0 = (ClientInfoHolder[][]) data.getClientInfo();
		InfoHolder[][] dih0 = (InfoHolder[][]) data.getDriverInfo();

		ClientInfoHolder[][] cih1 = (cih0 == null) ? 
			null : new ClientInfoHolder[v0[0].length][v0.length];
		InfoHolder[][] dih1 = (dih0 == null) ? 
			null : new InfoHolder[v0[0].length][v0.length];

		for (int i = 0; i < v0.length; i++) {
			for (int j = 0; j < v1.length; j++) {
				v1[j][i] = v0[i][j];
				if (cih1 != null) {
					cih1[j][i] = cih0[i][j];
				}
				if (dih1 != null) {
					dih1[j][i] = dih0[i][j];
				}
			}
		}
		return new DoubleValueData(v1, cih1, dih1);
	}
	
	private void complexTransform(DataAdapter da1, DimensionLabels[][] dl1, int[][] dlaxis,
	int[][] dlidx, MeasureValuesGroup[] mvg1) {
		AnalysisAxisAdapter[] aaa1 = da1.getDataset().getAxisList();
		int u, v;
		// u is the original axis of the first label on new axis 0, and v is the other original
		// axis; only new axis 0 is filled below.
		if (dlaxis[0][0] == 0) {
			u = 0;
			v = 1;
		} else {
			u = 1;
			v = 0;
		}
		DimensionLabelsAdapter[] dla = aaa1[0].getDimensionLabelsList();
		MeasureValuesGroupAdapter[] mvga1 = da1.getDataset().getValueGroupList();
		// When the first cached label data of axis u is null, all label and measure data on the
		// new adapter is cleared instead.
		if (dlv_[u][0] == null) {
			for (int i = 0; i < dl1[0].length; i++) {
				dla[i].setData(null);
			}
			for (int i = 0; i < mvga1.length; i++) {
				MeasureValues[] mv = mvg1[i].getMeasureValuesList();
				MeasureValuesAdapter[] mva = mvga1[i].getMeasureValuesList();
				for (int j = 0; j < mv.length; j++) {
					mva[j].setData(null);
				}
			}
			return;
		}
		// lu and lv come from the first label of each original axis; every expanded label gets
		// lu*lv entries.
		int lu = dlv_[u][0].getValuesCount(1);
		int lv = dlv_[v][0].getValuesCount(1);
		for (int i = 0; i < dl1[0].length; i++) {
			int a = dlaxis[0][i];
			DimensionLabels dl  = dl_[a][dlidx[0][i]];
			if (dl.getDataStructure() == DataStructure.SIMPLE) {
				if (dl.getDataType() == DataType.STRING) {
					String[] v0 = ((String[])dlv_[a][dlidx[0][i]].getValues());
					String[] v1 = new String[lu * lv];
					ClientInfoHolder[] cih0 = (ClientInfoHolder[]) dlv_[a][dlidx[0][i]].getClientInfo();
					InfoHolder[] dih0 = (InfoHolder[]) dlv_[a][dlidx[0][i]].getDriverInfo();
					ClientInfoHolder[] cih1 = cih0 == null ? null : new ClientInfoHolder[v1.length];
					InfoHolder[] dih1 = dih0 == null ? null : new InfoHolder[v1.length];
					for (int j = 0; j < v1.length; j++) {
						// Labels from axis u repeat each value lv times, and labels from axis v
						// cycle. With lu 2 and lv 3, u-indices are 0,0,0,1,1,1 and v-indices are
						// 0,1,2,0,1,2.
						int k = a == u ? j / lv : j % lv; 
						v1[j] = v0[k];
						if (cih0 != null) {
							cih1[j] = cih0[k];
						}
						if (dih0 != null) {
							dih1[j] = dih0[k];
						}
					} 
					dla[i].setData(new StringLabelData(v1, cih1, dih1));
				} else if (dl.getDataType() == DataType.DOUBLE) {
					Double[] v0 = ((Double[])dlv_[a][dlidx[0][i]].getValues());
					Double[] v1 = new Double[lu * lv];
					ClientInfoHolder[] cih0 = (ClientInfoHolder[]) dlv_[a][dlidx[0][i]].getClientInfo();
					InfoHolder[] dih0 = (InfoHolder[]) dlv_[a][dlidx[0][i]].getDriverInfo();
					ClientInfoHolder[] cih1 = cih0 == null ? null : new ClientInfoHolder[v1.length];
					InfoHolder[] dih1 = dih0 == null ? null : new InfoHolder[v1.length];
					for (int j = 0; j < v1.length; j++) {
						int k = a == u ? j / lv : j % lv; 
						v1[j] = v0[k];
						if (cih0 != null) {
							cih1[j] = cih0[k];
						}
						if (dih0 != null) {
							dih1[j] = dih0[k];
						}
					} 
					dla[i].setData(new DoubleLabelData(v1, cih1, dih1));
				}
			} else {
				TreeNode[] v0 = (TreeNode[]) dlv_[a][dlidx[0][i]].getValues();
				TreeNode[] v1 = new TreeNode[lu * lv];
				for (int j = 0; j < v1.length; j++) {
					// Tree-structured labels are expanded with the same repeat-or-cycle rule as
					// simple labels.
					v1[j] = v0[a == u ? j / lv : j % lv];
				}
				dla[i].setData(new TreeNodeArray(dl.getDataType(), v1));
			}	
		}
		MeasureValuesGroup[] mvg0 = dsd0_.getValueGroupList();
		for (int i = 0; i < mvga1.length; i++) {
			MeasureValues[] mv = mvg1[i].getMeasureValuesList();
			MeasureValuesAdapter[] mva = mvga1[i].getMeasureValuesList();
			for (int j = 0; j < mv.length; j++) {
				int k = dsd0_.getMeasureGroupIndex(mv[j]);
				int l = mvg0[k].getMeasureValuesIndex(mv[j]);
				// Measures are looked up by their group and position in the original descriptor,
				// then flattened to match the label expansion.
				mva[j].setData(flattenData(mlv_[k][l], u));
			}
		}
	}
	
	private Data flattenData(Data data, int u) {
		double[][] v0 = (double[][]) data.getValues();
		// v0[0] is only read when the matrix has at least one row.
		double[] v1 = new double[v0.length == 0 ? 0 : v0[0].length * v0.length];
		ClientInfoHolder[][] cih0 = (ClientInfoHolder[][]) data.getClientInfo();
		InfoHolder[][] dih0 = (InfoHolder[][]) data.getDriverInfo();
		ClientInfoHolder[] cih1 = (cih0 == null) ? null : new ClientInfoHolder[v1.length];
		InfoHolder[] dih1 = (dih0 == null) ? null : new InfoHolder[v1.length];
		int l0 = v0.length;
		// l0 is the row count and l1 the column count taken from the first row.
		int l1 = l0 > 0 ? v0[0].length : 0;
		int k = 0;
		// For [[a,b,c],[d,e,f]], u 0 reads column by column giving a,d,b,e,c,f, and u 1 reads row
		// by row giving a,b,c,d,e,f.
		if (u == 0) {
			for (int i = 0; i < l1; i++) {
				for (int j = 0; j < l0; j++) {
					v1[k] = v0[j][i];
					if (cih1 != null) {
						cih1[k] = cih0[j][i];
					}
					if (dih1 != null) {
						dih1[k] = dih0[j][i];
					}
					k++;
				}
			}
		} else {
			for (int i = 0; i < l0; i++) {
				for (int j = 0; j < l1; j++) {
					v1[k] = v0[i][j];
					if (cih1 != null) {
						cih1[k] = cih0[i][j];
					}
					if (dih1 != null) {
						dih1[k] = dih0[i][j];
					}
					k++;
				}
			}
		}
		return new DoubleValueData(v1, cih1, dih1);
	}
	
}

package com.torvevia.visualization.commons.driver.graphic.tools;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a merged region.
 * A merged region is made of one or more original regions.
 * 
 */
@SuppressWarnings("deprecation")
public class MergedRegion implements Comparable<MergedRegion> {
	// the coordinates
	private RegionCoordinates[] coords_;

	// the data context associated to this region
	private DataContext context_;

	// the references to the IRegion we merged
	private IRegion[] refs_;

	// index of creation
	private int idx_;

	/**
	 * Creates a merged region out of a unique IRegion.
	 * 
	 * @param r
	 *            the input region
	 */
	public MergedRegion(IRegion r, int idx) {
		// Keeps the region's own coordinate array and data context as they are, so this merged
		// region carries exactly one source region.
		coords_ = r.getRegionCoordinates();
		context_ = r.getDataContext();
		refs_ = new IRegion[] { r };
		idx_ = idx;
	}

	/**
	 * Creates a merged region out of a list of merged Polygons.
	 * 
	 * @param refs
	 *            the input polygons
	 * @param dc
	 *            the datacontext
	 */
	public MergedRegion(ArrayList<RegionMerger.Poly> refs, DataContext dc, int[] coords,
			int idx) {
		// All the merged polygons collapse into a single POLYGON shape built from the given flat
		// coordinate array.
		coords_ = new RegionCoordinates[] { new RegionCoordinates(
				RegionShape.POLYGON, coords) };

		context_ = dc;
		// The reference array is sized from the list, so an empty list yields an empty array and
		// the loop below never runs.
		refs_ = new IRegion[refs.size()];

		idx_ = idx;
		int i = 0;
		Iterator<RegionMerger.Poly> itr = refs.iterator();
		// Refs keep the iteration order of the input list.
		while (itr.hasNext())
			refs_[i++] = itr.next().getRegion();
	}

	/**
	 * Returns this MergedRegion data context.
	 * 
	 * @return the data context
	 */
	public DataContext getDataContext() {
		return context_;
	}

	/**
	 * Returns this MergedRegion coordinates.
	 * 
	 * @return the coordinates
	 */
	public RegionCoordinates[] getRegionCoordinates() {
		return coords_;
	}

	/**
	 * Returns this MergedRegion original regions.
	 * 
	 * @return the region array
	 */
	public IRegion[] getRegions() {
		return refs_;
	}

	/**
	 * The creation index is the only key used for ordering; see compareTo.
	 */
	public int getIndex() {
		return idx_;
	}

	public int compareTo(MergedRegion o) {
		// Orders by creation index alone, so two regions with equal indices compare as 0 even when
		// their coordinates differ.
		int io = o.getIndex();
		// Uses explicit comparisons rather than subtraction, which could overflow for indices of
		// opposite sign and large magnitude.
		return io == idx_ ? 0 : (idx_ < io ? -1 : 1);
	}
}

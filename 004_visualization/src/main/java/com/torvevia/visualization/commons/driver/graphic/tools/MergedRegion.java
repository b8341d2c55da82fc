package com.torvevia.visualization.commons.driver.graphic.tools;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A polygon which materializes several aligned regions into a single area. These regions cannot be
 * subdivided again after the merging.
 */
public class MergedRegion implements Comparable<MergedRegion> {

    private RegionCoordinates[] coords_;
    private DataContext context_;
    private IRegion[] refs_;
    private int idx_;

    /** Constructor for single region. */
    public MergedRegion(IRegion region, int idx) {
        // Keeps the region's own coordinate array and shape; nothing is rebuilt for a region that
        // was not merged.
        coords_ = region.getRegionCoordinates();
        context_ = region.getDataContext();
        refs_ = new IRegion[] { region };
        idx_ = idx;
    }

    /** Constructor for merged region. */
    public MergedRegion(ArrayList<RegionMerger.Poly> refs, DataContext dc, int[] coords, int idx) {
        // A merged group always becomes exactly one polygon, whatever the shapes of its members
        // were.
        coords_ = new RegionCoordinates[] { new RegionCoordinates(RegionShape.POLYGON, coords) };
        context_ = dc;
        refs_ = new IRegion[refs.size()];
        idx_ = idx;

        int i = 0;
        for (Iterator<RegionMerger.Poly> itr = refs.iterator(); itr.hasNext(); ) {
            // Order of refs_ follows the merge group, whose first entry is the region that started
            // the group.
            refs_[i++] = itr.next().getRegion();
        }
    }

    /** Gets the data context of all regions. */
    public DataContext getDataContext() {
        return context_;
    }

    /** Gets the resulting region coordinates. */
    public RegionCoordinates[] getRegionCoordinates() {
        return coords_;
    }

    /** Gets all regions merged into this bigger region. */
    public IRegion[] getRegions() {
        return refs_;
    }

    /** Gets the index of this merged region, the lowest index of included regions. */
    public int getIndex() {
        return idx_;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(MergedRegion o) {
        // Ordering depends on the index alone, so a TreeSet keeps only one MergedRegion per index.
        int io = o.getIndex();
        return ((io == idx_) ? 0 : ((idx_ < io) ? -1 : 1));
    }
}

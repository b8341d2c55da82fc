/*
 * Hands out chart colors by index, either from a cycling local list or, with the second
 * constructor, from a shared concurrent map keyed by this adapter's id_. Before lookup, an index
 * is shifted by the offset. When filtering is on and a filter table exists, the index is also
 * mapped through the kept slots. modulo_ is the cycle length, and setFilterInfo and setOffset use
 * its value at call time, so they belong after colors are added.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.map.IConcurrentMap;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class is used by Driver to modify the colors of the graphic.
 */
public class ColorAdapter {

	/**
	 * Gives each adapter a distinct id_ for its map entries.
	 */
	private static AtomicInteger id = new AtomicInteger(0);

	private final Integer id_ = id.incrementAndGet();
	
	private final ArrayList<VisuColor> colorList_;
	private final IConcurrentMap<VisuColor> colorMap_;

	private int offset_;
	private int modulo_;
	private int alpha_;

	private int[] filteredColorIndex_;

	public ColorAdapter() {
		colorList_ = new ArrayList<VisuColor>();
		colorMap_ = null;
		// Starting at 1 keeps the % steps from dividing by zero before any color is added.
		modulo_ = 1;
		alpha_ = -1;		
	}

	public ColorAdapter(IConcurrentMap<VisuColor> ccmap) {
		colorMap_ = ccmap;
		colorList_ = null;
		modulo_ = 1;
		alpha_ = -1;
	}

	/**
	 * List mode ignores the alpha.
	 */
	public void setAlpha(int alpha) {
		if(colorList_ == null)
			alpha_ = alpha;
	}

	/**
	 * Keeps idx = i * dlCount + j when FilterInfo.inFilter is false for idx % mvCount, and stores
	 * idx % modulo_. Example: with mvCount 2, dlCount 2, modulo_ 4 and inFilter true only for 1,
	 * idx 0..3 tests 0,1,0,1, so the table is {0, 2}. Null or empty filters keep the earlier
	 * table.
	 */
	public void setFilterInfo(FilterInfo[] filters, int axisIdx, int dlCount, int mvCount) {
		if (filters == null || filters.length == 0) return;
		ArrayList<Integer> filteredColorArray = new ArrayList<Integer>();
		for (int i = 0; i < mvCount; ++i)
			for (int j = 0; j < dlCount; ++j) {
				int idx = i * dlCount + j;
				if(!FilterInfo.inFilter(filters, axisIdx, idx % mvCount))
					filteredColorArray.add(idx % modulo_);
			}
		filteredColorIndex_ = new int[filteredColorArray.size()];
		for (int i = 0; i < filteredColorIndex_.length; i++)
			filteredColorIndex_[i] = filteredColorArray.get(i);
	}

	/**
	 * Map mode passes only id_, not the color, and takes the returned count as modulo_.
	 */
	public void addColor(final VisuColor color) {
		if(colorList_ != null) {
			colorList_.add(color);
			modulo_ = colorList_.size();			
		} else
			modulo_ = colorMap_.addElement(id_);
	}

	public VisuColor getColor(final int index) {
		return getColor(index, true);
	}

	public VisuColor getColor(final int index, final boolean filteringMode) {
		return getColor(index, filteringMode, null ,null);
	}
	
	/**
	 * Example with a list of 3, offset 1 and no filter: index 4 gives (4 + 1) % 3 = 2. Map mode
	 * uses fulldc only if it is non-null and hasManualElement accepts it; otherwise it uses subdc.
	 */
	public VisuColor getColor(final int index, final boolean filteringMode,final DataContext fulldc,final DataContext subdc) {
		VisuColor ret;
		if(colorList_ != null) {
			if (filteringMode && filteredColorIndex_ != null && filteredColorIndex_.length != 0)
				ret = colorList_.get(filteredColorIndex_[(index + offset_) % filteredColorIndex_.length]);
			else
				ret = colorList_.get((index + offset_) % modulo_);			
		} else {
			DataContext dc = fulldc != null && colorMap_.hasManualElement(fulldc) ? fulldc : subdc;
			ret = getColorFromColorMap(index, filteringMode, dc);			
		}

		return ret;
	}

	/**
	 * Unlike the list path, the unfiltered map lookup skips the offset.
	 */
	public VisuColor getColorFromColorMap(final int index, final boolean filteringMode, final DataContext dc)  {
		VisuColor ret;
		if (filteringMode && filteredColorIndex_ != null && filteredColorIndex_.length != 0)
			ret = colorMap_.getElement(id_, filteredColorIndex_[(index + offset_) % filteredColorIndex_.length], dc);
		else
			ret = colorMap_.getElement(id_, index, dc);

		if(alpha_ != -1)
			ret = ret.replaceAlpha(alpha_);

		return ret;
	}

	public boolean hasColorList() {
		return colorList_ != null;
	}
	
	public VisuColor getColorFromColorMap(final DataContext dc)  {
		VisuColor ret = null;
		if(colorMap_ != null) {
			ret = colorMap_.getElement(dc, false);
			if(alpha_ != -1 && ret != null)
				ret = ret.replaceAlpha(alpha_);
		}
		return ret;
	}

	public void setModulo(final int newModulo) {
		if(colorList_ != null) {
			modulo_ = newModulo > colorList_.size() ? colorList_.size() : newModulo;
		}		
	}

	/**
	 * Appends delta copies taken through getColor from the start, so offset and filter apply. With
	 * 3 colors, offset 0 and no filter, delta 2 copies colors 0 and 1.
	 */
	public void adjustSize(final int delta) {
		if(colorList_ != null) {
			for(int i = 0; i < delta; ++i)
				addColor(getColor(i % modulo_));
			modulo_ = colorList_.size();
		}
	}
	
	public void reduceSize(int newSize) {
		if(colorList_ != null) {
			while(colorList_.size() > newSize)
				colorList_.remove(newSize);
			modulo_ = colorList_.size();
		}
	}

	public int size() {
		return modulo_;
	}

	public void setColor(final int index, final VisuColor color) {
		if(colorList_ != null)
			colorList_.set(index % modulo_, color);
		else
			colorMap_.setElement(id_, index, color);
	}

	public void setColor(final int index, final int color) {
		setColor(index, new VisuColor(color));
	}

	public VisuColor[] getColors(boolean filters) {
		return getColors(filters, null);
	}

	public VisuColor[] getColors(boolean filters, DataContext[] dc) {
		VisuColor[] result = new VisuColor[dc == null ? modulo_ : dc.length];
		for (int i = 0; i < result.length; ++i)
			result[i] = getColor(i, filters, null, dc == null ? null : dc[i]);
		return result;
	}

	public int getFilteredIndex(int index) {
		if (filteredColorIndex_ != null && filteredColorIndex_.length != 0)
			return filteredColorIndex_[index % filteredColorIndex_.length];
		else return index;
	}

	public VisuColor[] getColors() {
		return getColors(true);
	}

	/**
	 * The offset is reduced by the current modulo_, and later size changes don't redo this.
	 */
	public void setOffset(final int offset) {
		offset_ = offset % modulo_;
	}

	public IConcurrentMap<VisuColor> getConcurrentColorMap() {
		return colorMap_;
	}
}

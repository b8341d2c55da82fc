package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.map.IConcurrentMap;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * In this class we have the color list that can be used by charts and maps based on palettes. 
 * It can be used concurrently when we have a {@link IConcurrentMap} that contains all the palettes used by all datacontext in a grid or group.
 */
public class ColorAdapter
{
	/**
	 * This counter is shared by all instances, so every adapter gets a distinct id. The id keys
	 * its palette in the shared concurrent map.
	 */
	private static AtomicInteger id = new AtomicInteger(0);
	
	private final Integer id_ = id.incrementAndGet();
	
	private final ArrayList<VisuColor> colorList_;
	
	private final IConcurrentMap<VisuColor> colorMap_;
	
	private int[] filteredColorIndex_;
	
	private int offset_;

	/**
	 * Exactly one of colorList_ and colorMap_ is non-null. Which one is set decides the branch
	 * taken by every method.
	 */
	private int modulo_; // the number of colors in use
	
	private int alpha_;

	/**
	 * Used by comment in grid or outside from grid.
	 */
	public ColorAdapter()
	{
		colorList_ = new ArrayList<VisuColor>();
		colorMap_ = null;
		// Starting at 1 keeps the modulo operations below from dividing by zero before any color
		// is added.
		modulo_ = 1;
		alpha_ = -1;
	}

	
	/**
	 * Used by map in grid or group.
	 * 
	 * @param ccmap
	 */
	public ColorAdapter(IConcurrentMap<VisuColor> ccmap)
	{
		colorMap_ = ccmap;
		colorList_ = null;
		modulo_ = 1;
		alpha_ = -1;
	}
	
	
	public void setAlpha(int alpha)
	{
		// The alpha is only applied to colors read from the concurrent map; list-backed adapters
		// ignore it.
		if (colorList_ == null)
		{
			alpha_ = alpha;
		}
	}
	
	
	public void setFilterInfo(FilterInfo[] filters, int axisIdx, int dlCount, int mvCount)
	{
		if (filters == null || filters.length == 0) return;
	
		ArrayList<Integer> filteredColorArray = new ArrayList<Integer>();

		for (int i = 0; i < mvCount; i++)
		{
			for (int j = 0; j < dlCount; j++)
			{
				// i walks the mvCount values and j the dlCount entries for each one. Their
				// combined position, reduced modulo mvCount, is what the filter is tested against.
				int idx = i * dlCount + j ;

				if (!FilterInfo.inFilter(filters, axisIdx, idx % mvCount))
				{
					// The stored index is reduced modulo the current color count, so it selects
					// one of the colors already in use.
					filteredColorArray.add(idx % modulo_);
				}
			}
		}

		filteredColorIndex_ = new int[filteredColorArray.size()];

		for (int i = 0; i < filteredColorIndex_.length; i++)
		{
			filteredColorIndex_[i] = filteredColorArray.get(i);
		}
	}
	
	
	public void addColor(VisuColor color)
	{
		if (colorList_ != null)
		{
			colorList_.add(color);
			modulo_ = colorList_.size();
		}
		else
		{
			// In map mode the size reported back by the shared map becomes the modulo.
			modulo_ = colorMap_.addElement(id_);
		}
	}
	
	
	public VisuColor getColor(int index)
	{
		return getColor(index, true);
	}
	
	
	public VisuColor getColor(int index, boolean filteringMode)
	{
		return getColor(index, filteringMode, null, null);
	}

	
	public VisuColor getColor(int index, boolean filteringMode, DataContext fulldc, DataContext subdc)
	{
		VisuColor ret = null;
		
		if (colorList_ != null)
		{
			if ((filteringMode) && (filteredColorIndex_ != null) && (filteredColorIndex_.length != 0))
			{
				// When filtering, the offset index selects a slot in the filtered list, and that
				// slot gives the actual color index.
				ret = colorList_.get(filteredColorIndex_[(index + offset_) % filteredColorIndex_.length]);
			}
			else
			{
				ret = colorList_.get((index + offset_) % modulo_);
			}
		}
		else
		{
			// Take full DataContext or sub-DataContext according to the use case
			// For the comments in grids: Pass the sub-datacontext not the full datacontext
			// For installed palettes this is the same since they are cast to the size of the view, 
			// when we don't have a manual palette we don't use the datacontexts so their values are 
			// not important
			DataContext dc = fulldc != null && colorMap_.hasManualElement(fulldc) ? fulldc : subdc;
			
			// Map mode applies no offset unless filtering is active.
			ret = getColorFromColorMap(index, filteringMode, dc);
		}
		
		return (ret);
	}
	
	
	public VisuColor getColorFromColorMap(int index, boolean filteringMode, DataContext dc)
	{
		VisuColor ret = null;
		if ((filteringMode) && (filteredColorIndex_ != null) && (filteredColorIndex_.length != 0))
		{
			ret = colorMap_.getElement(id_, filteredColorIndex_[(index + offset_) % filteredColorIndex_.length], dc);
		}
		else
		{
			ret = colorMap_.getElement(id_, index, dc);
		}
		if (alpha_ > 0)
		{
			// This is skipped when alpha is -1, the initial value, or 0.
			ret = ret.replaceAlpha(alpha_);
		}
		return ret;
	}
	
	
	public boolean hasColorList()
	{
		return colorList_ != null;
	}
	
	
	public VisuColor getColorFromColorMap(DataContext dc)
	{
		VisuColor ret = null;
		if (colorMap_ != null)
		{
			ret = colorMap_.getElement(dc, false);
			if (alpha_ > 0 && ret != null)
			{
				ret = ret.replaceAlpha(alpha_);
			}
		}
		return ret;
	}


	public void setModulo(int newModulo)
	{
		if (colorList_ == null)
			return;
		
		// The modulo is capped at the list size so that list access stays within bounds.
		modulo_ = newModulo > colorList_.size() ? colorList_.size() : newModulo;
	}
	
	
	public void adjustSize(int delta)
	{
		if (colorList_ == null)
			return;

		// New colors copy existing ones cyclically. With 3 colors and delta 2, colors 0 and 1 are
		// appended, giving 5 colors.
		for (int i = 0; i < delta; i++)
			addColor(getColor(i % modulo_));

		modulo_ = colorList_.size();
	}

	
	public void reduceSize(int newSize)
	{
		if (colorList_ == null)
			return;

		// Colors are removed from the tail until newSize remain; a newSize at or above the current
		// size removes nothing.
		while (colorList_.size() > newSize)
			colorList_.remove(newSize);

		modulo_ = colorList_.size();
	}
	
	
	public int size()
	{
		return modulo_;
	}
	
	
	public void setColor(int index, VisuColor color)
	{
		if (colorList_ != null)
		{
			// The index wraps within the colors in use, so setting an index beyond the count
			// overwrites an earlier color.
			colorList_.set(index % modulo_, color);
		}
		else
		{
			colorMap_.setElement(id_, index, color);
		}
	}
	
	
	public void setColor(int index, int color)
	{
		setColor(index, new VisuColor(color));
	}

	
	public VisuColor[] getColors(boolean filters)
	{
		return getColors(filters, null);
	}
	
	
	public VisuColor[] getColors(boolean filters, DataContext[] dc)
	{
		// With contexts given, there is one color per context; otherwise there is one color per
		// color in use.
		VisuColor[] result = new VisuColor[dc == null ? modulo_ : dc.length];

		for (int i = 0 ; i < result.length ; i++)
			result[i] = getColor(i, filters, null, dc == null ? null : dc[i]);
		
		return result;
	}

	
	public int getFilteredIndex(int index)
	{
		if ((filteredColorIndex_ != null) && (filteredColorIndex_.length != 0))
		{
			return filteredColorIndex_[index % filteredColorIndex_.length];
		}

		return index;
	}
	
	
	public VisuColor[] getColors()
	{
		return getColors(true);
	}


	public void setOffset(int offset)
	{
		// The offset is stored already reduced, so (index + offset_) stays small for non-negative
		// indexes.
		this.offset_ = (offset % modulo_);
	}


	public IConcurrentMap<VisuColor> getConcurrentColorMap()
	{
		return colorMap_;
	}
}

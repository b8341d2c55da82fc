package com.torvevia.visualization.legend;

import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.rendering.LegendRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * This class handles a chart legend. It uses {@link LegendItem} objects to manage all labels displayed for each multiple series.
 * @see LegendItem
 *
 */
public class Legend extends DataStyleManager 
{
	
	public enum LegendType
	{
		COLORLEGEND,
		SIZELEGEND
	}

	/**
	 * List of legend items: one item per series.
	 */
	private List<LegendItem> legendItems_ = new ArrayList<LegendItem>(4);
	/**
	 * set of all legend groups if you will group all series (mainly for stuff like heterogeneous multiple series)
	 */
	private HashMap<Integer, LegendGroup> legendGroups_;

	/**
	 * Type of the legend (COLORLEGEND, SIZELEGEND)
	 */
	private LegendType legendType_;
	
	private LegendRenderer legendRenderer_;

	public void addLegendItem(LegendItem item) 
	{
		// The id is the item's index before insertion, so the first item gets 0; styles are stored
		// both by this index and by label, and a repeated label overwrites the earlier label
		// entry.
		Integer id = legendItems_.size();
		legendItems_.add(item);
		setColor(id, item.getColor());
		setColor(item.getLabel(), item.getColor());
		setVisuMarker(id, item.getVisuMarker());
		setVisuMarker(item.getLabel(), item.getVisuMarker());
		setTransparency(id, item.getTransparency());
		setTransparency(item.getLabel(), item.getTransparency());
	}

	public List<LegendItem> getLegendItems() 
	{
		// The live list is returned; adding through it skips the style registration done by
		// addLegendItem.
		return legendItems_;
	}

	public Legend() 
	{
		super();
	}

	public void setGroups(HashMap<Integer, LegendGroup> grp) 
	{
		legendGroups_ = grp;
	}

	public int getGroupCount() 
	{
		// No groups set counts as zero groups, while the two getters below return null instead of
		// empty.
		return (legendGroups_ == null ? 0 : legendGroups_.size());
	}

	public Collection<LegendGroup> getGroupValues() 
	{
		return (legendGroups_ == null ? null : legendGroups_.values());
	}

	public LegendGroup getGroup(Integer id) 
	{
		return (legendGroups_ == null ? null : legendGroups_.get(id));
	}
	
	/**
	 * Set the legend type
	 * @param legendType - legend type such as COLORLEGEND
	 */	
	public void setLegendType(LegendType legendType)
	{
		legendType_ = legendType;
	}
	
	/**
	 * Return the legend type
	 * @return legend type such as COLORLEGEND
	 */
	public LegendType getLegendType()
	{
		return legendType_;
	}

	public void setLegendRenderer(LegendRenderer legendRenderer)
	{
		legendRenderer_ = legendRenderer;
	}
	
	public LegendRenderer getLegendRenderer()
	{
		return legendRenderer_;
	}
	
}

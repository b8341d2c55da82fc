package com.torvevia.visualization.legend;

import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.rendering.LegendRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Legend shared by all chart types. 
 *
 */
public class Legend extends DataStyleManager
{
	public enum LegendType
	{
		BUBBLESIZELEGEND("BubbleSize"),
		COLORLEGEND("Color"),
		COMPACTMBCLEGEND("CompactMBC"),
		GRADIENTLEGEND("Gradient"),
		HIERARCHICALLEGEND("Hierarchical"),
		MBCLEGEND("MBC");
		
		private LegendType(String name)
		{
			_name = name;
		}
		
		private String _name;

		/**
		 * Get the keyword that define the legend type.
		 * @return a name
		 */
		public String getName()
		{
			return _name;
		}
	}

	/**
	 * Items in insertion order; an item's index here is the integer key it is registered under in
	 * addLegendItem.
	 */
	private List<LegendItem> legendItems_ = new ArrayList<LegendItem>(4);
	/**
	 * Stays null until setGroups is called; the group getters below return 0 or null in that case
	 * instead of failing.
	 */
	private HashMap<Integer, LegendGroup> legendGroups_;
    private LegendType legendType_;

	/** Renderer providing the legend title and images.
	 */
	private LegendRenderer legendRenderer_;
	
	
	public void addLegendItem(LegendItem item)
	{
		// Take the index before adding, so the first item gets key 0, the second key 1, and so on.
		Integer id = legendItems_.size();
		legendItems_.add(item);
		// Each style is stored twice, by index and by label. Two items with the same label share
		// one label entry, and the later item's color, marker and transparency replace the earlier
		// ones.
		this.setColor(id, item.getColor());
		this.setColor(item.getLabel(), item.getColor());
		this.setVisuMarker(id, item.getVisuMarker());
		this.setVisuMarker(item.getLabel(), item.getVisuMarker());
		this.setTransparency(id, item.getTransparency());
		this.setTransparency(item.getLabel(), item.getTransparency());
	}

	public List<LegendItem> getLegendItems()
	{
		// Returns the live list, so changes made by the caller change the legend, but they skip
		// the style registration done in addLegendItem.
		return legendItems_;
	}
	
	/**
	 * Gives to the legend the groups to cluster
	 * items.
	 * @param grp - the groups, by group id
	 */
	public void setGroups(HashMap<Integer, LegendGroup> grp)
	{
		// Keeps the caller's map itself, so later changes to that map show up in the legend.
		legendGroups_ = grp;
	}
	
	/**
	 * Gives to the legend the number of groups to handle 
	 * items clustering.
	 * @return int - the nb groups
	 */
	public int getGroupCount()
	{
		return legendGroups_ == null? 0: legendGroups_.size();
	}
	
	/**
	 * Gives the groups used to cluster items.
	 * @return the groups, or null if none are set
	 */
	public Collection<LegendGroup> getGroupValues()
	{
		return legendGroups_ == null? null: legendGroups_.values();
	}

	/**
	 * Gives the group with the given id.
	 * @param id - the id of the group
	 * @return the group, or null if not found
	 */
	public LegendGroup getGroup(Integer id)
	{
		return legendGroups_ == null? null: legendGroups_.get(id);
	}

	public void setLegendType(LegendType type)
	{
        legendType_ = type;		
	}
	
	public LegendType getLegendType()
	{
        return legendType_;	
	}
	
	public String getLegendTitle()
	{
		// Throws NullPointerException if no renderer has been set.
		return legendRenderer_.getLegendTitle();
	}
	
	
	/**
	 * Sets the legend renderer for the current Legend
	 * @param legendRenderer The Legend Renderer
	 */
	public void setLegendRenderer(LegendRenderer legendRenderer)
	{
		legendRenderer_ = legendRenderer;
	}
	
	/**
	 * Retrieves the Legend Renderer
	 * @return Returns a legend renderer that can render images of this legend
	 */
	public LegendRenderer getLegendRenderer()
	{
		return legendRenderer_;
	}
	
}

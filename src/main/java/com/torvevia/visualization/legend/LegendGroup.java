package com.torvevia.visualization.legend;

import com.torvevia.visualization.graphic.VisuColor;

import java.util.ArrayList;

/**
 * This class handles series legend group. It helps to manage a set of identical series when there are heterogeneous multiple series.
 * <p>
 * The purpose is to group series that would otherwise cause an explosion of legends,
 * by attributing them the same id, path and color.
 *
 */
public class LegendGroup
{
	/**
	 * Path of group elements
	 */
	private ArrayList<String> path_;
	
	/**
	 * Color assigned to the group
	 */
	private VisuColor color_;
	
	/**
	 * Id of the group
	 */
	private int id_;
	
	/**
	 * Creates a group with id given.
	 * @param id
	 */
	public LegendGroup(int id)
	{ 
		// Starts with an empty mutable path so addPathItem works at once.
		this.path_ = new ArrayList<String>();
		this.id_ = id;
		color_ = null;
	}
	
	/**
	 * Creates a group with id and path given.
	 * @param path
	 * @param id
	*/
	public LegendGroup(ArrayList<String> path, int id)
	{
		// The given list is kept, not copied; later changes by the caller show up in the path, and
		// a null list makes addPathItem and getPath throw.
		this.path_ = path;
		this.id_ = id;
		color_ = null;
	}
	
	/**
	 * Add the path item at the end of path.
	 * @param pathItem
	 */
	public void addPathItem(String pathItem)
	{
		this.path_.add(pathItem);
	}
	
	/**
	 * Gets the path of items
	 * @return the path
	 */
	public String[] getPath()
	{
		// Returns a copy, so callers cannot change the group path through it.
		return this.path_.toArray(new String[this.path_.size()]);
	}
	
	/**
	 * Gets id of group
	 * @return id
	 */
	public int getId()
	{
		
		return this.id_;
	}
	
	/**
	 * Gets the color assigned to the group
	 * @return the color
	 */
	public VisuColor getColor()
	{
		return this.color_;
	}
	
	/**
	 * Sets the color for the group.
	 * @param color
	 */
	public void setColor(VisuColor color)
	{
		this.color_ = color;
	}		
}

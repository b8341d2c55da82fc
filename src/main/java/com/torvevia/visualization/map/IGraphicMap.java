package com.torvevia.visualization.map;

import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.SizeUnit;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This interface represents a map of graphic regions.
 * Regions are organized by row and column.
 * Each region is associated to a label and a graphic context.
 * 
 */
public interface IGraphicMap 
{
	/**
	 * Get region at given row and column
	 * @param rowIndex index of row
	 * @param columnIndex index of column
	 * @return corresponding region
	 */
	IRegion getRegion(int rowIndex, int columnIndex);
	
	/**
	 * @param width : x positon of mouse
	 * @param height : y position of mouse
	 * @param unit : unit of x/y
	 * @param tolerence : mouse tolerance in pixels
	 * @return the region at mouse position and tolerance
	 */
	IRegion getRegion(double width, double height, SizeUnit unit, int tolerence);
	
	/**
	 * Get all regions
	 * @return array of all regions
	 */
	IRegion[] getRegions();
	
	/**
	 * Return an iterator for iterating on each region
	 * @return iterator
	 */
	Iterator<IRegion> iterator();
	
	/**
	 * Return the number of regions in the list
	 * @return 0 if no region
	 */
	int size();
	
	/**
	 * Return the list of regions for which hot point are in region (width, height)
	 * @param width : x positon of mouse
	 * @param height : y position of mouse
	 * @return the list of regions
	 */
	ArrayList<IRegion> getPointRegionList(double width, double height);
	
	
}

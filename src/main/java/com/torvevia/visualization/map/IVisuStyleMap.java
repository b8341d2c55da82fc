package com.torvevia.visualization.map;

import com.torvevia.visualization.dataexchange.DataContext;

import java.util.List;

/**
 * generic map between a data context and visust style
 */
public interface IVisuStyleMap<T>
{
	/**
	 * Gets visu styles from the specified context.
	 * @param context the context
	 * @return the visu styles for the specified context (possibly null if not found)
	 */
	public T getVisuStyles(DataContext context);
	
	/**
	 * Sets visu styles for the specified context. No actual copy is done.
	 * @param context the context
	 * @param styleArray the visu styles for the specified context
	 */
	public void setVisuStyles(DataContext context, T styleArray);
	
	/**
	 * Gets the list of contexts.
	 * @return 	 list of contexts or null if empty
	 */
	public List<DataContext> getDataContextList();

	/**
	 * Returns the number of contexts.
	 * @return the number of contexts
	 */
	public int size();
}

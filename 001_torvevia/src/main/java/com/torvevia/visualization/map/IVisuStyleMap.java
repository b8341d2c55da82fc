package com.torvevia.visualization.map;

import com.torvevia.visualization.dataexchange.DataContext;

/**
 * Interface to use if objectMap has to store visual styles 
 * @param <T> type of element to store
 * 
 */
public interface IVisuStyleMap<T>
{	
	/**
	 * Set visual styles for dataContext
	 * @param dataContext data context to associate the visual styles with
	 * @param visualStyles visual styles to associate
	 */
	void setVisuStyles(DataContext dataContext, T visualStyles);
	
	/**
	 * Return visual styles associate with the dataContext
	 * @param dataContext  data context to retrieve
	 * @return visual styles associate with the dataContext
	 */
	T getVisuStyles(DataContext dataContext);	
}

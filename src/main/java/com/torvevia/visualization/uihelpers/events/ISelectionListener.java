package com.torvevia.visualization.uihelpers.events;

/**
 * This interface is used to capture selection events
 */
public interface ISelectionListener
{
	/**
	 * This method will be called whenever a Selection event occurs
	 * @param event 
	 */
	public void selectionEvent(DataContextEvent event);
}

package com.torvevia.visualization.uihelpers.events;

/**
 * This interface is used to capture data context events.
 * By implementing this interface your class will receive DataContext callbacks
 */
public interface IDataContextListener
{
	/**
	 * This method will be called whenever a DataContext event occurs
	 * @param event 
	 */
	public void contextEventReceived(DataContextEvent event);
}

package com.torvevia.visualization.uihelpers.events;

/**
 * To listen for style change confirmations
 */
public interface IDataStyleListener
{
	/**
	 * Called with the event describing which region and data context had their style changed.
	 */
	public void dataStyleChanged(DataStyleEvent event);
}

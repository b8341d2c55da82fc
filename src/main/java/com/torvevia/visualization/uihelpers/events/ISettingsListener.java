package com.torvevia.visualization.uihelpers.events;

/**
 * This interface is to listen settings change events
 */
public interface ISettingsListener
{
	/**
	 * This method will be called whenever a setting is changed
	 * @param event 
	 */
	public void settingsChanged(SettingsEvent event);
}

package com.torvevia.visualization.graphic;

import com.torvevia.visualization.Localizator;

import java.util.Collection;

/**
 * Groups the external actions sharing one localizator, looked up by action id.
 */
public interface IActionEngine
{
	/**
	 * Returns the uid of this engine.
	 * @return the  uid of this engine.
	 */
	String getUID();

	/**
	 * Returns the action having the given ids.
	 * @param actionID the action id to find
	 * @return the action having the given ids
	 */
	ExternalAction getAction(String actionID);

	/**
	 * Returns the list of all the actions of this engine.
	 * @return the list of all the actions of this engine
	 */
	Collection<ExternalAction> getActions();

	/**
	 * Returns the localizator used for all the actions
	 * processed by this engine
	 * @return the localizator used for all the actions
	 * processed by this engine
	 */
	Localizator getLocalizator();
}

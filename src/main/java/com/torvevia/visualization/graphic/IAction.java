package com.torvevia.visualization.graphic;

import com.torvevia.visualization.GraphicInstance;

import java.util.Locale;

public interface IAction
{

	public final static ActionCategory INTERNAL_ACTION_TYPE = ActionCategory.INTERNAL;

	/**
	 * Sentinel for an action without a renderer target.
	 */
	public final static int TARGET_NONE = -1;
	/**
	 * Target integer needed by the renderer
	 * the action applies to data elements
	 */
	public final static int TARGET_DATA = 0;
	/**
	 * Target integer needed by the renderer
	 * the action applies to a container of data
	 */
	public final static int TARGET_DATACONTAINER = 1;

	/**
	 * Type integer needed by the renderer
	 */
	public final static int TYPE_NONE = 2;
	/**
	 * TYPE_NONE is 2, so the three type constants take distinct values with TOGGLE at 0 and SET at
	 * 1.
	 */
	public final static int TYPE_TOGGLE = 0;
	public final static int TYPE_SET = 1;

	/**
	 * Returns the region definition of the event.
	 * 
	 * @return the region definition
	 */
	RegionDef getRegionDef();

	/**
	 * Returns the id of the action. Even if a unique id is not required, it is
	 * recommended to use a unique id for each action.
	 * @return the id of the action
	 */
	String getId();

	/**
	 * Returns the category of the action (INTERNAL, EXTERNAL,...).
	 * 
	 * @return the category of the action
	 */
	ActionCategory getCategory();

	/**
	 * Returns the name of the action in the specified locale (for tooltip...).
	 *
	 * @return the name of the action
	 */
	String getName(final Locale locale);

	/**
	 * Returns the description of the event in the specified locale.
	 * 
	 * @return the description of the event
	 */
	String getDescription(final java.util.Locale locale);

	/**
	 * Returns <code>true</code> if the event has properties, <code>false</code> otherwise.
	 *
	 * @return whether the event has properties
	 */
	boolean hasProperties();
	
	/**
	 * Executes the action on the given region.
	 *
	 * @param graphicInstance
	 * @param region
	 */
	void execute(GraphicInstance graphicInstance, IRegion region);
}

package com.torvevia.visualization.graphic;

/**
 * Immutable id and localized name of one selectable state.
 */
public class PropertyState
{
	private String id_;
	private String name_;

	public PropertyState(String id, String name)
	{
		id_ = id;
		name_ = name;
	}


	/** Get the id for this state
	 @return the id
	 */
	public String getId()
	{
		return id_;
	}

	/** Get the name for this state
	 @return the name
	 */
	public String getName()
	{
		return name_;
	}
}

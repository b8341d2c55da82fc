package com.torvevia.visualization.graphic.resource;

import com.torvevia.visualization.graphic.VisuObject;

/**
 * A graphic resource allowing the user to just create java objects instead of relying on remote
 * resources.
 */
public class MemoryGraphicResource extends GraphicResource
{
	private final VisuObject value_;

	/**
	 * Constructor.
	 * @param id the id of the resource in the document/model.
	 * @param name the name of the resource in the document/model.
	 * @param value an object that should be returned.
	 */
	public MemoryGraphicResource(String id, String name, VisuObject value)
	{
		// The type is taken from value, so a null value throws here before id or name are checked.
		super(value.getObjectType(), id, name);

		value_ = value;
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.visualization.graphic.resource.GraphicResource#getVisuObject()
	 */
	@Override
	public VisuObject getVisuObject()
	{
		// The stored object itself is returned, not a copy.
		return value_;
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.visualization.graphic.resource.GraphicResource#
	 * getGraphicResourceLocation()
	 */
	@Override
	public GraphicResourceLocation getGraphicResourceLocation()
	{
		return GraphicResourceLocation.MEMORY;
	}
}

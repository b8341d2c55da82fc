package com.torvevia.visualization.graphic.resource;

/**
 * Tells where to get the graphic resource.
 */
public enum GraphicResourceLocation
{
	/**
	 * The resource is held in memory.
	 */
	MEMORY(0),

	/**
	 * The resource is a remote resource.
	 */
	URL(1);

	/**
	 * Stable serial value, so renaming or reordering the constants does not change stored data.
	 */
	private final int serialFlag_;

	/**
	 * Only a simple enum constructor.
	 * @param serialFlag the flag used to serialize this enum instead of the name of the type.
	 */
	GraphicResourceLocation(int serialFlag)
	{
		serialFlag_ = serialFlag;
	}

	/**
	 * @return the flag used to serialize each graphic resource location.
	 */
	int getSerialFlag()
	{
		return serialFlag_;
	}
}

/*
 * Converts dimension kinds to and from the generated XMLDimensionType: getXMLDelegate wraps the
 * matching integer code in a new XML object on each call, and fromXML reads that code back,
 * falling back to STANDARD for null or unknown input.
 */
package com.torvevia.visualization.dataexchange.common;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.common.generated.XMLDimensionType;

/**
 * Type specifier for data dimension members.
 */
public enum DimensionType
	implements IXMLDelegator<XMLDimensionType>
{
	STANDARD,
	GEOGRAPHIC,
	TIME;

	/**
	 * A new object is built on every call, so a caller may change it without affecting other
	 * callers.
	 */
	public XMLDimensionType getXMLDelegate()
	{
		switch (this)
		{
            case STANDARD:
                return new XMLDimensionType(XMLDimensionType._Standard);
            case GEOGRAPHIC:
                return new XMLDimensionType(XMLDimensionType._Geographic);
            case TIME:
                return new XMLDimensionType(XMLDimensionType._Time);
            default:
                // This should never happen since we are switching on an enum
                return new XMLDimensionType(XMLDimensionType._Standard);
		}
	}

	public static DimensionType fromXML(XMLDimensionType xmlDt)
	{
		// A missing XML value reads as STANDARD.
		if (xmlDt == null)
		{
			return DimensionType.STANDARD;
		}
		else
		{
			switch (xmlDt.value())
			{
	            case XMLDimensionType._Standard:
	                return DimensionType.STANDARD;
	            case XMLDimensionType._Geographic:
	                return DimensionType.GEOGRAPHIC;
	            case XMLDimensionType._Time:
	            	return DimensionType.TIME;
	            // Any other code, such as the -1 of a default-constructed XMLDimensionType, also
	            // yields STANDARD.
	            default:
	                return DimensionType.STANDARD;
			}
		}
	}
}

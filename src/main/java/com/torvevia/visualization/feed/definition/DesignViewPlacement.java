/*
 * Lists the designer's placement groups, each with the integer used in its XML form. fromXML maps
 * 0 to 6 back to constants and throws VisualizationInternalException for any other value.
 */
package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.feed.definition.generated.XMLDesignViewPlacement;

/**
 * Represents a specific grouping mechanism within the designer for feed placement

 */
public enum DesignViewPlacement implements IXMLDelegator {
	UNDEFINED(0),
	POSITIONS(1),
	SIZES(2),
	COLORS(3),
	MULTIPLIERS(4),
	SHAPES(5),
	CARDINALITY(6);
	
	private int xmlValue_;
	
	DesignViewPlacement(int xmlValue) {
		xmlValue_ = xmlValue;
	}
	
	/**
	 * Gives the XML integer as text, so COLORS gives "3".
	 */
	public String getId() {
		return Integer.valueOf(xmlValue_).toString();
	}
	
	static DesignViewPlacement fromXML(XMLDesignViewPlacement xdvp) {
		// These cases must match the integers passed to the constructors above, or a value would
		// not survive the round trip through XML.
		switch (xdvp.value()) {
			case 0		: return UNDEFINED;
			case 1		: return POSITIONS;
			case 2		: return SIZES;
			case 3		: return COLORS;
			case 4		: return MULTIPLIERS;
			case 5		: return SHAPES;
			case 6		: return CARDINALITY;
			default: throw new VisualizationInternalException("Unknown DesignViewPlacement: " + xdvp);
		}
	}

	@Override
	public XMLDesignViewPlacement getXMLDelegate() {
		return new XMLDesignViewPlacement(xmlValue_);
	}
}

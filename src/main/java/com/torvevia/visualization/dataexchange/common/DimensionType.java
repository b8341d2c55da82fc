package com.torvevia.visualization.dataexchange.common;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.common.generated.XMLDimensionType;

/**
  * Kind of a dimension.
  */
public enum DimensionType implements IXMLDelegator
{
	//####################
	// Value definitions
	//####################
    /**
    * For all cases not covered by the other possibilities
    */
    STANDARD, GEOGRAPHIC, TIME;

	//####################
	// Customization
	//####################
    /**
     * Return the xml delegate of the current object
     */
    @Override
    public XMLDimensionType getXMLDelegate()
    {
        switch(this) {
			case STANDARD		: { return new XMLDimensionType(0); }
			case GEOGRAPHIC		: { return new XMLDimensionType(1); }
			case TIME			: { return new XMLDimensionType(2); }
        }

        // Reached only if a constant is missing a case above; it then falls back to STANDARD's
        // code.
        return new XMLDimensionType(0);
    }

    /**
     * Converts an XMLDimensionType into a DimensionType, STANDARD when null
     * @param xmlDt XML representation
     */
    public static DimensionType fromXML(XMLDimensionType xmlDt)
    {
        // An absent element is read as STANDARD, the same result as code 0.
        if(xmlDt == null)
            return DimensionType.STANDARD;
            
        switch(xmlDt.value()) {
			case 0		: { return DimensionType.STANDARD; }
			case 1		: { return DimensionType.GEOGRAPHIC; }
			case 2		: { return DimensionType.TIME; }
         }

        // man, you should never get there...
        return DimensionType.STANDARD;
    }
}

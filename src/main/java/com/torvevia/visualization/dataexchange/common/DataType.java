package com.torvevia.visualization.dataexchange.common;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.common.generated.XMLDataType;

import java.io.StringWriter;

/**
  * This enum defines the datatype of some of the properties of the VizExpress API
  */
public enum DataType implements IXMLDelegator
{
	//####################
	// Value definitions
	//####################
    /**
    * String
    */
    STRING, DATE, DOUBLE,
    /**
    * Unknown data type
    */
    UNKNOWN;

 	//####################
 	// Customization
 	//####################
    /**
     * Dumps information about this object
     */
    @Override
    public String toString()
    {
        StringWriter buffer = new StringWriter();

        buffer.append("DataType[");
        buffer.append("value = ").append(this.name());
        buffer.append("]");

        return buffer.toString();
    }

    /**
     * Return the xml delegate of the current object
     */
    @Override
    public XMLDataType getXMLDelegate()
    {
        switch(this) {
			// The XML codes do not follow declaration order: DOUBLE is 1 and DATE is 2. Keep
			// fromXML in step with this mapping.
			case STRING		: { return new XMLDataType(0); }
			case DOUBLE		: { return new XMLDataType(1); }
			case DATE		: { return new XMLDataType(2); }
			default			: { return new XMLDataType(3); }
        }
    }

    /**
     * Converts an XMLDataType into a DataType
     * @param xmlDt XML representation
     */
    public static DataType fromXML(XMLDataType xmlDt)
    {
        switch(xmlDt.value()) {
			case 0		: { return DataType.STRING; }
			case 1		: { return DataType.DOUBLE; }
			case 2		: { return DataType.DATE; }
			// Unknown codes map to UNKNOWN, so an unexpected value survives a round trip as code
			// 3.
			default		: { return DataType.UNKNOWN; }
        }
    }
}

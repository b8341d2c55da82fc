package com.torvevia.visualization.dataexchange.common;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.common.generated.XMLDataStructure;

import java.io.StringWriter;

/**
  * Enum type used to describe the structure of data.
  * It comes with two values:
  * <list>
  * + SIMPLE: the description of data is linear.
  * + TREE: the description of data is a tree.
  * </list>
  */
public enum DataStructure implements IXMLDelegator
{
	//####################
	// Value definitions
	//####################
    SIMPLE,
    TREE;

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

        buffer.append("DataStructure[");
        buffer.append("value = ").append(this.name());
        buffer.append("]");

        return buffer.toString();
    }

    /**
     * Return the xml delegate of the current object
     */
    @Override
    public XMLDataStructure getXMLDelegate()
    {
        switch(this) {
			// The numbers 0 and 1 are the XML codes, and fromXML must map them back the same way.
			case SIMPLE		: { return new XMLDataStructure(0); }
			case TREE		: { return new XMLDataStructure(1); }
        }

	    // man, you should never get there...
	    return new XMLDataStructure(0);
    }

    /**
     * Converts an XMLDataStructure into a DataStructure
     * @param xmlDs XML representation
     */
    public static DataStructure fromXML(XMLDataStructure xmlDs)
    {
         // Any code other than 0 or 1 quietly becomes SIMPLE.
         switch(xmlDs.value()) {
			case 0		: { return DataStructure.SIMPLE; }
			case 1		: { return DataStructure.TREE; }
         }

        // man, you should never get there...
        return DataStructure.SIMPLE;
    }
}

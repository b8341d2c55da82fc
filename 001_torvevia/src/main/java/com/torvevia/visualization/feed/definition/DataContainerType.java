/*
 * Represents the three kinds of data container as a fixed set of shared instances, each holding an
 * int code that switches can branch on. The package-private toXML and fromXML convert between
 * these instances and the generated XML type, mapping codes 0, 1 and 2 in both directions, so a
 * round trip returns the same shared constant; DataContainerDef uses them when reading and writing
 * its type.
 */
package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.feed.definition.generated.XMLDataContainerType;

/** 
 *	<i>This class is not intended to be extended</i>
 * 
 */
public final class DataContainerType
    {

    // For switch compatibility
    private final int value_;
    /**
     * These codes must match the numbers passed to XMLDataContainerType in toXML and tested in
     * fromXML.
     */
    private static final int INT_DIMENSIONSHIERARCHY = 0;
    private static final int INT_MEASUREVALUES = 1;
    private static final int INT_MEASURENAMESDIMENSION = 2;

    /**
     * Private, so the three constants below are the only instances; with no equals override,
     * comparing types with == is what tells them apart.
     */
    private DataContainerType(final int value)
        {
        this.value_ = value;
        }

    static XMLDataContainerType toXML(final DataContainerType ds)
        {
        XMLDataContainerType xmlDs = null;
        switch (ds.value_)
            {
            case INT_DIMENSIONSHIERARCHY:
                xmlDs = new XMLDataContainerType(0);
                break;
            case INT_MEASUREVALUES:
                xmlDs = new XMLDataContainerType(1);
                break;
            case INT_MEASURENAMESDIMENSION:
                xmlDs = new XMLDataContainerType(2);
                break;
            }
        return xmlDs;
        }

    static DataContainerType fromXML(final XMLDataContainerType xmlDs)
        {
        DataContainerType ds = null;
        // A code outside 0 to 2 matches no case, so the method returns null.
        switch (xmlDs.value())
            {
            case 0:
                ds = DataContainerType.DIMENSIONSHIERARCHY;
                break;
            case 1:
                ds = DataContainerType.MEASUREVALUES;
                break;
            case 2:
                ds = DataContainerType.MEASURENAMESDIMENSION;
                break;
            }
        return ds;
        }

    public static final DataContainerType DIMENSIONSHIERARCHY = new DataContainerType(INT_DIMENSIONSHIERARCHY);
    public static final DataContainerType MEASUREVALUES = new DataContainerType(INT_MEASUREVALUES);
    public static final DataContainerType MEASURENAMESDIMENSION = new DataContainerType(INT_MEASURENAMESDIMENSION);

    /**
     * Generates a human readable string for this object.
     * @return a human readable string for this object
     */
    @Override
    public String toString()
        {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("DataContainerTypeName[");
        buffer.append("value = ").append(this.value_);
        buffer.append("]");
        return buffer.toString();
        }

    }

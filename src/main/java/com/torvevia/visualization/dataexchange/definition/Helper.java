package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.generated.XMLDataStructure;
import com.torvevia.visualization.dataexchange.common.generated.XMLDataType;

/**
 * This class provide internal services used by data exchange and the definition
 * package.
 */
final class Helper
{
    /**
     * This class must not be instanciate.
     */
    private Helper()
    {
        // No code
    }

    /**
     * Converts a DataType to an XMLDataType.
     *
     * @param dataType the DataType.
     * @return XMLDataType for UNKNOWN value if the DataType is unknown.
     */
    static XMLDataType toXML(final DataType dataType)
    {
        // The codes 0 to 3 must match the cases in fromXML; any other DataType, including UNKNOWN,
        // maps to 3.
        if (dataType.equals(DataType.STRING)){
            return new XMLDataType(0);
        }

        if (dataType.equals(DataType.DOUBLE)){
            return new XMLDataType(1);
        }

        if (dataType.equals(DataType.DATE)){
            return new XMLDataType(2);
        }

        return new XMLDataType(3);
    }

    /**
     * Converts an XMLDataType to a DataType.
     *
     * @param dataType the XMLDataType.
     * @return DataType.UNKNOWN if the XMLDataType is unknown.
     */
    static DataType fromXML(final XMLDataType dataType)
    {
        DataType result = null;
        // Any code outside 0 to 2 maps to UNKNOWN, not only 3, so unexpected values degrade
        // instead of failing.
        switch (dataType.value()) {
            case 0: {
                result = DataType.STRING;
                break;
            }
    
            case 1: {
                result = DataType.DOUBLE;
                break;
            }
    
            case 2: {
                result = DataType.DATE;
                break;
            }
    
            default: {
                result = DataType.UNKNOWN;
            }
        }
    
        return result;
    }

    /**
     * Converts a DataStructure to an XMLDataStructure.
     *
     * @param dataStructure the DataStructure.
     * @return XMLDataStructure for SIMPLE value unless the DataStructure is TREE.
     */
    static XMLDataStructure toXML(final DataStructure dataStructure)
    {
         // Every structure other than TREE is written as 0, and fromXML treats every value other
         // than 1 as SIMPLE, so the two stay symmetric.
         if (dataStructure.equals(DataStructure.TREE)){
            return new XMLDataStructure(1);
         }
        return new XMLDataStructure(0);
    }

    /**
     * Converts an XMLDataStructure to a DataStructure.
     *
     * @param dataStructure the XMLDataStructure.
     * @return DataStructure.SIMPLE unless the XMLDataStructure is a tree.
     */
    static DataStructure fromXML(final XMLDataStructure dataStructure)
    {
        DataStructure result = DataStructure.SIMPLE;
        switch (dataStructure.value()) {
            case 1: {
                result = DataStructure.TREE;
                break;
            }
    
            default: {
                result = DataStructure.SIMPLE;
            }
        }
    
        return result;
    }
}

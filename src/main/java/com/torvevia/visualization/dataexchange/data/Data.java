package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.generated.XMLData;

import java.util.ArrayList;

/**
 * Interface for the data on a grid in a Slice. Data is a set of items.
 */
public interface Data extends IXMLDelegator
{
    /**
     * Retrieves the values contained in the Data.
     *
     * @return array of items
     */
    Object getValues();

    /**
     * Sets the values in the Data, MUST be called (the Data should be immutable before this call).
     * <ul>
     * <li>Data must be immutable once its values have been set, except for the property.</li>
     * <li>The validation done in this method must avoid all sanity problems where values can lead
     * to UnknownException in subsequent calls (e.g. getType).</li>
     * </ul>
     *
     * @param values array of values (typed accordingly to the parameter dataType) with
     * {@link #getCardinality()} dimensions
     * @param dataType type of the data
     * @param arrayLength the number of items
     */
    @Deprecated
    void setValues(Object values, DataType dataType, int arrayLength) throws InvalidDataTypeException;

    /**
     * Retrieves the size of the specified dimension of the values.
     *
     * @param dimension dimension range [0, getCardinality()-1] the dimension 0 corresponds to the number of rows
     * @return The number of items in the specified dimension
     *
     */
    int getValuesCount(int dimension);

    /**
     * Retrieves the type of the Data, more accurately the type of its values. Required by the
     * client API
     *
     * @return a DataType object representing the type of the Data
     */
    DataType getType();

    /**
     * Retrieves the structure of the Data, ie Single Value, Array or Matrix.
     *
     * @return an enum representing the structure of the Data
     */
    DataStructure getStructure();

    /**
     * Retrievs the cardinality of the Data, ie 0 for SINGLE_VALUE, 1 for ARRAY, 2 for MATRIX
     *
     * @return the cardinality of the Data
     */
    int getCardinality();

    /**
     * @return true if this Data supports properties (default to false for Data).
     */
    @Deprecated
    boolean supportProperties();

    /**
     * Sets the properties.
     *
     * @param properties The properties for the inherited Data class
     * @throws UnsupportedOperationException if Data does not support properties
     */
    @Deprecated
    void setProperties(Object properties);

    /**
     * Retrieves the properties.  Required by the client API.
     *
     * @return the properties
     * @throws UnsupportedOperationException if Data does not support properties
     */
    @Deprecated
    Object getProperties();

    /**
     * Retrieves the measure properties.
     *
     * @return the ClientInfo array specified for each measure in the Data
     */
    Object getClientInfo();

    /**
     * Retrieves the measure properties.
     *
     * @return the DriverInfo array specified for each measure in the Data
     */
    Object getDriverInfo();

    /**
     * Retrieves a serializable, unmodifiable representation of the data
     *
     * @return an XMLData object
     */
    @Override
    XMLData getXMLDelegate();
    
    /**
     * One list of names per entry; the array may differ from getValuesCount, since no size rule is
     * given here. The array holds raw lists because Java cannot create arrays of generic types.
     */
    public ArrayList<String>[] getNames();
}

package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;

/**
 * <p>
 * The Data interface serves as a wrapper for various simple types in different
 * cardinalities (number of axes)
 * 
 * 
 */
public interface Data extends IXMLDelegator {

	/**
	 * Returns the values of this Data.
	 * 
	 * @return the values contained by this Data.
	 */
	public Object getValues();

	/**
	 * Sets the values of this Data.
	 * 
	 * @param values
	 *            The values to set, this object must matches the other parameters
	 *            properties.
	 * 
	 * @param type
	 *            {@link DataType} of parameter values.
	 * 
	 * @param cardinality
	 *            Dimension of this Data
	 * 
	 * @throws InvalidDataTypeException
	 *             Thrown when parameter type is not supported by the Data
	 *             implementation
	 */
	public void setValues(Object values, DataType type, int cardinality) throws InvalidDataTypeException;

	/**
	 * Get the number of value on an axis
	 * 
	 * @param iAxis
	 *            Axis of the analysis
	 * @return the number of value on the queried axis.
	 */
	public int getValuesCount(int iAxis);

	/**
	 * Get this data type
	 * 
	 * @return the type of this Data values
	 * @see DataType
	 */
	public DataType getType();

	/**
	 * Get the structure of this data
	 * 
	 * @return the structure of this Data values
	 * @see DataStructure
	 */
	public DataStructure getStructure();

	/**
	 * Get the cardinality of the values
	 * 
	 * @return the cardinality of this Data
	 */
	public int getCardinality();

	/**
	 * Internal - Not to be used in the current release.
	 * @return the boolean indicating if the object support properties
	 */
	public boolean supportProperties();

	/**
	 * Internal - Not to be used in the current release.
	 * @param properties Sets the properties of the object
	 */
	public void setProperties(Object properties);

	/**
	 * Get the properties of the object
	 * 
	 * @return Object properties
	 */
	public Object getProperties();
}

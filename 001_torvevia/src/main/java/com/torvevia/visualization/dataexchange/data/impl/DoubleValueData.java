/*
 * Wraps a rectangular grid of double values of one, two or three dimensions and exposes it through
 * the Data interface. Every public constructor except the XMLData one funnels into setValues.
 * setValues checks the runtime type of the input against the requested cardinality, records the
 * dimension sizes in valuesCount_ and keeps the array; Collection input is first copied into a new
 * array. getXMLDelegate serializes the array to Base64 text, and the XMLData constructor reverses
 * that and recomputes the sizes from the decoded array.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.InvalidDataTypeException;
import com.torvevia.visualization.dataexchange.data.generated.XMLData;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataType;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

/**
 * This data structure holds double values with a max cardinality of 3.<br>
 * <br>
 * It also supports collections of double as value for cardinalities 1 and 2.<br> 
 */

public class DoubleValueData implements Data{

	/**
	 * This constant means there is no value at this point
	 */
	public static final double NoValue =  1.7E308;

	/**
	 * @param encoded_
	 * The value at this point of hypercube
	 */
	public DoubleValueData(double[] encoded_){
		setValues(encoded_, DataType.DOUBLE,1);
	}

	/**
	 * @param encoded_
	 * The value at this point of hypercube
	 */
	public DoubleValueData(double[][] encoded_){
		setValues(encoded_, DataType.DOUBLE,2);
	}

	/**
	 * @param encoded_
	 * The value at this point of hypercube
	 */
	public DoubleValueData(double[][][] encoded_){
		setValues(encoded_, DataType.DOUBLE,3);
	}

	/**
	 * @param encoded_
	 * The value at this point of hypercube : must be a Collection of Doubles in 
	 * case of cardinality 1. In case of cardinality 2, Collection of Collection of Double 
	 * @param cardinality can be 1 or 2
	 */
	public DoubleValueData(Collection encoded_, int cardinality){
		// The Collection is copied into a fresh array, so later changes to it are not seen here;
		// cardinality 3 with a Collection reaches the final exception in setValues.
		setValues(encoded_, DataType.DOUBLE,cardinality);
	}

	/**
	 * Reverses getXMLDelegate: the Base64 text is decoded to bytes and then to an object. Sizes
	 * are read from the object's runtime type, not from the stored cardinality. An object that is
	 * none of the three array types leaves every count at zero, and on IOException values_ stays
	 * null and the trace is printed.
	 */
	public DoubleValueData(XMLData data, SerializationHelper helper){
		cardinality_ = data.m_a_cardinality;
		try {
			values_ = SerializationHelper.bytesToObject(Base64Coder.decode(data.m_encodedvalues));
			if (values_ instanceof double[]) {
				valuesCount_[0] = ((double[])values_).length;
			}
			else if (values_ instanceof double[][]) {
				valuesCount_[0] = ((double[][])values_).length;
				valuesCount_[1] = ((double[][])values_)[0].length;
			}
			else if (values_ instanceof double[][][]) {
				valuesCount_[0] = ((double[][][])values_).length;
				valuesCount_[1] = ((double[][][])values_)[0].length;
				valuesCount_[2] = ((double[][][])values_)[0][0].length;
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Branches are tried in order, and the first one whose input type, cardinality and
	 * DataType.DOUBLE all match wins. Array input is kept by reference, so the caller's array and
	 * getValues() share storage.
	 */
	public void setValues(Object _n_values, DataType type, int cardinality) throws InvalidDataTypeException {
		if (_n_values instanceof double[] &&
			cardinality == 1 &&
			type == DataType.DOUBLE) {
			cardinality_ = 1;
			valuesCount_[0] = ((double[])_n_values).length;
			values_ = _n_values;
		}
		else if (_n_values instanceof double[][] &&
			cardinality == 2 &&
			type == DataType.DOUBLE) {
			cardinality_ = 2;
			valuesCount_[0] = ((double[][])_n_values).length;
			// Only row 0 is measured, so new double[4][5] gives counts 4 and 5; a zero-length
			// outer array throws ArrayIndexOutOfBoundsException here.
			valuesCount_[1] = ((double[][])_n_values)[0].length;
			values_ = _n_values;
		}
		else if (_n_values instanceof double[][][] &&
			cardinality == 3 &&
			type == DataType.DOUBLE) {
			cardinality_ = 3;
			valuesCount_[0] = ((double[][][])_n_values).length;
			valuesCount_[1] = ((double[][][])_n_values)[0].length;
			valuesCount_[2] = ((double[][][])_n_values)[0][0].length;
			values_ = _n_values;
		}
		// support Collection
		else if (_n_values instanceof Collection &&
			cardinality == 1 &&
			type == DataType.DOUBLE){
			cardinality_ = 1;
			double[] values = new double[((Collection)_n_values).size()];
			Iterator it = ((Collection)_n_values).iterator();
			int i = 0;
			for(; it.hasNext();i++){
				// Each element must be a non-null Double: any other type throws
				// ClassCastException, and null throws NullPointerException.
				values[i] = ((Double)it.next()).doubleValue();
			}
			valuesCount_[0] = i;
			values_ = values;
		}
		else if (_n_values instanceof Collection &&
			cardinality == 2 &&
			type == DataType.DOUBLE) {
			cardinality_ = 2;
			Iterator it = null;
			double[][]values = null;
			int y = 0;
			int x = 0;
			for (it = ((Collection)_n_values).iterator(); it.hasNext(); ++y) {
				Collection currColl = (Collection)it.next();
				if (y == 0) {
					// The matrix is sized from the outer size and the first inner Collection's
					// size. Shorter rows keep trailing zeros, and longer rows hit the exception
					// below. An empty outer Collection never enters the loop, leaving values_ null
					// and both counts 0.
					values = new double[((Collection)_n_values).size()][currColl.size()];
				}
				x = 0;
				for (Iterator secIt = currColl.iterator(); secIt.hasNext();) {
					if (x >= values[y].length) {
						throw new InvalidDataTypeException("Collection based Double in cardinality 2 expected same column length:"+values[y].length);
					}
					values[y][x++] = ((Double)secIt.next()).doubleValue();
				}	
			}
			valuesCount_[0] = y;
			// x is the length of the last row read: for rows of sizes 3 and 2, the second count is
			// 2.
			valuesCount_[1] = x;
			values_ = values;
		}
		else {
			throw new InvalidDataTypeException("DoubleValueData only supports double[], double[][], or double[][][]");
		}
	}

	public Object getValues() {
		return values_;
	}

	public DataStructure getStructure() {
		return DataStructure.SIMPLE;
	}

	public Object getProperties() {
		return null;
	}

	/**
	 * This always throws, matching supportProperties() returning false and getProperties()
	 * returning null.
	 */
	public void setProperties(Object values_) {
		throw new InvalidDataTypeException("VIZ_00021_ERR_DOUBLEVALUEDATA_DOES");
	}

	public boolean supportProperties() {
		return false;
	}

	public DataType getType() {
		return DataType.DOUBLE;
	}

	/**
	 * Counts are stored at index cardinality-1: for a fresh 4x5 grid, 1 gives 4, 2 gives 5 and 3
	 * gives 0.
	 */
	public int getValuesCount(int cardinality) {
		if ((cardinality > 3) || (cardinality < 1)) {
			throw new InvalidDataTypeException("Cardinality:" + cardinality + " not in range [1;3]");
		}
		return valuesCount_[cardinality - 1];
	}

	public int getCardinality() {
		return this.cardinality_;
	}

	public Object getXMLDelegate() {
		XMLData data = new XMLData();
		data.m_a_cardinality = this.cardinality_;
		// 1 is the number Helper.toXML gives DataType.DOUBLE; the cardinality and the structure
		// code are stored next to the encoded array.
		data.m_dataType = new XMLDataType(1);
		data.m_dataStructure = Helper.toXML(DataStructure.SIMPLE);
		try {
			data.m_encodedvalues = Base64Coder.encode(SerializationHelper.objectToBytes(values_));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	private Object values_;
	private int cardinality_;
	private int valuesCount_[] = new int[3];
}

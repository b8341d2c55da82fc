package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.definition.generated.XMLDataContainerType;

/**
 * Indicate the structure of the data container
 * Cardinality of {@code DIMENSIONSHIERARCHY}, {@code MEASUREVALUES} and {@code MEASURENAMESDIMENSION} values are exactly one.
 * @see DataContainerDef
 * @see FeedDef
 */
public final class DataContainerType {

	/**
	 * Used to represent a dimension hierarchy (a single dimension
	 * is like a 1 level hierarchy. 
	 */
	private final static int INT_DIMENSIONSHIERARCHY = 0;
	
	/**
	 * Used to represent a set of items for some measure
	 */
	private final static int INT_MEASUREVALUES = 1;
	
	/** 
	 * A "special" dimension in case of a null dim hierarchy
	 * and the whole data set consists of a single measure group
	 */
	private final static int INT_MEASURENAMESDIMENSION = 2;


	/**
	 * These three instances are the only ones, because the constructor is private. Comparing with
	 * == and with equals gives the same result.
	 */
	public static final DataContainerType DIMENSIONSHIERARCHY = new DataContainerType(INT_DIMENSIONSHIERARCHY);
	public static final DataContainerType MEASUREVALUES = new DataContainerType(INT_MEASUREVALUES);
	public static final DataContainerType MEASURENAMESDIMENSION = new DataContainerType(INT_MEASURENAMESDIMENSION);
	
	private final int value_;
	
	private DataContainerType(int value) {
		value_ = value;
	}
	
	/** 
	 * return the value as an int (integer result)
	 * @return the integer value
	 */
	
	public int value() {
		return value_;
		
	}
	
	/**
	 * The XML codes 0, 1 and 2 match the internal values one to one. Any other value leaves the
	 * result null.
	 */
	static XMLDataContainerType toXML(DataContainerType ds) {
		XMLDataContainerType xmlDs = null;
		
		switch(ds.value_) {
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
	
	/**
	 * An unknown XML code yields null rather than an exception. The constructed DataContainerDef
	 * then holds a null type.
	 */
	static DataContainerType fromXML(XMLDataContainerType xmlDs) {
		DataContainerType ds = null;
		switch(xmlDs.value()) {
			case 0:
				ds = DIMENSIONSHIERARCHY;
				break;
			case 1:
				ds = MEASUREVALUES;
				break;
			case 2:
				ds = MEASURENAMESDIMENSION;
				break;			
		}
		return ds;
	}
		
	/**
	 * The measure-names dimension is tested first so that it wins over the instanceof tests below.
	 * dc must not be null. Any other DataContainer subtype throws.
	 */
	public static DataContainerType getType(DataContainer dc) {
		if (dc.equals(DimensionLabels.MEASURENAMES_DIMENSION))
			 return MEASURENAMESDIMENSION;
		if(dc instanceof DimensionLabels)
			return DIMENSIONSHIERARCHY;
		else if(dc instanceof MeasureValues) {
			return MEASUREVALUES;
		}
		else
			throw new VisualizationInternalException("Unkwnow DataContainer type:" + dc);			
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("DataContainerTypeName[");
		buffer.append("value = ").append(value_);
		buffer.append("]");
		return buffer.toString();
	}	
}

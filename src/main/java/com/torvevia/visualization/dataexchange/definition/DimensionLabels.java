/*
 * Describes one dimension's labels as a data container that adds three fixed attributes, a data
 * type, a data structure and a dimension type, to what DataContainer already holds. The public
 * constructors all chain down to the six-argument one, and the package-private constructor
 * rebuilds an instance from its XML form. getXMLDelegate writes these three attributes and then
 * lets DataContainer write its own. Equality, hashing and toString combine the inherited state
 * with the three fields, and the hash is computed once and kept.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.DimensionType;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabels;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;

/**
 * DimensionLabels describes the labels that apply to a dimension of a
 * DataContainer: the data type of the labels, their data structure and
 * the type of the dimension.
 */


public class DimensionLabels extends DataContainer
{
	/**
	 * Shared instance with the id MeasureNamesDimension, string labels in a simple structure, the
	 * empty client-info holder, an undefined format and the STANDARD dimension type.
	 */
	public static final DimensionLabels MEASURENAMES_DIMENSION =
		new DimensionLabels("MeasureNamesDimension", DataType.STRING, DataStructure.SIMPLE);

	private final DataType dataType_;
	private final DataStructure dataStructure_;
	private final DimensionType dimType_;

	public DimensionLabels(
			String uid, 
			DataType dataType, 
			DataStructure dataStructure)
	{
		// Fills in the shared empty holder and FormatHelper.UNDEFINED_FORMAT before delegating.
		this(uid, com.torvevia.visualization.dataexchange.common.ClientInfoHolder.EMPTY_HOLDER, FormatHelper.UNDEFINED_FORMAT, dataType, dataStructure, DimensionType.STANDARD);
	}

	public DimensionLabels(
			String uid, 
			com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfo, 
			IFormatPattern formatPattern, 
			DataType dataType,
			DataStructure dataStructure)
	{
		this(uid, clientInfo, formatPattern, dataType, dataStructure, DimensionType.STANDARD);
	}

	public DimensionLabels(
			String uid, 
			com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfo, 
			IFormatPattern formatPattern,
			DataType dataType,
			DataStructure dataStructure,
			DimensionType dimType)
	{
		super(uid, clientInfo, formatPattern);

		dataType_ = dataType;
		dataStructure_ = dataStructure;
		dimType_ = dimType;
	}

	@Deprecated
	public DimensionLabels(
			String uid, 
			ClientInfoHolder clientInfo, 
			IFormatPattern formatPattern, 
			DataType dataType,
			DataStructure dataStructure)
	{
		this(uid, clientInfo, formatPattern, dataType, dataStructure, DimensionType.STANDARD);
	}

	@Deprecated
	public DimensionLabels(
			String uid, 
			ClientInfoHolder clientInfo, 
			IFormatPattern formatPattern,
			DataType dataType,
			DataStructure dataStructure,
			DimensionType dimType)
	{
		// convert is called on clientInfo directly, so this constructor needs a non-null holder.
		this(uid, clientInfo.convert(), formatPattern, dataType, dataStructure, dimType);
	}


	DimensionLabels(XMLDimensionLabels dimLabels, IFormatFactory formatFactory)
	{
		super(dimLabels, formatFactory);

		// Each attribute is rebuilt from its XML value through the matching fromXML factory, the
		// reverse of what toXMLDelegate writes.
		dataType_ = DataType.fromXML(dimLabels.m_dataType);
		dataStructure_ = DataStructure.fromXML(dimLabels.m_dataStructure);
		dimType_ = DimensionType.fromXML(dimLabels.m_a_dimensionType);
	}




	/**
	 * Get the data type of the items in the DimensionLabels.
	 */
	public DataType getDataType() { return dataType_; }

	/**
	 * Get the data structure of the DimensionLabels array.
	 */
	public DataStructure getDataStructure() { return dataStructure_; }

	public DimensionType getDimensionType() {return dimType_; }

	DimensionLabelsAdapter getLabelAdapter()
	{
		// A new adapter is built on every call, keyed only by this container's id.
		return new DimensionLabelsAdapter(getId());
	}


	/**
	 * Writes only the three fields declared here; the callers add the inherited fields through
	 * super.toXMLDelegate.
	 */
	private void toXMLDelegate(XMLDimensionLabels xmlDL)
	{
		xmlDL.m_dataType = dataType_.getXMLDelegate();
		xmlDL.m_dataStructure = dataStructure_.getXMLDelegate();
		xmlDL.m_a_dimensionType = dimType_.getXMLDelegate();
	}



	/**
	 * Fills an XML object supplied by the caller, in the same steps as getXMLDelegate().
	 */
	protected void getXMLDelegate(XMLDimensionLabels xmlDL)
	{
		toXMLDelegate(xmlDL);
		super.toXMLDelegate(xmlDL);
	}


	public @Override XMLDimensionLabels getXMLDelegate()
	{
		XMLDimensionLabels xmlDimensionLabels = new XMLDimensionLabels();
		toXMLDelegate(xmlDimensionLabels);
		super.toXMLDelegate(xmlDimensionLabels);
		return xmlDimensionLabels;
	}




	public @Override boolean equals(Object oThat)
	{
		if(this == oThat)
			return true;

		if(!(oThat instanceof DimensionLabels))
			return false;

		DimensionLabels that = (DimensionLabels) oThat;

		// Inherited container state is compared first, so labels whose container data differ are
		// unequal whatever their own three fields hold.
		if(!super.equals(that))
			return false;

		if (!dataType_.equals(that.dataType_))
			return false;

		if (!dataStructure_.equals(that.dataStructure_))
			return false;

		if(!dimType_.equals(that.dimType_))
			return false;

		return true;
	}




	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed; if the computed hash happens to equal
	 * it, the hash is worked out again on each call.
	 */
	private transient int hashCode_ = Integer.MIN_VALUE;

	@Override
	public int hashCode()
	{
		if(hashCode_ == Integer.MIN_VALUE)
		{
			hashCode_ = super.hashCode();
			// Folds the fields into the inherited hash in the order structure, type, dimension
			// type; changing that order changes every hash value.
			hashCode_ = HashCodeHelper.hash(hashCode_, dataStructure_);
			hashCode_ = HashCodeHelper.hash(hashCode_, dataType_);
			hashCode_ = HashCodeHelper.hash(hashCode_, dimType_);
		}

		return hashCode_;
	}


	public @Override String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("DimensionLabels[");
		buffer.append("dataContainer = ").append(super.toString());
		buffer.append(", dataStructure = ").append(dataStructure_);
		buffer.append(", dataType = ").append(dataType_);
		buffer.append(", dimType = ").append(dimType_);
		buffer.append("]");
		return buffer.toString();
	}
}

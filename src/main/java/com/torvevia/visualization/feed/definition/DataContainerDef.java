/*
 * Holds the bounds and structure ids of one data container. The package-private constructor reads
 * them from a generated XML bean, and getXMLDelegate builds a fresh bean from them. The max and
 * maxStackedDims values pass through FeedDef's helpers, so an infinite XML bound becomes
 * FeedDef.UNBOUND (Integer.MAX_VALUE) and turns back into positive infinity on output.
 */
package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.common.DimensionType;
import com.torvevia.visualization.feed.definition.generated.XMLDataContainerDef;

/**
 * Represents a structure definition for mapping a part or the whole dataset
 * @see DataContainerType
 * @see DimensionType
 * @see FeedDef
 */
public final class DataContainerDef implements IXMLDelegator {
	
	private DataContainerType type_;
	private DimensionType dimType_;
	private String measureValueGroupId_;
	private String axisId_;
	private int min_;
	private int max_;
	private int maxStackedDims_;
	
	DataContainerDef(XMLDataContainerDef xmlDcType) {
		type_ = DataContainerType.fromXML(xmlDcType.m_a_Type);
		// A plain int cast truncates the XML double, so 2.7 becomes 2.
		min_ = FeedDef.minFromXmlDouble(xmlDcType.m_a_min);
		max_ = FeedDef.maxFromXmlDouble(xmlDcType.m_a_max);
		
		// Positive infinity maps to Integer.MAX_VALUE, and 3.0 maps to 3.
		maxStackedDims_ = FeedDef.maxFromXmlDouble(xmlDcType.m_a_maxStackedDims);
		measureValueGroupId_ = xmlDcType.m_a_MeasureValuesGroupID;
		axisId_ = xmlDcType.m_a_AxisID;
		dimType_ = DimensionType.fromXML(xmlDcType.m_a_DimensionType);
	}
	
	public XMLDataContainerDef getXMLDelegate() {
		XMLDataContainerDef xmlDef = new XMLDataContainerDef();
		xmlDef.m_a_Type = DataContainerType.toXML(type_);
		xmlDef.m_a_AxisID = axisId_;
		xmlDef.m_a_MeasureValuesGroupID = measureValueGroupId_;
		// Min has no unbound form, so it is only widened back to a double.
		xmlDef.m_a_min = (double) min_;
		xmlDef.m_a_max = FeedDef.maxFromInt(max_);
		xmlDef.m_a_maxStackedDims = FeedDef.maxFromInt(maxStackedDims_);
		xmlDef.m_a_DimensionType = dimType_.getXMLDelegate();
		return xmlDef;
	}

	public DataContainerType getType() {
		return type_;
	}


	public int getMax() {
		return max_;
	}


	public int getMin() {
		return min_;
	}
	
	public boolean hasDataStructureInfo() {
		// True when either id is set; FeedDef.getStructureId checks this before it picks the axis
		// id or the measure group id.
		return measureValueGroupId_ != null || axisId_ != null;
	}

	public String getMeasureValueGroupId() {
		return measureValueGroupId_;
	}

	public String getAxisId() {
		return axisId_;
	}

	public DimensionType getDimensionType() {
		return dimType_;
	}
	
	public int getMaxStackedDims() {
		return maxStackedDims_;
	}
}

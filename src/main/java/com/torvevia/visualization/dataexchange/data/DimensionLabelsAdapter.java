package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLDimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.graph.impl.DimDataBuilder;
import com.torvevia.visualization.dataexchange.data.impl.DoubleLabelData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.data.impl.TreeNodeArray;

/**
 * A list of labels for a dimension.
 */
public class DimensionLabelsAdapter extends DataContainerAdapter
{
	private transient DimDataBuilder dimDataBuilder_;

	public DimensionLabelsAdapter(String dataContainerId)
	{
		super(dataContainerId);
	}

	/**
	 * Constructor from XMLobject
	 */
	public DimensionLabelsAdapter(XMLDimensionLabelsAdapter xmlLabels, SerializationHelper sh)
	{
		super(xmlLabels, sh);

		if (xmlLabels.m_values != null)
		{
			// data structure 1 is a tree of nodes
			if (xmlLabels.m_values.m_dataStructure != null
					&& xmlLabels.m_values.m_dataStructure.value() == 1)
			{
				// For a tree structure the data type is not checked, so any data type goes to
				// TreeNodeArray.
				super.setData(new TreeNodeArray(xmlLabels.m_values, sh));
			}
			else
			{
				// data type 0 holds strings, 1 holds doubles
				switch(xmlLabels.m_values.m_dataType.value())
				{
					case 0: super.setData(new StringLabelData(xmlLabels.m_values, sh)); break;
					case 1: super.setData(new DoubleLabelData(xmlLabels.m_values, sh)); break;
					// Any data type other than 0 or 1 stops deserialization instead of leaving the
					// holder without data.
					default: throw new DeserializationException("Unknown values datatype:" + xmlLabels.m_values.m_dataType);
				}
			}
		}
	}	
	
	/**
	 * Sets the content of this holder (cannot set more than one sheet for a
	 * DimensionLabelsHolder).
	 * @see com.torvevia.visualization.dataexchange.data.DataContainerAdapter#setData(com.torvevia.visualization.dataexchange.data.Data)
	 */
	@Override
	public void setData(Data data) 
	{	
		//data only accepted if it respects the cardinality of a dimension
		if ((null != data) && (data.getCardinality() != 1))
		{
			// A label list belongs to one dimension, so only data of cardinality 1 is accepted;
			// null is allowed and clears the data.
			throw new InvalidDataTypeException("Expected cardinality 1, but given data has cardinality: " + data.getCardinality());
		}
		super.setData(data);
	}

	/**
	 * if a builder was set on this adapter using setTreeToDataBuilder(), then on the first getData() call,
	 * the data is built by it and kept in this adapter
	 */
	public Data getData() 
	{
		Data data = super.getData();
		// The builder runs only while no data is stored; once the built data is stored it is
		// reused, and setting null data makes the next call build again.
		if (data == null && dimDataBuilder_ != null)
		{
			data = dimDataBuilder_.getData(this);			
			// Stored through the superclass, so the cardinality check in this class's setData is
			// bypassed for built data.
			super.setData(data);
		}
		return data;		
	}
	
	/**
	 * Package-private, and the builder is transient, so lazily built data is only available to the
	 * instance it was set on.
	 */
	void setTreeToDataBuilder(DimDataBuilder dataBuilder)
	{
		dimDataBuilder_ = dataBuilder;
	}

	/**
	 * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
	 */
	public XMLDimensionLabelsAdapter getXMLDelegate()
	{
		XMLDimensionLabelsAdapter xmlDimAdapter = new XMLDimensionLabelsAdapter();
		super.toXMLDelegate(xmlDimAdapter);
		return xmlDimAdapter;
	}
	
}

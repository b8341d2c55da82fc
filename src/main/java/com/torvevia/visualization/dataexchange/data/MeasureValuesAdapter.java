package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.data.generated.XMLMeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.MeasureValuesGridImpl;

/**
 * Container for the contents of a measure.
 *  
 */
public final class MeasureValuesAdapter extends DataContainerAdapter
{
	private IValuesGrid grid_;
	private boolean isCustomGridImpl_;
	private MeasureValuesGroupAdapter group_; 

	public MeasureValuesAdapter(String dataContainerId)
	{
		super(dataContainerId);
	}

	/**
	 * Constructor from XMLobject
	 */
	public MeasureValuesAdapter(XMLMeasureValuesAdapter xmlMv, SerializationHelper sh)
	{
		super(xmlMv, sh);

		if (xmlMv.m_values != null)
		{
			// data structure 1 is a tree of nodes, which measures cannot hold
			if (xmlMv.m_values.m_dataStructure != null && xmlMv.m_values.m_dataStructure.value() == 1)
			{
				throw new DeserializationException("Invalid dataStructure for MeasureValues:" + xmlMv.m_values.m_dataStructure);
			}

			// only double values (data type 1) are supported
			switch(xmlMv.m_values.m_dataType.value())
			{
				case 1: super.setData(new DoubleValueData(xmlMv.m_values, sh)); break;
				default: throw new DeserializationException("Unknown values datatype:" + xmlMv.m_values.m_dataType);
			}
		}
	}
	
	/**
	 * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
	 */
	public XMLMeasureValuesAdapter getXMLDelegate()
	{
		XMLMeasureValuesAdapter mv = new XMLMeasureValuesAdapter();
		super.toXMLDelegate(mv);		
		return mv;
	}

	/**
	 * @see com.torvevia.visualization.dataexchange.data.DataContainerAdapter#setData(com.torvevia.visualization.dataexchange.data.Data)
	 */
	public void setData(Data data) 
	{		
		super.setData(data);
		
		// New data clears any grid, including a custom one, so the next getGridCallback builds a
		// default grid over that data.
		grid_ = null;
		isCustomGridImpl_ = false;
	}
	
	/**
	 * Returns the callback that can be used to iterate over the values contained by this container.
	 * If no callback was set, a default one is built from the data, so setData() or setGridCallback()
	 * must have been called first.
	 */
	public IValuesGrid getGridCallback()
	{
		if (grid_ == null)
		{
			// With no custom grid and no data there is nothing to iterate, so this fails instead
			// of returning null.
			if (this.getData() == null)
			{
				throw new VisualizationInternalException("Cannot return IValuesGrid, no data or IValuesGrid implementation provided. Please call either setData or setGridCallback first.");
			}
			// The cast holds for data read from XML, which is always DoubleValueData; other Data
			// types set through setData throw ClassCastException here.
			grid_ = new MeasureValuesGridImpl((DoubleValueData)this.getData());
		}
		return grid_;		
	}

	/**
	 * Sets the callback that can be used to iterate over the values contained by this container.
	 */	
	public void setGridCallback(IValuesGrid aCallback)
	{
		// A null callback here still marks the grid as custom, yet the next getGridCallback builds
		// a default grid from the data.
		grid_ = aCallback;
		isCustomGridImpl_ = true;		
	}
	
	/**
	 * Returns true if the grid callback is set with a particular implementation of IValuesGrid (instead of our default)
	 */
	public boolean isCustomGridImpl()
	{
		return isCustomGridImpl_;
	}
		
	
	/**
	 * @deprecated This should no longer be used.
	 * Sets the MeasureValuesGroupAdapter whose list contains this MeasureValuesAdapter
	 */
	@Deprecated
	public void setGroup(MeasureValuesGroupAdapter group) {
		this.group_ = group;
	}
	
	/**
	 * @deprecated This should no longer be used.
	 * Returns the MeasureValuesGroupAdapter whose list contains this MeasureValuesAdapter  
	 */
	@Deprecated
	public MeasureValuesGroupAdapter getGroup() {
		return group_;
	}
	
}

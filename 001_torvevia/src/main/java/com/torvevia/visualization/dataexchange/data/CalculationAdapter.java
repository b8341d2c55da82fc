/*
 * Pairs a calculation's client info with optional measure values and converts both to and from
 * their XML form. Reading from XML accepts only double-valued data and rejects any other type with
 * a SerializationException.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.exceptions.SerializationException;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLCalculationAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLClientInfoAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLData;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;

public class CalculationAdapter
{
	private ClientInfoAdapter clientInfoAdapter_;
	private Data data_;
	
		public CalculationAdapter( ClientInfoAdapter clientInfoAdapter )
	{
		clientInfoAdapter_ = clientInfoAdapter;
		
	}
		public CalculationAdapter(XMLCalculationAdapter xml, SerializationHelper helper) {
			if (xml.m_clientInfoAdapter != null)
			{
				clientInfoAdapter_ = new ClientInfoAdapter(xml.m_clientInfoAdapter, helper);
			}
			if (xml.m_values != null) {
				// only double values are accepted for a calculation
				if(xml.m_values.m_dataType.value() == 1)
				{
					data_ = new DoubleValueData(xml.m_values, helper); 
				}
				else
				{
					// Any data type other than 1 aborts deserialization here, so no adapter is
					// built from such XML.
					throw new SerializationException("VIZ_00002_ERR_DESERIALIZATION_ERROR", "Invalid datatype for calculation:" + xml.m_values.m_dataType);
				}
				
			}
		}
		
		public Data getData()
		{
			return data_;
		}
		
		public void setData( Data Data )
		{
			data_ = Data;
		}
		
		public Object getXMLDelegate()
		{
			XMLCalculationAdapter xml = new XMLCalculationAdapter();
			// Client info is read without a null check, so it must be set before serializing;
			// data, being optional, is left out of the XML when null.
			xml.m_clientInfoAdapter =  (XMLClientInfoAdapter)clientInfoAdapter_.getXMLDelegate();
			if (data_ != null)
			{
				xml.m_values = (XMLData)data_.getXMLDelegate();
			}
			return xml;
		}
	

}

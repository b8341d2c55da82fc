package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.exceptions.SerializationException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLClientInfoAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLData;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataContainerAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.data.impl.TreeNodeArray;

/**
 * Common base for data holders: data, client info and a serial id, moved to and from the XML form
 * together.
 */
public abstract class DataContainerAdapter implements IXMLDelegator {
    protected Data data;
	protected ClientInfoAdapter clientInfoAdapter;
    protected String serialId;

    
	public ClientInfoAdapter getClientInfoAdapter() {
		return clientInfoAdapter;
	}
    
    public String getUid() {
    	return serialId;
    }
    
    public Data getData() {
        return data;
    }

    public void setData(Data Data) {
        this.data = Data;
    }
	public void toXMLDelegate(XMLDataContainerAdapter xml) {
		// Client info is required when serializing, though deserialization leaves it null when
		// absent.
		xml.m_clientInfoAdapter = (XMLClientInfoAdapter)clientInfoAdapter.getXMLDelegate();
        if (data != null)
    		xml.m_values = (XMLData)data.getXMLDelegate();
    	xml.m_a_dataContainerId = serialId;
	}
	public void fromXMLDelegate(XMLDataContainerAdapter xml, SerializationHelper helper) {
        if (xml.m_clientInfoAdapter != null)
        	clientInfoAdapter = new ClientInfoAdapter(xml.m_clientInfoAdapter, helper);
		if (xml.m_values != null) {
			// structure 1: tree of nodes
			if(xml.m_values.m_dataStructure.value() == 1) {
					data = new TreeNodeArray(xml.m_values, helper); 
			}
			else {
				switch(xml.m_values.m_dataType.value()) {
					case 1 : {
						data = new DoubleValueData(xml.m_values, helper); 
						break;
					}
					case 0 : {
						data = new StringLabelData(xml.m_values, helper); 
						break;
					}
					default :
						throw new SerializationException("VIZ_00002_ERR_DESERIALIZATION_ERROR", "Unknown values datatype:" + xml.m_values.m_dataType);
				}
			}
		}
    	// The id is copied even when values are absent, so getUid keeps working for empty
    	// containers.
    	serialId = xml.m_a_dataContainerId;
	}
}

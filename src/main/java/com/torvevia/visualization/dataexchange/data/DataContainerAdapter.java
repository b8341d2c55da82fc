package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.data.generated.XMLData;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataContainerAdapter;

/**
 * Common base for data holders: data, title, client info and the id of the data container they
 * fill, moved to and from the XML form together.
 */
public abstract class DataContainerAdapter implements IXMLDelegator {

    protected Data data;

    protected String serialId;

    private String title_;

    private ClientInfoHolder clientInfo_;

    protected DataContainerAdapter(String dataContainerId) {
        serialId = dataContainerId;
    }

    /**
     * Reads the id, title and client info; the subclass reads the values, whose kind it knows.
     */
    protected DataContainerAdapter(XMLDataContainerAdapter xml, SerializationHelper helper) {
        serialId = xml.m_a_dataContainerId;
        title_ = xml.m_a_title;
        if (xml.m_clientInfoHolder != null)
            clientInfo_ = new ClientInfoHolder(xml.m_clientInfoHolder);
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

    /**
     * @return the title, empty when none was set
     */
    public String getTitle() {
        return title_ == null ? "" : title_;
    }

    public void setTitle(String title) {
        title_ = title;
    }

    public ClientInfoHolder getClientInfo() {
        return clientInfo_;
    }

	public void toXMLDelegate(XMLDataContainerAdapter xml) {
		if (clientInfo_ != null)
			xml.m_clientInfoHolder = clientInfo_.getXMLDelegate();
        if (data != null)
    		xml.m_values = data.getXMLDelegate();
    	xml.m_a_dataContainerId = serialId;
    	xml.m_a_title = title_;
	}
}

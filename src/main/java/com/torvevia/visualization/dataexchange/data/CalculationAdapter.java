package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.data.generated.XMLCalculationAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;

/**
 * The CalculationAdapter holds the data of a calculation together with its client info.
 */
public final class CalculationAdapter implements IXMLDelegator 
{  
    private ClientInfoHolder clientInfo_;
    private Data data_;
    
    /**
     * Creates a new instance of the CalculationAdapter class.
     */
    public CalculationAdapter()
    {
    }
    
    
    /**
     * Creates a new instance of the CalculationAdapter class.
     * @param xmlAdapter the XML delegate
     * @param sh The {@link SerializationHelper SerializationHelper} that is used to translate between
     *            array indices and uids in the serialized data.
     */
    public CalculationAdapter(XMLCalculationAdapter xmlAdapter, SerializationHelper sh)
    {
        // Client info and values are optional in the XML; when one is missing, its field stays
        // null and getXMLDelegate leaves it out again.
        clientInfo_ = (xmlAdapter.m_ClientInfoHolder == null) ? null : new ClientInfoHolder(xmlAdapter.m_ClientInfoHolder);
        if (xmlAdapter.m_values != null)
        {
            // only double values are accepted for calculations
            if (xmlAdapter.m_values.m_dataType.value() != 1)
                throw new DeserializationException("Invalid datatype for calculation:" + xmlAdapter.m_values.m_dataType);
            // Only the double value implementation is built here. Any other data type code stops
            // deserialization with an exception before data_ is set.
            data_ = new DoubleValueData(xmlAdapter.m_values, sh);
        }
    }
    
    /**
     * Retrieves the data part of this adapter.
     * @return instance of the Data interface
     */
    public Data getData()
    {
        // Null when created by the no-argument constructor or when the XML had no values.
        return data_;
    }
    
    /**
     * Sets the data part of this adapter.
     * @param data instance of the Data interface
     */
    
    public void setData(Data data)
    {
        data_ = data;
    }

    /**
     * Retrieves the XML delegate used to serialize the CalculationAdapter object.
     * @return the associated XML delegate
     */
    @Override
    public XMLCalculationAdapter getXMLDelegate()
    {
        XMLCalculationAdapter xmlAdapter = new XMLCalculationAdapter();
        // Null parts are left out of the delegate, so the output mirrors what the XML constructor
        // accepts.
        if (clientInfo_ != null)
            xmlAdapter. m_ClientInfoHolder = clientInfo_.getXMLDelegate();
        if (data_ != null)
            xmlAdapter.m_values = data_.getXMLDelegate();
        return xmlAdapter;
    }
        
}

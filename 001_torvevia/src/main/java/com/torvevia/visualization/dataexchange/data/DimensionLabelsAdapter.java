package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.data.generated.XMLDimensionLabelsAdapter;

public class DimensionLabelsAdapter extends DataContainerAdapter
{
    /**
     * Ctor
     * 
     * @param clientInfoAdapter
     *            ClientInfo
     * @param id
     *            ids
     */
    public DimensionLabelsAdapter(ClientInfoAdapter clientInfoAdapter, String id)
    {
        this.clientInfoAdapter = clientInfoAdapter;
        serialId = id;
    }

    /**
     * 
     * <code>Ctor</code> from XMLDelegate
     * 
     * @param xmlDimensionLabelsAdapter
     *            xml
     * @param serializationHelper
     *            serialization helper
     */
    public DimensionLabelsAdapter(XMLDimensionLabelsAdapter xmlDimensionLabelsAdapter, SerializationHelper serializationHelper)
    {
        super.fromXMLDelegate(xmlDimensionLabelsAdapter, serializationHelper);
    }

    /**
     * Sets data. Overriden to verify the cardinality of the data passed as an
     * argument
     * 
     * @param data
     *            Data object
     */
    public void setData(Data data)
    {
        // Only SIMPLE data must have cardinality 1; data with other structures, and null, are
        // accepted whatever their cardinality.
        if (data != null && data.getCardinality() != 1 && data.getStructure() == DataStructure.SIMPLE)
        {
            // The cardinality that was found is passed as the message replacement.
            throw new InvalidDataTypeException("VIZ_00082_ERR_IMPROPER_CARDINALITY",
                    new Object[] { Integer.valueOf(data.getCardinality()) });
        }

        this.data = data;
    }

    /**
     * Gets xml delegate
     * 
     * @return xml object
     */
    public Object getXMLDelegate()
    {
        XMLDimensionLabelsAdapter xmlDimensionLabelsAdapter = new XMLDimensionLabelsAdapter();
        super.toXMLDelegate(xmlDimensionLabelsAdapter);
        return xmlDimensionLabelsAdapter;
    }
}

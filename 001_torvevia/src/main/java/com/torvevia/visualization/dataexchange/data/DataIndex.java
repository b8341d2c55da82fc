/*
 * Holds a dataset index, a data container UID and an ordered array of x/y/z container indexes, and
 * converts them to and from the generated XMLDataIndex form. One constructor takes the values
 * directly, and the other rebuilds them from an XMLDataIndex. getXMLDelegate builds a fresh
 * XMLDataIndex from the current fields, so a round trip keeps the container indexes in the same
 * order. The fields are final, but the array is stored and returned as given, so a caller's
 * changes to its elements are seen here.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataContainerIndex;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataIndex;

import java.util.Iterator;

/**
 * <code>DataIndex</code> identifies a data container of a dataset together
 * with the list of its container indexes.
 */
public class DataIndex implements IXMLDelegator
{
    /**
     * 
     * Ctor
     */
    public DataIndex(int iDatasetIndex, String dataContainerUID, DataContainerIndex[] dataContainerIndexList) 
    {
        datasetIndex = iDatasetIndex;
        this.dataContainerUID = dataContainerUID;
        // The array is kept as passed, with no copy or null check; getXMLDelegate reads its
        // length, so it must be non-null before serializing.
        this.dataContainerIndexList = dataContainerIndexList;
    }
    
    /**
     * 
     * Ctor
     */
    public DataIndex(XMLDataIndex xmlDataIndex, SerializationHelper serializationHelper)
    {   
        // The array is sized from the XML list before it is filled, and the iterator writes
        // elements in list order, so XML position i becomes array index i; an empty list gives a
        // zero-length array.
        this.dataContainerIndexList = new DataContainerIndex[xmlDataIndex.m_list_dci.size()];
        int index = 0;
        for (Iterator iterator = xmlDataIndex.m_list_dci.iterator(); iterator.hasNext();)
        {
            XMLDataContainerIndex xmlDataContainerIndex = (XMLDataContainerIndex) iterator.next();
            this.dataContainerIndexList[index++] = new DataContainerIndex(xmlDataContainerIndex.m_a_x, xmlDataContainerIndex.m_a_y, xmlDataContainerIndex.m_a_z);
        }

        datasetIndex = xmlDataIndex.m_a_datasetIndex;
        dataContainerUID = xmlDataIndex.m_a_dataContainerUID; 
        
    }
    

    public DataContainerIndex[] getDataContainerIndexList()
    {
        return dataContainerIndexList;
    }

    public String getDataContainerUID()
    {
        return dataContainerUID;
    }

    public int getDatasetIndex()
    {
        return datasetIndex;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate
     * ()
     */
    public Object getXMLDelegate()
    {
         XMLDataIndex xmlDataIndex = new XMLDataIndex();

         // Each container index becomes one XMLDataContainerIndex appended in array order, which
         // is the order the XML constructor reads them back.
         for (int i = 0; i < dataContainerIndexList.length; i++)
         {
             XMLDataContainerIndex datacontainerIndex = new XMLDataContainerIndex();
             
             datacontainerIndex.m_a_x = dataContainerIndexList[i].getX();
             datacontainerIndex.m_a_y = dataContainerIndexList[i].getY();
             datacontainerIndex.m_a_z = dataContainerIndexList[i].getZ();  
             xmlDataIndex.m_list_dci.add(datacontainerIndex); 
         }

         xmlDataIndex.m_a_dataContainerUID = dataContainerUID;
         
         xmlDataIndex.m_a_datasetIndex = datasetIndex;
         
         return xmlDataIndex; 
    }
    
    private final DataContainerIndex[] dataContainerIndexList;
    private final String dataContainerUID;
    private final int datasetIndex;
}

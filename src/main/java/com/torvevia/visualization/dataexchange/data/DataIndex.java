/*
 * Holds a reference into data: the index of a dataset, the UID of a data container and a list of
 * x/y/z container indices, and converts all three to and from the generated XML delegate. The list
 * keeps its order both ways, so passing a delegate from getXMLDelegate back into the XML
 * constructor yields the same entries in the same sequence.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataContainerIndex;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataIndex;

public final class DataIndex implements IXMLDelegator
{
   private final int datasetIndex_;
   private final String dataContainerUID_;
   private final DataContainerIndex[] dataContainerIndexList_;

   public DataIndex( int datasetIndex, String dataContainerUID,
      DataContainerIndex[] dataContainerIndexList)
   {
      datasetIndex_ = datasetIndex;
      dataContainerUID_ = dataContainerUID;
      // The array is kept as passed and the getter hands back that same reference, so later
      // changes a caller makes to its elements show up here too.
      dataContainerIndexList_ = dataContainerIndexList;
   }

   public DataIndex( XMLDataIndex adapter, SerializationHelper sh)
   {
      // Sized from the XML list so each XML entry fills exactly one slot, in the list's iteration
      // order.
      dataContainerIndexList_ = new DataContainerIndex[adapter.m_list_dci.size()];
      int i = 0;
      for (XMLDataContainerIndex xmlDci : adapter.m_list_dci)
      {
         dataContainerIndexList_[i++] = new DataContainerIndex(xmlDci.m_a_x,
            xmlDci.m_a_y, xmlDci.m_a_z);
      }
      datasetIndex_ = adapter.m_a_datasetIndex;
      dataContainerUID_ = adapter.m_a_dataContainerUID;
   }

   public DataContainerIndex[] getDataContainerIndexList()
   {
      return dataContainerIndexList_;
   }

   public String getDataContainerUID()
   {
      return dataContainerUID_;
   }

   public int getDatasetIndex()
   {
      return datasetIndex_;
   }

   @Override
   public XMLDataIndex getXMLDelegate()
   {
      XMLDataIndex xmlDataIndex = new XMLDataIndex();
      for (int i = 0; i < dataContainerIndexList_.length; i++)
      {
         XMLDataContainerIndex anIndex = new XMLDataContainerIndex();
         anIndex.m_a_x = dataContainerIndexList_[i].getX();
         anIndex.m_a_y = dataContainerIndexList_[i].getY();
         anIndex.m_a_z = dataContainerIndexList_[i].getZ();
         xmlDataIndex.m_list_dci.add(anIndex);
      }
      xmlDataIndex.m_a_dataContainerUID = dataContainerUID_;
      xmlDataIndex.m_a_datasetIndex = datasetIndex_;
      return xmlDataIndex;
   }
}

/*
 * Pairs a sort direction with the DataContainer it applies to and maps it to and from XMLSortInfo.
 * On read, the container is looked up by uid through SerializationHelper. On write, only its uid
 * is stored, so getXMLDelegate needs a non-null container.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainerRef;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSortInfo;

public class SortInfo implements IXMLDelegator {

   private final static ILogger LOGGER =
      LoggerManager.getLogger(SortInfo.class.getName());

   private boolean ascending_;

   /**
    * May become null through clear(); equals treats two null containers as equal.
    */
   private DataContainer dataContainer_;

   public SortInfo(boolean ascending, DataContainer dataContainer) {
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("SortInfo()");
      }

      ascending_ = ascending;
      dataContainer_ = dataContainer;
   }

   protected SortInfo(XMLSortInfo sortInfo, SerializationHelper serializationHelper) {
      ascending_ = sortInfo.m_a_ascending;
      // The helper must already know the uid as a DataContainer, or the cast throws
      // ClassCastException.
      dataContainer_ =
         (DataContainer)serializationHelper.getObjectFromSerialUid(sortInfo.m_dataContainerRef.m_a_dataContainerId.id);
   }

   public boolean isAscending() {
      return ascending_;
   }

   public DataContainer getDataContainer() {
      return dataContainer_;
   }

   public void clear() {
      dataContainer_ = null;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
    */
   public Object getXMLDelegate() {
      XMLSortInfo ret = new XMLSortInfo();

      ret.m_a_ascending = ascending_;
      // A new ref object is created here, but its m_a_dataContainerId is written without being
      // created, so a fresh XMLDataContainerRef must already hold it.
      ret.m_dataContainerRef = new XMLDataContainerRef();
      ret.m_dataContainerRef.m_a_dataContainerId.id = dataContainer_.getUid();

      return ret;
   }

   public boolean equals(Object object) {
      if (this == object) {
         return true;
      }
      if (!(object instanceof SortInfo)) {
         return false;
      }
      SortInfo sortInfo = (SortInfo)object;
      // Equal only when both the direction and the container match; two null containers count as a
      // match.
      return ascending_ == sortInfo.ascending_
         && (dataContainer_ == null
                          ? sortInfo.dataContainer_ == null
                          : dataContainer_.equals(sortInfo.dataContainer_));
   }

   public int hashCode() {
      int result = 23;
      // Hashes the same two fields that equals compares, so equal SortInfo objects feed the same
      // values into the hash.
      result = HashCodeHelper.hash(result, dataContainer_);
      result = HashCodeHelper.hash(result, ascending_);
      return result;
   }
}

/*
 * Wraps one DataContainer reference so that groupings can be compared and hashed by the container
 * they point to. The constructor stores the reference and clear drops it. After clear, the
 * instance equals another GroupInfo whose container is also null.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;

public class GroupInfo {
    /*
     * logger
     */
    private static final ILogger LOGGER= LoggerManager.getLogger(GroupInfo.class.getName());
    private DataContainer dataContainer_;

    public GroupInfo(DataContainer dataContainer) {
        if (LOGGER.isDebugEnabled())
            LOGGER.debug("GroupInfo()");
        dataContainer_= dataContainer;
    }

    public DataContainer getDataContainer() {
        return dataContainer_;
    }

    public void clear() {
        dataContainer_= null;
    }

    @Override
    public boolean equals(Object oThat) {
        if (this == oThat)
            return true;
        if (!(oThat instanceof GroupInfo))
            return false;
        GroupInfo that= (GroupInfo) oThat;
        // A null container matches only another null container; otherwise the DataContainer's own
        // equals decides.
        return (dataContainer_ == null) ? that.dataContainer_ == null : dataContainer_.equals(that.dataContainer_);
    }

    @Override
    public int hashCode() {
        int result= 23;
        // Hashing only the field that equals compares keeps equal instances on the same hash.
        result= HashCodeHelper.hash(result, dataContainer_);
        return result;
    }
}

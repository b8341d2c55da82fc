/*
 * Extends a dimension-label context with driver info that takes part in equality and hashing. Two
 * contexts that differ only in driver info therefore stay distinct when the label context factory
 * uses them as HashMap keys to reuse equal instances.
 */
package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;

public class DimensionLabelsContextWithDriverInfo extends DimensionLabelsContext
{
    private InfoHolder driverInfo_;

    public DimensionLabelsContextWithDriverInfo(Object val, int level, ClientInfoHolder clientInfo, InfoHolder driverInfo, DimensionLabels labels)
    {
        super(val, level, clientInfo, labels);
        driverInfo_ = driverInfo;
	}

    public InfoHolder getDriverInfo()
    {
        return driverInfo_;
    }

    /**
     * Equal only to another instance of this class that the base equals accepts and whose driver
     * info matches, two nulls counting as equal.
     */
    public boolean equals(Object oThat)
    {
        if (this == oThat)
        {
            return true;
        }
        if (!(oThat instanceof DimensionLabelsContextWithDriverInfo))
        {
            return false;
        }
        if (!super.equals(oThat))
        {
            return false;
        }
        DimensionLabelsContextWithDriverInfo that = (DimensionLabelsContextWithDriverInfo) oThat;
        return   
           driverInfo_ == null? that.driverInfo_ == null : driverInfo_.equals(that.driverInfo_);
            
    }

    /**
     * Returns a hash code value for the object.
     * @return A hash code for the object.
     */
    public int hashCode()
    {
        // Mixes driverInfo_ into the base hash, so objects equal under equals also produce equal
        // hashes.
        int result = super.hashCode();
        result = HashCodeHelper.hash(result, driverInfo_);
        return result;
    }

}

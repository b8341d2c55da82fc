/*
 * Holds one combination of dimension members as four parallel arrays: values, dimension labels,
 * client info and driver info, where index i in each array describes the same dimension. The
 * constructors build that combination in one of three ways: drop the pivot member from a full
 * list, append a pivot entry to a list, or hold the pivot entry alone. Lookups scan the labels to
 * find a dimension's position. Equality and hashing use only the values, in order, so instances
 * can serve as map keys.
 */
package com.torvevia.visualization.dataexchange.transform;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;

class MembersNUplet
{
    /**
     * Every constructor gives these arrays the same length, and the lookup methods depend on that.
     */
    private final Object[]              valueList_;
    private final ClientInfoHolder[]    cihList_;
    private final InfoHolder[]          dihList_;
    private final DimensionLabels[]     dlList_;


    /**
     * The pivotIndex must point into fullMemberList; j advances only for kept members, so order is
     * preserved. Example: with 3 members and pivotIndex 1, the arrays get length 2 and hold
     * members 0 and 2.
     */
    public MembersNUplet ( IMember[] fullMemberList, int pivotIndex, AnalysisAxis axis )
    {
        // Deletes from the list members belonging to the Pivot dimension

        valueList_ = new Object[fullMemberList.length - 1];
        dlList_    = new DimensionLabels[fullMemberList.length - 1];
        cihList_   = new ClientInfoHolder[fullMemberList.length -1];
        dihList_   = new InfoHolder[fullMemberList.length -1];

        for ( int i = 0, j = 0 ; i < fullMemberList.length ; i++ )
        {
        	if (i != pivotIndex)
        	{
        		valueList_[j] = fullMemberList[i].getArrayValueImpl();
        		// The label comes from the axis's list, looked up by the member's dimension index
        		// rather than by its position i.
        		dlList_[j]    = axis.getDimensionLabels().get(fullMemberList[i].getDimensionIndex());
        		cihList_[j]   = fullMemberList[i].getClientInfo();
        		dihList_[j]   = fullMemberList[i].getDriverInfo();

        		j++;
        	}
        }
    }


    /**
     * Copies every member in order and puts the pivot entry in the extra last slot. Example: 2
     * members give arrays of length 3, with the pivot at index 2.
     */
    public MembersNUplet ( IMember[] fullMemberList, Object value , ClientInfoHolder cih , InfoHolder dih , DimensionLabels pivotDimension, AnalysisAxis axis )
    {
        valueList_ = new Object[fullMemberList.length + 1];
        dlList_    = new DimensionLabels[fullMemberList.length + 1];
        cihList_   = new ClientInfoHolder[fullMemberList.length + 1];
        dihList_   = new InfoHolder[fullMemberList.length + 1];

        for ( int i = 0; i < fullMemberList.length ; i++ )
        {
            valueList_[i] = fullMemberList[i].getArrayValueImpl();
            dlList_[i] = axis.getDimensionLabels().get(fullMemberList[i].getDimensionIndex());
            cihList_[i] = fullMemberList[i].getClientInfo();
            dihList_[i] = fullMemberList[i].getDriverInfo();
        }

        valueList_[fullMemberList.length] = value;
        dlList_[fullMemberList.length] = pivotDimension;
        cihList_[fullMemberList.length] = cih;
        dihList_[fullMemberList.length] = dih;
    }
    
    /**
     * Builds a one-entry combination that holds only the pivot dimension.
     */
    public MembersNUplet ( Object value , ClientInfoHolder cih , InfoHolder dih , DimensionLabels pivotDimension )
    {
        valueList_ = new Object[1];
        dlList_    = new DimensionLabels[1];
        cihList_   = new ClientInfoHolder[1];
        dihList_   = new InfoHolder[1];

        valueList_[0] = value;
        dlList_[0] = pivotDimension;
        cihList_[0] = cih;
        dihList_[0] = dih;
    }

    
    /**
     * These getters return the internal arrays themselves, so changes a caller makes to them
     * change this instance.
     */
    public Object[] getValues()
    {
        return valueList_;
    }

    public ClientInfoHolder [] getClientInfoHolders()
    {
    	return cihList_;
    }

    public InfoHolder [] getInfoHolders()
    {
    	return dihList_;
    }

    public DimensionLabels [] getDimensionLabels()
    {
    	return dlList_;
    }

    /**
     * Scans the labels and returns the value at the first label equal to dl. Returns null when no
     * label matches. The two methods below follow the same pattern.
     */
    public Object getValue ( DimensionLabels dl )
    {
    	for ( int i = 0 ; i < dlList_.length ; i++ )
    	{
    		if ( dlList_[i].equals(dl) )
    			return valueList_[i];
    	}
    	
    	return null;
    }
    
    public ClientInfoHolder getClientInfoHolder( DimensionLabels dl )
    {
    	for ( int i = 0 ; i < dlList_.length ; i++ )
    	{
    		if ( dlList_[i].equals(dl) )
    			return cihList_[i];
    	}
    	
    	return null;
    }
    
    public InfoHolder getInfoHolder( DimensionLabels dl )
    {
    	for ( int i = 0 ; i < dlList_.length ; i++ )
    	{
    		if ( dlList_[i].equals(dl) )
    			return dihList_[i];
    	}
    	
    	return null;
    }

    
    /**
     * Only the values are compared, position by position. Two instances with equal values but
     * different labels or info holders are therefore equal.
     */
    public boolean equals ( Object oThat )
    {
        if ( this == oThat )
        {
            return true;
        }

        if ( !( oThat instanceof MembersNUplet ) )
        {
            return false;
        }

        final MembersNUplet that = ( MembersNUplet ) oThat;

        if (valueList_.length != that.valueList_.length)
            return false;

        for (int i = 0; i < valueList_.length; i++)
            if (!valueList_[i].equals (that.valueList_[i]))
                return false;

        return true;
    }


    /**
     * Uses the same fields as equals, folding each value in order into a seed of 23, so equal
     * instances hash alike.
     */
    public int hashCode()
    {
        int result = 23;
        for (int i = 0 ; i < valueList_.length ; i++ )
        {
            result = HashCodeHelper.hash(result, valueList_[i]);
        }
        return result;
    }


    /**
     * Lists each value followed by ", ", including the last one.
     */
    public String toString()
    {
        final StringBuilder buffer = new StringBuilder();
        buffer.append("MembersNUplet[");
        if (valueList_ == null) {
            buffer.append("memberList_").append(" = ").append("null");
        } else {
            buffer.append("memberList_").append(" = ");
            for (int i = 0; i < valueList_.length; i++) {
                buffer.append(valueList_[i] + ", ");
            }
        }

        buffer.append("]");
        return buffer.toString();
    }
}

package com.torvevia.visualization.uihelpers;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;

/**
 * DataContextHelper provides helper methods for handling DataContexts
 */
public final class DataContextHelper
{


    /**
     * Creates an instance of the <code>DataContextHelper</code>.
     */
	private DataContextHelper() {
		super();
	}
	
    /**
     * Determines if both DimensionLabelsContext are equal regarding their value
     * "almost" the same way as the
     * {@link DimensionLabelsContext#equals(Object)} method, except that the
     * <i>dimensionLabels</i> items are compared using their IDs.
     *
     * @param dlc1
     *            First DimensionLabelsContext to be compared.
     * @param dlc2
     *            Second DimensionLabelsContext to be compared.
     * @return Returns <tt>true</tt> if both <i>DimensionLabelsContexts</i> are
     *         equal.
     */
    public static boolean almostEquals(DimensionLabelsContext dlc1, DimensionLabelsContext dlc2)
    {

		
		// Null dimension labels on the first side match only null labels on the second, and the
		// value and client info are then never compared.
		if (dlc1.getDimensionLabels() == null)
		return dlc2.getDimensionLabels() == null;
		
		if (dlc2.getDimensionLabels() == null)
		return false;
		boolean sameValues = (dlc1.getValue() == null) ? (dlc2.getValue() == null) : dlc1.getValue().equals(dlc2.getValue());
		// Labels are matched by getId() rather than by equals, so two distinct label objects that
		// share an ID count as the same dimension.
		sameValues = sameValues && dlc1.getDimensionLabels().getId().equals(dlc2.getDimensionLabels().getId());
		sameValues = sameValues && ((dlc1.getClientInfo() == null) ? dlc2.getClientInfo() == null : dlc1.getClientInfo().equals(dlc2.getClientInfo()));
		return sameValues;
	}
    /**
     * Determines if both MeasureValuesContext refer to the same
     * <i>measureValues</i> item, comparing the items by their IDs.
     * 
     * @param mvc1
     *            First MeasureValuesContext to be compared.
     * @param mvc2
     *            Second MeasureValuesContext to be compared.
     * @return Returns <tt>true</tt> if both <i>MeasureValuesContexts</i> are
     *         equal.
     */
    public static boolean almostEquals(MeasureValuesContext mvc1, MeasureValuesContext mvc2)
    {

		
		if(mvc1.getMeasureValues() == null)
		return mvc2.getMeasureValues() == null;
		
		if (mvc2.getMeasureValues() == null)
		return false;
		
		return mvc1.getMeasureValues().getId().equals(mvc2.getMeasureValues().getId());
	}
	
    
    /**
     * Checks if both DataContexts are compatible or not.
	 * This means that if they are completely equivalent (dimension labels are equal and values are included in the same ranges) 
	 * or if one DataContext provides data that is included in the range of data provided by the other one. 
     * 
     * 
     * @param dc1
     *            First DataContext to be compared.
     * @param dc2
     *            Second DataContext to be compared.
	 * @param exact
	 * 				if <i>true</i> both DataContexts must have the same number of dimension labels contexts
	 * 				and the same number of measure values contexts.
	 * 						
     * @return Returns <tt>true</tt> if both dataContexts are compatible, in the range sense, between each other
	 * 		   or if both are equal.
     * 
     */
	public static boolean isCompatible(DataContext dc1, DataContext dc2 , boolean exact) 
	{

		if (dc1 == dc2)
		return true;
	    
	   if (dc1 == null || dc2 == null) 
		   return false;
	   
       DimensionLabelsContext[] dlc1s = dc1.getDimensionLabelsContexts();
       DimensionLabelsContext[] dlc2s = dc2.getDimensionLabelsContexts();
		MeasureValuesContext[] mvc1s = dc1.getMeasureValuesContexts();
		MeasureValuesContext[] mvc2s = dc2.getMeasureValuesContexts();
	   
		// With exact set, any difference in the number of dimension or measure contexts fails at
		// once; otherwise only a single-versus-single dimension mismatch fails early.
		if(exact && (dlc1s.length != dlc2s.length || mvc1s.length != mvc2s.length))
			return false;
		else if(dlc1s.length == 1 && dlc2s.length == 1 && !almostEquals(dlc1s[0], dlc2s[0]))
		{
			return false;
		}
			
		// One matching dimension on each side plus no measures on either side is enough, so the
		// range checks are skipped.
		if(dlc1s.length == 1 && dlc2s.length == 1 && (mvc1s.length == 0 || mvc2s.length == 0))
        	return true;
		// A single measure on each side that refers to different measure values skips the
		// comparison and falls through to false.
		if (!(mvc1s.length == 1 && mvc2s.length == 1 && !almostEquals(mvc1s[0], mvc2s[0])))
		{
			 
			// Comparing Dimensions
			int same = 0;
			for(int i = 0; i < dlc1s.length; i++)
			{
				for(int j = 0; j < dlc2s.length; j++)
				{
					// Each dimension on the first side is counted at most once, on its first
					// match, so duplicates on the second side do not inflate the count.
					if(almostEquals(dlc1s[i], dlc2s[j]))
					{
						same++;
						break;
					}
				}
			}
			
			// Dimensions pass if every one on the first side or every one on the second side found
			// a match, so one side may be a subset of the other.
			if(same != dlc1s.length && same != dlc2s.length)
		   	    return false;
			
			// Comparing Measures; 1.7E308 marks an unset value or upper bound
			int sameMeasures = 0;
			double value1, value2, max1, max2;
			boolean inclusive1, inclusive2;
			for(int i = 0; i < mvc1s.length; i++)
			{
				value1 = mvc1s[i].getValue();
				max1 = mvc1s[i].getMaxValue();
				inclusive1 = mvc1s[i].isInclusive();

				for(int j = 0; j < mvc2s.length; j++)
				{
					if(almostEquals(mvc1s[i], mvc2s[j]))
					{
						value2 = mvc2s[j].getValue();
						max2 = mvc2s[j].getMaxValue();
						inclusive2 = mvc2s[j].isInclusive();
						
						// A measure matches when both sides are unset, both are open-ended and
						// exclusive, both hold the same bounded range, or the open-ended value of
						// one lies inside the other's range. For example, value1 = 10 and max1 =
						// 20 with value2 = 20 and max2 = 1.7E308 matches only if inclusive1 is
						// true.
						if((inclusive1 || inclusive2) && max1 == DoubleValueData.NoValue && max2 == DoubleValueData.NoValue && value1 == DoubleValueData.NoValue && value2 == DoubleValueData.NoValue
								|| !inclusive1 && !inclusive2 && max1 == DoubleValueData.NoValue && max2 == DoubleValueData.NoValue
								|| max1 != DoubleValueData.NoValue && max2 != DoubleValueData.NoValue && value1 == value2 && max1 == max2
								|| max1 != DoubleValueData.NoValue && max2 == DoubleValueData.NoValue && value2 >= value1 && (inclusive1 ? value2 <= max1 : value2 < max1)
								|| max1 == DoubleValueData.NoValue && max2 != DoubleValueData.NoValue && value1 >= value2 && (inclusive2 ? value1 <= max2 : value1 < max2))
							sameMeasures++;
						// Only the first ID match is examined, even when its range check fails.
						break;
					}
				}
			}

			// The side whose dimensions were all matched must also have all of its measures
			// matched; the counts are always taken from the first side's loop.
			if((same == dlc1s.length) && (sameMeasures == mvc1s.length)
				|| (same == dlc2s.length) && (sameMeasures == mvc2s.length))
		    	return true;
		}
			
		return false;
	}
}

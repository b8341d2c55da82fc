/*
 * Returns the smallest valid double in the range fromIndex inclusive to toIndex exclusive of a
 * Data's values, ignoring entries that AggregatorHelper.isValid rejects.
 */
package com.torvevia.visualization.component.data.aggregation;

import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.Data;

class MinDoubleAggregator implements IAggregator {

	public MinDoubleAggregator() {}

	@Override
	public int getAggregationType() {
		return 5;
	}

	@Override
	public DataType getDataType() {
		return DataType.DOUBLE;
	}
	
	@Override	
	public Object run(final Data data, final int fromIndex, final int toIndex) {
		final Object values = data.getValues();
		
		final double[] v = (double[]) values;
		
		// Positive infinity exceeds any valid entry; for 3, NaN and 7 the result is 3.
		double min = Double.POSITIVE_INFINITY;
		
		int validValuesCount = 0;
		
		for(int i = fromIndex ; i < toIndex ; i++) {
			
			final double d = v[i];
			
			if (AggregatorHelper.isValid(d)) {
				validValuesCount++;
				
				min = Math.min(d, min);
			}
		}
		
		// With no valid entries the seed would be returned, so NaN is returned instead.
		return validValuesCount == 0 ? Double.NaN : min;
	}

}

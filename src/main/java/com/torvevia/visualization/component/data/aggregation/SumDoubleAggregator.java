/*
 * Adds up the valid doubles in the range fromIndex inclusive to toIndex exclusive of a Data's
 * values, skipping entries that AggregatorHelper.isValid rejects.
 */
package com.torvevia.visualization.component.data.aggregation;

import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.Data;

class SumDoubleAggregator implements IAggregator {

	public SumDoubleAggregator() {}
	
	@Override
	public int getAggregationType() {
		return 1;
	}

	@Override
	public DataType getDataType() {
		return DataType.DOUBLE;
	}
	
	@Override	
	public Object run(final Data data, final int fromIndex, final int toIndex) {
		final Object values = data.getValues();
		
		final double[] v = (double[]) values;
		
		double sum = 0.0;

		int validValuesCount = 0;
		
		for(int i = fromIndex ; i < toIndex ; i++) {
			final double d = v[i];
			
			if (AggregatorHelper.isValid(d)) {
				sum += d;			
				validValuesCount++;
			}
		}
		
		// For 1.5, NaN and 2.5 the result is 4.0; unlike the other aggregators here, a range with
		// no valid values yields 0.0 rather than NaN.
		return sum; 
	}

}

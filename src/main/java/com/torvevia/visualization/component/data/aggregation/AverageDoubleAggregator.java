/*
 * Averages the valid doubles in the range fromIndex inclusive to toIndex exclusive of a Data's
 * values, skipping entries that AggregatorHelper.isValid rejects.
 */
package com.torvevia.visualization.component.data.aggregation;

import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.Data;

class AverageDoubleAggregator implements IAggregator {

	public AverageDoubleAggregator() {}

	@Override
	public int getAggregationType() {
		return 2;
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
		
		// For 2, NaN and 4 the sum is 6 over 2 valid values, giving 3; an empty or all-invalid
		// range gives NaN instead of dividing by zero.
		return validValuesCount > 0 ? (sum / validValuesCount) : Double.NaN;
	}
}

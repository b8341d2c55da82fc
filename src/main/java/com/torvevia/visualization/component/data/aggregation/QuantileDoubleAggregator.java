/*
 * Computes the p/q quantile of the valid doubles in the range fromIndex to toIndex by copying them
 * into a buffer, sorting that buffer and reading one or two positions from it.
 */
package com.torvevia.visualization.component.data.aggregation;

import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.Data;

import java.util.Arrays;

class QuantileDoubleAggregator implements IAggregator {

	private int p_;
	
	private int q_;
	
	public QuantileDoubleAggregator(final int p, final int q) {
		p_ = p;
		q_ = q;
	}
	
	public int getP() {
		return p_;
	}
	
	public int getQ() {
		return q_;
	}
	
	@Override
	public int getAggregationType() {
		return 12;
	}

	@Override
	public DataType getDataType() {
		return DataType.DOUBLE;
	}
	
	@Override	
	public Object run(final Data data, final int fromIndex, final int toIndex) {
		
		final Object values = data.getValues();
		
		final double[] v = (double[]) values;
		
		// valid values are first copied into a temporary buffer
		
		final double[] validValues = new double[(toIndex - fromIndex)];
		
		int validValuesCount = 0;
		
		for(int i = fromIndex ; i < toIndex ; i++) {
			final double d = v[i];
			
			if (AggregatorHelper.isValid(d)) {
				validValues[validValuesCount] = d;
				validValuesCount++;
			}
		}
		
		if (validValuesCount == 0) {
			return Double.NaN;
		}
		
		// sort only the filled part of the buffer
		Arrays.sort(validValues, 0, validValuesCount);
		
		// For the q values 2 and 4 that the factory passes, masking with q - 1 tests whether the
		// count divides evenly by q; in that case the values at index - 1 and index are averaged.
		final boolean isQMultiple = (validValuesCount & (q_ - 1)) == 0;

		final int index = (p_ * validValuesCount) / q_;

		final double quantile;
		
		if (isQMultiple) {
			final double v0 = validValues[index - 1];
			final double v1 = validValues[index];

			quantile = (v0 + v1) / 2.0; 
			
		} else {
			// With 5 values and p/q of 1/2, index is 5 / 2 = 2, the third sorted value; with 4
			// values, index 2 instead averages the second and third.
			quantile = validValues[index];
		}

		return quantile;
	}
	
}

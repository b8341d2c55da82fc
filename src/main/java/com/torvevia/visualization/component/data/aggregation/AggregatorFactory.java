/*
 * Maps a numeric aggregation code and a data type to a new IAggregator through one shared instance
 * reached by getInstance; each create call builds a fresh aggregator, and only double data ever
 * gets one.
 */
package com.torvevia.visualization.component.data.aggregation;

import com.torvevia.visualization.dataexchange.common.DataType;

public final class AggregatorFactory {
	
	private static final AggregatorFactory INSTANCE = new AggregatorFactory();

	/**
	 * Default constructor of the Singleton
	 */
	private AggregatorFactory() {}
	
	/**
	 * @return The single instance of this Singleton
	 */
	public static AggregatorFactory getInstance() {
		return INSTANCE;
	}
	
	
	/**
	 * Codes 9, 10 and 11 all yield QuantileDoubleAggregator, with the fractions 1/2, 1/4 and 3/4
	 * passed as p and q.
	 */
	public IAggregator create(final int aggregationType, final DataType dataType) {
		final boolean isDoubleDataType = DataType.DOUBLE.equals(dataType);
		
		final IAggregator aggregator;
		
		// A non-double type, or any code not listed in the switch, returns null, so callers must
		// check the result before running it.
		if (isDoubleDataType) {
			switch (aggregationType) {
			
			case 1:
				aggregator = new SumDoubleAggregator();
				break;
	
			case 2:
				aggregator = new AverageDoubleAggregator();
				break;
				
			case 5:
				aggregator = new MinDoubleAggregator();
				break;
				
			case 6:
				aggregator = new MaxDoubleAggregator();
				break;
			
			case 9: 
				aggregator = new QuantileDoubleAggregator(1, 2);
				break;
			
			case 10: 
				aggregator = new QuantileDoubleAggregator(1, 4);
				break;
			
			case 11:
				aggregator = new QuantileDoubleAggregator(3, 4);
				break;

			default: 
				aggregator = null;
			}
		} else {
			aggregator = null;
		}
		
		return aggregator;
	}

	
}

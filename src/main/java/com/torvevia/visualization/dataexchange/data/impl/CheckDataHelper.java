package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.dataexchange.data.InvalidDataTypeException;

final class CheckDataHelper
{

	private CheckDataHelper()
	{
		// private
	}
	/**
	 * Check if the cardinality value is in a valid range [1;3].
	 * An InvalidDataTypeException is thrown if not.
	 * @param cardinality the value to be checked 
	 */
	static void checkCardinality( final int cardinality )
	{
		// Only 1, 2 and 3 pass; 0 and negative values are rejected as well.
		if ( cardinality > 3 || cardinality < 1 )
		{
			throw new InvalidDataTypeException( "Cardinality: " + cardinality + " not in range [1;3]" );
		}
	}
}

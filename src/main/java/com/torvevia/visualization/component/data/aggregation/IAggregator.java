/*
 * Common contract for these aggregators: run reduces the entries from fromIndex to toIndex to one
 * result, tagged with a type code and DataType.
 */
package com.torvevia.visualization.component.data.aggregation;

import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.Data;

public interface IAggregator {
	
	// run aggregation
	public Object run(final Data data, final int fromIndex, final int toIndex);
	
	// aggregation type
	public int getAggregationType();
	
	// DataType
	public DataType getDataType();

}

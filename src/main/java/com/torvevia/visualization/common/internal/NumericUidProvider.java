/*
 * Issues string IDs "0", "1", "2" and so on, one per synchronized call.
 */
package com.torvevia.visualization.common.internal;

final public class NumericUidProvider
{

	private int counter_;

	public synchronized String nextUid()
	{
		return Integer.toString(counter_++);
	}
}

package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLFilterInfo;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * This class represents information used to filter the values found
 * in the DataBox.
 * <p>
 * Filters are identified by their dimension and an interval along that
 * dimension. E.g. FilterInfo(0, 7, 15) will filter all
 * values between interval 7 and 15 (inclusive) on dimension 0.
 */
public final class FilterInfo implements IXMLDelegator
{
	/**
	 * Only the public constructor logs; the XML constructor does not.
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(FilterInfo.class.getName());

	/** Axis along which the filter is applied */	
	private int axisIdx_;

	/** First interval to include (inclusive) */
	private int start_;
	
	/** Last interval to include (inclusive) */
	private int end_;


	/**
	 * Creates a filter along the specified dimension across the interval
	 * starting at "start" (inclusive) and ending at "end" (inclusive).
	 */
	public FilterInfo(int axisIdx, int start, int end)
	{
		if (LOGGER.isDebugEnabled())
			LOGGER.debug("FilterInfo()");
		
		this.axisIdx_ = axisIdx;
		this.start_ = start;
		this.end_ = end;
	}

	/**
	 * Creates a FilterInfo from its XML form.
	 */
	protected
	FilterInfo(XMLFilterInfo xmlFilterInfo, SerializationHelper sh)
	{
		axisIdx_ = xmlFilterInfo.m_a_axis;
		start_ = xmlFilterInfo.m_a_start;
		end_ = xmlFilterInfo.m_a_end;
	}
	
	
	/**
	 * Returns the axis index along which the filter is applied.
	 */
	public int getAxisIndex() { return axisIdx_; }
	
	/**
	 * Inclusive: index start is filtered out, e.g. start 7 removes index 7.
	 */
	public int getStartIndex() { return start_; }
	
	/**
	 * Inclusive, like start; with start greater than end the range matches no index.
	 */
	public int getEndIndex() { return end_; }

	/**
	 * Does nothing; the fields are left as they are.
	 */
	public void clear()
	{
		// NOTHING
	}

	/**
	 *
	 * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
	 */
	@Override
	public XMLFilterInfo getXMLDelegate()
	{
		XMLFilterInfo xmlFilterInfo = new XMLFilterInfo();
		xmlFilterInfo.m_a_axis = axisIdx_;
		xmlFilterInfo.m_a_start = start_;
		xmlFilterInfo.m_a_end = end_;
		
		return xmlFilterInfo;
	}

	/**
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object oThat)
	{
		if(this == oThat)
			return true;

		if(!(oThat instanceof FilterInfo))
			return false;

		FilterInfo that = (FilterInfo) oThat;

		if (axisIdx_ != that.getAxisIndex())
			return false;

		if (start_ != that.getStartIndex())
			return false;
		
		if (end_ != that.getEndIndex())
			return false;
		
		return true;
	}

	/**
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		int result = 23;
		result = HashCodeHelper.hash(result, axisIdx_);
		result = HashCodeHelper.hash(result, start_);
		result = HashCodeHelper.hash(result, end_);
		return result;
	}

	/**
	 * Filters the values contained in the given array using the intervals defined in the
	 * given FilterInfo array for the given axis. Returns an array without the values
	 * at the start and end intervals and in between.
	 * <p>
	 * If 'values' or the FilterInfo array is null, the original 'values' is simply
	 * returned.
	 */
	public static double[] filter(double[] values, FilterInfo[] FilterInfo, int axisIndex)
	{
		// Null input returns the same array rather than a copy; any other input yields a new
		// array.
		if (values == null || FilterInfo == null)
			return values;

		ArrayList<Double> list = new ArrayList<Double>();
		for (int i = 0; i < values.length; i++)
		{
			boolean keep = true;
			// The loop ends at the first filter on axisIndex whose range covers i. Null entries
			// and filters on other axes are skipped, and overlapping ranges are harmless.
			for (int j = 0 ; j < FilterInfo.length && keep ; j ++)
			if (FilterInfo[j] != null)
			{
				if (FilterInfo[j].getAxisIndex() == axisIndex)
				{
					if (i >= FilterInfo[j].getStartIndex() && i <= FilterInfo[j].getEndIndex())
					{
						keep = false;
						break;
					}
				}
			}
			if (keep)
				list.add(values[i]);
		}
		int k = 0;
		double[] res = new double[list.size()];
		for(Double d : list)
			res[k++] = d;
		return res;
	}

	/**
	 * Filter TreeMap whose keys are the indexes 0..size-1; the result is
	 * re-keyed from 0.
	 */
	public static <T> TreeMap<Double, T> filter(TreeMap<Double, T> values, FilterInfo[] FilterInfo, int axisIndex)
	{
		if (values == null || FilterInfo == null)
			return values;

		ArrayList<T> list = new ArrayList<T>();
		for(int i=0; i < values.size(); i++)
		{
			boolean keep = true;
			for (int j = 0 ; j < FilterInfo.length && keep ; j ++)
			if (FilterInfo[j] != null)
			{
				if (FilterInfo[j].getAxisIndex() == axisIndex)
				{
					if (i >= FilterInfo[j].getStartIndex() && i <= FilterInfo[j].getEndIndex())
					{
						keep = false;
						break;
					}
				}
			}
			if (keep)
			{
				// The key must be a Double; boxing a plain int would not find double keys.
				list.add(values.get((double)i));
			}
		}
		int k = 0;
		TreeMap<Double, T> res = new TreeMap<Double, T>();
		for(T t : list)
			res.put((double)k++, t);
		return res;
	}


	/**
	 * Filters the values contained in the given array using the intervals defined in the
	 * given FilterInfo array for the given axis. Returns an array without the values
	 * at the start and end intervals and in between.
	 * <p>
	 * If 'values' or the FilterInfo array is null, the original 'values' is simply
	 * returned.
	 */
	public static int[] filter(int[] values, FilterInfo[] FilterInfo, int axisIndex)
	{
		if (values == null || FilterInfo == null)
			return values;

		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < values.length; i++)
		{
			boolean keep = true;
			for (int j = 0 ; j < FilterInfo.length && keep ; j ++)
			if (FilterInfo[j] != null)
			{
				if (FilterInfo[j].getAxisIndex() == axisIndex)
				{
					if (i >= FilterInfo[j].getStartIndex() && i <= FilterInfo[j].getEndIndex())
					{
						keep = false;
						break;
					}
				}
			}
			if (keep)
				list.add(values[i]);
		}
		int k = 0;
		int[] res = new int[list.size()];
		for(Integer i : list)
			res[k++] = i;
		return res;
	}
	
	/**
	 * Filter array
	 */
	public static <T> T[] filter(T[] values, FilterInfo[] FilterInfo, int axisIndex)
	{
		if (values == null || FilterInfo == null)
			return values;

		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < values.length; i++)
		{
			boolean keep = true;
			for (int j = 0 ; j < FilterInfo.length && keep ; j ++)
			if (FilterInfo[j] != null)
			{
				if (FilterInfo[j].getAxisIndex() == axisIndex)
				{
					if (i >= FilterInfo[j].getStartIndex() && i <= FilterInfo[j].getEndIndex())
					{
						keep = false;
						break;
					}
				}
			}
			if (keep)
				list.add(values[i]);
		}

		// result array keeps the component type of the input array
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) values.getClass().getComponentType();
		T[] res = (T[]) Array.newInstance(type, list.size());

		// toArray fills res in place because res has exactly list.size() slots.
		res = list.toArray(res);
		return res;
	}

	/**
	 * Used to line indexes of filtered data with the unfiltered data.
	 * For a dataset with the indexes [0,1,2,3], if the element 1 is filtered,
	 * this method will return [0,2,3].
	 */
	public static int[] getIndexes(int len, FilterInfo[] filterInfos, int axisIndex)
	{
		// A negative len gives an empty array instead of NegativeArraySizeException.
		int[] idx = new int[ Math.max(0, len) ];
		for (int i = 0; i < len; i++)
			idx[i] = i;

		// An empty filter array returns the identity mapping at once; a null one does too,
		// skipping filter's null early return.
		if (filterInfos == null || filterInfos.length == 0)
			return idx;
		
		return FilterInfo.filter(idx, filterInfos, axisIndex);
	}

	/**
	 * @return true if the given FilterInfos contains the dataIdx
	 */
	public static boolean inFilter(FilterInfo[] FilterInfos, int axisIdx, int dataIdx)
	{
		// With no filters, nothing is ever in a filter.
		if (FilterInfos == null)
			return false;

		for (int i = 0; i < FilterInfos.length; i++)
		{
			if (FilterInfos[i] == null)
				continue;

			if (axisIdx == FilterInfos[i].getAxisIndex())
			{
				if (dataIdx >= FilterInfos[i].getStartIndex() && dataIdx <= FilterInfos[i].getEndIndex())
					return true;
			}
		}

		return false;
	}
}

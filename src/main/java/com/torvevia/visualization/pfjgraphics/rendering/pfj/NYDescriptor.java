package com.torvevia.visualization.pfjgraphics.rendering.pfj;

/**
 * Defines properties of the Y1 through Yn axes; the Y1 axis is required.
 * All Y values are normalized values.
 */
public class NYDescriptor
{
	
	/**
	 * Shared mutable arrays: the constructors copy their contents, but any caller writing into
	 * these changes them for everyone.
	 */
	public static final boolean[] usageValuesTwoY = new boolean[] { true, true };
	public static final boolean[] usageValuesThreeY = new boolean[] { true, true, true };
	public static final boolean[] usageValuesFourY = new boolean[] { true, true, true, true };
	public static final boolean[] usageValuesFiveY = new boolean[] { true, true, true, true, true };

	protected final boolean[] m_bUsageValues;
	protected final float[] m_fStartValues;
	protected final float[] m_fSizeValues;

	
	/**
	 * Constructs an NYDescriptor with default start and size values for the number
	 * of axes specified in usage.  An entry of true in usage indicates that axis has data.
	 * @param usage an array specifying which axes have data.  Note that an NYDescriptor
	 * can only be created with at least a Y1 axis.
	 * @throws IllegalArgumentException if this NYDescriptor cannot be created with
	 * the specified values (it is illegal with no Y1 data, or a null usage argument)
	 */	
	public NYDescriptor(boolean[] usage) throws IllegalArgumentException
	{
		// Y1 at index 0 must exist and be in use, or construction fails.
		if (usage == null)
		{
			throw new IllegalArgumentException("NYDescriptor cannot be constructed with null values");
		}
		if (usage.length == 0 || usage[0] == false)
		{
			throw new IllegalArgumentException("NYDescriptor cannot be constructed without valid Y1 values");
		}
		m_bUsageValues = new boolean[usage.length];
		m_fStartValues = new float[usage.length];
		m_fSizeValues = new float[usage.length];
		int nAxisCount = 0;
		for (int i = 0; i < usage.length; i++)
		{
			if (usage[i]) nAxisCount++;
		}
		float fTotalAvailableSize = 1.0f;
		int nCurrentAxisPosition = 0;
		for (int i = 0; i < usage.length; i++)
		{
			m_bUsageValues[i] = usage[i];
			if (usage[i] == false)
			{
				m_fStartValues[i] = 0.0f;
				m_fSizeValues[i] = 0.0f;
			}
			else
			{
				// Splits the remaining space evenly among the axes still to place, stacking them
				// from 0 upward. With 3 used axes each gets 1/3, starting at 0, 1/3 and 2/3.
				// Unused axes get start and size 0.
				float axisSize = fTotalAvailableSize / (nAxisCount - nCurrentAxisPosition);
				m_fSizeValues[i] = axisSize;
				m_fStartValues[i] = 1.0f - fTotalAvailableSize;
				fTotalAvailableSize -= axisSize; 
				nCurrentAxisPosition++;
			}
		}
	}

	/**
	 * Constructs an NYDescriptor with the specified values.  The number of axes will be
	 * the length of the smallest array, and the first member of usage must be true.
	 * @param bUsageValues array of values indicating which axes have data, where index 0 is Y1
	 * @param fStartValues array of start values, normalized between 0 and 1.
	 * @param fSizeValues array of size values, normalized between 0 and 1.
	 */
	public NYDescriptor(boolean[] bUsageValues, float[] fStartValues, float[] fSizeValues)
		throws IllegalArgumentException
	{
		// check for null arguments
		if (bUsageValues == null || fStartValues == null || fSizeValues == null)
		{
			throw new IllegalArgumentException("NYDescriptor cannot be constructed with null arguments");
		}

		// determine the number of Y axes
		int nUsageCount = bUsageValues.length;
		// Extra entries in the longer arrays are ignored, so the axis count is the shortest
		// length.
		nUsageCount = java.lang.Math.min(nUsageCount, fStartValues.length);
		nUsageCount = java.lang.Math.min(nUsageCount, fSizeValues.length);

		// check that at least Y1 is present
		if (nUsageCount == 0 || bUsageValues[0] == false || fSizeValues[0] <= 0.0f)
		{
			throw new IllegalArgumentException("NYDescriptor cannot be constructed with empty arrays or invalid Y1 values");
		}

		// assign Y1 and other available values
		m_bUsageValues = new boolean[nUsageCount];
		m_fStartValues = new float[nUsageCount];
		m_fSizeValues = new float[nUsageCount];

		for (int i = 0; i < nUsageCount; i++)
		{
			// check for invalid values
			if (fStartValues[i] < 0.0f ||
				fStartValues[i] > 1.0f ||
				fSizeValues[i] < 0.0f ||
				fSizeValues[i] > 1.0f)
			{
				throw new IllegalArgumentException("start and size values must be between 0 and 1");
			}
			if (bUsageValues[i] && fSizeValues[i] == 0.0f)
			{
				throw new IllegalArgumentException("size must be positive if the axis is in use");
			}

			// assign values
			m_bUsageValues[i] = bUsageValues[i];
			m_fStartValues[i] = fStartValues[i];
			m_fSizeValues[i] = fSizeValues[i];
		}
	}

	/**
	 * Queries whether the Yn axis at the given index (Y1 for index 0) is in use.
	 *
	 * @param nAxisNumber the index of the axis, where 0 is Y1
	 * @return true if the axis exists in this descriptor and is in use
	 */	
	public boolean hasYAxis(int nAxisNumber)
	{
		// A negative index throws ArrayIndexOutOfBoundsException; only indexes past the end return
		// false.
		return (nAxisNumber < m_bUsageValues.length && m_bUsageValues[nAxisNumber]);
	}

	/**
	 * Returns the start value (a normalized floating point between
	 * 0.0 and 1.0) for the Yn axis corresponding to nIndex
	 * (Y1 for nIndex = 0).  If the number of axes in the descriptor is
	 * less then nIndex + 1, then the function returns 0.0.
	 */
	public float getOffset(int nIndex)
	{
		// Like hasYAxis, guards only the upper end of the index range.
		if (nIndex < m_fStartValues.length)
		{
			return m_fStartValues[nIndex];
		}
		else
		{
			return 0.0f;
		}
	}

	/**
	 * Returns the size value (a normalized float between 0.0 and 1.0,
	 * 0.0 for unused axes) for the Yn axis corresponding to nIndex (Y1 for nIndex = 0).
	 * If the number of axes in the descriptor is less then nIndex + 1,
	 * then the function returns 0.0
	 */
	public float getSize(int nIndex)
	{
		if (nIndex < m_fSizeValues.length)
		{
			return m_fSizeValues[nIndex];
		}
		else
		{
			return 0.0f;
		}
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}

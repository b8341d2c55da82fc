/*
 * Wraps an Interval with one offset per unit. The count comes from the offsets, the start, end and
 * type come from the interval, and each label is formatted from the interval's start of that unit.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import java.util.GregorianCalendar;

/**
 * An interval together with the share of the window each of its units takes.
 */
class IntervalScale implements IIntervalScale
{
	private final Interval m_interval;
	private final double[] m_offsets;

	IntervalScale(Interval interval, double[] offsets)
	{
		m_interval = interval;
		// A null offset array counts as zero units, so getCount gives 0 and getLabels gives an
		// empty array.
		m_offsets = (offsets == null) ? new double[0] : offsets;
	}

	public int getCount()
	{
		return m_offsets.length;
	}

	public double[] getOffsets()
	{
		return m_offsets;
	}

	public GregorianCalendar getStart()
	{
		return m_interval.getStart();
	}

	public GregorianCalendar getEnd()
	{
		return m_interval.getEnd();
	}

	public int getInterval()
	{
		return m_interval.getType();
	}

	public String[] getLabels(int format)
	{
		String[] labels = new String[m_offsets.length];
		for (int i = 0; i < labels.length; i++)
			labels[i] = m_interval.getLabel(m_interval.getUnitStart(i), format);
		return labels;
	}
}

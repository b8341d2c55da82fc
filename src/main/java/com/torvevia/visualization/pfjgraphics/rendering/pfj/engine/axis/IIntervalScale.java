package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import java.util.GregorianCalendar;

/**
 * A date range cut into intervals of one unit (year, quarter, month...), with the share of the
 * range each interval takes.
 */
public interface IIntervalScale
{
	/** number of intervals */
	int getCount();

	/** share of the whole range for each interval; they add up to 1 */
	double[] getOffsets();

	GregorianCalendar getStart();

	GregorianCalendar getEnd();

	/** the interval unit */
	int getInterval();

	/** a label for each interval in the given format */
	String[] getLabels(int format);
}

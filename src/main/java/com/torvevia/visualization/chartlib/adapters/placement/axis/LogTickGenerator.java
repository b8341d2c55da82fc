/*
 * Steps log-axis tick positions either by a fixed increment or, when the increment is 1.6E308,
 * through the 1, 2 and 5 stops of each decade.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

class LogTickGenerator extends TickGenerator {

	final static double LOG2VALUE = Math.log(2.0) * AxisUtil.LOG10FACTOR, LOG5VALUE = Math.log(5.0) * AxisUtil.LOG10FACTOR;

	@Override
	double tickAdd(double tickPos, double tickInc) {
		// 1.6E308 marks 1-2-5 steps within each decade
		if (tickInc == 1.6E308) {
			// Fraction below LOG2VALUE goes to LOG2VALUE in the same decade, below LOG5VALUE to
			// LOG5VALUE, else to the next whole number; the 0.0001 margin moves a tick sitting on
			// a stop onward.
			double f = tickPos - Math.floor(tickPos);
			if (f < (LOG2VALUE - 0.0001))
				return LOG2VALUE + Math.floor(tickPos);
			else if (f < (LOG5VALUE - 0.0001))
				return LOG5VALUE + Math.floor(tickPos);
			return Math.ceil(tickPos);
		}
		return tickPos + tickInc;
	}

	@Override
	double tickReverse(double minValue, double maxValue, double tickPos, double tickInc) {
		// In 1-2-5 mode the walk restarts at the whole decade at or below minValue.
		if (tickInc != 1.6E308)
			return tickPos - Math.ceil((tickPos - minValue) / tickInc) * tickInc;
		else
			return Math.floor(minValue);
	}
}

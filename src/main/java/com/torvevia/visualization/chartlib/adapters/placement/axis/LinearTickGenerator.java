/*
 * Steps linear axis ticks by a fixed increment; tickReverse moves back to the first tick at or
 * below minValue.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

class LinearTickGenerator extends TickGenerator {

	@Override
	double tickAdd(double tickPos, double tickInc) {
		return tickPos + tickInc;
	}

	@Override
	double tickReverse(double minValue, double maxValue, double tickPos, double tickInc) {

		return tickPos - Math.ceil((tickPos - minValue) / tickInc) * tickInc;
	}

}

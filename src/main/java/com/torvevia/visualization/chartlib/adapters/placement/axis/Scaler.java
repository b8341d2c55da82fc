/*
 * Maps values in a min-to-max range to a 0-to-1 fraction and back, either linearly or
 * logarithmically. Each setter fixes the range, origin and factor that getScale and getValue then
 * share. The constructor starts with a linear 0 to 100 range.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

/*package protected*/ class Scaler {

	private boolean logScale_;

	private double minValue_;
	private double maxValue_;
	private double originPoint_;
	private double scaleFactor_;

	Scaler() {
		setLinearScale(0., 100.);
	}

	void setLinearScale(double minValue, double maxValue) {
		// A zero-width range is widened slightly so the factor never divides by zero; for example,
		// 5..5 becomes 4.99999..5.00001.
		if (minValue == maxValue) {
			minValue_ = minValue - 0.00001;
			maxValue_ = maxValue + 0.00001;
		} else {
			minValue_ = minValue;
			maxValue_ = maxValue;
		}
		logScale_ = false;
		originPoint_ = minValue_;
		// For example, a range of 0..100 gives a factor of 0.01, so getScale(25) returns 0.25.
		scaleFactor_ = (1. / (maxValue_ - minValue_));
	}

	void setLogScale(double minValue, double maxValue) {
		if (minValue == maxValue) {
			minValue_ = minValue * 0.99999;
			maxValue_ = maxValue * 1.00001;
		} else {
			minValue_ = minValue;
			maxValue_ = maxValue;
		}
		logScale_ = true;
		originPoint_ = minValue_;
		// The log fraction is ln(v/min)/ln(max/min); for example, a range of 1..100 maps 10 to
		// ln10/ln100 = 0.5.
		scaleFactor_ = (1. / Math.log(maxValue_ / minValue_));
	}

	double getScale(double v) {
		// In log mode a ratio of zero or below has no usable logarithm, so it is pinned to the 0
		// end, or to the 1 end when the factor is negative.
		if ( logScale_ && (v / originPoint_) <= 0 )
			return ( scaleFactor_ >= 0 )? 0. : 1.;
		return  logScale_
				? (Math.log(v / originPoint_) * scaleFactor_)
				: ((v - originPoint_) * scaleFactor_);
	}

	double getScaleFactor() {
		return scaleFactor_;
	}

	double getValue(double v) {
		return  logScale_
			? (Math.exp(v / scaleFactor_) * originPoint_)
			: (v / scaleFactor_ + originPoint_);
	}

	double getMaxValue() {
		return maxValue_;
	}

	double getMinValue() {
		return minValue_;
	}

	double getOriginPoint() {
		return originPoint_;
	}

}

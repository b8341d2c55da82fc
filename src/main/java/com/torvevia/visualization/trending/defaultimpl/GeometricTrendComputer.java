/*
 * Fits a power curve y = slope_·x^power_ by a least squares line fit on (ln x, ln y), then
 * evaluates it forward and inverse and renders it as text. The constructor computes both numbers
 * once. slope_ holds the multiplier, recovered as e raised to the fitted log intercept, and power_
 * holds the exponent. Other methods only read these two fields and the stored arrays.
 */
package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.trending.ITrendComputer;

import java.math.RoundingMode;

/**
 * Implementation of GeometricTrendComputer. 
 * 
 */
public class GeometricTrendComputer implements ITrendComputer {

	private double[] x_;
	private double[] y_;
	private double slope_;
	private double power_;

	/**
	 * Computes the trending curve
	 * 
	 * @param x
	 *            the series x values
	 * @param y
	 *            the series y values
	 */
	protected GeometricTrendComputer(double[] x, double[] y) {
		x_ = x;
		y_ = y;
		double[] logX;
		double[] logY;
		int count = x_.length;

		logX = new double[count];
		logY = new double[count];
		for (int i = 0; i < count; i++) {
			// Non-positive x has no real log, so it is marked missing here, which also drops that
			// pair from the sums below.
			if (x_[i] != DoubleValueData.NoValue && x_[i] > 0)
				logX[i] = Math.log(x_[i]);
			else
				logX[i] = DoubleValueData.NoValue;

			if (y[i] != DoubleValueData.NoValue)
				logY[i] = Math.log(y[i]);
			else
				logY[i] = DoubleValueData.NoValue;
		}

		int realN = 0;
		double xSum = 0.0;
		double ySum = 0.0;
		double xySum = 0.0;
		double xxSum = 0.0;
		for (int i = 0; i < count; i++) {
			// A pair is used only when neither x nor y is the 1.7E308 marker.
			if (y[i] != DoubleValueData.NoValue && logX[i] != DoubleValueData.NoValue) {
				xSum += logX[i];
				ySum += logY[i];
				xySum += logX[i] * logY[i];
				xxSum += logX[i] * logX[i];
				realN++;
			}

		}

		// For x = {1, e} and y = {2, 2e}, logX = {0, 1} and logY = {ln 2, ln 2 + 1}, so power_ =
		// (2(ln 2 + 1) − (2 ln 2 + 1)) / (2 − 1) = 1, the log intercept is ln 2, and slope_
		// becomes 2.
		power_ = computePower(realN, xSum, ySum, xySum, xxSum);
		double intercept = computeIntercept(realN, xSum, ySum,
				power_);
		slope_ = Math.exp(intercept);
	}

	@Override
	public double[] getX() {
		return x_;
	}

	@Override
	public double[] getY() {
		return y_;
	}

	private double computePower(double dataCount, double xSum, double ySum, double xySum, double xxSum) {
		return (dataCount * xySum - xSum * ySum) / (dataCount * xxSum - xSum*xSum);
	}

	private double computeIntercept(double dataCount, double xSum, double ySum,
			double slope) {
		return (ySum - slope * xSum) / dataCount;
	}

	@Override
	public boolean doesMatchEquation() {
		return true;
	}

	@Override
	public String getLiteralEquation() {
		decimalFormat.setRoundingMode(RoundingMode.CEILING);
		StringBuffer buffer = new StringBuffer();
		buffer.append("Y = ");
		// When slope_ is zero only "Y = " is produced; a multiplier of exactly 1 is omitted, but
		// the exponent is always printed.
		if (slope_ != 0.0) {
			if (slope_ != 1.0)
				buffer.append(decimalFormat.format(slope_));
			buffer.append("X^").append(decimalFormat.format(power_));
		}

		return buffer.toString();
	}

	@Override
	public double[] computePoints() {
		return computePoints(x_);
	}

	private double computeValue(double x) {
		if (x == DoubleValueData.NoValue)
			return DoubleValueData.NoValue;
		// Math.pow with a negative x and a fractional power_ yields NaN, which TrendStatistic
		// skips when computing R².
		return Math.pow(x, power_) * slope_;
	}

	@Override
	public double[] computePoints(double[] x) {
		double[] res = new double[x.length];
		for (int i = 0; i < x.length; i++) {
			res[i] = computeValue(x[i]);
		}
		return res;
	}

	@Override
	public double computePoint(double x) {
		return computeValue(x);
	}

	private double computeXValue(double y) {
		if (y == DoubleValueData.NoValue)
			return DoubleValueData.NoValue;
		if (slope_ == 0 || power_ == 0)
			return DoubleValueData.NoValue;
		// Inverse of slope_·x^power_: with slope_ = 2, power_ = 1 and y = 4 this gives (4 / 2)^1 =
		// 2. A zero in either field is rejected above because y / slope_ or 1 / power_ would
		// divide by zero.
		return Math.pow(y / slope_, 1 / power_);
	}

	@Override
	public double computeXPoint(double y) {
		return computeXValue(y);
	}

	@Override
	public double getRSquare() {
		TrendStatistic trendStatistic = new TrendStatistic(this);
		return trendStatistic.getRSquare();
	}
}

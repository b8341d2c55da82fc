/*
 * Fits y = slope_·ln(x) + intercept_ by least squares of y against the natural log of x. Only
 * points with a positive x and both coordinates present are used. The constructor computes the two
 * numbers once. Forward and inverse lookups, the label and R² all read them afterwards; R² goes
 * through TrendStatistic, which calls computePoint.
 */
package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.trending.ITrendComputer;

import java.math.RoundingMode;

/**
 * Implementation of LogarithmicTrendComputer
 * 
 */
public class LogarithmicTrendComputer implements ITrendComputer {
	private double[] x_;
	private double[] y_;
	// y = a * Log(x) + b
	private double slope_;
	private double intercept_;

	/**
	 * Computes the trending curve
	 * 
	 * @param x
	 *            the series x values
	 * @param y
	 *            the series y values
	 */
	protected LogarithmicTrendComputer(double[] x, double[] y) {
		x_ = x;
		y_ = y;
		double a = 0.0; // y = a * ln(x) + b
		double b = 0.0;

		int count = x_.length;

		double[] logX = new double[count];

		for (int i = 0; i < count; i++) {
			if (x_[i] != DoubleValueData.NoValue && x_[i] > 0)
				logX[i] = Math.log(x_[i]);
			else
				logX[i] = DoubleValueData.NoValue;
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
				ySum += y[i];
				xySum += logX[i] * y[i];
				xxSum += logX[i] * logX[i];
				realN++;
			}
		}

		// For x = {1, e} and y = {3, 5}: logX = {0, 1}, xSum = 1, ySum = 8, xySum = 5 and xxSum =
		// 1, so a = (10 − 8) / (2 − 1) = 2 and b = (8 − 2·1) / 2 = 3.
		a = computeSlope(realN, xSum, ySum, xySum, xxSum);
		b = computeIntercept(realN, xSum, ySum, a);

		slope_ = a;
		intercept_ = b;
	}

	@Override
	public double[] getX() {
		return x_;
	}

	@Override
	public double[] getY() {
		return y_;
	}

	private double computeSlope(double dataCount, double xSum, double ySum, double xySum, double xxSum) {
		return (dataCount * xySum - xSum * ySum) / (dataCount * xxSum - xSum * xSum);
	}

	private double computeIntercept(double dataCount, double xSum, double ySum, double slope) {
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
		if (slope_ != 0.0) {
			if (slope_ != 1.0)
				buffer.append(decimalFormat.format(slope_));
			// The text says Log(X), while the curve itself uses Math.log, the natural log.
			buffer.append("Log(X)");
		}
		if (intercept_ != 0.0) {
			buffer.append(" + ").append(decimalFormat.format(intercept_));
		}

		return buffer.toString();
	}

	@Override
	public double[] computePoints() {
		return computePoints(x_);
	}

	private double computeValue(double x) {
		// Zero or negative x lies outside the log's domain, so it maps to the missing marker
		// rather than NaN or negative infinity.
		if (x == DoubleValueData.NoValue || x <= 0)
			return DoubleValueData.NoValue;
		return slope_ * Math.log(x) + intercept_;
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

		if (slope_ == 0)
			return DoubleValueData.NoValue;

		// Inverse: x = e^((y − b) / a), so a = 2, b = 3 and y = 5 give e. A zero slope is a flat
		// curve and is rejected above.
		return Math.exp((y - intercept_) / slope_);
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

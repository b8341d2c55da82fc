/*
 * Fits a straight line y = slope_·x + intercept_ by least squares over the points that have both
 * coordinates. When an intercept is given, it holds that intercept and fits only the slope.
 * Forward and inverse lookups, the label and R² all read the two fields set in the constructor. R²
 * comes from TrendStatistic, which compares each y with computePoint at the same x.
 */
package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.trending.ITrendComputer;

import java.math.RoundingMode;

/**
 * Implementation of LinearTrendComputer. The equation is y = ax + b
 *
 */
public class LinearTrendComputer implements ITrendComputer {
	private double[] x_;
	private double[] y_;
	// y = slope * x + intercept
	private double slope_;
	private double intercept_;

	/**
	 * Computes the trending curve
	 * 
	 * @param x
	 *            the series x values
	 * @param y
	 *            the series y values
	 * @param intercept
	 *            the intercept (optional)
	 */
	protected LinearTrendComputer(double[] x, double[] y, Double intercept) {
		x_ = x;
		y_ = y;

		int realN = 0;
		double xSum = 0.0;
		double ySum = 0.0;
		double xySum = 0.0;
		double xxSum = 0.0;
		// Points with a missing x or y are left out of both the sums and realN.
		for (int i = 0; i < x_.length; i++) {
			if (y[i] != DoubleValueData.NoValue && x_[i] != DoubleValueData.NoValue) {
				xSum += x_[i];
				ySum += y[i];
				xySum += x_[i] * y[i];
				xxSum += x_[i] * x_[i];

				realN++;
			}
		}

		// the helpers read slope_ and intercept_, so the fields are set in order
		if (intercept == null) {
			// For x = {1, 2} and y = {3, 5}: n = 2, xSum = 3, ySum = 8, xySum = 13 and xxSum = 5,
			// so slope_ = (26 − 24) / (10 − 9) = 2, and then intercept_ = (8 − 2·3) / 2 = 1.
			slope_ = computeSlope(realN, xSum, ySum, xySum, xxSum);
			intercept_ = computeIntercept(realN, xSum, ySum);
		} else {
			intercept_ = intercept;
			// Runs after intercept_ is assigned because this computeSlope reads it; with intercept
			// 1 and the same points it gives (8 − 1·2) / 3 = 2.
			slope_ = computeSlope(realN, xSum, ySum);
		}
	}

	@Override
	public double[] getX() {
		return x_;
	}

	@Override
	public double[] getY() {
		return y_;
	}

	/**
	 * Solves sum(y) = slope·sum(x) + n·intercept for the slope.
	 */
	private double computeSlope(double dataCount, double xSum, double ySum) {
		return (ySum - intercept_ * dataCount) / xSum;
	}

	private double computeSlope(double dataCount, double xSum, double ySum,
			double xySum, double xxSum) {
		return (dataCount * xySum - xSum * ySum)
				/ (dataCount * xxSum - xSum * xSum);
	}

	private double computeIntercept(double dataCount, double xSum,
			double ySum) {
		return (ySum - slope_ * xSum) / dataCount;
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
		// A zero slope prints only the formatted intercept; a slope of exactly 1 drops its
		// coefficient, and a zero intercept drops the " + " term.
		if (slope_ != 0) {
			if (slope_ != 1)
				buffer.append(decimalFormat.format(slope_));
			buffer.append("X");
			if (intercept_ != 0) {
				buffer.append(" + ");
				buffer.append(decimalFormat.format(intercept_));
			}
		} else {
			buffer.append(decimalFormat.format(intercept_));
		}

		return buffer.toString();
	}

	@Override
	public double[] computePoints() {
		return computePoints(x_);
	}

	private double computeValue(double x) {
		if (x != DoubleValueData.NoValue)
			return slope_ * x + intercept_;
		else
			return DoubleValueData.NoValue;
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
		// Solves y = slope_·x + intercept_ for x; a flat line (slope_ zero) has no single x, so it
		// returns the missing-value marker instead.
		return (y - intercept_) / slope_;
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

/*
 * Fits an exponential curve y = a·e^(bx) to a series by taking the natural log of each y and
 * running a least squares line fit on (x, ln y). It then answers forward and inverse lookups and
 * builds an equation label from the two fitted numbers. The constructor does all the fitting once;
 * every later method only reads intercept_ (the multiplier a) and slope_ (the exponent b).
 * getRSquare hands the object to TrendStatistic, which calls back into computePoint for each kept
 * x.
 */
package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.trending.ITrendComputer;

import java.math.RoundingMode;

/**
 * Implementation of ExponentialTrendComputer. The equation is y = ae^(bX)
 * 
 */
public class ExponentialTrendComputer implements ITrendComputer {
	private double[] x_;
	private double[] y_;

	/**
	 * Natural log of each y, with the missing-value marker copied through so positions stay
	 * aligned with x_.
	 */
	private double[] logY_;
	/**
	 * Holds a itself, not ln a; the free fit converts it with Math.exp before storing.
	 */
	private double intercept_;
	private double slope_;

	protected ExponentialTrendComputer(double[] x, double[] y, Double intercept) {
		// Math.ln(y) = Math.ln(a) + b*X
		// a -> y0, b -> slope
		x_ = x;
		y_ = y;
		int count = x_.length;
		logY_ = new double[count];
		for (int i = 0; i < count; i++) {
			if (y[i] != DoubleValueData.NoValue)
				logY_[i] = Math.log(y[i]);
			else
				logY_[i] = DoubleValueData.NoValue;
		}

		int realN = 0;
		double xSum = 0.0;
		double ySum = 0.0;
		double xySum = 0.0;
		double xxSum = 0.0;
		double residualXSum = 0.0;
		for (int i = 0; i < count; i++) {
			// Only points with an x and a y value count toward realN and the sums, so the fit
			// ignores gaps in the series.
			if (y[i] != DoubleValueData.NoValue && x_[i] != DoubleValueData.NoValue) {
				xSum += x_[i];
				ySum += logY_[i];
				xySum += x_[i] * logY_[i];
				xxSum += x_[i] * x_[i];

				// the residual sum can only be computed when the intercept
				// is defined
				if (intercept != null) {
					// Accumulates sum((ln y − ln a)·x) for the fixed-intercept slope; for a = 1, x
					// = {1, 2} and y = {e, e²} this adds 1·1 + 2·2 = 5, and with xxSum = 5 the
					// slope comes out as 1.
					residualXSum += (logY_[i] - Math.log(intercept)) * x_[i];
				}
				realN++;
			}
		}

		if (intercept == null) {
			// Free fit: with x = {0, 1} and y = {1, e}, logY = {0, 1} and the sums give slope (2·1
			// − 1·1) / (2·1 − 1) = 1 and log intercept (1 − 1) / 2 = 0, so a = e^0 = 1.
			slope_ = computeSlope(realN, xSum, ySum, xySum, xxSum);
			intercept_ = computeIntercept(realN, xSum, ySum, slope_);
			intercept_ = Math.exp(intercept_);
		} else {
			intercept_ = intercept;
			boolean asExcel = true;
			if (asExcel)
				slope_ = computeSlopeWhenFixedInterceptAsExcel(intercept_, xxSum,
						residualXSum);
			else
				slope_ = computeSlopeWhenFixedIntercept(intercept_, realN, xSum,
						ySum);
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

	private double computeSlopeWhenFixedIntercept(double intercept,
			double dataCount, double xSum, double ySum) {
		// Solves sum(ln y) = n·ln a + b·sum(x) for b.
		double logInterceptSum = Math.log(intercept) * dataCount;
		return (ySum - logInterceptSum) / xSum;
	}

	/**
	 * Minimises the squared error of ln y − ln a − b·x over b alone, which gives sum((ln y − ln
	 * a)·x) / sum(x²).
	 */
	private double computeSlopeWhenFixedInterceptAsExcel(double intercept,
			double xxSum, double residualXSum) {
		// least squares slope through the fixed intercept
		return residualXSum / xxSum;
	}

	private double computeSlope(double dataCount, double xSum, double ySum,
			double xySum, double xxSum) {
		return (dataCount * xySum - xSum * ySum)
				/ (dataCount * xxSum - xSum * xSum);
	}

	private double computeIntercept(double dataCount, double xSum,
			double ySum, double slope) {
		return (ySum - slope * xSum) / dataCount;
	}

	@Override
	public boolean doesMatchEquation() {
		return true;
	}

	@Override
	public String getLiteralEquation() {
		// decimalFormat comes through ITrendComputer, so as an interface field it is static and
		// shared; this sets rounding toward positive infinity on that one instance for every later
		// user.
		decimalFormat.setRoundingMode(RoundingMode.CEILING);
		StringBuffer buffer = new StringBuffer();
		buffer.append("Y = ");
		// A zero multiplier leaves just "Y = "; a multiplier or exponent of exactly 1 is left out
		// of the text.
		if (intercept_ != 0.0) {
			if (intercept_ != 1.0)
				buffer.append(decimalFormat.format(intercept_));
			buffer.append("Exp(");
			if (slope_ != 0.0) {
				if (slope_ != 1.0)
					buffer.append(decimalFormat.format(slope_));
				buffer.append("X)");
			} else
				buffer.append("0)");
		}

		return buffer.toString();
	}

	@Override
	public double[] computePoints() {
		return computePoints(x_);
	}

	private double computeValue(double x) {
		if (x != DoubleValueData.NoValue)
			return intercept_ * Math.exp(slope_ * x);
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
		if (y == DoubleValueData.NoValue) {
			return DoubleValueData.NoValue;
		}
		if (slope_ == 0 || intercept_ == 0)
			return DoubleValueData.NoValue;
		// Inverse of a·e^(bx): x = ln(y / a) / b, so a = 1, b = 1 and y = e give 1. A zero a or b
		// is screened out above, since it would divide by zero or leave no single x.
		return Math.log(y / intercept_) / slope_;
	}

	@Override
	public double computeXPoint(double y) {
		return computeXValue(y);
	}

	@Override
	public double getRSquare() {
		// A new TrendStatistic is built on each call, so R² is recomputed from the current x and y
		// arrays every time.
		TrendStatistic trendStatistic = new TrendStatistic(this);
		return trendStatistic.getRSquare();
	}
}

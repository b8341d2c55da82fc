/*
 * Computes a simple moving average of y over a fixed window as soon as it is constructed, storing
 * one output per input position. The constructor feeds each present y into computeSAMValue, which
 * keeps the window in values and its running total in sum_. Outputs stay at the missing-value
 * marker until the window first fills. Lookups then read the stored array by position.
 */
package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.trending.ITrendComputer;

import java.util.LinkedList;

/**
 * Implementation of MovingAverageTrendComputer. 
 * 
 */
public class MovingAverageTrendComputer implements ITrendComputer {
	private LinkedList<Double> values = new LinkedList<Double>();
	private int period;
	private double sum_ = 0.0;
	private double average_ = 0.0;
	private double[] x_;
	private double[] y_;
	private double[] averageY_;

	public MovingAverageTrendComputer(double[] x, double[] y, int period) {
		if (period <= 0)
			throw new IllegalArgumentException("length must be greater than zero"); //$NON-NLS-1$
		this.period = period;
		x_ = x;
		y_ = y;

		averageY_ = new double[y.length];
		for (int i = 0; i < x.length; i++) {
			if (y[i] == DoubleValueData.NoValue) {
				averageY_[i] = DoubleValueData.NoValue;
				continue;
			}
			// A missing y is neither added nor averaged, so the window spans gaps; with period 3
			// and y = {1, 2, 3, 4} the output is marker, marker, 2, 3.
			averageY_[i] = computeSAMValue(y[i]);
			// no average until a full period has been collected
			if (values.size() < period)
				averageY_[i] = DoubleValueData.NoValue;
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

	@Override
	public boolean doesMatchEquation() {
		return false;
	}

	@Override
	public String getLiteralEquation() {
		return "Y = Sma(X)";
	}

	@Override
	public double[] computePoints() {
		return null;
	}

	@Override
	public double[] computePoints(double[] x) {
		// Ignores its argument and returns the stored array itself.
		return averageY_;
	}

	@Override
	public double computePoint(double x) {
		// Treats x as a 1-based position, so x = 1 reads index 0; the int cast truncates toward
		// zero, so x = 1.9 and x = 0.5 both read index 0 too.
		int index = (int) (x - 1);
		if (index < averageY_.length && index >= 0) {
			return averageY_[index];
		}
		return DoubleValueData.NoValue;
	}

	@Override
	public double computeXPoint(double y) {
		return DoubleValueData.NoValue;
	}

	@Override
	public double getRSquare() {
		return DoubleValueData.NoValue;
	}

	public double computeSAMValue(double value) {
		// Evicts the oldest value once the window is full, so the total covers at most period
		// values; before that, the average divides by fewer values.
		if (values.size() == period && period > 0) {
			sum_ -= values.getFirst().doubleValue();
			values.removeFirst();
		}

		sum_ += value;
		values.addLast(new Double(value));
		average_ = sum_ / values.size();

		return average_;
	}
}

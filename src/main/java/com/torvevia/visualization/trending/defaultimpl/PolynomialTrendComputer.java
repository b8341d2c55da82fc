package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.trending.ITrendComputer;

import java.math.RoundingMode;

/**
 * Implementation of PolynomialTrendComputer. The equation is
 * y = a0 + a1x + a2x^2 + ... + anx^n, fitted by ordinary least squares.
 * 
 */
public class PolynomialTrendComputer implements ITrendComputer {
	private double[] x_;
	private double[] y_;
	// coefficients_[k] multiplies x^k
	private double[] coefficients_;

	/**
	 * Computes the trending curve
	 * 
	 * @param x
	 *            the series x values
	 * @param y
	 *            the series y values
	 * @param order
	 *            the order of the polynomial
	 */
	protected PolynomialTrendComputer(double[] x, double[] y, int order) {
		x_ = x;
		y_ = y;

		// Only pairs with neither value missing are counted, and only they enter the sums below.
		int realN = 0;
		for (int i = 0; i < x_.length; i++) {
			if (y[i] != DoubleValueData.NoValue && x_[i] != DoubleValueData.NoValue)
				realN++;
		}
		// n points fit at most a polynomial of order n - 1
		int degree = Math.max(0, Math.min(order, realN - 1));
		// size is the number of coefficients. Order 3 with two usable points gives degree 1 and
		// size 2; with no usable points the degree is 0.
		int size = degree + 1;

		// normal equations: sum(x^(j+k)) * a_k = sum(y * x^j)
		double[][] matrix = new double[size][size + 1];
		for (int i = 0; i < x_.length; i++) {
			if (y[i] == DoubleValueData.NoValue || x_[i] == DoubleValueData.NoValue)
				continue;
			// powers[p] = x^p up to x^(2 * size - 1), which covers the highest index j + k = 2 *
			// degree.
			double[] powers = new double[2 * size];
			powers[0] = 1.0;
			for (int p = 1; p < powers.length; p++)
				powers[p] = powers[p - 1] * x_[i];
			for (int j = 0; j < size; j++) {
				for (int k = 0; k < size; k++)
					matrix[j][k] += powers[j + k];
				// The last column collects the right-hand side sum(y * x^j).
				matrix[j][size] += y[i] * powers[j];
			}
		}
		coefficients_ = solve(matrix, size);
	}

	/** Gauss elimination with partial pivoting. */
	private static double[] solve(double[][] m, int size) {
		for (int col = 0; col < size; col++) {
			// Partial pivoting: the row with the largest absolute entry in this column is swapped
			// in, which keeps the divisor below as large as possible and reduces rounding error.
			int pivot = col;
			for (int row = col + 1; row < size; row++) {
				if (Math.abs(m[row][col]) > Math.abs(m[pivot][col]))
					pivot = row;
			}
			double[] tmp = m[col];
			m[col] = m[pivot];
			m[pivot] = tmp;
			for (int row = col + 1; row < size; row++) {
				double factor = m[row][col] / m[col][col];
				for (int k = col; k <= size; k++)
					m[row][k] -= factor * m[col][k];
			}
		}
		// Back substitution from the last row upward; after elimination the matrix is upper
		// triangular. m is changed in place.
		double[] res = new double[size];
		for (int row = size - 1; row >= 0; row--) {
			double sum = m[row][size];
			for (int k = row + 1; k < size; k++)
				sum -= m[row][k] * res[k];
			res[row] = sum / m[row][row];
		}
		return res;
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
		return true;
	}

	@Override
	public String getLiteralEquation() {
		decimalFormat.setRoundingMode(RoundingMode.CEILING);
		StringBuffer buffer = new StringBuffer();
		buffer.append("Y = ");
		boolean first = true;
		// Terms are written from the highest power down. Zero terms are skipped, except a constant
		// when nothing has been written yet, and a coefficient of exactly 1 is not printed before
		// X. Coefficients {2, 0, 1} give "Y = X^2 + " followed by the formatted 2.
		for (int k = coefficients_.length - 1; k >= 0; k--) {
			double c = coefficients_[k];
			if (c == 0 && (k > 0 || !first))
				continue;
			if (!first)
				buffer.append(" + ");
			if (c != 1 || k == 0)
				buffer.append(decimalFormat.format(c));
			if (k > 0)
				buffer.append("X");
			if (k > 1)
				buffer.append("^").append(k);
			first = false;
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
		// Horner's scheme
		double res = 0.0;
		// For coefficients {1, 2, 3} at x = 2: ((0*2 + 3)*2 + 2)*2 + 1 = 17, the same as 1 + 2*2 +
		// 3*4.
		for (int k = coefficients_.length - 1; k >= 0; k--)
			res = res * x + coefficients_[k];
		return res;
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

	@Override
	public double computeXPoint(double y) {
		// a polynomial has no single inverse: the missing marker is returned
		return DoubleValueData.NoValue;
	}

	@Override
	public double getRSquare() {
		TrendStatistic trendStatistic = new TrendStatistic(this);
		return trendStatistic.getRSquare();
	}
}

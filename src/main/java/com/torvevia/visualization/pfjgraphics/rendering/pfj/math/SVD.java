package com.torvevia.visualization.pfjgraphics.rendering.pfj.math;

/**
 * Least squares fit of a curve by singular value decomposition. The arrays are 1-based
 * (index 0 unused), as ICurveFit.SVD_ARRAY_OFFSET says.
 */
public final class SVD
{
	/** singular values below this share of the largest are taken as zero */
	private static final double TOL = 1.0e-12;
	private static final int MAX_SWEEPS = 60;

	private SVD()
	{
	}

	/**
	 * Fits the coefficients of curveFit to the points (x[i], y[i]), i = 1..n.
	 *
	 * @param sig   the error of each y, or null for all 1
	 * @param a     receives the coefficients a[1..numCoeffs]
	 * @param chisq receives the sum of the squared weighted residuals in chisq[0]
	 * @return false when there are fewer points than coefficients or the fit is not finite
	 */
	public static boolean fit(ICurveFit curveFit, double[] x, double[] y, double[] sig, int n, double[] a, double[] chisq)
	{
		final int ma = curveFit.numCoeffs();
		if (n < ma || ma < 1)
			return false;

		// design matrix u (n x ma) and right side b, both weighted by 1/sig
		double[][] u = new double[n][ma];
		double[] b = new double[n];
		double[] afunc = new double[ma + 1];
		for (int i = 1; i <= n; i++)
		{
			curveFit.eval(x[i], afunc);
			// Each row is divided by its sig, so points with a larger error weigh less in the fit.
			double tmp = (sig == null) ? 1.0 : 1.0 / sig[i];
			for (int j = 1; j <= ma; j++)
				u[i - 1][j - 1] = afunc[j] * tmp;
			b[i - 1] = curveFit.transformY(y[i]) * tmp;
		}

		// one-sided Jacobi: rotate the columns of w until they are orthogonal, v collects the
		// rotations, so that u = w * v^T with w's column norms the singular values
		double[][] w = new double[n][];
		for (int i = 0; i < n; i++)
			w[i] = u[i].clone();
		double[][] v = new double[ma][ma];
		for (int j = 0; j < ma; j++)
			v[j][j] = 1.0;
		// At most MAX_SWEEPS sweeps run. If the columns are still not orthogonal after that, the
		// current w and v are used as they are.
		for (int sweep = 0; sweep < MAX_SWEEPS; sweep++)
		{
			boolean rotated = false;
			for (int p = 0; p < ma - 1; p++)
			{
				for (int q = p + 1; q < ma; q++)
				{
					double alpha = 0, beta = 0, gamma = 0;
					for (int i = 0; i < n; i++)
					{
						alpha += w[i][p] * w[i][p];
						beta += w[i][q] * w[i][q];
						gamma += w[i][p] * w[i][q];
					}
					if (Math.abs(gamma) <= 1.0e-15 * Math.sqrt(alpha * beta) || gamma == 0)
						continue;
					rotated = true;
					double zeta = (beta - alpha) / (2 * gamma);
					double t = Math.signum(zeta) / (Math.abs(zeta) + Math.sqrt(1 + zeta * zeta));
					// signum(0) is 0, so equal column norms would give no rotation. Setting t = 1
					// turns the pair by 45 degrees instead.
					if (zeta == 0)
						t = 1;
					double c = 1 / Math.sqrt(1 + t * t);
					double s = c * t;
					for (int i = 0; i < n; i++)
					{
						double wp = w[i][p], wq = w[i][q];
						w[i][p] = c * wp - s * wq;
						w[i][q] = s * wp + c * wq;
					}
					for (int i = 0; i < ma; i++)
					{
						double vp = v[i][p], vq = v[i][q];
						v[i][p] = c * vp - s * vq;
						v[i][q] = s * vp + c * vq;
					}
				}
			}
			if (!rotated)
				break;
		}

		double[] sv = new double[ma];
		double svMax = 0;
		for (int j = 0; j < ma; j++)
		{
			double sum = 0;
			for (int i = 0; i < n; i++)
				sum += w[i][j] * w[i][j];
			sv[j] = Math.sqrt(sum);
			svMax = Math.max(svMax, sv[j]);
		}

		// a = v * diag(1/sv) * w_normalized^T * b, small singular values dropped
		double[] coeff = new double[ma];
		for (int j = 0; j < ma; j++)
		{
			if (sv[j] <= TOL * svMax || sv[j] == 0)
				continue;
			double dot = 0;
			for (int i = 0; i < n; i++)
				dot += w[i][j] * b[i];
			// Column j of w is sv[j] times a unit vector, so dividing by sv[j] squared is the same
			// as dividing the unit dot product by sv[j] once. Example: w column (3, 4) and b (1,
			// 0) give dot 3, sv 5 and f 0.12.
			double f = dot / (sv[j] * sv[j]);
			for (int k = 0; k < ma; k++)
				coeff[k] += v[k][j] * f;
		}

		double chi = 0;
		for (int i = 0; i < n; i++)
		{
			double sum = 0;
			for (int j = 0; j < ma; j++)
				sum += u[i][j] * coeff[j];
			// The residual is measured in the weighted, transformed space of u and b, not in y
			// itself.
			chi += (b[i] - sum) * (b[i] - sum);
		}
		if (chisq != null && chisq.length > 0)
			chisq[0] = chi;

		for (int j = 1; j <= ma; j++)
		{
			a[j] = curveFit.invTransformCoeff(j, coeff[j - 1]);
			// When false is returned here, the coefficients before the non-finite one are already
			// written to a.
			if (Double.isNaN(a[j]) || Double.isInfinite(a[j]))
				return false;
		}
		return true;
	}
}

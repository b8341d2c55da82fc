package com.torvevia.visualization.pfjgraphics.rendering.pfj.math;

import java.awt.Polygon;

/** Construct a natural cubic spline through a set of points
*	and return a set of interpolated points.
*/
public class NatCubic
{

	static final int STEPS = 12;
	private NatCubic()
	{
	}
	/**
	 * Solves the natural spline tridiagonal system for first derivatives D over n+1 values at
	 * integer parameters.
	 */
	static Cubic[] calcNaturalCubic(int n, int[] x)
	{
		double[] gamma = new double[n+1];
		double[] delta = new double[n+1];
		double[] D = new double[n+1];

	    // Natural end conditions give 2 on the diagonal at both ends and 4 inside.
	    gamma[0] = 1.0/2.0;
	    for ( int i=1; i < n; i++)
	        gamma[i] = 1.0/(4-gamma[i-1]);
	    gamma[n] = 1.0/(2-gamma[n-1]);

	    delta[0] = 3*(x[1]-x[0])*gamma[0];
	    for ( int i=1; i < n; i++)
	        delta[i] = (3*(x[i+1]-x[i-1])-delta[i-1])*gamma[i];
	    delta[n] = (3*(x[n]-x[n-1])-delta[n-1])*gamma[n];

	    D[n] = delta[n];
	    for ( int i=n-1; i >= 0; i--)
	        D[i] = delta[i] - gamma[i]*D[i+1];

	    /* now compute the coefficients of the cubics */
	    Cubic[] cubics = new Cubic[n];
	    for ( int i=0; i < n; i++)
	    {
	        // Each cubic runs over u from 0 to 1, with value x[i] at 0 and x[i+1] at 1.
	        cubics[i] = new Cubic(x[i], D[i], 3*(x[i+1] - x[i]) - 2*D[i] - D[i+1],
	        		2*(x[i] - x[i+1]) + D[i] + D[i+1]);
	    }
	    return cubics;
	}

	public static Polygon interpolate( Polygon source)
	{
		Polygon dest = new Polygon();
		// Must have a minimum of 2 points
		if ( source.npoints >= 2)
		{
			// Calculate the cubic for the Xs and the Ys separately (because they are a
			// function of the index of the points
			Cubic[] xFuncs = calcNaturalCubic(source.npoints-1, source.xpoints);
			// x and y are splined separately against point index; with npoints 2, n is 1 and the
			// loops inside are skipped.
			Cubic[] yFuncs = calcNaturalCubic(source.npoints-1, source.ypoints);

			// Plot points for the start point
			dest.addPoint((int)Math.round( xFuncs[0].eval(0)), (int)Math.round(yFuncs[0].eval(0)) );

			// Plot points for all remaining points
			for ( int i=0; i < xFuncs.length; i++)
			{
				// Each segment adds STEPS points ending at its endpoint, so output has 1 +
				// 12(npoints - 1) points.
				for ( int j=1; j <= STEPS; j++)
				{
					double u = j/(double)STEPS;
					dest.addPoint( (int)Math.round(xFuncs[i].eval(u)), (int)Math.round(yFuncs[i].eval(u)) );
				}
			}
		}
		return dest;
	}
}

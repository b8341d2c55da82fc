package com.torvevia.visualization.pfjgraphics.rendering.pfj.math;

/**
 * The cubic a + b*u + c*u^2 + d*u^3 of one spline segment.
 */
class Cubic
{
	private final double a, b, c, d;

	Cubic(double a, double b, double c, double d)
	{
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
	}

	/**
	 * @return the value at u (0 to 1 over the segment)
	 */
	double eval(double u)
	{
		// Horner form with three multiplications, e.g. a=1, b=2, c=0, d=1 at u=2 gives
		// ((2+0)*2+2)*2+1 = 13 = 1+4+0+8.
		return ((d * u + c) * u + b) * u + a;
	}
}

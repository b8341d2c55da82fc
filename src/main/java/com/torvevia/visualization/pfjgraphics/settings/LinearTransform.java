/*
 * Scales values as slope*x+intercept toward CVOM and inverts that toward PFJ. The four-argument
 * constructor fits a line through two range ends, e.g. PFJ 0..100 onto CVOM 0..1 gives slope 0.01
 * and intercept 0.
 */
package com.torvevia.visualization.pfjgraphics.settings;

/**
 * Linear transform class
 * encapsulates all linear transforms
 */
public class LinearTransform extends IdentityTransform
{
	double slope = 1.0;
	double yIntercept = 0.0;
	
	public LinearTransform(double slope, double intercept)
	{
		this.slope = slope;
		this.yIntercept = intercept;
	}
	
	public LinearTransform(double pfjOrigin, double pfjEnd, double cvomOrigin, double cvomEnd)
	{
		// Equal PFJ ends, or a zero slope in xform2PFJ, give Infinity or NaN through double
		// division rather than an exception.
		this.slope = (cvomEnd - cvomOrigin) / (pfjEnd - pfjOrigin);
		this.yIntercept = cvomOrigin - pfjOrigin * this.slope;
	}
	
	double xform2CVOM(double d)
	{
		return slope * d + yIntercept;
	}
	
	double xform2PFJ(double d)
	{
		return (d - yIntercept) / slope;
	}
}

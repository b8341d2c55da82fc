/*
 * Precomputes cosines and sines, plain and multiplied by the radius, for evenly spaced angles
 * around a full circle. calcThreeEquators uses them to build three circles of that radius, one in
 * each coordinate plane through the origin.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.Interpolation2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;

public class Sphere3D
{
        // fRadius, fRadius^2
	private double fRadius;
	private double fRadius2;
        // trigonometric values for angles from 0 up to 360 degrees
	protected double cos[];// values of cosinuses
	protected double sin[];// values of sinuses
	protected double Rxcos[];// values of "fRadius"*cosinuses
	protected double Rxsin[];// values of "fRadius"*sinuses
        // length of the arrays cos, sin, Rxcos, Rxsin
	private int nVerticesLength;

	public Sphere3D(double fRadius)
	{
		this(fRadius, Interpolation2D.getDefaultPointsCount());
	}

	public Sphere3D(double _fRadius, int nSegments)
	{
		int i = 0;
		fRadius2 = _fRadius * _fRadius;
		fRadius = _fRadius;
		// nSegments counts steps over a half turn, and doubling it covers the full turn with a
		// step of PI over the original count. Example: 4 gives 8 samples, 45 degrees apart, from 0
		// to 315 degrees.
		nSegments <<= 1;
		cos = new double[nSegments];
		sin = new double[nSegments];
		Rxcos = new double[nSegments];
		Rxsin = new double[nSegments];
		double dfFi = Math.PI / (double)(nSegments >> 1);
		// The loop is bounded by i, not by the angle, so rounding in dblFi cannot add or drop a
		// sample.
		for(double dblFi = 0.0D; i < nSegments; dblFi += dfFi)
		{
			cos[i] = Math.cos(dblFi);
			sin[i] = Math.sin(dblFi);
			Rxcos[i] = _fRadius * cos[i];
			Rxsin[i] = _fRadius * sin[i];
			i++;
		}

		nVerticesLength = nSegments;
	}

	public final double getRadius()
	{
		return fRadius;
	}

	public final double getRadius2()
	{
		return fRadius2;
	}

	public final int getVerticesLength()
	{
		return nVerticesLength;
	}

	/**
	 * Returns three rings of getVerticesLength new points each: in the y-z plane (x = 0), the x-z
	 * plane (y = 0) and the x-y plane (z = 0).
	 */
	public Point3d[][] calcThreeEquators()
	{
		int i = 0;
		int nVerticesTotal = getVerticesLength();
		Point3d arThreeEquators[][] = new Point3d[3][nVerticesTotal];
		for(i = 0; i < nVerticesTotal; i++)
			arThreeEquators[0][i] = new Point3d(0.0D, Rxcos[i], Rxsin[i]);

		for(i = 0; i < nVerticesTotal; i++)
			arThreeEquators[1][i] = new Point3d(Rxcos[i], 0.0D, Rxsin[i]);

		for(i = 0; i < nVerticesTotal; i++)
			arThreeEquators[2][i] = new Point3d(Rxcos[i], Rxsin[i], 0.0D);

		return arThreeEquators;
	}
}

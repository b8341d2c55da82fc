package com.torvevia.visualization.pfjgraphics.rendering.pfj.utilities;

public class MathUtilities
{

	public static double quantize(double x, double places)
	{
	    // The int cast truncates toward zero, so the fraction keeps the sign of x; for example x =
	    // 2.347 and places = 100 gives 2 + 35/100 = 2.35.
	    int i = (int) x;
	    double y = Math.round((x - i) * places) / places;
	    return i + y;
	}

	/**
	 * Get the angle (theta) in radians of the point from the x-axis
	 * 
	 * @param iX
	 *            - location on the x-axis.
	 * @param iY
	 *            - location on the y-axis.
	 * @return iTheta - angle from the x-axis.
	 * @throws IllegalArgumentException
	 *             if both iX and iY are 0
	 */
	public static double calcAngle(double iX, double iY)
	{
		int quadrant = -1;

		// A point on an axis falls into exactly one quadrant here, so the positive x-axis gives 0
		// and the positive y-axis gives PI/2.
		if (iX > 0 && iY >= 0)
		{
			quadrant = 0;
		}
		else if (iX <= 0 && iY > 0)
		{
			quadrant = 1;
		}
		else if (iX < 0 && iY <= 0)
		{
			quadrant = 2;
		}
		else if (iX >= 0 && iY < 0)
		{
			quadrant = 3;

		}
		else
		{
			throw new IllegalArgumentException("Both points must not equal 0");
		}

		// Quadrants 0 and 2 measure from the x-axis, and 1 and 3 from the y-axis, so each quadrant
		// adds its own PI/2 offset to an atan result between 0 and PI/2.
		if (quadrant == 0 || quadrant == 2)
		{
			return Math.atan(Math.abs(iY / iX)) + quadrant * Math.PI / 2;

		}
		else
		// quadrant = 1 || 3
		{
			return Math.atan(Math.abs(iX / iY)) + quadrant * Math.PI / 2;
		}

	}
}

/*
 * Curve-fit model y = a + b x, read from array slots 1 and 2; eval yields the terms 1 and x, and
 * neither Y nor the coefficients are transformed.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.ICurveFit;

class FitLinear implements ICurveFit
{
  private static final int NUM_COEFFS = 2;

  public FitLinear()
  {
  }

  public double compute(double xValue, double[] cofs)
  {
    assert (cofs.length >= (NUM_COEFFS + 1));
    return (cofs[1] + cofs[2] * xValue);
  }

  public void eval(double xValue, double[] xderivs)
  {
    assert (xderivs.length >= (NUM_COEFFS + 1));
    xderivs[1] = 1.0;
    xderivs[2] = xValue;
  }

  public int numCoeffs() { return (NUM_COEFFS); }

  public double transformY(double yValue)
  {
    return (yValue);
  }

  public double invTransformCoeff(int index, double coeffValue)
  {
    return (coeffValue);
  }

  public String createEquation(final String [] coeffStr, boolean twoVarsSwapped)
  {
    assert (coeffStr.length >= (NUM_COEFFS + 1));
    String coeff1Str = coeffStr[1];
    String coeff2Str = coeffStr[2]+"x";
    // The opposite of the hyperbolic fit: a set swapped flag puts the x term first, "y = bx + a",
    // otherwise "y = a + bx".
    if (twoVarsSwapped)
      return ("y = "+coeff2Str+" + "+coeff1Str);
    else
      return ("y = "+coeff1Str+" + "+coeff2Str);
  }
}

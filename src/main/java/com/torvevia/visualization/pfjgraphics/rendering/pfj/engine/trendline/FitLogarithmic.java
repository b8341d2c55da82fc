/*
 * Curve-fit model y = a + b ln x, from array slots 1 and 2; eval yields the terms 1 and ln x, and
 * Y and the coefficients pass through unchanged.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.ICurveFit;

class FitLogarithmic implements ICurveFit
{
  private static final int NUM_COEFFS = 2;

  public FitLogarithmic()
  {
  }

  public double compute(double xValue, double[] cofs)
  {
    assert (cofs.length >= (NUM_COEFFS + 1));
    // Rather than asserting, compute returns NaN for x at or below zero, where ln x is undefined,
    // so callers get no value there.
    if (xValue <= 0.0)
      return (Double.NaN);
    return (cofs[1] + cofs[2] * Math.log(xValue));
  }

  public void eval(double xValue, double[] xderivs)
  {
    assert (xderivs.length >= (NUM_COEFFS + 1));
    assert (xValue > 0.0);
    xderivs[1] = 1.0;
    xderivs[2] = Math.log(xValue);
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
    String coeff2Str = coeffStr[2]+" * ln(x)";
    // A set swapped flag puts the ln(x) term first.
    if (twoVarsSwapped)
      return ("y = "+coeff2Str+" + "+coeff1Str);
    else
      return ("y = "+coeff1Str+" + "+coeff2Str);
  }
}

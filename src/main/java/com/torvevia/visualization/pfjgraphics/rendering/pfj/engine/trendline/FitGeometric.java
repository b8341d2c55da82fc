/*
 * Curve-fit model y = a * x^b, using array slots 1 and 2. In log form, ln y = ln a + b ln x, so
 * eval yields the terms 1 and ln x, and the fitted values are ln a and b.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.ICurveFit;

class FitGeometric implements ICurveFit
{
  private static final int NUM_COEFFS = 2;

  public double compute(double xValue, double[] cofs)
  {
    assert (cofs.length >= (NUM_COEFFS + 1));
    return (cofs[1] * Math.pow(xValue, cofs[2]));
  }

  public void eval(double xValue, double[] xderivs)
  {
    assert (xderivs.length >= (NUM_COEFFS + 1));
    // ln x is only defined for x above zero.
    assert (xValue > 0.0);
    xderivs[1] = 1.0;
    xderivs[2] = Math.log(xValue);
  }

  public int numCoeffs() { return (NUM_COEFFS); }

  public double transformY(double yValue)
  {
    assert (yValue > 0);
    return (Math.log(yValue));
  }

  public double invTransformCoeff(int index, double coeffValue)
  {
    // Only the first coefficient is a logarithm; the exponent b is used as is. For example, a
    // fitted 0.693 becomes a = 2.
    if (index == 1)
      return (Math.exp(coeffValue));
    else
      return (coeffValue);
  }

  public String createEquation(final String [] coeffStr, boolean twoVarsSwapped)
  {
    assert (coeffStr.length >= (NUM_COEFFS + 1));
    String coeff1Str = coeffStr[1];
    String coeff2Str = "x^"+coeffStr[2];
    return ("y = "+coeff1Str+" * "+coeff2Str);
  }
}

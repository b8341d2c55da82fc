/*
 * Curve-fit model y = a * exp(b / x), using array slots 1 and 2. In log form, ln y = ln a + b / x,
 * so eval yields the terms 1 and 1/x. Only the first coefficient goes back through exp, so a
 * fitted 0 gives a = 1.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.ICurveFit;

class FitModExponential implements ICurveFit
{
  private static final int NUM_COEFFS = 2;

  public double compute(double xValue, double[] cofs)
  {
    assert (cofs.length >= (NUM_COEFFS + 1));
    // x must not be zero, since it is a divisor.
    assert (FP.nonzero(xValue));
    return (cofs[1] * Math.exp(cofs[2] / xValue));
  }

  public void eval(double xValue, double[] xderivs)
  {
    assert (xderivs.length >= (NUM_COEFFS + 1));
    assert (FP.nonzero(xValue));
    xderivs[1] = 1.0;
    xderivs[2] = 1.0 / xValue;
  }

  public int numCoeffs() { return (NUM_COEFFS); }

  public double transformY(double yValue)
  {
    // Math.log returns negative infinity for zero and NaN for negative Y.
    return (Math.log(yValue));
  }

  public double invTransformCoeff(int index, double coeffValue)
  {
    if (index == 1)
      return (Math.exp(coeffValue));
    else
      return (coeffValue);
  }

  public String createEquation(final String [] coeffStr, boolean twoVarsSwapped)
  {
    assert (coeffStr.length >= (NUM_COEFFS + 1));
    String coeff1Str = coeffStr[1];
    String coeff2Str = coeffStr[2]+" / x";
    return ("y = "+coeff1Str+" * exp("+coeff2Str+")");
  }
}

/*
 * Curve-fit model y = 1 / (a + b x), using array slots 1 and 2. Inverting Y gives 1/y = a + b x,
 * so eval yields the terms 1 and x, the coefficients need no transform, and compute inverts the
 * line back.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.ICurveFit;

class FitModHyperbolic implements ICurveFit
{
  private static final int NUM_COEFFS = 2;

  public double compute(double xValue, double[] cofs)
  {
    assert (cofs.length >= (NUM_COEFFS + 1));
    double result = 1.0 / (cofs[1] + cofs[2] * xValue);
    // A NaN result is thrown as an unchecked RuntimeException rather than returned; a zero
    // denominator gives infinity, not NaN.
    if (Double.isNaN(result))
      throw (new RuntimeException());
    return (result);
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
    // Y must not be zero, since it is inverted.
    assert (FP.nonzero(yValue));
    return (1.0 / yValue);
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
    if (twoVarsSwapped)
      return ("y = 1 / ("+coeff1Str+" + "+coeff2Str+")");
    else
      return ("y = 1 / ("+coeff2Str+" + "+coeff1Str+")");
  }
}

/*
 * Curve-fit model y = a + b / x, already linear in its coefficients: eval yields the terms 1 and
 * 1/x, Y and the coefficients pass through unchanged, and compute evaluates the sum from array
 * slots 1 and 2.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.ICurveFit;

class FitHyperbolic implements ICurveFit
{
  private static final int NUM_COEFFS = 2;

  public FitHyperbolic()
  {
  }

  public double compute(double xValue, double[] cofs)
  {
    assert (cofs.length >= (NUM_COEFFS + 1));
    // x must not be zero, since it is a divisor.
    assert (FP.nonzero(xValue));
    return (cofs[1] + cofs[2] / xValue);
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
    String coeff2Str = coeffStr[2]+" / x";
    // The swapped flag picks the term order: true gives "y = a + b / x", false gives "y = b / x +
    // a".
    if (twoVarsSwapped)
      return ("y = "+coeff1Str+" + "+coeff2Str);
    else
      return ("y = "+coeff2Str+" + "+coeff1Str);
  }
}

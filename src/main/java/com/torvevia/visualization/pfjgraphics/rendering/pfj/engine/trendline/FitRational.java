/*
 * Curve-fit model y = x / (b + a x), with a in slot 1 and b in slot 2. Inverting Y gives 1/y = a +
 * b / x, so eval yields the terms 1 and 1/x and the coefficients need no transform.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.ICurveFit;

class FitRational implements ICurveFit
{
  private static final int NUM_COEFFS = 2;

  public double compute(double xValue, double[] cofs)
  {
    assert (cofs.length >= (NUM_COEFFS + 1));
    // With a = 1 and b = 2 at x = 2 this gives 2 / (2 + 2) = 0.5. A NaN result is thrown as an
    // unchecked RuntimeException.
    double result = xValue / (cofs[2] + cofs[1] * xValue);
    if (Double.isNaN(result))
      throw (new RuntimeException());
    return (result);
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
    // The names follow the displayed order, so coeff1Str holds slot 2.
    String coeff1Str = coeffStr[2];
    String coeff2Str = coeffStr[1]+"x";
    if (twoVarsSwapped)
      return ("y = x / ("+coeff1Str+" + "+coeff2Str+")");
    else
      return ("y = x / ("+coeff2Str+" + "+coeff1Str+")");
  }
}

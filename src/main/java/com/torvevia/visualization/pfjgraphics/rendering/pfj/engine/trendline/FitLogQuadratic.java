/*
 * Curve-fit model ln y = a + b x + c x^2, using array slots 1 to 3. Y is turned into ln y and eval
 * yields 1, x and x^2, but the coefficients are not transformed back, so they stay in log space;
 * compute raises e to the quadratic and the equation text is written for ln(y).
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.ICurveFit;

class FitLogQuadratic implements ICurveFit
{
  private static final int NUM_COEFFS = 3;

  public double compute(double xValue, double[] cofs)
  {
    assert (cofs.length >= (NUM_COEFFS + 1));
    return (Math.exp(cofs[1] + cofs[2] * xValue + cofs[3] * xValue * xValue));
  }

  public void eval(double xValue, double[] xderivs)
  {
    assert (xderivs.length >= (NUM_COEFFS + 1));
    xderivs[1] = 1.0;
    xderivs[2] = xValue;
    xderivs[3] = xValue * xValue;
  }

  public int numCoeffs() { return (NUM_COEFFS); }

  public double transformY(double yValue)
  {
    // Only positive Y values have a logarithm.
    assert (yValue > 0.0);
    return (Math.log(yValue));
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
    String coeff3Str = coeffStr[3]+"x^2";
    if (twoVarsSwapped)
      return ("ln(y) = "+coeff3Str+" + "+coeff2Str+" + "+coeff1Str);
    else
      return ("ln(y) = "+coeff1Str+" + "+coeff2Str+" + "+coeff3Str);
  }
}

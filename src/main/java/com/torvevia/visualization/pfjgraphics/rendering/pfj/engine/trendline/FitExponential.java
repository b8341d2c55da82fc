/*
 * Curve-fit model y = a * b^x, with coefficients in array slots 1 and 2; slot 0 is not read. In
 * log form, ln y = ln a + x ln b, so eval yields the terms 1 and x, and invTransformCoeff applies
 * exp to both, turning ln a and ln b into the a and b that compute uses.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.ICurveFit;

class FitExponential implements ICurveFit
{
  private static final int NUM_COEFFS = 2;

  public double compute(double xValue, double[] cofs)
  {
    assert (cofs.length >= (NUM_COEFFS + 1));
    return (cofs[1] * Math.pow(cofs[2], xValue));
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
    // Only positive Y values have a logarithm.
    assert (yValue > 0);
    return (Math.log(yValue));
  }

  public double invTransformCoeff(int index, double coeffValue)
  {
    return (Math.exp(coeffValue));
  }

  public String createEquation(final String [] coeffStr, boolean twoVarsSwapped)
  {
    assert (coeffStr.length >= (NUM_COEFFS + 1));
    String coeff1Str = coeffStr[1];
    String coeff2Str = coeffStr[2]+"^x";
    return ("y = "+coeff1Str+" * "+coeff2Str);
  }
}

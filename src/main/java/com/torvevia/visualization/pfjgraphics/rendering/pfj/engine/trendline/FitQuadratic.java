/*
 * Curve-fit model y = a + b x + c x^2 from array slots 1 to 3; eval yields 1, x and x^2, and
 * neither Y nor the coefficients are transformed.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.ICurveFit;

class FitQuadratic implements ICurveFit
{
  private static final int NUM_COEFFS = 3;

  public double compute(double xValue, double[] cofs)
  {
    assert (cofs.length >= (NUM_COEFFS + 1));
    return (cofs[1] + cofs[2] * xValue + cofs[3] * xValue * xValue);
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
    String coeff3Str = coeffStr[3]+"x^2";
    // Here a set swapped flag writes the highest power first, "y = cx^2 + bx + a", while
    // FitPolynomial's swapped text starts from the constant.
    if (twoVarsSwapped)
      return ("y = "+coeff3Str+" + "+coeff2Str+" + "+coeff1Str);
    else
      return ("y = "+coeff1Str+" + "+coeff2Str+" + "+coeff3Str);
  }
}

/*
 * Curve-fit polynomial of order 1 to 10, y = c1 + c2 x + ... with order + 1 coefficients in array
 * slots 1 to order + 1. It is linear in the coefficients, so eval yields the powers x^0 to x^order
 * and no transform is applied.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.ICurveFit;

class FitPolynomial implements ICurveFit
{
  private static final int MAX_ORDER = 10;

  private int m_nOrder;

  public FitPolynomial(int order)
  {
    assert (order >= 1 && order <= MAX_ORDER);
    m_nOrder = order;
  }

  public double compute(double xValue, double[] cofs)
  {
    assert (cofs.length >= (m_nOrder + 1 + 1));
    double powers = cofs[1];
    // Slot i + 1 multiplies x^i; for order 2 and coefficients 1, 2, 3 at x = 2 this gives 1 + 4 +
    // 12 = 17.
    for (int i=1; i<=m_nOrder; i++)
      powers += cofs[i + 1] * Math.pow(xValue, i);
    return (powers);
  }

  public void eval(double xValue, double[] xderivs)
  {
    assert (xderivs.length >= (m_nOrder + 1 + 1));
    double xpower = 1.0;
    for (int i=1; i<=(m_nOrder + 1); i++)
    {
      xderivs[i] = xpower;
      xpower *= xValue;
    }
  }

  public int numCoeffs() { return (m_nOrder + 1); }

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
    assert (coeffStr.length >= (m_nOrder + 1 + 1));
    String equat = "y = ";
    String coeff1Str = coeffStr[1];
    String coeff2Str = coeffStr[2]+"x";
    String coeffnStr;
    // Unswapped text is built from the highest power down by prepending each term, so order 3
    // gives "y = c4x^3 + c3x^2 + c2x + c1"; swapped text appends, giving "y = c1 + c2x + c3x^2 +
    // c4x^3".
    if (!twoVarsSwapped)
    {
      coeffnStr = coeff2Str+" + "+coeff1Str;
      for (int i=3; i<=(m_nOrder + 1); i++)
        coeffnStr = coeffStr[i]+"x^"+(i-1)+" + "+coeffnStr;
      coeffnStr = equat+coeffnStr;
    }
    else
    {
      coeffnStr = equat+coeff1Str+" + "+coeff2Str;
      for (int i=3; i<=(m_nOrder + 1); i++)
        coeffnStr += " + "+coeffStr[i]+"x^"+(i-1);
    }
    return (coeffnStr);
  }
}

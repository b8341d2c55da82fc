/*
 * Keeps a running minimum and maximum of tested values as a raw range and an adjusted range, which
 * can be widened to include zero at construction. Callers construct an instance, feed values
 * through the test methods, then read the bounds.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

public class MinMaxObj {
  /**
   * The largest double as the starting minimum and its negation as the starting maximum let the
   * first tested value replace both.
   */
  static final double DEFAULT_MIN = Double.MAX_VALUE;
  static final double DEFAULT_MAX = -Double.MAX_VALUE;
  double m_rawMin;
  double m_rawMax;
  double m_adjMin; // same as rawMin if mustIncludeZero == false
  double m_adjMax; // same as rawMax if mustIncludeZero == false
  private boolean m_bDataDerived;

  MinMaxObj() {
    this(false, DEFAULT_MIN, DEFAULT_MAX);
  }

  MinMaxObj(double rawMin, double rawMax) {
    this(false, rawMin, rawMax);
  }

  MinMaxObj(boolean bMustIncludeZero) {
    this(bMustIncludeZero, DEFAULT_MIN, DEFAULT_MAX);
  }

  /**
   * Example: with zero required and raw range (3, 8), the adjusted range becomes (0, 8).
   */
  MinMaxObj(boolean bMustIncludeZero, double rawMin, double rawMax) {
    m_rawMin = rawMin;
    m_rawMax = rawMax;
    if (bMustIncludeZero) {
      m_adjMin = Math.min(0.0, rawMin);
      m_adjMax = Math.max(0.0, rawMax);
    } else {
      m_adjMin = rawMin;
      m_adjMax = rawMax;
    }
    m_bDataDerived = true;
  }

  public double getAdjMax() { return m_adjMax; }

  public double getAdjMin() { return m_adjMin; }

  public double getRawMax() { return m_rawMax; }

  public double getRawMin() { return m_rawMin; }
  
  public boolean isDataDerived() { return m_bDataDerived; }

  public boolean isValid() {
    // False until both raw bounds have left their sentinels, as after a first testRawValue call.
    return ((m_rawMin != DEFAULT_MIN) && (m_rawMax != DEFAULT_MAX));
  }

  void setDataDerived(boolean bNewValue) {
    m_bDataDerived = bNewValue;
  }

  public void testRawValue(double value) {
    if (value < m_rawMin) m_rawMin = value;
    if (value > m_rawMax) m_rawMax = value;
    // Adjusted bounds only ever widen, so zero, once included, stays included.
    if (value < m_adjMin) m_adjMin = value;
    if (value > m_adjMax) m_adjMax = value;
  }

  public void testRawValueMin(double value) {
    if (value < m_rawMin) m_rawMin = value;
    if (value < m_adjMin) m_adjMin = value;
  }

  public void testRawValueMax(double value) {
    if (value > m_rawMax) m_rawMax = value;
    if (value > m_adjMax) m_adjMax = value;
  }

  @Override
  public String toString() {
    return "[raw: (" + m_rawMin + ", " + m_rawMax + ")  adj: (" + m_adjMin + ", " + m_adjMax + ")]";
  }
}

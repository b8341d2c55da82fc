/*
 * Wraps one BCRInteger as the maximum number of results. Equality, hashing, the string form and
 * the int value all come from that wrapped integer. ALL_RESULTS uses Integer.MAX_VALUE to stand
 * for no limit. BCRSettings keeps only the int and builds a new instance of this class each time
 * its deprecated getter is called.
 */
package com.torvevia.visualization.bcr.settings;

public final class BCRResultsMaxCount extends BCRObject {
  private static final BCRObjectType TYPE = BCRObjectType.RESULTS_MAX_COUNT;

  /** Represents no limitation on the results. */
  public static final BCRResultsMaxCount ALL_RESULTS = new BCRResultsMaxCount(
          Integer.MAX_VALUE);

  private BCRInteger value_;

  /**
   * @param max The maximum number of results.
   */
  public BCRResultsMaxCount(int max) {
    value_ = new BCRInteger(max);
    this.setBCRValueType(BCRValueType.CUSTOM);
  }

  /**
   * @param max The maximum number of results.
   */
  public BCRResultsMaxCount(Integer max) {
    value_ = new BCRInteger(max);
    this.setBCRValueType(BCRValueType.CUSTOM);
  }

  public BCRResultsMaxCount(final String sValue) {
    // The string is parsed by BCRInteger.
    value_ = new BCRInteger(sValue);
    this.setBCRValueType(BCRValueType.CUSTOM);
  }

  /** {@inheritDoc} */
  @Override
  public boolean equals(Object obj) {
    boolean ret = false;
    // instanceof is false for null, so comparing with null returns false.
    if (obj instanceof BCRResultsMaxCount) {
      final BCRResultsMaxCount bat = (BCRResultsMaxCount)obj;
      if (bat.value_.equals(this.value_)) {
        ret = true;
      }
    }
    return ret;
  }

  /** {@inheritDoc} */
  @Override
  public int hashCode() {
    return value_.hashCode();
  }

  /** {@inheritDoc} */
  @Override
  public BCRObjectType getType() {
    return TYPE;
  }

  /** {@inheritDoc} */
  @Override
  public ExportToRulesInfos getExportToRulesInfos() {
    return new ExportToRulesInfos(new String[0], new BCRObject[0]);
  }

  /** {@inheritDoc} */
  @Override
  public String stringValue() {
    return this.value_.stringValue();
  }

  /** {@inheritDoc} */
  @Override
  public String toString() {
    return "Max results count = " + this.value_.toString();
  }

  /**
   * @return the max count as int.
   */
  public int intValue() {
    return this.value_.intValue();
  }

  /** {@inheritDoc} */
  @Override
  public Object clone() {
    BCRResultsMaxCount clone = (BCRResultsMaxCount)super.clone();
    // The copy gets its own cloned BCRInteger.
    clone.value_ = (BCRInteger)this.value_.clone();

    return clone;
  }

}

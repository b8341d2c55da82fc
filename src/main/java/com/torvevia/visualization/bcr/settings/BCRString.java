/*
 * Wraps one String as a BCRObject whose value type is CUSTOM. Equality, hashing, stringValue and
 * toString all use that string.
 */
package com.torvevia.visualization.bcr.settings;

public class BCRString extends BCRObject {

  private static final BCRObjectType TYPE = BCRObjectType.STRING;

  private String value_;

  /**
   * @param sValue must be not null
   */
  public BCRString(String sValue) {
    value_ = sValue;
    this.setBCRValueType(BCRValueType.CUSTOM);
  }

  /** {@inheritDoc} */
  @Override
  public String stringValue() {
    return value_;
  }

  /** {@inheritDoc} */
  @Override
  public boolean equals(Object obj) {
    boolean ret = false;
    if (obj instanceof BCRString) {
      final BCRString vb = (BCRString)obj;
      // The value of the other object is the receiver, so a null value there throws
      // NullPointerException.
      if (vb.value_.equals(this.value_)) {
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
  public String toString() {
    return this.value_;
  }

  /** {@inheritDoc} */
  @Override
  public Object clone() {
    // The copy shares the same String, which cannot change.
    BCRString clone = (BCRString)super.clone();

    return clone;
  }

}

/*
 * Holds two lists of visualization ids, permitted and forbidden, and derives a final filter from
 * them through computeEffect, which both constructors run once both lists are set. The lists come
 * either from two arrays or from one string that is split into the two lists. A non-empty
 * permitted list wins: the final filter is then the permitted ids minus the forbidden ones.
 * Otherwise the filter is the forbidden list itself. BCRSettings.getAllowedCharts reads the final
 * filter and its mode to pick chart ids from the client's graphics.
 */
package com.torvevia.visualization.bcr.settings;

import com.torvevia.visualization.common.internal.HashCodeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@Deprecated
public final class BCRRankedCharts extends BCRObject {
  private static final BCRObjectType TYPE = BCRObjectType.RANKED_CHARTS;

  /**
   * Built through the string constructor, so both lists and the final filter are empty and the
   * mode is forbidden; BCRSettings.filterGraphics then keeps every graphic not in the Internal
   * category.
   */
  public static final BCRRankedCharts ALL = new BCRRankedCharts("ALL");

  /**
   * setValue passes this count to checkParams before it reads entry 0 as the permitted list and
   * entry 1 as the forbidden list.
   */
  private static final int PARAMSIZE = 2;

  private BCRString[] permitted_; // The system shall use these visualizations first, if
                                  // it can choose several among them.

  private BCRString[] forbidden_; // The system shall never choose these visualizations.

  /**
   * Derived only by computeEffect, so it must be recomputed after either list changes.
   */
  private String[] finalFilter_;

  /**
   * True when finalFilter_ lists the ids to keep, false when it lists the ids to drop.
   */
  private boolean isPermOrForbFilter_;

  public BCRRankedCharts(String[] permitted, String[] forbidden) {
    // A null array becomes an empty list, so computeEffect never meets null.
    permitted_ = this.getBCRStringArray(permitted);
    forbidden_ = this.getBCRStringArray(forbidden);
    computeEffect();
    this.setBCRValueType(BCRValueType.CUSTOM);
  }

  private BCRString[] getBCRStringArray(String[] sArray) {
    if (sArray == null)
      return new BCRString[0];
    BCRString[] res = new BCRString[sArray.length];
    for (int i = 0; i < res.length; i++) {
      res[i] = new BCRString(sArray[i]);
    }
    return res;
  }

  private void computeEffect() {
    // For example, permitted {a,b,c} and forbidden {b} give {a,c} with the mode true, while
    // permitted {} and forbidden {x} give {x} with the mode false. If every permitted id is also
    // forbidden, the result is empty but the mode stays true.
    if (this.permitted_.length > 0) { // Use a permitted filter
      isPermOrForbFilter_ = true;
      // Approximative size.

      ArrayList<String> temp = new ArrayList<String>();
      // Used as a set: each id maps to itself, so a non-null get means the id is forbidden.
      HashMap<String, String> filters = new HashMap<String, String>(forbidden_.length);

      for (int k = 0; k < forbidden_.length; k++) {
        String s = forbidden_[k].stringValue();
        filters.put(s, s);
      }
      for (int i = 0; i < permitted_.length; i++) {
        String id = permitted_[i].stringValue();

        boolean isForbidden = filters.get(id) != null;

        if (!isForbidden) {
          temp.add(id);
        }
      }
      finalFilter_ = temp.toArray(new String[temp.size()]);
    } else { // Use forbidden filter
      isPermOrForbFilter_ = false;
      finalFilter_ = new String[forbidden_.length];
      for (int i = 0; i < forbidden_.length; i++) {
        finalFilter_[i] = forbidden_[i].stringValue();
      }

    }

  }

  public BCRRankedCharts(String sValue) {
    // "ALL" matches in any letter case; a null argument throws NullPointerException here.
    if (sValue.equalsIgnoreCase("ALL")) {
      forbidden_ = new BCRString[0];
      permitted_ = new BCRString[0];
    } else {
      this.setValue(stringToArray(sValue));
    }
    computeEffect();
    this.setBCRValueType(BCRValueType.CUSTOM);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (obj instanceof BCRRankedCharts) {
      BCRRankedCharts brc = (BCRRankedCharts)obj;
      // Compares the raw lists in order, not the derived filter, so permitted {a,b} with forbidden
      // {b} is not equal to permitted {a}; isEquivalent treats those two as the same.
      return ((brc.isPermOrForbFilter_ == this.isPermOrForbFilter_)
              && Arrays.equals(brc.forbidden_, this.forbidden_)
              && Arrays.equals(brc.permitted_, this.permitted_));
    } else
      return false;
  }

  /**
   * True when the mode matches and the final filters hold the same ids in the same order; a null
   * argument throws NullPointerException.
   */
  public boolean isEquivalent(BCRRankedCharts brc) {
    if (isPermOrForbFilter_ != brc.isPermOrForbFilter_)
      return false;
    if (finalFilter_.length != brc.finalFilter_.length)
      return false;
    for (int i = 0; i < finalFilter_.length; i++) {
      if (!finalFilter_[i].equals(brc.finalFilter_[i])) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal objects get equal hashes.
    int hc = 23;
    hc = HashCodeHelper.hash(hc, isPermOrForbFilter_);
    hc = HashCodeHelper.hash(hc, forbidden_);
    hc = HashCodeHelper.hash(hc, permitted_);
    return hc;
  }

  @Override
  public BCRObjectType getType() {
    return TYPE;
  }

  private void setValue(String[] sArray) {
    this.checkParams(sArray, PARAMSIZE);

    String[] permitted = stringToArray(sArray[0]);
    // A null result from stringToArray gives an empty list, as for the forbidden part below.
    int size = permitted == null ? 0 : permitted.length;
    permitted_ = new BCRString[size];
    for (int i = 0; i < size; i++) {
      permitted_[i] = new BCRString(permitted[i]);
    }

    String[] forbidden = stringToArray(sArray[1]);
    size = forbidden == null ? 0 : forbidden.length;
    forbidden_ = new BCRString[size];
    for (int i = 0; i < size; i++) {
      forbidden_[i] = new BCRString(forbidden[i]);
    }
  }

  public String[] getFinalFilter() {
    return finalFilter_;
  }

  public boolean isPermOrForbFilter() {
    return isPermOrForbFilter_;
  }

  @Override
  public String toString() {
    String s = "Permitted graphics = {";
    for (int i = 0; i < permitted_.length; i++) {
      s += permitted_[i].stringValue();
      if (i < permitted_.length - 1) {
        s += ", ";
      }
    }
    s += "}; Forbidden graphics = {";
    for (int i = 0; i < forbidden_.length; i++) {
      s += forbidden_[i].stringValue();
      if (i < forbidden_.length - 1) {
        s += ", ";
      }
    }
    s += "}, PermOrForbFilter = " + (isPermOrForbFilter_ ? "permitted" : "forbidden")
      + " filter; Final filter = {";
    for (int i = 0; i < finalFilter_.length; i++) {
      s += finalFilter_[i];
      if (i < finalFilter_.length - 1) {
        s += ", ";
      }
    }
    s += "}";
    return s;
  }

  @Override
  public String stringValue() {
    // For example, permitted {a,b} and forbidden {c} give "[a;b];[c]", and the ALL value gives
    // "[];[]".
    String s = "[";
    s = writeValues(s, permitted_);
    s += "];[";
    s = writeValues(s, forbidden_);
    s += "]";
    return s;
  }

  /**
   * Appends the values of a to s, separated by ";", with no separator after the last value.
   */
  private String writeValues(String s, BCRString[] a) {
    String ret = s;
    for (int i = 0; i < a.length; i++) {
      ret += a[i].stringValue();
      if (i < a.length - 1) {
        ret += ";";
      }
    }
    return ret;
  }

  @Override
  public Object clone() {
    BCRRankedCharts clone = (BCRRankedCharts)super.clone();
    // The copy gets its own arrays, so changing an array in one object does not show in the other;
    // the final filter strings can be shared because Java strings are immutable.
    clone.finalFilter_ = new String[finalFilter_.length];
    for (int i = 0; i < finalFilter_.length; i++) {
      clone.finalFilter_[i] = finalFilter_[i];
    }
    clone.permitted_ = new BCRString[permitted_.length];
    for (int i = 0; i < permitted_.length; i++) {
      clone.permitted_[i] = (BCRString)permitted_[i].clone();
    }
    clone.forbidden_ = new BCRString[forbidden_.length];
    for (int i = 0; i < forbidden_.length; i++) {
      clone.forbidden_[i] = (BCRString)forbidden_[i].clone();
    }

    return clone;
  }

  String[] getStringArray(BCRString[] array) {
    String[] ret = new String[array.length];
    for (int i = 0; i < array.length; i++) {
      ret[i] = array[i].stringValue();
    }
    return ret;
  }

  @Override
  public ExportToRulesInfos getExportToRulesInfos() {
    // Gives empty export data: no names and no objects.
    return new ExportToRulesInfos(new String[0], new BCRObject[0]);
  }
}

/*
 * Validates VisuObject values against per-type limits: integer and double ranges with stepping,
 * string length, allowed color types, allowed state ids, or nothing at all. The public
 * checkValidity rejects null and then hands off to the subclass's doCheckValidity, where showError
 * chooses between throwing VisualizationInternalException and returning false. The integer and
 * double restrictions can have their limits replaced later through overLoad from an
 * XMLPropertyRef, and state restrictions through overLoadStates, so a check always uses the latest
 * values. One shared EmptyRestrictions instance stands for "no restrictions".
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * abstract class allowing to check that a certain {@link VisuObject}
 * respects certain standard settings
 *
 * this abstract class allows to check that a {@link VisuObject} is valid;
 * an exception can be thrown when the object is not valid
 * @see PropertyDef
 */
public abstract class PropertyDefRestrictions<E extends VisuObject> {

 /**
  * EmptyRestrictions keeps no state, so one raw-typed instance is shared for every element type.
  */
 private static final EmptyRestrictions EMPTY_RESTRICTIONS = new EmptyRestrictions();
 
 /**
  * The unchecked cast works because the shared instance never reads anything typed E and accepts
  * any value.
  */
 @SuppressWarnings("unchecked")
 static <T extends VisuObject> EmptyRestrictions<T> getEmptyRestrictions() {
   return EMPTY_RESTRICTIONS;
 }
 
 /**
  * checks if the given object is valid
  * @param o an object compatible with the restrictions. If it is not valid, a runtime exception is thrown
  * @return <code>true</code> if the object respects the restrictions, <code>false</code> else
  */
 public boolean checkValidity(E o) {
  // Defaults showError to true, so an invalid value throws instead of returning false.
  return checkValidity(o, true);
 }

 /**
  * checks if the given object is valid
  * @param o the object to be checked
  * @return <code>true</code> if the object respects the restrictions, <code>false</code> else
  */
 public boolean checkValidity(E o, boolean showError) {
  // Null is refused here, so every doCheckValidity can dereference its argument without checking.
  if (o == null)
   throw new IllegalArgumentException("Cannot check the validity of a null VisuObject.");
  return doCheckValidity(o, showError);
 }

 /**
  * Returns true for a valid value; for an invalid one, throws if showError is set and otherwise
  * returns false.
  */
 abstract boolean doCheckValidity(E o, boolean showError);

 @Deprecated
 abstract Object getLegacyParameter();

 /**
  * Does nothing by default; subclasses that override it replace only the limits the XML element
  * actually supplies.
  */
 void overLoad(XMLPropertyRef xmlPref) {
 }

 /**
  * integer restrictions
  * @see VisuInteger
  * @see PropertyDefRestrictions
  */
 public static final class IntegerRestrictions extends PropertyDefRestrictions<VisuInteger> {

  /**
   * A null bound means that side is unbounded.
   */
  private Integer min_, max_;
  private int step_;
  private VisuInteger default_;
  private final boolean isLength_;

  IntegerRestrictions(Integer min, Integer max, int step, VisuInteger defaultValue,
    boolean isLength) {
   super();
   min_ = min;
   max_ = max;
   step_ = step;
   default_ = defaultValue;
   isLength_ = isLength;
  }

  @Override
  @Deprecated
  Object getLegacyParameter() {
   return new VisuInteger[] {
     min_ == null ? null : new VisuInteger(min_),
     max_ == null ? null : new VisuInteger(max_),
     new VisuInteger(step_), default_
   };
  }

  @Override
  boolean doCheckValidity(VisuInteger o, boolean showError) {
   int value = o.intValue();

   // Both bounds are inclusive: with min 0 and max 10, the value 10 passes and 11 fails. A missing
   // bound is printed as -INF or +INF.
   if ((min_ != null && value < min_) || (max_ != null && value > max_)) {
    if (showError) {
     Object sMin = (min_ == null) ? "-INF" : min_;
     Object sMax = (max_ == null) ? "+INF" : max_;
     throw new VisualizationInternalException("Value: " + value
       + " for VisuInteger has to be between " + sMin + " and " + sMax);
    } else {
     return false;
    }
   }

   // A step of zero turns stepping off, and default_ is not read.
   if (step_ == 0)
    return true;

   // A negative step is stored back as positive, so getStep returns the positive value after the
   // first check that gets this far.
   if (step_ < 0)
    step_ = -step_;

   // Stepping is counted from the default value, which must be non-null here: with default 5 and
   // step 3, the value 11 gives 6 (valid), 2 gives -3 (valid), and 10 gives 5 (rejected).
   int defaultValue = default_.intValue();
   int tmp = value - defaultValue;
   if (tmp != 0 && step_ != 0 && tmp % step_ != 0) {
    if (showError) {
     throw new VisualizationInternalException("value: " + value
       + " does not respect stepping, with step: " + step_ + " and default value: " 
       + defaultValue);
    } else
     return false;
   }
   return true;
  }

  @Override
  void overLoad(XMLPropertyRef xmlPref) {
   // Each limit changes only if its XML attribute is present, and an empty default string is
   // ignored.
   if (xmlPref.m_a_Min != null) {
    min_ = xmlPref.m_a_Min.intValue();
   }
   if (xmlPref.m_a_Max != null) {
    max_ = xmlPref.m_a_Max.intValue();
   }
   if (xmlPref.m_a_Step != null) {
    step_ = xmlPref.m_a_Step.intValue();
   }
   if (xmlPref.m_a_DefaultValue != null && xmlPref.m_a_DefaultValue.length() != 0) {
    default_ = new VisuInteger(xmlPref.m_a_DefaultValue);
   }
  }

  public Integer getMin() {
   return min_;
  }

  public Integer getMax() {
   return max_;
  }

  public int getStep() {
   return step_;
  }

  public VisuInteger getDefault() {
   return default_;
  }

  public boolean isLength() {
   return isLength_;
  }
 }
 
 /**
  * double-precision restrictions
  * @see VisuDouble
  * @see PropertyDefRestrictions
  */
 public static final class DoubleRestrictions extends PropertyDefRestrictions<VisuDouble> {

  /**
   * Unlike the integer bounds, these are primitives, so both bounds always apply.
   */
  private double min_, max_, step_;
  private VisuDouble default_;
  private boolean isLength_;

  DoubleRestrictions(double min, double max, double step, VisuDouble defaultValue,
    boolean isLength) {
   min_ = min;
   max_ = max;
   step_ = step;
   default_ = defaultValue;
   isLength_ = isLength;
  }

  @Override
  @Deprecated
  Object getLegacyParameter() {
   return new VisuDouble[] {
     new VisuDouble(min_), new VisuDouble(max_), new VisuDouble(step_), default_
   };
  }

  @Override
  boolean doCheckValidity(VisuDouble o, boolean showError) {
   double value = o.doubleValue();
   if (value < min_ || value > max_) {
    if (showError) {
     throw new VisualizationInternalException("Value: " + value
       + " for VisuDouble has to be between " + min_ + " and " + max_);
    } else
     return false;
   }
   if (step_ == 0)
    return true;
   // The difference and the quotient are rounded to three decimals to absorb floating-point error:
   // with default 0, step 0.1 and value 0.3, the quotient 2.9999999999999996 rounds to 3.0 and
   // passes.
   double tmp = value - default_.doubleValue();
   tmp = getArrondi(tmp);
   double div = getArrondi((tmp / step_));
   // Truncating to int exposes any fractional part: a quotient of 2.5 gives 2.0, so the compare
   // below rejects the value.
   double dent = (int) div;
   if (tmp != 0 && Double.compare(div, dent) != 0) {
    if (showError) {
     throw new VisualizationInternalException("value: " + value
       + " does not respect stepping, with step: " + step_
       + " and default value: " + default_.doubleValue());
    } else
     return false;
   }
   return true;
  }

  /**
   * Multiplies by 1000, rounds to the nearest long and divides back, so 1.23456 becomes 1235 and
   * then 1.235.
   */
  private static double getArrondi(double value) {
   // rounds to three decimal places
   double eps = 1000;
   double result = 0.0;
   result = Math.round(value * eps) / eps;
   return result;
  }

  @Override
  void overLoad(XMLPropertyRef xmlPref) {

   if (xmlPref.m_a_Min != null) {
    min_ = xmlPref.m_a_Min;
   }
   if (xmlPref.m_a_Max != null) {
    max_ = xmlPref.m_a_Max;
   }
   if (xmlPref.m_a_Step != null) {
    step_ = xmlPref.m_a_Step;
   }
   if (xmlPref.m_a_DefaultValue != null && xmlPref.m_a_DefaultValue.length() != 0) {
    default_ = new VisuDouble(xmlPref.m_a_DefaultValue);
   }
  }
  
  public double getMin() {
   return min_;
  }

  public double getMax() {
   return max_;
  }

  public double getStep() {
   return step_;
  }

  public VisuDouble getDefault() {
   return default_;
  }

  public boolean isLength() {
   return isLength_;
  }
 }

 /**
  * <b>strings restrictions</b> defined only by a maximum length
  */
 public static final class StringRestrictions extends PropertyDefRestrictions<VisuString> {

  /**
   * Null means no length limit.
   */
  private final Integer maxLength_;

  StringRestrictions(Integer maxLength) {
   maxLength_ = maxLength;
  }

  @Override
  @Deprecated
  Object getLegacyParameter() {
   return new VisuInteger(maxLength_);
  }

  @Override
  boolean doCheckValidity(VisuString o, boolean showError) {
   // Length is the char count of toString(), meaning UTF-16 code units.
   if (maxLength_ != null && o.toString().length() > maxLength_) {
    if (showError) {
     throw new VisualizationInternalException("VisuString is too long (max length=" + maxLength_
       + "): " + o.toString());
    } else
     return false;
   }
   return true;
  }

  public Integer getMaxLength() {
   return maxLength_;
  }
 }

 public static final class ColorRestrictions extends PropertyDefRestrictions<VisuColor> {

  private EnumSet<VisuColorType> allowedTypes_;

  ColorRestrictions(List<VisuColorType> allowedTypes) {
   // A null list allows every color type. A non-null list is copied, and EnumSet.copyOf throws
   // IllegalArgumentException when that list is empty.
   allowedTypes_ = allowedTypes == null ? EnumSet.allOf(VisuColorType.class) : EnumSet
     .copyOf(allowedTypes);
  }

  @Override
  @Deprecated
  Object getLegacyParameter() {
   return new ArrayList<VisuColorType>(allowedTypes_);
  }

  @Override
  boolean doCheckValidity(VisuColor o, boolean showError) {
   // Acceptance is decided by the color type's own isCompatibleWith against the whole set, not by
   // simple membership.
   if (!(o.getColorType().isCompatibleWith(allowedTypes_))) {
    if (showError) {
     throw new VisualizationInternalException(
       "VisuColor value is incompatible with color type restriction: " + o.getColorContent());
    } else {
     return false;
    }
   }
   return true;
  }

  public EnumSet<VisuColorType> getAllowedTypes() {
   return allowedTypes_;
  }
 }
 
 /**
  * class for restrictions on state
  * @see VisuState
  */
 public static final class StateRestrictions extends PropertyDefRestrictions<VisuState> {

  private List<PropertyState> allowedStates_;

  StateRestrictions(final List<PropertyState> allowedStates) {
   allowedStates_ = allowedStates;
  }

  /**
   * Builds a new map on each call, keyed by state id; if two states share an id, the later one in
   * the list wins. Returns null when no list was given.
   */
  public Map<String, PropertyState> getAllowedStates() {
   if (allowedStates_ == null)
    return null;
   Map<String, PropertyState> map = new HashMap<String, PropertyState>(allowedStates_.size());
   for (final PropertyState propertyState : allowedStates_) {
    map.put(propertyState.getId(), propertyState);
   }
   return map;
  }

  public List<PropertyState> allowedStates() {
   if (allowedStates_ == null)
    return null;
   // Returns a read-only view of the stored list, not a copy, so changes made through the caller's
   // original list still show.
   return Collections.unmodifiableList(allowedStates_);
  }

  @Override
  @Deprecated
  Object getLegacyParameter() {
   return allowedStates_;
  }

  @Override
  boolean doCheckValidity(final VisuState o, final boolean showError) {
   // A linear scan that matches on id equality; a null state list is not guarded here.
   for(final PropertyState propertyState : allowedStates_) {
    if(propertyState.getId().equals(o.getId())) return true;
   }
   if(showError) throw new VisualizationInternalException("state id: " + o.getId() + " for VisuState is invalid");
   return false;
  }

  /**
   * Replaces the list reference, so later checks and getters use the new states.
   */
  void overLoadStates(final List<PropertyState> allowedStates) {
   allowedStates_ = allowedStates;
  }
 }

 /**
  * class specifying that a {@link PropertyDef} has no restrictions
  */
 public static final class EmptyRestrictions<E extends VisuObject> extends PropertyDefRestrictions<E> {

  /**
   * The private constructor keeps the shared instance the only one.
   */
  private EmptyRestrictions() {
  }

  @Override
  @Deprecated
  Object getLegacyParameter() {
   return null;
  }

  @Override
  boolean doCheckValidity(final E o, final boolean showError) {
   // Accepts every value, since null is already rejected in checkValidity.
   return true;
  }
 }

}

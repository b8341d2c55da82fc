/*
 * Reads and writes trendline options in a shared IChartSettings store, so the settings object
 * itself keeps no option values. Per-series values are keyed by an IdentObj built from the series
 * index, optionally with a parent trendline type's ordinal, while global options use
 * Identity.ID_GLOBAL. getSeriesOptions gathers one series' values into a TrendlineProperties,
 * which TrendlineEngineFactory uses to build engines. The static format renders numbers in
 * equation and correlation text.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IChartSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.text.Format;
import java.text.NumberFormat;

public class TrendlineSettings {

   /**
    * Backing store; every getter and setter delegates to it, so two TrendlineSettings over the
    * same store see each other's writes.
    */
   private IChartSettings properties;
   /**
    * Shared by all instances and returned as is by getEquationFormat.
    */
   private static NumberFormat format;

   static {
      // Exactly one fraction digit and no grouping separators, so 1234.56 formats as 1234.6, with
      // the decimal sign of the default locale.
      format = NumberFormat.getInstance();
      format.setMinimumFractionDigits(1);
      format.setMaximumFractionDigits(1);
      format.setGroupingUsed(false);
   }

   public TrendlineSettings(IChartSettings settings) {
      properties = settings;
   }

   /**
    * The type is stored as the enum ordinal and fromInt maps it back, so any integer with no
    * matching constant yields FIT_NONE; the unboxing cast throws if the stored value is null or
    * not an Integer.
    */
   public TrendlineType getTrendlineType(IdentObj id) {
      int type = (Integer) properties.getValue(id, Attr.CurveFitType);
      return TrendlineType.fromInt(type);
   }

   public TrendlineType getTrendlineType(int index) {
      return getTrendlineType(new IdentObj(-3, index, -3));
   }

   public void setTrendlineType(IdentObj id, TrendlineType type) {
      // Stores the ordinal, so reordering TrendlineType constants changes how values already in
      // the store are read.
      properties.setValue(id, Attr.CurveFitType, new Integer(type.ordinal()));
   }

   public void setTrendlineType(int index, TrendlineType type) {
      setTrendlineType(new IdentObj(-3, index, -3), type);
   }

   /**
    * The fourth IdentObj argument keys a type nested under parentType, separate from the plain
    * per-series key used by the two-argument overload.
    */
   public void setTrendlineType(int index, TrendlineType parentType, TrendlineType type) {
      setTrendlineType(new IdentObj(-3, index, -3, parentType.ordinal()), type);
   }

   public TrendlineType getTrendlineType(int index, TrendlineType parentType) {
      return getTrendlineType(new IdentObj(-3, index, -3, parentType.ordinal()));
   }

   public void setColorAsSeries(boolean val) {
      properties.setValue(Identity.ID_GLOBAL, Attr.CurveFitColorAsSeries, new Boolean(val));
   }

   public boolean getColorAsSeries() {
      return (Boolean) properties.getValue(Identity.ID_GLOBAL, Attr.CurveFitColorAsSeries, true);
   }

   public void setSciMovAvg(boolean val) {
      properties.setValue(Identity.ID_GLOBAL, Attr.SciMovAvg, new Boolean(val));
   }

   public boolean getSciMovAvg() {
      return (Boolean) properties.getValue(Identity.ID_GLOBAL, Attr.SciMovAvg, true);
   }

   public void setCurveMoving(int val) {
      properties.setValue(Identity.ID_GLOBAL, Attr.CurveMoving, new Integer(val));
   }

   public int getCurveMoving() {
      return (Integer) properties.getValue(Identity.ID_GLOBAL, Attr.CurveMoving, true);
   }

   public void setSmoothFactor(int val) {
      properties.setValue(Identity.ID_GLOBAL, Attr.CurveSmooth, new Integer(val));
   }

   public int getSmoothFactor() {
      return (Integer) properties.getValue(Identity.ID_GLOBAL, Attr.CurveSmooth, true);
   }

   public int getPolynomialOrder(IdentObj id) {
      int val = (Integer) properties.getValue(id, Attr.CurveFitPolynomialOrder);
      return val;
   }

   public int getPolynomialOrder(int index) {
      return getPolynomialOrder(new IdentObj(-3, index, -3));
   }

   public void setPolynomialOrder(IdentObj id, int n) {
      properties.setValue(id, Attr.CurveFitPolynomialOrder, new Integer(n));
   }

   public void setPolynomialOrder(int index, int n) {
      setPolynomialOrder(new IdentObj(-3, index, -3), n);
   }

   public int getTrendlineNumSegments() {
      int val = (Integer) properties.getValue(Identity.ID_GLOBAL, Attr.CurveFitNumSegments);
      return val;
   }

   public void setTrendlineNumSegments(int n) {
      properties.setValue(Identity.ID_GLOBAL, Attr.CurveFitNumSegments, new Integer(n));
   }

   public boolean getDisplayEquation(int index) {
      // Keys the Display flag by the identifier from the static getEquationText(int), not by any
      // equation string.
      return (Boolean) properties.getValue(getEquationText(index), Attr.Display);
   }

   public void setDisplayEquation(int index, boolean flag) {
      properties.setValue(getEquationText(index), Attr.Display, new Boolean(flag));
   }

   public boolean getDisplayCorrelation(int index) {
      return (Boolean) properties.getValue(getCorrelationText(index), Attr.Display);
   }

   public Format getEquationFormat() {
      return format;
   }

   /**
    * These static helpers build the IdentObj keys for a series' trendline line, equation text,
    * correlation text and text boxes; the overloads taking a type add its ordinal as a fourth
    * argument.
    */
   public static IdentObj getLineRiser(int index, TrendlineType type) {
      return new IdentObj(41, index, -3, type.ordinal());
   }

   public static IdentObj getLineRiser(int index) {
      return new IdentObj(41, index);
   }

   public static IdentObj getEquationText(int index) {
      return new IdentObj(42, index);
   }

   public static IdentObj getEquationText(int index, TrendlineType type) {
      return new IdentObj(42, index, -3, type.ordinal());
   }

   public static IdentObj getCorrelationText(int index) {
      return new IdentObj(43, index);
   }

   public static IdentObj getEquationTextBox(int index) {
      return new IdentObj(63, index);
   }

   public static IdentObj getCorrelationTextBox() {
      return new IdentObj(64);
   }

   /**
    * Smoothing factor, moving-average order and the scientific moving-average flag come from
    * global settings, while the polynomial order is read for this series index only.
    */
   public TrendlineProperties getSeriesOptions(int index) {
      TrendlineProperties props = new TrendlineProperties();
      props.smoothFactor = getSmoothFactor();
      props.polynomialOrder = getPolynomialOrder(index);
      props.movingAvgOrder = getCurveMoving();
      props.isSciMovingAvg = getSciMovAvg();
      return props;
   }
}

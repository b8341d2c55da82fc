/*
 * Maps data values to screen angles around a polar chart, keeps tick labels and their data
 * contexts in maps sorted by value, places label text boxes around the circle, and draws coloured
 * zones as ring sectors or as polygons that follow the tick spokes. A scale is set first with
 * setLabels or setLinearScale, which fill axisLabels_ and axisContexts_ and size zapped_, whose
 * flags are indexed by tick position. layout reads those, plus labelPrototype_ (which must already
 * be set), and rebuilds texts_, which paint then renders. getExactCoor and getValue convert in
 * opposite directions between values and degrees, using minValue_, maxValue_, axisAngle_ and
 * reversePolarity_.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.chartlib.adapters.MultiRadarChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.polar.PolarChart;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Angular axis whose whole value range maps onto one full turn of the chart.
 */
public class AngularAxis {

  private PolarChart container_;
  private Formatter formatter_;
  private IExternalFormatter valueFormatter_;
  private int unitScaleExponent_;
  private double unitScaleExp_;

  /**
   * minValue_ sits at axisAngle_ and maxValue_ comes back round to the same angle; a descending
   * range reverses the direction.
   */
  private double minValue_;
  private double maxValue_;
  /**
   * Screen angle in degrees, measured clockwise from the top, at which minValue_ is drawn.
   */
  private double axisAngle_;
  private boolean reversePolarity_;

  private TreeMap<Double, String> axisLabels_ = new TreeMap<Double, String>();
  private TreeMap<Double, DataContext> axisContexts_ = new TreeMap<Double, DataContext>();
  /**
   * One hide flag per tick, indexed by position in getTicks(); it is created only by setLabels and
   * setLinearScale.
   */
  private boolean[] zapped_;
  private int labelOffset_;
  private TextBoxElement labelPrototype_;
  private boolean showLabels_ = true;
  /**
   * Extra text drawn at the first tick next to that tick's own label, since on a full circle the
   * minimum and maximum fall at the same angle.
   */
  private String maxLabel_;

  /**
   * Coloured area between two axis values and two radial values; a radius of 1.7E308 means "unset"
   * and becomes 0 inside or the chart radius outside in drawZones.
   */
  private static class Zone {
    private double startValue_;
    private double endValue_;
    private double startRadius_;
    private double endRadius_;
    private VisuColor fillColor_;
    private VisuColor edgeColor_;

    Zone(double startValue, double endValue, double startRadius, double endRadius, VisuColor fillColor, VisuColor edgeColor) {
      startValue_ = startValue;
      endValue_ = endValue;
      startRadius_ = startRadius;
      endRadius_ = endRadius;
      fillColor_ = fillColor;
      edgeColor_ = edgeColor;
    }
  }

  private ArrayList<Zone> zones_ = new ArrayList<Zone>();

  public AngularAxis(PolarChart chart, Formatter formatter) {

    container_ = chart;
    formatter_ = formatter;
   
    // Defaults map values 0..360 straight onto degrees; unitScaleExp_ starts at 1 so formatLabel
    // leaves values unscaled until setUnitScaleExponent is called.
    minValue_ = 0.0;
    maxValue_ = 360.0;
    axisAngle_ = 0.0;
    reversePolarity_ = false;
    labelOffset_ = 10;
    unitScaleExp_ = 1;
  }

  public TextBoxElement setLabelStyle(VisuFont font, int fontAngle, int wrapMode, Size size) {
    // The prototype is copied once per label in layout, so later changes to the returned element
    // affect labels built after that.
    labelPrototype_ =
      new TextBoxElement(container_.getAdapter(), "", font, 2, fontAngle, size,
        wrapMode, 4);
    return labelPrototype_;
  }

  /**
   * Sets the style for the labels of this angular axis.
   * 
   * @param font the font to use
   * @param wrapMode the wrap mode to use
   * @return the label prototype that was set
   */
  public TextBoxElement setLabelStyle(VisuFont font, int wrapMode) {
    return setLabelStyle(font, 0, wrapMode, Size.ZERO_SIZE);
  }

  /**
   * Sets the style for the labels of this angular axis.
   * 
   * @param style the label prototype to use
   * @return the label protoype
   */
  public TextBoxElement setLabelStyle(TextBoxElement style) {
    labelPrototype_ = style;
    return labelPrototype_;
  }

  /**
   * Hide angular axis labels
   */
  public void hideLabels() {
    this.showLabels_ = false;
  }

  public boolean areLabelsVisible() {
    return showLabels_;
  }

  /**
   * Sets the number of pixels between the outer edge of the chart and the outer edges of its category 
   * labels. Default offset is 10 pixels.
   * 
   * @param gap the gap with chart outside border
   */
  public void setLabelGap(int gap) {
    labelOffset_ = gap;
  }

  public void setAngle(double angle) {
    axisAngle_ = angle;
  }

  public void setReverse(boolean reverse) {
    reversePolarity_ = reverse;
  }

  public void setReverse() {
    setReverse(true);
  }

  public void setExternalFormatter(IExternalFormatter valueFormatter) {
    valueFormatter_ = valueFormatter;
  }

  /**
   * @return the valueFormatter
   */
  public IExternalFormatter getExternalFormatter() {
    return valueFormatter_;
  }

  /**
   * sets the unit scale exponent
   * 
   * @param exponentValue
   *          the exponent value
   */
  public void setUnitScaleExponent(int exponentValue) {
    unitScaleExponent_ = exponentValue;
    // Stores the factor that formatLabel multiplies by, e.g. exponent 3 gives 0.001, so 2500 is
    // formatted as 2.5.
    unitScaleExp_ = Math.pow(10.0, -unitScaleExponent_);
  }

  /**
   * @return the unitScaleExponent
   */
  public int getUnitScaleExponent() {
    return unitScaleExponent_;
  }

  /**
   * Instantiate all labels on this angular axis
   * 
   * @param labels the labels to use
   * @param contexts the contexts for the labels
   */
  public void setLabels(String[] labels, DataContext[] contexts) {
    // Null or empty input leaves the previous labels, range and zapped_ untouched.
    if (null != labels && labels.length > 0) {
      minValue_ = 0;
      // Categories sit at 0..n-1 with range 0..n, so each one gets 360/n degrees; four labels land
      // at 0, 90, 180 and 270 degrees past axisAngle_.
      maxValue_ = labels.length;
      axisLabels_.clear();
      axisContexts_.clear();
      for (int i = 0; i < labels.length; i++) {
        // A non-null contexts array must be at least as long as labels.
        addLabel(i, labels[i], null == contexts ? null : contexts[i]);
      }
      zapped_ = new boolean[axisLabels_.size()];
    }
  }

  public void zapAxisLabel(int labelIdx) {
    zapAxisLabel(labelIdx, true);
  }

  public void zapAxisLabel(int labelIdx, boolean zapValue) {
    // Indices past the end are ignored; zapped_ must already exist, so call this after a scale has
    // been set.
    if (labelIdx < zapped_.length) {
      zapped_[labelIdx] = zapValue;
    }
  }

  public void setZapped(boolean[] values) {
    if (zapped_ == null) {
      return;
    }

    // Copies element by element, so values must hold at least zapped_.length entries and the
    // caller's array is not kept.
    for (int i = 0; i < zapped_.length; i++) {
      zapped_[i] = values[i];
    }
  }

  public boolean[] getZapAxisLabel() {
    return zapped_;
  }

  /**
   * Adds a single label at position pos.
   * 
   * @param pos the position of the new label
   * @param label the text of the label
   * @param context the datacontext of the label
   */
  public void addLabel(double pos, String label, DataContext context) {
    // Keys are positions, so a second label at the same position replaces the first; null text is
    // stored as "" so getTicks can call startsWith on every label; zapped_ is not resized here.
    axisLabels_.put(pos, null == label ? "" : label);
    axisContexts_.put(pos, context);
  }

  /**
   * Sets a linear scale on this angular axis
   * 
   * @param lowerLimit the lowerlimit of the scale
   * @param upperLimit the upperlimit of the scale
   * @param labels the labels used on the scale
   */
  public void setLinearScale(double lowerLimit, double upperLimit, String[] labels) {
    minValue_ = lowerLimit;
    maxValue_ = upperLimit;
    axisLabels_.clear();
    axisContexts_.clear();

    if (null != labels && labels.length > 0) {
      // The last label sits one step before upperLimit because upperLimit wraps onto lowerLimit;
      // 0..100 with four labels gives ticks at 0, 25, 50 and 75.
      final double tickInc = (upperLimit - lowerLimit) / labels.length;
      for (int i = 0; i < labels.length; i++) {
        addLabel(lowerLimit + tickInc * i, labels[i], null);
      }
      // With no labels zapped_ is kept as it was, while the old labels are already cleared.
      zapped_ = new boolean[labels.length];
    }
  }

  /**
   * Sets a linear scale on this angular axis
   * 
   * @param lowerBound the lowerlimit of the scale
   * @param upperBound the upperlimit of the scale
   * @param majorInc the major increment of the scale
   * @param minorInc the minor increment of the scale
   */
  public void setLinearScale(double lowerBound, double upperBound, double majorInc, double minorInc) {
    double lowerLimit = lowerBound;
    double upperLimit = upperBound;
    double majorTickInc = majorInc;
    double minorTickInc = minorInc;
    minValue_ = lowerBound;
    maxValue_ = upperBound;

    // An increment of 0 or 1.7E308 means no ticks: old labels are then kept, but zapped_ is still
    // rebuilt below.
    boolean hasMajor = majorTickInc != 0 && majorTickInc != 1.7E308;

    if (hasMajor) {
      axisLabels_.clear();
      axisContexts_.clear();

      // Only the local loop bounds are swapped; minValue_ and maxValue_ keep the caller's order,
      // so a descending range still reverses the direction.
      if (lowerLimit > upperLimit) {
        double temp = lowerLimit;
        lowerLimit = upperLimit;
        upperLimit = temp;
      }

      // Flooring the step at a 2000th of the range caps the major ticks near 2000, e.g. 0..360
      // with step 0.01 becomes 0.18.
      majorTickInc = Math.max((upperLimit - lowerLimit) / 2000, Math.abs(majorTickInc));
      if (minorTickInc != 0) {
        minorTickInc = Math.max((upperLimit - lowerLimit) / 10000, Math.abs(minorTickInc));
      }

      // The tolerance absorbs rounding in the summed steps, so a tick equal to upperLimit is never
      // emitted: 0..360 by 90 yields 0, 90, 180, 270, and 360 fails 360 < 359.991.
      final double delta = majorTickInc * 0.0001;

      for (double d = lowerLimit; d < upperLimit - delta; d += majorTickInc) {
        addLabel(d, formatLabel(d), null);
        if (minorTickInc != 0) {
          // Minor ticks fill the gap up to the next major one, e.g. major 90 and minor 30 add 30
          // and 60 after 0, but not 90.
          for (double e = d + minorTickInc; e < d + majorTickInc - delta; e += minorTickInc) {
            addLabel(e, formatLabel(e), null);
          }
        }
      }
    }
    zapped_ = new boolean[axisLabels_.size()];
  }

  /**
   * Sets a linear scale on this angular axis
   * 
   * @param lowerLimit the lowerlimit of the scale
   * @param upperLimit the upperlimit of the scale
   * @param majorTickInc the major increment of the scale
   * 
   */
  public void setLinearScale(double lowerLimit, double upperLimit, double majorTickInc) {
    setLinearScale(lowerLimit, upperLimit, majorTickInc, 0);
  }

  /**
   * Sets a linear scale on this angular axis
   * 
   * @param lowerLimit the lowerlimit of the scale
   * @param upperLimit the upperlimit of the scale
   */
  public void setLinearScale(double lowerLimit, double upperLimit) {
    setLinearScale(lowerLimit, upperLimit, 0d, 0);
  }

  int getCoor(double value) {
    return (int) Math.round(getExactCoor(value));
  }

  public double getExactCoor(double value) {
    // Fraction of the range turned into degrees, added to or taken from axisAngle_ and wrapped by
    // 360: range 0..100 with angle 90 puts value 25 at 180, or at 0 when reversed.
    final double ret = (value - minValue_) / (maxValue_ - minValue_) * 360.0;
    if (reversePolarity_) {
      return Util.pmod(axisAngle_ - ret, 360.0);
    } else {
      return Util.pmod(axisAngle_ + ret, 360.0);
    }
  }

  /**
   * Inverse of getExactCoor: with angle 90 and range 0..100, screen angle 180 gives (90 / 360) *
   * 100 = 25.
   */
  double getValue(double screenAngle) {
    double a = screenAngle;

    if (reversePolarity_) {
      a = Util.pmod(axisAngle_ - a, 360.0);
    } else {
      a = Util.pmod(a - axisAngle_, 360.0);
    }
    return a / 360.0 * (maxValue_ - minValue_) + minValue_;
  }

  public boolean isReversed() {
    // The direction is reversed when exactly one of the reverse flag and a descending range holds;
    // both together cancel out.
    return reversePolarity_ ^ minValue_ > maxValue_;
  }

  private String getLabel(double tick) {
    return axisLabels_.get(tick);
  }

  private DataContext getContext(double tick) {
    return axisContexts_.get(tick);
  }

  public double[] getTicks() {
    return getTicks(true, true);
  }

  public double[] getTicks(boolean includeMinorTicks, boolean includeHiddenTicks) {
    // Ticks come out in ascending value order because the TreeMap is sorted by key.
    double[] buffer = new double[axisLabels_.size()];
    int noOfTicks = 0;

    for (Iterator<Map.Entry<Double, String>> i = axisLabels_.entrySet().iterator(); i.hasNext();) {
      Map.Entry<Double, String> e = i.next();
      final String label = e.getValue();
      // Labels starting with "~~" are never ticks; a single "~" marks a hidden tick that is
      // dropped only when includeHiddenTicks is false, and an empty label is always kept.
      if (label.startsWith("~~")) {
        continue;
      }
      if (!Util.isEmpty(label)) {
        final char firstChar = label.charAt(0);
        if (!includeHiddenTicks && firstChar == '~') {
          continue;
        }
      }
      buffer[noOfTicks++] = e.getKey().doubleValue();
    }

    // The buffer is trimmed only when some labels were skipped.
    if (noOfTicks == buffer.length) {
      return buffer;
    }

    final double[] ret = new double[noOfTicks];
    System.arraycopy(buffer, 0, ret, 0, noOfTicks);
    return ret;
  }

  public void addZone(double startValue, double endValue, double startRadius, double endRadius,
    VisuColor fillColor, VisuColor edgeColor) {

    // A null edge colour falls back to the fill colour.
    zones_.add(new Zone(startValue, endValue, startRadius, endRadius, fillColor, null == edgeColor
      ? fillColor : edgeColor));
  }

  public void addZone(double startValue, double endValue, double startRadius, double endRadius,
    VisuColor color) {
    addZone(startValue, endValue, startRadius, endRadius, color, null);
  }

  public void addZone(double startValue, double endValue, VisuColor fillColor, VisuColor edgeColor) {
    // 1.7E308 for both radii makes the zone span from the centre to the full chart radius.
    addZone(startValue, endValue, 1.7E308, 1.7E308, fillColor,
      edgeColor);
  }

  public void addZone(double startValue, double endValue, VisuColor color) {
    addZone(startValue, endValue, 1.7E308, 1.7E308, color, null);
  }

  public void paint(IDrawArea drawarea) {
    // Draws only what the last layout call produced; before that, texts_ is null and nothing is
    // drawn.
    if (null != texts_ && texts_.size() != 0 && showLabels_) {
      for(int i =0; i< texts_.size(); i++) {
        texts_.get(i).render(drawarea);
      }
    }
  }

  private transient ArrayList<TextBoxElement> texts_;
  
  public ArrayList<TextBoxElement> getLabelsList() {
    return texts_;
  }
  
  /**
   * Set the maxmimum label
   * 
   * @param maxLabel the maximum label to set
   */
  public void setMaxLabel(String maxLabel) {
    maxLabel_ = maxLabel;
  }

  private void shiftLabel(int align, double angle, double cx, double cy, double radius,
    TextBoxElement text) {

    final double angleRadians = Math.toRadians(angle);
    // Angles run clockwise from the top, so x uses sin and y subtracts cos because screen y grows
    // downwards; labelOffset_ pushes the anchor past the rim.
    double xCoor = cx + (radius + labelOffset_) * Math.sin(angleRadians);
    double yCoor = cy - (radius + labelOffset_) * Math.cos(angleRadians);

    // horizontal alignment bits
    switch (align & 0x47) {
      // Value 2 centres the box on the anchor and 4 puts its right edge there; other values leave
      // its left edge on the anchor.
      case 2:
        xCoor -= text.getTextWidth() / 2.0;
        break;
      case 4:
        xCoor -= text.getTextWidth();
        break;
      default:
        break;
    }

    // vertical alignment bits
    switch (align & 0x38) {
      // Value 16 centres the box vertically and 32 puts its bottom on the anchor; other values,
      // such as 8, keep its top on the anchor.
      case 16:
        yCoor -= text.getTextHeight() / 2.0;
        break;
      case 32:
        yCoor -= text.getTextHeight();
        break;
      default:
        break;
    }

    text.setAlignment(align);
    text.setX(xCoor);
    text.setY(yCoor);
  }

  private void alignLabel(double angle, double cx, double cy, double radius, TextBoxElement text) {
    int align;

    // Sectors are chosen so each box grows away from the circle: at 90 degrees, value 17 puts the
    // box's left edge at mid-height on the anchor so the text runs rightwards, and near the top 34
    // centres it above the anchor.
    if (angle < 5) {
      align = 34;
    } else if (angle < 60) {
      align = 33;
    } else if (angle < 120) {
      align = 17;
    } else if (angle < 175) {
      align = 9;
    } else if (angle < 185) {
      align = 10;
    } else if (angle < 240) {
      align = 12;
    } else if (angle < 300) {
      align = 20;
    } else if (angle < 355) {
      align = 36;
    } else {
      align = 34;
    }

    shiftLabel(align, angle, cx, cy, radius, text);
  }

  private int alignMaxLabel(double angle) {
    int align;

    // Exact angle tests work because layout passes whole degrees from getCoor; any angle other
    // than 0, 90 or 180 uses the final case. At 0 without reverse, 0x20 | 4 puts the maximum
    // label's right edge on the top spoke.
    if (angle == 0) {
      align = 0x20 | (reversePolarity_ ? 1 : 4);
    } else if (angle == 90d) {
      align = (reversePolarity_ ? 8 : 32) | 1;
    } else if (angle == 180) {
      align = 8 | (reversePolarity_ ? 4 : 1);
    } else {
      align = (reversePolarity_ ? 32 : 8) | 4;
    }

    return align;
  }

  private int alignMinLabel(double angle) {
    int align;

    // Mirrors alignMaxLabel so the minimum and maximum labels sit on opposite sides of the shared
    // spoke; at 0 without reverse, the minimum label starts at the spoke and runs right.
    if (angle == 0) {
      align = 0x20 | (reversePolarity_ ? 4 : 1);
    } else if (angle == 90d) {
      align = (reversePolarity_ ? 32 : 8) | 1;
    } else if (angle == 180) {
      align = 8 | (reversePolarity_ ? 1 : 4);
    } else {
      align = (reversePolarity_ ? 8 : 32) | 4;
    }

    return align;
  }

  public void layout(IRegion rootR, VisuGraphicMap graphicMap, double cx, double cy, double radius, boolean noHighLight) {
    // Labels are built only if the prototype's text is not transparent and labels are shown;
    // otherwise texts_ keeps its previous contents.
    if (labelPrototype_.getTextColor() != VisuColor.TRANSPARENT && showLabels_) {
      texts_ = new ArrayList<TextBoxElement>();
      final double[] ticks = getTicks();
      // The label regions are children of the radar group region the axis is given; the series
      // region of a polar chart has none.
      final RegionDef rdef = rootR.getRegionDef().getRegion("root/plotarea/group/radaraxelabel");
      final MultiRadarChartAdapter madapter =  container_.getAdapter().isBaseChartMulti() ? (MultiRadarChartAdapter) container_.getAdapter().getBaseChartMulti() : null; 
      TextUtilities.HighlightMode hilghlighting = noHighLight ?  TextUtilities.HighlightMode.NONE : TextUtilities.HighlightMode.COMPLETE;
      for (int i = 0; i < ticks.length; i++) {
        String labelText = getLabel(ticks[i]);
        // zapped_ is indexed by position in ticks, which can be shorter than zapped_ when "~~"
        // labels are skipped.
        if (!zapped_[i]) {
          TextBoxElement t = (TextBoxElement) labelPrototype_.copy();
          t.setText(labelText);
          t.setHighlightMode(hilghlighting);
          if (t.getFormattedText() != null) {
            // The maximum label is placed only with the first tick; if its text has no formatted
            // form, the first label falls back to the normal placement.
            if (i == 0 && maxLabel_ != null) {
              TextBoxElement maxLabel = (TextBoxElement) labelPrototype_.copy();
              maxLabel.setText(maxLabel_);
              maxLabel.setHighlightMode(hilghlighting);
              if (maxLabel.getFormattedText() != null) {
                double angle = getCoor(ticks[i]);
                // Only at the top or bottom spoke are the two labels kept apart horizontally, by
                // 3% of the radius held between 2 and 5 pixels: radius 100 gives 3.
                double margin =
                  (angle == 0 || angle == 180) ? Math.min(5, Math.max(2, radius * 0.03)) : 0;

                int align = alignMaxLabel(angle);
                maxLabel.getFormattedText().setHMargin(margin);

                shiftLabel(align, angle, cx, cy, radius, maxLabel);
                texts_.add(maxLabel);

                align = alignMinLabel(angle);
                t.getFormattedText().setHMargin(margin);

                shiftLabel(align, getCoor(ticks[i]), cx, cy, radius, t);
              } else {
                alignLabel(getCoor(ticks[i]), cx, cy, radius, t);
              }
            } else {
              alignLabel(getCoor(ticks[i]), cx, cy, radius, t);
            }
            // Overlapping labels are dropped, except the first one, and none are dropped once a
            // maximum label is set.
            if (!isOverlappedLabels(texts_, t) || i == 0 || maxLabel_ != null) {
              // The context key is the index i taken as a number, which matches the positions that
              // setLabels uses.
              t.setDataContext(getContext(i));
              texts_.add(t);
              if(graphicMap != null && rdef != null) {
                // The region index comes from the multi-chart adapter's label count when there is
                // one, otherwise from the tick index.
                IRegion r=rootR.dynamicRegion(rdef, madapter != null ? madapter.getLabelCount() : i);
                r.setDataContext(getContext(i));
                // The rectangle uses inclusive corners, so the far edges are one pixel short of x
                // plus width and y plus height.
                r.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, new double[] {
                  t.getX(), t.getY(), t.getX() + t.getTextWidth() - 1, t.getY() + t.getTextHeight() - 1}));
                graphicMap.addRegion(r);
              }
            } 
          }
        }
      }
    }
  }

  /**
   * Linear check of the candidate against every label kept so far.
   */
  private boolean isOverlappedLabels(ArrayList<TextBoxElement> labels, TextBoxElement element) {
    for (int index = 0; index < labels.size(); index++) {
      if (element.isOverlappedWith(labels.get(index))) return true;
    }
    return false;
  }
  
  public void drawZones(IDrawArea drawarea, double cx, double cy, double r, boolean polygon) {

    final RadialAxis rAxis = container_.radialAxis();

    if (!polygon) {
      for (int i = 0; i < zones_.size(); i++) {
        final Zone z = zones_.get(i);

        final double r1 =
          z.startRadius_ == 1.7E308 ? 0 : rAxis.getExactCoor(z.startRadius_);
        final double r2 =
          z.endRadius_ == 1.7E308 ? r : rAxis.getExactCoor(z.endRadius_);

        // When reversed, the end value's angle is passed first, so the arc still spans the two
        // values in the order ringSector draws.
        if (isReversed()) {

          drawarea.ringSector(cx, cy, r1, r1, r2, r2, getExactCoor(z.endValue_),
            getExactCoor(z.startValue_), z.edgeColor_, z.edgeColor_, z.edgeColor_, z.fillColor_);
        } else {
          drawarea.ringSector(cx, cy, r1, r1, r2, r2, getExactCoor(z.startValue_),
            getExactCoor(z.endValue_), z.edgeColor_, z.edgeColor_, z.edgeColor_, z.fillColor_);
        }
      }
    } else {
      // Polygons follow only the spokes of visible ticks, and the modulus steps below need at
      // least one tick.
      final double[] ticks = getTicks(false, false);

      for (int i = 0; i < zones_.size(); i++) {
        final Zone z = zones_.get(i);

        final double startValue = valueModulus(z.startValue_);
        final double endValue = valueModulus(z.endValue_);

        int noOfPoints = 0;
        // Points are stored as unit vectors (sin, -cos) and scaled by the radii later; there is
        // room for every tick plus two partial points.
        double[] xCoor = new double[ticks.length + 2];
        double[] yCoor = new double[ticks.length + 2];

        int startPos = Arrays.binarySearch(ticks, startValue);
        if (startPos < 0) {
          // A start between ticks becomes the next tick's index, wrapping past the last one, and a
          // partial point is added on the chord from the previous tick; with ticks 0, 90, 180, 270
          // and start 45, the search returns -2 and startPos is 1.
          startPos = (-startPos - 1) % ticks.length;

          noOfPoints =
            addPartialPoint(
              getExactCoor(ticks[(startPos + ticks.length - 1) % ticks.length]),
              getExactCoor(startValue), getExactCoor(ticks[startPos]), xCoor, yCoor, noOfPoints);
        }

        int endPos = Arrays.binarySearch(ticks, endValue);
        final boolean hasPartialEnd = endPos < 0;

        if (hasPartialEnd) {
          endPos = (-endPos - 1) % ticks.length;
        }

        // An end before the start at the same slot means the zone wraps almost all the way round,
        // so this tick is emitted and the walk below then travels the full circle.
        if (startPos == endPos && endValue < startValue) {
          final double a = Math.toRadians(getExactCoor(ticks[startPos]));
          xCoor[noOfPoints] = Math.sin(a);
          yCoor[noOfPoints++] = -Math.cos(a);
          startPos = (startPos + 1) % ticks.length;
        }

        // Emits every whole tick from the start slot up to, but not including, the end slot.
        while (startPos != endPos) {
          final double a = Math.toRadians(getExactCoor(ticks[startPos]));
          xCoor[noOfPoints] = Math.sin(a);
          yCoor[noOfPoints++] = -Math.cos(a);
          startPos = (startPos + 1) % ticks.length;
        }

        if (hasPartialEnd) {
          noOfPoints =
            addPartialPoint(getExactCoor(ticks[(startPos + ticks.length - 1) % ticks.length]),
              getExactCoor(endValue), getExactCoor(ticks[startPos]), xCoor, yCoor, noOfPoints);
        } else {
          final double a = Math.toRadians(getExactCoor(ticks[endPos]));
          xCoor[noOfPoints] = Math.sin(a);
          yCoor[noOfPoints++] = -Math.cos(a);
        }

        final double r1 =
          z.startRadius_ == 1.7E308 ? 0 : rAxis.getExactCoor(z.startRadius_);
        final double r2 =
          z.endRadius_ == 1.7E308 ? r : rAxis.getExactCoor(z.endRadius_);

        final double[] polyX;
        final double[] polyY;

        // With no inner radius the outline closes at the centre as a fan; otherwise the outer
        // points run forwards and the inner points are written backwards from the end, forming one
        // closed band.
        if (r1 == 0) {
          polyX = new double[noOfPoints + 1];
          polyY = new double[noOfPoints + 1];

          for (int n = 0; n < noOfPoints; n++) {

            polyX[n] = cx + xCoor[n] * r2;
            polyY[n] = cy + yCoor[n] * r2;
          }

          polyX[noOfPoints] = cx;
          polyY[noOfPoints] = cy;
        } else {
          polyX = new double[noOfPoints * 2];
          polyY = new double[noOfPoints * 2];

          for (int n = 0; n < noOfPoints; n++) {
            polyX[n] = cx + xCoor[n] * r2;
            polyY[n] = cy + yCoor[n] * r2;

            polyX[polyX.length - n - 1] = cx + xCoor[n] * r1;
            polyY[polyY.length - n - 1] = cy + yCoor[n] * r1;
          }
        }

        drawarea.polygon(polyX, polyY, polyX.length, z.edgeColor_, z.fillColor_);
      }
    }
  }

  private double valueModulus(final double v) {
    // Values inside the range are returned unchanged; others wrap into it, e.g. 400 on 0..360
    // becomes 40.
    if (Util.isBound(minValue_, v, maxValue_)) {
      return v;
    }

    final double base = Math.min(minValue_, maxValue_);
    final double range = Math.abs(maxValue_ - minValue_);
    return (Util.pmod(v - base, range) + base);
  }

  private int addPartialPoint(final double previousTickAngle, final double angle,
    final double tickAngle, double[] xCoor, double[] yCoor, int offset0) {

    int offset = offset0;

    // partialAngle is how far the point lies before the next tick, and gapAngle is the gap between
    // the two ticks, both measured in the axis direction.
    final double partialAngle = Util.pmod(isReversed() ? angle - tickAngle : tickAngle - angle, 360.0);
    final double gapAngle =
      Util.pmod(isReversed() ? previousTickAngle - tickAngle : tickAngle - previousTickAngle, 360.0);

    // For gaps of 180 degrees or more no point is added, and the count stays the same.
    if (gapAngle <= 180) {
      // Ratio is the centre-to-chord distance at unit radius, so the point lies on the straight
      // edge between the two spokes; halfway across a 90-degree gap it is cos45 / cos0, about
      // 0.707.
      final double ratio =
        Math.cos(Math.toRadians(gapAngle / 2.0))
          / Math.cos(Math.toRadians(gapAngle / 2.0 - partialAngle));

      xCoor[offset] = ratio * Math.sin(Math.toRadians(angle));
      yCoor[offset++] = -ratio * Math.cos(Math.toRadians(angle));
    }

    return offset;
  }
  
  /**
   * Format a value 
   * 
   * @param value the value to format
   * @return the formatted label
   */
  public String formatLabel(double value) {
    String ret;
    // The value is scaled by the unit exponent first and then formatted, through the external
    // formatter when one is set.
    if (valueFormatter_ == null) {
      ret = formatter_.format(value * unitScaleExp_, true);
    } else {
      ret = formatter_.format(valueFormatter_, value * unitScaleExp_);
    }
    return ret;
  }
}

/*
 * Draws one arrow per data point of a polar chart. Each arrow is anchored at the point's radius
 * and angle and points along its own direction, with its own length. onPaint and drawLabels both
 * walk the points through getVectorPos, which fills shared scratch fields that the caller reads
 * right after it returns: anchor pixel, direction and pixel length. getMaxR and getMinR lazily
 * scan the data to widen the radial range, so arrows measured in data units fit on the axis.
 */
package com.torvevia.visualization.chartlib.adapters.placement.polar;

import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.LabelStyle;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;

public class PolarVectorLayer extends PolarLayer {

  PolarVectorLayer() {
    painter_ = new VectorPainter();
  }

  /**
   * A lengthScale of 0 means the lengths are in pixels. Any other value makes getVectorPos and
   * getChartMetrics treat them as radial data units.
   */
  public void setVector(double[] lengths, double[] dirs, int lengthScale) {
    angles_ = dirs == null ? null : dirs.clone();
    lengths_ = lengths == null ? null : lengths.clone();
    lengthUnit_ = lengthScale;
  }

  public void setVector(double[] lengths, double[] dirs) {
    setVector(lengths, dirs, 0);
  }

  public void setArrowHead(int[] path) {
    painter_.setArrowHead(path);
  }

  public void setArrowHead(int width, int height) {
    painter_.setArrowHead(width, height);
  }

  public void setArrowHead(int size) {
    setArrowHead(size, 0);
  }

  public void setArrowStem(int[] path) {
    painter_.setArrowStem(path);
  }

  public void setArrowAlignment(int alignment) {
    arrowAlignment_ = alignment;
  }

  public void setIconSize(int height, int width) {
    painter_.setIconSize(height, width);
  }

  public void setIconSize(int size) {
    setIconSize(size, 0);
  }

  private double[] angles_;
  private double[] lengths_;
  private int lengthUnit_;
  /**
   * 8 puts the arrow's end on the data point and 16 centres it there. Any other value, including
   * this default, starts the arrow at the point.
   */
  private int arrowAlignment_ = 32;
  private VectorPainter painter_;


  /**
   * These hold the results of the last getVectorPos call and are only meaningful right after it
   * returned true.
   */
  private int currentCX_, currentCY_;
  private double currentAngle_, currentLength_;

  /**
   * A max of 0 against a min of 1E304 marks the range as not yet computed. getChartMetrics stops
   * rescanning once max >= min.
   */
  private double maxRadius_;

  @Override
  double getMaxR() {
    getChartMetrics();
    return maxRadius_;
  }

  @Override
  double getMinR() {
    getChartMetrics();
    return minRadius_;
  }

  @Override
  void onPaint(IDrawArea drawarea, final int annotationRow, final int annotationColumn) {
    double[] rData = getRData();
    double[] aData = getAData();
    // Points are counted from the radii, cut to the angle count when angles are given. Without
    // angles, getVectorPos uses each point's index as its angle.
    int len = null != rData ? rData.length : 0;
    if (null != aData && aData.length > 0) {
      len = Math.min(len, aData.length);
    }

    drawarea.startGroup("P" + annotationRow + "_" + annotationColumn, 0, 0, 0, 0, null, 0);
    for (int i = 0; i < len; i++) {
      if (!getVectorPos(i)) {
        continue;
      }
      // The line width also serves as stem width, so width 1 gives a plain line. The layer's color
      // fills and its edge color outlines both head and stem.
      painter_.drawArrow(drawarea, currentCX_, currentCY_, currentAngle_, currentLength_,
          getLineWidth(), getColor(), getEdgeColor(), getColor(), getEdgeColor());
    }
    drawarea.endGroup();
  }

  @Override
  void drawLabels(IDrawArea drawarea, final int annotationRow, final int annotationColumn) {
    double[] rData = getRData();
    double[] aData = getAData();
    int len = null != rData ? rData.length : 0;
    if (null != aData && aData.length > 0) {
      len = Math.min(len, aData.length);
    }
    // draw labels
    drawarea.startGroup("I" + annotationRow + "_" + annotationColumn, 0, 0, 0, 0, null, 0);
    for (int i = 0; i < len; i++) {
      LabelStyle labelFormat = getDataLabelStyle(i);
      if (null != labelFormat) {
        if (!getVectorPos(i)) {
          continue;
        }
        int alignment;
        double testAngle;
        testAngle = Util.pmod(currentAngle_, 360);
        // Directions within 90 degrees of straight up, such as 300 or 45, get flag 8. All others,
        // such as 180, get 32, each combined with 0x2.
        alignment = 0x2 | (testAngle >= 270 || testAngle <= 90 ? 8 : 32);
        drawTextLabel(drawarea, i, labelFormat, currentCX_, currentCY_, alignment);
      }
    }
    drawarea.endGroup();
  }

  private boolean getVectorPos(int i) {
    double r, a, dir, len;
    double[] rData = getRData();
    double[] aData = getAData();
    a = aData != null && aData.length > i ? aData[i] : i;
    r = rData != null && rData.length > i ? rData[i] : DoubleValueData.NoValue;
    dir = angles_ != null && angles_.length > i ? angles_[i] : DoubleValueData.NoValue;
    len = lengths_ != null && lengths_.length > i ? lengths_[i] : DoubleValueData.NoValue;
    currentAngle_ = dir;
    currentLength_ = len;
    // If any of the four values is NoValue or missing, the point is skipped and the anchor fields
    // are left unchanged.
    if (a == DoubleValueData.NoValue || r == DoubleValueData.NoValue || dir == DoubleValueData.NoValue || len == DoubleValueData.NoValue) {
      return false;
    }
    currentCY_ = getContainer().getYCoor(r, a);
    currentCX_ = getContainer().getXCoor(r, a);
    // A negative length flips the direction, so direction 30 with length -5 is drawn at 210.
    if (currentLength_ < 0) {
      currentAngle_ = (180 + currentAngle_) % 360;
    }
    if (lengthUnit_ == 0) {
      currentLength_ = Math.abs(currentLength_);
    } else {

      // In data units, the pixel length is the distance from the anchor to radius r + length on
      // the same angle.
      double endPointX, endPointY;
      endPointX = getContainer().getExactXCoor(r + currentLength_, a);
      endPointY = getContainer().getExactYCoor(r + currentLength_, a);
      currentLength_ = Math.sqrt((currentCX_ - endPointX) * (currentCX_ - endPointX) + (currentCY_ - endPointY)
          * (currentCY_ - endPointY));
    }

    double rAngle = Math.toRadians(currentAngle_);
    double cosA = Math.cos(rAngle);
    double sinA = Math.sin(rAngle);

    // There are three paint strategies depending on the arrow alignment
    if (arrowAlignment_ == 8) {
      // For example, at angle 0 from (100,100) with length 20, the start moves to (100,120) and
      // the arrow is drawn upward, ending at the point. Alignment 16 moves it only halfway, to
      // (100,110).
      currentCX_ = (int) Math.round(currentCX_ - currentLength_ * sinA);
      currentCY_ = (int) Math.round(currentCY_ + currentLength_ * cosA);
    } else if (arrowAlignment_ == 16) {
      currentCX_ = (int) Math.round(currentCX_ - currentLength_ * sinA / 2.0);
      currentCY_ = (int) Math.round(currentCY_ + currentLength_ * cosA / 2.0);
    }
    return true;
  }

  private double minRadius_ = 1E304;

  private void getChartMetrics() {
    double r, a, dir, len;
    double[] rData = getRData();
    double[] aData = getAData();
    if (maxRadius_ >= minRadius_ || null == rData) {
      return;
    }
    for (int i = 0; i < rData.length; i++) {
      r = rData != null && rData.length > i ? rData[i] : DoubleValueData.NoValue;
      a = aData != null && aData.length > i ? aData[i] : i;
      dir = angles_ != null && angles_.length > i ? angles_[i] : DoubleValueData.NoValue;
      len = lengths_ != null && lengths_.length > i ? lengths_[i] : DoubleValueData.NoValue;
      if (a == DoubleValueData.NoValue || r == DoubleValueData.NoValue || dir == DoubleValueData.NoValue || len == DoubleValueData.NoValue) {
        continue;
      }
      maxRadius_ = Math.max(maxRadius_, Math.abs(r));
      minRadius_ = Math.min(minRadius_, Math.abs(r));

      // Only data-unit arrows widen the range, by the radial part of the vector, len * cos(a -
      // dir).
      if (lengthUnit_ != 0) {
        // Angle in angular axis coordinates
        a = getContainer().angularAxis().getExactCoor(a);
        // Normalize Angle and Result according to reverse property of axes
        if (r < 0 ^ getContainer().radialAxis().isReversed()) {
          a = 360.0 - a;
        }
        r = Math.abs(r);
        if (len < 0 ^ arrowAlignment_ == 8) {
          dir = 360.0 - dir;
        }
        len = Math.abs(len);
        // For example, r 5 and len 2 with a equal to dir give an extension of 2, so the range
        // reaches 7. With alignment 16 only half counts, giving 4 to 6.
        double extension = len * Math.cos(Math.toRadians(a - dir));
        if (arrowAlignment_ == 16) {
          maxRadius_ = Math.max(maxRadius_, r + Math.abs(extension) / 2.0);
          minRadius_ = Math.min(minRadius_, r - Math.abs(extension) / 2.0);
        } else {
          maxRadius_ = Math.max(maxRadius_, Math.abs(r + extension));
          minRadius_ = Math.min(minRadius_, r + extension);
        }
      }
    }

    // Inward arrows can push the lower bound below the centre, so it is clamped to 0.
    minRadius_ = Math.max(0, minRadius_);
  }

}

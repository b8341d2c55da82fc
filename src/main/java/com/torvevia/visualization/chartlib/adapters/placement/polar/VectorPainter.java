/*
 * Builds and draws arrows from two polygon templates stored as flat x,y int arrays. The head is
 * scaled in tenths by headScaleX_ and headScaleY_. The stem's y runs from 0 to 100 as a percentage
 * of its pixel length. Every template or scale setter recomputes that template's bounding box. The
 * boxes are then used by drawScaledArrow to shorten the stem, by getImageMap to outline the arrow
 * and by getVectorIcon to size a legend icon, which VectorShape paints back through its parent.
 */
package com.torvevia.visualization.chartlib.adapters.placement.polar;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.VisuColor;

class VectorPainter {
  
  /**
   * cx_ and cy_ are the negated minimum extents along and across the arrow, as worked out by
   * getVectorIcon.
   */
  static private class VectorShape {
    VectorShape(VectorPainter parent, double cx, double cy, double height, double length, double headScaleX, double headScaleY,
        double stemWidth, VisuColor headFillColor, VisuColor headEdgeColor, VisuColor stemFillColor, VisuColor stemEdgeColor) {
      parent_ = parent;
      cx_ = cx;
      cy_ = cy;
      height_ = height;
      length_ = length;
      headScaleX_ = headScaleX;
      headScaleY_ = headScaleY;
      stemWidth_ = stemWidth;
      headFillColor_ = headFillColor;
      headEdgeColor_ = headEdgeColor;
      stemFillColor_ = stemFillColor;
      stemEdgeColor_ = stemEdgeColor;
    }

    private VectorPainter parent_;
    private double cx_, cy_;
    private double height_, length_;
    private double headScaleX_, headScaleY_;
    private double stemWidth_;
    private VisuColor headFillColor_;
    private VisuColor headEdgeColor_;
    private VisuColor stemFillColor_;
    private VisuColor stemEdgeColor_;

    public double getWidth() {
      return length_ + 1;
    }
    
    public double getHeight() {
      return height_+1;
    }

    /**
     * The icon always uses angle 90, which in drawScaledArrow points along +x, because the head
     * sits at cx + stemLength * sin(angle).
     */
    public void paintAt(IDrawArea d, int x, int y) {
      parent_.drawScaledArrow(d, x + cx_, y + cy_, 90, length_, headScaleX_, headScaleY_, stemWidth_, headFillColor_, headEdgeColor_, stemFillColor_,
          stemEdgeColor_);
    }
  }
  
  /**
   * A path with fewer than five entries falls back to the built-in head at scale 8. A custom path
   * is used at scale 1, so its units are tenths of a pixel.
   */
  void setArrowHead(int[] path) {
    if (path == null || path.length < 5) {
      arrowHeadShape_ = null;
      setArrowHead(8, 0);
    } else {
      arrowHeadShape_ = path.clone();
      setArrowHead(1, 0);
    }
  }

  void setArrowHead(int width, int height) {
    headScaleX_ = width;
    // A non-positive height reuses the width, so setArrowHead(12, 0) scales both axes by 12.
    headScaleY_ = height <= 0 ? headScaleX_ : height;
    updateHeadMetrics();
  }

  void setArrowStem(int[] path) {
    if (path == null || path.length < 5) {
      arrowStemShape_ = null;
    } else {
      arrowStemShape_ = path.clone();
    }
    updateStemMetrics();
  }

  private int[] getArrowHead(){
    // A stored head is used only if it has at least six entries, that is three points.
    return null != arrowHeadShape_ && arrowHeadShape_.length >= 6 ? arrowHeadShape_ : DEFAULT_HEAD_SHAPE;
  }
  
  private void updateHeadMetrics() {
    int[] headShape = getArrowHead();
    minHeadX_ = headShape[0];
    maxHeadX_ = headShape[0];
    minHeadY_ = headShape[1];
    maxHeadY_ = headShape[1];
    // The loop steps over x,y pairs, and the bound i < length - 1 drops a trailing unpaired entry.
    for (int i = 2; i < headShape.length - 1; i += 2) {
      minHeadX_ = Math.min(minHeadX_, headShape[i]);
      maxHeadX_ = Math.max(maxHeadX_, headShape[i]);

      minHeadY_ = Math.min(minHeadY_, headShape[i + 1]);
      maxHeadY_ = Math.max(maxHeadY_, headShape[i + 1]);
    }
  }

  private void updateStemMetrics() {
    // Without a custom stem, the bounds are a zero-width span from 0 to 100 along the stem's
    // percentage axis.
    if (arrowStemShape_ == null) {
      maxStemX_ = 0.0;
      minStemX_ = 0.0;
      minStemY_ = 0.0;
      maxStemY_ = 100.0;
    } else {
      minStemX_ = arrowStemShape_[0];
      maxStemX_ = arrowStemShape_[0];
      minStemY_ = arrowStemShape_[1];
      maxStemY_ = arrowStemShape_[1];
      for (int i = 2; i < arrowStemShape_.length - 1; i += 2) {
        minStemX_ = Math.min(minStemX_, arrowStemShape_[i]);
        maxStemX_ = Math.max(maxStemX_, arrowStemShape_[i]);

        minStemY_ = Math.min(minStemY_, arrowStemShape_[i + 1]);
        maxStemY_ = Math.max(maxStemY_, arrowStemShape_[i + 1]);
      }
    }

  }

  void setIconSize(int height, int width) {
    iconHeight_ = height;
    iconWidth_ = width;
  }

  VectorShape getVectorIcon(int stemWidth, VisuColor headFillColor, VisuColor headEdgeColor,
      VisuColor stemFillColor, VisuColor stemEdgeColor) {
    int scaleX = iconHeight_ <= 0 ? headScaleX_ : iconHeight_;
    // scaleY keeps the head's width-to-height ratio in integer arithmetic, and a zero headScaleX_
    // yields 0.
    int scaleY = headScaleX_ == 0 ? 0 : scaleX * headScaleY_ / headScaleX_;
    // With the defaults, the length is (5 - -5) * 8 / 4 = 20 and the stem is 20 - 5 * 8 / 10 = 16.
    double arrowLength = iconWidth_ <= 0 ? (maxHeadY_ - minHeadY_) * scaleY / 4.0 : iconWidth_;
    double stemLength = Math.max(0.0, arrowLength - maxHeadY_ * scaleY / 10);

    // With the defaults, this gives min(-40, 0) / 10 = -4 and max(40, 0) / 10 = 4, so the icon's
    // cross extent is 8.
    double totalMinX = Math.min(minHeadX_ * scaleX, minStemX_) / 10.0;
    double totalMaxX = Math.max(maxHeadX_ * scaleX, maxStemX_) / 10.0;
    double totalMinY = Math.min(minStemY_ * stemLength / 100.0, minHeadY_ * scaleY / 10 + stemLength);
    return new VectorShape(this, -totalMinY, -totalMinX, totalMaxX - totalMinX, arrowLength, scaleX, scaleY, stemWidth, headFillColor, headEdgeColor,
        stemFillColor, stemEdgeColor);
  }

  private void drawScaledArrow(IDrawArea v, double cx, double cy, double angle, double length, double headScaleX, double headScaleY, double stemWidth,
      VisuColor headFillColor, VisuColor headEdgeColor, VisuColor stemFillColor, VisuColor stemEdgeColor) {

    // The stem is shortened by the head's scaled forward reach, so stem plus head spans length.
    // For example, length 20 at scale 8 gives a 16-pixel stem.
    double stemLength = Math.max(0.0, length - maxHeadY_ * headScaleY / 10.0);

    double rAngle = Math.toRadians(angle);
    // Angle 0 runs from (cx, cy) up to (cx, cy - stemLength).
    double cx2 = (int) Math.round(cx + stemLength * Math.sin(rAngle));
    double cy2 = (int) Math.round(cy - stemLength * Math.cos(rAngle));
    // The shapes point along +y, the screen's down, so they are turned half a turn more to point at the head.
    angle += 180;

    if (stemLength > 0) {
      if (arrowStemShape_ == null) {
        // A width-1 default stem is drawn as a line. Otherwise the 10-by-100 template, scaled by
        // 0.1 * stemWidth and 0.01 * stemLength, comes out exactly stemWidth by stemLength pixels.
        if (stemWidth == 1) {
          v.line(cx, cy, cx2, cy2, stemFillColor, 1, false);
        } else {
          v.polygonEx(DEFAULT_STEM_SHAPE, cx, cy, angle, 0.1 * stemWidth, 0.01 * stemLength, stemEdgeColor,
              stemFillColor);
        }
      } else {
        // A custom stem's width is fixed at 0.1 and does not follow stemWidth.
        v.polygonEx(arrowStemShape_, cx, cy, angle, 0.1, 0.01 * stemLength, stemEdgeColor, stemFillColor);
      }
    }
    // A zero or negative scale on either axis leaves out the head.
    if (headScaleX > 0 && headScaleY > 0) {
      v.polygonEx(getArrowHead(), cx2, cy2, angle, 0.1 * headScaleX, 0.1 * headScaleY, headEdgeColor, headFillColor);
    }
  }

  void drawArrow(IDrawArea v, double cx, double cy, double angle, double length, double stemWidth, VisuColor headFillColor,
      VisuColor headEdgeColor, VisuColor stemFillColor, VisuColor stemEdgeColor) {
    drawScaledArrow(v, cx, cy, angle, length, headScaleX_, headScaleY_, stemWidth, headFillColor, headEdgeColor, stemFillColor, stemEdgeColor);
  }

  
  
  /**
   * Returns the four corners of the bounding box of stem and head, built in local axes across (x)
   * and along (y), then rotated and moved to the anchor. At angle 0 a corner lands at (cx + x, cy
   * - y).
   */
  int[] getImageMap(double currentCX, double currentCY, double currentLength, double currentAngle) {
    // The area in the middle of the polygon, which should be included in image map should take the Head size into Consideration.
    double stemLength = currentLength - maxHeadY_ * headScaleY_ / 10;
    double totalMinX = Math.min(minHeadX_ * headScaleX_, minStemX_) / 10.0;
    double totalMaxX = Math.max(maxHeadX_ * headScaleX_, maxStemX_) / 10.0;
    double totalMinY = Math.min(minStemY_ * stemLength / 100.0, minHeadY_ * headScaleY_ / 10 + stemLength);
    double totalMaxY = Math.max(maxStemY_ * stemLength / 100.0, maxHeadY_ * headScaleY_ / 10 + stemLength);

    double rAngle = Math.toRadians(currentAngle);
    double cosA = Math.cos(rAngle);
    double sinA = Math.sin(rAngle);
    return new int[] {
        (int) Math.round(currentCX + cosA * totalMinX + sinA * totalMinY), (int) Math.round(currentCY + sinA * totalMinX - cosA * totalMinY),
        (int) Math.round(currentCX + cosA * totalMinX + sinA * totalMaxY), (int) Math.round(currentCY + sinA * totalMinX - cosA * totalMaxY),
        (int) Math.round(currentCX + cosA * totalMaxX + sinA * totalMaxY), (int) Math.round(currentCY + sinA * totalMaxX - cosA * totalMaxY),
        (int) Math.round(currentCX + cosA * totalMaxX + sinA * totalMinY), (int) Math.round(currentCY + sinA * totalMaxX - cosA * totalMinY) };
  }

  /**
   * At 8, the default ±5 head comes out as ±4 pixels.
   */
  private int headScaleX_ = 8;
  private int headScaleY_ = 8;
  /**
   * Non-positive values make getVectorIcon derive the size from the head scale.
   */
  private int iconWidth_;
  private int iconHeight_;

  private static final int[] DEFAULT_STEM_SHAPE = new int[] { 
        -5, 0, -5, 100,
        5, 100, 5, 0
  };
  private static final int[] DEFAULT_HEAD_SHAPE = new int[] { 
    -5, -5, 0, 0, 5, -5, 0, 5 };
  /**
   * Null selects the default template. The setters store clones of the caller's arrays.
   */
  private int[] arrowHeadShape_;
  private int[] arrowStemShape_;

  /**
   * These are the bounds of the current head template in its own units.
   */
  private double maxHeadX_;
  private double minHeadX_;
  private double maxHeadY_;
  private double minHeadY_;

  private double maxStemX_;
  private double minStemX_;
  private double maxStemY_;
  private double minStemY_;
  {
    // This runs after the field initializers above, so the default bounds are ready before any
    // setter is called.
    updateHeadMetrics();
    updateStemMetrics();
  }
}

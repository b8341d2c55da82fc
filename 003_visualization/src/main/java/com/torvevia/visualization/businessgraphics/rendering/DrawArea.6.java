package com.torvevia.visualization.businessgraphics.rendering;

/**
 * Raster drawing surface; width and height are the bounds ringSectorEx tests shapes against.
 */
public class DrawArea
{
  protected int width;
  protected int height;
  /**
   * Chooses between the anti-aliased and the integer drawers in ringSectorEx.
   */
  private boolean shapeAntiAlias;

  /**
   * One piece of a shape's outline for the scanline fills; edgeFill and aaEdgeFill take an array
   * of these and use only the first e entries.
   */
  private abstract static class Edge
  {
    abstract int getMinY();
    abstract int getMaxY();
    abstract boolean hasIntersection(int y);
    abstract boolean hasYMaxInter(int y);
    private static class Range implements Comparable<Range>
    {
      int first, second;
      Range()
      {
      }
      Range(int first, int second)
      {
        this.first = first;
        this.second = second;
      }
      private boolean operator_less(Range r)
      {
        return first < r.first ? true : second < r.second;
      }
      /**
       * Returns 0 whenever neither range is operator_less than the other.
       */
      public int compareTo(Range rhs)
      {
        boolean ret = operator_less(rhs);
        if (ret)
          return -1;
        if (rhs.operator_less(this))
          return 1;
        return 0;
      }
    }
    abstract Range getX(int y);

    private static class ShadedRange extends Range
    {
      private int c1;
      private int c2;

      ShadedRange(int first, int second, int c1, int c2)
      {
        this.first = first;
        this.second = second;
        this.c1 = c1;
        this.c2 = c2;
      }
    }

    abstract void draw(DrawArea da);
  }

  private static class XYPoint
  {
    int x;
    int y;
  }

  /**
   * Same arc as AAEllipseEdge with the same endpoints, but with maxIsStart inverted from what the
   * parent constructor set.
   */
  private static class AAREllipseEdge extends AAEllipseEdge
  {
    AAREllipseEdge(int cx, int cy, int rx, int ry, double startX, double startY, double endX, double endY, int color,
        int width)
    {
      super(cx, cy, rx, ry, startX, startY, endX, endY, color, width);
      maxIsStart = !maxIsStart;
    }
  }

  /**
   * Integer cylinder segment: the arc a1..a2 on the ellipse at (cx, cy), the same arc shifted by
   * (depthX, depthY), and two lines joining their ends.
   */
  private void iCylinder(int cx, int cy, int rx, int ry, double a1, double a2, int depthX, int depthY, int edgeColor,
      int fillColor, int lineWidth)
  {
    Edge.Range[] outline = makeOutline(rx, ry);
    XYPoint start = computeXY(outline, rx, ry, a1);
    XYPoint end = computeXY(outline, rx, ry, a2);
    int startX = start.x, startY = start.y, endX = end.x, endY = end.y;

    // Worst case is 3 arc pieces on each ellipse plus 2 lines: 3 + 3 + 2 = 8.
    final int maxEdge = 8;
    Edge[] eEdge = new Edge[maxEdge];
    int e = 0; // index of edge
    int rcx = cx + depthX;
    int rcy = cy + depthY;

    // Arcs are split at angle 0 (0, ry) and 180 (0, -ry), so each piece stays within one half of
    // the ellipse and meets a scanline at most once.
    if (a1 <= a2)
    {
      if (a2 <= 180.0 || a1 >= 180.0)
      {
        eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, endX, endY, edgeColor, lineWidth);

        eEdge[e++] = new REllipseEdge(rcx, rcy, outline, startX, startY, endX, endY, edgeColor, lineWidth);
      }
      else
      {
        // the arc crosses the top of the ellipse: split it there
        eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, -ry, endX, endY, edgeColor, lineWidth);

        eEdge[e++] = new REllipseEdge(rcx, rcy, outline, startX, startY, 0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new REllipseEdge(rcx, rcy, outline, 0, -ry, endX, endY, edgeColor, lineWidth);
      }
    }
    else
    {
      // a1 > a2 means the arc wraps through angle 0. From below 180 it passes 180 and then 0,
      // which gives three pieces.
      if (a1 < 180.0)
      {
        eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, -ry, 0, ry, edgeColor, lineWidth);
        eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, ry, endX, endY, edgeColor, lineWidth);

        eEdge[e++] = new REllipseEdge(rcx, rcy, outline, startX, startY, 0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new REllipseEdge(rcx, rcy, outline, 0, -ry, 0, ry, edgeColor, lineWidth);
        eEdge[e++] = new REllipseEdge(rcx, rcy, outline, 0, ry, endX, endY, edgeColor, lineWidth);
      }
      else
      {
        // From above 180 to above 180 the arc passes 0 and then 180; if a2 <= 180 it passes only
        // 0.
        if (a2 > 180.0)
        {
          eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, ry, edgeColor, lineWidth);
          eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, ry, 0, -ry, edgeColor, lineWidth);
          eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, -ry, endX, endY, edgeColor, lineWidth);

          eEdge[e++] = new REllipseEdge(rcx, rcy, outline, startX, startY, 0, ry, edgeColor, lineWidth);
          eEdge[e++] = new REllipseEdge(rcx, rcy, outline, 0, ry, 0, -ry, edgeColor, lineWidth);
          eEdge[e++] = new REllipseEdge(rcx, rcy, outline, 0, -ry, endX, endY, edgeColor, lineWidth);
        }
        else
        {
          // the arc crosses the bottom of the ellipse: split it there
          eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, ry, edgeColor, lineWidth);
          eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, ry, endX, endY, edgeColor, lineWidth);

          eEdge[e++] = new REllipseEdge(rcx, rcy, outline, startX, startY, 0, ry, edgeColor, lineWidth);
          eEdge[e++] = new REllipseEdge(rcx, rcy, outline, 0, ry, endX, endY, edgeColor, lineWidth);
        }
      }
    }
    // Screen y is cy - y. The two lines join end to shifted end and shifted start to start, which
    // closes the outline.
    eEdge[e++] = new LineEdge(cx + endX, cy - endY, cx + endX + depthX, cy - endY + depthY, edgeColor);
    eEdge[e++] = new LineEdge(cx + startX + depthX, cy - startY + depthY, cx + startX, cy - startY, edgeColor);

    edgeFill(eEdge, e, fillColor);
  }

  private void aaCylinder(int cx, int cy, int rx, int ry, double a1, double a2, int depthX, int depthY, int edgeColor,
      int fillColor, int lineWidth)
  {
    // Angle 0 maps to (0, ry), 90 to (rx, 0) and 180 to (0, -ry). Math.sin(Math.toRadians(180)) is
    // about 1.2e-16, so with rx = 100, startX would be about 1.2e-14. The snap below makes such
    // values equal the exact 0.0 used at the split points.
    double ra1 = Math.toRadians(a1);
    double ra2 = Math.toRadians(a2);
    double startX = rx * Math.sin(ra1);
    double startY = ry * Math.cos(ra1);
    double endX = rx * Math.sin(ra2);
    double endY = ry * Math.cos(ra2);
    // snap values close to zero onto the axes
    startX = Math.abs(startX) < 0.01 ? 0.0 : startX;
    startY = Math.abs(startY) < 0.01 ? 0.0 : startY;
    endX = Math.abs(endX) < 0.01 ? 0.0 : endX;
    endY = Math.abs(endY) < 0.01 ? 0.0 : endY;

    // Same worst case as iCylinder: 3 + 3 + 2 = 8.
    final int maxEdge = 8;
    AAEdge[] eEdge = new AAEdge[maxEdge];
    int e = 0; // index of edge
    int rcx = cx + depthX;
    int rcy = cy + depthY;

    if (a1 <= a2)
    {
      if (a2 <= 180.0 || a1 >= 180.0)
      {
        eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, endX, endY, edgeColor, lineWidth);

        eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, startX, startY, endX, endY, edgeColor, lineWidth);
      }
      else
      {
        eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0.0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0.0, -ry, endX, endY, edgeColor, lineWidth);

        eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, startX, startY, 0.0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, 0.0, -ry, endX, endY, edgeColor, lineWidth);
      }
    }
    else
    {
      if (a1 < 180.0)
      {
        eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0.0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0.0, -ry, 0.0, ry, edgeColor, lineWidth);
        eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0.0, ry, endX, endY, edgeColor, lineWidth);

        eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, startX, startY, 0.0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, 0.0, -ry, 0.0, ry, edgeColor, lineWidth);
        eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, 0.0, ry, endX, endY, edgeColor, lineWidth);
      }
      else
      {
        if (a2 > 180.0)
        {
          eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0.0, ry, edgeColor, lineWidth);
          eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0.0, ry, 0.0, -ry, edgeColor, lineWidth);
          eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0.0, -ry, endX, endY, edgeColor, lineWidth);

          eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, startX, startY, 0.0, ry, edgeColor, lineWidth);
          eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, 0.0, ry, 0.0, -ry, edgeColor, lineWidth);
          eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, 0.0, -ry, endX, endY, edgeColor, lineWidth);
        }
        else
        {
          // With a2 == 0 the end point is (0, ry) itself, so a second piece would have zero
          // length.
          if (a2 > 0.0)
          {
            eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0.0, ry, edgeColor, lineWidth);
            eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0.0, ry, endX, endY, edgeColor, lineWidth);

            eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, startX, startY, 0.0, ry, edgeColor, lineWidth);
            eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, 0.0, ry, endX, endY, edgeColor, lineWidth);
          }
          else
          {
            // the arc ends at angle 0: only the part up to the bottom is needed
            eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0.0, ry, edgeColor, lineWidth);

            eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, startX, startY, 0.0, ry, edgeColor, lineWidth);
          }
        }
      }
    }
    eEdge[e++] = new AALineEdge(cx + endX, cy - endY, cx + endX + depthX, cy - endY + depthY, edgeColor, true);
    eEdge[e++] = new AALineEdge(cx + startX + depthX, cy - startY + depthY, cx + startX, cy - startY, edgeColor,
        true);

    aaEdgeFill(eEdge, e, fillColor);
  }

  /**
   * Uses one color for both radial lines and the arcs.
   */
  void ringSector(int cx, int cy, int rx, int ry, int rx2, int ry2, double a1, double a2, int edgeColor, int fillColor,
      int lineWidth)
  {
    ringSectorEx(a1, a2, cx, cy, rx, ry, rx2, ry2, edgeColor, edgeColor, edgeColor, fillColor, lineWidth);
  }

  /**
   * The angles and colors reach sectorEx unchanged, before the reduction and conversion below.
   */
  public void ringSectorEx(double a1, double a2, int cx, int cy, int rx, int ry, int rx2, int ry2, int sEdgeColor,
      int eEdgeColor, int aEdgeColor, int fillColor, int lineWidth)
  {
    {
      // If either ellipse has a non-positive radius, the ring degenerates to a sector of the other
      // ellipse.
      if (rx2 <= 0 || ry2 <= 0)
      {
        sectorEx(cx, cy, rx, ry, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, lineWidth);
        return;
      }

      if (rx <= 0 || ry <= 0)
      {
        sectorEx(cx, cy, rx2, ry2, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, lineWidth);
        return;
      }

      // The drawers compare angles against 0 and 180 and treat a1 > a2 as wrapping through 0.
      a1 = ase.pmod(a1, 360.0);
      a2 = ase.pmod(a2, 360.0);
      // Colors are converted before the test below, which compares the converted values with
      // 0xFF000000. In that test && binds tighter than ||, so it returns when both bounding boxes
      // lie off the area, or when all four colors equal 0xFF000000.
      sEdgeColor = getARGBColor(sEdgeColor);
      eEdgeColor = getARGBColor(eEdgeColor);
      aEdgeColor = getARGBColor(aEdgeColor);
      fillColor = getARGBColor(fillColor);

      // nothing to do if both ellipses are off the area or every color is fully transparent
      if ((cx + rx < 0 || cy + ry < 0 || cx - rx >= width || cy - ry >= height)
          && (cx + rx2 < 0 || cy + ry2 < 0 || cx - rx2 >= width || cy - ry2 >= height) || sEdgeColor == 0xFF000000
          && eEdgeColor == 0xFF000000 && aEdgeColor == 0xFF000000 && fillColor == 0xFF000000)
        return;

      if (shapeAntiAlias)
      {
        aaRingSector(cx, cy, rx, ry, rx2, ry2, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, lineWidth);
      }
      else
        iRingSector(cx, cy, rx, ry, rx2, ry2, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, lineWidth);
    }
  }

  /**
   * Integer ring sector between two ellipses sharing the center (cx, cy). Arc endpoints are taken
   * from each ellipse's own outline.
   */
  private void iRingSector(int cx, int cy, int rx, int ry, int rx2, int ry2, double a1, double a2, int sEdgeColor,
      int eEdgeColor, int aEdgeColor, int fillColor, int lineWidth)
  {
    Edge.Range[] outline = makeOutline(rx, ry);
    Edge.Range[] outline2 = makeOutline2(rx2, ry2);
    XYPoint start = computeXY(outline, rx, ry, a1);
    XYPoint end = computeXY(outline, rx, ry, a2);
    XYPoint start2 = computeXY(outline2, rx2, ry2, a1);
    XYPoint end2 = computeXY(outline2, rx2, ry2, a2);

    int startX = start.x, startY = start.y, endX = end.x, endY = end.y, startX2 = start2.x, startY2 = start2.y, endX2 = end2.x, endY2 = end2.y;

    // At most 3 arc pieces per ellipse plus 2 radial lines: 8.
    final int maxEdge = 8;
    Edge[] eEdge = new Edge[maxEdge];
    int e = 0; // index of edge

    // Splits follow the same rule as iCylinder, at (0, ±ry) on the first ellipse and (0, ±ry2) on
    // the second.
    if (a1 <= a2)
    {
      if (a2 <= 180.0 || a1 >= 180.0)
      {
        eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, endX, endY, aEdgeColor, lineWidth);

        eEdge[e++] = new REllipseEdge(cx, cy, outline2, startX2, startY2, endX2, endY2, aEdgeColor, lineWidth);
      }
      else
      {
        // the arcs cross the top of the ellipses: split them there
        eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, -ry, aEdgeColor, lineWidth);
        eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, -ry, endX, endY, aEdgeColor, lineWidth);

        eEdge[e++] = new REllipseEdge(cx, cy, outline2, startX2, startY2, 0, -ry2, aEdgeColor, lineWidth);
        eEdge[e++] = new REllipseEdge(cx, cy, outline2, 0, -ry2, endX2, endY2, aEdgeColor, lineWidth);
      }
    }
    else
    {
      if (a1 < 180)
      {
        eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, -ry, aEdgeColor, lineWidth);
        eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, -ry, 0, ry, aEdgeColor, lineWidth);
        eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, ry, endX, endY, aEdgeColor, lineWidth);

        eEdge[e++] = new REllipseEdge(cx, cy, outline2, startX2, startY2, 0, -ry2, aEdgeColor, lineWidth);
        eEdge[e++] = new REllipseEdge(cx, cy, outline2, 0, -ry2, 0, ry2, aEdgeColor, lineWidth);
        eEdge[e++] = new REllipseEdge(cx, cy, outline2, 0, ry2, endX2, endY2, aEdgeColor, lineWidth);
      }
      else
      {
        if (a2 > 180.0)
        {
          eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, ry, aEdgeColor, lineWidth);
          eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, ry, 0, -ry, aEdgeColor, lineWidth);
          eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, -ry, endX, endY, aEdgeColor, lineWidth);

          eEdge[e++] = new REllipseEdge(cx, cy, outline2, startX2, startY2, 0, ry2, aEdgeColor, lineWidth);
          eEdge[e++] = new REllipseEdge(cx, cy, outline2, 0, ry2, 0, -ry2, aEdgeColor, lineWidth);
          eEdge[e++] = new REllipseEdge(cx, cy, outline2, 0, -ry2, endX2, endY2, aEdgeColor, lineWidth);
        }
        else
        {
          // the arcs cross the bottom of the ellipses: split them there
          eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, ry, aEdgeColor, lineWidth);
          eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, ry, endX, endY, aEdgeColor, lineWidth);

          eEdge[e++] = new REllipseEdge(cx, cy, outline2, startX2, startY2, 0, ry2, aEdgeColor, lineWidth);
          eEdge[e++] = new REllipseEdge(cx, cy, outline2, 0, ry2, endX2, endY2, aEdgeColor, lineWidth);
        }
      }
    }
    // The end line uses eEdgeColor and the start line uses sEdgeColor; together they join the two
    // arcs into a closed outline.
    eEdge[e++] = new LineEdge(cx + endX, cy - endY, cx + endX2, cy - endY2, eEdgeColor);
    eEdge[e++] = new LineEdge(cx + startX2, cy - startY2, cx + startX, cy - startY, sEdgeColor);
    edgeFill(eEdge, e, fillColor);
  }
}

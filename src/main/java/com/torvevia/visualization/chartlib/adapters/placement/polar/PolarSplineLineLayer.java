package com.torvevia.visualization.chartlib.adapters.placement.polar;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;

import java.util.ArrayList;

public class PolarSplineLineLayer extends PolarLineLayer {

  private double tension_;

  PolarSplineLineLayer() {
  }

  /**
   * Set the tension of the spline curve
   * @param tension discribes the smoothness of the spline, tension values are specified as numbers between
   * 0.0 and 1.0. A value of 1.0 will give sharp cornered angles with little bulging along the 
   * line segments, and a value of 0.0 will give smooth curves.
   */
  public void setTension(double tension) {
    tension_ = tension;
  }

  @Override
  void onPaint(IDrawArea drawarea, int rc, final int idx) {
    // With fewer than three points there is no spline, so the plain polyline from the parent class
    // is drawn instead.
    if (getNoOfPoints() < 3) {
      super.onPaint(drawarea, rc, idx);
      return;
    }
    ArrayList<PolarPoint> coors = new ArrayList<PolarPoint>();
    getSpline(coors);
    drawarea.startGroup("P" + rc + "_" + idx, 0, 0, 0, 0, null, 0);
    // Each point starts a segment to the next one, so the final point added by getSpline only ends
    // a segment.
    for (int i = 0; i < coors.size() - 1; i++) {
      PolarPoint coor1 = coors.get(i);
      PolarPoint coor2 = coors.get(i + 1);
      // A segment that starts at an isolated point is drawn with the broken-line color and width.
      if (coor1.isIsolated()) {
        drawarea.line(coor1.getX(), coor1.getY(), coor2.getX(), coor2.getY(), getBrokenLineColor(), getBrokenLineWidth(), false);
      } else {
        drawarea.line(coor1.getX(), coor1.getY(), coor2.getX(), coor2.getY(), getColor(), getLineWidth(), false);
      }
    }
    drawarea.endGroup();

  }


  private void getSpline(ArrayList<PolarPoint> coors) {
    // Tension 1.0 gives t = 0, tension 0.0 gives t = 0.5.
    double t = (1.0 - tension_) / 2.0;
    double[] blendingMain = new double[] { -t, 2.0 - t, t - 2.0, t, 2 * t, t - 3.0, 3.0 - 2 * t, -t, -t, 0.0,
        t, 0.0,
        0.0, 1.0, 0.0, 0.0 };

    int noOfPoints = getNoOfPoints();
    double[] xCoors = getXCoors();
    double[] yCoors = getYCoors();


    // A closed loop needs one extra segment from the last point to the first, built like the area
    // layer's closing segment.
    if (isCloseLoop()) {
      getSplinePoints(coors, blendingMain, blendingMain, blendingMain);
      int[] index = getIndex();
      double[] rData = getRData();
      getSplinePoints(coors, blendingMain, xCoors[noOfPoints - 2], yCoors[noOfPoints - 2], xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0], yCoors[0],
          xCoors[1], yCoors[1],
          index[noOfPoints - 1] != rData.length - 1 || index[0] != 0);
      // Ends the curve exactly on the first point so the loop closes.
      coors.add(new PolarPoint(xCoors[0], yCoors[0], true));
    } else {
      getSplinePoints(coors, blendingMain, blendingMain, blendingMain);
      // An open curve is ended on the last data point.
      coors.add(new PolarPoint(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], true));
    }
  }

}

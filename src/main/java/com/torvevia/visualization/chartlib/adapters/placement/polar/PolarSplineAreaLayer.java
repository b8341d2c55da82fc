package com.torvevia.visualization.chartlib.adapters.placement.polar;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;

import java.util.ArrayList;

public class PolarSplineAreaLayer extends PolarAreaLayer {

  PolarSplineAreaLayer() {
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

  private double tension_;

  @Override
  void onPaint(IDrawArea drawarea, int rc, final int idx) {
    int noOfPoints = getNoOfPoints();
    // Fewer than three points cannot enclose an area, so nothing is drawn.
    if (noOfPoints < 3) {
      return;
    }
    ArrayList<PolarPoint> coors = new ArrayList<PolarPoint>();
    getSpline(coors);
    double[] x = new double[coors.size()];
    double[] y = new double[coors.size()];
    for (int i = 0; i < x.length; i++) {
      PolarPoint coor = coors.get(i);
      x[i] = coor.getX();
      y[i] = coor.getY();
    }

    drawarea.startGroup("P" + rc + "_" + idx, 0, 0, 0, 0, null, 0);
    drawarea.polygon(x, y, x.length, getEdgeColor(), getColor());
    drawarea.endGroup();
  }

  private void getSpline(ArrayList<PolarPoint> coors) {
    // Maps tension 0..1 to t 0.5..0; for example tension 0.2 gives t = 0.4, and tension 1.0 gives
    // t = 0, the sharp-cornered case.
    double t = (1.0 - tension_) / 2.0;
    // Sixteen coefficients of a 4x4 cardinal spline basis, read in rows, the same matrix for both
    // passes.
    double[] blendingMain = new double[] { -t, 2.0 - t, t - 2.0, t, 2 * t, t - 3.0, 3.0 - 2 * t, -t, -t, 0.0,
        t, 0.0,
        0.0, 1.0, 0.0, 0.0 };
    getSplinePoints(coors, blendingMain, blendingMain, blendingMain);

    int noOfPoints = getNoOfPoints();
    double[] xCoors = getXCoors();
    double[] yCoors = getYCoors();
    double[] rData = getRData();
    int[] index = getIndex();
    // Adds the closing segment from the last point back to the first, using the last two and first
    // two points as control points; the flag is set unless the points run from the very first data
    // index to the very last.
    getSplinePoints(coors, blendingMain, xCoors[noOfPoints - 2], yCoors[noOfPoints - 2], xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0], yCoors[0], xCoors[1],
        yCoors[1], index[noOfPoints - 1] != rData.length - 1 || index[0] != 0);

  }
}

/*
 * Smooths the polyline that MultiLine lays out into a cardinal spline. After the base layout,
 * layout copies the points out and clears the shared list. It then rebuilds the list segment by
 * segment: getSplinePoints multiplies a 4x4 blending matrix by the four surrounding points to get
 * cubic coefficients, then appends samples and the segment's end point. ValueUtilities.simplify
 * then thins the dense path, and setTension must come before layout to count.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;

import java.util.ArrayList;
import java.util.List;

class CardinalSpline extends MultiLine {
	/**
	 * The default 0 gives t = 0.5 in layout, the Catmull-Rom case; each point's tangent is t times
	 * the difference of its two neighbours.
	 */
	private double tension_;

	void setTension(double t) {
		tension_ = t;
	}

	private static List<LineLayer.XYPoint> simplify(List<LineLayer.XYPoint> coords, double tolerance) {
		int size = coords.size() * 2;
		List<Double> src = new ArrayList<Double>(size);
		for (int i = 0; i < coords.size(); ++i) {
			src.add(coords.get(i).getX());
			src.add(coords.get(i).getY());
		}

		// use the common simplification algorithm
		List<Double> tmp = ValueUtilities.simplify(src, tolerance);

		// fill in new list
		List<LineLayer.XYPoint> res = new ArrayList<LineLayer.XYPoint>(tmp.size() / 2);
		for (int i = 0; i < tmp.size(); i += 2) {
			LineLayer.XYPoint point = new LineLayer.XYPoint(tmp.get(i), tmp.get(i + 1));
			res.add(point);
		}
		return res;
	}

	@Override
	void layout(double left, double top) {
		// first calculate the positions of the points
		super.layout(left, top);

		// if MultiLine only has a line segment, then we need not to do next
		if (getPoints().size() < 3) {
			return;
		}

		double t = (1.0 - tension_) / 2.0;
		/*
		 * blending functions [ 0.0000, -t/3.0000, 0.0000, t/3.0000]
		 * [ 0.0000, 0.0000, 0.0000, 0.0000] [ 0.0000, -1.0000+t/3.0000, 1.0000, -t/3.0000]
		 * [ 0.0000, 1.0000, 0.0000, 0.0000]
		 */
		double blendingFirst[] = { 0.0000, -t / 3.0000, 0.0000, t / 3.0000, 0.0000, 0.0000, 0.0000, 0.0000, 0.0000, -1.0000 + t / 3.0000, 1.0000, -t / 3.0000, 0.0000,
				1.0000, 0.0000, 0.0000 };

		/*
		 * [ -t, 2.0000-t, t-2.0000, t] [ 2.0000*t, t-3.0000, 3.0000-2.0000*t, -t]
		 * [ -t, 0.0000, t, 0.0000] [ 0.0000, 1.0000, 0.0000, 0.0000]
		 */
		double blendingMain[] = { -t, 2.0000 - t, t - 2.0000, t, 2.0000 * t, t - 3.0000, 3.0000 - 2.0000 * t, -t, -t, 0.0000, t, 0.0000, 0.0000, 1.0000, 0.0000, 0.0000 };

		/*
		 * blending functions for the last segment
		 */
		double blendingLast[] = { -t / 2.0000, 0.5000, (t - 1.0000) / 2.0000, 0.0000, 3.0000 * t / 2.0000, -1.5000, 3.0000 * (1.0000 - t) / 2.0000, 0.0000, -t, 0.0000, t,
				0.0000, 0.0000, 1.0000, 0.0000, 0.0000 };

		// The copy is needed because getSplinePoints appends to the very list that held the raw
		// points.
		LineLayer.XYPoint[] rawCoors = getPoints().toArray(new LineLayer.XYPoint[getPoints().size()]);
		getPoints().clear();
		getPoints().add(rawCoors[0]);

		// The first and last matrices have an all-zero column for the missing neighbour, so the
		// repeated end point passed there has no effect; every matrix sums to the end point at u =
		// 1.
		getSplinePoints(blendingFirst, rawCoors[0], rawCoors[0], rawCoors[1], rawCoors[2]);
		int i;
		// With 3 points the loop does not run and i stays 1, so the last call spans points 1 to 2;
		// with n points each segment from 0 to n-1 is produced exactly once.
		for (i = 1; i < rawCoors.length - 2; i++) {
			getSplinePoints(blendingMain, rawCoors[i - 1], rawCoors[i], rawCoors[i + 1], rawCoors[i + 2]);
		}
		getSplinePoints(blendingLast, rawCoors[i - 1], rawCoors[i], rawCoors[i + 1], rawCoors[i + 1]);

		// simplify the area path points
		List<LineLayer.XYPoint> points = simplify(getPoints(), 0.25);

		// assign to cache region path
		getPoints().clear();
		getPoints().addAll(points);
	}

	private void getSplinePoints(double[] blendingMatrix, final LineLayer.XYPoint before, final LineLayer.XYPoint start, final LineLayer.XYPoint end, final LineLayer.XYPoint after) {
		// One sample per 2 units of horizontal distance. A gap of 7 gives ceil(3.5) = 4 steps, so
		// samples at u = 0.25, 0.5 and 0.75. A gap of 2 or less, a vertical segment included, adds
		// only the end point.
		int steps = (int) Math.ceil(Math.abs(start.getX() - end.getX()) / 2.0);

		if (steps > 1) {
			double ax[] = new double[4];
			double xCoor[] = { before.getX(), start.getX(), end.getX(), after.getX() };
			matrixMul(ax, blendingMatrix, xCoor);

			double ay[] = new double[4];
			double yCoor[] = { before.getY(), start.getY(), end.getY(), after.getY() };
			matrixMul(ay, blendingMatrix, yCoor);

			for (int s = 1; s < steps; s++) {
				double u = (double) s / steps;
				// Horner form of a0*u^3 + a1*u^2 + a2*u + a3; samples take the isolated flag of
				// the segment's start point.
				double xu = ((ax[0] * u + ax[1]) * u + ax[2]) * u + ax[3];
				double yu = ((ay[0] * u + ay[1]) * u + ay[2]) * u + ay[3];

				getPoints().add(new LineLayer.XYPoint(xu, yu, start.isIsolated()));
			}
		}

		// add the original point
		getPoints().add(end);
	}

	/**
	 * Reads matrix as row-major 4x4 and resets each a[i] before summing, so the output arrays can
	 * be reused.
	 */
	private void matrixMul(double a[], double matrix[], double coor[]) {
		for (int i = 0; i < 4; i++) {
			a[i] = 0.0;
			for (int j = 0; j < 4; j++) {
				a[i] += matrix[i * 4 + j] * coor[j];
			}
		}
	}
}

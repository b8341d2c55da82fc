/*
 * Keeps the curves drawn over an XY chart's plot area and converts data values into pixel
 * positions on it. init takes the chart and its axes, setSize sets the plot rectangle and
 * orientation, and the add methods collect curves in a lazily created list. paint walks that list
 * in insertion order. It first lets each TrendCurve compute its coordinates from this layer, so
 * trends follow the current size and axes, then renders every curve with the swap flag.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.Curve;
import com.torvevia.visualization.chartlib.adapters.placement.xy.ICurve;
import com.torvevia.visualization.chartlib.adapters.placement.xy.TrendCurve;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYChart;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.ActionType;
import com.torvevia.visualization.graphic.ActionTypeDef;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.trending.Trend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CurveLayer {
	private ScalingAxisElement yAxis_;
	private AxisElement xAxis_;

	private XYChart container_;
	private double x_, y_, width_, height_;
	private double xDepth_, yDepth_;

	/**
	 * Measured from the layer's left edge, or from its right edge when swapped: x_ = 10, width_ =
	 * 200 and an axis offset of 50 give 60, or 160 swapped.
	 */
	public double getExactXCoor(double value) {
		if (!swapXY_) {
			return x_ + xAxis_.getExactCoor(value);
		} else {
			return x_ + width_ - xAxis_.getExactCoor(value);
		}
	}

	/**
	 * Screen y grows downward, so unswapped values are measured up from the bottom: y_ = 20,
	 * height_ = 100 and offset 30 give 90; swapped, the offset is added to y_, giving 50.
	 */
	public double getExactYCoor(double value) {
		if (!swapXY_) {
			return y_ + height_ - yAxis_.getExactCoor(value);
		} else {
			return y_ + yAxis_.getExactCoor(value);
		}
	}

	public void layout(VisuGraphicMap map, boolean retrieveInvisible) {
	}

	public ICurve addTrendCurve(ActionType actionType, double[] xData, double[] yData, double xStart, double xEnd, int width, VisuColor color) {
		if (actionType == null) {
			return null;
		}

		// Both casts assume the definition is an ActionTypeDef holding a Trend; any other type
		// throws ClassCastException.
		Trend trend = (Trend) ((ActionTypeDef) actionType.getDef()).getAction();
		if (trend == null) {
			return null;
		}

		TrendCurve curve = new TrendCurve(trend, xData, yData, xStart, xEnd, width, color);
		curve.initializeSettings(actionType, color);

		if (curvesList_ == null) {
			curvesList_ = new ArrayList<ICurve>();
		}

		curvesList_.add(curve);
		return curve;
	}

	public ICurve addTrendCurve(ActionType actionType, double[] xData, double[] yData, int width, VisuColor color) {
		if (actionType == null) {
			return null;
		}

		Trend trend = (Trend) ((ActionTypeDef) actionType.getDef()).getAction();
		if (trend == null) {
			return null;
		}

		TrendCurve curve = new TrendCurve(trend, xData, yData, width, color);
		curve.initializeSettings(actionType, color);

		if (curvesList_ == null) {
			curvesList_ = new ArrayList<ICurve>();
		}

		curvesList_.add(curve);
		return curve;
	}

	public ICurve addCurve(List<Double> coords, int width, VisuColor color) {
		if (coords == null) {
			return null;
		}

		ICurve curve = new Curve(coords, width, color);
		return addCurve(curve);
	}

	public ICurve addCurve(ICurve curve) {
		if (curve == null) {
			return null;
		}

		if (curvesList_ == null) {
			curvesList_ = new ArrayList<ICurve>();
		}

		// There is no duplicate check, so adding the same curve twice paints it twice.
		curvesList_.add(curve);
		return curve;
	}

	/*
	 * Renders all curves; trend curves generate their coordinates from this layer first.
	 */
	public void paint(IDrawArea da) {
		if (curvesList_ == null) {
			return;
		}

		Iterator<ICurve> itr = curvesList_.iterator();
		while (itr.hasNext()) {
			ICurve curve = itr.next();
			if (curve instanceof TrendCurve) {
				TrendCurve trendCurve = (TrendCurve) curve;
				trendCurve.generateCoordinates(this);
			}
			curve.render(da, swapXY_);
		}
	}

	private boolean swapXY_ = false;
	private List<ICurve> curvesList_;

	/**
	 * Must run before the coordinate methods or getDrawArea, which dereference the axes and
	 * container; it also replaces any axis set earlier through setUsedYAxis.
	 */
	public void init(XYChart chart) {
		container_ = chart;
		xAxis_ = container_.xAxis();
		yAxis_ = container_.yAxis();
	}

	/*
	 * When swapXY is set, the x/y position and the width/height are swapped.
	 */
	public void setSize(double x, double y, double width, double height, boolean swapXY) {
		// After this swap the fields describe the rotated plot, and the coordinate methods pick
		// their edge from swapXY_.
		if (swapXY) {
			x_ = y;
			y_ = x;
			width_ = height;
			height_ = width;
		} else {
			x_ = x;
			y_ = y;
			width_ = width;
			height_ = height;
		}
		this.swapXY_ = swapXY;
	}

	public void setUsedYAxis(ScalingAxisElement axis) {
		yAxis_ = axis;
	}

	public double getHeight() {
		return height_;
	}

	public double getWidth() {
		return width_;
	}

	public double getX() {
		return x_;
	}

	public double getXDepth() {
		return xDepth_;
	}

	public double getY() {
		return y_;
	}

	public double getYDepth() {
		return yDepth_;
	}

	public boolean isSwapXY() {
		return swapXY_;
	}

	public IDrawArea getDrawArea() {
		return container_.getDrawArea();
	}

	public XYChart getContainer() {
		return container_;
	}

	public AxisElement getXAxis() {
		return xAxis_;
	}

	public ScalingAxisElement getYAxis() {
		return yAxis_;
	}
}

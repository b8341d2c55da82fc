package com.torvevia.visualization.chartlib.adapters.placement.xy;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.ActionType;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.trending.TrendComputerParameters;

import java.util.List;

/** Implements ICurve interface.
 */
public class Curve implements ICurve {
	
	private List<Double> coords_;
	private int width_;
	private VisuColor color_;
	/**
	 * Tolerance passed to ValueUtilities.simplify when rendering; it starts at 0.25.
	 */
	private double precision_ = 0.25;

	/**
	 * Parameters for the trend computation
	 */
	private TrendComputerParameters trendParameters;
	
	/** Constructor.
	 * 
	 * @param coords List of segment coordinates, four values per segment:
	 * - X coordinate of the first point
	 * - Y coordinate of the first point
	 * - X coordinate of the last point
	 * - Y coordinate of the last point
	 * @param width Width of the curve
	 * @param color Color of the curve
	 */
	public Curve(List<Double> coords, int width, VisuColor color) {
		coords_ = coords;
		width_ = width;
		color_ = color;
	}
	
	/**
	 * Reads the line color and the trend parameters from the action type; a property that is
	 * missing or has a null value is left out.
	 */
	public void initializeSettings(ActionType actionType, VisuColor serieColor) {
		//Color
		this.setColor(actionType.getLineColor(serieColor));

		// Here we suppose that we have a TrendLine and we set the parameters accordingly 
		TrendComputerParameters trendParameters = new TrendComputerParameters();

		IProperty prop = actionType.getProperty("Period");
		if(prop != null)
			trendParameters.put(prop.getId(), prop.getPropertyValue());

		prop = actionType.getProperty("Order");
		if (prop != null)
			trendParameters.put(prop.getId(), prop.getPropertyValue());

		// The intercept value is passed on only when the intercept flag is set and true.
		prop = actionType.getProperty("intercept");
		if (prop != null) {
			VisuBool intercept = (VisuBool)prop.getPropertyValue();
			if (intercept != null && intercept.booleanValue()) {
				prop = actionType.getProperty("intercept/interceptvalue");
				if (prop != null)
					trendParameters.put(prop.getId(), prop.getPropertyValue());
			}
		}

		this.setTrendComputerParameters(trendParameters);
	}

	public TrendComputerParameters getTrendParameters() {
		return trendParameters;
	}

	public void setTrendComputerParameters(TrendComputerParameters trendParameters) {
		this.trendParameters = trendParameters;
	}

	/** Set the width of the curve.
	 * 
	 * @param w width.
	 */
	public void setWidth(int w) {
		width_ = w;
	}
	
	/** Get the width of the curve.
	 * 
	 * @return The width.
	 */
	public int getWidth() {
		return width_;
	}
	
	/** Get the color of the curve.
	 * 
	 * @return The color.
	 */
	public VisuColor getColor() {
		return color_;
	}
	
	/** Set the color of the curve.
	 * 
	 * @param color The color.
	 */
	public void setColor(VisuColor color) {
		color_ = color;
	}
	
	/** Returns the list of points defining the curve.
	 * 
	 * @return The list of points defining the curve.
	 */
	public List<Double> getCoords() {
		return coords_;
	}
	
	/** Set the list of points defining the curve.
	 * 
	 * @param coords The list of points defining the curve.
	 */
	public void setCoords(List<Double> coords) {
		coords_ = coords;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.chartlib.adapters.placement.xy.ICurve#render(com.torvevia.visualization.commons.driver.graphic.IDrawArea, boolean)
	 */
	public void render(IDrawArea da, boolean swapXY) {
		// Fewer than four values cannot form a single segment, so a null or too short list draws
		// nothing.
		if (coords_ == null || coords_.size() < 4)
			return;
		
		// Drawing goes through the simplified list at the current precision; the stored
		// coordinates are left as they are.
		List<Double> simplifiedCurved = ValueUtilities.simplify(coords_, precision_);
		// Values are read four at a time as x1, y1, x2, y2, so the loop expects the simplified
		// list's size to be a multiple of four.
		for (int i = 0; i < simplifiedCurved.size(); i += 4) {
			double x1 = simplifiedCurved.get(i  ).doubleValue();
			double y1 = simplifiedCurved.get(i+1).doubleValue();
			double x2 = simplifiedCurved.get(i+2).doubleValue();
			double y2 = simplifiedCurved.get(i+3).doubleValue();
			// With swapXY each point's x and y trade places, so the curve can be drawn on a chart
			// whose axes are turned.
			if (swapXY)
				da.line(y1, x1, y2, x2, color_, width_, false);
			else
				da.line(x1, y1, x2, y2, color_, width_, false);
		}
	}
	
	public double getPrecision() {
		return precision_;
	}
	
	public void setPrecision(double precision) {
		precision_ = precision;
	}
}

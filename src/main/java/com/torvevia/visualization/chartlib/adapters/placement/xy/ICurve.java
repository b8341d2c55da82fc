package com.torvevia.visualization.chartlib.adapters.placement.xy;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.VisuColor;

import java.util.List;

/** API for a curve.
 */
public interface ICurve {
	/** Set the width of the curve.
	 * 
	 * @param width width.
	 */
	void   setWidth(int width);
	
	/** Get the width of the curve.
	 * 
	 * @return The width.
	 */
	int    getWidth();
	
	/** Get the color of the curve.
	 * 
	 * @return The color.
	 */
	VisuColor getColor();
	
	/** Set the color of the curve.
	 * 
	 * @param color The color.
	 */
	void      setColor(VisuColor color);
	
	/** Returns the list of points defining the curve.
	 * 
	 * @return The list of points defining the curve.
	 */
	List<Double> getCoords();

	/** Set the list of points defining the curve.
	 * 
	 * @param coords The list of points defining the curve.
	 */
	void         setCoords(List<Double> coords);
	
	/**
	 * Tolerance used to simplify the coordinates before drawing.
	 */
	public double getPrecision();
	
	/**
	 * Changes the tolerance applied on the next render.
	 */
	public void setPrecision(double precision);
	
	/** Render the curve.
	 * 
	 * @param da The draw area on which to render the curve.
	 * @param swapXY Whether X and Y coordinates are swapped.
	 */
	void   render(IDrawArea da, boolean swapXY);
}

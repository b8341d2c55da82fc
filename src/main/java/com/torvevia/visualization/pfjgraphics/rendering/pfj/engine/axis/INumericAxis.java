/*
 * Extends IAxis for axes whose values are numbers, logarithms or dates, adding value-to-coordinate
 * mapping, scale limits and numeric labels.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import java.util.List;

/**
 * A value axis: maps data values to coordinates and back.
 */
public interface INumericAxis extends IAxis
{
	double getValueCoord(double value);

	double getValueFromCoord(int coord);

	double getValueRelCoord(double value);

	double getBaseCoord();

	double getBaseMin();

	double getBaseMax();

	double getMinCoord();

	double getMaxCoord();

	double getMinValue();

	double getMaxValue();

	double getStepValue();

	/**
	 * Matches the hook that AxisObj.calcGrids calls for each index from 0 to getNumMajorGrids() -
	 * 1.
	 */
	double getMajorGridPos(int index);

	List<String> getNumericLabels();

	List<Double> getNumericLabelsAsDouble();

	boolean hasNegData();

	boolean isLogScale();

	boolean isDateScale();

	boolean isValueOffscale(double value);
}

package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import java.awt.geom.Point2D;

/**
 * Maps series/category data to screen coordinates, for engines that place points themselves.
 */
public interface IDataProcessor {

    /**
     * Gets the process values from data for a given serie and category index
     * @param serieIndex series index
     * @param categoryIndex category index
     * @return data in screen coordinates (Point2D.x = xAxis; Point2D.y = yAxis)
     */
    public Point2D getDataValuesXY(int serieIndex, int categoryIndex);

    /**
     * Method to get the minimum X axis screen coordinate of the frame.
     * @return X axis min coordinate
     */
    public int getXAxisMinCoord();

    /**
     * Method to get the maximum X axis screen coordinate of the frame.
     * @return X axis max coordinate
     */
    public int getXAxisMaxCoord();

    /**
     * Get the screen y coordinate from data.
     * @param seriesIndex Index of series
     * @param data original data value
     * @return the transformed data value in screen coordinates
     */
    public int getYAxisCoord(int seriesIndex, double data);

    /**
     * Get the screen x coordinate from data.
     * @param seriesIndex Index of series
     * @param data original data value
     * @return the transformed data value in screen coordinates
     */
    public int getXAxisCoord(int seriesIndex, double data);

    /**
     * Gets the value on x axis in cartesian coordinates
     * @param categoryIndex category index
     * @return Gets the value on x axis in cartesian coordinates
     */
    public double getXAxisValue(int categoryIndex);

    /**
     * Checks if specified y axis value is part of axis scale
     * @param seriesIndex index of series to check
     * @param data original data value
     * @return true if value is part of axis scale
     */
    public boolean isYValueWithinAxis(int seriesIndex, double data);

}

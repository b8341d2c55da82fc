/*
 * Declares operations for a trendline engine: taking a list of data points, producing curve points
 * for a series, and formatting equation and correlation text with a supplied Format.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.IDataProcessor;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.text.Format;
import java.util.List;

public interface ITrendlineEngine {
    public void processDataValues(List<Point2D> dataSet);
    public List<Point> generateCurve(int seriesId, IDataProcessor dataProcessor);
    public String getEquationText(Format yformat);
    public String getCorrelationText(Format yformat);
    public void setSmoothingFactor(int smoothFactor);
}

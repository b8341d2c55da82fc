package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

import java.awt.Point;
import java.util.List;

/**
 * The second line relies on state computed by generateCurve.
 */
public interface ITrendlineEngine2 extends ITrendlineEngine {

    /**
     * Generates a list of points to be used for rendering the second line
     * for a trendline
     * Note: should only be called after generateCurve() method to ensure that
     * the coefficients have already been calculated
     */
    public List<Point> generateExtraCurve();
}

/*
 * Contract for box-plot statistics: pass a distribution to setDistribution, check
 * areValuesAvailable, then read the box, median, whisker and outlier values.
 */
package com.torvevia.visualization.chartlib.adapters.computing;

public interface IBoxPlotComputer
{

    void setDistribution(double[] distribution);

    boolean areValuesAvailable();

    double getBoxBottom();

    double getBoxTop();

    double[] getLowOutliers();

    double getLowWhisker();

    double getMidLine();

    double getHighWhisker();

    double[] getHighOutliers();

}

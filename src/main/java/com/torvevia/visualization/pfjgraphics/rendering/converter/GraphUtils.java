/*
 * Static tests that sort graph type codes into 2D families; Graph.fixLookXYFrame ORs them to
 * decide whether to apply the depth shear. The code sets do not overlap, so at most one test is
 * true for a given code, and any code not listed, including negatives, gives false for all.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

class GraphUtils
{

    GraphUtils()
    {
    }

    public static boolean is2DLineGraph(int graphType)
    {
        boolean is2DLineGraph = false;

        if ((graphType == 35) || (graphType == 31) || (graphType == 41))
        {
            is2DLineGraph = true;
        }

        return is2DLineGraph;
    }

    public static boolean is2DBarGraph(int graphType)
    {
        boolean is2DBarGraph = false;

        if ((graphType == 18) || (graphType == 25))
        {
            is2DBarGraph = true;
        }

        return is2DBarGraph;
    }

    public static boolean is2DHistogram(int graphType)
    {
        boolean is2DHistogram = false;

        if ((graphType == 34) || (graphType == 30))
        {
            is2DHistogram = true;
        }

        return is2DHistogram;
    }

    public static boolean is2DAreaGraph(int graphType)
    {
        boolean is2DAreaGraph = false;

        if ((graphType == 17) || (graphType == 24) || (graphType == 46))
        {
            is2DAreaGraph = true;
        }

        return is2DAreaGraph;
    }

    public static boolean isWaterFallChart(int graphType)
    {
        return (graphType == 50) || (graphType == 51);

    }
}

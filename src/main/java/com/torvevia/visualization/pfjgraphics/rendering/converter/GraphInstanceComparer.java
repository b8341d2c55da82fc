/*
 * Command-line tool that loads two chart template files with GraphLoader and runs the inherited
 * diff on the two resulting Graph objects. It overrides compareUserDefined so that ArrayList
 * values, which include GrowArray fields such as Graph.annotations, are compared element by
 * element, while other collections and maps are reported as handled without being compared.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 *  Handy class to compare two graph (.tf) files  
 */

class GraphInstanceComparer extends ClassInstanceComparer
{

    public GraphInstanceComparer()
    {
    }

    /**
     * Takes up to two file paths as arguments; any failure in loading or comparing prints a stack
     * trace and ends the run.
     */
    public static void main(String args[])
    {
        try
        {
            GraphInstanceComparer comparer = new GraphInstanceComparer();
            comparer.setShowAll(false);
            // The two files come from the arguments; the fixed template paths are the fallback.
            String file1 = (args.length > 0) ? args[0] : "C:\\Program Files\\Common Files\\Crystal Decisions\\2.5\\ChartSupport\\Templates\\User Defined\\Template 1.3tf";
            String file2 = (args.length > 1) ? args[1] : "C:\\Program Files\\Common Files\\Crystal Decisions\\2.5\\ChartSupport\\Templates\\User Defined\\Template 2.3tf";
            GraphLoader loaderA = new GraphLoader(new DataInputStream(new FileInputStream(file1)));
            GraphLoader loaderB = new GraphLoader(new DataInputStream(new FileInputStream(file2)));
            // Both charts are fully loaded before pGraph is read, since pGraph is the result of
            // loadChart.
            loaderA.loadChart();
            loaderB.loadChart();
            Object aInstance = loaderA.pGraph;
            Object bInstance = loaderB.pGraph;
            comparer.diff("Graph", aInstance, bInstance);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean compareUserDefined(String fieldName, Object aObject, Object bObject) throws Exception
    {
        // Only aObject's type is tested, so bObject is cast on the assumption that it is an
        // ArrayList as well.
        if (aObject instanceof ArrayList)
        {
            List aList = (ArrayList) aObject;
            List bList = (ArrayList) bObject;
            int aLen = aList.size();
            int bLen = bList.size();
            // The shorter list is padded with null: with lengths 3 and 5, indices 3 and 4 are
            // diffed as null against b's elements under names like "annotations[3]".
            for (int i = 0; i < Math.max(aLen, bLen); i++)
            {
                Object aObjectInArray = null;
                Object bObjectInArray = null;
                if (i < aLen)
                {
                    aObjectInArray = aList.get(i);
                }
                if (i < bLen)
                {
                    bObjectInArray = bList.get(i);
                }
                diff(fieldName + "[" + i + "]", aObjectInArray, bObjectInArray);
            }

            if (showAll)
            {
                System.out.println("Skipping GrowArray");
            }
            // True marks the list as handled by this override.
            return true;
        }

        // Other collections and maps are treated as handled and not compared.
        if (aObject instanceof Collection || aObject instanceof Map)
        {
            return true;
        }

        return false;
    }
}

/*
 * Maps property ids to VisuObject values; each trend reads only its own keys, casting the value,
 * and falls back when absent.
 */
package com.torvevia.visualization.trending;

import com.torvevia.visualization.graphic.VisuObject;

import java.util.HashMap;

public class TrendComputerParameters extends HashMap<String, VisuObject>
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructs an empty TrendComputerParameters.
     */
    public TrendComputerParameters()
    {
        super();
    }
}

package com.torvevia.visualization.pfjgraphics.rendering.converter.sfx;

import com.torvevia.visualization.pfjgraphics.rendering.converter.RGB16;

public class WashRecord
{
    /**
     * Both colors are allocated here, so a new record never has null color fields.
     */
    public WashRecord ()
    {
        startColor = new RGB16();
        endColor = new RGB16();
    }

    public RGB16    startColor; // starting color
    public RGB16    endColor;   // ending color
    public int startBin;        // starting bin
    public int endBin;          // ending bin
    public int washType;        // style of layer
    public int washDir;         // wash direction
    public int washScale;       // pixels per pass
}

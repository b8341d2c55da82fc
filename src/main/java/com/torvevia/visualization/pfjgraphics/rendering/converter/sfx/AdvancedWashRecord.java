package com.torvevia.visualization.pfjgraphics.rendering.converter.sfx;

import com.torvevia.visualization.pfjgraphics.rendering.converter.RGB16;

public class AdvancedWashRecord
{
    /**
     * Both colors are allocated here, so a new record never has null color fields.
     */
    public AdvancedWashRecord ()
    {
        startColor = new RGB16();
        endColor = new RGB16();
    }

    public RGB16    startColor; // starting color
    public RGB16    endColor;   // ending color
    public int nOffsetX;        // x offset
    public int nOffsetY;        // y offset
    public int nAngle;          // angle at which to draw the wash
    public int nSteps;          // number of steps required
    public int nScale;          // scale (pixels per step)
    public int nWashType;       // Type of wash to draw
}

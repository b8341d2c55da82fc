package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

//-------------------------------------------------

public final class DrawConstants
{
    // possible line width
    public static final int THIN_LINE = 0;

    // possible shading for visualizing different "3D riser faces". Generally > 0 and <= 1.
    public static final double SLIGHTLY_SHADED = 0.8;
    /**
     * Lower values mean darker faces; all these values are greater than 0 and at most 1.
     */
    public static final double MORE_SHADED = 0.6;
    public static final double MOST_SHADED = 0.4;
    public static final double UNSHADED = 1.0;

    // shading of individual faces of the box.
    public static final double SHADING_FRONT = UNSHADED;
    /**
     * The top and side faces share one shade, the bottom is darkest, and the front keeps full
     * intensity.
     */
    public static final double SHADING_TOP = SLIGHTLY_SHADED;
    public static final double SHADING_SIDE = SLIGHTLY_SHADED;
    public static final double SHADING_BOTTOM = MOST_SHADED;

    /**
     * This constants holder is not meant to be instantiated.
     */
    private DrawConstants()
    {
    }
}

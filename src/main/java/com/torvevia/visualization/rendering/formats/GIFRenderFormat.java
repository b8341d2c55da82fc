package com.torvevia.visualization.rendering.formats;

/**
 * Render format for the GIF bitmap output type.
 */
public class GIFRenderFormat extends BitmapRenderFormat
{
    /**
     * GIF output. All capabilities come from BitmapRenderFormat.
     */
    public GIFRenderFormat()
    {
        super(OutputType.GIF);
    }
}

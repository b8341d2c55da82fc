package com.torvevia.visualization.rendering.formats;

/**
 * Render format for the PNG bitmap output type.
 */
public class PNGRenderFormat extends BitmapRenderFormat
{
    /**
     * PNG output. All capabilities come from BitmapRenderFormat.
     */
    public PNGRenderFormat()
    {
        super(OutputType.PNG);
    }
}

package com.torvevia.visualization.rendering.formats;

/**
 * Render format for the BMP bitmap output type.
 */
public class BMPRenderFormat extends BitmapRenderFormat
{
    /**
     * BMP output. All capabilities come from BitmapRenderFormat.
     */
    public BMPRenderFormat()
    {
        super(OutputType.BMP);
    }
}

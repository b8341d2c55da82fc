package com.torvevia.visualization.rendering.formats;

/**
 * Render format for the JPG bitmap output type.
 */
public class JPGRenderFormat extends BitmapRenderFormat
{
    /**
     * JPG output. All capabilities come from BitmapRenderFormat.
     */
    public JPGRenderFormat()
    {
        super(OutputType.JPG);
    }
}

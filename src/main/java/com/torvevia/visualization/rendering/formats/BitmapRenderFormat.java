/*
 * Fixes the capabilities shared by the bitmap formats. Each subclass passes only its output type,
 * and every other query answers a constant. Bitmap output reports a chart map and support for
 * in-memory, streaming and asynchronous rendering. Input parameters, resources, a plugin, text
 * output and native rendering are all reported as not needed or not present.
 */
package com.torvevia.visualization.rendering.formats;

import com.torvevia.visualization.rendering.RenderFormat;

/**
 * Render format shared by the bitmap output types (BMP, JPG, PNG, GIF): a binary image that needs
 * no plugin and no additional resources.
 */
abstract class BitmapRenderFormat extends RenderFormat
{
    private final int outputType_;

    BitmapRenderFormat(int outputType)
    {
        outputType_ = outputType;
    }

    @Override
    public int getOutputType()
    {
        return outputType_;
    }

    @Override
    public boolean needsInputParameters()
    {
        return false;
    }

    @Override
    public boolean needsResources()
    {
        return false;
    }

    @Override
    public boolean needsPlugin()
    {
        return false;
    }

    @Override
    public boolean isTextBased()
    {
        return false;
    }

    @Override
    public boolean isNative()
    {
        return false;
    }

    @Override
    public boolean hasChartMap()
    {
        return true;
    }

    @Override
    public boolean supportsInMemory()
    {
        return true;
    }

    @Override
    public boolean supportsStreaming()
    {
        return true;
    }

    @Override
    public boolean supportsAsynchronousMode()
    {
        return true;
    }
}

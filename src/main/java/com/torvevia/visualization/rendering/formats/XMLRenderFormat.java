/*
 * Answers the RenderFormat capability queries for XML output with constants, except for the output
 * type, which the caller supplies. Unlike the bitmap formats it is text based and has no chart
 * map. Like them, it needs no input parameters, resources or plugin, and it supports in-memory,
 * streaming and asynchronous rendering.
 */
package com.torvevia.visualization.rendering.formats;

import com.torvevia.visualization.rendering.RenderFormat;

/**
 * Render format for the XML output type: a text document, written without plugin or resources.
 */
public class XMLRenderFormat extends RenderFormat
{
    private final int outputType_;

    /**
     * The output type is stored as given and returned by getOutputType; nothing here checks it.
     */
    public XMLRenderFormat(int outputType)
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
        return true;
    }

    @Override
    public boolean isNative()
    {
        return false;
    }

    @Override
    public boolean hasChartMap()
    {
        return false;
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

/*
 * Describes the VBO render format: it returns the output type bits given to its constructor and
 * answers every capability query with a fixed value, so instances differ only in that stored type.
 */
package com.torvevia.visualization.rendering.formats;

import com.torvevia.visualization.rendering.RenderFormat;

public class VBORenderFormat extends RenderFormat{

    /**
     * OutputType builds its shared instance with VBO alone, so toRenderFormats returns it only
     * when that bit is set.
     */
    private int outputType_;

    public VBORenderFormat (int outputType)
    {
        outputType_=outputType;
    }

    /**
     * @see RenderFormat#getOutputType()
     */
    @Override
    public int getOutputType()
    {
        return outputType_;
    }
    @Override
    public boolean needsInputParameters() {
        return false;
    }
    @Override
    public boolean needsResources() {
        return true;
    }
    
    @Override
    public boolean needsPlugin() {
        return true;
    }

    @Override
    public boolean isTextBased()
    {
        return false;
    }
    @Override
    public boolean isNative() {
        return false;
    }
    @Override
    public boolean hasChartMap() {
        return false;
    }
    @Override
    public boolean supportsInMemory() {
        return true;
    }
    @Override
    public boolean supportsStreaming() {
        return true;
    }
    @Override
    public boolean supportsAsynchronousMode() {
        return true;
    }

        
}

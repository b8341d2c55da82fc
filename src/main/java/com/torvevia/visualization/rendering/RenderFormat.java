/*
 * Maps an integer output type to a RenderFormat object and declares the capability queries each
 * format answers. Exact values are matched first, then single bits are tested in a fixed order, so
 * the first matching branch wins. Unmatched values yield null, which RenderEngine treats as an
 * unknown output type and rejects with an exception.
 */
package com.torvevia.visualization.rendering;

import com.torvevia.visualization.rendering.formats.BMPRenderFormat;
import com.torvevia.visualization.rendering.formats.FlashRenderFormat;
import com.torvevia.visualization.rendering.formats.GIFRenderFormat;
import com.torvevia.visualization.rendering.formats.JPGRenderFormat;
import com.torvevia.visualization.rendering.formats.PNGRenderFormat;
import com.torvevia.visualization.rendering.formats.SVGRenderFormat;
import com.torvevia.visualization.rendering.formats.VBORenderFormat;
import com.torvevia.visualization.rendering.formats.XAMLRenderFormat;
import com.torvevia.visualization.rendering.formats.XMLRenderFormat;

public abstract class RenderFormat 
{
    /**
     * Returns a new instance on every call; the bit-flag formats receive the full output type, not
     * just the bit that was tested.
     */
    public static RenderFormat getRenderFormat(int outputType)
    {
    	// Exact comparisons come first, so 4 gives PNG but 5 falls through to the bit tests and,
    	// with none of the tested bits set, returns null.
    	if (outputType == 4)
        {
        	return new PNGRenderFormat();
        }
        else if (outputType == 2)
        {
        	return new JPGRenderFormat();
        }
        else if (outputType == 8)
        {
        	return new GIFRenderFormat();
        }
        else if (outputType == 1)
        {
        	return new BMPRenderFormat();
        }
        else if ((outputType & 0x10) > 0)
        {
        	// Tested before the other bits, so 0x110 yields Flash rather than SVG.
        	return new FlashRenderFormat(outputType);
        }
        else if ((outputType & 0x100) > 0)
        {
            return new SVGRenderFormat(outputType);
        }
        else if ((outputType & 0x400) > 0)
        {
        	// no render format for this output type
        	return null;
        }
        else if ((outputType & 0x20) > 0)
        {
            return new XMLRenderFormat(outputType);
        }
        else if ((outputType & 0x200) > 0)
        {
        	return new XAMLRenderFormat(outputType);
        }
        else if ((outputType & 0x800) > 0)
        {
        	return new VBORenderFormat(outputType);
        }
        return null;
    }

    public abstract int getOutputType();
	public abstract boolean needsInputParameters();
	public abstract boolean needsResources();
    public abstract boolean needsPlugin();
	public abstract boolean isTextBased();
	public abstract boolean isNative();
	public abstract boolean hasChartMap();
	public abstract boolean supportsInMemory();
	public abstract boolean supportsStreaming();
	public abstract boolean supportsAsynchronousMode();
}

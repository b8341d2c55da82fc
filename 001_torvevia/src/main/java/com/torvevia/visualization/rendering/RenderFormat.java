package com.torvevia.visualization.rendering;

import com.torvevia.visualization.rendering.formats.BMPRenderFormat;
import com.torvevia.visualization.rendering.formats.FlashRenderFormat;
import com.torvevia.visualization.rendering.formats.GIFRenderFormat;
import com.torvevia.visualization.rendering.formats.JPGRenderFormat;
import com.torvevia.visualization.rendering.formats.PNGRenderFormat;
import com.torvevia.visualization.rendering.formats.SVGRenderFormat;
import com.torvevia.visualization.rendering.formats.XAMLRenderFormat;
import com.torvevia.visualization.rendering.formats.XMLRenderFormat;

/**
 * Render format
 * 
 */
public abstract class RenderFormat 
{
	/**
	 * Get render format.
	 * @param outputType output type flags
	 * @return the matching render format, or null if none matches
	 */
	public static RenderFormat getRenderFormat(int outputType)
	{
	    // Exact matches come first, so 4, 2, 8 and 1 pick raster formats only when passed alone;
	    // combined values fall through to the bit tests, where order decides: 0x10 wins over
	    // 0x100, 0x400 and 0x20. For example 0x30 gives Flash, 0x120 gives SVG and 0x420 gives
	    // null.
	    if(outputType == 4)
			return new PNGRenderFormat();
		else if(outputType == 2)
			return new JPGRenderFormat();
		else if(outputType == 8)
			return new GIFRenderFormat();
		else if(outputType == 1)
			return new BMPRenderFormat();
		else if((outputType & 0x10) > 0)
			return new FlashRenderFormat(outputType);
		else if((outputType & 0x100) > 0)
			return new SVGRenderFormat(outputType);
		else if((outputType & 0x400) > 0)
			return null;
		else if((outputType & 0x20) > 0)
		{
			return new XMLRenderFormat(outputType);
		}
		else if((outputType & 0x200) > 0)
	    	return new XAMLRenderFormat(outputType);
	    
	    // Zero, negative values with none of the tested bits, and unknown values all land here;
	    // callers must treat null as "no format".
	    return null;
	}
	
	/**
	 * Get output type
	 * @return output type of renderer
	 */
	public abstract  int getOutputType();
	
	/**
	 * Whether animation needs the input parameters
	 * @return true if input parameters are needed
	 */
	public abstract boolean needsInputParameters();
	
	/**
	 * Whether animation needs the style and resource files
	 * @return true if style and resource files are needed
	 */
	public abstract boolean needsResources();
	
	/**
	 * Whether animation needs a plugin
	 * @return true if a plugin is needed
	 */
	public abstract boolean needsPlugin();
	
	/**
	 * Whether animation is text based or not
	 * @return if animatin is text based
	 */
	public abstract boolean isTextBased();

	
	/**
	 * Whether animation use binary output 
	 * @return if animation uses binary output
	 */
	public abstract boolean isNative();
	
	/**
	 * Whether animation has chart map or not
	 * @return if animation has chart map or not
	 */
	public abstract boolean hasChartMap();
	
	/**
	 * Whether animation supports in memory rendering
	 * @return true if animation supports in memory, false otherwise
	 */
	public abstract boolean supportsInMemory();
	
	/**
	 * Whether animation supports rendering to a stream
	 * @return true if animation supports rendering to a stream, false otherwise
	 */
	public abstract boolean supportsStreaming();
	
	/**
	 * Whether animation supports asynchronous and incremental rendering
	 * @return true if animation supports asynchronous and incremental rendering, false otherwise
	 */
	public abstract boolean supportsAsynchronousMode();

}

package com.torvevia.visualization.rendering.formats;

import com.torvevia.visualization.rendering.RenderFormat;

/**
 * Provides render format information for SVG
 * 
 */
public class SVGRenderFormat extends RenderFormat 
{
	/**
	 * the outputType for this format (decoded outputType)
	 */
	private int outputType_;
	
	/**
	 * Constructor for SVG renderFormat
	 * @param outputType the decoded output type
	 */
	public SVGRenderFormat(int outputType)
	{
		// These capability flags are fixed and do not depend on outputType_.
		outputType_ = outputType;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.visualization.rendering.RenderFormat#getOutputType()
	 */
	public int getOutputType()
	{
		return outputType_;
	}
	
	/**
	 * @see com.torvevia.visualization.rendering.RenderFormat#needsInputParameters()
	 */
	public boolean needsInputParameters()
	{
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.visualization.rendering.RenderFormat#needsResources()
	 */
	public boolean needsResources()
	{
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.visualization.rendering.RenderFormat#needsPlugin()
	 */
	public boolean needsPlugin()
	{
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.visualization.rendering.RenderFormat#isTextBased()
	 */
	public boolean isTextBased()
	{
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.visualization.rendering.RenderFormat#isNative()
	 */
	public boolean isNative()
	{
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.visualization.rendering.RenderFormat#hasChartMap()
	 */
	public boolean hasChartMap()
	{
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.visualization.rendering.RenderFormat#supportsInMemory()
	 */
	public boolean supportsInMemory()
	{
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.visualization.rendering.RenderFormat#supportsStreaming()
	 */
	public boolean supportsStreaming()
	{
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.visualization.rendering.RenderFormat#supportsAsynchronousMode()
	 */
	public boolean supportsAsynchronousMode()
	{
		return true;
	}
}

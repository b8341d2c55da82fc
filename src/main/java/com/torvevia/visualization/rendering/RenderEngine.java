package com.torvevia.visualization.rendering;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.util.IBufferManager;

import java.io.IOException;
import java.io.OutputStream;

public class RenderEngine 
{
    /**
     * Parameters input-ed from the user.
     */
	private String[] renderParameters_;
    
    /**
     * Graphic Map.
     */
    private IGraphicMap graphicMap_;

    /**
     * Rendering result.
     */
    private byte[] result_;
    
    /**
     * The plug-in i.e. the 'source code' of the application.
     */
    private Plugin plugin_;

    /**
     * Static resources (icons, images) to be added or replaced.
     */
    private AdditionalResource[] staticResources_;

    /**
     * Render format.
     */
    private RenderFormat renderFormat_;
      
	/**
	 * Natively rendered object.
	 */
    private Object native_;

    @Deprecated
    public static final int NO_MAP = 0;

    @Deprecated
    public static final int RETRIEVE_REGIONS_MAP = 1;

    private IBufferManager bufferMngr_;
     
    /**
     * Only stored and reported by isGhost; nothing in this class uses it while rendering.
     */
    private boolean applyGhost_;

    /**
     * Instantiates a RenderEngine.
     * @param graphMap graphic map
     * @param result result as a byte[]
     */
    public RenderEngine(IGraphicMap graphMap, byte[] result)
    {
    	// With no output type the render format stays null, so render() and render(OutputStream)
    	// throw until a render(int ...) overload sets a type.
    	this(true, -1, graphMap, result, null);
    }
    
    /**
     * Instantiates a RenderEngine.
     * @param noOutputType tell if there's no output type
     * @param outputType output type
     * @param graphMap graphic map
     * @param result result as a byte[]
     */
    public RenderEngine(boolean noOutputType, int outputType, IGraphicMap graphMap, byte[] result)
    {
    	this(noOutputType, outputType, graphMap, result, null);
    }

    /**
     * Instantiates a RenderEngine.
     * @param outputType output type
     * @param graphMap graphic map
     * @param result result as a byte[]
     */
    public RenderEngine(int outputType, IGraphicMap graphMap, byte[] result)
    {
    	this(false, outputType, graphMap, result, null);
    }

    /**
     * Instantiates a RenderEngine.
     * @param outputType output type
     * @param graphMap graphic map
     * @param result result as a natively rendered object
     */
    public RenderEngine(int outputType, IGraphicMap graphMap, Object result)
    {
    	// No byte result is kept here, so doRender() returns null and the byte-based render
    	// overloads throw even after an output type is set. The object is returned only through
    	// nativeRender().
    	this(true, outputType, graphMap, null, result);
    }

    /**
     * Instantiates a RenderEngine.
     * @param noOutputType tell if there's no output type
     * @param outputType output type
     * @param graphMap graphic map
     * @param result result as a byte[]
     * @param nativeResult result as a natively rendered object
     */
    private RenderEngine(boolean noOutputType, int outputType, IGraphicMap graphMap, byte[] result, Object nativeResult)
    {
    	// The render format is set first, from the flags alone. With noOutputType true, outputType
    	// is ignored.
    	setOutputType(noOutputType, outputType);
        this.graphicMap_ = graphMap;
        this.result_ = result;
        this.native_ = nativeResult;
        // Start with an empty array so getExtraResources does not return null unless null is set
        // explicitly.
        this.staticResources_ = new AdditionalResource[0];
    }

    /**
     * Method returning the rendered output i.e. the "bytes" expected result.
     * @param inOutputType expected output type (bitmap, flash, emf etc.)
     * @return expected byte[] result
     */
    public final byte[] render(int inOutputType)
    {
    	// Replaces the engine's stored render format, so later calls to render() use this output
    	// type.
    	setOutputType(false, inOutputType);

    	byte[] result = null;
    	if (this.getRenderFormat() != null)
    		result = doRender();

    	// Also thrown when the format is known but doRender gives no bytes, so this overload never
    	// returns null.
    	if (result == null)
    		throw new IllegalStateException("The output type (" + inOutputType + ") is unknown at this time, cannot render. Please check the javadoc of class com.torvevia.visualization.rendering.formats.OutputType and use a correct output type value instead.");

        return result;
    }

    /**
     * Method returning the rendered output i.e. the "bytes" about the expected result.
     * @param inOutputType expected output type (bitmap, flash, emf etc.)
     * @param os not null OutputStream
     * @return true if has been written to the stream
     * @throws IOException if problem in writing outputstream
     */
    public final boolean render(int inOutputType, OutputStream os) throws IOException
    {
    	setOutputType(false, inOutputType);

        if (this.getRenderFormat() == null)
            throw new IllegalStateException("The output type (" + inOutputType + ") is unknown at this time, cannot render. Please check the javadoc of class com.torvevia.visualization.rendering.formats.OutputType and use a correct output type value instead.");

        // May return false with nothing written when there is no byte result; unlike render(int),
        // this is not treated as an error.
        return doRender(os);
    }

    /**
     * Method returning the rendered output i.e. the "bytes": the user has to know all about the expected result.
     * @return expected byte[] result
     */
    public final byte[] render()
    {
    	byte[] result = null;
    	if (this.getRenderFormat() != null)
    		result = doRender();

    	if (result == null)
    		throw new IllegalStateException("The output type is unknown at this time, cannot render. Please use com.torvevia.visualization.rendering.RenderEngine.render(int outputType) instead.");

        return result;
    }

    /**
     * Method returning the rendered output i.e. the "bytes": the user has to know all about the expected result.
     * @param os not null OutputStream
     * @return true if has been written to the stream
     * @throws IOException if problem in writing outputstream
     */
    public final boolean render(OutputStream os) throws IOException
    { 
        if (this.getRenderFormat() == null)
            throw new IllegalStateException("The output type is unknown at this time, cannot render. Please use com.torvevia.visualization.rendering.RenderEngine.render(int outputType, OutputStream os) instead.");

        return doRender(os);
    }

    /**
     * Default render method.
     * @return a byte[]
     */
    protected byte[] doRender()
	{
		// Returns the stored array itself, not a copy.
		return result_;
	}

    /**
     * Default render method with an OutputStream.
     * @param out an OutputStream
     * @return true if has been written to the stream
     * @throws IOException if problem in writing outputstream
     */
    protected boolean doRender(OutputStream out) throws IOException
    {
    	boolean ret = false;
    	// A null result writes nothing and reports false. The stream is neither flushed nor closed
    	// here.
    	if (result_ != null)
    	{
    		out.write(result_);
    		ret = true;
    	}
        return ret;
    }

    /**
     * Zones to be fed.
     */
    private FeedingZonesMap feedingZonesMap_ = new FeedingZonesMap();

    public void setBufferManager(IBufferManager buffMngr)
    {
        this.bufferMngr_ = buffMngr;
    }

    /**
     * Method releasing rendering by-products i.e. technical result and additional information such as the regions map.
     */ 
    public void releaseBuffers()
    {
        if (this.bufferMngr_ != null)
        {
            // The engine hands itself to the manager, which decides what to free. Without a
            // manager this does nothing.
            this.bufferMngr_.releaseBuffers(this);
        }
    }

    public IBufferManager getBufferManager()
    {
        return this.bufferMngr_;
    }

    /**
	 * Returns the object that was rendered natively.
	 * 
     * @return The natively rendered object
     */
    public Object nativeRender() {
    	return this.native_;
    }
    
	/**
	 * Natively renders the rendered object using an implementation specific graphic object -- 
	 * typically GC for Java and Graphics for .NET.
	 * 
	 * @param graphicObject - The object to render on; it is a managed type e.g. GC or Graphics.
	 * @param synchronous - Specifies if the calling thread should block until the rendering is complete. 
	 * Set to true unless your graphic object is multi-threaded.
	 * 
	 * @return true if the graphic object is accepted; false otherwise.
	 */
	public boolean nativeRender(Object graphicObject, boolean synchronous)
	{
		throw new NotImplementedException();
	}
    
	/**
	 * Renderer's parameters input-ed from the user.
	 */
    public String[] getRenderParameters()
    {
		return this.renderParameters_;
    }
    
	/**
	   * Sets the RenderParameters collection.
       * @param renderParameters
       */
	public void setRenderParameters(String[] renderParameters)
	{
		this.renderParameters_ = renderParameters;
	}

	/**
	 * Looking for a specific Render parameter by its name.
	 */
	public boolean containsRenderParameter(String name) 
	{
		// No parameters set means no match.
		if (this.renderParameters_ == null)
			return false;

		for (int i = 0; i < this.renderParameters_.length; i++)
		{
			// Exact, case-sensitive match. A null name throws NullPointerException once at least
			// one parameter exists.
			if (name.equals(this.renderParameters_[i]))
				return true;
		}
		return false;
	}

	/**
	 * Get the graphic map attached to the current rendering engine.
	 * @return the graphic map attached to the current rendering engine
	 */
	public IGraphicMap getGraphicMap()
	{
		return this.graphicMap_;
	}

	/**
	 * Set the graphic map (it can be changed over time).
	 * @param value graphic map
	 */
	protected void setGraphicMap(IGraphicMap value)
	{
		this.graphicMap_ = value;
	}

	/**
	 * Get the render format.
	 * @return the render format, or null if there is no output type
	 */
	public RenderFormat getRenderFormat() 
	{
		return this.renderFormat_;
	}

	protected void setOutputType(boolean noOutputType, int outputType) 
	{
		// An output type that RenderFormat does not map also leaves the format null, just like
		// noOutputType.
		this.renderFormat_ = noOutputType ? null : RenderFormat.getRenderFormat(outputType);
	}
	
	/**
	 * Gets the plugin to use. This method is to be used if the plugin is not directly included in the renderer.
	 */
	public Plugin getPlugin()
	{
		return this.plugin_;
	}

	/** 
	 * Sets the plugin to use.
	 */
	protected void setPlugin(Plugin plugin)
    {
		this.plugin_ = plugin;
    }
    
	/**
	 * Gets the list of extra resources (static images such as logos).
	 */
	public AdditionalResource[] getExtraResources()
	{
		return this.staticResources_;
	}

	/** 
	 * Sets the list of extra resources (static images such as logos).
	 */
	protected void setExtraResources(AdditionalResource[] staticResources)
    {
		this.staticResources_ = staticResources;
    }

	/**
	 * Gets the content of an extra resource.
	 * @param resourceName extra resource name
	 * @return array of bytes, or null if not found
	 */
	public byte[] getBinaryStaticResource(String resourceName)
	{
		throw new NotImplementedException();
	}

	/**
	 * Enables/disbales Ghosting of the viz object rendered.
	 */
	public void applyGhostEffect(boolean bGhosting)
	{
		this.applyGhost_ = bGhosting;
	}

	public boolean isGhost()
	{
		return this.applyGhost_;
	}

	public FeedingZonesMap getFeedingZones() {
		return feedingZonesMap_;
	}
	
	public void setFeedingZones( FeedingZonesMap feedingZonesMap ) {
		feedingZonesMap_ = feedingZonesMap;
	}
}

package com.torvevia.visualization.rendering;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.rendering.formats.BMPRenderFormat;
import com.torvevia.visualization.rendering.formats.FlashRenderFormat;
import com.torvevia.visualization.rendering.formats.GIFRenderFormat;
import com.torvevia.visualization.rendering.formats.JPGRenderFormat;
import com.torvevia.visualization.rendering.formats.OutputType;
import com.torvevia.visualization.rendering.formats.PNGRenderFormat;
import com.torvevia.visualization.rendering.formats.SVGRenderFormat;
import com.torvevia.visualization.rendering.formats.XAMLRenderFormat;

import java.io.IOException;
import java.io.OutputStream;

/**
 * RenderEngine is the main class for creating a rendering request. Creating one
 * RenderEngine instance will grant you access to render calls and
 * all render data.
 *
 */

public class RenderEngine 
{
    private String[] renderParameters_;
    private IGraphicMap graphicMap_;
    private byte[] result_;
    private Plugin plugin_;
    private AdditionalResource[] staticResources_;
    private RenderFormat renderFormat_;
    
    /**
     * Use this convenience constant when choosing no imagemap gets retrieved from a render operation
     */
    public static final int NO_MAP = 0;

    /**
     * Use this convenience constant when choosing retrieve imagemap data from a render operation
     */
    public static final int RETRIEVE_REGIONS_MAP = 1;
    
    /**
     * RenderEngine constructor defines a rendering request response.
     * RenderEngine instance will grant you access to render calls and
     * all render data.
     * @param outputType the desired output format
     * @param graphicMap the graphic map
     * @param result byte[] result  
     */
    public RenderEngine(int outputType, IGraphicMap graphicMap, byte[] result)
    {       
        // Any output type not matched by setRenderFormat leaves renderFormat_ null, for example
        // UNKNOWN or a bare XML or HTML type.
        setRenderFormat(outputType);
        graphicMap_ = graphicMap; 
        result_ = result;
        // Starts as an empty array rather than null, so getExtraResources never returns null
        // unless setExtraResources is given null.
        staticResources_ = new AdditionalResource[0];
    }    
    
    private void setRenderFormat(int outputType)
    {
    	// The raster types are compared for equality, so a combined mask such as PNG|HTML does not
    	// select PNG and falls through to the bit tests below.
    	if (outputType == OutputType.PNG)
    		renderFormat_ = new PNGRenderFormat();
    	else if (outputType == OutputType.JPG)
    		renderFormat_ = new JPGRenderFormat();
    	else if (outputType == OutputType.GIF)
    		renderFormat_ = new GIFRenderFormat();
    	else if (outputType == OutputType.BMP)
    		renderFormat_ = new BMPRenderFormat();
    	else if ((outputType & OutputType.FLASH) > 0)
    		renderFormat_ = new FlashRenderFormat(outputType);
		else if ((outputType & OutputType.SVG) > 0)
			renderFormat_ = new SVGRenderFormat(outputType);
		else if ((outputType & OutputType.XAML) > 0)
			renderFormat_ = new XAMLRenderFormat(outputType);
    }
    
    /**
     * Render rendering request. Provides access to the rendered output.
     * @return the rendered content, or null if nothing was rendered
     */
    public byte[] render()
    {
    	// Returns the array stored at construction, without copying; null means nothing was
    	// rendered.
    	return result_;
    }

    /**
     * Render rendering request. This will cause the rendered image to be 
     * written into the provided stream
     * @param stream - the OutputStream the content will be written to.
     * using this method, no caching will be enabled.
     * 
     * @return true is rendering has been written to the stream, false otherwise.
     * @throws IOException if an error occurs while writing to the provided stream.
     */
    public boolean render(OutputStream stream) throws IOException
    {	
		boolean isRendered = false;
		// When there is no result, nothing is written and false is returned; the stream is neither
		// flushed nor closed here.
		if(result_ != null) { // we have rendered succesfully.
			stream.write(result_);
			isRendered = true;
		}
		return isRendered;    	
    }
    
    /**
     * native renderEngine. 
     * When the output of the RenderEngine is outputType.NATIVE, this method maybe used to obtain the object
     * The client is resposible for calling the correct method.
     * If the rendered image is tied to a GUI, this method maybe overriden to provide the implementation.
     * For instance AWT/Swing graphics can be provided if the impleementer chose so. 
     * This implementation always throws NotImplementedException.
     */
    public boolean nativeRender(Object obj, boolean blank)
    {
    	// Both arguments are ignored and this always throws; subclasses override it for native
    	// output.
    	throw new NotImplementedException();
    }
    
    /**
     * Provides access to any outtge rendering parameters
     * @return array of rendering params
     */
    public String[] getRenderParameters()
    {
        return renderParameters_;
    }
    /**
     * sets any outtge rendering params
     * @param renderParams render params
     */
    void setRenderParameters(String[] renderParams)
    {
        // Package-private, so only classes in this package can set the parameters; the array is
        // stored as given.
        this.renderParameters_ = renderParams;
    }
    /**
     * Provide access to the current graphic map
     * @return IGraphicMap object
     */
    public IGraphicMap getGraphicMap()
    {
        return graphicMap_;
    }
    /**
     * Sets the graphic map 
     * @param graphicMap - the graphic map
     */
    protected void setGraphicMap(IGraphicMap graphicMap)
    {
        this.graphicMap_ = graphicMap;
    }
    
    /**
     * access to <code>RenderFormat</code> information about this render operation
     * @returns <code>RenderFormat</code> associated with this RenderEngine
     */
    public RenderFormat getRenderFormat()
    {
    	return renderFormat_;
    }
    
    /**
     * Access Plugin for rendering provided it is applicable
     * @return plugin object
     */
    public Plugin getPlugin()
    {
    		return plugin_;
    }
    
    /**
     * set applicable plugin for this rendering
     * @param plugin the plugin object
     */
    protected void setPlugin(Plugin plugin)
    {
    	plugin_ = plugin;
    }
    
    /**
     * access all extra static resources that must be loaded along with this RenderEngine
     * @return all extra static resources
     */
    public AdditionalResource[] getExtraResources()
    {
    	return staticResources_;
    }
    /**
     * set all extra static resources to load along with this RenderEngine
     * @param resources all extra static resources
     */
    protected void setExtraResources(AdditionalResource[] resources)
    {
    	// Passing null here makes getExtraResources return null, unlike the empty array set by the
    	// constructor.
    	this.staticResources_ = resources;
    }
    /**
     * Get the desired binary resource; always throws NotImplementedException
     * @param resource full resource path to retrieve
     * @return the contents in bytes
     */
    public byte[] getBinaryStaticResource(String resource)
    {
    	// The argument is ignored and this always throws.
    	throw new NotImplementedException();
    }
}

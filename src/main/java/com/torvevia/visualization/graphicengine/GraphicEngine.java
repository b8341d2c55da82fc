package com.torvevia.visualization.graphicengine;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.ChartEngineProviderRuntimeException;
import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.formatting.IUidBasedFormatFactory;
import com.torvevia.visualization.graphic.PublicGraphicDef;
import com.torvevia.visualization.graphic.Size;
import com.torvevia.visualization.graphic.VisuTemplate;
import com.torvevia.visualization.legend.IGraphicLegend;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.window.WindowSize;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

/** 
 * class GraphicsEngine
 * generic class for a render engine 
 *
 */
public abstract class GraphicEngine {

	// caches the public no-arg constructor of each loaded engine class
	private static HashMap engineCache = new HashMap();

	/** 
	 * method process PUBLIC in engine plugins
	 * @param A graphic instance to process
	 * @param image width
	 * @param image height
	 * @param format DPI - used for bitmap processing
	 * @return a RenderEngine
	 */
	public RenderEngine process(GraphicInstance instance, int width, int height, boolean hiRes) {
		throw new NotImplementedException();
	}

	/**
	 * Processes the instance without a given output type.
	 * @param instance the graphic instance to process
	 * @param retrieveMap whether the map of the chart elements is built
	 * @param isOverview whether the chart is drawn as an overview
	 * @return a RenderEngine
	 */
	public RenderEngine process(GraphicInstance instance, boolean retrieveMap, boolean isOverview) {
		return process(instance, retrieveMap, isOverview, false);
	}

	/**
	 * Processes the instance without a given output type.
	 * @param retrieveInvisible whether invisible markers are kept in the map
	 */
	public RenderEngine process(GraphicInstance instance, boolean retrieveMap, boolean isOverview, boolean retrieveInvisible) {
		return process(instance, 0, 0, false);
	}

	/**
	 * Processes the instance for one output type (see OutputType).
	 */
	public RenderEngine process(GraphicInstance instance, int outputType, boolean retrieveMap, boolean isOverview) {
		return process(instance, outputType, retrieveMap, isOverview, false);
	}

	/**
	 * Processes the instance for one output type (see OutputType).
	 * @param retrieveInvisible whether invisible markers are kept in the map
	 */
	public RenderEngine process(GraphicInstance instance, int outputType, boolean retrieveMap, boolean isOverview, boolean retrieveInvisible) {
		return process(instance, outputType, 0);
	}

	/**
	 * @return whether the engines extract the feeding zones of the chart with the rendering
	 */
	protected boolean retrieveFeedingZones() {
		return true;
	}

	/** 
	 * method getLegend PUBLIC in engine plugins
	 * @param graphicInstance
	 * @return an IGraphicLegend 
	 */
	public IGraphicLegend getLegend(GraphicInstance instance, int iLegendType) {
		throw new NotImplementedException();
	}

	/**
	 * @param instance the graphic instance
	 * @return the legend of the chart
	 */
	public Legend getLegend(GraphicInstance instance) {
		throw new NotImplementedException();
	}

	/** 
	 * method supportsWindowing PUBLIC in engine plugins
	 * @param graphicInstance
	 * @return a boolean
	 */
	public boolean supportsWindowing(PublicGraphicDef graphicDef) {
		return graphicDef.supportsWindowing();
	}
 
	/** 
	 * method getDataWindowBestSize PUBLIC in engine plugins
	 * @param GraphicInstance
	 * @return a Size
	 */
	public abstract WindowSize getDataWindowBestSize(GraphicInstance instance);
 

	/** 
	 * method getDataWindowBestSize PUBLIC in engine plugins
	 * @param GraphicInstance
	 * @return a Size
	 */
	public abstract WindowSize getDataWindowBestSize(GraphicInstance instance, int[] parameterArray);

	/** 
	 * method getDataWindowMaximumSize PUBLIC in engine plugins
	 * @param GraphicInstance
	 * @return a Size
	 */
	public abstract WindowSize getDataWindowMaximumSize(GraphicInstance instance);


	/** 
	 * method process PUBLIC in engine plugins
	 * @param A graphic instance to process
	 * @param image width
	 * @return a RenderEngine
	 */
	public RenderEngine process(GraphicInstance instance, int width){
		// Passes a height of 0, so the four-argument engine method receives width alone with low
		// resolution; what 0 means is left to each engine.
		return process(instance,width,0);
	}
	/** 
	 * method process PUBLIC in engine plugins
	 * @param A graphic instance to process
	 * @param image width
	 * @param image height
	 * @return a RenderEngine
	 */
	public RenderEngine process(GraphicInstance instance, int width, int height){
		// Always requests the normal resolution; only the four-argument form can ask for hiRes.
		return process(instance,width,height, false);
	}

	/** 
	 * method initSettingsDependency PUBLIC in engine plugins
	 * @param An instance of a grapihc
	 */
	public abstract void initSettingsDependency(GraphicInstance instance);

	/**
	 * @param instance the graphic instance
	 * @param proportional whether the layout is proportional (true) or fixed
	 * @return the layout of the chart
	 */
	public VisuTemplate getLayoutSnapshot(GraphicInstance instance, boolean proportional) {
		throw new NotImplementedException();
	}

	/**
	 * @return the format factories this engine brings
	 */
	public Collection<IUidBasedFormatFactory> getDeclaredFormatFactories() {
		return Collections.emptyList();
	}

	/**
	 * @return the canvas size that best renders the chart within the viewport
	 */
	public Size getBestCanvasSize(GraphicInstance instance, int viewportWidth, int viewportHeight) {
		throw new NotImplementedException();
	}

	/**
	 * Wraps an error met by a provider's engine.
	 * @param providerId the provider id
	 * @param cause the error
	 * @return the exception to throw
	 */
	public static RuntimeException createException(String providerId, Throwable cause) {
		if (cause instanceof ChartEngineProviderRuntimeException) {
			return (ChartEngineProviderRuntimeException) cause;
		}
		return new ChartEngineProviderRuntimeException(providerId, cause);
	}

	/** 
	* method getEngine
	* @exception VisualizationInternalException
	*/
	public static GraphicEngine getEngine(String loaderClass) {
		// Looks up a cached no-arg constructor for the class name, loading and caching it on a
		// miss, then builds a new engine on every call.
		Constructor constructor = null;
		GraphicEngine engine = null;

        Class clazz = null;
		Exception exception = null;
		// The lock covers only lookup, loading and caching, so two threads never load and cache
		// the same name at once; instantiation happens outside the lock.
		synchronized(engineCache){
		  constructor = (Constructor) engineCache.get(loaderClass);

		  if(constructor == null){
		    // Only checked on a cache miss, and HashMap allows a null key, so a null name could
		    // only pass if a constructor were ever stored under null, which this method never
		    // does.
		    if(loaderClass == null)
			    throw new VisualizationInternalException("Could not find loaderClass name for provider");

			  try{
				  // Tries the context class loader first so engine classes visible only to the
				  // calling thread's loader can be found; any failure here, including a null
				  // context loader, falls back to Class.forName.
				  clazz = Thread.currentThread().getContextClassLoader().loadClass(loaderClass);
      		  }catch (Exception ex1){
				// Kept so the first failure can be reported if the fallback returns nothing.
				exception = ex1;
				try{
					// Class.forName uses the loader of GraphicEngine itself.
					clazz = Class.forName(loaderClass);
      		  	}catch (ClassNotFoundException ex2){
				    ex2.printStackTrace();
        		    throw new VisualizationInternalException("Exception while trying to find loader Class:" + loaderClass, ex2);
				}
				if(clazz == null)
					throw new VisualizationInternalException("Exception while trying to find loader Class:" + loaderClass, exception);
    		  }

		    if(clazz == null)
			    throw new VisualizationInternalException("Could not find loader Class:" + loaderClass);

    	    /* now get the public no-arg Constructor */
			try{
		    // Engines must declare a public no-arg constructor; a private or parameterised-only
		    // class fails here and is never cached.
		    constructor = clazz.getConstructor();
			}catch(Exception up){
				up.printStackTrace();
				throw new VisualizationInternalException("Exception while trying to find loader Class with params:" + loaderClass, up);
			}
		    // Cached only after both loading and constructor lookup succeed, so a failed name is
		    // retried on the next call.
		    engineCache.put(loaderClass,constructor);
		  }
		}

	    /* instantiate the Loader with its public no-arg constructor */
		try{
			// Any constructor failure, including a class that is not a GraphicEngine, surfaces as
			// a VisualizationInternalException naming the class.
			engine = (GraphicEngine)constructor.newInstance(new Object[]{});
		}catch(Exception up2){
			up2.printStackTrace();
	        throw new VisualizationInternalException("Exception while trying to instantiate loader Class:" + loaderClass, up2);
		}

	    if(engine == null)
		    throw new VisualizationInternalException("Could not instantiate loader:" + loaderClass);

	    return engine;
    }

	/** 
	 * method importNativeTemplate
	 * @param instance to import to
	 * @param InputStream containing the file to import
	 * @exception VisualizationRuntimeException
	 */
    public void importNativeTemplate(GraphicInstance instance, InputStream is){
			// Default for engines without native template support; overriding engines replace
			// this. The message needs the instance's graphic def and provider description.
			throw new VisualizationRuntimeException(
				"importNativeTemplate not supported by " + 
				instance.getPublicGraphicDef().getProviderDescription().getName());

	}
	/** 
	 * method exportNativeTemplate
	 * @param instance to export
	 * @param outputStream to do the export to
	 * @exception VisualizationRuntimeException
	 */
	public void exportNativeTemplate(GraphicInstance instance, OutputStream os)
	{
		 // Same default as importNativeTemplate: always throws unless an engine overrides it.
		 throw new VisualizationRuntimeException(
				"exportNativeTemplate not supported by " +
				instance.getPublicGraphicDef().getProviderDescription().getName());
	}

}

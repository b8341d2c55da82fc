/*
 * Adapts PFJEngine to the GraphicEngine contract. process builds a fresh PFJEngine from the
 * graphic instance on every call and returns the render engine it yields. importNativeTemplate
 * reads a 3TF stream into the instance and closes the stream afterwards. Windowing and legend
 * queries are not supported.
 */
package com.torvevia.visualization.pfjgraphics;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.graphic.PublicGraphicDef;
import com.torvevia.visualization.graphicengine.GraphicEngine;
import com.torvevia.visualization.legend.IGraphicLegend;
import com.torvevia.visualization.pfjgraphics.rendering.common.ChartNotSupportedException;
import com.torvevia.visualization.pfjgraphics.rendering.converter.TTFLoadException;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.window.WindowSize;

import java.io.IOException;
import java.io.InputStream;

public class PFJGraphicEngineImpl extends GraphicEngine
{
	public PFJGraphicEngineImpl()
	{
	}

	public RenderEngine process(GraphicInstance cvom , int wantedRenderOuput, int rasterImageType)
	{
		// The engine is built before the zero check, so settings are still read and load errors
		// still throw even when no rendering is wanted.
		PFJEngine engine = PFJEngine.createPFJEngine(cvom);
		
		// 0: no rendering wanted
		if (wantedRenderOuput == 0)
			return null;
		
		// Create & initialize a dedicated render engine for the rendering
		// task
		RenderEngine renderingEngine = engine.process(wantedRenderOuput, rasterImageType);
		
		return renderingEngine;
	}

	public void importNativeTemplate(GraphicInstance cvom, InputStream isImporting3tf) 
	{
		try
		{
			// Stores the stream's bytes Base64-encoded in the root 3tf property; a null stream
			// applies default settings instead.
			PFJEngine.import3tf(cvom, isImporting3tf);
		}
		catch (IOException e)
		{
			throw new VisualizationRuntimeException("VIZ_00001_ERR_CHARPROVIDER_ERROR", e);
		}
		catch (TTFLoadException e)
		{
			throw new VisualizationRuntimeException("VIZ_00001_ERR_CHARPROVIDER_ERROR", e);
		}
		catch (ChartNotSupportedException e)
		{
			// Unsupported charts are ignored.
		}
		finally
		{
			// The stream is closed whether or not the import succeeded; a failure to close
			// replaces any exception already in flight.
			try
			{
				if (isImporting3tf != null)
					isImporting3tf.close();
			}
			catch (IOException e)
			{
				throw new VisualizationRuntimeException("VIZ_00001_ERR_CHARPROVIDER_ERROR", e);
			}
		}
	}

	public RenderEngine process(GraphicInstance cvom, int wantedRenderOuput,
			int rasterImageType, boolean legacy)
	{
		// The legacy flag has no effect on this engine.
		return process(cvom, wantedRenderOuput, rasterImageType);
	}

	public WindowSize getDataWindowBestSize(GraphicInstance cvom)
	{		
		// Returns null, unlike the other window-size queries, which throw.
		return null;
	}

	public WindowSize getDataWindowBestSize(GraphicInstance cvom, int[] maxBestSize)
	{		
		throw new NotImplementedException();
	}

	public WindowSize getDataWindowMaximumSize(GraphicInstance cvom)
	{		
		throw new NotImplementedException();
	}
	
	public boolean supportsWindowing(PublicGraphicDef graphicDef)
	{
		return false;
	}

	public IGraphicLegend getLegend(GraphicInstance cvom, int l)
	{
		throw new NotImplementedException();
	}

	public void initSettingsDependency(GraphicInstance cvom)
	{
	}
}

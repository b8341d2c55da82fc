package com.torvevia.visualization.pfjgraphics;

import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Detectiv;
import com.torvevia.visualization.rendering.RenderEngine;

import java.awt.Graphics2D;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps a PFJEngine and a Detectiv so the rendering framework can draw or export a chart; sizes
 * are read once at construction.
 */
public class PFJRenderEngine  extends RenderEngine{
	
	private PFJEngine pfjEngine;
	private Detectiv detectiv;

	private int outputType;

	/**
	 * the width and the height in DC, and the width and the height in twips
	 */
	private int width, height, twipwidth,twipheight;

	
	public PFJRenderEngine(PFJEngine pfjEngine, Detectiv detectiv, int outputType)
	{
		super (outputType, null, null);
		this.pfjEngine = pfjEngine;
		this.detectiv = detectiv;
		this.outputType = outputType;
		
		// Sizes are snapshotted here, so later size changes on the engine do not reach render or
		// getGraphicMap.
		width = this.pfjEngine.getWidthDC();
		height = this.pfjEngine.getHeidthDC();
		twipwidth = this.pfjEngine.getWidthTwips();
		twipheight = this.pfjEngine.getHeightTwips();
	}


	/**
	 * Renders in the output type last asked through render(int), else the one given at creation.
	 */
	@Override
	protected byte[] doRender() {
		int type = (getRenderFormat() != null) ? getRenderFormat().getOutputType() : outputType;
		return pfjEngine.render (detectiv, width, height,twipwidth,twipheight, type);
	}

	/**
	 * Writes the bytes of doRender() to the stream.
	 */
	@Override
	protected boolean doRender(OutputStream os) throws IOException {
		byte[] result = doRender();
		if (result == null)
			return false;
		os.write(result);
		return true;
	}

	
	public boolean nativeRender(Object obj, boolean setHints) {

		// The argument is cast without a check, so anything other than a Graphics2D throws
		// ClassCastException; the method always returns true.
		pfjEngine.render(detectiv,(Graphics2D) obj);
		return true;
	}
	
	@Override
	public IGraphicMap getGraphicMap() 
	{
		// The map is built lazily once and stored, so later calls reuse it instead of
		// regenerating.
		IGraphicMap map =super.getGraphicMap();
		if (map == null)
		{
			map = pfjEngine.generateGraphicMap(detectiv, width, height);
			setGraphicMap(map);
		}
		return map;
	}
}

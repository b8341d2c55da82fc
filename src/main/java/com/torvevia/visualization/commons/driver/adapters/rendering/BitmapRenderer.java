/*
 * Bitmap delegate for ChartRenderer, used for output codes 0, 1, 2, 4 and 8. The constructor
 * builds one BitmapDrawArea at the given resolution and applies the parent's transparency and
 * antialias parameters to its background area. doRender first draws the chart into that area
 * through prerender, then encodes the background area in the format set by the parent's render
 * format.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.rendering.RenderFormat;

/**
 * The delegate renderer producing bitmap images (BMP, JPEG, PNG, GIF).
 */
public class BitmapRenderer extends DelegateRenderer {

	/**
	 * The unique instance of ILogger.
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(BitmapRenderer.class);
	/**
	 * The drawing area
	 */
	private BitmapDrawArea da_;
	
	/**
	 * Creates a new renderer.
	 */
	protected BitmapRenderer(ChartRenderer parent, int dpi) {
		super(parent);
		da_ = new BitmapDrawArea(parent,dpi);
		DrawArea bgDrawArea = da_.getBGDrawArea();
		// Transparency and antialiasing are applied only here at construction, from the parameters
		// the parent holds at that moment.
		if(parent.containsRenderParameter(ChartRenderer.TRANSPARENT_BG)) {
			bgDrawArea.setTransparentColor(0xFFFFFFFF);			
		}
		if(parent.containsRenderParameter(ChartRenderer.NO_ANTIALIAS)) {
			bgDrawArea.setAntiAlias(false);
		}
		
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.commons.driver.adapters.rendering.DelegateRenderer#getDrawArea(int)
	 */
	public IDrawArea getDrawArea(int imageOutputType) {
		// The same area is returned for every output type, which lets prerender(0) draw into it.
		return da_;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.commons.driver.adapters.rendering.DelegateRenderer#supports(int)
	 */
	protected boolean supports(int outputType) {
		switch(outputType) {
		// Code 0 is accepted so that ChartRenderer.nativeRender can reuse this delegate for
		// prerendering, although doRender yields null for that code.
		case 0:
		case 1:
		case 2:
		case 4:
		case 8: return true;
		default: return false;
		}		
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.commons.driver.adapters.rendering.DelegateRenderer#doRender()
	 */
	protected byte[] doRender() {
		LOGGER.info("Start doRender");
		prerender(0);
		byte[] ret;
		RenderFormat rf = getParent().getRenderFormat();
		
		// A null render format is treated as an error rather than as an empty result.
		if (rf != null) {
			DrawArea bgda = da_.getBGDrawArea();
			switch(rf.getOutputType()) {
			case 1: ret = bgda.outBMP(); break;
			case 2: ret = bgda.outJPG(); break;
			case 4: ret = bgda.outPNG(); break;
			case 8: ret = bgda.outGIF(); break;
			default: ret = null;
			}
		} else {
			throw new VisualizationInternalException("Cannot render a bitmap with a null RenderFormat; for instance, this "+
					"happens when the RenderEngine constructor was given no default output type, and the render() method was then "+
					"called with no argument.");
		}
		LOGGER.info("End doRender");
		return ret;
	}
	
}

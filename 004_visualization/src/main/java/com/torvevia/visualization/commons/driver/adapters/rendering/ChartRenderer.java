package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The implementation of {@link RenderEngine}. This implementation delegates all 
 * of its work to an {@link DelegateRenderer} object which is chosen depending 
 * on the provided render format.
 */
public class ChartRenderer extends RenderEngine {

	/**
	 * A render parameter to specify we want to render with a transparent background.
	 * Calling containsRenderParameter(TRANSPARENT_BG) to check if this parameter is present.
	 */
	public static final String TRANSPARENT_BG = "transparent";
	/**
	 * A render parameter to specify we want to render without antialiasing
	 * Calling containsRenderParameter(NO_ANTIALIAS) to check if this parameter is present.
	 */	
	public static final String NO_ANTIALIAS = "no_antialias";
	
	/**
	 * The chart object.
	 */
	private final ChartAdapter chart_;
	
	/**
	 * The chart information (resolution, ...)
	 */
	private final GraphicInstance context_;
	
	/**
	 * The specific renderer that will do the job.
	 */
	private DelegateRenderer delegate_;

	/**
	 * The output type the delegate was created for.
	 */
	private int delegateOutputType_;

	/**
	 * The instance used for nativeRender() API
	 */
	private NativeRenderer nativeRenderer_;

	/**
	 * Creates a new render engine.
	 * @param byteArrayOnly
	 * @param defaultOutputType
	 * @param defaultRenderer
	 * @param context
	 * @param chart
	 */
	public ChartRenderer(boolean byteArrayOnly, int defaultOutputType, IGraphicMap defaultRenderer, GraphicInstance context, ChartAdapter chart) {
		// The base engine takes the inverted flag, so byteArrayOnly true disables stream output
		// there.
		super(!byteArrayOnly, defaultOutputType, defaultRenderer, null);
		context_ = context;
		chart_ = chart;
	}
	
	/**
	 * Returns the underlying DrawArea
	 * @param flags The output type 
	 * @return DrawArea
	 */
	public IDrawArea getDrawArea(int flags) {
		// Throws NullPointerException until a render has created the delegate.
		return delegate_.getDrawArea(flags);
	}
	
	/**
	 * @see RenderEngine#doRender()
	 */
	protected byte[] doRender() {
		int newOT = getRenderFormat().getOutputType(); 
		// The delegate is replaced when the output type changes, so switching among bitmap
		// formats does not return the old delegate's cached bytes.
		if(delegate_ == null || !delegate_.supports(newOT) || newOT != delegateOutputType_) {
			delegate_ = createDelegate(newOT); 
			delegateOutputType_ = newOT;
		}
		// Unsupported output types give null instead of an exception.
		return (delegate_==null) ? null : delegate_.render();
	}

	/**
	 * @see RenderEngine#doRender(OutputStream)
	 */
	protected boolean doRender(OutputStream os) throws IOException {
		boolean ret = false;
		byte[] result = doRender();
		if(result != null) {
			os.write(result);
			ret = true;
		}
		return ret;
	}
	
	public Object nativeRender()
	{
		// Output type 0 always selects a bitmap delegate, which is reused when the current one
		// accepts 0.
		if(delegate_ == null || !delegate_.supports(0)) {
			delegate_ = createDelegate(0); 
		}
		
		// Only prepares the draw area; callers reach the drawing through getDrawArea, and this
		// method always returns null.
		delegate_.prerender(0);

		return null;
	}
	
	public boolean nativeRender(Object graphObject, boolean bSynchronous)
	{
		return nativeRender(graphObject, 0);
	}

	/**
	 * @see RenderEngine#nativeRender(Object, int)
	 */
	public boolean nativeRender(Object graphObject, int imageOutputType)
	{
		// Only XmlWriter targets go through the delegate; every other object goes to a separately
		// kept NativeRenderer.
		if(graphObject != null && graphObject instanceof XmlWriter) {
			int newOT = getRenderFormat().getOutputType(); 
			if(delegate_ == null || !delegate_.supports(newOT) || newOT != delegateOutputType_) {
				delegate_ = createDelegate(newOT); 
				delegateOutputType_ = newOT;
			}
			return delegate_.nativeRender(graphObject, imageOutputType);
		}
		
		// forward request to NativeRenderer
		if(nativeRenderer_ == null) {
			// Created lazily and kept apart from delegate_, so native rendering does not replace
			// the current delegate.
			nativeRenderer_ = new NativeRenderer(this);
		}
		return nativeRenderer_.nativeRender(graphObject, imageOutputType);
	}

	

	/**
	 * Returns the associated ChartAdapter.
	 * @return the associated ChartAdapter
	 */
	public ChartAdapter getChart() {
		return chart_;
	}

	/**
	 * Return the appropriate renderer for the supplied output type.
	 * @param outputType
	 * @return the renderer, or null if the output type is not supported
	 */
	private DelegateRenderer createDelegate(int outputType) {
		switch(outputType)
		{
		case 0:
		case 1:
		case 2:
		case 4:
		case 8:
			// Bitmap delegates take the resolution from the graphic instance when they are
			// created.
			return new BitmapRenderer(this, context_.getResolution());
		case 16:
			return new VectorialRenderer(this, outputType);
		case 256:
		case 512:
			return new VectorialRenderer(this, outputType);
		case 1024:
			return new NativeRenderer(this);
		default: return null;
		}
	}
	
	public DelegateRenderer getRenderer() {
		return delegate_;
	}		
	
}

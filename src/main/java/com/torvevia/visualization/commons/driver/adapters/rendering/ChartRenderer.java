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
 * Chart render engine. Rendering is delegated to a renderer chosen by the
 * requested output type.
 *
 */

public class ChartRenderer extends RenderEngine {

	/**
	 * Option for a transparent background.
	 */
	public static final String TRANSPARENT_BG = "transparent";
	/**
	 * Option to disable anti-aliasing.
	 */
	public static final String NO_ANTIALIAS = "no_antialias";

	private final ChartAdapter chart_;

	private final GraphicInstance context_;

	private DelegateRenderer delegate_;
	private int delegateOutputType_;
	private NativeRenderer nativeRenderer_;

	/**
	 * Constructor to create a Chart object with the chart adapter
	 *
	 * @param legacyGS
	 * @param outputType
	 * @param map
	 * @param context
	 * @param chart
	 */
	public ChartRenderer(final boolean legacyGS, final int outputType,
			final IGraphicMap map, final GraphicInstance context,
			final ChartAdapter chart) {
		// The engine flag is the inverse of legacyGS.
		super(!legacyGS, outputType, map, null);
		context_ = context;

		chart_ = chart;
	}

	public IDrawArea getDrawArea(final int flags) {
		return delegate_.getDrawArea(flags);
	}

	// Renders the chart with a delegate matching the current output type.

	@Override
	protected byte[] doRender() {
		// The delegate is kept between renders of one output type and replaced when the type
		// changes.
		final int newOT = getRenderFormat().getOutputType();
		// Requested render mode has changed?
		if (delegate_ == null || !delegate_.supports(newOT) || newOT != delegateOutputType_) {
			delegate_ = createDelegate(newOT);
			delegateOutputType_ = newOT;
		}
		// Unsupported output types leave no delegate and render as null.
		return delegate_ == null ? null : delegate_.render();
	}

	@Override
	protected boolean doRender(final OutputStream stream) throws IOException {
		boolean ret = false;
		final byte[] res = doRender();
		if (res != null) {
			stream.write(res);
			ret = true;
		}
		return ret;
	}

	// native render
	@Override
	public Object nativeRender() {
		// Type 0 maps to the bitmap renderer in createDelegate.
		if (delegate_ == null || !delegate_.supports(0)) {
			delegate_ = createDelegate(0);
		}
		delegate_.prerender(0);
		return null;
	}

	@Override
	public boolean nativeRender(final Object graphObject, final boolean bSynchronous) {
		return nativeRender(graphObject, 0);
	}

	public boolean nativeRender(final Object graphObject, final int flags) {

		// Requested render mode has changed?
		if (graphObject != null && graphObject instanceof XmlWriter) {
			final int newOT = getRenderFormat().getOutputType();
			if (delegate_ == null || !delegate_.supports(newOT) || newOT != delegateOutputType_) {
				delegate_ = createDelegate(newOT);
				delegateOutputType_ = newOT;
			}
			return delegate_.nativeRender(graphObject, flags);

		} else if (graphObject != null && graphObject instanceof OutputStream) {
			final int newOT = getRenderFormat().getOutputType();
			// Streams use a delegate only for type 2048; every other stream and object type falls
			// to the shared native renderer below.
			if (newOT == 2048) {
				// Requested render mode has changed?
				if (delegate_ == null || !delegate_.supports(newOT)) {
					delegate_ = createDelegate(newOT);
				}
				return delegate_.nativeRender(graphObject, flags);
			}
		}
		// Created lazily and kept, separate from delegate_, which this path leaves unchanged.
		if (nativeRenderer_ == null) {
			nativeRenderer_ = new NativeRenderer(this);
		}
		return nativeRenderer_.nativeRender(graphObject, flags);
	}

	/**
	 * Obtain the chart object from chart renderer.
	 *
	 * @return chart
	 */

	public ChartAdapter getChart() {
		return this.chart_;
	}

	/**
	 * Return a delegate render engine for the desired output format.
	 *
	 * @param outputType
	 * @return the delegate, or null if the format is not supported
	 */
	private DelegateRenderer createDelegate(final int outputType) {
		// Types 0 through 8 share the bitmap renderer at the graphic instance's resolution.
		switch (outputType) {
		// No or out streaming
		case 0:
		// Bitmaps
		case 1:
		case 2:
		case 4:
		case 8:
			return new BitmapRenderer(this, context_.getResolution());
		// Vectorials
		case 16:
			return new VectorialRenderer(this, outputType);
		// Native
		case 1024:
			return new NativeRenderer(this);

		case 256:
		case 512:
			return new VectorialRenderer(this, outputType);
		case 2048:
			return new VBORenderer(this, outputType);
		}
		return null;
	}

	/**
	 * Obtain the delegate object of chart renderer.
	 *
	 * @return delegate object
	 */

	public DelegateRenderer getRenderer() {
		return delegate_;
	}
}

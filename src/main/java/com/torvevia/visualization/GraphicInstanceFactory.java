package com.torvevia.visualization;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.SerializationException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.graphic.VisuTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * A factory to create {@link GraphicInstance graphic instances} given a {@link VisualizationClient visualization client}.
 * 
 *
 */
public final class GraphicInstanceFactory {
	
	// Constants
	private static final ILogger LOGGER = LoggerManager.getLogger(GraphicInstanceFactory.class);

	// Variables
	private final VisualizationClient client_;
	
	// Constructors
	GraphicInstanceFactory(final VisualizationClient visuClient) {
		client_ = visuClient;
	}
	
	/**
	 * Creates a graph properly initialized using the provided data description.
	 * Useful at the design time when there is no input data available. The graph is generally initialized using default settings.
	 * 
	 * @param data The input data description to be used to initialize the correct input feeders with the suitable data objects.
	 * @return The empty graph, which is not {@link GraphicInstance#getGraphic() associated with any graphic definition}.
	 */
	public GraphicInstance getGraphicInstance(final DataDescriptor data) {
		// No graphic definition is set here, so gi.getGraphic() stays null until a turnTo.
		GraphicInstance gi = new GraphicInstance(client_);
		gi.setDataDescriptor(data);
		return gi;
	}

	/**
	 * Creates a graph from its xml serialized form.
	 * @param is The input stream from which the graph will be restored.
	 * @return The restored graph object.
	 */
	public GraphicInstance getGraphicInstance(final InputStream is) throws SerializationException {
		GraphicInstance gi = new GraphicInstance(client_);
		// Errors from the stream propagate as SerializationException and the half-built instance
		// is discarded.
		gi.init(is);
		return gi;
	}
	
	/**
	 * Creates an empty graph of the specified type.
	 * Empty feeders for all the inputs of the graph of the specified type will be created.
	 * 
	 * @param graphicId The graphic identifier, which uniquely identifies and typciallly specifies the type of the graph to create.
	 * @return The empty graph of the specified type.
	 */
	public GraphicInstance getGraphicInstance(final String graphicId) {
		GraphicInstance gi = new GraphicInstance(client_);
		// Switching to the graphic id is what creates the empty feeders for every input of that
		// type.
		gi.turnTo(graphicId);
		return gi;
	}

	/**
	 * Creates an empty graph of the specified type.
	 * Empty feeders for all the inputs of the graph of the specified type will be created.
	 * 
	 * @param description The graph type to create.
	 * @return The empty graph of the specified type.
	 */
	public GraphicInstance getGraphicInstance(final GraphicDescription description) {
		GraphicInstance gi = new GraphicInstance(client_);
		gi.turnTo(description.getId());
		return gi;
	}

	/**
	 * This method is equivalent to the following code snippet:</p>
	 * <pre><code>
	 * getSampleImage(graphicId, width, height, null, null, VisualizationEngine.DEFAULT_LOCALE, 0, null);
	 * </code></pre>
	 * 
	 * @see #getSampleImage(String, int, int, VisuTemplate, DataHolder, Locale, int, OutputStream)
	 */
	public GraphicInstance getSampleImage(final String graphicId, final int width, final int height) {
		// A null template and null data select the graphic's own defaults and sample data; outType
		// 0 is passed through unchanged, and no output stream means nothing is rendered.
		return getSampleImage(graphicId, width, height, null, null, VisualizationEngine.DEFAULT_LOCALE, 0, null);
	}
	
	/**
	 * Creates a graph of the specified type, sized and fed with the specified or sample data, and optionally
	 * renders it to the specified output stream.
	 * 
	 * @param graphicId
	 * 		ID of the graphic.
	 * @param width
	 * 		Width of the graph, in pixels.
	 * @param height
	 * 		Height of the graph, in pixels.
	 * @param template
	 * 		May be <code>null</code>; if not, the graphic of the {@link GraphicInstance} returned by this method
	 * 		is initialized from this VisuTemplate.
	 * @param dataHolder
	 * 		The input DataHolder to apply on the GraphicInstance.
	 * 		May optionally be <code>null</code>, in which case the sample DataHolder of the graphic is used.
	 * @param locale
	 * 		Locale used to resolve the sample data; if left <code>null</code>,  
	 * 		VisualizationEngine.DEFAULT_LOCALE will be used.
	 * @param outType
	 * 		Output type passed to the renderer.
	 * @param out
	 * 		Output stream (may be null; if not null, the rendered graph is written to it).
	 * @return The created graph.
	 */
	public GraphicInstance getSampleImage(
		final String				graphicId,
		final int                   width,
		final int                   height,
		final VisuTemplate          template,
		final DataHolder		    dataHolder,
		final Locale                locale,
		final int                   outType,
		final OutputStream          out) {
		
	    GraphicInstance gi = getGraphicInstance(graphicId);
	    // The template is applied before sizing and data so that those later steps are not
	    // overwritten by it.
	    if(template != null) {
	    	gi.getGraphic().initFromTemplate(template);
	    }
	    gi.setSize(width, height, SizeUnit.PIXEL);
		DataHolder dholder = dataHolder;
		if(dholder == null) {
			// Only the language part of the locale selects the sample, so fr_FR and fr_CA resolve
			// to the same sample set.
			Locale l = locale == null ? VisualizationEngine.DEFAULT_LOCALE : locale;
			String sampleUid = gi.getGraphic().getGraphicDescription().getPublicGraphic().getDataSampleUid();
			dholder = gi.getPublicGraphicDef().getProviderDescription().getDataSamplesManager().get(sampleUid, l.getLanguage());
		}
		// A missing sample is not an error: the graph is still returned, just without data.
		if(dholder != null) {
		    gi.setDataDescriptor(dholder.getDataDescriptor());
		    gi.setDataAdapter(dholder.getDataAdapter());
		} else {
			LOGGER.debug("No sample set resolved for: " + graphicId);
		}
		try {
			// Rendering happens only when a stream is given; I/O failures are wrapped in an
			// unchecked exception.
			if(out != null) out.write(gi.makeGraph(outType).render(outType));
		}
		catch(IOException e) {
			throw new VisualizationInternalException("I/O error while rendering the sample image.", e);
		}
	    
	    return gi;
	}
	
	/**
	 * Returns the visualization client used to create this factory.
	 */
	public VisualizationClient getVisualizationClient() {
		return client_;
	}
	
}

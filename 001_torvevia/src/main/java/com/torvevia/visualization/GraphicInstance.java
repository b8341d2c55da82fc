package com.torvevia.visualization;

import com.torvevia.visualization.common.events.DataDescriptorEvent;
import com.torvevia.visualization.common.events.GraphicEvent;
import com.torvevia.visualization.common.events.IGraphicInstanceListener;
import com.torvevia.visualization.common.exceptions.SerializationException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.common.internal.VersionHelper;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLWindowManager;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataDescriptor;
import com.torvevia.visualization.feed.Feeder;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.generated.XMLDataFeed;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.graphic.Graphic;
import com.torvevia.visualization.graphic.GraphicDef;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.ILayer;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.PropertyDef;
import com.torvevia.visualization.graphic.PublicGraphicDef;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuObjectType;
import com.torvevia.visualization.graphic.resource.GraphicResource;
import com.torvevia.visualization.graphic.resource.GraphicResourceType;
import com.torvevia.visualization.graphic.resource.GraphicResources;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLSettings;
import com.torvevia.visualization.graphicengine.GraphicEngine;
import com.torvevia.visualization.internal.events.EventListeners;
import com.torvevia.visualization.legend.GraphicLegendElement;
import com.torvevia.visualization.legend.IGraphicLegend;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.rendering.RenderFormat;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;
import com.torvevia.visualization.window.DataWindowManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * The {@code GraphicInstance} class represents a running instance of a graphic.
 * In addition to rendering this graphic, it manages its data descriptor, data
 * adapter, feeds, settings, window manager and legend, and can be serialized
 * to and deserialized from XML.
 */
public class GraphicInstance
{
	/**
	 * Used when no specific restriction is defined.
	 */
	public static final int NO_RESTRICTION = -1;

	// Start of member element
	private LocalizedEngine locEngine_;
	private Graphic graphic_;
	private Feeder feeder_;
	private DataDescriptor dataDescriptor_;
	private DataAdapter dataAdapter_;
	private GraphicInstanceMediator mediator_;
	private DataWindowManager windowManager_;
	private IFormatSettings formatSettings_;
	private boolean isSettingsDependanciesInitialized_;
	private IGraphicLegend graphicLegend_;

	/**
	 * Used to serialize the metadata in {@code saveState(OutputStream, int)} method.
	 */
	public static final int METADA_FLAG = 0x00;
	
	/**
	 * Used to serialize only the data in {@code saveState(OutputStream, int)} method.
	 */
	public static final int DATA_FLAG = 0x01;
	
	/**
	 * Used to serialize only the dictionary in {@code saveState(OutputStream, int)} method.
	 */
	public static final int DICT_FLAG = 0x02;
	
	/**
	 * Used to serialize only the settings in {@code saveState(OutputStream, int)} method.
	 */
	public static final int SETTINGS_FLAG = 0x04;
	
	/**
	 * Used to serialize only the feed in {@code saveState(OutputStream, int)} method.
	 */
	public static final int FEED_FLAG = 0x08;
	
	/**
	 * Used to serialize only the window manager in {@code saveState(OutputStream, int)} method.
	 */
	public static final int WINDOW_FLAG = 0x10;
	
	/**
	 * Used to serialize only the custom state in {@code saveState(OutputStream, int)} method.
	 */
	public static final int CUSTOMSTATE_FLAG = 0x28;
	
	/**
	 * Used to serialize everything in {@code saveState(OutputStream, int)} method.
	 */
	public static final int ALL_FLAG = 0xFF;
	
	/**
	 * Used to serialize everything except the data in {@code saveState(OutputStream, int)} method.
	 */
	public static final int DEFAULT_FLAG = 0xFE;
	// End of member element

	private final EventListeners listeners_ = new EventListeners();

	GraphicInstance(LocalizedEngine locEngine)
	{
		locEngine_ = locEngine;
		mediator_ = new GraphicInstanceMediator(this);
	}
	
	void init(InputStream input)
	{
		try
		{			
			// Deserialize the GraphicInstance
			GraphicInstanceSerializer.read(input, this);
			// The engine's default font, when there is one, is applied on top of the deserialized
			// settings.
			if (locEngine_.getDefaultFont() != null)
				setDefaultValue(locEngine_.getDefaultFont());
			// Listeners attached during deserialization are dropped from the freshly read graphic.
			graphic_.removeAllListener();
			// Forces makeGraph to run initSettingsDependency again for the newly loaded state.
			isSettingsDependanciesInitialized_ = false;
						
		}
		catch (Exception e)
		{
			// Every failure, including checked XML errors, is rethrown as an unchecked
			// VisualizationRuntimeException.
			throw new VisualizationRuntimeException("VIZ_00057_ERR_EXCEPTION_OCCURED_WH", e);
		}
	}
	
	/**
	 * Serialize this <code>GraphicInstance</code> based on its current state to <code>output</code>,
	 * and includes data if <code>includeData</code> is true. 
	 * @param output stream to write the serialization to
	 * @param includeData determines if the data must be serialized or not.
	 * @see #saveState(OutputStream, int)
	 * @see GraphicInstance#ALL_FLAG
	 * @see GraphicInstance#DEFAULT_FLAG
	 * @throws SerializationException if a problem occurs during the serialization. 
	 */
	public void serialize(OutputStream output, boolean includeData)
	throws SerializationException
	{
		// With includeData true, ALL_FLAG (0xFF) is used; otherwise DEFAULT_FLAG (0xFE), which is
		// every bit except DATA_FLAG (0x01).
		saveState(output, includeData ? ALL_FLAG : DEFAULT_FLAG);
	}

	/**
	 * Serialize this <code>GraphicInstance</code> based on its current state to <code>output</code>.
	 * In this case, the data is not serialized. To serialize the data, call {@link #serialize(OutputStream, boolean)}
	 * with <code>true</code> as the second parameter.
	 * @param output stream to write the serialization to
	 * @see #serialize(OutputStream, boolean)
	 */
	public void serialize(OutputStream output)
	throws SerializationException
	{
		saveState(output, DEFAULT_FLAG);
	}
	
	/**
	 * Serialize the state of this <code>GraphicInstance</code> instance in the OutputStream given in parameter.
	 * <p>
	 * The flags parameter allows to choose what kind of information to serialize. Use the static fields in this class,
	 * which can be combined with the bitwise OR operator, to send information to this method.
	 * <pre>
	 * saveState(output, GraphicInstance.METADA_FLAG | GraphicInstance.DATA_FLAG)
	 * </pre>
	 * The different possible values are :
	 * <ul>
	 * 		<li>{@link GraphicInstance#METADA_FLAG}</li>
	 * 		<li>{@link GraphicInstance#DATA_FLAG}</li>
	 * 		<li>{@link GraphicInstance#DICT_FLAG}</li>
	 * 		<li>{@link GraphicInstance#SETTINGS_FLAG}</li>
	 * 		<li>{@link GraphicInstance#FEED_FLAG}</li>
	 * 		<li>{@link GraphicInstance#WINDOW_FLAG}</li>
	 * 		<li>{@link GraphicInstance#ALL_FLAG}</li>
	 * 		<li>{@link GraphicInstance#DEFAULT_FLAG}</li>
	 * </ul>
	 * </p>
	 * @param output stream to write the serialization to
	 * @param flags the flags defining what kind of information has to be serialized.
	 * @throws SerializationException if a problem occurs during the serialization.
	 */
	public void saveState(OutputStream output, int flags)
	throws SerializationException
	{	
		try
		{
			// Serialize the GraphicInstance to the Stream
			GraphicInstanceSerializer.write(output, this, flags);
		}
		catch (Exception e)
		{
			// The declared SerializationException is never thrown from here; errors surface as
			// VisualizationRuntimeException instead.
			throw new VisualizationRuntimeException("VIZ_00057_ERR_EXCEPTION_OCCURED_WH", e);
		}
	}
	
	/**
	 * Load a <code>GraphicInstance</code>instance from its serialized form in <code>input</code>.
	 * @param input stream to read the serialization from
	 * @throws SerializationException if a problem occurs while deserializing the
	 *             <code>GraphicInstance</code>
	 */
	public void loadState(InputStream input)
	throws SerializationException
	{
		try
		{
			// Deserialize the GraphicInstance from the Stream
			GraphicInstanceSerializer.read(input, this);
		}
		catch (Exception e)
		{
			// As in saveState, errors surface as the runtime exception and not as
			// SerializationException.
			throw new VisualizationRuntimeException("VIZ_00057_ERR_EXCEPTION_OCCURED_WH", e);
		}
	}

	public void addListener(IGraphicInstanceListener listener)
	{
		listeners_.addListener(listener);
	}

	public void removeListener(IGraphicInstanceListener listener)
	{
		listeners_.removeListener(listener);
	}

	void fireGraphicChanged()
	{
		Object[] listeners = listeners_.getListeners();
		if (listeners.length > 0)
		{
			GraphicEvent graphicEvent = new GraphicEvent(this);
			for (int i = 0; i < listeners.length; i++)
			{
				((IGraphicInstanceListener) listeners[i]).graphicChanged(graphicEvent);
			}
		}
	}

	void fireDataDescriptorChanged()
	{
		Object[] listeners = listeners_.getListeners();
		if (listeners.length > 0)
		{
			DataDescriptorEvent dataDescriptorEvent = new DataDescriptorEvent(this);
			for (int i = 0; i < listeners.length; i++)
			{
				((IGraphicInstanceListener) listeners[i]).dataDescriptorChanged(dataDescriptorEvent);
			}
		}
	}

	/**
	 * Get the layer <code>layerId</code> of this <code>GraphicInstance</code>
	 * 
	 */
	public ILayer getLayer(String layerId)
	{
		return mediator_.getLayer(layerId);
	}

	/**
	 * Get the list of available feeds for layer <code>layerId</code>.
	 * 
	 * @param layerId the id of the layer to get feeds from
	 */
	public Collection getFeeds(String layerId)
	{
		return mediator_.getFeeds(layerId);
	}

	/**
	 * Get the list of base feeds of the current data feed.
	 */
	public Collection getBaseFeeds()
	{
		return getFeeder().getCurrentDataFeed().getBaseFeeds();
	}

	/**
	 * Switch this <code>GraphicInstance</code> to <code>graphicId</code>.
	 * <p>
	 * <code>graphicId</code> is first looked up as a public graphic id; if no
	 * such public graphic exists, it is looked up as a graphic definition id and
	 * the default public graphic of that definition is used.
	 * </p>
	 * 
	 * @param graphicId the id of the graphic to switch this
	 *            <code>GraphicInstance</code> to.
	 */
	public void turnTo(String graphicId)
	{
		// Set the new public graphic definition
		PublicGraphicDef publicGraphicDef = locEngine_.getPublicGraphic(graphicId);
		// A public graphic id takes precedence. Only when no public graphic matches is the id
		// treated as a graphic definition id.
		if (publicGraphicDef != null)
		{
			graphic_ = new Graphic(publicGraphicDef, mediator_);
			if (locEngine_.getDefaultFont() != null)
				setDefaultValue(locEngine_.getDefaultFont());			
		}
		else
		{
			GraphicDef graphicDef = locEngine_.getGraphicDef(graphicId);
			if (graphicDef != null && graphicDef.getDefaultPublicGraphicId() != null)
			{
				publicGraphicDef = locEngine_.getPublicGraphic(graphicDef.getDefaultPublicGraphicId());
			}
			else
			{
				// Thrown both when the definition is unknown and when it names no default public
				// graphic.
				throw new VisualizationRuntimeException("VIZ_00134_ERR_INVALID_GRAPHICID_TY",
                new Object[] { graphicId });
			}

			if (publicGraphicDef != null)
			{
				// Set the new public graphic definition
				graphic_ = new Graphic(publicGraphicDef, mediator_);
				if (locEngine_.getDefaultFont() != null)
					setDefaultValue(locEngine_.getDefaultFont());
			}
			else
			{
				// Thrown when the definition's default public graphic id does not resolve.
				throw new VisualizationRuntimeException("VIZ_00133_ERR_INVALID_DEFAULT_PUBL",
                        new Object[] { graphicDef.getDefaultPublicGraphicId() });
			}
		}

		// Reset layers content
		mediator_.resetLayers();

		// Update the feeder
		updateFeeder(true);
		
		// reinitialize this flag
		isSettingsDependanciesInitialized_ = false;
	}

	void updateDataDescriptorFromFeeder()
	{
		if (feeder_ != null)
			dataDescriptor_ = feeder_.getCurrentDataDescriptor();
		else
			throw new VisualizationRuntimeException("VIZ_00058_ERR_CANNOT_UPDATED_DATA_");
	}

	/**
	 * Set the data descriptor for this <code>GraphicInstance</code>.
	 * 
	 */
	public void setDataDescriptor(DataDescriptor dataDescriptor)
	{
		this.dataDescriptor_ = dataDescriptor;

		// Reset feeder to force it to reconstruct datafeed
		this.feeder_ = null;

		// Reset layers contents
		mediator_.resetLayers();

		// Update feeder (since now this new datadescriptor may contain
		// information useful to this)
		updateFeeder(false);
	}

	/**
	 * Get the data descriptor for this <code>GraphicInstance</code>.
	 * 
	 */
	public DataDescriptor getDataDescriptor()
	{
		// getFeeder may create the feeder as a side effect. When it does, the cached descriptor is
		// replaced with the feeder's current one.
		if (this.getFeeder() != null)
		{
			dataDescriptor_ = this.feeder_.getCurrentDataDescriptor();
		}
		return dataDescriptor_;
	}

	/**
	 * Set the data adapter for this <code>GraphicInstance</code>.
	 * 
	 */
	public void setDataAdapter(DataAdapter dataAdapter)
	{
		this.dataAdapter_ = dataAdapter;
		// The window manager, once it exists, has its limits updated from each new adapter. This
		// includes a null adapter.
		if (windowManager_ != null)
		{
			windowManager_.setLimits(dataAdapter);
		}
	}

	/**
	 * Get the data adapter for this <code>GraphicInstance</code>.
	 * 
	 */
	public DataAdapter getDataAdapter()
	{
		// The adapter is taken lazily from the descriptor, but only while no adapter has been set.
		if (dataAdapter_ == null && dataDescriptor_ != null)
			dataAdapter_ = dataDescriptor_.getDataAdapter();

		return dataAdapter_;
	}

	/**
	 * Compute the <code>numberOfResult</code> best graphics without any
	 * restriction.
	 * 
	 */
	public GraphicDescription[] getBestGraphics(int numberOfResult)
	{
		// Empty strings stand for "no restriction" in the restriction id and value.
		return getBestGraphics(numberOfResult, "", "");
	}

	/**
	 * Compute the <code>numberOfResults</code> best graphics for the given
	 * restriction.
	 */
	public GraphicDescription[] getBestGraphics(int numberOfResults, String restrictionId, String restrictionValue)
	{
		// A descriptor is required first; the restriction arguments are passed to the mediator
		// unchanged.
		if (dataDescriptor_ == null)
			throw new VisualizationRuntimeException("VIZ_00059_ERR_AT_LEAST_DATADESCRIP");
		
		return mediator_.getBestGraphics(numberOfResults, restrictionId, restrictionValue);
	}

	/**
	 * Get id of this <code>GraphicInstance</code>.
	 * 
	 */
	public String getGraphicId()
	{
		return graphic_.getId();
	}

	/**
	 * Get the id of the public graphic behind this graphic.
	 * 
	 */
	public String getPublicGraphicId()
	{
		return graphic_.getGraphicDescription().getId();
	}

	/**
	 * Get id of the graphic definition for this <code>GraphicInstance</code>.
	 * 
	 */
	public String getGraphicDefId()
	{
		return getGraphicDef().getId();
	}

	/**
	 * Returns true if all required data (data descriptor and data feeds) are
	 * filled in.
	 * 
	 */
	public boolean checkFeedsConsistency()
	{
        // Consistent only when the feeder and descriptor both exist, the minimum feeds are
        // present, and every data container is fed.
        if (feeder_ != null && dataDescriptor_ != null)
        {
            if (feeder_.hasMinimumFeeds())
            {
                if (!feeder_.hasUnfeededDataContainers())
                    return true;
            }
        }

        return false;
	}

	/**
	 * Process this graphic with the specified rendering mode.
	 * <P>
	 * The result graphic can then be retrieved with the corresponding
	 * <code>RenderEngine</code>
	 * </P>
	 * 
	 * @param renderingMode one of the rendering modes specified in
	 *            {@link RenderFormat}.
	 * @return The RenderEngine for the rendered result graph.
	 */
	public RenderEngine makeGraph(int renderingMode)
	{
		// Zero is the default rendering option.
		return makeGraph(renderingMode, 0);
	}

	/**
	 * Imports a template into a <code>GraphicInstance</code>.
	 * 
	 * @param templateStream The input template definition stream.
	 */
	public void importNativeTemplate(InputStream templateStream)
	{
		GraphicEngine engine = GraphicEngine.getEngine(getGraphicDef().getProviderDescription().getLoaderClass());
		engine.importNativeTemplate(this, templateStream);
	}
	
    /**
	 * Exports a <code>GraphicInstance</code> template.
	 * 
	 * @param templateStream The output template definition stream.
	 */
	public void exportNativeTemplate(OutputStream templateStream)
	{
		GraphicEngine engine = GraphicEngine.getEngine(getGraphicDef().getProviderDescription().getLoaderClass());
		engine.exportNativeTemplate(this, templateStream);
	}
	
	/**
	 * Process this graphic with the specified rendering mode and options.
	 * <P>
	 * The result graphic can then be retrieved with the corresponding
	 * <code>RenderEngine</code>
	 * </P>
	 * 
	 * @param renderingMode one of the rendering modes specified in
	 *            {@link RenderFormat}.
	 * @return The RenderEngine for the rendered result graph.
	 */
	public RenderEngine makeGraph(int renderingMode, int renderingOption)
	{
		// The checks are repeated one by one so the exception names the first unmet requirement,
		// in the same order checkFeedsConsistency tests them.
		if (!checkFeedsConsistency())
		{
			if (dataDescriptor_ == null)
			{
				throw new VisualizationRuntimeException("VIZ_00060_ERR_NO_DATA_DEFINITION_E");
			}
			else if (feeder_ == null)
			{
				throw new VisualizationRuntimeException("VIZ_00061_ERR_FEEDER_IS_NULL__GRAP");
			}
			else if (!feeder_.hasMinimumFeeds())
			{
				throw new VisualizationRuntimeException("VIZ_00062_ERR_NOT_ENOUGH_FEEDS_TO_");
			}
			else if (feeder_.hasUnfeededDataContainers())
			{
				throw new VisualizationRuntimeException("VIZ_00063_ERR_NOT_ALL_DATACONTAINE");
			}
		}
		
		// Only the stored field is checked here, not getDataAdapter, so an adapter is not pulled
		// from the descriptor at this point.
		if (dataAdapter_ == null)
		{
			throw new VisualizationRuntimeException("VIZ_00064_ERR_NO_DATA_ADAPTER_EXIS");
		}
		
		// Check that the data is consistent
		dataAdapter_.checkDataConsistency();
		
		GraphicEngine engine = GraphicEngine.getEngine(getGraphicDef().getProviderDescription().getLoaderClass());
		
		// Settings dependencies are initialized once per loaded or switched graphic. turnTo and
		// init clear this flag.
		if (!isSettingsDependanciesInitialized_)
		{
			engine.initSettingsDependency(this);
			isSettingsDependanciesInitialized_ = true;
		}
		return engine.process(this, renderingMode, renderingOption);
	}
	
	/**
	 * Get the legend of this <code>GraphicInstance</code>.
	 * 
	 * @param flag
	 *            rendering flag passed to the graphic engine and used to
	 *            generate the legend element images.
	 * @return the legend of this <code>GraphicInstance</code>.
	 */
	public IGraphicLegend getLegend(int flag)
	{
		// The legend is built once and cached. Element images, however, are regenerated with the
		// given flag on every call.
		if (graphicLegend_ == null)
		{
			GraphicEngine engine = GraphicEngine.getEngine(getGraphicDef().getProviderDescription().getLoaderClass());
			IGraphicLegend legend = engine.getLegend(this, flag);
			setLegend(legend);
		}
		
		// Render the legend image
		GraphicLegendElement[] legendElements = graphicLegend_.getLegendElements();
		for (int i = 0; i < legendElements.length; i++)
		{
			legendElements[i].setImage(legendElements[i].generate(flag));
		}
		
		return graphicLegend_;
	}
	
	/**
	 * Sets the legend of this <code>GraphicInstance</code>.
	 * 
	 * @param legend
	 */
	public void setLegend(IGraphicLegend legend)
	{
		this.graphicLegend_ = legend;
	}
	
	/**
	 * Get the available format for rendering this <code>GraphicInstance</code>.
	 * 
	 */
	public RenderFormat[] getAvailableFormat()
	{
		return graphic_.getAvailableFormat();
	}

	// Update the feeder to work with new graphic definition
	// updateDataDescriptor = true if we must ensure that data descriptor will
	// be feeded with same potential collision than before
	private void updateFeeder(boolean updateDataDescriptor)
	{
		// No graphic, impossible to update
        if (graphic_ == null)
        {
            return;
        }
        
        if (graphic_.getGraphicDef() == null)
        {
            return;
        }
        
        if (graphic_.getGraphicDef().getId() == null)
        {
            return;
        }
        
		// Get the data feed specification
		DataFeedDefinition dataFeedDef = locEngine_.getDataFeedSpecification(graphic_.getGraphicDefId());

		// If the feeder does not exists create a new one
		if (feeder_ == null)
		{
			// Create the feeder
			feeder_ = new Feeder(dataFeedDef, mediator_);
		}
		else
		{
			// Change the datafeed definition in the feeder
			// we must map feeds to new feeds in feeder
			feeder_.changeDefinition(dataFeedDef, updateDataDescriptor);
		}
		
		
		// Set the current data descriptor of the feeder
		if (dataDescriptor_ != null)
		{
			// The origin descriptor is pushed only when one exists, so a feeder created before any
			// descriptor starts without one.
			feeder_.setOriginDataDescriptor(dataDescriptor_);
		}
	}

	/**
	 * Get the feeder for this <code>GraphicInstance</code>.
	 * 
	 * @return the feeder for this <code>GraphicInstance</code>.
	 */
	public Feeder getFeeder()
	{
		if (feeder_ != null)
			return feeder_;
			
		// May still return null if updateFeeder returned early because there was no usable
		// graphic.
		updateFeeder(false);
		return feeder_;
	}

	/**
	 * Get the graphic definition of this <code>GraphicInstance</code>.
	 * 
	 */
	public GraphicDef getGraphicDef()
	{
		return graphic_.getGraphicDef();
	}

	/**
	 * Get the render graphic object from this <code>GraphicInstance</code>.
	 * 
	 */
	public IGraphic getGraphic()
	{
		return graphic_;
	}

	/**
	 * Get the property of a region specified as parameter.
	 *
	 * @param regionDef   information about the region.
	 * @param propRef     information about the property.
	 * @return the VisuObject corresponding to the property reference specified as parameter.
	 */
	public VisuObject getPropertyValue(String regionDef, String propRef)
	{
		return graphic_.getPropertyValue(regionDef, propRef);
	}
	
	/**
	 * Set the property of a region specified as parameter.
	 *
	 * @param regionDef   information about the region.
	 * @param propRef     information about the property.
	 * @param value       the VisuObject to give to the property.
	 */
	public void setPropertyValue(String regionDef, String propRef, VisuObject value)
	{
		graphic_.setPropertyValue(regionDef, propRef, value);
	}
	
	/**
	 * Get the property of a layer specified as parameter.
	 *
	 * @param layerId     The id of the layer.
	 * @param regionDef   information about the region.
	 * @param propRef     information about the property.
	 */
	public VisuObject getPropertyValue(String layerId, String regionDef, String propRef)
	{
		return graphic_.getLayer(layerId).getPropertyValue(regionDef, propRef);
	}
	
	/**
	 * Set the property of a layer specified as parameter.
	 *
	 * @param layerId     The id of the layer.
	 * @param regionDef   information about the region.
	 * @param propRef     information about the property.
	 * @param value       the VisuObject to give to the property.
	 */
	public void setPropertyValue(String layerId, String regionDef, String propRef, VisuObject value)
	{
		graphic_.getLayer(layerId).setPropertyValue(regionDef, propRef, value);
	}
	
	/**
	 * Get a region of this graphic.
	 *
	 * @param regionDef information about the region.
	 * @return the region object.
	 */
	public IRegion getRegion(String regionDef)
	{
		return graphic_.getRegion(regionDef);
	}
	
	/**
	 * Get the status of a region specified as parameter.
	 * 
	 * @param regionDef
	 *            information about the region.
	 * @return the status of the region specified as parameter:
	 *         <ul>
	 *         <li><code>VisuBool.MIXED</code> if the region is partially active,</li>
	 *         <li><code>VisuBool.TRUE</code> if the region is active,</li>
	 *         <li><code>VisuBool.FALSE</code> if the region is inactive.</li>
	 *         </ul>
	 */
	public VisuBool getRegionValue(String regionDef)
	{
		return graphic_.getRegionValue(regionDef);
	}

	/**
	 * Set the status of a region specified as parameter.
	 * 
	 * @param regionDef information about the region.
	 * @param val the status of the region specified as parameter:
	 *            <ul>
	 *            <li><code>VisuBool.MIXED</code> if the region is partially active,</li>
	 *            <li><code>VisuBool.TRUE</code> if the region is active,</li>
	 *            <li><code>VisuBool.FALSE</code> if the region is inactive.</li>
	 *            </ul>
	 */
	public void setRegionValue(String regionDef, VisuBool val)
	{
		graphic_.setRegionValue(regionDef, val);
	}
	
	/**
	 * Get the status of a region specified as parameter for a specific layer.
	 * 
	 * @param layerId
	 *            The id of the layer.
	 * @param regionDef
	 *            information about the region.
	 * @return the status of the region specified as parameter:
	 *         <ul>
	 *         <li><code>VisuBool.MIXED</code> if the region is partially active,</li>
	 *         <li><code>VisuBool.TRUE</code> if the region is active,</li>
	 *         <li><code>VisuBool.FALSE</code> if the region is inactive.</li>
	 *         </ul>
	 */
	public VisuBool getRegionValue(String layerId, String regionDef)
	{
		return graphic_.getLayer(layerId).getRegionValue(regionDef);
	}


	/**
	 * Set the status of a region specified as parameter for a specific layer.
	 * 
	 * @param layerId
	 *            The id of the layer.
	 * @param regionDef
	 *            information about the region.
	 * @param value
	 *            the status of the region for this layer:
	 *         <ul>
	 *         <li><code>VisuBool.MIXED</code> if the region is partially active,</li>
	 *         <li><code>VisuBool.TRUE</code> if the region is active,</li>
	 *         <li><code>VisuBool.FALSE</code> if the region is inactive.</li>
	 *            </ul>
	 */
	public void setRegionValue(String layerId, String regionDef, VisuBool value)
	{
		graphic_.getLayer(layerId).setRegionValue(regionDef, value);
	}
	
	/**
	 * Set the default value for a specific objectType of this graphic.
	 * For example if the value is <code>VisuFont</code> this method will applied this font to all element with a <code>VisuFont</code> type
	 * except if these element is catch by a property in the layer definition . 
	 * @param value
	 */
	public void setDefaultValue(VisuObject value)
	{
		graphic_.setDefaultValue(value);
	}
	
	public VisuObject getDefaultValue(VisuObjectType type)
	{
		return graphic_.getDefaultValue(type);
	}
	
	// NOT_DOC
    /**
     * Retrieve the <code>XMLGraphic</code> for this object.
     * 
     */
    private XMLGraphic getGraphicXmlDelegate()
    {
        Object lock = null;
		return (XMLGraphic) graphic_.getXMLDelegate();
    }
	
	// NOT_DOC
	public int getMaxRestrictionCount(String ref)
    {
        return graphic_.getGraphicDescription().getPublicGraphic().getMaxRestrictionCount(ref);
    }
	
	// NOT_DOC
	public int getMinRestrictionCount(String ref)
    {
        return graphic_.getGraphicDescription().getPublicGraphic().getMinRestrictionCount(ref);
    }
	
	/**
	 * Get the WindowManager for this GraphicInstance.
	 * 
	 */
	public DataWindowManager getWindowManager()
	{
		if (windowManager_ == null)
		{
			// Created on first access. The serializer writes it only once it holds a data window.
			windowManager_ = new DataWindowManager(this);
		}
		return windowManager_;
	}
	
	public LocalizedEngine getLocalizedEngine()
	{
		return locEngine_;
	}

	ArrayList getValidPublicGraphic(GraphicDef graphicDef, PropertyDef propertyDef, VisuObject value)
	{
		return new ArrayList();
	}
  	        
    GraphicInstanceMediator getMediator()
    {
    	return mediator_;
    }
    
    /**
	 * Return the resource according to the type and the name given in parameters.
	 * @param type
	 * @param name
	 */
    public GraphicResource getResource(GraphicResourceType type, String name)
    {
    	return locEngine_.getResource(type, name);
    }
    
    /**
	 * Return all the resources.
	 */
    public GraphicResources getResources()
    {
    	return locEngine_.getResources();
    }
    
    /**
     * Set the format Settings
     * @param formatSettings
     */
    public void setFormatSettings(IFormatSettings formatSettings)
    {
    	this.formatSettings_ = formatSettings;
    }
    
    /**
     * Get the current format settings.
     */
    public IFormatSettings getFormatSettings()
    {
    	// Without explicit settings, defaults for the engine's locale are returned and not stored,
    	// so each call asks the factory again.
    	if (formatSettings_ == null)
    		return locEngine_.getFormatFactory().getDefaultSettings(getLocalizedEngine().getLocale());
    	else
    		return formatSettings_;
    }

	static final class GraphicInstanceSerializer
	{
		static final String MAIN_ELEMENT = "GraphicInstance";
		static final String METADATA_ELEMENT = "DataDescriptor";
		static final String DATA_ELEMENT = "DataAdapter";
		static final String DICT_ELEMENT = "SessionDictionary";
		static final String SETTINGS_ELEMENT = "Settings";
		static final String FEED_ELEMENT = "DataFeed";
		static final String WINDOW_ELEMENT = "WindowManager";
		static final String CUSTOMSTATE_ELEMENT = "CustomState";
		static final String LAYERTOFEED_ELEMENT = "LayerToFeed";
		static final String LAYERID_ATTR = "LayerId";
		static final String FEEDID_ATTR = "FeedId";
		static final String VERSION_ATTR = "version";
        static final String PROVIDERID_ATTR = "Provider"; 

		private GraphicInstanceSerializer()
		{
		}
		
		protected static void write(OutputStream output, GraphicInstance ins, int flag) throws XmlException
		{
			// The output is always encoded as UTF-8, whatever the platform default is.
			XmlWriter writer = new XmlWriter(output, Charset.forName("UTF-8"));
			writer.startDocument();
			writer.declareNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
			writer.startElement(MAIN_ELEMENT);
			
			//Add the currently used version of the serializer 
            // This is used to retrieve the correct version of graphicinstance 
			writer.attribute(null, VERSION_ATTR, ins.getGraphicDef().getProviderDescription().getVisuVersionManager().getCurrentVersion().getXmlVersion());
			writer.attribute(null, PROVIDERID_ATTR, ins.getGraphicDef().getProviderDescription().getId());

			// METADA_FLAG is zero, so this bit test passes for every flags value. The descriptor
			// is therefore written whenever one is present.
			if (ins.dataDescriptor_ != null && (flag & METADA_FLAG) == METADA_FLAG)
			{
				writer.startElement(METADATA_ELEMENT);
				((XMLDataDescriptor) ins.dataDescriptor_.getXMLDelegate()).marshall2(writer);
				writer.endElement(METADATA_ELEMENT);
			}
			
			if (ins.graphic_ != null && (flag & SETTINGS_FLAG) == SETTINGS_FLAG)
			{
				XMLSettings settings = new XMLSettings();
				settings.m_Graphic = ins.getGraphicXmlDelegate();
				writer.startElement(SETTINGS_ELEMENT);
				settings.marshall2(writer);
				writer.endElement(SETTINGS_ELEMENT);
			}
			
			if (ins.feeder_ != null && (flag & FEED_FLAG) == FEED_FLAG)
			{
				writer.startElement(FEED_ELEMENT);
				((XMLDataFeed) ins.feeder_.getCurrentDataFeed().getXMLDelegate()).marshall2(writer);
				writer.endElement(FEED_ELEMENT);
			}

			if (ins.dataAdapter_ != null && (flag & DATA_FLAG) == DATA_FLAG)
			{
				writer.startElement(DATA_ELEMENT);
				((XMLDataAdapter) ins.dataAdapter_.getXMLDelegate()).marshall2(writer);
				writer.endElement(DATA_ELEMENT);
			}
			
			// The window manager is skipped unless it has a data window, even when WINDOW_FLAG is
			// set. A lazily created but unused manager is not serialized.
			if (ins.windowManager_ != null && ins.windowManager_.getDataWindow() != null && (flag & WINDOW_FLAG) == WINDOW_FLAG)
			{
				writer.startElement(WINDOW_ELEMENT);
				((XMLWindowManager)ins.windowManager_.getXMLDelegate()).marshall2(writer);
				writer.endElement(WINDOW_ELEMENT);
			}
			// Custom state is written on every call, whatever the flags; the only thing that
			// decides its content is the mediator's layer-to-feed map.
			writeCustomState(writer, ins);

			writer.endElement(MAIN_ELEMENT);
			writer.endDocument();

		}
		
		protected static int read(InputStream input, GraphicInstance ins) throws XmlException
		{
			// Starts empty; each element found ORs in its section flag.
			int flag = 0x00000000;
			XmlReader reader = new XmlReader(input);
			XMLSettings settings = null;
			XMLDataDescriptor metadata = null;
			XMLDataAdapter data = null;
			XMLDataFeed feed = null;
			XMLWindowManager window = null;
			String version = null;
			String providerId = null;

			VersionHelper versionHelper = null;
			XmlReaderVersion readerVersion = new XmlReaderVersion(reader,
				                                                  null,
				                                                  null);
			
			while (reader.next() != XmlEventType.END_DOCUMENT)
			{
				String localName = reader.getName();
				// Only the start tag of the root element carries the provider and version
				// attributes.
				if (localName != null && localName.equals(MAIN_ELEMENT) && reader.getEventType() == XmlEventType.START_ELEMENT)
				{
					for (int i = 0; i < reader.getAttributeCount(); i++)
					{
						String AttributePrefix = reader.getAttributePrefix(i);
						String AttributeName = reader.getAttributeName(i);
						// Builds "prefix:name" only when both parts are present. An attribute with
						// a prefix therefore never matches the bare "Provider" or "version" names.
						String AttributeFullName = (AttributePrefix != null ? AttributePrefix : "") + 
								((AttributePrefix != null && AttributeName != null ? ":" : ""))+(AttributeName != null ? AttributeName : "");
						if (AttributeFullName.equals(PROVIDERID_ATTR))
						{
							providerId = reader.getAttributeValue(i);
						}
						if (AttributeFullName.equals(VERSION_ATTR))
						{
							version = reader.getAttributeValue(i);
						}
					}
					
					// Look up the provider
					ProviderDescription prov = ins.locEngine_.getProvider(providerId);
					// An unknown or missing provider attribute falls back to the first registered
					// provider. If no providers are registered, this fallback throws.
					if (prov == null)
					{
						// No matching provider - use the first one
						prov = ins.locEngine_.getProviders()[0];
					}
					versionHelper = new VersionHelper(prov.getXmlProviderVersion(), version);

					// The reader is rebuilt with both the current and the serialized version, so
					// later elements can be unmarshalled according to the version they were
					// written with. Elements that appear before MAIN_ELEMENT use the first reader,
					// which has no version information.
					readerVersion = new XmlReaderVersion(reader,
							versionHelper.getCurrentVersion(), 
							versionHelper.getSerializedVersion());
				}
				if (localName != null && localName.equals(METADATA_ELEMENT))
				{
					flag |= METADA_FLAG;
					metadata = new XMLDataDescriptor();					
					
					metadata.unmarshall(readerVersion);
					// The descriptor is assigned directly to the field, which bypasses
					// setDataDescriptor. The feeder and the layers are left as they are here.
					ins.dataDescriptor_ = new DataDescriptor(metadata, new SerializationHelper(versionHelper, ins.getLocalizedEngine().getFormatFactory()));
				}
				else if (localName != null && localName.equals(SETTINGS_ELEMENT))
				{					
					flag |= SETTINGS_FLAG;					
					settings = new XMLSettings();
					settings.unmarshall(readerVersion);
				
					XMLGraphic graphic = settings.m_Graphic;
					PublicGraphicDef pgdef = ins.locEngine_.getPublicGraphic(graphic.m_a_Id);
					// The public graphic is looked up from the id stored in the settings. The
					// graphic is then created with the serialized version, so older settings are
					// interpreted according to that version.
					ins.graphic_ = new Graphic(graphic, pgdef, ins.mediator_, readerVersion.getSerializedVersion());
				}
				else if (localName != null && localName.equals(FEED_ELEMENT))
				{
					flag |= FEED_FLAG;
					feed = new XMLDataFeed();
					feed.unmarshall(readerVersion);
				}
				else if (localName != null && localName.equals(DATA_ELEMENT))
				{
					flag |= DATA_FLAG;
					data = new XMLDataAdapter();
					data.unmarshall(readerVersion);	
					// The adapter is assigned directly, so windowManager_.setLimits is not called
					// the way setDataAdapter would call it.
					ins.dataAdapter_ = new DataAdapter(data, new SerializationHelper(versionHelper, ins.getLocalizedEngine().getFormatFactory()));
				}
				else if (localName != null && localName.equals(WINDOW_ELEMENT))
				{
					flag |= WINDOW_FLAG;
					window = new XMLWindowManager();
					window.unmarshall(readerVersion);
				}
				else if (localName != null && localName.equals(CUSTOMSTATE_ELEMENT))
				{
					flag |= CUSTOMSTATE_FLAG;
					readCustomState(reader, ins);
				}
			}
			// Rebuild the feeder if a data feed was read
			if (feed != null)
			{
				// The feeder is built only after the whole document has been read. It needs the
				// graphic from Settings and the descriptor from DataDescriptor, and those elements
				// may appear in any order. Without a Settings element, ins.graphic_ may be null at
				// this point.
				ins.feeder_ = new Feeder(ins.locEngine_.getDataFeedSpecification(ins.graphic_.getGraphicDefId()), 
										 ins.dataDescriptor_, 
										 ins.mediator_, 
										 feed, 
										 new SerializationHelper(versionHelper,ins.getLocalizedEngine().getFormatFactory()));
			}
			if (window != null)
			{
				// The window manager is also rebuilt after the loop, so it receives the instance
				// in its final state.
				ins.windowManager_ = new DataWindowManager(window, new SerializationHelper(versionHelper, ins.getLocalizedEngine().getFormatFactory()), ins);
			}
			
			// The returned bit set records which sections were found. Because METADA_FLAG is zero,
			// it cannot show whether a DataDescriptor element was present.
			return flag;
		}

		private static void writeCustomState(XmlWriter writer, GraphicInstance ins) throws XmlException
		{
			Map.Entry entry;
			Iterator it = ins.mediator_.getLayersToFeedsMap().entrySet().iterator();
			writer.startElement(CUSTOMSTATE_ELEMENT);
			while (it.hasNext())
			{
				entry = (Map.Entry)it.next();
				writer.startElement(LAYERTOFEED_ELEMENT);
				writer.attribute(null, FEEDID_ATTR, (String)entry.getKey());
				writer.attribute(null, LAYERID_ATTR, (String)entry.getValue());
				writer.endElement(LAYERTOFEED_ELEMENT);
			}
			writer.endElement(CUSTOMSTATE_ELEMENT);
		}
		
		private static void readCustomState(XmlReader reader, GraphicInstance ins) throws XmlException
		{
			while (true)
			{
				// Stops at the end of the document so that a CustomState element without a closing
				// tag cannot loop forever.
				if (reader.next() == XmlEventType.END_DOCUMENT)
				{
					break;
				}
				// Stops at the closing CustomState tag. The outer read loop then goes on from the
				// next event.
				if (reader.getEventType() == XmlEventType.END_ELEMENT && reader.getName() != null && reader.getName().equals(CUSTOMSTATE_ELEMENT))
				{
					break;
				}
				if (reader.getName() != null && reader.getName().equals(LAYERTOFEED_ELEMENT) && reader.getEventType() == XmlEventType.START_ELEMENT)
				{
					// Attributes are read by position, so this depends on writeCustomState writing
					// the feed id first and the layer id second. The feed id becomes the key and
					// the layer id the value, which matches how the map is written out. Reordering
					// the attributes on either side would swap keys and values.
					ins.mediator_.getLayersToFeedsMap().put(reader.getAttributeValue(0), reader
							.getAttributeValue(1));
				}
			}
		}
	}
}

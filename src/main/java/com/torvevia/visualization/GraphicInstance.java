package com.torvevia.visualization;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.events.DataDescriptorEvent;
import com.torvevia.visualization.common.events.GraphicEvent;
import com.torvevia.visualization.common.events.IGraphicInstanceListener;
import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.exceptions.SerializationException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.common.internal.VersionHelper;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLWindowManager;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.DataStyleManagerList;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataStyleManagerList;
import com.torvevia.visualization.feed.Feeder;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.feed.generated.XMLDataFeed;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.IUidBasedFormatFactory;
import com.torvevia.visualization.graphic.ConcurrentColorMap;
import com.torvevia.visualization.graphic.ConcurrentMarkerMap;
import com.torvevia.visualization.graphic.FontMappings;
import com.torvevia.visualization.graphic.Graphic;
import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.Palette;
import com.torvevia.visualization.graphic.PublicGraphicDef;
import com.torvevia.visualization.graphic.SettingsManager;
import com.torvevia.visualization.graphic.Size;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.graphic.StyleDef;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorPalette;
import com.torvevia.visualization.graphic.VisuConcurrentMap;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerPalette;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuObjectType;
import com.torvevia.visualization.graphic.VisuStyleMap;
import com.torvevia.visualization.graphic.VisuStyles;
import com.torvevia.visualization.graphic.VisuTemplate;
import com.torvevia.visualization.graphic.resource.GraphicResource;
import com.torvevia.visualization.graphic.resource.GraphicResourceType;
import com.torvevia.visualization.graphic.resource.GraphicResources;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLExtendedVisuStylesMap;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLSettings;
import com.torvevia.visualization.graphicengine.GraphicEngine;
import com.torvevia.visualization.internal.events.EventListeners;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.map.IConcurrentMap;
import com.torvevia.visualization.map.IVisuStyleMap;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.rendering.RenderFormat;
import com.torvevia.visualization.rendering.formats.OutputType;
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
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The GraphicInstance class is the link between different aspect of the data
 * visualization (graphic, data descriptions and format settings). It
 * populates the actual data to visualise, and offers the opportunity to modify
 * a large part of the chart settings.<br>
 * <br>
 * GraphicInstance state can be saved and loaded again.
 * <br>
 * 
 * <ul>
 * <li>The data is 'populated' within a {@link DataDescriptor}.
 * <li>The settings of the chart can be set and read thanks to
 * {@link IProperty} within a {@link Graphic}
 * <li>The colors of the data are managed by a {@link DataStyleManager} per
 * {@link DataContainer}
 * <li>The displaying of the data are managed by a {@link Feeder}
 * <li>The formatting of the data are managed by {@link IFormatSettings}
 * </ul>
 */
public class GraphicInstance
{
    /**
     * Defines the list of what to preserve when calling
     * #turnTo(String,EnumSet)
     */
    public static enum TurnToOptions 
    {
        /**
         * Preserve graphic settings between previous chart and the new chart
         */
        PRESERVE_SETTINGS,
        /**
         * Preserves feeds between previous chart and the new chart
         */
        PRESERVE_FEEDINGS,
         /**
         * Preserve data style settings per data container 
         */
        PRESERVE_DATASTYLES,
        /**
         * Preserves loaded metadata and data between previous chart and the new chart
         */
        PRESERVE_DATA;         

        /**
         * Allows to preserve everything
         */
        static public final EnumSet<TurnToOptions> PRESERVE_ALL=EnumSet.allOf(TurnToOptions.class);
        
        /**
         * Preserves only the data
         */
        static public final EnumSet<TurnToOptions> PRESERVE_NONE=EnumSet.of(PRESERVE_DATA);
    }
    /**
     * Defaults used by turnTo(String): keep settings, data styles and data, but not the feeds, so
     * the feeder rebuilds its feeding for the new graphic.
     */
    private static final EnumSet<TurnToOptions> DEFAULTS_OF_TURN_TO_OPTIONS = EnumSet.of(TurnToOptions.PRESERVE_SETTINGS,TurnToOptions.PRESERVE_DATASTYLES, TurnToOptions.PRESERVE_DATA);
    

    /** Graphic property id for chart font resolution factor */
    private final static String FONT_FACTOR_PROPERTY_VALUE = "Dimensions/font-resolution-factor";
    
    /** Graphic property id for chart dpi */
    private static final String DPI_PROPERTY_VALUE = "Dimensions/dpi";
    
    /** Id of the root region of a graphic */
    private static final String ROOT_REGION_ID = "root";
    
    /** The ID of the marker palette properties. */
    private static final String MARKER_PALETTE_PROPERTY_VALUE = "graphiceffects/marker/markerPalette";
    
    /** The ID of the palette coloring properties. */
    private static final String PALETTE_COLORING_PROPERTY_VALUE = "Palette/coloring";

    
    /** 
     * Localized engine of the legacy workflow; obtained from the client
     * for the chart locale when missing.
     */
    @Deprecated
    private LocalizedEngine locEngine_;
    
    /** 
     * Use to know how GI was created! 
     * A lot of code in methods is based on locEngine_!=null
     */
    @Deprecated
    private final boolean isLegacyWorkflow_;
    
    /** 
     * Locale to localize what the graphic can display (eg. labels, tooltips...).
     * this one will be applied to: inChartDataLabels, the given text for gauges, tooltips...<br>
     * default == chart global locale 
     */
    private Locale inChartMessagesLocale_;
    
    /**
     * The locale to use everywhere
     * default == the localized engine's locale, or VisualizationEngine.DEFAULT_LOCALE
     */
    private Locale globalChartLocale_;
    // At this point we have the reference to all we need to create the current Graphic, the current Settings and update the current Feeding
    private final VisualizationClient         client_;
    private IGraphic                          graphic_;
    private Feeder                            feeder_;
    private DataDescriptor                    dataDescriptor_;
    private DataAdapter                       dataAdapter_;
    private final GraphicInstanceMediator     mediator_;
    private DataWindowManager                 windowManager_;
    private final WarningManager warningManager_;
    private boolean isSettingsDependanciesInitialized_;
    /**
     * the list of all the legends
     */
    private ArrayList<Legend> graphicLegend_;
  
    private static final ILogger LOGGER = LoggerManager.getLogger(GraphicInstance.class);
    /**
     * This flag is added to save or load all the metadata information (DataDescriptor,...)
     * to or from the generated stream.
     */
    public static final int METADA_FLAG                 = 1;
    /**
     * This flag is added to save or load the data (data adapter content)
     */
    public static final int DATA_FLAG                   = 1 << 1;
    /**
     * This flag is there only for keeping backward compatibility with previous version of
     * the stateful dictionnary.
     * @deprecated
     */
    @Deprecated
    public static final int DICT_FLAG                   = 1 << 2;
    /**
     * This flag is added to save or load the settings of the public
     * graphic and the values of the graphic properties.
     */
    public static final int SETTINGS_FLAG               = 1 << 3;
    /**
     * This flag is added to save or load all information
     * about the feeding of the current chart.
     */
    public static final int FEED_FLAG                   = 1 << 4;
    /**
     * This flag is added to save or load all information
     * about the data windowing in the current chart.
     */
    public static final int WINDOW_FLAG                 = 1 << 5;
    /**
     * This flag is added to save or load all information
     * about the styles of the current chart.
     */
    public static final int DATASTYLE_FLAG              = 1 << 6;
    /**
     * This flag is added to save or load the chart locales
     */
    public static final int LOCALES_FLAG                = 1 << 7;
    /**
     * This flag is added to save the associated maps (color, marker etc.)
     */
    public static final int CONCURRENT_MAPS_FLAG        = 1 << 8;
    /**
     * Set all the flags returned by the others methods.
     */
    public static final int ALL_FLAG                       = METADA_FLAG | DATA_FLAG | DICT_FLAG 
                                                           | SETTINGS_FLAG | FEED_FLAG | WINDOW_FLAG 
                                                           | DATASTYLE_FLAG | LOCALES_FLAG 
                                                           | CONCURRENT_MAPS_FLAG;
    /**
     * All the flags except DATA_FLAG: everything but the data itself is saved.
     */
    public static final int DEFAULT_FLAG                =  ALL_FLAG & (~ DATA_FLAG); 

    private final EventListeners listeners_ = new EventListeners();
    
    /**
     * Do not use. Use localized engine
     * Mainly for test purpose
     * Creates a new GraphicInstance linked to an existing LocalizedEngine
     * @param le The LocalizedEngine will be used to create Graphics up to the LocalizedEngine
     */
    @Deprecated
    GraphicInstance(LocalizedEngine le)
    {
        this(le.getVisualizationClient(), le);
    }

    /**
     * Creates a new GraphicInstance. The GraphicInstance object is needed to create the current Graphic, 
     * @param client the client used to create the graphic instance.
     */
    GraphicInstance(VisualizationClient client)
    {
        this(client, null);
    }
    
    @Deprecated
    private GraphicInstance(VisualizationClient client, LocalizedEngine le)
    {
        client_ = client;
        locEngine_=le;
        isLegacyWorkflow_= le!=null;
        final Locale l = isLegacyWorkflow_ ? le.getLocale():VisualizationEngine.DEFAULT_LOCALE;
        inChartMessagesLocale_ = l;
        globalChartLocale_     = l;
        mediator_ = new GraphicInstanceMediator(this);
        warningManager_ = new WarningManager(this);
    }
    
    
    
    /**
     * Loads state from previously saved ChartDescription.
     * 
     * @param is
     *            stream which is source of serialized ChartDescription.
     */
    void init(final InputStream is)
    {
        loadState(is);
        applyDefaultFont();
        if (getGraphic() != null)
        {
            getGraphic().removeAllListener();
        }
        isSettingsDependanciesInitialized_ = false;
    }

    
    
    
    /**
     * In the legacy workflow, applies the default font of the localized engine
     * (if any) on the current graphic.
     */
    @Deprecated
    private void applyDefaultFont()
    {
    	if( isLegacyWorkflow_ && getLocalizedEngine().getDefaultFont()!=null)
    		 setDefaultValue( getLocalizedEngine().getDefaultFont() );     
    }
    
    
    /**
     * You can call this method to save the GraphicInstance statefully 
     * 
     * @param os
     *        Once saveState is called, you can save the result in this stream, then load it from another GraphicInstance etc...      
     * @param flag
     *        A mask to indicate what data must be serialized. The default mask value is the union of
     *        the values indicated in GraphicInstance.DEFAULT_FLAG 
     * @throws SerializationException
     *          Raised by possible encoding errors (if objects are unknow/unmarshallable
     */
    public void saveState(final OutputStream os, int flag) throws SerializationException
    {
        try
        {
            GraphicInstanceSerializer.write(os, this, flag);
        }
        catch(SerializationException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throwUnknownGraphicInstanceSerializationError(e);
        }
    }
    

    private void throwUnknownGraphicInstanceSerializationError(Exception e)
            throws SerializationException
    {
        throw new SerializationException("Unknown error while serializing GraphicInstance.", e);
    }
    
    /**
     * You can call this method to save the GraphicInstance statefully 
     * 
     * @param xw
     *        Once saveState is called, you can save the result in this stream, then load it from another GraphicInstance etc...      
     * @param flag
     *        A mask to indicate what data must be serialized. The default mask value is the union of
     *        the values indicated in GraphicInstance.DEFAULT_FLAG 
     * @throws SerializationException
     *          Raised by possible encoding errors (if objects are unknow/unmarshallable
     */
    public void saveState(final XmlWriter xw, int flag) throws SerializationException
    {
        try
        {
            GraphicInstanceSerializer.write(xw, this, flag);
        }
        catch(Exception e)
        {
            throwUnknownGraphicInstanceSerializationError(e);
        }
    }

    /**
     * You can call this method to load the GraphicInstance statefully, according to the serialization contract defined
     * in  {@link #saveState(OutputStream,int)} 
     * 
     * @param is
     *        The InputStream with the saved contents 
     * @throws SerializationException
     *          Raised by possible encoding errors (if objects are unknow/invalid
     */
    public void loadState(final InputStream is) throws SerializationException
    {
        try
        {
            GraphicInstanceSerializer.read(is, this);
        }
        catch(DeserializationException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new DeserializationException("Unknown error loading graphic instance.",e);
        }
       
       
    }

    /**
     * Saves the state with ALL_FLAG when bWithData is true, with DEFAULT_FLAG otherwise.
     * Please remark if you call loadState and not serialize metadatas,
     * you have to do this by calling manually {@link #setDataDescriptor(DataDescriptor)} and {@link #setDataAdapter(DataAdapter)}
     * @param bWithData whether the data is saved too
     * @throws SerializationException
     */
    public void serialize(final OutputStream os, final boolean bWithData) throws SerializationException
    {
        if (bWithData)
        {
            saveState(os, ALL_FLAG);
        }
        else
        {
            saveState(os, DEFAULT_FLAG);
        }
    }

    /**
     * Saves the state with DEFAULT_FLAG.
     */
    public void serialize(final OutputStream os) throws SerializationException
    {
        saveState(os, DEFAULT_FLAG);
    }

    /**
     * Add an instance of {@link IGraphicInstanceListener} to the listeners
     * list.
     * 
     * @param listener
     *            the instance of {@link IGraphicInstanceListener}
     */
    public void addListener(final IGraphicInstanceListener listener)
    {
        listeners_.addListener(listener);
    }



    /**
     * Remove an instance of {@link IGraphicInstanceListener} from the
     * listeners list.
     * 
     * @param listener
     *            the instance of {@link IGraphicInstanceListener}
     */
    public void removeListener(final IGraphicInstanceListener listener)
    {
        listeners_.removeListener(listener);
    }
    

    /**
     * Fire an event {@link GraphicEvent} to the listeners.
     * 
     */
    void fireGraphicChanged()
    {
        final Object[] ls = listeners_.getListeners();
        if (ls.length > 0)
        {
            final GraphicEvent event = new GraphicEvent(this);
            for (int i = 0; i < ls.length; i++)
            {
                final IGraphicInstanceListener listener = (IGraphicInstanceListener) ls[i];
                listener.graphicChanged(event);
            }
        }
    }
    
    /**
     * Fire an event {@link DataDescriptorEvent} to the listeners.
     */
    void fireDataDescriptorChanged()
    {
        final Object[] ls = listeners_.getListeners();
        if (ls.length > 0)
        {
            final DataDescriptorEvent event = new DataDescriptorEvent(this);
            for (int i = 0; i < ls.length; i++)
            {
                final IGraphicInstanceListener listener = (IGraphicInstanceListener) ls[i];
                listener.dataDescriptorChanged(event);
            }
        }
    }

    /**
     * Turn to another graphic identified by graphicId, using default options {@link TurnToOptions}
     * @param graphicId  is a String which specified the target graphic. It should be a public graphic id (ie eg like "rankpyramid" )
     * when multiple providers are available, you need to specify the provider id and the graphic id:
     * "ProviderId:PublicGraphicId" - like for instance "bimap:hierarchicaltree"
     * <p></p>See also {@link DataDescriptor} and {@link TurnToOptions} to preserve some aspect of
     * the current graphic
     */
    public void turnTo(final String graphicId)
    {
    	turnTo(graphicId, DEFAULTS_OF_TURN_TO_OPTIONS);
    }


    /**
     * Turn to another graphic identified by graphicId.
     * @param graphicId  is a String which specified the target graphic. It should be a public graphic id (ie eg like "rankpyramid" )
     * when multiple providers are available, you need to specify the provider id and the graphic id:
     * "ProviderId:PublicGraphicId" - like for instance "bimap:hierarchicaltree"
     * @param turnToOptions Are an EnumSet of TurnToOptions which are the options the TurnTo should preserve or not. 
     * <p></p>See also {@link DataDescriptor}
     */
    public void turnTo(final String graphicId, EnumSet<TurnToOptions> turnToOptions)
    {
        final IRegion rootToRestore;
        final String oldGraphic;
        final String oldGraphicId;
        
        if (turnToOptions == null)
        {
        	// The message names a constant this class does not declare; TurnToOptions.PRESERVE_ALL
        	// is the existing one.
        	throw new IllegalArgumentException("Cannot pass null turnToOptions, use GraphicInstance.TURNTO_PRESERVES_ALL for example");
        }
        
        oldGraphic = getGraphicId();
        oldGraphicId = getPublicGraphicId();
        
        // Compares with the public id (e.g. "hierarchicaltree"), so passing the same public id is
        // a no-op and keeps all current state regardless of options.
        if (graphicId.equals(oldGraphicId))
            return;

        LOGGER.info("turnTo:" + graphicId);
        // Captured before graphic_ is replaced; the old root region is the source when settings
        // are preserved.
        rootToRestore = (null!=getGraphic() ? getGraphic().getRegions()[0] : null);
        
        final PublicGraphicDef pg =  getPublicGraphic(graphicId);
        if (pg != null)
        {
            // Throws when the client refuses this graphic, before graphic_ is touched, so the
            // instance keeps its previous graphic.
            client_.checkIsPossibleGraphic(client_.getGraphic(graphicId));
            graphic_ = new Graphic(pg, mediator_, getVisualizationClient().getDefaultFontResolutionFactor());
            applyDefaultFont();
            // Must follow the graphic swap: updateFeeder reads the feed specification from
            // graphic_.
            updateFeeder(turnToOptions.contains(TurnToOptions.PRESERVE_DATA),turnToOptions.contains(TurnToOptions.PRESERVE_FEEDINGS));
            
            if (null!=rootToRestore && turnToOptions.contains(TurnToOptions.PRESERVE_SETTINGS))
            {
                final IRegion regionToMove = getGraphic().getRegions()[0];
                SettingsManager.keepSettingsRegion(rootToRestore, regionToMove,getPublicGraphic(oldGraphicId), pg);
            }
            
            // Style managers are keyed by data container id; they are rebuilt against the
            // containers of the current descriptor so no key refers to a container from before the
            // turn.
            if (styleMgrMap_!= null)
            {
                if (turnToOptions.contains(TurnToOptions.PRESERVE_DATASTYLES))
                {
                    // rebuild the style managers against the current data containers
                    DataStyleManagerList newStyleMgrMap = new DataStyleManagerList();
                    for (Iterator<String> itr = styleMgrMap_.keys(); itr.hasNext();)
                    {
                        final String dcID = itr.next();
                        // The id is looked up in the current descriptor; an id with no matching
                        // container yields null, which is the DataContext key.
                        final DataContainer dc = dataDescriptor_.getDataContainerById(dcID);
                        newStyleMgrMap.put(dc, getNewDataStyleManager(dc, oldGraphic));
                    }
                    styleMgrMap_ = newStyleMgrMap;
                }
                else
                {
                    styleMgrMap_ = null;
                }
            }
            // Forces make to reinitialise settings dependencies for the new graphic.
            isSettingsDependanciesInitialized_ = false;
        }
        else
            throw new VisualizationInternalException("Invalid graphic ID: " + graphicId);
    }
    
    
    private PublicGraphicDef getPublicGraphic(final String graphicID)
    {
    	if( isLegacyWorkflow_ )
    		return getLocalizedEngine().getPublicGraphic(graphicID);
    	else
    	{
    		final GraphicDescription gd = client_.getGraphic(graphicID);
    		return gd == null ? null : gd.getPublicGraphic();
    	}
    }


    /**
     * Get the eventual previous styles managers and restored it appropriately (colors, labels, properties, structural)
     * If there is no previous styles managers then they are created
     * @param ref it is the datcontainer, null present the datacontext styles manager
     * @param oldGraphic
     * @return the styles manager  for a data context or a datacontainer
     */
    private DataStyleManager getNewDataStyleManager(final DataContainer ref, final String oldGraphic)
    {
        DataStyleManager dsm = styleMgrMap_.get(ref);
        DataStyleManager newdsm = null;
        // oldGraphic is the full id from before the turn; when it is null or equals the current
        // id, only structural properties are reset.
        if (oldGraphic != null && !oldGraphic.equals(getGraphicId()))
        {
            //Graphic changed
            newdsm = new DataStyleManager(this);
            StyleDef sd = null;
            if (ref != null && ref instanceof MeasureValues)
                sd = getPublicGraphicDef().getStyle("MeasureValues");
            else if (ref != null && ref instanceof DimensionLabels)
                sd = getPublicGraphicDef().getStyle("DimensionLabels");
            else
                sd = getPublicGraphicDef().getStyle("DataContext");
            if (sd != null)
            {
                // A null ref means the DataContext manager, whose main style is initialised per
                // key below rather than here.
                if (ref != null)
                {
                    final DataStyle newStyle = newdsm.getStyle();
                    newStyle.init(sd, (Graphic) getGraphic());

                    // Assumes a previous manager exists for a non-null ref; turnTo only calls this
                    // for keys present in styleMgrMap_.
                    final DataStyle oldStyle = dsm.getStyle();

                    //Copying all common colors
                    copyProperties(oldStyle, newStyle);
                    copyStyles(oldStyle, newStyle);
                }
                if(dsm != null)
                {    
        
                    for (Iterator<Object> itr = dsm.keys(); itr.hasNext();)
                    {
                        final Object o = itr.next();
                        final DataStyle oldStyle = dsm.getStyle(o);
                        //Copying all common colors
                        final DataStyle newStyle = newdsm.createStyle(o);
                        // Only DataContext keys are reinitialised from the new style definition
                        // and receive property copies; other keys get their styles copied only.
                        if (o instanceof DataContext)
                        {
                            newStyle.init(sd, (Graphic) getGraphic());
                            copyProperties(oldStyle, newStyle);
                        }
                        copyStyles(oldStyle, newStyle);
                    }
                }
            }
            else if (dsm!=null)
                //graphic changed, but datastyle of the new graphic is empty  
                //restored previous style structural properties.
                newdsm = restoreStructuralProperties(dsm);
        }
        else if(dsm != null)
        {
            //graphic didn't change, restored previous style structural properties.
            newdsm = restoreStructuralProperties(dsm);
        }
        return newdsm;
    }

    
    /**
     * restore the structural properties of the given data style manager to their default value. 
     * The aim is to restore default layout properties ex. " dimension area, axis top etc..."  
     * @param dsm the current data style manager.
     * @return the given style manager with the structural properties restored to their default value.
     */
    private static DataStyleManager restoreStructuralProperties(DataStyleManager dsm)
    {
        
        final IProperty[] props = dsm.getStyle().getProperties();
        // A null property array is treated as empty.
        for (int i = 0; props != null && i < props.length; i++)
        {
            if (props[i].isStructural())
            {
                props[i].restoreDefaultSettings();
            }
        }
        return dsm;

    }
    
    private void copyProperties(final DataStyle oldStyle, final DataStyle newStyle)
    {
        final IProperty[] props = oldStyle.getProperties();
        for (int i = 0; props != null && i < props.length; i++)
        {
            final IProperty newprop = newStyle.getProperty(props[i].getId());
            // A property is copied only when the new style has the same id with the same type, so
            // values never cross types; a structural one keeps the default of the new graphic.
            if (newprop != null && !props[i].isStructural() && props[i].getPropertyDef().getType() == newprop.getPropertyDef().getType())
            {
                newprop.setPropertyValue(props[i].getPropertyValue());
            }
        }
    }

    private void copyStyles(DataStyle oldStyle, DataStyle newStyle)
    {
        for (Iterator<String> itr = oldStyle.keys(); itr != null && itr.hasNext();)
        {
            final String id = itr.next();
            newStyle.setStyle(id, oldStyle.getStyle(id));
        }
    }
    
    void updateDataDescriptorFromFeeder()
    {
        if (feeder_ != null)
        {
            dataDescriptor_ = feeder_.getCurrentDataDescriptor();
        }
        else
            throw new IllegalStateException("Cannot updated data from feeder, feeder is null!");
    }

    /**
     * Reset current data.
     * Following operations you make will be considered as if GraphicInstance was just created
     * If you have loaded data metadata, you have to reset it first
     */
    public void resetData()
    {
        internalSetDataDescriptor(null);
    }

    
    /**
     * Internal method that allow to set the data descriptor, or to reset it to null
     * @param dd
     */
    private void internalSetDataDescriptor(final DataDescriptor dd)
    {
        // Setting or clearing the descriptor drops the feeder and adapter so neither refers to the
        // previous data; updateFeeder then builds a fresh feeder if a graphic exists.
        dataDescriptor_ = dd;
        feeder_ = null;
        dataAdapter_ = null;
        updateFeeder(false,false);
    }

    /**
     * Sets the DataDescriptor which describes accurately the data that will be
     * populated.
     * 
     * @see DataContainer
     * @see DataContext
     * @throws IllegalArgumentException if dataDescriptor is null. If you want to reset data metadata, use {@link #resetData()}
     * 
     */
    public void setDataDescriptor(final DataDescriptor dataDescriptor)
    {
        if(dataDescriptor == null)
        {
            throw new IllegalArgumentException("DataDescriptor cannot be null.");
        }
        internalSetDataDescriptor(dataDescriptor);

    }

    /**
     * Get the DataDescriptor which describes accurately the data to be
     * populated.
     * 
     * @see DataContainer
     * 
     */
    public DataDescriptor getDataDescriptor()
    {
        // The feeder owns the live descriptor once it exists, so the field is refreshed from it on
        // every read.
        if (getFeeder()!=null)
            dataDescriptor_ = feeder_.getCurrentDataDescriptor();
        return dataDescriptor_;
    }    

    /**
     * Set the DataAdapter (the data source)
     */
    public void setDataAdapter(DataAdapter dataAdapter)
    {
        this.dataAdapter_ = dataAdapter;
        if (windowManager_ != null)
            windowManager_.setLimits(dataAdapter_);
    }

    /**
     * Return the DataAdapter, the data source
     */
    public DataAdapter getDataAdapter()
    {
        // Lazily created from the descriptor; stays null when no descriptor is set.
        if (dataAdapter_ == null && dataDescriptor_ != null)
            dataAdapter_ = dataDescriptor_.createDataAdapter();
        return dataAdapter_;
    }

    
    /**
     * Get an array of possible graphics. To get a complete list,
     * the dataDescriptor_ member must have been previously set by
     * a call to #setDataDescriptor(DataDescriptor).
     * 
     * @return the graphics the current data can be displayed with, or an empty array
     * when there is no data descriptor
     */
    public GraphicDescription[] getPossibleGraphics()
    {
    	// A throwaway instance is turned through every candidate graphic, leaving this instance's
    	// graphic and feeds untouched.
    	return ( isLegacyWorkflow_ ?  
    			getPossibleGraphics(getDataDescriptor(), getLocalizedEngine().getProvidersCollection(), new GraphicInstance(getLocalizedEngine())) :
    			getPossibleGraphics(getDataDescriptor(), client_.getProviders().values(), new GraphicInstance(client_)) );
    }
    

    private GraphicDescription[] getPossibleGraphics(final DataDescriptor data, 
                                                     final Collection<ProviderDescription> providers,
                                                     final GraphicInstance testGi)
    {
        if(data == null)
        {
            return new GraphicDescription[0];
        }
        if(LOGGER.isDebugEnabled()) LOGGER.debug("Entering getPossibleGraphics");
            
        // The test instance gets its own copy so trial turnTo calls do not alter the caller's
        // descriptor.
        final DataDescriptor dd = DataDescriptor.newInstance(data);
        testGi.setDataDescriptor(dd);
        final List<GraphicDescription> gdListing = new ArrayList<GraphicDescription>();
        for (final ProviderDescription provider : providers)
        {
            if(LOGGER.isDebugEnabled()) LOGGER.debug("Provider:" + provider.getId());
            final GraphicDescription[] gInfo = provider.getGraphics();
            for (final GraphicDescription gd : gInfo)
            {
                if( !gd.getUseId().equals( GraphicDescription.UseId.Internal.name() ) )
                {
                    if(LOGGER.isDebugEnabled()) LOGGER.debug("...Trying Graphic: " + gd.getId());
                    boolean bIsValid = true;
                    // skips this graphic and goes on with the next one of this provider
                    if( client_.isPossibleGraphic(gd) == false )
                    {
                        bIsValid = false;
                        continue;
                    }
                    try
                    {
                        // PRESERVE_NONE keeps only the data, so each candidate is judged on its
                        // own default feeding.
                        testGi.turnTo(gd.getId(),TurnToOptions.PRESERVE_NONE);
                        if (!testGi.getFeeder().hasMinimumFeeds() ||
                            (testGi.getFeeder().getUnfeededDataContainers().size() > 0))
                        {
                            bIsValid = false;
                        }
                    }
                    catch(Exception e)
                    {
                        bIsValid = false;
                        if(LOGGER.isDebugEnabled()) LOGGER.debug("Exception: " + e.toString() + " will try turnTo in bestChart...");
                    }

                    
                    if (bIsValid)
                    {
                        gdListing.add(gd);                        
                    }
                }
            }
        }
        
        GraphicDescription[] gdList = new GraphicDescription[gdListing.size()];
        gdList = gdListing.toArray(gdList);
        
        return gdList;
    }
    
     /**
     * Return the graphic id really used when calling {@link #turnTo(String)} and so on.
     * This is a string like for example: "bimap:hierarchicaltree".
     * 
     * @return
     */
    public String getGraphicId()
    {
        if (getGraphic()==null)
            return null;
        else
            return getGraphic().getId();
    }
    
    /**
     * Return the graphic id declared in the graphic definition. This is a string like for example: "hierarchicaltree"
     * @return
     */
    public String getPublicGraphicId()
    {
        if (getGraphic()==null)
            return null;
        else
            return getGraphic().getGraphicDescription().getId();
    }    

    /**
     * Returns the public graphic definition id, eg "pie" or "percentagebar" 
     * @return
     */
    public String getGraphicDefId()
    {
        return getPublicGraphicDef().getGraphicId();
    }
    
    /**
     * Returns true if feed is valid.
     * True - Feeder is able to handle the current dataset.
     * False - Feeder can't feed all containers in the dataset or there are not feed enough.
     * @return result of check
     */
    public boolean checkFeedsConsistency()
    {
        // Returns false when there is no feeder or descriptor, which make then reports.
        if (feeder_==null || dataDescriptor_==null)
            return false;    
         else if (!feeder_.hasMinimumFeeds() || feeder_.hasUnfeededDataContainers())	                
              return false;
        return true;
    }
    
    /**
     * Get the current chart size. SizeUnit is given by the current dpi.
     * @return
     */
    public Size getSize()
    {
        return Size.getSize(graphic_);
    }
    
    /**
     * Set the size of the graph, named "Dimensions/size" in this graphic
     * The best way to use it is to use this method at the end, because some other method call
     * (like resolution or font factor changing) will rewrite the size to compute its maintening. 
     * Also, prefer to call this method rather than using instead both size and fontfactor properties,
     * because their are a lot of (non trivial) internal dependancies with font factor and resolution; 
     * specially when you change dpi or resolution, size will be recomputed only after, by calling setSize()/
     * The font size factor is partly in size too (centimetre-based font-size values).
     *
     * @param size the size to apply
     */
    public void setSize(final Size size)
    {
        // Size is converted with the current dpi, so setResolution must run first for a new dpi to
        // take effect.
        size.applySize(graphic_, getResolution());
    }
    
    /**
     * Set the size of the graph, named "Dimensions/size" in this graphic
     * The best way to use it is to use this method at the end, because some other method call
     * (like resolution or font factor changing) will rewrite the size to compute its maintening. 
     * Also, prefer to call this method rather than using instead both size and fontfactor properties,
     * because their are a lot of (non trivial) internal dependancies with font factor and resolution; 
     * specially when you change dpi or resolution, size will be recomputed only after, by calling setSize()/
     * The font size factor is partly in size too (centimetre-based font-size values).
     *
     * @param width width in SizeUnit
     * @param height height in SizeUnit
     * @param unit SizeUnit in which to give width and height
     */
    public void setSize(final double width, final double height, final SizeUnit unit)
    {
        setSize(new Size(width, height, unit));
    }
    
    /**
     * Return the current resolution in Dots Per Inch
     * @return the dpi
     */
    public int getResolution()
    {
        return ((VisuInteger) graphic_.getPropertyValue(ROOT_REGION_ID, DPI_PROPERTY_VALUE)).intValue();
    }




    /**
     * Set the chart resolution (dpi). You should always set the size just
     * after setting the dpi, if you want to have a different scale of the
     * same graph (cf setSize). setResolution and setSize do the same trick,
     * it just call the same internal private method.
     * @param dpi DotsPerInch
     */
    public void setResolution(int dpi)
    {
        graphic_.setPropertyValue(ROOT_REGION_ID, DPI_PROPERTY_VALUE, new VisuInteger(dpi));
        // Reapplies the current size under the new dpi, keeping the physical size constant.
        setSize(getSize());
    }

    /**
     * Return the current font resolution factor
     */
    public double getFontResolutionFactor()
    {
        return ((VisuDouble) graphic_.getPropertyValue(ROOT_REGION_ID, FONT_FACTOR_PROPERTY_VALUE)).doubleValue();
    }        

    /**
     * Set the chart font resolution factor. 
     */
    public void setFontResolutionFactor(double factor)
    {
        graphic_.setPropertyValue(ROOT_REGION_ID, FONT_FACTOR_PROPERTY_VALUE, new VisuDouble(factor));
    }

    /**
     * Return the FontMappings of the graphic instance
     * @return
     */
    public FontMappings getFontMappings()
    {
        return graphic_.getObjectManager().getFontMappings();
    }

    /**
     * Makes the graph of type outputType with no Map retrieving.
     * The origin of the X axis is in the top-left corner of the Graphic, and goes to the right
     * and the Y axis origin is there and goes to the bottom.
     * This origin is the origin for the Data Map, eg when using actions.
     * @param outputType Output type or mime type to be rendered.
     * @return Returns a RenderEngine thath allows to get rendered chart as a byte array.
     */
    public RenderEngine makeGraph(final int outputType)
    {
        return makeGraph(outputType, false);
    }

    /**
     * Makes the graph of type outputType, maybe with Map retrieving,
     * depending of whether the mapRetrieve param is true or not.
     * Note that even if mapRetrieve parameter is true, the map map be present
     * or not, depending on the output type (PNG for example yes, PDF or HTML no)
     * @param outputType Output type to be rendered.
     * @param retrieveMap Wheter to Retrieve the Map of elements in the graph.
     * @return Returns a RenderEngine that allows to get rendered chart as a byte array.
     * @deprecated  
     */
    @Deprecated
    public RenderEngine makeGraph(final int outputType, final int retrieveMap)
    {
        return makeGraph(outputType, retrieveMap, false);
    }

    /**
     * Makes the graph of type outputType, maybe with Map retrieving,
     * depending of whether the mapRetrieve param is true or not.
     * Note that even if mapRetrieve parameter is true, the map map be present
     * or not, depending on the output type (PNG for example yes, PDF or HTML no)
     * @param outputType Output type to be rendered.
     * @param retrieveMap Whether to Retrieve the Map of elements in the graph.
     * @return Returns a RenderEngine that allows to get rendered chart as a byte array.
     */
    public RenderEngine makeGraph(final int outputType, final boolean retrieveMap)
    {
        return makeGraph(outputType, retrieveMap, false);
    }


    /**
     * Makes the graph of type outputType, maybe with Map retrieving,
     * depending of whether the mapRetrieve param is 1 or not.
     * Note that even if mapRetrieve parameter is 1, the map map be present
     * or not, depending on the output type (PNG for example yes, PDF or HTML no)
     * @param outputType Output type to be rendered.
     * @param retrieveMap 1 to Retrieve the Map of elements in the graph.
     * @param ignoreUnfeededContainers Whether the feeder should ignore or not the unfeeded data containers. 
     * @return Returns a RenderEngine that allows to get rendered chart as a byte array.
     * @deprecated use {@link #makeGraph(int, boolean, boolean)}
     */
    @Deprecated
    public RenderEngine makeGraph(final int outputType, final int retrieveMap, boolean ignoreUnfeededContainers)
    {
        return make(retrieveMap==1, ignoreUnfeededContainers, true, outputType, false);
    }
    
    /**
     * Makes the graph of type outputType, maybe with Map retrieving,
     * depending of whether the mapRetrieve param is true or not.
     * Note that even if mapRetrieve parameter is true, the map map be present
     * or not, depending on the output type (PNG for example yes, PDF or HTML no)
     * @param outputType Output type to be rendered.
     * @param retrieveMap Wheter to Retrieve the Map of elements in the graph.
     * @param ignoreUnfeededContainers Whether the feeder should ignore or not the unfeeded data containers. 
     * @return Returns a RenderEngine that allows to get rendered chart as a byte array.
     */
    public RenderEngine makeGraph(final int outputType, final boolean retrieveMap, boolean ignoreUnfeededContainers)
    {
        return make(retrieveMap, ignoreUnfeededContainers, true, outputType, false);
    }
    
    /**
     * Makes the graph of type outputType, maybe with Map retrieving,
     * depending of whether the mapRetrieve param is true or not.
     * Note that even if mapRetrieve parameter is true, the map map be present
     * or not, depending on the output type (PNG for example yes, PDF or HTML no)
     * @param outputType Output type to be rendered.
     * @param retrieveMap Wheter to Retrieve the Map of elements in the graph.
     * @param ignoreUnfeededContainers Whether the feeder should ignore or not the unfeeded data containers. 
     * @param retrieveInvisible when set to true, retrieves also invisible (hidden) markers.
     * @return Returns a RenderEngine that allows to get rendered chart as a byte array.
     */
    public RenderEngine makeGraph(final int outputType, final boolean retrieveMap, boolean ignoreUnfeededContainers, boolean retrieveInvisible)
    {
        return make(retrieveMap, ignoreUnfeededContainers, true, outputType, retrieveInvisible);
    }
    
    /**
     * Makes the graph with the last used render format, no Map retrieving.
     * The origin of the X axis is in the top-left corner of the Graphic, and goes to the right
     * and the Y axis origin is there and goes to the bottom.
     * This origin is the origin for the Data Map, eg when using actions.
     * @return Returns a RenderEngine that allows to get rendered chart as a byte array.
     */
    public RenderEngine makeGraph()
    {
        return makeGraph(false, false);
    }

    /**
     * Makes the graph with the last used render formatwith Map retrieving,
     * depending of whether the mapRetrieve param is true or not.
     * Note that even if mapRetrieve parameter is true, the map map be present
     * or not, depending on the output type (PNG for example yes, PDF or HTML no)
     * @param retrieveMap Whether to Retrieve the Map of elements in the graph.
     * @return Returns a RenderEngine that allows to get rendered chart as a byte array.
     */    
    public RenderEngine makeGraph(final boolean retrieveMap)
    {
        return makeGraph(retrieveMap, false);
    }
    
    /**
     * Makes the graph with the last used render formatwith Map retrieving,
     * depending of whether the mapRetrieve param is true or not.
     * Note that even if mapRetrieve parameter is true, the map map be present
     * or not, depending on the output type (PNG for example yes, PDF or HTML no)
     * @param retrieveMap Whether to Retrieve the Map of elements in the graph.
     * @param ignoreUnfeededContainers Whether the feeder should ignore or not the unfeeded data containers.
     * @return Returns a RenderEngine that allows to get rendered chart as a byte array.
     */    
    public RenderEngine makeGraph(final boolean retrieveMap, boolean ignoreUnfeededContainers)
    {
        return make(retrieveMap, ignoreUnfeededContainers, false, 0, false);
    }
    
    /**
     * Makes the graph.
     * The origin of the X axis is in the top-left corner of the Graphic, and goes to the right
     * and the Y axis origin is there and goes to the bottom.
     * @param retrieveMap Whether or not the Map will be generated
     * @param ignoreUnfeededContainers Whether the feeder should ignore or not the unfeeded data containers. 
     * @param typedRenderer Whether the given output type is used for rendering.
     * @param outputType Type of output to generate (application/pdf etc)
     * @param retrieveInvisible Whether to retrieve (or not) invisible markers in map.
     * @return Returns a RenderEngine that allows to get content that has been rendered.
     * This origin is the origin for the Data Map, eg when using actions.
     */
    private RenderEngine make(final boolean retrieveMap, final boolean ignoreUnfeededContainers,
    							final boolean typedRenderer, final int outputType, final boolean retrieveInvisible)
    {
        LOGGER.info("make " + (getPublicGraphicDef() == null ? "null" : getPublicGraphicDef().getGraphicId()) + "map:" + retrieveMap);
        // Runs before the feed checks, so descriptor/adapter inconsistencies surface before any
        // feeder error.
        DataHolder.checkConsistency(dataDescriptor_, dataAdapter_, true);
        // Pre-tests the feeds are still valid
        if( checkFeedsConsistency() == false )
        {
            RuntimeException e = null;
            if      ( feeder_ == null ) 
            {
                e = new VisualizationInternalException("Feeder is null, graphic ID must be set before calling makeGraph.");
            }
            else if ( feeder_.hasMinimumFeeds(false)==false )
            {
                e = new VisualizationInternalException("Some required feeds are missing to properly draw the selected graphic.");
            }
            else if ( ( feeder_.hasUnfeededDataContainers() ) && (ignoreUnfeededContainers==false) )
            {
                e = new VisualizationInternalException("Not all of the DataContainers from the DataDescriptor could find a suitable Feed.");
            }
            if (null!=e)
            {
                throw e;
            }         
        }
        
        // Checks the output type when a typed renderer is asked for
        if (typedRenderer) checkOutputType(outputType);
        
        // Resets the warning manager after each chart creation.
        warningManager_.clearLoggedWarnings();
        // Forces the recalculation of the chart dpi and font factor - and 
        // hence the recalculation of the scale of the chart.
        updateAllSizeProperties();        
        try
        {
            final GraphicEngine graphicEngine = getPublicGraphicDef().getProviderDescription().getGraphicEngineFactory().getInstance();
            // The settings dependencies are initialised once per graphic; turnTo, init and
            // loadState-driven init reset the flag so the next make reinitialises them against the
            // new graphic.
            if (!isSettingsDependanciesInitialized_)
            {
                graphicEngine.initSettingsDependency(this);
                isSettingsDependanciesInitialized_ = true;
        }
            final RenderEngine re;
       
            if (typedRenderer)
            {
                re = graphicEngine.process(this, outputType, retrieveMap, false,retrieveInvisible);
            }
            else
            {
                re = graphicEngine.process(this, retrieveMap, false, retrieveInvisible);
            }
            // Recorded only after a successful process call; lastDataHashcode() keeps -1 until a
            // chart has been made, and a failed make leaves the previous value.
            lastDataHC_ = currentDataHashcode();
            LOGGER.info("end make");
            return re;
        }
        catch (Throwable objThrowable)
        {
            // Every failure from the engine, including Errors, is wrapped with the provider id, so
            // callers see a single exception path.
            throw GraphicEngine.createException(getPublicGraphicDef().getProviderDescription().getId(), objThrowable);
        }
        
    }

    /**
     * Checks that the output type is valid ; only one is expected.
     * @param outputType
     */
    private void checkOutputType(final int outputType)
    {
    	int mask = graphic_.getPublicGraphicDef().getAvailableOutputTypes();
    	// Requires the type to be one of the graphic's available output types and to map to at
    	// most one render format; a bitwise OR of two types passes the mask test but fails the
    	// second test.
    	if( ( (mask & outputType) != 0 )&& (OutputType.toRenderFormats(outputType).length <= 1) )
    		return;
    	else
    		throw new IllegalArgumentException(
    				"The given integer (" + outputType + ") does not represent a valid output type; " +
    				"maybe you used a combinaison of output types values. " +
    				"Only a single output type value can be passed to make a chart."
    				);
    }

    private void updateAllSizeProperties()
    {
        setSize(getSize());
    }

	/** Import previously exported native template settings into the current graphic
     * through the graphic engine of its provider.
     * Be aware that this operation can be very destructive: importing a template made for
     * another kind of graphic can leave the graphic in a state where it no longer behaves as it should.
     * 
     * @param is the InputStream used to import the native template
     */
    public void importNativeTemplate(InputStream is)
    {
        final GraphicEngine graphicEngine = getPublicGraphicDef().getProviderDescription().getGraphicEngineFactory().getInstance();
        graphicEngine.importNativeTemplate(this, is);
    }

    /** Export the fragment of current chart settings as a native template
     * The native template is dependant on the graphic engine used.
     * 
     * @param os the OutputStream used to export the native template
     */
    public void exportNativeTemplate(OutputStream os)
    {
        final GraphicEngine graphicEngine = getPublicGraphicDef().getProviderDescription().getGraphicEngineFactory().getInstance();
        graphicEngine.exportNativeTemplate(this, os);
    }
    
    
    // map of the styles used by the data context
    // feeder and styleMgrMap_ uses styleMgrMap_ keys (the datacontainers) when using
    // turnTo must be update the keys otherwise the styleMgrMap_ keys memorize
    // references to old data container which are not valids anymore.
    private int                               lastDataHC_ = -1;
    private Map<String, IFormatSettings>      formatSettingsMap_       = new HashMap<String, IFormatSettings>();


    private DataStyleManagerList              styleMgrMap_;
    private DataDescriptor                    tmpFakeDataDescriptor_;


    /** The concurrent color map used for printing the new or altered color. */
    private IConcurrentMap<VisuColor> colorMap_;
    private IVisuStyleMap<VisuStyles>         visuStyleMap_;
    private IConcurrentMap<VisuMarker>        markerMap_;
    
    /** Returns the data hashcode computed by the last chart creation, -1 if none. */
    public int lastDataHashcode()
    {
        return lastDataHC_;
    }
    
    /**
     * This method computes and return current GI currentDataHashCode. <br>
     * For internal use only.
     * 
     * @return current GI currentDataHashCode
     **/
    public int currentDataHashcode()
    {
        // Combines both hashes as dd*17 + da in int arithmetic, so overflow wraps silently; for
        // example, hashes 2 and 5 give 39. getDataAdapter() may create the adapter as a side
        // effect, and a null descriptor throws here.
        return getDataDescriptor().hashCode() * 17 + getDataAdapter().hashCode();
    }    
    
    /**
     * Get the provided chart legend.
     * This legend is computed if in chart legend is asked for.
     * As the legend retrieved is specific to a local chart,
     * it has the same size than the chart, even
     * if it is alone on a page.
     * Its size will change if chart display does.
     * @return
     */
    public Legend getLegend()
    {
        // Only the first legend of the list is returned; null when the list is absent or empty.
        return graphicLegend_ != null && graphicLegend_.size() > 0 ? graphicLegend_.get(0) : null;
    }

    /**
     * Sets the provided chart legend.
     * See getLegend for details.
     */
    public void setLegend(final Legend graphicLegend)
    {
       if ( graphicLegend_ == null )
       {
           graphicLegend_ = new ArrayList<Legend>();
       }
       // Replaces any legends set through setLegendList with the single given one.
       graphicLegend_.clear();
       graphicLegend_.add(graphicLegend);
       
    }  
    
    public RenderFormat[] getAvailableFormat()
    {
    	return graphic_.getAvailableFormat();
    }
    
    private void updateFeeder(final boolean bPreserveData, final boolean bPreserveFeeding)
    {
        // Without a graphic, or a definition with an id, there is no feed specification, and the
        // feeder stays as it was, possibly null.
        if(graphic_ == null)
        {
            return;
        }
        if(graphic_.getPublicGraphicDef() == null)
        {
            return;
        }
        if(graphic_.getPublicGraphicDef().getId() == null)
        {
            return;
        }

        final DataFeedDefinition dfs = graphic_.getGraphicDescription().getProvider().
                                                                     getDataFeedSpecification(graphic_.getGraphicDefId());

        if (feeder_ == null)
        {
            feeder_ = new Feeder(dfs, mediator_);
        }
        else
        {
            // Reuses the feeder so data and feeds can be carried over according to the two flags.
            feeder_.changeDefinition(dfs, bPreserveData,bPreserveFeeding);
        }
            
        if (dataDescriptor_ != null)
            feeder_.setDataDescriptor(dataDescriptor_);
        if (tmpFakeDataDescriptor_ != null)
        {
            // A fake descriptor queued by useFakeDataset before a feeder existed is applied once
            // and then dropped.
            feeder_.addFakeMetaData(tmpFakeDataDescriptor_);
            tmpFakeDataDescriptor_ = null;
        }
    }

    void updateFeeder(final Feeder feeder, final DataAdapter adapter)
    {
        feeder_ = feeder;
        dataAdapter_ = adapter;
        
        // The descriptor is taken from the new feeder; styleMgrMap_ is cleaned so entries tied to
        // old containers do not survive.
        updateDataDescriptorFromFeeder();
        if (styleMgrMap_!=null)
            styleMgrMap_.clean();
    }
    
  

    /**
     * Return the Feeder for this GI
     * The feeder is created if needed; null is returned when no
     * graphic is defined.
     * 
     * @return
     */
    public Feeder getFeeder()
    {
        if (feeder_!=null)
            return feeder_;
        else
        {
            // May still return null when no graphic is defined.
            updateFeeder(false,false);
            return feeder_;
        }        
    }    
    
    /**
     * Return the GraphicDef of the current graphic. 
     * @return 
     */
    public PublicGraphicDef getPublicGraphicDef()
    {
    	if ( graphic_ != null )
            return graphic_.getPublicGraphicDef();
    	return null;
    }    
    
    /**
     * Returns the current graphic, or null if none has been set.
     * @return the graphic
     */
    public IGraphic getGraphic()
    {
        return graphic_;
    }
    
    /**
     * Return the VisuObject associated to the given properties Id and region Id.
     * @param regId 
     * @param propId 
     * @return the corresponding VisuObject
     */
    public VisuObject getPropertyValue(String regId, String propId)
    {
        return graphic_.getPropertyValue(regId,propId);
    }

    /**
     * Set the value of the given property id and region id
     * to the given VisuObject
     * @param regId 
     * @param propId 
     * @param value 
     */
    public void setPropertyValue(String regId, String propId, VisuObject value)
    {
        graphic_.setPropertyValue(regId,propId,value);
    }

    /**
     * Return the IRegion of the given regId
     * @param regId 
     * @return the IRegion
     */
    public IRegion getRegion(String regId)
    {
        return graphic_.getRegion(regId);
    }

    /**
     * Return the value of the region with the given regId.
     * @param regId 
     * @return the value of the region
     * @deprecated region property are now in properties.
     */
    @Deprecated
    public VisuBool getRegionValue(String regId)
    {
        return graphic_.getRegionValue(regId);
    }
    
    /** 
     * Sets the value of the region with the given regId. 
     * @param regId 
     * @param value the value of the region           
     * @deprecated region property are now in properties.
     */
    @Deprecated
    public void setRegionValue(String regId, VisuBool value)
    {
        graphic_.setRegionValue(regId,value);
    }
    
    
    /**
     * Define the default value for the associated Visuobjecttype.
     * Example: Font.
     * @param vo
     **/
    public void setDefaultValue(VisuObject vo)
    {
        graphic_.setDefaultValue(vo);
    }
    /**
     * Return the current default value for the associated visuobject class.
     * Example: Font.
     * @param vot
     **/
    public VisuObject getDefaultValue(VisuObjectType vot)
    {
       return  graphic_.getDefaultValue(vot); 
    }
    
    private XMLGraphic getGraphicXmlDelegate()
    {
        return (XMLGraphic)graphic_.getXMLDelegate();
    }
    
    /**
     * Returns the maximum number of restrictions allowed for this feed.
     * @param feedId
     * @return
     */
    public int getMaxRestrictionCount(String feedId)
    {
        return graphic_.getGraphicDescription().getPublicGraphic().getMaxRestrictionCount(feedId);
    }
    
    /**
     * Returns the minimum number of restrictions allowed for this feed.
     * @param feedId
     * @return
     */
    public int getMinRestrictionCount(String feedId)
    {
        return graphic_.getGraphicDescription().getPublicGraphic().getMinRestrictionCount(feedId);
    }

    /** 
     * Checks if a feed is optional for the current graphic. 
     * @param feedDefId The Id of the feed.
     * @return true if the feed is optional. 
     */
    public boolean isFeedOptional( String feedDefId )
    {
        final FeedDef feedDef = getFeeder().getDataFeedDefinition().findById( feedDefId );
        return mediator_.isFeedOptional(feedDef);
    }
    
    /** 
     * Checks if a feed is visible for the current graphic. 
     * @param feedDefId The Id of the feed.
     * @return true if the feed is visible. 
     */
    public boolean isFeedVisible( String feedDefId )
    {
        final FeedDef feedDef = getFeeder().getDataFeedDefinition().findById( feedDefId );
        return mediator_.isFeedVisible(feedDef);
    }
    /**
     * Returns the DataWindowManager.
     * 
     * @return the DataWindowManager.
     */
    public DataWindowManager getWindowManager()
    {
        if(windowManager_ == null)
        {
            windowManager_ = new DataWindowManager(this);
        }
        return windowManager_;
    }

    /**
     * Returns the Localized engine associated with this Graphic Instance.
     * If there is none, it is obtained from the client for the chart locale.
     * @return the Localized engine
     */
    @Deprecated
    public LocalizedEngine getLocalizedEngine()
    {   
        if (locEngine_==null)
        {
            // Resolved lazily from the chart locale at first call and cached; later locale changes
            // do not refresh it.
            locEngine_ = client_.getLocalizedEngine(globalChartLocale_);
        }
        return locEngine_;
    }

    /**
     * Returns GI mediator
     * @return
     */
    GraphicInstanceMediator getMediator()
    {
        return mediator_;
    }

    /**
     * Sets the given locale as the one to  be used for all purposes (inChartMessagesLocale, 
     * and globalChartLocale)<br> 
     * @param locale the locale to use
     */
    public void setAllLocales(Locale locale)
    {
        globalChartLocale_     = locale;
        inChartMessagesLocale_ = locale; 
    }
    
    /** 
     * Gets the chart locale which is used to create the chart, and is part of chart state.
     * This locale is used by the chart at creation time.
     * It will be used for all purposes (inChartMessages + other)
     * @return the chart locale
     */
    public Locale getChartLocale()
    {
        return globalChartLocale_;
    }

    /** 
     * Sets the chart locale which is used to create the chart, and is part of chart state.<br>
     * This locale is used by the chart at creation time.
     * @param globalChartLocale the chart locale defining the formatting (date, number etc.)<br> 
     */
    public void setChartLocale(Locale globalChartLocale)
    {
        this.globalChartLocale_ = globalChartLocale;
    }
    
    /**
     * Gets the locale which is used to localize all strings the chart displays/
     * eg. inChartdatalabels, gauge given texts etc...)
     * @return  inChartMessagesLocale_   
     */
    public Locale getInChartMessagesLocale()
    {
        return inChartMessagesLocale_;
    }
    
    /**
     * Sets the locale which are used to localize strings in graphic.
     * eg. inChartdatalabels, gauge given texts etc...)<br> 
     * @see #getInChartMessagesLocale()
     * @param inChartMessagesLocale the messages locale
     */
    public void setInChartMessagesLocale(Locale inChartMessagesLocale)
    {
        this.inChartMessagesLocale_ = inChartMessagesLocale;
    }
    
    public VisualizationClient getVisualizationClient()
    {
        return client_;
    }
    
    /**
     * Do not use this method. It's here just for compatibility reason.
     * Returns FormatFactory which created settings in this GI!
     * @return
     * @deprecated call {@link #getDataFormatFactory()}
     */
    @Deprecated
    public IFormatFactory getFormatFactory()
    {
        return getDataFormatFactory();
    }
    
    /**
     * Returns FormatFactory which created settings stored in this GI for the data.
     * @return
     */
    public IUidBasedFormatFactory getDataFormatFactory()
    {
        // Falls back to the client's default factory when the descriptor names none.
        return dataDescriptor_ != null && dataDescriptor_.getFormatFactoryId() != null
                ? client_.getFormatFactory(dataDescriptor_.getFormatFactoryId())
                : client_.getDefaultFormatFactory();
    }
    
    /**
     * Returns the FormatFactory with the given UID.
     * @return
     */
    public IUidBasedFormatFactory getFormatFactory(String ffUID)
    {
        return client_.getFormatFactory(ffUID);
    }
    
    /**
     * Provides list of available action engines.
     * @return
     */
    public Collection<IActionEngine> getActionEngines()
    {
    	return client_.getActionEngines();
    }
   
    /**
     * Returns an action engine by its Uid
     * @param aeUID the UID of the action engine to return
     * @return
     */
    public IActionEngine getActionEngine(String aeUID)
    {
    	return client_.getActionEngine(aeUID);
    }   
    
    /**
     * Return a graphic resource
     * @param type
     * @param id
     * @return
     */
    public GraphicResource getResource(VisuObjectType type, String id)
    {
    	return client_.getResource( type , id );
    }    

    @Deprecated
    public GraphicResource getResource(GraphicResourceType type, String id)
    {
    	return client_.getResource( type , id );
    }     
    
    /**
     * Return all VisuObject located in the resource providers
     * @return
     */
    public GraphicResources getResources()
    {
    	return client_.getResources();
    }    
    
    /**
     * Sets the FormatSettings object to apply.If you format object different than String with GraphicInstance, use this method.
     * If you have loaded state from an existing GraphicInstance, you MUST set values settings! 
     * @deprecated call {@link #setDataFormatSettings(IFormatSettings)}
     * @param formatSettings
     */
    @Deprecated
    public void setFormatSettings(IFormatSettings formatSettings)
    {    	
    	setDataFormatSettings(formatSettings);
    }
    
    /**
     * Sets the FormatSettings object to use to format data in the case you do not use Data Formats.
     * If you have loaded state from an existing GraphicInstance, you MUST set values settings! 
     * 
     * @param formatSettings
     */
    public void setDataFormatSettings(IFormatSettings formatSettings)
    {
    	final IUidBasedFormatFactory dataFf = getDataFormatFactory();
    	// The settings are keyed by the UID of the factory in use at call time; changing the
    	// descriptor's factory later hides them.
    	formatSettingsMap_.put(dataFf.getUID(),formatSettings);
    }
    
    /**
     * Sets the FormatSettings object to applied.If you format object different than String with GraphicInstance, use this method.
     * If you have loaded state from an existing GraphicInstance, you MUST set values settings! 
     * @param formatSettings
     */    
    public void setFormatSettings(String ffUID, IFormatSettings formatSettings)
    {
    	formatSettingsMap_.put(ffUID,formatSettings);
    }
    
    
    /**
    * Retrieves the current settings.
    * if you have loaded state from an existing GraphicInstance, you MUST set settings!
    * 
    * @deprecated call {@link #getDataFormatSettings()}
    */
    @Deprecated
    public IFormatSettings getFormatSettings()
    {
        return getDataFormatSettings();
    }
    
    /**
    * Get the current formatSettings associated to local data
    * 
    * @return
    * @see #setDataFormatSettings(IFormatSettings)
    */
    public IFormatSettings getDataFormatSettings()
    {
        return getFormatSettings(getDataFormatFactory().getUID());
    }    
    
    /**
    * Get the format settings set for the given format factory, or its default
    * settings for the chart locale.
    * @return
    */
    public IFormatSettings getFormatSettings(String ffUID)
    {
    	final IUidBasedFormatFactory formatFactory = getFormatFactory(ffUID);
    	IFormatSettings formatSettings = formatSettingsMap_.get(formatFactory.getUID());
        // Unset settings fall back to the factory defaults for the global chart locale, not the
        // messages locale.
        if (formatSettings==null)
            formatSettings = formatFactory.getDefaultSettings(globalChartLocale_);
        return formatSettings;
    }    

    /**
     * Handles serialization and deserialization for GraphicInstance, 
     * using the CVOM XML DOM. 
     */    
    static final class GraphicInstanceSerializer
    {
        private static final String MAIN_ELEMENT             = "GraphicInstance";
        private static final String METADATA_ELEMENT         = "DataDescriptor";
        private static final String DATA_ELEMENT             = "DataAdapter";
        private static final String SETTINGS_ELEMENT         = "Settings";
        private static final String FEED_ELEMENT             = "DataFeed";
        private static final String WINDOW_ELEMENT           = "WindowManager";
        private static final String DATASTYLE_ELEMENT        = "DataStyleManagerList";
        private static final String COLORMAP_ELEMENT         = "ColorMap";
        private static final String MARKERMAP_ELEMENT        = "MarkerMap";
        private static final String LOCALES_ELEMENT          = "locales";
        private static final String MESSAGES_LOCALE_ATTRIBUTE = "messagesLocale";
        private static final String CHART_GLOBAL_LOCALE_ATTRIBUTE  = "chartGlobalLocale";
        private static final String VERSION_ATTR             = "version";
        private static final String PROVIDERID_ATTR          = "Provider";

        private GraphicInstanceSerializer()
        {
            // Prevent anyone from creating a new instance of this class from the outside
        }

        
        
        static void write(final OutputStream os, final GraphicInstance gi,int flag) throws XmlException
        {          
            // The stream form always writes UTF-8 and opens and closes the document; the XmlWriter
            // form writes only the element.
            final XmlWriter xw = new XmlWriter(os,Charset.forName("UTF-8"));
            xw.startDocument();
            write(xw, gi, flag);
            xw.endDocument();
        }    
        
        static void write(final XmlWriter xw, final GraphicInstance gi,int flag) throws XmlException
        {        
            LOGGER.info("Start write flag:"+flag);
            xw.declareNamespace("xsi","http://www.w3.org/2001/XMLSchema-instance");
            xw.startElement(MAIN_ELEMENT);
            if (gi.getPublicGraphicDef()!=null)
            {
                // An expected version from VersionHelper, when set, overrides the provider's
                // current version.
                xw.attribute(null,VERSION_ATTR, (VersionHelper.getExpectedVersion()!=null ? VersionHelper.getExpectedVersion().getXmlVersion() :
                    gi.getPublicGraphicDef().getProviderDescription().getVisuVersionManager().getCurrentVersion().getXmlVersion() ) );
                xw.attribute(null,PROVIDERID_ATTR,gi.getPublicGraphicDef().getProviderDescription().getId()); 
            }
            
            // The data descriptor is needed by the metadata, feeds, data, window, styles and maps
            if (gi.dataDescriptor_!=null && 
                 ( 
                   (flag & METADA_FLAG)==METADA_FLAG || 
                   (flag & FEED_FLAG)==FEED_FLAG || 
                   (flag & DATA_FLAG)==DATA_FLAG ||
                   (flag & WINDOW_FLAG)==WINDOW_FLAG ||
                   (flag & DATASTYLE_FLAG)==DATASTYLE_FLAG ||
                   (flag & CONCURRENT_MAPS_FLAG)==CONCURRENT_MAPS_FLAG   
                 )
               )
            {
                // Stamps the factory UID in use so reading can pick the same factory; this mutates
                // the live descriptor.
                gi.dataDescriptor_.setFormatFactoryId(gi.getDataFormatFactory().getUID());
                xw.startElement(METADATA_ELEMENT);
                gi.dataDescriptor_.serialize(xw);
                xw.endElement(METADATA_ELEMENT);     
            }
            if (gi.graphic_!=null && (flag & SETTINGS_FLAG)==SETTINGS_FLAG)
            {
                XMLSettings xmlSettings = new XMLSettings();
                //Settings
                xmlSettings.m_Graphic = gi.getGraphicXmlDelegate();
                //Formatting
                xmlSettings.m_ExtendVisuStylesMap = new XMLExtendedVisuStylesMap( gi.getVisuStyleMap() );

                xw.startElement(SETTINGS_ELEMENT);
                xmlSettings.marshall2(xw);
                xw.endElement(SETTINGS_ELEMENT);
            }
            
            if( gi.feeder_!=null && (flag & FEED_FLAG)==FEED_FLAG)   
            {
                xw.startElement(FEED_ELEMENT);
                gi.feeder_.getCurrentDataFeed().getXMLDelegate().marshall2(xw);
                xw.endElement(FEED_ELEMENT);    
            }

            if(gi.dataAdapter_ != null && (flag & DATA_FLAG)==DATA_FLAG ) 
            {
                xw.startElement(DATA_ELEMENT);
                gi.dataAdapter_.serialize(xw);
                xw.endElement(DATA_ELEMENT);
            }
           
            if( gi.windowManager_!=null && (gi.windowManager_.getDataWindow()!=null) && ((flag&WINDOW_FLAG)==WINDOW_FLAG) )
            {
            	xw.startElement( WINDOW_ELEMENT );
                gi.windowManager_.getXMLDelegate().marshall2( xw );
            	xw.endElement( WINDOW_ELEMENT );
            }

            // An empty style list is not written.
            if (gi.styleMgrMap_!=null && gi.styleMgrMap_.size()>0 && ((flag&DATASTYLE_FLAG)==DATASTYLE_FLAG))
            {
                xw.startElement(DATASTYLE_ELEMENT);
                gi.styleMgrMap_.getXMLDelegate().marshall2(xw);
                xw.endElement(DATASTYLE_ELEMENT);
            }
            
            // Only saves CVOM style colormap
            if (gi.colorMap_!=null && ((flag&CONCURRENT_MAPS_FLAG)==CONCURRENT_MAPS_FLAG) )
            {   
               xw.startElement(COLORMAP_ELEMENT);
                gi.getConcurrentColorMap().marshall2(xw);
                xw.endElement(COLORMAP_ELEMENT);
            }
            
            if ( gi.markerMap_ != null && ((flag&CONCURRENT_MAPS_FLAG)==CONCURRENT_MAPS_FLAG) )
            {
                xw.startElement(MARKERMAP_ELEMENT);
                 gi.getConcurrentMarkerMap().marshall2(xw);
                 xw.endElement(MARKERMAP_ELEMENT);
            }
            
            
            // Locales are written as JSON arrays of language, country and variant.
            if( (flag&LOCALES_FLAG)==LOCALES_FLAG )
            {
                xw.startElement(LOCALES_ELEMENT);
                xw.attribute(CHART_GLOBAL_LOCALE_ATTRIBUTE,  writeLocale(gi.getChartLocale()) );
                xw.attribute(MESSAGES_LOCALE_ATTRIBUTE, writeLocale(gi.getInChartMessagesLocale()) );
                xw.endElement(LOCALES_ELEMENT);            
            }
            xw.endElement(MAIN_ELEMENT);            
            LOGGER.info("End write");
        }
       
        static int read(final InputStream is, final GraphicInstance gi) throws XmlException
        {
            LOGGER.info("Start read");
            int flag=0;
            XMLDataFeed xmlFeed             = null;
            XMLWindowManager xmlWindowManager   = null;
            XMLDataStyleManagerList xmlDataStyleManagerList  = null;
            VersionHelper versionHelper     = null;
            XmlReader xmlReader=new XmlReader(is);
            SerializationHelper sh = null;
           
            String sNode = null;
            if(xmlReader.hasNext())
            {
                xmlReader.next();
                sNode = xmlReader.getName();
            }
            // The first event must be the GraphicInstance element; anything else fails the read.
            if (sNode!=null && sNode.equals(MAIN_ELEMENT))
            {
                String version = null;
                String providerId = null;
                for( int i=0; i<xmlReader.getAttributeCount(); i++ )
                {
                    final String finalName = getAttributeFinalName(xmlReader, i);
                    if ( finalName.equals(PROVIDERID_ATTR) )
                    {
                        providerId = xmlReader.getAttributeValue(i);
                    }
                    if ( finalName.equals(VERSION_ATTR) )
                    {
                        version = xmlReader.getAttributeValue(i);
                    }
                }
                ProviderDescription pdesc = null;
                if ( providerId!=null )
                {
                    pdesc = gi.client_.getProvider(providerId);
                    
                }
                // The version attribute is checked even when absent, so a missing version goes
                // through the same check.
                if(!VersionHelper.isValidCvomVersion(version)){
                    throw new DeserializationException("Unknow CVOM version in tag " + MAIN_ELEMENT + " : '" + version+"'");
                }               
                // Without a known provider, "0.0" is passed as provider version.
                versionHelper = new VersionHelper( (pdesc==null ? "0.0" : pdesc.getXmlProviderVersion()),version );
    
                while(xmlReader.next() != XmlEventType.END_DOCUMENT)
                {
                    sNode = xmlReader.getName();
                    if(sNode == null )
                    {
                        continue;
                    }
                    if(sNode.equals(METADATA_ELEMENT))
                    {
                        flag=flag|METADA_FLAG;
                        final XMLDataDescriptor xmlDataDescriptor=new XMLDataDescriptor();
                            xmlDataDescriptor.unmarshall(xmlReader, METADATA_ELEMENT);
                        final String ffid=xmlDataDescriptor.m_a_formatFactoryUid;
                        // The helper is created once, from the first section that needs it; only a
                        // descriptor section met first fixes its factory from the stored UID.
                        if (sh==null)
                        {
                            IUidBasedFormatFactory formatfactory = null;
                            if (ffid!=null)
                            {
                                 formatfactory = gi.getFormatFactory(ffid);
                                if (formatfactory==null)
                                    throw new DeserializationException("Tag <"+METADATA_ELEMENT+"> references an unknow format factory uid : "+ffid);
                            }
                            else formatfactory = gi.client_.getDefaultFormatFactory();
                                
                            sh = new SerializationHelper(versionHelper,formatfactory);
                        }
                        // setDataDescriptor clears feeder and adapter, so a descriptor section
                        // read after a data section drops that adapter.
                        gi.setDataDescriptor(new DataDescriptor(xmlDataDescriptor,sh));
                    }
                    else if (sNode.equals(SETTINGS_ELEMENT))
                    {
                        if (sh==null)
                            sh = new SerializationHelper(versionHelper,gi.getDataFormatFactory());
                        flag=flag|SETTINGS_FLAG;
                        final XMLSettings xmlSettings = new XMLSettings();
                        xmlSettings.m_ExtendVisuStylesMap = new XMLExtendedVisuStylesMap();
                        xmlSettings.unmarshall(xmlReader, SETTINGS_ELEMENT, sh);
                        gi.setVisuStyleMap( xmlSettings.m_ExtendVisuStylesMap.getVisuStylesMap() );

                        final XMLGraphic xmlGraphic = xmlSettings.m_Graphic;
                        final String graphicId = xmlGraphic.m_a_Id;
                        final PublicGraphicDef pg = gi.getPublicGraphic(graphicId);
                        if (pg == null)
                        {
                            throw new DeserializationException("Invalid graphic ID: " + graphicId);
                        }
                        final GraphicDescription gd = gi.client_.getGraphic(graphicId);
                        gi.client_.checkIsPossibleGraphic( gd );                        
                        gi.graphic_= new Graphic(xmlGraphic,pg,gi.mediator_, versionHelper.getSerializedVersion());
                    }
                    else if (sNode.equals(FEED_ELEMENT))
                    {
                        flag=flag|FEED_FLAG;
                        xmlFeed=new XMLDataFeed();
                        xmlFeed.unmarshall(xmlReader, FEED_ELEMENT);
                    }
                    else if(sNode.equals(DATA_ELEMENT))
                    {
                        flag=flag|DATA_FLAG;
                        if (sh==null){
                            sh = new SerializationHelper(versionHelper,gi.getDataFormatFactory());
                        }
                        final XMLDataAdapter xmlDataAdapter = new XMLDataAdapter();
                        xmlDataAdapter.unmarshall(xmlReader, sNode);
                        gi.setDataAdapter(new DataAdapter(xmlDataAdapter,sh));
                    }
                    else if(sNode.equals(WINDOW_ELEMENT))
                    {
                        flag=flag|WINDOW_FLAG;
                        xmlWindowManager=new XMLWindowManager();
                        xmlWindowManager.unmarshall(xmlReader, WINDOW_ELEMENT);
                    }
                    else if(sNode.equals(DATASTYLE_ELEMENT))
                    {
                        flag=flag|DATASTYLE_FLAG;
                        xmlDataStyleManagerList=new XMLDataStyleManagerList();
                        xmlDataStyleManagerList.unmarshall(xmlReader, DATASTYLE_ELEMENT);
                    }
                    // Only save CVOM style colormap (i.e. new colormap)
                    else if(sNode.equals(COLORMAP_ELEMENT))
                    {
                        if (sh==null){
                            sh = new SerializationHelper(versionHelper,gi.getDataFormatFactory());
                        }
                        flag=flag|CONCURRENT_MAPS_FLAG;
                        final IConcurrentMap<VisuColor> concurrentColorMap = gi.createConcurrentColorMap();
                        concurrentColorMap.unmarshall2(xmlReader, COLORMAP_ELEMENT,sh);
                        ( (VisuConcurrentMap) gi.getConcurrentColorMap() ).fixInconsistencies();
                    }
                    else if(sNode.equals(MARKERMAP_ELEMENT))
                    {
                        if (sh==null){
                            sh = new SerializationHelper(versionHelper,gi.getDataFormatFactory());
                        }
                        flag=flag|CONCURRENT_MAPS_FLAG;
                        final IConcurrentMap<VisuMarker> concurrentMarkerMap = gi.createConcurrentMarkerMap(ROOT_REGION_ID,null);
                        concurrentMarkerMap.unmarshall2(xmlReader, MARKERMAP_ELEMENT,sh);
                    }
                    else if (sNode.equals(LOCALES_ELEMENT))
                    {
                        flag=flag|LOCALES_FLAG;
                        for( int i=0; i<xmlReader.getAttributeCount(); i++ )
                        {
                            final String finalName = getAttributeFinalName(xmlReader, i);
                            if ( finalName.equals(CHART_GLOBAL_LOCALE_ATTRIBUTE) )
                            {
                                gi.setChartLocale( readLocale(xmlReader.getAttributeValue(i) ) );
                            }
                            if ( finalName.equals(MESSAGES_LOCALE_ATTRIBUTE) )
                            {
                                gi.setInChartMessagesLocale( readLocale(xmlReader.getAttributeValue(i)) );
                            }
                        }    
                    }    
                    
                }
                // Feeds, windows and style lists are only buffered while reading and built after
                // the loop, once the graphic and descriptor are known, whatever their order in the
                // stream.
                if (xmlFeed!=null)
                {
                    if (sh==null)
                        {
                            sh = new SerializationHelper(versionHelper,gi.getDataFormatFactory());
                        }
                        // Needs a graphic; a feed section without a settings section makes
                        // getGraphic() null here.
                        gi.feeder_= new Feeder(
                            gi.getGraphic().getGraphicDescription().getProvider().getDataFeedSpecification(gi.getPublicGraphicId()),
                            gi.dataDescriptor_, 
                            gi.mediator_,
                            xmlFeed,
                            sh //pass the serialization helper which contains the correct formatfactory
                        );
                }   
                if (xmlWindowManager!=null)
                {
                    if (sh==null)
                        sh = new SerializationHelper(versionHelper,gi.getDataFormatFactory());
                    gi.windowManager_ = new DataWindowManager(xmlWindowManager, gi);
                }
                if (xmlDataStyleManagerList!=null)
                {
                    if (sh==null)
                        sh = new SerializationHelper(versionHelper,gi.getDataFormatFactory());
                    gi.styleMgrMap_ = new DataStyleManagerList(xmlDataStyleManagerList,sh,gi);
                }                             
                LOGGER.info("End read");
                return flag;
            }
            else
                throw new DeserializationException( '<'+MAIN_ELEMENT+"> element not found");
    	}
        
        private static String getAttributeFinalName(final XmlReader xmlReader, final int i)
        {
            final String prefixName = xmlReader.getAttributePrefix(i);
            final String attName = xmlReader.getAttributeName(i);
            // Joins prefix and name with ':' only when both exist, e.g. prefix "xsi" and name
            // "type" give "xsi:type".
            final String finalName = (prefixName != null ? prefixName : "") + (prefixName != null && attName != null ? ":" : "") + (attName != null ? attName : "");
            return finalName;
        }

        private static String writeLocale(final Locale locale)
        {
            final JSONArray a = new JSONArray();
            a.put( locale.getLanguage() );
            a.put( locale.getCountry() );
            a.put( locale.getVariant() );
            return a.toString();
        }
        
        private static Locale readLocale(final String s) throws XmlException
        {
            try
            {
                final JSONArray a = new JSONArray(s);
                // Expects exactly three entries, as written by writeLocale; fewer raise a JSON
                // error wrapped as XmlException.
                return new Locale(a.getString(0), a.getString(1), a.getString(2));
            }catch (JSONException e)
            {
                throw new XmlException("Error while deserializing a locale", e);
            }
        }
      
    }     
    
    public WarningManager getWarningManager()
    {
        return warningManager_;
    }


    /**
     * Returns the layout of the current graphic.
     * The layout is a simple tree which has just parent children relations.
     * <p>
     * The visual area rectangles, regions positions and their sizes are related to
     * top-left origin and the CSS pixel reference frame. They are always included inside
     * their parent positions and sizes.
     */
    public VisuTemplate getLayoutSnapshot(boolean proportional)
    {
        if (graphic_==null)
        {
            return VisuTemplate.EMPTY_TEMPLATE;
        }
        else
        {
            final GraphicEngine graphicEngine = getPublicGraphicDef().getProviderDescription().getGraphicEngineFactory().getInstance();
            return graphicEngine.getLayoutSnapshot(this,proportional);
        }
    }

    /**
     * Returns the DataStyleManager used for the given DataContainer.
     * @param dc DataContainer link to the styleManager.
     * @return StyleManager.
     */
    public DataStyleManager getStyleManager(DataContainer dc)
    {
        // Returns the style manager for dc.
        DataStyleManager styleMgr;
        // A fresh list skips the lookup; a missing entry creates and stores a manager, initialised
        // only when a style definition exists.
        if ( styleMgrMap_ == null )
        {
            styleMgrMap_ = new DataStyleManagerList();
        }
        else
        {
            styleMgr = styleMgrMap_.get(dc);
            if ( styleMgr != null )
            {
                return styleMgr;
            }
        }
        StyleDef sd = null;
        if( getGraphic() != null )
        {
            if ( (dc!=null)&&(dc instanceof MeasureValues) )
            {
                sd = getPublicGraphicDef().getStyle("MeasureValues");
            }
            else if ( dc != null  ) //Hide if DataContext
            {
                sd = getPublicGraphicDef().getStyle("DimensionLabels");
            }
        }
        styleMgr = new DataStyleManager(this);
        styleMgrMap_.put(dc,styleMgr);
        if(sd!=null)
            styleMgr.getStyle().init(sd,(Graphic)getGraphic());
        return styleMgr;
    }

    /**
     * Returns the StyleManager used for the DataContext.
     * @return StyleManager.
     */
    public DataStyleManager getStyleManager()
    {
        return getStyleManager(null);
    }


    /**
     * Sets the StyleManager used on the DataContainer.
     * @param dc the data container.
     * @param style the style manager.
     */
    public void setStyleManager(DataContainer dc, DataStyleManager style)
    {
        // Sets the style manager for dc.
        if ( styleMgrMap_ == null )
        {
            styleMgrMap_ = new DataStyleManagerList();
        }
        styleMgrMap_.put(dc, style);
    }
    

    /**
     * Returns the DataStyle used for the DataContainer.
     * @param dc DataContainer link to the style.
     * @return style.
     */
    public DataStyle getStyle(DataContainer dc)
    {
        return getStyleManager(dc).getStyle();
    }

    
    /**
     * Set the default palette.
     * @deprecated
     */
    @Deprecated
    public void setPalette(final Palette p)
    {
        getGraphic().getObjectManager().getColorManager().setPalette(p);
    }


    /**
     * @deprecated
     * Returns the chart default palette. means that this palette will be used for the whole chart's items. 
     */
    @Deprecated
    public Palette getPalette()
    {
        return getGraphic().getObjectManager().getColorManager().getPalette();
    }
    
    /**
    * @return the currently set color palette.
    */
    public VisuColorPalette getColorPalette()
    {
        String regionId = getPublicGraphicDef().getColorPaletteRegionId();
        String propertyId = getPublicGraphicDef().getColorPalettePropertyId();
    
        if( regionId == null || propertyId == null )
            return null;
        
        return ((VisuColorPalette)getGraphic().
                getPropertyValue(
                        regionId,
                        propertyId));
    }
    
    /**
    * Sets the new color palette.
    */
    public void setColorPalette(VisuColorPalette palette)
    {
    	if ( palette == null )
    	{
		    return;
    	}
    
    	final String regionId = getPublicGraphicDef().getColorPaletteRegionId();
    	final String propertyId = getPublicGraphicDef().getColorPalettePropertyId();
    
    	if( regionId == null || propertyId == null )
    		return;
    	
    	final IProperty p = getGraphic().getRegion(regionId).getProperty( propertyId );
    	if ( p != null )
    	{
    		p.setPropertyValue(palette);
    	}
    }
    
    /**
     * Returns at most iCount of the possible graphics.
     * @return
     * @deprecated use {@link #getPossibleGraphics()}
     */
    @Deprecated
    public GraphicDescription[] getBestGraphics(int iCount)
    {
        return getBestGraphics(iCount, "", "");
    }
    
    /**
     * Returns at most iCount of the possible graphics; the business domain and
     * analysis type are ignored.
     * @return
     * @deprecated use {@link #getPossibleGraphics()}
     */
    @Deprecated
    public GraphicDescription[] getBestGraphics(final int iCount, String businessDomainId, String analysisTypeId)
    {
        final GraphicDescription[] gdList = getPossibleGraphics();
        // iCount larger than the number of possible graphics yields all of them; a negative iCount
        // throws.
        final GraphicDescription[] newList = new GraphicDescription[Math.min(iCount,gdList.length)] ;
        System.arraycopy(gdList, 0, newList, 0, newList.length);
        return newList;
    }

    /**
     * Activate the fake dataset mode.  
     */
    public void useFakeDataset(DataDescriptor fakeDd)
    {
        fakeDd.turnToFake();
        
        // With no real descriptor, a copy of the fake one becomes the descriptor so a feeder can
        // be built.
        if (dataDescriptor_==null)
        {
            dataDescriptor_ = DataDescriptor.newInstance(fakeDd);
            updateFeeder(false,false);
        }
        // When no feeder could be built, the fake descriptor is queued for the next updateFeeder.
        if (feeder_==null){
            tmpFakeDataDescriptor_=fakeDd;
        }
        else
        {
            feeder_.addFakeMetaData(fakeDd);    
        }
    }
    
    /** 
     * Accessor to set the concurrent color map. This map is used to store altered color.  
     * @param ccmap 
     */
    public void setConcurrentColorMap(IConcurrentMap<VisuColor> ccmap)
    {
        colorMap_ = ccmap;
    }
    

    /** 
     * Accessor to get the concurrent color map. The map stores altered colors if needed.
     * If you are not sure that the map is initialized (not null) consider calling createConcurrentColorMap first.
     * It returns a Map of Colors.
     * @return 
     */
    public IConcurrentMap<VisuColor> getConcurrentColorMap()
    {
        return colorMap_;
    }

    /**
    * Creates a concurrent color Map
    * @return the created map
    */
    public IConcurrentMap<VisuColor> createConcurrentColorMap()
    {
        VisuColorPalette pal = getColorPalette();
		if (pal == null)
		{
		    // Falls back to the "basic" palette resource when the graphic declares none.
		    GraphicResource grp = getResource(VisuObjectType.COLORPALETTE, "basic");
		    pal = (VisuColorPalette)grp.getVisuObject();
		}
		setConcurrentColorMap(new ConcurrentColorMap(pal));
        return getConcurrentColorMap();
    }

    /** 
     * Accessor to set the concurrent marker map. This map is used to store altered marker.  
     * @param mkrmap 
     */
    public void setConcurrentMarkerMap(IConcurrentMap<VisuMarker> mkrmap)
    {
        markerMap_ = mkrmap;
    }

    /** 
     * Accessor to get the concurrent marker map. The map stores altered marker if needed.
     * If you are not sure that the map is initialized (not null) consider calling createConcurrentMarkerMap first.
     * It returns a Map of VisuMarkers. There are associated to a data context dimension.
     * @return 
     */
    public IConcurrentMap<VisuMarker> getConcurrentMarkerMap()
    {
        return markerMap_;
    }

     /**
    * Creates a concurrent marker Map 
    * @return the created map
    */
    public IConcurrentMap<VisuMarker> createConcurrentMarkerMap(String regionId, String propertyId)
    {
    	VisuMarkerPalette pal = null;
    	
    	// When both ids are null the graphic is not queried and the default palette is used.
    	if ( ( regionId != null ) || ( propertyId != null ) )
    	{
    		// Ensures region id is non-null
	    	String rid = regionId;
	    	if ( regionId == null )
	    	{
	    		rid = ROOT_REGION_ID;
	    	}
	    	final IRegion r = getGraphic().getRegion( rid );
	    	if ( r != null )
	    	{
	    		// Ensures property id is non-null
		    	String pid = propertyId;
		    	if ( propertyId == null )
		    	{
		    		pid = MARKER_PALETTE_PROPERTY_VALUE;
		    	}
	    		final IProperty p = r.getProperty( pid );
	    		if ( p != null )
	    		{
	    			final VisuObject vo = p.getPropertyValue();
	    			if ( vo instanceof VisuMarkerPalette )
	    			{
	    				pal = (VisuMarkerPalette)vo;
	    			}
	    		}
	    	}
    	}
        
    	// No marker palette found in the graphic - use the default palette
        if ( pal == null )
        {
        	pal = VisuMarkerPalette.getDefault();
        }
		setConcurrentMarkerMap(new ConcurrentMarkerMap(pal));
        return getConcurrentMarkerMap();
    }
    
    
    /**
     * Get the list of chart legends.
     * See getLegend for details.
     * @return
     */
    public ArrayList<Legend> getLegendList()
    {
        return graphicLegend_;
    }

    /**
     * Sets the list of chart legends.
     * See getLegend for details.
     */
    public void setLegendList(final ArrayList<Legend> graphicLegends)
    {
        graphicLegend_ = graphicLegends;
    }    

    /**
     * Gives an indication of this graphic being an MBC (Marker based coloring) graphic.
     * @return true if the chart is an MBC chart, false otherwise.
     */
    public boolean isMBCGraphic()
    {
        // Only the presence of the coloring property counts, not its value.
        final IProperty property = graphic_.getProperty(ROOT_REGION_ID, PALETTE_COLORING_PROPERTY_VALUE);
        if (property != null)
        {
            return true;
        }
        return false;
    }


    /** Setter for the VisuStyleMap. Called when deserializing the settings.
     * @param visuStyleMap the visuStyleMap to set
     */
    public void setVisuStyleMap(final IVisuStyleMap<VisuStyles> visuStyleMap)
    {
        visuStyleMap_ = visuStyleMap;
    }  
    
    /**
     * Getter of the VisuStyleMap  
     * @return the visuStyleMap
     */
    public IVisuStyleMap<VisuStyles> getVisuStyleMap()
    {
        return visuStyleMap_;
    }      
    
    /**
     * Creator of the VisuStyleMap - it keeps all the styles used by the created chart
     * @return the visuStyleMap
     */
    public IVisuStyleMap<VisuStyles> createVisuStyleMap()
    {
    	setVisuStyleMap(null);
    	setVisuStyleMap(new VisuStyleMap());
        return getVisuStyleMap();
    }  
    
    public boolean hasVisuStyleMap()
    {
    	// An empty map counts as none.
    	return visuStyleMap_ != null && visuStyleMap_.size() > 0;
    }
}

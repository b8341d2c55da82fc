package com.torvevia.visualization;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.formatting.FormatFactoryUIDHelper;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IUidBasedFormatFactory;
import com.torvevia.visualization.formatting.defaultimpl.SimpleFormatFactory;
import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.graphic.SerializationReader;
import com.torvevia.visualization.graphic.VisuColorPalette;
import com.torvevia.visualization.graphic.VisuObjectManager;
import com.torvevia.visualization.graphic.VisuObjectType;
import com.torvevia.visualization.graphic.resource.GraphicResource;
import com.torvevia.visualization.graphic.resource.GraphicResourcePalette;
import com.torvevia.visualization.graphic.resource.GraphicResourceType;
import com.torvevia.visualization.graphic.resource.GraphicResources;
import com.torvevia.visualization.graphic.resource.MemoryGraphicResource;
import com.torvevia.visualization.graphicengine.GraphicEngine;
import com.torvevia.visualization.internal.util.Strings;
import com.torvevia.visualization.trending.defaultimpl.DefaultTrendEngine;
import com.torvevia.visualization.util.ResourceResolver;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A VisualizationClient is necessary for VisualizationEngine interrogation and VisuObjects manipulation.<br/>
 * Each VisualizationClient is like a "view" from the point of view of an application;
 * a single VisualizationEngine can have associated multiple distinct VisualizationClients.<br/>
 * <p>When created with the VisualizationEngine.createClient() methods the behaviour of the instance is
 * defined by the following configurations</p>
 * <ul>
 * <li><b>Client specified providers</b><br>
 * one or more providerMakers identifiers can be specified;
 * the configuration of the graphics and resources available for the client
 * will be limited to the ones delivered by the specified providers.</li>
 *
 * <li><b>Client specified outputs</b><br>
 * one or more OutputMasks constants can be specified;
 * the configuration of the graphics and resources available for the client
 * will be limited to the ones compatible with the specified out types.</li>
 *
 * <li><b>Client specified Format Factory</b><br>
 * if some PresentationModels instance will be included/updated to/from a Java object,
 * a default FormatFactory instance can be specified for the VisualizationClient instance</li>
 * </ul>
 * <br>If several providers deliver a provider with the same ID, only the first one is kept.
 */
public class VisualizationClient
{
    private static final ILogger LOGGER = LoggerManager.getLogger(VisualizationClient.class);
    private static final String DEFAULT_FFID = "DefaultFormatFactoryUID";

    @Deprecated
    private final VisualizationEngine          engine_;
    private final Map<String, GraphicDescription>   filteredPublicGraphics_ = new HashMap<String, GraphicDescription>();
    private final Map<String, GraphicDescription>   filteredGraphics_       = new HashMap<String, GraphicDescription>();
    private final Map<String, ProviderDescription>  filteredProviders_      = new LinkedHashMap<String, ProviderDescription>();
    private final GraphicInstanceFactory graphicInstanceFactory_ = new GraphicInstanceFactory(this);
    @Deprecated
    private final int outputsMask_;
    @Deprecated
    private final String[] providersUid_;
    private final IUidBasedFormatFactory defaultFormatFactory_;
    private final Map<String,IUidBasedFormatFactory> ffMap_ = new HashMap<String,IUidBasedFormatFactory>();
    private final Map<String, IActionEngine> aeMap_;
    private final Map<String, Object> driverResources_ = new HashMap<String, Object>();

    private final VisuObjectManager voManager_;

    @Deprecated
    private final Map<Locale, LocalizedEngine> locEngines_ = new HashMap<Locale, LocalizedEngine>(2);
    private double defaultFontFactor_ = 1.0;

    /**
     * Constructs a VisualizationClient for the specified Engine.<br>
     * The providers of the client will be the same of the specified engine,
     * and any compatible out will be available for the client.<br>
     * <br>
     * In this configuration no user defined "default format factory" is set.<br>
     * Anyway a default format factory can be specified in the subsequent calls of the
     * PresentationModel utility classes.
     *
     * @param engine is the engine supporting the client.
     */
    public VisualizationClient(VisualizationEngine engine)
    {
        // 65535 sets the low sixteen bits of the output mask, so every output type defined by an
        // OutputMask constant in those bits is kept. Passing null for both the provider list and
        // the format factory keeps every provider of the engine and falls back to the built-in
        // default factory.
        this(engine, 65535, null, null);
    }

    /**
     * Constructs a VisualizationClient with the specified configurations/parameters.<br>
     * The configurations (Providers available, out limitation, default format factory)
     * are managed like described in the javadoc of the global doc of the class.<br>
     * At VisualizationClient creation all of the internal FormatFactory included in
     * the filtered providers are added to the client.<br>
     *
     * @param engines are the engines supporting the client; the first one is kept as the client engine.
     * @param outputs
     *            is a bitmask refining the set of outputs that should be taken
     *            into account in the client configuration; it is made using
     *            {@link OutputMask} constants, like in
     *            <code>OutputMask.DISPLAYLIST | OutputMask.SVG</code>.
     * @param providersUid
     *            contains all the providerId which define the providers which
     *            will be kept in this engine (or all if null). A non-null but
     *            empty list (without any provider) will make this factory
     *            unusable for all the graphics.
     * @param formatFactory
     *            is the default format factory that can be used for all PresentationModel.<br>
     *            If any default format factory is not specified using the signature of the subsequent
     *            PresentationModel utility classes, the format factory specified here will be used for
     *            all the client operations requiring a format factory.<br>
     *            In any case all of the internal format factory available in the ProviderDescription of the
     *            client will be available for the client.
     */
    public VisualizationClient(List<VisualizationEngine> engines, int outputs, String[] providersUid,
            IFormatFactory formatFactory)
    {
        // Only the first engine is stored. The others are used only during construction to
        // contribute providers, so an empty list fails here before anything else is set up.
        engine_ = engines.get(0);
        outputsMask_ = outputs;
        this.providersUid_ = providersUid;
        // A null factory is replaced by a SimpleFormatFactory, so defaultFormatFactory_ is never
        // built from null.
        IFormatFactory tmpFormatFactory = (formatFactory == null) ? new SimpleFormatFactory()
                : formatFactory;
        defaultFormatFactory_ = FormatFactoryUIDHelper.getUidBasedFormatFactory(
                                                                tmpFormatFactory, DEFAULT_FFID);
        // The default factory is registered before any provider factory. Because addFormatFactory
        // keeps the first factory for a UID, a provider factory declaring
        // "DefaultFormatFactoryUID" cannot replace it.
        this.addFormatFactory(defaultFormatFactory_);
        // aeMap_ is created here, after ffMap_ is already in use. It has to exist before
        // addActionEngine is called on the next line.
        aeMap_ = new HashMap<String,IActionEngine>(1);
        this.addActionEngine(new DefaultTrendEngine());

        // The object manager must exist before loadPalettes runs at the end of the constructor,
        // because addResource goes through voManager_.
        voManager_ = VisuObjectManager.newInstanceForVisuClient();
        // configurations processing
        for(int i = 0; i < engines.size(); i++)
        {
            VisualizationEngine currentEngine = engines.get(i);
            for (ProviderDescription pd : currentEngine.getProvidersTemplates())
            {
                String pid = pd.getId();
                // A null array keeps every provider. An empty array keeps none, which leaves the
                // client with no graphics at all.
                if (providersUid != null && !Strings.isIn(pid, providersUid))
                { // provider not wanted for this client
                    continue;
                }

                // The description is copied only when some of its output types fall outside the
                // mask. Otherwise the engine's own template instance is shared.
                ProviderDescription filteredPD = pd.isAnyOutputTypeFiltered(outputs) ?
                        new ProviderDescription(pd, outputs) :
                            pd;

                String providerID = filteredPD.getId();

                // Provider and format factory checks
                try
                {
                    // Building the graphic engine is only a way to collect its declared format
                    // factories. If that fails, the provider is still registered below; only its
                    // factories are skipped.
                    GraphicEngine graphEngine = filteredPD.getGraphicEngineFactory().getInstance();
                    for (IUidBasedFormatFactory ff : graphEngine.getDeclaredFormatFactories())
                    {
                        this.addFormatFactory(ff);
                    }
                }
                catch (VisualizationInternalException e)
                {
                    LOGGER.info("Could not retrieve the provider format factories, provider '"+providerID+"' may not be in the classpath.",e);
                }
                // A later engine offering the same provider id is ignored, so the earliest
                // engine's description stays. The LinkedHashMap keeps providers in insertion order
                // for every later iteration.
                if(!filteredProviders_.containsKey(providerID))
                {
                    filteredProviders_.put(providerID, filteredPD);
                }
            }
        }
        // put all public graphics in a map
        fillGraphicIDMap();


        loadPalettes();
    }

    /** Fill the hash map of public graphics managed by this client. */
    private void fillGraphicIDMap()
    {
        for (ProviderDescription pd : filteredProviders_.values())
        {
            for (GraphicDescription gd : pd.getGraphicDescriptionList())
            {
                filteredPublicGraphics_.put(gd.getId(), gd);

                String defaultPublicGraphicId = gd.getPublicGraphic().getDefaultPublicGraphicId();
                // Only the default description of a public graphic is reachable through the
                // underlying graphic id. Other variants are reachable only through their own id.
                if (gd.getId().equals(defaultPublicGraphicId))
                {
                    filteredGraphics_.put(gd.getPublicGraphic().getGraphicId(), gd);
                }
            }
        }
    }

    /**
     * Constructs a VisualizationClient with the specified configurations/parameters.<br>
     * The configurations (Providers available, out limitation, default format factory)
     * are managed like described in the javadoc of the global doc of the class.<br>
     * At VisualizationClient creation all of the internal FormatFactory included in
     * the filtered providers are added to the client.<br>
     *
     * @param engine is the engine supporting the client.
     * @param outputs
     *            is a bitmask refining the set of outputs that should be taken
     *            into account in the client configuration; it is made using
     *            {@link OutputMask} constants, like in
     *            <code>OutputMask.DISPLAYLIST | OutputMask.SVG</code>.
     * @param providersUid
     *            contains all the providerId which define the providers which
     *            will be kept in this engine (or all if null). A non-null but
     *            empty list (without any provider) will make this factory
     *            unusable for all the graphics.
     * @param formatFactory
     *            is the default format factory that can be used for all PresentationModel.<br>
     *            If any default format factory is not specified using the signature of the subsequent
     *            PresentationModel utility classes, the format factory specified here will be used for
     *            all the client operations requiring a format factory.<br>
     *            In any case all of the internal format factory available in the ProviderDescription of the
     *            client will be available for the client.
     */
    public VisualizationClient(VisualizationEngine engine, int outputs, String[] providersUid,
            IFormatFactory formatFactory)
    {
        this(Collections.singletonList(engine), outputs, providersUid, formatFactory);
    }



    /**
     * Load all built-in palettes.
     */
    private void loadPalettes()
    {
        this
                .addPalette("basic", "Palette basic",
                        "palette_Basic.txt");
        this
                .addPalette("hue1", "Palette Hue1",
                        "palette_Hue1.txt");
        this
                .addPalette("hue2", "Palette Hue2",
                        "palette_Hue2.txt");
        this
                .addPalette("hue3", "Palette Hue3",
                        "palette_Hue3.txt");
        this
                .addPalette("violet", "Palette violet",
                        "palette_Violet.txt");
        this
                .addPalette("red", "Palette red",
                        "palette_Red.txt");
        this
                .addPalette("orange", "Palette orange",
                        "palette_Orange.txt");
        this
                .addPalette("green", "Palette green",
                        "palette_Green.txt");
        this
                .addPalette("blue", "Palette blue",
                        "palette_Blue.txt");
        this
                .addPalette("black&white", "Palette black&white",
                        "palette_Black_White.txt");
        this
                .addPalette("SAP Standard 2011", "Palette SAP Standard 2011",
                        "palette_SAP2011.txt");
        this
        .addPalette("monochrome blue", "Palette Monochrome Blue",
                "palette_Monochrome_Blue.txt");
        this
        .addPalette("spectrum", "Palette Spectrum",
                "palette_Spectrum.txt");
        this
        .addPalette("dashboard", "Palette Dashboard",
                "palette_Dashboard.txt");
        this
        .addPalette("belize", "Palette Belize",
                "palette_Belize.txt");
    }

    /** Helper method to add a palette. */
    private void addPalette(String id, String name, String fileName)
    {
        // The path is resolved relative to the classpath root, using the fixed resources package
        // followed by the given file name.
        final String path = "com/torvevia/visualization/resources/" + fileName;
        URL url = ResourceResolver.getURL(path);
        if(url == null)
        {
            throw new VisualizationInternalException("Built-in palette could not be loaded: " + fileName + " could not be found.");
        }
        SerializationReader reader = SerializationReader.get(VisuObjectType.COLORPALETTE);
        VisuColorPalette p = (VisuColorPalette)reader.read(url);
        // Each palette is registered twice under the same id: once as a parsed in-memory
        // VisuColorPalette, and once as a URL-based palette for the deprecated resource API.
        this.addResource(new MemoryGraphicResource(id, name, p));
        addDeprecatedPalette(id, name, url);
    }

    @Deprecated
    private void addDeprecatedPalette(String id, String name, URL url)
    {
        this.addResource(new GraphicResourcePalette(id, name, url));
    }

    /**
     * Get collection of available providers.<br/>
     * The returned map cannot be modified.
     *
     * @return all the providerDescriptions handled by this client.
     */
    public Map<String, ProviderDescription> getProviders()
    {
        // This is a read-only view, not a copy, so it reflects the live provider map.
        return Collections.unmodifiableMap(filteredProviders_);
    }

    /**
     * Get the providerDescription.
     *
     * @param id id of the provider to get, null is allowed ans it will return null.
     * @return the ProviderDescription identified by id, or null if this provider is not filtered.
     */
    public ProviderDescription getProvider(String id)
    {
        ProviderDescription result = null;
        if (id != null)
        {
            result = filteredProviders_.get(id);
        }

        return result;
    }

    /**
     * Gets the intentions of the graphics of the client
     * @return a set of intentionID
     */
    public Set<String> getIntentionsID()
    {
        Map<String, ProviderDescription> providers = this.getProviders();
        Set<String> intentions = new HashSet<String>();
        Iterator<ProviderDescription> providersItr = providers.values().iterator();
        ProviderDescription provider;
        GraphicDescription[] gInfo;
        while (providersItr.hasNext())
        {
            provider = providersItr.next();
            gInfo = provider.getGraphics();
            // add all distinct intention ids
            for (int j = 0; j < gInfo.length; j++)
            {
                intentions.add(gInfo[j].getIntentionId());
            }
        }

        return intentions;
    }

    /**
     * Gets a list of graphic description for a given intentionID.
     * Internal graphics are not returned.
     * @param intentionId intention id
     * @return a list of GraphicDescription or an empty List
     */
    public List<GraphicDescription> getGraphicsByIntention(String intentionId)
    {
        // The indices stay -1 unless the matching bar graphic passes the intention and Internal
        // filters.
        int vbargdIndex = -1;
        int hbargdIndex = -1;
        ArrayList<GraphicDescription> list = new ArrayList<GraphicDescription>();
        for (ProviderDescription pd : filteredProviders_.values())
        {
            for (GraphicDescription gd : pd.getGraphicDescriptionList())
            {
                String currentIntentionId = gd.getIntentionId();

                // check matching intentionid if defined
                if ( ((intentionId == null) && (currentIntentionId == null)) || 
                        ((currentIntentionId != null) && (currentIntentionId.equals(intentionId))) )
                {
                    if (gd.getUseId().equals(GraphicDescription.UseId.Internal.name()))
                    {
                        continue; // discard internal graphics
                    }
                    list.add(gd);
                    String graphicId = gd.getId();
                    // store de vertical_bar index
                    if (graphicId.equals("businessgraphics/vertical_bar"))
                    {
                        vbargdIndex = list.size() - 1;
                    }//store the horizontal_bar index
                    else if (graphicId.equals("businessgraphics/horizontal_bar"))
                    {
                        hbargdIndex = list.size() - 1;
                    }
                }
            }
        }// swapping the vertical bar and the horizontal bar
        // The swap happens only when the vertical bar comes before the horizontal bar, so the
        // horizontal bar always ends up first. The later element is removed first so that the
        // earlier index stays valid. For example, with vertical at 1 and horizontal at 4: remove
        // 4, remove 1, insert the horizontal bar at 1, then the vertical bar at 4.
        if ((vbargdIndex != -1) && (hbargdIndex != -1) && (vbargdIndex < hbargdIndex))
        {
            GraphicDescription hbargd = list.remove(hbargdIndex);
            GraphicDescription vbargd = list.remove(vbargdIndex);
            list.add(vbargdIndex, hbargd);
            list.add(hbargdIndex, vbargd);
        }
        return list;
    }

    /**
     * Gets a list of the categories
     * @return Set(UID)
     */
    public Set<String> getCategoriesID()
    {
        Map<String, ProviderDescription> providers = this.getProviders();
        Set<String> categories = new HashSet<String>();
        Iterator<ProviderDescription> providersItr = providers.values().iterator();
        ProviderDescription provider;
        GraphicDescription[] gInfo;
        while (providersItr.hasNext())
        {
            provider = providersItr.next();
            gInfo = provider.getGraphics();
            // add all distinct category ids
            for (int j = 0; j < gInfo.length; j++)
            {
                categories.add(gInfo[j].getCategoryId());
            }
        }

        return categories;
    }

    /**
     * Gets a list of graphics for a given category.
     * Internal graphics are not returned.
     * @param categoryId category id, or null for all categories
     * @return a list of GraphicDescription or an empty List
     */
    public List<GraphicDescription> getGraphicsByCategory(String categoryId)
    {
        ArrayList<GraphicDescription> list = new ArrayList<GraphicDescription>();
        for (ProviderDescription pd : filteredProviders_.values())
        {
            for (GraphicDescription gd : pd.getGraphicDescriptionList())
            {
                // check matching categoryid if defined
                if ((categoryId == null) || (gd.getCategoryId().equals(categoryId)))
                {
                    // internal graphics are not listed
                    if (! gd.getUseId().equals(GraphicDescription.UseId.Internal.name()))
                    {
                        list.add(gd);
                    }
                }
            }
        }
        return list;
    }

    /**
     * @return gets a list of all graphics that are supported by this client
     */
    public List<GraphicDescription> getGraphics()
    {
        return getGraphicsByCategory(null);
    }


    /**
     * Get description of the specified public graphic.<br/>
     * This method works with the Id of a PublicGraphic and the string returned by
     * <code>PGraphic.getGraphicId()</code> (and returns the PublicGraphic with the
     * associated default id).
     *
     * @param graphicID is the ID of the PublicGraphic in the client configuration;
     *        the PublicGraphic.getId or the associated PublicGraphic.getGraphicId, should be used.
     * @return the graphicDescription identified by the specified graphicID or null
     *   if the specified id doesn't match any PublicGraphic in the configuration.
     */
    public GraphicDescription getGraphic(String graphicID)
    {
        // A description id is tried first, then an underlying graphic id. If a string is both, the
        // description with that id wins.
        GraphicDescription gd = filteredPublicGraphics_.get(graphicID);
        if (gd == null)
        {
            gd = filteredGraphics_.get(graphicID);
        }
        return gd;
    }

    /**
     * Returns a list of all Public Graphics this instance supports which can be created. It's a "light" method which don't
     * create graphics. It determines, that the required driver resources are available, whether this graphic can
     * be created or not.
     *
     * @return a list of all supported graphics or an empty list
     */
    public Collection<GraphicDescription> getPossibleGraphics()
    {
        Collection<GraphicDescription> allGraphics = getGraphics();
        Collection<GraphicDescription> possibleGraphics = new ArrayList<GraphicDescription>(allGraphics.size());
        for (GraphicDescription graphicDescription : allGraphics)
        {
            if (isPossibleGraphic(graphicDescription))
            {
                possibleGraphics.add(graphicDescription);
            }
        }
        return possibleGraphics;
    }

    /**
     * Determines, if a graphic, identified by <tt>id</tt> can be created. It's a "light" method which don't create a graphic.
     * This method verifies, if the required driver resources are available, whether this graphic can
     * be created or not.
     *
     * @param id the id of the graphic
     * @return true, if this client could create this graphic
     * @see #isPossibleGraphic(GraphicDescription)
     */
    public boolean isPossibleGraphic(String id)
    {
        GraphicDescription gd = getGraphic(id);
        // An unknown id makes getGraphic return null, in which case false is returned.
        return gd != null && isPossibleGraphic(gd);
    }

    /**
     * Determines, if the graphic <tt>gd</tt> can be created from this client.
     * This method verifies, if the required driver resources are available, whether this graphic can be created or not.
     *
     * @param gd        the graphic description
     * @return          true, if this client could create this graphic
     */
    boolean isPossibleGraphic(GraphicDescription gd)
    {
        return isPossibleGraphic(gd, false);
    }

    /**
     * This check is the throwing variant. It returns normally only when every required driver
     * resource is registered.
     */
    void checkIsPossibleGraphic(GraphicDescription gd) throws VisualizationInternalException
    {
        isPossibleGraphic(gd, true);
    }

    /**
     * Determines, if the graphic <tt>gd</tt> can be created from this client.
     * If any of the required driver resources are missing, the method returns <tt>false</tt> or throws a
     * <tt>VisualizationInternalException</tt> depending on the <tt>throwException</tt> parameter.
     * In that case it writes a corresponding debug message.
     *
     * @param gd        the graphic description
     * @return          true, if all required driver resources are available
     */
    private boolean isPossibleGraphic(GraphicDescription gd, boolean throwException)
        throws VisualizationInternalException
    {
        // Only the presence of each resource is checked here. The value's type was already checked
        // when it was added through addDriverResource.
        for (DriverResourceDescription drd : gd.getRequiredDriverResources())
        {
            String key = drd.getKey();
            Object driverResource = getDriverResource(key);
            if (driverResource == null)
            {
                String message = "Driver Resource '" + key + "' is not available, it is required by Graphic '" +
                        gd.getId() + "'";
                LOGGER.debug(message);
                if (throwException)
                {
                    throw new VisualizationInternalException(message);
                }
                return false;
            }
        }
        return true;
    }


    /**
     * Get the localized tool for the specified locale.<br/>
     * The tool is created once per locale for this client.
     * @param locale is the local that identify univocally the tool, the default locale if null.
     * @return the localized tool for the specified locale.
     */
    @Deprecated
    public synchronized LocalizedEngine getLocalizedEngine(Locale locale)
    {
        // A null locale is resolved to the default locale at call time. Changing the JVM default
        // later can therefore create a separate cached engine.
        Locale l = locale == null ? Locale.getDefault() : locale;
        if (locEngines_.containsKey(l))
        {
            return locEngines_.get(l);
        }

        LocalizedEngine le = new LocalizedEngine(this, l);
        locEngines_.put(l, le);
        return le;
    }

    IUidBasedFormatFactory getDefaultFormatFactory()
    {
        return defaultFormatFactory_;
    }
    
    /**
     * Retrieve a Format Factory by its UID.
     *
     * @param ffUID
     *            is the uid of the FormatFactory that should be retrieved.
     * @return the Format factory having the specified ffUID, null if nothing was found.
     */
    public IUidBasedFormatFactory getFormatFactory(String ffUID)
    {
        return ffMap_.get(ffUID);
    }

    /**
     * Adds a FormatFactory.<br>
     * If a ff with the same uid as the one of the ff passed is already
     * configured in the VisualizationClient nothing will be added.<br>
     * @param formatFactory
     *            is the formatFactory to add
     * @return true if the UidBasedFormatFactory passed has beeen added false otherwise.
     */
    public boolean addFormatFactory(IUidBasedFormatFactory formatFactory)
    {
        if (formatFactory == null)
        {
            return false;
        }
        String ffId = formatFactory.getUID();
        // The first registration of a UID wins, and later ones are ignored without error. This is
        // what protects the constructor's default factory.
        if (ffMap_.get(ffId) != null)
        {
            return false;
        }
        ffMap_.put(ffId, formatFactory);
        return true;
    }

    /**
     * Return all formatFactories configured in this VisualizationClient.<br>
     * @return the Collection of UidBasedFormatFactory configured.<br>
     */
    public Collection<IUidBasedFormatFactory> getFormatFactories()
    {
        // The live values view is returned, not a copy. Removing through it changes the client's
        // registry.
        return ffMap_.values();
    }
    
    /**
     * Get the factory able to instantiate graphics from the defined structures
     * and, in general form, from the available providers.<br/>
     *
     * @return the GraphicInstanceFactory configured for the client.
     */
    public GraphicInstanceFactory getGraphicInstanceFactory() {
        return graphicInstanceFactory_;
    }
    
    /**
     * Get the objects wrapping the resources that can be used into VisuObjects.
     * @return a GraphicResources instance to be used to interrogate available resources
     * or to insert new ones to the handled resource collection.
     */
    public GraphicResources getResources()
    {
        return voManager_.getGraphicResources();
    }
    
    /**
     * Return the GraphicResource of the specified type and with the specified id, if any.
     *
     * @param type is the type of resource that should be returned if defined in the configuration.
     * @param id is the id of the resource that should be returned.
     * @return the GraphicResource of the specified type and id if any, null otherwise.
     */
    public GraphicResource getResource(VisuObjectType type, String id)
    {
        return getResources().getResource(type, id);
    }
    
    /**
     * Return the GraphicResource of the specified type and with the specified id, if any.
     *
     * @param type is the type of resource that should be returned if defined in the configuration.
     * @param id is the id of the resource that should be returned.
     * @return the GraphicResource of the specified type and id if any, null otherwise.
     */
    @Deprecated
    GraphicResource getResource(GraphicResourceType type, String id)
    {
        return getResources().getResource(type, id);
    }
    
    /**
     * Add the specified resource to the client.<br>
     * Any resource previously added with the same type and id will be overwritten.
     * @param resource is the resource that should be added to the configuration
     */
    public void addResource(GraphicResource resource)
    {
        getResources().addResource(resource);
    }

    /**
     * Return the visualizationObjectManager instance associated to this client.
     *
     * @return the visualizationObjectManager instance which can be used to manage 
     *   general VisuObjects in one or more GraphicInstance of the current VisualizationClient.
     */
    public VisuObjectManager getObjectManager()
    {
        return voManager_;
    }
    
    /**
     * Get the engine associated to the client.
     * @deprecated only used internally
     */
    @Deprecated
    VisualizationEngine getEngine() {
        return engine_;
    }

    /**
     * Get the providers identifiers used to instantiate the client (indicating
     * which providers produced graphics/resources should be used).<br/>
     * NotNull String[] specifies that only the provider defined in the array
     * should be used. If null all the providers of the engine are used.
     * @return the providers identifiers array
     * @deprecated only used internally
     */
    @Deprecated
    String[] getProvidersUid() {
        return providersUid_;
    }

    /**
     * Get the bitmask produced by the OR between all the output types
     * (DISPLAYLIST | SVG | ...) supported by the client.
     * @return the out types supported by the client
     * @deprecated only used internally
     */
    @Deprecated
    int getOutputsMask() {
        return outputsMask_;
    }

    /**
     * This method allows to define a factor applied to calculate the height of the font for all
     * usages where the default fontSize is used. This is used to reduce the height of the font as 
     * initially all fonts are bigger in height than their real font height. In detail the factor will be 
     * used for every font resolution which doesn't defines an explicit position measurement unit.
     * The defined factor will be applied to all graphic instances created from this client. If 
     * even more flexible usage is needed, the method {@link FontUtil} #setDefaultFontResolutionFactor(GraphicInstnace,double)}
     * can be used to define the factor for particular graphic instance.
     * 
     * @param defaultFontFactor             The factor which should be used. The default is 1.
     * 
     * @see FontUtil#setDefaultFontResolutionFactor(GraphicInstance,double)
     */
    public void setDefaultFontResolutionFactor(double defaultFontFactor)
    {
        defaultFontFactor_ = defaultFontFactor;
    }
    
    /**
     * Returns the default factor, which is applied to the height of all fonts which 
     * don't define a specific resolution. See method {@link #setDefaultFontResolutionFactor(double)}.
     * 
     * @return  The defined font resolution factor. The default is 1. 
     */
    public double getDefaultFontResolutionFactor()
    {
        return defaultFontFactor_;
    }

    /**
     * Returns the driver resource with given <tt>key</tt>. 
     * 
     * @param key the resource's key
     * @return  the driver resource with given key, or null if no resource available with the given <tt>key</tt>
     */
    public Object getDriverResource(String key)
    {
        return driverResources_.get(key);
    }

    /**
     * Associates an object to a <tt>key</tt>.
     * That object will subsequently be associated to any graphic instance created via that client. These objects can be used in Driver for
     * aims like interrogating the DOM or replacing the standard getResource method. Because the overall number
     * of objects associated to graphic instance has to be small, the driver resource mechanism should not be used
     * for different objects of the same nature. See method "addResource" of the class (GraphicInstance) and the class GraphicResource for than.     
     * 
     * @param key the identifier for the added resource
     * @param value the value of the added resource
     */
    public void addDriverResource(String key, Object value)
    {
        if (key == null)
        {
            throw new IllegalArgumentException("Resource key cannot be null.");
        }
        if (value == null)
        {
            throw new IllegalArgumentException("Resource value cannot be null.");
        }

        // Check value against the type of all graphics that can be created from this client
        for (ProviderDescription pd : filteredProviders_.values())
        {
            for (GraphicDescription gd : pd.getGraphics())
            {
                DriverResourceDescription driverResourceDescription = gd.getRequiredDriverResource(key);
                if (driverResourceDescription != null)
                {
                    Class<?> clazz = ResourceResolver.getClass(driverResourceDescription.getType());
                    // A subtype of the declared class is accepted. A class name that cannot be
                    // resolved is not guarded against here.
                    if (! (clazz.isAssignableFrom(value.getClass())))
                    {
                        throw new IllegalArgumentException("Wrong type of value for key '" + key + "'. " +
                                "Expected '" + clazz.getName() + "' but was '" + value.getClass() + "'.");
                    }
                }
            }
        }
        // Everything is ok, add the new Driver Resource
        driverResources_.put(key, value);
    }

    /**
     * Removes a resource for the specified key
     *
     * @param key the key of the removed resource, null is allowed
     * @param value the element to remove
     */
    public void removeDriverResource(String key, Object value)
    {
        // The entry is removed only when the key currently maps to an equal value. A mismatched
        // value leaves the resource in place.
        driverResources_.remove(key, value);
    }
    
    /**
     * Returns the actionEngines registered in this client.
     * Note that the collection can not be modified.
     * @return collection of the action engines, empty collection is allowed
     */
    public Collection<IActionEngine> getActionEngines()
    {
        return Collections.unmodifiableCollection(aeMap_.values());
    }

    /**
     * Adds an actionEngine.<br>
     * If an ae with the same uid as the one of the ae passed is already
     * configured in the VisualizationClient nothing will be added.<br>
     * @param actionEngine is the actionEngine to add
     * @return true if the ActionEngine passed has beeen added false otherwise.
     */
    public boolean addActionEngine(IActionEngine actionEngine)
    {
        if (actionEngine == null)
        {
            return false;
        }
        String aeId = actionEngine.getUID();
        // As with format factories, the first engine registered for a UID is kept. The
        // DefaultTrendEngine added in the constructor therefore cannot be replaced.
        if (aeMap_.get(aeId) != null)
        {
            return false;
        }
        aeMap_.put(aeId, actionEngine);
        return true;
    }

    /**
     * Retrieve a ActionEngine by its UID.
     *
     * @param aeUID
     *            is the uid of the ActionEngine that should be retrieved.
     * @return the ActionEngine having the specified aeUID, null if nothing was found.
     */
    public IActionEngine getActionEngine(String aeUID)
    {
        return aeMap_.get(aeUID);
    }

}

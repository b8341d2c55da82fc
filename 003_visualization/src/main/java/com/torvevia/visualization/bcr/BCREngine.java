package com.torvevia.visualization.bcr;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.bcr.generated.XMLAnalysisType;
import com.torvevia.visualization.bcr.generated.XMLAnalysisTypeFilter;
import com.torvevia.visualization.bcr.generated.XMLBcrRoot;
import com.torvevia.visualization.bcr.generated.XMLChart;
import com.torvevia.visualization.bcr.generated.XMLCustomAnalysisType;
import com.torvevia.visualization.bcr.impl.javabase.Ranker;
import com.torvevia.visualization.bcr.settings.BCRAnalysisType;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.bcr.utils.XMLHelper;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.util.ResourceResolver;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds the charts which are ranked by scores.
 * 
 * @see BCRSettings
 */
public final class BCREngine
{
    /**
     * Logger shared by the engine and its inner filter class; load problems and bad filter files
     * are reported here rather than thrown.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(BCREngine.class);

    /**
     * Internal resources path, used when no extension provides the root file
     */
    public static final String XMLPATH = "com/torvevia/visualization/bcr/resources/";

    /**
     * Searched first across every class-path entry, so each extension jar can contribute its own
     * root file under this folder.
     */
    public static final String EXTENSIONS_PATH = "META-INF/bvr/";
    /**
     * End of the path to bcrroot.xml
     */
    public static final String XMLROOTFILE = "bcrroot.xml";

    /**
     * <p>
     * The name of the rules provider used by default to extract data features
     * and rank graphics.
     * </p>
     * <p>
     * To use something else, get an instance of BCREngine, then use
     * {@link BCREngine#getInstance(String)}, additionnaly you can of course use
     * {@link BCREngine#BCREngine(String)}.
     * </p>
     */
    public static final String DEFAULT_PROVIDER_RULES = "businessgraphicsDefaultRulesV2";

    /**
     * Built lazily by getDefaultInstance under the class lock; the public constructors never touch
     * it, so other instances stay independent of it.
     */
    private static BCREngine sharedDefaultInstance;

    /**
     * Full path to default bcrroot.xml
     */
    public static final String RULES_SET_PATH = XMLPATH + XMLROOTFILE;

    /**
     * Ranker for the engine
     */
    private IBCRRanker ranker_;

    /**
     * description of the rule provider loaded for this instance of the engine
     */
    private String providerIdLoaded_;

    /**
     * Filter applied on default analysis type and charts
     * <p>
     * for extended (custom) analysis types and charts, please have a look at
     * the bcrroot of the corresponding provider
     * </p>
     */
    private AnalysisTypeFilter filter_ = new AnalysisTypeFilter();

    /**
     * Default constructor which loads the default rules provider
     */
    public BCREngine()
    {
        // Loads only the roots whose provider id matches the default provider, and fails if none
        // of the found roots has that id.
        this(XMLROOTFILE, DEFAULT_PROVIDER_RULES);
    }

    /**
     * Constructor loading a set of xml files. The one used to configure
     * providers must have the same name in each project bvr-extension included
     * in the class-path. Moreover, the bcrRoot id attribute must also be the
     * same.
     *
     * @param xmlRootName
     * @param providerId
     *            a Bcrroot must have one specific id among others when the same
     *            file name is used
     */
    public BCREngine(String xmlRootName, String providerId)
    {
        // The ranker and the filter are both filled during loading, so a constructed engine is
        // ready to rank or throw an exception is raised before it exists.
        loadAllAvailableRuleSet(xmlRootName, EXTENSIONS_PATH, XMLPATH, providerId);
    }

    /**
     * Loads the rule sets, then applies the analysis type filter read from the
     * given stream.
     *
     * @param xmlRootName
     * @param providerId
     * @param filterStream
     * @param eraseAll
     *            if true, the filters already loaded are discarded
     */
    public BCREngine(String xmlRootName, String providerId, InputStream filterStream, boolean eraseAll)
    {
        // Rule sets are loaded first so any default filtering they declare is in place before the
        // given stream is read; with eraseAll true, those default filters are then dropped.
        this(xmlRootName, providerId);
        // The stream is closed here even if its XML is invalid; a parse error is logged and the
        // filters loaded so far are kept.
        addInternalAnalysisTypeFilter(filterStream, eraseAll);
    }

    /**
     * 
     * @return the shared default instance of BCREngine
     */
    public static synchronized BCREngine getDefaultInstance()
    {
        // Created once on first call; later calls return the same engine, so callers share its
        // ranker and filter state.
        if (sharedDefaultInstance == null)
        {
            sharedDefaultInstance = new BCREngine(XMLROOTFILE, DEFAULT_PROVIDER_RULES);
        }
        return sharedDefaultInstance;
    }

    /**
     * Loads all the rule sets with the given file name, whatever their provider.
     */
    public BCREngine(String xmlRootFileName)
    {
        // A null provider makes every root found under the file name be loaded, and leaves
        // getProviderIdLoaded returning null.
        loadAllAvailableRuleSet(xmlRootFileName, EXTENSIONS_PATH, XMLPATH, null);
    }

    /**
     * Same as the one-argument constructor: a null provider loads all roots with this file name,
     * and a new engine is built on every call.
     */
    public static BCREngine getInstance(String xmlRootFileName)
    {
        BCREngine ret = new BCREngine(xmlRootFileName, null);
        return ret;
    }

    /**
     * Null unless the engine was built with a provider id and at least one root carried that id.
     */
    public String getProviderIdLoaded()
    {
        return providerIdLoaded_;
    }

    /**
     * A root without score settings still builds a ranker, from the root named by its
     * implementation description file.
     */
    private void loadRankerFactory(XMLBcrRoot xmlRoot)
    {
        if (xmlRoot.m_ScoreSettings != null)
        {
            ranker_ = new Ranker(xmlRoot);
        }
        else
        {
            // Throws NullPointerException if the root has neither score settings nor an
            // implementation description.
            ranker_ = new Ranker(Ranker.getNewXMLBcrRoot(xmlRoot.m_ImplDesc.m_a_DescFile));
        }
    }

    /**
     * Loads the ruleset from xml file. First tries to locate it in the
     * default/customer folder, then fall back to the internal one.
     *
     * @param fileName
     */
    private void loadAllAvailableRuleSet(String fileName, String defaultPath, String alternatePath, String provider)
    {
        // Never empty here: the lookup throws instead of returning an empty list.
        List<XMLBcrRoot> xmlRoots = getXMlBcrRootsToLoad(fileName, defaultPath, alternatePath, provider);

        for (XMLBcrRoot xmlRoot : xmlRoots)
        {
            // Only the first root creates the ranker; later roots only add their rules and data
            // extractor providers, so class-path order decides which root defines scoring.
            if (ranker_ == null)
            {
                loadRankerFactory(xmlRoot);
            }
            else
            {
                ((Ranker) ranker_).loadPartialParameters(xmlRoot.m_RulesProviderFactory,
                        xmlRoot.m_DataExtractorsProviderFactory);
            }
            // Filters from every loaded root accumulate, since eraseAll is false; a chart listed
            // by two roots for the same type appears twice.
            if (xmlRoot.m_DefaultFiltering != null)
            {
                addInternalAnalysisTypeFilter(
                        ResourceResolver.getStream(xmlRoot.m_DefaultFiltering.m_a_FileName, BCREngine.class), false);
            }
        }

    }

    private List<XMLBcrRoot> getXMlBcrRootsToLoad(String fileName, String defaultPath, String alternatePath,
            String provider)
    {
        List<XMLBcrRoot> bcrRuleSet = new LinkedList<XMLBcrRoot>();

        // Extension roots take priority; the internal path is searched only when no extension
        // provides the file at all, not merged with it.
        Enumeration<URL> e = ResourceResolver.getClassPathResources(defaultPath + fileName, BCREngine.class);
        if (!e.hasMoreElements())
        {
            LOGGER.warn("No file named " + fileName + " found! " + "Make sure that"
                    + "there is at least one bvr extensions project in the class-path, and that project"
                    + "provider has a " + fileName + " file in the default resources path (which is '" + EXTENSIONS_PATH
                    + "'. Searching in path :" + alternatePath);
            // If this also finds nothing, the empty list leads to the exception below.
            e = ResourceResolver.getClassPathResources(alternatePath + fileName, BCREngine.class);
        }
        while (e.hasMoreElements())
        {
            URL url = e.nextElement();
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Configuring a set of providers from " + url + ".");
            }
            if (url != null)
            {
                // Each URL is parsed immediately, so one malformed root file aborts the whole
                // load.
                bcrRuleSet.add(XMLHelper.url2Root(url));
            }

        }
        // Without a provider any non-empty set is accepted; an empty set fails in both branches,
        // with the same message.
        if (provider == null && bcrRuleSet.isEmpty())
        {
            throw new VisualizationInternalException(
                    "No xml file loaded, " + "check the xml file name and the id of the BcrRoot tag");
        }
        else if (provider == null)
        {
            // uses all the found files
            return bcrRuleSet;
        }
        else
        {
            ArrayList<XMLBcrRoot> filesToLoad = new ArrayList<XMLBcrRoot>();
            for (XMLBcrRoot xmlRoot : bcrRuleSet)
            {
                // A root whose provider id element is missing causes a NullPointerException; only
                // a missing id attribute is skipped safely.
                if (xmlRoot.m_ProviderId.m_a_Id != null && xmlRoot.m_ProviderId.m_a_Id.equals(provider))
                {
                    filesToLoad.add(xmlRoot);
                }
            }
            if (filesToLoad.size() == 0)
            {
                throw new VisualizationInternalException(
                        "No xml file loaded, " + "check the xml file name and the id of the BcrRoot tag");
            }
            // Set only after a match, so a failed lookup leaves the id null.
            providerIdLoaded_ = provider;
            return filesToLoad;
        }
    }

    /**
     * Opens, filters and ranks the charts for the given data set.
     *
     * @param metaData
     *            {@link DataDescriptor}
     * @param rawData
     *            {@link DataAdapter}
     * @param settings
     *            {@link BCRSettings}
     * @param client
     *            {@link VisualizationClient}
     * @return The ranked array of result descriptors
     *
     * @see com.torvevia.visualization.bcr.IBCRResult
     */
    public IBCRResult[] getRankedCharts(DataDescriptor metaData, DataAdapter rawData, BCRSettings settings,
            VisualizationClient client)
    {
        // Unlike the deprecated overloads, settings are not checked for mandatory values here; the
        // engine itself is passed so the ranker can read its filter.
        return ranker_.getRankedCharts(metaData, rawData, settings, client, this);
    }

    /**
     * Opens, filters and ranks the charts for the given data set.
     *
     * @param metaData
     *            {@link DataDescriptor}
     * @param rawData
     *            {@link DataAdapter}
     * @param settings
     *            {@link BCRSettings}
     * @param locEngine
     *            {@link LocalizedEngine}
     * @return The ranked array of result descriptors
     *
     * @see com.torvevia.visualization.bcr.IBCRResult
     * @deprecated use the same method, but taking a VisualizationClient instead
     *             of a LocalizedEngine
     */
    @Deprecated
    public IBCRResult[] getRankedCharts(DataDescriptor metaData, DataAdapter rawData, BCRSettings settings,
            LocalizedEngine locEngine, String implClass)
    {
        // Throws NullPointerException when settings or locEngine is null, before any ranking;
        // implClass is not used.
        if (settings.checkMandatory() == true)
        {
            return ranker_.getRankedCharts(metaData, rawData, settings, locEngine.getVisualizationClient(), this);
        }
        else
        {
            throw new IllegalArgumentException("Some mandatory setting is not set.");
        }
    }

    /**
     * Opens, filters and ranks the charts for the given data set.
     *
     * @param metaData
     *            {@link DataDescriptor}
     * @param rawData
     *            {@link DataAdapter}
     * @param settings
     *            {@link BCRSettings}
     * @param locEngine
     *            {@link LocalizedEngine}
     * @return The ranked array of result descriptors
     *
     * @see com.torvevia.visualization.bcr.IBCRResult
     * @deprecated use the same method, but taking a VisualizationClient instead
     *             of a LocalizedEngine
     */
    @Deprecated
    public IBCRResult[] getRankedCharts(DataDescriptor metaData, DataAdapter rawData, BCRSettings settings,
            LocalizedEngine locEngine)
    {
        // Throws NullPointerException when settings or locEngine is null, before any ranking.
        if (settings.checkMandatory() == true)
        {
            return ranker_.getRankedCharts(metaData, rawData, settings, locEngine.getVisualizationClient(), this);
        }
        else
        {
            throw new IllegalArgumentException("Some mandatory setting is not set.");
        }
    }

    public IBCRRanker getRanker()
    {
        return ranker_;
    }

    /**
     * Holds, in declaration order, each analysis type allowed by the filters and the chart ids
     * declared for it.
     */
    private final class AnalysisTypeFilter
    {
        /**
         * mapping between declared type and declared charts
         */
        private LinkedHashMap<BCRAnalysisType, ArrayList<String>> declaredTypes_ = new LinkedHashMap<BCRAnalysisType, ArrayList<String>>();

        /**
         * Adds the analysis types and custom analysis types declared in the
         * given filter, with their charts.
         *
         * @param xmlatf
         */
        private void addFilteringType(XMLAnalysisTypeFilter xmlatf)
        {
            // Standard types are resolved first by their type attribute, then by name; only when
            // neither names a known type is a new one built from name and localized name.
            for (XMLAnalysisType xmlat : xmlatf.m_list_AnalysisType)
            {
                // creation of new type
                BCRAnalysisType currentType;
                if (xmlat.m_a_Type != null)
                {
                    currentType = BCRAnalysisType.computeAnalysisType(xmlat.m_a_Type.toString());
                }
                else
                {
                    currentType = BCRAnalysisType.computeAnalysisType(xmlat.m_a_Name);
                }
                if (currentType == null)
                {
                    currentType = new BCRAnalysisType(xmlat.m_a_Name, xmlat.m_a_LocalizedName);
                }
                // type and charts list management
                manageChartsListForType(currentType, xmlat.m_list_Chart);
            }
            // idem for custom analysis types
            for (XMLCustomAnalysisType xmlcat : xmlatf.m_list_CustomAnalysisType)
            {
                // A custom type whose name matches a standard type is folded into that type, so
                // its charts join the standard chart list.
                BCRAnalysisType type = checkStandtardType(BCRAnalysisType.values(), xmlcat.m_a_Type);
                BCRAnalysisType typeToUse;
                if (type != null)
                {
                    // the type already exist (default BVR), using it
                    typeToUse = type;

                    LOGGER.error("Custom type " + xmlcat.m_a_Type
                            + " already exists in default BVR analysis type, using standard one");
                }
                else
                {
                    typeToUse = new BCRAnalysisType(xmlcat.m_a_Type, null);
                }
                manageChartsListForType(typeToUse, xmlcat.m_list_Chart);

            }

        }

        /**
         * Appends the charts ids to the list declared for the type.
         *
         * @param type
         * @param listChart
         */
        private void manageChartsListForType(BCRAnalysisType type, ArrayList<XMLChart> listChart)
        {
            // Lookup relies on BCRAnalysisType equality; new type objects created above only merge
            // with earlier entries if equals and hashCode match by content.
            ArrayList<String> declaredCharts = declaredTypes_.get(type);
            if (declaredCharts == null)
            {
                // new filtering, adding the analysis type to filter
                declaredCharts = new ArrayList<String>();
                declaredTypes_.put(type, declaredCharts);
            }
            for (XMLChart xmlchart : listChart)
            {
                declaredCharts.add(xmlchart.m_a_Id);
            }
        }

        /**
         * @param values
         * @param custom
         * @return the standard type named custom, or null if none
         */
        private BCRAnalysisType checkStandtardType(BCRAnalysisType[] values, String custom)
        {
            for (int i = 0; i < values.length; i++)
            {
                // Name comparison is exact and case-sensitive; a null custom type name never
                // matches.
                if (values[i].getName().equals(custom))
                {
                    return values[i];
                }
            }
            return null;
        }

    }

    /**
     * The map is created with the filter and never set to null, so this returns an array, empty
     * when no filter declared any type.
     */
    public BCRAnalysisType[] getAnalysisTypes()
    {
        if (filter_.declaredTypes_ != null)
        {
            // Order follows the map: the first declaration of each type across all loaded filters.
            BCRAnalysisType[] declaredTypes = new BCRAnalysisType[filter_.declaredTypes_.size()];
            return filter_.declaredTypes_.keySet().toArray(declaredTypes);
        }
        return null;
    }

    public String[] getChartsByAnalysisType(BCRAnalysisType type)
    {
        if (filter_.declaredTypes_ != null)
        {
            // Asking for a type not declared by any filter throws instead of returning an empty
            // array.
            if (!filter_.declaredTypes_.keySet().contains(type))
            {
                throw new VisualizationInternalException(
                        "AnalysisType not managed by this BCREngine instance :" + type.stringValue());
            } // else continue
            String[] declaredCharts = new String[filter_.declaredTypes_.get(type).size()];
            return filter_.declaredTypes_.get(type).toArray(declaredCharts);
        }
        return null;
    }

    /**
     * Reads an analysis type filter from the stream and closes it.
     *
     * @param stream
     * @param eraseAll
     */
    private void addInternalAnalysisTypeFilter(InputStream stream, boolean eraseAll)
    {
        try
        {
            XmlReader xmlReader = new XmlReader(stream);
            XMLAnalysisTypeFilter xmlAt = new XMLAnalysisTypeFilter();
            // Parsing completes before eraseAll is applied, so an invalid stream never wipes the
            // existing filters.
            xmlAt.unmarshall(xmlReader, "AnalysisTypeFilter");
            if (eraseAll)
            {
                filter_ = new AnalysisTypeFilter();
            }
            filter_.addFilteringType(xmlAt);
        }
        catch (XmlException e)
        {
            // log error but should not terminate the program
            LOGGER.error("Bad XML file for custom analysis type, using standard analysis types with all charts", e);
        }
        finally
        {
            // A null stream is accepted here; it is closed in every case, including a parse
            // failure.
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    LOGGER.debug("Could not close stream after reading ", e);
                }
            }
        }
    }

}

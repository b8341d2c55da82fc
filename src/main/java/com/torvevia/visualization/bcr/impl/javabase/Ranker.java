package com.torvevia.visualization.bcr.impl.javabase;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.bcr.BCREngine;
import com.torvevia.visualization.bcr.FeedingEngineFactory;
import com.torvevia.visualization.bcr.IBCRRanker;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.IFeedingEngine;
import com.torvevia.visualization.bcr.generated.XMLBcrRoot;
import com.torvevia.visualization.bcr.generated.XMLFactoryDesc;
import com.torvevia.visualization.bcr.generated.XMLImplDesc;
import com.torvevia.visualization.bcr.generated.XMLScoreSettings;
import com.torvevia.visualization.bcr.impl.BCRResult;
import com.torvevia.visualization.bcr.impl.javabase.generated.XMLJavabaseRoot;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.impl.javabase.rules.RulesProviderFactory;
import com.torvevia.visualization.bcr.rulesinput.IDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.DataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.DataExtractorsProviderFactory;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.bcr.utils.BCRHelper;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class ranks every compatible visualization for the given {@link BCRSettings}.
 */
final public class Ranker implements IBCRRanker 
{
    private static final ILogger LOGGER = LoggerManager.getLogger(Ranker.class);

    /**
     * The default score value.
     */
    private final double defaultScore_;

    /**
     * The eliminating score value.
     */
    private final double eliminatingScore_;

    /**
     * The file name containing the javabase root data.
     */
    @Deprecated
    public static final String XMLROOTFILE = "javabaseroot.xml";

    /**
     * The factory to get the data extractors providers.
     */
    private final DataExtractorsProviderFactory dataExtractorsProviderFactory_;

    /**
     * The factory to get the {@link IFeedingEngine}s.
     */
    private final FeedingEngineFactory feedingEngineFactory_;

    /**
     * The factory to get the rules providers.
     */
    private final RulesProviderFactory rulesProviderFactory_;

    /**
     * Default contructor for the Ranker, reading the {@link #XMLROOTFILE} definition file.
     * 
     * @deprecated use {@link #Ranker(XMLBcrRoot)} instead.
     */
    @Deprecated
    public Ranker()
    {
        this(XMLROOTFILE);
    }
    
    /**
     * Simple constructor for the Ranker.
     * 
     * @param xmlBCR - the XML bcr root.
     */
    public Ranker(
            final XMLBcrRoot xmlBCR)
    {
        // Unboxes the parsed Double values, so a ScoreSettings element missing either attribute
        // makes construction fail with a NullPointerException.
        defaultScore_ = xmlBCR.m_ScoreSettings.m_a_DefaultScore;
        eliminatingScore_ = xmlBCR.m_ScoreSettings.m_a_EliminatingScore;

        // The three factories are each built from their own descriptor of the root; a root without
        // ScoreSettings or any of these descriptors cannot be used here.
        XMLFactoryDesc factDesc = xmlBCR.m_DataExtractorsProviderFactory;
        dataExtractorsProviderFactory_ = new DataExtractorsProviderFactory(factDesc);
        factDesc = xmlBCR.m_FeedingEngineFactory;
        feedingEngineFactory_ = new FeedingEngineFactory(factDesc);
        factDesc = xmlBCR.m_RulesProviderFactory;
        rulesProviderFactory_ = new RulesProviderFactory(factDesc);
    }

    /**
     * {@inheritDoc}
     */
    public void loadPartialParameters(
            final XMLFactoryDesc rulesProviderFactory, 
            final XMLFactoryDesc dataExtractorsProviderFactory)
    {
        // Adds to the factories built by the constructor rather than replacing them, so repeated
        // calls accumulate rules and extractor providers.
        rulesProviderFactory_.addRules(rulesProviderFactory);
        dataExtractorsProviderFactory_.addExtractorsProvider(dataExtractorsProviderFactory);
    }

    /**
     * Simple constructor for the Ranker.
     * 
     * @param rootFile - definition file name
     * 
     * @deprecated Use {@link #Ranker(XMLBcrRoot)} instead.
     */
    @Deprecated
    public Ranker(
            final String rootFile)
    {
    	this(getNewXMLBcrRoot(rootFile));
    }
    
    /**
     * Utility method for legacy constructor: builds a bcr root from a legacy javabase root file.
     * @param rootFile - definition file name
     * @return the XML bcr root
     */
    public static XMLBcrRoot getNewXMLBcrRoot(
            final String rootFile)
    {
        XMLBcrRoot xmlRoot= new XMLBcrRoot();

        // Recovering informations from the XML
        if ((rootFile != null) && !"".equals(rootFile))
        {
            final XMLJavabaseRoot xmlLegacyRoot = new XMLJavabaseRoot();
            // The file is looked up under the resource package path derived from its name, not
            // only as given.
            final XmlReader reader = BCRHelper.file2Reader(BCRHelper.buildResourcePaths(rootFile, BCRHelper.getPackagePath(rootFile, "com/torvevia/visualization/bcr/resources/")));

            try
            {
                // The legacy document uses the "JavabaseRoot" tag; parsing stops at its closing
                // element.
                xmlLegacyRoot.unmarshall(reader, "JavabaseRoot");
            }
            catch (XmlException e)
            {
                throw new VisualizationInternalException("XmlException reading " + rootFile, e);
            }
            finally
            {
                // The reader is closed on every path; a close failure is only logged so it never
                // hides the parse exception or the built root.
                try
                {
                    reader.close();
                }
                catch (XmlException e)
                {
                    LOGGER.error("Could not close XmlReader for file " + rootFile, e);
                }
            }
            
            // Copies the legacy root field by field into the newer structure. Each legacy element
            // (ScoreSettings and the three factory descriptors) must be present, or this mapping
            // throws a NullPointerException.
            xmlRoot.m_a_schemaLocation = xmlLegacyRoot.m_a_schemaLocation;
            xmlRoot.m_a_version = xmlLegacyRoot.m_a_version;
            
            xmlRoot.m_ScoreSettings = new XMLScoreSettings();
            xmlRoot.m_ScoreSettings.m_a_DefaultScore = xmlLegacyRoot.m_ScoreSettings.m_a_DefaultScore;
            xmlRoot.m_ScoreSettings.m_a_EliminatingScore = xmlLegacyRoot.m_ScoreSettings.m_a_EliminatingScore;
            
            xmlRoot.m_DataExtractorsProviderFactory = new XMLFactoryDesc();
            xmlRoot.m_DataExtractorsProviderFactory.m_ImplDesc = new XMLImplDesc();
            xmlRoot.m_DataExtractorsProviderFactory.m_ImplDesc.m_a_Class = xmlLegacyRoot.m_DataExtractorsProviderFactory.m_ImplDesc.m_a_Class;
            xmlRoot.m_DataExtractorsProviderFactory.m_ImplDesc.m_a_DescFile = xmlLegacyRoot.m_DataExtractorsProviderFactory.m_ImplDesc.m_a_DescFile;
            
            xmlRoot.m_FeedingEngineFactory = new XMLFactoryDesc();
            xmlRoot.m_FeedingEngineFactory.m_ImplDesc = new XMLImplDesc();
            xmlRoot.m_FeedingEngineFactory.m_ImplDesc.m_a_Class = xmlLegacyRoot.m_FeedingEngineFactory.m_ImplDesc.m_a_Class;
            xmlRoot.m_FeedingEngineFactory.m_ImplDesc.m_a_DescFile = xmlLegacyRoot.m_FeedingEngineFactory.m_ImplDesc.m_a_DescFile;
            
            xmlRoot.m_RulesProviderFactory = new XMLFactoryDesc();
            xmlRoot.m_RulesProviderFactory.m_ImplDesc = new XMLImplDesc();
            xmlRoot.m_RulesProviderFactory.m_ImplDesc.m_a_Class = xmlLegacyRoot.m_RulesProviderFactory.m_ImplDesc.m_a_Class;
            xmlRoot.m_RulesProviderFactory.m_ImplDesc.m_a_DescFile = xmlLegacyRoot.m_RulesProviderFactory.m_ImplDesc.m_a_DescFile;
        }
        else
        {
            // Reached for null or "" file names; the file name is only logged at debug level.
            final String error =  "The definition file name cannot be null or empty: cannot initialize the singleton.";
            LOGGER.debug("rootFile = " + rootFile);
            throw new IllegalArgumentException(error);
        }
        
        return xmlRoot;
    }

    
    /**
     * With ranked charts set in the settings, the mandatory settings must pass their check and the
     * client decides the allowed charts. Otherwise every chart of the analysis type from the
     * engine is considered, which needs a non-null engine.
     */
    private String[] getAllowedCharts(BCRSettings settings, final VisualizationClient client, final BCREngine engine)
    {
        String[] allowedCharts = null;

        if (settings.getRankedCharts() != null)
        {
            if (settings.checkMandatory()) 
            {
                allowedCharts = settings.getAllowedCharts(client);
            } 
            else 
            {
                throw new IllegalArgumentException("Some mandatory settings are not setted : check analysisType or rankedCharts parameters");
            }
        } 
        else 
        {
            // all
            allowedCharts = engine.getChartsByAnalysisType(settings.getAnalysisType());
        }

        return allowedCharts;
    }

    /**
     * {@inheritDoc}
     */
    public IBCRResult[] getRankedCharts(
            final DataDescriptor metaData, 
            final DataAdapter rawData,
            final BCRSettings settings,
            final VisualizationClient client,
            final BCREngine engine)
    {
        // Captured before ranking so each chart keeps no data adapter from its feeding when the
        // caller gave none.
        final boolean originalDataAdapterIsNull = (rawData == null);

        // The engine is not checked here; it is only needed when the settings have no ranked
        // charts.
        if ((metaData == null) || (settings == null) || (client == null))
        {
            final String error =  "A required argument is null, cannot get the feeding(s).";
            LOGGER.debug("settings = " + settings + ", metaData = " + metaData + ", engine = " + client);
            throw new IllegalArgumentException(error);
        }

        LOGGER.info("Beginning ranking process.");

        // Sorted by the results' natural order; the copy below takes that order as ascending
        // score. Results comparing equal to one already present are dropped.
        final TreeSet<IBCRResult> tempResults = new TreeSet<IBCRResult>();

        // retreive the list of charts to consider in the ranking
        final String[] allowedCharts = getAllowedCharts(settings, client, engine);
        // No candidate charts gives an empty array rather than null.
        if (allowedCharts == null || allowedCharts.length == 0) {
            return new IBCRResult[0];
        }

        // provide a default data extractor for the charts (first of the provider)
        final DataExtractor defaultExtractor = new DataExtractor(metaData, rawData, settings,
                dataExtractorsProviderFactory_.getProvider());
        // Common data is extracted once and shared by every chart ranked in this call.
        defaultExtractor.initCommonData();

        // auto feeding algorithm, if exist automatic feedings we evaluate them
        final IFeedingEngine feedEngine = feedingEngineFactory_.getEngine();

        for (int i = 0; i < allowedCharts.length; i++)
        {
            GraphicInstance graphicInstance = null;

            // auto feeding algorithm for the chart
            graphicInstance = feedEngine.getAutoFeeding(allowedCharts[i], metaData, rawData, client);

            // Charts the feeding engine cannot feed automatically are skipped.
            if (graphicInstance != null)
            {
                final IBCRResult resultAuto = rankAndDispatch(graphicInstance, settings, originalDataAdapterIsNull, defaultExtractor, client);
                if (resultAuto != null) 
                { 
                    tempResults.add(resultAuto); 
                }
            }
        }

        // reduce the size of the results, keeping the highest ones first
        final int maxResults = settings.getResultMaxCount();
        // Length is min(size, maxResults), e.g. 7 results with a maximum of 5 gives an array of 5.
        final IBCRResult[] results = new IBCRResult[tempResults.size() > maxResults ? maxResults : tempResults.size()];
        Iterator<IBCRResult> iter = tempResults.iterator();
        // Walks the ascending set while filling the array from the end, so index 0 holds the last,
        // best element. The first size - length elements are skipped. With 7 results and 5 slots,
        // i = 6 and 5 are skipped, then i = 4..0 are filled.
        for (int i = tempResults.size() - 1; i >= 0 && iter.hasNext(); --i)
        {
            if (i < results.length) { results[i] = iter.next(); }
            else { iter.next(); }
        }

        LOGGER.info("Returning ranking results");
        return results;
    }

    /**
     * Returns null when the chart scores at or below the eliminating score, so such charts never
     * reach the result set.
     */
    private IBCRResult rankAndDispatch(final GraphicInstance graphicInstance, final BCRSettings settings, final boolean originalDataAdapterIsNull,
            final DataExtractor defaultExtractor, final VisualizationClient client)
    {
        final BCRResult finalResult;
        DataAdapter newDa = null;

        if (!originalDataAdapterIsNull)
        {
            // Get the new data adapter from the graphic instance
            newDa = graphicInstance.getDataAdapter();
        }
        
        // no custom data extractor for the feed chart: the default one is used
        final DataExtractor dispatchExtractor = null;
        
        // dispatchExtractor is always null here, so the shared default extractor is always used.
        finalResult = rankChart(graphicInstance, dispatchExtractor == null ? defaultExtractor : dispatchExtractor, graphicInstance.getDataDescriptor(), newDa, settings, client);
        // Strictly greater: a score equal to the eliminating score is rejected.
        if (finalResult != null && finalResult.getScore() > eliminatingScore_)
        {
            return finalResult;
        }
        
        return null;
    }

    /**
     * Private method that generate a result and try to find and apply some rules on the result, here the start score of result is
     * defaultScore_
     * 
     * @param gi
     *            - the graphic instance feed to rank
     * @param extractor
     *            - the data extractor
     * @param metaData
     *            - the data descriptor
     * @param rawData
     *            - the raw data adapter
     * @param settings
     *            - the BCR settings
     * @return the result of rankeable chart
     */
    private BCRResult rankChart(
            final GraphicInstance gi, 
            final IDataExtractor extractor, 
            final DataDescriptor metaData,
            final DataAdapter rawData, 
            final BCRSettings settings, // useless
            final VisualizationClient client)//useless
    {
        Rules rules;

        LOGGER.info("Try to rank " + gi.getPublicGraphicId() + "...");

        // The extractor must be initialised with this chart's data before its data accessor is
        // requested below.
        extractor.initFedChartData(gi);

        // create result to Evaluate in function of the rules
        final BCRResult result = new BCRResult(gi.getPublicGraphicId(), gi, defaultScore_, false);

        // apply rules
        LOGGER.info("Apply rules...");

        // Rules are looked up by the chart's public id; the rules receive the eliminating score
        // along with the result.
        rules = rulesProviderFactory_.getRulesProvider().getRules(gi.getPublicGraphicId()); 
        rules.applyRules(result, extractor.getDataAccessor(gi.getPublicGraphicId()), eliminatingScore_);

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public DataExtractorsProviderFactory getDataExtractorsProviderFactory()
    {
        return dataExtractorsProviderFactory_;
    }

    /**
     * {@inheritDoc}
     */
    public FeedingEngineFactory getFeedingEngineFactory()
    {
        return feedingEngineFactory_;
    }

}

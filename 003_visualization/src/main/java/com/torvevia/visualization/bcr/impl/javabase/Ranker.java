/*
 * Ranks candidate charts for a data set. getRankedCharts picks the allowed chart ids and asks a
 * feeding engine to auto-feed each one. It then scores every fed chart with the rules provided for
 * its id and returns the best-scoring results. The three factories and the two score thresholds
 * come from an XMLBcrRoot given to the constructor; the deprecated constructors first convert a
 * legacy Javabase definition file into that form through getNewXMLBcrRoot. One DataExtractor is
 * built per call and shared across all charts: its common data is computed once, and rankChart
 * refreshes its chart-specific data before each chart's rules run.
 */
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
 * The main class for this implementation of the Best Chart Recommendation service. Receives data from the visualization client and returns the charts ranked
 * properly. It is based on several data extractors/provider and a rule engine.
 */
public final class Ranker implements IBCRRanker
{
    private static final ILogger LOGGER = LoggerManager.getLogger(Ranker.class);

    /**
     * Starting score given to every BCRResult in rankChart before any rule runs, read from the
     * score settings at construction.
     */
    private final double defaultScore_;
    /**
     * Threshold passed to the rules and used by rankAndDispatch: a result is kept only when its
     * final score is strictly greater than this value, so a score equal to it is eliminated too.
     */
    private final double eliminatingScore_;

    /** The given definition file for this BCR service implementation. */
    @Deprecated
    public static final String XMLROOTFILE = "javabaseroot.xml";
    /**
     * Built from the configuration in the constructor; loadPartialParameters can add more
     * extractor providers to it later, and getRankedCharts takes its current provider for the
     * shared DataExtractor on each call.
     */
    private final DataExtractorsProviderFactory dataExtractorsProviderFactory_;
    /**
     * Supplies the IFeedingEngine that turns each allowed chart id into a fed GraphicInstance;
     * loadPartialParameters does not change it.
     */
    private final FeedingEngineFactory feedingEngineFactory_;
    /**
     * Supplies the Rules for each public graphic id in rankChart; loadPartialParameters can extend
     * it with more rules.
     */
    private final RulesProviderFactory rulesProviderFactory_;

    /**
     * Chains to the legacy definition file name, which goes through getNewXMLBcrRoot and then the
     * XMLBcrRoot constructor.
     */
    @Deprecated
    public Ranker()
    {
        this(XMLROOTFILE);
    }

    /**
     * Reads both score thresholds and creates one factory per factory description; a null xmlBCR
     * or ScoreSettings throws a NullPointerException before any factory is created.
     */
    public Ranker(XMLBcrRoot xmlBCR)
    {
        defaultScore_ = xmlBCR.m_ScoreSettings.m_a_DefaultScore;
        eliminatingScore_ = xmlBCR.m_ScoreSettings.m_a_EliminatingScore;

        XMLFactoryDesc factDesc = xmlBCR.m_DataExtractorsProviderFactory;
        dataExtractorsProviderFactory_ = new DataExtractorsProviderFactory(factDesc);

        factDesc = xmlBCR.m_FeedingEngineFactory;
        feedingEngineFactory_ = new FeedingEngineFactory(factDesc);

        factDesc = xmlBCR.m_RulesProviderFactory;
        rulesProviderFactory_ = new RulesProviderFactory(factDesc);
    }

    /**
     * Adds the rules and data extractors providers described by the given factory descriptions to the ones already loaded.
     * @param rulesProviderFactory The description of the additional rules.
     * @param dataExtractorsProviderFactory The description of the additional data extractors provider.
     */
    public void loadPartialParameters(XMLFactoryDesc rulesProviderFactory, XMLFactoryDesc dataExtractorsProviderFactory)
    {
        // Only the rules and extractor factories are extended; the feeding engine and the score
        // thresholds stay as the constructor set them.
        rulesProviderFactory_.addRules(rulesProviderFactory);
        dataExtractorsProviderFactory_.addExtractorsProvider(dataExtractorsProviderFactory);
    }

    @Deprecated
    public Ranker(String rootFile)
    {
        // The conversion runs before any field is assigned, so a missing or unreadable file fails
        // construction with the exception from getNewXMLBcrRoot.
        this(getNewXMLBcrRoot(rootFile));
    }

    /**
     * Converts the legacy xml file describing the Javabase BCR impl configuration to the new, generic one. This way, the Javabase can be handled like every
     * other BCR implementation.
     * @param rootFile the path to the legacy xml file
     * @return an XMLBcrRoot describing the Javabase BCR impl configuration.
     */
    public static XMLBcrRoot getNewXMLBcrRoot(String rootFile)
    {
        XMLBcrRoot xmlRoot = new XMLBcrRoot();

        // Read the old xml file /////////////////////////
        if ((rootFile == null) || "".equals(rootFile))
        {
            String error = "The definition file name cannot be null or empty: cannot initialize the singleton.";
            LOGGER.debug("rootFile = " + rootFile);
            throw new IllegalArgumentException(error);
        }
        else
        {
            XMLJavabaseRoot xmlLegacyRoot = new XMLJavabaseRoot();
            // The reader is opened outside the try, so only failures from unmarshall are wrapped
            // below, while the finally still closes the reader after a parse error.
            XmlReader reader = BCRHelper.file2Reader(BCRHelper.buildResourcePaths(rootFile,
                    BCRHelper.getPackagePath(rootFile, "com/torvevia/visualization/bcr/resources/")));
            try
            {
                // The document's root element must be named JavabaseRoot.
                xmlLegacyRoot.unmarshall(reader, "JavabaseRoot");
            }
            catch (XmlException e)
            {
                // Parse errors are rethrown as an unchecked VisualizationInternalException that
                // keeps the cause.
                throw new VisualizationInternalException("XmlException reading " + rootFile, e);
            }
            finally
            {
                try
                {
                    reader.close();
                }
                catch (XmlException e)
                {
                    // A close failure is only logged, so it never replaces the parse result or an
                    // exception already in flight.
                    LOGGER.error("Could not close XmlReader for file " + rootFile, e);
                }
            }
            // Transfer all the legacy info into the new XML Bean
            xmlRoot.m_a_schemaLocation = xmlLegacyRoot.m_a_schemaLocation;
            xmlRoot.m_a_version = xmlLegacyRoot.m_a_version;

            // Each nested bean is created fresh. Only the two scores, plus the implementation
            // class and description file of each of the three factories, are carried over. A
            // section missing from the legacy file makes these field reads throw a
            // NullPointerException.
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
            return xmlRoot;
        }
    }

    /**
     * Chooses the chart ids to try: an explicit ranked-charts list in the settings wins but
     * requires checkMandatory to pass, otherwise the engine lists the charts for the settings'
     * analysis type. The engine is only dereferenced in that second case, so it may be null when
     * ranked charts are given.
     */
    private String[] getAllowedCharts(BCRSettings settings, VisualizationClient client, BCREngine engine)
    {
        if (settings.getRankedCharts() != null)
        {
            if (settings.checkMandatory())
            {
                return settings.getAllowedCharts(client);
            }
            else
            {
                throw new IllegalArgumentException("Some mandatory settings are not setted : check analysisType or rankedCharts parameters");
            }
        }
        return engine.getChartsByAnalysisType(settings.getAnalysisType());
    }

    @Override
    public IBCRResult[] getRankedCharts(DataDescriptor metaData, DataAdapter rawData, BCRSettings settings, VisualizationClient viz,
            BCREngine engine)
    {
        // Recorded before any feeding, because each fed GraphicInstance carries its own
        // DataAdapter; rankAndDispatch uses this flag to choose between that adapter and null raw
        // data for the rules.
        boolean originalDataAdapterIsNull = (rawData == null);
        // engine is not checked here; getAllowedCharts only needs it when the settings list no
        // ranked charts.
        if ((metaData == null) || (settings == null) || (viz == null))
        {
            String error = "A required argument is null, cannot get the feeding(s).";
            LOGGER.debug("settings = " + settings + ", metaData = " + metaData + ", engine = " + viz);
            throw new IllegalArgumentException(error);
        }
        LOGGER.info("Beginning ranking process.");
        // Results are ordered by the IBCRResult comparison; a TreeSet drops any result that
        // compares equal to one already added, so of two charts that compare equal only the first
        // is kept.
        TreeSet<IBCRResult> tempResults = new TreeSet<IBCRResult>();
        String[] allowedCharts = getAllowedCharts(settings, viz, engine);

        // A null or empty chart list skips feeding entirely and returns an empty array, never
        // null.
        if ((allowedCharts != null) && (allowedCharts.length != 0))
        {
            // The default extractor is shared by every chart, so the common data is initialized only once.
            DataExtractor defaultExtractor = new DataExtractor(metaData, rawData, settings, dataExtractorsProviderFactory_.getProvider());
            defaultExtractor.initCommonData();

            IFeedingEngine feedEngine = feedingEngineFactory_.getEngine();

            IBCRResult resultAuto;
            int i = 0;
            while (i < allowedCharts.length)
            {
                GraphicInstance graphicInstance = null;
                // A chart the feeding engine cannot feed yields null and is skipped without a
                // result.
                graphicInstance = feedEngine.getAutoFeeding(allowedCharts[i], metaData, rawData, viz);
                if (graphicInstance != null)
                {
                    //GraphicInstance with eventual dispatching
                    resultAuto = rankAndDispatch(graphicInstance, settings, originalDataAdapterIsNull, defaultExtractor, viz);
                    if (resultAuto != null)
                    {
                        tempResults.add(resultAuto);
                    }
                }
                i++;
            }

            int maxResults = settings.getResultMaxCount();
            IBCRResult[] results;
            // The array length is the smaller of the result count and the maximum, e.g. 5 ranked
            // results with a maximum of 3 give an array of 3.
            results = new IBCRResult[tempResults.size() > maxResults ? maxResults : tempResults.size()];
            i = tempResults.size() - 1;
            Iterator<IBCRResult> iter = tempResults.iterator();

            // Walks the set in ascending order while counting i down from size-1, storing only
            // when i is below the array length. With 5 results r1<...<r5 and length 3, r1 and r2
            // are skipped at i=4 and 3, then r3, r4 and r5 land at indices 2, 1 and 0, so the
            // array holds the three greatest results, greatest first.
            while (i >= 0 && iter.hasNext())
            {
                if (i < results.length)
                {
                    results[i] = iter.next();
                }
                else
                {
                    iter.next();
                }
                i--;
            }
            LOGGER.info("Returning ranking results");
            return results;
        }
        else
        {
            return new IBCRResult[0];
        }
    }

    /**
     * Ranks one fed chart and applies the elimination threshold, returning null for a chart whose
     * score is not above eliminatingScore_.
     */
    private IBCRResult rankAndDispatch(GraphicInstance graphicInstance, BCRSettings settings, boolean originalDataAdapterIsNull,
            DataExtractor defaultExtractor, VisualizationClient viz)
    {
        DataAdapter newDa = null;

        // use the fed dataAdapter only when the original one was given
        if (originalDataAdapterIsNull == false)
        {
            newDa = graphicInstance.getDataAdapter();

        }

        DataExtractor dispatchExtractor = null;
        //Ranks the graphicInstance with dispatching
        BCRResult finalResult = rankChart(graphicInstance, dispatchExtractor == null ? defaultExtractor : dispatchExtractor,
                graphicInstance.getDataDescriptor(), newDa, settings, viz);

        if (finalResult != null && (finalResult.getScore() > eliminatingScore_))
        {
            return finalResult;
        }

        return null;
    }

    /**
     * Order matters: the extractor's chart part is refreshed for gi before the rules read it
     * through getDataAccessor, otherwise they would see the previous chart's data. The result
     * starts at defaultScore_ with its boolean flag false, and the rules for gi's public id adjust
     * it in place, so this method never returns null.
     */
    private BCRResult rankChart(GraphicInstance gi, IDataExtractor extractor, DataDescriptor metaData, DataAdapter rawData, BCRSettings settings,
            VisualizationClient viz)
    {
        LOGGER.info("Try to rank " + gi.getPublicGraphicId() + "...");
        // InitFedChartData to avoid one extractor (chartData) to compute some informations several times for several rules.
        // If we already have some common informations, then we just update the chart part.
        extractor.initFedChartData(gi);
        BCRResult result = new BCRResult(gi.getPublicGraphicId(), gi, defaultScore_, false);

        LOGGER.info("Apply rules...");
        // The rules come from the factory's current provider, keyed by the chart's public id.
        Rules rules = rulesProviderFactory_.getRulesProvider().getRules(gi.getPublicGraphicId());
        rules.applyRules(result, extractor.getDataAccessor(gi.getPublicGraphicId()), eliminatingScore_);

        return result;
    }

    /**
     * Returns the factory object this ranker uses, so changes made through it affect later
     * rankings.
     */
    public DataExtractorsProviderFactory getDataExtractorsProviderFactory()
    {
        return dataExtractorsProviderFactory_;
    }

    public FeedingEngineFactory getFeedingEngineFactory()
    {
        return feedingEngineFactory_;
    }
}

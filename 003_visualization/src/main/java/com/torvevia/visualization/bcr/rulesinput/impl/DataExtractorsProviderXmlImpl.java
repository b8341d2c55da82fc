/*
 * Maps chart ids to fed-chart extractor classes and names the common extractor, reading both from
 * XML definition resources. Extractors are created by class name through FactoryHelper on first
 * request and are then reused. The constructor does a full load, which requires the common and
 * default-chart entries. addExtractors merges chart entries from further files and leaves those
 * two untouched. A chart lookup tries the cache, then a shared default extractor for unlisted ids,
 * and otherwise builds a new instance of the listed class.
 */
package com.torvevia.visualization.bcr.rulesinput.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.generated.XMLFactoryDesc;
import com.torvevia.visualization.bcr.rulesinput.ICommonDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.IDataExtractorsProvider;
import com.torvevia.visualization.bcr.rulesinput.IFedChartDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.generated.XMLChart;
import com.torvevia.visualization.bcr.rulesinput.impl.generated.XMLExtractorsProvider;
import com.torvevia.visualization.bcr.utils.BCRHelper;
import com.torvevia.visualization.bcr.utils.FactoryHelper;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.util.HashMap;
import java.util.List;

/**
 * Loads info from XML resources.
 */
public final class DataExtractorsProviderXmlImpl implements IDataExtractorsProvider
{
    private static final ILogger LOGGER = LoggerManager.getLogger(DataExtractorsProviderXmlImpl.class);

    /**
     * Resource name used by the no-argument constructor.
     */
    public static final String XMLROOTFILE = "extractorsProvider.xml";

    /**
     * This and the default fed name are set only by a full load; partial loads leave them as they
     * are.
     */
    private String commonExtractorName_;
    
    private String defaultFedExtractorName_;
    
    /**
     * Merged across loads; a later file that lists an id already present replaces its class name.
     * An id whose extractor is already cached keeps that instance.
     */
    private final HashMap<String, String> chartExtractorsNames_ = new HashMap<String, String> ();

    private ICommonDataExtractor commonExtractor_;
    
    private IFedChartDataExtractor defaultFedExtractor_;
    
    /**
     * One instance per chart id. The default extractor is also stored here, under the first
     * unlisted id that caused it to be built.
     */
    private final HashMap<String, IFedChartDataExtractor> cachedChartExtractors_ = new HashMap<String, IFedChartDataExtractor> ();
    
    /**
     * Creates the provider from the default definition file.
     */
    public DataExtractorsProviderXmlImpl ()
    {
        this(XMLROOTFILE);
    }
    
    public DataExtractorsProviderXmlImpl (String rootFile)
    {
        loadFile (rootFile, false);
    }

    /**
     * When partialLoading is false, the common and default-chart entries must be present;
     * otherwise they are skipped.
     */
    private void loadFile (String rootFile, boolean partialLoading)
    {
        if (rootFile == null || rootFile.equals(""))
        {
            LOGGER.debug("rootFile = " + rootFile);
            throw new IllegalArgumentException("The definition file name cannot be null or empty: cannot initialize the singleton.");
        }

        XMLExtractorsProvider temp = new XMLExtractorsProvider();
        // Candidate paths are built from the file name and the resources package path, and the
        // reader is opened over them.
        String[] resourcePaths = BCRHelper
                .buildResourcePaths(
                        rootFile, BCRHelper
                                .getPackagePath(
                                        rootFile, "com/torvevia/visualization/bcr/resources/"));
        XmlReader reader = BCRHelper.file2Reader(resourcePaths);

        try
        {
            temp.unmarshall(reader, "ExtractorsProvider");
        }
        catch (XmlException e)
        {
            temp = null;
            String error = "XmlException reading " + rootFile;
            throw new VisualizationInternalException(error, e);
        }
        finally
        {
            // The reader is closed whether parsing succeeded or not. A failure to close is only
            // logged, so it does not replace a parse error or stop a successful load.
            try 
            {
                reader.close();
            } 
            catch (XmlException e)
            {
                LOGGER.error("Could not close XmlReader for file " + rootFile, e);
            }
        }
        
        if (!partialLoading)
        {
            this.commonExtractorName_ = temp.m_Common.m_a_Extractor;
            if (this.commonExtractorName_ == null)
            {
                throw new VisualizationInternalException ("The Common Extractor was not defined in the DataExtractor Provider XML defintion file");
            }
            this.defaultFedExtractorName_ = temp.m_DefaultChart.m_a_FedExtractor;
            if (defaultFedExtractorName_ == null)
            {
                throw new VisualizationInternalException ("The DefaultChart FedExtractor was not defined in the DataExtractor Provider XML defintion file");
            }
        }
        
        // Chart entries are merged on both full and partial loads.
        List<XMLChart> cList = temp.m_list_Chart;
        int nbChart = cList.size ();
        for (int i = 0; i < nbChart; i++)
        {
            XMLChart chart = cList.get(i);
            // Within one file a repeated chart id keeps its last entry, since put overwrites.
            this.chartExtractorsNames_.put(chart.m_a_PublicChartId, 
                                         chart.m_a_FedExtractor);
        }

    }

    /**
     * Built lazily and reused afterwards. If creation fails, nothing is cached, so the next call
     * tries again.
     */
    public ICommonDataExtractor getCommonDataExtractor ()
    {
        if (commonExtractor_ != null)
        {
            return commonExtractor_;
        }
        else
        {
            Object extractor;
            try
            {
                extractor = FactoryHelper.getObject (commonExtractorName_);
            }
            catch (Exception e)
            {
                String error = "Could not instanciate common data extractor ("
                    + commonExtractorName_ + ")";
                throw new VisualizationInternalException(error, e);
            }
            
            // This test is also false when the factory returns null, which gives the same error.
            if (extractor instanceof ICommonDataExtractor)
            {
                commonExtractor_ = (ICommonDataExtractor) extractor;
                return commonExtractor_;
            }
            else
            {
                String error = "Could not instanciate common data extractor ("
                               + commonExtractorName_
                               + ")"
                               + "; it is not an instance of ICommonDataExtractor";
                throw new VisualizationInternalException(error);
            }
        }
    }

    /**
     * Example: an unlisted id "X" builds the default extractor, caches it under "X" and keeps it
     * as the default. A later unlisted id "Y" gets that same instance without a cache entry. A
     * listed id gets its own instance.
     */
    public IFedChartDataExtractor getFedChartDataExtractor (String publicChartId)
    {
        IFedChartDataExtractor extractor;
        
        extractor = (IFedChartDataExtractor) cachedChartExtractors_.get(publicChartId);
        if (extractor != null)
        {
            return extractor;
        }
        else if (!chartExtractorsNames_.containsKey(publicChartId))
        {
            if (defaultFedExtractor_ != null)
            {
                extractor = defaultFedExtractor_;
            }
            else
            {
                extractor = instanciateAndCacheFedExtractor (defaultFedExtractorName_, publicChartId);
                defaultFedExtractor_ = extractor;
            }
            return extractor;
        }
        else
        {
            // A listed but uncached id gets a new instance, so two ids that name the same class
            // receive separate objects.
            return (instanciateAndCacheFedExtractor (chartExtractorsNames_.get(publicChartId), 
                                                     publicChartId));
        }
    }

    /**
     * The result is cached under the chart id only when it has the right type; any failure leaves
     * the cache unchanged and throws.
     */
    private IFedChartDataExtractor instanciateAndCacheFedExtractor (String className, String publicChartId)
    {
        Object extractor;
        try
        {
            extractor = FactoryHelper.getObject (className);
        }
        catch (Exception e)
        {
            String error = "Could not instantiate data extractor ("
                           + className + ") for chart "
                           + publicChartId + ".";
            throw new VisualizationInternalException (error, e);
        }
        
        if (extractor instanceof IFedChartDataExtractor)
        {
            this.cachedChartExtractors_.put(publicChartId,
                                          (IFedChartDataExtractor) extractor);
            return (IFedChartDataExtractor) extractor;
        }
        else
        {
            String error = "Could not instantiate data extractor ("
                           + className + ") for chart "
                           + publicChartId
                           + "; it is not an instance of IFedChartDataExtractor";
            throw new VisualizationInternalException(error);
        }
    }

    /**
     * Adds the chart extractors declared in the given description file.
     */
    public void addExtractors(XMLFactoryDesc factoryDesc) 
    {
        // A partial load that adds only chart mappings. The descriptor's file name must be
        // non-empty, or loadFile throws IllegalArgumentException.
        loadFile(factoryDesc.m_ImplDesc.m_a_DescFile, true);
    }

}

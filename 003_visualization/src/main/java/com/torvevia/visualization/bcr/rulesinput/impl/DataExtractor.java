/*
 * Collects the data that rules read. It wraps the descriptor, and the raw data when there is any,
 * in helper extractors. It keeps one DataManager for values common to all charts and one
 * DataManager per public chart id. The init methods fill these managers by delegating to
 * extractors obtained from the provider. Accessors pair the common manager with one chart's
 * manager, so a rule can look up values from both.
 */
package com.torvevia.visualization.bcr.rulesinput.impl;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.IDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.IDataExtractorsProvider;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;

import java.util.HashMap;

public class DataExtractor implements IDataExtractor
{
    private final DataManager commonManager_;

    /**
     * Keyed by public graphic id; an entry is created empty on first request and is never removed.
     */
    private final HashMap<String, DataManager> fedManagers_;
    
    private final MetaDataExtractor metadata_;
    
    private final RawDataExtractor rawdata_;
    
    private final BCRSettings settings_;
    
    private final IDataExtractorsProvider provider_;

    /**
     * Creates a DataExtractor from the DataDescriptor.
     * 
     * @param metadata
     *            The container of the data.
     * @param rawdata
     *            The raw data container.
     * @param settings
     *            The settings to configure the BCR.
     * @param provider
     *            The IDataExtractorsProvider instance to use to obtain type
     *            specific extractors.
     */
    public DataExtractor (DataDescriptor metadata, 
                          DataAdapter rawdata,
                          BCRSettings settings, 
                          IDataExtractorsProvider provider)
    {
        metadata_ = new MetaDataExtractor (metadata);
        // Raw data is optional; when it is absent, a null rawdata_ is passed on to every extractor
        // init, and the abstract extractor bases do not reject it.
        rawdata_ = rawdata == null ? null : new RawDataExtractor (metadata, rawdata);
        settings_ = settings;
        provider_ = provider;
        commonManager_ = new DataManager ();
        fedManagers_ = new HashMap<String, DataManager> ();
    }

    private DataManager getCommonManager ()
    {
        return commonManager_;
    }

    /**
     * Get-or-create: the first call for an id stores a new manager, and later calls return that
     * same one. A null id is a valid HashMap key, so it also gets its own manager.
     */
    private DataManager getFedChartManager (String publicId)
    {
        Object currentDM = fedManagers_.get (publicId);
        
        if (currentDM == null)
        {
            DataManager newDM = new DataManager ();
            fedManagers_.put (publicId, newDM);
            return newDM;
        }
        
        return (DataManager) currentDM;
    }

    /**
     * {@inheritDoc}
     */
    public DataAccessor getCommonDataAccessor ()
    {
        // No chart manager is supplied, so this accessor covers only the common values.
        return new DataAccessor (getCommonManager(), null);
    }
    
    /**
     * {@inheritDoc}
     */
    public DataAccessor getDataAccessor (String publicId)
    {
        // Creates the chart's manager if it is missing, so repeated calls for the same id share
        // one manager.
        return new DataAccessor (getCommonManager (), getFedChartManager (publicId));
    }

    
    /**
     * {@inheritDoc}
     */
    public void initCommonData ()
    {
        // The extractor is requested from the provider on each call and writes into the shared
        // common manager.
        provider_.getCommonDataExtractor().init (metadata_, 
                                                 rawdata_,
                                                 settings_,
                                                 commonManager_);
    }
    
    /**
     * {@inheritDoc}
     */
    public void initFedChartData (GraphicInstance fedChart)
    {
        if (fedChart == null)
        {
            throw new IllegalArgumentException ("GraphicInstance is null, abort initializing fed chart data");
        }
        
        // The same public id picks both the extractor and the manager it fills, keeping each
        // chart's values apart.
        provider_.getFedChartDataExtractor(fedChart.getPublicGraphicId()).init (metadata_,
                                                                                rawdata_,
                                                                                fedChart,
                                                                                settings_,
                                                                                getFedChartManager(fedChart.getPublicGraphicId()));
    }
    
    public MetaDataExtractor getMetadataExtractor ()
    {
        return metadata_;
    }

    public RawDataExtractor getRawdataExtractor ()
    {
        return rawdata_;
    }
}

package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.feed.Feeder;

import java.util.HashMap;

/**
 * The dual chart adapt its way to put measures.
 */
public class DualChartMeasuresDispatcher implements IDispatchingMeasuresRules {

    /*
     * It is package-private in order not to use this class outside this package, especially the analyzer module.
     */
    DualChartMeasuresDispatcher() {}
    
    /**
     * Ids of the dual line and dual bar charts; matching is exact string equality.
     */
    static final String[] CONCERNED_CHARTS = new String[]{
        "businessgraphics/dual_line",
        "businessgraphics/dual_bar"
     };
    static final String SECONDARY_VALUES_FEED = "SecondaryValues";
    static final String PRIMARY_VALUES_FEED = "PrimaryValues";
    /**
     * Maps the region numbers produced by RangeStrategy to feed ids: 1 is primary, 2 is secondary.
     */
    private static final HashMap<Integer, String> PLACEMENT_MAP = getPlacement();
    /**
     * Set by isSuitable and read by dispatchMeasures, so isSuitable must run first on the same
     * instance.
     */
    private MeasureValues[] measValues_;

    /**
     * {@link HashMap} which gives the name of feed corresponding to the region number
     * @return return the {@link HashMap}
     */
    private static HashMap<Integer, String> getPlacement()
    {
        HashMap<Integer, String> placementMap = new HashMap<Integer, String>();
        placementMap.put(1, PRIMARY_VALUES_FEED);
        placementMap.put(2, SECONDARY_VALUES_FEED);
        return placementMap;
    }
    
    /**
     * {@inheritDoc}
     * <p> Three measures must be put in the grid. The chart must be in the
     * suitable chart list. The gi is ready only after its initialization.
     */
    public boolean isSuitable(GraphicInstance graphicInstance, MetaDataExtractor mdExtractor) {
        //        verify whether the chart is in the list
        boolean suitable = false;

        // The loop stops at the first matching id.
        for (int i = 0; i < CONCERNED_CHARTS.length && !suitable; i++)
            if (CONCERNED_CHARTS[i].equals(graphicInstance.getPublicGraphicId())) 
                suitable = true;
            
        
        if (!suitable) return false;
        
//      verify whether there are 3 measures
        measValues_ = MeasureHelper.getMeasuresValues(graphicInstance.getDataDescriptor());

        // Only exactly three measures qualify, because RangeStrategy's fixed configurations are
        // three entries long.
        if (measValues_.length == 3)
            return true;
        
        return false;
    }

 
    /**
     * {@inheritDoc}
     */
    public void dispatchMeasures(GraphicInstance graphicInstance, MetaDataExtractor metadata, RawDataExtractor rawdata) {
        
//      if all three are in the same pattern, then place them according to the magnitude 
        boolean samePattern = MeasureHelper.areAllMeasuresSamePattern(measValues_);
        
        // With identical formats, only magnitude can tell the measures apart.
        if (samePattern) 
        {
            // With a null extractor no redistribution is done and the feeds stay as they are.
            if (metadata != null && rawdata != null)
                
                dispatchMeasuresByMagnitude(measValues_, graphicInstance, metadata, rawdata);
        }
        else
        {
            /*
             * if the first two are in the same pattern, and the third is not, then put the first two
             * on the primary axis, and put the third on the secondary axis
             */
            if (measValues_[1].getFormat().getSerializedForm().equals(measValues_[0].getFormat().getSerializedForm()))
            {
                // Assumes measure 1 currently sits on SecondaryValues and measure 2 on
                // PrimaryValues; the result is 0 and 1 primary, 2 secondary.
                graphicInstance.getFeeder().detach(SECONDARY_VALUES_FEED, measValues_[1]);
                graphicInstance.getFeeder().attach(PRIMARY_VALUES_FEED, measValues_[1]);
                
                graphicInstance.getFeeder().detach(PRIMARY_VALUES_FEED, measValues_[2]);
                graphicInstance.getFeeder().attach(SECONDARY_VALUES_FEED, measValues_[2]);
            }
            else if (!measValues_[2].getFormat().getSerializedForm().equals(measValues_[0].getFormat().getSerializedForm()))
            
            /*
             * if the last two are in the same pattern, and the first is not, then put the first in the primary axis, and
             * put the third in the secondary axis
             */
            {if (measValues_[2].getFormat().getSerializedForm().equals(measValues_[1].getFormat().getSerializedForm()))
                {
                    // Reached when measure 0 differs from both others and they match each other:
                    // only measure 2 moves to secondary. When measures 2 and 0 match but 1
                    // differs, nothing moves.
                    graphicInstance.getFeeder().detach(PRIMARY_VALUES_FEED, measValues_[2]);
                    graphicInstance.getFeeder().attach(SECONDARY_VALUES_FEED, measValues_[2]);
                }
                /*
                 * otherwise place the three according to their magnitude
                 */
                else
                {
                    // Reached when all three formats differ.
                    if (metadata != null && rawdata != null)
                        
                        dispatchMeasuresByMagnitude(measValues_, graphicInstance, metadata, rawdata);
                }
            }
        }
    }
    
    /**
     * Dispatch measures according to their magnitude.
     * @param measValues the measures to dispatch
     * @param gi the graphic instance whose feeds are updated
     * @param metadata the metadata extractor
     * @param rawdata the raw data extractor
     */
    private static void dispatchMeasuresByMagnitude( MeasureValues[] measValues, GraphicInstance gi, MetaDataExtractor metadata, RawDataExtractor rawdata){

        RangeStrategy rs = new RangeStrategy( measValues, rawdata );
        int [] results = rs.distributeRegions();
        boolean needSync = false;
        // Copies the adapter before the feeds change, so syncDatas can still read the old data
        // afterwards.
        DataAdapter oldDa = DataAdapter.newInstance(gi.getDataAdapter());
        Feeder currentFeed = gi.getFeeder();
        for(int i = 0; i < results.length; i++)
        {
            // checkMeasure comes first in the expression so it runs for every measure even after
            // needSync becomes true.
            needSync = checkMeasure(currentFeed, measValues[i], results[i]) || needSync;
        }   
        
        if(needSync)
        {
            // The old and new descriptors are the same current state, so uid lookups through oldDd
            // resolve against the updated descriptor.
            DataDescriptor oldDd = DataDescriptor.newInstance(gi.getDataDescriptor());
            DataAdapter newDa = syncDatas(oldDd, gi.getDataDescriptor(), oldDa);
            gi.setDataAdapter(newDa);
        }
    }
    
    /**
     * Builds an adapter for the new layout and copies labels by axis position and measure data by
     * uid, because reattaching can move measures between value groups.
     */
    private static DataAdapter syncDatas(DataDescriptor oldDd, DataDescriptor newDd, DataAdapter oldDa)
    {
        DataAdapter newDa = newDd.createDataAdapter();
        AnalysisAxis[] aas = newDd.getDatasetDescriptor().getAxisList();
        for(int aaIdx = 0; aaIdx < aas.length; aaIdx++)
        {
            DimensionLabels[] dls = aas[aaIdx].getDimensionLabelsList();
            for(int dlIdx = 0; dlIdx < dls.length; dlIdx++ )
            {
                DimensionLabelsAdapter dla = newDa.getDataset().getAxisList()[aaIdx].getDimensionLabelsList()[dlIdx];
                // Label axes are matched by index, which assumes reattaching measures leaves the
                // dimension axes unchanged.
                dla.setData(oldDa.getDataset().getAxisList()[aaIdx].getDimensionLabelsList()[dlIdx].getData());
            }
        }
        
        MeasureValuesGroup[] mvgs = newDd.getDatasetDescriptor().getValueGroupList();
        
        for(int mvgIdx = 0; mvgIdx < mvgs.length; mvgIdx++)
        {
            MeasureValues[] mvs = mvgs[mvgIdx].getMeasureValuesList();
            for(int mvIdx = 0; mvIdx < mvs.length; mvIdx++)
            {
                MeasureValuesAdapter mva = newDa.getDataset().getValueGroupList()[mvgIdx].getMeasureValuesList()[mvIdx];
                MeasureValues measure = (MeasureValues)oldDd.getDataContainerById(mva.getUid());
                MeasureValuesAdapter oldMva = getMeasureValuesAdapter(oldDa, measure.getId());
                // A measure not found in the old adapter keeps the new adapter's default data.
                if(oldMva != null)
                    mva.setData(oldMva.getData());
            }
        }
        return newDa;
    }
    
    private static MeasureValuesAdapter getMeasureValuesAdapter(DataAdapter da, String id)
    {
        MeasureValuesGroupAdapter[] mvgs = da.getDataset().getValueGroupList();
        for(int mvgIdx = 0; mvgIdx < mvgs.length; mvgIdx++)
        {
            MeasureValuesAdapter[] mvs = mvgs[mvgIdx].getMeasureValuesList();
            for(int mvIdx = 0; mvIdx < mvs.length; mvIdx++)
            {
                if(mvs[mvIdx].getUid().equals(id))
                    return mvs[mvIdx];
            }
        }
        // Returns null when no measure in the adapter has this uid.
        return null;
    }

    private static boolean checkMeasure(Feeder feeder, MeasureValues measure, int expectedPlacement)
    {
        // Reads the measure's current feed; this fails if the measure is not attached.
        String feedId = feeder.getCurrentDataFeed().getFeed(measure).getFeedDef().getId();
        String actualFeed = PLACEMENT_MAP.get(expectedPlacement); 
        if (feedId.equals(actualFeed))
            return false; //no changes
        else
        {
            // Only two placements exist, so the measure must be on the other one: e.g. expected 2
            // means it is detached from PrimaryValues.
            int otherPlacement = (expectedPlacement == 1) ? 2 : 1;
            actualFeed = PLACEMENT_MAP.get(otherPlacement);
            feeder.detach(actualFeed, measure);
            String expectedFeed = PLACEMENT_MAP.get(expectedPlacement);
            feeder.attach(expectedFeed, measure);
            return true;
        }
    }
}

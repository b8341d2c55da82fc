package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;

/**
 * The objective of this class is to select for treemap, the measures the more suitable for rectangle width computation.
 * <p> Concerned chart : treemap
 * <p> Concerned feed : RectangleWeight
 * <p> Suitability criterias :
 * <br> - The chart is a treemap with exactly two measures.
 * <p>
 * <b>Warning</b> : When the measures are inverted the measure associated to the feed RectangleWeight is moved on the RectangleColor.
 * The RectangleWeight is now associated to the initial measure of RectangleColor
 */
public class TreeMapMeasuresDispatcher implements IDispatchingMeasuresRules {

    private static final ILogger LOGGER = LoggerManager.getLogger(TreeMapMeasuresDispatcher.class);

    /**
     * Constructor.
     * It is package-private in order not to use this class outside this package, especially the analyzer module.
     */
    TreeMapMeasuresDispatcher() {}
    
    static final String[] CONCERNED_CHARTS = new String[]{
                                                        "businessgraphics/treemap"
                                                     };
    static final String RECTANGLE_WEIGHT_FEED = "RectangleWeight"; 
    static final String RECTANGLE_COLOR_FEED = "RectangleColor";
                                                    
    /**
     * {@inheritDoc}
     */
    public boolean isSuitable(GraphicInstance graphicInstance, MetaDataExtractor mdExtractor) {
        /*
         * Verify that the chart is a concerned one.
         */
        for( int i=0; i< CONCERNED_CHARTS.length; i++)
        {
            // Requires exactly two measures, as well as a matching chart id.
            if( CONCERNED_CHARTS[i].equals( graphicInstance.getPublicGraphicId() ) 
                    && mdExtractor.getMeasuresCount()==2)
                return true;
        }
        
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void dispatchMeasures(GraphicInstance graphicInstance, MetaDataExtractor metadata, RawDataExtractor rawdata) {
        
        DataFeedDefinition dataFeedDef = graphicInstance.getFeeder().getDataFeedDefinition();
        DataFeed dataFeed = graphicInstance.getFeeder().getCurrentDataFeed();
        
        // First measure on RectangleWeight; the helper throws if the feed has none.
        MeasureValues mvWidth = DispatcherMeasureHelper.getMeasureValuesFromFeedId( dataFeedDef, dataFeed, RECTANGLE_WEIGHT_FEED);
        boolean invert = false;
        // Only a weight with a raw minimum below zero triggers the swap; zero is accepted.
        if ( DispatcherMeasureHelper.hasNegativeValues( mvWidth, rawdata) ){
            
            MeasureValues measColor = DispatcherMeasureHelper.getMeasureValuesFromFeedId( dataFeedDef, dataFeed, RECTANGLE_COLOR_FEED);
            if ( ! DispatcherMeasureHelper.hasNegativeValues( measColor, rawdata)){
                // The swap happens only when the colour measure has no negative value, so the
                // weight never becomes a negative measure.
                DispatcherMeasureHelper.invertFeed( graphicInstance, measColor, RECTANGLE_COLOR_FEED, mvWidth, RECTANGLE_WEIGHT_FEED );
                invert = true;
            }
        }
        
        // Also logs when the weight was already non-negative and nothing needed to change.
        if (! invert )
        {
            LOGGER.info("Impossible to get a strictly positive measure to represent Rectangle width");
        }
    }
 
}

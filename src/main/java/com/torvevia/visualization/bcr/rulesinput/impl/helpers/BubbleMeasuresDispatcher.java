package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;

/**
 * The objective of this class is to select for bubble chart, the measures the more suitable for bubble width computation.
 * <p> Concerned chart : bubble
 * <p> Concerned feed : BubbleWidth
 * <p> Suitability criterias : 
 * <br> - At least one of the measures associated to the feeds BubbleWidth/PrimaryValues/SecondaryValues has no negative value.
 * The one selected is the one that has priority order in the above list that has no negative values
 * <p>
 * <b>Warning</b> : If at least one measure is selected for bubble width the measures associate to the feeds are inverted. The feeds BubbleWidth is
 * attached to the selected measure.
 *
 */
public class BubbleMeasuresDispatcher implements IDispatchingMeasuresRules{

	private static final ILogger LOGGER = LoggerManager.getLogger(BubbleMeasuresDispatcher.class);
	
	/**
	 * Constructor.
	 * It is package-private in order not to use this class outside this package, especially the analyzer module.
	 */
	BubbleMeasuresDispatcher() {}
	
	/**
	 * Public graphic ids this dispatcher accepts; isSuitable compares them by exact string
	 * equality.
	 */
	static final String[] CONCERNED_CHARTS = new String[]{
                                                        "businessgraphics/bubble"
                                                     };
	static final String SECONDARY_VALUES_FEED = "SecondaryValues"; 
	static final String PRIMARY_VALUES_FEED = "PrimaryValues";
	static final String BUBBLE_WIDTH_FEED = "BubbleWidth";
    
                                                    
	/**
	 * {@inheritDoc}
	 */
	public boolean isSuitable(GraphicInstance graphicInstance, MetaDataExtractor mdExtractor) {
		/*
		 * Verify that the chart is a concerned one.
		 */
		for( int i=0; i< CONCERNED_CHARTS.length; i++)
		{
			// The id is the argument of equals, so a null public graphic id simply fails to match.
			if( CONCERNED_CHARTS[i].equals( graphicInstance.getPublicGraphicId() ) )
				return true;
		}
		
		return false;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public void dispatchMeasures(GraphicInstance graphicInstance, MetaDataExtractor metadata, RawDataExtractor rawdata) {
		/*
		 * If the bubble width measure has negative values, it is swapped with the
		 * primary measure, or else with the secondary measure, whichever first has
		 * no negative value.
		 */
	   
        DataFeedDefinition dataFeedDef = graphicInstance.getFeeder().getDataFeedDefinition();
        DataFeed dataFeed = graphicInstance.getFeeder().getCurrentDataFeed();
        
        // Takes only the first measure attached to BubbleWidth; the helper fails with an index
        // exception if the feed has no measure.
        MeasureValues mvWidth = DispatcherMeasureHelper.getMeasureValuesFromFeedId( dataFeedDef, dataFeed, BUBBLE_WIDTH_FEED);
        
        boolean invert = false;
        // A measure counts as negative only when its raw minimum is below zero, so a measure with
        // zero as its minimum is kept as width.
        if ( DispatcherMeasureHelper.hasNegativeValues( mvWidth, rawdata) ){
            // Primary values are tried before secondary values, so primary wins when both are
            // non-negative.
            MeasureValues measPrimary = DispatcherMeasureHelper.getMeasureValuesFromFeedId( dataFeedDef, dataFeed, PRIMARY_VALUES_FEED);
            if ( ! DispatcherMeasureHelper.hasNegativeValues( measPrimary, rawdata)){
                // Swaps in both directions: the width measure moves onto PrimaryValues and the
                // primary measure onto BubbleWidth.
                DispatcherMeasureHelper.invertFeed(graphicInstance, measPrimary, PRIMARY_VALUES_FEED, mvWidth, BUBBLE_WIDTH_FEED);
                invert = true;
            }else{
                // Secondary is looked up only here, after primary has been rejected.
                MeasureValues measSecondary = DispatcherMeasureHelper.getMeasureValuesFromFeedId( dataFeedDef, dataFeed, SECONDARY_VALUES_FEED);
                if ( ! DispatcherMeasureHelper.hasNegativeValues( measSecondary, rawdata)){
                    DispatcherMeasureHelper.invertFeed(graphicInstance, measSecondary, SECONDARY_VALUES_FEED, mvWidth, BUBBLE_WIDTH_FEED);
                    invert = true;
                }
                
            }
        }
        // Also reached when the width measure had no negative value and nothing was swapped, so
        // the message logs for a chart that needed no change.
        if (! invert ){
            LOGGER.info("Impossible to get a strictly positive measure to represent Bubble width");
        }    
	}

    

}

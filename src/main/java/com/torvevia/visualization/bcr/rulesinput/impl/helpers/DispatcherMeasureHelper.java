package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.definition.FeedDef;

/**
 * This class helps all measure dispatchers in common tasks.
 */
final class DispatcherMeasureHelper {

	private DispatcherMeasureHelper() {}
	
	/**
     * Invert the {@link MeasureValues} between feed ids.
     * @param graphicInstance the {@link GraphicInstance} on which the inversion occurs
     * @param measValue1 the first measure values
     * @param feedId1 the first feed
     * @param measValue2 the second measure values
     * @param feedId2 the second feed id
	 */
	static void invertFeed( GraphicInstance graphicInstance,
							MeasureValues measValue1, 
							String feedId1, 
							MeasureValues measValue2, 
							String feedId2 ){
        // Both measures are detached before either is reattached, so neither feed ever holds both
        // measures at once.
        graphicInstance.getFeeder().detach( feedId2, measValue2 );
        graphicInstance.getFeeder().detach( feedId1 , measValue1);
        
        // Each feed now receives the other feed's measure, so calling this twice with the same
        // arguments swaps them back.
        graphicInstance.getFeeder().attach( feedId1, measValue2 );
        graphicInstance.getFeeder().attach( feedId2, measValue1 );
    }
   
	/**
     * Allows to retrieve the {@link MeasureValues} from the one feed
     * @param dataFeedDef the {@link DataFeedDefinition}, coming from the feeder, on which the search occurs 
     * @param dataFeed the {@link DataFeed}, coming from the feeder, on which the search occurs
     * @param feedId the id of the feed 
     * @return the first {@link MeasureValues} attached to the feed
     */
    static MeasureValues getMeasureValuesFromFeedId( DataFeedDefinition dataFeedDef, 
                                                     DataFeed dataFeed,
                                                     String feedId){
        // Assumes the feed id exists in the definition and that its first container is a
        // MeasureValues; otherwise an index or cast exception is thrown.
        FeedDef fd = dataFeedDef.findById( feedId);
        Feed[] feed = dataFeed.getFeedsByDef( fd );
        return (MeasureValues) feed[0].getDataContainers()[0];
    }

    /**
     * Determine if a measure has negative values
     * @param measuresValues the {@link MeasureValues} to test
     * @param rawdata an implementation of {@link RawDataExtractor} giving access to raw data
     * @return <code>true</code> if the measure has negative value(s), else <code>false</code>
     */
    static boolean hasNegativeValues( MeasureValues measuresValues, RawDataExtractor rawdata){
        // Zero is not negative, so a measure whose minimum is exactly zero returns false.
        return rawdata.getMinValue( measuresValues ) < 0;
    }
}

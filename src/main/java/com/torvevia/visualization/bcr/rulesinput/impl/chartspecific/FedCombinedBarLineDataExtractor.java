package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRDouble;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.Feeder;

/**
 * Extracted data after feeding for CombinedBarLine
 * 
 */
public class FedCombinedBarLineDataExtractor extends XYFamilyDataExtractor{

	/**
	 * Publishes bar and line counts and value ranges for combined bar/line charts.
	 */
	private static final ILogger LOGGER =LoggerManager.getLogger(FedCombinedBarLineDataExtractor.class);
	
	// outputs
	/** Bars in total and on each axis label */
	public static final String BARS_TOTAL_NUMBER = "Bars.TotalNumber";
	public static final String BARS_NUMBER_PER_TICK = "Bars.NumberPerTick";
    /** Min/Max value */
    public static final String BARS_MAX = "Bars.Max";
    public static final String BARS_MIN = "Bars.Min";
    	
    public static final String LINES_MAX = "Lines.max";
    public static final String LINES_MIN = "Lines.min";
    public static final String LINES_NB = "Lines.nb";
	
    @Override
	protected void doInit(MetaDataExtractor metadata, RawDataExtractor  rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager){
		super.doInit(metadata, rawdata, gi, settings, manager);
		Feeder feeder = gi.getFeeder();
		// actual/current feed configuration applied
		DataFeed feed = feeder.getCurrentDataFeed();
		
		if(rawdata!=null)
		{			
			// Labels.nb has to be set earlier in the chain, by super.doInit.
			int labelsCount=((BCRInteger)manager.getValue("Labels.nb")).intValue();
			int barsCount=this.getBarsCount(feed, metadata, rawdata);
			
			manager.addParameter(BARS_NUMBER_PER_TICK, new BCRInteger(barsCount));
			// Example: 2 bar series on 5 labels gives 10 bars.
			manager.addParameter(BARS_TOTAL_NUMBER, new BCRInteger(barsCount*labelsCount));

			manager.addParameter(BARS_MIN, new BCRDouble(rawdata.getMinValue()));
			manager.addParameter(BARS_MAX, new BCRDouble(rawdata.getMaxValue()));
			// Line min and max below reuse the overall raw data range, the same as for bars.
			manager.addParameter(LINES_NB, new BCRInteger(getLinesCount(feed, metadata, rawdata)));
			manager.addParameter(LINES_MIN, new BCRDouble(rawdata.getMinValue()));//TODO does that really works? sure?
			manager.addParameter(LINES_MAX, new BCRDouble(rawdata.getMaxValue()));//TODO does that really works? sure?
		}	
	}

	@Override
	protected ILogger getLogger() {
		return LOGGER;
	}
	
	/** Returns number of labels of the given DimensionLabels (special: MeasureName dimension counts 1)
	 */
	private int getBarsCount(RawDataExtractor rawdata,DimensionLabels dl) {
		// Measure names count as one bar series, since one measure is drawn as bars.
		if(dl==DimensionLabels.MEASURENAMES_DIMENSION)
			return 1;
		return rawdata.getLabelsCount(dl);
	}
	
	/** Returns barsCount (product of the label counts of the dimensions fed on RegionColor)
	 */
	protected int getBarsCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata) {
		// Starts at 1, so with nothing fed on RegionColor there is one bar per label.
		int count=1;
		Feed[] feeds=feed.findByDefId("RegionColor");
		for(int i=0;i<feeds.length;i++)
			count*=getBarsCount(rawdata,(DimensionLabels)feeds[i].getDataContainers()[0]);
		return count;
	}
	
	/** Returns number of labels of the given DimensionLabels (special: MeasureName dimension counts all measures but one)
	 */
	private int getLinesCount(RawDataExtractor rawdata,MetaDataExtractor metadata,DimensionLabels dl) {
		// All measures but one are lines; the remaining one is drawn as bars.
		if(dl==DimensionLabels.MEASURENAMES_DIMENSION)
			return metadata.getMeasuresCount()-1;
		return rawdata.getLabelsCount(dl);
	}
	
	/** Returns linesCount (product of the label counts of the dimensions fed on RegionColor,
	 * times all measures but one when the MeasureName dimension is not fed)
	 */
	protected int getLinesCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata) {
		// Example: a 3-label dimension on RegionColor plus 4 measures with measure names not fed
		// gives 3 * 3 = 9 lines.
		int count=1;
		Feed[] feeds=feed.findByDefId("RegionColor");
		for(int i=0;i<feeds.length;i++)
			count*=getLinesCount(rawdata,metadata,(DimensionLabels)feeds[i].getDataContainers()[0]);

		if(!XYFamilyDataExtractor.isMNDFed(metadata, rawdata, feed))
			count*=(metadata.getMeasuresCount()-1);
		return count;
	}

}

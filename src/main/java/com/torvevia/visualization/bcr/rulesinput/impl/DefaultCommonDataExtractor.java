/*
 * Fills a DataManager with chart-wide parameters taken from the settings, the metadata and the raw
 * data. These are the drawing area width and height, the counts of measures, measure groups,
 * dimensions and axes, and boolean flags about dimensions, value signs, orientation and how alike
 * the measures are. doInit writes every value through addParameter, so a key already in the
 * manager keeps its old value. The orientation flag reads width and height back out of the
 * manager, so those two entries must be added before it. Booleans are stored as the shared
 * BCRBool.TRUE and BCRBool.FALSE values.
 */
package com.torvevia.visualization.bcr.rulesinput.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MeasureHelper;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRBool;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;

public class DefaultCommonDataExtractor extends AbstractCommonDataExtractor {


	 private static final ILogger LOGGER  = LoggerManager.getLogger(DefaultCommonDataExtractor.class);
	
	 /**
	  * Public keys under which doInit stores its values in the DataManager, so other code can read
	  * them back with getValue.
	  */
	 public static final String AXES_NB="Axes.nb";
	 public static final String DIMENSIONS_NB = "Dimensions.nb";
	 public static final String MEASURES_NB = "Measures.nb";
	 public static final String MEASURES_GROUPS_NB = "MeasuresGroups.nb";
		
	 public static final String HAVE_TIME_DIMENSION = "haveTimeDimension";
	 public static final String HAVE_GEOGRAPHIC_DIMENSION = "haveGeographicDimension";
	 public static final String HAVE_NEGATIVE_VALUES = "haveNegativeValues";
	 public static final String HAVE_POSITIVE_VALUES = "havePositiveValues";
	 public static final String IS_HEIGHT_GREATER_THAN_WIDTH = "isHeightGreaterThanWidth";
	 public static final String IS_DATA_FILLED = "IsDataFilled";

	 public static final String MEASURES_ALLSAMEFORMAT = "Measures.allSameFormat";
	 public static final String MEASURES_ALLSAMEAGGREGATION = "Measures.allSameAggregation";
	 public static final String MEASURES_ALLSAMERANGE = "Measures.allSameRange";


    @Override
    protected void doInit(MetaDataExtractor metadata, RawDataExtractor rawdata, BCRSettings settings, DataManager manager) {

		  // Index 0 of the drawing size is stored as width and index 1 as height;
		  // isHeightGreatherThanWidth reads these two keys back, so they must be added before the
		  // orientation flag below.
		  manager.addParameter("DRAWING_AREA_SIZE.width", new BCRInteger(settings.getDrawingSize()[0]));
		  manager.addParameter("DRAWING_AREA_SIZE.height", new BCRInteger(settings.getDrawingSize()[1]));
		  manager.addParameter(MEASURES_NB, new BCRInteger(metadata.getMeasuresCount()));
		  manager.addParameter(MEASURES_GROUPS_NB, new BCRInteger( metadata.getMeasuresGroupsCount()));
		  manager.addParameter(DIMENSIONS_NB, new BCRInteger(metadata.getDimensionsCount()));
		  manager.addParameter(AXES_NB, new BCRInteger(metadata.getAxesCount()));


		  manager.addParameter(HAVE_GEOGRAPHIC_DIMENSION, metadata.haveGeoDimension()?BCRBool.TRUE:BCRBool.FALSE);
		  manager.addParameter(HAVE_TIME_DIMENSION, metadata.haveTimeDimension()?BCRBool.TRUE:BCRBool.FALSE);
		  // With no raw data, the data-filled, negative and positive flags are all FALSE. A
		  // minimum below zero sets the negative flag and a maximum above zero sets the positive
		  // one, so data from -5 to 3 sets both, and data that is all zero sets neither.
		  manager.addParameter(IS_DATA_FILLED,(rawdata != null)?BCRBool.TRUE:BCRBool.FALSE);
		  manager.addParameter(HAVE_NEGATIVE_VALUES,(rawdata == null)?BCRBool.FALSE:(rawdata.getMinValue() < 0.0)?BCRBool.TRUE:BCRBool.FALSE);
		  manager.addParameter(HAVE_POSITIVE_VALUES,(rawdata == null)?BCRBool.FALSE:(rawdata.getMaxValue() > 0.0)?BCRBool.TRUE:BCRBool.FALSE);
		  manager.addParameter(IS_HEIGHT_GREATER_THAN_WIDTH,(metadata == null)?BCRBool.FALSE:(isHeightGreatherThanWidth(manager))?BCRBool.TRUE:BCRBool.FALSE);


		  // Measures
		  MeasureValues[] measValues=MeasureHelper.getMeasuresValues(metadata.getMetaData());

		  manager.addParameter(MEASURES_ALLSAMEFORMAT,(allSameFormat(measValues))?BCRBool.TRUE:BCRBool.FALSE);
		  manager.addParameter(MEASURES_ALLSAMEAGGREGATION,(allSameAggreg(measValues))?BCRBool.TRUE:BCRBool.FALSE);
		  manager.addParameter(MEASURES_ALLSAMERANGE,(allSameRange(measValues,rawdata))?BCRBool.TRUE:BCRBool.FALSE);
	 



    }    
	 
	 private boolean allSameFormat(MeasureValues[] measures){
		 if (measures.length<2){
			 return false;
		 }else{
			 return MeasureHelper.areAllMeasuresSamePattern(measures);
		 }
	 }

	 private boolean allSameAggreg(MeasureValues[] measures){
		 if (measures.length<2){
			 return false;
		 }else{
			 return MeasureHelper.areAllMeasuresSameAggregation(measures);
		 }
	 }

	 /**
	  * True only when there are at least two measures, raw data exists, and each measure's own max
	  * minus min is at least 20 percent of the overall max minus min. Example: an overall range of
	  * -10 to 90 gives 100; a measure spanning 5 to 20 gives 15, which is 15 percent, so the
	  * result is false.
	  */
	 private boolean allSameRange(MeasureValues[] measValues,RawDataExtractor rawdata){
		 if (measValues.length<2){
			 return false;
		 }else{
			 if (rawdata==null){
				 return false;
			 }else{
				 double deltaMinMax=(rawdata.getMaxValue()-rawdata.getMinValue());
				 for(int i=0;i<measValues.length;i++){
					 double diff=rawdata.getMaxValue(measValues[i])-rawdata.getMinValue(measValues[i]);
					 if (100*diff/deltaMinMax<20){
						 return false;
					 }
				 }
				 return true;
			 }
		 }
	 }


	 
	 /**
	  * Returns false if either size entry is absent from the manager. The casts expect BCRInteger
	  * entries, which is how doInit stores them.
	  */
	 public boolean isHeightGreatherThanWidth(DataManager manager){
			BCRInteger bWidth=(BCRInteger)manager.getValue("DRAWING_AREA_SIZE.width");
			BCRInteger bHeight=(BCRInteger)manager.getValue("DRAWING_AREA_SIZE.height");

			
			if(bWidth==null||bHeight==null){
				return false;
			}
			
			int width = bWidth.intValue();
			int height = bHeight.intValue();
			
			return height>width;
		}


	 @Override
	protected ILogger getLogger() {
		return LOGGER;
	}
}

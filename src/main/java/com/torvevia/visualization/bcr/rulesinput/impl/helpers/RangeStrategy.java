package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.visualization.dataexchange.definition.MeasureValues;

/**
 * It contains the logic permitting to distribute measures by range. A range is a group with a common structure.
 * <p>
 * The algorithm distributes three measures between two regions, choosing among a fixed set of configurations.
 * <p>
 * The regions can be identified by a number, beginning at 1. This number is used in the {@link RangeStrategy#distributeRegions() distribution} result to
 * cross the link between a measure and its region.
 * <p>
 * <b>Example: </b><code>[1, 1, 2]</code>.
 * The last measure is in the second region, whereas other measures are in the first region.
 *
 */
public class RangeStrategy {

	/**
	 * The number of regions on which the distribution occurs.
	 * @see RangeStrategy
	 */
	private int regionNum_;
	
	/**
     * The number of axis on which the distribution occurs.
     * @see RangeStrategy
     */
    private static final int AXISNUM = 2;
    
    /**
     * A measure is located on the region designed by the id contained at the index corresponding to the measure.
     * @see RangeStrategy#distributeRegions()
     */
    private int[] bestRegionConfig_;

    /**
     * The current best config value.
     * @see RangeStrategy#computeBestConfig()
     */
    private double bestConfigValue_;

    
    /**
     * Whether the scale of the current measure is computed automatically.
     */
    private boolean isAutoScaled_;
    
    /**
     * The min scale of each region
     */
    private double[] regionMin_;
    
    /**
	 * The max scale of each region
	 */
	private double[] regionMax_;
	
	/**
	 * The min scale of each region ( except the 0).
	 * <p>This value is only useful if a logarithmic scale is set
	 */
	private double[] regionMinNotZero_;
	
	/**
	 * The measures to distribute
	 */
	private MeasureValues[] measValues_;
	
	/**
	 * An extractor of raw data. Used to compute the range of the measure without formatter.
	 */
	private RawDataExtractor rawdata_;

	/**
     * The contains all the possible configurations between measures and regions.
     */
    private int[][] allRegionsConfig_;

    /**
     * Allows rule configuration between a measure and a region.
     * @param measValues the measure to place on the grid
     * @param rawdata the raw data extractor
     */
    public RangeStrategy( MeasureValues[] measValues, RawDataExtractor rawdata ){
		// Callers pass exactly three measures: the configuration table and the scoring loop index
		// three entries.
		measValues_ = measValues;
		rawdata_ = rawdata;
		regionMin_ = new double[measValues.length];
		regionMax_ = new double[measValues.length];
		regionMinNotZero_ = new double[measValues.length];
		bestRegionConfig_ = new int[measValues_.length];
		// Starts at -1 so the first configuration always wins unless its score is lower; scores
		// run from 0 to 1.
		bestConfigValue_ = -1;
		regionNum_ = measValues_.length;
		initRegionsMinMax();
		// The candidate layouts always put measure 0 in region 1, so mirror-image layouts are not
		// tested twice.
		allRegionsConfig_ = new int[3][3];
        allRegionsConfig_[0] = new int[]{ 1, 1, 2};
        allRegionsConfig_[1] = new int[]{ 1, 2, 2};
        allRegionsConfig_[2] = new int[]{ 1, 2, 1};
	}
    
    /**
     * Initialize three arrays {@link RangeStrategy#regionMin_} and
     * {@link RangeStrategy#regionMax_}  and {@link RangeStrategy#regionMinNotZero_} to recover minimal and maximal
     * values from all measures. The value comes from the measure min and max scales, except when
     * it is auto-scaled, in which case the raw data is used.
     */
    protected void initRegionsMinMax(){

		for( int i=0; i < measValues_.length; i++){
			// Reset for each measure so one measure's auto-scaling does not affect the next.
			isAutoScaled_ =  false;
			MeasureValues mv = measValues_[i];  
			regionMax_[i] = mv.getMaxScale();
			// 1.7E308 marks an unset scale bound; raw data supplies that bound instead.
			if( regionMax_[i] == MeasureValues.AUTO_SCALE ){
				isAutoScaled_ = true;
				regionMax_[i] = rawdata_.getMaxValue(mv);
			}
			regionMin_[i] = mv.getMinScale();
			if( regionMin_[i] == MeasureValues.AUTO_SCALE ){
				isAutoScaled_ = true;
				regionMin_[i] = rawdata_.getMinValue(mv);
			}
			regionMinNotZero_[i] =  mv.getMinScale();
			if( regionMinNotZero_[i] == MeasureValues.AUTO_SCALE ){
				isAutoScaled_ = true;
				regionMinNotZero_[i] = rawdata_.getMinNotZeroValue(mv);
			}
			/*
			 * Permit not to set the min and the max
			 */
			if( isAutoScaled_ && regionMin_[i] > regionMax_[i]){
				double temp = regionMin_[i];
				regionMin_[i] = regionMax_[i];
				regionMax_[i] = temp;
			}
		}
	}
    
    /**
     * Distribute the measures over the regions.
     * <p> The result is found thanks to measure range.
     * @return an array of length equals to the {@link RangeStrategy#measValues_} length.
     * <p> Each value corresponds to the id number of the region.
     * <b>Example : </b> result[0] is 1 -> the measure {@link RangeStrategy#measValues_}[0] is in the region of id 1.
     * @see RangeStrategy#bestRegionConfig_
     * @see RangeStrategy#bestConfigValue_
     */
    public int[] distributeRegions(){
    	// The best configuration must be known before the axis bounds are computed from it.
    	computeBestConfig();
        computeAxesMinMax();
        return bestRegionConfig_;
    }

    /**
     * Compute the best config value and saves the result in
     * {@link RangeStrategy#bestRegionConfig_}.
     * @see RangeStrategy#computeConfigValue(int[])
     */
    private void computeBestConfig(){
    	// The argument is not read by distribute.
    	distribute( regionNum_ - AXISNUM );
	}

    /**
     * Compute the axes min-max borders for the best region configuration.
     */
	private void computeAxesMinMax(){
		double[] axesMin = new double[AXISNUM]; 
		double[] axesMinNotZero = new double[AXISNUM];
		double[] axesMax = new double[AXISNUM];

	   /*
        * Compute the minimum and maximum for the current region config
        */
        for( int i = 0; i < AXISNUM; i++){
        	axesMin[i] = Double.MAX_VALUE;
        	axesMinNotZero[i] = Double.MAX_VALUE;
        	axesMax[i] = -(Double.MAX_VALUE);
        }
    	
		for( int i=0; i < bestRegionConfig_.length; i++){
			// Region ids start at 1; subtract one to index the axis arrays.
			int axisId = bestRegionConfig_[i]-1;
			axesMin[axisId] = Math.min( axesMin[axisId], regionMin_[i]);
			axesMinNotZero[axisId] = Math.min( axesMinNotZero[axisId], regionMinNotZero_[i]);
			axesMax[axisId] = Math.max( axesMax[axisId], regionMax_[i]);
		}
		   
		/*
		 * If not exist, insert the values from X axis for Y axis
		 */
		for( int i = 1; i < AXISNUM; i++){
			if( axesMin[i] == Double.MAX_VALUE){
				axesMin[i] = axesMin[0];
			}
			if( axesMax[i] == -(Double.MAX_VALUE) ){
				axesMax[i] = axesMax[0];
			}
		}
	}//computeAxesMinMax
    
	
    /**
     * Strict greater-than keeps the earliest configuration when scores tie.
     */
    private void distribute( int leftRegionNum){
 
    	//keep the configuration with the highest value
    	double configValue = -5;
    	for( int r = 0; r < allRegionsConfig_.length; r++){
			configValue = computeConfigValue(allRegionsConfig_[r]);
			if( configValue > bestConfigValue_ ){
				bestConfigValue_ = configValue;
				int[] regionConfig = allRegionsConfig_[r];
				for( int i = 0; i < regionConfig.length; i++) bestRegionConfig_[i] = regionConfig[i];
			}
		}
    	
	}

    /**
     * This method is the function which gives the quality of the grid.
     * <p>
     * The value is the average, over both axes, of the range shared by all regions of
     * the axis relative to the full range of the axis.
     * @param currentRegionConfig the region of each measure
     * @return the grid quality
     */
	private double computeConfigValue(int[] currentRegionConfig){
		double configValue;
		double[] minAxis = new double[AXISNUM]; 
		double[] maxAxis = new double[AXISNUM];
		double [] sharedMinAxis = new double[AXISNUM];
		double [] sharedMaxAxis = new double[AXISNUM];
		for( int i = 0; i < AXISNUM; i++){
			minAxis[i] = Double.MAX_VALUE;
			maxAxis[i] = -(Double.MAX_VALUE);
			// Shared bounds start inverted so the first measure narrows them to its own range.
			sharedMinAxis[i] = -Double.MAX_VALUE;
			sharedMaxAxis[i] = Double.MAX_VALUE;
		}
		/*
	     * Track the overall extrema to detect unbounded ranges.
	     */
		double checkedMax = -Double.MAX_VALUE;
		double checkedMin = Double.MAX_VALUE;
		for( int i=0; i < regionNum_; i++){
			int axisId = currentRegionConfig[i]-1;
			minAxis[axisId] = Math.min( minAxis[axisId], regionMin_[i]);
			checkedMin = Math.min( checkedMin, minAxis[axisId]);
			maxAxis[axisId] = Math.max( maxAxis[axisId], regionMax_[i]);
			checkedMax = Math.max(checkedMax, maxAxis[axisId]);
			
			sharedMinAxis[axisId] = Math.max( sharedMinAxis[axisId], regionMin_[i] );
			sharedMaxAxis[axisId] = Math.min( sharedMaxAxis[axisId], regionMax_[i] );
		}
		
		//Special case: the ranges span the whole double domain
		if( checkedMin == -Double.MAX_VALUE && checkedMax == Double.MAX_VALUE)
			return 1;
		
		configValue = 0;
        double[] rangeAxis = new double[AXISNUM];
		double[] sharedRangeAxis = new double[AXISNUM];
		for ( int i = 0; i < AXISNUM; i++ ){
		    rangeAxis[i] = maxAxis[i] - minAxis[i];
		    // An axis with zero span, or with no measure, adds nothing to the score.
		    if ( rangeAxis[i] != 0){
		        // Example: measures 0 to 10 and 5 to 20 on one axis give a shared range 5 of a
		        // full range 20, so 0.25. A negative shared range means the ranges do not overlap
		        // and lowers the score.
		        sharedRangeAxis[i] = ( sharedMaxAxis[i] - sharedMinAxis[i]) / rangeAxis[i];
		    }else{
		        sharedRangeAxis[i] = 0;
		    }
		    configValue+= sharedRangeAxis[i];
		}
		
		// The sum of the two axis ratios is halved, so the score is their average.
		configValue/= 2;
		
		return configValue;
	}
	
}

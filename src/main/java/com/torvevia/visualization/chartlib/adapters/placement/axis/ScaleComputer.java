/*
 * Computes the value axis range, unit scale exponent and number format for a chart from its
 * per-region measure handlers and the axis region's scaling settings. distributeRegions is the
 * entry point. It reads the axis settings into fields, builds one ScaleInfo per handler through
 * the percent, globally stacked or per-region path, and then merges those records into a single
 * axis min, max, exponent and format. The getters only return meaningful values after
 * distributeRegions has run. setAxisMin and setAxisMax later adjust an auto-scaled bound and
 * recheck it. regionScaleInfo_ is indexed in parallel with measuresHandlers_ and with the regions
 * array passed in.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.consumer.MinMaxHelper;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuFormat;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;

public class ScaleComputer
{
    /**
     * Row indexes into the three-row cumulated series arrays: row POSITIVE feeds the max, NEGATIVE
     * feeds the linear min, and MIN_POS feeds the logarithmic min.
     */
    private final static int POSITIVE = 0;
    private final static int NEGATIVE = 1;
    private final static int MIN_POS = 2;

    private FeedMeasuresHandler[] measuresHandlers_;
    /**
     * One entry per measure handler, rebuilt on every distributeRegions call; a fresh ScaleInfo
     * starts with min Double.MAX_VALUE and max -Double.MAX_VALUE, which the code treats as unset.
     */
    private ScaleInfo[] regionScaleInfo_;
    private boolean isPercentStacked_;
    private boolean isGloballyStackedBar_;
    private boolean isNormalStacked_;
    private boolean isPositiveNegative_;
    /**
     * Axis bounds start as the fixed values from the axis settings (0.0 when auto), then are
     * replaced by the common handler scale in initAxesMinMax or by the merge over regions in
     * computeAxesSettings.
     */
    private double  min_;
    private double  max_;
    /**
     * Start as the axis region's auto state; initAxesMinMax clears them when every handler agrees
     * on an explicit scale, which turns off the later per-region work for that bound.
     */
    private boolean isAutoMaxScaled_;
    private boolean isAutoMinScaled_;
    private VisuFormat format_;
    private int scaleExp_;
    private boolean isLog_;
    /**
     * Set when checkAutoConsistency swaps a region's inverted auto bounds, and cleared by
     * checkAxisConsistency when the final axis collapses to a single nonzero value.
     */
    private boolean isNotSynchronizable_;
    /**
     * True when the axis region carries its own format pattern; region formats are then not merged
     * into format_.
     */
    private boolean  isSettingFormat_;
    private boolean filterAgg_;
    
    /**
     * Only stores the handlers and mode flags; no range is computed until distributeRegions.
     */
    public ScaleComputer(FeedMeasuresHandler[] measuresHandlers, boolean isGloballyStackedBar, boolean isStacked, boolean isPercent,boolean filterAgg)
    {
        measuresHandlers_ = measuresHandlers;
        isGloballyStackedBar_ = isGloballyStackedBar;
        isNormalStacked_ = isStacked;
        isPercentStacked_ = isPercent;
        isPositiveNegative_ = false;
        
        filterAgg_ = filterAgg;
    }

    /**
     * Percent stacking ignores the data: each region gets 0..100 (1..100 on a log axis) for auto
     * bounds, or the axis's fixed values otherwise, with auto flags off and an undefined format.
     */
    private void initPercentMode() 
    {
        for(int i=0; i<measuresHandlers_.length; ++i)
        {
            final MeasureValues mv = measuresHandlers_[i].getMeasureValues();
            
    		double max = (isAutoMaxScaled_)?100:max_; 
    		double min = (isAutoMinScaled_)?(isLog_)?(1):(0):min_;
    		
            // Both auto flags are false here, so checkAutoConsistency leaves these records
            // untouched even if min exceeds max.
            regionScaleInfo_[i] = new ScaleInfo(min,max, false, false, mv.getUnitScaleExponent(), VisuFormat.UNDEFINED_FORMAT);
        
        }
    }

    /**
     * Accumulates one handler into the series of its region type. Without MND the handler merges
     * its own values into cumulatedSerie. With MND the result is a matrix with one column per
     * handler, and only column regionId is written, from the handler's cumulated values; other
     * columns keep what they had, or 0 in a newly allocated matrix.
     */
    private double[][] appendCumulativeSerie(int regionId,FeedMeasuresHandler measuresHandler, double[][] cumulatedSerie, boolean stackedCluster,boolean isMND,boolean additive)
    {
    	if(!isMND)
    	{
        	return measuresHandler.appendCumulativeSerie(cumulatedSerie, stackedCluster
                    ,additive);
    	}
    	//MND
    	double[][] res=(double[][])null;
    	if(cumulatedSerie==null)
    	{
    		// Allocated on the first region of a type, so callers must pass the returned array
    		// back in to keep the earlier columns.
    		res=new double[MIN_POS+1][measuresHandlers_.length];
    	}
    	else
    	{
    		res=cumulatedSerie;
    	}
    	
    	// The returned values are read by the same POSITIVE, NEGATIVE and MIN_POS indexes as the
    	// matrix rows.
    	double[] serie=measuresHandler.getCumulatedValues(additive);
    	res[POSITIVE][regionId]=serie[POSITIVE];
    	res[NEGATIVE][regionId]=serie[NEGATIVE];
    	res[MIN_POS][regionId]=serie[MIN_POS];
    	
    	return res;
    	
       
    }

    /**
     * Takes the max of the whole positive row, so regions that share one series get the same top.
     */
    private void setRegionScaleInfoMaxValue(int regionIdx, double[][] cumulatedSerie)
    {
        double cumulativeValues = MinMaxHelper.getMax(cumulatedSerie[POSITIVE], false);
        regionScaleInfo_[regionIdx].setMax(cumulativeValues);
    }

    /**
     * On a log axis the smallest nonzero value of the MIN_POS row is used, since a log scale
     * cannot start at zero; otherwise the most negative cumulated value is used.
     */
    private void setRegionScaleInfoMinValue(int regionIdx, double[][] cumulatedSerie)
    {
        if (isLog_)
        {
            regionScaleInfo_[regionIdx].setMin(MinMaxHelper.getMinNotZero(cumulatedSerie[MIN_POS], false));
        }
        else
        {
            regionScaleInfo_[regionIdx].setMin(MinMaxHelper.getMin(cumulatedSerie[NEGATIVE], false));
        }
    }
        
    /**
     * Like setRegionScaleInfoMinValue, except that under log a Double.MAX_VALUE result from the
     * MIN_POS row falls back to the smallest nonzero value of the POSITIVE row.
     */
    private void setBarRegionScaleInfoMinValue(int regionIdx, double[][] cumulatedSerie)
    {
        double cumulativeValues;
        if (isLog_)
        {
            cumulativeValues = MinMaxHelper.getMinNotZero(cumulatedSerie[MIN_POS], false);
            if (cumulativeValues == Double.MAX_VALUE)
            {
                cumulativeValues = MinMaxHelper.getMinNotZero(cumulatedSerie[POSITIVE], false);
            }
        }
        else
        {
            cumulativeValues = MinMaxHelper.getMin(cumulatedSerie[NEGATIVE], false);
        }
        regionScaleInfo_[regionIdx].setMin(cumulativeValues);
    }
    
    
    /**
     * Stacks all regions of one type into a single series across the whole chart. The first pass
     * records exponent, format and auto flags, and accumulates bars (non-additive), lines and
     * surfaces (additive) into three shared series. A region of any other type takes its handler's
     * max directly. The bounds are set in a second loop because only then do the series hold every
     * region's totals.
     */
    private void initGloballyStackedMode(IRegion[] regions,boolean isMND) 
    {    	
        double[][] cumulatedSerieBar = (double[][]) null;
        double[][] cumulatedSerieLine = (double[][]) null;
        double[][] cumulatedSerieSurface = (double[][]) null;
        
		for (int i = 0; i < measuresHandlers_.length; i++)
		{
			regionScaleInfo_[i] = new ScaleInfo();
			
			MeasureValues mv = measuresHandlers_[i].getMeasureValues();
			
			//units and format
			regionScaleInfo_[i].setScaleExp(mv.getUnitScaleExponent());
			regionScaleInfo_[i].setFormat(new VisuFormat(mv.getFormat().getSerializedForm(),measuresHandlers_[i].getFormatFactoryUID(),mv.getFormatType())); 
            if (isAutoMinScaled_)
            {
                regionScaleInfo_[i].setAutoMinScaled(true);
            }
            
            if (isAutoMaxScaled_)
            {
                regionScaleInfo_[i].setAutoMaxScaled(true);
            }
            
            if (regions != null)
            {
                if (regions[i].getPropertyValue("regionType").toString().equals("bars"))
                {
                    cumulatedSerieBar = appendCumulativeSerie(i, measuresHandlers_[i], cumulatedSerieBar, true,isMND,false);
                }
                else
                {
                    if (regions[i].getPropertyValue("regionType").toString().equals("lines"))
                    {
                        cumulatedSerieLine = appendCumulativeSerie(i, measuresHandlers_[i],cumulatedSerieLine, true,isMND,true);
                    }
                    else
                    {
                        // Anything that is not bars, lines or surfaces is handled as a pie and
                        // gets only a max; its min stays at the Double.MAX_VALUE default.
                        if (regions[i].getPropertyValue("regionType").toString().equals("surfaces"))
                        {
                            cumulatedSerieSurface = appendCumulativeSerie(i, measuresHandlers_[i],cumulatedSerieSurface, true,isMND,true);
                        }
                    	else
                    	{
                    		//pie
                    		regionScaleInfo_[i].setMax(measuresHandlers_[i].getMax(false,true,filterAgg_));
                    	}           
                    }
                }
            }
            // otherwise unknown region
		}
		
		// Second pass: bars, lines and surfaces read the series of their own type; every other
		// type, pie included, keeps what the first pass set.
		for(int i = 0; i < measuresHandlers_.length; i++)
		{
            String rtype = null;
            if(regions!=null && regions[i].getPropertyValue("regionType")!=null)
            {
                rtype = regions[i].getPropertyValue("regionType").toString();
            }
		 
		    if (regions != null)
		    {
    			if (rtype.equals("bars"))
    			{
    			    if (isAutoMinScaled_)
    			    {
    			        setBarRegionScaleInfoMinValue(i, cumulatedSerieBar);
    			    }
                    if (isAutoMaxScaled_)
                    {
                        setRegionScaleInfoMaxValue(i, cumulatedSerieBar);
                    }
    			}
    			else if (rtype.equals("lines"))
    			{
                    if (isAutoMinScaled_)
                    {
                        setRegionScaleInfoMinValue(i, cumulatedSerieLine);
                    }
                    if (isAutoMaxScaled_)
                    {
                        setRegionScaleInfoMaxValue(i, cumulatedSerieLine);
                    }
    			}
    			else if (rtype.equals("surfaces"))
    			{
                    if (isAutoMinScaled_)
                    {
                        setRegionScaleInfoMinValue(i, cumulatedSerieSurface);
                    }
                    if (isAutoMaxScaled_)
                    {
                        setRegionScaleInfoMaxValue(i, cumulatedSerieSurface);
                    }
    			}
		    }
	    }
	}
    /**
     * Each region is scaled on its own: the series are reset inside the loop, so a region's bounds
     * come only from its own handler. A null handler leaves its ScaleInfo at the default
     * sentinels. Auto max is computed before auto min so that bars can reuse the series built for
     * the max.
     */
    private void initNotGloballyStackedMode(IRegion[] regions,boolean isMND) 
	{
		for (int i = 0; i < measuresHandlers_.length; i++)
		{
			regionScaleInfo_[i] = new ScaleInfo();
			
			if(measuresHandlers_[i]==null)
				continue;

			double[][] cumulatedSerieBar = (double[][]) null;
			double[][] cumulatedSerieSurface = (double[][]) null;
			double[][] cumulatedSerieLine = (double[][]) null;
						
			MeasureValues mv = measuresHandlers_[i].getMeasureValues();
			
			//units and format
			regionScaleInfo_[i].setScaleExp(mv.getUnitScaleExponent());
			regionScaleInfo_[i].setFormat(new VisuFormat(mv.getFormat().getSerializedForm(),measuresHandlers_[i].getFormatFactoryUID(),mv.getFormatType())); 
            String rtype = null;
            if(regions!=null && regions[i].getPropertyValue("regionType")!=null)
            {
                rtype = regions[i].getPropertyValue("regionType").toString();
            }
			if (isAutoMaxScaled_)
			{
				regionScaleInfo_[i].setAutoMaxScaled(true);
			
				if (isNormalStacked_)
				{
					// Without a region type there is nothing to stack; continue also skips the min
					// computation below for this region.
					if(rtype == null)
					{
						continue;
					}
					else if (rtype.equals("bars"))
					{
						cumulatedSerieBar = appendCumulativeSerie(i, measuresHandlers_[i], cumulatedSerieBar, false,isMND,false);
						setRegionScaleInfoMaxValue(i, cumulatedSerieBar);
					}
					else if (rtype.equals("lines")) 
					{
						cumulatedSerieLine = appendCumulativeSerie(i, measuresHandlers_[i],cumulatedSerieLine, false,isMND,true);
                        setRegionScaleInfoMaxValue(i, cumulatedSerieLine);
					}
					else
					{
						cumulatedSerieSurface = appendCumulativeSerie(i, measuresHandlers_[i],cumulatedSerieSurface, false,isMND,true);
                        setRegionScaleInfoMaxValue(i, cumulatedSerieSurface);
					}
				}
								
				else // no stacked
				{
					// A non-stacked max is the handler's own maximum.
					regionScaleInfo_[i].setMax(measuresHandlers_[i].getMax(false,true,filterAgg_));
				}
			}
			
				
			if (isAutoMinScaled_)
			{
				regionScaleInfo_[i].setAutoMinScaled(true);
				
	            if (isNormalStacked_) // stacked (not globally);
	            {
	            	if(rtype == null)
	            	{
	            		continue;
	            	}
	                if (rtype.equals("bars"))
	                {
    			        // Reuses the series built in the max step when auto max was on; otherwise
    			        // builds it here.
    			        if(cumulatedSerieBar==null)
	                	{
    			        	cumulatedSerieBar = appendCumulativeSerie(i, measuresHandlers_[i], cumulatedSerieBar, false,isMND,false);
	                	}
                        setBarRegionScaleInfoMinValue(i, cumulatedSerieBar);
	                }
	               else if (rtype.equals("lines")) // lines
	               {
	                	// On a log axis, lines take the handler's nonzero min directly; the
	                	// cumulated series is used only on a linear axis.
	                	if(isLog_)
	                	{
	                		regionScaleInfo_[i].setMin(measuresHandlers_[i].getMinNotZero(true,true,filterAgg_));
	                	}
	                	else
	                	{
	                		if(cumulatedSerieLine==null)
		                	{
	                			cumulatedSerieLine = appendCumulativeSerie(i, measuresHandlers_[i],cumulatedSerieLine, false,isMND,true);
		                	}
	                		regionScaleInfo_[i].setMin(MinMaxHelper.getMin(cumulatedSerieLine[NEGATIVE], false));
	                	}
	                	
	                }
	                else // surface
	                {
	               		if(isLog_)
	                	{
	                		regionScaleInfo_[i].setMin(measuresHandlers_[i].getMinNotZero(false,true,filterAgg_));
	                	}
	                	else
	                	{
	                		if(cumulatedSerieSurface==null)
		                	{
	                			cumulatedSerieSurface = appendCumulativeSerie(i, measuresHandlers_[i],cumulatedSerieSurface, false,isMND,true);
		                	}
	                		regionScaleInfo_[i].setMin(MinMaxHelper.getMin(cumulatedSerieSurface[NEGATIVE], false));
	                	}
	                }
	            }
	            else // not stacked
	           	{
	            	// Without stacking, the min comes straight from the handler, using the nonzero
	            	// variant on a log axis.
	            	if(isLog_ )
	            	{
	            		regionScaleInfo_[i].setMin(measuresHandlers_[i].getMinNotZero(false,true,filterAgg_));
	            	}
	            	else
	            	{
	            		regionScaleInfo_[i].setMin(measuresHandlers_[i].getMin(false,true,filterAgg_));
	            	}
	           	}
				
				// Both bounds must differ from the unset sentinels. A negative product then means
				// they straddle zero: for example, max 50 and min -20 give -1000. The flag is
				// raised only inside this auto-min branch, and this method never clears it.
				if (regionScaleInfo_[i].getMax() != -Double.MAX_VALUE && regionScaleInfo_[i].getMin() != Double.MAX_VALUE)
				{
					if (regionScaleInfo_[i].getMax() * regionScaleInfo_[i].getMin() < 0)
					{
						isPositiveNegative_ = true;
					}
				}
			}
		}
	}

    /**
     * Repairs inverted per-region ranges, only when the axis is auto on both ends.
     */
    private void checkAutoConsistency()
    {
        for(int i=0; i<regionScaleInfo_.length; ++i)
        {
            if(regionScaleInfo_[i].getMin()>=regionScaleInfo_[i].getMax() && isAutoMaxScaled_ && isAutoMinScaled_)
            {
            	//2 cas: 
            	//	- si on a autoscale partout , on swap min max
            	//  - si on a autoscale juste sur une des deux valeurs, on met le max à  min + x (ex: min=max)
            	if(regionScaleInfo_[i].isAutoMaxScaled() && regionScaleInfo_[i].isAutoMinScaled())
            	{
                    // Example: a region with both flags set whose bounds are still the sentinels,
                    // min Double.MAX_VALUE and max -Double.MAX_VALUE, is swapped into the widest
                    // range, -Double.MAX_VALUE to Double.MAX_VALUE.
                    double temp=regionScaleInfo_[i].getMin();
                    regionScaleInfo_[i].setMin(regionScaleInfo_[i].getMax());
                    regionScaleInfo_[i].setMax(temp);
                    //on met un flag pour ne pas synchroniser les 2 axes
                    isNotSynchronizable_=true;
            	}
            	else if(regionScaleInfo_[i].isAutoMaxScaled())
            	{
            		regionScaleInfo_[i].setMax(regionScaleInfo_[i].getMin());
            	}
            	else if(regionScaleInfo_[i].isAutoMinScaled())
                {
                	regionScaleInfo_[i].setMin(regionScaleInfo_[i].getMax());
                }
                
                
            }
        }
    }

    /**
     * Turns an auto bound into a fixed one when every handler carries the same explicit scale.
     * Example: handler min scales 0, 0, 0 leave autoMin false, so min_ becomes 0 and
     * isAutoMinScaled_ is cleared. Scales 0 and 5, or any AUTO_SCALE, keep the bound automatic,
     * and percent stacking always does. With no handlers the loop never runs, so an auto bound
     * becomes fixed at AUTO_SCALE.
     */
    private void initAxesMinMax()
    {
    	boolean autoMin = false;
		double commonMin=MeasureValues.AUTO_SCALE;
		
		boolean autoMax = false;
 		double commonMax=MeasureValues.AUTO_SCALE;

 		
 		boolean initMin=true;
 		boolean initMax=true;
 		
        for (int i = 0; i < measuresHandlers_.length; i++) 
        {
    			if(isAutoMinScaled_)
    			{
	                MeasureValues mv = measuresHandlers_[i].getMeasureValues();
		
	    			double min = mv.getMinScale();
	    			
	    			if(initMin)
	    			{
	    				commonMin=min;
	    				initMin=false;
	    			}
	    			if(min==MeasureValues.AUTO_SCALE || commonMin!=min || isPercentStacked_)
	    			{
	    				autoMin=true;
	    			}
    			}
    			if(isAutoMaxScaled_)
    			{	    			
	    			MeasureValues mv = measuresHandlers_[i].getMeasureValues();
		
	    			double max = mv.getMaxScale();
	    			
	    			if(initMax)
	    			{
	    				commonMax=max;
	    				initMax=false;
	    			}  
	    			if(max==MeasureValues.AUTO_SCALE || commonMax!=max || isPercentStacked_)
	    			{
	    				autoMax=true;
	    			}
	    	    }
        }

        // Only a bound that was auto and found consistent becomes fixed; a fixed axis setting is
        // not overwritten here.
        if(isAutoMinScaled_ && !autoMin)
        {
        	min_=commonMin;
        	isAutoMinScaled_=false;
        }
        
        if(isAutoMaxScaled_ && !autoMax)
        {
        	max_=commonMax;
        	isAutoMaxScaled_=false;
        }
                 
    }
    
    /**
     * initAxesMinMax must run first, since it may clear the auto flags that the mode initialisers
     * and checkAutoConsistency read.
     */
    private void initRegionsMinMax(IRegion[] regions,boolean isMND)
    {
        initAxesMinMax();

        //on calcule ce qu'il faut par region 
    	if(isPercentStacked_)
    	{
    		initPercentMode();
    	}
    	else if(isGloballyStackedBar_)
    	{
    		initGloballyStackedMode(regions,isMND);
    	}
    	else
    	{
    		initNotGloballyStackedMode(regions,isMND);
    	}


    	
    	checkAutoConsistency();
    }



    /**
     * A bound is automatic when its property's state id is "auto".
     */
    private static boolean isAuto(IProperty prop)
    {
        return ((VisuState) prop.getPropertyValue()).getId().equals("auto");
    }

    /**
     * Returns 0.0 for an auto bound without reading the value property; otherwise reads the double
     * from the "<propId>/value" child property.
     */
    private static double getValue(IRegion region, String propId, boolean isAuto)
    {
        return isAuto ? 0.0 : ((VisuDouble) region.getProperty(propId + "/value").getPropertyValue()).doubleValue();
    }

    /**
     * Entry point. It resets the per-region records and the log flag, reads the axis settings from
     * yRegions, computes per-region ranges, and then merges them into the axis values. A missing
     * axismin or axismax property counts as auto.
     */
    public void distributeRegions(IRegion[] regions,boolean isMND, IRegion yRegions)
    {
    	regionScaleInfo_ = new ScaleInfo[measuresHandlers_.length];

        isLog_=false;
        
        //axis min
        IProperty prop = yRegions.getProperty("scalingmode/axismin");
        isAutoMinScaled_ = (prop==null)?true:isAuto(prop);
        min_ = getValue(yRegions, "scalingmode/axismin", isAutoMinScaled_);        
        
        //axis max
        prop = yRegions.getProperty("scalingmode/axismax");
        isAutoMaxScaled_ = (prop==null)?true:isAuto(prop);
        max_ = getValue(yRegions, "scalingmode/axismax", isAutoMaxScaled_);           

        
        scaleExp_ = ((VisuInteger) yRegions.getPropertyValue("unitscaleexponent")).intValue();
        
        format_ =  (VisuFormat) yRegions.getPropertyValue("format_expression");
        // A format pattern on the axis itself takes precedence over the region formats in
        // computeAxesSettings.
        if(!format_.getFormatPattern().equals(""))
        {
            isSettingFormat_=true;
        }
        
        IProperty propLog = yRegions.getProperty("scalingmode");
        
        if(null != propLog)
        {
        	// Log mode switches the min computations to their nonzero variants.
        	isLog_ = ((VisuState) propLog.getPropertyValue()).getId().equals("logarithmic");
        }
        
        initRegionsMinMax(regions,isMND);

        // compute settings for axes  
    	computeAxesSettings();
    	
       }
    
    /**
     * Repairs an empty or inverted axis range (min_ at or above max_) by deriving the automatic
     * bound from the fixed one.
     */
    private void checkAxisConsistency()
    {

    	if(min_>=max_)
    	{
    		// A range that collapses to one nonzero value lifts the no-synchronise flag set by
    		// checkAutoConsistency.
    		if(min_==max_ && min_!=0)
    		{
    			isNotSynchronizable_ = false;
    		}
    	      	
    		if(isAutoMaxScaled_ && !isAutoMinScaled_)
    		{
    			double min=min_;
        		
    			// Example: a fixed min of 0 gives max 100, min 50 gives 55, and min -50 gives -45,
    			// so the max always lies above the min.
    			double autoMax =  (min==0)?(100):( (min>0)?(min*1.1):(min*0.9) );
	        	
    			max_=autoMax;
	        }
	    	else if(isAutoMinScaled_ && !isAutoMaxScaled_)
	    	{
	        	double max=max_;
	        	
	        	// Example: a fixed max of 0 gives min -100, max 50 gives 45, and max -50 gives
	        	// -55.
	        	double autoMin = (max==0)?(-100):( (max>0)?(max*0.9):(max*1.1) ); 
	        	
	        	min_=autoMin;
	        }
	        else if(min_ == 0 && max_ == 0 || min_== max_  && min_ == -Double.MAX_VALUE && isLog_)
	        {
	        	// Reached for a 0..0 range, or on a log axis when both bounds are
	        	// -Double.MAX_VALUE; && binds tighter than ||, so the two cases are separate. The
	        	// loop stops at the first handler with a real max. Only if none has one are the
	        	// automatic bounds widened to the full double range.
	        	double max = -Double.MAX_VALUE;
	        	for(int i=0; i<measuresHandlers_.length; i++)
        		{
	        		max = measuresHandlers_[i].getMax(false,true,filterAgg_);
	        		if (max != -Double.MAX_VALUE) 
	        		{
	        			break; 
	        		}
        		}
	        	
	        	if(max == -Double.MAX_VALUE)
	        	{
	        		if (isAutoMaxScaled_)
	        		{
	        			max_ = Double.MAX_VALUE;
	        		}
	        		
	        		if(isAutoMinScaled_)
	        		{
	        			min_ = -Double.MAX_VALUE;
	        		}
	        	}
	        	
	        }
    		
    	}
    	

    	
    }

    /**
     * Merges the per-region records into the axis. Auto bounds take the smallest region min and
     * the largest region max, skipping mins of -Double.MAX_VALUE and maxes of Double.MAX_VALUE.
     * The exponent and format are adopted from the regions only when all of them agree.
     */
    private void computeAxesSettings()
    {
        boolean sameExp=true;
        boolean initExp=true;
        boolean sameFormat=true;
        boolean initFormat=true;
        
        boolean initMin=true;
        boolean initMax=true;
        int commonExp=0;
        VisuFormat commonFormat=null;
    	for(int i=0; i<measuresHandlers_.length; i++)
    	{
    		//Min
    		if(isAutoMinScaled_ && regionScaleInfo_[i].getMin()!= -Double.MAX_VALUE)
    		{            
    			// The first contributing region seeds min_, so the value taken from the settings
    			// never enters the merge.
    			if(initMin)
    			{
    				min_ = regionScaleInfo_[i].getMin();
    				initMin = false;
    			}
    			else
    			{
    				min_ = Math.min(min_, regionScaleInfo_[i].getMin());
    			}
    		}
    		
    		//Max
    		if(isAutoMaxScaled_ && regionScaleInfo_[i].getMax()!= Double.MAX_VALUE)
    		{
    			if(initMax)
    			{
    				max_ = regionScaleInfo_[i].getMax();
    				initMax = false;
    			}
    			else
    			{
    				max_ = Math.max(max_, regionScaleInfo_[i].getMax());
    			}
    		}
    		
    		//Exponent
    		if(scaleExp_==0)
    		{
    			// Only an axis exponent of 0 lets the region exponents decide: regions with 3, 3,
    			// 3 give 3, while 3 and 6 give 0.
    			if(initExp)
    			{
    				commonExp=regionScaleInfo_[i].getScaleExp();
    				initExp=false;
    			}
    			
    			if(commonExp!=regionScaleInfo_[i].getScaleExp())
    			{
    				sameExp=false;
    			}
    		}
    		
    		//Format
            if(!isSettingFormat_)
    		{
        		if(initFormat)
        		{
        			commonFormat=regionScaleInfo_[i].getVisuFormat();
        			initFormat=false;
        		}
        		
        		// A null first format skips this comparison, so sameFormat stays true and format_
        		// becomes null below.
        		if(commonFormat!=null && !commonFormat.equals(regionScaleInfo_[i].getVisuFormat()))
        		{
        			sameFormat=false;
        			
        		}
    		}

        }
    	
    	// No region contributed, so the auto bound falls back to the widest value.
    	if(isAutoMinScaled_ && initMin)
    	{
    		min_=-Double.MAX_VALUE;
    	}
    	
    	if(isAutoMaxScaled_ && initMax)
    	{
    		max_=Double.MAX_VALUE;
    	}
    	
    	if(scaleExp_==0)
    	{
    		scaleExp_ = (sameExp)?(commonExp):(0);
    	}
    	
    	if(!isSettingFormat_ && sameFormat)
    	{
    		format_=commonFormat;
    	}
    	
    	// Runs last, once the bounds are final.
    	checkAxisConsistency();    	
    }

    public boolean isAutoScaled()
    {
        return isAutoMaxScaled_ && isAutoMinScaled_;
    }
    
    public boolean isAutoMaxScaled()
    {
        return isAutoMaxScaled_;
    }

    public boolean isAutoMinScaled()
    {
        return isAutoMinScaled_;
    }
    
    public VisuFormat getAxisVisuFormat()
    {
        return format_;
    }
    
    public boolean isSettingFormat()
    {
    	return isSettingFormat_;
    }
    
    public int getAxisScaleExponent()
    {
        return scaleExp_;
    }

    public double getAxisMin()
    {
    	return min_;
    }
    
    /**
     * Ignored for a fixed min; an accepted value is rechecked, so a min at or above max_ is
     * repaired at once.
     */
    public void setAxisMin(double min)
    {
    	if(isAutoMinScaled_)
    	{
	    	min_=min;
	    	checkAxisConsistency();
    	}
    }
    
    public double getAxisMax()
    {
    	return max_;
    }
    
    /**
     * Ignored for a fixed max; an accepted value goes through the same consistency repair as
     * setAxisMin.
     */
    public void setAxisMax(double max)
    {
    	if(isAutoMaxScaled_)
    	{
    		max_=max;
    		checkAxisConsistency();
    	}
    	
    }

    /**
     * True when a region's auto range crossed zero in the non-globally-stacked path.
     */
    public boolean isPositiveNegative()
	{
		return isPositiveNegative_;
	}

    public boolean isNotSynchronizable()
    {
    	return isNotSynchronizable_;
    }

}

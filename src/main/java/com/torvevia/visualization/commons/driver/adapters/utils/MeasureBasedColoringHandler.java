/*
 * Builds a measure-based coloring scheme for one measure and uses it to color data and to build a
 * legend. initialize reads the region's "Palette/coloring" properties and the measure's min/max
 * from the feed handler a subclass supplies, then creates a manual, palette or gradient coloring
 * and gives it a numeric formatter and a data distributor. getColorValue maps a data context's
 * measure value to a color through that coloring. generateLegend picks a legend box type from the
 * coloring and the compact option, then adds range keys, no-value and other keys, and any keys a
 * subclass adds. Both getColorValue and generateLegend read the coloring object that initialize
 * creates, so initialize has to run first.
 */
package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.CompactMBCLegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.GradientLegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.MBCLegendBox;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatter;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorZones;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuValueType;
import com.torvevia.visualization.internal.util.Resources;

import java.util.Collections;

/**
 * Measure based coloring handler
 */
public abstract class MeasureBasedColoringHandler
{
    private static final ILogger LOG = LoggerManager.getLogger(MeasureBasedColoringHandler.class.getName());

    //our coloring object (one per handler since each one uses only one measure)
    protected MeasureBasedColoring objMeasureBasedColoring_;
    /**
     * Stored by initialize and passed as the last flag to getMin/getMax in getMeasureMinMaxValues;
     * subclasses read it through isFilterAgg.
     */
    private boolean filterAgg_;
	
    /**
     * Written only by initializeLegend when the region has "mbc-legend-display", and read again
     * when range keys are added; if a later region lacks that property, it keeps its last value.
     */
    private boolean legendCompactDisplay = false;


    //no data to initialize ?  
	public boolean hasNoData()
	{
		// When this is true, initialize logs and returns before creating any coloring object.
		return getFeedMeasuresHandler()==null;
	}
	
	/**
	 * Subclasses supply the handler for the measure whose values drive the coloring; returning
	 * null means there is no data to color.
	 */
	public abstract FeedMeasuresHandler getFeedMeasuresHandler();
	
    //////////////////////////////////////////////////////////////////////////////////////////////

  
    // create the legend box
    private LegendBox initializeLegend(IRegion legendSettings, ChartAdapter chart) {

        // compact display option
        if (legendSettings.hasProperty("mbc-legend-display")) {
        	
            // Only the state id "compact" turns compact keys on; any other id turns them off.
            VisuState legendDisplay = (VisuState) legendSettings.getPropertyValue("mbc-legend-display");
            legendCompactDisplay = "compact".equals(legendDisplay.getId());
        }

        // get properties values
        VisuColor bgColor = (VisuColor) legendSettings.getPropertyValue("background-color");
        VisuColor edgeColor = (VisuColor) legendSettings.getPropertyValue("border-color");
        VisuFont font = (VisuFont) legendSettings.getPropertyValue("font");
        // The text policy and orientation state ids are turned into int codes by
        // TextUtilities.fromString before being passed to the legend box.
        int mode = TextUtilities.fromString(((VisuState) legendSettings.getPropertyValue("textpolicy"))
                .getId());
        int orientation = TextUtilities.fromString(((VisuState) legendSettings.getPropertyValue("orientation"))
                .getId());
        int margin = ((VisuInteger) legendSettings.getPropertyValue("margin")).intValue();
        int border = ((VisuInteger) legendSettings.getPropertyValue("border-width")).intValue();
        int alignment = getAlignmentValue(legendSettings);
		LegendBox objLegendBox;

		// A linear gradient always gets a GradientLegendBox, which addGradientLegendKeys later
		// casts to. Otherwise the compact flag chooses between the compact and standard range
		// boxes.
		if (objMeasureBasedColoring_.isLinearGradient()) {
            objLegendBox = new GradientLegendBox(chart, font, bgColor, edgeColor, mode,
                    orientation, alignment, margin, border);
        } else {
           if (legendCompactDisplay) {
                objLegendBox = new CompactMBCLegendBox(chart, font, bgColor, edgeColor, mode,
                        orientation, alignment, margin, border);
            } else {
                objLegendBox = new MBCLegendBox(chart, font, bgColor, edgeColor, mode, orientation,
                        alignment, margin, border);
            }
        }
		return objLegendBox;
    }

	
	// To get the alignment property value
	private int getAlignmentValue(IRegion region) {
		String halign = ((VisuState) region.getPropertyValue("text-align")).getId();
		String valign = ((VisuState) region.getPropertyValue("vertical-align")).getId();
		// The horizontal and vertical codes are ORed into the single alignment int the legend box
		// constructors take.
		return TextUtilities.fromString(halign) | TextUtilities.fromString(valign);
	}

    /**
     * Keys are added in a fixed order: one per colored range, then no-value and other keys, then
     * subclass keys. The coloring from initialize must exist, because initializeLegend and the key
     * methods read it.
     */
    public LegendBox generateLegend(GraphicInstance objGraphicInstance, IRegion legendSettings, ChartAdapter chart, boolean isHorizontal)
	{
		LegendBox objLegendBox=initializeLegend(legendSettings,chart);
		// Orientation is set before any key is added because addCompactLegendKeys reads
		// isHorizontal to decide where the transparent tick keys go.
		if(objLegendBox!=null)
			objLegendBox.setHorizontal(isHorizontal);
		FeedMeasuresHandler objFeedMeasuresHandler=getFeedMeasuresHandler();

		// add legend keys for ranges: <ranges 0 color>...<ranges last color>
		addLegendKeyForColoredRanges(objGraphicInstance,objLegendBox,objFeedMeasuresHandler);

		// add <NO VALUE/OTHER color>
		addAdditionalLegendKeys(chart, objGraphicInstance,objLegendBox,objFeedMeasuresHandler);
		
		addSomeMoreEventualLegendKeys(objGraphicInstance,objLegendBox,objFeedMeasuresHandler);
		
		return objLegendBox;
    }

	/**
	 * Empty hook that subclasses override to append keys after the no-value and other keys.
	 */
	protected void addSomeMoreEventualLegendKeys(GraphicInstance objGraphicInstance,LegendBox objLegendBox,FeedMeasuresHandler objFeedMeasuresHandler)
    { }
	
    public VisuColor getColorValue(DataContext objDataContext, int iRatingMeasureIndex) {
    	// Mirror mode defaults to false.
    	return getColorValue(objDataContext,iRatingMeasureIndex,false);
    }

    public VisuColor getColorValue(DataContext objDataContext, int iRatingMeasureIndex, boolean isMirrorMode) {
        // A null context is treated as a missing value, so it gets the coloring's no-value
        // handling. Otherwise the index selects which measure context in the data context supplies
        // the value; for example, index 1 reads the second measure.
        double dValue = objDataContext == null ? DoubleValueData.NoValue : objDataContext
                .getMeasureValuesContexts()[iRatingMeasureIndex].getValue();
        return objMeasureBasedColoring_.getColorForValue(dValue, isMirrorMode);
    }

    public VisuColor getColorForOthers() {
        return objMeasureBasedColoring_.getColorForOthers();
    }

    /**
     * Runs once: a second call returns at once because the coloring already exists. It also
     * returns without a coloring when there is no feed handler.
     */
    public void initialize(GraphicInstance objGraphicInstance, IRegion objRegionRoot, ColorAdapter objColorAdapter, boolean filterAgg) {
        // already done
        if (objMeasureBasedColoring_ != null)
            return;

        FeedMeasuresHandler objFeedMeasuresHandler = getFeedMeasuresHandler();

        if (objFeedMeasuresHandler == null) {
            LOG.info("MeasureBasedColoringHandler::initializeMeasureBasedColoring() - FeedMeasuresHandler is null.");
            return;
        }

        // Filled in place by getMeasureMinMaxValues: index 0 is the min and index 1 is the max.
        double[] adMeasureMinMaxValues = new double[2];
        
        // save flag for later getMeasureMinMax call
        filterAgg_ = filterAgg;
        
        // get min/max range values and coloring option to use
        boolean bHasNoValue = getMeasureMinMaxValues(objFeedMeasuresHandler, adMeasureMinMaxValues);
        // A min still at Double.MAX_VALUE together with a max still at -Double.MAX_VALUE means no
        // numeric value was found. Only when both sentinels remain does the range below widen to
        // the whole double range.
        boolean bHasDataToColor = Double.compare(adMeasureMinMaxValues[0], Double.MAX_VALUE) != 0 ||
        							Double.compare(adMeasureMinMaxValues[1], -Double.MAX_VALUE) != 0;

        // special case where all values are novalue
        if(!bHasDataToColor) {
	        adMeasureMinMaxValues[0]= -Double.MAX_VALUE;
	        adMeasureMinMaxValues[1]= Double.MAX_VALUE;
        }
        
        VisuColor objColorForOthers=null;
    	// The no-value color is read for every coloring mode, and the "Palette/coloring" state id
    	// selects the mode.
    	VisuColor objColorForNoValues=(VisuColor)objRegionRoot.getPropertyValue("Palette/coloring/NoValueColor");
    	String strColoringId = ((VisuState)objRegionRoot.getPropertyValue("Palette/coloring")).getId();

        if( strColoringId.equals("manual"))
        {
        	// In manual mode the others color is always read, while the other modes read it only
        	// when a value range is enabled.
        	objColorForOthers=(VisuColor)objRegionRoot.getPropertyValue("Palette/coloring/OtherColor");
        	
        	VisuColorZones objVisuColorZones = (VisuColorZones)objRegionRoot.getPropertyValue("Palette/coloring/manualcoloring");
        	// The zones receive the measure range before their percentage flag, ticks and colors
        	// are read into the manual coloring.
        	objVisuColorZones.setMinMax(adMeasureMinMaxValues[0], adMeasureMinMaxValues[1]);
        	
            objMeasureBasedColoring_=new ManualMeasureBasedColoring(objVisuColorZones.isPercentage(), objVisuColorZones.getTicks(), 
            						objVisuColorZones.getColorZones(), objColorForOthers, objColorForNoValues);

        } else {
        	// values range
        	double [] adRangeBounds = null;
        	// ValueRange is optional. When it exists and is true, fixed min/max bounds are passed
        	// to the coloring. Otherwise adRangeBounds stays null and objColorForOthers stays
        	// null.
        	boolean hasValueRange = objRegionRoot.hasProperty("Palette/coloring/ValueRange");
        	if (hasValueRange && 
        		((VisuBool)objRegionRoot.getPropertyValue("Palette/coloring/ValueRange")).booleanValue()) {
        		objColorForOthers=(VisuColor)objRegionRoot.getPropertyValue("Palette/coloring/OtherColor");
        		adRangeBounds = new double[2];
        		adRangeBounds[0] = ((VisuDouble) objRegionRoot.getPropertyValue("Palette/coloring/ValueRange/MinValue")).doubleValue();
        		adRangeBounds[1] = ((VisuDouble) objRegionRoot.getPropertyValue("Palette/coloring/ValueRange/MaxValue")).doubleValue();
        	} 

        	
			// specific case : colors are computed automatically depending of the polarity
			// given by user or by the datacontainer
        	if( strColoringId.equals("auto_gradient_polarity")) {
        		polarityMeasureBasedColoring(objGraphicInstance, objRegionRoot, objFeedMeasuresHandler, objColorForOthers, objColorForNoValues, adRangeBounds);
        		}
			// specific case : palette
        	else if( strColoringId.equals("auto_palette")) {
        		paletteMeasureBasedColoring(objRegionRoot, objColorAdapter, objColorForOthers, objColorForNoValues, adRangeBounds);
        		}
			// specific case : colors are computed automatically
        	else if ( strColoringId.equals("auto_gradient")) {
        		gradientMeasureBasedColoring(objRegionRoot, objColorForOthers, objColorForNoValues, adRangeBounds);
        		}
        	else {
        		// Any coloring id other than the four handled here fails initialization instead of
        		// leaving the coloring unset.
        		throw new VisualizationInternalException("Invalid state for property 'root/coloring': " + strColoringId);
        	}
        }

        IFormatFactory objIFormatFactory = objGraphicInstance.getDataFormatFactory();
        IFormatSettings objIFormatSettings = objGraphicInstance.getDataFormatSettings();
        IFormatPattern objIFormatPattern = objFeedMeasuresHandler.getMeasureValues().getFormat();
        INumericFormatter objINumericFormatter = null; 

        // A formatter is created only when a factory and a defined numeric pattern exist;
        // otherwise the coloring gets a null formatter.
        if( objIFormatFactory != null && objIFormatPattern != null && objIFormatPattern != FormatHelper.UNDEFINED_FORMAT  )
            objINumericFormatter = objIFormatFactory.createNumericFormatter( objIFormatSettings, (INumericFormatPattern) objIFormatPattern );

		// Manual coloring gets no distributor. "by-quantiles" uses the quantiles distributor over
		// the feed data. Any other or missing id makes the coloring object serve as its own
		// distributor.
		IDataDistributor dist = null;
		if (!strColoringId.equals("manual")) {
			String strDistribId = null;
			if (objRegionRoot.hasProperty("Palette/coloring/data-distribution")) {
				strDistribId = ((VisuState) objRegionRoot
						.getPropertyValue("Palette/coloring/data-distribution"))
						.getId();
			}
			if ("by-quantiles".equals(strDistribId)) {
				dist = new QuantilesDataDistibutor(objFeedMeasuresHandler);
			} else {
				dist = objMeasureBasedColoring_;
			}
		}
        // Passes the formatter, the no-value flag, the has-data flag, the possibly widened min/max
        // and the distributor to the new coloring.
        objMeasureBasedColoring_.initialize(objINumericFormatter, bHasNoValue, bHasDataToColor, adMeasureMinMaxValues, dist);
    }


	private void paletteMeasureBasedColoring(IRegion objRegionRoot,
			ColorAdapter objColorAdapter, VisuColor objColorForOthers,
			VisuColor objColorForNoValues, double[] adRangeBounds) {
		// If ZoneCount is absent the default is 1. If present, negative counts clamp to 0, so -3
		// becomes 0.
		int iRangeCount = 1;	//at least one range otherwise nothing is colored
		if(objRegionRoot.hasProperty("Palette/coloring/ZoneCount"))
			iRangeCount = Math.max(0,((VisuInteger)objRegionRoot.getPropertyValue("Palette/coloring/ZoneCount")).intValue());
		objMeasureBasedColoring_=new PaletteMeasureBasedColoring(false, iRangeCount, objColorAdapter, adRangeBounds, 
				objColorForOthers, objColorForNoValues);
	}


	private void gradientMeasureBasedColoring(IRegion objRegionRoot,
			VisuColor objColorForOthers, VisuColor objColorForNoValues,
			double[] adRangeBounds) {
		// Unlike the palette branch, ZoneCount is read without a hasProperty check here.
		int iRangeCount=Math.max(0,((VisuInteger)objRegionRoot.getPropertyValue("Palette/coloring/ZoneCount")).intValue());
		// Slot 0 holds the start color, slot 2 the end color, and slot 1 the mid color, which is
		// null unless the state id is "3_colors".
		VisuColor[] aobjGradientColors = new VisuColor[3];
		VisuColor start=(VisuColor)objRegionRoot.getPropertyValue("Palette/coloring/gradient_colors/StartColor");
		VisuColor end=(VisuColor)objRegionRoot.getPropertyValue("Palette/coloring/gradient_colors/EndColor");
		aobjGradientColors[0]=start;
		aobjGradientColors[2]=end;
		if (((VisuState)objRegionRoot.getPropertyValue("Palette/coloring/gradient_colors")).getId().equals("3_colors")) {
			aobjGradientColors[1]=(VisuColor)objRegionRoot.getPropertyValue("Palette/coloring/gradient_colors/MidColor");
		}
		else {
			aobjGradientColors[1]=null;
		}
		objMeasureBasedColoring_=new GradientMeasureBasedColoring(false, iRangeCount, aobjGradientColors, adRangeBounds, 
				objColorForOthers, objColorForNoValues);
	}

	private void polarityMeasureBasedColoring(GraphicInstance objGraphicInstance, IRegion objRegionRoot, FeedMeasuresHandler objFeedMeasuresHandler, 
			VisuColor objColorForOthers, VisuColor objColorForNoValues, double[] adRangeBounds) {
		// The feed handler's data container is cast to MeasureValues so its style and polarity can
		// be read.
		MeasureValues mv = (MeasureValues) objFeedMeasuresHandler.getDataContainer();
		IProperty p = objGraphicInstance.getStyle(mv).getProperty("polarity");
		int polarity;
		
		// if polarity property exists
		if(p != null) {
			String pv = ((VisuState)p.getPropertyValue()).getId();
			// "auto" takes the data's polarity and writes the resolved state back into the
			// property, so later reads see a concrete id. Polarity 1, for example, stores
			// "descending".
			if(pv.equals("auto")) {
			   polarity= mv.getPolarity();
	           String [] states = new String [] {"ascending","descending","neutral"};
	           p.setPropertyValue(new VisuState(states[polarity]));
			}
			else {
				// 0 = ascending, 1 = descending, 2 = neutral
				if(pv.equals("ascending"))
					polarity = 0;
				else if(pv.equals("descending"))
					polarity = 1;
				else
					polarity = 2;
			}
		}
		// otherwise use data polarity
		else
			polarity = mv.getPolarity();
		
		// Polarity codes are 0 ascending, 1 descending and 2 neutral; the zone count is clamped at
		// 0 as in the other modes.
		int iRangeCount = Math.max(0,((VisuInteger)objRegionRoot.getPropertyValue("Palette/coloring/ZoneCount")).intValue());
		VisuColor[] aobjGradientColors = new VisuColor[3];
		
		// Neutral polarity reads its own color set. Descending reverses the normal start and end:
		// with start red and end green, polarity 1 gives slot 0 green and slot 2 red.
		if (polarity==2) {
			VisuColor start=(VisuColor)objRegionRoot.getPropertyValue("Palette/coloring/neutral_gradient_colors/StartColor");
			VisuColor end=(VisuColor)objRegionRoot.getPropertyValue("Palette/coloring/neutral_gradient_colors/EndColor");
			aobjGradientColors[0]=start;
			aobjGradientColors[2]=end;
			if (((VisuState)objRegionRoot.getPropertyValue("Palette/coloring/neutral_gradient_colors")).getId().equals("3_colors")) {
				aobjGradientColors[1]=(VisuColor)objRegionRoot.getPropertyValue("Palette/coloring/neutral_gradient_colors/MidColor");
			}
			else {
				aobjGradientColors[1]=null;
		}
	}
		else {
			VisuColor start=(VisuColor)objRegionRoot.getPropertyValue("Palette/coloring/gradient_colors/StartColor");
			VisuColor end=(VisuColor)objRegionRoot.getPropertyValue("Palette/coloring/gradient_colors/EndColor");
			aobjGradientColors[0]=(polarity==1)?end:start;
			aobjGradientColors[2]=(polarity==1)?start:end;
			if (((VisuState)objRegionRoot.getPropertyValue("Palette/coloring/gradient_colors")).getId().equals("3_colors")) {
				aobjGradientColors[1]=(VisuColor)objRegionRoot.getPropertyValue("Palette/coloring/gradient_colors/MidColor");
			}
			else {
				aobjGradientColors[1]=null;
			}
		}
		objMeasureBasedColoring_ = new GradientMeasureBasedColoring(false, iRangeCount, aobjGradientColors, adRangeBounds, 
				objColorForOthers, objColorForNoValues);
	}

	/**
	 * Overridable min/max source. It reads min and max with the same flags plus filterAgg_, and it
	 * returns whether the data contains missing values.
	 */
	protected boolean getMeasureMinMaxValues( FeedMeasuresHandler objFeedMeasuresHandler, double[] adMeasureMinMaxValues )
	{
			adMeasureMinMaxValues[0]=objFeedMeasuresHandler.getMin(false,true,filterAgg_);
		    adMeasureMinMaxValues[1]=objFeedMeasuresHandler.getMax(false,true,filterAgg_);
		    return objFeedMeasuresHandler.isDataContainingNoValue();
	}

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    private void addLegendKeyForColoredRanges(GraphicInstance objGraphicInstance, LegendBox objLegendBox, FeedMeasuresHandler objFeedMeasuresHandler) {
    	// The branch order matches initializeLegend, so each key method gets the legend box type
    	// it expects.
    	if (objMeasureBasedColoring_.isLinearGradient() )
            addGradientLegendKeys(objLegendBox, objFeedMeasuresHandler);
        else if(legendCompactDisplay) {
            addCompactLegendKeys(objGraphicInstance, objLegendBox, objFeedMeasuresHandler);
        }
           else {
       addLegendKeys(objGraphicInstance, objLegendBox, objFeedMeasuresHandler);
   }
    }

	private void addLegendKeys( GraphicInstance objGraphicInstance, LegendBox objLegendBox, FeedMeasuresHandler objFeedMeasuresHandler )
	{
		// Range i spans tick i to tick i+1, so the coloring has one more tick than ranges; for
		// example, 3 ranges use ticks 0 through 3.
		for(int iRangeIndex=0;iRangeIndex<objMeasureBasedColoring_.getRangeCount();++iRangeIndex)
	        {
				MeasureValuesContext objMeasureValuesContext=new MeasureValuesContext(	objMeasureBasedColoring_.getTick(iRangeIndex), 
						objMeasureBasedColoring_.getTick(iRangeIndex+1), 
						objMeasureBasedColoring_.isUpperBoundInclusive(iRangeIndex), 
						objFeedMeasuresHandler.getMeasureValues(), 
						null) ;
				
		        // The interval syntax is read from the root region on each pass and decides how
		        // the begin, end and inclusiveness are written.
		        String syntaxType = ((VisuState)objGraphicInstance.getPropertyValue("root","Palette/coloring/dataIntervalSyntax")).getId();
		        String rangeBegin = objMeasureBasedColoring_.getFormattedTick(iRangeIndex);
		        String rangeEnd = objMeasureBasedColoring_.getFormattedTick(iRangeIndex+1);
		        boolean includeUpperBound = objMeasureBasedColoring_.isUpperBoundInclusive(iRangeIndex);
		        
				// A data context limited to this range lets style rules match it. A rule color
				// whose value type is not DEFAULT replaces the range color from the coloring.
				DataContext dc = createNewDataContext( objMeasureValuesContext );
	
				DataStyle ds = objGraphicInstance.getStyleManager().getStyle(dc, true);
				VisuColor vc = null;
				if (ds != null && ds.getProperty("color") != null
						&& ds.getProperty("color").getPropertyValue().getValueType() != VisuValueType.DEFAULT) {
					vc = (VisuColor)ds.getProperty("color").getPropertyValue();
				} else {
					vc = objMeasureBasedColoring_.getColorForRange(iRangeIndex);
				}
		        
		        // The legend key carries the range's data context, so the key refers to the same
		        // interval the style lookup used.
		        String formattedInterval = DataIntervalBuilder.getIntervalString(syntaxType, rangeBegin, rangeEnd, includeUpperBound);
				objLegendBox.addKey(null, formattedInterval, vc, dc);
			}
	}

	private void addCompactLegendKeys( GraphicInstance objGraphicInstance, LegendBox objLegendBox, FeedMeasuresHandler objFeedMeasuresHandler )
	{

		for(int iRangeIndex=0;iRangeIndex<objMeasureBasedColoring_.getRangeCount();++iRangeIndex)
	        {
				MeasureValuesContext objMeasureValuesContext=new MeasureValuesContext(	objMeasureBasedColoring_.getTick(iRangeIndex), 
						objMeasureBasedColoring_.getTick(iRangeIndex+1), 
						objMeasureBasedColoring_.isUpperBoundInclusive(iRangeIndex), 
						objFeedMeasuresHandler.getMeasureValues(), 
						null) ;
				
		        String rangeBegin = objMeasureBasedColoring_.getFormattedTick(iRangeIndex);
		        String rangeEnd = objMeasureBasedColoring_.getFormattedTick(iRangeIndex+1);
		        DataContext dc = createNewDataContext( objMeasureValuesContext );
	
				DataStyle ds = objGraphicInstance.getStyleManager().getStyle(dc, true);
				VisuColor vc = null;
				if (ds != null && ds.getProperty("color") != null
						&& ds.getProperty("color").getPropertyValue().getValueType() != VisuValueType.DEFAULT) {
					vc = (VisuColor)ds.getProperty("color").getPropertyValue();
				} else {
					vc = objMeasureBasedColoring_.getColorForRange(iRangeIndex);
				}
				
				// Compact keys label tick boundaries rather than intervals. With 2 ranges and
				// ticks 0, 10, 20, a vertical box gets "0" transparent, "10" with range 0's color
				// and "20" with range 1's color. A horizontal box gets "0" with range 0's color,
				// "10" with range 1's color and "20" transparent.
				if(!objLegendBox.isHorizontal()) { 
					if(iRangeIndex == 0)
						objLegendBox.addKey(null, rangeBegin, VisuColor.TRANSPARENT, null);
					objLegendBox.addKey(null, rangeEnd, vc, dc);
				}
				else {
					objLegendBox.addKey(null, rangeBegin, vc, dc);
					if(iRangeIndex == objMeasureBasedColoring_.getRangeCount()-1)
						objLegendBox.addKey(null, rangeEnd, VisuColor.TRANSPARENT, null);
				}
					
			}	
				
		// add vertical tick legend in reverse order
		if(legendCompactDisplay && !objLegendBox.isHorizontal()) {
			// The list getKeys returns is reversed in place, so a vertical compact legend shows
			// the last tick first; for the example above that is 20, 10, 0.
			Collections.reverse(objLegendBox.getKeys());
		}
	}

	
	private void addGradientLegendKeys( LegendBox objLegendBox, FeedMeasuresHandler objFeedMeasuresHandler )
	{
	
		// The cast matches initializeLegend, which creates a GradientLegendBox whenever the
		// coloring is a linear gradient.
		GradientLegendBox lgb=(GradientLegendBox)objLegendBox;
		// One measure context spans the first to the last tick with an inclusive upper bound, and
		// each gradient key wraps it in its own new data context.
		MeasureValuesContext objMeasureValuesContext=new MeasureValuesContext(objMeasureBasedColoring_.getFirstTick(),objMeasureBasedColoring_.getLastTick(),true,
				objFeedMeasuresHandler.getMeasureValues(),null);
		for(int iRangeIndex=0;iRangeIndex<objMeasureBasedColoring_.getRangeCount();++iRangeIndex)
        {
			// Each key pairs a range's formatted start tick and start color with its formatted end
			// tick and end color.
			lgb.addGradientKey( objMeasureBasedColoring_.getFormattedTick(iRangeIndex), 
					objMeasureBasedColoring_.getStartColorForRange(iRangeIndex),
					objMeasureBasedColoring_.getFormattedTick(iRangeIndex+1), 
					objMeasureBasedColoring_.getEndColorForRange(iRangeIndex),
					createNewDataContext( objMeasureValuesContext ) );
		}
	}
	
	private void addAdditionalLegendKeys( ChartAdapter chart, GraphicInstance objGraphicInstance,LegendBox objLegendBox, FeedMeasuresHandler objFeedMeasuresHandler )
	{
		// The no-value and other keys are added only when the coloring reports such values, and
		// the no-value key always comes before the other key.
		if(objMeasureBasedColoring_.hasSomeNoValues() || objMeasureBasedColoring_.hasSomeOthers())
		{
			// Resources, for message
			Resources[] objResources = chart.getResourcesList();
			    		
			// NO VALUE
			if(objMeasureBasedColoring_.hasSomeNoValues()) {
				// Both bounds are the missing-value marker, so the key's context refers to values
				// with no measure value.
				MeasureValuesContext objNoValueMeasureValuesContext = new MeasureValuesContext(DoubleValueData.NoValue, 
						DoubleValueData.NoValue,
						true, 
						objFeedMeasuresHandler.getMeasureValues(), 
						null);
				objLegendBox.addKey(null,Resources.getResourceMsg( "VPC_MSG_NOVALUE", objResources ),objMeasureBasedColoring_.getColorForNoValues(),
						createNewDataContext(objNoValueMeasureValuesContext) );
			}
			
			// OTHER MEASURE VALUE RANGES
			if(objMeasureBasedColoring_.hasSomeOthers())
			{
				// The other key's context carries only the measure values, with no range bounds.
				MeasureValuesContext objMeasureValuesContext = new MeasureValuesContext(objFeedMeasuresHandler.getMeasureValues());
				objLegendBox.addKey(null, Resources.getResourceMsg(
						"VPC_MSG_OTHER", objResources), objMeasureBasedColoring_.getColorForOthers(),
				createNewDataContext(objMeasureValuesContext) );
			}
		}
	}
	    
    private DataContext createNewDataContext( MeasureValuesContext objMeasureValuesContext )
    {
	    // The data context holds just this one measure context, with no dimension labels and an
	    // empty int array.
	    return new DataContext(new MeasureValuesContext[]{objMeasureValuesContext},new DimensionLabelsContext[0], new int[0]);
    }

    /**
     * Returns the flag saved by the last initialize call that got past the null feed-handler
     * check.
     */
    protected boolean isFilterAgg() {
	return filterAgg_;
}

}

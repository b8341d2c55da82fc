/*
 * Builds a chart made of several XY sub-charts placed in one multi-chart body layout: one
 * sub-chart when no multiplier feed exists, or one per unfiltered multiplier member. setChartZone
 * creates the sub-charts and sets charts_, regions_ and isMultiAxes_, which the later steps read,
 * so it has to run first. setPlotAreaSize then gives the sub-charts a common Y scale or a common
 * Y-axis thickness, and addChart renders each sub-chart. The legend is built lazily on the first
 * request and cached. createFeedingZones turns the sub-charts' geometry into drop zones for the
 * feeds.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.MultiXYDataHandlerContainer;
import com.torvevia.visualization.chartlib.XYDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.SimpleXYBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYChart;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendItemEncoder;
import com.torvevia.visualization.commons.driver.adapters.utils.MultiDimensionTitleHelper;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerPalette;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiXYChartAdapter extends BaseMultiChartAdapter {

    /**
     * charts_ is set at its declaration; the legend collections and plot-area coordinate list are
     * created here. Legend generation itself waits until the first getLegendItems or
     * getLegendGroups call.
     */
    public MultiXYChartAdapter(GraphicInstance gi, boolean createChart, boolean isOverview) {
		super(gi, createChart, isOverview);
		legendItems_ = new ArrayList<LegendItem> ();
		legendGroups_ = new HashMap<Integer, LegendGroup> ();
		plotAreaFZRC_ = new ArrayList<RegionCoordinates>();
	}

    /**
     * Only acts when the legend feed has a dimension handler. The number of legend labels becomes
     * the color count, user filters from the dataset descriptor are merged with computed filters,
     * and the inherited overload applies the result to the palette on the legend's analysis axis.
     */
    private void filterPalette(MultiXYDataHandlerContainer mxyDHC) {
    
        // remove color for singlemnd for each series part of filter
        XYDataHandlerContainer xyDHC = new XYDataHandlerContainer(mxyDHC.getContext(), false);
        FeedDimensionsHandler cDLH = xyDHC.getLegendFeedDimensionsHandler();
        if(cDLH != null){
        	FeedDimensionsHandler labelsHandler = new FeedDimensionsHandler(cDLH.getFeed(), this.getGraphicInstance(), false);
        	int maxLegendColors = labelsHandler.getLabels(false).length;

        	// copy dataset filter info
        	DatasetDescriptor dsDesc = getGraphicInstance().getDataDescriptor().getDatasetDescriptor();
        	FilterInfo[] filters = dsDesc.getFilterInfoList();//get user applied filters    
        	// add computed filters
        	FilterInfo[] computedFilters = xyDHC.getComputedFilters();
        	filters = DataHandler.mergeFilterInfo(filters, computedFilters);
        	int axisId =  cDLH.getAnalysisAxisIndex();
        	this.filterPalette(maxLegendColors, axisId, filters, 1);
        }
    }
    
	/**
	 * Picks the marker for one legend item. Settings that are null, or an overview chart, give no
	 * symbol. Without a markers map and a non-empty palette, or when markers come from the data
	 * source, the single marker type is used. Otherwise the map, or failing that the palette, is
	 * read at currentSymbol_. That counter is post-incremented, so consecutive calls give
	 * successive markers.
	 */
	private VisuMarker setSymbol(XYChartAdapter.SymbolSettings sys, DataContext dc)
	{
		VisuMarker marker = VisuMarker.STANDARD_SQUARE; 
		if(sys==null || isOverview())
			return VisuMarker.STANDARD_NOSYMBOL;

		// By operator precedence this reads as (no map AND (no palette OR empty palette)) OR
		// markerFromDs_.
		if(sys.markersMap_==null && ((sys.markersPalette_ == null) || sys.markersPalette_.size()<1) || sys.markerFromDs_){//case markersMap is set automatic 
			if(sys.smarktype_ == null || sys.smarktype_.isEmpty())
				return VisuMarker.STANDARD_NOSYMBOL;
			else
				return sys.smarktype_;
		}
        // The map takes precedence over the palette. It is looked up by the settings ID, the
        // running symbol index and the item's data context.
        if (sys.markersMap_ != null) {
            marker = sys.markersMap_.getElement(sys.getID(), sys.currentSymbol_ ++, dc);
		}
		else
		{
			if(sys.markersPalette_.size()>0)
		          marker = sys.markersPalette_.get(sys.currentSymbol_++);
			else{
				marker = VisuMarker.STANDARD_NOSYMBOL;
			}
		}
		return marker;
	}
    /**
     * Fills legendItems_ and legendGroups_ once per adapter. With no legend dimension, items come
     * from the measures themselves. With a legend dimension, items are built per Y axis, either
     * one per measure or one per dimension member. Reads regions_ and isMultiAxes_, so
     * setChartZone must have run.
     */
    private void generateLegend() {
        MultiXYDataHandlerContainer mxyDHC =  (MultiXYDataHandlerContainer)this.getDataHandlerContainer();
        FeedDimensionsHandler legendFeedDimensionsHandler = mxyDHC.getLegendFeedDimensionsHandler();
        // No legend dimension: a measure legend is shown only if every measure has a
        // non-transparent style color.
        if (legendFeedDimensionsHandler == null) {
            FeedMeasuresHandler[] feedMeasureHandler = mxyDHC.getAxisMeasureValuesHandlerList();
            int count=0;
            // A null handler array leaves count at 0, so the check below short-circuits before
            // reading its length.
            for(int i=0; feedMeasureHandler != null && i<feedMeasureHandler.length; i++){
            	DataStyle ds = getGraphicInstance().getStyle(feedMeasureHandler[i].getMeasureValues());
            	if(ds != null){
            		VisuColor col = ds.getColor();
            		if(col != null && ! col.isTransparent()){
            			count ++;
            		}
            	}
            }
            
            // Example: 3 measures, 2 of them with a visible color, gives count 2, which is not 3,
            // so no items are added and the legend stays empty.
            if(count > 0 && count == feedMeasureHandler.length){
				for (int i = 0; i<feedMeasureHandler.length; i++) {
					MeasureValues mv = feedMeasureHandler[i].getMeasureValues();
					DataStyle ds =   getGraphicInstance().getStyle(mv);
					VisuColor col = ds.getColor(); 
					LegendItem legendItem = new LegendItemEncoder(
							feedMeasureHandler[i].getDataName(0), -1);
					// Each item gets a context holding only its own measure, which ties the legend
					// entry to that measure's data.
					DataContext dc = new DataContext(
							new MeasureValuesContext[] { new MeasureValuesContext(
									mv) }, null);
					legendItem.setContext(dc);
					legendItem.setColor(col);
					if (ds.getVisuMarker() != null)
						legendItem.setVisuMarker(ds.getVisuMarker());

					legendItems_.add(legendItem);
				}
            }
           
        }
        else {
            // Palettes are created only for two value axes. With a single axis they stay null and
            // items keep the colors they already have.
            ColorAdapter[] palettes = null; //one per axis
                if(isMultiAxes_){
                    palettes = new ColorAdapter[2];
                    palettes[0] = new ColorAdapter();
                    palettes[1] = new ColorAdapter();
                    String colorMode = ((VisuState)getRootPropertyValue("Palette/colorpalettemode")).getId();
                    // In single-color mode the secondary palette copies the primary one color by
                    // color, so index i gives the same color on both axes.
                    if(colorMode.equals("singlecolorpalettemode")){
                        //same color on both axes
                        createPaletteFromSettings(palettes[0], "Palette/color-palette");
                        int size = palettes[0].size();
                        for (int i = 0; i < size; i++) {
                            palettes[1].addColor( palettes[0].getColor(i));
                        }
                    }else{
                        //different color on two axes
                        createPaletteFromSettings(palettes[0], "Palette/colorpalettemode/primarycolorpalette");
                        createPaletteFromSettings(palettes[1], "Palette/colorpalettemode/secondarycolorpalette");
                    }
                }
            
            int[] axisIndexes;
            // Both axes get legend items unless there is a single-MND multiplier. In that case
            // each sub-chart shows one measure and a single pass over axis 0 is enough.
            if(isMultiAxes_ && (mxyDHC.getMultiplierFeedDimensionsHandler() == null || !mxyDHC.getMultiplierFeedDimensionsHandler().isSingleMND())){
                axisIndexes = new int[]{0, 1};
            }else{
                axisIndexes = new int[]{0};
            }
            
            // Measure-name legend: one item per measure of each axis, named after the measure and
            // colored by its position i in that axis's palette.
            if (legendFeedDimensionsHandler.isMeasureNameDimension()) {
            	for(int m = 0; m< axisIndexes.length; m++){
            		FeedMeasuresHandler[] feedMeasureHandler = mxyDHC.getAxisMeasureValuesHandlerList(m);
                	for (int i = 0; i < feedMeasureHandler.length; i++) {
                		FeedMeasuresHandler feedMeasuresHandler = feedMeasureHandler[i];
                		LegendItem legendItem = new LegendItemEncoder(feedMeasuresHandler.getDataName(0), -1);
                		legendItem.setContext(mxyDHC.nextDataFiltersForLegend(feedMeasuresHandler.getMeasureValues()));
                		// regions_ is indexed by the measure position i, so it must hold at least
                		// as many regions as the axis has measures.
                		XYChartAdapter.SymbolSettings sys = mxyDHC.getSymbolSettings(regions_[i].getId());                
                		VisuMarker vMarker = setSymbol(sys, legendItem.getDataContext());
                		if ( !vMarker.isEmpty() )
                			legendItem.setVisuMarker(vMarker);
                		if( palettes != null)
                			legendItem.setColor(palettes[m].getColor(i));
						legendItems_.add(legendItem);
                	}
            	}
            }
            else{
                // Dimension legend: the same member items are rebuilt for each axis that has
                // measures, so a two-axis chart lists each member once per axis.
                String[] labels = legendFeedDimensionsHandler.getLabels();
            	boolean isLegendNormal = !isLegendHierachical();
                IRegion rootSettings = getGraphicInstance().getGraphic()
                .getRegion("root");
				String multiXYType = ((VisuString) rootSettings
						.getPropertyValue("General/chartType")).toString();
                for(int m = 0; m< axisIndexes.length; m++){
                	// An axis without measures adds no legend items.
                	if(mxyDHC.getAxisMeasureValuesHandlerList(m).length == 0){
                		continue;
                	}
                	ArrayList<LegendItem> legendItems = new ArrayList<LegendItem>();
                	HashMap<Integer, LegendGroup> legendGroups = new HashMap<Integer, LegendGroup>();    	
                	// Fresh lists are used on each pass so the items of one axis can be edited and
                	// colored without touching those of the other.
                	legendFeedDimensionsHandler.getLegendInfos(-1, this, legendItems, legendGroups, true);
                	for(int i=0; i<legendItems.size(); i++){
                		LegendItem legendItem = legendItems.get(i);
                		// For a flat legend, the label is replaced by the plain dimension label at
                		// the same position and the group link is dropped.
                		if (isLegendNormal) {
							legendItem.setLabel(labels[i]);
							legendItem.setNoGroupId();
						}
                		// Only line charts put markers in the legend, taken by the item's position
                		// from the marker palette.
                		if (multiXYType.equals("lines")) {				
							IProperty p = this.getRootSettings().getProperty("graphiceffects/marker");	
							VisuMarkerPalette mPalette = (VisuMarkerPalette) p.getProperty("graphiceffects/marker/markerPalette").getPropertyValue();
							VisuMarker vMarker = mPalette.get(i);				
							if ( !vMarker.isEmpty() )
								legendItem.setVisuMarker( vMarker);
						}                        
						legendItem.setContext(mxyDHC.nextDataFiltersForLegend(null));
						if (palettes != null) {
							legendItem.setColor(palettes[m].getColor(i));
						}
                	}
            		
        			// Runs once per axis, after all of that axis's items have taken their contexts
        			// from nextDataFiltersForLegend.
        			mxyDHC.resetDataFilters();      			
                	legendItems_.addAll(legendItems);
                	// Groups are keyed by integer, so a second axis's groups replace those with
                	// the same keys.
                	legendGroups_.putAll(legendGroups);
                }

            }
            
        }
        
        // Set even when no item was produced, so an empty legend is not regenerated on every
        // request.
        legendHasAlreadyBeenGenerated_ = true;
    }
    
    /**
     * Lazy accessor: the first call builds the legend and later calls return the cached list.
     */
    protected ArrayList<LegendItem> getLegendItems() {
    	if (!legendHasAlreadyBeenGenerated_) {
    		generateLegend();
    	}
    	return legendItems_;
    }
    
    protected HashMap<Integer, LegendGroup> getLegendGroups() {
    	if (!legendHasAlreadyBeenGenerated_) {
    		generateLegend();
    	}
		return legendGroups_;
	}
    @Override
    public LegendBox getLegendBox(boolean horiz){
    	return getLegendBox(horiz, getLegendItems(), getLegendGroups());
    }

    /**
     * Creates the sub-charts and adds their layouts to the body layout. Also sets regions_ and
     * isMultiAxes_, which the legend, the scaling and the feeding zones read later.
     */
    public void setChartZone() {
    	MultiXYDataHandlerContainer mxyDHC =  (MultiXYDataHandlerContainer)this.getDataHandlerContainer();
		IRegion rootSettings = getGraphicInstance().getGraphic()
				.getRegion("root");
		String multiType = ((VisuString) rootSettings
				.getPropertyValue("General/chartType")).toString();
		// Dynamic regions left from an earlier layout are removed before initFeeds creates this
		// pass's regions.
		rootSettings.removeAllDynamicRegions();
		String[] regionTypes = new String[] {multiType};
		regions_ = mxyDHC.initFeeds(regionTypes, this);
		AbstractXYChartAdapter xyChart = null;
		int realChartCount = 0;
		String[] titles = null; 
		// Two value axes exist when the graphic requires at least one SecondaryValues feed.
		isMultiAxes_ = getGraphicInstance().getMinRestrictionCount("SecondaryValues")>=1;	
		// Without a multiplier there is one XY sub-chart with its own data container, no titles
		// and no title helper.
		if(mxyDHC.getMultiplierFeedDimensionsHandler() == null){
	    	// create the an XY chart with single body region 
	    	XYDataHandlerContainer xyDHC = new XYDataHandlerContainer(mxyDHC.getContext(), false);
	    	xyChart = new XYChartAdapter(this.getGraphicInstance(), false, this.isOverview());
	    	xyChart.setDPI(getDPI());
	    	xyChart.setDataHandlerContainer(xyDHC);
	    	xyChart.initChart();
			xyChart.retrieveMap(this.isRetrieveMap());
	    	charts_.add(xyChart);
	    	((MultiChartBodyLayout)getBodyLayout()).addChartElement(xyChart.getBaseLayout());
		}
		else{
			// titles holds every multiplier label, while realChartCount counts the labels the
			// title handler reports. i walks all titles, but chartIndex advances only for charts
			// that are built or removed by a computed filter.
			FeedDimensionsHandler multiplierFDH = new FeedDimensionsHandler(mxyDHC.getTitleFeedGroup(), mxyDHC.getContext(), false);
	    	titles = multiplierFDH.getLabels(false);
	    	int chartCount = titles.length;
	    	FeedDimensionsHandler titleFDH =  mxyDHC.getTitleDimensionLabelsHandler();
	    	realChartCount = titleFDH.getLabels().length;
	    	HashMap<Integer, DataContext> titleDataContexts = new HashMap<Integer, DataContext>();
	    	int chartIndex = 0;
	    	for(int i=0; i<chartCount; i++){
	    		// Example: titles A, B, C with B filtered by the user give A chartIndex 0 and C
	    		// chartIndex 1. If B is removed by a computed filter instead, it uses up index 1
	    		// and C gets 2.
	    		if(FilterInfo.inFilter(titleFDH.getFilters(), titleFDH.getAnalysisAxisIndex(), i)){//need to mantain indexes
					titleDataContexts.put(i, null);
	    		}else if(FilterInfo.inFilter(titleFDH.getcomputedFilterInfos(), titleFDH.getAnalysisAxisIndex(), i)){
					titleDataContexts.put(i, null);
	    			chartIndex++;
	    		}else{
			    	XYDataHandlerContainer xyDHC;
			    	// With a single-MND multiplier each sub-chart plots one measure feed: primary
			    	// feeds first, then secondary ones. Example: 2 primary feeds with two axes
			    	// gives chartIndex 3 the secondary feed at index 1.
			    	if(mxyDHC.getMultiplierFeedDimensionsHandler().isSingleMND()){
			    		Feed[] primaryValuesFeeds = mxyDHC.getPrimaryValuesFeeds();
			    		int length = primaryValuesFeeds.length;
			    		Feed feed;
			    		if(!isMultiAxes_ || chartIndex<length){
			    			feed = primaryValuesFeeds[chartIndex];
			    		}else
			    		{
			    			feed = mxyDHC.getSecondaryValuesFeeds()[chartIndex-length];
			    		}
				    	xyDHC = new XYDataHandlerContainer(mxyDHC.getContext(), false, feed);
				    	xyChart = new XYChartAdapter(this.getGraphicInstance(), false, this.isOverview(), chartIndex, 1, true, i);
			    	}else{
				    	xyDHC = new XYDataHandlerContainer(mxyDHC.getContext(), false);
				    	xyChart = new XYChartAdapter(this.getGraphicInstance(), false, this.isOverview(), chartIndex, realChartCount, false, i);
			    	}
					xyChart.setBaseChartMulti(this);
	    	    	xyChart.setDPI(getDPI());
	    	    	// The title context is fetched with the current chartIndex before it is
	    	    	// incremented. It is stored under the title position i so that the dimension
	    	    	// helper sees every title, including those set to null for filtered members.
	    	    	DataContext dataContext = mxyDHC.nextDataFiltersForTitle(chartIndex);
					titleDataContexts.put(i, dataContext);
					xyChart.setTitleLabel(titles[i], dataContext);
	    			chartIndex++;
	    	    	xyChart.setDataHandlerContainer(xyDHC);
	    	    	xyChart.initChart();
					xyChart.retrieveMap(this.isRetrieveMap());
	    	    	charts_.add(xyChart);
	    	    	((MultiChartBodyLayout)getBodyLayout()).addChartElement(xyChart.getBaseLayout());
	    		}
	    	}
			//add dimension helper
			MultiDimensionTitleHelper dimHelper = new MultiDimensionTitleHelper(multiplierFDH, titleDataContexts);
			((MultiChartBodyLayout)getBodyLayout()).setTitleDimensionHelper(dimHelper);
    	}
    }
	/**
	 * Returns the shared marker settings. The result is null in 3D depth render mode or when the
	 * graphic has no marker property. The first build is cached in symbolSettings_ and returned on
	 * later calls.
	 */
	public XYChartAdapter.SymbolSettings initSymbolSettings()
	{
		String graphicEffectslineSymbol = "graphiceffects/marker/";
		XYChartAdapter.SymbolSettings sys = null;
        VisuState vstate = (VisuState)this.getRootSettings().getPropertyValue("General/3drender");
        String renderMode = vstate.getId(); 
        if(renderMode.equals("3d_depth")){
        		return sys;
        }
		IProperty p = this.getRootSettings().getProperty("graphiceffects/marker");
		if (null != p) {
			if(this.symbolSettings_ == null){
				sys = new XYChartAdapter.SymbolSettings(getGraphicInstance());

					// When markers are switched off, the settings are still created and cached,
					// just without a palette, size or border.
					VisuBool useMarker = (VisuBool) p.getPropertyValue();
					if (useMarker.booleanValue()) {
						if (null == sys.markersMap_) {
							sys.markersPalette_ = (VisuMarkerPalette) p
									.getProperty(
											"graphiceffects/marker/markerPalette")
									.getPropertyValue();
						}
						// Overview charts keep default size and border settings, matching
						// setSymbol, which gives them no symbol at all.
						if (!isOverview()) {
							sys.ssize_ = ((VisuInteger) this
									.getRootSettings().getPropertyValue(
											"graphiceffects/marker/symbolsize"))
									.intValue();
							IProperty nbp = this.getRootSettings()
									.getProperty(
											"graphiceffects/marker/border");
							String id = ((VisuState) nbp.getPropertyValue()).getId();
							// Border mode "none" turns the border off. Mode "override" takes an
							// explicit border color, and any other mode leaves borderColor_ as it
							// is.
							sys.noBorder_ = id.equals("none");
							if (id.equals("override")) {
								sys.borderColor_ = (VisuColor) this
										.getRootSettings().getProperty(
												"graphiceffects/marker/border/border-color")
										.getPropertyValue();
							}
						}
					}
			}
			else
				sys = this.symbolSettings_;
			// Caches the newly built settings on the first call so every later caller gets the
			// same instance.
			if(this.symbolSettings_ != null){
				return this.symbolSettings_;
			}
			else{
				this.symbolSettings_ = sys;
			}
		}
		return sys;
	}
	
	@Override
	public void setPlotAreaSize(double width, double height) {
		computeScaleAxisRange();
	}
	
	/**
	 * With a single-MND multiplier, each sub-chart plots its own measure, so only the Y-axis
	 * thickness is unified. Otherwise each eligible Y axis gets one min/max taken over all
	 * sub-charts, so their values can be compared.
	 */
	private void computeScaleAxisRange() {
		MultiXYDataHandlerContainer mxyDHC =  (MultiXYDataHandlerContainer)this.getDataHandlerContainer();
		if(mxyDHC!=null && mxyDHC.getMultiplierFeedDimensionsHandler() != null && mxyDHC.getMultiplierFeedDimensionsHandler().isSingleMND()){
			//we set fixed height or width for Y axes
			boolean isHorizontal = ((VisuBool) this.getRootSettings().getPropertyValue("General/horizontalOrientation")).booleanValue();
			// The largest preferred thickness comes only from axes with a valid scale range, but
			// it is then fixed on every sub-chart's Y axis.
			double max = Double.NEGATIVE_INFINITY;
	    	for (int i = 0; i < charts_.size(); ++i) {
	    		AbstractXYChartAdapter xyCA = charts_.get(i);
	    		ScalingAxisElement yAxis = xyCA.getBaseChart().yAxis();
	    		if(yAxis.isScaleRangeValid()){
	    			if(isHorizontal)
	    				max = Math.max(max, yAxis.getMaxPreferredHeight());
	    			else
	    				max = Math.max(max, yAxis.getMaxPreferredWidth());
	    		}
	    	}
	    	if(max != Double.NEGATIVE_INFINITY){// common max value if valid
		    	for (int i = 0; i < charts_.size(); ++i) {
		    		AbstractXYChartAdapter xyCA = charts_.get(i);
		    		ScalingAxisElement yAxis = xyCA.getBaseChart().yAxis();
		    		if(isHorizontal)
		    			yAxis.setFixedHeight(max);
		    		else
		    			yAxis.setFixedWidth(max);
		    	}
	    	}
			return;
		}
		// Needed because the multi-axis check below reads charts_.get(0).
		if(charts_.isEmpty())
			return;
		boolean[] isLogarithm = new boolean[] {isLogarithmAxis("root/yaxis"), false};
		// The primary axis is rescaled and the secondary is not, unless the first sub-chart's
		// scale types change that below.
		boolean[] resetYAxesScale = new boolean[] {true, false};
		if(isMultiAxes_) {
			XYChart baseChart = charts_.get(0).getBaseChart();
			ScalingAxisElement yAxis2 = baseChart.yAxis2();
			if(yAxis2 != null) {
				if(yAxis2.getScaleType()!=6)
					resetYAxesScale[1] = true;
				if(baseChart.yAxis().getScaleType()==6)
					resetYAxesScale[0] = false;
			}
			isLogarithm[1] = isLogarithmAxis("root/yaxis2");
		}
		
		// m 0 is the primary Y axis and m 1 the secondary one.
		for(int m= 0; m<resetYAxesScale.length; m++)
		{
			if(!resetYAxesScale[m])
				continue;
			double max = Double.NEGATIVE_INFINITY;
			double min = Double.POSITIVE_INFINITY; 
	    	for (int i = 0; i < charts_.size(); ++i) {
	    		AbstractXYChartAdapter xyCA = charts_.get(i);
	    		XYChart baseChart = xyCA.getBaseChart();
	    		ScalingAxisElement yAxis = m==0?baseChart.yAxis():baseChart.yAxis2();
	    		// Example: sub-chart ranges [2, 10] and [-5, 4] give the common range [-5, 10],
	    		// which is then set on every sub-chart.
	    		double[] minmax = xyCA.computeMinMax(yAxis);
	    		min = Math.min(min, minmax[0]);
	    		max = Math.max(max, minmax[1]);
	    	}
	    	
	    	for (int i = 0; i < charts_.size(); ++i) {
	    		AbstractXYChartAdapter xyCA = charts_.get(i);
	    		XYChart baseChart = xyCA.getBaseChart();
	    		ScalingAxisElement yAxis = m==0?baseChart.yAxis():baseChart.yAxis2();
	    		if(isLogarithm[m])
	    			xyCA.setLogScale(yAxis, min, max);
	    		else 
	    			xyCA.setScale(yAxis, min, max); 
	    		
	    		//zeroaffinity
	    		IRegion yAxisRegion = getGraphic().getRegion(m==0?"root/yaxis":"root/yaxis2");
	    		if(yAxisRegion != null && yAxisRegion.hasProperty("origin_in_range")){
		    		VisuState propState = (VisuState) yAxisRegion.getPropertyValue("origin_in_range");

		    		if(yAxis.isAutoScaled()){
		    			if( propState.getId().equals("auto")){
		    				yAxis.setZeroAffinity(0.8); 
		    			}else if(propState.getId().equals("never")){
		    				yAxis.setZeroAffinity(0.0);	    				
		    			}else {
		    				yAxis.setZeroAffinity(1.0);	    				
		    			}
		    		}
		    		else if(yAxis.isAutoMinScaled()){
		    			if(propState.getId().equals("never")){
		    				yAxis.setZeroAffinity(0.0);	    				
		    			}else{
		    				yAxis.setZeroAffinity(1.0);	    				
		    			}
		    		}
	    		}
	    	}
		}
	}

	/**
	 * True only when the region's scaling mode state is "logarithmic". The region and its property
	 * are read without null checks.
	 */
	private boolean isLogarithmAxis(String yAxisRegionId){
		IProperty propLog = getGraphic().getRegion(yAxisRegionId).
				getProperty("scalingmode");
		VisuState vstate = (VisuState)propLog.getPropertyValue();
		return vstate.getId().equals("logarithmic");
		
	}

	@Override
	public double computeMaxTitleHeight(double chartWidth, double chartHeight) {
		return maxTitleHeight_;
	}

	@Override
	public void addChart(int chartIdx, boolean retrieveInvisible) {
		
		AbstractXYChartAdapter xyCA = charts_.get(chartIdx);
		
		IChartElement chartLayout = xyCA.getBaseLayout();
		xyCA.setMargin(getMargin());
		int width = (int) chartLayout.getWidth();
		int height = (int) chartLayout.getHeight();
		xyCA.createChart(width, height, xyCA.getDPI());
		xyCA.getBaseChart().setSize(width, height);
		xyCA.setBackground(VisuColor.TRANSPARENT);
		xyCA.setShadowRenderMode();
		// The root plot-area coordinates are cleared before each sub-chart is prepared.
		getGraphicInstance().getGraphic().getRegion ("root/plotarea").resetRegionCoordinates ();
		xyCA.prepareChart();
	}

	@Override
	public BaseSubChartElement createSubChartElement(IMember[][] multiplierMembers, int[] multiplierIndexes, Rectangle r,
			int iSubChartIndex) {
		return null;
	}

	@Override
	protected ChartElement createBodyLayout() {
		return new MultiChartBodyLayout(this);
	}
	/**
	 * These counters hand out their current value and then advance, so the first call returns 0.
	 * Because the counters live in this adapter, the numbering runs across all sub-charts.
	 */
	public int getBarCount(){
		return barCount_++;
	}
	public int getSeriesCount(){
		return serieCount_++;
	}
	public int getLineCount(){
			return lineCount_++;
	}
	public int getAreaCount(){
		return areaCount_++;
	}

    @Override
    protected RegionCoordinates[] getDefaultPloAreaRC() {
    	// Copies the list into a new array sized to match.
    	return plotAreaFZRC_.toArray(new RegionCoordinates[plotAreaFZRC_.size()]);
    }

	@Override
	protected void createFeedingZones(FeedingZonesMap feedingZonesMap) {
		addLegendFeedingZone(feedingZonesMap, "RegionColor");		
		int chartsNumber = charts_.size();
		// With no sub-charts, only the legend zone is added.
		if (chartsNumber == 0)
			return;

		// add axis feeding zone
		AbstractXYChartAdapter chart = charts_.get(0);
		XYChart baseChart = chart.getBaseChart();
		if (baseChart != null) {
			addAxisFeedingZone(feedingZonesMap, "AxisLabels", baseChart.xAxis());
			addAxisFeedingZone(feedingZonesMap, "PrimaryValues", baseChart.yAxis());
			if(isMultiAxes_)
				addAxisFeedingZone(feedingZonesMap, "SecondaryValues", baseChart.yAxis2());
		}       
		
		ArrayList<RegionCoordinates> titleFeedingZoneRegionCoordinates = new ArrayList<RegionCoordinates>();
		RegionCoordinates[] plotAreaFeedingZoneRegionCoordinates = new RegionCoordinates[chartsNumber];               

		for(int i = 0; i < chartsNumber; i++) {
			AbstractXYChartAdapter xyCA = charts_.get(i);
			if (xyCA.getTitleFeedingZoneRC() != null)
				titleFeedingZoneRegionCoordinates.add(xyCA.getTitleFeedingZoneRC());			
			plotAreaFeedingZoneRegionCoordinates[i] = xyCA.getPlotAreaFeedingZoneRC();
		}
		
		DataHandlerContainer dataHandlerContainer = getDataHandlerContainer();
		// In the single-chart case the multiplier zone covers the plot areas. With a multiplier it
		// covers the title boxes, and the plot areas become the color zone unless the legend zone
		// already provides one.
		if (!chart.isBaseChartMulti()) {
			addFeedingZone(feedingZonesMap, dataHandlerContainer.getFeedDefById("ChartMultiplier"),
					plotAreaFeedingZoneRegionCoordinates);
		}
		else{
			if (!titleFeedingZoneRegionCoordinates.isEmpty()){
				addFeedingZone(feedingZonesMap, dataHandlerContainer.getFeedDefById("ChartMultiplier"),
					titleFeedingZoneRegionCoordinates.toArray(new RegionCoordinates[titleFeedingZoneRegionCoordinates.size()]));
			}
			if (feedingZonesMap.getZone("RegionColor") == null) {
				addFeedingZone(feedingZonesMap, dataHandlerContainer.getFeedDefById("RegionColor"),
						plotAreaFeedingZoneRegionCoordinates);
			}
		}
		// plus Y axes
		boolean needAddYAxisZone = feedingZonesMap.getZone("PrimaryValues") == null;
		boolean needAddYAxis2Zone = isMultiAxes_ && feedingZonesMap.getZone("SecondaryValues") == null;
		if (needAddYAxisZone || needAddYAxis2Zone) {
			RegionCoordinates[] yAxisRegionCoordinates = null;
			if (needAddYAxisZone)
				yAxisRegionCoordinates = new RegionCoordinates[chartsNumber];
			RegionCoordinates[] yAxis2RegionCoordinates = null;
			if (needAddYAxis2Zone)
				yAxis2RegionCoordinates = new RegionCoordinates[chartsNumber];

			// Sub-charts without a Y axis leave a null entry in the coordinate arrays.
			for (int chartIndex = 0; chartIndex < chartsNumber; chartIndex++) {
				AbstractXYChartAdapter xyChart = charts_.get(chartIndex);
				if (xyChart.yAxis() != null) {
					Size size = xyChart.yAxis().getSize();
					AxisElement xAxis = xyChart.xAxis();
					double x = xAxis.getX();
					double y = xAxis.getY();
					double height = size.getHeight();
					int margin = xyChart.getMargin();
					// A negative margin means none was set, so the default left margin bounds the
					// strip width.
					if(margin<0) {
						margin = SimpleXYBodyLayout.getDefaultLeftMargin();
					}
					// Example: x axis at (100, 400), 300 wide, Y axis 250 high, strip width w
					// gives the primary zone [100-w, 150, 100, 400] and the secondary zone [400,
					// 150, 400+w, 400].
					double width = Math.min(AxisElement.getDefaultTickLength(), margin);
					if (needAddYAxisZone) {
						double[] rc = new double[] {x-width,y-height,x,y}; 
						RegionCoordinates regionCoordinates = new RegionCoordinates(RegionShape.RECTANGLE, rc);
						yAxisRegionCoordinates[chartIndex] = regionCoordinates;
					}
					if (needAddYAxis2Zone) {
						x += xAxis.getWidth();
						double[] rc = new double[] {x,y-height,x+width,y}; 
						RegionCoordinates regionCoordinates = new RegionCoordinates(RegionShape.RECTANGLE, rc);
						yAxis2RegionCoordinates[chartIndex] = regionCoordinates;
					}					
				}
			}			
			if (needAddYAxisZone) {
				addFeedingZone(feedingZonesMap, dataHandlerContainer.getFeedDefById("PrimaryValues"),
						yAxisRegionCoordinates);				
			}
			if (needAddYAxis2Zone) {
				addFeedingZone(feedingZonesMap, dataHandlerContainer.getFeedDefById("SecondaryValues"),
						yAxis2RegionCoordinates);				
			}
		}
	}

	@Override
	public int getUnfilteredChartIndex(int chartIndex) {
		return charts_.get(chartIndex).getUnfilteredChartIndex();
	}
	
	/**
	 * Built sub-charts in creation order. Members removed by a filter are absent, so positions
	 * here can differ from title positions.
	 */
	private ArrayList<AbstractXYChartAdapter> charts_ = new ArrayList<AbstractXYChartAdapter>();
	/**
	 * Regions returned by initFeeds; generateLegend reads them by measure position.
	 */
	private IRegion[] regions_;
	private int barCount_;
	private int lineCount_;
	private int areaCount_;
	private int serieCount_;
	private ArrayList<LegendItem> legendItems_;
	/**
	 * Set once generateLegend has run; nothing in this class clears it.
	 */
	private boolean legendHasAlreadyBeenGenerated_;
	private HashMap<Integer, LegendGroup> legendGroups_;
	/**
	 * Set by the first initSymbolSettings call that finds a marker property.
	 */
	private XYChartAdapter.SymbolSettings symbolSettings_;
	private double maxTitleHeight_;
	private ArrayList<RegionCoordinates> plotAreaFZRC_;
	/**
	 * Computed in setChartZone; the legend palettes, the scale computation and the feeding zones
	 * depend on it.
	 */
	private boolean isMultiAxes_;
	@Override
	public void addTitleFeedingZone(RegionCoordinates[] titleRCs) {
				addFeedingZone(this.getFeedingZonesMap(), getDataHandlerContainer().getFeedDefById("ChartMultiplier"), titleRCs);
		
	}
}

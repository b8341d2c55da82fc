/*
 * Builds several pie charts from one multi-pie data container and places them side by side in a
 * shared body layout, with one shared legend and one set of title feeding zones. setChartZone
 * creates a PieChartAdapter child for each unfiltered measure and dataset pair and registers its
 * layout with the MultiChartBodyLayout. computeMaxTitleHeight then gives every child the same
 * title height, and addChart creates and fills one child at a time by its index in charts_. The
 * legend is built lazily from the first sector-size measure and cached, and the region-coordinate
 * lists are shared by reference with every child.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.MultiPieDataHandlerContainer;
import com.torvevia.visualization.chartlib.PieDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.pie.PieBodyLayout;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.adapters.utils.MultiDimensionTitleHelper;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiPieChartAdapter extends BaseMultiChartAdapter
{
    /** Legend items. */
    private ArrayList<LegendItem> legendItems_;
    /** Legend groups. */
    private HashMap<Integer,LegendGroup> legendGroups_;

    /** Boolean to know if the legend has been already created. */
    private boolean legendHasAlreadyBeenGenerated_;

    /**
     * Starts at -2 because getLatestChart increments before reading: the first call yields -1 and
     * returns null, and the second call yields 0, the first child.
     */
    private int layoutedChartIndex_ = -2;
    /**
     * Children in creation order; addChart, getUnfilteredChartIndex and getLatestChart all index
     * into this list, so setChartZone must have filled it first.
     */
    private ArrayList<PieChartAdapter> charts_ = new ArrayList<PieChartAdapter>();
    /**
     * Common title height found by computeMaxTitleHeight and handed to every child.
     */
    private double maxTitleHeight_ = 0;
    
    /** Regions of the title feeding zone. */
    private ArrayList<RegionCoordinates> titleFZRC_;
    /**
     * Plot-area coordinates; the same list object is passed to each child in addChart, and
     * getDefaultPloAreaRC copies whatever it holds at call time.
     */
    private ArrayList<RegionCoordinates> plotareaFZRC_;
    /**
     * Constructor.
     *
     * @param gi A <CODE>GraphicInstance</CODE>.
     */
    public MultiPieChartAdapter(GraphicInstance gi, boolean createChart, boolean isOverview)
    {
        super(gi, createChart,isOverview);
        // Starts empty so that the first addChart call supplies the legend labels.
        setLegendData(null);
        legendItems_ = new ArrayList<LegendItem>();
        legendGroups_ = new HashMap<Integer,LegendGroup>();
        titleFZRC_ = new ArrayList<RegionCoordinates>();
        plotareaFZRC_ = new ArrayList<RegionCoordinates>();
        // Clears any region coordinates already stored on the plot area and title regions when the
        // adapter is built.
        getRootSettings().getRegion("root/plotarea").resetRegionCoordinates();
        getRootSettings().getRegion("root/plotarea/title").resetRegionCoordinates();
    }

    /** Generate the legend. */
    private void generateLegend()
    {
        // The lists are filled on the first call only, and later calls return the cached items and
        // groups.
        if (!legendHasAlreadyBeenGenerated_)
        {
            MultiPieDataHandlerContainer mpdhc = (MultiPieDataHandlerContainer)getDataHandlerContainer();
            // Uses only the first sector-size measure handler, index 0, so a container with no
            // sector-size measures would throw here.
            PieDataHandlerContainer pDHC = new PieDataHandlerContainer(
                mpdhc.getContext(),
                mpdhc.getSectorColorFeedDimensionsHandler(),
                mpdhc.getSectorSizeFeedMeasuresHandlerList()[0],
                mpdhc.getSectorDepthFeedMeasuresHandler());
            PieChartAdapter.generateLegend( this,
                pDHC,
                isLegendHierachical(),
                legendItems_,
                legendGroups_,
                getGraphicInstance());
             legendHasAlreadyBeenGenerated_ = true;
        }
    }

    /** @return A list of LegendItems. */
    protected ArrayList<LegendItem> getLegendItems()
    {
        // Reading the items triggers the lazy legend build.
        generateLegend();
        return legendItems_;
    }

   /** @return A list of LegendGroups. */
    protected HashMap<Integer,LegendGroup> getLegendGroups()
    {
        generateLegend();
        return legendGroups_;
    }
    
    @Override
    public LegendBox getLegendBox( boolean horiz )
    {
        // Both getters build the legend if needed before the shared base method receives the
        // lists.
        return getLegendBox( horiz, getLegendItems(), getLegendGroups() );
    }

    /** This method is called to set the chart zone for the binding process.
     */
    public void setChartZone()
    {
        MultiPieDataHandlerContainer mpdhc=(MultiPieDataHandlerContainer)getDataHandlerContainer();

        //get the measures
        FeedMeasuresHandler[] sectorMeasureValues=mpdhc.getSectorSizeFeedMeasuresHandlerList();
        PieChartAdapter pieChart = null;
        // Remove all dynamic regions from root
        IRegion rootSettings = getGraphicInstance().getGraphic().getRegion("root");
        // Dynamic regions from an earlier run are dropped before new children are created.
        rootSettings.removeAllDynamicRegions();

        // Create the different PieChartAdapter for each Measure
        String [] measuresNames=new String[sectorMeasureValues.length];
		MeasureValuesContext[] mvContexts = new MeasureValuesContext[sectorMeasureValues.length];
		HashMap<Integer,DataContext> titleDataContexts = new HashMap<Integer,DataContext>();
		// Counts every measure and dataset pair, filtered or not, so each child keeps its position
		// in the full grid. Example: 3 datasets with the second filtered give children with
		// unfiltered indexes 0 and 2.
		int unfilteredChartIndex = 0;
        // Measures first: the outer loop walks measures and the inner loop walks datasets, with
        // currentChart restarting at 0 for each measure.
        if(mpdhc.isMNDBefore()){
            for(int i=0;i<sectorMeasureValues.length;i++){
                //get the name of the measures
                measuresNames[i]=sectorMeasureValues[i].getTitle();
                mvContexts[i]=new MeasureValuesContext((MeasureValues)sectorMeasureValues[i].getDataContainer());
                //create the chart
                int currentChart=0;
                //Filters
                FilterInfo[] filters=null;
                filters =  sectorMeasureValues[i].getFilterInfo();
                FilterInfo[] computedFilters = sectorMeasureValues[i].getComputedFilter();
                filters = DataHandler.mergeFilterInfo(filters, computedFilters);
                for(int dataIdx=0;dataIdx<sectorMeasureValues[i].getDataSetCount();dataIdx++){
                    // A filtered dataset gets no chart; its title context is set to null but the
                    // unfiltered index still advances.
                    if(FilterInfo.inFilter(filters,sectorMeasureValues[i].getClusterIndex(),dataIdx)){
                    	unfilteredChartIndex++;
                        // The map is keyed by dataset index, so with several measures a later
                        // measure replaces the entries of an earlier one for the same dataset.
                        titleDataContexts.put(dataIdx, null);
                        continue;
                    }
                    PieDataHandlerContainer pieDhc=new PieDataHandlerContainer(
                        mpdhc.getContext(),
                        mpdhc.getSectorColorFeedDimensionsHandler(),
                        sectorMeasureValues[i],
                        mpdhc.getSectorDepthFeedMeasuresHandler());
                    // Called once per created chart, in creation order, with the measure index.
                    DataContext dataContext = mpdhc.nextDataFiltersForTitle(i);
                    titleDataContexts.put(dataIdx, dataContext);
                    pieChart = new PieChartAdapter(pieDhc, getGraphicInstance(), false, i, currentChart, isOverview(), unfilteredChartIndex);
                    pieChart.setBaseChartMulti(this);
                    pieChart.setDPI(getDPI());
                    charts_.add(pieChart);
                    ((MultiChartBodyLayout)getBodyLayout()).addChartElement( pieChart.getBaseLayout() );
                    currentChart++;
                    unfilteredChartIndex++;
                }
            }
        }else{
            // Datasets first: for each dataset j every measure gets a chart. With 2 measures and 2
            // datasets the order is (j0,m0), (j0,m1), (j1,m0), (j1,m1).
            boolean bFilter = false;
            int currentChart=0;
            int measureDatasetCount = 0;
            // With no sector-size measures the loops run zero times and no chart is made.
            if(sectorMeasureValues.length != 0)
            {
            	measureDatasetCount = sectorMeasureValues[0].getDataSetCount();
            }
            for(int j=0;j<measureDatasetCount;j++){
                for(int dataIdx=0;dataIdx<sectorMeasureValues.length;dataIdx++){
                    // Names and contexts are rewritten with the same values on each pass over j.
                    measuresNames[dataIdx]=sectorMeasureValues[dataIdx].getTitle();
                    mvContexts[dataIdx]=new MeasureValuesContext((MeasureValues)sectorMeasureValues[dataIdx].getDataContainer());
                    FilterInfo[] filters=null;
                    filters =  sectorMeasureValues[dataIdx].getFilterInfo();
                    FilterInfo[] computedFilters = sectorMeasureValues[dataIdx].getComputedFilter();
                    filters = DataHandler.mergeFilterInfo(filters, computedFilters);
                    // Here the filter is tested on dataset j for the measure's cluster, and the
                    // child is then given the measure index dataIdx as its dataset index.
                    if(FilterInfo.inFilter(filters,sectorMeasureValues[dataIdx].getClusterIndex(),j)){
                        titleDataContexts.put(j, null);
                    	bFilter = true;
                    	// Filtered charts still count in the unfiltered chart index.
                    	unfilteredChartIndex++;
                        continue;
                    }
                    PieDataHandlerContainer pieDhc=new PieDataHandlerContainer(
                            mpdhc.getContext(),
                            mpdhc.getSectorColorFeedDimensionsHandler(),
                            sectorMeasureValues[dataIdx],
                            mpdhc.getSectorDepthFeedMeasuresHandler());
                    pieChart = new PieChartAdapter(pieDhc, getGraphicInstance(), false, dataIdx,
                        currentChart, isOverview(), unfilteredChartIndex);
                    pieChart.setBaseChartMulti( this );
                    DataContext dataContext = mpdhc.nextDataFiltersForTitle(dataIdx);
                    titleDataContexts.put(j, dataContext);
                    pieChart.setDPI(getDPI());
                    charts_.add(pieChart);
                    ((MultiChartBodyLayout)getBodyLayout()).addChartElement( pieChart.getBaseLayout() );
                    unfilteredChartIndex++;
                }
                // currentChart moves on after a dataset row only if no measure in that row was
                // filtered. If row 0 has one filtered measure, row 1's charts reuse currentChart
                // 0.
                if(bFilter == false){
                    currentChart++;
                } else {
                    bFilter = false;
                }
            }
        }
        // The third argument tells the helper which loop order built the charts, and the title
        // contexts are keyed as filled above.
        MultiDimensionTitleHelper dimHelper = new MultiDimensionTitleHelper(mpdhc.getPieTitleFeedDimensionsHandler(),measuresNames,!mpdhc.isMNDBefore(),  titleDataContexts);
        dimHelper.setMeasureValueContexts(mvContexts);
        ((MultiChartBodyLayout)getBodyLayout()).setTitleDimensionHelper(dimHelper);

    }

    /**
     * Sets the sector colors palette of every pie chart.
     * @param pal The new palette.
     */
    @Override
    public void setPalette(VisuColor[] pal)
    {
        // Applies to the children that exist now; before setChartZone the list is empty and
        // nothing changes.
        for(int i=0;i<charts_.size();i++){
            ( (PieBodyLayout) charts_.get( i ).getBodyLayout() ).setPalette(pal,true);
        }
    }

    /** Does nothing for the multi pie chart.
     */
    @Override
    public void setPlotAreaSize( double chartWidth, double chartHeight )
    {
    }
    
    /**
     * Font comes from the title region while the colors and border width come from the region
     * passed in; the margin is supplied by the caller.
     */
    private TextBox layoutTitleText( IRegion plotAreaRegion, String text, int wrapMode, int margin )
    {
        return new TextBox(
                text,
                (VisuFont)getRootSettings().getRegion( "root/plotarea/title" ).getPropertyValue( "font" ),
                0,
                (VisuColor)plotAreaRegion.getPropertyValue( "background-color" ),
                (VisuColor)plotAreaRegion.getPropertyValue( "border-color" ),
                wrapMode,
                4,
                10,
                margin,
                ((VisuInteger)plotAreaRegion.getPropertyValue( "border-width" )).intValue(),
                TextUtilities.HighlightMode.COMPLETE,
                getGraphicInstance() );
    }

    /**
     * Lays out each child's title, taken from the dataset name at that child's dataset index,
     * within the given size and keeps the largest text height. The field is reset first, so a call
     * with no children leaves 0.
     */
    private void computeMaxTitleHeight( IRegion plotAreaRegion, Size size )
    {
        maxTitleHeight_ = 0.0;
        for(int i=0; i < charts_.size(); i++)
        {
            PieChartAdapter pieCA = charts_.get( i );
            PieDataHandlerContainer pDHC = (PieDataHandlerContainer)pieCA.getDataHandlerContainer();
            String pieTitle = pDHC.getSectorSizeFeedMeasuresHandler().getIterator().getDataSet(pieCA.getDatasetIndex()).getDataSetName();
            TextBox titleBox = layoutTitleText( plotAreaRegion, pieTitle, 1, ((VisuInteger)plotAreaRegion.getPropertyValue( "margin" )).intValue());
            titleBox.layout( size );
            maxTitleHeight_ = Math.max( maxTitleHeight_, titleBox == null ? 0.0 : titleBox.getTextHeight() );
        }
    }
    
    @Override
    public double computeMaxTitleHeight(double chartWidth, double chartHeight)
    {
        IRegion plotAreaRegion = getRootSettings().getRegion( "root/plotarea/title" );
        
        // A short sample string laid out at zero size gives the height of a single title line.
        TextBox titleBox = layoutTitleText( plotAreaRegion, "Wp_", 0, 5 );
        titleBox.layout(Size.ZERO_SIZE);
        double th = titleBox.getTextHeight();
        boolean showTitle = true;
        // Titles may use at most a chart height divided by 2.5. Example: height 200 gives 80, so
        // if one line is taller than 80 titles are hidden and the height is 0.
        double minHeight = chartHeight / 2.5;
        if( th > minHeight )
        {
            maxTitleHeight_ = 0.0;
            showTitle = false;
        }
        else
        {
            int mrgtype = getMargin();
            // A negative margin setting falls back to 4 percent of the smaller side, at least 2.
            // Example: 300 by 200 gives 8, so titles wrap within 300 - 16 = 284.
            int margin = mrgtype>=0?mrgtype:(int)Math.max(2d,  Math.min( chartWidth, chartHeight )*0.04 );
            Size size = new Size( chartWidth -(margin*2), 0.0 );
            computeMaxTitleHeight( plotAreaRegion, size );
            // If wrapped titles exceed the limit, they are laid out again with the height capped
            // at minHeight.
            if( maxTitleHeight_ > minHeight )
            {
                size.setHeight(minHeight);
                computeMaxTitleHeight( plotAreaRegion, size );    
            }
        }
        
        // Each child gets the same show flag and the same height.
        for(int i=0; i < charts_.size(); i++)
        {
            charts_.get( i ).setShowTitleLabel( showTitle, maxTitleHeight_ );
        }
        
        return maxTitleHeight_;
    }
    
    @Override
    public void addChart(int chartIdx, boolean retrieveInvisible)
    {
    	// chartIdx must be a valid index into charts_, which setChartZone fills.
    	PieChartAdapter pieChart = charts_.get(chartIdx);

        IChartElement chartLayout = pieChart.getBaseLayout();
        // The child is sized from its layout element, so the body layout must have sized that
        // element before this call.
        pieChart.createChart( chartLayout.getWidth(), chartLayout.getHeight(), pieChart.getDPI() );
        pieChart.setEnableIndexCallbacks(true);
        pieChart.setMargin(getMargin());
        // Both lists are shared by reference, so coordinates the child records become visible
        // here.
        pieChart.setTitleFeedingZoneRC( titleFZRC_, plotareaFZRC_ );
        
        // Takes legend labels from first PieChartAdapter.
	    FeedDimensionsHandler labelsHandler =
	    	((PieDataHandlerContainer)pieChart.getDataHandlerContainer()).getSectorColorFeedDimensionsHandler();
		// Only the first addChart call sets the labels; later children do not replace them.
		if(getLegendData() == null)
	    {
	    	setLegendData(labelsHandler.getLabels());
	    }

        // The child pulls its data from the whole multi-pie container, not from its own single-pie
        // container.
        pieChart.setDataZone((MultiPieDataHandlerContainer)getDataHandlerContainer(), retrieveInvisible);
   }
    
    @Override
    public BaseSubChartElement createSubChartElement( IMember[][] multiplierMembers, int[] multiplierIndexes, Rectangle r,int iSubChartIndex )
    {
        return null;
    }
    
    protected void setLegendData(String[] labels)
    {
    	// Legend labels are kept in the multi-chart storage of the base class.
    	setLegendDataForMultiChart(labels);
    }
    
    protected String[] getLegendData()
    {
    	return getLegendDataForMultiChart();
    }
    @Override
    protected ChartElement createBodyLayout()
    {
        return new MultiChartBodyLayout(this);
    }
    
    public PieBodyLayout getLatestChart()
    {
        // The increment happens before the bounds check, so each call moves to the next child, and
        // calls past the last child throw.
        layoutedChartIndex_++;
        if( layoutedChartIndex_ < 0)
        {
            return null;
        }
        return (PieBodyLayout)charts_.get( layoutedChartIndex_ ).getBodyLayout();
    }
    @Override
	protected RegionCoordinates[] getDefaultPloAreaRC()
    {
        // Returns a copy of the coordinates at call time.
        return plotareaFZRC_.toArray(new RegionCoordinates[plotareaFZRC_.size()]);

    }
    @Override
	protected void createFeedingZones( FeedingZonesMap feedingZonesMap )
    {
        //Create the legend feeding zone.
        addLegendFeedingZone(feedingZonesMap, "PieSectorColor");
        // Create the title feeding zone.
        addFeedingZone(
                feedingZonesMap,
                getDataHandlerContainer().getFeedDefById( "PieTitle" ),
                titleFZRC_.toArray( new RegionCoordinates[titleFZRC_.size()]) );
        
    }
	@Override
	public int getUnfilteredChartIndex(int chartIndex)
	{
		// Returns the position the child had among all pairs, filtered ones included, as counted
		// in setChartZone.
		return charts_.get(chartIndex).getUnfilteredChartIndex();
	}
	
	@Override
	public void addTitleFeedingZone(RegionCoordinates[] titleRCs)
	{
		FeedingZonesMap feedingZonesMap = getFeedingZonesMap();
		 // Adds an extra title zone to the existing feeding-zone map using the given coordinates
		 // rather than titleFZRC_.
		 addFeedingZone(
	                feedingZonesMap,
	                getDataHandlerContainer().getFeedDefById( "PieTitle" ),
	                titleRCs );
	}
}

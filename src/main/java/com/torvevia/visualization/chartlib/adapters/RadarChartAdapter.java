/*
 * Turns feed data into a radar chart on a polar base chart: each series becomes a filled area
 * layer plus a line layer, with color and marker taken from data styles, the dynamic color palette
 * and either a marker palette or a shared marker map, and legend items are built alongside.
 * Separate entry points cover a single chart with or without an axis dimension, swapped regions,
 * and one cell of a multi-radar chart fed by a MultiRadarDataHandlerContainer. Each entry point
 * calls setSettings before any layout call, since layout reads spline_, lineWidth_, edge_, the
 * symbol size and the marker source that setSettings fills. The fields colorIdx_ and symbolIdx_
 * persist between calls, so successive regions carry on through the palettes. When the data order
 * is not kept, initOrder pre-allocates layer slots and setGrid then reorders the legend to match;
 * the remaining methods size the radial axis, its labels and title for the plot area layout.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.MultiRadarDataHandlerContainer;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.RadarDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.axis.RadialAxis;
import com.torvevia.visualization.chartlib.adapters.placement.polar.PolarAreaLayer;
import com.torvevia.visualization.chartlib.adapters.placement.polar.PolarLineLayer;
import com.torvevia.visualization.chartlib.adapters.placement.radar.RadarBodyLayout;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendItemEncoder;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.FilteredMeasuresHandlerIterator;
import com.torvevia.visualization.dataexchange.data.impl.MeasureValuesDataSet;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerPalette;
import com.torvevia.visualization.graphic.VisuMarkerType;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;
import com.torvevia.visualization.map.IConcurrentMap;
import com.torvevia.visualization.window.DataWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The radar chart class.
 */
public class RadarChartAdapter extends AbstractPolarChartAdapter {

	/**
	 * Set through setIsDLHOnAxes. In layoutPlotArea it chooses whether the angular spokes come
	 * from the axis dimension labels or from the handler's axis labels, and it is the starting
	 * condition for a shared radial axis number format in computeRadialAxisFormatPattern.
	 */
	private boolean isDLHOnAxes_;	
	/**
	 * Starts true and is changed only by initOrder. While true, series layers are appended in the
	 * order they arrive. When false, layers go into the slots pre-allocated by initOrder, and
	 * setGrid reorders the legend items through modifyLegendItemOrder.
	 */
	private boolean keepDataOrder_ = true;
	
	/**
	 * Read back through getTitleLabel. In the multi-radar path without an axis dimension it is the
	 * data name used to look up the style color and marker of the cell's polygon.
	 */
	private String multiRadarTitleText_;

	/**
	 * Loaded in setSettings from the line spline property. It decides whether the add*Layer
	 * helpers create spline or straight-segment area and line layers.
	 */
	private boolean spline_;
	/**
	 * Loaded in initSettings from the surface alpha property. In layout a value of 255 leaves the
	 * area fill transparent; any other value builds the area color from the series color with this
	 * alpha.
	 */
	private int alpha_;
	/**
	 * Computed in setSettings and applied to both the area outline and the line layer of every
	 * series.
	 */
	private int lineWidth_;
	/**
	 * True unless the marker border state is "none". In setupPolarLineLayer it decides whether
	 * markers get an edge color different from the series color.
	 */
	private boolean edge_;
	/**
	 * Assigned only when the marker border state is "override". When it is null and edge_ is true,
	 * setupPolarLineLayer derives the edge color from each series color instead.
	 */
	private VisuColor edgeColor_;
	/**
	 * Both label flags start true in the constructor and are applied only in the multi-radar
	 * branch of layoutPlotArea.
	 */
	private boolean areRadialAxisLabelsVisible_;
	private boolean areAngularAxisLabelsVisible_;
	/**
	 * Loaded in initSettings under the same condition (show data, or a style map present) that
	 * setupPolarLineLayer uses before it applies data label styling.
	 */
	private VisuFont dataValueFont_;
	/**
	 * Prepended to every angular label context by both computeLabelDataContext variants, so it has
	 * to be set before setGrid, setupAngular or the multi-radar setDataZone run.
	 */
	private DataContext titleDataContext_;

	/**
	 * Running palette index shared across calls. setSwapDataZone advances it per region (or per
	 * series in mono-shape mode) and wraps it modulo the dynamic palette size; the multi-radar
	 * swap path advances it per region.
	 */
	private int colorIdx_;
	/**
	 * Running marker index that getSymbol reads through the overloads without an explicit index.
	 * Several entry points reset it to 0; setSwapDataZone advances it per region or per series
	 * depending on the feed layout.
	 */
	private int symbolIdx_;
	
	/**
	 * In multi-radar use, picks the cell this adapter draws: an index into regions, legend items,
	 * dimension labels or data sets depending on the entry point.
	 */
	private final int measureHandlerIndex_;

	/**
	 * Shared marker map taken from the graphic instance in setSettings. When it is null, markers
	 * come from radarMarkerPal_ instead; getSymbol applies the same test.
	 */
	private IConcurrentMap<VisuMarker> radarMarkerMap_;

	/**
	 * Per-instance number from the static counter, passed to the marker map so that marker
	 * assignments are keyed by chart instance.
	 */
	private int	id_;
	/**
	 * Filled in setSettings only when no shared marker map exists; getSymbol reads it only in that
	 * same case.
	 */
	private VisuMarkerPalette radarMarkerPal_;
	
	/**
	 * Static counter shared by all instances. incrementAndGet gives each new adapter a distinct
	 * id_, even when constructed concurrently, with the first adapter receiving 1.
	 */
	private static AtomicInteger id = new AtomicInteger(0);
	
    /**
     *  logger
     */
	private static final ILogger LOG = LoggerManager.getLogger(RadarChartAdapter.class.getName());
	/**
	 * Is debug traces enabled ?
	 */
	private static final boolean DEBUG = LOG.isDebugEnabled();

	/**
	 * Constructor
	 * 
	 * @param gi The main graphic instance
	 * @param createChart Used to indicate if the chart should be created or not
	 * @param measureHandlerIndex index of the measure handler 
	 * @param overview if true, don't show the title and legend 
	 */
	public RadarChartAdapter(GraphicInstance gi, boolean createChart, int measureHandlerIndex, boolean overview) {
		// Uses no explicit data handler container and reuses measureHandlerIndex as the unfiltered
		// chart index.
		this(null, gi, createChart, measureHandlerIndex, overview, measureHandlerIndex);
	}
	
	/**
	 * Constructor
	 * 
	 * @param gi The main graphic instance
	 * @param createChart Used to indicate if the chart should be created or not
	 * @param measureHandlerIndex index of the measure handler
	 * @param overview if true, don't show the title and legend 
	 * @param unfilteredChartIndex
	 */
	public RadarChartAdapter(GraphicInstance gi, boolean createChart, int measureHandlerIndex, boolean overview, int unfilteredChartIndex) {
		this(null, gi, createChart, measureHandlerIndex, overview, unfilteredChartIndex);
	}

	/**
	 * Constructor
	 * 
	 * @param dhc DataHdandlerContainer
	 * @param gi The main graphic instance
	 * @param createChart Used to indicate if the chart should be created or not
	 * @param measureHandlerIndex
	 * @param overview if true, don't show the title and legend 
	 * @param unfilteredChartIndex
	 */
	public RadarChartAdapter(DataHandlerContainer dhc, GraphicInstance gi, boolean createChart, int measureHandlerIndex, boolean overview, int unfilteredChartIndex) {
		// The title is hidden from the start; multi-radar cells lay out their own title in
		// layoutPlotArea.
		super(dhc, gi, createChart, overview, unfilteredChartIndex);
		measureHandlerIndex_ = measureHandlerIndex;
		setTitleVisible(false, 0);
		areRadialAxisLabelsVisible_ = true;
		areAngularAxisLabelsVisible_ = true;
		
		// Each adapter draws a fresh id, so two charts never share marker-map keys through id_.
		id_ = id.incrementAndGet();
	}

	/**
	 * set if the measure handler represents a cluster dimension value
	 * @param isDLHOnAxes true if the measure handler represents the dimension values
	 */
	public void setIsDLHOnAxes(boolean isDLHOnAxes) {
		// Turning the flag on also runs initOrder, so keepDataOrder_ and the layer slots are set
		// up before any data zone call. Turning it off leaves keepDataOrder_ as it was.
		this.isDLHOnAxes_ = isDLHOnAxes;

		if( isDLHOnAxes_ ) initOrder();
	}

	/**
	 * get the measure handler index
	 * @return the measure handler index
	 */
	public int getMeasureHandlerIndex() {
		return measureHandlerIndex_;
	}
	
	/**
	 * Reorders the flat legend list built region by region in setSwapDataZone. Each region appends
	 * one item per iterated data set, so dsCount is the stride between items of consecutive
	 * regions. Index positions are mapped through ValueUtilities.getIndex with that stride over
	 * the current item count. For a hierarchical legend it first rebuilds the items from the
	 * legend feed handler and copies each item's context, marker and color from the mapped flat
	 * item. It requires the legend items to exist already, because it indexes into them directly.
	 */
	private void modifyLegendItemOrder(RadarDataHandlerContainer rhc) {
		IRegion[] regions = rhc.getRegions();
		FeedMeasuresHandler mv = rhc.getFeedMeasuresHandlerForRegion(regions[0].getId(), this);
		int dsCount = 0;
		// The data sets are counted through the filtered iterator rather than a stored count, so
		// the stride matches exactly the sets setSwapDataZone iterated when it added legend items.
		FilteredMeasuresHandlerIterator itr = mv.getIterator();
		while(itr.hasNext()) {
			itr.next();
			dsCount++;
		}
        if (isLegendHierachical()) {
			FeedDimensionsHandler legendFDH = rhc.getLegendFeedDimensionsHandler();
			if (!legendFDH.isMeasureNameDimension()) {
	            // When the legend dimension is not the measure-name dimension, a pseudo shape feed
	            // is appended as the last feed so the rebuilt hierarchy gets a level per measure
	            // as well.
	            Feed[] feeds = new Feed[legendFDH.getFeeds().length + 1];
	            System.arraycopy(legendFDH.getFeeds(), 0, feeds, 0, legendFDH.getFeeds().length);
	            feeds[feeds.length - 1] = rhc.createPseudoShapeFeed();
	            legendFDH = new FeedDimensionsHandler(feeds, getGraphicInstance(), rhc.filterParentNode());
			}
	        ArrayList<LegendItem> liList = new ArrayList<LegendItem>();
	        HashMap<Integer, LegendGroup> gList = new HashMap<Integer, LegendGroup>();
	        // Fills liList and gList with fresh hierarchical items and groups; these carry only
	        // structure until the copy loop below adds the drawing attributes.
	        legendFDH.getLegendInfos(-1, this, liList, gList, true);
			for (int i = 0; i < liList.size(); i++) {
				// Maps the new item i to the flat item holding its drawing attributes, using the
				// same stride-based getIndex mapping as the flat branch below.
				int dataIdx = ValueUtilities.getIndex(i*dsCount, getLegendItems().size(), false);
				LegendItem targetLi = liList.get(i);
				LegendItem sourceLi = getLegendItems().get(dataIdx);
				targetLi.setContext(sourceLi.getDataContext());
				targetLi.setVisuMarker(sourceLi.getVisuMarker());
				targetLi.setColor(sourceLi.getColor());
			}
            // The rebuilt items and groups replace the flat ones before the final pass, which for
            // a hierarchical legend then copies them in unchanged order.
            setLegendItems(liList);
            setLegendGroups(gList);
        }
        ArrayList<LegendItem> newLegend = new ArrayList<LegendItem>(getLegendItems().size());
		for (int i = 0; i < getLegendItems().size(); i++) {
			// A hierarchical legend is already ordered by the copy above, so dataIdx is i; a flat
			// legend is permuted here with the stride mapping.
			int dataIdx = isLegendHierachical() ? i : ValueUtilities.getIndex(i*dsCount, getLegendItems().size(), false); 
			newLegend.add(getLegendItems().get(dataIdx));
		}
		setLegendItems(newLegend);
	}
	
	/**
	 * Sets the angular axis labels from the axis dimension labels and gives each label a context
	 * made of the next axis-label filters merged with the title context. It then reorders the
	 * legend when the data order is not kept, so it must run after the data zones have added their
	 * legend items.
	 */
	public void setGrid() {
		RadarDataHandlerContainer rhc = getRadarDataHandlerContainer();
		FeedDimensionsHandler dl = rhc.getAxisDimensionLabelsHandler();
		String[] dimensionLabels = dl.getLabels();

		DataContext[] contexts = new DataContext[dimensionLabels.length];
		for (int i = 0; i < contexts.length; i++) {
			// nextDataFiltersForAxisLabel is called once per label in label order, so the returned
			// filters line up with dimensionLabels by position.
			contexts[i] = computeLabelDataContext(rhc.nextDataFiltersForAxisLabel(dl.getAnalysisAxisIndex()));
		}
		getBaseChart().angularAxis().setLabels(dimensionLabels, contexts);
		
		if (!keepDataOrder_) modifyLegendItemOrder(rhc);
	}

	/**
	 * Sets the dynamic palette offset so colors follow the position of the data inside the current
	 * data window. With no window the offset is 0. With a window it is the lower bound of the
	 * window range on the analysis axis of the cluster handler (when the dimension is on the axes)
	 * or of the axis handler. It falls back to the measures start index when that handler is
	 * absent. For example, a handler on analysis axis 1 with window ranges [0..9, 20..29] gives an
	 * offset of 20.
	 */
	private void setPaletteColors() {
		RadarDataHandlerContainer rhc = getRadarDataHandlerContainer();
		int paletteOffset=0;

		DataWindow dataWindow = getGraphicInstance().getWindowManager().checkDataWindow();
		if (dataWindow != null) {
			int measureOffset = 0;
			if (dataWindow.getMeasuresStartIndex() > 0) {
				measureOffset = dataWindow.getMeasuresStartIndex();
			}
			// retrieve the start index for the color dimension is present
			FeedDimensionsHandler fdh = null;
			if (rhc.isDLHOnAxes()) {
				fdh = getRadarDataHandlerContainer().getClusterDimensionLabelsHandler();
			} else {
				fdh = getRadarDataHandlerContainer().getAxisDimensionLabelsHandler();
			}
			if (fdh != null) {
				int clusterIndex = fdh.getAnalysisAxisIndex();
				// The window must provide a range for the handler's analysis axis; an index past
				// the end of getDataRangeByAxis raises VisualizationInternalException instead of
				// an array error.
				if (!(dataWindow.getDataRangeByAxis().length > clusterIndex)) {
					throw new VisualizationInternalException("Improper Window range specification, cannot set palette");
				}
				DataRange clusterRange = dataWindow.getDataRangeByAxis()[clusterIndex];
				paletteOffset = clusterRange.getLower();
			} else {
				paletteOffset = measureOffset;
			}
		}
		getDynamicColorPalette().setOffset(paletteOffset);
	}
	
	/**
	 * Caps the configured symbol size at the smaller of width/40 and height/30, truncated. A 400
	 * by 300 chart gives min(10, 10) = 10, so a size of 12 becomes 10. A 120 by 300 chart gives
	 * min(3, 10) = 3.
	 */
	private int computeSymbolSize(int symbSize) {
		return Math.min(symbSize, (int)Math.min(super.getWidth()/40.0, super.getHeight()/30.0));
	}

	/**
	 * Loads the per-render drawing settings that the layout helpers read: spline, line width,
	 * marker border, marker source and symbol size. It also sets the palette offset and copies the
	 * radial axis data combine method to the base chart. axisNumber is the number of axis labels,
	 * which decides how tiny markers are handled. Every data zone entry point calls this before
	 * its first layout call.
	 */
	private void setSettings(int axisNumber) {
		IRegion region = super.getRootSettings();

		//retrieve spline
		spline_ = ((VisuBool)region.getPropertyValue("graphiceffects/line_g_e/lineSpline")).booleanValue();

		//retrieve line width
		int temp = ((VisuInteger)region.getPropertyValue("graphiceffects/line_g_e/linewidth")).intValue();
		// Small charts fall back to a one-pixel line: a 40 pixel wide chart gets width 1 whatever
		// the configured value.
		lineWidth_ = (getWidth() < 50 || getHeight() < 50) ? 1 : temp;

		int symbSize = ((VisuInteger)region.getPropertyValue("graphiceffects/marker/symbolsize")).intValue();
		boolean symbAutoResize = ((VisuBool)region.getPropertyValue("graphiceffects/marker/symbol-auto-resize")).booleanValue();

		String id = ((VisuState)region.getPropertyValue("graphiceffects/marker/border")).getId();
		// Any border state other than "none" turns the marker edge on, including states that do
		// not set edgeColor_.
		edge_ = !id.equals("none");
		if(id.equals("override"))
			edgeColor_ = (VisuColor) region.getPropertyValue("graphiceffects/marker/border/border-color");

		radarMarkerMap_ = getGraphicInstance().getConcurrentMarkerMap();
		// Without a shared marker map, the marker palette is loaded and its first entry becomes
		// the current symbol type; an empty palette yields the no-symbol marker.
		if (radarMarkerMap_ == null) {
			radarMarkerPal_ = getVisuMarkerPalette(region);
			setSymbolType(radarMarkerPal_.size() == 0 ? VisuMarker.STANDARD_NOSYMBOL : radarMarkerPal_.get(0));
		}
		//adapt the symbol size to the available size of the chart
		if(symbAutoResize) {
			symbSize = computeSymbolSize(symbSize);
			//try dont put a symbol in the markers, if we go under a thresh-hold.
			if (symbSize < 5) {
				if(axisNumber != 1) {
					if(getSymbolType() != null && getSymbolType().getMarkerType() == VisuMarkerType.BITMAP) 
						setSymbolType(VisuMarker.STANDARD_NOSYMBOL);
					else
						symbSize =0;
				}	
				else
					symbSize = 5;
			}
		}

		setSymbolSize(symbSize);
		// setPaletteColors runs here, so the palette offset is fixed before any series picks a
		// color in the same render.
		setPaletteColors();
		int dataCombineMethod = getBaseChart().radialAxis().getDataCombineMethod();
		getBaseChart().setDataCombineMethod(dataCombineMethod);

	}

	/**
	 * Get the line width in pixels
	 * 
	 * @return the line width
	 */
	public int getLineWidth() {
		return lineWidth_;
	}

	/**
	 * Set the chart area origin, in the current axis area CS
	 * 
	 * @param cx center x
	 * @param cy center y
	 * @param radius radius in which data live in the current radial axis
	 * @param plotAreaWidth plot area width
	 * @param plotAreaHeight
	 * @param titleYPos title y position
	 * @param axisLabelOffSet
	 */	
	protected void setPlotAreaInfo(double cx, double cy, double radius, double plotAreaWidth, double plotAreaHeight, double titleYPos, double axisLabelOffSet) {
		// The parent call does not take the title position, so titleYPos is stored separately
		// after it.
		super.setPlotAreaInfo(cx, cy, radius, plotAreaWidth, plotAreaHeight, axisLabelOffSet);
		setTitleYPos(titleYPos);
	}

	/**
	 * Applies the three-pixel line style only when the render mode id is "3Pix", with the up and
	 * down color adjustments read from settings. For any other mode the layer keeps its default
	 * style, and renderMode is always true whenever setStyle3Pix is called.
	 */
	private void setLineRenderMode(PolarLineLayer bgLineLayer){

		//Line Style
		String sRenderMode = ((VisuState)getRootSettings().getPropertyValue("graphiceffects/line_g_e/linerendermode" )).getId();

		boolean renderMode = sRenderMode.equals("3Pix");

		if (renderMode) {
			double colorUp = ((VisuDouble)getRootSettings().getPropertyValue("graphiceffects/line_g_e/linerendermode/adjustcolorup" )).doubleValue();
			double colorDown = ((VisuDouble)getRootSettings().getPropertyValue("graphiceffects/line_g_e/linerendermode/adjustcolordown" )).doubleValue();
			bgLineLayer.setStyle3Pix( renderMode, colorUp, colorDown );
		}
	}

	/**
	 * Adds the filled area layer for one series at the end of the layer list, spline or straight
	 * according to spline_.
	 */
	private PolarAreaLayer addPolarAreaLayer(double[] data, DataContext[] contexts, VisuColor areaColor, String dataSetName) {
		if (spline_) {
			return getBaseChart().addSplineAreaLayer(data, null, areaColor, dataSetName);
		}
		return getBaseChart().addAreaLayer(data, null, areaColor, dataSetName);
	}

	/**
	 * Indexed variant used when the data order is not kept: the area goes into slot layerIdx, one
	 * of the slots that initOrder pre-allocated.
	 */
	private PolarAreaLayer addPolarAreaLayer(int layerIdx, double[] data, DataContext[] contexts, VisuColor areaColor, String dataSetName) {
		if (spline_) {
			return getBaseChart().addSplineAreaLayer(layerIdx, data, null, areaColor, dataSetName);
		}
		return getBaseChart().addAreaLayer(layerIdx, data, null, areaColor, dataSetName);
	}

	/**
	 * Area markers are drawn with transparent fill and edge, so the visible markers come from the
	 * line layer. The area outline uses the area color and the common line width.
	 */
	private void setupPolarAreaLayer(PolarAreaLayer polarArealayer, VisuMarker symbol, VisuColor areaColor) {
		polarArealayer.setDataSymbol(symbol, getSymbolSize(), VisuColor.TRANSPARENT, VisuColor.TRANSPARENT);
		polarArealayer.setEdgeColor(areaColor);
		polarArealayer.setLineWidth(lineWidth_);
	}

	/**
	 * Adds the line layer for one series at the end of the layer list; unlike the area layer it
	 * receives the per-point data contexts.
	 */
	private PolarLineLayer addPolarLineLayer(double[] data, DataContext[] contexts, VisuColor color) {
		if (spline_) {
			return getBaseChart().addSplineLineLayer(data, contexts, color);
		}
		return getBaseChart().addLineLayer(data, contexts, color);
	}

	/**
	 * Indexed variant; layout places it at layerIdx + 1, directly after the series' area slot.
	 */
	private PolarLineLayer addPolarLineLayer(int layerIdx, double[] data, DataContext[] contexts, VisuColor color) {
		if (spline_) {
			return getBaseChart().addSplineLineLayer(layerIdx, data, contexts, color);
		}
		return getBaseChart().addLineLayer(layerIdx, data, contexts, color);
	}

	/**
	 * Styles a series line layer and returns the marker actually used, which callers store in
	 * legend items so the legend matches the plot. Data labels are configured only when data is
	 * shown or a style map exists, which is also when initSettings loads dataValueFont_. A number
	 * formatter from the measure's format is installed when mv is given and its format is defined.
	 * A shadow is added when the shadow render mode is non-zero.
	 */
	private VisuMarker setupPolarLineLayer(PolarLineLayer pl, VisuMarker symbol, VisuColor color, MeasureValues mv) {
		pl.setLineWidth(lineWidth_);
		if(getShowData() || getGraphicInstance().getVisuStyleMap() != null){
			pl.setDataLabelFormat("value");
			pl.setDataLabelStyle(dataValueFont_, 0.0);
			ShowDataBasicSettings sdv = initShowDataBasicSettings(getRootSettings());
			pl.setDataLabelStyle(sdv.border_, sdv.margin_, sdv.bgColor_, sdv.edgeColor_);
			if (mv != null) {
				IFormatPattern format = mv.getFormat();
				if (format != null && !format.equals(FormatHelper.UNDEFINED_FORMAT)) {
					NumericFormatterAdapter valueFormatter = new NumericFormatterAdapter(getGraphicInstance(), (INumericFormatPattern)format);
					pl.setFormatter(valueFormatter);
				}
			}
		}

		setLineRenderMode(pl);

		if(0 != getShadowRenderMode()){
			pl.setShading(getShadowX(), getShadowY(), getShadowColor());
		}

		// Edge color selection: with edge_ off it is the series color itself; with edge_ on and no
		// override color it is built from the series color; with an override it is edgeColor_.
		VisuColor edgeColor = edge_ ? (edgeColor_ == null ? new VisuColorEx((VisuRGBA)color.getColorContent(), 1, 0 )
				: edgeColor_)
				: color;

		// A non-empty marker is drawn and returned. An empty marker with size 0 is set explicitly
		// as no-symbol. An empty marker with a non-zero size leaves the layer's symbol untouched,
		// and still returns no-symbol.
		if(!symbol.isEmpty()) {
			pl.setDataSymbol(symbol, getSymbolSize(), color, edgeColor);
			return symbol;
		} else if (getSymbolSize() == 0) {
			pl.setDataSymbol(VisuMarker.STANDARD_NOSYMBOL, getSymbolSize(), color, edgeColor);
			return VisuMarker.STANDARD_NOSYMBOL;
		}

		return VisuMarker.STANDARD_NOSYMBOL;
	}


	/**
	 * Draws one series as an area layer followed by its line layer and returns the marker chosen
	 * by setupPolarLineLayer. Example: alpha_ 255 gives a transparent fill, so only the line and
	 * markers show; alpha_ 100 gives a fill of the series color with alpha 100.
	 */
	private VisuMarker layout(double[] data, DataContext[] contexts, String dataSetName, VisuColor color, VisuMarker symbol, MeasureValues mv, boolean retrieveInvisible){

		VisuColor areaColor = (alpha_ == 255) ? VisuColor.TRANSPARENT : new VisuColorEx((VisuRGBA)color.getColorContent(), 2, alpha_);
		PolarAreaLayer polarArealayer = addPolarAreaLayer(data, contexts, areaColor, dataSetName);
		setupPolarAreaLayer(polarArealayer, symbol, areaColor);

		PolarLineLayer pl = addPolarLineLayer(data, contexts, color);
		return setupPolarLineLayer(pl, symbol, color, mv);
	}

	/**
	 * Slot-based counterpart: the area takes slot layerIdx and the line slot layerIdx + 1. That is
	 * why initOrder allocates two slots per series and setSwapDataZone passes an even index.
	 */
	private VisuMarker layout(int layerIdx, double[] data, DataContext[] contexts, String dataSetName, VisuColor color, VisuMarker symbol, MeasureValues mv, boolean retrieveInvisible){

		VisuColor areaColor = (alpha_ == 255) ? VisuColor.TRANSPARENT : new VisuColorEx((VisuRGBA)color.getColorContent(), 2, alpha_);
		PolarAreaLayer polarArealayer = addPolarAreaLayer(layerIdx, data, contexts, areaColor, dataSetName);
		setupPolarAreaLayer(polarArealayer, symbol, areaColor);

		PolarLineLayer pl = addPolarLineLayer(layerIdx + 1, data, contexts, color);

		return setupPolarLineLayer(pl, symbol, color, mv);
	}
	
	/**
	 * Reads whether the data order is kept. If not, it pre-allocates layer slots: two per series
	 * per region, where the series count is the number of labels of the cluster handler's
	 * non-measure-name feed. For example, 3 series over 2 regions give 3 * 2 * 2 = 12 slots. With
	 * no feeds on the first region, no cluster handler, or a single measure-name cluster, it
	 * allocates 0 slots.
	 */
	public void initOrder() {
		RadarDataHandlerContainer rhc = getRadarDataHandlerContainer();
		keepDataOrder_ = rhc.keepOrder();
		
		if (!keepDataOrder_) {
			IRegion[] regions = rhc.getRegions();
			Collection<Feed> feedsCollection = rhc.getFeeds(regions[0].getId());

			if ((feedsCollection != null) && (feedsCollection.size() != 0)) {
				IDimensionLabelsIterator iterator = null;
				String[] serieNames = null;
				if(rhc.getClusterDimensionLabelsHandler() != null && !rhc.getClusterDimensionLabelsHandler().isSingleMND()) {
					FeedDimensionsHandler dlFDH = new FeedDimensionsHandler(rhc.getClusterDimensionLabelsHandler().getNotMNDFeed(), getGraphicInstance(), rhc.filterParentNode());
					iterator = dlFDH.getIterator(true);
					IFormatFactory iff = getGraphicInstance().getDataFormatFactory();
					IFormatSettings ifs = getGraphicInstance().getDataFormatSettings();
					serieNames = dlFDH.getLabels(iterator, "", keepDataOrder_, iff, ifs);
				}

				getBaseChart().initLayers(((serieNames==null) ? 0 : serieNames.length) * regions.length * 2);
			} else {
				getBaseChart().initLayers(0);
			}
		}
	}

	/**
	 * Draws every data set of one region as a series and appends one legend item per series. It is
	 * called once per region with increasing regionIdx; regionIdx 0 loads the settings first. The
	 * incrementer pairs decide whether color and shape advance per series inside the region (dim*)
	 * or once per region afterwards (mes*). The mono flags mark a dimension that gets no feed of
	 * its own, in which case the other counter advances per series.
	 */
	public void setSwapDataZone(IRegion region, int regionIdx, boolean retrieveInvisible) {
		RadarDataHandlerContainer rhc = getRadarDataHandlerContainer();
		int regionsCount = rhc.getRegions().length;
		FeedMeasuresHandler mv = rhc.getFeedMeasuresHandlerForRegion(region.getId(), this, false);
		DataStyle ds = getGraphicInstance().getStyle(mv.getDataContainer());
		if(regionIdx == 0)
			setSettings(rhc.getAxisLabels(this).length);

		int i=0;

		int dimColorIncrementer = 0;
		int mesColorIncrementer = 0;
		int dimShapeIncrementer = 0;
		int mesShapeIncrementer = 0;
		boolean monoColor=false;
		boolean monoShape=false;

		FeedDimensionsHandler fDH = rhc.getClusterDimensionLabelsHandler();
		// Cluster feed present and not a lone measure-name dimension: its first feed decides which
		// visual channel the cluster drives. If it is RegionColor fed by measure names, color
		// advances per region and shape per series (or mono-shape without a shape feed). If it is
		// RegionColor fed by a dimension, color advances per series and shape per region unless
		// only measure names remain. If the first feed is not RegionColor, shape advances per
		// series and color per region, or mono-color.
		if (fDH != null  && !fDH.isSingleMND()) {
			Feed firstFeed = fDH.getFeeds()[0];
			if (firstFeed.getFeedDef().getId().equals("RegionColor")) {
				Feed[] shapeFeed = rhc.getRegionShapeFeed();
				if (firstFeed.getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION) {
					mesColorIncrementer = 1;
					if (shapeFeed.length > 0) {
						dimShapeIncrementer = 1;
					} else {
						dimShapeIncrementer = 0;
						monoShape = true;
					}
				} else {
					dimColorIncrementer = 1;
					if (shapeFeed.length > 0 || (!fDH.isMeasureNameDimension() && shapeFeed.length == 0)) {
						mesShapeIncrementer = 1;
					} else {
						mesShapeIncrementer = 0;
						monoShape=true;
					}
				}
			} else {
				Feed[] colorFeed = rhc.getRegionColorFeed();
				dimShapeIncrementer = 1;
				if (colorFeed.length > 0 || (!fDH.isMeasureNameDimension() && colorFeed.length == 0)) {
					mesColorIncrementer = 1;
				} else {
					mesColorIncrementer = 0;
					monoColor = true;
				}
			}
		}
		
		else {
			// No usable cluster feed: measure names on the shape feed make shape advance per
			// region; otherwise color advances per region.
			Feed[] feeds = rhc.getRegionShapeFeed();
			if (feeds != null && feeds.length > 0 && feeds[0].getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION) {
				mesShapeIncrementer = 1;
			} else {
				mesColorIncrementer = 1;
			}
		}
		FilteredMeasuresHandlerIterator itr = mv.getIterator();
		while(itr.hasNext()) {
			MeasureValuesDataSet mvData = itr.next();
			double[] data = mvData.getData();
			String measureName = mvData.getDataSetName();

			int colorIdx;
			// In mono-shape mode every series takes the next value of the shared colorIdx_
			// counter, remapped through getIndex when the order is not kept. Otherwise the color
			// is the region base colorIdx_ plus the series offset. Example with
			// dimColorIncrementer 1 and colorIdx_ 2: series 0, 1, 2 get colors 2, 3, 4.
			if (monoShape) {
				if (keepDataOrder_) {
					colorIdx = this.colorIdx_++;
				} else {
					colorIdx = ValueUtilities.getIndex(this.colorIdx_++ * regionsCount, mv.getDataSetCount() * regionsCount, false);
				}
			} else {
				colorIdx = this.colorIdx_+dimColorIncrementer*i;
			}
			// A style defined for the series' own legend context overrides everything else.
			// Otherwise the measure's DataStyle color is used, with the palette color at colorIdx
			// as the fallback; that palette color is looked up with the RegionColor part of the
			// context.
			DataContext serieDC = rhc.nextDataFiltersForLegend(mv.getMeasureValues());
			DataStyle dsdc = getGraphicInstance().getStyleManager().getStyle(serieDC, true);
			VisuColor color;
			if(dsdc != null && dsdc.getColor() != null) {
				color = dsdc.getColor();
			} else {
				color = getAssignedColorFromDS(ds, getDynamicColorPalette().getColor(colorIdx, true, serieDC, extractFromFeed(serieDC, "RegionColor")));
			}

			int shapeIdx;
			// Mirrors the color choice: mono-color mode takes successive symbolIdx_ values,
			// otherwise the region base plus the series offset.
			if (monoColor) {
				if (keepDataOrder_) {
					shapeIdx = this.symbolIdx_++;
				} else {
					shapeIdx = ValueUtilities.getIndex(this.symbolIdx_++ * regionsCount, mv.getDataSetCount() * regionsCount, false);
				}
			} else {
				shapeIdx = this.symbolIdx_+dimShapeIncrementer*i;
			}
			VisuMarker symbol = getAssignedShapeFromDS(ds, shapeIdx, serieDC, extractFromFeed(serieDC, "RegionShape"));
			DataContext[] contexts = new DataContext[data.length];

			// A context is requested only for points that are kept (visible, or all points when
			// retrieveInvisible), so the handler's filter sequence advances once per kept point;
			// skipped points keep a null context.
			for(int j=0;j<data.length;j++) {
				if(retrieveInvisible || data[j]!=DoubleValueData.NoValue) {
					contexts[j] = rhc.nextDataFilters(mv.getMeasureValues(), retrieveInvisible);
				}
			}

			if (keepDataOrder_) {
				layout(data, contexts, measureName, color, symbol, mv.getMeasureValues(), retrieveInvisible);
			} else {
				// The series position, scaled by the region count, goes through getIndex;
				// regionIdx is added and the sum doubled to reach the series' area slot, with its
				// line in the next slot.
				int idx = ValueUtilities.getIndex(i*regionsCount, mv.getDataSetCount() * regionsCount * 2, false);
				layout((idx + regionIdx)*2, data, contexts, measureName, color, symbol, mv.getMeasureValues(), retrieveInvisible);
			}
				
			LegendItem legendItem;
			// Hierarchical legends take the handler's prebuilt item for series i; flat legends get
			// a new item named after the measure. The item is appended either way, which gives
			// modifyLegendItemOrder its fixed stride per region.
			if (isLegendHierachical()) {
				legendItem = mv.getLegendItem(this, i);
			} else {
				legendItem = new LegendItemEncoder(measureName, -1);
			}
			setupLegendItem(legendItem, symbol, color, serieDC);
			getLegendItems().add(legendItem);
			
			i++;
		}
		// Per-region advance after the series loop. It is skipped for a counter that already
		// advanced per series in mono mode. The color index wraps modulo the palette size, so with
		// 8 colors, 7 + 1 becomes 0.
		if (!monoColor) {
			symbolIdx_ += mesShapeIncrementer;
		}
		if (!monoShape) {
			colorIdx_=(colorIdx_  + mesColorIncrementer) % getDynamicColorPalette().size();
		}
		
		if (isLegendHierachical()) {
			getLegendGroups().putAll(mv.getLegendGroups());
		}
		
	}

	/**
	 * Narrows a context to the parts relevant to one feed (RegionColor or RegionShape) for palette
	 * and marker lookups. Dimension contexts are kept only if their DimensionLabels object is a
	 * data container of a feed with that definition id; measure contexts are kept only where
	 * measures drive that feed. It returns ori unchanged when it has no dimension contexts, and
	 * null when nothing is kept. Example: contexts [Country, Product] with only Country on the
	 * RegionColor feed keep [Country].
	 */
	private DataContext extractFromFeed(DataContext ori, String feedId) {
		DimensionLabelsContext[] dlc = ori.getDimensionLabelsContexts();
		if (dlc == null) return ori;
		Feed[] feeds = getDataHandlerContainer().getFeedsByDefId(feedId);
		DimensionLabelsContext[] newdlc;
		if (feeds.length > 0) {
			boolean[] b = new boolean[dlc.length];
			int count = 0;
			// b marks contexts already matched, and count stops both loops once every context is
			// matched; matching uses object identity on DimensionLabels.
			for (int i = 0; i < feeds.length && count < dlc.length; i++) {
				DataContainer[] dcl = feeds[i].getDataContainers();
				for (int j = 0; j < dlc.length && count < dlc.length; j++) {
					if (!b[j]) {
						for (int k = 0; k < dcl.length; k++) {
							if (dlc[j].getDimensionLabels() == dcl[k]) {
								b[j] = true;
								count++;
								break;
							}
						}
					}
				}
			}
			newdlc = new DimensionLabelsContext[count];
			// Copies the marked contexts in their original order; i starts at -1 because it is
			// pre-incremented.
			int i=-1;
			for (int j = 0; j < dlc.length; j++) {
				if (b[j]) {
					newdlc[++i] = dlc[j];
				}
			}
		} else {
			newdlc = new DimensionLabelsContext[0];
		}
		MeasureValuesContext[] mvc;
		Feed mnd = getGraphicInstance().getFeeder().getCurrentDataFeed().getFeed(DimensionLabels.MEASURENAMES_DIMENSION);
		// Measure contexts are kept when the measure-name dimension is fed to this feed. They are
		// also kept with no measure-name feed for RegionColor when no color feed exists, and for
		// RegionShape when no shape feed exists but a color feed does.
		if (mnd != null && mnd.getFeedDef().getId().equals(feedId) 
				|| (mnd == null && feedId.equals("RegionColor") && feeds.length == 0)
				|| (mnd == null && feedId.equals("RegionShape") && feeds.length == 0 && getDataHandlerContainer().getFeedsByDefId("RegionColor").length > 0)) {
			mvc = ori.getMeasureValuesContexts();
		} else {
			mvc = new MeasureValuesContext[0];
		}
		return (mvc.length > 0 || newdlc.length > 0) ? new DataContext(mvc, newdlc) : null;
	}
	
	/**
	 * Builds a label context by concatenating the title context's measure contexts, dimension
	 * contexts and axis indexes, followed by those of dc. Missing lists become empty arrays, while
	 * the axis indexes stay null when neither side has any. Example: a title with [Region=East]
	 * and dc with [Product=A] give dimension contexts [East, A].
	 */
	private DataContext computeLabelDataContext(DataContext dc) {
		ArrayList<DimensionLabelsContext> dlFiltersList = null;
		ArrayList<MeasureValuesContext> mvFiltersList = null;
		ArrayList<Integer> idxList = null;
		if (titleDataContext_ != null) {
			DimensionLabelsContext[] multiDL = titleDataContext_.getDimensionLabelsContexts();
			if (multiDL != null) {
				for (DimensionLabelsContext dlC : multiDL) {
					if (dlFiltersList == null) dlFiltersList = new ArrayList<DimensionLabelsContext>();
					dlFiltersList.add(dlC);
				}
			}
			MeasureValuesContext[] multiMV = titleDataContext_.getMeasureValuesContexts();
			if (multiMV != null) {
				for (MeasureValuesContext mvC : multiMV) {
					if (mvFiltersList == null) mvFiltersList = new ArrayList<MeasureValuesContext>();
					mvFiltersList.add(mvC);
				}
			}
			int[] multiIdx = titleDataContext_.getAxisIndexes();
			if (multiIdx != null) {
				for (int axisIdx : multiIdx) {
					if (idxList == null) idxList = new ArrayList<Integer>();
					idxList.add(axisIdx);
				}
			}
		}
		if (dc != null) {
			DimensionLabelsContext[] dlcList = dc.getDimensionLabelsContexts();
			if (dlcList != null) {
				if (dlFiltersList == null) dlFiltersList = new ArrayList<DimensionLabelsContext>();
				for (int i = 0; i < dlcList.length; i++) {
					dlFiltersList.add(dlcList[i]);
				}
			}
			MeasureValuesContext[] mvcList = dc.getMeasureValuesContexts();
			if (mvcList != null) {
				if (mvFiltersList == null) mvFiltersList = new ArrayList<MeasureValuesContext>();
				for (int i = 0; i < mvcList.length; i++) {
					mvFiltersList.add(mvcList[i]);
				}
			}
			int[] axisIdxList = dc.getAxisIndexes();
			if (axisIdxList != null) {
				if (idxList == null) idxList = new ArrayList<Integer>();
				for (int i = 0; i < axisIdxList.length; i++) {
					idxList.add(axisIdxList[i]);
				}
			}
		}
		MeasureValuesContext[] mvFilter;
		if (mvFiltersList == null) {
			mvFilter = new MeasureValuesContext[0];
		} else {
			mvFilter = mvFiltersList.toArray(new MeasureValuesContext[mvFiltersList.size()]);
		}
		DimensionLabelsContext[] dlFilters;
		if (dlFiltersList == null) {
			dlFilters = new DimensionLabelsContext[0];
		} else {
			dlFilters = dlFiltersList.toArray(new DimensionLabelsContext[dlFiltersList.size()]);
		}
		int[] indexes = null;
		if (idxList != null && idxList.size() > 0) {
			indexes = new int[idxList.size()];
			for (int i = 0; i < indexes.length; i++) {
				indexes[i] = idxList.get(i);
			}
		}
		return new DataContext(mvFilter, dlFilters, indexes);
	}

	/**
	 * Same merge as the other overload, but only the title contributes dimension contexts and axis
	 * indexes; mvContext, when non-null, is appended after the title's measure contexts.
	 */
	private DataContext computeLabelDataContext(int mvIdx, MeasureValuesContext mvContext) {
		ArrayList<DimensionLabelsContext> dlFiltersList = null;
		ArrayList<MeasureValuesContext> mvFiltersList = null;
		ArrayList<Integer> idxList = null;
		if (titleDataContext_ != null) {
			DimensionLabelsContext[] multiDL = titleDataContext_.getDimensionLabelsContexts();
			if (multiDL != null) {
				for (DimensionLabelsContext dlC : multiDL) {
					if (dlFiltersList == null) dlFiltersList = new ArrayList<DimensionLabelsContext>();
					dlFiltersList.add(dlC);
				}
			}
			MeasureValuesContext[] multiMV = titleDataContext_.getMeasureValuesContexts();
			if (multiMV != null) {
				for (MeasureValuesContext mvC : multiMV) {
					if (mvFiltersList == null) mvFiltersList = new ArrayList<MeasureValuesContext>();
					mvFiltersList.add(mvC);
				}
			}
			int[] multiIdx = titleDataContext_.getAxisIndexes();
			if (multiIdx != null) {
				for (int axisIdx : multiIdx) {
					if (idxList == null) idxList = new ArrayList<Integer>();
					idxList.add(axisIdx);
				}
			}
		}
		if (mvContext != null) {
			if (mvFiltersList == null) mvFiltersList = new ArrayList<MeasureValuesContext>();
			mvFiltersList.add(mvContext);
		}
		MeasureValuesContext[] mvFilter;
		if (mvFiltersList == null) {
			mvFilter = new MeasureValuesContext[0];
		} else {
			mvFilter = mvFiltersList.toArray(new MeasureValuesContext[mvFiltersList.size()]);
		}
		DimensionLabelsContext[] dlFilters;
		if (dlFiltersList == null) {
			dlFilters = new DimensionLabelsContext[0];
		} else {
			dlFilters = dlFiltersList.toArray(new DimensionLabelsContext[dlFiltersList.size()]);
		}
		int[] indexes = null;
		if (idxList != null && idxList.size() > 0) {
			indexes = new int[idxList.size()];
			for (int i = 0; i < indexes.length; i++) {
				indexes[i] = idxList.get(i);
			}
		}
		return new DataContext(mvFilter, dlFilters, indexes);
	}
	
	/**
	 * Makes one angular spoke per measure handler, labelled with its title, with a context that
	 * pairs the title context and that measure.
	 */
	private void setupAngular(FeedMeasuresHandler[] mv) {
		String[] labels = new String[mv.length];
		DataContext[] lblctx = new DataContext[mv.length];
		for (int i = 0; i < mv.length; i++) {
			labels[i] = mv[i].getTitle();
			lblctx[i] = computeLabelDataContext(measureHandlerIndex_, new MeasureValuesContext(mv[i].getMeasureValues()));
		}
		getBaseChart().angularAxis().setLabels(labels, lblctx);
	}

	/**
	 * For a hierarchical legend, makes sure each distinct cluster label has a group: new groups
	 * are recorded in grouphm and in the legend groups, and repeated labels reuse the first group.
	 * For a flat legend, it prefixes each label in place, for example " - " + "North" gives " -
	 * North". Callers pass a null map only when the legend is flat.
	 */
	private void setupLegendLabels(HashMap<String, LegendGroup> grouphm, String[] clusterLabels, String prefix) {
		if (isLegendHierachical()) {
			for (int i = 0; i < clusterLabels.length; i++) {
				String clusterLabel = clusterLabels[i];
				if (!grouphm.containsKey(clusterLabel)) {
					ArrayList<String> groupPath = new ArrayList<String>();
					groupPath.add(clusterLabel);
					int groupId = FeedDimensionsHandler.getNextLegendGroupId();
					LegendGroup legendGroup = new LegendGroup(groupPath, groupId);
					grouphm.put(clusterLabel, legendGroup);
					getLegendGroups().put(groupId, legendGroup);
				}
			}
		} else {
			for (int i = 0; i < clusterLabels.length; i++) {
				clusterLabels[i] = prefix + clusterLabels[i];
			}
		}
	}

	private void setupLegendItem(LegendItem legendItem, VisuMarker marker, VisuColor color, DataContext dc) {
		legendItem.setVisuMarker(marker);
		legendItem.setColor(color);
		legendItem.setContext(dc);
	}	
	
	
	/**
	 * Used for a hierarchical legend when there is neither a cluster handler nor a shape feed.
	 * Legend items come from the RegionColor feed handler, and one polygon is drawn per color
	 * label k from value k of each measure's first data set. Items are indexed from 0, so the
	 * legend list is expected to hold only the items just added by getLegendInfos.
	 */
	private void buildLegend(DataStyleManager dsm, FeedMeasuresHandler[] mv, boolean retrieveInvisible) {
		double[] data = new double[mv.length];
		RadarDataHandlerContainer rhc = getRadarDataHandlerContainer();
		FeedDimensionsHandler cDLH = rhc.getClusterDimensionLabelsHandler();
		cDLH = new FeedDimensionsHandler(rhc.getRegionColorFeed(), getGraphicInstance(), rhc.filterParentNode());
		cDLH.getLegendInfos(-1, this, getLegendItems(), getLegendGroups(), true);
		String[] clusterLabels = cDLH.getLabels();
		
		symbolIdx_= 0;	
		List<LegendItem> items = getLegendItems();
		for(int k=0; k<clusterLabels.length;k++) {
			LegendItem item = items.get(k);
			String dataName = item.getLabel();
			// Color comes from the style manager by label and index, falling back to palette color
			// k; the marker lookup uses the current symbolIdx_, which is reset to 0 just before
			// the loop.
			VisuColor color = getAssignedColorFromDSM(dsm, dataName, k, getDynamicColorPalette().getColor(k));
			VisuMarker symbol = getAssignedShapeFromDSM(dsm, dataName, k, item.getDataContext(), item.getDataContext());
			setupLegendItem(getLegendItems().get(k),symbol, color, rhc.nextDataFiltersForLegend(mv[0].getMeasureValues()));
			
			if(DEBUG) LOG.debug("dataname:" + clusterLabels[k]);
			DataContext[] contexts = new DataContext[mv.length];
			for(int i=0;i<mv.length;i++) {
				data[i] = mv[i].getData(0)[k];
				if(retrieveInvisible || data[i]!=DoubleValueData.NoValue) {
					contexts[i] = rhc.nextDataFilters(mv[i].getMeasureValues(), retrieveInvisible);
				}
				if(DEBUG) LOG.debug("  adding data:" + data[i] + "context:" + contexts[i]);
			}
			// The marker actually drawn replaces the item's marker, so the legend shows no-symbol
			// when the line layer dropped the marker.
			symbol = layout(data, contexts, clusterLabels[k], color, symbol, null, retrieveInvisible);
			getLegendItems().get(k).setVisuMarker(symbol);
		}
	}
	
	/**
	 * Draws one polygon per pair of axis dimension label j and cluster value k, with one point per
	 * measure taken from mv[i].getData(k)[j], and adds a legend item for each. It delegates to the
	 * other overload when there is no cluster handler, no shape feed and the legend is
	 * hierarchical.
	 */
	private void buildLegend(DataStyleManager dsm, String[] colorLabels, FeedMeasuresHandler[] mv, boolean retrieveInvisible) {
		double[] data = new double[mv.length];
		RadarDataHandlerContainer rhc = getRadarDataHandlerContainer();
		String[] dimensionLabels = rhc.getAxisDimensionLabelsHandler().getLabels();
		String[] clusterLabels = new String[mv[0].getDataSetCount()];
		String[] legendLabels = new String[mv[0].getDataSetCount()];
		HashMap<String, LegendGroup> grouphm = null;
		FeedDimensionsHandler cDLH = rhc.getClusterDimensionLabelsHandler();
		// shapeInc is 1 only when a shape feed exists, so clusters get distinct markers. The color
		// multiplier is 1 only when a RegionColor feed exists; with 0 every polygon falls back to
		// palette color 0.
		int shapeInc = (rhc.getRegionShapeFeed().length == 0 ? 0 : 1);
		int isMonoColor = (rhc.getRegionColorFeed().length == 0 ? 0 : 1);    	
		if (cDLH == null && shapeInc == 0 && isLegendHierachical()) {
			buildLegend(dsm, mv, retrieveInvisible);
			return;
		}
		// clusterLabels holds the filtered labels, while legendLabels comes from an unfiltered
		// handler and only its length is used, as the loop bound over all cluster positions.
		// Without a real cluster handler the labels are empty strings, one per data set, so data
		// names are just the dimension labels.
		if(cDLH != null && !cDLH.isSingleMND()) {
			FeedDimensionsHandler fullClusterLabels = new FeedDimensionsHandler(cDLH.getFeeds(), getGraphicInstance(), false);
			clusterLabels = cDLH.getLabels();
			legendLabels = fullClusterLabels.getLabels(false);
			grouphm = new HashMap<String, LegendGroup>(clusterLabels.length);
			setupLegendLabels(grouphm, clusterLabels, " - ");
		} else {
			for(int i=0; i < clusterLabels.length;i++) {
				clusterLabels[i] = "";
			}
		}

		/** for each dimension(axis). **/
		int idx=0;
		int dimSize=dimensionLabels.length;
		int cluSize = legendLabels.length;
		// symbolIdx_ restarts for every dimension label, so cluster k receives the same marker
		// under every dimension.
		for(int j=0;j<dimSize ;j++) { 
			symbolIdx_= 0;	
			int legendIdx=0;
			for(int k=0;k<cluSize;k++) {
				// Filtered-out cluster positions are skipped: k keeps indexing the unfiltered data
				// sets, and legendIdx walks the filtered label list. For example, with positions
				// 0..2 and position 1 filtered, k takes 0 and 2 while legendIdx takes 0 and 1.
				if(cDLH != null && FilterInfo.inFilter(cDLH.getcomputedFilterInfos(), cDLH.getAnalysisAxisIndex(), k)) {
					continue;
				}
				// The data name joins the dimension label and the cluster label, for example "Q1"
				// + " - North" gives "Q1 - North" in a flat legend. A hierarchical item is named
				// only by the dimension label and placed in the cluster's group.
				String dataName = dimensionLabels[j]+clusterLabels[legendIdx];
				DataContext dc = rhc.nextDataFiltersForLegend(null);
				
				VisuColor color = getAssignedColorFromDSM(dsm, dataName, j, getDynamicColorPalette().getColor(isMonoColor*j, true, dc, extractFromFeed(dc, "RegionColor")));
				VisuMarker symbol = getAssignedShapeFromDSM(dsm, dataName, j, dc, extractFromFeed(dc, "RegionShape"));
				LegendItem legendItem;
				if(cDLH != null && !cDLH.isSingleMND()) {
					if (isLegendHierachical()) {
						legendItem = new LegendItemEncoder(dimensionLabels[j], grouphm.get(clusterLabels[legendIdx]).getId());
					} else {
						legendItem = new LegendItemEncoder(dataName, -1);
					}
				} else {
					legendItem = new LegendItemEncoder(dataName, -1);
				}
				setupLegendItem(legendItem, symbol, color, dc);
				getLegendItems().add(legendItem);
				
				DataContext[] contexts = new DataContext[mv.length];
				for(int i=0;i<mv.length;i++) {
					data[i] = mv[i].getData(k)[j];
					if(retrieveInvisible || data[i]!=DoubleValueData.NoValue) {
						contexts[i]= rhc.nextDataFilters(mv[i].getMeasureValues(), retrieveInvisible);
					}
					if(DEBUG) LOG.debug("  adding data:" + data[i] + "context:" + contexts[i]);
				}
				layout(data, contexts, dataName, color, symbol, null, retrieveInvisible); 
					
				symbolIdx_ += shapeInc;
				idx++;
				legendIdx++;
			}
		}
		
	}
	

	/**
	 * Sets color, marker and context on one legend item per cluster label. Hierarchical legends
	 * reuse the items already at positions 0..n-1, and flat legends get new items appended. Every
	 * item's fallback is palette color 0, while symbolIdx_ advances per label so each cluster gets
	 * its own marker. Returns the labels after setupLegendLabels has processed them.
	 */
	private String[] buildLegendWithoutAxisDLH(DataStyleManager dsm, FeedMeasuresHandler[] mv){
		RadarDataHandlerContainer rhc = getRadarDataHandlerContainer();

		FeedDimensionsHandler cDLH = rhc.getClusterDimensionLabelsHandler();
		String[] clusterLabels = cDLH.getLabels();
		HashMap<String, LegendGroup> grouphm = new HashMap<String, LegendGroup>(clusterLabels.length);
		setupLegendLabels(grouphm, clusterLabels, "");
		symbolIdx_= 0;
		for(int k=0; k<clusterLabels.length;k++ ) {
			String dataName = clusterLabels[k];
			DataContext dc = rhc.nextDataFiltersForLegend(mv[0].getMeasureValues()); 
			VisuColor color = getAssignedColorFromDSM(dsm, dataName, k, getDynamicColorPalette().getColor(0, true, dc, extractFromFeed(dc, "RegionColor"))); 
			VisuMarker symbol = getAssignedShapeFromDSM(dsm, dataName, k, dc, extractFromFeed(dc, "RegionShape"));
			LegendItem legendItem;
			if (isLegendHierachical()) {
				legendItem = getLegendItems().get(k);
			} else {
				legendItem = new LegendItemEncoder(dataName, -1);
				getLegendItems().add(legendItem);
			}
			setupLegendItem(legendItem, symbol, color, dc);
			
			symbolIdx_++;
		}
		return clusterLabels;
	}
	
	/**
	 * Draws the chart when there is no axis dimension, so the spokes are the measures. With a
	 * cluster handler, each unfiltered cluster position that passes the filter becomes one polygon
	 * of value idx from each measure's first data set, with its own legend item. Without one, each
	 * position of the first data set becomes an unnamed polygon in palette color 0, and no legend
	 * items are added. The angular labels are set at the end in both cases.
	 */
	private void setDataZoneWithoutAxisDLH(boolean retrieveInvisible) {
		RadarDataHandlerContainer rhc = getRadarDataHandlerContainer();
		FeedMeasuresHandler[] mv = rhc.getAllFeedMeasuresHandlers(this);
		FeedDimensionsHandler cDLH = rhc.getClusterDimensionLabelsHandler();

		if(cDLH != null) {
			double[] data = new double[mv.length];
			DataContext[] contexts = new DataContext[mv.length];
			String[] clusterLabels = cDLH.getLabels();
			// A hierarchical legend takes its labels from the items getLegendInfos just created,
			// so labels and items line up by position for the loop below.
			if (isLegendHierachical()) {
				cDLH.getLegendInfos(-1, this, getLegendItems(), getLegendGroups(), true);
				clusterLabels = new String[getLegendItems().size()];
				for(int i=0; i < clusterLabels.length;i++) {
					clusterLabels[i] = getLegendItems().get(i).getLabel();
				}
			} else {
				clusterLabels = cDLH.getLabels();
				setupLegendLabels(null, clusterLabels, "");
			}
			DataStyleManager dsm = getGraphicInstance().getStyleManager(cDLH.getDataContainer());
			
			this.buildLegendWithoutAxisDLH(dsm, mv);
			
			symbolIdx_= 0;	
			FeedDimensionsHandler fullClusterLabels = new FeedDimensionsHandler(cDLH.getFeeds(), getGraphicInstance(), false);
			int fullLabelCount = fullClusterLabels.getLabels(false).length;
			int k = 0;
			// idx walks all cluster positions to read data, and k counts only the kept ones,
			// matching the legend item order built by buildLegendWithoutAxisDLH.
			for (int idx = 0; idx < fullLabelCount; idx++) {
				if(FilterInfo.inFilter(cDLH.getcomputedFilterInfos(), cDLH.getAnalysisAxisIndex(), idx)) {
					continue;
				}
				String dataName = clusterLabels[k];
				
				LegendItem item = getLegendItems().get(k);
				VisuColor color = getAssignedColorFromDSM(dsm, dataName, k, getDynamicColorPalette().getColor(0));
				VisuMarker symbol = getAssignedShapeFromDSM(dsm, dataName, k, item.getDataContext(), item.getDataContext());		
				for(int i=0;i<mv.length;i++) {
					data[i] = mv[i].getData(0)[idx];

					if(retrieveInvisible || data[i]!=DoubleValueData.NoValue) {
						contexts[i] = rhc.nextDataFilters(mv[i].getMeasureValues(), retrieveInvisible);
					}
				}
				
				// The marker returned by layout is written back to the item, keeping the legend in
				// line with what was drawn.
				symbol = layout(data, contexts, dataName, color, symbol, null, retrieveInvisible);
				item.setVisuMarker(symbol);
					

				symbolIdx_++;
				k++;
			}
		} else {
			symbolIdx_= 0;
			VisuColor color = getDynamicColorPalette().getColor(0);
			VisuMarker symbol = getSymbol(null, symbolIdx_, null, null);
			int dataCount = mv[0].getData(0).length;
			int measCount = mv.length;
			for(int j=0;j<dataCount;j++) {
				DataContext[] contexts = new DataContext[measCount];
				double[] data = new double[measCount];
				for(int i=0;i<measCount;i++) {
					data[i] = mv[i].getData(0)[j];
					if(retrieveInvisible || data[i]!=DoubleValueData.NoValue) {
						contexts[i] = rhc.nextDataFilters(mv[i].getMeasureValues(), retrieveInvisible);
					}
				}
				layout(data, contexts, "", color, symbol, null, retrieveInvisible);
			}

		}
		setupAngular(mv);
	}

	
	/**
	 * Single-chart entry point. It loads the settings first, takes the no-axis-dimension path when
	 * there is no axis dimension handler, and otherwise draws the dimension by cluster polygons
	 * with their legend, then the angular labels.
	 */
	@Override
	public void setDataZone(boolean retrieveInvisible){	
		RadarDataHandlerContainer rhc = getRadarDataHandlerContainer();
		setSettings(rhc.getAxisLabels(this).length);
		FeedDimensionsHandler colorDLH = rhc.getAxisDimensionLabelsHandler();
		if(colorDLH == null) {
			setDataZoneWithoutAxisDLH(retrieveInvisible);
			return;
		}

		FeedMeasuresHandler[] mv = rhc.getAllFeedMeasuresHandlers(this);

		String[] colorLabels = colorDLH.getLabels();

		DataStyleManager dsm = getGraphicInstance().getStyleManager(colorDLH.getDataContainer());
		buildLegend(dsm, colorLabels, mv, retrieveInvisible);
		setupAngular(mv);
	}
	
	/**
	 * Multi-radar cell without an axis dimension: draws one polygon whose points are value chartId
	 * of each measure's first data set, and updates legend item chartId with its marker and color.
	 * Without a cluster handler, the multiplier handler of the multi-radar container supplies the
	 * style manager, and the legend item supplies the context.
	 */
	private void setDataZoneWithoutAxisDLH(int chartId, LegendBox legendBox, boolean retrieveInvisible) {
		int symbolOffset = 0;
		DataWindow dataWindow = getGraphicInstance().getWindowManager().checkDataWindow();
		DataContext dc;
		FeedDimensionsHandler dl = getRadarDataHandlerContainer().getClusterDimensionLabelsHandler();
		if (dl == null) {
			MultiRadarDataHandlerContainer handler = (MultiRadarDataHandlerContainer)getBaseChartMulti().getDataHandlerContainer();
			dl = handler.getMultiplierFeedDimensionsHandler();
			dc = legendBox.getLegendItems().get(chartId).getDataContext();
		} else {
			dc = null;
		}
		DataStyleManager dsm = (dl != null ? getGraphicInstance().getStyleManager(dl.getDataContainer()) : null);

		// With a data window the offset ends up as the lower bound of the window range on the
		// handler's analysis axis. For example, chartId 2 with a lower bound of 10 gives index 12
		// for the style and marker lookups.
		if (dataWindow != null) {
			if (dataWindow.getMeasuresStartIndex() > 0) {
				symbolOffset = dataWindow.getMeasuresStartIndex();
			}
			int clusterIndex = dl.getAnalysisAxisIndex();
			if (!(dataWindow.getDataRangeByAxis().length > clusterIndex)) {
				throw new VisualizationInternalException("Improper Window range specification, cannot set palette");
			}
			DataRange clusterRange = dataWindow.getDataRangeByAxis()[clusterIndex];
			symbolOffset = clusterRange.getLower();
		}

		RadarDataHandlerContainer rhc = getRadarDataHandlerContainer();
		FeedMeasuresHandler[] mv = rhc.getAllFeedMeasuresHandlers(this);
		MultiRadarDataHandlerContainer mhdlr = (MultiRadarDataHandlerContainer)getBaseChartMulti().getDataHandlerContainer();

		double[] data = new double[mv.length];
		DataContext[] contexts = new DataContext[mv.length];
		for(int i=0;i<mv.length;i++) {
			data[i] = mv[i].getData(0)[chartId];
			if(retrieveInvisible || data[i]!=DoubleValueData.NoValue) 
				contexts[i] = mhdlr.nextDataFilters(mv[i].getMeasureValues(), retrieveInvisible) ;
			if(DEBUG){
				LOG.debug("dataname:" + mv[i].getDataName(chartId));
				LOG.debug("  adding data:" + data[i] + "context:" + contexts[i]);
			}
		}
		//use the title label as data name
		String dataName = getTitleLabel();
		int idx = chartId + symbolOffset;
		VisuColor color = getAssignedColorFromDSM(dsm, dataName, idx, getDynamicColorPalette().getColor(colorIdx_));
		VisuMarker symbol = getAssignedShapeFromDSM(dsm, dataName, idx, idx, dc, null);

		symbol = layout(data, contexts, null, color, symbol, null, retrieveInvisible);
		legendBox.modifyLegendSymbolAndColor(chartId, symbol, color);
	}
	
	/**
	 * Multi-radar cell entry point for unswapped data. It sets one angular label per measure and
	 * loads the settings, then chooses the drawing by the handlers present. With no axis dimension
	 * it delegates; with no cluster dimension the cell stands for dimension label
	 * measureHandlerIndex_; otherwise it stands for data set measureHandlerIndex_ of each measure.
	 */
	public void setDataZone(IRegion[] regions, LegendBox legendBox, boolean retrieveInvisible){
		if(DEBUG)LOG.debug("Entering setDataZone (2) with #Regions:" + regions.length  + " chartId:" +measureHandlerIndex_);

		RadarDataHandlerContainer rhc = getRadarDataHandlerContainer();
		FeedDimensionsHandler dl = rhc.getAxisDimensionLabelsHandler();
		FeedMeasuresHandler[] mv = rhc.getAllFeedMeasuresHandlers(this);
		String[] labels = new String[mv.length];
		DataContext[] lblctx = new DataContext[mv.length];
		setSettings(rhc.getAxisLabels(this).length);
		for (int i = 0; i < mv.length; i++) {
			labels[i] = mv[i].getTitle();
			lblctx[i] = computeLabelDataContext(measureHandlerIndex_, new MeasureValuesContext(mv[i].getMeasureValues()));
		}
		getBaseChart().angularAxis().setLabels(labels, lblctx);

		if(dl == null) {
			setDataZoneWithoutAxisDLH(measureHandlerIndex_, legendBox, retrieveInvisible);
			return;
		}
		MultiRadarDataHandlerContainer mhdlr = (MultiRadarDataHandlerContainer)getBaseChartMulti().getDataHandlerContainer();
		double[] data = new double[mv.length];
		DataContext[] contexts = new DataContext[mv.length];
		String[] dimensionLabels = dl.getLabels();

		DataStyleManager dsm = getGraphicInstance().getStyleManager(dl.getDataContainer());
		// No cluster dimension: each data set becomes a polygon of point measureHandlerIndex_ from
		// each measure, all in the one color chosen for this cell's dimension label. The last
		// returned marker goes to the legend item of the cell.
		if(rhc.getClusterDimensionLabelsHandler() == null){
			String dataName = dimensionLabels[measureHandlerIndex_];
			DataContext dc = legendBox.getLegendItems().get(measureHandlerIndex_).getDataContext();
			VisuColor color = getAssignedColorFromDSM(dsm, dataName, measureHandlerIndex_, getDynamicColorPalette().getColor(measureHandlerIndex_, true,  null, dc));
			VisuMarker symbol = getAssignedShapeFromDSM(dsm, dataName, measureHandlerIndex_, dc, null);

			for(int j=0;j<mv[0].getDataSetCount();j++){
				for(int i=0;i<mv.length;i++) {
					data[i] = mv[i].getData(j)[measureHandlerIndex_];
					if(retrieveInvisible || data[i]!=DoubleValueData.NoValue) {
						contexts[i]= mhdlr.nextDataFilters(mv[i].getMeasureValues(), retrieveInvisible);
					}
					if(DEBUG){
						LOG.debug("dataname:" + mv[i].getDataName(j));
						LOG.debug("  adding data:" + data[i] + "context:" + contexts[i]);
					}
				}
				symbol = layout(data, contexts, dimensionLabels[measureHandlerIndex_], color, symbol, null, retrieveInvisible);
			}
			legendBox.modifyLegendSymbolAndColor(measureHandlerIndex_, symbol, color);
		} else {
			//for each dimension.
			for(int j=0;j<dimensionLabels.length;j++){
				for(int i=0;i<mv.length;i++) {
					data[i]=mv[i].getData(measureHandlerIndex_)[j];
					contexts[i]= mhdlr.nextDataFilters(mv[i].getMeasureValues(), retrieveInvisible);
					if(DEBUG){
						LOG.debug("dataname:" + mv[i].getDataName(measureHandlerIndex_));
						LOG.debug("  adding data:" + data[i] + "context:" + contexts[i]);
					}
				}
				String dataName = dimensionLabels[j];
				DataContext dc = legendBox.getLegendItems().get(j).getDataContext();
				VisuColor color = getAssignedColorFromDSM(dsm, dataName, j, getDynamicColorPalette().getColor(j, true, null, dc));
				VisuMarker symbol = getAssignedShapeFromDSM(dsm, dataName, j, dc, null);

				symbol = layout(data, contexts, dataName, color, symbol, null, retrieveInvisible);
				legendBox.modifyLegendSymbol(j, symbol);
			}
		}
	}

	/**
	 * A style manager color wins when the manager is in color mode or holds a color for this name
	 * and index; otherwise the palette color is used. A transparency in transparency mode, or any
	 * non-NaN one, rebuilds the color with alpha 255 times the transparency, unrounded: 0.5 gives
	 * 127.5.
	 */
	private VisuColor getAssignedColorFromDSM(DataStyleManager dsm, String dataName, int index, VisuColor paletteColor) {
		VisuColor color;
		if( dsm != null && (dsm.isColorMode() || dsm.getColor(dataName, index) != null)) {
			color = dsm.getColor(dataName, index);
		} else {
			color = paletteColor;
		}
		if (dsm != null && (dsm.isTransparencyMode() || !Double.isNaN(dsm.getTransparency(dataName, index)))) {
			color = new VisuColorEx((VisuRGBA)color.getColorContent(), 2, 255 * dsm.getTransparency(dataName, index));
		}
		return color;
	}

	/**
	 * Uses the current symbolIdx_ as the marker index, so callers advance or reset symbolIdx_ to
	 * choose the marker.
	 */
	private VisuMarker getAssignedShapeFromDSM(DataStyleManager dsm, String dataName, int index, DataContext fulldc, DataContext subdc) {
		return getAssignedShapeFromDSM(dsm, dataName, index, symbolIdx_, fulldc, subdc);	
	}
	
	private VisuMarker getAssignedShapeFromDSM(DataStyleManager dsm, String dataName, int index, int symbolIdx, DataContext fulldc, DataContext subdc) {
		VisuMarker marker;
		// A marker stored in the style manager for this name and index is used as is; with no
		// manager or no stored marker, getSymbol picks one.
		marker = dsm != null ? dsm.getVisuMarker(dataName, index) : null;

		return getSymbol(marker, symbolIdx, fulldc, subdc);
	}

	private VisuMarker getAssignedShapeFromDS(DataStyle ds, int index, DataContext fulldc, DataContext subdc) {
		VisuMarker marker;
		marker = ds.getVisuMarker();

		return getSymbol(marker, index, fulldc, subdc);
	}
	
	/**
	 * Returns marker when given. Otherwise it refreshes the shared current symbol type from the
	 * marker palette at symbolIdx, or from the marker map keyed by id_ and symbolIdx, and returns
	 * it. The map lookup uses fulldc when it differs from subdc and carries a manual marker, else
	 * subdc. An empty current symbol type, such as the one setSettings sets for tiny bitmap
	 * markers, is never replaced, so every later series keeps it.
	 */
	private VisuMarker getSymbol(VisuMarker marker, int symbolIdx, DataContext fulldc, DataContext subdc) {
		if (marker == null) {
			if (getSymbolType() == null || !getSymbolType().isEmpty()) {
				if (radarMarkerMap_ == null) {
					setSymbolType(radarMarkerPal_.get(symbolIdx));
				} else {
					DataContext dc = fulldc != subdc && radarMarkerMap_.hasManualElement(fulldc) ? fulldc : subdc; 
					setSymbolType(radarMarkerMap_.getElement(id_, symbolIdx, dc));
				}
			}
			marker = getSymbolType();
		}
			
		return marker;
	}

	/**
	 * The DataStyle color wins over the palette color. A defined transparency sets alpha to 255
	 * times it, rounded: 0.5 gives 128 and 0.2 gives 51.
	 */
	private VisuColor getAssignedColorFromDS(DataStyle ds, VisuColor palettecolor) {
		VisuColor color = ds.getColor();
		if(color == null){
			color = palettecolor;
		}

		double trans = ds.getTransparency();
		if(!Double.isNaN(trans)) {
			color = new VisuColorEx((VisuRGBA)color.getColorContent(), 2, (int)Math.round(255*trans));

		}
		return color;
	}

	private VisuMarker getAssignedShapeFromDS(DataStyle ds, DataContext fulldc, DataContext subdc) {
		return getAssignedShapeFromDS(ds, symbolIdx_, fulldc, subdc);	
	}
	
	/**
	 * Swapped multi-radar cell without a cluster dimension. Region measureHandlerIndex_ is drawn
	 * as one polygon per data set, all in the color of palette slot chartId or the measure's
	 * style. The marker chosen for the first polygon is chained through each layout call, and the
	 * final one goes to legend item chartId.
	 */
	private void setSwapDataZoneWithoutClusterDLH(IRegion[] regions, int chartId, LegendBox legendBox, boolean retrieveInvisible){	

		RadarDataHandlerContainer rhc = getRadarDataHandlerContainer();
		MultiRadarDataHandlerContainer mhdlr = (MultiRadarDataHandlerContainer)getBaseChartMulti().getDataHandlerContainer();

		IRegion region = regions[measureHandlerIndex_];
		FeedMeasuresHandler mv = rhc.getFeedMeasuresHandlerForRegion(region.getId(), this);
		DataContext dc = new DataContext(new MeasureValuesContext[] {new MeasureValuesContext((MeasureValues)mv.getDataContainer())}, new DimensionLabelsContext[] {});

		// A style defined for the measure context is used only if it carries a color; otherwise
		// the measure container's style applies.
		DataStyle ds = getGraphicInstance().getStyleManager().getStyle(dc, true);
		if (ds == null || ds.getColor() == null) {
			ds = getGraphicInstance().getStyle(mv.getDataContainer());
		}

		VisuColor color = getAssignedColorFromDS(ds, getDynamicColorPalette().getColor(chartId));
		// The marker is looked up with the symbolIdx_ current on entry, before the reset on the
		// next line.
		VisuMarker symbol = getAssignedShapeFromDS(ds, dc, null);

		symbolIdx_=0;

		for(int i=0;i<mv.getDataSetCount();i++) {
			double[] data = mv.getData(i);
			DataContext[] contexts = new DataContext[data.length];
			for(int j=0;j<data.length;j++) {
				if(retrieveInvisible || data[j]!=DoubleValueData.NoValue) {
					contexts[j]= mhdlr.nextDataFilters(mv.getMeasureValues(), retrieveInvisible);
				}
				if(DEBUG){
					LOG.debug("dataname:" + mv.getTitle());
					LOG.debug("  adding data:" + data[j] + "context:" + contexts[j]);
				}
			}
			symbol = layout(data, contexts, mv.getDataName(i), color, symbol, mv.getMeasureValues(), retrieveInvisible);
		}

		legendBox.modifyLegendSymbolAndColor(chartId, symbol, color);
	}
	
	
	/**
	 * Swapped multi-radar cell entry point. It loads the settings, then delegates when there is no
	 * cluster dimension. When the cluster feeds the region color, the cell's region is drawn with
	 * one polygon per data set. Otherwise every region is drawn as one polygon built from data set
	 * measureHandlerIndex_.
	 */
	public void setSwapDataZone(IRegion[] regions, LegendBox legendBox, boolean retrieveInvisible){	
		if(DEBUG)LOG.debug("Entering setSwapDataZone with #Regions:" + regions.length  + " chartId:" +measureHandlerIndex_);
		RadarDataHandlerContainer rhc = getRadarDataHandlerContainer();

		setSettings(rhc.getAxisLabels(this).length);

		if(rhc.getClusterDimensionLabelsHandler() == null) {
			setSwapDataZoneWithoutClusterDLH(regions, measureHandlerIndex_, legendBox, retrieveInvisible);
			return;
		}

		// Each iterated data set i uses palette color i with legend item i's context, and the
		// cluster handler's style manager is consulted only when its feed holds exactly one data
		// container.
		if (rhc.isClusterFeedRegionColorDimension() ) {
			symbolIdx_=0;
			IRegion region = regions[measureHandlerIndex_];
			FeedMeasuresHandler mv = rhc.getFeedMeasuresHandlerForRegion(region.getId(), this);
			DataContext dc = new DataContext(new MeasureValuesContext[] {new MeasureValuesContext((MeasureValues)mv.getDataContainer())}, new DimensionLabelsContext[] {});
			DataStyle ds = getGraphicInstance().getStyleManager().getStyle(dc, true);
			if (ds == null || ds.getColor() == null) {
				ds = getGraphicInstance().getStyle(mv.getDataContainer());
			}
			DataContainer[] rc = rhc.getClusterDimensionLabelsHandler().getFeed().getDataContainers();
			DataStyleManager dsm = (rc != null && rc.length == 1 ? getGraphicInstance().getStyleManager(rc[0]) : null);
			
			List<LegendItem> l = legendBox.getLegendItems();
			int i = 0;
			FilteredMeasuresHandlerIterator itr = mv.getIterator();
			while(itr.hasNext()) {
				MeasureValuesDataSet mvData = itr.next();
				DataContext dci = l.get(i).getDataContext();
				VisuColor color = getAssignedColorFromDS(ds, getDynamicColorPalette().getColor(i, true, null, dci));
				VisuMarker symbol = getAssignedShapeFromDS(ds, dci, null);
				double[] data = mvData.getData();

				DataContext[] contexts = new DataContext[data.length];
				for(int j=0;j<data.length;j++) {
					if(retrieveInvisible || data[j]!=DoubleValueData.NoValue) 
						contexts[j]= rhc.nextDataFilters(mv.getMeasureValues(), retrieveInvisible);
					// Point styles override the series color as the points are scanned, so the
					// last point whose style defines a color wins.
					if (contexts[j] != null) {
						DataStyle dsdc = getGraphicInstance().getStyleManager().getStyle(contexts[j], true);
						if (dsdc != null) {
							if (dsdc.getColor() != null) {
								color = dsdc.getColor();
							}
							if (dsdc.getVisuMarker() != null) {
								dsdc.getVisuMarker();
							}
						}
					}
					// Only on the first point, the color and marker assigned to that point's
					// cluster dimension value in the style manager replace the current ones. Later
					// point styles can still override that color, but not that marker.
					if (dsm != null && j == 0 && contexts[j] != null 
							&& contexts[j].getDimensionLabelsContexts() != null && contexts[j].getDimensionLabelsContexts().length > 0) {
						DimensionLabelsContext[] dlc = contexts[j].getDimensionLabelsContexts();
						for (int k = 0; k < dlc.length; k++) {
							if (dlc[k].getDimensionLabels() == rc[0]) {
								VisuColor col = dsm.getColor(dlc[k].getValue(), -1);
								if(col != null) {
									color = col;
								}
								VisuMarker marker = dsm.getVisuMarker(dlc[k].getValue(), -1);
								if(marker != null && !marker.isEmpty()) {
									symbol = marker;
								}
								break;
							}
						}
					}
					
					if(DEBUG){
						LOG.debug("dataname:" + mv.getTitle());
						LOG.debug("  adding data:" + data[j] + "context:" + contexts[j]);
					}
				}
				layout(data, contexts, mv.getDataName(i), color, symbol, mv.getMeasureValues(), retrieveInvisible);
				
				i++;
			}
		} else {
			// Each region uses the shared colorIdx_ for its palette color and advances it by one,
			// wrapping at the palette size: 4 regions with 3 colors use 0, 1, 2, 0.
			MultiRadarDataHandlerContainer mhdlr = (MultiRadarDataHandlerContainer)getBaseChartMulti().getDataHandlerContainer();
			
			List<LegendItem> l = legendBox.getLegendItems();
			
			for(int i=0; i < regions.length; i++ ) {
				IRegion region = regions[i];
				FeedMeasuresHandler mv = rhc.getFeedMeasuresHandlerForRegion(region.getId(), this);
				DataContext dc = new DataContext(new MeasureValuesContext[] {new MeasureValuesContext((MeasureValues)mv.getDataContainer())}, new DimensionLabelsContext[] {});

				DataStyle ds = getGraphicInstance().getStyleManager().getStyle(dc, true);
				if (ds == null || ds.getColor() == null) {
					ds = getGraphicInstance().getStyle(mv.getDataContainer());
				}
				DataContext dci = l.get(i).getDataContext();
				VisuColor color = getAssignedColorFromDS(ds, getDynamicColorPalette().getColor(colorIdx_, true, null, dci));
				VisuMarker symbol = getAssignedShapeFromDS(ds, dci, null);
				
				double[] data = mv.getData(measureHandlerIndex_);

				DataContext[] contexts = new DataContext[data.length];
				for(int j=0;j<data.length;j++) {
					if(retrieveInvisible || data[j]!=DoubleValueData.NoValue) {
						contexts[j]= mhdlr.nextDataFilters(mv.getMeasureValues(), retrieveInvisible);
					}
					if(DEBUG){
						LOG.debug("dataname:" + measureHandlerIndex_);
						LOG.debug("  adding data:" + data[j] + "context:" + contexts[j]);
					}

				}
				symbol = layout(data, contexts, mv.getDataName(measureHandlerIndex_), color, symbol, mv.getMeasureValues(), retrieveInvisible);
				// Only the marker of legend item i is updated; its color is left as the legend box
				// holds it.
				legendBox.modifyLegendSymbol(i, symbol);
				colorIdx_=(colorIdx_ + 1 ) % getDynamicColorPalette().size();

			}
			
			
		}
	}

	/**
	 * @return the RadarDatahandler Container Class. 
	 */
	RadarDataHandlerContainer getRadarDataHandlerContainer(){
		// The container handed to this adapter is expected to be a RadarDataHandlerContainer; any
		// other type fails the cast.
		return (RadarDataHandlerContainer)getDataHandlerContainer();
	}

	@Override
	protected void initSettings(IRegion root) {
		// Loads the plot area's polygonal flag into the basic settings, and the area alpha. The
		// data label font and the auto-hide setting are loaded only when data labels can be drawn.
		super.initSettings(root);

		IRegion plotArea = root.getRegion("root/plotarea");

		initBasicSettings(root, ((VisuBool)plotArea.getPropertyValue("polygonal")).booleanValue(), 0);

		alpha_ = ((VisuInteger)root.getPropertyValue("graphiceffects/surface_g_e/areaAlpha")).intValue();
		if(getShowData() || getGraphicInstance().getVisuStyleMap() != null){
			dataValueFont_ = (VisuFont) root.getPropertyValue("DataLabels/showdata/font");
			setLabelsVisibility(((VisuBool)root.getPropertyValue("DataLabels/showdata/autohide")).booleanValue());
		}
	}

	/**
	 * Initalize the radial axis with globally stacked policy 
	 * @param isSwapped is swapped
	 * @param min min Y
	 * @param max max Y
	 */
	public void initRadialAxis(boolean isSwapped, double min, double max){
		// Computes the radial scale over all axis measure handlers, using the axis's own stacking
		// settings and the given bounds.
		RadarDataHandlerContainer rdh = getRadarDataHandlerContainer();
		getBaseChart().radialAxis().computeScale(rdh.getAxisMeasureHandler(), isSwapped, getBaseChart().radialAxis().isGloballyStacked(),getBaseChart().radialAxis().isStacked(), min, max);
	}


	/**
	 * Scales from the single handler idx, with the swap flag taken from whether the dimension is
	 * off the axes.
	 */
	public void initRadialAxis(int idx, boolean isSwapped, double min, double max){
		RadarDataHandlerContainer rdh = getRadarDataHandlerContainer();
		getBaseChart().radialAxis().computeScale(new FeedMeasuresHandler[]{rdh.getAxisMeasureHandler()[idx]}, !rdh.isDLHOnAxes() , getBaseChart().radialAxis().isGloballyStacked(),getBaseChart().radialAxis().isStacked(), min, max);
	}

	/**
	 * Returns the horizontal space the radial axis title needs: 0 when its layout policy is NEVER.
	 * Otherwise it is the preferred vertical title width at the given radius, built from every
	 * axis measure title, plus one tick length when that width is non-zero.
	 */
	private double computeRadialAxisTitleSize(double radius) {
		getBaseChart().radialAxis().setTitleVisible(!getGraphic().getRegionLayoutPolicy("root/yaxis/title").equals(IRegion.LAYOUT_POLICY_NEVER));
		if(getBaseChart().radialAxis().isTitleVisible()) {
			RadarDataHandlerContainer rDHC = getRadarDataHandlerContainer();
			IRegion titleRegion =  getGraphic().getRegion("root/yaxis/title");
			MeasureValuesContext mvc[] = new MeasureValuesContext[rDHC.getAxisMeasureHandler().length];
			for (int i = 0; i < rDHC.getAxisMeasureHandler().length; i++) {
				mvc[i] = new MeasureValuesContext(rDHC.getAxisMeasureHandler()[i].getMeasureValues());
				getBaseChart().radialAxis().appendTitleDataName(rDHC.getAxisMeasureHandler()[i].getTitle());
			}
			DataContext dc = new DataContext(mvc, new DimensionLabelsContext[0]);
			getBaseChart().radialAxis().titleSetUp(titleRegion, null, dc);
			double titleWidth = getBaseChart().radialAxis().getPreferredTitleSizeV(radius).getWidth();
			if (titleWidth != 0) {
				titleWidth += getBaseChart().radialAxis().getTickLength(true);
			}
			return titleWidth;
		}
		return 0;
	}

	private boolean computeRadialAxisFormatPattern() {
		boolean unifyFormat = isDLHOnAxes_;
		NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter)getBaseChart().radialAxis().getExternalFormatter();
		if (valueFormatter == null && unifyFormat ) {
			RadarDataHandlerContainer rDHC = getRadarDataHandlerContainer();
			MeasureValues mv0 = rDHC.getAxisMeasureHandler()[0].getMeasureValues();
			for (int i = 1; i < rDHC.getAxisMeasureHandler().length; i++) {
				MeasureValues mv = rDHC.getAxisMeasureHandler()[i].getMeasureValues();
				if (mv0.getFormat() == null || mv.getFormat() == null || !mv0.getFormat().getSerializedForm().equals(mv.getFormat().getSerializedForm())) {
					unifyFormat = false;
					break;
				}
			}
			if (unifyFormat && mv0.getFormat() != null && !mv0.getFormat().equals(FormatHelper.UNDEFINED_FORMAT)) {
				valueFormatter = new NumericFormatterAdapter(getGraphicInstance(), (INumericFormatPattern)mv0.getFormat());
				getBaseChart().radialAxis().setExternalFormatter(valueFormatter);
			}

		}
		unifyFormat = unifyFormat && (valueFormatter != null);
		return unifyFormat;
	}

	/**
	 * get the min and the max values of the area
	 * @return a min max pare for accumed values
	 */
	public double[] computeMinMax() {
		// The maximum runs over the accumulated area values, ignoring no-value markers, infinities
		// and plus or minus Double.MAX_VALUE; the minimum comes from the base chart. For example,
		// [3, NoValue, 7, MAX_VALUE] gives max 7. With no valid value, max stays negative
		// infinity.
		double[] values = getBaseChart().getAreaAcc();
		double max = Double.NEGATIVE_INFINITY;
		double min = getBaseChart().getMin();
		for (int j = 0; j < values.length; j++) {
			if (values[j] != DoubleValueData.NoValue && !Double.isInfinite(values[j]) 
					&& values[j] != Double.MAX_VALUE 
					&& values[j] != -Double.MAX_VALUE) {
				max = Math.max(max, values[j]);
			}
		}
		return new double[]{min, max};
	}
	
	/**
	 * Compute the radial axis width.
	 * @return the radial axis width 
	 */
	@Override
	protected double computeRadialAxisWidth() {
		// Sets the radial scale from the data range, then returns the width the axis needs: tick
		// length plus the rounded-up sum of the widest tick label and the title width. The scale
		// and unit exponent are set even when the axis is hidden, in which case the width is 0.
		double[] minmax = computeMinMax();
		double min = minmax[0];
		double max = minmax[1];

		RadarDataHandlerContainer rDHC = getRadarDataHandlerContainer();

		getBaseChart().radialAxis().computeScale(rDHC.getAxisMeasureHandler(), !rDHC.isDLHOnAxes(), getBaseChart().radialAxis().isGloballyStacked(),getBaseChart().radialAxis().isStacked(), min, max);

		double unitScaleExponent = getBaseChart().radialAxis().getUnitScaleExponent();
		min = getBaseChart().radialAxis().getMin();
		max = getBaseChart().radialAxis().getMax();

		if (isLog()) {
			getBaseChart().radialAxis().setLogScale(min, max);
		} else {
			getBaseChart().radialAxis().setLinearScale(min, max);
		}

		// Zero affinity 1.0 is set on an auto-scaled axis when origin_in_range is not "auto".
		if (getBaseChart().radialAxis().isAutoScaled()) { 
			if (!((VisuState)getGraphic().getRegion("root/yaxis").getPropertyValue("origin_in_range")).getId().equals("auto")) {
				getBaseChart().radialAxis().setZeroAffinity(1.0);
			}
		}

		MeasureValues mv0 = rDHC.getAxisMeasureHandler()[0].getMeasureValues();
		// With no exponent on the axis, the measures' common unit scale exponent is adopted, or 0
		// when they differ: 3 and 3 give 3, while 3 and 6 give 0.
		if (unitScaleExponent == 0) {
			int uSE0 = mv0.getUnitScaleExponent();
			for (int i = 1; i < rDHC.getAxisMeasureHandler().length; i++) {
				MeasureValues mv = rDHC.getAxisMeasureHandler()[i].getMeasureValues();
				if (mv.getUnitScaleExponent() != uSE0) {
					uSE0 = 0;
					break;
				}
			}
			getBaseChart().radialAxis().setUnitScaleExponent(uSE0);
		}

		double radius, radius2; 
		double[] ticks;
		double[] ticks2;
		double radialAxisWidth;
		if(!getBaseChart().radialAxis().isVisible()) {
			return 0;
		}

		// Tick values are computed in display units: exponent 3 gives factor 0.001, so a max of
		// 25000 becomes 25.
		unitScaleExponent = Math.pow(10.0, -getBaseChart().radialAxis().getUnitScaleExponent());

		min *= unitScaleExponent;
		max *= unitScaleExponent;

		// The usable radius is the plot height for a single angular axis; otherwise it is half the
		// smaller plot dimension.
		if (isSingleAngularAxis()) {
			radius = getPlotAreaHeight();
		} else {
			radius = Math.min(getPlotAreaWidth(), getPlotAreaHeight()) / 2;
		}

		ticks = getBaseChart().radialAxis().computeTicks(min, max, radius);
		if (ticks == null) {
			ticks = new double[]{min, max};
		}

		boolean unifyFormat = computeRadialAxisFormatPattern();
		radialAxisWidth = computeRadialLabelMaxWidth(unifyFormat, ticks);

		// Ticks are also computed at a third of the radius. If that changes the tick count and
		// gives wider labels, the wider width and the smaller radius are kept for the title size
		// below.
		radius2 = radius / 3;
		ticks2 = getBaseChart().radialAxis().computeTicks(min, max, radius2);
		if (ticks2 == null) {
			ticks2 = new double[]{min, max};
		}
		if (ticks2.length != ticks.length) {
			double radialAxisWidth2 = computeRadialLabelMaxWidth(unifyFormat, ticks2);
			if (radialAxisWidth < radialAxisWidth2) {
				radialAxisWidth = radialAxisWidth2;
				radius = radius2;
			}
		}

		radialAxisWidth += computeRadialAxisTitleSize(radius);
		return getBaseChart().getTickLength(true) + Math.ceil(radialAxisWidth);
	}

	/**
	 * Measures the widest tick label, formatted by the shared formatter when unifyFormat is true,
	 * else by the axis. Infinite and NaN ticks are skipped, and an empty array gives 0.
	 */
	private double computeRadialLabelMaxWidth(boolean unifyFormat, double ticks[]) {
		RadialAxis rAxis = getBaseChart().radialAxis();
		VisuFont font = rAxis.getLabelFont();
		NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter)rAxis.getExternalFormatter();
		double labelsMaxWidth = 0.0;
		for (int i = 0; i < ticks.length; ++i) {
			double tick = ticks[i];
			if (Double.isInfinite(tick) || Double.isNaN(tick)) {
				continue;
			}

			String tickLabel = unifyFormat ?
					valueFormatter.format(tick) :
						rAxis.formatLabel(tick);

					double labelWidth = computeRadialLabelWidth(tickLabel, font);
					labelsMaxWidth = Math.max(labelsMaxWidth, labelWidth);
		}

		return labelsMaxWidth;
	}

	/**
	 * Lays out the plot area.
	 *
	 * @param x : the x position to layout.
	 * @param y : the y position to layout.
	 * @param width : the width of the plot area.
	 * @param height : the height of the plot area.
	 */
	@Override
	public void layoutPlotArea(double x, double y, double width, double height) {
		// Spokes come from the axis dimension labels when the dimension is on the axes, otherwise
		// from the handler's axis labels; their count configures the angular axis.
		RadarDataHandlerContainer rDHC = getRadarDataHandlerContainer();
		FeedDimensionsHandler dl = rDHC.getAxisDimensionLabelsHandler();
		String[] dimensionLabels = (isDLHOnAxes_? dl.getLabels(): rDHC.getAxisLabels(this)); 

		setAngularAxisInformations(dimensionLabels.length);

		setPlotArea(x, y, width, height);
		getBaseChart().setLocation(x, y, width, height);
		// In a multi-radar cell, the grid center is shifted to this cell and the plot area and
		// label offset are passed to the base chart. Labels are hidden as flagged, and the title
		// is laid out only with space, outside overview mode and when a title box exists.
		if (isBaseChartMulti()) {
			shiftGridCenter(x, y);
			getBaseChart().setPlotArea(getCX(), getCY(), getRadius(), getPlotAreaWidth(), getPlotAreaHeight());
			getBaseChart().setAxisLabelOffset(getRadialAxisOffset());
			if (!areRadialAxisLabelsVisible_) getBaseChart().radialAxis().hideLabels();
			if (!areAngularAxisLabelsVisible_) getBaseChart().angularAxis().hideLabels();
			if (hasTitleEnoughtSpace() && !isOverview() && getBaseChart().getTitleBox() != null) layoutTitle();
		} else {
			// A standalone chart sets up the angular axis title when the x axis and its title are
			// not NEVER, styled by the axis dimension when it is on the axes. It then reserves the
			// radial axis width before setting the plot area.
			boolean isAngularAxisVisible = !getGraphic().getRegionLayoutPolicy("root/xaxis").equals(IRegion.LAYOUT_POLICY_NEVER);
			if(isAngularAxisVisible && !getGraphic().getRegionLayoutPolicy("root/xaxis/title").equals(IRegion.LAYOUT_POLICY_NEVER)) {
				DataStyleManager dsm = null;
				if(rDHC.isDLHOnAxes() && rDHC.getAxisDimensionLabelsHandler() != null)
					dsm = getGraphicInstance().getStyleManager(rDHC.getAxisDimensionLabelsHandler().getDataContainer());
				initTitle(rDHC.getAxesTitle(), rDHC.getAxesTitleDataContext(), dsm, width, height);
			}
			double radialAxisWidth = computeRadialAxisWidth();
			setPlotArea(dimensionLabels, radialAxisWidth);
		}
	}

	/**
	 * Build the legends for the grid.
	 */
	@Override
	public LegendBox getLegendBox(boolean horiz) {
		return getLegendBox(horiz, getLegendItems(), getLegendGroups());
	}

	/**
	 * Create the body layout. It creates the ChartLayout which is responsable to lay out the different parts of the chart
	 */
	@Override
	protected ChartElement createBodyLayout() {
		return new RadarBodyLayout(this);
	}

	/**
	 * Allow to hide the radial axis labels.
	 * @param visible
	 */
	public void setRadialAxisLabelsVisible(boolean visible) {
		 areRadialAxisLabelsVisible_ = visible;
	}

	/**
	 * Allow to hide the Angular axis labels.
	 * @param visible
	 */
	public void setAngularAxisLabelsVisible(boolean visible) {
		 areAngularAxisLabelsVisible_ = visible;
	}

	public String getTitleLabel() {
		return multiRadarTitleText_;
	}

	public void setTitleLabel(String label) {
		multiRadarTitleText_ = label;
	}

	@Override
	protected void createFeedingZones(FeedingZonesMap feedingZonesMap) {
		// Legend zones for color and shape, an angular axis zone for the RadarAxes feed when an
		// angular axis exists, and a radial axis zone for RadarAxesValues.
		addLegendFeedingZone(feedingZonesMap, "RegionColor");
		addLegendFeedingZone(feedingZonesMap, "RegionShape");
		if (getBaseChart().angularAxis() != null) {
			addFeedingZone(feedingZonesMap, getDataHandlerContainer().getFeedDefById("RadarAxes"), new RegionCoordinates[] {computeAngularAxisRC()});
		}
		addAxisFeedingZone(feedingZonesMap, "RadarAxesValues", getBaseChart().radialAxis());
	}

	public void setTitleDataContext(DataContext titleDataContext) {
		// Read when label contexts are built, so it has to be set before the angular labels are
		// computed.
		this.titleDataContext_ = titleDataContext;
	}

	public DataContext getTitleDataContext() {
		return titleDataContext_;
	}
	
}

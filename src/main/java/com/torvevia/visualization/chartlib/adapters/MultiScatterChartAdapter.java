/*
 * Builds a grid of scatter or bubble panels from one data container and wires up their feeding
 * zones, legends and plot-area sizing. setChartZone fills charts_ with one ScatterChartAdapter per
 * title member that is not filtered out, or with a single panel when there is no title dimension.
 * All panels share one ScatterDataHandlerContainer and are added to the multi-chart body layout.
 * createFeedingZones, getSymbolXValues and computePlotareaSize read charts_ afterwards, and
 * computePlotareaSize reads charts_.get(0) without checking, so setChartZone must run first.
 * legendModel_ decides whether the size legend, the color legend or both are built and returned.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.AbstractMultiScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.MultiScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.ScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.IExternalFormatter;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.utils.MultiDimensionTitleHelper;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.graph.IAxisTree;
import com.torvevia.visualization.dataexchange.data.graph.INode;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.feed.FeedingZone;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MultiScatterChartAdapter extends AbstractMultiScatterChartAdapter {

	/**
	 * Maps a title node's absolute index to the node. generateTitleNode fills it, and setChartZone
	 * reads it by member index when it gives each panel its title node.
	 */
	private HashMap<Integer, INode> titlesNodeMap_ = new HashMap<Integer, INode>();

	public MultiScatterChartAdapter(GraphicInstance gi, boolean createChart,
			boolean isOverview) {
		super(gi, createChart, isOverview);
		// Resets the stored coordinates of the plot area, the plot-area title and the legend
		// regions right after the base constructor has set up the root settings.
		getRootSettings().getRegion("root/plotarea").resetRegionCoordinates();
		getRootSettings().getRegion("root/plotarea/title")
				.resetRegionCoordinates();
		getRootSettings().getRegion("root/legend").resetRegionCoordinates();
	}

	@SuppressWarnings("rawtypes")
	protected void createFeedingZones(FeedingZonesMap feedingZonesMap) {
		addLegendFeedingZone(feedingZonesMap, "RegionColor");
		addLegendFeedingZone(feedingZonesMap, "RegionShape");
		// With no panels, only the two legend zones exist; the code below would build empty arrays
		// and charts_.get(0) would throw.
		if (charts_.size() == 0)
			return;
		ArrayList<RegionCoordinates> titleFeedingZoneRegionCoordinates = new ArrayList<RegionCoordinates>();
		RegionCoordinates[] plotAreaFeedingZoneRegionCoordinates = new RegionCoordinates[charts_
				.size()];
		RegionCoordinates[] xAxisFeedingZoneRegionCoordinates = new RegionCoordinates[charts_
				.size()];
		for (int i = 0; i < charts_.size(); i++) {
			ScatterChartAdapter scatterChart = charts_.get(i);
			RegionCoordinates titleRC = scatterChart.getTitleFeedingZoneRC();
			double titleHeight;
			if (titleRC == null)
				titleHeight = 0;
			else {
				titleFeedingZoneRegionCoordinates.add(titleRC);
				// Coordinates are read as {x1, y1, x2, y2}, so the height is y2 - y1; a title
				// spanning 100 to 120 gives 20.
				titleHeight = titleRC.getCoordinates()[3]
						- titleRC.getCoordinates()[1];
			}
			plotAreaFeedingZoneRegionCoordinates[i] = scatterChart
					.getPlotAreaFeedingZoneRC();
			AxisElement axisElement = scatterChart.xAxis();
			double x = axisElement.getX();
			double y = axisElement.getY();
			double height = axisElement.getHeight();
			double width = axisElement.getWidth();
			// The x-axis rectangle is cut at the bottom by that panel's title height. For example,
			// an axis at y=300 with height 40 and a 15-high title gives a bottom edge of 325.
			double xAxisCoor[] = { x, y, x + width, y + height - titleHeight };
			xAxisFeedingZoneRegionCoordinates[i] = new RegionCoordinates(
					RegionShape.RECTANGLE, xAxisCoor);

		}

		// The ScatterTitle zone is added only if at least one panel reported a title rectangle.
		if (!titleFeedingZoneRegionCoordinates.isEmpty())
			addFeedingZone(
					feedingZonesMap,
					getDataHandlerContainer().getFeedDefById("ScatterTitle"),
					titleFeedingZoneRegionCoordinates
							.toArray(new RegionCoordinates[titleFeedingZoneRegionCoordinates
									.size()]));
		addFeedingZone(feedingZonesMap,
				getDataHandlerContainer().getFeedDefById("PrimaryValues"),
				xAxisFeedingZoneRegionCoordinates);
		// Secondary values use only the first panel's y axis, while primary values get one
		// rectangle per panel.
		addAxisFeedingZone(feedingZonesMap, "SecondaryValues",
				charts_.get(0).getBaseChart().yAxis());
		// If no RegionColor zone exists yet, the plot areas of all panels become that zone. Bubble
		// width and height, when their restriction count is above zero, are attached to that same
		// FeedingZone object and also registered under their own ids. Otherwise those two feeds
		// get their own legend zones.
		if (feedingZonesMap.getZone("RegionColor") == null) {
			addFeedingZone(
					feedingZonesMap,
					getDataHandlerContainer().getFeedDefById("RegionColor"),
					plotAreaFeedingZoneRegionCoordinates);
			if (getGraphicInstance().getMaxRestrictionCount("BubbleWidth") > 0) {
				FeedingZone regionColorFeedZone = feedingZonesMap
						.getZone("RegionColor");
				regionColorFeedZone.addFeedDef(getDataHandlerContainer()
						.getFeedDefById("BubbleWidth"));
				feedingZonesMap.addZone(
						getDataHandlerContainer().getFeedDefById("BubbleWidth"),
						regionColorFeedZone);
			}
			if (getGraphicInstance().getMaxRestrictionCount("BubbleHeight") > 0) {
				FeedingZone regionColorFeedZone = feedingZonesMap
						.getZone("RegionColor");
				regionColorFeedZone.addFeedDef(getDataHandlerContainer()
						.getFeedDefById("BubbleHeight"));
				feedingZonesMap.addZone(
						getDataHandlerContainer().getFeedDefById("BubbleHeight"),
						regionColorFeedZone);
			}
		} else {
			if (getGraphicInstance().getMaxRestrictionCount("BubbleWidth") > 0) {
				addLegendFeedingZone(feedingZonesMap, "BubbleWidth");
			}
			if (getGraphicInstance().getMaxRestrictionCount("BubbleHeight") > 0) {
				addLegendFeedingZone(feedingZonesMap, "BubbleHeight");
			}
		}
	}

	public void setChartZone() {
		MultiScatterDataHandlerContainer mpdhc = (MultiScatterDataHandlerContainer) getDataHandlerContainer();
		IRegion rootSettings = getGraphicInstance().getGraphic().getRegion(
				"root");
		// Dynamic regions under root are cleared before panels are rebuilt.
		rootSettings.removeAllDynamicRegions();
		FeedDimensionsHandler titleFDH = mpdhc.getScatterTitleDimensionsHandler();
		HashMap<Integer, DataContext> titleDataContexts = new HashMap<Integer, DataContext>();
		ScatterChartAdapter scatterChart = null;
		ScatterDataHandlerContainer scatterDhc = new ScatterDataHandlerContainer(
				mpdhc.getContext());
		// Without a title dimension there is one untitled panel with index 0.
		if (titleFDH == null) {
			scatterChart = new ScatterChartAdapter(getGraphicInstance(), false,
					isOverview(), 0);
			scatterChart.retrieveMap(isRetrieveMap());
			scatterChart.setDataHandlerContainer(scatterDhc);
			scatterChart.setBaseChartMulti(this);
			scatterChart.setDPI(getDPI());
			scatterChart.initChart();
			charts_.add(scatterChart);
			((MultiChartBodyLayout) getBodyLayout())
					.addChartElement(scatterChart.getBaseLayout());
		} else {
			String titles[] = titleFDH.getLabels(false);
			int scatterCount = titles.length;
			generateTitleNode(titleFDH);
			for (int i = 0; i < scatterCount; i++) {
				// Members excluded by user filters or by computed filters get a null data context
				// and no panel. They still take up a key in titleDataContexts, so the title helper
				// sees every member index.
				if (FilterInfo.inFilter(titleFDH.getFilters(), titleFDH.getAnalysisAxisIndex(), i)) {
					titleDataContexts.put(i, null);
				} else if (FilterInfo.inFilter(titleFDH.getcomputedFilterInfos(), titleFDH.getAnalysisAxisIndex(), i)) {
					titleDataContexts.put(i, null);
				} else {
					scatterChart = new ScatterChartAdapter(
							getGraphicInstance(), false, isOverview(), i);
					scatterChart.retrieveMap(isRetrieveMap());
					scatterChart.setDataHandlerContainer(scatterDhc);
					scatterChart.setBaseChartMulti(this);
					scatterChart.setDPI(getDPI());
					scatterChart.setTitleLabel(titles[i],
							mpdhc.getScatterTitleDataContext(i));
					scatterChart.initChart();
					titleDataContexts.put(i,
							mpdhc.getScatterTitleDataContext(i));
					// This lookup depends on generateTitleNode having filled titlesNodeMap_ above.
					// An index with no node yields null.
					scatterChart.setTitleNode(titlesNodeMap_
							.get(new Integer(i)));
					scatterChart.setTitleFeedDimHandler(titleFDH);
					charts_.add(scatterChart);
					((MultiChartBodyLayout) getBodyLayout())
							.addChartElement(scatterChart.getBaseLayout());
				}
			}
			MultiDimensionTitleHelper dimHelper = new MultiDimensionTitleHelper(
					titleFDH, titleDataContexts);
			((MultiChartBodyLayout) getBodyLayout())
					.setTitleDimensionHelper(dimHelper);
		}

	}

	private void generateTitleNode(FeedDimensionsHandler titleHandler) {
		// Every node of the title axis tree is visited, and nodes whose absolute index is -1 are
		// left out of the map.
		IAxisTree titleTree = (IAxisTree) titleHandler.getAxisGraph();
		Iterator<INode> iter = titleTree.iterAllNodes();
		while (iter.hasNext()) {
			INode titleNode = iter.next();
			int absoluteIndex = titleNode.getAbsoluteIndex();
			if (absoluteIndex != -1)
				titlesNodeMap_.put(new Integer(absoluteIndex), titleNode);
		}
	}

	private double getBubbleMaxWidth() {
		return ((MultiScatterDataHandlerContainer) getDataHandlerContainer())
				.getBubbleMaxWidth();
	}

	/**
	 * Returns null when there is no bubble-width measure handler, or when its format is null or
	 * undefined. The null is passed on to generateBubbleSizeLegendBox as is.
	 */
	private IExternalFormatter getBubbleWidthFormatter() {
		NumericFormatterAdapter valueFormatter = null;
		
		FeedMeasuresHandler fmh = ((MultiScatterDataHandlerContainer)this.getDataHandlerContainer()).getBubbleWidthFeedMeasureHandler();
		
		if (fmh != null)  
		{
			IFormatPattern format = fmh.getMeasureValues().getFormat();	
			if (format != null && !format.equals(FormatHelper.UNDEFINED_FORMAT))
			{
				valueFormatter = new NumericFormatterAdapter(this.getGraphicInstance(), (INumericFormatPattern) format);
			}
		}
		return valueFormatter;
	}

	/**
	 * Sets legendBoxSize_ for "size-legend" and both boxes for "color-size-legend", otherwise
	 * legendBox_; the legendModel_ comparison ignores case. Without a legend feed, only the color
	 * box is built, by PolarScatterHelper.
	 */
	public void generateLegendBox() {
		AbstractMultiScatterDataHandlerContainer msdhc = ((AbstractMultiScatterDataHandlerContainer) getDataHandlerContainer());
		if (msdhc.getLegendFeed() != null) {
			if (legendModel_.compareToIgnoreCase("size-legend") == 0) {
				legendBoxSize_ = generateBubbleSizeLegendBox(
						getBubbleMaxWidth(), getSymbolXValues(), getBubbleWidthFormatter());
			} else if (legendModel_.compareToIgnoreCase("color-size-legend") == 0) {
				legendBox_ = PolarScatterHelper.getLegendBox(this, isLegendisHorizontal(),
						getLegendItems(), getLegendGroups(), getRootSettings(),
						1);
				legendBoxes_ = legendBoxes_ == null ? new ArrayList<LegendBox>()
						: legendBoxes_;
				legendBoxes_.clear();
				ArrayList<Double> symbolXvalues = this.getSymbolXValues();
				// legendBoxes_ holds the size box first and the color box second. When there are
				// no symbol x values, an empty size box is created but not added, so the list
				// holds only the color box.
				if (symbolXvalues != null && symbolXvalues.size() > 0) {
					legendBoxSize_ = generateBubbleSizeLegendBox(getBubbleMaxWidth(),  symbolXvalues, getBubbleWidthFormatter());
					legendBoxes_.clear();
					legendBoxes_.add(legendBoxSize_);
				} else {
					legendBoxSize_ = initializeLegendBox(null, this, isLegendisHorizontal());
				}
				legendBoxes_.add(legendBox_);
			} else {
				legendBox_ = getLegendBox(isLegendisHorizontal(),
						getLegendItems(), getLegendGroups());
			}
		} else {
			legendBox_ = PolarScatterHelper.getLegendBox(this, isLegendisHorizontal(),
					getLegendItems(), getLegendGroups(), getRootSettings());
		}
	}

	protected Size computePlotareaSize(IRegion settings, VisuColor foreColor,
			double modelMaxValue, double xMaxValue) {
		Layout baseLayout = (Layout) getChartElement();
		MultiChartBodyLayout multiChartBody = (MultiChartBodyLayout) baseLayout.getElement("BODY");

		setupLegendBoxes(settings);
		ArrayList<LegendItem> oriColorLegendKeys = null;

		if (legendBox_ != null) {
			oriColorLegendKeys = legendBox_.getKeys();
		}

		// A missing or zero legend size falls back to the full width and a fifth of the height
		// when the legend is horizontal, or a fifth of the width and the full height otherwise. A
		// vertical legend in an 800x600 layout therefore gives 160x600.
		Size size = baseLayout.getElementSize("LEGEND");
		double oriLegendWidth, oriLegendHeight;
		if (isLegendisHorizontal()) {
			oriLegendWidth = size != null && size.getWidth() > 0 ? size.getWidth() : baseLayout.getWidth();
			oriLegendHeight = size != null && size.getHeight() > 0 ? size.getHeight() : baseLayout.getHeight() / 5;
		} else {
			oriLegendWidth = size != null && size.getWidth() > 0 ? size.getWidth() : baseLayout.getWidth() / 5;
			oriLegendHeight = size != null && size.getHeight() > 0 ? size.getHeight() : baseLayout.getHeight();
		}

		Size singleSize = multiChartBody.computeChartSize(getWidth(), getHeight());
		double bodyWidth = singleSize.getWidth();
		double bodyHeight = singleSize.getHeight();

		Size plotareaSize = new Size(0, 0);
		// The first guess is the smaller body dimension divided by modelMaxValue; a 400x300 body
		// with modelMaxValue 10 gives 30. With a bubble-height feed, only the width is used,
		// giving 40.
		double symbolSize = Math.min(bodyWidth, bodyHeight) / modelMaxValue;
		MultiScatterDataHandlerContainer msdh = (MultiScatterDataHandlerContainer) getDataHandlerContainer();
		boolean hasBubbleYFeed = msdh.hasBubbleHeightFeed();
		if (hasBubbleYFeed) {
			symbolSize = bodyWidth / modelMaxValue;
		}
		int i = 0;
		while (true) {
			// The marker radius is half the symbol size, rounded.
			String markerString = "0;[0;0;" + String.valueOf(Math.round(symbolSize / 2)) + "]";
			// The first pass adds the two size-legend keys, and later passes only replace their
			// markers, so the box keeps exactly two keys.
			if (i == 0) {
				legendBoxSize_.addKey(String.valueOf(xMaxValue), foreColor, null, new VisuMarker(markerString));
				legendBoxSize_.addKey(String.valueOf(xMaxValue), foreColor, null, new VisuMarker(markerString));
			} else {
				legendBoxSize_.modifyLegendSymbol(0, new VisuMarker(markerString));
				legendBoxSize_.modifyLegendSymbol(1, new VisuMarker(markerString));
			}

			// lay out with the current symbol size, measure the plot area, then restore the layout
			VisuState oriVisibility = baseLayout.getLegendVisibility();
			VisuState oriTitleVisibility = baseLayout.getTitleVisibility();
			double oriX = baseLayout.getX(), oriY = baseLayout.getY();
			double oriWidth = multiChartBody.getWidth(), oriHeight = multiChartBody.getHeight();
			// The layout pass changes position, visibility and sizes. These are measured and then
			// restored, so each pass starts from the same layout.
			baseLayout.layout(null, false, false);
			multiChartBody.layout(null, false);
			plotareaSize.setHeight(charts_.get(0)
					.getBaseChart().getPlotArea().getHeight());
			plotareaSize.setWidth(charts_.get(0)
					.getBaseChart().getPlotArea().getWidth());
			baseLayout.setLegendVisible(oriVisibility);
			baseLayout.setTitleVisible(oriTitleVisibility);
			baseLayout.setX(oriX);
			baseLayout.setY(oriY);

			multiChartBody.setSize(oriWidth, oriHeight);
			baseLayout.getElement("LEGEND").setSize(oriLegendWidth, oriLegendHeight);

			// Puts back the color legend keys captured before the loop and resets the legend info
			// after each layout pass.
			if (oriColorLegendKeys != null) {
				legendBox_.setKeys(oriColorLegendKeys);
				legendBox_.resetLegendInfo();
			}

			double newSize = Math.min(plotareaSize.getWidth(), plotareaSize.getHeight()) / modelMaxValue;
			if (hasBubbleYFeed) {
				newSize = plotareaSize.getWidth() / modelMaxValue;
			}
			// On the first pass, a guess larger than the measured size is swapped with it, so the
			// loop grows upward from the smaller value. A guess of 30 against a measured 24
			// becomes 24 aiming at 30, and then 24 + max(3, 1) = 27.
			if (i == 0 && symbolSize > newSize) {
				double temp = symbolSize;
				symbolSize = newSize;
				newSize = temp;
			}

			// The loop stops once the symbol size reaches the size derived from the newly measured
			// plot area. Each step adds at least 1, which keeps the loop moving even for tiny
			// gaps.
			if (symbolSize >= newSize) {
				break;
			} else if (symbolSize < newSize)
				symbolSize += Math.max((newSize - symbolSize) / 2, 1);

			i++;
		}

		return plotareaSize;
	}

	/**
	 * Always false, so no missing feeding zones are requested from this adapter.
	 */
	protected boolean isNeedCreateMissingFeedingZones() {
		return false;
	}

	/**
	 * Generates the legends lazily, only when neither box exists yet. "size-legend" returns the
	 * size box and every other model returns the color box.
	 */
	public LegendBox getLegendBox(boolean horiz) {
		if (this.legendBoxSize_ == null && this.legendBox_ == null) {
			generateLegendBox();
		}
		if (legendModel_.compareToIgnoreCase("size-legend") == 0)
			return this.legendBoxSize_;
		else
			return this.legendBox_;
	}

	/**
	 * A negative index picks the title from the legend model. Index 0 is the bubble legend title
	 * and any positive index is the color legend title, matching the size-then-color order of
	 * legendBoxes_.
	 */
	public String getLegendTitle(int legendIdx) {
		MultiScatterDataHandlerContainer mshc = (MultiScatterDataHandlerContainer) getDataHandlerContainer();
		if (legendIdx < 0) {
			if (legendModel_.compareToIgnoreCase("size-legend") == 0)
				return mshc.getBubbleLegendTitle();
			else
				return mshc.getColorLegendTitle();
		} else if (legendIdx == 0)
			return mshc.getBubbleLegendTitle();
		else
			return mshc.getColorLegendTitle();
	}
	
	/**
	 * Each panel is prepared with prepareChart(false) before its symbol x values are read. The
	 * values are concatenated in panel order, and with no panels the list is empty.
	 */
	protected ArrayList<Double> getSymbolXValues()
	{
		ArrayList<Double> list = new ArrayList<Double>();
		for (int i =0; i< this.charts_.size(); i++)
		{
			ScatterChartAdapter sca = charts_.get(i);
			sca.prepareChart(false);
			ArrayList<Double> values = sca.getSymbolXValues();
			list.addAll(values);
		}
		return list;
	}

	/**
	 * Uses the same index mapping as getLegendTitle, so a title and its data context always refer
	 * to the same legend.
	 */
	public DataContext getLegendTitleDataContext(int legendIdx) {
		MultiScatterDataHandlerContainer mshc = (MultiScatterDataHandlerContainer) getDataHandlerContainer();
		if (legendIdx < 0) {
			if (legendModel_.compareToIgnoreCase("size-legend") == 0)
				return mshc.getSizeLegendTitleDataContext();
			else
				return mshc.getLegendTitleDataContext();
		} else if (legendIdx == 0)
			return mshc.getSizeLegendTitleDataContext();
		else
			return mshc.getLegendTitleDataContext();
	}

	/**
	 * Adds a ScatterTitle zone to the adapter's current feeding-zones map using the given title
	 * rectangles.
	 */
	public void addTitleFeedingZone(RegionCoordinates[] titleRCs) {
		addFeedingZone(getFeedingZonesMap(), getDataHandlerContainer()
				.getFeedDefById("ScatterTitle"), titleRCs);
	}
}

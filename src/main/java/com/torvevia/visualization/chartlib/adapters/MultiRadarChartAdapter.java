/*
 * Lays out a set of radar subcharts that all share one radius, centre, title position and
 * radial-axis reservation, so that they line up in the body layout. setChartZone fills charts_
 * with one RadarChartAdapter per unfiltered title label and registers each one's layout with the
 * MultiChartBodyLayout. setPlotAreaSize returns early while charts_ is empty. Otherwise it
 * measures the radial axis across all subcharts, measures the angular labels of the first
 * subchart, and picks one of four radius routines. It subtracts maxTitleHeight_ as last set by
 * computeMaxTitleHeight, and setPlotAreaInfo copies the result into every subchart. addChart then
 * builds each subchart's data zone, and legend items are generated once, lazily, for the whole
 * set.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.MultiRadarDataHandlerContainer;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.RadarDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.RadialAxis;
import com.torvevia.visualization.chartlib.adapters.placement.polar.PolarChart;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendItemEncoder;
import com.torvevia.visualization.commons.driver.adapters.utils.MultiDimensionTitleHelper;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiRadarChartAdapter extends BaseMultiChartAdapter {
	/**
	 * setPlotAreaSize divides the plot area by this to get the smallest width and height that must
	 * stay free after label margins for full labels to be kept; for example, 400 px of width gives
	 * 100.
	 */
	private static final int ANGULAR_AXIS_MAX_RATIO = 4;
	/**
	 * Divisor for the size of a wrapped angular label box; setPlotAreaSize lowers the working
	 * value to 2 when there is a single angular axis.
	 */
	private static final int ANGULAR_LABEL_MAX_RATIO = 4;

	/**
	 * Holds only the subcharts that were created, so an index here skips filtered titles and can
	 * differ from the title index.
	 */
	private ArrayList<RadarChartAdapter> charts_ = new ArrayList<RadarChartAdapter>();
	private ArrayList<LegendItem> legendItems_;
	private HashMap<Integer, LegendGroup> legendGroups_;
	/**
	 * legendItems_ is only ever appended to, so this flag keeps generateLegend to one run and
	 * avoids duplicate items.
	 */
	private boolean legendHasAlreadyBeenGenerated_;

	/**
	 * Largest title height over all subcharts, capped in computeMaxTitleHeight; the radius
	 * routines subtract it from the usable height, and it is 0 when titles are hidden.
	 */
	private double maxTitleHeight_;

	/**
	 * Shared geometry written by the radius routines and setPlotAreaSize, then copied into every
	 * subchart by setPlotAreaInfo.
	 */
	private double radius_;
	private double cx_;
	private double cy_;
	private double plotAreaWidth_;
	private double plotAreaHeight_;
	private double angularAxisWidth_;
	private boolean singleAngularAxis_;
	private int maxAngularLabelWidthRadio_ = ANGULAR_LABEL_MAX_RATIO;
	/**
	 * For an odd axis count the code divides the height by 1 + cos(π/n) instead of 2; for example,
	 * n = 3 gives 1.5, so 300 px of height allows a radius of 200.
	 */
	private boolean angularAxesoddNumber_;
	private double titleYPos_ = 0;
	private double axisLabelOffSet_ = 0;
	private boolean isTitleLabelVisible_ = true;
	private boolean areRadialAxisLabelsVisible_ = true;
	private boolean areAngularAxisLabelsVisible_ = true;
	/**
	 * Read from the x-axis region only when there is at least one angular axis; until then it
	 * stays at its default of 0, which computeRadiusWithoutAngularLabel also uses.
	 */
	private int tickLenght_;

	private RadarChartAdapter rc_;
	private TextBoxElement labelPrototype_;
	/**
	 * Both lists are handed to every subchart in setPlotAreaInfo and read back by
	 * createFeedingZones and getDefaultPloAreaRC.
	 */
	private ArrayList<RegionCoordinates> angularAxisFeedingZoneRC_ = new ArrayList<RegionCoordinates>();
	private ArrayList<RegionCoordinates> plotAreaFZRC_ = new ArrayList<RegionCoordinates>();
	/**
	 * Counters read with post-increment, so the first call to each getter returns 0 and every
	 * later call returns one more.
	 */
	private int lCount_;
	private int tCount_;
	private int rCount_;

	public MultiRadarChartAdapter(final GraphicInstance gi, final boolean createChart, final boolean isOverview) {
		super(gi, createChart, isOverview);
		legendItems_ = new ArrayList<LegendItem>();
		legendGroups_ = new HashMap<Integer, LegendGroup>();
	}

	/**
	 * Works out how many legend colours to keep and on which analysis axis, merges any computed
	 * parent-node filters into the dataset filters, then hands both to the four-argument
	 * filterPalette overload with a final argument of 1.
	 */
	private void filterPalette(final MultiRadarDataHandlerContainer mrDHC) {
		// A fresh container on the same context is used only to query the radar feeds.
		final RadarDataHandlerContainer rDHC = new RadarDataHandlerContainer(mrDHC.getContext());
		DatasetDescriptor dsDesc = getGraphicInstance().getDataDescriptor().getDatasetDescriptor();
		FilterInfo[] filters = dsDesc.getFilterInfoList();
		// Stays 1 when no handler supplies labels.
		int maxLegendColors = 1;

		int axisId;

		final Feed[] colorFeeds = rDHC.getRegionColorFeed();

		// With a region-colour feed, its label count and analysis axis are used directly.
		if(colorFeeds.length > 0){
			FeedDimensionsHandler colorFDH = new FeedDimensionsHandler(colorFeeds, getGraphicInstance(), false);
			maxLegendColors = colorFDH.getLabels(false).length;
			axisId = colorFDH.getAnalysisAxisIndex();
			// Only a handler built with the flag set to true supplies computed filter infos, so it
			// is rebuilt before the merge.
			if(rDHC.filterParentNode()) {
				colorFDH = new FeedDimensionsHandler(colorFeeds, getGraphicInstance(), true);
				final FilterInfo[] computedFilters = colorFDH.getcomputedFilterInfos();
				filters = DataHandler.mergeFilterInfo(filters, computedFilters);
			}
		} else {
			//special filtering for radars
			// first, find the number of axis, which by default is the number of labels in
			// legend grid. we can stop with this number if the cluster dimension is on xaxis
			// of radar
			final FeedDimensionsHandler aDLH = rDHC.getAxisDimensionLabelsHandler();
			if (aDLH!=null) {
				final FeedDimensionsHandler labelsHandler = new FeedDimensionsHandler(aDLH.getFeed(), getGraphicInstance(), false);
				maxLegendColors = labelsHandler.getLabels(false).length;
			}
			// if the cluster dimension id on axes, then we need to recalculate the number of axes
			FeedDimensionsHandler cDLH = rDHC.getClusterDimensionLabelsHandler();
			// When a cluster handler exists, its label count replaces the axis label count taken
			// above.
			if (cDLH != null) {
				FeedDimensionsHandler clusterHandler = new FeedDimensionsHandler(cDLH.getFeed(), getGraphicInstance(), false);
				maxLegendColors = clusterHandler.getLabels(false).length;
				if(rDHC.filterParentNode()) {
					clusterHandler = new FeedDimensionsHandler(cDLH.getFeed(), getGraphicInstance(), true);
					final FilterInfo[] computedFilters = clusterHandler.getcomputedFilterInfos();
					filters = DataHandler.mergeFilterInfo(filters, computedFilters);
				}
			} else {
				// the cluster dimension handler may not be set when it is inside of feed
				// multiplier.  then we need to get it from the multi-container
				// this handler can be null when no multiplier feed
				cDLH = mrDHC.getMultiplierFeedDimensionsHandler();
			}
			// clusterDimensionHandler does not have the right axis index, the analysis index
			// in some metadata could be always on 1 (example: hierarchical reference).
			// to resolve this: based on the axis of the main dimension, the other one is
			// not the main dimension
			if (cDLH!=null) {
				// The code assumes exactly two analysis axes and flips between 0 and 1; for
				// example, a cluster handler reporting 1 while the labels are not on axes gives 0.
				axisId = cDLH.getAnalysisAxisIndex();
				if (!rDHC.isDLHOnAxes()) {
					axisId = axisId==1? 0 : 1;
				}
			} else {
				// The axis-label handler flips the other way round: it flips when the labels are
				// on the axes.
				axisId = aDLH.getAnalysisAxisIndex();
				if (rDHC.isDLHOnAxes()) {
					axisId = axisId==1? 0 : 1;
				}
			}
		}
		filterPalette(maxLegendColors, axisId, filters, 1);
	}

	/**
	 * Builds the legend in one of two ways: one item per axis measure when the legend dimension is
	 * the measure-name dimension, or else the items and groups that the legend dimension handler
	 * reports.
	 */
	private void generateLegend() {
		final MultiRadarDataHandlerContainer mrDHC = (MultiRadarDataHandlerContainer)getDataHandlerContainer();

		if(mrDHC.getLegendFeedDimensionsHandler().isMeasureNameDimension()) {
			final FeedMeasuresHandler[] feedMeasureHandler = mrDHC.getAxisMeasureValuesHandlerList();
			for (int i = 0; i < feedMeasureHandler.length; i++) {
				// The item label is the measure's first data name, and the id -1 is passed to the
				// encoder.
				final LegendItem legendItem = new LegendItemEncoder(feedMeasureHandler[i].getDataName(0), -1);
				legendItem.setContext(mrDHC.nextDataFiltersForLegend(feedMeasureHandler[i].getMeasureValues()));
				legendItems_.add(legendItem);
			}
		} else {
			final FeedDimensionsHandler labelsHandler = mrDHC.getLegendFeedDimensionsHandler();
			// Fills legendItems_ and legendGroups_ in place.
			labelsHandler.getLegendInfos(-1, this, legendItems_, legendGroups_, true);
			final String[] labels = labelsHandler.getLabels();
			final boolean isLegendNormal = !isLegendHierachical();
			// nextDataFiltersForLegend is called once per item, in item order, in both branches.
			for (int i = 0; i < legendItems_.size(); i++) {
				final LegendItem legendItem = legendItems_.get(i);
				// Only a non-hierarchical legend is relabelled, by position, so item i takes
				// labels[i], and its group id is cleared.
				if(isLegendNormal) {
					legendItem.setLabel(labels[i]);
					legendItem.setNoGroupId();	
				}
				legendItem.setContext(mrDHC.nextDataFiltersForLegend(null));
			}
		}
		legendHasAlreadyBeenGenerated_ = true;
	}

	/**
	 * getLegendItems and getLegendGroups both trigger the single lazy generation, so either can be
	 * called first.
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
	public LegendBox getLegendBox(final boolean horiz) {
		return getLegendBox(horiz, getLegendItems(), getLegendGroups());
	}

	/**
	 * following sets up the chartzone rectangles for each radar chart to be generated
	 * two situations possible
	 *  1. one or zero measures on axes, one or mulitple dimensions on axes
	 *     each value of dimension multiplied by measure in general
	 *  2. multiple measures on axes, no dimension on axes
	 *     each measure name is a radar chart
	 */
	public void setChartZone() {
		// Feeds are initialised under the id "radar" before any handler below is read.
		final MultiRadarDataHandlerContainer mrDHC = (MultiRadarDataHandlerContainer)getDataHandlerContainer();
		mrDHC.initFeeds(new String[] { "radar" });

		mrDHC.getAxisMeasureValuesHandlerList();

		RadarChartAdapter radarChart = null;		
				
		// Each label of the radar title feed group is one candidate radar; the label count is the
		// upper bound on how many subcharts are created.
		final FeedDimensionsHandler multiplierFDH = new FeedDimensionsHandler(mrDHC.getRadarTitleFeedGroup(), mrDHC.getContext(), false);
		final String[] titles = multiplierFDH.getLabels(false);
		final int radarCount = titles.length;

		final HashMap<Integer, DataContext> titleDataContexts = new HashMap<Integer, DataContext>();

		final FeedDimensionsHandler titleFDH = mrDHC.getTitleDimensionLabelsHandler();
		// Advances for created charts and for titles removed by computed filters, but not for
		// titles in the explicit filters; for titles A, B, C with B explicitly filtered, A gets 0
		// and C gets 1, while with B removed by a computed filter, C gets 2.
		int measureIndex = 0;
		for (int i = 0; i < radarCount; i++) {
			// A filtered title gets a null data context and no subchart, but keeps its slot so the
			// title helper still sees every index.
			if (FilterInfo.inFilter(titleFDH.getFilters(), titleFDH.getAnalysisAxisIndex(), i)) {
				titleDataContexts.put(i, null);
			} else if (FilterInfo.inFilter(titleFDH.getcomputedFilterInfos(), titleFDH.getAnalysisAxisIndex(), i)) {
				titleDataContexts.put(i, null);
				measureIndex++;
			} else {
				final RadarDataHandlerContainer radarDhc = new RadarDataHandlerContainer(mrDHC.getContext());
				// The last argument is i, the title's position before filtering.
				radarChart = new RadarChartAdapter(radarDhc, getGraphicInstance(), false, measureIndex, isOverview(), i);
				radarChart.setBaseChartMulti(this);

				// Called once per created chart, in creation order, always with argument 0.
				final DataContext dc = mrDHC.nextDataFiltersForTitle(0);
				titleDataContexts.put(i, dc);

				radarChart.setDPI(getDPI());
				radarChart.setTitleLabel(titles[i]);
				measureIndex++;
				charts_.add(radarChart);
				((MultiChartBodyLayout)getBodyLayout()).addChartElement(radarChart.getBaseLayout());
			}
		}
		final MultiDimensionTitleHelper dimHelper = new MultiDimensionTitleHelper(titleFDH, titleDataContexts);
		((MultiChartBodyLayout)getBodyLayout()).setTitleDimensionHelper(dimHelper);	
	}
	
	
	/**
	 * compute the needed width for the radial axis label
	 */
	private int getRadialAxisLabelWidth(final PolarChart chart, final NumericFormatterAdapter valueFormatter, final double[] values) {
		// Formats every finite tick value with the radial axis formatter and font, and returns the
		// widest text, rounded up; NaN and infinite ticks are skipped, and an empty array gives 0.
		double radialAxisWidth = 0;
		final RadialAxis rAxis = chart.radialAxis();
		final VisuFont labelFont = rAxis.getLabelFont();
		for (int i = 0; i < values.length; i++) {
			if (!Double.isInfinite(values[i]) && !Double.isNaN(values[i])) {
				final LabelElement label = new LabelElement(this, rAxis.formatLabel(values[i]));
				label.setFont(labelFont);
				label.layout(null);
				radialAxisWidth = Math.max(radialAxisWidth, label.getTextWidth());
			}
		}
		return (int)Math.ceil(radialAxisWidth);
	}

	/**
	 * initialize the radial axis
	 * return width
	 */
	private int formatRadialAxis(final RadarChartAdapter radarChart, final int radarIdx) {
		// Sets up the radial axis unit scale and formatter from the subchart's measure, then
		// measures its tick labels; radarIdx -1 means a shared axis, for which no measure-specific
		// settings are applied.
		final RadarDataHandlerContainer rDHC = (RadarDataHandlerContainer) radarChart.getDataHandlerContainer();
		final PolarChart chart = radarChart.getBaseChart();
		final RadialAxis rAxis = chart.radialAxis();
		double unitScaleExponent = rAxis.getUnitScaleExponent();
		// An exponent of 0 is treated as unset and taken from the measure at radarIdx.
		if (unitScaleExponent == 0.0 && radarIdx != -1) {
			rAxis.setUnitScaleExponent(rDHC.getAxisMeasureHandler()[radarIdx].getMeasureValues().getUnitScaleExponent());
		}
		// The exponent is turned into a factor; for example, exponent 3 with an axis range of 2 to
		// 5 gives ticks computed over 2000 to 5000.
		unitScaleExponent = Math.pow(10, rAxis.getUnitScaleExponent());
		NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter)rAxis.getExternalFormatter();
		// An externally set formatter is kept; a measure format is installed only when none is set
		// and the format is defined.
		if ((radarIdx != -1) && (valueFormatter == null)) {
			final MeasureValues mv = rDHC.getAxisMeasureHandler()[radarIdx].getMeasureValues();
			if (mv.getFormat() != null && !mv.getFormat().equals(FormatHelper.UNDEFINED_FORMAT)) {
				valueFormatter = new NumericFormatterAdapter(
						this.getGraphicInstance(),(INumericFormatPattern)mv.getFormat());
				rAxis.setExternalFormatter(valueFormatter);
			}
		}
		final double finalMin = rAxis.getMin() * unitScaleExponent;
		final double finalMax = rAxis.getMax() * unitScaleExponent;
		// The tick computation is given half the smaller plot dimension, the largest radius
		// possible.
		double[] ticks = rAxis.computeTicks(finalMin, finalMax, Math.min(plotAreaWidth_, plotAreaHeight_) / 2);
		// With no ticks, only the two ends are measured.
		if (ticks == null) {
			ticks = new double[] {finalMin, finalMax};
		}
		return getRadialAxisLabelWidth(chart, valueFormatter, ticks);
	}

	/**
	 * Uses two passes: a first radius from the initial margins, then margins recomputed by the
	 * first subchart for that radius, from which the final radius, centre, title position and
	 * label offset are taken. Margins 0 and 1 are subtracted from the width and margins 2 and 3
	 * from the height, and margin 2 is also added to cy_ as the top offset.
	 */
	private void computeRadius(final double[] margins, final String[] dimensionLabels,
			final double[][] labelTextSizes, final double radialAxisWidth){
		double newWidth = Math.max(0, plotAreaWidth_ - margins[0] - margins[1] - radialAxisWidth);
		double newHeight = Math.max(0, plotAreaHeight_ - margins[2] - margins[3] - maxTitleHeight_);
		if (singleAngularAxis_) {
			// With one axis, the first-pass radius ignores margins and uses half the smaller plot
			// dimension.
			radius_ = Math.min(plotAreaWidth_ / 2, plotAreaHeight_ / 2);
		} else if (angularAxesoddNumber_) {
			final double offset = Math.cos(Math.PI / dimensionLabels.length);
			final double newRadius = newHeight / (1 + offset);
			if (newRadius < newWidth / 2) {
				radius_ = Math.max(0, newRadius - tickLenght_);
			} else {
				radius_ = Math.max(0, newWidth / 2 - tickLenght_);
			}
		} else {
			radius_ = Math.max(0, Math.min(newWidth / 2 - tickLenght_, newHeight / 2 - tickLenght_));
		}

		double[] newMargins = rc_.computeMargins(radius_, dimensionLabels, labelTextSizes, labelPrototype_);
		newWidth = Math.max(0, plotAreaWidth_ - newMargins[0] - newMargins[1] - radialAxisWidth);
		newHeight = Math.max(0, plotAreaHeight_ - newMargins[2] - newMargins[3] - maxTitleHeight_);
		// angularAxisWidth_ is the largest of the four recomputed margins, which every subchart
		// receives.
		angularAxisWidth_ = Math.max(newMargins[0],newMargins[1]);
		angularAxisWidth_ = Math.max(angularAxisWidth_,newMargins[2]);
		angularAxisWidth_ = Math.max(angularAxisWidth_,newMargins[3]);
		
		if (singleAngularAxis_) {
			// With one axis, the radius is the whole remaining height; for example, newHeight 200
			// and a top margin of 20 give a radius of 200 and cy_ 220.
			radius_ = newHeight;
			cy_ = newMargins[2] + radius_;
			
			axisLabelOffSet_ = newWidth / 2 - radialAxisWidth;
			// If half the width cannot hold the radial labels, the offset moves past them and one
			// tick; if that would overflow the plot width, it falls back to 0.
			if (axisLabelOffSet_ <= 0) {
				axisLabelOffSet_ = radialAxisWidth + tickLenght_;
				if (axisLabelOffSet_ + newWidth > plotAreaWidth_) {
					axisLabelOffSet_ = 0;
					cx_ = plotAreaWidth_ / 2;
				} else {
					cx_ = radialAxisWidth + newWidth / 2;
				}
			} else {
				cx_ = radialAxisWidth + newWidth / 2;
			}
			
			titleYPos_ = cy_ + newMargins[3];
		} else if (angularAxesoddNumber_) {
			final double offset = Math.cos(Math.PI / dimensionLabels.length);
			// The cast truncates the radius to whole pixels before the width test.
			final int newRadius = (int)(newHeight / (1 + offset));
			if (newRadius < newWidth / 2) {
				radius_ = Math.max(0, newRadius - tickLenght_);
				cy_ = newMargins[2] + radius_;
			} else {
				radius_ = Math.max(0, newWidth / 2 - tickLenght_);
				// Centres the polygon's uneven vertical extent; for example, newHeight 300, radius
				// 150 and n = 5 (cos 36° ≈ 0.809) give (300 + 28) / 2 = 164, leaving gaps of about
				// 14 px above and 15 px below.
				cy_ = newMargins[2] + (newHeight + (int)(radius_ * (1 - offset))) / 2;
			}
			titleYPos_ = cy_ + radius_ + newMargins[3];
			axisLabelOffSet_ = radius_ + newMargins[0];
		} else {
			radius_ = Math.max(0, Math.min(newWidth / 2 - tickLenght_, newHeight / 2 - tickLenght_));
			cy_ = newMargins[2] + newHeight / 2;
			titleYPos_ = cy_ + radius_ + newMargins[3];
			axisLabelOffSet_ = radius_ + newMargins[0];
		}
		// Applies to every branch: the centre is the middle of the remaining width, shifted right
		// by the left margin and the radial axis width.
		cx_ = newMargins[0] + newWidth / 2 + radialAxisWidth;
	}

	/**
	 * Used when there are no angular labels: the centre is the middle of the plot area, and the
	 * radius is half the smaller of the height and the width left after the radial axis; for
	 * example, 400×300 with a radial width of 40 gives 150 before the tick is subtracted.
	 */
	private void computeRadiusWithoutAngularLabel(final double radialAxisWidth) {
		radius_ = Math.min(plotAreaHeight_ / 2,(plotAreaWidth_ - radialAxisWidth ) / 2);
		radius_ = Math.max(0, radius_ - tickLenght_);
		axisLabelOffSet_ = radius_;
		cx_ = plotAreaWidth_ / 2;
		cy_ = plotAreaHeight_ / 2;
		// The title sits below the circle, with a gap of 4% of the height and at least 1 px.
		titleYPos_ = cy_ + radius_ + Math.max(1, plotAreaHeight_ * 0.04);
	}
	
	/**
	 * Keeps the radial labels, hides the angular labels and reserves one line of x-axis text
	 * height; the full line is taken from the height, and half of it becomes the top offset.
	 */
	private void computeRadiusWithOnlyRadialAxisLabels(final String[] dimensionLabels, final double radialAxisWidth){
		areAngularAxisLabelsVisible_ = false;
		double newWidth = Math.max(0, plotAreaWidth_ - radialAxisWidth);
		final TextBoxElement emptyTextBox = (TextBoxElement)labelPrototype_.copy();
		// A one-character probe in the x-axis font gives the line height.
		emptyTextBox.setText("Z");
		emptyTextBox.setFont((VisuFont)(Object)this.getRootSettings().getRegion("root/xaxis").getPropertyValue("font"));
		double margin = emptyTextBox.getTextHeight();
		double newHeight = Math.max(0, plotAreaHeight_ - margin - maxTitleHeight_);
		margin = margin/2;
		if (singleAngularAxis_) {
			radius_ = Math.min(plotAreaWidth_ / 2, plotAreaHeight_ / 2);
		} else if (angularAxesoddNumber_) {
			final double offset = Math.cos(Math.PI / dimensionLabels.length);
			final double newRadius = newHeight / (1 + offset);
			if (newRadius < newWidth / 2) {
				radius_ = Math.max(0, newRadius - tickLenght_);
			} else {
				radius_ = Math.max(0, newWidth / 2 - tickLenght_);
			}
		} else {
			radius_ = Math.max(0, Math.min(newWidth / 2 - tickLenght_, newHeight / 2 - tickLenght_));
		}
		
		if (singleAngularAxis_) {
			radius_ = newHeight;
			cy_ = margin + radius_;
			axisLabelOffSet_ = newWidth / 2 - radialAxisWidth;
		} else if (angularAxesoddNumber_) {
			final double offset = Math.cos(Math.PI / dimensionLabels.length);
			final int newRadius = (int)(newHeight / (1 + offset));
			if (newRadius < newWidth / 2) {
				radius_ = Math.max(0, newRadius - tickLenght_);
				cy_ = margin + radius_;
			} else {
				radius_ = Math.max(0, newWidth / 2 - tickLenght_);
				cy_ = margin + (newHeight + (int)(radius_ * (1 - offset))) / 2;
			}
			titleYPos_ = cy_ + radius_;
			axisLabelOffSet_ = radius_;
		} else {
			radius_ = Math.max(0, Math.min(newWidth / 2 - tickLenght_, newHeight / 2 - tickLenght_));
			cy_ = margin + newHeight / 2;
			titleYPos_ = cy_ + radius_;
			axisLabelOffSet_ = radius_;
		}
		cx_ = newWidth / 2 + radialAxisWidth; 
	}
	
	/**
	 * Hides both label kinds and reserves room only for data symbols: 1 px when the first subchart
	 * has no symbol type, or otherwise 1 plus the symbol size.
	 */
	private void computeRadiusWithoutNoLabels(final int axisCount){
		areRadialAxisLabelsVisible_ = false;
		areAngularAxisLabelsVisible_ = false;
		final int symbolMargin = rc_.getSymbolType().isEmpty() ? 1 : (1 + rc_.getSymbolSize());
		
		if (singleAngularAxis_) {
			radius_ = plotAreaHeight_ - symbolMargin - maxTitleHeight_;
			// symbolMargin/2 is integer division, so a margin of 5 offsets by 2.
			cy_ = symbolMargin/2 + radius_;
			titleYPos_ = cy_ + maxTitleHeight_/2;
		} else if (angularAxesoddNumber_) {
			final double offset = Math.cos(Math.PI / axisCount);
			final double newRadius = (plotAreaHeight_ - maxTitleHeight_ - tickLenght_) / (1 + offset);
			if (newRadius <= plotAreaWidth_ / 2) {
				radius_ = Math.max(0, newRadius - symbolMargin);
				cy_ = symbolMargin + radius_;
			} else {
				radius_ = Math.max(0, plotAreaWidth_ / 2 - symbolMargin - tickLenght_);
				// Centres the uneven polygon extent within the height left after the title, as in
				// computeRadius.
				cy_ = (plotAreaHeight_ - maxTitleHeight_ + (int)(radius_ * (1 - offset))) / 2;
			}
			titleYPos_ = cy_ + radius_;
		} else {
			radius_ = Math.max(0, Math.min(plotAreaWidth_, plotAreaHeight_));
			// For example, a 400×300 area with a title of 30, a symbol margin of 5 and a tick of 3
			// gives (300 − 30) / 2 − 5 − 3 = 127.
			radius_ = Math.max(0, (radius_ - maxTitleHeight_) / 2 - symbolMargin - tickLenght_);
			cy_ = (plotAreaHeight_ - maxTitleHeight_) / 2;
			titleYPos_ = cy_ + radius_;
		}
		cx_ = plotAreaWidth_ / 2;
	}

	/**
	 * Updates the standard plotarea size but takes into account all the subcharts to
	 * calculate the correct values. They will then be copied to all the subcharts.
	 * The goal is to align all the subcharts.
	 */
	@Override
	public void setPlotAreaSize(final double width, final double height) {
		// A non-negative margin setting is used as given; a negative one means 2% of the smaller
		// side, at least 1 px; for example, 500×300 gives 6 and a plot area of 488×288.
		final int mrgtype = getMargin();
		final double margin = mrgtype >= 0 ? mrgtype : Math.max(1,Math.min(width, height) * 0.02);
		plotAreaWidth_ = width - margin*2;
		plotAreaHeight_ = height - margin*2;
		final boolean windowMode = this.getGraphicInstance().getWindowManager().checkDataWindow() != null;
		final boolean windowingFiltered = windowMode? this.getGraphicInstance().getWindowManager().isFixedScale() : false;

		// With no subcharts only the plot area size is kept; nothing else is computed or copied.
		if (charts_.size() == 0) {
			return;
		}
		// in an unfiltered data window outside the overview, no radial axis width is reserved
		final double radialAxisWidth = !windowMode? computeRadialAxisWidth() : !windowingFiltered && !isOverview()? 0 : computeRadialAxisWidth();
		
		// The radial axes were already set up for every chart by computeRadialAxisWidth; the first
		// chart now supplies the angular label measurements for all of them.
		rc_ = charts_.get(0);
		rc_.resetRC();
		final PolarChart chart = rc_.getBaseChart();
		final IRegion angularAxisRegion = getRootSettings().getRegion("root/xaxis");
		final boolean hideLabels = !((VisuBool)(this.getRootSettings().getRegion("root/xaxis").getPropertyValue("show-labels"))).booleanValue();
		final VisuState textPolicy = ((VisuState)angularAxisRegion.getPropertyValue("textpolicy"));
		// A missing text policy means wrap mode 0.
		final int wrapMode = textPolicy == null ? 0 : TextUtilities.fromString(textPolicy.getId());
		  
		// Hidden labels keep the font's name, height and style with a transparent colour, so they
		// are still measured at full size and the layout stays the same.
		if(hideLabels){
			final VisuFont font = (VisuFont)(Object) angularAxisRegion.getPropertyValue("font");
			labelPrototype_ = chart.angularAxis().setLabelStyle(new VisuFont(font.getName(),font.getHeight(),font.getStyle(), VisuRGBA.TRANSPARENT), wrapMode);
		}else{
			labelPrototype_ = chart.angularAxis().setLabelStyle((VisuFont)(Object)angularAxisRegion.getPropertyValue("font"),wrapMode);
		}

		final String[] dimensionLabels = getFilteredLabels(rc_);
		final int axisCount = dimensionLabels.length;
		if(axisCount == 0) {
			computeRadiusWithoutAngularLabel(radialAxisWidth);
		}else{
			singleAngularAxis_ = axisCount == 1;
			if (singleAngularAxis_) {
				maxAngularLabelWidthRadio_ = 2;
			}
			// This is the remainder of dividing by 2, so it is true exactly for odd counts.
			angularAxesoddNumber_ = (axisCount - axisCount / 2 * 2) == 1;
			tickLenght_ = ((VisuInteger)angularAxisRegion.getPropertyValue("tickLength")).intValue();
			// A tick longer than one twentieth of the chart width or height is reduced to 1 px;
			// for example, a tick of 10 on a chart 180 px high gives 200 > 180.
			if (tickLenght_ * 20 > getWidth() || tickLenght_ * 20 > getHeight()) {
				tickLenght_ = 1;
			}
			// Very small plot areas and the overview get no labels at all.
			if (plotAreaWidth_ < AbstractPolarChartAdapter.MINIMAL_CHART_SIZE_FOR_LABELS || plotAreaHeight_ < AbstractPolarChartAdapter.MINIMAL_CHART_SIZE_FOR_LABELS || isOverview()) {
				computeRadiusWithoutNoLabels(axisCount);
			} else {
				// set a maximum limit for angular label box
				if (labelPrototype_.getWrapMode() != 0) {
					final double targetWidth = (plotAreaWidth_ - radialAxisWidth) / maxAngularLabelWidthRadio_;
					final double targetHeight = (plotAreaHeight_ - maxTitleHeight_) / maxAngularLabelWidthRadio_;
					labelPrototype_.setSize(new Size(targetWidth, targetHeight));
				}
				double[][] labelTextSizes = rc_.calculateLabelTextSizes(dimensionLabels, labelPrototype_);
				// The first margins are measured at the largest possible radius.
				double[] margins = rc_.computeMargins(Math.min(plotAreaWidth_ / 2, plotAreaHeight_ / 2),
						dimensionLabels, labelTextSizes, labelPrototype_);
				// The bottom margin also reserves the 4% title gap used elsewhere.
				margins[3] += Math.max(1, plotAreaHeight_ * 0.04);

				final double maxAngularAxisWidth = plotAreaWidth_ / ANGULAR_AXIS_MAX_RATIO;
				final double maxAngularAxisHeight = plotAreaHeight_ / ANGULAR_AXIS_MAX_RATIO;

				final double newWidth = Math.max(0, plotAreaWidth_ - margins[0] - margins[1] - radialAxisWidth);
				final double newHeight = Math.max(0, plotAreaHeight_ - margins[2] - margins[3] - maxTitleHeight_);
				// Full labels are kept when both remaining sizes reach a quarter of the plot area;
				// otherwise the radial labels alone are kept if the width left after the radial
				// axis reaches a quarter; otherwise no labels are kept.
				if (newWidth >= maxAngularAxisWidth && newHeight >= maxAngularAxisHeight) {
					computeRadius(margins, dimensionLabels, labelTextSizes, radialAxisWidth);
				} else if (Math.max(0, plotAreaWidth_ - radialAxisWidth) >= maxAngularAxisWidth){
					computeRadiusWithOnlyRadialAxisLabels(dimensionLabels, radialAxisWidth);
				} else {
					computeRadiusWithoutNoLabels(axisCount);
				}
			}
		}
		// The radius routines work inside the plot area, so the outer margin is added to the
		// centre and the title position only now.
		cx_ += margin;
		cy_ += margin;
		titleYPos_ += margin;
		
		//check whether the title position needs to be adjusted
		if(titleYPos_ > plotAreaHeight_ - maxTitleHeight_){
			final double dy = titleYPos_ - (plotAreaHeight_ - maxTitleHeight_);
			cy_ -= dy / 2;
			radius_ -= (dy + 1) / 2;
			titleYPos_ = titleYPos_ - dy;
		}
		// The first chart's angular-axis zap flags are given to every subchart.
		setPlotAreaInfo(chart.angularAxis().getZapAxisLabel());
	}

	/**
	 * Copies the shared geometry, title and label visibility, label prototype and feeding-zone
	 * lists into each subchart, so that all of them draw alike.
	 */
	private void setPlotAreaInfo(final boolean[] zapLabels) {
		for (int i = 0; i < charts_.size(); i++) {
			final RadarChartAdapter radarChart = charts_.get(i);
			radarChart.setPlotAreaInfo(cx_, cy_, radius_, plotAreaWidth_, plotAreaHeight_, titleYPos_, axisLabelOffSet_);
			radarChart.setAngularAxisWidth(angularAxisWidth_);
			radarChart.setAngularLabelPrototype(labelPrototype_);
			radarChart.setTitleVisible(isTitleLabelVisible_, maxTitleHeight_);
			final PolarChart chart = radarChart.getBaseChart();
			chart.angularAxis().setZapped(zapLabels);
			chart.setAngularAxisFeedingZoneRC(angularAxisFeedingZoneRC_);
			radarChart.setRadialAxisLabelsVisible(areRadialAxisLabelsVisible_);
			radarChart.setAngularAxisLabelsVisible(areAngularAxisLabelsVisible_);
			radarChart.setPlotAreaFZRC(plotAreaFZRC_);
		}
	}

	private String[] getFilteredLabels(final RadarChartAdapter radarChart) {
		String[] dimensionLabels;
		final RadarDataHandlerContainer rDHC = (RadarDataHandlerContainer)radarChart.getDataHandlerContainer();
		final FeedDimensionsHandler dl = rDHC.getAxisDimensionLabelsHandler();
		// With the dimension on the axes its own labels are used; otherwise the container builds
		// the axis labels.
		if (rDHC.isDLHOnAxes()) {
			dimensionLabels = dl.getLabels();
		} else {
			dimensionLabels = rDHC.getAxisLabels(this);
		}
		return dimensionLabels;
	}

	/**
	 * Applies the axis min and max as a log or linear scale; an auto-scaled axis gets a zero
	 * affinity of 1.0 unless the y-axis origin_in_range state is "auto".
	 */
	private void setupRadialAxis(final RadarChartAdapter radarChart, final boolean isLogarithm) {
		final RadialAxis rAxis = radarChart.getBaseChart().radialAxis();

		final double max = rAxis.getMax();
		final double min = rAxis.getMin();
		if (isLogarithm) {
			radarChart.setLogScale(min, max);
		} else {
			radarChart.setScale(min, max);
		}
		if(rAxis.isAutoScaled()
				&& !((VisuState)getGraphic().getRegion("root/yaxis").getPropertyValue("origin_in_range")).getId().equals("auto")) {
			rAxis.setZeroAffinity(1.0);
		}
	}

	/**
	 * Sets up the radial axis of every subchart and returns the width to reserve for its labels
	 * plus one tick. When measure names feed the multiplier, each radar keeps its own range and
	 * the widest label wins; otherwise all radars share the union of their ranges and the first
	 * one is measured.
	 */
	private int computeRadialAxisWidth() {
		final IProperty propLog = getGraphic().getRegion("root/yaxis").getProperty("scalingmode");
		final boolean isLogarithm = ((VisuState) propLog.getPropertyValue()).getId().equals("logarithmic");
		int radialAxisWidth = 0;

		final MultiRadarDataHandlerContainer mrDHC = (MultiRadarDataHandlerContainer)getDataHandlerContainer();
		if (!mrDHC.getFeedAxesDimensionHandler().isMeasureNameDimension()) {
			if(mrDHC.getMultiplierFeedDimensionsHandler().isMeasureNameDimension()) {
				for(int i = 0 ; i < charts_.size() ; i++) {
					final RadarChartAdapter radarChart = charts_.get(i);
					final double[] minmax = radarChart.computeMinMax();
					// Here the chart index is passed, so each radar's range and measure formatting
					// are its own.
					radarChart.initRadialAxis(i, true, minmax[0], minmax[1]);
					setupRadialAxis(radarChart, isLogarithm);
					radialAxisWidth = Math.max(radialAxisWidth, formatRadialAxis(radarChart, i));
				}
				final RadarChartAdapter radarChart = charts_.get(0);
				final PolarChart chart = radarChart.getBaseChart();
				// The tick length is added once, after the widest label is found.
				radialAxisWidth += chart.getTickLength(true);
			} else if(charts_.size() > 0) {
				// Start from the opposite infinities so that the first chart's range sets both
				// ends.
				double max = Double.NEGATIVE_INFINITY;
				double min = Double.POSITIVE_INFINITY;
				for (int i = 0; i < charts_.size(); i++) {
					final RadarChartAdapter radarChart = charts_.get(i);
					final double[] minmax = radarChart.computeMinMax();
					min = Math.min(min, minmax[0]);
					max = Math.max(max, minmax[1]);
				}

				for (int i = 0; i < charts_.size(); i++) {
					final RadarChartAdapter radarChart = charts_.get(i);
					radarChart.initRadialAxis(true, min, max);
					setupRadialAxis(radarChart, isLogarithm);
				}
				// radial axes of all radars are the same, so take one of them, for example
				// the first one
				final RadarChartAdapter radarChart = charts_.get(0);
				final PolarChart chart = radarChart.getBaseChart();

				// compute the needed width for the radial axis
				radialAxisWidth = chart.getTickLength(true) + formatRadialAxis(radarChart, -1);
			}
		} else {
			double max = Double.NEGATIVE_INFINITY;
			double min = Double.POSITIVE_INFINITY;
			for (int i = 0; i < charts_.size(); i++) {
				final RadarChartAdapter radarChart = charts_.get(i);
				final double[] minmax = radarChart.computeMinMax();
				min = Math.min(min, minmax[0]);
				max = Math.max(max, minmax[1]);
			}

			for (int i = 0; i < charts_.size(); i++) {
				final RadarChartAdapter radarChart = charts_.get(i);
				// The false flag is what separates this measure-names-on-axes case from the
				// shared-scale case above.
				radarChart.initRadialAxis(false, min, max);
				setupRadialAxis(radarChart, isLogarithm);
			}
			// radial axes of all radars are the same, so take one of them, for example
			// the first one
			final RadarChartAdapter radarChart = charts_.get(0);
			final PolarChart chart = radarChart.getBaseChart();

			// compute the needed width for the radial axis
			radialAxisWidth = chart.getTickLength(true) + formatRadialAxis(radarChart, -1);
		}
		return radialAxisWidth;
	}

	/**
	 * loop through all charts to find the maximum title height
	 */
	@Override
	public double computeMaxTitleHeight(final double chartWidth, final double chartHeight) {
		final IRegion titleRegion = getRootSettings().getRegion("root/plotarea/title");
		final VisuFont titleFont = (VisuFont)(Object)titleRegion.getPropertyValue("font");

		// A probe text in the title font, with a horizontal margin of 5, gives the starting height
		// used in the fit test below.
		final FormattedText labelPrototype = TextUtilities.getFormattedText("Wp_",titleFont, 0, Size.ZERO_SIZE, 0, 4, getGraphicInstance());
		labelPrototype.setHMargin(5);
		double th = Math.ceil(labelPrototype.getHeight());
		final int mrgtype = getMargin();
		final double margin = mrgtype >= 0 ? mrgtype : Math.max(1,Math.min(chartWidth, chartHeight) * 0.02);
		// The cap is the chart height divided by 2.5 minus both margins; for example, 300 px with
		// a margin of 6 gives 108.
		final double minHeight = chartHeight / 2.5 - margin * 2;

		final VisuState plotAreaTitleRegion = getGraphic().getRegionLayoutPolicy("root/plotarea/title");
		final boolean isTitleAlways = plotAreaTitleRegion != null && plotAreaTitleRegion.equals(IRegion.LAYOUT_POLICY_ALWAYS);
		final boolean isTitleNever = plotAreaTitleRegion != null && plotAreaTitleRegion.equals(IRegion.LAYOUT_POLICY_NEVER);
		// Titles are shown unless the policy is never, and when the policy is always or the body
		// layout is not a dimension layout, and only if the probe height fits under the cap.
		if (!isTitleNever && (isTitleAlways || !((MultiChartBodyLayout)getBodyLayout()).isDimensionLayout()) && !(th > minHeight)) {
			for (int i = 0; i < charts_.size(); i++) {
				final RadarChartAdapter radarChart = charts_.get(i);
				final RadarDataHandlerContainer rDHC = (RadarDataHandlerContainer)radarChart.getDataHandlerContainer();
				// Each chart uses its own measure's style manager when the dimension is on the
				// axes and the cluster is the region-colour dimension; otherwise it uses the first
				// measure's.
				final DataStyleManager radialAxisDSM = getGraphicInstance().getStyleManager(rDHC.getAxisMeasureHandler()[rDHC.isDLHOnAxes() && rDHC.isClusterFeedRegionColorDimension() ? i : 0].getDataContainer());
				th = radarChart.getBaseChart().titleSetUp(titleRegion, radarChart.getTitleLabel(), null, radialAxisDSM, chartWidth, chartHeight);
				// maxTitleHeight_ is not reset first, so it also keeps the largest value from
				// earlier calls.
				maxTitleHeight_ = Math.max(maxTitleHeight_, th);
			}
			if(maxTitleHeight_ > minHeight) {
				maxTitleHeight_ = minHeight;
			}
		} else {
			// Titles that are turned off both take no height and are hidden in every subchart.
			maxTitleHeight_ = 0;
			isTitleLabelVisible_ = false;
		}
		return maxTitleHeight_;
	}

	/**
	 * Creates and initializes the subchart at the given index and sets up its data zone.
	 *
	 * @param chartIdx
	 * @param retrieveInvisible passed on when setting the data zone
	 */
	@Override
	public void addChart(final int chartIdx, final boolean retrieveInvisible) {
		final RadarChartAdapter radarChart = charts_.get(chartIdx);

		final IChartElement chartLayout = radarChart.getBaseLayout();
		final RadarDataHandlerContainer rDHC = (RadarDataHandlerContainer) radarChart.getDataHandlerContainer();
		// The chart is created at the size of its layout element, with the width and height
		// truncated to int.
		radarChart.createChart((int) chartLayout.getWidth(),(int) chartLayout.getHeight(), radarChart.getDPI());
		final DataStyleManager radialAxisDSM = getGraphicInstance().getStyleManager(rDHC.getAxisMeasureHandler()[rDHC.isDLHOnAxes() && rDHC.isClusterFeedRegionColorDimension() ? chartIdx : 0].getDataContainer());
		radarChart.initialize(radialAxisDSM);
		radarChart.setBackground(VisuColor.TRANSPARENT);
		radarChart.setShadowRenderMode();

		// initialize the feeds region, feedsFormat and the renderers
		final IRegion[] regions = rDHC.initFeeds(new String[] { "radar" }, null, getGraphicInstance(), null);

		// Dynamic regions under the plot area are cleared before this subchart's data zone is
		// built.
		getGraphicInstance().getGraphic().getRegion("root/plotarea").removeAllDynamicRegions();
		
		final MultiRadarDataHandlerContainer mrDHC = (MultiRadarDataHandlerContainer) getDataHandlerContainer();
		radarChart.setTitleDataContext(mrDHC.nextDataFiltersForTitle(chartIdx));
		
		// A dimension on the axes takes the swapped data zone and also gets a grid.
		if (rDHC.isDLHOnAxes()) {
			radarChart.setSwapDataZone(regions, getLegendBox(), retrieveInvisible);
			radarChart.setGrid();
		} else {
			radarChart.setDataZone(regions, getLegendBox(), retrieveInvisible);
		}
	}
	
	@Override
	public BaseSubChartElement createSubChartElement(final IMember[][] multiplierMembers, final int[] multiplierIndexes, final Rectangle r, final int iSubChartIndex) {
		return null;
	}
	
	@Override
	protected ChartElement createBodyLayout() {
		return new MultiChartBodyLayout(this);
	}

	public int getLabelCount() {
		return lCount_++;
	}

	public int getTitleCount() {
		return tCount_++;
	}

	public int getRadarCount() {
		return rCount_++;
	}

	@Override
	protected RegionCoordinates[] getDefaultPloAreaRC() {
		// Returns a snapshot of the list that the subcharts receive in setPlotAreaInfo.
		return plotAreaFZRC_.toArray(new RegionCoordinates[plotAreaFZRC_.size()]);
	}

	@Override
	protected void createFeedingZones(final FeedingZonesMap feedingZonesMap) {
		// The legend zones are added even when there are no subcharts.
		addLegendFeedingZone(feedingZonesMap, "RegionColor");
		addLegendFeedingZone(feedingZonesMap, "RegionShape");
		if (charts_.size() == 0) {
			return;
		}
		final RadarChartAdapter radarChart = charts_.get(0);
		// The axes and multiplier zones need an angular axis; the radial value zone needs only a
		// base chart.
		if (radarChart.getBaseChart() != null) {
			if (radarChart.getBaseChart().angularAxis() != null) {
				addFeedingZone(feedingZonesMap, this.getDataHandlerContainer().getFeedDefById("RadarAxes"), getDefaultPloAreaRC());
				addFeedingZone(feedingZonesMap, this.getDataHandlerContainer().getFeedDefById("RadarMultiplier"),
						angularAxisFeedingZoneRC_.toArray(new RegionCoordinates[angularAxisFeedingZoneRC_.size()]));
			}
			addAxisFeedingZone(feedingZonesMap, "RadarAxesValues", radarChart.getBaseChart().radialAxis());
		}
	}

	@Override
	public int getUnfilteredChartIndex(final int chartIndex) {
		// Maps a position in charts_, which has no filtered titles, back to the index stored in
		// that subchart.
		return charts_.get(chartIndex).getUnfilteredChartIndex();
	}

	@Override
	public void addTitleFeedingZone(final RegionCoordinates[] titleRCs) {
		// Title zones are added to the current feeding-zone map under the multiplier feed.
		addFeedingZone(getFeedingZonesMap(), this.getDataHandlerContainer().getFeedDefById("RadarMultiplier"), titleRCs);
	}
}

/*
 * Builds bar, line and area XY charts on the chart library. prepareChart reads the render and
 * data-label settings, gets the measure regions from the data handler container, and then takes
 * one of two routes. When the axis labels carry the measure-names dimension, dispatchRegions sets
 * up the y axes and then setDataZoneDualMND or setDataZone2DMND builds every data set in one pass.
 * Otherwise each region goes through stackRegions, setDataZone, setDataZoneCustomDim and
 * setDataLayer, with layers shared by chart type. Layers, legend items, palette cursors and the
 * region-to-axis map axisRegions_ are fields shared by these steps, so dispatchRegions must run
 * before any data set is added, and setAxisZone lays out the axis zones last.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataFiltersIterator;
import com.torvevia.visualization.chartlib.DataHandlerContainerEx;
import com.torvevia.visualization.chartlib.LabelsTree;
import com.torvevia.visualization.chartlib.MultiXYDataHandlerContainer;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.XYDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XzoneElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.YzoneElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.AreaLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BarLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.CurveLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.DataSet;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.Layer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.LineLayer;
import com.torvevia.visualization.chartlib.exceptions.ChartLibGraphicEngineProviderException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendItemEncoder;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.FilteredMeasuresHandlerIterator;
import com.torvevia.visualization.dataexchange.data.impl.MeasureValuesDataSet;
import com.torvevia.visualization.dataexchange.data.impl.TreeNode;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.Feeder;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.defaultimpl.SimpleFormatFactory;
import com.torvevia.visualization.formatting.defaultimpl.SimpleNumericFormatPattern;
import com.torvevia.visualization.graphic.ActionCategory;
import com.torvevia.visualization.graphic.ActionType;
import com.torvevia.visualization.graphic.ActionTypeDef;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.PropertyDef;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerPalette;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;
import com.torvevia.visualization.map.IConcurrentMap;
import com.torvevia.visualization.window.DataWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * dlsCount_ and the line, bar and surface region counters are only ever incremented here, so the
 * fields of one instance hold the state of a single chart preparation.
 */
public class XYChartAdapter extends AbstractXYChartAdapter {

	private static final ILogger LOG = LoggerManager.getLogger(XYChartAdapter.class.getName());

	/**
	 * Single bar layer shared by every bar region on both y axes. The first addBarLayer call
	 * creates it and fixes its axis, combine mode, gaps and pattern.
	 */
	protected BarLayer commonBarLayer_;

	/**
	 * One line layer per y axis, at index axisId - 1. A layer is stored only when that axis is
	 * globally stacked, so later line regions on the axis reuse it. dispatchRegions sizes the
	 * array.
	 */
	protected LineLayer commonLineLayer_[];

	/**
	 * Area counterpart of commonLineLayer_, with the same per-axis reuse rule for globally stacked
	 * axes.
	 */
	protected AreaLayer commonAreaLayer_[];

	/**
	 * Trend layer that addTrend creates on first use; every trend curve of the chart goes into it.
	 */
	private CurveLayer commonCurveLayer_;

	/**
	 * Accumulated depth of the layers created in 3d_depth render mode. It is passed to
	 * XzoneElement and YzoneElement when the axis zones are laid out.
	 */
	private int xAxisDepth_ = 0;

	/**
	 * True when the graphic requires at least one SecondaryValues feed. It selects two y axes, two
	 * palettes and per-axis arrays of size 2.
	 */
	private boolean isMultiAxes_;

	/**
	 * Maps each region index to the y axis id (1 or 2) that draws it. initAxis fills it, and
	 * getWindowedRegions compacts it so it stays aligned with the regions array.
	 */
	protected int axisRegions_[] = null;

	/**
	 * Measure values of the measure-names path, in data-set order. On the per-region path it stays
	 * null, and getMVContexts then asks the container for all handlers.
	 */
	private MeasureValues[] mvList_ = null;

	/**
	 * Primary and secondary palettes of two-axis charts. getYAxisColor reads them through the
	 * paletteIdx_ cursors.
	 */
	private ColorAdapter[] palettes_;
	/**
	 * Per-axis color cursor into palettes_. It advances after a data set takes a color and is
	 * reset by resetYAxisColorIndex.
	 */
	private int[] paletteIdx_;

	/**
	 * Running index into the dynamic palette for the next series. buildMNDLegend resets it to 0,
	 * and it is incremented per data set or legend item.
	 */
	private int colorIdx_;

	/**
	 * Dynamic region indexes used when the chart is not part of a multi chart. Each add call
	 * post-increments its own counter.
	 */
	private int lineCount_;

	private int barCount_;

	private int areaCount_;

	/**
	 * When true, data sets are appended in arrival order. When false, layers are pre-sized with
	 * initDataSet and positions are computed. The per-region path overwrites it from the
	 * container's keepOrder().
	 */
	boolean keepDataOrder_ = true;

	/**
	 * Stride used by modifyLegendItemOrderBase; it is set to dlsCount_ before the reordering.
	 */
	int mvCount_;

	/**
	 * Number of bar data sets: bar regions times dlsCount_ after initLayers. It pre-sizes the
	 * shared bar layer and feeds computeModulo.
	 */
	private int barLayerDataSetsCount_;

	/**
	 * Per-axis count of line regions gathered by initAxis. initLayers multiplies it by dlsCount_
	 * to turn it into a data-set count.
	 */
	protected int lineLayerDataSetsCount_[];

	/**
	 * Area counterpart of lineLayerDataSetsCount_, counted and scaled the same way.
	 */
	protected int areaLayerDataSetsCount_[];

	/**
	 * Sum of the bar, line and area data-set counts, computed by stackRegions. It is the range for
	 * color positions when data order is not kept.
	 */
	private int layerDataSetsCount_;

	/**
	 * Index of the first data set of each axis: 0 for axis 1, and the primary region count times
	 * the data-set count for axis 2.
	 */
	private int yAxisDSCount_[];

	/**
	 * True when every region is a bar, or every region is an area or a line on axis 1. It is set
	 * only when data order is not kept, and it drives computeModulo.
	 */
	private boolean isNotCombined_;

	/**
	 * Combine method of the y axis of the region being built, read by the layer builders and the
	 * data-set loops. Values 1 and 4 suppress the data group that other modes open per data set.
	 */
	private int dataCombineMode_;

	/**
	 * Number of data sets per measure region, counted by initBaseLayers from the first region's
	 * iterator.
	 */
	int dlsCount_;

	/**
	 * Data label angle: 0 when the orientation property says horizontal, 90 otherwise.
	 */
	protected double labelAngle_;

	/**
	 * Data label content id from DataLabels/showdata/datatype. The value "default" is resolved to
	 * percent or value according to the combine mode.
	 */
	protected String labelFormat_ = null;

	/**
	 * Data label position id. setupBarLayerSDVSettings overwrites it with "inside" for combine
	 * modes 1 and 4, which also affects the layers built after that.
	 */
	protected String labelPos_ = null;

	/**
	 * Font, border, margin and colors for data labels. initSDVSettings reads them only when labels
	 * are shown or a style map exists.
	 */
	protected ShowDataBasicSettings sdvSettings_;

	/**
	 * True when the x axis is a continuous numeric scale, as decided by checkXAxisContinouty in
	 * initAxes.
	 */
	boolean isXaxisContinuous_;

	/**
	 * Y axis of the previously added region or measure. When consecutive entries use different
	 * axes, a new data group is opened.
	 */
	private transient AxisElement lastY_ = null;

	/**
	 * Divisor applied to the data length when counting axis labels. For example, 12 values with a
	 * modulo of 3 give 4 labels.
	 */
	private int seriesModulo_ = 1;

	/**
	 * When true, setDataLayer builds one context per value from the container. When false, it
	 * rebuilds the data over all axis labels from the multi-chart container's filters. It is also
	 * passed to the measure iterators.
	 */
	private boolean multiChartDefaultMode_ = true;

	/**
	 * Render mode id from General/3drender. "3d_depth" sets depth_ to 5, and initSymbolSettings
	 * returns no symbol settings in that mode.
	 */
	protected String renderMode_ = "2d";

	protected int depth_;

	/**
	 * Maximum bar width. initRenderSettings scales it from the chart size, and initLayers replaces
	 * it with twice dlsCount_ for a continuous x axis.
	 */
	protected int maxBarWidth_;

	/**
	 * Region and property definitions looked up on first use and then reused by the add and
	 * getBarColorDef methods.
	 */
	private RegionDef lineRegionDef_;

	private RegionDef barRegionDef_;

	private RegionDef areaRegionDef_;

	private RegionDef titleRegionDef_;

	private PropertyDef barColorPropertyDef_;

	/**
	 * Single-chart constructor: seriesModulo_ stays 1 and multiChartDefaultMode_ stays true.
	 */
	public XYChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview) {
		super(gi, createChart, bOverview);
	}

	/**
	 * Multi-chart constructor in which the unfiltered chart index equals chartIdx.
	 */
	public XYChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview, int chartIdx, int seriesModulo,
			boolean multiChartDefaultMode) {
		this(gi, createChart, bOverview, chartIdx, seriesModulo, multiChartDefaultMode, chartIdx);
	}

	public XYChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview, int chartIdx, int seriesModulo,
			boolean multiChartDefaultMode, int unFilteredChartIndex) {
		super(null, gi, createChart, bOverview, chartIdx, unFilteredChartIndex);
		seriesModulo_ = seriesModulo;
		multiChartDefaultMode_ = multiChartDefaultMode;
	}

	/**
	 * Creates a dynamic line region under the group region. Inside a multi chart the index comes
	 * from the parent's getLineCount(); otherwise the local counter lineCount_ supplies it and is
	 * advanced.
	 */
	public IRegion addLine(IRegion groupRegion) {
		IRegion result;
		if (lineRegionDef_ == null) {
			lineRegionDef_ = getRootSettings().getRegionDef().getRegion("root/plotarea/group/series/line");
		}
		if (isBaseChartMulti()) {
			MultiXYChartAdapter mxyCA = (MultiXYChartAdapter) this.getBaseChartMulti();
			result = groupRegion.dynamicRegion(lineRegionDef_, mxyCA.getLineCount());
		} else {
			result = groupRegion.dynamicRegion(lineRegionDef_, lineCount_++);
		}
		return result;
	}

	protected void initRenderSettings() {
		// Scale the maximum bar width on the chart size.
		final int div = Math.max(4, (int) Math.round(Math.log(getWidth())));
		// The bar width cap is the chart extent along the category direction divided by max(4,
		// round(ln width)). For example, width 800 gives ln 6.68, a divisor of 7 and about 114 on
		// a vertical chart. Horizontal charts divide the height by the same divisor.
		maxBarWidth_ = isHorizontal() ? (int) (getHeight() / div) : (int) (getWidth() / div);

		String id;
		// Without the 3drender property the defaults remain: renderMode_ "2d" and depth_ 0.
		if (getGraphic().hasProperty("root", "General/3drender")) {
			id = ((VisuState) getRootSettings().getPropertyValue("General/3drender")).getId();
			renderMode_ = id;
			depth_ = id.equals("3d_depth") ? 5 : 0;
		}
	}

	// //////////////////////////////////////////////////////////////
	/**
	 * Create a bar region under the passed root region.
	 */
	public IRegion addBar(IRegion groupRegion) {
		IRegion result;
		if (barRegionDef_ == null) {
			barRegionDef_ = getRootSettings().getRegionDef().getRegion("root/plotarea/group/series/bar");
		}
		// Uses the same indexing rule as addLine, with barCount_ as the local counter.
		if (isBaseChartMulti()) {
			MultiXYChartAdapter mxyCA = (MultiXYChartAdapter) this.getBaseChartMulti();
			result = groupRegion.dynamicRegion(barRegionDef_, mxyCA.getBarCount());
		} else {
			result = groupRegion.dynamicRegion(barRegionDef_, barCount_++);
		}
		return result;
	}

	/**
	 * Resolves the bar region definition if addBar has not done so yet, then caches its color
	 * property.
	 */
	public PropertyDef getBarColorDef() {
		if (barRegionDef_ == null) {
			barRegionDef_ = getRootSettings().getRegionDef().getRegion("root/plotarea/group/series/bar");
		}
		if (barColorPropertyDef_ == null) {
			barColorPropertyDef_ = barRegionDef_.getProperty("color");
		}
		return barColorPropertyDef_;
	}

	/**
	 * Surface counterpart of addBar, using areaCount_ and the surface region definition.
	 */
	public IRegion addSurface(IRegion groupRegion) {
		IRegion result;
		if (areaRegionDef_ == null) {
			areaRegionDef_ = getRootSettings().getRegionDef().getRegion("root/plotarea/group/series/surface");
		}
		if (isBaseChartMulti()) {
			MultiXYChartAdapter mxyCA = (MultiXYChartAdapter) this.getBaseChartMulti();
			result = groupRegion.dynamicRegion(areaRegionDef_, mxyCA.getAreaCount());
		} else {
			result = groupRegion.dynamicRegion(areaRegionDef_, areaCount_++);
		}
		return result;
	}

	/**
	 * Offset the palette in function of the position of the chart. Actually,
	 * this is only effective if the secondary cluster is hierarchical.
	 */
	public void setPaletteColors() {
		// The offset starts at 0 and stays 0 when there is no data window.
		int paletteOffset = 0;

		DataWindow dataWindow = getGraphicInstance().getWindowManager().checkDataWindow();

		if (dataWindow != null) {

			// Measure is always first, so if we are in a cluster section, it is
			// equal to
			// measures start.

			int measureOffset = 0; // index of our measure in the cluster

			// A measures start index of 0 or below leaves the measure offset at 0.
			if (dataWindow.getMeasuresStartIndex() > 0) {
				measureOffset = dataWindow.getMeasuresStartIndex();
			}

			// check if secondary cluster is hierarchical.

			FeedDimensionsHandler fdh = getDataHandlerContainer().getLegendFeedDimensionsHandler();
			// With a legend dimension other than measure names, the offset is the lower bound of
			// the cluster range plus (limit + 1) × measure offset. For example, lower 5, limit 9
			// and measure offset 2 give 5 + 10 × 2 = 25.
			if (fdh != null && !fdh.isMeasureNameDimension()) {

				// primary cluster boundaries for the current window
				int clusterIndex = fdh.getAnalysisAxisIndex();

				// Primary cluster is offset by the position of the measure in
				// the
				// secondary cluster.
				if (dataWindow.getDataRangeByAxis().length <= clusterIndex) {
					// Thrown when the window has no range for the legend dimension's analysis
					// axis.
					throw new VisualizationInternalException("Improper Window range specification, cannot set palette");
				}

				DataRange clusterRange = dataWindow.getDataRangeByAxis()[clusterIndex];

				if (LOG.isDebugEnabled()) {
					LOG.debug("Measure Start=" + dataWindow.getMeasuresStartIndex() + " Axis1Lower="
							+ clusterRange.getLower() + " Axis1Upper=" + clusterRange.getUpper());
				}

				int[] limits = getGraphicInstance().getWindowManager().getLimits();

				// If the measure index is different from zero, scroll the
				// palette
				paletteOffset = clusterRange.getLower();
				// The limits array can be shorter than the axis index; in that case the measure
				// term is left out.
				if ((measureOffset > 0) && limits.length > clusterIndex) {
					paletteOffset += (limits[clusterIndex] + 1) * measureOffset;
				}
			} else {
				// if legend is not hierarchical, offset is already set.
				paletteOffset = measureOffset;
			}
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("Palette Offset=" + paletteOffset);
		}

		getDynamicColorPalette().setOffset(paletteOffset);
	}

	/**
	 * This can be used in axis definition, so a string color is useless here.
	 * 
	 * @param vc
	 */
	@Override
	int getColor(VisuColor vc) {
		// Resolves the color without a string value and against the rectangle (0, 0, width,
		// height) of the chart.
		return DrawUtilities.getColor(vc, null, 0, 0, (int) getWidth(), (int) getHeight());
	}

	// ////////////////////////////////////////////////////////////

	private boolean checkXAxisContinouty() {
		// The axis is continuous only when there is exactly one AxisLabels feed holding exactly
		// one flat DOUBLE dimension and root/xaxis has continuous-layout set. Every other case
		// gives a label axis.
		Feed[] f = getDataHandlerContainer().getFeedsByDefId("AxisLabels");

		if (f.length != 1) {
			return false;
		}
		DataContainer[] dcs = f[0].getDataContainers();
		if (dcs.length != 1) {
			return false;
		}
		DimensionLabels dl = (DimensionLabels) dcs[0];
		if (dl.getDataStructure() != DataStructure.SIMPLE) {
			return false;
		}
		if (dl.getDataType() != DataType.DOUBLE) {
			return false;
		}
		boolean b = ((VisuBool) getGraphic().getRegion("root/xaxis").getPropertyValue("continuous-layout"))
				.booleanValue();

		if (b) {
			return true;
		}
		return false;
	}

	@Override
	protected void initAxes() {
		// Orientation is fixed first because the placement codes chosen below depend on
		// isHorizontal().
		setHorizontal();
		FeedDimensionsHandler primaryFeed = getAxisLabelsFeedDimensionsHandler();

		Resources[] res = getResourcesList();
		String msgId = "VPC_MSG_ALL_MEASURES";
		// Looks up the all-measures message in each resource bundle in turn until one returns
		// something other than null or "???". The list must contain at least one bundle.
		String msg = res[0].getMessage(msgId);
		int i = 1;
		while (i < res.length && (msg == null || msg.equals("???"))) {
			msg = res[i].getMessage(msgId);
			i++;
		}
		// Multi charts use their own title label; otherwise the axis-labels handler builds the
		// title from msg.
		String labelsAxisTitleName = isBaseChartMulti() ? getTitleLabel() : primaryFeed.getTitle(msg);

		DataStyleManager dsm = getGraphicInstance().getStyleManager(primaryFeed.getDataContainer());

		// The flag is stored because setXzone, setLabelsFromData, initTrend, initLayers and
		// setDataLayer all branch on it.
		isXaxisContinuous_ = checkXAxisContinouty();
		if (isXaxisContinuous_) {
			addAxis(new ScalingAxisElement(this, dsm), isHorizontal() ? 8 : 2, labelsAxisTitleName);
		} else {
			LabelAxisElement xAxis = (LabelAxisElement) addAxis(new LabelAxisElement(this, dsm),
					isHorizontal() ? 8 : 2, labelsAxisTitleName);
			// The label axis is set non-hierarchical here and again in setLabelsFromData.
			xAxis.setHierarchical(false);
		}
	}

	/**
	 * Get the legend for vertical and horizontal bar chart.
	 */
	@Override
	public LegendBox getLegendBox(boolean horiz) {
		// Reads the legend items and groups that prepareChart filled while adding data sets.
		return getLegendBox(horiz, getLegendItems(), getLegendGroups());
	}

	@Override
	protected Object[] rebuildLegendItems(ArrayList<LegendItem> legendItems) {
		// Check whether if there is any color range defined
		// (e.g. the last dimension labels = set. color range).
		if (!(getGraphicInstance().getPublicGraphicId().equals("businessgraphics/vertical_bar")
				|| getGraphicInstance().getPublicGraphicId().equals("businessgraphics/horizontal_bar")
				|| getGraphicInstance().getPublicGraphicId().equals("businessgraphics/combined_bar_line") || getGraphicInstance()
				.getPublicGraphicId().equals("businessgraphics/3dbar"))) {
			// Graphics other than the four bar-type ids use the inherited rebuild.
			return super.rebuildLegendItems(legendItems);
		}

		Feed[] pval = getDataHandlerContainer().getFeedsByDefId("PrimaryValues");
		Feed[] sval = getDataHandlerContainer().getFeedsByDefId("SecondaryValues");
		// mcount counts the value feeds of both axes. Region-color detection looks at the last
		// container of the last RegionColor feed, which must not be the measure-names dimension.
		int mcount = pval.length + sval.length;
		Feed[] f = getDataHandlerContainer().getFeedsByDefId("RegionColor");
		boolean hasRC = f != null && f.length > 0;
		DataContainer[] dcRC = hasRC ? f[f.length - 1].getDataContainers() : null;
		DimensionLabels dRC = hasRC && !dcRC[dcRC.length - 1].equals(DimensionLabels.MEASURENAMES_DIMENSION) ? (DimensionLabels) dcRC[dcRC.length - 1]
				: null;

		if (dRC == null) {
			hasRC = false;
		}

		// The per-value legend rebuild happens only for a single measure without a region-color
		// dimension. The returned pair reports both facts in every case.
		if (mcount == 1 && !hasRC) {
			rebuildLegendItems(legendItems, pval);
		}

		return new Object[] { mcount, hasRC };
	}

	/**
	 * Rebuilds legend entries from the values of the last axis-labels dimension when its style
	 * manager has entries. Nothing changes when the style manager is empty or the dataset has no
	 * analysis axes.
	 */
	private void rebuildLegendItems(ArrayList<LegendItem> legendItems, Feed[] pval) {
		Feed[] f = getDataHandlerContainer().getFeedsByDefId("AxisLabels");
		DataContainer[] dcs = f[f.length - 1].getDataContainers();
		DataStyleManager dsm = getGraphicInstance().getStyleManager(dcs[dcs.length - 1]);
		if (!dsm.isEmpty()) {
			MeasureValuesContext[] mvc = { new MeasureValuesContext((MeasureValues) pval[0].getDataContainers()[0]) };

			DimensionLabels dl = (DimensionLabels) dcs[dcs.length - 1];
			Data data = null;
			String[] values = null;
			AnalysisAxisAdapter[] aaList = this.getGraphicInstance().getDataAdapter().getDataset().getAxisList();
			if (aaList.length == 0) {
				return;
			}

			// Values come from the last dimension of the first analysis axis.
			DimensionLabelsAdapter[] dla = aaList[0].getDimensionLabelsList();

			data = dla[dla.length - 1].getData();

			if (dl.getDataStructure() == DataStructure.SIMPLE) {
				if (dl.getDataType() == DataType.STRING) {
					values = (String[]) data.getValues();
				} else if (dl.getDataType() == DataType.DOUBLE) {
					Double[] val = (Double[]) data.getValues();
					values = new String[val.length];
					for (int i = 0; i < val.length; i++) {
						// Infinite, NaN and no-value numbers become empty labels.
						values[i] = Double.isInfinite(val[i].doubleValue()) || Double.isNaN(val[i].doubleValue())
								|| val[i].doubleValue() == DoubleValueData.NoValue ? "" : val[i].toString();
					}
				}
			} else {
				TreeNode[] val = (TreeNode[]) data.getValues();
				values = new String[val.length];
				for (int i = 0; i < val.length; i++) {
					// Hierarchical labels use each node's value; a null value gives an empty
					// label.
					values[i] = val[i].getValue() == null ? "" : val[i].getValue().toString();
				}
			}
			if (values != null) {
				// In color or transparency mode there is one entry per distinct value, in
				// first-seen order; for example, values A, B, A give entries A and B. The first
				// entry of the list is then removed.
				if (dsm.isColorMode() || dsm.isTransparencyMode()) {
					ArrayList<String> l = new ArrayList<String>(values.length);
					for (int i = 0; i < values.length; i++) {
						if (!l.contains(values[i])) {
							l.add(values[i]);
							// The index passed to getColor is the current list size minus one, so
							// it grows by one with each added entry.
							VisuColor vc = dsm.getColor(values[i], legendItems.size() - 1);
							LegendItem legendItem = new LegendItemEncoder(values[i], -1);
							legendItem.setColor(vc);
							legendItem.setContext(new DataContext(mvc, new DimensionLabelsContext[] { new DimensionLabelsContext(
									values[i], 0, dl) }));
							legendItems.add(legendItem);
						}
					}

					legendItems.remove(0);

				} else {
					// In this case,
					// we need to add a color legend in the legend item list
					for (int i = 0; i < values.length; i++) {
						VisuColor vc = dsm.getColor(values[i], legendItems.size() - 1);
						if (vc != null) {
							LegendItem legendItem = new LegendItemEncoder(values[i], -1);
							legendItem.setColor(vc);
							legendItem.setContext(new DataContext(mvc, new DimensionLabelsContext[] { new DimensionLabelsContext(
									values[i], 0, dl) }));
							legendItems.add(legendItem);
						}
					}

					// Remove the measure Names legendItem if necessary.
					if (legendItems.size() == data.getValuesCount(1) + 1) {
						legendItems.remove(0);
					}
				}
			}
		}
	}

	// ---------------------------------------------------------------------
	/**
	 * Tick offset of the x axis, set to 0.5 if we have bars.
	 */
	private double xAxisTickOffset_ = 0;

	private void setTickOffset(IRegion[] regions) {
		// Set axis tick offset to 0.5 for clusters (this is not ok for LINE
		// chart)
		for (int i = 0; i < regions.length; i++) {
			// Any bar region shifts the x ticks by half a category, and the scan stops at the
			// first bar. Without bars the offset stays 0.
			if (isBar(regions[i])) {
				xAxisTickOffset_ = 0.5;
				xAxis().setTickOffset(xAxisTickOffset_);
				break;
			}
		}
	}

	// ---------------------------------------------------------------------
	/**
	 * Round the initial scale up to a single significant digit.
	 */
	private double computeNiceScale(double initialScale) {
		// With e returned by Helper.computeExponent, the result is ceil(initial / 10^e) × 10^e.
		// For example, 37 with e = 1 gives a mantissa of 3.7 and a result of 40.
		int exponent = Helper.computeExponent(initialScale);
		double mantisse = initialScale / Math.pow(10d, exponent);
		return Math.ceil(mantisse) * Math.pow(10d, exponent);
	}

	/**
	 * Setup axis to roughly fit local extrema and to center 0 if they have opposite signs.
	 * 
	 * @param yaxis
	 * @param yaxis2
	 */
	private void synchronizeAxesScale(ScalingAxisElement yaxis, ScalingAxisElement yaxis2) {

		double minY1 = yaxis.getMin();
		double minY2 = yaxis2.getMin();
		double maxY1 = yaxis.getMax();
		double maxY2 = yaxis2.getMax();

		// The ratio is the secondary max over the primary's negated min when the secondary max is
		// positive, and the secondary's negated min over the primary max otherwise. For example,
		// maxY2 200 and minY1 -10 give 20.
		double scale = computeNiceScale(maxY2 > 0 ? maxY2 / -minY1 : -minY2 / maxY1);

		// A ratio of 1 gives axis 1 the union of both ranges. Otherwise axis 1 becomes symmetric
		// around zero using its larger magnitude, so -10..50 becomes -50..50.
		if (scale == 1) {
			yaxis.setSynchronizedScale(Math.min(minY1, minY2), Math.max(maxY1, maxY2));
		} else {
			if (maxY1 > -minY1) {
				yaxis.setSynchronizedScale(-maxY1, maxY1);
			} else {
				yaxis.setSynchronizedScale(minY1, -minY1);
			}
		}
		// Axis 2 is derived from the adjusted axis 1 at the computed ratio, so axis 1 must be set
		// first.
		yaxis2.syncAxis(yaxis, scale);
	}

	/**
	 * Synchronize the primary and secondary axes.
	 * 
	 * @param yaxis
	 *            primary axis
	 * @param yaxis2
	 *            secondary axis
	 * @return true if the secondary axis must be laid out first
	 */
	private boolean synchronizeAxes(ScalingAxisElement yaxis, ScalingAxisElement yaxis2) {
		boolean yAxis2LayoutFirst = false;

		// A logarithmic scale on only one of the axes prevents the synchronization
		boolean isYaxisLog = yaxis.getAutoScalerScaleType() == 3;
		boolean isYaxis2Log = yaxis2.getAutoScalerScaleType() == 3;
		// True when exactly one of the two axes is logarithmic; when both or neither are,
		// synchronization stays possible.
		boolean isLog = (isYaxisLog & !isYaxis2Log) | (!isYaxisLog & isYaxis2Log);

		boolean isSynchronizable = !(yaxis.isNotSynchronizable() || yaxis2.isNotSynchronizable());

		// improper synchronization if one axis displays percents and the othe
		// does not display percents
		boolean isPercent = yaxis.isPercent() ^ yaxis2.isPercent();

		// Synchronization needs both axes auto-scaled and synchronizable, matching scale kinds and
		// matching percent display. Otherwise each axis keeps its own scale and false is returned.
		if (yaxis.isAutoScaled() && yaxis2.isAutoScaled() && !isLog && isSynchronizable && !isPercent) {
			double maxY2 = yaxis2.getMax();
			double minY1 = yaxis.getMin();

			// When neither axis spans both signs, the scales are tied only if the secondary max
			// and the primary min have opposite signs.
			if (!yaxis.isPositiveNegative() && !yaxis2.isPositiveNegative()) {
				if ((maxY2 * minY1) < 0) {
					synchronizeAxesScale(yaxis, yaxis2);
				}
			} else {
				boolean windowMode = (getGraphicInstance().getWindowManager().checkDataWindow() != null);
				boolean windowingFiltered = windowMode ? !getGraphicInstance().getWindowManager().isFixedScale()
						: false;

				double maxY1 = yaxis.getMax();
				double minY2 = yaxis2.getMin();

				// Window mode whose isFixedScale() is true uses the symmetric method of
				// synchronizeAxesScale.
				if (windowMode && !windowingFiltered) {
					// specific synchronization method for window mode
					synchronizeAxesScale(yaxis, yaxis2);
				} else {

					// Load provision is the used share of a symmetric range: (max - min) / (2 ×
					// max(max, -min)). For example, -20..80 gives 100 / 160 = 0.625, and -5..5
					// gives 1.0.
					double yAxisRange = Math.max(maxY1, -minY1);
					double yAxisRange2 = Math.max(maxY2, -minY2);

					double loadProvisionAxe1 = (maxY1 - minY1) / (2 * yAxisRange);
					double loadProvisionAxe2 = (maxY2 - minY2) / (2 * yAxisRange2);

					// The axis with the higher load provision leads and the other follows at a
					// nice ratio. With the example values axis 2 leads: the ratio is max(80/5,
					// -20/-5) = 16, rounded to 20 when computeExponent gives 1, and axis 2 is laid
					// out first.
					if (loadProvisionAxe1 >= loadProvisionAxe2) {
						double scale = Math.max((maxY2) / maxY1, minY2 / minY1);
						scale = computeNiceScale(scale);
						yaxis2.syncAxis(yaxis, scale);
					} else {
						double scale = Math.max(maxY1 / (maxY2), minY1 / minY2);
						scale = computeNiceScale(scale);
						yaxis.syncAxis(yaxis2, scale);
						yAxis2LayoutFirst = true;
					}
				}
			}
		}
		return yAxis2LayoutFirst;
	}

	/**
	 * Copy 'src' color palette from index 'colorIdx' to index 'colorIdx + colorCount'.
	 * 
	 * @param src
	 * @param colorIdx
	 * @param colorCount
	 * @return the new color palette
	 */
	private ColorAdapter copyCA(ColorAdapter src, int colorIdx, int colorCount) {
		// Copies colorCount colors starting at colorIdx into a new adapter; for example, colorIdx
		// 6 and count 3 take source colors 6, 7 and 8 as colors 0, 1 and 2. The source is not
		// modified.
		ColorAdapter dest = new ColorAdapter();

		for (int i = colorIdx; i < colorIdx + colorCount; ++i) {
			VisuColor color = src.getColor(i);
			dest.addColor(color);
		}
		return dest;
	}

	@Override
	public XYDataHandlerContainer getDataHandlerContainer() {
		// Narrows the inherited container; the cast fails if the base holds any other container
		// type.
		XYDataHandlerContainer container = (XYDataHandlerContainer) super.getDataHandlerContainer();
		return container;
	}

	/* dispatch the regions on the 2 (or one) y axes; returns true if the secondary axis is laid out first */
	public boolean dispatchRegions(IRegion[] regions, boolean isMND) {
		int axis1RegionCount = getDataHandlerContainer().getPrimaryValuesFeeds().length;
		int axis2RegionCount = getDataHandlerContainer().getSecondaryValuesFeeds().length;
		boolean secFeedMandatory = getGraphicInstance().getMinRestrictionCount("SecondaryValues") >= 1;
		// Two axes are chosen from the minimum required for SecondaryValues, not from how many
		// secondary feeds are present.
		isMultiAxes_ = secFeedMandatory;

		// All per-axis arrays are reallocated here, so the counts that initAxis gathers start from
		// zero on each call.
		int size = isMultiAxes_ ? 2 : 1;
		commonAreaLayer_ = new AreaLayer[size];
		commonLineLayer_ = new LineLayer[size];
		areaLayerDataSetsCount_ = new int[size];
		lineLayerDataSetsCount_ = new int[size];
		yAxisDSCount_ = new int[size];

		yAxisDSCount_[0] = 0;

		// One slot per region, filled by initAxis.
		axisRegions_ = new int[regions.length];
		
		boolean bHideAxisLine = false;
		
		if(isBaseChartMulti())
		{
			// Inside a multi chart with a dimension layout, the y axis base lines are hidden.
			bHideAxisLine = ((MultiChartBodyLayout)getBaseChartMulti().getBodyLayout()).isDimensionLayout();
		}

		if (isMultiAxes_) {
			FeedMeasuresHandler feedMVH = getDataHandlerContainer().getFeedMeasuresHandlerForRegion(regions[0].getId(),
					this);
			int mvCount = 0;
			// Counts the data sets of the first region's measure; the palette is sized to regions
			// × that count.
			FilteredMeasuresHandlerIterator itr = feedMVH.getIterator();
			while (itr.hasNext()) {
				mvCount++;
				itr.next();
			}

			// Set palette size to the measure count.
			getDynamicColorPalette().adjustSize(regions.length * mvCount);

			paletteIdx_ = new int[2];
			palettes_ = new ColorAdapter[2];
			palettes_[0] = new ColorAdapter();
			palettes_[1] = new ColorAdapter();

			String colorMode = ((VisuState) getRootPropertyValue("Palette/colorpalettemode")).getId();

			// Axis 2 data sets start after all primary ones. For example, 2 primary regions with 3
			// data sets each put the first secondary data set at 6.
			yAxisDSCount_[1] = axis1RegionCount * mvCount;

			// Single-palette mode splits one palette between the axes. With 2 primary regions, 1
			// secondary region and 3 data sets, palette 0 is reduced to 6 colors and palette 1
			// copies colors 6 to 8. Otherwise each axis reads its own configured palette.
			if (colorMode.equals("singlecolorpalettemode")) {
				createPaletteFromSettings(palettes_[0], "Palette/color-palette");
				palettes_[1] = copyCA(palettes_[0], axis1RegionCount * mvCount, axis2RegionCount * mvCount);
				palettes_[0].reduceSize(axis1RegionCount * mvCount);
			} else {
				createPaletteFromSettings(palettes_[0], "Palette/colorpalettemode/primarycolorpalette");
				createPaletteFromSettings(palettes_[1], "Palette/colorpalettemode/secondarycolorpalette");
			}
			AxisElement yaxis;
			AxisElement yaxis2;
			// Two scaling axes are added, with placement codes chosen by orientation.
			if (isHorizontal()) {
				yaxis = addAxis(new ScalingAxisElement(this), 2);
				yaxis2 = addAxis(new ScalingAxisElement(this), 1);
			} else {
				yaxis = addAxis(new ScalingAxisElement(this), 8);
				yaxis2 = addAxis(new ScalingAxisElement(this), 4);
			}
			// Regions are expected to list primary ones first: [0, primary) go to axis 1 and
			// [primary, primary + secondary) go to axis 2.
			initAxis(regions, isMND, 0, axis1RegionCount, axis1RegionCount, 1, "root/yaxis");
			initAxis(regions, isMND, axis1RegionCount, axis1RegionCount + axis2RegionCount, axis2RegionCount, 2,
					"root/yaxis2");
			
			if (bHideAxisLine)
			{
				yaxis.setAxisBaseLineVisible(false);
				yaxis2.setAxisBaseLineVisible(false);
			}

			// Returns whether the secondary axis must be laid out first; setAxisZone uses this.
			return synchronizeAxes((ScalingAxisElement) yaxis, (ScalingAxisElement) yaxis2);
		}

		manageYAxis(regions, isMND, bHideAxisLine);

		return false;
	}

	/**
	 * Same as the three-argument form with the axis base line kept visible.
	 */
	protected void manageYAxis(IRegion[] regions, boolean isMND) {
		manageYAxis(regions, isMND, false);
	}

	protected void manageYAxis(IRegion[] regions, boolean isMND, boolean bHideAxisLine) {
		// Single-axis case: every region belongs to axis 1.
		AxisElement yaxis = addAxis(new ScalingAxisElement(this), isHorizontal() ? 2 : 8);
		initAxis(regions, isMND, 0, regions.length, regions.length, 1, "root/yaxis");
		
		if(bHideAxisLine)
		{
			yaxis.setAxisBaseLineVisible(false);
		}		
	}

	protected void initAxis(IRegion[] regions, boolean isMND, int start, int end, int count, int yaxisId,
			String axisRegion) {
		setYAxisSettings(yaxisId, getGraphic().getRegion(axisRegion));
		FeedMeasuresHandler[] measureHandlers = new FeedMeasuresHandler[count];
		IRegion axisRegions[] = new IRegion[count];

		// Collects the handlers of regions [start, end) into arrays indexed from 0, records
		// yaxisId for each region and counts its area and line regions. For example, start 2 and
		// end 3 put region 2 in slot 0.
		for (int i = start; i < end; i++) {
			measureHandlers[i - start] = getDataHandlerContainer().getFeedMeasuresHandlerForRegion(regions[i].getId(),
					this);
			axisRegions[i - start] = regions[i];
			axisRegions_[i] = yaxisId;
			if (isSurface(regions[i])) {
				areaLayerDataSetsCount_[yaxisId - 1]++;
			} else if (isLine(regions[i])) {
				lineLayerDataSetsCount_[yaxisId - 1]++;
			}
		}
		ScalingAxisElement scalingAxisElement = (ScalingAxisElement) getAxis(yaxisId);
		// The style manager comes from the first handler's container; with no regions none is set.
		if (measureHandlers.length > 0) {
			DataStyleManager dsm = getGraphicInstance().getStyleManager(measureHandlers[0].getDataContainer());
			scalingAxisElement.setDSM(dsm);
		}
		boolean windowMode = (getGraphicInstance().getWindowManager().checkDataWindow() != null);
		boolean windowingFiltered = windowMode ? getGraphicInstance().getWindowManager().isFixedScale() : false;
		// Unless windowing uses a fixed scale, measure-names charts scale over the handlers alone;
		// every other case passes the regions as well.
		if (!windowingFiltered && isMND) {
			scalingAxisElement.computeScale(measureHandlers, null, isMND);
		} else {
			scalingAxisElement.computeScale(measureHandlers, axisRegions, isMND);
		}
	}

	public void setXzone(int axisId, IRegion xAxisRegion, IRegion[] regions) {

		// Continuous axis: ticks use the labels' own numeric format when one is defined, the scale
		// spans the min and max of the x values, and the zone is reserved from the formatted lower
		// tick.
		if (isXaxisContinuous_) {
			ScalingAxisElement axis = (ScalingAxisElement) getAxis(axisId);
			setAxisSettings(axis, xAxisRegion, "root/xaxis/label");
			axis.computeTickSpacing(xAxisRegion, "continuous-layout/tick-density-mode",
					"continuous-layout/tick-density-mode/tick-density");

			IFormatPattern format = getFormatForContinuousAxis();
			if (format != null && !format.equals(FormatHelper.UNDEFINED_FORMAT)) {
				NumericFormatterAdapter valueFormatter = new NumericFormatterAdapter(getGraphicInstance(),
						(INumericFormatPattern) format);
				axis.setExternalFormatter(valueFormatter);
			}
			Double[] xdata = getValuesForContinuousAxis();
			// Starting at the infinities lets the first value set both bounds.
			double min = Double.POSITIVE_INFINITY;
			double max = Double.NEGATIVE_INFINITY;

			for (int i = 0; i < xdata.length; i++) {
				min = Math.min(min, xdata[i].doubleValue());
				max = Math.max(max, xdata[i].doubleValue());
			}

			axis.setMinMax(min, max);
			axis.setZeroAffinity(0);
			axis.setOvergraduating(-1);

			// The bar width is set before the ticks are computed; in this mode initLayers has set
			// maxBarWidth_ to twice dlsCount_.
			if (commonBarLayer_ != null) {
				commonBarLayer_.setBarWidth(maxBarWidth_);
			}
			double minmax[] = axis.computeMinMaxTicks(min, max, getWidth());
			// Falls back to the raw data bounds when no usable tick bounds are returned.
			if (minmax == null || Double.isNaN(minmax[0]) || Double.isNaN(minmax[1])) {
				minmax = new double[] { min, max };
			}
			String minFormatted = axis.formatLabel(minmax[0]);
			XzoneElement xZoneElt = new XzoneElement(this, axis, 0, minFormatted);

			((XYBodyLayout) getBodyLayout()).addXzoneElement(xZoneElt, Layout.getLayoutSize(xAxisRegion, getWidth(),
					getHeight()));
		} else {
			// Label axis: it is indented and given the chart's x position, and its zone is offset
			// by the accumulated 3D depth.
			AxisElement axis = getAxis(axisId);
			setAxisSettings(axis, xAxisRegion, "root/xaxis/label");
			axis.setIndent(true);
			((LabelAxisElement) axis).setOriginalXCoord(getX());
			XzoneElement xZoneElt = new XzoneElement(this, axis, xAxisDepth_);
			((XYBodyLayout) getBodyLayout()).addXzoneElement(xZoneElt, Layout.getLayoutSize(xAxisRegion, getWidth(),
					getHeight()));
		}
	}

	/**
	 * Returns the x values only for a flat DOUBLE first labels container on a real analysis axis
	 * (index other than -1); otherwise returns null.
	 */
	protected Double[] getValuesForContinuousAxis() {
		FeedDimensionsHandler fdh = getAxisLabelsFeedDimensionsHandler();
		if (fdh.getAnalysisAxisIndex() != -1) {
			DimensionLabels dl = (DimensionLabels) fdh.getFeed().getDataContainers()[0];
			if (dl.getDataStructure() == DataStructure.SIMPLE && dl.getDataType() == DataType.DOUBLE) {
				ArrayList<Double> res = new ArrayList<Double>();
				IDimensionLabelsIterator iter = fdh.getIterator(true);
				while (iter.hasNext()) {
					IMember member = iter.next();
					res.add((Double) member.getValue());
				}
				return res.toArray(new Double[res.size()]);
			}
			return null;
		}
		return null;
	}

	/**
	 * Returns the format of the first labels container, or null when the labels handler has no
	 * analysis axis.
	 */
	private IFormatPattern getFormatForContinuousAxis() {
		FeedDimensionsHandler fdh = getAxisLabelsFeedDimensionsHandler();
		if (fdh.getAnalysisAxisIndex() != -1) {
			return ((DimensionLabels) fdh.getFeed().getDataContainers()[0]).getFormat();
		}
		return null;
	}

	private void setYzone(int axisId, IRegion yAxisRegion) {
		ScalingAxisElement axis = (ScalingAxisElement) getAxis(axisId);
		double min = axis.getMin();
		double max = axis.getMax();
		// Tick bounds fall back to the axis min and max when they are missing, NaN or infinite.
		double minmax[] = axis.computeMinMaxTicks(min, max, getHeight());
		if (minmax == null || Double.isNaN(minmax[0]) || Double.isNaN(minmax[1]) || Double.isInfinite(minmax[0])
				|| Double.isInfinite(minmax[1])) {
			minmax = new double[] { min, max };
		}
		NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter) axis.getExternalFormatter();
		// Percent axes disable overgraduation. Without a formatter, a local "##.#'%'" pattern
		// formatter is built; with one, the bounds are scaled down, so ticks 0..250 become 0..2.5.
		if (axis.isPercent()) {
			axis.setOvergraduating(-1);
			if (valueFormatter == null) {
				LOG.debug("A hardcoded SimpleFormatFactory is used here. Is it really mandatory?");
				IFormatFactory fallbackFf = new SimpleFormatFactory();
				valueFormatter = new NumericFormatterAdapter(fallbackFf, fallbackFf
						.getDefaultSettings(getGraphicInstance().getChartLocale()), new SimpleNumericFormatPattern(
						"##.#'%'"));
			} else {
				// auto percent scaling doesn't take into account % symbol
				// added by axis percent mode, so we need to divide by 100 to be
				// consistent with formatter.
				minmax[0] /= 100;
				minmax[1] /= 100;
			}
		}
		String maxFormatted;
		String minFormatted;
		// Without an external formatter the axis formats the bound labels itself. The zone is
		// sized from the max and min labels.
		if (valueFormatter == null) {
			maxFormatted = axis.formatLabel(minmax[1]);
			minFormatted = axis.formatLabel(minmax[0]);
		} else {
			maxFormatted = valueFormatter.format(minmax[1]);
			minFormatted = valueFormatter.format(minmax[0]);
		}
		YzoneElement yZoneElt = new YzoneElement(this, axis, maxFormatted, minFormatted, xAxisDepth_);

		((XYBodyLayout) getBodyLayout()).addYzoneElement(yZoneElt, axisId, Layout.getLayoutSize(yAxisRegion, getWidth(),
				getHeight()));
	}

	private VisuColor getYAxisColor(int axisId) {
		// palettes_ and paletteIdx_ exist only after dispatchRegions took the two-axis branch.
		// Axis id 1 or 2 maps to index 0 or 1.
		int paletteId = axisId - 1;
		int colorId = paletteIdx_[paletteId];
		return palettes_[paletteId].getColor(colorId);
	}

	/**
	 * Advances the axis cursor so the next data set gets the next color.
	 */
	private void moveYAxisColorIndex(int axisId) {
		paletteIdx_[axisId - 1]++;
	}

	/**
	 * Restarts the axis cursor. addDataSetsForDualMND calls this for each measure, so legend label
	 * i gets the same color for every measure of an axis.
	 */
	private void resetYAxisColorIndex(int axisId) {
		paletteIdx_[axisId - 1] = 0;
	}

	private Layer addLineLayer(int axisId, LineSettings ls) {
		LineLayer lineLayer = null;
		// Axes that are not globally stacked pre-size the layer with dlsCount_. Globally stacked
		// axes use the whole per-axis line count and start from the stored layer.
		int dataSets = dlsCount_;
		ScalingAxisElement yAxis = (ScalingAxisElement) getAxis(axisId);

		if (yAxis.isGloballyStacked()) {
			dataSets = getLineLayerDSCount(axisId);
			lineLayer = commonLineLayer_[axisId - 1];
		}

		// A new layer is made unless the axis already has a stored line layer and is marked as
		// having one; the spline setting chooses the spline layer.
		if (commonLineLayer_[axisId - 1] == null || !yAxis.isLayerCreated()) {
			if (ls.spline_) {
				lineLayer = getBaseChart().addSplineLayer();
			} else {
				lineLayer = getBaseChart().addLineLayer(dataCombineMode_, depth_);
			}
			// Pre-sizing is needed only when data sets are placed by computed position.
			if (!keepDataOrder_) {
				lineLayer.initDataSet(dataSets);
			}
			lineLayer.setLineWidth(ls.lwidth_);
			lineLayer.setUseYAxis(yAxis);
			if (ls.lineRenderMode_ != null && ls.lineRenderMode_.equals("3Pix")) {
				lineLayer.setStyle3Pix(true, ls.lineColorUp_, ls.lineColorDown_);
			} else {
				lineLayer.setStyle3Pix(false);
			}
			yAxis.setLayerCreated(true);
			// In 3d_depth mode each new layer adds depth_ to the axis depth; for example, two
			// layers at depth 5 give 10.
			if (renderMode_.equals("3d_depth")) {
				xAxisDepth_ += depth_;
			}
		}

		lineLayer.setDataCombineMethod(dataCombineMode_);
		// Shading applies for any non-zero shadow mode.
		if (0 != getShadowRenderMode()) {
			lineLayer.setShading1(getShadowX(), getShadowY(), getShadowColor());
		}
		setupNonBarLayerSDVSettings(yAxis, lineLayer);

		// Stores the first layer of a globally stacked axis so later regions on that axis join it.
		if (yAxis.isGloballyStacked() && commonLineLayer_[axisId - 1] == null) {
			commonLineLayer_[axisId - 1] = lineLayer;
		}
		return lineLayer;
	}

	protected void setupBarLayerSDVSettings(ScalingAxisElement yAxis, BarLayer bg) {
		int dataCombineMode = yAxis.getDataCombineMethod();

		// Data label styling applies only when labels are shown or a style map exists.
		if (getShowData() || getGraphicInstance().getVisuStyleMap() != null) {

			String labelFormat = labelFormat_;
			// "default" resolves to percent for combine mode 4 and to value otherwise.
			if (labelFormat.equals("default")) {
				labelFormat = (dataCombineMode == 4) ? "percent" : "value";
			}
			// Combine modes 1 and 4 force inside labels and write that into labelPos_.
			if ((dataCombineMode == 4) || (dataCombineMode == 1)) {
				labelPos_ = "inside";
			}

			// Inside and auto_inside positions style each bar's label; outside and any other
			// position style the aggregate label. The trailing integer selects the variant.
			if (labelPos_.equals("inside")) {
				bg.setDataLabelStyle(sdvSettings_.labelFont_, labelAngle_);
				bg.setDataLabelStyle(sdvSettings_.border_, sdvSettings_.margin_, sdvSettings_.bgColor_,
						sdvSettings_.edgeColor_, 1);
			} else if (labelPos_.equals("outside")) {
				bg.setAggregateLabelStyle(sdvSettings_.labelFont_, labelAngle_, sdvSettings_.border_,
						sdvSettings_.margin_, sdvSettings_.bgColor_, sdvSettings_.edgeColor_);
			} else if (labelPos_.equals("auto_inside")) {
				bg.setDataLabelStyle(sdvSettings_.labelFont_, labelAngle_);
				bg.setDataLabelStyle(sdvSettings_.border_, sdvSettings_.margin_, sdvSettings_.bgColor_,
						sdvSettings_.edgeColor_, 3);
			} else {
				bg.setAggregateLabelStyle(sdvSettings_.labelFont_, labelAngle_, sdvSettings_.border_,
						sdvSettings_.margin_, sdvSettings_.bgColor_, sdvSettings_.edgeColor_,
						2);
			}
			yAxis.setDataLabelMode(labelFormat);
			bg.setAutoMode(getLabelsVisibility());
		}
	}

	private void setupNonBarLayerSDVSettings(ScalingAxisElement yAxis, Layer layer) {
		// Skipped for the "label" format. Otherwise the position id maps to inside 1, auto_inside
		// 3, outside 0 and anything else 2 before the layer is styled.
		if ((getShowData() || getGraphicInstance().getVisuStyleMap() != null) && !"label".equals(labelFormat_)) {
			String labelFormat = labelFormat_;
			if (labelFormat.equals("default")) {
				labelFormat = (dataCombineMode_ == 4) ? "percent" : "value";
			}
			int position = 2;
			if (labelPos_.equals("inside")) {
				position = 1;
			} else if (labelPos_.equals("auto_inside")) {
				position = 3;
			} else if (labelPos_.equals("outside")) {
				position = 0;
			}

			layer.setDataLabelStyle(sdvSettings_.labelFont_, labelAngle_, 32);
			layer.setDataLabelStyle(sdvSettings_.border_, sdvSettings_.margin_, sdvSettings_.bgColor_,
					sdvSettings_.edgeColor_, position);
			yAxis.setDataLabelMode(labelFormat);
		}

		// Auto mode is set whether or not labels were styled.
		layer.setAutoMode(getLabelsVisibility());
	}

	private Layer addBarLayer(ScalingAxisElement yAxis, int dataCombineMode, BarSettings bs) {
		// Only the first call creates the layer. Its axis, combine mode, gaps, pattern and width
		// cap stay for later bar regions, while shading and label settings are applied again on
		// each call.
		if (commonBarLayer_ == null) {
			commonBarLayer_ = getBaseChart().addBarLayer(dataCombineMode, depth_);
			if (!keepDataOrder_) {
				// Pre-sized to barLayerDataSetsCount_ when positions are computed.
				commonBarLayer_.initDataSet(barLayerDataSetsCount_);
			}
			commonBarLayer_.setBarGap(barGap_, subBarGap_);
			commonBarLayer_.setUseYAxis(yAxis);

			if (bs.getBarPattern() != null && bs.getBarPattern().equals("3Pix")) {
				commonBarLayer_.setStyle3Pix(true, bs.widtheffect_, bs.barColorUp_, bs.barColorDown_);
			} else {
				commonBarLayer_.setStyle3Pix(false);
			}

			commonBarLayer_.setMaxBarWidth(maxBarWidth_, -1);
			yAxis.setLayerCreated(true);
			if (renderMode_.equals("3d_depth")) {
				xAxisDepth_ += depth_;
			}
		}

		// Shadows apply only in 2d mode, with shadow mode 1 or 2 choosing the shading call.
		if (renderMode_.equals("2d")) {
			if (1 == getShadowRenderMode()) {
				commonBarLayer_.setShading1(getShadowX(), getShadowY(), getShadowColor());
			} else if (2 == getShadowRenderMode()) {
				commonBarLayer_.setShading2(getShadowX(), getShadowY(), getShadowColor());
			}
		}

		setupBarLayerSDVSettings(yAxis, commonBarLayer_);
		return commonBarLayer_;
	}

	private Layer addAreaLayer(int axisId, AreaSettings as) {
		AreaLayer areaLayer = null;
		int dataSets = dlsCount_;
		ScalingAxisElement yAxis = (ScalingAxisElement) getAxis(axisId);

		if (yAxis.isGloballyStacked()) {
			dataSets = getAreaLayerDSCount(axisId);
			areaLayer = commonAreaLayer_[axisId - 1];
		}

		if (areaLayer == null || !yAxis.isLayerCreated()) {
			int dcount = 1;
			// Depth multiplier: 1 for stacked axes or zero data sets, otherwise the data-set
			// count. For example, 3 unstacked data sets at depth 5 make a layer of depth 15 and
			// add 15 to the axis depth.
			if (yAxis.isStacked() || yAxis.isGloballyStacked() || dataSets == 0) {
				dcount = 1;
			} else {
				dcount = dataSets;
			}

			areaLayer = getBaseChart().addAreaLayer(dataCombineMode_, dcount * depth_);

			if (!keepDataOrder_) {
				areaLayer.initDataSet(dataSets);
			}
			areaLayer.setUseYAxis(yAxis);
			yAxis.setLayerCreated(true);
			if (renderMode_.equals("3d_depth")) {
				xAxisDepth_ += dcount * depth_;
			}
			// The alpha effect and edge drawing come from the area settings and are set only when
			// the layer is created.
			areaLayer.setUseFX(as.progAlpha_);
			areaLayer.drawEdges(as.drawEdges_);
		}

		setupNonBarLayerSDVSettings(yAxis, areaLayer);
		areaLayer.setDataCombineMethod(dataCombineMode_);
		// Stores the first layer of a globally stacked axis so later area regions on it reuse that
		// layer.
		if (yAxis.isGloballyStacked() && commonAreaLayer_[axisId - 1] == null) {
			commonAreaLayer_[axisId - 1] = areaLayer;
		}
		return areaLayer;
	}

	// ------------------------------------------------------------------------------------------------

	private void setMarkerFromDS(DataStyle ds, SymbolSettings sys) {
		// A non-empty style marker replaces the palette marker. Nothing here resets markerFromDs_
		// once it is set.
		VisuMarker vm = ds.getVisuMarker();
		if (vm != null && !vm.isEmpty()) {
			sys.markerFromDs_ = true;
			sys.smarktype_ = vm;
		}
	}

	private VisuColor setAlphaFromDS(DataStyle ds, VisuColor currentColor) {
		double trans = ds.getTransparency();

		// NaN means the style has no transparency and the color is returned unchanged. Otherwise
		// alpha is round(255 × transparency), so 0.4 gives 102, and an existing VisuColorEx is
		// used as the base.
		if (!Double.isNaN(trans)) {
			if (currentColor instanceof VisuColorEx) {
				return new VisuColorEx((VisuColorEx) currentColor, 2, (int) Math
						.round(255 * trans));
			}
			return new VisuColorEx((VisuRGBA) currentColor.getColorContent(), 2,
					(int) Math.round(255 * trans));
		}
		return currentColor;
	}

	private VisuColor setColorFromDS(VisuColor vc, VisuColor currentColor) {
		// When the current color is a VisuColorEx and the style color is a plain RGBA, the result
		// is derived from the current color with that RGBA. Otherwise the style color is returned
		// as is.
		if ((currentColor instanceof VisuColorEx) && (!(vc instanceof VisuColorEx))
				&& (vc.getColorContent() instanceof VisuRGBA)) {

			return ((VisuColorEx) currentColor).deriveColor((VisuRGBA) vc.getColorContent());
		}
		return vc;
	}

	// ------------------------------------------------------------------------------------------------
	private void setDataZoneCustomDim(IRegion region, FeedMeasuresHandler measuresHandler, int regionIdx)

	{

		// The region's axis comes from axisRegions_, so dispatchRegions must have run first. The
		// measure title is appended to that axis title.
		int axisId = axisRegions_[regionIdx];

		ScalingAxisElement yAxis = (ScalingAxisElement) getAxis(axisId);
		Layer bgLayer = null;

		if (measuresHandler != null && yAxis != null) {
			yAxis.appendTitleDataName(measuresHandler.getTitle());
		}

		String regionType = region.getPropertyValue("regionType").toString();

		// Stored in the field because the layer builders read it.
		dataCombineMode_ = yAxis.getDataCombineMethod();

		boolean noBorder = false;
		VisuColor borderColor = null;
		int lw = -1;

		LineSettings ls = getDataHandlerContainer().getLineSettings(region.getId());
		BarSettings bs = getDataHandlerContainer().getBarSettings(region.getId());
		AreaSettings as = getDataHandlerContainer().getAreaSettings(region.getId());
		SymbolSettings sys = getDataHandlerContainer().getSymbolSettings(region.getId());

		// Lines without symbol settings get no border.
		if (regionType.equals("lines")) {
			bgLayer = addLineLayer(axisId, ls);
			noBorder = sys == null ? true : sys.noBorder_;
			borderColor = sys == null ? null : sys.borderColor_;
			lw = -1;
		} else if (regionType.equals("bars")) {
			// Bars share one layer, so its combine mode comes from the primary axis, or from the
			// secondary axis when the primary uses mode 3 and the secondary does not.
			int dataCombineMode = yAxis().getDataCombineMethod();
			ScalingAxisElement yAxis2 = (ScalingAxisElement) getAxis(2);
			// If the primary axis is not combined, we use the secondary
			// axis combine mode instead.
			if (dataCombineMode == 3 && yAxis2 != null
					&& yAxis2.getDataCombineMethod() != 3) {
				dataCombineMode = yAxis2.getDataCombineMethod();
			}
			bgLayer = addBarLayer(yAxis, dataCombineMode, bs);
			noBorder = bs.isNoBorder();
			borderColor = bs.getBorderColor();
			lw = bs.lwidth_;
		} else if (regionType.equals("surfaces")) {
			noBorder = as.noBorder_;
			bgLayer = addAreaLayer(axisId, as);
			borderColor = as.borderColor_;
			lw = as.lwidth_;
		} else {
			// Only lines, bars and surfaces are supported; any other region type throws.
			throw new ChartLibGraphicEngineProviderException("Unsupported layer in xy: " + regionType);
		}

		// A new data group starts for each region on a stacked axis, and on a globally stacked
		// axis whenever the axis differs from the previous region's.
		if ((!yAxis.isGloballyStacked() && yAxis.isStacked())
				|| (yAxis.isGloballyStacked() && lastY_ != null && yAxis != lastY_)) {
			bgLayer.addDataGroup("");
		}

		lastY_ = yAxis;
		setDataLayer(bgLayer, measuresHandler, regionIdx, regionType, dataCombineMode_, sys, bs, noBorder, borderColor,
				lw);
	}

	/**
	 * Returns the first container of the first feed bound to the region, or null when no feed is
	 * bound.
	 */
	private MeasureValues getMeasureValues(String regionId, XYDataHandlerContainer dHC) {
		Collection<Feed> col = dHC.getFeeds(regionId);
		if (col == null || col.size() == 0) {
			return null;
		}
		return (MeasureValues) col.iterator().next().getDataContainers()[0];
	}

	private void computePaletteModulo() {
		int modulo = 1;
		// For one- or two-dimensional double data the modulo is the value count; for example, a 4
		// × 3 array gives 12. Data that is not DoubleValueData keeps 1.
		Data meaDim = getGraphicInstance().getDataAdapter().getDataset().getValueGroupList()[0]
				.getMeasureValuesList()[0].getData();
		if (meaDim instanceof DoubleValueData) {
			int cardinality = ((DoubleValueData) meaDim).getCardinality();
			if (cardinality == 1) {
				modulo = ((double[]) meaDim.getValues()).length;
			} else if (cardinality == 2) {
				double[][] values = (double[][]) meaDim.getValues();
				modulo = values.length;
				if (modulo > 0) {
					modulo *= values[0].length;
				}
			} else if (cardinality == 3) {
				double[][][] values = (double[][][]) meaDim.getValues();
				modulo = values.length;
				if (modulo > 0) {
					modulo = values[0].length;
					if (modulo > 0) {
						modulo *= values[0][0].length;
					}
				}
			}
		}
		getDynamicColorPalette().setModulo(modulo);
	}

	private IRegion[] getWindowedRegions(IRegion[] regions) {
		int deletedRegionsNumber = 0;
		DataWindow dw = getGraphicInstance().getWindowManager().checkDataWindow();
		// Regions whose measure lies outside the window's measure range are set to null in the
		// caller's array.
		if (dw != null) {
			XYDataHandlerContainer dHC = getDataHandlerContainer();
			for (int i = 0; i < regions.length; i++) {
				MeasureValues mv = getMeasureValues(regions[i].getId(), dHC);
				if (mv != null && !dw.getMeasureRange().isMeasureInRange(mv)) {
					regions[i] = null;
					deletedRegionsNumber++;
				}
			}
		}
		if (deletedRegionsNumber == 0) {
			return regions;
		}
		// Survivors are compacted in order, together with their axis ids. For example, regions
		// r0..r3 with r1 outside give [r0, r2, r3] and the axis ids from slots 0, 2 and 3.
		IRegion[] windowedRegions = new IRegion[regions.length - deletedRegionsNumber];
		int[] newAxisRegions = new int[regions.length - deletedRegionsNumber];
		for (int i = 0, regionsId = 0; i < windowedRegions.length; i++) {
			while (regions[regionsId] == null) {
				regionsId++;
			}
			windowedRegions[i] = regions[regionsId];
			newAxisRegions[i] = axisRegions_[regionsId];
			regionsId++;
		}
		axisRegions_ = newAxisRegions;
		return windowedRegions;
	}

	private void buildMNDLegend(String regionType, SymbolSettings sys) {
		XYDataHandlerContainer dHC = getDataHandlerContainer();
		FeedDimensionsHandler legendFDH = dHC.getLegendFeedDimensionsHandler();
		DataStyleManager style = getGraphicInstance().getStyleManager(legendFDH.getDataContainer());
		String legendLabels[] = legendFDH.getLabels();
		// Colors restart at palette index 0 and advance once per legend item.
		colorIdx_ = 0;

		// Fills the shared legend list and groups from the legend dimension before any colors are
		// assigned.
		legendFDH.getLegendInfos(-1, this, getLegendItems(), getLegendGroups(), true);

		// Get Palette
		for (int i = 0; i < getLegendItems().size(); i++) {
			LegendItem legendItem = getLegendItems().get(i);

			// Each item takes the next context from the legend filter iterator, so items and
			// contexts must stay in the same order.
			DataContext dc = dHC.getFiltersIteratorForLegend().next(true);

			legendItem.setContext(dc);
			legendItem.setColor(getDynamicColorPalette().getColor(colorIdx_, true, null, dc));
			if (!isLegendHierachical()) {
				legendItem.setLabel(legendLabels[i]);
				legendItem.setNoGroupId();
			}

			// Color precedence: a data-style color for the context first. Otherwise, for a
			// single-dimension context, the legend dimension's style color for the label is used,
			// and otherwise the palette color. Transparency from the dimension style is skipped
			// for bars.
			DataStyle dsdc = getGraphicInstance().getStyleManager().getStyle(dc, true);

			if (dsdc != null && dsdc.getColor() != null) {
				legendItem.setColor(dsdc.getColor());
			} else if ((dc.getDimensionLabelsContexts().length == 1) && (style != null)) {
				VisuColor col = style.getColor(legendItem.getLabel(), i);
				if (col != null) {
					legendItem.setColor(col);
				}
				double trans = regionType.equals("bars") ? Double.NaN : style.getTransparency(legendItem.getLabel(), i);
				if (!Double.isNaN(trans)) {
					col = legendItem.getColor();
					if (col instanceof VisuColorEx) {
						col = new VisuColorEx((VisuColorEx) col, 2, (int) Math
								.round(255 * trans));
					} else {
						col = new VisuColorEx((VisuRGBA) col.getColorContent(), 2,
								(int) Math.round(255 * trans));
					}
					legendItem.setColor(col);
				}
			}

			// Line markers come from the style marker, else the marker map keyed by settings id
			// and a running counter, else the next palette marker. The counter advances per item.
			if (!isOverview() && regionType.equals("lines")) {
				// Use data style per serie to override marker palette.

				if (sys == null) {
					colorIdx_++;
					continue;
				}

				if (sys.markerFromDs_) {
					legendItem.setVisuMarker(sys.smarktype_);
				} else if (sys.markersMap_ != null) {
					legendItem.setVisuMarker(sys.markersMap_.getElement(sys.getID(), sys.currentSymbol_++,
							dc));
				} else if ((sys.markersPalette_ != null) && (sys.markersPalette_.size() > 0)) {
					legendItem.setVisuMarker(sys.markersPalette_.get(sys.currentSymbol_++));
				}
			}
			colorIdx_++;
		}
	}

	private void setupDataSet(DataSet dataset, String regionType, LineSettings ls, BarSettings bs, AreaSettings as,
			SymbolSettings sys, Layer bgLayer, VisuColor currentCol) {

		DataStyle sds = getGraphicInstance().getStyleManager().getStyle(dataset.getDataContext(), true);
		// A data-style color for the data set's own context overrides the passed color.
		VisuColor fillColor = ((sds != null) && sds.getColor() != null) ? sds.getColor() : currentCol;
		boolean noBorder;
		VisuColor borderColor;
		if (regionType.equals("bars")) {
			noBorder = bs.isNoBorder();
			borderColor = bs.getBorderColor();
		} else if (regionType.equals("lines")) {
			noBorder = sys == null ? true : sys.noBorder_;
			borderColor = sys == null ? VisuColor.TRANSPARENT : sys.borderColor_;
		} else {
			noBorder = as.noBorder_;
			borderColor = as.borderColor_;
		}
		// Border width is 1 when bar or area settings are missing. Lines get -1, which
		// setDataSetColor treats as leaving the width unchanged.
		int lw;
		if (bgLayer instanceof BarLayer) {
			lw = bs == null ? 1 : bs.lwidth_;
		} else if (bgLayer instanceof AreaLayer) {
			lw = as == null ? 1 : as.lwidth_;
		} else {
			lw = -1;
		}

		setDataSetColor(dataset, bgLayer, fillColor, bs, noBorder, borderColor, lw);

		// The symbol edge is the border color when there is no border or an explicit color is set;
		// otherwise it is the layer's half tone of the fill.
		setSymbol(dataset, fillColor, (noBorder || borderColor != null) ? borderColor : bgLayer.halfColor(fillColor),
				sys, dataset.getDataContext());
	}

	private void addDataSetsWithoutDim(FilteredMeasuresHandlerIterator[] filteredMvHItr, Layer bgLayer,
			String regionType, LineSettings ls, BarSettings bs, AreaSettings as, SymbolSettings sys) {
		XYDataHandlerContainer dHC = getDataHandlerContainer();
		MultiXYDataHandlerContainer mxydHC = null;
		if (isBaseChartMulti()) {
			mxydHC = (MultiXYDataHandlerContainer) this.getBaseChartMulti().getDataHandlerContainer();
		}
		// Without a legend dimension, each axis label becomes one data set with one value per
		// measure. For example, 3 measures and 10 values with modulo 2 give 5 data sets of 3
		// values. An exhausted first iterator gives none.
		int axisLabelsCount = filteredMvHItr[0].hasNext() ? filteredMvHItr[0].getDataSet(0).getData().length
				/ seriesModulo_ : 0;
		VisuColor currentCol = getDynamicColorPalette().getColor(colorIdx_);
		ScalingAxisElement yAxis = yAxis();

		for (int k = 0; k < axisLabelsCount; k++) {
			double[] data = new double[filteredMvHItr.length];
			DataContext[] dc = new DataContext[data.length];
			for (int j = 0; j < filteredMvHItr.length; j++) {
				DataContext dcj = new DataContext(new MeasureValuesContext[] { new MeasureValuesContext(mvList_[j]) },
						new DimensionLabelsContext[0]);

				// Each measure's style color and transparency are applied cumulatively to
				// currentCol, which carries over to later measures and labels.
				DataStyle ds = getGraphicInstance().getStyleManager().getStyle(dcj, true);
				if (ds == null || ds.getColor() == null) {
					ds = getGraphicInstance().getStyle(mvList_[j]);
				}
				if (ds.getColor() != null) {
					currentCol = setColorFromDS(ds.getColor(), currentCol);
				}

				currentCol = setAlphaFromDS(ds, currentCol);

				if (sys != null && regionType.equals("lines")) {
					setMarkerFromDS(ds, sys);
				}
				// In a multi chart every data set reads the value at the chart index instead of at
				// label k.
				int labelIdx = isBaseChartMulti() ? getChartIndex() : k;
				double value = filteredMvHItr[j].getDataSet(0).getData()[labelIdx];

				data[j] = value;

				// No-value entries keep a null context; every other entry takes the next filter
				// context.
				if (value != DoubleValueData.NoValue) {
					if (isBaseChartMulti()) {
						dc[j] = mxydHC.nextDataFilters(mvList_[j], false);
					} else {
						dc[j] = dHC.nextDataFilters(mvList_[j]);
					}
				}
			}

			// Each data set gets its own group unless the combine mode is 1 or 4 or the axis is
			// globally stacked.
			if (dataCombineMode_ != 1
					&& dataCombineMode_ != 4 && !(yAxis.isGloballyStacked())) {
				bgLayer.addDataGroup("");
			}

			DataSet dataset = bgLayer.addDataSet(data, dc, false);

			dataset.setUseYAxis(yAxis());
			dataset.setRoundedCorner((bs == null) ? false : bs.getRoundedCorner());
			setupDataSet(dataset, regionType, ls, bs, as, sys, bgLayer, currentCol);
		}

	}

	private void addDataSetsForDualMND(final FilteredMeasuresHandlerIterator[] filteredMvHItr, Layer bgLayer,
			String regionType, LineSettings ls, BarSettings bs, AreaSettings as, SymbolSettings sys) {
		XYDataHandlerContainer dHC = getDataHandlerContainer();
		MultiXYDataHandlerContainer mxydHC = null;
		if (isBaseChartMulti()) {
			mxydHC = (MultiXYDataHandlerContainer) this.getBaseChartMulti().getDataHandlerContainer();
		}
		FeedDimensionsHandler legendFDH = dHC.getLegendFeedDimensionsHandler();
		int axisLabelsCount = filteredMvHItr[0].hasNext() ? filteredMvHItr[0].getDataSet(0).getData().length
				/ seriesModulo_ : 0;
		// mvFirst is true when the first primary container is the measure-names dimension. It
		// chooses between measure-major and label-major slot order.
		DataContainer firstDataContainer = dHC.getPrimaryFeedDimensionsHandler().getFeeds()[0].getDataContainers()[0];
		boolean mvFirst = firstDataContainer == DimensionLabels.MEASURENAMES_DIMENSION;

		boolean singMNDNoLegend = false;
		int legendCount;
		int count = 0;

		// With a legend dimension there is one data set per legend label and measure; count is the
		// number of legend dimensions joined in each label.
		if (legendFDH != null) {
			String[] legendLabels = legendFDH.getLabels();
			count = legendFDH.getFeed().getDataContainers().length;
			legendCount = legendLabels.length;
		} else if (dHC.getPrimaryFeedDimensionsHandler().isSingleMND()) {
			/*
			 * Multiple MND dims without a legend means that they should be treated as their own series. So give them
			 * their own legends and set the presumed X axis item counts to one.
			 */
			legendCount = axisLabelsCount;
			axisLabelsCount = 1;
			singMNDNoLegend = true;
		} else {
			// Otherwise each measure gives a single series.
			legendCount = 1;
		}

		// Each data set spans every measure and label slot and is padded with no-value; for
		// example, 2 measures and 3 labels give 6 slots.
		int dataCount = filteredMvHItr.length * axisLabelsCount;

		boolean[][] legendItemGenerated = new boolean[2][legendCount];

		// A measure is drawn on axis 1 when one of axis 1's handlers holds it, and on axis 2
		// otherwise.
		FeedMeasuresHandler[] yAxisMeasures = ((ScalingAxisElement) getAxis(1)).getFeedMeasureHandlers();
		for (int j = 0; j < filteredMvHItr.length; j++) {
			int axisId = 2;
			MeasureValues mv = mvList_[j];
			for (FeedMeasuresHandler fmh : yAxisMeasures) {
				if (mv == fmh.getMeasureValues()) {
					axisId = 1;
					break;
				}
			}

			ScalingAxisElement axis = (ScalingAxisElement) getAxis(axisId);

			// Combine modes 1 and 4 keep data sets together and open a group only when the axis
			// changes or is stacked. Other modes open one group per data set.
			boolean createGroupForEveryDataset = axis.getDataCombineMethod() != 4
					&& axis.getDataCombineMethod() != 1;

			if (lastY_ != null && !createGroupForEveryDataset && (axis != lastY_ || axis.isStacked())) {
				bgLayer.addDataGroup("");
			}

			lastY_ = axis;
			DataStyle ds = getGraphicInstance().getStyleManager().getStyle(
					new DataContext(new MeasureValuesContext[] { new MeasureValuesContext(mv) },
							new DimensionLabelsContext[0]), true);
			if (ds == null || ds.getColor() == null) {
				ds = getGraphicInstance().getStyle(mv);
			}

			if (sys != null && regionType.equals("lines")) {
				setMarkerFromDS(ds, sys);
			}

			// Each measure restarts its axis palette, so legend label i gets the same color for
			// every measure of that axis.
			resetYAxisColorIndex(axisId);

			for (int i = 0; i < legendCount; i++) {
				double[] data = new double[dataCount];
				Arrays.fill(data, DoubleValueData.NoValue);
				DataContext[] dc = new DataContext[dataCount];
				double[] mvData = filteredMvHItr[j].getDataSet(singMNDNoLegend ? 0 : i).getData();

				DataContext dcMV = null;
				for (int k = 0; k < axisLabelsCount; k++) {
					int labelIdx = isBaseChartMulti() ? getChartIndex() : singMNDNoLegend ? i : k;

					// The slot of measure j and label k is j × labels + k when mvFirst is true,
					// and k × measures + j otherwise. For example, j 1 and k 0 with 3 labels and 2
					// measures give 3 or 1.
					int dataIdx = mvFirst ? j * axisLabelsCount + k : k * filteredMvHItr.length + j;
					double value = mvData[labelIdx];
					if (value != DoubleValueData.NoValue) {
						data[dataIdx] = value;
						if (isBaseChartMulti()) {
							dcMV = mxydHC.nextDataFilters(mv, false);
						} else {
							dcMV = dHC.nextDataFilters(mv);
						}
						dc[dataIdx] = dcMV;
					}
				}// k

				VisuColor currentCol = getYAxisColor(axisId);
				moveYAxisColorIndex(axisId);

				// A legend item is made once per axis and legend label, only when some value
				// existed, from the last context taken. It is written to slot (axisId - 1) ×
				// legendCount + i, which setDataZoneDualMND pre-filled.
				if ((legendFDH != null) && !legendItemGenerated[(axisId - 1)][i]) {
					if (dcMV != null) {
						VisuMarker marker = null;
						if (sys != null) { // get the marker for the current data set
							if (sys.markerFromDs_) {
								marker = sys.smarktype_;
							} else if (sys.markersMap_ != null) {
								// The marker is read here without advancing currentSymbol_;
								// setSymbol advances the counter when the data set is set up.
								marker = sys.markersMap_.getElement(sys.getID(), sys.currentSymbol_, dcMV);

							} else if ((sys.markersPalette_ != null) && (sys.markersPalette_.size() > 0)) {
								marker = sys.markersPalette_.get(sys.currentSymbol_);
							}
						}
						// The label joins the first count dimension values with " / ".
						String legendLabel = dcMV.getDimensionLabelsContexts()[0].getValue().toString();
						for (int n = 1; n < count; n++) {
							legendLabel += " / " + dcMV.getDimensionLabelsContexts()[n].getValue().toString();
						}
						DataContext legendDC = new DataContext(null, dcMV.getDimensionLabelsContexts(), dcMV
								.getAxisIndexes());
						LegendItem legendItem = new LegendItemEncoder(legendLabel, legendDC, currentCol, marker, -1);
						int legendIdx = (axisId - 1) * legendCount + i;

						getLegendItems().set(legendIdx, legendItem);

						legendItemGenerated[(axisId - 1)][i] = true;
					}
				}

				if (createGroupForEveryDataset) {
					bgLayer.addDataGroup("");
				}

				DataSet dataset = bgLayer.addDataSet(data, dc, false);

				dataset.setUseYAxis(axis);
				dataset.setRoundedCorner((bs == null) ? false : bs.getRoundedCorner());
				setupDataSet(dataset, regionType, ls, bs, as, sys, bgLayer, currentCol);
			}
		}
	}

	private void addDataSets(FilteredMeasuresHandlerIterator[] filteredMvHItr, Layer bgLayer,
			FeedMeasuresHandler[] mvhList, String regionType, LineSettings ls, BarSettings bs, AreaSettings as,
			SymbolSettings sys) {
		XYDataHandlerContainer dHC = getDataHandlerContainer();
		MultiXYDataHandlerContainer mxydHC = null;
		if (isBaseChartMulti()) {
			mxydHC = (MultiXYDataHandlerContainer) this.getBaseChartMulti().getDataHandlerContainer();
		}
		FeedDimensionsHandler legendFDH = dHC.getLegendFeedDimensionsHandler();
		// Without a legend dimension a single series with an empty label is built.
		String[] legendLabels = { "" };

		int axisLabelsCount = filteredMvHItr[0].hasNext() ? filteredMvHItr[0].getDataSet(0).getData().length
				/ seriesModulo_ : 0;
		boolean mvFirst = dHC.getPrimaryFeedDimensionsHandler().getFeeds()[0].getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION;
		ScalingAxisElement yAxis = yAxis();

		if (legendFDH != null) {
			legendLabels = legendFDH.getLabels();
		}

		List<LegendItem> l = getLegendItems();
		// One data set per legend label. Its color starts as the palette color for index i and the
		// legend item's context, then takes the measures' style colors and transparency.
		for (int i = 0; i < legendLabels.length; i++) {
			// When the legend list is empty, no series context is used.
			LegendItem legendItem = (l.size() == 0) ? null : l.get(i);
			DataContext seriesDC = (legendItem == null) ? null : legendItem.getDataContext();
			VisuColor currentCol = getDynamicColorPalette().getColor(i, true, null, seriesDC);

			double[] data = new double[filteredMvHItr.length * axisLabelsCount];
			DataContext[] dc = new DataContext[data.length];

			for (int j = 0; j < filteredMvHItr.length; j++) {
				MeasureValuesContext[] measureVC = { new MeasureValuesContext(mvList_[j]) };
				DataContext dcj = new DataContext(measureVC, new DimensionLabelsContext[0]);
				DataStyle ds = getGraphicInstance().getStyleManager().getStyle(dcj, true);
				if (ds == null || ds.getColor() == null) {
					ds = getGraphicInstance().getStyle(mvList_[j]);
				}
				if (ds.getColor() != null) {
					currentCol = setColorFromDS(ds.getColor(), currentCol);
				}
				currentCol = setAlphaFromDS(ds, currentCol);
				if (sys != null && regionType.equals("lines")) {
					setMarkerFromDS(ds, sys);
				}

				for (int k = 0; k < axisLabelsCount; k++) {
					// Same slot layout as in addDataSetsForDualMND.
					int dataIdx = mvFirst ? j * axisLabelsCount + k : k * filteredMvHItr.length + j;
					int labelIdx = isBaseChartMulti() ? getChartIndex() : k;
					double value = filteredMvHItr[j].getDataSet(i).getData()[labelIdx];
					data[dataIdx] = value;
					if (value != DoubleValueData.NoValue) {
						if (isBaseChartMulti()) {
							dc[dataIdx] = mxydHC.nextDataFilters(mvList_[j], false);
						} else {
							dc[dataIdx] = dHC.nextDataFilters(mvList_[j]);
						}
					}
				}
			}// MVPart

			// Create data set with MND placed

			DataSet dataset = bgLayer.addDataSet(data, dc, false);
			// The data set's context keeps only the series' dimension contexts, with no measures.
			dataset.setDataContext(new DataContext(new MeasureValuesContext[0],
					(seriesDC == null) ? null : seriesDC.getDimensionLabelsContexts()));
			dataset.setUseYAxis(yAxis());
			dataset.setRoundedCorner((bs == null) ? false : bs.getRoundedCorner());

			colorIdx_++;
			// A group is opened after data set i while i is below the last measure handler index
			// and the combine mode and stacking allow it.
			if ((i < mvhList.length - 1) && (dataCombineMode_ != 1)
					&& (dataCombineMode_ != 4) && !(yAxis.isGloballyStacked())) {
				bgLayer.addDataGroup("");
			}
			// Make palette and marker.
			setupDataSet(dataset, regionType, ls, bs, as, sys, bgLayer, currentCol);
		}
	}

	private IRegion[] setDataZone2DMND(IRegion[] regions) {
		// Windowing runs first so later lookups see only visible regions. All regions share the
		// first region's type and settings.
		regions = getWindowedRegions(regions);
		XYDataHandlerContainer dHC = getDataHandlerContainer();

		// - One chart per Measure
		FeedMeasuresHandler[] mvhList = dHC.getAllFeedMeasuresHandlers(regions, this);
		mvList_ = new MeasureValues[mvhList.length];
		FilteredMeasuresHandlerIterator filteredMvHItr[] = new FilteredMeasuresHandlerIterator[mvhList.length];
		for (int i = 0; i < mvhList.length; i++) {
			mvList_[i] = mvhList[i].getMeasureValues();
			filteredMvHItr[i] = mvhList[i].getIterator();
		}// MVPart

		String regionType = regions[0].getPropertyValue("regionType").toString();

		ScalingAxisElement yAxis = yAxis();

		dataCombineMode_ = yAxis.getDataCombineMethod();
		DataHandlerContainerEx dHCEx = (DataHandlerContainerEx) getDataHandlerContainer();
		LineSettings ls = dHCEx.getLineSettings(regions[0].getId());
		BarSettings bs = dHCEx.getBarSettings(regions[0].getId());
		AreaSettings as = dHCEx.getAreaSettings(regions[0].getId());
		SymbolSettings sys = dHCEx.getSymbolSettings(regions[0].getId());

		Layer bgLayer = null;

		if (regionType.equals("lines")) {
			// Lines and areas go on axis 1; bars go on the shared bar layer.
			bgLayer = addLineLayer(1, ls);
		} else if (regionType.equals("bars")) {
			bgLayer = addBarLayer(yAxis, dataCombineMode_, bs);
		} else if (regionType.equals("surfaces")) {
			bgLayer = addAreaLayer(1, as);
		} else {
			throw new ChartLibGraphicEngineProviderException("Unsupported layer in xy: " + regionType);
		}

		if ((!yAxis.isGloballyStacked() && yAxis.isStacked())
				|| (yAxis.isGloballyStacked() && lastY_ != null && yAxis != lastY_)) {
			bgLayer.addDataGroup("");
		}
		lastY_ = yAxis;
		// The palette repeats after the first measure's value count.
		computePaletteModulo();

		FeedDimensionsHandler legendFDH = dHC.getLegendFeedDimensionsHandler();
		if (legendFDH != null) {
			buildMNDLegend(regionType, sys);
		}
		// A single measure-names dimension without a legend gives one data set per label;
		// otherwise there is one data set per legend label.
		if (dHC.getLegendFeedDimensionsHandler() == null && dHC.getPrimaryFeedDimensionsHandler().isSingleMND()) {
			addDataSetsWithoutDim(filteredMvHItr, bgLayer, regionType, ls, bs, as, sys);
		} else {
			addDataSets(filteredMvHItr, bgLayer, mvhList, regionType, ls, bs, as, sys);
		}
		if (commonBarLayer_ != null) {
			commonBarLayer_.setDataSerieLabels(getLegendItems());
		}
		boolean windowMode = (getGraphicInstance().getWindowManager().checkDataWindow() != null);
		boolean windowingFiltered = windowMode ? getGraphicInstance().getWindowManager().isFixedScale() : false;
		// The axis scale is recomputed from the built layers unless windowing uses a fixed scale.
		if (!windowingFiltered) {
			yAxis.computeScale(getBaseChart().getLayers());
		}
		return regions;
	}

	private IRegion[] setDataZoneDualMND(IRegion[] regions) {
		regions = getWindowedRegions(regions);
		XYDataHandlerContainer dHC = getDataHandlerContainer();

		// - One chart per Measure
		FeedMeasuresHandler[] mvhList = dHC.getAllFeedMeasuresHandlers(regions, this);

		// reordering the mvhList to insure that the data sets are in the same
		// order as the axis labels and we can assign the correct color to each measure
		mvhList = reorderLikeTheAxisLabels(mvhList);

		mvList_ = new MeasureValues[mvhList.length];
		FilteredMeasuresHandlerIterator filteredMvHItr[] = new FilteredMeasuresHandlerIterator[mvhList.length];
		for (int i = 0; i < mvhList.length; i++) {
			mvList_[i] = mvhList[i].getMeasureValues();
			filteredMvHItr[i] = mvhList[i].getIterator();
		}// MVPart

		String regionType = regions[0].getPropertyValue("regionType").toString();

		ScalingAxisElement yAxis = yAxis();

		dataCombineMode_ = yAxis.getDataCombineMethod();
		DataHandlerContainerEx dHCEx = (DataHandlerContainerEx) getDataHandlerContainer();
		LineSettings ls = dHCEx.getLineSettings(regions[0].getId());
		BarSettings bs = dHCEx.getBarSettings(regions[0].getId());
		AreaSettings as = dHCEx.getAreaSettings(regions[0].getId());
		SymbolSettings sys = dHCEx.getSymbolSettings(regions[0].getId());

		Layer bgLayer = null;

		if (regionType.equals("lines")) {
			bgLayer = addLineLayer(1, ls);
		} else if (regionType.equals("bars")) {
			bgLayer = addBarLayer(yAxis, dataCombineMode_, bs);
		} else if (regionType.equals("surfaces")) {
			bgLayer = addAreaLayer(1, as);
		} else {
			throw new ChartLibGraphicEngineProviderException("Unsupported layer in xy: " + regionType);
		}

		computePaletteModulo();

		FeedDimensionsHandler legendFDH = dHC.getLegendFeedDimensionsHandler();

		ArrayList<LegendItem> legendItems = getLegendItems();
		if (legendFDH != null) {
			String[] legendLabels = legendFDH.getLabels();
			legendItems.clear();
			// resizing the legend items
			// we need to make sure that we have enough items available.
			int temp = 0;
			// The legend list is pre-filled with null slots: legend labels times the number of
			// non-empty value feeds. For example, 4 labels and both feeds give 8 slots, so items
			// can be set by index.
			if( getDataHandlerContainer().getPrimaryValuesFeeds().length != 0 )
			{
				temp++;
			}
			if( getDataHandlerContainer().getSecondaryValuesFeeds().length != 0 )
			{
				temp++;
			}
			
			int size = legendLabels.length * temp; 
			for( int i = 0; i < size; i++ )
			{
				legendItems.add(null);
			}
		}

		addDataSetsForDualMND(filteredMvHItr, bgLayer, regionType, ls, bs, as, sys);
		if (legendFDH != null) {
			// Slots that were never filled are removed afterwards.
			while (legendItems.contains(null)) {
				legendItems.remove(null);
			}
		}
		if (commonBarLayer_ != null) {
			commonBarLayer_.setDataSerieLabels(legendItems);
		}
		boolean windowMode = (getGraphicInstance().getWindowManager().checkDataWindow() != null);
		boolean windowingFiltered = windowMode ? getGraphicInstance().getWindowManager().isFixedScale() : false;
		if (!windowingFiltered) {
			// Both axes rescale from all layers when windowing does not fix the scale.
			ArrayList<Layer> layers = getBaseChart().getLayers();
			yAxis.computeScale(layers);
			((ScalingAxisElement) getAxis(2)).computeScale(layers);
		}

		return regions;
	}

	private FeedMeasuresHandler[] reorderLikeTheAxisLabels(FeedMeasuresHandler[] mvhList) {
		FeedMeasuresHandler reOrdered[] = new FeedMeasuresHandler[mvhList.length];

		// We need to reorder the mvhList so we can have equivalent color
		// assigned to items appearing in the legend.
		GraphicInstance gi = getBaseChart().getAdapter().getGraphicInstance();
		ArrayList<MeasureValuesGroup> valueGroups = gi.getDataDescriptor().getDatasetDescriptor().getValueGroups();

		// The output follows the descriptor's group and measure order. Handlers whose container
		// matches no descriptor measure are left out, which leaves null slots at the end.
		int i = 0;
		for (MeasureValuesGroup measureValuesGroup : valueGroups) {
			for (MeasureValues mv : measureValuesGroup.getMeasureValues()) {
				for (FeedMeasuresHandler feedMeasuresHandler : mvhList) {
					if (feedMeasuresHandler.getDataContainer().equals(mv)) {
						reOrdered[i++] = feedMeasuresHandler;
					}
				}
			}
		}
		return reOrdered;
	}

	/**
	 * Sets the fill and edge colors of a data set.
	 */
	public void setDataSetColor(DataSet dataset, Layer bgLayer, VisuColor currentColor, BarSettings bs,
			boolean noBorder, VisuColor borderColor, int lineWidth) {
		VisuColor col = currentColor;
		VisuColor edgeColor;
		// With a bar pattern the fill is transformed first. If there is no border, pattern2 uses
		// the transformed fill as the edge and other patterns use the untransformed color.
		if (bs != null && null != bs.getBarPattern()) {
			col = compute2DBarFillColor(col, bs);

			edgeColor = noBorder ? (bs.getBarPattern().equals("pattern2") ? col : currentColor) : (borderColor == null ? bgLayer
					.halfColor(col)
					: (borderColor == VisuColor.MARKER ? col : borderColor));
		} else {
			// Without a pattern, no border uses the fill as the edge, a null border color uses the
			// layer's half tone, MARKER uses the fill, and any other color is used as given.
			edgeColor = noBorder ? col : (borderColor == null ? bgLayer.halfColor(col) : (borderColor == VisuColor.MARKER ? col : borderColor));
		}

		dataset.setDataColor(col, edgeColor);

		// Widths of zero or below leave the data set's line width unchanged.
		if (lineWidth > 0) {
			dataset.setLineWidth(lineWidth);
		}
	}

	public void setDataZone(IRegion region, int regionIdx) {
		XYDataHandlerContainer xyDHC = getDataHandlerContainer();

		FeedMeasuresHandler measuresHandler = xyDHC.getFeedMeasuresHandlerForRegion(region.getId(), this);
		// Regions without a measure handler are skipped. Otherwise the handler's legend groups are
		// merged in after its data sets are added.
		if (measuresHandler == null) {
			return;
		}
		setDataZoneCustomDim(region, measuresHandler, regionIdx);
		getLegendGroups().putAll(measuresHandler.getLegendGroups());
	}

	// -----------------------------------------------------------------------------------------------------------------------

	protected LegendItem addLegendItem(FeedMeasuresHandler measuresHandler, int dataIdx) {

		// Takes the handler's item for dataIdx. Legends that are not hierarchical use the flat
		// data name with no group.
		LegendItem legendItem = measuresHandler.getLegendItem(this, dataIdx);

		if (!isLegendHierachical()) {
			legendItem.setLabel(measuresHandler.getDataName(dataIdx));
			legendItem.setNoGroupId();
		}

		MeasureValues mv = measuresHandler.getMeasureValues();

		// The context comes from the legend filter iterator when the measure has one; otherwise it
		// is a context naming only the measure.
		DataFiltersIterator dfi = getDataHandlerContainer().getFiltersIteratorForLegend(mv);
		if (dfi != null) {
			legendItem.setContext(dfi.next(false, null, true));
		} else {
			legendItem.setContext(new DataContext(new MeasureValuesContext[] { new MeasureValuesContext(mv) },
					new DimensionLabelsContext[0]));
		}

		return legendItem;
	}

	private VisuMarker setSymbol(final DataSet dataset, final VisuColor currentColor,
			final VisuColor currentEdgeColor, final SymbolSettings sys, DataContext dc) {
		// Marker choice: the style marker or configured type when no map or palette applies;
		// otherwise the map element for the running counter, else the next palette marker.
		// Overviews and missing settings give no symbol.
		VisuMarker marker = VisuMarker.STANDARD_SQUARE;
		if (sys != null && !isOverview()) {
			if (((sys.markersMap_ == null) && ((sys.markersPalette_ == null) || (sys.markersPalette_.size() < 1)))
					|| sys.markerFromDs_) {
				if ((sys.smarktype_ == null) && sys.smarktype_.isEmpty()) {
					if (dataset != null) {
						dataset.setDataSymbol(sys.smarktype_, 10, sys.noBorder_ ? currentColor : currentEdgeColor, null,
								1);
					}

				} else {
					if (dataset != null) {
						dataset.setDataSymbol(sys.smarktype_, sys.ssize_, null, sys.noBorder_ ? currentColor
								: currentEdgeColor, 1);
					}
					return sys.smarktype_;

				}

			} else {
				if (dataset != null) {

					if (sys.markersMap_ != null) {
						// The counter advances per data set, so consecutive series get consecutive
						// map or palette entries.
						marker = sys.markersMap_.getElement(sys.getID(), sys.currentSymbol_++, dc);

					} else {

						if (sys.markersPalette_.size() > 0) {
							marker = sys.markersPalette_.get(sys.currentSymbol_++);
						} else {
							marker = VisuMarker.STANDARD_NOSYMBOL;
						}
					}

					dataset.setDataSymbol(marker, sys.ssize_, null, sys.noBorder_ ? currentColor : currentEdgeColor, 1);
					return marker;
				}

			}
		}
		return VisuMarker.STANDARD_NOSYMBOL;
	}

	// ------------------------------------------------------------------------------------------------
	private int getLineLayerDSCount(int axisId) {
		return lineLayerDataSetsCount_[axisId - 1];
	}

	private int getAreaLayerDSCount(int axisId) {
		return areaLayerDataSetsCount_[axisId - 1];
	}

	private int computeModulo(int regionIdx, String regionType, boolean isSbSMode) {
		int modulo = 0;
		int axisId = axisRegions_[regionIdx];

		// When regions are not combined and not side by side, the modulo is the number of regions
		// on the same axis; for example, axis ids [1, 1, 2] give 2 for axis 1.
		if (isNotCombined_ && !isSbSMode) {
			for (int k = 0; k < axisRegions_.length; k++) {
				if (axisRegions_[k] == axisId) {
					modulo++;
				}
			}
		} else if (dlsCount_ != 0) {
			if (regionType.equals("bars")) {
				modulo = barLayerDataSetsCount_ / dlsCount_;
			} else if (regionType.equals("lines")) {
				modulo = isNotCombined_ || isSbSMode ? 1 : getLineLayerDSCount(axisId) / dlsCount_;
			} else {
				modulo = isNotCombined_ || isSbSMode ? 1 : getAreaLayerDSCount(axisId) / dlsCount_;
			}
		}
		return modulo;
	}

	/**
	 * Returns the style color for the value of the given dimension in the context, using its first
	 * axis index. Returns null when the context, its dimension contexts or the dimension is
	 * missing.
	 */
	private VisuColor getStyleColor(DataStyleManager dsm, DimensionLabels dim, DataContext dc, int axis) {
		if (dc == null) {
			return null;
		}

		DimensionLabelsContext[] dlc = dc.getDimensionLabelsContexts();
		if (dlc == null) {
			return null;
		}

		for (int i = 0; i < dlc.length; i++) {
			if (dlc[i].getDimensionLabels() == dim) {
				return dsm.getColor(dlc[i].getValue(), dc.getAxisIndexes()[0]);
			}
		}
		return null;
	}

	private DataContext extractFromFeed(DataContext ori, String feedId) {
		DimensionLabelsContext[] newdlc;

		DimensionLabelsContext[] dlc = ori.getDimensionLabelsContexts();
		if (dlc == null) {
			return ori;
		}

		Feed[] feeds = getDataHandlerContainer().getFeedsByDefId(feedId);

		// Keeps, in order, the dimension contexts whose labels are containers of the feedId feeds.
		// The scan stops once all contexts are matched.
		if (feeds.length > 0) {

			boolean b[] = new boolean[dlc.length];
			int count = 0;
			for (int i = 0; i < feeds.length; i++) {
				if (count >= dlc.length) {
					break;
				}
				DataContainer[] dcl = feeds[i].getDataContainers();
				for (int j = 0; j < dlc.length; j++) {
					if (count >= dlc.length) {
						break;
					}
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
			int i = -1;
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
		// Measure contexts are kept only when the measure-names dimension is fed to feedId, or
		// when there is none and feedId is RegionColor with no feeds.
		if ((mnd != null && mnd.getFeedDef().getId().equals(feedId))
				|| (mnd == null && feedId.equals("RegionColor") && feeds.length == 0)) {
			mvc = ori.getMeasureValuesContexts();
		} else {
			mvc = new MeasureValuesContext[0];
		}

		// Returns null when neither measures nor dimensions remain.
		if ((mvc.length > 0) || (newdlc.length > 0)) {
			return new DataContext(mvc, newdlc);
		} else {
			return null;
		}
	}

	/**
	 * Adds the data sets of a measure region to the layer.
	 */
	protected void setDataLayer(Layer bgLayer, FeedMeasuresHandler measuresHandler, int regionIdx, String regionType,
			int dataCombineMode, SymbolSettings sys, BarSettings bs, boolean noBorder, VisuColor borderColor,
			int lineWidth) {
		int axisId = axisRegions_[regionIdx];
		// Side-by-side mode needs combine mode 3 on the primary axis and, with two axes, on the
		// secondary axis as well.
		boolean isSbSMode = yAxis().getDataCombineMethod() == 3;
		if (isMultiAxes_) {
			isSbSMode &= (((ScalingAxisElement) getAxis(2)).getDataCombineMethod() == 3);
		}

		XYDataHandlerContainer dhc = getDataHandlerContainer();
		MultiXYDataHandlerContainer mxydhc = isBaseChartMulti() ? (MultiXYDataHandlerContainer) this
				.getBaseChartMulti().getDataHandlerContainer() : null;

		// Markers are set only for lines outside 3d_depth mode.
		boolean hasLine = regionType.equals("lines") && !renderMode_.equals("3d_depth");

		MeasureValues mv = measuresHandler.getMeasureValues();
		DataStyle ds = getGraphicInstance().getStyle(mv);
		DataStyleManager dsm = null;
		DimensionLabels dimStyle = null;
		int dimAxis = -1;
		// For non-bar regions whose legend dimension is one feed with one container, that
		// dimension's style colors are used later.
		if (bs == null) {
			FeedDimensionsHandler fdh = getDataHandlerContainer().getLegendFeedDimensionsHandler();
			if (fdh != null) {
				Feed[] feeds = fdh.getFeeds();
				if (feeds != null && feeds.length == 1 && feeds[0].getDataContainers().length == 1) {
					dimAxis = fdh.getAnalysisAxisIndex();
					dimStyle = (DimensionLabels) feeds[0].getDataContainers()[0];
					dsm = getGraphicInstance().getStyleManager(dimStyle);
				}
			}
		}

		// Formatters are cached by serialized pattern within this call, so the data sets of the
		// measure reuse one formatter.
		HashMap<String, NumericFormatterAdapter> formats = new HashMap<String, NumericFormatterAdapter>();
		IFormatFactory fmtFactory = null;
		IFormatSettings fmtSettings = null;

		// j is the layer position of the next data set, i is the legend index, and idx is the
		// global index starting at regionIdx × dlsCount_; for example, region 2 with 4 data sets
		// starts at 8.
		int j = bgLayer.getDataSetPos();
		int i = 0;
		int idx = regionIdx * dlsCount_;
		int modulo = computeModulo(regionIdx, regionType, isSbSMode);
		int labelsCount = dhc.getPrimaryFeedDimensionsHandler().getLabels().length;
		FilteredMeasuresHandlerIterator itr = measuresHandler.getIterator(multiChartDefaultMode_);
	
		while (itr.hasNext()) {
			// A group is opened per data set unless the combine mode is 1 or 4 or the axis is
			// globally stacked.
			if (dataCombineMode != 1
					&& dataCombineMode != 4
					&& !((ScalingAxisElement) getAxis(axisId)).isGloballyStacked()) {
				bgLayer.addDataGroup("");
			}
			DataSet dataset = null;

			MeasureValuesDataSet mvData = itr.next();

			double[] data = mvData.getData();
			int dataCount = (data == null) ? 0 : data.length;
			DataContext[] dc = null;

			if (mvData.getData() != null) {
				// Default mode takes one context per value from the container. The other mode
				// rebuilds the data over all labels from the multi-chart filters and sets the
				// contexts of no-value entries to null.
				if (multiChartDefaultMode_) {
					dc = new DataContext[dataCount];
					for (int k = 0; k < dataCount; k++) {
						dc[k] = dhc.nextDC(mv);
					}
				} else {
					data = new double[labelsCount];
					dc = new DataContext[labelsCount];
					for (int k = 0; k < labelsCount; k++) {
						dc[k] = mxydhc.nextDataFilters(mv, true);
						if (dc[k] != null) {
							data[k] = dc[k].getMeasureValuesContexts()[0].getValue();
							if (data[k] == DoubleValueData.NoValue)
							{
								dc[k] = null;
							}
						}
					}
				}
			}

			int colorIdx;

			// Kept order appends the data set and takes the next sequential color. Otherwise the
			// color and layer positions come from ValueUtilities.getIndex.
			if (keepDataOrder_) {
				dataset = bgLayer.addDataSet(data, dc, null, null, false);
				colorIdx = colorIdx_++;
			} else {
				colorIdx = ValueUtilities.getIndex(idx * axisRegions_.length, layerDataSetsCount_, false);

				int dataIdx;
				// The position input depends on layout. Stacked axes use j over the current
				// data-set count. Two uncombined axes offset by the axis's first data set and
				// spread by modulo within modulo × dlsCount_. Others use j × modulo.
				if (((ScalingAxisElement) getAxis(axisId)).isStacked()) {
					dataIdx = ValueUtilities.getIndex(j, bgLayer.getDataSets().size(), false);
				} else if (isMultiAxes_ && isNotCombined_ && !isSbSMode) {
					dataIdx = yAxisDSCount_[axisId - 1] + ValueUtilities.getIndex((j - yAxisDSCount_[axisId - 1])
							* modulo, modulo * dlsCount_, false);
				} else {
					dataIdx = ValueUtilities.getIndex(j * modulo, bgLayer.getDataSets().size(), false);
				}

				dataset = bgLayer.addDataSet(dataIdx, data, dc, null, null);
			}

			dataset.setUseYAxis((ScalingAxisElement) getAxis(axisId));

			if (isXaxisContinuous_) {
				bgLayer.setXData(getValuesForContinuousAxis());
			}

			// When a filter is active, filteredLegendIndex_ maps the i-th data set to its legend
			// index.
			int legendIdx = (filteredLegendIndex_ == null) ? i : filteredLegendIndex_[i].intValue();

			LegendItem legendItem = addLegendItem(measuresHandler, legendIdx);
			DataContext seriesDC = legendItem.getDataContext();
			VisuColor currentColor;

			// Two axes: the series style color is used first. If it is missing and the context has
			// no dimension contexts and one measure context with no value, the measure's own style
			// is tried. Otherwise the axis palette cursor supplies the color. A concurrent color
			// map overrides, and the result goes into the dynamic palette.
			if (isMultiAxes_) {
				DataStyle sds = getGraphicInstance().getStyleManager().getStyle(seriesDC, true);

				// Check style at the measure value level.
				if (((sds == null) || (sds.getColor() == null))
						&& (((seriesDC.getDimensionLabelsContexts() == null) || (seriesDC
								.getDimensionLabelsContexts().length == 0)))
						&& seriesDC.getMeasureValuesContexts() != null && seriesDC.getMeasureValuesContexts().length == 1 &&
						(seriesDC.getMeasureValuesContexts()[0].getValue() == DoubleValueData.NoValue)) {
							sds = getGraphicInstance().getStyleManager(seriesDC.getMeasureValuesContexts()[0].getMeasureValues()).getStyle();
				}

				if ((sds != null) && (sds.getColor() != null)) {
					currentColor = sds.getColor();
				} else {
					currentColor = getYAxisColor(axisId);
					moveYAxisColorIndex(axisId);
				}

				if (getGraphicInstance().getConcurrentColorMap() != null) { // for
					// colormap
					// (optional)

					VisuColor vc = getDynamicColorPalette().getColorFromColorMap(seriesDC);
					if (vc != null) {
						currentColor = vc;
					}
				}
				getDynamicColorPalette().setColor(colorIdx, currentColor);
			} else {
				// One axis: the series style color, else the palette color, adjusted by the legend
				// dimension's style color or by the measure style color.
				DataStyle sds = getGraphicInstance().getStyleManager().getStyle(seriesDC, true);
				if ((sds != null) && (sds.getColor() != null)) {
					currentColor = sds.getColor();
				} else {
					if (isBaseChartMulti()) {
						// In a multi chart the palette lookup uses only the region-color part of
						// the context.
						currentColor = getDynamicColorPalette().getColor(colorIdx, true, null,
								extractFromFeed(seriesDC, "RegionColor"));
					} else {
						currentColor = getDynamicColorPalette().getColor(colorIdx, true, null, seriesDC);
					}

					VisuColor vc = (dsm != null) ? getStyleColor(dsm, dimStyle, dc[0], dimAxis) : ds.getColor();

					if (vc != null) {
						currentColor = setColorFromDS(vc, currentColor);
					}
				}
			}

			currentColor = setAlphaFromDS(ds, currentColor);
			// A MARKER border means the border follows the series color.
			setDataSetColor(dataset, bgLayer, currentColor, bs, noBorder, borderColor == VisuColor.MARKER ? currentColor
					: borderColor, lineWidth);

			dataset.setDataName(mvData.getDataSetName());

			IFormatPattern format = mv.getFormat();

			if (null != format && !format.equals(FormatHelper.UNDEFINED_FORMAT)) {
				// Fetch the corresponding formatter...
				NumericFormatterAdapter valueFormatter = formats.get(format
						.getSerializedForm());

				if (null == valueFormatter) {
					if (null == fmtFactory) {
						fmtFactory = getGraphicInstance().getDataFormatFactory();
						fmtSettings = getGraphicInstance().getDataFormatSettings();
					}

					// ... or create a new one and cache it
					valueFormatter = new NumericFormatterAdapter(fmtFactory, fmtSettings,
							(INumericFormatPattern) format);
					formats.put(format.getSerializedForm(), valueFormatter);
				}

				dataset.setFormatter(valueFormatter);
			}

			// Only lines get a marker in the legend; other types clear it.
			if (hasLine) {
				setMarkerFromDS(ds, sys);
				VisuMarker smarkertype = setSymbol(dataset, currentColor,
						(borderColor == null) ? bgLayer.halfColor(currentColor)
								: (borderColor == VisuColor.MARKER ? currentColor : borderColor), sys, seriesDC);

				if (!smarkertype.isEmpty()) {
					legendItem.setVisuMarker(smarkertype);
				}
			} else {
				legendItem.setNoMarker();
			}

			if (isMultiAxes_) {
				legendItem.setColor(currentColor);
			}

			getLegendItems().add(legendItem);

			// In a multi chart the series context is extended with the chart title's dimension
			// contexts.
			if (isBaseChartMulti()) {
				DimensionLabelsContext[] titleDLC = getTitleDataContext().getDimensionLabelsContexts();

				int size = seriesDC.getDimensionLabelsContexts().length;
				DimensionLabelsContext[] newDLC = new DimensionLabelsContext[size + titleDLC.length];
				System.arraycopy(seriesDC.getDimensionLabelsContexts(), 0, newDLC, 0, size);
				mxydhc.getMultiplierFeedDimensionsHandler();
				System.arraycopy(titleDLC, 0, newDLC, size, titleDLC.length);
				seriesDC = new DataContext(seriesDC.getMeasureValuesContexts(), newDLC);
			}

			dataset.setDataContext(seriesDC);

			MeasureValues mv1 = seriesDC.getMeasureValuesContexts()[0].getMeasureValues();
			// The group region comes from the multi-chart container when there is one.
			IRegion groupRegion = mxydhc != null ? mxydhc.getRegionForDC(mv1.getId()) : dhc.getRegionForDC(mv1
					.getId());

			IRegion seriesRegion = getSeriesRegion(bgLayer, seriesDC, groupRegion);
			seriesRegion.setDataContext(seriesDC);
			dataset.setSeriesRegion(seriesRegion);
			dataset.setRoundedCorner((bs == null) ? false : bs.getRoundedCorner());
			// Trend actions are computed from the raw data of this data set.
			computeAction(seriesRegion, seriesDC, data, colorIdx);
			j++;
			i++;
			idx++;
		}
	}

	protected IRegion getSeriesRegion(Layer bgLayer, DataContext seriesDC, IRegion groupRegion) {
		RegionDef seriesRegionDef = getRootSettings().getRegionDef().getRegion("root/plotarea/group/series");
		// A group region without a context gets one naming only the series' measure.
		if (groupRegion.getDataContext() == null) {
			MeasureValues measureV = seriesDC.getMeasureValuesContexts()[0].getMeasureValues();
			MeasureValuesContext[] measureVC = { new MeasureValuesContext(measureV) };
			groupRegion.setDataContext(new DataContext(measureVC, new DimensionLabelsContext[0]));
		}

		int seriesIdx;
		// The series index comes from the multi-chart parent or from the layer's series count.
		if (isBaseChartMulti()) {
			MultiXYChartAdapter mxyCA = (MultiXYChartAdapter) this.getBaseChartMulti();
			seriesIdx = mxyCA.getSeriesCount();
		} else {
			seriesIdx = bgLayer.getSeriesCount();
		}

		IRegion seriesRegion = groupRegion.dynamicRegion(seriesRegionDef, seriesIdx);
		return seriesRegion;
	}

	private void computeAction(IRegion seriesRegion, DataContext seriesDC, double[] data, int colorIdx) {
		// Trend curves use the palette color at the series' index. Only actions in the TREND
		// category produce curves, and a series without a style or actions gets none.
		VisuColor color = getDynamicColorPalette().getColor(colorIdx, true, null, seriesDC);

		DataStyle style = getGraphicInstance().getStyleManager().getStyle(seriesDC, true);
		if (style == null) {
			return;
		}

		List<ActionType> atList = style.getActionType();
		if (atList == null)
			return;

		for (ActionType at : atList) {
			if (((ActionTypeDef) at.getDef()).getCategory() == ActionCategory.TREND) {
				addTrend(at, data, color);
			}
		}
	}

	/**
	 * Initializes the X values.
	 * 
	 * @param dataSize
	 *            : the number of values to be computed or retrieved
	 * @return the X values array
	 */
	private double[] initTrend(int dataSize) {
		// X values are the actual continuous values, or 1..n for label axes; for example, n = 3
		// gives [1, 2, 3].
		double[] x = new double[dataSize];
		if (isXaxisContinuous_) {
			Double[] xCoord = getValuesForContinuousAxis();
			for (int xInd = 0; xInd < x.length; xInd++) {
				x[xInd] = xCoord[xInd];
			}
		} else {
			for (int xInd = x.length - 1; xInd >= 0; xInd--) {
				x[xInd] = xInd + 1;
			}
		}
		return x;
	}

	/*
	 * Add and compute trend curve X values equal to X coord of other chart elements (like lines and bars).
	 */
	private void addTrend(ActionType at, double[] yData, VisuColor color) {
		double[] xData = initTrend(yData.length);
		// On label axes the trend spans from -0.5 to n - 0.5; for example, 4 values end at 3.5.
		double xStart = -0.5;
		double xEnd = yData.length - 1 + 0.5;

		if (commonCurveLayer_ == null) {
			commonCurveLayer_ = getBaseChart().addTrendLayer();
		}
		int lineWidth = 1;
		// Line width defaults to 1 and is taken from the action's linewidth property when set.
		if (at != null) {
			IProperty prop = at.getProperty("linewidth");
			if (prop != null) {
				VisuInteger width = (VisuInteger) prop.getPropertyValue();
				if (width != null) {
					lineWidth = width.intValue();
				}
			}
		}

		if (isXaxisContinuous_) {
			commonCurveLayer_.addTrendCurve(at, xData, yData, lineWidth, color);
		} else {
			commonCurveLayer_.addTrendCurve(at, xData, yData, xStart, xEnd, lineWidth, color);
		}
	}

	@Override
	public void setLabelsFromData() {
		// Continuous axes scale over the chart width. Label axes get a flat labels tree with no
		// multiplier and limits of -2.
		if (isXaxisContinuous_) {

			ScalingAxisElement xAxis = (ScalingAxisElement) xAxis();

			xAxis.setLength(getWidth());
			xAxis.scaleSetup();
		} else {
			LabelAxisElement xAxis = (LabelAxisElement) xAxis();

			xAxis.setHierarchical(false);
			xAxis.setLabels(getLabelsTree(xAxis().isReversed(), null, -2, -2));
		}
	}

	void initSettings() {
		// Layer order is inverted only when the plot area defines invertZOrder.
		VisuBool invert = (VisuBool) getGraphicInstance().getRegion("root/plotarea").getPropertyValue("invertZOrder");
		if (invert != null) {
			getBaseChart().invertLayersOrder(invert.booleanValue());
		}
	}

	/**
	 * Cached result of initSymbolSettings; areaSettings_, lineSettings_ and barSettings_ below
	 * play the same role for their init methods.
	 */
	SymbolSettings symbolSettings_;

	private AreaSettings areaSettings_;

	private LineSettings lineSettings_;

	private BarSettings barSettings_;

	/**
	 * Read by initBarSetting and given to the shared bar layer when it is created. prepareChart
	 * compares both gaps to the default marker before counting bars.
	 */
	private double barGap_;

	private double subBarGap_;

	/**
	 * Legend indexes for which FilterInfo.inFilter is false, set by filterPalette. A null value
	 * means the data-set index is used directly.
	 */
	protected Integer[] filteredLegendIndex_;

	/**
	 * Marker state shared by the data sets of a chart: the source of markers and a counter that
	 * advances as series take markers.
	 */
	public static class SymbolSettings {
		static final int FROM_PAL = 0;
		static final int FROM_DS = 1;
		static final int FROM_MAP = 2;

		/**
		 * Static counter, so each instance gets a new id, which keys the concurrent marker map.
		 */
		private static AtomicInteger id = new AtomicInteger(0);

		private Integer id_;

		SymbolSettings(GraphicInstance gi) {
			this.id_ = id.incrementAndGet();
			// A marker map on the graphic instance takes precedence over the marker palette.
			markersMap_ = gi.getConcurrentMarkerMap();
		}

		public int getID() {
			return id_;
		}

		// ----------------------------------------------------------------
		VisuMarker smarktype_ = VisuMarker.STANDARD_NOSYMBOL;

		/**
		 * Set by setMarkerFromDS; smarktype_ then holds the style's marker.
		 */
		boolean markerFromDs_;

		IConcurrentMap<VisuMarker> markersMap_;

		VisuMarkerPalette markersPalette_;

		/**
		 * Index of the next map or palette marker.
		 */
		int currentSymbol_;

		/**
		 * Marker size: 10 unless symbolsize sets it.
		 */
		int ssize_ = 10;

		boolean noBorder_;

		VisuColor borderColor_;
	}

	/**
	 * Initialize the symbol settings.
	 * 
	 * @param dc
	 *            the DataContainers having overridden styles (if everything is not overridden).
	 * 
	 * @return SymbolSettings able to draw markers
	 */
	public SymbolSettings initSymbolSettings(DataContainer[] dc, boolean def) {
		// Do not even try to build a marker system if we are in 3D Mode
		final String graphicEffectslineSymbol = "graphiceffects/marker/";
		// Returns null in 3d_depth mode or when the marker property is missing. Otherwise the
		// first settings built are cached and returned on every later call.
		SymbolSettings sys = null;

		if (renderMode_.equals("3d_depth")) // not applied in 3D mode
		{
			return sys;
		}

		IProperty p = getRootSettings().getProperty("graphiceffects/marker");

		if (p != null) {
			if (symbolSettings_ == null) {

				sys = new SymbolSettings(getGraphicInstance());

				// With markers disabled the settings keep no symbol and size 10.
				if (((VisuBool) p.getPropertyValue()).booleanValue()) {

					// The palette is read only when no concurrent marker map exists.
					if (sys.markersMap_ == null)
						sys.markersPalette_ = (VisuMarkerPalette) p.getProperty(
								graphicEffectslineSymbol + "markerPalette").getPropertyValue();

					if (!isOverview()) {
						sys.ssize_ = ((VisuInteger) getRootSettings().getPropertyValue(
								graphicEffectslineSymbol + "symbolsize")).intValue();

						IProperty nbp = getRootSettings().getProperty(graphicEffectslineSymbol + "border");

						// Border "none" disables symbol edges, and "override" reads the configured
						// color.
						String id = ((VisuState) nbp.getPropertyValue()).getId();
						sys.noBorder_ = id.equals("none");

						if (id.equals("override")) {
							sys.borderColor_ = (VisuColor) getRootSettings().getProperty(
									graphicEffectslineSymbol + "border/border-color").getPropertyValue();
						}
					}
				}
			} else {
				sys = symbolSettings_;
			}

			if (symbolSettings_ != null) {
				return symbolSettings_;
			}

			symbolSettings_ = sys;
		}

		return sys;
	}

	private void initSDVSettings() {
		// Overviews never show data labels.
		setShowData(isOverview() ? false : ((VisuBool) getRootSettings().getPropertyValue("DataLabels/showdata"))
				.booleanValue());

		// The other label settings are read only when labels or a style map are active, so they
		// stay null otherwise.
		if (getShowData() || getGraphicInstance().getVisuStyleMap() != null) {
			setLabelsVisibility(((VisuBool) getRootSettings().getPropertyValue("DataLabels/showdata/autohide"))
					.booleanValue());
			if (getRootSettings().hasProperty("DataLabels/showdata/datatype")) {
				labelFormat_ = ((VisuState) getRootSettings().getPropertyValue("DataLabels/showdata/datatype"))
						.getId();
			}

			if (getRootSettings().hasProperty("DataLabels/showdata/label_orientation")
					&& ((VisuState) getRootSettings()
							.getPropertyValue("DataLabels/showdata/label_orientation")).getId().equals("horizontal")) {
				labelAngle_ = 0;
			} else {
				labelAngle_ = 90;
			}

			sdvSettings_ = initShowDataBasicSettings(getRootSettings());

			if (getRootSettings().hasProperty("DataLabels/showdata/positioning")) {
				labelPos_ = ((VisuState) getRootSettings().getPropertyValue("DataLabels/showdata/positioning"))
						.getId();
			}
		}
	}

	// ------------------------------------------------------------------------------------------------
	/**
	 * Settings used to draw bars.
	 */
	public static final class BarSettings {
		/**
		 * Programmable alpha setting. Actually only used for "fx0" patterns
		 */
		private boolean progAlpha_;

		/**
		 * Width effect setting. Actually only used for render mode "3pix"
		 */
		private double widtheffect_;

		/**
		 * Color up setting. Actually only used for render mode "3pix"
		 */
		private double barColorUp_;

		/**
		 * Color down setting. Actually only used for render mode "3pix"
		 */
		private double barColorDown_;

		/**
		 * The bar pattern
		 */
		private String barPattern_;

		// ----------------------------------------------------------------
		private boolean noBorder_;

		/**
		 * Null for the default border, VisuColor.MARKER for auto, or the override color.
		 */
		private VisuColor borderColor_;

		private int lwidth_;
		private boolean bRoundedCorner_;

		/**
		 * Instances are built only by initBarSetting.
		 */
		private BarSettings() {
		};

		public String getBarPattern() {
			return barPattern_;
		};

		public boolean isNoBorder() {
			return noBorder_;
		}

		public VisuColor getBorderColor() {
			return borderColor_;
		}

		public int getLineWidth() {
			return lwidth_;
		}
		public boolean getRoundedCorner() {
			return bRoundedCorner_;
		}
	}

	/**
	 * Settings used to draw lines.
	 */
	public static final class LineSettings {
		/**
		 * Spline setting
		 */
		private boolean spline_;

		private int lwidth_;

		/**
		 * Render mode
		 */
		private String lineRenderMode_;

		/**
		 * Color up in 3pix mode
		 */
		private double lineColorUp_;

		/**
		 * Color down in 3pix mode
		 */
		private double lineColorDown_;

		private LineSettings() {
		};
	}

	public static final class AreaSettings {
		/**
		 * Does the area need a border ?
		 */
		private boolean noBorder_;

		private int lwidth_;

		/**
		 * Same border-color convention as in BarSettings.
		 */
		private VisuColor borderColor_;

		private boolean progAlpha_;

		private boolean drawEdges_;

		private AreaSettings() {
		};
	}

	/**
	 * Initialize the surface settings.
	 * 
	 * @param dc
	 *            the DataContainers having overridden styles (if everything is not overridden).
	 * @return AreaSettings able to draw areas
	 */
	public AreaSettings initSurfaceSetting(DataContainer[] dc, boolean def) {
		DataStyleManager dsm = getDataStyleManager(dc);

		// Root settings apply unless def is true and the measure style overrides the surface
		// attributes; in that case the style is read instead.
		IProperty p = (!def || dsm == null || dsm.getStyle().getProperty("regionType") == null || !((VisuState) dsm
				.getStyle().getProperty("regionType/surfaceAttributes").getPropertyValue()).getId().equals("override")) ? getRootSettings()
				.getProperty("graphiceffects/surface_g_e/border")
				: null;
		AreaSettings as = null;

		String id;
		if (p != null) {
			id = ((VisuState) p.getPropertyValue()).getId();

			// The first root-based build is cached. Later calls reuse it and still write its
			// values into the measure style.
			if (areaSettings_ == null) {
				as = new AreaSettings();

				as.noBorder_ = id.equals("none");

				if (id.equals("override")) {
					as.borderColor_ = (VisuColor) getRootSettings().getPropertyValue(
							"graphiceffects/surface_g_e/border/border-color");
				} else if (id.equals("auto")) {
					as.borderColor_ = VisuColor.MARKER;
				}

				as.lwidth_ = ((VisuInteger) getRootSettings().getPropertyValue(
						"graphiceffects/surface_g_e/border/linewidth")).intValue();

				as.drawEdges_ = ((VisuBool) getRootSettings().getPropertyValue("graphiceffects/surface_g_e/drawEdges")).booleanValue();

			} else {
				as = areaSettings_;
			}

			// Copies the root values into the measure style's surface attributes.
			if (dsm != null) {
				dsm.getStyle().getProperty("regionType/surfaceAttributes/surface_g_e/border")
						.setPropertyValue(new VisuState(id));

				if (as.borderColor_ != null) {
					dsm.getStyle().getProperty("regionType/surfaceAttributes/surface_g_e/border/border-color")
							.setPropertyValue(as.borderColor_);

				}
				dsm.getStyle().getProperty("regionType/surfaceAttributes/surface_g_e/border/linewidth").setPropertyValue(
						new VisuInteger(as.lwidth_));

				dsm.getStyle().getProperty("regionType/surfaceAttributes/surface_g_e/drawEdges").setPropertyValue(
						as.drawEdges_ ? VisuBool.TRUE : VisuBool.FALSE);
			}

			// getAreaFX also writes progAlpha into the settings, including the cached instance.
			getAreaFX(as, def, dsm);

			if (areaSettings_ != null) {
				return areaSettings_;
			}

			areaSettings_ = as;
		} else {
			as = new AreaSettings();

			// The override branch reads every field from the measure style.
			id = ((VisuState) dsm.getStyle().getProperty("regionType/surfaceAttributes/surface_g_e/border").getPropertyValue()).getId();

			as.noBorder_ = id.equals("none");

			if (id.equals("override")) {
				as.borderColor_ = (VisuColor) dsm.getStyle()
						.getProperty("regionType/surfaceAttributes/surface_g_e/border/border-color").getPropertyValue();
			} else if (id.equals("auto")) {
				as.borderColor_ = VisuColor.MARKER;
			}

			as.lwidth_ = ((VisuInteger) dsm.getStyle()
					.getProperty("regionType/surfaceAttributes/surface_g_e/border/linewidth").getPropertyValue()).intValue();

			as.drawEdges_ = ((VisuBool) dsm.getStyle().getProperty("regionType/surfaceAttributes/surface_g_e/drawEdges")
					.getPropertyValue()).booleanValue();

			getAreaFX(as, def, dsm);
		}
		return as;
	}

	private void getAreaFX(AreaSettings as, boolean def, DataStyleManager dsm) {
		// Same root-or-style choice as in initSurfaceSetting, applied to the progAlpha flag.
		IProperty p = (!def || dsm == null || dsm.getStyle().getProperty("regionType") == null || !((VisuState) dsm
				.getStyle().getProperty("regionType/surfaceAttributes").getPropertyValue()).getId().equals("override")) ? getRootSettings()
				.getProperty("graphiceffects/surface_g_e/progAlpha")
				: null;

		VisuBool v;
		if (p != null) {
			v = (VisuBool) p.getPropertyValue();

			if (dsm != null) {
				dsm.getStyle().getProperty("regionType/surfaceAttributes/surface_g_e/progAlpha").setPropertyValue(v);
			}
			as.progAlpha_ = v.booleanValue();
		} else {
			v = (VisuBool) dsm.getStyle().getProperty("regionType/surfaceAttributes/surface_g_e/progAlpha").getPropertyValue();
			as.progAlpha_ = v.booleanValue();
		}
	}

	public LineSettings initLineSetting(DataContainer[] dc, boolean def) {
		LineSettings ls = null;
		DataStyleManager dsm = getDataStyleManager(dc);

		// Root settings apply unless def is true and the measure style overrides the line
		// attributes.
		IProperty p = (!def || dsm == null || dsm.getStyle().getProperty("regionType") == null || !((VisuState) dsm
				.getStyle().getProperty("regionType/lineAttributes").getPropertyValue()).getId().equals("override")) ? getRootSettings()
				.getProperty("graphiceffects/line_g_e/linerendermode")
				: null;

		if (p != null) {
			if (lineSettings_ == null) {
				ls = new LineSettings();
				ls.lineRenderMode_ = ((VisuState) p.getPropertyValue()).getId();

				// 3Pix mode also reads the up and down color adjustments.
				if (ls.lineRenderMode_.equals("3Pix")) {
					ls.lineColorUp_ = ((VisuDouble) getRootSettings().getPropertyValue(
							"graphiceffects/line_g_e/linerendermode/adjustcolorup")).doubleValue();
					ls.lineColorDown_ = ((VisuDouble) getRootSettings().getPropertyValue(
							"graphiceffects/line_g_e/linerendermode/adjustcolordown")).doubleValue();
				}

				ls.spline_ = ((VisuBool) getRootSettings().getPropertyValue("graphiceffects/line_g_e/lineSpline"))
						.booleanValue();

				ls.lwidth_ = ((VisuInteger) getRootSettings().getPropertyValue("graphiceffects/line_g_e/linewidth"))
						.intValue();
			} else {
				ls = lineSettings_;
			}

			if (dsm != null) {
				DataStyle ds = dsm.getStyle();

				ds.getProperty("regionType/lineAttributes/line_g_e/linerendermode").setPropertyValue(
						new VisuState(ls.lineRenderMode_));

				if (ls.lineRenderMode_.equals("3Pix")) {
					ds.getProperty("regionType/lineAttributes/line_g_e/linerendermode/adjustcolorup").setPropertyValue(
							new VisuDouble(ls.lineColorUp_));

					ds.getProperty("regionType/lineAttributes/line_g_e/linerendermode/adjustcolordown").setPropertyValue(
							new VisuDouble(ls.lineColorDown_));
				}
				ds.getProperty("regionType/lineAttributes/line_g_e/lineSpline").setPropertyValue(
						ls.spline_ ? VisuBool.TRUE : VisuBool.FALSE);

				ds.getProperty("regionType/lineAttributes/line_g_e/linewidth").setPropertyValue(
						new VisuInteger(ls.lwidth_));
			}

			if (lineSettings_ != null) {
				return lineSettings_;
			}

			lineSettings_ = ls;
		} else {
			DataStyle ds = dsm.getStyle();
			ls = new LineSettings();
			ls.lineRenderMode_ = ((VisuState) ds.getProperty("regionType/lineAttributes/line_g_e/linerendermode")
					.getPropertyValue()).getId();

			if (ls.lineRenderMode_.equals("3Pix")) {
				ls.lineColorUp_ = ((VisuDouble) ds
						.getProperty("regionType/lineAttributes/line_g_e/linerendermode/adjustcolorup")
						.getPropertyValue()).doubleValue();
				ls.lineColorDown_ = ((VisuDouble) ds
						.getProperty("regionType/lineAttributes/line_g_e/linerendermode/adjustcolordown")
						.getPropertyValue()).doubleValue();
			}

			ls.spline_ = ((VisuBool) ds.getProperty("regionType/lineAttributes/line_g_e/lineSpline").getPropertyValue())
					.booleanValue();

			ls.lwidth_ = ((VisuInteger) ds.getProperty("regionType/lineAttributes/line_g_e/linewidth").getPropertyValue())
					.intValue();
		}
		return ls;
	}

	private DataStyleManager getDataStyleManager(DataContainer[] dc) {
		DataStyleManager dsm = null;

		// Uses the first MeasureValues among the containers; returns null when there is none.
		if (dc != null && dc.length > 0) {
			MeasureValues mv = null;
			for (int i = 0; i < dc.length && mv == null; i++) {
				if (dc[i] instanceof MeasureValues) {
					mv = (MeasureValues) dc[i];
				}
			}
			if (mv != null) {
				dsm = getGraphicInstance().getStyleManager(mv);
			}
		}
		return dsm;
	}

	public BarSettings initBarSetting(DataContainer[] dc, boolean def) {
		BarSettings bs = null;
		DataStyleManager dsm = getDataStyleManager(dc);

		// Root settings apply unless def is true and the measure style overrides the bar
		// attributes.
		IProperty p = (!def || dsm == null || dsm.getStyle().getProperty("regionType") == null || !((VisuState) dsm
				.getStyle().getProperty("regionType/barAttributes").getPropertyValue()).getId().equals("override")) ? getRootSettings()
				.getProperty("graphiceffects/bar_g_e/barrendermode")
				: null;

		if (p != null) {
			if (barSettings_ == null) {
				bs = new BarSettings();

				bs.barPattern_ = ((VisuState) p.getPropertyValue()).getId();

				// 3Pix reads the width effect and color adjustments; fx0 reads progAlpha.
				if (bs.getBarPattern().equals("3Pix")) {
					bs.widtheffect_ = ((VisuDouble) getRootSettings().getPropertyValue(
							"graphiceffects/bar_g_e/barrendermode/widtheffect")).doubleValue();

					bs.barColorUp_ = ((VisuDouble) getRootSettings().getPropertyValue(
							"graphiceffects/bar_g_e/barrendermode/adjustcolorup")).doubleValue();

					bs.barColorDown_ = ((VisuDouble) getRootSettings().getPropertyValue(
							"graphiceffects/bar_g_e/barrendermode/adjustcolordown")).doubleValue();
				} else if (bs.getBarPattern().equals("fx0")) {
					bs.progAlpha_ = ((VisuBool) getRootSettings().getPropertyValue(
							"graphiceffects/bar_g_e/barrendermode/progAlpha")).booleanValue();
				}

				IProperty nbp = getRootSettings().getProperty("graphiceffects/bar_g_e/border");
				String id = ((VisuState) nbp.getPropertyValue()).getId();
				// Border ids: "none" sets noBorder_, "override" reads a color, "auto" stores
				// MARKER, and other ids leave the color null.
				bs.noBorder_ = id.equals("none");
				if (id.equals("override")) {
					bs.borderColor_ = (VisuColor) getRootSettings().getPropertyValue(
							"graphiceffects/bar_g_e/border/border-color");

				} else if (id.equals("auto")) {
					bs.borderColor_ = VisuColor.MARKER;
				}

				bs.lwidth_ = ((VisuInteger) getRootSettings().getPropertyValue(
						"graphiceffects/bar_g_e/border/linewidth")).intValue();

				// Rounded corners default to false when the property is absent.
				bs.bRoundedCorner_ = false;		 
				VisuBool visuRounded =  (VisuBool) getRootSettings().getPropertyValue("graphiceffects/bar_g_e/roundedcorner");
				if( visuRounded != null )
				{
					bs.bRoundedCorner_ = visuRounded.booleanValue();					
				}
				
			} else {
				bs = barSettings_;
			}

			if (dsm != null) {
				DataStyle ds = dsm.getStyle();

				if (ds.getProperty("regionType") != null) {
					if (bs.getBarPattern().equals("3Pix")) {
						ds.getProperty("regionType/barAttributes/bar_g_e/barrendermode/widtheffect").setPropertyValue(
								new VisuDouble(bs.widtheffect_));

						ds.getProperty("regionType/barAttributes/bar_g_e/barrendermode/adjustcolorup").setPropertyValue(
								new VisuDouble(bs.barColorUp_));

						ds.getProperty("regionType/barAttributes/bar_g_e/barrendermode/adjustcolordown")
								.setPropertyValue(new VisuDouble(bs.barColorDown_));
					} else if (bs.getBarPattern().equals("fx0")) {
						ds.getProperty("regionType/barAttributes/bar_g_e/barrendermode/progAlpha").setPropertyValue(
								bs.progAlpha_ ? VisuBool.TRUE : VisuBool.FALSE);
					}

					// Writes the border back to the style: none, default for a null color,
					// override with the color, or auto for MARKER.
					if (bs.isNoBorder()) {
						ds.getProperty("regionType/barAttributes/bar_g_e/border")
								.setPropertyValue(new VisuState("none"));
					} else if (bs.getBorderColor() == null) {
						ds.getProperty("regionType/barAttributes/bar_g_e/border").setPropertyValue(
								new VisuState("default"));
					} else if (bs.getBorderColor() != VisuColor.MARKER) {
						ds.getProperty("regionType/barAttributes/bar_g_e/border").setPropertyValue(
								new VisuState("override"));

						ds.getProperty("regionType/barAttributes/bar_g_e/border/border-color").setPropertyValue(
								bs.getBorderColor());
					} else {
						ds.getProperty("regionType/barAttributes/bar_g_e/border").setPropertyValue(
								new VisuState("auto"));
					}
					ds.getProperty("regionType/barAttributes/bar_g_e/border/linewidth").setPropertyValue(
							new VisuInteger(bs.lwidth_));

					ds.getProperty("regionType/barAttributes/bar_g_e/roundedcorner").setPropertyValue(
							new VisuBool(bs.bRoundedCorner_));
				}
			}

			if (barSettings_ != null) {
				return barSettings_;
			}

			barSettings_ = bs;
		} else {
			DataStyle ds = dsm.getStyle();

			bs = new BarSettings();

			bs.barPattern_ = ((VisuState) ds.getProperty("regionType/barAttributes/bar_g_e/barrendermode")
					.getPropertyValue()).getId();

			if (bs.getBarPattern().equals("3Pix")) {
				bs.widtheffect_ = ((VisuDouble) ds.getProperty("regionType/barAttributes/bar_g_e/barrendermode/widtheffect")
						.getPropertyValue()).doubleValue();

				bs.barColorUp_ = ((VisuDouble) ds
						.getProperty("regionType/barAttributes/bar_g_e/barrendermode/adjustcolorup").getPropertyValue())
						.doubleValue();

				bs.barColorDown_ = ((VisuDouble) ds
						.getProperty("regionType/barAttributes/bar_g_e/barrendermode/adjustcolordown").getPropertyValue())
						.doubleValue();
			} else if (bs.getBarPattern().equals("fx0")) {
				bs.progAlpha_ = ((VisuBool) ds.getProperty("regionType/barAttributes/bar_g_e/barrendermode/progAlpha")
						.getPropertyValue()).booleanValue();
			}

			IProperty nbp = ds.getProperty("regionType/barAttributes/bar_g_e/border");
			String id = ((VisuState) nbp.getPropertyValue()).getId();
			bs.noBorder_ = id.equals("none");

			if (id.equals("override")) {
				bs.borderColor_ = (VisuColor) ds.getProperty("regionType/barAttributes/bar_g_e/border/border-color")
						.getPropertyValue();
			} else if (id.equals("auto")) {
				bs.borderColor_ = VisuColor.MARKER;
			}

			bs.lwidth_ = ((VisuInteger) ds.getProperty("regionType/barAttributes/bar_g_e/border/linewidth")
					.getPropertyValue()).intValue();
			
			bs.bRoundedCorner_ = ((VisuBool) ds.getProperty("regionType/barAttributes/bar_g_e/roundedcorner")
					.getPropertyValue()).booleanValue();
		}

		// Gaps are read on every call, including cached and override ones.
		barGap_ = ((VisuDouble) getGraphic().getPropertyValue("root/plotarea", "bargap")).doubleValue();
		subBarGap_ = ((VisuDouble) getGraphic().getPropertyValue("root/plotarea", "barsubgap")).doubleValue();

		// Negative gaps are replaced by a marker value meaning "default gap"
		if (barGap_ < 0) {
			barGap_ = -1.7e-100;
		}
		if (subBarGap_ < 0) {
			subBarGap_ = -1.7e-100;
		}

		return bs;
	}

	/**
	 * Needs an earlier initBarSetting call that built root settings.
	 */
	public boolean isProgAlpha() {
		// only applicable on custom bars
		return barSettings_.progAlpha_;
	}

	@Override
	public boolean isXAxisHierarchical() {
		FeedDimensionsHandler dlh = getDataHandlerContainer().getPrimaryFeedDimensionsHandler();

		return dlh == null ? false : dlh.isHierarchical();
	}

	boolean isMultiAxes() {
		return isMultiAxes_;
	}

	@Override
	public LabelsTree getLabelsTree(boolean isReversed, DataContext multiplierDC, int maxDimIdx, int maxDimLevel) {
		FeedDimensionsHandler dlh = getAxisLabelsFeedDimensionsHandler();

		// Passes mvList_, which is null outside the measure-names path.
		if (dlh == null) {
			throw new ChartLibGraphicEngineProviderException("Cannot get LabelsTree, null handler for axis");
		}
		return new LabelsTree(dlh, this, isReversed, multiplierDC, maxDimIdx, maxDimLevel, mvList_);
	}

	private FeedDimensionsHandler getAxisLabelsFeedDimensionsHandler() {
		XYDataHandlerContainer dhc = getDataHandlerContainer();
		FeedDimensionsHandler dlh = dhc.getPrimaryFeedDimensionsHandler();
		return dlh;
	}

	private MeasureValuesContext[] getMVContexts() {
		MeasureValuesContext[] mvc;
		// Before the measure-names path fills mvList_, contexts are built from all handlers of the
		// container.
		if (mvList_ == null) {
			FeedMeasuresHandler[] fmvh = getDataHandlerContainer().getAllFeedMeasuresHandlers(null, this);
			mvc = new MeasureValuesContext[fmvh.length];
			for (int i = 0; i < fmvh.length; i++) {
				mvc[i] = new MeasureValuesContext(fmvh[i].getMeasureValues());
			}
		} else {
			mvc = new MeasureValuesContext[mvList_.length];
			for (int i = 0; i < mvList_.length; i++) {
				mvc[i] = new MeasureValuesContext(mvList_[i]);
			}
		}
		return mvc;
	}

	/**
	 * Builds the DataContext of the given dimensions handler.
	 * 
	 * @return the DataContext, or null if there is no handler
	 */
	protected DataContext getDataContext(FeedDimensionsHandler fdh) {
		if (fdh == null) {
			return null;
		}

		DataContext dc = null;
		// Single measure-names dimension: measures only. Measure names with other dimensions:
		// measures plus the other dimensions. Otherwise: one context per container of every feed,
		// with no measures.
		if (fdh.isSingleMND())
		{
			dc = new DataContext(getMVContexts(), new DimensionLabelsContext[0]);
		} else if (fdh.isMeasureNameDimension()) {
			// Only the dimension labels are interesting there.
			DimensionLabelsContext[] dlc = new DimensionLabelsContext[fdh.getNotMNDFeed().getDataContainers().length];
			for (int i = 0; i < fdh.getNotMNDFeed().getDataContainers().length; i++) {
				dlc[i] = new DimensionLabelsContext((DimensionLabels) fdh.getNotMNDFeed().getDataContainers()[i]);
			}
			dc = new DataContext(getMVContexts(), dlc);
		} else {
			int dlCount = 0;
			for (int i = 0; i < fdh.getFeeds().length; i++) {
				for (int j = 0; j < fdh.getFeeds()[i].getDataContainers().length; j++) {
					dlCount++;
				}
			}

			DimensionLabelsContext[] dlc = new DimensionLabelsContext[dlCount];
			int idx = 0;
			for (int i = 0; i < fdh.getFeeds().length; i++) {
				for (int j = 0; j < fdh.getFeeds()[i].getDataContainers().length; j++, idx++) {
					dlc[idx] = new DimensionLabelsContext((DimensionLabels) fdh.getFeeds()[i].getDataContainers()[j]);
				}
			}
			dc = new DataContext(new MeasureValuesContext[0], dlc);
		}
		return dc;
	}

	/**
	 * Uses the first primary-count regions, matching the primary-first order used by
	 * dispatchRegions.
	 */
	protected DataContext getYaxisTitleDataContext(IRegion[] regions) {
		XYDataHandlerContainer xyDHC = getDataHandlerContainer();
		int mvCount = xyDHC.getPrimaryValuesFeeds().length;
		MeasureValuesContext[] mvc = new MeasureValuesContext[mvCount];
		for (int i = 0; i < mvCount; i++) {
			FeedMeasuresHandler measuresHandler = xyDHC.getFeedMeasuresHandlerForRegion(regions[i].getId(), this);
			mvc[i] = new MeasureValuesContext(measuresHandler.getMeasureValues());
		}

		return new DataContext(mvc, new DimensionLabelsContext[0]);
	}

	private DataContext getYaxis2TitleDataContext(IRegion[] regions) {
		XYDataHandlerContainer xyDHC = getDataHandlerContainer();
		int mvCount1 = xyDHC.getPrimaryValuesFeeds().length;
		int mvCount2 = xyDHC.getSecondaryValuesFeeds().length;
		MeasureValuesContext[] mvc = new MeasureValuesContext[mvCount2];
		// Secondary regions run from the primary count to the end of the array.
		for (int i = mvCount1; i < regions.length; i++) {
			FeedMeasuresHandler measuresHandler = xyDHC.getFeedMeasuresHandlerForRegion(regions[i].getId(), this);
			mvc[i - mvCount1] = new MeasureValuesContext(measuresHandler.getMeasureValues());
		}

		return new DataContext(mvc, new DimensionLabelsContext[0]);
	}

	protected void setAxisZone(boolean yAxis2First, IRegion[] regions) {

		DataContext dc = getDataContext(getAxisLabelsFeedDimensionsHandler());
		IRegion axisRegion = getAxisTitleRegion(dc);
		// The x zone comes first; the y zones follow in the order that dispatchRegions returned.
		setXzone(0, axisRegion, regions);
		if (yAxis2First) {
			setupYAxis(2, "root/yaxis2", getYaxis2TitleDataContext(regions));
			setupYAxis(1, "root/yaxis", getYaxisTitleDataContext(regions));
		} else {
			setupYAxis(1, "root/yaxis", getYaxisTitleDataContext(regions));
			// Axes 2 and up use the region root/yaxisN, such as root/yaxis2, all with the
			// secondary title context.
			for (int i = 2; i < getAxesSize(); i++) {
				setupYAxis(i, "root/yaxis" + i, getYaxis2TitleDataContext(regions));
			}
		}
	}

	void initBaseLayers(XYDataHandlerContainer dHC, IRegion[] regions) {
		{
			// Initialize dlsCount
			FeedMeasuresHandler measuresHandler = dHC.getFeedMeasuresHandlerForRegion(regions[0].getId(), this);
			// Adds the first region's data-set count to dlsCount_; a second call would add it
			// again.
			FilteredMeasuresHandlerIterator itrTemp = measuresHandler.getIterator(multiChartDefaultMode_);
			while (itrTemp.hasNext()) {
				itrTemp.next();
				dlsCount_++;
			}
		}
	}

	void initLayers(IRegion[] regions) {
		if (!keepDataOrder_) {
			for (int i = 0; i < regions.length; i++) {
				if (isBar(regions[i])) {
					barLayerDataSetsCount_++;
				}
			}
			// In the order-free layout, bar regions are counted, the chart is marked not combined
			// when all regions are bars, and then each count is multiplied by dlsCount_. For
			// example, 3 bar regions with 4 data sets give 12.
			isNotCombined_ = barLayerDataSetsCount_ == regions.length;
			if (barLayerDataSetsCount_ != 0) {
				barLayerDataSetsCount_ *= dlsCount_;
			}

			if (!isNotCombined_) {
				// The area and line tests compare axis 1 region counts before those counts are
				// scaled.
				isNotCombined_ = areaLayerDataSetsCount_[0] == regions.length;
			}

			for (int i = 0; i < areaLayerDataSetsCount_.length; i++) {
				if (areaLayerDataSetsCount_[i] != 0) {
					areaLayerDataSetsCount_[i] *= dlsCount_;
				}
			}

			if (!isNotCombined_) {
				isNotCombined_ = lineLayerDataSetsCount_[0] == regions.length;
			}

			for (int i = 0; i < lineLayerDataSetsCount_.length; i++) {
				if (lineLayerDataSetsCount_[i] != 0) {
					lineLayerDataSetsCount_[i] *= dlsCount_;
				}
			}
		}
		if (isXaxisContinuous_) {
			// A continuous x axis caps the bar width at twice dlsCount_.
			maxBarWidth_ = dlsCount_ * 2;
		}
	}

	@Override
	public void prepareChart() {
		// Render and data-label settings must be read before regions and layers are built.
		super.prepareChart();
		initRenderSettings();
		initSDVSettings();

		boolean yAxis2First = false;
		XYDataHandlerContainer dHC = getDataHandlerContainer();

		// Create Iterators
		IRegion regions[] = initFeeds(getGraphic().getRegion("root"), dHC, getGraphicInstance(), this);
		if (!isXaxisContinuous_) {
			// The tick offset applies only to label axes.
			setTickOffset(regions);
		}

		// Builds filteredLegendIndex_ before setDataLayer reads it.
		filterPalette(regions);
		// Measure names on the axis labels use the one-pass builders; other charts are built
		// region by region.
		if (dHC.getPrimaryFeedDimensionsHandler().isMeasureNameDimension()) {
			yAxis2First = dispatchRegions(regions, true);

			if (isMultiAxes_) {
				regions = setDataZoneDualMND(regions);
			} else {
				regions = setDataZone2DMND(regions);
			}

		} else {
			// The region path takes its data order from the container before counts and layers are
			// set.
			keepDataOrder_ = dHC.keepOrder();

			// Init Axis
			yAxis2First = dispatchRegions(regions, false);
			initBaseLayers(dHC, regions);
			initLayers(regions);
			stackRegions(regions);

			if (!keepDataOrder_) {
				modifyLegendItemOrder(dHC, regions.length);
			}

			if (commonBarLayer_ != null) {
				commonBarLayer_.setDataSerieLabels(getLegendItems());
			}
		}

		// When both gaps are at their default, the chart is given the total bar count.
		if (barGap_ == -1.7e-100 && subBarGap_ == -1.7e-100) // correctly set the default bar gaps
		{
			computeNumberOfBars(regions);
		}

		// Axis zones come last, after all layers and scales are built.
		initSettings();
		setAxisZone(yAxis2First, regions);
	}

	public static IRegion[] initFeeds(IRegion rootSettings, XYDataHandlerContainer dhc, GraphicInstance gi,
			XYChartAdapter adapter) {
		String kind = ((VisuString) rootSettings.getPropertyValue("General/chartType")).getXmlValue();
		String[] regionTypes = null;
		// "combined" gives line and bar regions; other chart types use their own id as the only
		// region type.
		if (kind.equals("combined")) {
			regionTypes = new String[] { "lines", "bars" };
		} else {
			regionTypes = new String[] { kind };
		}
		String allowedTypes[] = { "surfaces", "lines", "bars" };
		return dhc.initFeeds(regionTypes, allowedTypes, gi, adapter);
	}

	private void filterPalette(IRegion[] regions) {
		XYDataHandlerContainer xyDHC = getDataHandlerContainer();
		FilterInfo[] computedFilters = xyDHC.getComputedFilters();
		DatasetDescriptor dsDesc = getGraphicInstance().getDataDescriptor().getDatasetDescriptor();
		// Without filters, filteredLegendIndex_ stays null.
		if (!dsDesc.hasFilterInfo() && (computedFilters == null || computedFilters.length == 0)) {
			return;
		}

		FeedDimensionsHandler legendFDH = xyDHC.getLegendFeedDimensionsHandler();
		int analysisAxisIndex = 1;
		if (legendFDH != null) {
			analysisAxisIndex = legendFDH.getAnalysisAxisIndex();
		}
		int iteration = regions.length;
		int labelsCount;

		// With a legend dimension other than measure names alone, labelsCount is its label count,
		// multiplied across the other legend feeds when the axis labels are a single measure-names
		// dimension. iteration drops to 1 when the axis labels hold measure names.
		if (legendFDH != null && !legendFDH.isSingleMND()) {
			FeedDimensionsHandler dlFDH = new FeedDimensionsHandler(legendFDH.getNotMNDFeed(), getGraphicInstance(),
					false);
			analysisAxisIndex = dlFDH.getAnalysisAxisIndex();
			labelsCount = dlFDH.getLabels(false).length;
			if (xyDHC.getPrimaryFeedDimensionsHandler().isSingleMND()) // multiple
			// MND
			{
				iteration = 1;
				for (int i = 1; i < legendFDH.getFeeds().length; i++) {
					dlFDH = new FeedDimensionsHandler(legendFDH.getFeeds()[i], getGraphicInstance(), false);
					labelsCount *= dlFDH.getLabels().length;
				}
			} else if (xyDHC.getPrimaryFeedDimensionsHandler().isMeasureNameDimension()) {
				iteration = 1;
			}
		} else {
			labelsCount = 1;
		}
		FilterInfo[] filters = dsDesc.getFilterInfoList();
		filters = DataHandler.mergeFilterInfo(filters, computedFilters);

		ArrayList<Integer> filteredLegendItemArray = new ArrayList<Integer>();
		// Index i × iteration + j is kept when inFilter is false for that index mod labelsCount.
		// For example, 3 labels and 2 iterations check indexes 0..5 against positions 0, 1, 2, 0,
		// 1, 2.
		for (int i = 0; i < labelsCount; i++) {
			for (int j = 0; j < iteration; j++) {
				int idx = i * iteration + j;
				if (!FilterInfo.inFilter(filters, analysisAxisIndex, idx % labelsCount)) {
					filteredLegendItemArray.add(Integer.valueOf(idx));
				}
			}
		}
		int filtersCount = filteredLegendItemArray.size();
		// The field stays null when no index is kept.
		if (filtersCount > 0) {
			filteredLegendIndex_ = filteredLegendItemArray.toArray(new Integer[filtersCount]);
		}
	}

	void modifyLegendItemOrder(XYDataHandlerContainer dHC, int regionsCount) {
		mvCount_ = dlsCount_;
		modifyLegendItemOrderBase(dHC);
	}

	protected void modifyLegendItemOrderBase(XYDataHandlerContainer dHC) {
		// Hierarchical legends are rebuilt from the legend dimension, copying the context and
		// marker from the current item at getIndex(i × mvCount_).
		if (isLegendHierachical()) {
			FeedDimensionsHandler legendFDH = dHC.getLegendFeedDimensionsHandler();
			ArrayList<LegendItem> liList = new ArrayList<LegendItem>();
			HashMap<Integer, LegendGroup> gList = new HashMap<Integer, LegendGroup>();
			legendFDH.getLegendInfos(-1, this, liList, gList, true);
			for (int i = 0; i < liList.size(); i++) {
				int dataIdx = isLegendHierachical() ? ValueUtilities.getIndex(i * mvCount_, getLegendItems().size(),
						false) : i;
				LegendItem targetLi = liList.get(i);
				LegendItem sourceLi = getLegendItems().get(dataIdx);
				targetLi.setContext(sourceLi.getDataContext());// to handle
				// filters.
				targetLi.setVisuMarker(sourceLi.getVisuMarker());
			}
			setLegendItems(liList);
			setLegendGroups(gList);
		}

		// The list is then reordered: legends that are not hierarchical map slot i through
		// getIndex(i × mvCount_), and hierarchical ones keep their order.
		ArrayList<LegendItem> newLegend = new ArrayList<LegendItem>(getLegendItems().size());
		for (int i = 0; i < getLegendItems().size(); i++) {
			int dataIdx = isLegendHierachical() ? i : ValueUtilities.getIndex(i * mvCount_, getLegendItems().size(),
					false);
			newLegend.add(getLegendItems().get(dataIdx));
		}
		setLegendItems(newLegend);
	}

	private void stackRegions(IRegion[] regions) {

		XYDataHandlerContainer dHC = getDataHandlerContainer();
		// Total data-set count used for order-free color positions.
		layerDataSetsCount_ = barLayerDataSetsCount_;
		for (int k = 0; k < lineLayerDataSetsCount_.length; k++)
		{
			layerDataSetsCount_ += lineLayerDataSetsCount_[k]
					+ areaLayerDataSetsCount_[k];
		}
		for (int i = 0; i < regions.length; i++) {
			DataWindow dw = getGraphicInstance().getWindowManager().checkDataWindow();
			// In window mode, bar regions whose measure is missing or outside the window are
			// skipped. Index i is kept so axisRegions_ stays aligned.
			if (dw != null && isBar(regions[i])) {
				MeasureValues mv = getMeasureValues(regions[i].getId(), dHC);
				if (mv == null || !dw.getMeasureRange().isMeasureInRange(mv)) {
					continue;
				}
			}
			setDataZone(regions[i], i);
		}

	}

	/**
	 * The region returned by hideAxis, resolved with the title context, sizes the y zone.
	 */
	protected void setupYAxis(int axisId, String axisRegionName, DataContext dc) {
		setYzone(axisId, hideAxis(getAxis(axisId), axisRegionName, dc));
	}

	private void computeNumberOfBars(IRegion regions[]) {
		int numberOfBars = 0;
		for (int i = 0; i < regions.length; i++) {
			if (!isBar(regions[i])) {
				continue;
			}
			XYDataHandlerContainer dataHandlerContainer = getDataHandlerContainer();
			FeedMeasuresHandler measureHandler = dataHandlerContainer.getFeedMeasuresHandlerForRegion(regions[i]
					.getId(), this);
			if (measureHandler != null) {
				// Sums the value counts of every data set of every bar region; for example, 2 bar
				// regions with 3 data sets of 5 values give 30.
				int dataSetCount = measureHandler.getDataSetCount();
				for (int j = 0; j < dataSetCount; j++) {
					numberOfBars += measureHandler.getData(j).length;
				}
			}
		}

		// With zero bars the chart's bar count is left unset.
		if (numberOfBars != 0) {
			getBaseChart().setNumberOfBars(numberOfBars);
		}
	}

	public void manageSpecificFeedingZones(FeedingZonesMap feedingZonesMap) {
		Feeder feeder = getGraphicInstance().getFeeder();
		FeedDef secondaryValuesFD = feeder.getDataFeedDefinition().findById("SecondaryValues");
		// The secondary axis gets a feeding zone only when SecondaryValues may occur at least
		// once.
		if (feeder.getMaxOccurence(secondaryValuesFD) > 0) {
			addAxisFeedingZone(feedingZonesMap, "SecondaryValues", getAxis(2));
		}
	}

	/**
	 * The region type is matched on the string form of its VisuState.
	 */
	private static boolean isBar(IRegion region) {
		VisuState state = (VisuState) region.getPropertyValue("regionType");
		return state.toString().equals("bars");
	}

	private static boolean isLine(IRegion region) {
		VisuState state = (VisuState) region.getPropertyValue("regionType");
		return state.toString().equals("lines");
	}

	private static boolean isSurface(IRegion region) {
		VisuState state = (VisuState) region.getPropertyValue("regionType");
		return state.toString().equals("surfaces");
	}

	protected VisuColor compute2DBarFillColor(VisuColor currentColor, BarSettings bs) {
		VisuColor col = currentColor;
		// "normal" and "3Pix" keep the color, and so does 3d_depth mode. fx0 builds an effect
		// color with fixed parameters, and other patterns pass the pattern name.
		if (!bs.getBarPattern().equals("normal") && !bs.getBarPattern().equals("3Pix")) {
			// If the render mode is 3D, we don't do any color transformation
			if (!renderMode_.equals("3d_depth")) {
				if (bs.getBarPattern().equals("fx0")) {
					if (currentColor instanceof VisuColorEx) {
						col = new VisuColorEx((VisuColorEx) currentColor, 0, 2.0, isHorizontal(), bs.progAlpha_);
					} else {
						col = new VisuColorEx((VisuRGBA) currentColor.getColorContent(), 0, 2.0, isHorizontal(),
								bs.progAlpha_);
					}
				} else if (currentColor instanceof VisuColorEx) {
					col = new VisuColorEx((VisuColorEx) currentColor, bs.getBarPattern(), isHorizontal(),
							bs.progAlpha_);
				} else {
					col = new VisuColorEx((VisuRGBA) currentColor.getColorContent(), bs.getBarPattern(),
							isHorizontal(), bs.progAlpha_);
				}
			}
		}
		return col;
	}

	@Override
	protected void createFeedingZones(final FeedingZonesMap feedingZonesMap) {
		// Adds the legend, x axis and primary y axis zones, then the chart-specific zones.
		addLegendFeedingZone(feedingZonesMap, "RegionColor");
		addAxisFeedingZone(feedingZonesMap, "AxisLabels", xAxis());
		addAxisFeedingZone(feedingZonesMap, "PrimaryValues", yAxis());
		manageSpecificFeedingZones(feedingZonesMap);
	}

	@Override
	public int getNextDynamicRegionIdx() {
		// Inside a multi chart the next dynamic region index comes from the parent chart.
		if (isBaseChartMulti()) {
			return getBaseChartMulti().getNextDynamicRegionIdx();
		} else {
			return super.getNextDynamicRegionIdx();
		}
	}
}

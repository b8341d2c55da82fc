package com.torvevia.visualization.chartlib.adapters.placement.xy;

import com.torvevia.visualization.chartlib.adapters.AbstractXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.ScatterChartAdapter;
import com.torvevia.visualization.chartlib.adapters.XYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.Formatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.AreaLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BarLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BaseBoxLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BoxWhiskerAndOutliersLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BoxWhiskerLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.CurveLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.Layer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.LineLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.ScatterLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.SplineLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.WaterfallWhiskerLayer;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;

import java.util.ArrayList;

/**
 * This class is in charge of the placement stage of a XY chart. It is
 * instantiated from the rendering adapter with the most basic information :
 * chart size (w, h, dpi) and background colors.
 */
public class XYChart {
	// group labels used at paint() stage
	private static final String LAYERS = "LAYERS";
	private static final String GRID = "GRID";

	/** The plotarea is the central positioning abstraction for the chart */
	private PlotArea plotarea_;

	/** The start position of the data to be trimmed */
	private int trimDataStart_ = 0;

	/** The number of elements of data to be trimmed */
	private int trimDataLen_ = Integer.MAX_VALUE;

	// flags
	private boolean showLayerLabel_;
	private boolean style3Pix_;
	private boolean backGroundStyle_;

	/**
	 * -1 means the bar count has not been set.
	 */
	private int numberOfBars_ = -1;

	// background colors
	private VisuColor bgColor_;
	private VisuColor edgeColor_;
	private Formatter formatter_;

	/** chart global width */
	private int width_;
	/** chart global height */
	private int height_;
	private int dpi_;
	/** information retained for paint at once stage */
	private IDrawArea drawarea_;
	/** the adapter providing size, dpi and rendering parameters */
	private BaseChartAdapter adapter_;

	private int boxWhiskerCount_;

	private int layerCount_;

	/**
	 * create the plotarea and install the background
	 * 
	 * @param adapter
	 * @param bgColor
	 * @param edgeColor
	 */
	public XYChart(BaseChartAdapter adapter, VisuColor bgColor,
			VisuColor edgeColor) {
		// The adapter must already carry its size, dpi and rendering parameters, because the plot
		// area is built from them immediately.
		adapter_ = adapter;
		dpi_ = adapter.getDPI();
		// The adapter's width and height are truncated to whole pixels.
		setSize((int) adapter.getWidth(), (int) adapter.getHeight());
		formatter_ = new Formatter();
		plotarea_ = new PlotArea(this, formatter_,
				adapter.getRenderingParameters());
		setBackground(bgColor, edgeColor);
	}

	public XYChart(BaseChartAdapter adapter, VisuColor bgColor) {
		this(adapter, bgColor, VisuColor.TRANSPARENT);
	}

	public XYChart(BaseChartAdapter adapter) {
		this(adapter, VisuColor.TRANSPARENT, VisuColor.TRANSPARENT);
	}

	public void setBackground(VisuColor bgColor, VisuColor edgeColor) {
		bgColor_ = bgColor;
		edgeColor_ = edgeColor;
	}

	public void setBackground(VisuColor bgColor) {
		// Passing null clears any edge color that was set previously.
		setBackground(bgColor, null);
	}

	public void setSize(int width, int height) {
		width_ = width;
		height_ = height;
	}

	// -- interface for attaching axis
	// ---------------------------------------------

	public void addAxis(AxisElement axis) {
		plotarea_.addAxis(axis);
	}

	public int getNoOfAxes() {
		return plotarea_.getNoOfAxes();
	}

	public AxisElement getAxis(int axisId) {
		return plotarea_.getAxis(axisId);
	}

	public ScalingAxisElement yAxis() {
		return plotarea_.yAxis();
	}

	public ScalingAxisElement yAxis2() {
		return plotarea_.yAxis2();
	}

	public AxisElement xAxis() {
		return plotarea_.xAxis();
	}

	public AxisElement zAxis() {
		return plotarea_.getZAxis();
	}

	public void setGridSwapYaxis(boolean b) {
		plotarea_.swapGRidLR(b);
	}

	/**
	 * swaps the axis types to have a horizontal chart
	 * 
	 * @param b
	 *            true if swapping
	 */
	public void swapXY(boolean b) {
		plotarea_.swapXY(b);
	}

	/**
	 * Same as swapXY(true);
	 */
	public void swapXY() {
		swapXY(true);
	}

	public void setAxisAtOrigin(int originMode, int symmetryMode) {
		plotarea_.setAxisAtOrigin(originMode, symmetryMode);
	}

	public void setAxisAtOrigin(int originMode) {
		setAxisAtOrigin(originMode, 0);
	}

	public void setAxisAtOrigin() {
		setAxisAtOrigin(3, 0);
	}

	/**
	 * 
	 * @param x
	 * @return the position transformed from a data-space X position to the
	 *         observer-space
	 */
	public int getXCoor(double x) {
		// The exact coordinate is rounded to the nearest pixel, for example 12.5 becomes 13.
		return (int) Math.round(getExactXCoor(x));
	}

	public int getYCoor(double y, AxisElement yAxis) {
		return (int) Math.round(getExactYCoor(y, yAxis));
	}

	public int getYCoor(double y) {
		// A null axis here is passed through to the plot area, which then chooses the Y axis to
		// use.
		return getYCoor(y, null);
	}

	// Getter to return double value.
	double getExactXCoor(double x) {
		return plotarea_.getExactXCoor(x);
	}

	/**
	 * 
	 * @param y
	 * @return the position transformed from a data-space Y position to the
	 *         observer-space
	 */
	double getExactYCoor(double y, AxisElement yAxis) {
		return plotarea_.getExactYCoor(y, yAxis);
	}

	// -- ZONING ---------------------------------------------------------
	/**
	 * @param x
	 * @param below
	 * @param above
	 * @return the zone color on the X axis
	 */
	public VisuColor xZoneColor(double x, VisuColor below, VisuColor above) {
		return zoneColor(null, xAxis(), x, below, above);
	}

	/**
	 * @param y
	 * @param below
	 * @param above
	 * @param yAxis
	 *            the Y axis, or null for the default one
	 * @return the zone color on the Y axis
	 */
	public VisuColor yZoneColor(double y, VisuColor below, VisuColor above, AxisElement yAxis) {
		// A null axis falls back to the default Y axis.
		return zoneColor(null, null == yAxis ? yAxis() : yAxis, y, below, above);
	}
	
	/**
	 * @param y
	 * @param below
	 * @param above
	 * @return the zone color on the default Y axis
	 */
	public VisuColor yZoneColor(double y, VisuColor below, VisuColor above) {
		return yZoneColor(y, below, above, null);
	}
	
	/**
	 * Retreive the zone color for a point given its layer
	 * 
	 * @param layer
	 *            The owner layer
	 * @param axis
	 *            The scaling axis
	 * @param dataValue
	 *            The data value
	 * @param below
	 *            The below-color
	 * @param above
	 *            The above color
	 * @return The retrieved zone color
	 */
	public VisuColor zoneColor(Layer layer, AxisElement axis, double dataValue,
			VisuColor below, VisuColor above) {
		return above;
	}

	/**
	 * Retrieve the number of bars included in the boxwhisker layer
	 * 
	 * @return the number of the bars
	 */
	public int getNumberOfBars() {
		return numberOfBars_;
	}

	/**
	 * set the number of boxes in the boxwhisker layer.
	 * 
	 * @param theBars
	 */
	public void setNumberOfBars(int theBars) {
		numberOfBars_ = theBars;
	}

	/**
	 * Positions the plot area and sets its background and grid colors.
	 * 
	 * @param coords
	 * @param bgColor
	 * @param altBgColor
	 * @param edgeColor
	 * @param hGridColor
	 * @param vGridColor
	 * @param dGridColor
	 * @param dash
	 * @return the plot area
	 */
	public PlotArea setPlotArea(Rectangle coords, VisuColor bgColor,
			VisuColor altBgColor, VisuColor edgeColor, VisuColor hGridColor,
			VisuColor vGridColor, VisuColor dGridColor, boolean dash) {
		// The plot area is positioned before its colors are set and is returned so the caller can
		// continue configuring it.
		plotarea_.setPos(coords.x_, coords.y_, coords.w_, coords.h_);
		plotarea_.setBackground(bgColor, altBgColor, edgeColor);
		plotarea_.setGridColor(hGridColor, vGridColor, dGridColor, dash);
		return plotarea_;
	}

	public void setClipping(int inMargin) {
		plotarea_.setClipping(inMargin);
	}

	public void setClipping() {
		setClipping(0);
	}

	/**
	 * Customize the data retrieval.
	 * 
	 * @param startPos
	 *            The start position of the data to be trimed
	 * @param len
	 *            The number of data element to be retrieved
	 */
	public void setTrimData(int startPos, int len) {
		// Negative values are clamped to zero, so filterData never copies from a negative offset.
		// A length of zero makes every filterData call return null.
		trimDataStart_ = Math.max(0, startPos);
		trimDataLen_ = Math.max(0, len);
	}

	/**
	 * Customize the data retrieval to retrieve all data after a given start
	 * position
	 * 
	 * @param startPos
	 *            The start position of the data to be trimed
	 */
	public void setTrimData(int startPos) {
		// Integer.MAX_VALUE as the length keeps everything from startPos to the end of the array.
		setTrimData(startPos, Integer.MAX_VALUE);
	}

	/**
	 * Customized data retrieval
	 * 
	 * @param data
	 *            The data sample to be trimmed
	 * @return the data array after trim or null if the given data array is null
	 *         or if the trimmed data array is inconsistent
	 */
	public double[] filterData(double[] data) {
		if (null == data) {
			return null;
		}
		// The window length is the shorter of what remains after the start offset and the
		// requested length. For example, 10 values with start 3 and length 4 give 4, and start 3
		// with length 20 gives 7. A start at or past the end gives zero or less and returns null.
		int len = Math.min(data.length - trimDataStart_, trimDataLen_);
		if (len <= 0) {
			return null;
		}
		// This is only reached with start 0 and a length covering the whole array. The caller then
		// gets the same array instance back rather than a copy, so changes to the result affect
		// the input.
		if (len == data.length) {
			return data;
		}
		double[] ret = new double[len];
		System.arraycopy(data, trimDataStart_, ret, 0, len);
		return ret;
	}

	/**
	 * Customized data retrieval
	 * 
	 * @param data
	 *            The data sample to be trimmed
	 * @return the data array after trim or null if the given data array is null
	 *         or if the trimmed data array is inconsistent
	 */
	public DataContext[] filterData(DataContext[] data) {
		if (null == data) {
			return null;
		}
		// The windowing rule is the same as for the double array: min(length - start,
		// trimDataLen_), with null when the result is not positive.
		int len = Math.min(data.length - trimDataStart_, trimDataLen_);
		if (len <= 0) {
			return null;
		}
		// When the window covers the whole array, the input instance is returned unchanged.
		if (len == data.length) {
			return data;
		}
		DataContext[] ret = new DataContext[len];
		System.arraycopy(data, trimDataStart_, ret, 0, len);
		return ret;
	}

	/**
	 * Customized data retrieval
	 * 
	 * @param data
	 *            The data sample to be trimmed
	 * @return the data array after trim or null if the given data array is null
	 *         or if the trimmed data array is inconsistent
	 */
	protected String[] filterData(String[] data) {
		if (null == data) {
			return null;
		}
		// The windowing rule is the same as for the double array: min(length - start,
		// trimDataLen_), with null when the result is not positive.
		int len = Math.min(data.length - trimDataStart_, trimDataLen_);
		if (len <= 0) {
			return null;
		}
		// When the window covers the whole array, the input instance is returned unchanged.
		if (len == data.length) {
			return data;
		}
		String[] ret = new String[len];
		System.arraycopy(data, trimDataStart_, ret, 0, len);
		return ret;
	}

	/**
	 * add a layer in the layer list using default layer indice
	 * 
	 * @param layer
	 * @return the added layer
	 */
	Layer addLayer(Layer layer) {
		return plotarea_.addLayer(layer);
	}

	/**
	 * add a layer in the layer list using given layer indice
	 * 
	 * @param layerIdx
	 * @param layer
	 * @return the added layer
	 */
	Layer addLayer(int layerIdx, Layer layer) {
		return plotarea_.addLayer(layerIdx, layer);
	}

	/**
	 * initialize the layers of the plot area
	 * 
	 * @param count
	 */
	public void initLayers(int count) {
		plotarea_.initLayers(count);
	}

	/**
	 * Adds a BarLayer at the given indice with a first data set
	 * 
	 * @param indice
	 * @param data
	 * @param dc
	 * @param color
	 * @param borderColor
	 * @param label
	 * @param nbSeries
	 *            the layer depth
	 * @param equalShade
	 * @return the added layer
	 */
	public BarLayer addBarLayer(int indice, double[] data, DataContext[] dc,
			VisuColor color, VisuColor borderColor, String label, int nbSeries,
			boolean equalShade) {
		// The data combine method is fixed at 3 here, and nbSeries is passed as the 3D depth.
		BarLayer layer = addBarLayer(indice, 3, nbSeries);
		layer.addDataSet(data, dc, color, label, equalShade);
		return layer;
	}

	/**
	 * Adds a BarLayer with a first data set
	 * 
	 * @param data
	 * @param dc
	 * @param color
	 * @param borderColor
	 * @param label
	 * @param nbSeries
	 *            the layer depth
	 * @param equalShade
	 * @return the added layer
	 */
	public BarLayer addBarLayer(double[] data, DataContext[] dc,
			VisuColor color, VisuColor borderColor, String label, int nbSeries,
			boolean equalShade) {
		BarLayer layer = addBarLayer(3, nbSeries);
		layer.addDataSet(data, dc, color, label, equalShade);
		return layer;
	}

	/**
	 * Adds a BarLayer at the given indice
	 * 
	 * @param indice
	 * @param nbSeries
	 *            the data combine method
	 * @param theDepth
	 * @return the added layer
	 */
	public BarLayer addBarLayer(int indice, int nbSeries, int theDepth) {
		BarLayer layer = new BarLayer();
		addLayer(indice, layer);
		layer.setDataCombineMethod(nbSeries);
		layer.set3D(theDepth);
		// indent X back by default
		if (xAxis().getIndent() == -1) {
			xAxis().setIndent(true);
		}
		return layer;
	}

	/**
	 * Adds a BarLayer
	 * 
	 * @param nbSeries
	 *            the data combine method
	 * @param theDepth
	 * @return the added layer
	 */
	public BarLayer addBarLayer(int nbSeries, int theDepth) {
		BarLayer layer = new BarLayer();
		addLayer(layer);
		layer.setDataCombineMethod(nbSeries);
		layer.set3D(theDepth);
		// indent X back by default
		if (xAxis().getIndent() == -1) {
			xAxis().setIndent(true);
		}
		return layer;
	}

	/**
	 * Adds a LineLayer
	 * 
	 * @param equalShade
	 *            the data combine method
	 * @param theDepth
	 * @return the added layer
	 */
	public LineLayer addLineLayer(int equalShade, int theDepth) {
		LineLayer layer = new LineLayer();
		initLineLayer(layer, equalShade, theDepth);
		return layer;
	}
	

	void initLineLayer(LineLayer layer, int equalShade, int theDepth) {
		addLayer(layer);
		layer.setDataCombineMethod(equalShade);
		layer.set3D(theDepth);
	}

	/**
	 * Adds a AreaLayer
	 * 
	 * @param equalShade
	 *            the data combine method
	 * @param theDepth
	 * @return the added layer
	 */
	public AreaLayer addAreaLayer(int equalShade, int theDepth) {
		AreaLayer layer = new AreaLayer();
		addLayer(layer);
		layer.setDataCombineMethod(equalShade);
		layer.set3D(theDepth);
		return layer;
	}

	/**
	 * Adds a ScatterLayer
	 * 
	 * @param layer
	 *            layer-specific class ( shapeprovided or not )
	 */
	public ScatterLayer addScatterLayer(ScatterLayer layer) {
		initLineLayer(layer, 0, 0);
		return layer;
	}

	/**
	 * Adds a SplineLayer
	 * 
	 * @return the added layer
	 */
	public SplineLayer addSplineLayer() {
		SplineLayer layer = new SplineLayer();
		addLayer(layer);
		return layer;
	}

	// get the new trend layer from plotarea
	public CurveLayer addTrendLayer()
	{
		CurveLayer curveLayer = plotarea_.addTrendLayer();
		return curveLayer;
	}
		
	private void initBaseBoxLayer(BaseBoxLayer layer) {
		addLayer(layer);
		layer.setDataCombineMethod(0);
		layer.set3D(0.0);
		// Box layers get the same default x-axis indent as bar layers when none has been set.
		if (xAxis().getIndent() == -1) {
			xAxis().setIndent(true);
		}
	}

	private void initBaseBoxLayer(BaseBoxLayer layer, double[] minData,
			double[] q1Data, double[] q3Data, double[] maxData,
			DataContext[] minDC, DataContext[] q1DC, DataContext[] q3DC) {
		initBaseBoxLayer(layer);
		layer.addDataSet(minData, minDC, false);
		layer.addDataSet(q1Data, q1DC, false);
		layer.addDataSet(q3Data, q3DC, false);
		// The max dataset is added without data contexts, unlike the other three.
		layer.addDataSet(maxData, null, false);
	}

	private void initBoxWhiskerLayer(BoxWhiskerLayer layer, double[][] boxesData, DataContext[][] boxesDC,
			VisuColor[] boxColors) {
		// 5 datasets for BoxWhisker: min, q1, median, q3, max
		initBaseBoxLayer(layer,
				boxesData[0],
				boxesData[1],
				boxesData[3],
				boxesData[4],
				boxesDC[0],
				boxesDC[1],
				boxesDC[3]);
		// boxesData and boxesDC must hold at least five rows, indexed 0 = min, 1 = q1, 2 = median,
		// 3 = q3, 4 = max.
		layer.addDataSet(boxesData[2],
				boxesDC[2], false);
		layer.setDataGap(0.2);
		layer.setBoxColors(boxColors);
	}

	private void initWaterfallLayer(WaterfallWhiskerLayer layer, double[][] waterfallData, 
			DataContext[] groupedDc, VisuColor[] boxColors) {
		initBaseBoxLayer(layer);
		// waterfallData must have at least two rows. Only the first row carries the grouped data
		// contexts.
		layer.addDataSet(waterfallData[0],
				groupedDc, false);
		layer.addDataSet(waterfallData[1],
				null, false);
		layer.setDataGap(0.2);
		layer.setBoxColors(boxColors);
	}

	public WaterfallWhiskerLayer addWaterfallLayer(double[][] boxesData, DataContext[] groupedDc, VisuColor[] boxColors) {
		WaterfallWhiskerLayer layer = new WaterfallWhiskerLayer();
		initWaterfallLayer(layer, boxesData, groupedDc, boxColors);
		return layer;
	}

	public BoxWhiskerLayer addBoxWhiskerLayer(double[][] boxesData, DataContext[][] boxesDC, VisuColor[] boxColors) {
		BoxWhiskerLayer layer = new BoxWhiskerLayer();
		initBoxWhiskerLayer(layer, boxesData, boxesDC, boxColors);
		return layer;
	}

	public BoxWhiskerAndOutliersLayer addBoxWhiskerAndOutliersLayer(double[][] boxesData,
			double[][] olData, DataContext[][] boxesDC,	DataContext[][] olDC, VisuColor[] boxColors) {
		BoxWhiskerAndOutliersLayer layer = new BoxWhiskerAndOutliersLayer();
		initBoxWhiskerLayer(layer, boxesData, boxesDC, boxColors);
		// Outlier data is added only after the five box datasets, so it follows them in the layer.
		layer.addDataSet(olData, olDC);
		return layer;
	}

	/**
	 * Activate style 3pix special stuff
	 * 
	 * @param b
	 */
	public void setStyle3Pix(boolean b) {
		style3Pix_ = b;
		plotarea_.setStyle3Pix(b);
	}

	/**
	 * Activate style 3pix special stuff width complete stripes params
	 * 
	 * @param b
	 */
	public void setBackgroundStyle(boolean b, VisuColor bgColor,
			VisuColor altBgColor, double coeff1, double coeff2) {
		// Stripe colors are forwarded to the plot area even when the flag is false. The flag
		// decides only which paint routines are used.
		backGroundStyle_ = b;
		plotarea_
				.setBackgroundStyle(bgColor, altBgColor, coeff1, coeff2);
	}

	/**
	 * Activate style 3pix special stuff with simple alternated stripes params
	 * 
	 * @param b
	 */
	public void setBackgroundStyle(boolean b, VisuColor bgColor,
			VisuColor altBgColor) {
		backGroundStyle_ = b;
		plotarea_.setBackgroundStyle(bgColor, altBgColor);
	}

	/**
	 * Activate style 3pix special stuff with default background
	 * 
	 * @param b
	 */
	public void setBackgroundStyle(boolean b) {
		// Only the flag is changed here; the plot area keeps whatever stripe settings it already
		// has.
		backGroundStyle_ = b;
	}

	public void showLayerLabel(boolean b) {
		showLayerLabel_ = b;
	}

	// --- 3D --------------------------------------------------------------

	public boolean is3D() {
		return adapter_.getRenderingParameters().is3D();
	}

	/**
	 * This always overwrites the layer-label flag. The no-argument form enables the labels with
	 * angles 20 and 50.
	 */
	public void set3D(float alphaX, float alphaY, boolean showLayerLabel) {
		showLayerLabel_ = showLayerLabel;
		adapter_.getRenderingParameters().setAngle(alphaX, alphaY);
	}

	public void set3D(float alphaX, float alphaY) {
		set3D(alphaX, alphaY, true);
	}

	public void set3D() {
		set3D(20, 50);
	}

	public void set3DRenderMode(int rm) {
		adapter_.getRenderingParameters().setRenderMode(rm);
		// After the render mode changes, the plot area's 3D lighting is recomputed.
		plotarea_.setLight3D();
	}

	public void invertLayersOrder(boolean invert) {
		plotarea_.invertLayersOrder(invert);
	}

	/**
	 * @param rotY
	 *            z demie cross rotation
	 * @return false if no depth should be reserved in final viewport
	 */
	public boolean layoutZAxis(double rotY) {
		// Reports whether depth must be reserved. The z axis is laid out only when layer labels
		// are shown.
		if (showLayerLabel_) {
			plotarea_.layoutZAxis(rotY);
		}
		return showLayerLabel_;
	}

	public ArrayList<Layer> getLayers() {
		return plotarea_.getLayers();
	}

	public void setLayers(ArrayList<Layer> layers) {
		plotarea_.setLayers(layers);
	}

	public void layerSetup() {
		plotarea_.layerSetup();
	}

	/**
	 * Layout stage, which will finalize the chart scaling and the layers
	 * positionning. Is the core of the placement stage. Most of the layout part
	 * is hidden in plotarea
	 * 
	 * @param vgm
	 */
	public void layout(VisuGraphicMap vgm, boolean neverToBeSeen) {
		// legend sizing
		plotarea_.layoutLegend();

		plotarea_.layoutChart();

		// In 3D, the projection matrix must be computed before the layers are initialised for 3D
		// and before the scale is computed, because those steps use it. Layers are laid out before
		// the final 3D axis placement.
		if (adapter_.getRenderingParameters().is3D()) {
			adapter_.getRenderingParameters().computeMatrix();
			plotarea_.initLayer3D();
			layoutZAxis(0);
			plotarea_.computeScale();
			plotarea_.layoutLayers(vgm, neverToBeSeen);
			plotarea_.layoutFinalAxis3D(vgm);
		} else {
			// In 2D, the z axis is laid out at 45 only when layer labels are shown; otherwise
			// layoutZAxis does nothing.
			layoutZAxis(45);
			plotarea_.layoutLayers(vgm, neverToBeSeen);

			// do title actual placement only if BaseChartMulti is involved
			if (adapter_.isBaseChartMulti()) {
				// The title region is placed only for a multi-chart whose adapter is an XY or
				// scatter adapter. The cast below relies on both of those adapters being
				// AbstractXYChartAdapter instances.
				if (adapter_ instanceof XYChartAdapter
						|| adapter_ instanceof ScatterChartAdapter) {

					AxisElement xAxis = xAxis();
					TextBox textBox = xAxis.getTitleBox();

					// A missing or zero-sized title box produces no region, so no empty hot spot
					// is added.
					if(textBox != null && textBox.getWidth() != 0 && textBox.getHeight() != 0)
					{
						IRegion titleRegion = ((AbstractXYChartAdapter) adapter_)
						.getTitleRegion();
					
						double x = xAxis.getTitleXCoord();
						double y = xAxis.getTitleYCoord();
	
						// The rectangle is given as its two corners: left, top, then left + width,
						// top + height.
						RegionCoordinates rc = new RegionCoordinates(
								RegionShape.RECTANGLE, new double[] { x, y,
										x + textBox.getWidth(),
										y + textBox.getHeight() });
	
						titleRegion.setRegionCoordinates(rc);
						titleRegion.setDataContext(textBox.getDataContext());
	
						// With a null graphic map, the title region is still updated but is not
						// registered anywhere.
						if (vgm != null) {
							vgm.addRegion(titleRegion);
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the drawing area
	 * 
	 * @param da
	 */
	public void setDrawArea(IDrawArea da) {
		drawarea_ = da;
	}

	/**
	 * Paint the whole chart
	 * 
	 * @param da
	 */
	public void paint(IDrawArea da) {
		// store the passed drawarea as the current one
		setDrawArea(da);
		// The plot area must paint on the same draw area as the chart, so it is handed over before
		// any group is started.
		plotarea_.setDrawArea(drawarea_);
		// 3D style paint order is Grid,Layer and then decoration (extra grids
		// and axis)
		if (adapter_.getRenderingParameters().is3D()) {
			da.startGroup("PLOTAREA", plotarea_.getX(), plotarea_.getY(),
					plotarea_.getWidth(), plotarea_.getHeight(), null, 0);
			da.startGroup(GRID, 0, 0, 0, 0, null, 1);
			plotarea_.paintGrid3D(backGroundStyle_);
			da.endGroup();
			da.startGroup(LAYERS, 0, 0, 0, 0, null, 0);
			plotarea_.paintLayers();
			da.endGroup();
			da.endGroup();
			plotarea_.paintAxis3D(da);
		} else {
			// In 2D, the background and grid are painted first and the axes next, followed by the
			// layers and then the front decoration. Layers therefore cover the grid and axis
			// lines. Each startGroup must be matched by an endGroup.
			da.startGroup("PLOTAREA_BACKGROUND", plotarea_.getX(),
					plotarea_.getY(), plotarea_.getWidth(),
					plotarea_.getHeight(), null, 0);
			da.startGroup(GRID, 0, 0, 0, 0, null, 1);
			// The backGroundStyle_ flag chooses both the background and the grid variants
			// together.
			if (backGroundStyle_)
				plotarea_.paintBackStyle3Pix();
			else
				plotarea_.paintBack();
			if (backGroundStyle_)
				plotarea_.paintGridStyle3Pix();
			else
				plotarea_.paintGrid();
			da.endGroup();
			da.endGroup();
			plotarea_.paintAxis(da);
			da.startGroup("PLOTAREA", plotarea_.getX(), plotarea_.getY(),
					plotarea_.getWidth(), plotarea_.getHeight(), null, 0);
			da.startGroup(LAYERS, 0, 0, 0, 0, null, 0);
			plotarea_.paintLayers();
			da.endGroup();
			da.startGroup("FRONT", 0, 0, 0, 0, null, 0);
			plotarea_.paintFront();
			da.endGroup();
			da.endGroup();
		}
	}

	// ... and other accessors on private member

	public boolean isStyle3Pix() {
		return style3Pix_;
	}

	public VisuColor getBackgroundColor() {
		return bgColor_;
	}

	public VisuColor getEdgeColor() {
		return edgeColor_;
	}

	public int getHeight() {
		return height_;
	}

	public int getWidth() {
		return width_;
	}

	public int getDPI() {
		return dpi_;
	}

	public BaseChartAdapter getAdapter() {
		return adapter_;
	}

	public IDrawArea getDrawArea() {
		return drawarea_;
	}

	public int getBoxWhiskerCount() {
		// Post-increment: every call returns the current value and then advances the counter.
		// Calling it only to read the count changes the result of the next call.
		return boxWhiskerCount_++;
	}

	public int getLayerCount() {
		// Post-increment: every call returns the current value and then advances the counter, so
		// each call hands out a distinct sequential number.
		return layerCount_++;
	}

	public PlotArea getPlotArea() {
		return plotarea_;
	}
}

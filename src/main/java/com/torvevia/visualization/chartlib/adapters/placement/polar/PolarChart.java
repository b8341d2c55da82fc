/*
 * Holds the geometry, axes, layers and styling of a polar chart, then lays it out and paints it.
 * Callers set the plot area, grid and background, and add layers. Each added layer also lowers the
 * running minimum min_. layout() places the radial axis, lays out the angular axis, stacks layer
 * data once, scales the radial axis to the layers' combined extent, lays out every layer and sets
 * the title regions. paint() then draws the back grid and zones, the layers, the front grid with
 * labels and the radial axis, and the title, each in its own named group. The tick arrays both
 * passes read come from the two axes, so paint() relies on the scale that layout() set.
 */
package com.torvevia.visualization.chartlib.adapters.placement.polar;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.businessgraphics.rendering.Filter2D;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiRadarChartAdapter;
import com.torvevia.visualization.chartlib.adapters.RadarChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AngularAxis;
import com.torvevia.visualization.chartlib.adapters.placement.axis.Formatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.RadialAxis;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.MinMaxHelper;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PolarChart {
	/**
	 * Centre and radius in drawing units; setPlotArea replaces these defaults.
	 */
	private double cx_ = 150;
	private double cy_ = 100;
	private double radius_ = 70;
	
	/**
	 * Size of the plot box centred on (cx_, cy_); x_ and y_ hold its top-left corner.
	 */
	private double width_;
	private double height_;
	private double x_;
	private double y_;
	
	private double nanValue_ = DoubleValueData.NoValue; // NaN declaration
	
	private VisuColor plotAreaEdgeColor_ = VisuColor.TRANSPARENT;
	private int plotAreaEdgeWidth_;
	private VisuColor plotAreaBgColor_ = VisuColor.TRANSPARENT;
	/**
	 * Second background colour. Alternating rings or sectors are drawn only when this is non-null
	 * and a different object from plotAreaBgColor_.
	 */
	private VisuColor plotAreaBgColor2_;
	private boolean altBgRings_ = true;
	private VisuColor rGridColor_ = new VisuColor(0x80000000);
	private int rGridWidth_ = 1;
	private VisuColor aGridColor_ = new VisuColor(0x80000000);
	private VisuColor rTickGridColor_ = VisuColor.TRANSPARENT;
	/**
	 * How far each outward tick stub reaches past the rim in drawRTicks; zero or less disables the
	 * stubs.
	 */
	private int rTickGridLength_;
	
	private int aGridWidth_ = 1;
	
	private boolean polygonGrid_ = true;
	private boolean gridOnTop_ = true;
	private VisuColor axisColor_ = VisuColor.TRANSPARENT;

	
	private boolean isArrowVisible_;
	
	private AngularAxis aAxis_;
	private RadialAxis rAxis_;
	private ArrayList<PolarLayer> layers_ = new ArrayList<PolarLayer>();
	
	private ArrayList<TextBoxElement> labels_ = new ArrayList<TextBoxElement>(0);
	
	private BaseChartAdapter adapter_;
	
	private Formatter formatter_;
	
	private TextBoxElement titleBox_;
	
	private RegionDef dataRegionDef_;
	private RegionDef titleRegionDef_;
	
	/**
	 * Value 1 means stacked: layer values are summed as absolute values and the layers are painted
	 * in reverse order. Any other value keeps the per-point maximum and leaves layer data
	 * unchanged.
	 */
	private int dataCombineMethod_ = 3;
	
	/**
	 * Per-point accumulators for line and area layers, built by stackData. A non-empty array marks
	 * stacking as already done.
	 */
	private double[] lineAcc_;
	private double[] areaAcc_;
	/**
	 * Smallest data value seen across added layers. It stays at Double.MAX_VALUE until a value
	 * other than NoValue arrives.
	 */
	private double min_ = Double.MAX_VALUE;
	private boolean isZOrderInverted_;
	
	private IRegion plotAreaRegion_;
	private RegionDef seriesRegionDef_;
	private boolean addGroupRegion_;
	/**
	 * List supplied by the caller; layout appends the title rectangle to it when it is set.
	 */
	private ArrayList<RegionCoordinates> angularAxisFeedingZoneRC_;
	
	private Filter2D filter_;
	
	private Rectangle location_;
	/**
	 * Counter handed out by getLayerCount.
	 */
	private int layerCount_;
	
	/**
	 * Builds both axes around one shared Formatter, so angular labels and formatValue format
	 * numbers the same way. The group region is off until doGroupHaveRC(true).
	 */
	public PolarChart(BaseChartAdapter adapter, VisuColor bgColor, VisuColor edgeColor, int raisedEffect, DataStyleManager radialAxisDSM) {
		adapter_ = adapter;
		formatter_ = new Formatter();
		aAxis_ = new AngularAxis(this, formatter_);
		rAxis_ = new RadialAxis(adapter, radialAxisDSM);
		rAxis_.setConstraint(8);
		addGroupRegion_ = false;
		setBackground(bgColor, edgeColor, raisedEffect);
	}
	
	public PolarChart(BaseChartAdapter adapter, DataStyleManager radialAxisDSM) {
		this(adapter, VisuColor.TRANSPARENT, VisuColor.TRANSPARENT, 0, radialAxisDSM);
	}
		
	public void setBackground(VisuColor bgColor, VisuColor edgeColor, int raisedEffect) {
	}
	
	public void setNanValue(double newNanValue) {
		nanValue_ = newNanValue;
	}
		
	public double getNanValue() {
		return nanValue_;
	}
	
	/**
	 * The radius is clamped to at least 1. The top-left corner is derived from the centre, e.g.
	 * cx=150 and width=100 give x_=100.
	 */
	public void setPlotArea(double x, double y, double r, double width, double height, int edgeWidth) {
		cx_ = x;
		cy_ = y;
		radius_ = Math.max(1.0, r);
		width_ = width;
		height_ = height;
		plotAreaEdgeWidth_ = edgeWidth;
		x_ = cx_ - width_ / 2.0;
		y_ = cy_ - height_ / 2.0;
	}
	
	/**
	 * Bounds of the group region rectangle; layout reads it when addGroupRegion_ is set, so call
	 * this first in that case.
	 */
	public void setLocation(double x, double y, double w, double h) {
		location_ = new Rectangle(x, y, w, h);
	}
	
	public void setPlotArea(double x, double y, double r, double width, double height) {
		setPlotArea(x, y, r, width, height, 1);
	}
	
	public void setPlotAreaBg(VisuColor bgColor1, VisuColor bgColor2, boolean altRings) {
		plotAreaBgColor_ = bgColor1;
		plotAreaBgColor2_ = bgColor2;
		altBgRings_ = altRings;
	}
	
	public void setPlotAreaBg(VisuColor bgColor1, VisuColor bgColor2) {
		setPlotAreaBg(bgColor1, bgColor2, true);
	}
	
	public void setPlotAreaBg(VisuColor bgColor1) {
		setPlotAreaBg(bgColor1, null, true);
	}
	
	public void setGridColor(VisuColor rGridColor, int rGridWidth, VisuColor aGridColor, int aGridWidth, VisuColor rTickGridColor, int rTickGridLength) {
		rGridColor_ = rGridColor;
		rGridWidth_ = rGridWidth;
		aGridColor_ = aGridColor;
		aGridWidth_ = aGridWidth;
		rTickGridColor_ = rTickGridColor;
		rTickGridLength_ = rTickGridLength;
	}
	
	public void setAxisColor(VisuColor axisColor) {
		axisColor_ = axisColor;
	}
	
	public void setGridColor(VisuColor rGridColor, int rGridWidth, VisuColor aGridColor, int aGridWidth) {
		setGridColor(rGridColor, rGridWidth, aGridColor, aGridWidth, VisuColor.TRANSPARENT, 0);
	}

	public void setGridColor(VisuColor rGridColor, int rGridWidth, VisuColor aGridColor) {
		setGridColor(rGridColor, rGridWidth, aGridColor, 1);
	}

	public void setGridColor(VisuColor rGridColor, int rGridWidth) {
		setGridColor(rGridColor, rGridWidth, new VisuColor(0x80000000), 1);
	}

	public void setGridColor(VisuColor rGridColor) {
		setGridColor(rGridColor, 1, new VisuColor(0x80000000), 1);
	}
	
	public void setGridColor() {
		setGridColor(new VisuColor(0x80000000), 1, new VisuColor(0x80000000), 1);
	}
	
	public void setGridStyle(boolean polygonGrid, boolean gridOnTop) {
		polygonGrid_ = polygonGrid;
		gridOnTop_ = gridOnTop;
	}
	
	public void setGridStyle(boolean polygonGrid) {
		setGridStyle(polygonGrid, true);
	}
	
	/**
	 * One angle drives the radial axis line, its tick labels and the angular axis origin. Passing
	 * clockwise=false marks the angular axis as reversed.
	 */
	public void setStartAngle(double startAngle, boolean clockwise) {
		rAxis_.setAngle(startAngle);
		rAxis_.setTickAngle(startAngle);
		aAxis_.setAngle(startAngle);
		aAxis_.setReverse(!clockwise);
	}
	
	public void setStartAngle(double startAngle) {
		setStartAngle(startAngle, true);
	}
	
	public AngularAxis angularAxis() {
		return aAxis_;
	}
	
	public RadialAxis radialAxis() {
		return rAxis_;
	}
	
	public int getXCoor(double r, double a) {
		return (int)Math.round(getExactXCoor(r, a));
	}
	
	public int getYCoor(double r, double a) {
		return (int)Math.round(getExactYCoor(r, a));
	}
	
	/**
	 * Clamps r into the radial axis range, so out-of-range values land on the rim or the base.
	 * Angle zero points up and grows clockwise on screen because y grows downward. For example, a
	 * converted angle of 90 gives x = cx_ + R.
	 */
	double getExactXCoor(double r, double a) {
		double boundedR = r;
		if(boundedR > rAxis_.getMaxValue()) {
			boundedR = rAxis_.getMaxValue();
		}else if(boundedR < rAxis_.getMinValue()) {
			boundedR = rAxis_.getMinValue();
		}
		return cx_ + rAxis_.getExactCoor(boundedR)*Math.sin(Math.toRadians(aAxis_.getExactCoor(a)));
	}
	
	/**
	 * Same clamping as getExactXCoor. The cosine is subtracted because screen y grows downward, so
	 * angle zero gives cy_ - R, above the centre.
	 */
	double getExactYCoor(double r, double a) {
		double boundedR = r;
		if(boundedR > rAxis_.getMaxValue()) {
			boundedR = rAxis_.getMaxValue();
		}else if(boundedR < rAxis_.getMinValue()) {
			boundedR = rAxis_.getMinValue();
		}
		return cy_ - rAxis_.getExactCoor(boundedR)*Math.cos(Math.toRadians(aAxis_.getExactCoor(a)));
	}
	
	double getCenterX() {
		return cx_;
	}
	
	double getCenterY() {
		return cy_;
	}
	
	double getRadius() {
		return radius_;
	}
	
	boolean isPolygonGrid() {
		return polygonGrid_;
	}
	
	public int getAxisLabelOffset() {
		return 0;
	}
	
	public void setAxisLabelOffset(double offset) {
		rAxis_.setOffset(offset);
	}
	
	public int getTickLength(boolean major) {
		return rAxis_.getTickLength(major);
	}
	
	public double getMin() {
		return min_;
	}
	
	/**
	 * Runs stacking first, then returns the area accumulator. With no area layer this creates and
	 * caches a zero-length array; stackData treats that as not yet computed.
	 */
	public double[] getAreaAcc() {
		stackData();
		return getAreaAcc(0);
	}
	
	/**
	 * Lazily creates the array filled with NoValue. size only counts on the first call; later
	 * calls return the existing array whatever size is passed.
	 */
	private double[] getAreaAcc(int size) {
		if(areaAcc_ != null)
			return areaAcc_;

		areaAcc_ = new double[size];
		for(int i=0;i<size;i++) {
			areaAcc_[i]=DoubleValueData.NoValue;
		}
		return areaAcc_;
	}

	private double[] getLineAcc(int size) {
		if(lineAcc_ != null)
			return lineAcc_;

		lineAcc_ = new double[size];
		for(int i=0;i<size;i++) {
			lineAcc_[i]=DoubleValueData.NoValue;
		}
		return lineAcc_;
	}
	
	/**
	 * Appends a new area layer; its index equals its position in layers_.
	 */
	public PolarAreaLayer addAreaLayer(double[] data, DataContext[] contexts, VisuColor color, String name) {
		PolarAreaLayer layer = new PolarAreaLayer();
		addLayer(layer, data, contexts, color, name);
		return layer;
	}
	
	public PolarAreaLayer addAreaLayer(int layerIdx, double[] data, DataContext[] contexts, VisuColor color, String name) {
		PolarAreaLayer layer = new PolarAreaLayer();
		addLayer(layerIdx, layer, data, contexts, color, name);
		return layer;
	}

	public PolarAreaLayer addAreaLayer(double[] data, DataContext[] contexts, VisuColor color) {
		return addAreaLayer(data, contexts, color, null);
	}
	
	public PolarAreaLayer addAreaLayer(double[] data, DataContext[] contexts) {
		return addAreaLayer(data, contexts, null, null);
	}
	
	public PolarLineLayer addLineLayer(double[] data, DataContext[] contexts, VisuColor color, String name) {
		PolarLineLayer layer = new PolarLineLayer();
		addLayer(layer, data, contexts, color, name);
		return layer;
	}
		
	public PolarLineLayer addLineLayer(int layerIdx, double[] data, DataContext[] contexts, VisuColor color, String name) {
		PolarLineLayer layer = new PolarLineLayer();
		addLayer(layerIdx, layer, data, contexts, color, name);
		return layer;
	}
	
	/**
	 * Appends a layer that already has its data. setData is not called and computeMin is skipped,
	 * so its values do not move min_.
	 */
	public PolarScatterLayer addScatterLayer(PolarScatterLayer layer) {
		layer.init(layers_.size(), this);
		layers_.add(layer);
		return layer;
	}
	
	public PolarLineLayer addLineLayer(double[] data, DataContext[] contexts, VisuColor color) {
		return addLineLayer(data, contexts, color, null);
	}
	
	public PolarLineLayer addLineLayer(int layerIdx, double[] data, DataContext[] contexts, VisuColor color) {
		return addLineLayer(layerIdx, data, contexts, color, null);
	}
	
	public PolarLineLayer addLineLayer(double[] data, DataContext[] contexts) {
		return addLineLayer(data, contexts, null, null);
	}
	
	public PolarSplineLineLayer addSplineLineLayer(double[] data, DataContext[] contexts, VisuColor color, String name) {
		PolarSplineLineLayer layer = new PolarSplineLineLayer();
		addLayer(layer, data, contexts, color, name);
		return layer;
	}
	
	public PolarSplineLineLayer addSplineLineLayer(int layerIdx, double[] data, DataContext[] contexts, VisuColor color, String name) {
		PolarSplineLineLayer layer = new PolarSplineLineLayer();
		addLayer(layerIdx, layer, data, contexts, color, name);
		return layer;
	}
	
	public PolarSplineLineLayer addSplineLineLayer(double[] data, DataContext[] contexts, VisuColor color) {
		return addSplineLineLayer(data, contexts, color, null);
	}

	public PolarSplineLineLayer addSplineLineLayer(int layerIdx, double[] data, DataContext[] contexts, VisuColor color) {
		return addSplineLineLayer(layerIdx, data, contexts, color, null);
	}
	
	public PolarSplineLineLayer addSplineLineLayer(double[] data, DataContext[] contexts) {
		return addSplineLineLayer(data, contexts, null, null);
	}
	
	public PolarSplineAreaLayer addSplineAreaLayer(double[] data, DataContext[] contexts, VisuColor color, String name) {
		PolarSplineAreaLayer layer = new PolarSplineAreaLayer();
		addLayer(layer, data, contexts, color, name);
		return layer;
	}
	
	public PolarSplineAreaLayer addSplineAreaLayer(int layerIdx, double[] data, DataContext[] contexts, VisuColor color, String name) {
		PolarSplineAreaLayer layer = new PolarSplineAreaLayer();
		addLayer(layerIdx, layer, data, contexts, color, name);
		return layer;
	}

	public PolarSplineAreaLayer addSplineAreaLayer(double[] data, DataContext[] contexts, VisuColor color) {
		return addSplineAreaLayer(data, contexts, color, null);
	}

	public PolarSplineAreaLayer addSplineAreaLayer(double[] data, DataContext[] contexts) {
		return addSplineAreaLayer(data, contexts, null, null);
	}
	
	/**
	 * rData becomes the layer's radial data and feeds min_. Angles are applied only when aData is
	 * non-empty; otherwise the layer keeps its own angle placement.
	 */
	public PolarVectorLayer addVectorLayer(double[] rData, double[] aData, DataContext[] contexts, double[] lengths, double[] directions, int lengthScale, VisuColor color, String name) {
		PolarVectorLayer layer = new PolarVectorLayer();
		addLayer(layer, rData, contexts, color, name);
		if(aData != null && aData.length > 0) {
			layer.setAngles(aData);
		}
		layer.setVector(lengths, directions, lengthScale);
		return layer;
	}
	
	/**
	 * xData and yData are passed on as the radial and angular data.
	 */
	public PolarVectorLayer addVectorLayer(double[] xData, double[] yData, DataContext[] contexts, double[] lengths, double[] directions, int lengthScale, VisuColor color) {
		return addVectorLayer(xData, yData, contexts, lengths, directions, lengthScale, color, null);
	}
	
	public PolarVectorLayer addVectorLayer(double[] xData, double[] yData, DataContext[] contexts, double[] lengths, double[] directions, int lengthScale) {
		return addVectorLayer(xData, yData, contexts, lengths, directions, lengthScale, null, null);
	}
	
	public PolarVectorLayer addVectorLayer(double[] xData, double[] yData, DataContext[] contexts, double[] lengths, double[] directions) {
		return addVectorLayer(xData, yData, contexts, lengths, directions, 0, null, null);
	}
	
	/**
	 * Replaces the whole list with layersCount null slots for the indexed add methods. Layers
	 * added earlier are dropped. Every slot must be filled before layout or paint, because both
	 * call methods on each entry.
	 */
	public void initLayers(int layersCount) {
		layers_ = new ArrayList<PolarLayer>(layersCount);
		for(int i=0; i < layersCount; i++) {
			layers_.add(null);
		}		
	}
	
	/**
	 * Entries equal to NoValue are skipped. When the auto-scaler scale type is 3, absolute values
	 * go through MinMaxHelper.GET_MIN_NOT_ZERO. Stacked data uses absolute values because
	 * stackData sums absolutes; other data uses raw values.
	 */
	private void computeMin(double[] data, boolean isStacked) {
		for(int i=0;i<data.length;i++) {
			if(data[i] != DoubleValueData.NoValue) {
				if(rAxis_.getAutoScalerScaleType() == 3) {
					min_ = MinMaxHelper.GET_MIN_NOT_ZERO.get(min_, Math.abs(data[i]));
				} else {
					min_ = isStacked ? Math.min(min_, Math.abs(data[i])) : Math.min(min_, data[i]);
				}
			}
		}
	}	
	
	/**
	 * The stacked flag is read now, so changing the combine method after adding layers does not
	 * recompute min_.
	 */
	private void addLayer(PolarLayer layer, double[] data, DataContext[] contexts, VisuColor color, String name) {
		computeMin(data, (dataCombineMethod_ == 1));
		layer.init(layers_.size(), this);
		layer.setData(data, contexts, color, name);
		layers_.add(layer);
	}
	
	/**
	 * Slot variant: the slot must already exist (see initLayers) or set() throws. In stacked mode
	 * only the layer in slot 0 feeds min_, and init receives layerIdx.
	 */
	private void addLayer(int layerIdx, PolarLayer layer, double[] data, DataContext[] contexts, VisuColor color, String name) {
		layer.init(layerIdx, this);
		layer.setData(data, contexts, color, name);
		if(dataCombineMethod_ == 1) {
			if(layerIdx == 0)
				computeMin(data, true);
		} else
			computeMin(data, false);
		// Replaces the null placeholder that initLayers put in this slot.
		layers_.set(layerIdx, layer);
	}
		
	public int getDataCombineMethod() {
		return dataCombineMethod_;
	}
	
	public void setDataCombineMethod(int dataCombineMethod) {
		dataCombineMethod_ = dataCombineMethod;
	}
	
	public void setDataRegionDef(RegionDef rdef) {
		dataRegionDef_ = rdef;
	}

	public void setPlotAreaRegion(IRegion region) {
		plotAreaRegion_ = region;
	}
	
	public void setSeriesRegionDef(RegionDef rdef) {
		seriesRegionDef_ = rdef;
	}	
	
	
	public void doGroupHaveRC(boolean hasRC){
		addGroupRegion_ = hasRC;
	}
	
	public void setTitleRegionDef(RegionDef titleRDef) {
		titleRegionDef_ = titleRDef;
	}

	
	/**
	 * Line layers accumulate into lineAcc_, area layers into areaAcc_, and other layer types are
	 * ignored. Each accumulator takes its length from the first layer of its kind.
	 */
	private void stackData() {
		// Stacking is computed only once
		if (((lineAcc_ != null) && (lineAcc_.length != 0)) || ((areaAcc_ != null) && (areaAcc_.length != 0))) {
			return;
		} else {
			// Resetting a zero-length leftover array makes getLineAcc and getAreaAcc build
			// full-length accumulators.
			lineAcc_ = null;
			areaAcc_ = null;
		}

		for(int i=0;i<layers_.size();i++) {
			PolarLayer layer = layers_.get(i);

			if(layer instanceof PolarLineLayer)
				stackData(layer, getLineAcc(layer.getRData().length));
			else if(layer instanceof PolarAreaLayer) {
				stackData(layer, getAreaAcc(layer.getRData().length));
			}
		}
	}
	
	/**
	 * Indexes acc with this layer's length, so acc must be at least as long. In stacked mode each
	 * layer's data becomes the running total. For example, area layers [2,-3] then [1,4] become
	 * [2,3] and then [3,7]. In max mode acc keeps the highest value per point and the layer's own
	 * data stays untouched.
	 */
	private void stackData(PolarLayer layer, double[] acc) {
		double[] finalData = new double[layer.getRData().length];
		for(int i=0;i<finalData.length;i++) {
			if(dataCombineMethod_ != 1) {
				// not stacked: keep the highest value, NaN values are skipped
				if (acc[i] == DoubleValueData.NoValue) 
					acc[i] = layer.getRData()[i];
				else
					acc[i] = layer.getRData()[i] == DoubleValueData.NoValue ? acc[i] : Math.max(acc[i], layer.getRData()[i]);
				finalData[i] = acc[i];
			} else {
				double absValue = Math.abs(layer.getRData()[i]);

				if (acc[i] == DoubleValueData.NoValue) { 
					acc[i] = absValue; 
				} else {
					acc[i] += (absValue == DoubleValueData.NoValue) ? 0.0 : absValue;	
				}
				finalData[i] = acc[i];
			}
		}
		
		// Writes the totals back only when stacked, so layer min/max read in layout reflect
		// stacked heights.
		if(dataCombineMethod_ == 1)
			layer.setData(finalData);
	}
	
	/**
	 * Compute the location of every graphic element from their data,
	 * according to the concrete class of Chart Adapter
	 */
	public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible, boolean noHighLight) {
		// The radial axis runs from the centre with a length equal to the radius.
		rAxis_.setPositionAndSize(new Rectangle(cx_, cy_, 0, radius_));
		rAxis_.setConstraint(8);
		rAxis_.updateLength();
		
		IRegion root = adapter_.getRootSettings();
		// id is the multi adapter's title count, or 0 without one. It selects which dynamic series
		// and title region this chart uses.
		MultiRadarChartAdapter multi = (MultiRadarChartAdapter) adapter_.getBaseChartMulti();
		int id = (multi== null)? 0 : multi.getTitleCount();
		IRegion rootRegion= plotAreaRegion_.dynamicRegion(seriesRegionDef_, id);
				
		DataContext dc = null;
		if(adapter_.isBaseChartMulti()){
			dc = ((RadarChartAdapter)adapter_).getTitleDataContext();
			rootRegion.setDataContext(dc);
		}

		// Requires setLocation beforehand. The rectangle is inclusive, e.g. x=10 and w=100 give a
		// right edge of 109.
		if(addGroupRegion_ == true){
			rootRegion.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, new double[]{ location_.x_ ,location_.y_ ,location_.x_+location_.w_-1,location_.y_+location_.h_-1}));
			if(graphicMap != null)
				graphicMap.addRegion(rootRegion);
		}
		
		aAxis_.layout(rootRegion, graphicMap, cx_, cy_, radius_, noHighLight);
		
		stackData(); 
		// Get Min and Max R values from layers.
		double minR = 1e304, maxR = 0; 
		for(int i=0; i < layers_.size(); i++) {
			PolarLayer layer = layers_.get(i);
			minR = Math.min(minR, layer.getMinR());
			maxR = Math.max(maxR, layer.getMaxR());
		}
		// The radial scale comes from the combined extent of all layers, stacked totals included,
		// so it has to be set after stackData and before the layer layouts.
		rAxis_.setOvergraduating(-1);
		rAxis_.setMinMax(minR, maxR);
		rAxis_.layout(graphicMap);
		
		// Layers are laid out only after the radial scale is final, since their positions come
		// from getExactXCoor and getExactYCoor.
		for(int i=0; i < layers_.size(); i++) {
			layers_.get(i).layoutChart(graphicMap, rootRegion, dataRegionDef_, retrieveInvisible);
		}
		
		//Layout title
		if(titleBox_ != null && titleBox_.getFormattedText() != null) {
			IRegion r = null;
			if (multi != null)
			{
				 // In the multi case the title region is a dynamic child of root/plotarea/title
				 // and shares the title's data context. Otherwise it is the fixed root/xaxis/title
				 // region.
				 r = root.getRegion("root/plotarea/title").dynamicRegion(titleRegionDef_, id);
				 r.setDataContext(dc);
				 titleBox_.setDataContext(dc);
			}
			else
				 r = root.getRegion("root/xaxis/title");
			
			if (r!= null){
				
				double y = titleBox_.getY();
				double x;
				double width;
				double height;
				if((titleBox_.getWidth() == 0) & (titleBox_.getHeight() == 0))
				{
					// in case of empty box ==> use the size of the text
					x = titleBox_.getX();
					width = titleBox_.getTextWidth();
					height = titleBox_.getTextHeight();
				}
				else{
					width = titleBox_.getWidth();
					height = titleBox_.getHeight();
					// Centres the text in a wider box. For a 120-wide box around 80-wide text, x
					// moves 20 left of the text position.
					x = titleBox_.getX() - (width-titleBox_.getTextWidth())/2;
				}
				RegionCoordinates rc = new RegionCoordinates(RegionShape.RECTANGLE, new double[]{ x,y , x + width, y + height});
				r.setRegionCoordinates(rc);
				r.setDataContext(titleBox_.getDataContext());
				if(angularAxisFeedingZoneRC_!=null)
					angularAxisFeedingZoneRC_.add(rc);
				
				if(graphicMap != null)
					graphicMap.addRegion(r);
				// The title rectangle is also added to the parent regions, so their areas include
				// the title.
				if (multi != null){
					root.getRegion("root/plotarea").addRegionCoordinates(rc);
					root.getRegion("root/plotarea/title").addRegionCoordinates(rc);
				}
				else{
					root.getRegion("root/xaxis").addRegionCoordinates(rc);
				}
			}			
		}		
	}
	
	public void setAngularAxisFeedingZoneRC(ArrayList<RegionCoordinates> rcs) {
		angularAxisFeedingZoneRC_ = rcs;
	}
	
	/**
	 * Layer labels are appended after any angular axis labels drawFront already added. The overlap
	 * filter therefore sees both sets together before each label is rendered in its own group.
	 */
	private void paintLabels(IDrawArea drawarea,boolean areLabelsOverlapped) {
		for(int i=0; i < layers_.size(); i++) {
			labels_.addAll(layers_.get(i).getLabelsList());
		}
		
		if (areLabelsOverlapped) {
			TextBoxElement.removeOverlappedLabels(labels_);
		}
		for(int i=0; i < labels_.size(); i++) {
			drawarea.startGroup("LABEL", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
			labels_.get(i).render(drawarea);
			drawarea.endGroup();
		}
	}
	
	/**
	 * Paint the whole graph
	 * 
	 * @param drawarea the draw area
	 * @param rc passed to each layer
	 */
	public void paint(IDrawArea drawarea, int rc) {
		// Ticks are converted from axis values to screen angles in degrees. The copy leaves the
		// array returned by getTicks untouched.
		double[] angles = aAxis_.getTicks(false, false);
		if(angles != null) {
			angles = angles.clone();
			for(int i=0; i < angles.length; i++) {
				angles[i] = aAxis_.getExactCoor(angles[i]);
			}
		}

		drawarea.startGroup("GRID", 0, 0, 0, 0, null, 0);
		drawBack(drawarea, angles);
		drawarea.endGroup();
		
		int[] pixSaved = null;
		// With an active filter on a bitmap area, the background buffer is swapped for a fresh
		// filled one so layers draw into it alone. drawFront later combines the two through the
		// filter and restores the saved buffer.
		if(filter_ != null && filter_.getType() != 0 && drawarea instanceof BitmapDrawArea){
			DrawArea da = ((BitmapDrawArea)drawarea).getBGDrawArea();
			pixSaved = da.pixels ;
			da.pixels = new int[da.getWidth()*da.getHeight()];
			Arrays.fill(da.pixels, 0xFF000000);	
		}
		
		drawarea.startGroup("PLOTAREA", 0, 0, 0, 0, null, 0);
		drawarea.startGroup("LAYERS", 0, 0, 0, 0, null, 0);
		for (int ii = 0; ii < layers_.size(); ii++) {
			// Stacked layers hold cumulative totals, so the last layer is the largest. Painting in
			// reverse draws it first and keeps smaller ones visible on top. invertZOrder forces
			// the same reverse order without stacking.
			int i = (dataCombineMethod_ == 1 || isZOrderInverted_) ? (layers_.size()-1-ii) : ii; 
			layers_.get(i).paint(drawarea, rc);
		}
		drawarea.endGroup();
		drawarea.endGroup();
		
		drawarea.startGroup("FRONT", 0, 0, 0, 0, null, 0);
		drawFront(drawarea, angles, pixSaved);
		drawarea.startGroup("LABELS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
		paintLabels(drawarea, adapter_.getLabelsVisibility());
		drawarea.endGroup();
		drawarea.endGroup();
		
		// (Optional) title 
		if(titleBox_ != null) {
			drawarea.startGroup("TITLE", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
			titleBox_.render(drawarea);
			drawarea.endGroup();
		}
	}
	
	/**
	 * Fills the background first, then angular axis zones, then the grid when it is not meant to
	 * sit on top of the layers.
	 */
	private void drawBack(IDrawArea drawarea, double[] angles) {
		drawarea.startGroup("ZONES", 0, 0, 0, 0, null, 1);
		if(this.plotAreaBgColor2_ != null && plotAreaBgColor_ != plotAreaBgColor2_) {
			if(altBgRings_) {
				// Rings lie between consecutive radial tick coordinates. The first ring (i=1) gets
				// the first colour and colours then alternate. With fewer than two ticks one zone
				// fills the whole radius.
				double[] ticks = rAxis_.getTickCoors(false);
				if(null != ticks && ticks.length >= 2) {
					for(int i=1; i < ticks.length; i++) {
						VisuColor color = (i % 2) != 0 ? plotAreaBgColor_ : plotAreaBgColor2_;
						RadialAxis.drawZone(drawarea, cx_, cy_, ticks[i-1], ticks[i], polygonGrid_ ? angles : null, color);
					}
				} else {
					RadialAxis.drawZone(drawarea, cx_, cy_, 0, radius_, polygonGrid_ ? angles : null, plotAreaBgColor_);
				}
			} else {
				if(null != angles && angles.length >= 2) {
					if(!polygonGrid_) {
						// Each sector spans from the previous tick angle to this one, wrapping to
						// the last angle for i=0. The bounds swap when the angular axis is
						// reversed.
						for(int i=0; i < angles.length; i++) {
							VisuColor color = (i % 2) != 0 ? plotAreaBgColor_ : plotAreaBgColor2_;
							if(aAxis_.isReversed()) {
								drawarea.ringSector(cx_, cy_, radius_, radius_, 0, 0, angles[i], angles[i == 0 ? angles.length-1 : i-1], color, color, color, color);
							} else {
								drawarea.ringSector(cx_, cy_, radius_, radius_, 0, 0, angles[i == 0 ? angles.length-1 : i-1], angles[i], color, color, color, color);
							}
						}
					} else {
						// Polygon grid: a fan of triangles from the centre between successive rim
						// points, starting from the last tick so the fan closes the full turn.
						// Even indices use the second colour and odd ones the first.
						double[] xCoor = new double[3];
						double[] yCoor = new double[3];
						xCoor[0] = cx_+radius_*Math.sin(Math.toRadians(angles[angles.length-1]));
						yCoor[0] = cy_-radius_*Math.cos(Math.toRadians(angles[angles.length-1]));
						xCoor[2] = cx_;
						yCoor[2] = cy_;
						for(int i=0; i < angles.length; i++) {
							xCoor[1] = cx_+radius_*Math.sin(Math.toRadians(angles[i]));
							yCoor[1] = cy_-radius_*Math.cos(Math.toRadians(angles[i]));
							VisuColor color = (i&1) != 0 ? plotAreaBgColor_ : plotAreaBgColor2_;
							drawarea.polygon(xCoor, yCoor, 3, color, color);
							xCoor[0] = xCoor[1];
							yCoor[0] = yCoor[1];
						}
					}
				} else {
					RadialAxis.drawZone(drawarea, cx_, cy_, 0, radius_, polygonGrid_ ? angles : null, plotAreaBgColor_);
				}
			}
		} else {
			RadialAxis.drawZone(drawarea, cx_, cy_, 0, radius_, polygonGrid_ ? angles : null, plotAreaBgColor_);
		}
		drawarea.endGroup();

		if (getAxisLabelOffset() != 0) {
			drawarea.startGroup("AXIS", 0, 0, 0, 0, null, 0);
			rAxis_.render(drawarea);
			if ((aAxis_ != null) && (aAxis_.getLabelsList() != null)){
				labels_.addAll(aAxis_.getLabelsList());
			}
			drawarea.endGroup();
		}
		
		drawarea.startGroup("BGZONES", 0, 0, 0, 0, null, 1);
		aAxis_.drawZones(drawarea, cx_, cy_, radius_, polygonGrid_);
		drawarea.endGroup();

		if(!gridOnTop_) {
			drawGrid(drawarea, angles);
		}
	}
	
	
	/**
	 * Draw order is spokes, rings, the radial base line, the optional arrow, then outward tick
	 * stubs.
	 */
	private void drawGrid(IDrawArea drawarea, double[] angles) {
		drawarea.startGroup("RATGRID", 0, 0, 0, 0, null, 1);
		
		drawRGrid(drawarea, angles);
		drawAGrid(drawarea, angles);
		drawRBaseLine(drawarea);
		if(isArrowVisible_)
			drawArrow(drawarea, 14, 6); // thickness 14, length 6
		
		drawRTicks(drawarea, angles);
		drawarea.endGroup();
	}
			
	/**
	 * Angular axis labels are queued here, ahead of the layer labels paintLabels adds.
	 */
	private void drawFront(IDrawArea drawarea, double[] angles, int[] pixSaved) {
		if(gridOnTop_) {
			drawGrid(drawarea, angles);
		}
		
		if (getAxisLabelOffset() == 0) {
			if (labels_ == null){ labels_ = new ArrayList<TextBoxElement>(0); }
			if ((aAxis_ != null) && (aAxis_.getLabelsList() != null)){
				labels_.addAll(aAxis_.getLabelsList());
			}
			// The group is named after the last part of the axis region id,
			// assuming it is unique in the output
			String axisRegionId = rAxis_.getAxisRegion().getId();
			// Uses the id's last path segment in upper case. For example, "a/b/radial" gives
			// "RADIAL"; an id without '/' is used whole.
			String axisGroupName = axisRegionId.substring(axisRegionId.lastIndexOf('/')+1).toUpperCase(Locale.ENGLISH);
			drawarea.startGroup(axisGroupName, 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
			
			// This branch depends on pixSaved from paint(); it runs only when paint() saved a
			// buffer.
			if(filter_ != null && pixSaved != null && drawarea instanceof BitmapDrawArea){
				DrawArea da = ((BitmapDrawArea)drawarea).getBGDrawArea();
				filter_.applyFilter(da.pixels, pixSaved, da.getWidth(), da.getHeight());		
				da.pixels = pixSaved;				
			}
			rAxis_.render(drawarea);
			drawarea.endGroup();
		}		
	}
			
	/**
	 * Draws one spoke from the centre to the rim at each angular tick. It is skipped when the
	 * colour is the TRANSPARENT constant itself or the width is zero or less.
	 */
	private void drawRGrid(IDrawArea drawarea, double[] angles) {
		if(rGridColor_ == VisuColor.TRANSPARENT || rGridWidth_ <= 0)
			return;
		
		for(int i=0; null != angles && i < angles.length; i++) {
			double angle = Math.toRadians(angles[i]);
			double xCoor = cx_+radius_*Math.sin(angle);
			double yCoor = cy_-radius_*Math.cos(angle);
			drawarea.line(cx_, cy_, xCoor, yCoor, rGridColor_, rGridWidth_, false);
		}
	}
	
	/**
	 * Each stub continues a spoke outward from the rim by rTickGridLength_, drawn with the radial
	 * grid width.
	 */
	private void drawRTicks(IDrawArea drawarea, double[] angles) {
		if(rTickGridColor_ == VisuColor.TRANSPARENT || rTickGridLength_ <= 0)
			return;
		
		for(int i=0; null != angles && i < angles.length; i++) {
			double angle = Math.toRadians(angles[i]);
			double sinAngle = Math.sin(angle);
			double cosAngle = Math.cos(angle);
			double xCoor = cx_+radius_*sinAngle;
			double yCoor = cy_-radius_*cosAngle;
			double tickXCoor = cx_+(radius_+rTickGridLength_)*sinAngle;
			double tickYCoor = cy_-(radius_+rTickGridLength_)*cosAngle;
			drawarea.line(xCoor, yCoor, tickXCoor, tickYCoor, rTickGridColor_, rGridWidth_, false);
		}
	}
	
	private void drawRBaseLine(IDrawArea drawarea) {
		rAxis_.drawDashRadial(drawarea, aGridColor_);
		rAxis_.drawDualBaseLine(drawarea, cx_, cy_, radius_);
	}
	
	public void setArrowVisible(boolean isArrowVisible) {
		isArrowVisible_ = isArrowVisible;
	}
	
	/**
	 * Draws an arc just outside the rim, delta/2 beyond radius_, covering arrowLenght degrees from
	 * the radial axis angle, with a triangular head. The tip sits at one end of the arc. The two
	 * base points sit 2 degrees back at radius ±delta/4, so delta=14 gives a head 7 wide. A
	 * transparent axis colour falls back to the angular grid colour.
	 */
	private void drawArrow(IDrawArea drawarea, double delta, double arrowLenght) {
		boolean clockWise = aAxis_.isReversed();		
		double startAngle = clockWise? (rAxis_.getAngle()- arrowLenght) : rAxis_.getAngle();
		double endAngle = clockWise? (rAxis_.getAngle()) : (rAxis_.getAngle() + arrowLenght);
		
		double narrowX[] = new double[3];
		double narrowY[] = new double[3];
		double angle = Math.toRadians(clockWise? -startAngle: -endAngle);
		double radius = delta/2+radius_;
		narrowX[0] = cx_ - Math.sin(angle) * radius;
		narrowY[0] = cy_ - Math.cos(angle) * radius;

		angle = Math.toRadians(clockWise? -startAngle-2: -endAngle+2);
		double delta2 = delta/4;
		narrowX[1] = cx_ - Math.sin(angle) * (delta2 + radius);
		narrowY[1] = cy_ - Math.cos(angle) * (delta2 + radius);
		narrowX[2] = cx_ - Math.sin(angle) * (-delta2 + radius);
		narrowY[2] = cy_ - Math.cos(angle) * (-delta2 + radius);

		VisuColor axisColor = axisColor_.isTransparent() ? aGridColor_ : axisColor_;
		drawarea.arc(cx_, cy_, radius, radius, startAngle, endAngle, axisColor);
		drawarea.polygon(narrowX, narrowY, 3, null, axisColor);
	}

	/**
	 * When enabled, rings are drawn at every radial tick except the last in the grid colour. The
	 * outermost tick ring uses the axis colour when one is set.
	 */
	private void drawAGrid(IDrawArea drawarea, double[] angles) {
		if(aGridColor_ == VisuColor.TRANSPARENT || aGridWidth_ <= 0)
			;
		else {
			double[] ticks = rAxis_.getTickCoors(false);		
	
			for(int i=0; null != ticks && i < ticks.length-1; i++) {
				RadialAxis.drawGrid(drawarea, cx_, cy_, ticks[i], polygonGrid_ ? angles : null, aGridColor_, aGridWidth_);
			}
			
			VisuColor axisColor = axisColor_.isTransparent() ? aGridColor_ : axisColor_;
			//draw also the axis
			if(null != ticks && ticks.length-1>0){
				RadialAxis.drawGrid(drawarea, cx_, cy_, ticks[ticks.length-1], polygonGrid_ ? angles : null, axisColor, aGridWidth_);
			}
		}
		
		// The plot area edge is drawn whether or not the grid is enabled. With the default
		// TRANSPARENT edge colour it leaves no visible mark.
		RadialAxis.drawGrid(drawarea, cx_, cy_, radius_, polygonGrid_ ? angles : null, plotAreaEdgeColor_, plotAreaEdgeWidth_);
	}
	
	public BaseChartAdapter getAdapter(){
		return adapter_;
	}
	
	public String formatValue(double value) {
		return formatter_.format(value);
	}
	
	/**
	 * Fits the title into the chart width, and into the chart height divided by 2.5, after
	 * removing margin and border on both sides, each clamped to at least 1. For cWidth 300,
	 * cHeight 200, margin 4 and border 1, that gives 290 by 70. Returns the rounded-up text height
	 * plus the same padding, or 0 when no text could be formatted; in that case titleBox_ becomes
	 * null and layout and paint skip the title.
	 */
	public double titleSetUp(IRegion titleRegion, String titleText, DataContext dc,
			DataStyleManager dsm, double cWidth, double cHeight) {
		
		VisuFont titleFont = (VisuFont) (Object) titleRegion.getPropertyValue("font");
		int margin = ((VisuInteger) titleRegion.getPropertyValue("margin")).intValue();
		int border = ((VisuInteger) titleRegion.getPropertyValue("border-width")).intValue();

		double width = Math.max(1.0, cWidth - (margin + border) * 2);
		double height = Math.max(1.0, cHeight / 2.5 - (margin + border) * 2); 
		Size size = new Size(width, height);
		Icon icon = null ;
		if (dsm != null)
		{
			// The icon comes from the style returned for a null key, when the manager has one.
			DataStyle drillIconDS = dsm.getStyle(null);
			if(drillIconDS != null)
				icon = Icon.getInstance(getAdapter().getGraphicInstance(),drillIconDS.getIcon(), false, true);
		}
		FormattedText ft = TextUtilities.getFormattedTextEx(titleText,icon, titleFont, 0, size, 1, 4, TextUtilities.HighlightMode.COMPLETE, getAdapter().getGraphicInstance());
		double th = 0;
		titleBox_ = ft == null ? null : new TextBoxElement(getAdapter(), ft, 10);
		if (titleBox_ != null)
		{	
			titleBox_.setDataContext(dc);
			titleBox_.styleSetup((VisuColor) titleRegion.getPropertyValue("background-color"),(VisuColor) titleRegion.getPropertyValue("border-color") , border, margin);
			th = Math.ceil(ft.getHeight() + (margin + border) * 2);
	 	}
		return th;
	}
		
	public TextBoxElement getTitleBox() {
		return titleBox_;
	}
	
	/**
	 * Returns the counter and then advances it, so successive calls give 0, 1, 2 and so on.
	 */
	public int getLayerCount() {
		return layerCount_++;
	}
	
	public double getWidth(){
		return width_;
	}
	
	public double getHeight(){
		return height_;
	}
	
	public double getX(){
		return x_;
	}
	
	public double getY(){
		return y_;
	}
	
	boolean isZOrderInverted(){
		return isZOrderInverted_;
	}
	
	/**
	 * Painting is always reversed in stacked mode; this flag adds the same reversal in other
	 * modes.
	 */
	public void invertZOrder(boolean invert){
		isZOrderInverted_ = invert;
	}

	public Filter2D getFilter() {
		return filter_;
	}

	/**
	 * Used by paint and drawFront only on bitmap draw areas with a filter type other than 0.
	 */
	public void setFilter(Filter2D filter) {
		this.filter_ = filter;
	}
}

/*
 * Describes one series of an XY chart: its values and per-point data contexts, the Y axis it is
 * plotted against, colours, line width, symbols and value label style. setData passes values and
 * contexts through the owning chart's filterData, and setUseYAxis2 takes its axes from that same
 * chart. The setters only store values, but setDataSymbol copies the shadow colour current at call
 * time into the shading symbol.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.chartlib.adapters.placement.axis.IExternalFormatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYChart;
import com.torvevia.visualization.commons.driver.adapters.placement.DataSymbol;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuRGBA;

/**
 * A series of quantitative values of an XY chart, together with its
 * display attributes.
 */
public class DataSet {
	private XYChart container_;

	private int dataGroup_;
	/**
	 * The displayed label name of a data set.
	 */
	private String label_;
	/**
	 * These hold the arrays returned by the chart's filters; getData and getDataContexts return
	 * them directly.
	 */
	private double values_[];
	private DataContext contexts_[];
	private IExternalFormatter valueFormatter_;

	private VisuColor color_, edgeColor_, shadowEdgeColor_, shadingColor_;
	private ScalingAxisElement yAxis_;
	/**
	 * Default label style: size 8 font, angle 0, alignment -1 and an empty format;
	 * setDataLabelFormat and callers of getValueLabelPrototype change this instance in place.
	 */
	private LabelStyle valueLabelPrototype_ = new LabelStyle(new VisuFont("", 8, 0, new VisuRGBA(-16777216)), 0, -1, "");
	private int lineWidth_;

	private DataSymbol symbol_ = new DataSymbol();
	/**
	 * Has the same shape, size and line width as symbol_, but uses the shadow colour for both fill
	 * and edge.
	 */
	private DataSymbol symbolShading_ = new DataSymbol();

	private DataContext dataContext_;
	private IRegion seriesRegion_;
	private boolean isRoundedCorner_;

	public DataSet(XYChart chart, int group) {
		this.container_ = chart;
		this.dataGroup_ = group;
		// The line width stays -1 until setLineWidth is called, and yAxis_ stays null until an
		// axis is chosen.
		this.lineWidth_ = -1;
		this.isRoundedCorner_ = false;
	}

	public void setData(double[] data, DataContext[] dc) {
		values_ = container_.filterData(data);
		contexts_ = container_.filterData(dc);
	}

	public void setFormatter(IExternalFormatter formatter) {
		valueFormatter_ = formatter;
	}

	public IExternalFormatter getFormatter() {
		return valueFormatter_;
	}

	public double[] getData() {
		return values_;
	}

	public DataContext[] getDataContexts() {
		return contexts_;
	}
	/**
	 * @return Returns the Y axis used by this data set.
	 */
	public ScalingAxisElement yAxis() {
		return yAxis_;
	}

	/**
	 * @return Returns the dataGroup.
	 */
	public int getDataGroup() {
		return dataGroup_;
	}

	/*
	 * Uses the chart's second Y axis, or its first one when use is false.
	 */
	public void setUseYAxis2(boolean use) {
		// Delegates to setUseYAxis, so whichever of the two is called last decides the axis.
		setUseYAxis(use ? container_.yAxis2() : container_.yAxis());
	}

	public void setUseYAxis2() {
		setUseYAxis2(true);
	}

	public void setUseYAxis(ScalingAxisElement axis) {
		yAxis_ = axis;
	}

	/**
	 * @param name
	 *            The label to set.
	 */
	public void setDataName(String name) {
		label_ = name;
	}

	public void setDataColor(VisuColor dataColor, VisuColor edgeColor, VisuColor shadowColor, VisuColor shadowEdgeColor) {
		color_ = dataColor;
		shadingColor_ = shadowColor;
		edgeColor_ = edgeColor;
		shadowEdgeColor_ = shadowEdgeColor;
	}

	/**
	 * The shorter overloads clear the omitted colours: setDataColor(c) sets edge, shadow and
	 * shadow edge to null, undoing an earlier setEdgeColor.
	 */
	public void setDataColor(VisuColor dataColor, VisuColor edgeColor, VisuColor shadowColor) {
		setDataColor(dataColor, edgeColor, shadowColor, null);
	}

	public void setDataColor(VisuColor dataColor, VisuColor edgeColor) {
		setDataColor(dataColor, edgeColor, null, null);
	}

	public void setDataColor(VisuColor dataColor) {
		setDataColor(dataColor, null, null, null);
	}

	public VisuColor getColor() {
		return color_;
	}

	public VisuColor getEdgeColor() {
		return edgeColor_;
	}

	public void setEdgeColor(VisuColor c) {
		edgeColor_ = c;
	}

	public VisuColor getShadowColor() {
		return shadingColor_;
	}

	/*
	 * Sets the width of the line.
	 */

	public void setLineWidth(int w) {
		lineWidth_ = w;
	}

	public int getLineWidth() {
		return lineWidth_;
	}

	public void setDataLabelFormat(String formatString) {
		valueLabelPrototype_.setFormat(formatString);
	}

	public void setDataSymbol(VisuMarker symbol, int size, VisuColor fillColor, VisuColor edgeColor, int lineWidth) {
		symbol_.setSymbol(symbol, size, fillColor, edgeColor, lineWidth);
		// Reads shadingColor_ at this moment, so a shadow colour set afterwards does not reach the
		// shading symbol; set colours before symbols.
		symbolShading_.setSymbol(symbol, size, shadingColor_, shadingColor_, lineWidth);
	}

	/*
	 * package method, available for the internal elements
	 */

	Icon getSymbol() {
		return symbol_.getSymbol();
	}

	Icon getSymbolShading() {
		return symbolShading_.getSymbol();
	}

	DataSymbol getDataSymbol() {
		return symbol_;
	}

	DataSymbol getDataSymbolShading() {
		return symbolShading_;
	}

	public LabelStyle getValueLabelPrototype() {
		return valueLabelPrototype_;
	}

	public VisuColor getShadowEdgeColor() {
		return shadowEdgeColor_;
	}

	/**
	 * @return Returns the label_.
	 */
	public String getLabel() {
		return label_;
	}

	public void setShadowColor(VisuColor shadowColor) {
		shadingColor_ = shadowColor;
	}

	public void setShadowEdgeColor(VisuColor shadowEdgeColor) {
		shadowEdgeColor_ = shadowEdgeColor;
	}

	@Override
	public String toString() {
		// Requires setData to have run, since it reads values_.length.
		return "Dataset: label:" + label_ + " values.count:" + values_.length;
	}

	public void setDataContext(DataContext dataContext) {
		dataContext_ = dataContext;
	}

	public DataContext getDataContext() {
		return dataContext_;
	}

	public void setSeriesRegion(IRegion seriesRegion) {
		seriesRegion_ = seriesRegion;
	}

	public IRegion getSeriesRegion() {
		return seriesRegion_;
	}

	public boolean isRoundedCorner() {
		return isRoundedCorner_;
	}

	public void setRoundedCorner(boolean roundedCorner) {
		isRoundedCorner_ = roundedCorner;
	}
}

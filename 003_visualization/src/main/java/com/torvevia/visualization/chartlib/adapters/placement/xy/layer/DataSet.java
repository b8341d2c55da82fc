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
 * DataSet is container of data.
 * DataSet is composed of the following data:
 * <li>raw data.</li>
 * <li>name of data for legend.</li>
 * <li>data label format.</li>
 * <li>color of data in the data set.</li>
 * <li>axis used by data set.</li>
 * 
 */
public class DataSet implements IVisuStyle {

    /**
     * @param chart
     *            owning chart
     * @param group
     *            data group
     */
    public DataSet(XYChart chart, int group) {
        container_ = chart;
        dataGroup_ = group;
        // A line width of -1 means unset; SplineLayer.paintLineStyle3Pix treats a line style of -1
        // the same way and falls back to the layer's own style.
        lineWidth_ = -1;
        lineStyle_ = -1;
        isRoundedCorner_ = false;
    }

    /**
     * Set data to DataSet.
     * 
     * @param data
     *            raw values
     */
    public void setData(double[] data, DataContext[] dc) {
        // Values and contexts go through the same chart filter so that index i in one still
        // matches index i in the other.
        values_ = container_.filterData(data);
        contexts_ = container_.filterData(dc);
    }

    /**
     * @param formatter
     */
    public void setFormatter(IExternalFormatter formatter) {
        valueFormatter_ = formatter;
    }

    /**
     * @return formatter
     */
    public IExternalFormatter getFormatter() {
        return valueFormatter_;
    }

    /**
     * Return raw values of data set.
     * 
     * @return values
     */
    public double[] getData() {
        return values_;
    }
    
    /**
     * @return data contexts
     */
    public DataContext[] getDataContexts() {
        return contexts_;
    }

    /**
     * return axis data uses
     * 
     * @return axis data uses
     */
    public ScalingAxisElement yAxis() {
        return yAxis_;
    }

    /**
     * return group of data set.
     * 
     * @return group
     */
    public int getDataGroup() {
        return dataGroup_;
    }

    /**
     * set data uses right Y axis
     */
    public void setUseYAxis2() {
        setUseYAxis2(true);
    }

    /**
     * set data uses right Y axis
     * 
     * @param b
     *            to use right Y axis
     */
    public void setUseYAxis2(boolean b) {
        // The axis is resolved when this is called, so a later change to the chart's axes does not
        // move this data set.
        setUseYAxis(b ? container_.yAxis2() : container_.yAxis());
    }

    /**
     * set axis used by data
     * 
     * @param axis
     *            axis which data uses
     */
    public void setUseYAxis(ScalingAxisElement axis) {
        yAxis_ = axis;
    }

    /**
     * Set name of data set
     * 
     * @param name
     *            name of data set
     */
    public void setDataName(String name) {
        label_ = name;
    }

    /**
     * Set color of data.
     * 
     * @param dataColor
     *            data color.
     */
    public void setDataColor(VisuColor dataColor, VisuColor edgeColor,
            VisuColor shadowColor, VisuColor shadowEdgeColor) {
        color_ = dataColor;
        shadingColor_ = shadowColor;
        edgeColor_ = edgeColor;
        shadowEdgeColor_ = shadowEdgeColor;
    }

    /**
     * The overloads below pass null for every color they leave out, so calling one of them clears
     * any shadow or edge color set earlier.
     */
    public void setDataColor(VisuColor dataColor, VisuColor edgeColor,
            VisuColor shadowColor) {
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

    public void setEdgeColor(VisuColor color) {
        edgeColor_ = color;
    }

    public VisuColor getShadowColor() {
        return shadingColor_;
    }

    public void setLineWidth(int w) {
        lineWidth_ = w;
    }

    public int getLineWidth() {
        return lineWidth_;
    }

    public void setLineStyle(int ls) {
        lineStyle_ = ls;
    }

    public int getLineStyle() {
        return lineStyle_;
    }

    /**
     * Set label of data value
     * 
     * @param formatString
     *            of data value label
     */
    public void setDataLabelFormat(String formatString) {
        valueLabelPrototype_.setFormat(formatString);
    }

    /**
     * Set symbol type of data point
     * 
     * @param visible
     *            whether symbols should be visible
     * @param symbol
     *            symbol type
     * @param size
     *            size of symbols
     */
    public void setDataSymbol(Boolean visible, VisuMarker symbol, int size,
            VisuColor fillColor, VisuColor edgeColor, int lineWidth) {
        // The shading symbol copies the shape, size and width but is drawn in the shadow color. So
        // setDataColor or setShadowColor must come before this call, or the shading keeps the
        // older shadow color.
        symbol_.setSymbol(visible, symbol, size, fillColor, edgeColor, lineWidth);
        symbolShading_.setSymbol(visible, symbol, size, shadingColor_, shadingColor_, lineWidth);
    }

    /**
     * Set symbol type of data point
     * 
     * @param symbol
     *            symbol type
     * @param size
     *            size of symbols
     */
    public void setDataSymbol(VisuMarker symbol, int size, VisuColor fillColor, VisuColor edgeColor, int lineWidth) {
        // A null visibility is passed through, leaving the symbol's visibility as DataSymbol
        // decides.
        setDataSymbol(null, symbol, size, fillColor, edgeColor, lineWidth);
    }

    /**
     * @return icon for legend
     */
    Icon getSymbol() {
        return symbol_.getSymbol();
    }

    /**
     * @return icon for shading renderer
     */
    Icon getSymbolShading() {
        return symbolShading_.getSymbol();
    }
    
    /**
     * @return symbol props
     */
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

    public String getLabel() {
        return label_;
    }

    public void setShadowColor(VisuColor shadowColor) {
        shadingColor_ = shadowColor;
    }

    public void setShadowEdgeColor(VisuColor shadowEdgeColor) {
        shadowEdgeColor_ = shadowEdgeColor;
    }

    /**
     * @return name and data count
     */
    public String toString() {
        // This throws NullPointerException if setData has not been called yet.
        return "Dataset: label:" + label_ + " values.count:" + values_.length;
    }

    /** Sets data context */
    public void setDataContext(DataContext dataContext) {
        dataContext_ = dataContext;
    }
    
    /** Gets data context */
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

    public void setRoundedCorner(boolean bRoundedCorner) {
        isRoundedCorner_ = bRoundedCorner;
    }

    private XYChart container_;

    private int dataGroup_;

    private String label_;

    private double[] values_;
    
    private DataContext [] contexts_;

    private IExternalFormatter valueFormatter_;

    private VisuColor color_;

    private VisuColor edgeColor_;

    private VisuColor shadowEdgeColor_;

    private VisuColor shadingColor_;

    private ScalingAxisElement yAxis_;

    private LabelStyle valueLabelPrototype_ = new LabelStyle(new VisuFont("", 8, 0, new VisuRGBA(-16777216)), 0, -1, "");

    private DataSymbol symbol_ = new DataSymbol();
    
    private DataSymbol symbolShading_ = new DataSymbol();

    private int lineWidth_;

    private int lineStyle_;
    
    private DataContext dataContext_;
    
    private IRegion seriesRegion_;
    
    private boolean isRoundedCorner_;

}

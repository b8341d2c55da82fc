/*
 * Abstract bar drawer for one data set of a BarLayer. The constructor copies the data set's base
 * line and zero direction, plus the layer's depths and raised effect. Subclasses read these, the
 * shared segment list, the surface depths, the winding and the light scale through protected
 * accessors. The draw area, warning flags and label flag are plain state that callers set. The
 * five-argument drawTo forwards to the six-argument overload with false as the last argument.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;

import java.util.ArrayList;
import java.util.List;

public abstract class Bar2D implements IBar2D {
	private IDrawArea g_;
	private int[] shape_;
	private double baseLine_;
	private boolean zeroDirection_;
	private double xDepth_;
	private double yDepth_;
	private int raisedEffect_;
	private List<BarSegment> segments_ = new ArrayList<BarSegment>();
	private long[] surfaceZ_;
	private boolean isClockWise_;
	private double lightScale_;
	private BarLayer layer_;
	private int dataSet_;
	private boolean logWarning_;
	private boolean negWarning_;
	private boolean hasLabel_;
	
	public Bar2D(BarLayer layer, int[] shape, int dataSet) {
		layer_ = layer;
		shape_ = shape;
		dataSet_ = dataSet;
		// The layer must be non-null. These values are copied once, so later changes on the layer
		// are not seen, though setBaseLine can replace the base line.
		baseLine_ = layer_.getBaseLine(dataSet_);
		zeroDirection_ = layer_.getZeroDirection(dataSet_);
		xDepth_ = layer_.getXDepth();
		yDepth_ = layer_.getYDepth();
		raisedEffect_ = layer_.getRaisedEffect();
	}
	
	protected IDrawArea getDrawArea() {
		return g_;
	}
	
	protected void setDrawArea(IDrawArea drawArea) {
		g_ = drawArea;
	}
	
	protected int[] getShape() {
		return shape_;
	}

	protected double getBaseLine() {
		return baseLine_;
	}

	protected void setBaseLine(double baseLine) {
		baseLine_ = baseLine;
	}
	
	protected boolean isZeroDirection() {
		return zeroDirection_;
	}
	
	protected double getXDepth() {
		return xDepth_;
	}
	
	protected double getYDepth() {
		return yDepth_;
	}
	
	protected int getRaisedEffect() {
		return raisedEffect_;
	}
	
	protected List<BarSegment> getSegments() {
		return segments_;
	}
	
	protected long[] getSurfaceZ() {
		return surfaceZ_;
	}
	
	protected void setSurfaceZ(long[] surfaceZ) {
		surfaceZ_ = surfaceZ;
	}
	
	protected boolean isClockWise() {
		return isClockWise_;
	}
	
	protected void setClockWise(boolean isClockWise) {
		isClockWise_ = isClockWise;
	}
	
	protected double getLightScale() {
		return lightScale_;
	}
	
	protected void setLightScale(double lightScale) {
		lightScale_ = lightScale;
	}

	protected BarLayer getLayer() {
		return layer_;
	}
	
	protected int getDataSet() {
		return dataSet_;
	}

	protected boolean getDirection(double coor) {
		if (coor > baseLine_) {
			return true;
		}
		if (coor < baseLine_) {
			return false;
		}		
		return zeroDirection_;
	}
	
	public void setLogWarning(boolean logWarning){
		logWarning_ = logWarning;
	}
	
	public boolean isLogWarning(){
		return logWarning_;
	}
	
	public void setNegWarning(boolean negWarning){
		negWarning_ = negWarning;
	}
	
	public boolean isNegWarning(){
		return negWarning_;
	}
	
	public boolean hasLabel() {
		return hasLabel_;
	}
	
	public void hasLabel(boolean hasLabel) {
		hasLabel_ = hasLabel;
	}
	
    public SquareAreaMap drawTo(double coor, VisuColor color, VisuColor edgeColor, DataContext dc, int lineWidth) {
    	return drawTo( coor, color, edgeColor, dc, lineWidth, false);
    }
}

/*
 * Holds the geometry that a gauge's layout and rendering share: the radius, the sweep angle, the
 * major tick values and their formatted labels. Values and labels are set as parallel arrays. The
 * tick angle spreads the sweep evenly across the gaps between ticks.
 */
package com.torvevia.visualization.chartlib.adapters.placement.gauge;

public class GaugeScaler {
    private double radius;

    private double majorTickLen;
   
    private double[] majorTicks;

    private String[] majorTicksFormatedLabels;
    
    private double gaugeAngle = 0;

    /**
     * Starts with a 180-degree sweep and a major tick length of 20, until setAngle changes the
     * sweep.
     */
    public GaugeScaler() {
        majorTickLen = 20;
        gaugeAngle = 180;
    }

    public void setAngle(int angle) {
        gaugeAngle = angle;
    }
    
    /**
     * Returns null when no ticks are set or the array is empty. Otherwise it takes the first
     * stored entry as the minimum, and the getter below takes the last.
     */
    public Double getMinTickValue() {
    	Double minTickValue = null;
    	if (majorTicks != null && majorTicks.length > 0)
    		minTickValue = majorTicks[0];
    	return minTickValue;
    }

    public Double getMaxTickValue() {
    	Double maxTickValue = null;
    	if (majorTicks != null && majorTicks.length > 0)
    		maxTickValue = majorTicks[majorTicks.length - 1];
    	return maxTickValue;
    }

    public double[] getMajorTicks() {
        return majorTicks;
    }

    public void setMajorTicks(double[] majorTicks) {
        this.majorTicks = majorTicks;
    }

    public String[] getMajorTicksFormatedLabels() {
        return majorTicksFormatedLabels;
    }

    public void setMajorTicksFormatedLabels(String[] majorTicksFormatedLabels) {
        this.majorTicksFormatedLabels = majorTicksFormatedLabels;
    }    
    
    public double getMajorTickLen() {
        return majorTickLen;
    }
    
	public void setRadius(double radius) {
		this.radius = radius;
	}

	public double getRadius() {
		return this.radius;
	}
    
	/**
	 * Needs setMajorTicks first. With 180 degrees and 5 ticks, each step is 180/4 = 45 degrees.
	 * With a single tick, the whole sweep is returned.
	 */
	public double getTickAngle() {
		if(majorTicks.length>1)
			return gaugeAngle/(majorTicks.length-1);
		return gaugeAngle;
	}

}

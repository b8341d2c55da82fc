package com.torvevia.visualization.chartlib.adapters.placement.xy;

import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.CurveLayer;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.trending.ITrendComputer;
import com.torvevia.visualization.trending.Trend;

import java.util.ArrayList;
import java.util.List;

public class TrendCurve extends Curve {	
	// Trend providing the computing method
	private Trend           trendP_;
	private double[]        xData_;
	private double[]        yData_;
	private double          xStart_ = -1;
	private double          xEnd_   = -1;
	
	public TrendCurve(Trend trendP, double[] xData, double[] yData, int width, VisuColor color) {
		super(null, width, color);
		
		xData_    = xData;
		yData_    = yData;		
		trendP_   = trendP;
	}
	
	public TrendCurve(Trend trendP, double[] xData, double[] yData, double xStart, double xEnd, int width, VisuColor color) {
 		this(trendP, xData, yData, width, color);
		xStart_ = xStart;
		xEnd_	= xEnd;
	}
	
	private static boolean isValueValid(double value)
	{
		// 1.7E308 is taken as the undefined marker that the trend computations return, along with
		// NaN and infinities.
		if (Double.isInfinite(value) || Double.isNaN(value) || value == 1.7E308)
			return false;
		else
			return true;// not Infinite, nor NaN, nor magic number for undefined

	}
	
	/**
	 * Reports whether the trend rises, comparing the first valid value found from xStart forward
	 * with the first valid value found from xEnd backward.
	 */
	private boolean isCroissant(ITrendComputer trend, double xStart, double xEnd, double xIncrement)
	{
		double yValueStart = 0;
		double idx = xStart;
		do
		{
			yValueStart = trend.computePoint(idx);
			idx+=xIncrement;
		}while(!isValueValid(yValueStart) && idx<xEnd);
		
		double yValueEnd = 0;
		double idx2 = xEnd;
		do
		{
			yValueEnd = trend.computePoint(idx2);
			idx2 -= xIncrement;
		} while(!isValueValid(yValueEnd) && idx<idx2);
		
		if(yValueEnd > yValueStart)
			return true;
		else
			return false;

	}
	
	/*
	 * In order to render the trend, we generate coordinates by sampling 
	 * the function representing the trend. The sampling is done on the X axis,
	 * and use the X axis min/max values to compute the sampling rates.
	 * The computed points are then scaled according to the X/Y axis dimensions.
	 * In the generation of coordinates, when the numeric trend compute value
	 * is found to be based out of the Y axis min-max, a particular treatment
	 * is applied to provide a clean trend line: the computing point is translated
	 * on the X axis so that its value is set to the y axis min or max, depending on 
	 * the trend rate between starting and ending point.
	 */
	private List<Double> generateCoordinates(CurveLayer curveLayer, ITrendComputer trend, double x1, double x2, double xIncrement)
	{
		// Category axes shift x by 1 for the trend computer, and the shift is taken off again
		// before converting to pixels.
		double xOffset = (curveLayer.getXAxis() instanceof ScalingAxisElement)? 0 :1;
		
			// compute the starting point according to the tool being used.
			double xStart = x1+xOffset;
			double xEnd   = x2+xOffset;
			boolean isCroissant = isCroissant(trend, xStart, xEnd, xIncrement);
			
			double yStart = trend.computePoint(xStart);
			double yEnd   = trend.computePoint(xEnd);
			
			double plotYMax = curveLayer.getYAxis().getMaxValue();
			double plotYMin = curveLayer.getYAxis().getMinValue();
			// An endpoint that falls off the y range is moved along x to where the trend meets the
			// axis min or max; when the value is undefined, the direction of the trend chooses
			// which bound to use.
			if(!isValueValid(yStart))
				xStart = trend.computeXPoint(isCroissant ? plotYMin : plotYMax);
			else if(yStart > plotYMax)
				xStart = trend.computeXPoint(plotYMax);
			else if(yStart < plotYMin)
				xStart = trend.computeXPoint(plotYMin);
			
			// If the inverse is undefined, the original start is kept.
			if(xStart==1.7E308)
				xStart = x1+xOffset;
			
			
			if(!isValueValid(yEnd))
				xEnd = trend.computeXPoint(isCroissant ? plotYMax : plotYMin);
			else if(yEnd > plotYMax)
				xEnd = trend.computeXPoint(plotYMax);
			else if(yEnd < plotYMin)
				xEnd = trend.computeXPoint(plotYMin);
			
			if(xEnd==1.7E308)
				xEnd=x2+xOffset;
			
			// Avoids infinite loop dues to xlength being less than x increment. 
			int size = (int) Math.max(1, ((xEnd - xStart) / xIncrement));
			ArrayList<Double> coords = new ArrayList<Double>(size*2);

			double x =  xStart;
			// size-1 sampled points come before the exact end point, so the curve always ends at
			// xEnd; points where the trend is undefined are left out.
			for (int i = 0; i < size-1; i++) {
				addCoords(coords, curveLayer, trend, x, xOffset);
				x += xIncrement;
			}
			addCoords(coords, curveLayer, trend, xEnd, xOffset);
			
			return coords;
	}

	private static void addCoords(List<Double> coords, CurveLayer curveLayer, ITrendComputer trend, double x, double xOffset)
	{
		double y = trend.computePoint(x);
		if (isValueValid(y)) {
			coords.add(curveLayer.getExactXCoor(x - xOffset));
			coords.add(curveLayer.getExactYCoor(y));
		}
	}
	
	public void generateCoordinates(CurveLayer curveLayer)
	{
		// the computer takes the trend parameters the curve was given (initializeSettings)
		ITrendComputer trend = trendP_.getTrendComputer(xData_, yData_, getTrendParameters());
		if (trend ==null)
			return;
		
		double xIncrement=0.05;
		double xStart = xStart_;
		double xEnd   = xEnd_;
		
		//derive min and max from the axis on each draw when they were not given explicitly
		if (xStart_ == -1 && xEnd_ == -1)
		{
			// Adapt the coordinates to the provided data.
			AxisElement xAxis = curveLayer.getXAxis();
			// Category axes are widened by half a category on each side so the trend covers the
			// first and last bars.
			double tickOffset = (xAxis instanceof ScalingAxisElement)? 0 :0.5;
			xStart = xAxis.getMinValue() - tickOffset;// the minus half because label is in the middle of the category 
			xEnd	= xAxis.getMaxValue() + tickOffset;// adding half a tick offset weight on each side of the axis.
			
			// one sample per pixel of the axis
			double start = curveLayer.getExactXCoor(xStart);
			double end = curveLayer.getExactXCoor(xEnd);
			// One sample per pixel: for example, 10 units over 500 pixels gives an increment of
			// 0.02. When explicit bounds are given, the 0.05 default is used instead.
			xIncrement = (xEnd - xStart) / (end - start);
		}
		
		setCoords(generateCoordinates(curveLayer, trend, xStart,xEnd,xIncrement));
	}
	
	
	
}

/*
 * Lays out and paints a two-dimensional area chart layer whose series are either drawn one behind
 * another with a depth offset or stacked on top of each other. layout turns every series into a
 * list of screen points (areaMapPoints_) and a per-item polygon table (areaMapTable_), then
 * registers a clickable region for each item in the VisuGraphicMap. paint reads those same tables,
 * so layout must run first and both must take the same stacked-or-depth branch. A missing value
 * ends the current run of points by flagging the point before it as isolated. Depending on
 * retrieveInvisible, it also adds a placeholder point or records its data context in
 * emptyDataContextMap_ for painting. Nothing is laid out or painted when the rendering parameters
 * ask for 3D.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.chartlib.DataHandlerContainerEx;
import com.torvevia.visualization.chartlib.MultiXYDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.MultiXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.XYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Keeps layout results in fields so paint can reuse them; seriesList_ and emptyDataContextMap_ are
 * created lazily and survive across layout calls.
 */
public class 
AreaLayer extends Layer 
{	private static final class Point
	{	private double x_;
		private double y_;
		/**
		 * Index into the series' data array, which differs from the point's position in its list
		 * when the x axis is reversed or items were skipped.
		 */
		private int i_;
		/**
		 * Set once the following data item turns out to be missing, so painting knows this point
		 * ends a run and must close the surface, draw an end edge or switch to the gap color.
		 */
		private boolean isolated_;
		/**
		 * New points always start not isolated; layout flags the previous point only when it meets
		 * a missing value.
		 */
		private Point(double x, double y, int i)
		{	x_ = x;
			y_ = y;
			i_ = i;
			isolated_ = false;
		}
	}
	
	/**
	 * When true, fillMinMax computes a bounding box per series and the fill and edge colors are
	 * wrapped in VisuColorEx spanning that box and anchored at the series baseline.
	 */
	public void setUseFX(boolean fx) { fx_ = fx; }
	
	/**
	 * Governs only the vertical lines drawn by drawEdge at the ends of each run; the crest
	 * segments in drawLines are drawn either way.
	 */
	public void 
	drawEdges(boolean draw)
	{	drawEdges_ = draw;
	}

	/**
	 * Specifies the fill color for invisible areas (non existing/null values)
	 */
	public void 
	setGapColor(VisuColor fillColor)
	{	gapFillColor_ = fillColor;
	}
	/**
	 * Fixed depth of 20, independent of the data or the number of series.
	 */
	public double 
	computeDepth()
	{	return (double)20;
	}
	/**
	 * Fixed gap of 0.2, independent of the data.
	 */
	public double 
	getLayerGap()
	{	return 0.2d;
	}
	
	
	/**
	 * Per series, one HexMap per data value. Each map is assembled from two halves: the segment
	 * ending at its point (setLeftHalf) and the segment starting there (setRightHalf). Rebuilt on
	 * every layout.
	 */
	private HexMap[][] areaMapTable_;
	/**
	 * Per series, screen points in x-axis order, including placeholder points when invisible
	 * values are retrieved. In stacked mode getPointCoordinates replaces the array, and series
	 * j-1's list is read by list position as the lower edge of series j.
	 */
	private ArrayList<Point>[] areaMapPoints_;
	/**
	 * Running per-item sum across stacked series; each slot stays NoValue until some series
	 * contributes a value at that item.
	 */
	private double[] accValues_;
	private VisuColor gapFillColor_;
	/**
	 * Series regions whose data context has already been assigned; add returning false stops the
	 * context from being set again.
	 */
	private Collection<IRegion> seriesList_;
	private RegionDef seriesRegionDef_;
	private boolean fx_;
	private boolean drawEdges_;
	/**
	 * Maps a data item index to the context of a missing value. The entry is set to null once any
	 * series has a value there, and the key is kept so addEmptyDataContext will not re-add it.
	 */
	private HashMap<Integer, DataContext> emptyDataContextMap_;
	
	/**
	 * Returns early on empty data or 3D, which leaves the previous tables in place for paint.
	 */
	public void 
	layout(VisuGraphicMap vgm, boolean retrieveInvisible)
	{	if (getDataSetSize() <= 0)
			return;
		if (getContainer().getAdapter().getRenderingParameters().is3D())
			return;
		// One row per series. A series with null data gets an empty row, so later loops over its
		// items do nothing.
		areaMapTable_ = new HexMap[getDataSets().size()][];
		areaMapPoints_ = new ArrayList[getDataSets().size()];
		// The series region definition is looked up once here and reused by the region-building
		// helper for every point.
		seriesRegionDef_ = getContainer().getAdapter().getRootSettings().getRegionDef().getRegion("root/plotarea/group/series");
		if (seriesList_ == null)
			seriesList_ = new HashSet<IRegion>();
		for (int i = 0; i < areaMapTable_.length; i++)
		{	DataSet d = getDataSet(i);
			HexMap[] maps = new HexMap[null == d.getData()?0:d.getData().length];
			areaMapTable_[i] = maps;
			areaMapPoints_[i] = new ArrayList<Point>(maps.length);
			for (int j = 0; j < maps.length; j++)
			{	maps[j] = new HexMap();
			}
		}
		
		// && binds tighter than ||, so combine method 4 always stacks, while method 1 stacks only
		// with two or more series and otherwise falls back to depth layout; paint repeats this
		// exact test and must stay in sync.
		if (getDataCombineMethod() == 4 || getDataCombineMethod()==1&&getDataSets().size()>1)
			layoutStack(vgm, retrieveInvisible);
		else 
			layoutDepth(vgm, retrieveInvisible);		
	}
	/**
	 * Draws from the tables built by layout, choosing stacked or depth painting with the same test
	 * layout used.
	 */
	public void 
	paint(IDrawArea da)
	{	if (getDataSetSize() <= 0)
			return;
		if (getContainer().getAdapter().getRenderingParameters().is3D())
			return;
		if (getDataCombineMethod() == 4 || getDataCombineMethod()==1&&getDataSets().size()>1)
			drawStack(da);
		else 
			drawDepth(da);
	}
	
	/**
	 * Returns an item's polygon as a flat x,y array, or null when the series or item index is out
	 * of range. A negative dataSet merges that item's HexMap from every series into one map.
	 */
	private double[] 
	getImageMap(int dataSet, int dataItem)
	{	double[] map;
		if (dataSet < 0)
		{	HexMap ret = new HexMap();
			for (int i = 0; i < (null == areaMapTable_?0:areaMapTable_.length); i++)
			{	HexMap[] hexMaps = areaMapTable_[i];
				if (null != hexMaps && dataItem < hexMaps.length)
					ret.add(hexMaps[dataItem]);	
			}
			map = ret.getAreaMap();
		}
		else if (dataSet < (null == areaMapTable_?0:areaMapTable_.length))
		{	HexMap[] hexMaps = areaMapTable_[dataSet];
			if (null != hexMaps && dataItem < hexMaps.length)
				map = hexMaps[dataItem].getAreaMap();
			else 
				return null;
		}
		else 
			return null;
		// Under swapped axes each pair is exchanged so the coordinates match screen orientation,
		// e.g. {10,50,20,60} becomes {50,10,60,20}.
		if (isSwapXY() && map != null)
		{	for (int i = 0; i < map.length; i+=2)
			{	double temp = map[i];
				map[i] = map[i + 1];
				map[i + 1] = temp;
			}
		}
		return map;
	}
	/**
	 * Draws a vertical line from the point down to axisLine. If the point lies outside
	 * [minY,maxY], the line takes the over-scaling color computed over the plot rectangle, whose
	 * corners are transposed when axes are swapped.
	 */
	private void 
	drawEdge(LayerPainter p, double x, double y, double minY, double maxY, VisuColor color, int lineWidth, double axisLine)
	{	if (!drawEdges_)	return;
		VisuColor col;
		if (y < minY || y > maxY)
		{	if (isSwapXY())
				col = getOverScalingColor(color, isSwapXY(), minY, getX(), maxY, getX() + getWidth(), 8);
			else
				col = getOverScalingColor(color, isSwapXY(), getX(), minY, getX() + getWidth(), maxY, 8);
		}
		else 
			col = color;
		p.line(x, y, x, axisLine, col, lineWidth, false);
	}
	/**
	 * For stacked series after the first, the baseline is the y of the point at the same list
	 * position in the previous series, so it relies on the lists being aligned position by
	 * position. Otherwise it is the layer baseline rounded to a whole pixel.
	 */
	private double 
	getBaseLine(int datasetIdx, int pointIdx, boolean isStacked)
	{	double baseLine;
		if (datasetIdx != 0 && isStacked)
			baseLine = areaMapPoints_[datasetIdx - 1].get(pointIdx).y_;
		else 
			baseLine = Math.round(getBaseLine(datasetIdx));
		return baseLine;
	}
	/**
	 * Walks consecutive point pairs and draws crest segments inside a "CREST" group. p0 tracks the
	 * first point of the current run and pn the last one reached, so edges can be drawn at both
	 * ends. A segment touching a point outside the vertical plot range uses the over-scaling
	 * color.
	 */
	private void 
	drawLines(LayerPainter p, int datasetIdx, VisuColor color, int lineWidth, boolean isStacked, double dy)
	{	p.getDrawArea().startGroup("CREST", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
		double minY = getY();
		double maxY = getY() + getHeight();
		Point p0 = null, pn = null;
		ArrayList<Point> points = areaMapPoints_[datasetIdx];
		int size = null == points?0:points.size();
		int start = 0, end = 0;
		// Starts at 1 because each step draws the segment from i-1 to i. With one point or none,
		// no segment or edge is drawn.
		for (int i = 1; i < size; i++)
		{	Point pt1 = points.get(i - 1);
			// Placeholder points carry the x value -2.147483648E09, so they break the crest
			// without a segment being drawn to or from them.
			if (pt1.x_ != -2.147483648E09)
			{	if (p0 == null)
				{	p0 = pt1;
					start = i - 1;
				}
				
				// An isolated point with no visible gap color ends the run. Edges are drawn at its
				// start and end, and the segment to the next point is skipped so the gap stays
				// open.
				if (pt1.isolated_ && (gapFillColor_ == null || gapFillColor_ == VisuColor.TRANSPARENT))
				{	VisuColor color1 = color;
					pn = pt1;
					end = i - 1;
					if (p0 != null)
					{	if (!p0.isolated_)
							drawEdge(p, p0.x_, p0.y_, minY, maxY, color1, lineWidth, getBaseLine(datasetIdx, start, isStacked) - dy);
					if (!pt1.equals(p0))
						drawEdge(p, pt1.x_, pt1.y_, minY, maxY, color1, lineWidth, getBaseLine(datasetIdx, end, isStacked) - dy);
						p0 = null;
					}
					else 
					{	if (!pt1.isolated_)
							drawEdge(p, pt1.x_, pt1.y_, minY, maxY, color1, lineWidth, getBaseLine(datasetIdx, end, isStacked) - dy);
					}
					continue;
				}
				
				Point pt2 = points.get(i);
				VisuColor col;
				pn = pt2; end = i;
				if (ValueUtilities.lessThanWithPrecision(pt1.y_, minY) 
						|| ValueUtilities.greaterThanWithPrecision(pt1.y_, maxY)
						|| ValueUtilities.lessThanWithPrecision(pt2.y_, minY) 
						|| ValueUtilities.greaterThanWithPrecision(pt2.y_, maxY))
				{	if (isSwapXY())
						col = getOverScalingColor(color, isSwapXY(), minY, getX(), maxY, getX() + getWidth(), 8);
					else 
						col = getOverScalingColor(color, isSwapXY(), getX(), minY, getX() + getWidth(), maxY, 8);
				}
				else 
					col = color;
				p.line(pt1.x_, pt1.y_, pt2.x_, pt2.y_, col, lineWidth, i > 1);
			}		
		}
		// After the loop, edges close the last open run: at its start if that point is not
		// isolated, and at the last point reached.
		if (p0 != null && !p0.isolated_)
			drawEdge(p, p0.x_, p0.y_, minY, maxY, color, lineWidth, getBaseLine(datasetIdx, start, isStacked) - dy);
		if (pn != null)
			drawEdge(p, pn.x_, pn.y_, minY, maxY, color, lineWidth, getBaseLine(datasetIdx, end, isStacked) - dy);
		p.getDrawArea().endGroup();
	}
	/**
	 * Builds one clickable region per point that has a value and a data context. The region is
	 * attached to the series region and gets a rectangle (4 numbers), a polygon, or an empty
	 * rectangle for placeholders. Values at or below zero on an axis with scale type 3 also raise
	 * a warning.
	 */
	private void 
	layout(ArrayList<Point> points, int dataSet, double[] values, DataContext[] contexts, VisuGraphicMap vgm, boolean retrieveInvisible)
	{	if (vgm == null || contexts == null) 
			return;
		IRegion areaRegion = null;
		DataSet ds = getDataSet(dataSet);
		ScalingAxisElement axis = ds.yAxis();
		
		// Normally the series index; for a multi base chart the region index comes from the multi
		// adapter's series count instead.
		int regionIdx = dataSet;
		XYChartAdapter xyCA = (XYChartAdapter)getContainer().getAdapter();
		DataHandlerContainerEx dHC = xyCA.getDataHandlerContainer();
		MultiXYDataHandlerContainer mXYDHC = null;
		if (xyCA.isBaseChartMulti()) {
			MultiXYChartAdapter mxyCA = ((MultiXYChartAdapter)xyCA.getBaseChartMulti());
			mXYDHC = (MultiXYDataHandlerContainer)mxyCA.getDataHandlerContainer();
			regionIdx = mxyCA.getSeriesCount();
		}
		
		for (int i = 0; null != points && i < points.size(); i++)
		{	Point point = points.get(i);
			// NoValue for placeholder points and for item indexes beyond the values array.
			double v = point.x_ != -2.147483648E09 && values.length > point.i_ && values[point.i_] != DoubleValueData.NoValue?values[point.i_]:DoubleValueData.NoValue;
			// Real points without a value are skipped, while placeholders still get an empty
			// region, in both cases only when a context exists for the item.
			if (vgm == null || contexts == null || ((v == DoubleValueData.NoValue && point.x_ != -2.147483648E09) || contexts[point.i_] == null)) 
				continue;
			
			double[] im = v == DoubleValueData.NoValue?null:getImageMap(dataSet, point.i_);
			IRegion seriesRegion = ds.getSeriesRegion();
			// if series is SeriesContainer-based, no need to generate another series region
			if (seriesRegion == null) {
				// find the right region to attach the series to
				MeasureValues mv = contexts[point.i_].getMeasureValuesContexts()[0].getMeasureValues();
				// The group region is found by the id of the point's first measure values, taken
				// from the multi container when the base chart is multi.
				IRegion groupRegion = (mXYDHC != null) ? mXYDHC.getRegionForDC(mv.getId()) : dHC.getRegionForDC(mv.getId());
				
				// set data context to region, if needed
				if (groupRegion.getDataContext() == null) {
					MeasureValues measureV = contexts[point.i_].getMeasureValuesContexts()[0].getMeasureValues();
					MeasureValuesContext[] measureVC = {new MeasureValuesContext(measureV)};
					groupRegion.setDataContext(new DataContext(measureVC, new DimensionLabelsContext[]{}));
				}
				
				// generate series region
				seriesRegion = groupRegion.dynamicRegion(seriesRegionDef_, regionIdx);
			}
			// set data context of series, if needed
			if (seriesList_.add(seriesRegion)) {
				DataContext seriesDC = ds.getDataContext();
				if (seriesDC != null) {
					seriesRegion.setDataContext(seriesDC);
				}
			}
			
			areaRegion = xyCA.addSurface(seriesRegion);
			areaRegion.setDataContext(contexts[point.i_]);
			areaRegion.getProperty("color").setPropertyValue(ds.getColor());
			RegionCoordinates lrc;
			if (im != null)
			{	if (im.length == 4)
					lrc = new RegionCoordinates(RegionShape.RECTANGLE, im);
				else 
					lrc = new RegionCoordinates(RegionShape.POLYGON, im);
			}
			else 
				lrc = RegionCoordinates.EMPTY_RECTANGLE;
			areaRegion.setRegionCoordinates(lrc);
			vgm.addRegion(areaRegion);
			
			// For a value at or below zero on an axis whose scale type is 3, an icon-sized
			// rectangle centred on the point is registered when warning icons are shown. The
			// warning event fires either way, with a null region when icons are hidden.
			if (v <= 0 && axis.getAutoScalerScaleType() == 3)
			{	if (axis.isShowWarningIcons())
				{	areaRegion = xyCA.addSurface(seriesRegion);
					areaRegion.setDataContext(contexts[point.i_]);
					Icon icon = Icon.WARNING;
					double w = icon.getWidth() / 2.0;
					double h = icon.getHeight() / 2.0;
					// Point fields hold unswapped coordinates, so under swapped axes y_ gives the
					// screen x and x_ the screen y.
					if (isSwapXY())
						areaRegion.setRegionCoordinates(new RegionCoordinates(
								RegionShape.RECTANGLE,
								new double[] { point.y_ - w, point.x_ - h, point.y_ + w, point.x_ + h }));
					else 
						areaRegion.setRegionCoordinates(new RegionCoordinates(
								RegionShape.RECTANGLE,
								new double[] { point.x_ - w, point.y_ - h, point.x_ + w, point.y_ + h }));
					vgm.addRegion(areaRegion);
				}
				else 
					areaRegion = null;
				warningEvent(xyCA.getGraphicInstance(), areaRegion, contexts[point.i_], "VPC_MSG_LOG_NEGATIVE_VALUE");
			} 
		}
	}
	/**
	 * For each point with a value, sets its data context, draws the warning icon when applicable,
	 * and creates a label clamped to the plot edge. layoutLabelPosition then places the label
	 * relative to basePoints (the series below in a stack) or the baseline. The current context is
	 * cleared at the end.
	 */
	private void 
	drawLabels(IDrawArea da, ArrayList<Point> points, ArrayList<Point> basePoints, int dataSet, double[] values, double baseLine, DataContext[] contexts)
	{	LabelStyle t = getDataLabelStyle();
		DataSet ds = getDataSet(dataSet);
		ScalingAxisElement axis = ds.yAxis();
		
		for (int i = 0; null != points && i < points.size(); i++)
		{	Point point = points.get(i);
			double v = values.length > point.i_?values[point.i_]:DoubleValueData.NoValue;
			if (v != DoubleValueData.NoValue)
			{	if (values.length > point.i_ && contexts != null)
					da.setCurrentDataContext(null, contexts[point.i_]);
				
				if (v <= 0 && axis.getAutoScalerScaleType() == 3 && axis.isShowWarningIcons())
				{	Icon icon = Icon.WARNING;
					if (isSwapXY())
						da.drawIcon(icon, point.y_ - icon.getWidth() / 2, point.x_ - icon.getHeight() / 2, null);
					else 
						da.drawIcon(icon, point.x_ - icon.getWidth() / 2, point.y_ - icon.getHeight() / 2, null);
				} 
				
				if (null != t)
				{	double yCoord = point.y_;
					double xCoord = point.x_;
					// Non-negative values are clamped to the top edge (unswapped) or the far edge
					// (swapped) when the point lies beyond it; negative values are clamped to the
					// opposite edge.
					if (v >= 0)
					{	if ( !isSwapXY() && point.y_ < getY())
							yCoord = getY();
						else if ( isSwapXY() && point.y_ > getY() + getHeight())
							yCoord = getY() + getHeight();
					}
					else 
					{	if ( isSwapXY() && point.y_ < getY())
							yCoord = getY();
						else if ( !isSwapXY() && point.y_ > getY() + getHeight())
							yCoord = getY() + getHeight();
					}
					TextBoxElement tbe = getTextLabel(dataSet, point.i_, v, xCoord, yCoord, 2, -1, -1);
					if (null != tbe)
						layoutLabelPosition(tbe, t, basePoints, i, baseLine);
				}
			}
		}
		da.setCurrentDataContext(null, null);
	}
	
	//Helper for layoutLabelPosition()
	private double
	layoutLabelInsideH(TextBoxElement tbe, double labelXCoor, double xBaseLine)
	{	double res = labelXCoor;
		double maxWidth = Math.abs(labelXCoor - xBaseLine);
		if (labelXCoor < xBaseLine)
			res += (maxWidth - tbe.getTextWidth()) / 2;
		else
			res -= (maxWidth + tbe.getTextWidth()) / 2;
		return res;
	}
	
	private double
	layoutLabelOutsideH(TextBoxElement tbe, double labelXCoor, double xBaseLine)
	{	double res = labelXCoor;
		if (labelXCoor < xBaseLine)
			res -= tbe.getTextWidth();
		return res;
	}
	
	private double
	layoutLabelInsideV(TextBoxElement tbe, double labelYCoor, double yBaseLine)
	{	double res = labelYCoor;
		double maxHeight = Math.abs(labelYCoor - yBaseLine);
		if (yBaseLine < labelYCoor)
			res -= (maxHeight + tbe.getTextHeight()) / 2;
		else
			res += (maxHeight - tbe.getTextHeight()) / 2;
		return res;
	}
	
	private double
	layoutLabelOutsideV(TextBoxElement tbe, double labelYCoor, double yBaseLine)
	{	double res = labelYCoor;
		if (yBaseLine >= labelYCoor)
			res -= tbe.getTextHeight();
		return res;
	}
	
	private void 
	layoutLabelPosition(TextBoxElement tbe, LabelStyle t, ArrayList<Point> basePoints, int dataIdx, double baseLine)
	{	double labelXCoor = tbe.getX(), labelYCoor = tbe.getY();
		if (isSwapXY())
		{	labelXCoor = tbe.getY() + getXDepth();
			labelYCoor = tbe.getX() - tbe.getTextHeight() / 2.0 - getYDepth();
			double xBaseLine = null != basePoints && basePoints.size() > dataIdx?basePoints.get(dataIdx).y_:baseLine;
			double maxWidth;
			switch (getLabelDisplayingMode())
			{	case 2 :
				{	maxWidth = labelXCoor < xBaseLine?labelXCoor - getY():getY() + getHeight() - labelXCoor;
					if (tbe.getTextWidth() <= maxWidth)
						labelXCoor = layoutLabelOutsideH(tbe, labelXCoor, xBaseLine);	
					else 
						labelXCoor = layoutLabelInsideH(tbe, labelXCoor, xBaseLine);	
					break;
				}
				case 3 :
				{	maxWidth = Math.abs(labelXCoor - xBaseLine);
					if (tbe.getTextWidth() <= maxWidth)
						labelXCoor = layoutLabelInsideH(tbe, labelXCoor, xBaseLine);	
					else 
						labelXCoor = layoutLabelOutsideH(tbe, labelXCoor, xBaseLine);	
					break;
				}
				case 1 :
					labelXCoor = layoutLabelInsideH(tbe, labelXCoor, xBaseLine);
					break;
				default :
					labelXCoor = layoutLabelOutsideH(tbe, labelXCoor, xBaseLine);
					break;
			}
		}
		else
		{	labelXCoor += getXDepth() - tbe.getTextWidth() / 2.0;
			labelYCoor -= getYDepth();
			// Uses the point at the same list position in the series below when one is supplied;
			// otherwise the given baseline.
			double yBaseLine = null != basePoints && basePoints.size() > dataIdx?basePoints.get(dataIdx).y_:baseLine;
			double maxHeight;
			switch (getLabelDisplayingMode())
			{	case 2:
				{	maxHeight = yBaseLine >= labelYCoor?labelYCoor - getY():getY() + getHeight() - labelYCoor;
					if (maxHeight < tbe.getTextHeight())
						labelYCoor = layoutLabelInsideV(tbe, labelYCoor, yBaseLine);	
					else 
						labelYCoor = layoutLabelOutsideV(tbe, labelYCoor, yBaseLine);	
					break;
				}
				case 3 :
				{	maxHeight = Math.abs(labelYCoor - yBaseLine);
					if (tbe.getTextHeight() <= maxHeight)
						labelYCoor = layoutLabelInsideV(tbe, labelYCoor, yBaseLine);	
					else 
						labelYCoor = layoutLabelOutsideV(tbe, labelYCoor, yBaseLine);	
					break;
				}
				case 1 :
					labelYCoor = layoutLabelInsideV(tbe, labelYCoor, yBaseLine);
					break;
				default :
					labelYCoor = layoutLabelOutsideV(tbe, labelYCoor, yBaseLine);
					break;
			}
		}
	
		// In auto mode a label that does not fit wholly inside the plot area is dropped; otherwise
		// every label is added.
		if (!isAutoMode() || isInsidePlotArea(labelXCoor, labelYCoor, tbe.getTextWidth(), tbe.getTextHeight()))
		{	tbe.setX(labelXCoor);
			tbe.setY(labelYCoor);
			getLabelsList().add(tbe);
		}
	}
	
	// checks if the label is in the plot area
	private boolean 
	isInsidePlotArea(double xCoor, double yCoor, double textWidth, double textHeight) {
		double x =getX(); 
		double y =getY(); 
		double width=getWidth(); 
		double height=getHeight();
		if( isSwapXY() ){
			x =getY(); 
			y =getX(); 
			width =getHeight();
			height=getWidth();
		}
		
		return xCoor >= x &&
				xCoor + textWidth <= x + width &&
				yCoor >= y &&
				yCoor + textHeight <= y + height;
	}
	
	/**
	 * Returns {minx, miny, maxx, maxy}, each indexed by series, or four nulls when fx_ is off.
	 * Each series box covers all of its polygon vertices. The box is seeded with the baseline
	 * (minx when swapped, maxy otherwise), so it always reaches the baseline. Depends on
	 * areaMapTable_ from layout.
	 */
	private double[][]
	fillMinMax(boolean swap)
	{	double[] minx = null;
		double[] miny = null;
		double[] maxx = null;
		double[] maxy = null;
		if (fx_)
		{	minx = new double[getDataSets().size()];
			miny = new double[minx.length];
			maxx = new double[minx.length];
			maxy = new double[minx.length];
            for (int j = 0; j < getDataSets().size(); j++)
        	{	HexMap[] hexMaps = areaMapTable_[j];
        		DataSet d = getDataSet(j);
        	    int len = null == d.getData() ? 0 : d.getData().length;
        		minx[j] = swap?getBaseLine(j):Double.MAX_VALUE;
        	    miny[j] = Double.MAX_VALUE;
        	    maxx[j] = -Double.MAX_VALUE;
        	    maxy[j] = swap?-Double.MAX_VALUE:getBaseLine(j);
        	    for (int i = 0; i < len; i++)
        		{	double[] poly = hexMaps[i].getAreaMap();
        			if (poly != null && poly.length > 0)
        			{    int k = 0; double x; double y;
        			    while (k < poly.length)
        			    {    x = poly[k++]; y = poly[k++];
	        			    minx[j] = Math.min(x, minx[j]);
	        			    miny[j] = Math.min(y, miny[j]);
	        			    maxx[j] = Math.max(x, maxx[j]);
	        			    maxy[j] = Math.max(y, maxy[j]);
        			    }
        			}
        		}
        	}
		}
		return new double[][] {minx, miny, maxx, maxy};
	}
	
	/**
	 * Paints each series separately, in inverted order if requested. Steps per series: an optional
	 * gradient color, top surfaces through an AreaPainter when there is depth, the item polygons
	 * in nested AREA/ELEMENTS/ELEMENT groups, then crest lines and labels. The layer depth is
	 * split evenly among the series.
	 */
	private void 
	drawDepth(IDrawArea da)
	{	double subXDepth = getXDepth() / getDataSets().size();
		double subYDepth = getYDepth() / getDataSets().size();
		LayerPainter p = getPainter(subXDepth, subYDepth);
		boolean swap = isSwapXY();
		if (swap)
		{	subXDepth = -subXDepth;
			subYDepth = -subYDepth;
		} 

		double minX = getX();
		double maxX = getX() + getWidth();
		double minY = getY();
		double maxY = getY() + getHeight();
		double[][] minmax = (double[][])null;
		ArrayList<ArrayList<Object>> polys = new ArrayList<ArrayList<Object>>();
		ArrayList<Double> xA = new ArrayList<Double>();
		ArrayList<Double> yA = new ArrayList<Double>();
		ArrayList<Double> xB = new ArrayList<Double>();
		ArrayList<Double> yB = new ArrayList<Double>();
		if (fx_)
			minmax = fillMinMax(swap);
		
		// Generic draw areas paint each item polygon on its own under its data context. Bitmap and
		// Xaml areas merge adjacent item polygons into one strip via the xA/yA and xB/yB chains.
		// Xaml areas also record each polygon so it can be painted again under its context.
		boolean daIsNotBDA = !(da instanceof BitmapDrawArea);
		boolean daIsNotBDAanNotXDA = daIsNotBDA && !(da instanceof XamlDrawArea);
		
		// For generic draw areas, each remaining empty-value context is set and cleared again with
		// nothing drawn in between.
		if(daIsNotBDAanNotXDA && emptyDataContextMap_ != null) {
			for( DataContext dc  : emptyDataContextMap_.values()) {
				if( dc != null ){
					da.setCurrentDataContext(null, dc);
					da.setCurrentDataContext(null, null);
				}
			}
		}
        for (int j = 0; j < getDataSets().size(); j++)
    	{	int datasetIdx = isLayerOrderInverted()?getDataSets().size() - 1 - j:j;
        	DataSet d = getDataSet(datasetIdx);
        	VisuColor dsColor = d.getColor();
        	if (fx_)
        	{	dsColor = new VisuColorEx((VisuRGBA)dsColor.getColorContent(), 3, getBaseLine(datasetIdx), swap, true);
        		((VisuColorEx)dsColor).setRectangle(new Rectangle(minmax[0][datasetIdx],
        									  minmax[1][datasetIdx],
        									  minmax[2][datasetIdx] - minmax[0][datasetIdx],
        									  minmax[3][datasetIdx] - minmax[1][datasetIdx]));
        	}
        	ArrayList<Point> points = areaMapPoints_[datasetIdx];
        	HexMap[] hexMaps = areaMapTable_[datasetIdx];
            // jj ranks series from the back. Example: 3 series and y depth 30 give subYDepth 10,
            // so the first series drawn (jj 2) has its baseline shifted by 20 and rounded.
            if (getXDepth() != 0 || getYDepth() != 0)
            {   int jj = getDataSets().size() - 1 - j;
                 // round to ensure integer position
                 long baseline = Math.round(getBaseLine(datasetIdx) - subYDepth * jj);
	             AreaPainter ap = new AreaPainter(this);  	       
	             ap.init(p, subXDepth, -subYDepth, baseline);
		         int noOfPoints = points.size();
		            if (noOfPoints > 1)
		            {	for (int i = 0; i < noOfPoints; i++)
		            	{	Point p1 = points.get(i);
		            		if (p1.x_ != -2.147483648E09)
		            		{	boolean lastIsIsolated = i == 0?false:points.get(i - 1).isolated_;
			            		// After an isolated point with no visible gap color, the current
			            		// top surface is closed (only if the previous item has a polygon)
			            		// and a fresh one started. With a gap color the surface continues,
			            		// and this segment is drawn in the gap color.
			            		if (lastIsIsolated && (gapFillColor_ == null || gapFillColor_ == VisuColor.TRANSPARENT))
			            		{	if (hexMaps[i - 1].getAreaMap() != null)
			            				ap.closeTopSurface(baseline, d.getColor(), d.getEdgeColor());
			            			ap.reset();
			            		}
			            		ap.drawTopSurfaceTo(p1.x_, p1.y_, lastIsIsolated?gapFillColor_:d.getColor(), d.getEdgeColor());
		            		}
		                } 
		            	ap.closeTopSurface(baseline, d.getColor(), d.getEdgeColor());
		            }
            }
 
            da.startGroup("AREA", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);

            DataContext[] contexts = d.getDataContexts();
        	VisuColor osColor = null;
        	// Items are walked backwards when exactly one of "axis 0 reversed" and "swapped"
        	// holds; e.g. not reversed but swapped gives rev true.
        	boolean rev = getContainer().getAxis(0).isReversed()?!swap:swap;
            int len = d.getData()==null?0:d.getData().length;
        	// b marks over-scaling. Generic draw areas reset it per polygon, while bitmap and Xaml
        	// areas carry it across the merged strip until a flush resets it.
        	boolean b = false; double lastXA=-1,lastYA=-1,lastXB=-1,lastYB=-1;
            da.startGroup("ELEMENTS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
            for (int i = 0; i < len; i++)
			{	int idx = rev?len - i - 1:i;
				double[] poly = hexMaps[idx].getAreaMap();
				if (poly != null && poly.length > 0)
				{ 	da.startGroup("ELEMENT", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
					int l = 0;
					if(daIsNotBDAanNotXDA)
						b = false;
					double[] x = new double[poly.length >> 1];
					double[] y = new double[x.length];
					for (int k = 0; k < x.length;)
					{	x[k] = poly[l++]; 
						y[k] = poly[l++];
						b = b || x[k] < minX || x[k] > maxX || y[k] < minY || y[k] > maxY;
						k++;
					}
					// The over-scaling color is computed at most once per series, the first time
					// any vertex leaves the plot rectangle.
					if( b &&osColor == null )
					{	if (swap)
							osColor = getOverScalingColor(dsColor, swap, minY, minX, maxY, maxX, 8);
						else 
							osColor = getOverScalingColor(dsColor, swap, minX, minY, maxX, maxY, 8);
					}
					if(daIsNotBDAanNotXDA) {
						da.setCurrentDataContext(null, contexts[idx]);
					    p.polygon(x, y, VisuColor.TRANSPARENT, b?osColor:dsColor);
					    da.setCurrentDataContext(null, null);
					}
					else {
						if(daIsNotBDA) {
							ArrayList<Object> pol = new ArrayList<Object>();
							pol.add(x);
							pol.add(y);
							pol.add(contexts[idx]);
							polys.add(pol);
					    }
						
						// Takes one vertex per step into chain A and one into chain B over the
						// first half of the vertices. Unswapped with 4 vertices: step 0 takes A←1,
						// B←0 and step 1 takes A←2, B←3; swapped uses (ll+ii+1)%length and ll-ii
						// instead.
						int ll = x.length >> 1;
					    for(int ii=0;ii<ll;ii++) {
					    	if(swap) {
					    		int jj = (ll + ii + 1) % x.length;
					    		if(jj < 0 || jj > x.length) jj = 0;
					    		// Vertices equal to the last one added are skipped. If a polygon's
					    		// first A vertex does not continue the chain, the strip so far is
					    		// flushed and a new one begins.
					    		if(x[jj]!=lastXA||y[jj]!=lastYA) {
					    			if(ii == 0 && xA.size() > 0) {
					    				flushPoly(p, xA, yA, xB, yB, b?osColor:dsColor);
					    				b=false;lastXA=-1;lastYA=-1;lastXB=-1;lastYB=-1;
					    			}
							    	xA.add(x[jj]);
							    	yA.add(y[jj]);
							    	lastXA=x[jj];
							    	lastYA=y[jj];
					    		}
					    		jj = ll - ii;
					    		if(jj < 0 || jj > x.length) jj = 0;
					    		if(x[jj]!=lastXB||y[jj]!=lastYB) {
							    	xB.add(x[jj]);
							    	yB.add(y[jj]);
							    	lastXB=x[jj];
							    	lastYB=y[jj];
					    		}
					    	}
					    	else  {
					    		int jj = ii + 1;
					    		if(x[jj]!=lastXA||y[jj]!=lastYA) {
					    			if(ii == 0 && xA.size() > 0) {
					    				flushPoly(p, xA, yA, xB, yB, b?osColor:dsColor);
					    				b=false;lastXA=-1;lastYA=-1;lastXB=-1;lastYB=-1;
					    			}
							    	xA.add(x[jj]);
							    	yA.add(y[jj]);
							    	lastXA=x[jj];
							    	lastYA=y[jj];
					    		}
					    		jj = ii == 0?0:x.length - ii;
					    		if(x[jj]!=lastXB||y[jj]!=lastYB) {
							    	xB.add(x[jj]);
							    	yB.add(y[jj]);
							    	lastXB=x[jj];
							    	lastYB=y[jj];
					    		}
					    	}
					    }
					}
					da.endGroup();
				}
			}
            // Flushes the strip left over after the last item of the series.
            if(xA!=null && xA.size()>0)
            	flushPoly(p, xA, yA, xB, yB, b?osColor:dsColor);
            // Xaml only: each recorded polygon is painted again with VisuColorEx.CONTEXT_COLOR
            // under its own data context, after the merged strip.
            if(polys!=null && polys.size()>0) {
            	Iterator<ArrayList<Object>> itr = polys.iterator();
            	while(itr.hasNext()) {
            		ArrayList<Object> pol = itr.next();
					da.setCurrentDataContext(null, (DataContext)pol.get(2));
				    p.polygon((double[])pol.get(0), (double[])pol.get(1), VisuColor.TRANSPARENT, VisuColorEx.CONTEXT_COLOR);
            	}
				da.setCurrentDataContext(null, null);
				polys.clear();
            }
            da.endGroup();
            // Crest lines and labels come after the fills so they are drawn on top; labels measure
            // from the baseline shifted by this series' depth offset.
            if (points.size() > 0)
            { 	int jj = getDataSets().size() - 1 - j;
            	double dy = subYDepth * jj;
            	VisuColor edge = d.getEdgeColor();
            	if (edge != null && !edge.isTransparent())
            		drawLines(p, swap, minmax, d, datasetIdx, edge, false);
            	double axisLine = getBaseLine(datasetIdx) - dy;
                drawLabels(da, points, null, datasetIdx, d.getData(), axisLine, contexts);
            }
            da.endGroup();	    	
    	}
	}
	/**
	 * Lays out series from last to first, each offset by its depth rank. Missing items end runs,
	 * and each remaining value becomes a screen point plus the polygon halves shared between
	 * neighbouring items. A second pass registers regions in drawing order.
	 */
	private void
	layoutDepth(VisuGraphicMap vgm, boolean retrieveInvisible)
	{	double subXDepth = getXDepth() / getDataSets().size();
		double subYDepth = getYDepth() / getDataSets().size();
		AreaPainter ap = new AreaPainter(this);  
		if (isSwapXY())
		{	subXDepth = -subXDepth;
			subYDepth = -subYDepth;
		} 
        for (int j = getDataSets().size() - 1; j >= 0; j--)
    	{	
        	DataSet d = getDataSet(j);
        	// Rank of the series in the depth stack. Not inverted with 3 series: j=2 gets jj 0 and
        	// j=0 gets jj 2, so the first series is pushed furthest back.
        	int jj = isLayerOrderInverted()?j:getDataSets().size() - 1 - j;
        	double xDepthOffset = subXDepth * jj;
        	double yDepthOffset = subYDepth * jj;
        	
            double axisLine = getBaseLine(j) - yDepthOffset;
            ArrayList<Point> points = areaMapPoints_[j]; 
            // A null painter means the AreaPainter only computes coordinates here; nothing is
            // drawn during layout.
            ap.init(null, subXDepth, -subYDepth, axisLine);
        	HexMap[] hexMaps = areaMapTable_[j];

        	for (int ii = 0; null != d.getData() && ii < d.getData().length; ii++)
            {   int i = getContainer().xAxis().isReversed()?d.getData().length - 1 - ii:ii;
                double yValue = d.getData()[i];
                double xValue = getXValue(i);
                if (xValue == DoubleValueData.NoValue || yValue == DoubleValueData.NoValue)
                {	if (points.size() > 0)
                		points.get(points.size() - 1).isolated_ = true;
                	// Without a visible gap color the painter is reset so the next value starts a
                	// new run; with one, the next segment connects across the gap.
                	if (gapFillColor_ == null || gapFillColor_ == VisuColor.TRANSPARENT) ap.reset();
                	if (retrieveInvisible)
                		points.add(new Point(-2.147483648E09,-2.147483648E09,i));
					else{
						//Adding empty datapoints to emptyDataContextList
						if(d.getDataContexts() != null)
							addEmptyDataContext(i, d.getDataContexts()[i]);
					}
                	continue;
                }
                double yEnd = getExactYCoor(yValue, d.yAxis()) - yDepthOffset;
                double xEnd = getExactXCoor(xValue) + xDepthOffset;
                // The segment polygon ends at this point. It becomes this item's left half and the
                // right half of the item whose point came just before, so each map joins the
                // segments on both sides of its point.
                double[] coor = ap.layoutTo(xEnd, yEnd);
                
                if (null != coor) 
                {	hexMaps[i].setLeftHalf(coor);
                	if (points.size() > 0)
                	{	hexMaps[points.get(points.size() - 1).i_].setRightHalf(coor);
                	}
                }
                points.add(new Point(xEnd, yEnd, i));
                // update empty value list.
                updateEmptyDataContextList(i);
			 }
    	}
        
        for (int j = 0; j < getDataSets().size(); j++)
    	{	int datasetIdx = isLayerOrderInverted()?getDataSets().size() - 1 - j:j;
        	DataSet d = getDataSet(datasetIdx);
            ArrayList<Point> points = areaMapPoints_[datasetIdx]; 
            if (points.size() > 0)
            	layout(points, datasetIdx, d.getData(), d.getDataContexts(), vgm, retrieveInvisible);
    	}
	}
	/**
	 * True when no series has a value at dataItem. Indexes beyond a series' data count as missing,
	 * and reaching a series with null data returns true at once.
	 */
	private boolean 
	isPureNoValue(int dataItem)
	{	for (int i = 0; i < getDataSets().size(); i++)
		{	DataSet d = getDataSet(i);
			if (d.getData() == null) return true;
			if (d.getData().length > dataItem && d.getData()[dataItem] != DoubleValueData.NoValue)
				return false;
		}
		return true;
	}
	/**
	 * Joins chain A forwards and chain B backwards into one closed polygon, e.g. A=(a1,a2,a3),
	 * B=(b1,b2,b3) gives a1,a2,a3,b3,b2,b1. It then clears all four lists for the next strip.
	 */
	private void
	flushPoly(LayerPainter p, ArrayList<Double> xA, ArrayList<Double> yA, ArrayList<Double> xB, ArrayList<Double> yB, VisuColor color)
	{
		double[] xx = new double[xA.size() + xB.size()];
		double[] yy = new double[xx.length];
		int la = xA.size();
		for(int i=0;i<la;i++) {
			xx[i]=xA.get(i).doubleValue();
			yy[i]=yA.get(i).doubleValue();
		}
		int lb = xB.size();
		for(int i=0;i<lb;i++) {
			xx[la+i]=xB.get(lb-i-1).doubleValue();
			yy[la+i]=yB.get(lb-i-1).doubleValue();
		}
		p.polygon(xx, yy, VisuColor.TRANSPARENT, color);
		xA.clear();
		yA.clear();
		xB.clear();
		yB.clear();
	}

	/**
	 * Paints stacked series using the full layer depth for every series. Top surfaces are drawn
	 * item by item across all series, with each series closed against the one below it. Fills
	 * follow in series order, then crest lines and finally all labels.
	 */
	private void 
	drawStack(IDrawArea da)
	{	double xOffset = isSwapXY()?-getXDepth():getXDepth();
		double yOffset = isSwapXY()?-getYDepth():getYDepth();
		// The first series' point count is used for every series, relying on getPointCoordinates
		// producing one list entry per item for each series.
		int noOfPoints = areaMapPoints_[0].size();
		if (noOfPoints <= 0) return;
		LayerPainter p = getPainter(getXDepth(), getYDepth());

		if (getXDepth() != 0 || getYDepth() != 0)
        {   AreaPainter[] ap = new AreaPainter[getDataSets().size()];
        	for (int j = 0; j < getDataSets().size(); j++)
        	{	ap[j] = new AreaPainter(this);
        		ap[j].init(p, xOffset, -yOffset, j == 0?Math.round(getBaseLine(j)):Integer.MIN_VALUE+1);
        	}
        	// The item loop is outer and the series loop inner, so the surfaces of all series at
        	// one item are drawn before moving to the next item.
        	for (int i = 0; i < noOfPoints; i++)
        	{	for (int j = 0; j < getDataSets().size(); j++) 
        		{	DataSet d = getDataSet(j);
        			ArrayList<Point> points = areaMapPoints_[j];
        			HexMap[] hexMaps = areaMapTable_[j];
        		 	Point p1 = points.get(i);
        		 	if (p1.x_ != -2.147483648E09)
        		 	{	boolean lastIsIsolated = i == 0?false:points.get(i - 1).isolated_;
	        			if (lastIsIsolated && (gapFillColor_ == null || gapFillColor_ == VisuColor.TRANSPARENT))
	            		{	if (hexMaps[i - 1].getAreaMap() != null)
	            				ap[j].closeTopSurface(j == 0?Math.round(getBaseLine(j)):areaMapPoints_[j - 1].get(i - 1).y_, d.getColor(), d.getEdgeColor());
	            			ap[j].reset();
	            		}
	            		ap[j].drawTopSurfaceTo(p1.x_, p1.y_, lastIsIsolated?gapFillColor_:d.getColor(), d.getEdgeColor());
        		 	}
        		}
        	}
        	for (int j = 0; j < getDataSets().size(); j++)
        	{	DataSet d = getDataSet(j);
        		// The final surface takes the gap color when the series' last point is isolated.
        		VisuColor color = 
        			areaMapPoints_[j].get(areaMapPoints_[j].size() - 1).isolated_?
        			gapFillColor_:d.getColor();
        		if (j == 0)
        		{	if (areaMapTable_[j][areaMapTable_[j].length - 1].getAreaMap() != null)
        				ap[j].closeTopSurface(Math.round(getBaseLine(j)), color, d.getEdgeColor());
        		}
        		else {
           			if (areaMapTable_[j - 1][areaMapTable_[j - 1].length - 1].getAreaMap() != null)
        				ap[j].closeTopSurface(areaMapPoints_[j - 1].get(areaMapPoints_[j - 1].size() - 1).y_, color, d.getEdgeColor());
        		}
        	}
        }

		double minX = getX();
		double maxX = getX() + getWidth();
		double minY = getY();
		double maxY = getY() + getHeight();
		boolean swap = isSwapXY();
		double[][] minmax = (double[][])null;
		ArrayList<ArrayList<Object>> polys = new ArrayList<ArrayList<Object>>();
		ArrayList<Double> xA = new ArrayList<Double>();
		ArrayList<Double> yA = new ArrayList<Double>();
		ArrayList<Double> xB = new ArrayList<Double>();
		ArrayList<Double> yB = new ArrayList<Double>();
		if (fx_)
			minmax = fillMinMax(swap);
        da.startGroup("AREA", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
        
		boolean daIsNotBDA = !(da instanceof BitmapDrawArea);
		boolean daIsNotBDAanNotXDA = daIsNotBDA && !(da instanceof XamlDrawArea);
		  
		if(daIsNotBDAanNotXDA && emptyDataContextMap_ != null) {
			for( DataContext dc  : emptyDataContextMap_.values()) {
				if( dc != null ){
					da.setCurrentDataContext(null, dc);
					da.setCurrentDataContext(null, null);
				}
			}
		}
        
        for (int j = 0; j < getDataSets().size(); j++)
    	{	DataSet d = getDataSet(j);
        	DataContext[] contexts = d.getDataContexts();
        	HexMap[] hexMaps = areaMapTable_[j];
        	VisuColor osColor = null;
        	VisuColor dsColor = d.getColor();
        	boolean rev = getContainer().getAxis(0).isReversed()?!swap:swap;
            int len = d.getData()==null?0:d.getData().length;
        	boolean b = false; double lastXA=-1,lastYA=-1,lastXB=-1,lastYB=-1;
        	if (fx_)
        	{	dsColor = new VisuColorEx((VisuRGBA)dsColor.getColorContent(), 3, getBaseLine(j), swap, true);
        		((VisuColorEx)dsColor).setRectangle(new Rectangle(minmax[0][j],
        									  minmax[1][j],
        									  minmax[2][j] - minmax[0][j],
        									  minmax[3][j] - minmax[1][j]));
        	}
        	da.startGroup("ELEMENTS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
            for (int i = 0; i < len; i++)
			{	int idx = rev?len - i - 1:i;
				double[] poly = hexMaps[idx].getAreaMap();
				if (poly != null && poly.length > 0)
				{ 	da.startGroup("ELEMENT", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
				    
					int l = 0;
					if(daIsNotBDAanNotXDA)
						b = false;
					double[] x = new double[poly.length >> 1];
					double[] y = new double[x.length];
					for (int k = 0; k < x.length;)
					{	x[k] = poly[l++]; 
						y[k] = poly[l++];
						b = b || x[k] < minX || x[k] > maxX || y[k] < minY || y[k] > maxY;
						k++;
					}
					if( b &&osColor == null )
					{	if (swap)
							osColor = getOverScalingColor(dsColor, swap, minY, minX, maxY, maxX, 8);
						else 
							osColor = getOverScalingColor(dsColor, swap, minX, minY, maxX, maxY, 8);
					}
					if(daIsNotBDAanNotXDA) {
						da.setCurrentDataContext(null, contexts[idx]);
					    p.polygon(x, y, VisuColor.TRANSPARENT, b?osColor:dsColor);
					    da.setCurrentDataContext(null, null);
					}
					else {
						if(daIsNotBDA) {
							ArrayList<Object> pol = new ArrayList<Object>();
							pol.add(x);
							pol.add(y);
							pol.add(contexts[idx]);
							polys.add(pol);
					    }
						
						int ll = x.length >> 1;
					    for(int ii=0;ii<ll;ii++) {
					    	if(swap) {
					    		int jj = (ll + ii + 1) % x.length;
					    		if(jj < 0 || jj > x.length) jj = 0;
					    		if(x[jj]!=lastXA||y[jj]!=lastYA) {
					    			if(ii == 0 && xA.size() > 0) {
					    				flushPoly(p, xA, yA, xB, yB, b?osColor:dsColor);
					    				b=false;lastXA=-1;lastYA=-1;lastXB=-1;lastYB=-1;
					    			}
							    	xA.add(x[jj]);
							    	yA.add(y[jj]);
							    	lastXA=x[jj];
							    	lastYA=y[jj];
					    		}
					    		jj = ll - ii;
					    		if(jj < 0 || jj > x.length) jj = 0;
					    		if(x[jj]!=lastXB||y[jj]!=lastYB) {
							    	xB.add(x[jj]);
							    	yB.add(y[jj]);
							    	lastXB=x[jj];
							    	lastYB=y[jj];
					    		}
					    	}
					    	else  {
					    		int jj = ii + 1;
					    		if(x[jj]!=lastXA||y[jj]!=lastYA) {
					    			if(ii == 0 && xA.size() > 0) {
					    				flushPoly(p, xA, yA, xB, yB, b?osColor:dsColor);
					    				b=false;lastXA=-1;lastYA=-1;lastXB=-1;lastYB=-1;
					    			}
							    	xA.add(x[jj]);
							    	yA.add(y[jj]);
							    	lastXA=x[jj];
							    	lastYA=y[jj];
					    		}
					    		jj = ii == 0?0:x.length - ii;
					    		if(x[jj]!=lastXB||y[jj]!=lastYB) {
							    	xB.add(x[jj]);
							    	yB.add(y[jj]);
							    	lastXB=x[jj];
							    	lastYB=y[jj];
					    		}
					    	}
					    }
					}
					da.endGroup();
				}
			}
            if(xA.size()>0)
            	flushPoly(p, xA, yA, xB, yB, b?osColor:dsColor);
            if(polys!=null && polys.size()>0) {
            	Iterator<ArrayList<Object>> itr = polys.iterator();
            	while(itr.hasNext()) {
            		ArrayList<Object> pol = itr.next();
					da.setCurrentDataContext(null, (DataContext)pol.get(2));
				    p.polygon((double[])pol.get(0), (double[])pol.get(1), VisuColor.TRANSPARENT, VisuColorEx.CONTEXT_COLOR);
            	}
				da.setCurrentDataContext(null, null);
				polys.clear();
            }
            
            // Crest lines lag one series behind: the edge of series j-1 is drawn after the fill of
            // series j, and the last series' edge after its own fill. A lone series gets no crest
            // line here.
            if (j > 0)
			{	int idx = j - 1;
				d = getDataSet(idx);
            	VisuColor edge = d.getEdgeColor();
            	if (edge != null && !edge.isTransparent()) {
            		drawLines(p, swap, minmax, d, idx, edge, true);
            	}
            	if (j == getDataSets().size() - 1)
				{	d = getDataSet(j);
	            	edge = d.getEdgeColor();
	            	if (edge != null && !edge.isTransparent()) {
	            		drawLines(p, swap, minmax, d, j, edge, true);
	            	}
				}
			}

            da.endGroup();
		}
        
        da.endGroup();
        // Labels are drawn after the AREA group closes so they sit above every fill; each series
        // measures against the points of the series below it.
        for (int j = 0; j < getDataSets().size(); j++)
        {	DataSet d = getDataSet(j);
            drawLabels(da, areaMapPoints_[j], j>0?areaMapPoints_[j-1]:null, j, d.getData(), getBaseLine(j), d.getDataContexts());
        }
	}
	/**
	 * When fx_ is on, wraps the edge color in a VisuColorEx spanning the series box from
	 * fillMinMax, so minmax must be non-null then. Delegates with a zero depth shift.
	 */
	private void 
	drawLines(LayerPainter p, boolean swap, double[][] minmax, DataSet d, int idx, VisuColor edge0, boolean stacked)
	{	VisuColor edge = edge0;
    	if (fx_)
    	{	if (edge instanceof VisuColorEx)
    			edge = new VisuColorEx((VisuColorEx)edge, 3, getBaseLine(idx), swap, true);
    		else
    			edge = new VisuColorEx((VisuRGBA)edge.getColorContent(), 3, getBaseLine(idx), swap, true);
    		((VisuColorEx)edge).setRectangle(new Rectangle(minmax[0][idx],
    									  minmax[1][idx],
    									  minmax[2][idx] - minmax[0][idx],
    									  minmax[3][idx] - minmax[1][idx]));
    	}
    	drawLines(p, idx, edge, d.getLineWidth(), stacked, 0);
	}
	/**
	 * Resets the running sums and, for combine method 4, computes each item's total across all
	 * series. A total that is not positive is replaced by the negated countAllZero result, so
	 * getPointCoordinates can tell it apart by its sign.
	 */
	private void 
	layoutStack(VisuGraphicMap vgm, boolean retrieveInvisible)
	{	accValues_ = new double[getDataSetSize()];
		Arrays.fill(accValues_, DoubleValueData.NoValue);
		double[] total = null;
		if (getDataCombineMethod() == 4)
		{	total = new double[getDataSetSize()];
			for (int i = 0; i < getDataSetSize(); i++)
			{	total[i] = getAccValue(-1, 0, getDataSets().size(), i, 4); 
				if (total[i] <= 0)
					total[i] = -countAllZero(-1, 0, getDataSets().size(), i);
			}
		} 
		double xOffset = isSwapXY()?-getXDepth():getXDepth();
		double yOffset = isSwapXY()?-getYDepth():getYDepth();
		
		// Replaces the point lists allocated in layout with the stacked coordinates.
		areaMapPoints_ = getPointCoordinates(accValues_, total, getBaseLine(0), retrieveInvisible);
		int noOfPoints = areaMapPoints_[0].size();
		if (noOfPoints <= 0) return;
		AreaPainter ap = new AreaPainter(this); 
        for (int j = 0; j < getDataSets().size(); j++)
    	{	boolean lastIsIsolated = false;
    		double baseLine = getBaseLine(j);
            ap.init(null, xOffset, -yOffset, baseLine);
            ArrayList<Point> points = areaMapPoints_[j];
            ArrayList<Point> lastPoints = j == 0?null:areaMapPoints_[j - 1];
            HexMap[] hexMaps = areaMapTable_[j]; 
           	for (int i = 0; i < points.size(); i++)
            {  	Point p1 = points.get(i);
            	if (p1.x_ != -2.147483648E09)
            	{	double p2y = lastPoints == null?baseLine:lastPoints.get(i).y_;
            		if (lastIsIsolated && (gapFillColor_ == null || gapFillColor_ == VisuColor.TRANSPARENT)) ap.reset();
            		double[] coor = ap.layoutFrontSurfaceTo(p1.x_, p1.y_, p2y);
            		if (null != coor) 
            		{	if (hexMaps.length > p1.i_)
                			hexMaps[p1.i_].setLeftHalf(coor);
                		// The previous point is read only when there is one; the first pass has none.
                		int lastPos = i > 0?points.get(i - 1).i_:-1;
                		if (i > 0 && hexMaps.length > lastPos)
                			hexMaps[lastPos].setRightHalf(coor);
            		}
            		lastIsIsolated = p1.isolated_;
            	}
            }
    	}
        for (int j = 0; j < getDataSets().size(); j++)
    	{	DataSet d = getDataSet(j);
        	layout(areaMapPoints_[j], j, d.getData(), d.getDataContexts(), vgm, retrieveInvisible);
    	}
        layout(areaMapPoints_[areaMapPoints_.length - 1], -1, accValues_, null, vgm, retrieveInvisible);
	}
	
	/**
	 *  Adds an empty data context to the empty data context map.
	 */
	private void
	addEmptyDataContext(int index, DataContext dc)
	{
		// The first non-null context recorded for an index is kept; later ones and null contexts
		// are ignored.
		if( emptyDataContextMap_ == null ) {
			emptyDataContextMap_ = new HashMap<Integer, DataContext>();
		}
		if(!emptyDataContextMap_.containsKey(index) && dc != null){
			emptyDataContextMap_.put(index, dc);
		}
	}
	
	/**
	 * Update empty datacontext list. 
	 */
	private void
	updateEmptyDataContextList( int index)
	{
		//Just updating list, not adding new contexts
		if(emptyDataContextMap_ != null && 
			emptyDataContextMap_.containsKey(index) && 
			emptyDataContextMap_.get(index) != null)
			emptyDataContextMap_.put(index, null);
	}
	
	/**
	 * Builds stacked points for every series in x-axis order, adding each value to acc so that
	 * every series sits on the running sum. An item is skipped only when its x is missing or no
	 * series has a value there. Method 4 converts the sums into percentages of the item total.
	 */
	private ArrayList<Point>[] 
	getPointCoordinates(double[] acc, double[] total, double baseLine, boolean retrieveInvisible)
	{	ScalingAxisElement primaryAxis = getDataSet(0).yAxis();
		ArrayList<Point>[] allPoints = new ArrayList[getDataSets().size()];
    	for (int j = 0; j < getDataSets().size(); j++)
    	{	DataSet d = getDataSet(j);
    		ArrayList<Point> points = new ArrayList<Point>(getDataSetSize());
    		allPoints[j] = points;
    		for (int ii = 0; ii < getDataSetSize(); ii++)
		    {   int i = getContainer().xAxis().isReversed()?getDataSetSize() - 1 - ii:ii;
		        double xValue = getXValue(i);
		        // Items beyond a series' data count as missing.
		        double yValue = d.getData() != null && d.getData().length > i?d.getData()[i]:DoubleValueData.NoValue;

		        // A value missing in just this series still yields a point at the accumulated
		        // height, so the series stays aligned with the others.
		        if (xValue == DoubleValueData.NoValue || (yValue == DoubleValueData.NoValue && isPureNoValue(i)))
		        {	if (points.size() > 0)
		        		points.get(points.size() - 1).isolated_ = true;
	            	if (retrieveInvisible)
	            	{
                		points.add(new Point(-2.147483648E09,-2.147483648E09,i));
	            	}
					else{
						//Adding empty datapoints to emptyDataContextList
						if(d.getDataContexts() != null)
							addEmptyDataContext(i, d.getDataContexts()[i]);
					}
		            	continue;
		        }
		        
		        if (yValue != DoubleValueData.NoValue && getDataCombineMethod() == 4)
		        	yValue = Math.abs(yValue);
		        if (acc[i] == DoubleValueData.NoValue)
		            acc[i] = yValue;
		        else if (yValue != DoubleValueData.NoValue)
		        	acc[i] += yValue;  
		        yValue = acc[i];
		        // Example for method 4 with values 2, 3, 5: total 10 gives 20, 50 and 100 percent.
		        // With a negative total the share of the countAllZero count is used instead, e.g.
		        // 1 over a total of -4 gives 25.
		        if (yValue != DoubleValueData.NoValue && getDataCombineMethod() == 4)
		        {	if (total[i] < 0)
		        		yValue = 100 * countAllZero(-1, 0, j + 1, i) / -total[i];
		        	else if (total[i] == 0)
		        		yValue = 100;
		        	else
		        		yValue = 100 * yValue / total[i];
		        }

		        double xCoor = getExactXCoor(xValue);
		        // A NoValue sum (no series has contributed yet) is placed on the baseline.
		        double yCoor = yValue == DoubleValueData.NoValue?baseLine:getExactYCoor(yValue, primaryAxis);
		        points.add(new Point(xCoor, yCoor, i));
		        // update empty value list
		        updateEmptyDataContextList(i);
		    }
    	}
    	return allPoints;
	}
}

package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.Chart;
import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.chartlib.MultiXYDataHandlerContainer;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.XYDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.XYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.Renderable;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.RenderingParameters;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.GraphicContextCalculation;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A layer to hold bar charts.
 *<p>
 * It supports 3 dimensional display by using {@link RenderingParameters#is3D()}.
 *<p>
 * Cylinder and chamfer box bars are built in 3D from computed polygon points.
 */
public class BarLayer extends Layer
{
	static final int[] CYLINDER_LIGHTING = { 0, 0x300, 101, 0x1000, 128, 0x1400, 149, 0x1000, 256, 0x300 };
	static final double CYLINDER_EDGE_LIGHTING = .65;
	/**
	 * Makes sure that a value is in the specified boundaries. If min is greater than max, then max will be returned.
	 * @param value the value to check.
	 * @param min the minimum allowed value.
	 * @param max the maximum allowed value.
	 * @return the checked value.
	 */
	static double clipValue(double value, double min, double max)
	{
		return Math.min(Math.max(value, min), max);
	}

	/**
	 * The polygon is in a unit space where x runs from -500 to 500 across the bar width and y from
	 * 0 to 1000 along the bar length.
	 */
	private static final int[] DEFAULT_SHAPE =
	{ -500, 1000, 500, 1000, 500, 0, -500, 0 };

	public BarLayer()
	{
		/*
		 *  composition
		 */
		setEdgeColor(VisuColor.MARKER);

		/*
		 *  temporary lists
		 */
		displayList_ = new ArrayList<BasicBar>();

	}

	public void setStyle3Pix(boolean style, double effectWidth, double colorUpAdjust, double colorDwAdjust)
	{
		setStyle3Pix(style);

		adjustWidthSide_ = effectWidth;
		adjustColorUp_ = colorUpAdjust;
		adjustColorDown_ = colorDwAdjust;

	}

	public double getAdjustWidthSide()
	{
		return adjustWidthSide_;
	}

	public double getAdjustColorUp()
	{
		return adjustColorUp_;
	}

	public double getAdjustColorDown()
	{
		return adjustColorDown_;
	}

	/**
	 * Sets how much space should be left between different data group bars. Setting both parameters allow
	 * negative values for overlap.
	 * @param barGap defines the percentage of blank space to be left between two categories for example.
	 * <p>
	 * This parameter must be in the interval]-inf, 1].
	 * @param subBarGap defines the percentage overlap between same or different data group bars. The maximum
	 * overlap is 100%. This allows bars of different data groups to shrink and get on top of each other.
	 * <p>
	 * The mathematical relation between the barWidth and the subBarWidth can be expressed as:
	 * subBarWidth = barWidth/(number of DataGroups + subBarGap*(number of DataGroups-1))
	 * @see #setBarGap(double)
	 */
	public void setBarGap(double barGap, double subBarGap)
	{
		barGap_ = barGap;
		// 1.7E308 serves as the "not set" marker for gaps and x values throughout this class.
		// Passing it as subBarGap keeps the current sub bar gap.
		if (subBarGap != 1.7E308)
		{
			subBarGap_ = subBarGap;
		}
	}

	/**
	 * Sets how much space should be left between different data group bars.
	 * @param barGap defines the percentage of blank space to be left between two categories for example.
	 * <p>
	 * This parameter must be in the interval]-inf, 1].
	 *<p>
	 * @see #setBarGap(double,double)
	 */
	public void setBarGap(double barGap)
	{
		setBarGap(barGap, 1.7E308);
	}

	/**
	 * Sets a fixed bar and sub bar width.
	 * @param barWidth the bar width in pixels to be used. If negative values are used, then the barGap will be use,
	 * see {@link #setBarGap(double, double)} for more informations.
	 * @param subBarWidth the sub bar width in pixels.
	 * @see #setBarGap(double, double)
	 */
	public void setBarWidth(int barWidth, int subBarWidth)
	{
		barWidth_ = barWidth;
		// A positive fixed width turns off gap-based sizing by setting barGap_ to the marker. The sub bar
		// gap is turned off only when a positive sub bar width is given.
		if (barWidth > 0)
		{
			barGap_ = 1.7E308;
		}
		subBarWidth_ = subBarWidth;

		if (subBarWidth > 0)
		{
			subBarGap_ = 1.7E308;
		}
	}

	/**
	 * Sets a fixed bar width.
	 * @param barWidth the bar width in pixels to be used. If negative values are used, then the barGap will be use,
	 * see {@link #setBarGap(double, double)} for more informations.
	 * @see #setBarWidth(int, int)
	 */
	public void setBarWidth(int barWidth)
	{
		setBarWidth(barWidth, -1);
	}

	/**
	 * Defines the maximum bar width and sub bar width to be used.
	 * @param maxBarWidth the maximum bar width in pixels not to be exceeded.
	 * @param maxSubBarWidth the maximum sub bar width not to be exceeded. If negative, the same value than
	 * maxBarWidth will be used.
	 */
	public void setMaxBarWidth(int maxBarWidth, int maxSubBarWidth)
	{
		barWidth_ = maxBarWidth;
		subBarWidth_ = maxSubBarWidth < 0 ? maxBarWidth : maxSubBarWidth;
	}

	/**
	 * Sets how the sub bars should overlap.
	 * @param overlapRatio defines the percentage of overlap. The maximum overlap is 100%.
	 * @param firstOnTop defines which sub bar series moves to the front and which one goes to the back in case of
	 * overlapping.
	 * @see #setOverlapRatio(double)
	 */
	public void setOverlapRatio(double overlapRatio, boolean firstOnTop)
	{
		// A negative sub bar gap makes the sub bars overlap. Example: an overlap ratio of 0.3
		// stores -0.3.
		subBarGap_ = -overlapRatio;
		firstOnTop_ = firstOnTop;
	}

	/**
	 * Sets how the sub bars should overlap. The first series is on top.
	 * @param overlapRatio defines the percentage of overlap. The maximum overlap is 100%.
	 * @see #setOverlapRatio(double, boolean)
	 */
	public void setOverlapRatio(double overlapRatio)
	{
		setOverlapRatio(overlapRatio, true);
	}

	/**
	 * Sets the bar shape from a shape id, converted with {@link Chart#makePolygon(int)}. It is possible to
	 * overwrite a specific dataGroup dataItem pair, by passing valid values.
	 * @param shape the shape id.
	 * @param dataGroup a specific dataGroup. Valid values are 0 and positive according to the number
	 * of dataGroup, -1 stands for all.
	 * @param dataItem a specific data item. Valid values are 0 and positive, -1 stands for all.
	 */
	public void setBarShape(int shape, int dataGroup, int dataItem)
	{
		setBarShape(Chart.makePolygon(shape), dataGroup, dataItem);
	}

	/**
	 * Sets the bar shape from a shape id. This method sets the specified dataGroup for all items. For more details,
	 * see {@link #setBarShape(int, int, int)}
	 * @see #setBarShape(int, int, int)
	 */
	public void setBarShape(int shape, int dataGroup)
	{
		setBarShape(shape, dataGroup, -1);
	}

	/**
	 * Sets the bar shape from a shape id. This method sets the default shape for all groups and items.
	 * For more details, see {@link #setBarShape(int, int, int)}
	 * @see #setBarShape(int, int, int)
	 */
	public void setBarShape(int shape)
	{
		setBarShape(shape, -1, -1);
	}

	/**
	 * This method sets the polygon shape for the specified dataGroup dataItem pair, by passing valid values or
	 * -1 for all. Passing null wipes out any previously defined shape.
	 * @param shape an array that defines the points of the polygon. Set to null to clear.
	 * @param dataGroup a data group. Valid values are 0 and positive, -1 stands for all.
	 * @param dataItem a data item . Valid values are 0 and positive, -1 stands for all.
	 */
	public void setBarShape(int[] shape, int dataGroup, int dataItem)
	{
		Integer key = makeShapeKey(dataGroup, dataItem);
		if (shape == null)
		{
			// clear
			if (shapes_ != null)
			{
				shapes_.remove(key);
			}
		}
		else
		{
			if (shapes_ == null)
			{
				shapes_ = new HashMap<Integer, int[]>();
			}
			shapes_.put(key, shape);
		}
	}

	/**
	 * This method sets the polygon shape for the defined dataGroup and all items.
	 * For more details, see {@link #setBarShape(int[], int, int)}.
	 * @see #setBarShape(int[], int, int)
	 */
	public void setBarShape(int[] shape, int dataGroup)
	{
		setBarShape(shape, dataGroup, -1);
	}

	/**
	 * This method sets the polygon shape for all items and groups.
	 * For more details, see {@link #setBarShape(int[], int, int)}
	 * @see #setBarShape(int[], int, int)
	 */
	public void setBarShape(int[] shape)
	{
		setBarShape(shape, -1, -1);
	}

	@Override
	public void layoutLegend()
	{
		/*
		 *  Replace an edge color still set to VisuColor.MARKER by the layer's edge color
		 */
		for (int j = 0; j < getDataSets().size(); j++)
		{
			DataSet d = this.getDataSet(j);

			// Data sets start with the MARKER edge color (see addDataSet). It is replaced by the
			// layer edge color, and cleared to null when that is still MARKER and no custom shapes
			// exist.
			if (d.getEdgeColor() == VisuColor.MARKER)
			{
				d.setEdgeColor(getEdgeColor());
			}

			if (d.getEdgeColor() == VisuColor.MARKER && (shapes_ == null || shapes_.size() == 0))
			{
				d.setEdgeColor(null);
			}
		}
		if (getEdgeColor() == VisuColor.MARKER)
		{
			setEdgeColor(null);
		}

		super.layoutLegend();
	}

	/*
	 We need to handle the bar gap here.
	 */
	@Override
	public double getLayerGap()
	{
		return barGap_;
	}

	/*
	 bar line size is variable here.
	 */
	@Override
	public double computeDepth()
	{
		//__________________________________adjust the barwidth if necessary

		double bWidth = this.barWidth_;

		// The bar width is derived from the gap only while a gap is set. Example: xRange 400, gap
		// 0.25 and 4 categories give (int)(400 * 0.75 / 4) = 75.
		if (1.7E308 != this.barGap_)
		{
			double xRange = Math.abs(this.getExactXCoor(this.getMaxX() + .5) - this.getExactXCoor(this.getMinX() - .5));

			bWidth = Math.max(1, (int) (xRange * (1. - this.barGap_) / this.getDataSetSize()));
			// With a negative gap that divides exactly, the bars are set to touch, and the rounded
			// category width is used instead.
			if (this.barGap_ < 0 && bWidth == xRange / this.getDataSetSize())
			{
				bWidth = Math.max(1, (int) Math.round(xRange / this.getDataSetSize()));
			}

			if (this.barWidth_ > 0)
			{
				bWidth = Math.min(bWidth, this.barWidth_);
			}
		}

		if (bWidth <= 0)
			bWidth = 1;

		// In side mode (combine method 3), each data set counts as its own group.
		int noOfDataGroups = this.getDataCombineMethod() == 3 ? this.getDataSets().size() : this.getDataGroups().size();

		//_______________________________________adjust the subbarwidth if necessary

		if (this.subBarGap_ != 1.7E308)
		{
			// The sub bar width is bar width / (n + gap * (n - 1)). Example: 75 wide with 3 groups
			// and gap 0.2 gives 75 / 3.4, which is 22.
			double subBarPart = (noOfDataGroups + this.subBarGap_ * (noOfDataGroups - 1));

			bWidth = Math.max(1, (int) (bWidth / subBarPart));

			if (this.subBarWidth_ > 0)
			{
				bWidth = Math.min(bWidth, this.subBarWidth_);
			}
		}

		return bWidth;
	}

	private void normalLayout()
	{
		int noOfDataGroups = this.getDataCombineMethod() == 3 ? this.getDataSets().size()
				: this.getDataGroups().size();

		//__________________________________adjust the barwidth if necessary

		int bWidth = this.barWidth_;
		boolean touchBar = false;
		double xRange = 0.;

		if (1.7E308 != this.barGap_)
		{
			xRange = Math.abs(this.getExactXCoor(this.getMaxX() + .5) - this.getExactXCoor(this.getMinX() - .5));

			bWidth = Math.max(1, (int) (xRange * (1. - this.barGap_) / this.getDataSetSize()));
			// The fixed width caps the gap-derived width only when there is a single group.
			// computeDepth caps it for any number of groups.
			if (this.barWidth_ > 0 && noOfDataGroups == 1)
			{
				bWidth = Math.min(bWidth, this.barWidth_);
			}
			// Here the rounding flag touchBar is set as well, and the touching-bar adjustment
			// further down depends on it.
			if (this.barGap_ < 0 && bWidth == xRange / this.getDataSetSize())
			{
				touchBar = true;
				bWidth = Math.max(1, (int) Math.round(xRange / this.getDataSetSize()));
			}
		}

		if (bWidth <= 0)
			bWidth = 1;

		int barWidth = bWidth;

		//_____________________________________compute the layout

		double xCoor = 0.;
		double xStart = 0.;
		for (int j = 0; j < this.getDataSetSize(); ++j)
		{
			//______________________________the horizontal start all symbols cluster

			if (this.barGap_ <= 0)
			{
				if (!this.isSwapXY())
				{
					xStart += bWidth;
				}
				// Example: xRange 403 with 4 bars of 100 gives 3 spare pixels, so bars 0 to 2
				// become 101 wide.
				if (j < xRange - barWidth * this.getDataSetSize())
				{
					bWidth = barWidth + 1;
				}
				else
				{
					bWidth = barWidth;
				}
				if (this.isSwapXY())
					xStart -= bWidth;
			}

			//_____________________________computer the symbol width and space

			int sbWidth = this.subBarWidth_;
			if (this.subBarGap_ != 1.7E308)
			{
				double subBarPart = noOfDataGroups + this.subBarGap_ * (noOfDataGroups - 1);

				sbWidth = Math.max(1, (int) ((double) bWidth / subBarPart));

				if (this.subBarWidth_ > 0)
				{
					sbWidth = Math.min(sbWidth, this.subBarWidth_);
				}
			}

			// space between sub bars
			int sbSpace = 0;

			// The space between sub bars is what is left of the bar width after the sub bars,
			// shared among the n - 1 gaps. With a single group this divides by zero and the int
			// cast gives a large value. This runs only for a positive gap.
			if (this.subBarGap_ > 0 && noOfDataGroups > 0)
			{
				sbSpace = (int) (((double) bWidth - sbWidth * noOfDataGroups) / (noOfDataGroups - 1));
			}

			// When there is no explicit space between sub bars, the gap in pixels is derived from
			// the bar gap ratio. It only sizes the shadow offset.
			int barGapinPixel = 0 == sbSpace ? (int) (sbWidth / (1. - this.barGap_) - sbWidth) : sbSpace;

			// adjust the shading if necessary
			this.setupShadows(barGapinPixel);

			//______________________________draw each column

			int i = this.isLayerOrderInverted() ? this.getDataSetSize() - j - 1 : j;

			double xValue = this.getXValue(i);

			// A missing x value skips the category. xStart then carries over from the previous
			// category.
			if (xValue == DoubleValueData.NoValue)
				continue;

			// With a positive gap each bar is centred on its own x value. Otherwise only the first
			// bar anchors the run of adjacent bars.
			if (this.barGap_ > 0 || j == 0)
			{
				xCoor = this.getExactXCoor(xValue);
				xStart = xCoor - bWidth / 2;
			}

			if (this.barGap_ <= 0)
				xStart = (int) xStart;

			//xEnd point
			double xEnd = xStart + bWidth - 1;

			// Touching bars extend to the midpoints between neighbouring x values. At the plot
			// edges they are snapped to the border when they are within a fifth of a bar width of
			// it. Start and end are reordered afterwards so that xStart <= xEnd.
			if (touchBar)
			{
				//_________________________________preadjust the bar alignment for touched bars

				if (this.isSwapXY())
				{
					double temp = xStart;
					xStart = xEnd;
					xEnd = temp;
				}
				int lastI = this.getContainer().xAxis().isReversed() ? i + 1 : i - 1;
				if (Util.isBound(0, lastI, this.getDataSetSize() - 1))
				{
					double lastX = this.getXValue(lastI);
					if (lastX != DoubleValueData.NoValue)
						xStart = (xCoor + this.getExactXCoor(lastX)) / 2;
				}
				else if (this.isSwapXY())
				{
					if (getX() + getWidth() - xStart < bWidth / 5)
						xStart = getX() + getWidth();
				}
				else
				{
					if (xStart - getX() < bWidth / 5)
						xStart = getX();
				}

				// nextI mirrors lastI around i, so it is the neighbour on the opposite side
				// whether or not the axis is reversed.
				int nextI = i * 2 - lastI;
				if (Util.isBound(0, nextI, this.getDataSetSize() - 1))
				{
					double nextX = this.getXValue(nextI);
					if (nextX != DoubleValueData.NoValue)
						xEnd = (xCoor + this.getExactXCoor(nextX)) / 2;
				}
				else if (this.isSwapXY())
				{
					if (xEnd - getX() < bWidth / 5)
						xEnd = getX();
				}
				else
				{
					if (getX() + getWidth() - xEnd < bWidth / 5)
						xEnd = getX() + getWidth();
				}
				if (xEnd < xStart)
				{
					double temp = xStart;
					xStart = xEnd;
					xEnd = temp;
				}
			}

			double xWidth = xEnd - xStart + 1;

			if (this.getDataCombineMethod() == 3)
			{
				this.layoutSide(sbWidth, sbSpace, i, xStart, xWidth);
			}
			else
			{
				// layout the groups in this column
				this.layoutGroup(sbWidth, sbSpace, i, xStart, xWidth);
			}

		}
	}

	private void layoutGroup(int sbWidth, int sbSpace, int i, double xStart, double xWidth)
	{
		boolean reverse = isSwapXY() && !this.getContainer().xAxis().isReversed();
		// These are the pixels left over after all the sub bars and the spaces between them. The
		// first extraSpace groups get one extra pixel each so that the cluster fills xWidth.
		int extraSpace = (int) xWidth - (sbWidth + sbSpace) * this.getDataGroups().size() + sbSpace; // + at the edge

		for (int ds = 0; ds < this.getDataGroups().size(); ++ds)
		{
			// we need to search sequentially, so we need a swap back to keep the visual
			// consistent with the legend
			int d0 = isSwapXY() ? this.getDataGroups().size() - ds - 1 : ds;
			int d = reverse ? this.getDataGroups().size() - d0 - 1 : d0;

			// search the dataset range of current dataGroup

			int dsStart = 0;
			// This assumes the data sets of one group are contiguous. Only the first contiguous
			// run of group d is laid out, and a group with no data sets is skipped.
			for (; dsStart < this.getDataSets().size(); ++dsStart)
			{
				if (this.getDataSet(dsStart).getDataGroup() == d)
				{
					break;
				}
			}

			int dsEnd = dsStart;
			for (; dsEnd < this.getDataSets().size(); ++dsEnd)
			{
				if (this.getDataSet(dsEnd).getDataGroup() != d)
				{
					break;
				}
			}
			if (dsStart >= dsEnd)
			{
				continue;
			}

			// layout the dataSets in this dataGroup
			double barX = xStart + d0 * (sbWidth + sbSpace);
			double barW = sbWidth;
			if (this.isSwapXY())
			{
				if (ds < extraSpace)
				{
					barX += extraSpace - ds - 1;
					barW = sbWidth + 1;
				}
			}
			else
			{
				if (ds < extraSpace)
				{
					barX += ds;
					barW = sbWidth + 1;
				}
				else
				{
					barX = barX + extraSpace;
				}
			}
			// The combine method is read from the first data set's y axis, so each group can
			// stack, show percentages or overlay independently.
			switch (this.getDataCombineMethod(dsStart))
			{
			case 1: //stackover
				this.layoutStackBar(dsStart, dsEnd, i, barX, barW);
				break;

			case 4: //percent
				this.layoutPercentBar(dsStart, dsEnd, i, barX, barW);
				break;

			default:
				this.layoutOverlayBar(dsStart, dsEnd, i, barX, barW);
				break;

			}
		}
	}

	private int getDataCombineMethod(int dataSetIdx)
	{
		return getDataSet(dataSetIdx).yAxis().getDataCombineMethod();
	}

	private void layoutSide(int sbWidth, int sbSpace, int i, double xStart, double xWidth)
	{
		// in side mode, each data set gets its own sub bar

		boolean reverseZOrder = !this.getContainer().xAxis().isReversed();
		int extraSpace = (int) (xWidth - (sbWidth + sbSpace) * this.getDataSets().size()) + sbSpace;

		if (this.isSwapXY())
		{
			for (int d0 = this.getDataSets().size() - 1; d0 >= 0; --d0)
			{
				int d = reverseZOrder ? this.getDataSets().size() - d0 - 1 : d0;

				double barX = xStart + d0 * (sbWidth + sbSpace);
				double barW = sbWidth;
				int barIndex = d;

				if (reverseZOrder == false)
				{
					barIndex = this.getDataSets().size() - d - 1;
				}

				// In the swapped orientation the extra pixels shift bars in reverse index order,
				// so the widened bars stay packed toward the far end.
				if (barIndex < extraSpace)
				{
					barX += extraSpace - barIndex - 1;
					barW = sbWidth + 1;
				}
				else if (extraSpace < 0)
				{
					// When the sub bars overflow xWidth, the whole run is shifted back by half the
					// overflow to keep it centred.
					barX += extraSpace / 2;
				}

				this.layoutStackBar(d, d + 1, i, barX, barW);
			}
		}
		else
		{
			for (int d0 = this.getDataSets().size() - 1; d0 >= 0; --d0)
			{
				int d = reverseZOrder ? this.getDataSets().size() - d0 - 1 : d0;

				double barX = xStart + d * (sbWidth + sbSpace);
				double barW = sbWidth;
				int barIndex = d;

				if (reverseZOrder == false)
				{
					barIndex = this.getDataSets().size() - d - 1;
				}

				if (extraSpace < 0)
				{
					barX += extraSpace / 2;
				}
				else if (barIndex < extraSpace)
				{
					barX += barIndex;
					barW = sbWidth + 1;
				}
				else
				{
					barX = barX + extraSpace;
				}

				this.layoutStackBar(d, d + 1, i, barX, barW);
			}
		}
	}

	private void setupShadows(int bSpace)
	{
		//______________________________adjust shading
		if (this.isSwapXY())
		{
			// A shadow offset must stay smaller than half the gap between bars. Gaps of 1 pixel or
			// less disable the shadow on that axis.
			if (bSpace <= 1)
			{
				this.setShadingOffsetY(0);
			}
			else if (bSpace / 2 <= Math.abs(this.getShadingOffsetY()))
			{
				this.setShadingOffsetY(Util.sign(this.getShadingOffsetY()) * (bSpace / 2 - 1));
			}
		}
		else
		{
			if (bSpace <= 1)
			{
				this.setShadingOffsetX(0);
			}
			else if (bSpace / 2 <= Math.abs(this.getShadingOffsetX()))
			{
				this.setShadingOffsetX(Util.sign(this.getShadingOffsetX()) * (bSpace / 2 - 1));
			}
		}
	}

	/*
	 Lays out the bars with an even gap, used when the container defines a number of bars.
	 */
	private void layoutEvenGap()
	{
		double xRange = Math.abs(this.getExactXCoor(this.getMaxX() + .5) - this.getExactXCoor(this.getMinX() - .5));

		// Each bar takes 90% of its slot and the rest becomes spacing. Example: xRange 600 with 5
		// categories and 2 groups gives slots of 60, which means bars 54 wide and 6 apart.
		double bWidth = Math.max(1, xRange * .9 / (this.getDataSetSize() * this.getDataGroups().size()));
		double bSpace = xRange / (this.getDataSetSize() * this.getDataGroups().size()) - bWidth;

		//______________________________adjust shading
		this.setupShadows((int) bSpace);

		double totalBarWidth = bWidth + bSpace;
		if (this.isSwapXY())
		{
			for (int j = 0; j < this.getDataSetSize(); ++j)
			{
				int i = this.isLayerOrderInverted() ? this.getDataSetSize() - j - 1 : j;
				// In the swapped orientation the categories are placed from the top of the range
				// downward, offset by the total 3D depth.
				double xStart = this.getX() + xRange + bSpace / 2 - (j + 1) * this.getDataGroups().size() * (totalBarWidth)
						+ this.getTotalDepth();
				for (int d0 = this.getDataGroups().size() - 1; d0 >= 0; --d0)
				{
					int d = !this.getContainer().xAxis().isReversed() ? this.getDataGroups().size() - d0 - 1 : d0;
					int dsStart = 0;
					for (; dsStart < this.getDataSets().size(); ++dsStart)
					{
						if (this.getDataSet(dsStart).getDataGroup() == d)
						{
							break;
						}
					}

					int dsEnd = dsStart;
					for (; dsEnd < this.getDataSets().size(); ++dsEnd)
					{
						if (this.getDataSet(dsEnd).getDataGroup() != d)
						{
							break;
						}
					}
					if (dsStart >= dsEnd)
					{
						continue;
					}

					int barX = (int) Math.round(xStart + d0 * (totalBarWidth));
					// Unlike layoutGroup, this uses the layer-wide combine method rather than each
					// group's own.
					switch (this.getDataCombineMethod())
					{
					case 1: //stack over
						this.layoutStackBar(dsStart, dsEnd, i, barX, (int) bWidth);
						break;

					case 4: //percent
						this.layoutPercentBar(dsStart, dsEnd, i, barX, (int) bWidth);
						break;

					default:
						this.layoutOverlayBar(dsStart, dsEnd, i, barX, (int) bWidth);
						break;
					}

				}

			}
		}
		else
		{
			for (int j = 0; j < this.getDataSetSize(); ++j)
			{
				int i = this.isLayerOrderInverted() ? this.getDataSetSize() - j - 1 : j;
				double xStart = this.getX() + bSpace / 2 + j * this.getDataGroups().size() * (totalBarWidth);
				for (int d = 0; d < this.getDataGroups().size(); ++d)
				{
					// search the dataSet range of current dataGroup
					int dsStart = 0;
					for (; dsStart < this.getDataSets().size(); ++dsStart)
					{
						if (this.getDataSet(dsStart).getDataGroup() == d)
						{
							break;
						}
					}

					int dsEnd = dsStart;
					for (; dsEnd < this.getDataSets().size(); ++dsEnd)
					{
						if (this.getDataSet(dsEnd).getDataGroup() != d)
						{
							break;
						}
					}
					if (dsStart >= dsEnd)
					{
						continue;
					}

					int barX = (int) Math.round(xStart + d * (totalBarWidth));
					switch (this.getDataCombineMethod())
					{
					case 1: //stack
						this.layoutStackBar(dsStart, dsEnd, i, barX, (int) bWidth);
						break;

					case 4: //percent
						this.layoutPercentBar(dsStart, dsEnd, i, barX, (int) bWidth);
						break;

					default:
						this.layoutOverlayBar(dsStart, dsEnd, i, barX, (int) bWidth);
						break;
					}

				}

			}
		}
	}

	@Override
	public void layout(VisuGraphicMap vgm, boolean p_retrieveInvisible)
	{
		// An empty layer produces no regions, and the lists from the previous layout are left
		// untouched.
		if (this.getDataSetSize() <= 0)
		{
			return;
		}

		displayList_.clear();

		retrieveInvisible_ = p_retrieveInvisible;

		if (seriesList_ == null)
		{
			seriesList_ = new ArrayList<IRegion>();
		}

		seriesRegionDef_ = getContainer().getAdapter().getRootSettings().getRegionDef()
				.getRegion("root/plotarea/group/series");

		// an image map table to hold the values
		areaMapTable_ = new SquareAreaMap[this.getDataSets().size()][];

		for (int i = 0; i < getDataSets().size(); i++)
		{
			DataSet d = getDataSet(i);

			areaMapTable_[i] = new SquareAreaMap[null == d.getData() ? 0 : d.getData().length];
		}

		// get the rendering parameters		
		RenderingParameters p = this.getContainer().getAdapter().getRenderingParameters();

		// check if depth order is inverted
		if (p.is3D())
		{
			// In 3D the drawing order follows the sign of the viewing direction on the category
			// axis, flipped when the axis is reversed. This keeps nearer bars painted last.
			if (this.isSwapXY())
			{
				if (getContainer().xAxis().isReversed())
				{
					invertLayerOrder(p.getRenderingOrderY().getZ() < 0.);
				}
				else
				{
					invertLayerOrder(p.getRenderingOrderY().getZ() > 0.);
				}
			}
			else
			{
				if (getContainer().xAxis().isReversed())
				{
					invertLayerOrder(p.getRenderingOrderX().getZ() < 0.);
				}
				else
				{
					invertLayerOrder(p.getRenderingOrderX().getZ() > 0.);
				}
			}
		}
		else
			invertLayerOrder(getContainer().xAxis().isReversed());

		BaseChartAdapter bc = this.getContainer().getAdapter();
		Feed[] fPV = bc.getDataHandlerContainer().getFeedsByDefId("PrimaryValues");
		Feed[] fSV = bc.getDataHandlerContainer().getFeedsByDefId("SecondaryValues");
		Feed[] fAL = bc.getDataHandlerContainer().getFeedsByDefId("AxisLabels");
		Feed[] fRC = bc.getDataHandlerContainer().getFeedsByDefId("RegionColor");
		mcount_ = fPV.length + fSV.length;
		// This expects at least one AxisLabels feed with at least one container, and takes the
		// last of each.
		DataContainer[] dcAL = fAL[fAL.length - 1].getDataContainers();
		dAL_ = (DimensionLabels) (dcAL[dcAL.length - 1]);
		hasRC_ = fRC != null && fRC.length > 0;
		DataContainer[] dcRC = hasRC_ ? fRC[fRC.length - 1].getDataContainers() : null;
		// Region coloring is used only for exactly one feed with one container that is not the
		// measure names dimension. Otherwise hasRC_ is cleared.
		dRC_ = hasRC_ && fRC.length == 1 && dcRC.length == 1
				&& !dcRC[dcRC.length - 1].equals(DimensionLabels.MEASURENAMES_DIMENSION) ? (DimensionLabels) dcRC[dcRC.length - 1]
				: null;
		if (dRC_ == null)
			hasRC_ = false;

		//
		// run layout and collect data in helper list
		//
		if (this.getContainer().getNumberOfBars() != -1)
		{
			this.layoutEvenGap();
		}
		else
		{
			this.normalLayout();
		}

		//
		// now do real layout, or just log warnings
		//

		// prepare
		final XYChartAdapter xyCA = (XYChartAdapter) getContainer().getAdapter();
		// Without a graphic map only the negative and log warnings are raised, and no regions are
		// built.
		if (vgm == null)
		{
			// no VGM present.. just check log warnings and trigger them
			for (int i = 0; i < areaMapTable_.length; i++)
			{
				for (int j = 0; j < areaMapTable_[i].length; j++)
				{
					if (areaMapTable_[i][j] == null)
						continue;
					if (areaMapTable_[i][j].getDataContext() == null)
						continue;
					if (areaMapTable_[i][j].isLogWarning())
						warningEvent(xyCA.getGraphicInstance(), null, areaMapTable_[i][j].getDataContext(),
								"VPC_MSG_LOG_NEGATIVE_VALUE");
					else if (areaMapTable_[i][j].isNegWarning())
						warningEvent(xyCA.getGraphicInstance(), null, areaMapTable_[i][j].getDataContext(),
								"VPC_MSG_NEGATIVE_VALUE");
				}
			}
			return;
		}
		layoutRegions(vgm, xyCA);

	}

	private void layoutRegions(VisuGraphicMap vgm, final XYChartAdapter xyCA)
	{
		IRegion barRegion = null;
		// prepare
		XYDataHandlerContainer dataHandlerContainer = xyCA.getDataHandlerContainer();
		MultiXYChartAdapter mxyCA = null;
		MultiXYDataHandlerContainer mXYDHC = null;
		if (xyCA.isBaseChartMulti())
		{
			mxyCA = (MultiXYChartAdapter) xyCA.getBaseChartMulti();
			mXYDHC = (MultiXYDataHandlerContainer) mxyCA.getDataHandlerContainer();
		}
		for (int i = 0; i < areaMapTable_.length; i++)
		{
			for (int j = 0; j < areaMapTable_[i].length; j++)
			{
				if (areaMapTable_[i][j] == null) // null bars in stacked bar charts
					continue;
				if (areaMapTable_[i][j].getDataContext() == null)
					continue;

				/*
				 * REGION DEFINITION				
				 * build and clip coordinates for bar region.
				 */
				RegionCoordinates rc = areaMapTable_[i][j].getRegionCoordinates();

				double c0, c1, c2, c3;
				// Only rectangular, non-warning, non-empty regions are clipped to the plot area.
				// Regions that are entirely outside are dropped.
				if (rc.getShape() == RegionShape.RECTANGLE && !areaMapTable_[i][j].isLogWarning()
						&& rc != RegionCoordinates.EMPTY_RECTANGLE)
				{
					double[] cc = rc.getExactCoordinates();
					if (this.isSwapXY() == true)
					{
						// horizontal bar/histogram
						c0 = Math.max(getY(), Math.min(cc[0], cc[2]));
						if (c0 > getY() + getHeight())
							continue; // region is completely outside plotArea bounds
						c1 = Math.max(getX(), Math.min(cc[1], cc[3]));
						if (c1 > getX() + getWidth())
							continue; // region is completely outside plotArea bounds
						c2 = Math.min(getY() + getHeight(), Math.max(cc[0], cc[2]));
						if (c2 < getY())
							continue; // region is completely outside plotArea bounds
						c3 = Math.min(getX() + getWidth(), Math.max(cc[1], cc[3]));
						if (c3 < getX())
							continue; // region is completely outside plotArea bounds
					}
					else
					{
						// regular bar/histogram
						c0 = Math.max(getX(), Math.min(cc[0], cc[2]));
						if (c0 > getX() + getWidth())
							continue; // region is completely outside plotArea bounds
						c1 = Math.max(getY(), Math.min(cc[1], cc[3]));
						if (c1 > getY() + getHeight())
							continue; // region is completely outside plotArea bounds
						c2 = Math.min(getX() + getWidth(), Math.max(cc[0], cc[2]));
						if (c2 < getX())
							continue; // region is completely outside plotArea bounds
						c3 = Math.min(getY() + getHeight(), Math.max(cc[1], cc[3]));
						if (c3 < getY())
							continue; // region is completely outside plotArea bounds
					}
					// The region is dropped only when it is empty in both directions. A line one
					// pixel thick still gets a region.
					if (c0 >= c2 && c1 >= c3)
						continue; // region is an empty zero pixel
					// new coordinates are clipped as rectangle
					cc[0] = c0;
					cc[1] = c1;
					cc[2] = c2;
					cc[3] = c3;
				}
				DataContext dc = areaMapTable_[i][j].getDataContext();

				IRegion seriesRegion = getDataSet(i).getSeriesRegion();
				if (seriesRegion == null)
				{
					MeasureValues mv = dc.getMeasureValuesContexts()[0].getMeasureValues();
					IRegion groupRegion = mXYDHC != null ? mXYDHC.getRegionForDC(mv.getId()) : dataHandlerContainer
							.getRegionForDC(mv.getId());
					// The group region receives a data context built from the measure alone the
					// first time it is used.
					if (groupRegion.getDataContext() == null)
					{
						MeasureValues measureV = dc.getMeasureValuesContexts()[0].getMeasureValues();
						MeasureValuesContext measureVC[] =
						{ new MeasureValuesContext(measureV) };
						groupRegion.setDataContext(new DataContext(measureVC, new DimensionLabelsContext[0]));
					}
					int seriesIdx = i;
					// In multi charts, the series index is the adapter's series count rather than
					// the data set index.
					if (xyCA.isBaseChartMulti())
						seriesIdx = mxyCA.getSeriesCount();
					seriesRegion = groupRegion.dynamicRegion(seriesRegionDef_, seriesIdx);
				}
				barRegion = xyCA.addBar(seriesRegion);
				barRegion.setDataContext(dc);
				barRegion.getProperty(xyCA.getBarColorDef().getId()).setPropertyValue(areaMapTable_[i][j].getFillColor());
				barRegion.setRegionCoordinates(rc);

				vgm.addRegion(barRegion);

				areaMapTable_[i][j].setRegion(barRegion);

				if (areaMapTable_[i][j].isLogWarning())
					warningEvent(xyCA.getGraphicInstance(), barRegion, barRegion.getDataContext(),
							"VPC_MSG_LOG_NEGATIVE_VALUE");
				else if (areaMapTable_[i][j].isNegWarning())
					warningEvent(xyCA.getGraphicInstance(), barRegion, barRegion.getDataContext(),
							"VPC_MSG_NEGATIVE_VALUE");
			}
		}
	}

	@Override
	public void paint(IDrawArea da)
	{
		for (int i = 0; i < displayList_.size(); ++i)
		{
			((Renderable) displayList_.get(i)).paint(da);
		}
	}

	/*
	 New data sets start with the VisuColor.MARKER edge color.
	 */
	@Override
	public DataSet addDataSet(double[] data, DataContext[] dc, VisuColor color, String name, boolean auto)
	{
		DataSet ret = super.addDataSet(data, dc, color, name, auto);
		ret.setEdgeColor(VisuColor.MARKER);

		return ret;
	}

	boolean reverseImageMapOrder()
	{
		return !firstOnTop_;
	}

 /**
  * Packs a group and an item into one key: the group in the high bits, the item in the low 20
  * bits. A -1 item masks to 0xfffff, so "all items" gets its own key that no real item index below
  * 0xfffff collides with. Example: group 2, item 5 gives (2 << 20) | 5 = 2097157.
  */
 private static int makeShapeKey(int dataGroup, int dataItem) {
  return (dataGroup << 20) | (dataItem & 0xfffff);
 }
 private double barGap_ = .25;
 // if negative, overlapping; if positive, gap between bars of diff. data groups
 private double subBarGap_ = .2;
 private int barWidth_ = -1; // in pixel
 private int subBarWidth_ = -1; // in pixel

 // for 3 pixel
 private double adjustWidthSide_;
 private double adjustColorUp_;
 private double adjustColorDown_;

 //______________________________firstOnTop : basically first dataset's bar can overlap second dataset's bar
 // (only differs when the sub bar gap is negative)

 private boolean firstOnTop_ = true;

 // shape map
 private HashMap<Integer, int[]> shapes_;

 // an image map table to hold the values
 private SquareAreaMap[][] areaMapTable_;

 // temporary lists. Set up once but clear often.
 private transient ArrayList<BarPosition> barPositions_;
 private transient ArrayList<DataContext> dcList_;
 private ArrayList<BasicBar> displayList_;

 private boolean retrieveInvisible_;
 private ArrayList<IRegion> seriesList_;
 private RegionDef seriesRegionDef_;
 // dimension fed as axis labels
 private DimensionLabels dAL_;
 // dimension fed as region color, null if none
 private DimensionLabels dRC_;
 private boolean hasRC_;
 // number of fed primary and secondary value feeds
 private int mcount_;

 /**
  * Looks a shape up from the most specific key to the least: exact group and item, then any group
  * with this item, then this group with any item, then any group with any item. It falls back to
  * DEFAULT_SHAPE, so the result is never null. In side mode (combine method 3) the data set index
  * is used as the group.
  */
 private int[] getBarShape(int dataSet, int dataItem)
 {
  int dataGroup = getDataCombineMethod() == 3 ? dataSet
    : getDataSet(dataSet).getDataGroup();
  if (shapes_ == null)
  {
   return DEFAULT_SHAPE;
  }
  int[] ret = shapes_.get(makeShapeKey(dataGroup, dataItem));
  if (ret == null)
  {
   ret = shapes_.get(makeShapeKey(-1, dataItem));
  }
  if (ret == null)
  {
   ret = shapes_.get(makeShapeKey(dataGroup, -1));
  }
  if (ret == null)
  {
   ret = shapes_.get(makeShapeKey(-1, -1));
  }
  if (ret == null)
  {
   ret = DEFAULT_SHAPE;
  }
  return ret;

 }

 private BasicBar createBar(double xx1, double xx2, int[] barShape, int dataSet, boolean percent)
 {
  // check bounds

  if ((xx1 < this.getX() && xx2 < this.getX()) || (xx1 > this.getX() + this.getWidth() && xx2 > this.getX() + this.getWidth()))
   return null; // outside

  double x1 = Util.bound(this.getX(), xx1, this.getX() + this.getWidth()), x2 = Util.bound(this.getX(), xx2, this.getX()
    + this.getWidth());

  BasicBar ret;
  if (isSwapXY())
  {
   ret = new HBar(this, barShape, x1, x2, dataSet, this.getShadingOffsetX(), percent);
  }
  else
  {
   ret = new VBar(this, barShape, x1, x2, dataSet, this.getShadingOffsetY(), percent);
  }
  return ret;
 }

 private BasicBar createBar3D(double x1, double x2, int[] barShape, int dataSet)
 {
  BasicBar ret;
  if (isSwapXY())
  {
   ret = new HBar3D(this, barShape, x1, x2, dataSet, this.getZ(), this.getZDepth());
  }
  else
  {
   ret = new VBar3D(this, barShape, x1, x2, dataSet, this.getZ(), this.getZDepth());
  }
  return ret;
 }

 /**
  * Computes the 3D representation of a cylinder symbol.
  * The 2D points lie on a circle of radius 500 centered at (0, 500).
  */
 private int[] computeCylinder3DShape(final double barWidth)
 {
  // alpha is the angle of each point, measured from the Y axis
  double alpha;
  // The point count grows with the width: width / 7, then doubled so the point pairs stay even,
  // with at least 6 points. Example: width 70 gives 10 points stored in 20 ints.
  int side = (int) barWidth / 7;
  side = side * 2; // make it even --> 2 * (side /2 )

  // 6 points minimum
  if (side < 6)
   side = 6;

  int[] ret = new int[2 * side];
  for (int i = 0; i < ret.length; i += 2)
  {
   // do the math
   alpha = Math.PI * (double) i / (double) side + Math.PI / (double) side;
   ret[i] = (int) Math.round(500 * Math.sin(alpha));
   ret[i + 1] = 500 + (int) Math.round(500 * Math.cos(alpha));
  }
  return ret;
 }

 /**
  * Computes the 3D representation of a chamfer box symbol.
  * The 2D points form a box with four rounded corners, one arc of points per corner.
  */
 private int[] computeChamferBox3DShape(final double barWidth)
 {
  double radius = 100.;

  // number of segments per corner arc
  int side = ((int) barWidth) / 5 / 7;
  // at least one segment
  if (0 == side)
   side = 1;

  int nb = 1 + side; // nb is the number of points per arc
  int nb2 = 2 * nb;
  int[] ret = new int[nb * 8]; // 4 arcs of nb points, each point stored as x/y

  double angle0 = 0., angle1 = Math.PI / 2, angle2 = Math.PI, angle3 = -Math.PI / 2;
  double angle; // angle in radian

  // The four arcs start at 0, PI/2, PI and -PI/2. They are centred at (400, 100), (-400, 100),
  // (-400, 900) and (400, 900), with radius 100 in the same 1000-unit space as DEFAULT_SHAPE.
  for (int i = 0; i < nb; i++)
  {
   angle = angle0 + (Math.PI / 2 * i / side);
   ret[2 * i] = 400 + (int) Math.round(radius * Math.cos(angle));
   ret[2 * i + 1] = 1000 / 10 - (int) Math.round(radius * Math.sin(angle));
   angle = angle1 + (Math.PI / 2 * i / side);
   ret[nb2 + 2 * i] = -400 + ((int) Math.round(radius * Math.cos(angle)));
   ret[nb2 + 2 * i + 1] = 1000 / 10 - (int) Math.round(radius * Math.sin(angle));
   angle = angle2 + (Math.PI / 2 * i / side);
   ret[nb2 * 2 + 2 * i] = -400 + ((int) Math.round(radius * Math.cos(angle)));
   ret[nb2 * 2 + 2 * i + 1] = 900 / 1 - (int) Math.round(radius * Math.sin(angle));
   angle = angle3 + (Math.PI / 2 * i / side);
   ret[nb2 * 3 + 2 * i] = 400 + (int) Math.round(radius * Math.cos(angle));
   ret[nb2 * 3 + 2 * i + 1] = 900 / 1 - (int) Math.round(radius * Math.sin(angle));
  }

  return ret;
 }

 private int[] computeShape3D(final int shapeId, final double barWidth)
 {
  switch (shapeId)
  {
  case 12:
   return computeCylinder3DShape(barWidth);
  case 15:
   return computeChamferBox3DShape(barWidth);
  default:
   return null;

  }
 }

 private BasicBar layoutBar3D(int dataSet, int dataItem, double x, double xWidth)
 {
  int[] shape = getBarShape(dataSet, dataItem);

  // a single value is a shape id whose points are computed for the bar width
  if (shape.length == 1)
  {
   // A shape array of length one holds a shape id rather than points. The id is expanded for this
   // bar width, and ids other than 12 and 15 give null here.
   shape = computeShape3D(shape[0], xWidth);
  }

  BasicBar bar = createBar3D(x, x + xWidth - 1, shape, dataSet);
  if (null == bar)
  {
   return null;
  }

  DataContext last = null;
  VisuColor lastC = VisuColor.TRANSPARENT;
  for (int i = 0; i < barPositions_.size(); i++)
  {
   BarPosition s = barPositions_.get(i);


   DataSet d = getDataSet(s.getDataSetNo());

   SquareAreaMap imageMap = barColor(bar, dataItem, d, s, i == barPositions_.size() - 1);
   lastC = imageMap.getFillColor();
   last = s.getDataContext();
  }

  SquareAreaMap imageMap = bar.close(last);
  imageMap.setFillColor(lastC);

  displayList_.add(bar);
  double[] fullBuffer = imageMap.getPoints3D();

  // The 3D image map is split into equal slices, one per stacked segment, in barPositions_ order.
  // If the point count is not a multiple of the segment count, the trailing remainder goes to no
  // segment.
  if (barPositions_.size() > 1)
  {
   // divide the image map evenly
   int size = fullBuffer.length / barPositions_.size();
   for (int i = 0; i < barPositions_.size(); i++)
   {
    BarPosition s = barPositions_.get(i);
    double[] buffer = new double[size];
    for (int j = 0; j < size; ++j)
     buffer[j] = fullBuffer[size * i + j];

    areaMapTable_[s.getDataSetNo()][dataItem] = new SquareAreaMap(buffer, s.getDataContext(), lastC);
   }
  }
  else
  {
   // layoutBar3D is reached only after its callers have checked that barPositions_ is not empty,
   // so index 0 exists here.
   BarPosition s = barPositions_.get(0);
   areaMapTable_[s.getDataSetNo()][dataItem] = new SquareAreaMap(fullBuffer, s.getDataContext(), lastC);
  }

//-------------------------------------------- place the inner label

  this.layoutInnerBarLabel(bar, dataSet, dataItem, xWidth, true, false);

  return bar;
 }

 /*
  Places the labels inside the bar segments.
  */
 private void layoutInnerBarLabel(BasicBar bar, int dataSet, int dataItem, double xWidth, boolean is3D, boolean force)
 {
  double baseLine = getBaseLine(dataSet);
  int lastPosCoor = (int) Math.round(baseLine);
  int lastNegCoor = lastPosCoor;
  TextBoxElement tbe = null;

  int mode = this.getLabelDisplayingMode();

  for (int i = 0; i < barPositions_.size(); i++)
  {
   BarPosition s = barPositions_.get(i);

   // Inner labels are made in modes 1 and 3, or when forced. Mode 3 limits the label length to the
   // segment's own extent.
   if (mode == 1 || mode == 3 || force)
   {
    double value = s.getValue();

    if (is3D)
    {
     IBar3D bar3D = (IBar3D) bar;
     TextPos p = bar3D.getInnerTextPos(i);

     tbe = this.getTextLabel(s.getDataSetNo(), dataItem, value, p.getX(), p.getY(), p.getAlign(), -1, -1);
     if (tbe != null)
     {
      tbe.setAlignment(18);
      tbe.setX(tbe.getX() - tbe.getTextWidth() / 2);
      tbe.setY(tbe.getY() - tbe.getTextHeight() / 2);

      bar3D.addInnerLabel(tbe, i, this.isAutoMode());
     }
    }
    else
    {
     Bar2D bar2D = (Bar2D) bar;
     double maxWidth = -1, maxHeight = -1;

     if (mode == 3)
      maxHeight = Math.abs(value >= 0 ? s.getCoor() - lastPosCoor : s.getCoor() - lastNegCoor);

     //_____________________swap the maxWidth and maxHeight
     if (this.isSwapXY())
     {
      double temp = maxHeight;
      maxHeight = maxWidth;
      maxWidth = temp;
     }

     double coord;

     if (value >= 0 || this.getDataCombineMethod() == 4)
     {
      if (!this.isSwapXY() && s.getCoor() < this.getY())
       coord = (this.getY() + lastPosCoor) / 2.;
      else if (this.isSwapXY() && s.getCoor() > this.getY() + this.getHeight())
       coord = (this.getY() + this.getHeight() + lastPosCoor) / 2.;
      else
       coord = (s.getCoor() + lastPosCoor) / 2.;
     }
     else
     {
      if (!this.isSwapXY() && s.getCoor() > this.getY() + this.getHeight())
       coord = (this.getY() + this.getHeight() + lastNegCoor) / 2.;
      else if (this.isSwapXY() && s.getCoor() < this.getY())
       coord = (this.getY() + lastNegCoor) / 2.;
      else
       coord = (s.getCoor() + lastNegCoor) / 2.;
     }

     TextPos p = bar2D.getInnerTextPos(coord);

     //_________________create the label

     tbe = this.getTextLabel(s.getDataSetNo(), dataItem, value, p.getX(), p.getY(), p.getAlign(), maxHeight, maxWidth);
     if (tbe != null && isLabelInsidePlotArea(tbe))
     {
      this.getLabelsList().add(tbe);
      bar2D.hasLabel(true);
     }

    }
   }
   // Each segment's label is centred between its end and the previous end on the same side of the
   // baseline. Positive and negative stacks are tracked separately, and percent mode treats every
   // value as positive.
   if (s.getValue() >= 0 || this.getDataCombineMethod() == 4)
   {
    lastPosCoor = (int) s.getCoor();
   }
   else
   {
    lastNegCoor = (int) s.getCoor();
   }
  }
 }

 private void layoutBarLabel(BasicBar bar, int dataSet, int dataItem, double v, TextPos p)
 {
  TextBoxElement tbe = this.layoutBarLabel(dataSet, dataItem, v, p);

  if (tbe != null && isAggregatedLabelInsidePlotArea(tbe, v))
  {
   if (getContainer().getAdapter().getRenderingParameters().is3D())
   {
    ((IBar3D) bar).addOuterLabel(tbe);

   }
   else
   {
    ((IBar2D) bar).hasLabel(true);
   }
   getLabelsList().add(tbe);
  }

 }

 private boolean isLabelInsidePlotArea(TextBoxElement tbe)
 {
  double x = this.getX();
  double y = this.getY();
  double width = this.getWidth();
  double height = this.getHeight();

  tbe.setAlignment(18);

  if (this.isSwapXY())
  {
   x = this.getY();
   y = this.getX();
   width = this.getHeight();
   height = this.getWidth();
  }

  tbe.setX(tbe.getX() - tbe.getTextWidth() / 2);
  tbe.setY(tbe.getY() - tbe.getTextHeight() / 2);
  // In manual mode labels are always kept. Auto mode keeps only labels that lie fully inside the
  // plot area.
  if (!this.isAutoMode())
   return true;
  else
   return tbe.getX() >= x && (tbe.getX() + tbe.getTextWidth()) <= x + width && tbe.getY() >= y
     && (tbe.getY() + tbe.getTextHeight()) <= y + height;

 }

 private boolean isAggregatedLabelInsidePlotArea(TextBoxElement tbe, double v)
 {
  double x = this.getX();
  double y = this.getY();
  double width = this.getWidth();
  double height = this.getHeight();
  tbe.setAlignment(18);

  if (this.isSwapXY())
  {
   x = getY();
   y = getX();
   width = getHeight();
   height = getWidth();
   // The label is anchored to the outer end of the bar: beside it when swapped, above or below it
   // otherwise, depending on the sign.
   tbe.setX((v >= 0) ? tbe.getX() : tbe.getX() - tbe.getTextWidth());
   tbe.setY(tbe.getY() - tbe.getTextHeight() / 2);
  }
  else
  {
   tbe.setX((tbe.getX() - tbe.getTextWidth() / 2));
   tbe.setY((v >= 0) ? tbe.getY() - tbe.getTextHeight() : tbe.getY());
  }

  if (!this.isAutoMode())
   return true;
  else
   return tbe.getX() >= x && (tbe.getX() + tbe.getTextWidth()) <= x + width && tbe.getY() >= y
     && (tbe.getY() + tbe.getTextHeight()) <= y + height;

 }

 private TextBoxElement layoutBarLabel(int dataSet, int dataItem, double v, TextPos p)
 {
  ScalingAxisElement a = getDataSet(0).yAxis();
  if (null == a)
   return null;

  double maxHeight = -1;
  double maxWidth = -1;

  if (this.getLabelDisplayingMode() == 2)
  {
   if (this.isSwapXY())
    maxWidth = (v > 0 ? this.getY() + this.getHeight() - p.getX() : p.getX() - this.getY());
   else
    maxHeight = (v > 0 ? p.getY() - getExactYCoor(a.getMaxValue(), a) : getExactYCoor(a.getMinValue(), a) - p.getY());
  }

  return this.getTextLabel(dataSet, dataItem, v, p.getX(), p.getY(), p.getAlign(), maxHeight, maxWidth);
 }

 private SquareAreaMap barColor(BasicBar bar, int dataItem, DataSet d, BarPosition s, boolean bTopBar)
 {
  GraphicInstance gi = getContainer().getAdapter().getGraphicInstance();

  DataContext dc = s.getDataContext();
  MeasureValuesContext mvc0 = (dc == null) ? null : dc.getMeasureValuesContexts()[0];
  VisuColor vc;
  // The color order is: the driver color first, then an explicit non-default style color, then the
  // dimension style managers.
  if (mvc0 instanceof MeasureValuesContextWithDriverInfo)
  {
	  // a color given by the driver comes first
	  InfoHolder ih = ((MeasureValuesContextWithDriverInfo) mvc0).getDriverInfo();
	  String xmlValue = ih.getProperty("color");
	  vc = xmlValue == null ? null : new VisuColor(xmlValue);
  }
  else
  {
	  vc = null;
  }
  double trans = Double.NaN;
  if (vc == null)
  {
	  DataStyle ds = gi.getStyleManager().getStyle(dc, false);
	  if (ds != null)
	  {
		  IProperty p = ds.getProperty("color");

		  if (p != null && p.getPropertyValue() != null && !p.getPropertyValue().equals(p.getPropertyDef().getDefaultValue()))
		  {
			  vc = (VisuColor) p.getPropertyValue();
			  trans = ds.getTransparency();
		  }
	  }
  }
  if (vc == null && dc != null)
  {//important: check the impression for each dataitem for alltitems which does not honor the id of dataitem
   // currently there are only color/transparency impressions for data items
	  DimensionLabelsContext[] dlc = dc.getDimensionLabelsContexts();
	  MeasureValuesContext[] mvc = (dAL_ == DimensionLabels.MEASURENAMES_DIMENSION) ? dc.getMeasureValuesContexts() : null;
	  DataStyleManager dsmAL = gi.getStyleManager(dAL_);
	  DataStyleManager dsmRC = hasRC_ ? gi.getStyleManager(dRC_) : null;
	  int[] dai = dc.getAxisIndexes();
	  int dALj = -1;
	  int dRCj = -1;
	  int dALidx = -1;
	  int dRCidx = -1;
	  int dALcount = Integer.MAX_VALUE;
	  // When exactly one measure is fed and there is no region color, the legend index of the
	  // matching dimension value is used. This keeps the bar color the same as its legend entry.
	  if (hasRC_ || mvc != null || getContainer().getAdapter().getDataHandlerContainer().getFeededMeasureCount() != 1)
	  {
		  dALidx = (dai != null ? dai[0] : -1);
	  }
	  else
	  {//we come here if only ONE Measure fed
		  //make sure the color is in the legend
		  LegendBox lb = getContainer().getAdapter().getLegendBox();
		  dALcount = lb.getCount();
		  List<LegendItem> items = lb.getLegendItems();
		  for (int i = 0; i < items.size() && dALidx < 0; i++)
		  {
			  LegendItem item = items.get(i);
			  DimensionLabelsContext[] dlci = item.getDataContext().getDimensionLabelsContexts();
			  if (dlci.length > 0)
				  for (int j = 0; j < dlc.length; j++)
					  if (dlci[0].getDimensionLabels() == dlc[j].getDimensionLabels()
							  && ((dlci[0].getValue() == null && dlc[j].getValue() == null) || (dlci[0].getValue() != null && dlci[0]
									  .getValue().equals(dlc[j].getValue()))))
					  {
						  dALidx = i;
						  break;
					  }
		  }
		  if (dALidx < 0)
		  {//just in case the Measure is not in the legend at all
			  dALidx = dai != null ? dai[0] : -1;
		  }
	  }
	  for (int j = 0; j < dlc.length && (dALj < 0 || (hasRC_ && dRCj < 0)); j++)
	  {
		  if (dAL_ == dlc[j].getDimensionLabels())
			  dALj = j;
		  if (hasRC_ && dRC_ == dlc[j].getDimensionLabels())
		  {
			  dRCj = j;
			  dRCidx = dai[gi.getDataDescriptor().getDatasetDescriptor().getAxisIndex(dRC_)];
		  }
	  }

	  // Region color with two or more measures, or a context without dimensions, takes this
	  // branch. In it, region color decides the color and the axis labels decide the transparency.
	  if ((hasRC_ && mcount_ >= 2 && dAL_ != DimensionLabels.MEASURENAMES_DIMENSION) || dlc == null || dlc.length <= 0)
	  {
		  if (dALj != -1 && (dsmAL.isTransparencyMode() || !Double.isNaN(dsmAL.getTransparency(dlc[dALj].getValue(), dALidx))))
		  {//region() and rc() both specified => rc decides color; al decides transparency
			  if (hasRC_ && !dsmRC.isTransparencyMode())
				  vc = dsmRC.getColor(dlc[dRCj].getValue(), dRCidx);
			  trans = dsmAL.getTransparency(dlc[dALj].getValue(), dALidx);
		  }
		  else if (hasRC_)
		  {//color region(rc(dimension)) specified => color according to rc
			  if (dsmRC.isColorMode())
			  {//if color is specified for RC then al decides transparency
				  vc = dsmRC.getColor(dlc[dRCj].getValue(), dRCidx);
				  if (dALj != -1)
					  trans = dsmAL.getTransparency(dlc[dALj].getValue(), dALidx);
			  }
			  else if (dsmRC.isTransparencyMode())
			  {//if transparency is specified for RC then measure color decides color
				  trans = dsmRC.getTransparency(dlc[dRCj].getValue(), dRCidx);
				  if (dALj != -1)
				  {
					  vc = dsmAL.getColor(dlc[dALj].getValue(), dALidx, dALcount);
					  if (vc == null)
					  {
						  DataStyle mvds = gi.getStyle(dc.getMeasureValuesContexts()[0].getMeasureValues());
						  if (mvds != null)
						  {
							  vc = mvds.getColor();
						  }
					  }
				  }
			  }
		  }
	  }
	  else if (hasRC_)
	  {//single MeasureValues and color region(rc(dimension)) specified..
		  if (dsmRC.isColorMode())
		  {//color according to rc
			  vc = dsmRC.getColor(dlc[dRCj].getValue(), dRCidx);
			  if (dAL_ == DimensionLabels.MEASURENAMES_DIMENSION)
			  {//measure specific transparency overrides cell specific transparency
				  trans = (mvc != null && mvc.length > 0) ? gi.getStyle(mvc[0].getMeasureValues()).getTransparency() : Double.NaN;
			  }
			  else
			  { //measure label specific transparency overrides cell specific transparency
				  trans = dsmAL.getTransparency(dlc[dALj].getValue(), dALidx);
			  }
		  }
		  else if (dsmRC.isTransparencyMode())
		  {
			  trans = dsmRC.getTransparency(dlc[dRCj].getValue(), dRCidx);

			  if (dAL_ == DimensionLabels.MEASURENAMES_DIMENSION)
			  {//measure specific color overrides cell specific color
				  vc = (mvc != null && mvc.length > 0) ? gi.getStyle(mvc[0].getMeasureValues()).getColor() : null;
			  }
			  else
			  {//measure label specific color overrides cell specific color
				  vc = dsmAL.getColor(dlc[dALj].getValue(), dALidx, dALcount);
			  }
		  }
		  else
		  {//ignore al()
			  vc = dsmRC.getColor(dlc[dRCj].getValue(), dRCidx);
			  trans = dsmRC.getTransparency(dlc[dRCj].getValue(), dRCidx);
		  }
	  }
	  else
	  {//single MeasureValues and NO color region specified..
		  DataStyle mvds = gi.getStyle(dc.getMeasureValuesContexts()[0].getMeasureValues());
		  // With several measures, an axis label color applies only if the measure defines a
		  // transparency.
		  if (dsmAL.isColorMode() && (mcount_ < 2 || (mvds != null && !Double.isNaN(mvds.getTransparency()))))
		  {//if multiple MeasureValues, color() applies only if transprency() is defined for the measure
			  vc = dsmAL.getColor(dlc[dALj].getValue(), dALidx, dALcount);
			  if (mvds != null && getContainer().getAdapter().getRenderingParameters().is3D())
				  trans = mvds.getTransparency();
		  }
		  else if (dsmAL.isTransparencyMode())
		  {
			  trans = dsmAL.getTransparency(dlc[dALj].getValue(), dALidx);
			  if (mvds != null && getContainer().getAdapter().getRenderingParameters().is3D())
				  vc = mvds.getColor();
		  }
		  else if (dALj >= 0)
		  {//color!=null or trans!=null in the style
			  if (mcount_ < 2 || (mvds != null && !Double.isNaN(mvds.getTransparency())))
			  {//if multiple MeasureValues, color() applies only if transprency() is defined for the measure
				  vc = dsmAL.getColor(dlc[dALj].getValue(), dALidx, dALcount);
			  }
			  if (vc == null && mvds != null && getContainer().getAdapter().getRenderingParameters().is3D())
			  {
				  vc = mvds.getColor();
			  }
			  trans = dsmAL.getTransparency(dlc[dALj].getValue(), dALidx);
			  if (Double.isNaN(trans) && mvds != null && getContainer().getAdapter().getRenderingParameters().is3D())
			  {
				  trans = mvds.getTransparency();
			  }
		  }
	  }
  }

  // gradient color
  if (vc != null && vc.getColorContent() instanceof VisuRGBA)
  {
   VisuColor ori = d.getColor();
   if (ori instanceof VisuColorEx)
   {
    // only can make gradient color if we are using VisuColorEx
    vc = ((VisuColorEx) ori).deriveColor((VisuRGBA) vc.getColorContent());
   }
  }
  VisuColor fill = vc == null ? d.getColor() : vc, edge = vc == null ? d.getEdgeColor() : vc;
  // transparency is applied on top of the chosen fill and edge colors
  if (!Double.isNaN(trans))
  {
	  // The transparency is a 0 to 1 ratio scaled to 0 to 255. Example: 0.5 becomes 128.
	  fill = fill == null ? fill : fill instanceof VisuColorEx ? new VisuColorEx((VisuColorEx) fill, 2,
			  (int) Math.round(255. * trans)) : new VisuColorEx((VisuRGBA) fill.getColorContent(), 2,
					  (int) Math.round(255. * trans));
	  edge = edge == null ? edge : edge instanceof VisuColorEx ? new VisuColorEx((VisuColorEx) edge, 2,
			  (int) Math.round(255. * trans)) : new VisuColorEx((VisuRGBA) edge.getColorContent(), 2,
					  (int) Math.round(255. * trans));
  }
  if (bar instanceof IBar2D)
   return ((IBar2D) bar).drawTo(s.getCoor(), fill, edge,
     s.getDataContext(), d.getLineWidth(), bTopBar && d.isRoundedCorner());
  else
   return bar.drawTo(s.getCoor(), fill, edge, s.getDataContext(), d.getLineWidth());
 }

 private BasicBar layoutBarBody(int dataSet, int dataItem, double x, double xWidth, boolean percent)
 {
  BasicBar bar = createBar(x, x + xWidth - 1, getBarShape(dataSet, dataItem), dataSet, percent);
  if (null == bar)
  {
   return null;
  }

  ScalingAxisElement a = getDataSet(dataSet).yAxis();
  int top = -1, bottom = -1;
  for (int i = 0; i < barPositions_.size(); i++)
  {
	  BarPosition s = barPositions_.get(i);
	  
	  // The last positive and the last negative segments are the outer ends of the bar. Only they
	  // get rounded corners.
	  if (s.getValue() > 0)
	  {
		  top = i;			
	  }
	  else if (s.getValue() < 0 && !yIsPercentage(getYAxis()))
	  {
		  bottom = i;
	  }
  }  
  
  for (int i = 0; i < barPositions_.size(); i++)
  {
   BarPosition s = barPositions_.get(i);
   DataSet d = getDataSet(s.getDataSetNo());

   // a non positive value cannot be shown on a log scale
   if (s.getValue() <= 0 && a.getAutoScalerScaleType() == 3 && a.isShowWarningIcons())
   {
    bar.setLogWarning(true);
   }
   else if (s.getValue() < 0 && yIsPercentage(getYAxis()))
   {
    bar.setNegWarning(true);
   }

   areaMapTable_[s.getDataSetNo()][dataItem] = barColor(bar, dataItem, d, s, i == bottom || i == top); // generate data context, color and label, we need it anyway
  }
  displayList_.add(bar);
  

  this.layoutInnerBarLabel(bar, dataSet, dataItem, xWidth, false, false);

  return bar;
 }

 private void layoutStackBar(int dsStart, int dsEnd, int barNo, double x, double xWidth)
 {
  if (barPositions_ == null)
  {
   barPositions_ = new ArrayList<BarPosition>();
  }
  else
  {
   barPositions_.clear();
  }
  if (dcList_ == null)
  {
   dcList_ = new ArrayList<DataContext>();
  }
  else
  {
   dcList_.clear();
  }

  DataSet overall = this.getDataSet(dsStart);

  double totalPosY = 0.;
  double totalNegY = 0.;
  boolean is3D = getContainer().getAdapter().getRenderingParameters().is3D();

  //_________________________stack the positive and the negative values separately

  for (int i = dsStart; i < dsEnd; ++i)
  {
   // Missing values keep an empty map cell only when invisible regions are requested. Their
   // contexts are still collected so that an all-missing bar becomes an EmptyBar.
   double v = getDataValue(i, barNo);
   DataContext dc = getDataContext(i, barNo);
   if (v == DoubleValueData.NoValue)
   { // handle NOVALUE
    if (retrieveInvisible_)
    {
     areaMapTable_[i][barNo] = new SquareAreaMap(0, 0, 0, 0, dc, null);
    }
    dcList_.add(dc);
    continue;
   }
   else if (v < 0)
   {
    totalNegY += v;
    if (is3D)
    {
     // In 3D, negative segments are prepended, so the list runs from the most negative segment
     // upward to the positive ones.
     barPositions_.add(0, new BarPosition(v, dc, this.getExactYCoor(totalNegY, overall.yAxis()), i));
    }
    else
    {
     barPositions_.add(new BarPosition(v, dc, this.getExactYCoor(totalNegY, overall.yAxis()), i));
    }
   }
   else
   {
    totalPosY += v;
    barPositions_.add(new BarPosition(v, dc, this.getExactYCoor(totalPosY, overall.yAxis()), i));
   }
  }

  if (barPositions_.size() <= 0)
  {
   if (dcList_ != null && dcList_.size() > 0)
   {
    this.displayList_.add(new EmptyBar(dcList_.get(0)));
   }
   return;
  }

  //___________________layout the bar body

  BasicBar bar;
  if (is3D)
  {
   bar = this.layoutBar3D(dsStart, barNo, x, xWidth);
  }
  else
  {
   bar = this.layoutBarBody(dsStart, barNo, x, xWidth, false);
  }
  if (null == bar)
  {
   return;
  }

  //-------------------------------------------- place the outside label

  int mode = this.getLabelDisplayingMode();

  if (mode != 1 && !bar.hasLabel())
  {
   // A total label is placed for each side that has values. An all-zero bar still gets one
   // positive label.
   if (totalPosY > 0 || totalNegY == 0)
    this.layoutBarLabel(bar, dsStart, barNo, totalPosY, bar.getOuterTextPos(getExactYCoor(totalPosY, overall.yAxis())));
   if (totalNegY < 0)
    this.layoutBarLabel(bar, dsStart, barNo, totalNegY, bar.getOuterTextPos(getExactYCoor(totalNegY, overall.yAxis())));

   if (mode == 2 && !bar.hasLabel()) //if no limited space
   {
    this.layoutInnerBarLabel(bar, dsStart, barNo, xWidth, is3D, true);
   }
  }
 }

 private void layoutPercentBar(int dsStart, int dsEnd, int barNo, double x, double xWidth)
 {
  if (barPositions_ == null)
  {
   barPositions_ = new ArrayList<BarPosition>();
  }
  else
  {
   barPositions_.clear();
  }
  if (dcList_ == null)
  {
   dcList_ = new ArrayList<DataContext>();
  }
  else
  {
   dcList_.clear();
  }

  DataSet overall = this.getDataSet(dsStart);

  double total = this.getAccValue(-1, dsStart, dsEnd, barNo, this.getDataCombineMethod());

  // When the total is zero or below, it becomes minus the count of zero values, and the segments
  // then split 100% evenly. Example: 4 zero values give steps of 25%.
  if (0 >= total)
  {
   total = -this.countAllZero(-1, dsStart, dsEnd, barNo);
  }

  double acc = 0;

  int currentPoint = 0;

  for (int i = dsStart; i < dsEnd; ++i)
  {
   double v = getDataValue(i, barNo);
   DataContext dc = this.getDataContext(i, barNo);
   if (v == DoubleValueData.NoValue)
   { // handle NOVALUE
    if (retrieveInvisible_)
    {
     areaMapTable_[i][barNo] = new SquareAreaMap(0, 0, 0, 0, dc, null);
    }
    dcList_.add(dc);
    continue;
   }
   else
   {
    double ratio;
    if (total < 0)
    {
     currentPoint++;
     ratio = 100. * currentPoint / -total;
    }
    else if (total == 0)
    {
     ratio = 100.;
    }
    else
    {
     // The percentage is cumulative over absolute values. Example: 30 and -10 out of a total of 40
     // give 75% and then 100%.
     acc += Math.abs(v);
     ratio = (acc / total) * 100;
    }    
    barPositions_.add(new BarPosition(v, dc, this.getExactYCoor(ratio, overall.yAxis()), i));
    double percent;
    if (total < 0)
    {
	 percent = 1.0 / -total;
    }
	else if (total == 0)
	{
     percent = 1.0;
	}
	else
	{
     percent = Math.abs(v) / total;
	}
	NumericFormatterAdapter percentFormatter = this.getPercentFormatter();
	dc.getMeasureValuesContexts()[0].addGCCalculation(new GraphicContextCalculation(7, percent, percentFormatter.format(percent)));				
   }
  }

  if (barPositions_.size() <= 0)
  {
   if (dcList_ != null && dcList_.size() > 0)
   {
    this.displayList_.add(new EmptyBar(dcList_.get(0)));
   }
   return;
  }

  BasicBar bar;
  if (this.getContainer().getAdapter().getRenderingParameters().is3D())
  {
   bar = this.layoutBar3D(dsStart, barNo, x, xWidth);
  }
  else
  {
   bar = this.layoutBarBody(dsStart, barNo, x, xWidth, true);
  }
  if (null == bar)
  {
   return;
  }

  //-------------------------------------------- place the outside label (within the dataset range)

  if (this.getLabelDisplayingMode() == 0)
  {
   // A negative data set index of -(group) - 2 marks the label as the group's total rather than a
   // single data set.
   this.layoutBarLabel(bar, -this.getDataSet(dsStart).getDataGroup() - 2, barNo, acc, bar.getOuterTextPos(getExactYCoor(100,
     overall.yAxis())));
  }
 }

 /*
  Overlay mode: the bars of the data sets are drawn over each other, sorted by coordinate.
  */
 private void layoutOverlayBar(int dsStart, int dsEnd, int barNo, double x, double xWidth)
 {
  if (barPositions_ == null)
  {
   barPositions_ = new ArrayList<BarPosition>();
  }
  else
  {
   barPositions_.clear();
  }
  if (dcList_ == null)
  {
   dcList_ = new ArrayList<DataContext>();
  }
  else
  {
   dcList_.clear();
  }

  double negValue = 0, posValue = 0;
  int negIndex = -1, posIndex = -1;

  for (int i = dsStart; i < dsEnd; ++i)
  {
   double v = getDataValue(i, barNo);
   DataContext dc = this.getDataContext(i, barNo);
   if (v == DoubleValueData.NoValue)
   { // handle NOVALUE
    if (retrieveInvisible_)
    {
     areaMapTable_[i][barNo] = new SquareAreaMap(0, 0, 0, 0, dc, null);
    }
    dcList_.add(dc);
    continue;
   }
   else
   {
    // The tallest positive value and the lowest negative value get the outer labels. A zero still
    // counts as positive.
    if (v >= posValue)
    {
     posValue = v;
     posIndex = i;
    }
    if (v < negValue)
    {
     negValue = v;
     negIndex = i;
    }
    barPositions_.add(new BarPosition(v, dc, this.getExactYCoor(v, this.getDataSet(i).yAxis()), i));
   }
  }

  if (barPositions_.size() <= 0)
  {
   if (dcList_ != null && dcList_.size() > 0)
   {
    this.displayList_.add(new EmptyBar(dcList_.get(0)));
   }
   return;
  }

  // sort BarPosition by coordinate.
  Collections.sort(barPositions_);

  boolean is3D = getContainer().getAdapter().getRenderingParameters().is3D();
  BasicBar bar;
  if (is3D)
  {
   bar = this.layoutBar3D(dsStart, barNo, x, xWidth);
  }
  else
  {
   bar = this.layoutBarBody(dsStart, barNo, x, xWidth, false);
  }
  if (null == bar)
  {
   return;
  }

  //-------------------------------------------- place the outside label
  int mode = this.getLabelDisplayingMode();

  if (mode != 1 && !bar.hasLabel())
  {
   if (posIndex >= 0)
    this.layoutBarLabel(bar, dsStart, barNo, posValue, bar.getOuterTextPos(this.getExactYCoor(posValue,
      this.getDataSet(posIndex).yAxis())));
   if (negIndex >= 0)
    this.layoutBarLabel(bar, dsStart, barNo, negValue, bar.getOuterTextPos(this.getExactYCoor(negValue,
      this.getDataSet(negIndex).yAxis())));

   if (mode == 2 && !bar.hasLabel()) //if no limited space
   {
    this.layoutInnerBarLabel(bar, dsStart, barNo, xWidth, is3D, true);
   }
  }
 }

} // end of class

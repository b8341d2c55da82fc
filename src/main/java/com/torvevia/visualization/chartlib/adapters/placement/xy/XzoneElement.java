/*
 * Sizes and positions one axis inside a zone of an XY chart. It also collapses the zone, making
 * the axis transparent and invisible, when the chart is in overview mode, when the axis is already
 * invisible, or when its labels do not fit. In that last case it dispatches a warning event. The
 * layout methods branch on the chart's orientation. update takes a YzoneElement as the Observable
 * and shrinks or shifts this zone by that Y zone's width or height. Widths added up in update feed
 * the label-fit check of vertical layout, so update is expected to run before
 * layoutForVerticalChart.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.AbstractXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.internal.util.Resources;

import java.util.Observable;

public class XzoneElement extends ZoneElement
{
	/**
	 * Axis placed inside this zone. Its region is what getRegion and the warning events report.
	 */
	private AxisElement axis_;
	private boolean removeRow_;
	private int yZoneHeight_;
	/**
	 * Width of the minimum formatted value text, measured only by the third constructor. It is
	 * reset to 0 when vertical layout hides the zone.
	 */
	private double firstLabelWidth_;
	/**
	 * Starts true and is cleared by update. In the hidden-axis branches it decides whether a Y
	 * zone offset moves the zone's position.
	 */
	private boolean dual_;
	/**
	 * Sum of widths of left-aligned Y zones reported through update. Vertical layout counts this
	 * space as room for the first label.
	 */
	private int yZoneWidth_;
	private double firstLabelHeight_;
	/**
	 * Half of the last label width, reserved at the right end by vertical layout and returned by
	 * getLastLabelWidth.
	 */
	private double margin_;
	/**
	 * Makes axisScaleSetup build the scale or labels only once, whichever layout path calls it
	 * first.
	 */
	private boolean init_;
	/**
	 * Taken off the axis size: from the height in horizontal charts, from the width in vertical
	 * charts.
	 */
	private int depth_;
	/**
	 * When non-null, passed along with the labels tree to a label axis.
	 */
	private LabelElement totalLabel_ = null;

	public XzoneElement(final AbstractXYChartAdapter xyChart, final AxisElement axis, final int depth)
	{
		super(xyChart);
		axis_ = axis;
		margin_ = 0;
		init_ = true;
		dual_ = true;
		depth_ = depth;
	}

	public XzoneElement(final AbstractXYChartAdapter xyChart, final AxisElement axis, final int depth, final LabelElement label)
	{
		super(xyChart);
		axis_ = axis;
		margin_ = 0;
		init_ = true;
		dual_ = true;
		depth_ = depth;
		totalLabel_ = label;
	}

	/**
	 * Measures the minimum formatted value with the chart's axis text box, so vertical layout can
	 * check whether the first label fits.
	 */
	public XzoneElement(final AbstractXYChartAdapter xyChart, final AxisElement axis, final int depth, final String minFormattedValues)
	{
		super(xyChart);
		axis_ = axis;
		margin_ = 0;
		init_ = true;
		dual_ = true;
		depth_ = depth;

		final TextBoxElement tb = getAbstractXYChartAdapter().getAxisTextBox(axis_);
		tb.setText(minFormattedValues);

		firstLabelWidth_ = tb.getTextWidth();
	}

	/**
	 * Uses the same depth rule as axisSetup, with the zone's current position and size.
	 */
	public void layoutAxis(final VisuGraphicMap graphicMap)
	{	// Set position
		axis_.setX(getX());
		axis_.setY(getY());

		// Set size
		if(getAbstractXYChartAdapter().isHorizontal())
		{
			axis_.setSize(getWidth(), getHeight() - depth_);
		}
		else
		{
			axis_.setSize(getWidth() - depth_, getHeight());
		}

		// Update scaler length
		axis_.updateLength();
	}

	public AxisElement getAxis()
	{
		return axis_;
	}

	// Collapses the zone and hides its axis
	private void hideXzone(final Size size)
	{	setSize(getWidth(), 0);

		if(size != null)
		{
			axis_.setFixedHeight(size.getHeight());
		}

		axis_.setSize(getWidth() - depth_, getHeight());
		axis_.updateLength();

		axisScaleSetup();
		axis_.setColor(VisuColor.TRANSPARENT);
		axis_.setVisible(false);
	}

	/**
	 * The message id depends on the axis kind. At least one resource list is expected, since
	 * res[0] is read first.
	 */
	private void warningEvent()
	{
		// Generate the warning event
		final Resources[] res = getAbstractXYChartAdapter().getResourcesList();
		final GraphicInstance gi = getAbstractXYChartAdapter().getGraphicInstance();

		String msgId = (axis_ instanceof ScalingAxisElement) ? "VPC_MSG_VALUE_AXIS_REMOVED" : "VPC_MSG_CATEGORY_AXIS_REMOVED";
		String msg = res[0].getMessage(msgId);
		// Tries the next resource list while the message is missing or returned as "???".
		for(int i = 1; i < res.length && (msg == null || msg.equals("???")); ++i)
		{
			msg = res[i].getMessage(msgId);
		}

		final WarningEvent evt = new WarningEvent(gi, 2, msg, null);
		evt.setRegion(axis_.getRegion());
		gi.getWarningManager().dispatchEvent(evt);
	}

	protected void layoutForVerticalChart(final VisuGraphicMap graphicMap, final Size size)
	{
		if(getAbstractXYChartAdapter().isOverview() || !axis_.isVisible())
		{
			hideXzone(size);
		}
		else
		{	// Set position
			axis_.setX(getX());
			axis_.setY(getY() - depth_);

			// Set size
			if(size != null)
			{
				axis_.setFixedHeight(size.getHeight());
			}

			axis_.setSize(getWidth() - depth_, getHeight());

			// Update scaler length
			axis_.updateLength();

			axisScaleSetup(); // scale setup for xz axis

			if(axis_ instanceof ScalingAxisElement)
			{	// Hide the zone when the first and last labels do not fit
				final double lastLabelWidth = ((ScalingAxisElement)axis_).getLastLabelWidth();
				// Example: last label 40 and first label 30 give 70. The available width is 50
				// plus yZoneWidth_ 10, which gives 60, so the zone is hidden.
				if(lastLabelWidth + firstLabelWidth_ > getWidth() + yZoneWidth_)
				{	hideXzone(size);
					firstLabelWidth_ = 0;

					warningEvent();

					return;
				}

				// move X pos by the part of half the first label width that exceeds yZoneWidth_
				final double yDiff = Math.max(0, (firstLabelWidth_ /2.0) - yZoneWidth_);
				setX(yDiff + getX());
				setWidth(getWidth() - yDiff);
				// Reapplies the axis position and size after the shift.
				axisSetup(getX(), getY());

				// Keeps half the last label inside the zone, then resizes the axis to the narrower
				// width.
				margin_ = lastLabelWidth / 2.0;
				setWidth(getWidth() - margin_);
				axis_.setSize(getWidth() - depth_, getHeight());
				axis_.updateLength();
			}
			axis_.layout(graphicMap);

			// The zone adopts the axis height and Y position, because axis layout may change them.
			setHeight(axis_.getHeight());
			setY(axis_.getY());
		}
	}

	public void yPosUpdate(final double y)
	{
		axis_.setY(y);
	}

	public void xPosUpdate(final double x)
	{
		axis_.setX(x);
	}

	public double getLastLabelWidth()
	{
		return margin_;
	}

	protected void layoutForHorizontalChart(final VisuGraphicMap graphicMap, final Size size)
	{
		// This hidden path only zeroes the width. It neither resizes the axis nor builds its
		// scale.
		if(getAbstractXYChartAdapter().isOverview() || !axis_.isVisible())
		{
			setWidth(0);
			axis_.setColor(VisuColor.TRANSPARENT);
			axis_.setVisible(false);
		}
		else
		{
			// The width before layout is the reference for the 80% rule below.
			final double w = getSize().getWidth();
			// Set position
			axis_.setX(getX());
			axis_.setY(getY() + depth_);

			// Set size
			if(size != null)
			{
				axis_.setFixedWidth(size.getWidth());
			}

			axis_.setSize(getWidth(), getHeight() - depth_);

			// Update scaler length
			axis_.updateLength();

			axisScaleSetup(); // scale setup for xz axis

			// hiding the axis if the width is greater than 80% of width of dimension zone
			axis_.layout(graphicMap);
			// Applies only without a fixed size. Example: w 200 allows up to 160, so an axis 170
			// wide is hidden.
			if(size == null && axis_.getWidth() > (0.80 * w))
			{
				setWidth(0);

				axis_.setColor(VisuColor.TRANSPARENT);
				axis_.setVisible(false);

				warningEvent();

				return;
			}

			setWidth(axis_.getWidth());

			// set the proper y position after layout
			axis_.setY(getY() + (axis_.getHeight() + depth_));

			// Labels of a scaling axis shift by the axis width and the zone height. The axis then
			// moves right by its own width.
			if(axis_ instanceof ScalingAxisElement)
			{
				final double newY = getHeight();
				final double newX = axis_.getWidth();

				((ScalingAxisElement)axis_).shiftLabelsPos(newX, newY);

				axis_.setX(getX() + axis_.getWidth());
			}
		}
	}

	private void axisSetup(final double x, final double y)
	{
		axis_.setX(x);
		axis_.setY(y);

		// Set size
		if(getAbstractXYChartAdapter().isHorizontal())
		{
			axis_.setSize(getWidth(), getHeight() - depth_);
		}
		else
		{
			axis_.setSize(getWidth() - depth_, getHeight());
		}

		// Update scaler length
		axis_.updateLength();
	}
	/**
	 * Any axis that is not a ScalingAxisElement is cast to LabelAxisElement. Its labels come from
	 * the title data context and the axis reversal flag.
	 */
	private void axisScaleSetup()
	{
		if(init_)
		{
			if(axis_ instanceof ScalingAxisElement)
			{
				((ScalingAxisElement)axis_).scaleSetup();
			}
			else
			{
				final DataContext multiDC = getAbstractXYChartAdapter().getTitleDataContext();
				// Generate labels tree
				if(totalLabel_ == null)
				{
					((LabelAxisElement)axis_).setLabels(getAbstractXYChartAdapter().getLabelsTree(axis_.isReversed(), multiDC, -1, -1));
				}
				else
				{
					((LabelAxisElement)axis_).setLabels(getAbstractXYChartAdapter().getLabelsTree(axis_.isReversed(), multiDC, -1, -1), totalLabel_);
				}
			}
			init_ = false;
		}
	}

	// XzoneElement is an observer of YzoneElement class
	public void update(final Observable o, final Object arg)
	{
		final YzoneElement yzone = (YzoneElement)o;
		final boolean rightAligned = yzone.isAxisRightAligned();
		final double yWidth = yzone.getWidth();
		final double yHeight = yzone.getHeight();

		if(getAbstractXYChartAdapter().isOverview())
		{
			axis_.setColor(VisuColor.TRANSPARENT);
			axis_.setVisible(false);
		}
		else if(!axis_.isVisible())
		{	// Hidden axis: only the zone is adjusted
			if(getAbstractXYChartAdapter().isHorizontal())
			{
				// The horizontal hidden case loses the Y zone height. It moves down only on calls
				// after the first, because dual_ is still true on the first call.
				setHeight(getHeight() - yHeight);
				if(!dual_)
				{
					setY(yHeight + getY());
				}
				dual_ = false;
				axis_.setLength(getHeight());
			}
			else
			{
				setWidth(getWidth() - yWidth);
				if(dual_)
				{
					if(yzone.isAxisVisible() && (rightAligned == false))
					{
						setX(yWidth + getX());
						dual_ = false;
					}
				}
				axis_.setLength(getWidth());
			}
			axisScaleSetup(); // scale setup for xz axis
			axis_.setColor(VisuColor.TRANSPARENT);
			axis_.setVisible(false);
		}
		else
		{
			if(getAbstractXYChartAdapter().isHorizontal())
			{
				// Take the right aligned Y zone offset into account so both axes don't overlap
				if(rightAligned)
				{	yZoneHeight_ += yHeight;
					setY(yHeight + getY());
				}

				setHeight(getHeight() - yHeight);
				// Only the axis is offset right by the Y zone width. The zone's own X position
				// stays unchanged.
				axisSetup(getX() + yWidth, getY());
			}
			else
			{
				if(yzone.isAxisVisible() && dual_)
				{
					dual_ = false;
				}

				// A left-aligned Y zone occupies the left edge, so this zone moves right. The
				// width is recorded for the label-fit check.
				if(rightAligned == false)
				{
					setX(yWidth + getX());
					yZoneWidth_ += yWidth;
				}

				setWidth(getWidth() - yWidth);
				axisSetup(getX(), getY());
			}
		}
	}

	public boolean isRemoveRow()
	{
		return removeRow_;
	}

	public double getFirstLabelWidth()
	{
		return firstLabelWidth_;
	}

	public double getFirstLabelHeight()
	{
		return firstLabelHeight_;
	}

	public void render(final IDrawArea da)
	{
	}

	public IRegion getRegion()
	{
		return axis_.getRegion();
	}
}

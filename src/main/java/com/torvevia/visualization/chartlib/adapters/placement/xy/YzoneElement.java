/*
 * Lays out a value axis zone of an XY chart. init reserves half the widest formatted label before
 * the axis, or hides the axis when that space does not fit. The layout methods read the axis
 * preferred size and hide it with a warning when it would leave less than the minimum plot size.
 * They also store graphicMap_, and vertical layout stores preferredSize_. update, driven by an
 * XzoneElement, uses these stored values. It shrinks and shifts this zone by the X zone's extent,
 * positions the axis by its constraint and lays it out, so the layout methods must run before
 * update.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.AbstractXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.internal.util.Resources;

import java.util.Observable;
import java.util.Observer;

public class YzoneElement extends ZoneElement implements Observer
{
	/**
	 * Formatted extreme values whose text sizes give the label margins. A null minimum makes init
	 * hide the axis.
	 */
	private final String maxFormattedValues_;
	private String minFormattedValues_;
	private ScalingAxisElement axis_;
	/**
	 * Space reserved before the axis for half a label, set by getMargin and init. It is given back
	 * by vertical layout when the axis is hidden.
	 */
	private double firstLabelWidth_;
	/**
	 * Stored by the layout methods and used by update for axis layout.
	 */
	private VisuGraphicMap graphicMap_;
	private int depth_;
	/**
	 * Stored by vertical layout. update's vertical branch reads its width.
	 */
	private Size preferredSize_;

	public YzoneElement(final AbstractXYChartAdapter xyChart, final ScalingAxisElement axis, final String maxFormattedValues, final String minFormattedValues)
	{
		this(xyChart, axis, maxFormattedValues, minFormattedValues, 0);
	}

	public YzoneElement(final AbstractXYChartAdapter xyChart, final ScalingAxisElement axis, final String maxFormattedValues, final String minFormattedValues, final int depth)
	{
		super(xyChart);

		maxFormattedValues_ = maxFormattedValues;
		minFormattedValues_ = minFormattedValues;
		axis_ = axis;
		firstLabelWidth_ = 0;
		depth_ = depth;
	}

	public double getMinMargin()
	{
		return getMargin(minFormattedValues_);
	}

	public double getMaxMargin()
	{
		return getMargin(maxFormattedValues_);
	}

	/**
	 * Measures along the axis: text width in horizontal charts, text height in vertical ones. The
	 * result is halved and rounded up, for example 25 becomes 13. It overwrites firstLabelWidth_
	 * and gives 0 for an invisible axis.
	 */
	private double getMargin(final String value)
	{
		if(!axis_.isVisible())
		{
			firstLabelWidth_ = 0;
		}
		else
		{
			final TextBoxElement tb = getAbstractXYChartAdapter().getAxisTextBox(axis_);
			tb.setText(value);

			// Gets the label width
			firstLabelWidth_ 	= getAbstractXYChartAdapter().isHorizontal() ? tb.getTextWidth() : tb.getTextHeight();
			firstLabelWidth_ 	= Math.ceil(firstLabelWidth_ / 2.0);
		}

		return firstLabelWidth_;
	}

	private void warningEvent()
	{
		// Generate the warning event
		final Resources[] res = getAbstractXYChartAdapter().getResourcesList();
		final GraphicInstance gi = getAbstractXYChartAdapter().getGraphicInstance();

		final String msgId = "VPC_MSG_VALUE_AXIS_REMOVED";
		String msg = res[0].getMessage(msgId);
		for(int i = 1; i < res.length && (msg == null || msg.equals("???")); ++i)
		{
			msg = res[i].getMessage(msgId);
		}

		final WarningEvent evt = new WarningEvent(gi, 2, msg, null);
		evt.setRegion(axis_.getRegion());
		gi.getWarningManager().dispatchEvent(evt);
	}

	/**
	 * In horizontal charts size must be non-null. Example: margins 13 + 10 doubled give 46, which
	 * is at least a width of 40, so the axis is hidden with a warning. The vertical branch hides
	 * the axis without a warning.
	 */
	public void init(final double x, final double y, final Size size, final Size minPlotSize, final double minMargin, final double maxMargin)
	{
		super.init(x, y, size, minPlotSize);

		if(getAbstractXYChartAdapter().isHorizontal())
		{
			if(!axis_.isVisible())
			{
				setHeight(0);
				firstLabelWidth_ = 0;
				return;
			}
			// Hide the axis when twice the margins don't fit in the width
			else if(2.0 * (maxMargin + minMargin) >= size.getWidth() || minFormattedValues_ == null)
			{
				getAxis().setVisible(false);
				setHeight(0);
				firstLabelWidth_ = 0;
				warningEvent(); // generate the warning event
				return;
			}

			// Takes the rounded maximum margin out of the zone's width, leaving room for half the
			// widest label.
			firstLabelWidth_ = Math.ceil(maxMargin);

			setWidth(getWidth() - firstLabelWidth_);
			axis_.setSize(getWidth() - depth_, getHeight());
		}
		else
		{
			if(!axis_.isVisible() || minFormattedValues_ == null)
			{
				axis_.setVisible(false);
				setWidth(0);
				firstLabelWidth_ = 0;
				return;
			}
			firstLabelWidth_ = Math.ceil(maxMargin);
			setHeight(getHeight() - firstLabelWidth_);
			axis_.setSize(getWidth(), getHeight() - depth_);
		}
		// Reached only while the axis stays visible. The early returns skip the length and scale
		// setup.
		axis_.updateLength();
		axis_.scaleSetup();
	}

	public AxisElement getAxis()
	{
		return axis_;
	}

	/**
	 * The alignment code compared differs by orientation: 1 for horizontal charts, 4 for vertical
	 * ones.
	 */
	public boolean isAxisRightAligned()
	{
		int alignement = getAbstractXYChartAdapter().getAxisAlignment(axis_);

		if(getAbstractXYChartAdapter().isHorizontal())
		{
			return alignement == 1;
		}
		else
		{
			return alignement == 4;
		}
	}

	public boolean isAxisVisible()
	{
		return axis_.isVisible();
	}

	protected void layoutForVerticalChart(final VisuGraphicMap graphicMap, final Size size)
	{
		if(!axis_.isVisible())
		{
			setWidth(0);
			// Gives back the height reserved by init once, then clears the reservation.
			if(firstLabelWidth_ != 0.0)
			{
				setHeight(getHeight() + firstLabelWidth_);
				firstLabelWidth_ = 0;
			}
		}
		else
		{
			// Starts the zone below the half label reserved in init.
			setY(getY() + firstLabelWidth_);
			graphicMap_ = graphicMap;
			axis_.setX(getX());
			axis_.setY(getY());

			if(size != null)
			{
				axis_.setFixedWidth(size.getWidth());
			}

			// Get preferred size
			preferredSize_ = axis_.getPreferredSize();

			// The preferred width must be strictly below the width minus the minimum plot width.
			// Example: with width 300 and minimum 250, 40 fits and 60 does not.
			if(preferredSize_.getWidth() < getWidth() - getMinPlotWidth())
			{
				setSize(preferredSize_);

				// Update x position if needed
				if(isAxisRightAligned())
				{
					setX(getX());
				}
			}
			else
			{
				// Zeroing the stored preferred width keeps it from widening the zone in update.
				preferredSize_.setWidth(0);
				setWidth(0);
				firstLabelWidth_ = 0;
				axis_.setVisible(false);

				warningEvent(); // generate the warning event
			}
		}
	}

	/**
	 * The preferred size is requested again after the scale setup, and its value is discarded.
	 */
	public void layoutAxis(final VisuGraphicMap graphicMap)
	{
		axis_.setX(getX());
		axis_.setY(getY());
		axis_.setSize(getWidth(), getHeight() - depth_);
		axis_.updateLength();
		axis_.scaleSetup();

		axis_.getPreferredSize();
	}

	protected void layoutForHorizontalChart(final VisuGraphicMap graphicMap, final Size size)
	{
		// A hidden axis leaves the zone unchanged, because init already zeroed its height.
		if(!axis_.isVisible())
		{
			return;
		}
		graphicMap_ = graphicMap;

		axis_.setX(getX());
		axis_.setY(getY());

		if(size != null)
		{
			axis_.setFixedHeight(size.getHeight());
		}

		final double preferredHeight = axis_.getPreferredSize().getHeight();

		// Same rule as vertical layout, using the height against the minimum plot height.
		if(preferredHeight < getHeight() - getMinPlotHeight())
		{
			setHeight(preferredHeight);
		}
		else
		{
			setHeight(0);
			firstLabelWidth_ = 0;
			axis_.setVisible(false);

			warningEvent(); // generate the warning event
		}
	}

	public void setAxisOffset(final int offset)
	{
		getAbstractXYChartAdapter().setAxisOffset(axis_, offset);
	}

	//YzoneElement is an observer of XzoneElement class
	public void update(final Observable o, final Object arg)
	{
		final XzoneElement xZone = (XzoneElement)o;
		double xZoneEltWidth = Math.max(xZone.getWidth(), getFirstLabelWidth());
		double xZoneEltHeight = xZone.getHeight();
		if(!axis_.isVisible())
		{// Hidden axis: only the zone and scaler length are adjusted
			axis_.setColor(VisuColor.TRANSPARENT);

			if(getAbstractXYChartAdapter().isHorizontal())
			{
				axis_.setX(xZoneEltWidth + getX());
				setWidth(getWidth() - xZoneEltWidth);

				setHeight(0);

				// Only scale type 6 gets its synchronized length set to the remaining width.
				if(axis_.getScaleType() == 6)
				{	// Update scaler length
					axis_.setSynchAxisLength(getWidth());
				}
			}
			else
			{
				axis_.setY(getY() + getHeight());
				setWidth(0);
				setHeight(getHeight() - xZoneEltHeight);

				if(axis_.getScaleType() == 6)
				{	// Update scaler length
					axis_.setSynchAxisLength(getHeight());
				}
			}

			if(getAbstractXYChartAdapter().isHorizontal())
			{
				axis_.setSize(getWidth() - depth_, getHeight());
			}
			else
			{
				axis_.setSize(getWidth(), getHeight() - depth_);
			}

			axis_.updateLength();	// Update scaler length

			axis_.scaleSetup();
		}
		else
		{
			if(getAbstractXYChartAdapter().isHorizontal())
			{
				// The first Y label is taken into account.
				if(xZoneEltWidth <= 0)
				{
					xZoneEltWidth = firstLabelWidth_;
				}

				// move x pos which equal to y label axis
				setX(xZoneEltWidth + getX());
				xZone.getAxis().setX(getX());

				setWidth(getWidth() - xZoneEltWidth);

				// Use the x axis first label height if it is larger
				final double xAxisFirstLabelHeight = xZone.getFirstLabelHeight();
				if(xAxisFirstLabelHeight > getHeight())
				{
					// Don't do that if the axis is right aligned
					if(!isAxisRightAligned())
					{
						setHeight(xAxisFirstLabelHeight);
					}
				}

				// Set the correct dimension/position before layout
				switch(axis_.getConstraint())
				{
					case 1:
						axis_.setX(getX());
						axis_.setY(xZone.getY());
						break;
					case 2:
						axis_.setX(getX());
						axis_.setY(xZone.getY() + xZone.getHeight());
						break;
				}
				axis_.setSize(getWidth() - depth_, getHeight());

				axis_.updateLength(); // Update scaler length
				if(axis_.getScaleType() == 6)
				{	// Update scaler length
					axis_.setSynchAxisLength(getWidth());
				}
				axis_.layout(graphicMap_);

				// need to update and adapt labels after the scale setup
				setHeight(axis_.getHeight());

				// For constraint 2, the zone grows upward from the X zone's bottom by the axis
				// height.
				if(axis_.getConstraint() == 2)
				{
					setY(getY() - axis_.getHeight());
				}
			}
			else
			{	// Vertical chart
				if(xZoneEltHeight <= 0)
				{
					xZoneEltHeight = firstLabelWidth_;
				}

				setHeight(getHeight() - xZoneEltHeight);

				// Position the axis before layout
				switch(axis_.getConstraint())
				{
					// Constraint 4 places the axis at the X zone's right edge and 8 at its left
					// edge, both at the bottom of the shortened zone.
					case 4:
						axis_.setX(xZone.getX() + xZone.getWidth());
						axis_.setY(getY() + getHeight());
						break;
					case 8:
						axis_.setX(xZone.getX());
						axis_.setY(getY() + getHeight());
						break;
				}
				axis_.setSize(getWidth(), getHeight() - depth_);

				axis_.updateLength(); // Update scaler length
				if(axis_.getScaleType() == 6)
				{
					axis_.setSynchAxisLength(getHeight());
				}

				// need to update and adapt labels after the scale setup
				axis_.layout(graphicMap_);

				// Example: preferred 30, laid out 28 and half of a first label of 50 (25) give a
				// width of 30.
				setWidth(Math.max(Math.max(preferredSize_.getWidth(), axis_.getWidth()), xZone.getFirstLabelWidth() / 2.0));
			}
		}
		// Runs for hidden and visible axes alike, with the final X zone extents.
		axis_.setLabelAxisSize(xZoneEltWidth, xZoneEltHeight);
	}

	public double getFirstLabelWidth()
	{
		return firstLabelWidth_;
	}

	public void setMinFormattedValues(final String newMinFormattedValues)
	{
		minFormattedValues_ = newMinFormattedValues;
	}

	public String getMinFormattedValues()
	{
		return minFormattedValues_;
	}

	public double getMinFormattedValuesLength()
	{
		final TextBoxElement tb = getAbstractXYChartAdapter().getAxisTextBox(axis_);
		tb.setText(maxFormattedValues_);

		return tb.getTextWidth();
	}

	public void render(final IDrawArea da)
	{
	}

	public IRegion getRegion()
	{
		return axis_.getRegion();
	}
}

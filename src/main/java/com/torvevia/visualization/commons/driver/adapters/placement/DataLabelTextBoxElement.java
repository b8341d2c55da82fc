package com.torvevia.visualization.commons.driver.adapters.placement;

import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.VisuFont;

import java.awt.geom.Point2D;

/**
 * This class extends TextBoxElement to optimize DataLabels rendering for text placement.
 * 
 */
public class DataLabelTextBoxElement extends TextBoxElement
{
	/**
	 * Default logical alignment used when no setter call is made; it is only sent to the draw area
	 * when an anchor is set.
	 */
	private int logicalAlignment_ = 18;

	private Point2D anchor_ = null;
	private Point2D offset_ = null;

	/**
	 * Constructor
	 */
	public DataLabelTextBoxElement(ChartAdapter adapter, String s, VisuFont font, int align, int angle, boolean isPositive)
	{
		super(adapter, s, font, align, angle, isPositive);
	}

	/**
	 * Constructor
	 */
	public DataLabelTextBoxElement(ChartAdapter adapter, String s, VisuFont font, int align, int angle)
	{
		this(adapter, s, font, align, angle, true);
	}

	/**
	 * Constructor
	 */
	public DataLabelTextBoxElement(ChartAdapter adapter, FormattedText labelFormatedText, int alignment)
	{
		super(adapter, labelFormatedText, alignment);
	}

	/**
	 * @param logicalAlignment the logical alignment to set
	 */
	public void setLogicalAlignment(int logicalAlignment)
	{
		logicalAlignment_ = logicalAlignment;
	}

	/**
	 * @return the logicalAlignment
	 */
	public int getLogicalAlignment()
	{
		return logicalAlignment_;
	}

	/**
	 * @param anchor the anchor to set
	 */
	public void setAnchor(Point2D anchor)
	{
		anchor_ = anchor;
	}

	/**
	 * @return the anchor
	 */
	public Point2D getAnchor()
	{
		return anchor_;
	}

	/**
	 * @param offset the offset to set
	 */
	public void setOffset(Point2D offset)
	{
		offset_ = offset;
	}

	/**
	 * @return the offset
	 */
	public Point2D getOffset()
	{
		return offset_;
	}

	/**
	 * Adds the anchor, alignment and offset properties to the draw area before rendering.
	 */
	@Override
	public void render(IDrawArea da)
	{
		// Read once into a local so the null check and the reads use the same value.
		Point2D anchor = anchor_;
		// Anchor, alignment and offset are only sent together with an anchor; an offset without an
		// anchor is ignored.
		if (anchor != null)
		{
			da.addProperty("anchorX", anchor.getX());
			da.addProperty("anchorY", anchor.getY());
			da.addProperty("alignment", logicalAlignment_);
			
			Point2D offset = offset_;
			if (offset != null)
			{
				da.addProperty("offsetX", offset.getX());
				da.addProperty("offsetY", offset.getY());
			}
		}
		
		// Properties are added before the base rendering so they are available while the text is
		// drawn.
		super.render(da);
	}
}

/*
 * Builds and paints one vertical bar of an XY bar layer as a stack of segments. Each drawTo call
 * grows the bar up from its current top or down from its current bottom and returns a hit area for
 * the new piece. topY_, bottomY_, attach_ and the top-cover colors build up across drawTo calls,
 * so every segment must be added before paint reads them; paint also dereferences map_, so drawTo
 * must run at least once first. paint sorts the segments, picks which may be rounded, draws the
 * optional shading, then each real segment through draw. draw sends flat bars to drawBarStyle3Pix
 * or drawRect and bars with depth to draw3D; paint ends with the warning icon and the 3D top
 * cover. drawRect, overSurface and drawBarStyle3Pix clip against the layer's plot rectangle, where
 * y grows downward from layer.getY() at the top to getY() + getHeight() at the bottom.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.chartlib.adapters.XYChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorType;
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class VBar extends Bar2D
{
	/**
	 * Horizontal pixel extent of the bar as given to the constructor; drawRect paths order them
	 * with min/max, while getTransformedX and the cylinder use x1_ as the start.
	 */
	private double x1_;
	private double x2_;
	/**
	 * Current upper and lower ends of the stacked segments; drawTo moves one of them per call, and
	 * paint, close and the text positions read them.
	 */
	private double topY_;
	private double bottomY_;
	/**
	 * Vertical shadow offset; drawShading may shrink it to the bar height, and the shrunk value
	 * stays in the field for later paints.
	 */
	private double shadingOffsetY_;
	/**
	 * Color and edge color of the segment that forms the visible top, used for the 3D top cover in
	 * paint.
	 */
	private VisuColor topCoverColor_;
	private VisuColor topCoverEdgeColor_;
	/**
	 * Hit area of the most recent segment built by drawTo.
	 */
	private SquareAreaMap map_;
	/**
	 * Bits passed to the draw area as the attach argument: drawTo adds 2 for a segment growing up
	 * and 1 for one growing down, or both in percent mode once the plot top is reached;
	 * drawShading adds 4 or 8 only to the copy it passes on.
	 */
	private int attach_;
	/**
	 * When true, drawTo sets attach bits only when a segment reaches the plot top, and pins it
	 * there.
	 */
	private boolean percent_;

	/**
	 * Pixel margin given to getOverScalingColor and added past a plot edge when only part of a
	 * piece lies beyond it.
	 */
	private static final int ALPHA_MARGIN = 8;
	/**
	 * Height of the strip drawn just outside a plot edge when a whole piece lies beyond it; it is
	 * passed negated as the margin.
	 */
	private static final int OVER_MARGIN = 6;
	/**
	 * Tolerance within which drawRect snaps the base line onto the plot top or bottom, so rounding
	 * noise does not mark it as outside.
	 */
	private static final double ROUNDING = 0.000001;

	/**
	 * topY_ and bottomY_ start from getBaseLine() as it stands before setBaseLine replaces it with
	 * the pixel of value 0 on the data set's y axis, so the first drawTo grows from that earlier
	 * value.
	 */
	VBar(BarLayer layer, int[] shape, double x1, double x2, int dataSet, int shadingOffsetY, boolean percent)
	{
		super(layer, shape, dataSet);
		x1_ = x1;
		x2_ = x2;
		this.shadingOffsetY_ = shadingOffsetY;
		topY_ = getBaseLine();
		bottomY_ = getBaseLine();
		percent_ = percent;
		setBaseLine(layer.getExactYCoor(0, layer.getDataSet(dataSet).yAxis()));
	}

	/**
	 * Adds a segment from the current top (when y0 is at or above it) or the current bottom to y0,
	 * moves that end and returns the segment's hit area. Example: topY_ = bottomY_ = 200 and y0 =
	 * 150 give a segment 200→150, topY_ becomes 150 and attach_ gains 2; a following y0 = 230
	 * starts at bottomY_ 200, gives 200→230 and adds bit 1.
	 */
	public SquareAreaMap drawTo(double y0, VisuColor color, VisuColor edgeColor, DataContext dc,
			int lineWidth, boolean isRoundedCorner)
	{
		double y = y0;
		double fromY;

		if (y <= topY_)
		{
			fromY = topY_;
			if (!percent_)
			{
				attach_ |= 2;
			}
		}
		else
		{
			fromY = bottomY_;
			if (!percent_)
			{
				attach_ |= 1;
			}
		}

		BarLayer layer = getLayer();
		// A value whose rounded pixel reaches the plot top is pinned to it; with the top at 40 and
		// y = 39.6, round gives 40 ≤ 40, so y becomes 40 and both attach bits are set.
		if (percent_)
		{
			double maxY = layer.getY();
			if (Math.round(y) <= Math.round(maxY))
			{
				attach_ |= 3;
				y = maxY;
			}
		}

		// A segment is not real only when the zero line lies inside the plot, the segment has no
		// length and it is not above the top; paint draws real segments and merely hands the data
		// context on for the rest.
		double zeroLineCache = layer.getZeroLineCache(getDataSet());
		boolean isRealSegment = zeroLineCache < layer.getY()
				|| zeroLineCache > layer.getY() + layer.getHeight() || y != fromY
				|| y < topY_;
		getSegments().add(
				new BarSegment(fromY, y, color, edgeColor, dc, lineWidth, isRealSegment,
						isRoundedCorner));

		// The cover takes the first segment's colors, then those of any segment rising above the
		// top, or reaching it exactly when isZeroDirection is false; this must run before topY_ is
		// updated below.
		if (topCoverColor_ == null || y < topY_	|| y == topY_ && !isZeroDirection())
		{
			topCoverColor_ = color;
			topCoverEdgeColor_ = edgeColor;
		}

		if (y <= topY_)
		{
			topY_ = y;
		}
		else
		{
			bottomY_ = y;
		}

		// Corner mask for rounded shapes: 3 when the segment grows upward (fromY > y) and 12
		// otherwise; drawBarStyle3Pix and drawRect use the same rule.
		int roundedCorners = fromY > y ? 3 : 12;

		// With a log warning the hit area is a square as wide as the icon, centered on the bar and
		// starting half an icon height above the new top, instead of the segment itself.
		if (this.isLogWarning())
		{
			int radius;
			Icon icon = Icon.WARNING;
			int ww = icon.getWidth() / 2;
			int hh = icon.getHeight() / 2;
			double xx = (x1_ + x2_) / 2 - ww;
			int yy = (int) (topY_ - hh);

			radius = DrawUtilities.calculateRoundedCornerRadius(ww * 2);
			if ((isRoundedCorner) && (radius > 0))
			{
				map_ = new SquareAreaMap(xx, yy, xx + ww * 2, yy + ww * 2, dc, color, radius, radius, roundedCorners);
			}
			else
			{
				map_ = new SquareAreaMap(xx, yy, xx + ww * 2, yy + ww * 2, dc, color);
			}
			map_.setLogWarning(true);
		}
		else
		{
			int dy;
			int radius;
			// The radius comes from the bar width and is capped at the segment height minus 1, so
			// a 3-pixel segment gets at most 2 and a 1-pixel segment falls back to a plain
			// rectangle.
			radius = DrawUtilities.calculateRoundedCornerRadius(x2_ - x1_);

			dy = (int) Math.abs(y - fromY);
			if ((dy - 1) < radius)
			{
				radius = dy - 1;
			}

			if ((isRoundedCorner) && (radius > 0))
			{
				map_ = new SquareAreaMap(x1_, fromY, x2_, y, dc, color, radius, radius, roundedCorners);
			}
			else
			{
				map_ = new SquareAreaMap(x1_, fromY, x2_, y, dc, color);
			}
			if (this.isNegWarning())
			{
				map_.setNegWarning(true);
			}
		}

		return map_;
	}

	// This method is only called by drawShading() to draw a vertical shading for the bars.
	private void drawVShading(double fromY, double toY, double fromX, double toX, int alpha,
			int attach)
	{
		Layer layer = getLayer();
		double maxY = layer.getY() + layer.getHeight();
		// The shading color's content is cast to VisuRGBA, so it must hold an RGBA value; the
		// strip fades horizontally from alpha 0 to alpha 254 of that color.
		VisuRGBA argb = (VisuRGBA) (Object) getLayer().getShadingColor().getColorContent();
		VisuRGBA startColor = new VisuRGBA(argb.getRed(), argb.getGreen(), argb.getBlue(), 0);
		VisuRGBA endColor = new VisuRGBA(argb.getRed(),
				argb.getGreen(), argb.getBlue(), 254);
		VisuGradient gradient = new VisuGradient(startColor, endColor,
				VisuGradientOrientationType.HORIZONTAL);
		VisuColor fillColor = new VisuColor(gradient);

		// Both ends are clipped to the plot and then swapped if needed so the rectangle runs from
		// the smaller y to the larger.
		double y1 = BarLayer.clipValue(fromY, layer.getY(), maxY);
		double y2 = BarLayer.clipValue(toY, layer.getY(), maxY);

		if (y2 > y1)
		{
			double temp;
			temp = y1;
			y1 = y2;
			y2 = temp;
		}
		getDrawArea().rect(fromX, y2, toX, y1, VisuColor.MARKER, fillColor, 0,
				15, 1, attach);
	}

	// This method draws the shading for the shading styles 1 and 2.
	private void drawShading(double x1, double topY, double x2, double bottomY)
	{
		// Without a horizontal shading offset no shadow is drawn, whatever the style.
		if (0 == getLayer().getShadingOffsetX())
		{
			return;
		}

		// The bar counts as positive when its bottom sits on the base line, i.e. it grows upward;
		// this picks the end the shadow hangs from and the way the offset is limited.
		boolean positive = getBaseLine() == bottomY;

		// limit the vertical shading offset to the bar height
		if (positive)
		{
			// Example: topY 100, bottomY 120 and offset 30 make the offset 20.
			if (shadingOffsetY_ + topY > bottomY)
			{
				shadingOffsetY_ = bottomY - topY;
			}
		}
		else
		{
			if (bottomY + shadingOffsetY_ < topY)
			{
				shadingOffsetY_ = topY - bottomY;
			}
		}

		int alpha = ((VisuRGBA) (Object) getLayer().getShadingColor().getColorContent()).getAlpha();
		double coorY1 = .0, coorY2 = .0;

		double coorY3;

		// Style 1 draws a gradient strip beside the bar, on the right when the x offset is
		// positive and on the left otherwise, adding attach bit 4 or 8.
		switch (getLayer().getShadingStyle())
		{
		case 1:
			// Example for a positive bar with topY 100, bottomY 180 and offset 10: the strip spans
			// y 110 to 180.
			double offsetY = Math.abs(shadingOffsetY_);

			if (positive)
			{
				coorY1 = bottomY;
				coorY2 = topY + offsetY;
			}
			else
			{
				coorY1 = topY;
				coorY2 = bottomY - offsetY;
			}

			if (getLayer().getShadingOffsetX() > 0)
			{
				drawVShading(coorY1, coorY2, x2 - 1, x2 + getLayer().getShadingOffsetX() + 1,
						alpha, attach_ | 4);
			}
			else
			{
				drawVShading(coorY1, coorY2, x1 + getLayer().getShadingOffsetX() - 1, x1, alpha,
						attach_ | 8);
			}
			break;
		case 2:
			// Style 2 draws a six-point polygon for the offset shadow when the y offset moves it
			// away from the base line (up for a positive bar, down for a negative one), and a
			// gradient strip beside the bar otherwise.
			if (positive)
			{
				coorY1 = topY - shadingOffsetY_;
				coorY2 = topY;
				coorY3 = bottomY - shadingOffsetY_;

				if (getLayer().getShadingOffsetX() > 0)
				{
					double coorX1 = 1 + x1 + getLayer().getShadingOffsetX();
					double coorX2 = 1 + x2;
					double coorX3 = 1 + x2 + getLayer().getShadingOffsetX();
					if (shadingOffsetY_ > 0)
					{
						// The points run (x1+dx, topY), up to topY-dy, across to x2+dx, down to
						// bottomY-dy, back to the bar's right edge and up to topY, each x shifted
						// 1 pixel right.
						double[] xValues = new double[] { coorX1, coorX1, coorX3, coorX3, coorX2, coorX2 };
						double[] yValues = new double[] { coorY2, coorY1, coorY1, coorY3, coorY3, coorY2 };
						getDrawArea().polygon(xValues, yValues, xValues.length, VisuColor.TRANSPARENT, getLayer().getShadingColor());
					}
					else
					{
						drawVShading(bottomY, topY - shadingOffsetY_, x2 + 1, x2 + getLayer().getShadingOffsetX() + 1, alpha, attach_ | 8);
					}
				}
				else
				{
					double coorX1 = x1 + getLayer().getShadingOffsetX() - 1;
					double coorX2 = x1 - 1;
					double coorX3 = x2 + getLayer().getShadingOffsetX() - 1;
					if (shadingOffsetY_ > 0)
					{
						double[] xValues = new double[] { coorX1, coorX1, coorX3, coorX3, coorX2, coorX2 };
						double[] yValues = new double[] { coorY3, coorY1, coorY1, coorY2, coorY2, coorY3 };
						getDrawArea().polygon(xValues, yValues, xValues.length, VisuColor.TRANSPARENT, getLayer().getShadingColor());
					}
					else
					{
						drawVShading(bottomY, coorY1, x1 + getLayer().getShadingOffsetX() - 1, x1 - 1, alpha, attach_ | 8);
					}
				}
			}
			else
			{
				coorY1 = 1 + topY - shadingOffsetY_;
				coorY2 = 1 + bottomY;
				coorY3 = 1 + bottomY - shadingOffsetY_;

				if (getLayer().getShadingOffsetX() > 0)
				{
					double coorX1 = 1 + x1 + getLayer().getShadingOffsetX();
					double coorX2 = 1 + x2;
					double coorX3 = 1 + x2 + getLayer().getShadingOffsetX();
					if (shadingOffsetY_ >= 0)
					{
						drawVShading(topY, bottomY - shadingOffsetY_, coorX2, coorX3, alpha, attach_ | 4);
					}
					else
					{
						double[] xValues = new double[] { coorX1, coorX1, coorX3, coorX3, coorX2, coorX2 };
						double[] yValues = new double[] { coorY2, coorY3, coorY3, coorY1, coorY1, coorY2 };
						getDrawArea().polygon(xValues, yValues, xValues.length, VisuColor.TRANSPARENT, getLayer().getShadingColor());
					}
				}
				else
				{
					double coorX1 = x1 + getLayer().getShadingOffsetX() - 1;
					double coorX2 = x1 - 1;
					double coorX3 = x2 + getLayer().getShadingOffsetX() - 1;
					if (shadingOffsetY_ >= 0)
					{
						drawVShading(topY, bottomY - shadingOffsetY_, coorX2, coorX1, alpha, attach_ | 4);
					}
					else
					{
						double[] xValues = new double[] { coorX1, coorX1, coorX3, coorX3, coorX2, coorX2 };
						double[] yValues = new double[] { coorY1, coorY3, coorY3, coorY2, coorY2, coorY1 };
						getDrawArea().polygon(xValues, yValues, xValues.length, VisuColor.TRANSPARENT, getLayer().getShadingColor());
					}
				}
			}
			break;
		case 0:
			// no shading
		default:
			break;
		}
	}

	/**
	 * Returns a colorless hit area for the whole bar from topY_ to bottomY_, clamped by getCoor,
	 * without changing the bar's state.
	 */
	public SquareAreaMap close(DataContext dc)
	{
		return new SquareAreaMap(x1_, getCoor(topY_), x2_, getCoor(bottomY_), dc, null);
	}

	public void paint(IDrawArea da)
	{
		this.setDrawArea(da);
		map_.getRegion();
		da.startGroup("VBAR", x1_, topY_, x2_ - x1_ + 1, bottomY_ - topY_ + 1, null, 0);

		List<BarSegment> segments = getSegments();
		// Segments are ordered by their own comparison and reversed for a positive y depth; this
		// sets the paint order and which index becomes lastSegment.
		Collections.sort(segments);
		double xDepth = getXDepth();
		double yDepth = getYDepth();

		BarSegment s = null;
		int lastSegment = 0;

		if (yDepth > 0)
		{
			Collections.reverse(segments);
		}

		// lastSegment is 0 unless the first segment grows downward (p1 < p2), in which case it is
		// the last index; hasTop tests that segment and drawBarStyle3Pix treats it as the bar's
		// end.
		if (0 < segments.size())
		{
			s = segments.get(0);
			if (s.getP1() < s.getP2())
			{
				lastSegment = segments.size() - 1;
			}
		}

		boolean hasTop = false;

		double topY = getCoor(topY_);
		double bottomY = getCoor(bottomY_);

		// Scanning from the end finds the last real downward segment, and scanning from the start
		// the first real upward one; only these, at most two indexes, may get rounded corners, and
		// every other segment is drawn square.
		int i = segments.size() - 1;

		ArrayList<Integer> roundedIndexes = new ArrayList<Integer>();
		int radiusBottom = 0;
		while (i >= 0)
		{
			if (segments.get(i).isRealSegment())
				if (segments.get(i).getP1() < segments.get(i).getP2())
				{
					break;
				}
			i--;
		}

		if (i >= 0)
		{
			roundedIndexes.add(i);
		}

		i = 0;
		while (i < segments.size())
		{
			if (segments.get(i).isRealSegment())
				if (segments.get(i).getP1() > segments.get(i).getP2())
				{
					break;
				}
			i++;
		}

		if (i < segments.size())
		{
			roundedIndexes.add(i);
		}
		
		// A shadow is drawn for several segments, or for one segment whose color is set and not
		// transparent, and only with a shading style and a non-zero clamped height; it is shifted
		// by the 3D depth.
		boolean shouldDrawShadow = (segments.size() > 1) ||
									(s != null && s.getColor() != null && !s.getColor().isTransparent());
		if (shouldDrawShadow && getLayer().getShadingStyle() != 0 && topY != bottomY)
	    {
	       da.startGroup("SHADOW", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
	       drawShading(x1_ + xDepth, topY + yDepth, x2_ + xDepth, bottomY + yDepth);
	       da.endGroup();
	    }

		// Determines whether the top cover of the 3D bar is visible.
		if (xDepth != 0 || yDepth != 0)
		{
			// The cover shows when the end segment's upper y lies inside the plot, or on its
			// bottom edge only for a zero-height segment; with the plot 50..250, a segment 240→250
			// or 250→250 shows it and 250→260 does not.
			if ((segments != null) && (lastSegment < segments.size()))
			{
				BarSegment last = segments.get(lastSegment);
				double fromY = last.getP1();
				double toY = last.getP2();
				double minY = Math.min(fromY, toY);
				double maxY = Math.max(fromY, toY);
				double lastY = getLayer().getY() + getLayer().getHeight();
				hasTop = minY >= getLayer().getY()	&& (minY < lastY || minY == lastY 	&& maxY == minY);
			}

			else
			{
				// There are no segments. The visibility depends on the top/bottom coords.
				hasTop = bottomY <= getLayer().getY() + getLayer().getHeight() && topY >= getLayer().getY();
			}
		}

		// Each real segment is drawn in its own group; the other segments only pass their data
		// context to the draw area.
		da.startGroup("SEGMENTS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
		for (int i1 = 0; i1 < segments.size(); i1++)
		{
			BarSegment s1 = segments.get(i1);
			if (s1.isRealSegment())
			{
				da.startGroup("SEGMENT", Math.min(x1_, x2_), s1.getP2(), Math.max(x1_, x2_) - Math
						.min(x1_, x2_) + 1, s1.getP1() - s1.getP2() + 1, null, 0);
				// Rounded corners apply only when this index was picked above and the segment
				// itself asked for them.
				draw(s1.getP1(), s1.getP2(), s1.getColor(), s1.getEdgeColor(), s1.getDataContext(), i1, lastSegment, hasTop, s1.getLineWidth(), roundedIndexes.contains(i1) && s1.isRoundedCorner());
				da.endGroup();
			}
			else
			{
				da.setCurrentDataContext(null, s1.getDataContext());
			}

		}
		da.endGroup();

		// draw the warning icon centered on the top of the bar
		if (this.isLogWarning())
		{
			Icon icon = Icon.WARNING;
			double x;
			double y;

			x = (x1_ + x2_) / 2.0;
			y = topY_;
			getDrawArea().drawIcon(icon, x - icon.getWidth() / 2, y - icon.getHeight() / 2, null);
		}

		// With a polygon shape (three or more points) the cover is drawn only when hasTop, from
		// the shape mapped through getTransformedX/Y and hung from the clamped top; otherwise the
		// top ellipse of the cylinder is drawn.
		if (xDepth != 0 || yDepth != 0)
		{
			int[] shape = getShape();
			if (shape != null && shape.length >= 6)
			{
				if (hasTop)
				{
					double[] xCoor = new double[shape.length / 2];
					double[] yCoor = new double[xCoor.length];
					for (int i1 = 0; i1 < xCoor.length; i1++)
					{
						double x = shape[i1 * 2], y = shape[i1 * 2 + 1];
						// At 144 DPI or more the cover is moved half a pixel left.
						xCoor[i1] = getTransformedX(x, y) - (getDrawArea().getDPI() >= 144 ? 0.5 : 0);
						yCoor[i1] = topY - getTransformedY(x, y);
					}
				
					// MARKER as edge color means no explicit edge, so one is derived from the
					// fill.
					VisuColor fillColor = Layer.adjustBrightness(topCoverColor_, 0.85);
					VisuColor lineColor = (topCoverEdgeColor_ != VisuColor.MARKER) ? topCoverEdgeColor_ : Layer
							.adjustBrightness(fillColor, 0.75);
					getDrawArea().polygon(xCoor, yCoor, xCoor.length, lineColor, fillColor);					
				}
			}
			else
			{
				double radiusX = (x2_ - x1_) / 2.0;
				double radiusY = (yDepth) / 2.0;
				// The ellipse fill is brightened by 1.75 when the shape is empty or starts with 0,
				// and scaled by 0.85 otherwise.
				VisuColor fillColor = Layer.adjustBrightness(topCoverColor_, (shape == null
						|| shape.length <= 0 || shape[0] == 0) ? 1.75 : 0.85);
				VisuColor lineColor = topCoverEdgeColor_ != VisuColor.MARKER ? topCoverEdgeColor_
						: Layer.adjustBrightness(fillColor, 0.65);
				getDrawArea().circle (x1_ + radiusX, topY - radiusY, Math.abs(radiusX), Math.abs(radiusY), lineColor, fillColor);
			}
		}
		da.endGroup();
	}

	/**
	 * Puts an outer label at the bar's bottom when getDirection holds for yCoor, and otherwise at
	 * its top shifted by the 3D depth, each with its own third argument.
	 */
	public TextPos getOuterTextPos(double yCoor)
	{
		if (getDirection(yCoor))
		{
			return new TextPos((x1_ + x2_) / 2.0, (int)Math.round(bottomY_), 10);
		}
		else
		{
			return new TextPos((x1_ + x2_) / 2.0 + getXDepth(), (int)Math.round(topY_ - getYDepth()), 34);
		}
	}

	/**
	 * Return position of label of a segment.
	 */
	public TextPos getInnerTextPos(double yCoor)
	{
		// Centered on the bar at yCoor, choosing between the same two codes as getOuterTextPos
		// through getDirection.
		return new TextPos((x1_ + x2_) / 2.0, (int)Math.round(yCoor),
				getDirection(yCoor) ? 34 : 10);
	}

	/**
	 * Maps a shape point to pixel x: shape x -500 lands on x1_ and 500 on x2_, shape y adds y/1000
	 * of the x depth, and the +500 adds half a pixel. Example: x1_ 100, width 20, xDepth 10 and
	 * point (500, 1000) give 100 + (20000 + 10000 + 500)/1000 = 130.5.
	 */
	private double getTransformedX(double x, double y)
	{
		return x1_ + ((x2_ - x1_) * (x + 500) + getXDepth() * y + 500) / 1000;
	}

	/**
	 * Vertical lift of a shape point: shape y 1000 gives the full y depth, plus half a pixel;
	 * paint and draw3D subtract it from the bar's y.
	 */
	private double getTransformedY(double x, double y)
	{
		return (getYDepth() * y + 500) / 1000;
	}

	/**
	 * Draws one segment: with no depth a flat rectangle, trying the 3-pixel style first and
	 * falling back to drawRect when it declines; with any depth it hands over to draw3D.
	 */
	private void draw(double fromY, double toY, VisuColor color, VisuColor edgeColor,
	DataContext dc, int segment, int lastSegment, boolean hasTop, int lw, boolean isRoundedCorner)
	{
		if (getXDepth() == 0 && getYDepth() == 0)
		{// no 3D apply
			int[] shape = getShape();
			VisuColor fillColor = color;
			// Bars without a shape, or with a short shape starting with 0, get cylinder lighting
			// across their width instead of the plain color.
			if (shape == null || shape.length <= 0 || shape.length < 6 && shape[0] == 0)
			{
				fillColor = getLayer().lightingColor(BarLayer.CYLINDER_LIGHTING, color, 90.0, (x2_ - x1_) / 256.,	x1_, 0);
			}

			boolean b = false;
			
			// order the coordinates so that x1 <= x2
			double x1 = Math.min(x1_, x2_);		
			double x2 = Math.max(x1_, x2_);			
			if (x2 == x1)
			{
				x2 += 1; /* Draw at least 1 pixel instead of a single line. */
			}
			
			if (getLayer().isStyle3Pix())
			{
				b = drawBarStyle3Pix(x1, x2, fromY, toY, fillColor, segment, lastSegment, isRoundedCorner);
			}
			if (!b)
			{
				// The edge falls back to a darker fill when it is MARKER, and to the fill itself
				// when transparent.
				VisuColor lineColor = edgeColor != VisuColor.MARKER ? edgeColor : Layer
						.adjustBrightness(fillColor, 0.75);
				if (lineColor == VisuColor.TRANSPARENT)
				{
					lineColor = fillColor;
				}
				drawRect(x1, x2, fromY, toY, lineColor, fillColor, dc, lw, isRoundedCorner);
			}
		}
		else
		{// 3D drawing
			draw3D(fromY, toY, color, edgeColor, dc, hasTop, lw, isRoundedCorner);
		}
	}

	private void draw3D(double fromY, double toY, VisuColor color, VisuColor edgeColor,
	DataContext dc, boolean hasTop, int lw, boolean isRoundedCorner)
	{
		double xDepth = getXDepth(), yDepth = getYDepth();
		int[] shape = getShape();
		if (shape != null && shape.length >= 6)
		{// generic 3D
			// surfaceZ holds the paint order of the shape's edges; it is computed once and kept
			// through setSurfaceZ together with the winding flag and the light scale.
			long[] surfaceZ = getSurfaceZ();
			if (surfaceZ == null)
			{// first time need recalulate
				int area = 0;
				setSurfaceZ(new long[shape.length / 2]);
				surfaceZ = getSurfaceZ();
				for (int i = 0; i < shape.length; i += 2)
				{ // store the index and z position of each point
					int lastX = shape[(i + shape.length - 2) % shape.length], lastY = shape[(i
							+ shape.length - 1)	% shape.length];
					int currentX = shape[i], currentY = shape[i + 1];
					int zIndex = i / 2;
					// Each edge key packs, from high to low, 65536 minus the edge's mid y, its mid
					// x (negated for a negative xDepth) and the index i of its end point, 16 bits
					// apiece; sorting orders edges by mid y descending, then mid x, and masking
					// with 0xFFFF recovers i. Example: edge (0,0)→(0,1000) at i = 2 gives (65036
					// << 32) + 2.
					surfaceZ[zIndex] = ((65536L - ((currentY + lastY) / 2)) << 16)
							+ ((currentX + lastX) / 2) * (xDepth >= 0 ? 1 : -1);
					surfaceZ[zIndex] = (surfaceZ[zIndex] << 16) + i;
					// calculate the clockwise by using cross product
					// sum will be minus if drawn clock wise
					area += lastX * currentY - lastY * currentX;
				}
				Arrays.sort(surfaceZ);
				for (int i = 0; i < surfaceZ.length; i++)
				{ // decode the index
					surfaceZ[i] = (surfaceZ[i] & 0xFFFF);
				}
				// A negative signed area marks the shape as clockwise, which decides below which
				// edges are drawn and the sign of their lighting.
				setClockWise(area < 0);
				// a normalized light scale for surface. The surface will be
				// transofmed to 1x1, so the brightness of surface should be
				// divided by the the deepth
				setLightScale(1 / (0.75 + yDepth / Math
						.sqrt(4 * 2 * (xDepth * xDepth + yDepth * yDepth))));
			}

			for (int i = 0; i < surfaceZ.length; i++)
			{ // points are sorted from farthese to closest
				// the index can only be from 0-65535, so no MINUS
				int zIndex = (int) surfaceZ[i];
				// lastX is the begining of the parallelgram
				int lastX = shape[(zIndex + shape.length - 2) % shape.length];
				int lastY = shape[(zIndex + shape.length - 1) % shape.length];
				int currentX = shape[zIndex], currentY = shape[zIndex + 1];
				double xOffset1 = getTransformedX(lastX, lastY);
				double xOffset2 = getTransformedX(currentX, currentY);
				// Edges with no projected width are skipped, as are those whose left-to-right
				// direction agrees with the winding flag, e.g. edges running left to right on a
				// clockwise shape.
				if (xOffset1 == xOffset2 || !((xOffset2 > xOffset1) ^ isClockWise()))
				{ // not parallelgram
					continue;
				}
				// brightenss of the surface
				double vectorX = (currentX - lastX) / 1000.0;
				double vectorY = (currentY - lastY) / 1000.0;
				// Brightness is 0.75 plus the normalised cross product of the edge with the depth
				// vector, sign-flipped for clockwise shapes, then multiplied by the light scale.
				double lightFactor = 0.75 + (vectorX * yDepth - vectorY * xDepth)
						* (isClockWise() ? -1 : 1)
						/ Math.sqrt(4 * 2 * (vectorX * vectorX + vectorY * vectorY)
								* (xDepth * xDepth + yDepth * yDepth));
				VisuColor fillColor = Layer.adjustBrightness(color, getLightScale() * lightFactor);
				VisuColor lineColor = (edgeColor != VisuColor.MARKER) ? edgeColor : Layer
						.adjustBrightness(fillColor, 0.75);
				double yOffset1 = getTransformedY(lastX, lastY);
				double yOffset2 = getTransformedY(currentX, currentY);
				// Edges whose two ends lift by the same amount become front rectangles; the rest
				// are side faces drawn as parallelograms by overSurface.
				if (yOffset2 == yOffset1)
				{ // front face
					overRect(xOffset1, fromY - yOffset1, xOffset2, toY - yOffset1, lineColor,
							fillColor, dc, lw, isRoundedCorner);
				}
				else
				{// side surface
					overSurface(xOffset1, toY - yOffset1, xOffset1, fromY - yOffset1, xOffset2 - xOffset1,
							yOffset2 - yOffset1, lineColor, fillColor, dc, hasTop);
				}
			}
		}
		else
		{// cylinder
			// The body is a cylinder with an elliptic end of half the width by half the y depth;
			// the data context is set only while the body is filled, so the side lines and the
			// lower arc carry none.
			double radiusX = (x2_ - x1_) / 2.0;
			double radiusY = (yDepth) / 2.0;

			VisuColor fillColor = (shape != null && shape.length > 0 && shape[0] != 0) ? color
					: getLayer().lightingColor(BarLayer.CYLINDER_LIGHTING, color, 90.0,
							(x2_ - x1_ )/ 256.0, x1_, 0);
			VisuColor lineColor = (edgeColor != VisuColor.MARKER) ? edgeColor : Layer
					.adjustBrightness(fillColor, 0.65);
			IDrawArea g = getDrawArea();
			g.setCurrentDataContext(null, dc);
			g.cylinder(x1_ + radiusX, toY - radiusY, Math.abs(radiusX), Math.abs(radiusY),
					90.0, 270.0, 0, (fromY - toY), fillColor, fillColor);
			g.setCurrentDataContext(null, null);
			g.vLine(x1_, (fromY - radiusY), (toY - radiusY), lineColor);
			g.vLine(x1_ + 2 * radiusX, (fromY - radiusY), (toY - radiusY), lineColor);
			g.arc(x1_ + radiusX, Math.max(fromY, toY) - radiusY, Math.abs(radiusX), Math.abs(radiusY),	90.0, 270.0, lineColor);
		}
	}

	/**
	 * Orders the x edges and widens a zero-width face to 1 pixel before drawRect does clipping and
	 * rounding.
	 */
	public void overRect(double fromX, double fromY, double toX, double toY, VisuColor lineColor,
	VisuColor fillColor, DataContext dc, int lw, boolean isRoundedCorner)
	{
		double x1 = Math.min(fromX, toX);
		double x2 = Math.max(fromX, toX);

		if (x2 == x1)
		{
			x2 += 1; /* Draw at least 1 pixel instead of a single line. */
		}

		drawRect(x1, x2, fromY, toY, lineColor, fillColor, dc, lw, isRoundedCorner);
	}

	/**
	 * Draws one side face from (fromX, fromY)-(toX, toY) sheared by depthX/depthY, clipped
	 * vertically to the plot; nothing is drawn when both ends are above the plot, or when either
	 * end is at or below its bottom and the top cover is hidden.
	 */
	public void overSurface(double fromX, double fromY, double toX, double toY, double depthX,
			double depthY, VisuColor edgeColor, VisuColor fillColor, DataContext dc,
			boolean hasTop)
	{
		Layer layer = getLayer();
		double minY = layer.getY();
		double maxY = minY + layer.getHeight();
		if (toY < minY && fromY < minY || (toY >= maxY || fromY >= maxY)	&& !hasTop)
		{
			return;
		}

		double maxX = layer.getX() + layer.getWidth();
		double yy1 = BarLayer.clipValue(toY, minY, maxY);
		double yy2 = BarLayer.clipValue(fromY, minY, maxY);
		boolean zeroOut0 = getBaseLine() > maxY;
		boolean zeroOut1 = getBaseLine() < minY;

		IDrawArea g = getDrawArea();

		g.setCurrentDataContext(null, dc);
		// When the face is clipped or the base line is outside the plot, over-scaling colors are
		// used and an end is pushed ALPHA_MARGIN further: toY down for a base line below the plot,
		// up for one above, and fromY down when only it passed the bottom.
		if (zeroOut0 || zeroOut1 || yy1 != toY || yy2 != fromY)
		{
			VisuColor fcolor = layer.getOverScalingColor(fillColor, layer.isSwapXY(),
					layer.getX(), layer.getY(), maxX, maxY, ALPHA_MARGIN);
			VisuColor lcolor = layer.getOverScalingColor(edgeColor, layer.isSwapXY(),
					layer.getX(), layer.getY(), maxX, maxY, ALPHA_MARGIN);

			// A fromY above the plot top is not clipped up; only the lower limit applies to it.
			if (fromY < yy2)
			{
				yy2 = fromY;
			}
			// Nothing is drawn when the base line and fromY lie beyond the same plot edge.
			if (zeroOut0 && fromY > maxY)
			{
				return;
			}
			if (zeroOut1 && fromY < layer.getY())
			{
				return;
			}

			if (zeroOut0)
			{ // clip the lower
				yy1 += ALPHA_MARGIN;
			}
			else if (zeroOut1)
			{
				yy1 -= ALPHA_MARGIN;
			}
			else if (fromY > toY && fromY > maxY)
			{ // clip the base
				yy2 += ALPHA_MARGIN;
			}

			g.surface(fromX, yy2, toX, yy1, depthX, depthY, lcolor, fcolor);
		}
		else
		{
			g.surface(fromX, fromY, toX, toY, depthX, depthY, edgeColor, fillColor);
		}
		g.setCurrentDataContext(null, null);
	}

	// draw the bars in style 3pix
	private boolean drawBarStyle3Pix(double x1, double x2, double fromY, double toY,
			VisuColor fillColor, int segment, int lastSegment, boolean isRoundedCorner)
	{
		// Only bars wider and taller than 4 pixels are drawn here and return true; smaller ones
		// return false so draw uses drawRect.
		double barWidth = x2 - x1;
		double barHeight = Math.abs(toY - fromY);
		
		int radius = DrawUtilities.calculateRoundedCornerRadius(barWidth);
		if ((barHeight - 1) < radius)
		{
			radius = (int)(barHeight - 1);
		}
		
		int roundedCorners = fromY > toY ? 3 : 12;

		if ((barWidth > 4) && (barHeight > 4))
		{
			// The gradient side is the bar width times the layer's side factor; when that is 0,
			// half the width rounded up is passed instead. Example: width 20 and factor 0.25 give
			// 5 pixels.
			double barWGradient = barWidth * getLayer().getAdjustWidthSide();
			barWidth = barWidth - barWGradient * 2;
			// correction for the color
			double adjustUp = getLayer().getAdjustColorUp() - 1.0;
			double adjustDn = 1.0 - getLayer().getAdjustColorDown();

			// the last argument depends on whether a single segment or multiple segments are drawn
			VisuColorEx col3pix = new VisuColorEx(
					(VisuRGBA) (Object) fillColor.getColorContent(), false,
					((XYChartAdapter) getLayer().getContainer()
					.getAdapter()).isProgAlpha(), (int) (0 == barWGradient ? Math.ceil(barWidth / 2)
					: barWGradient), adjustUp, adjustDn, segment == lastSegment ? (lastSegment == 0 ? 1
					: 2)	: 0);

			BarLayer layer = getLayer();
			double maxX = layer.getX() + layer.getWidth();
			double maxY = layer.getY() + layer.getHeight();
			double minY = layer.getY();
			double y0 = Math.min(fromY, toY);
			double y1 = Math.max(fromY, toY);
			double yy0 = BarLayer.clipValue(y0, minY, maxY);
			double yy1 = BarLayer.clipValue(y1, minY, maxY);

			boolean zeroOut0 = getBaseLine() > maxY;
			boolean zeroOut1 = getBaseLine() < minY;
			boolean out = zeroOut0 || zeroOut1 || yy0 != y0 || yy1 != y1;
			int iMargin = ALPHA_MARGIN;
			boolean bRoundedCorner = isRoundedCorner && (radius > 0);

			// Clipping follows drawRect: a bar wholly beyond the edge on the base-line side
			// becomes an OVER_MARGIN strip just outside that edge with a negative margin;
			// otherwise each clipped end is pushed ALPHA_MARGIN past its edge.
			if (out)
			{
				if (zeroOut0 && y0 >= maxY && y1 > maxY)
				{
					yy0 = maxY;
					yy1 = maxY + OVER_MARGIN;
					iMargin = -OVER_MARGIN;
				}

				else if (zeroOut1 && y0 < minY && y1 <= minY)
				{
					yy0 = minY - OVER_MARGIN;
					yy1 = minY;
					iMargin = -OVER_MARGIN;
				}

				else if (zeroOut0)
				{
					yy1 = maxY + ALPHA_MARGIN;
					if (y0 < minY)
					{
						yy0 = minY - ALPHA_MARGIN;
					}
				}

				else if (zeroOut1)
				{
					yy0 = minY - ALPHA_MARGIN;
					if (y1 > maxY)
					{
						yy1 = maxY + ALPHA_MARGIN;
					}
				}

				else
				{
					if (y0 < minY)
					{
						yy0 = minY - ALPHA_MARGIN;
					}
					if (y1 > maxY)
					{
						yy1 = maxY + ALPHA_MARGIN;
					}
				}
				VisuColor fcolor = layer	.getOverScalingColor(col3pix, layer.isSwapXY(),
						layer.getX(), minY, maxX, maxY, iMargin);
				if (bRoundedCorner)
				{
					getDrawArea().roundedRect(x1, yy0, x2, yy1, radius, radius, VisuColor.TRANSPARENT,
							fcolor, 0, 15, 1, attach_, roundedCorners);
				}
				else
				{
					getDrawArea().rect(x1, yy0, x2, yy1, VisuColor.TRANSPARENT,
							fcolor, 0, 15, 1, attach_);
				}
			}
			else
			{
				if (bRoundedCorner)
				{
					getDrawArea().roundedRect(x1, yy0, x2, yy1, radius, radius, col3pix, col3pix, 0, 15, 1, attach_,roundedCorners);
				}
				else
				{
					getDrawArea().rect(x1, yy0, x2, yy1, col3pix, col3pix, 0, 15, 1, attach_);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Clamps y to between one pixel above the plot top and the plot top plus the container height,
	 * the y depth and one pixel, so paint and close get bounded coordinates for values far off the
	 * axis.
	 */
	private double getCoor(double y)
	{
		Layer layer = getLayer();
		return Util.bound(layer.getY() - 1, y, layer.getY() + layer.getContainer().getHeight() + getYDepth() + 1);
	}

	/**
	 * Draws a flat rectangle, splitting it at the plot edges: parts beyond an edge get
	 * over-scaling colors and reach ALPHA_MARGIN past it, or become an OVER_MARGIN strip when the
	 * whole rectangle lies beyond the edge on the base-line side; an unclipped rectangle is drawn
	 * in one call.
	 */
	private void drawRect(double x1, double x2, double fromY, double toY, VisuColor lineColor, VisuColor fillColor, DataContext dc, int lw, boolean isRoundedCorner)
	{
		BarLayer layer = getLayer();
		double maxX = layer.getX() + layer.getWidth();
		double maxY = layer.getY() + layer.getHeight();
		double minY = layer.getY();
		double y0 = Math.min(fromY, toY);
		double y1 = Math.max(fromY, toY);
		double yy0 = BarLayer.clipValue(y0, minY, maxY);
		double yy1 = BarLayer.clipValue(y1, minY, maxY);
		// snap the baseline to min/max when it is within ROUNDING
		double bLine = getBaseLine();
		double diff = Math.abs(bLine - maxY);
		bLine = diff < ROUNDING ? maxY : bLine;
		// zeroOut0 means the base line is below the plot bottom, zeroOut1 that it is above the
		// plot top.
		boolean zeroOut0 = bLine > maxY;
		diff = Math.abs(bLine - minY);
		bLine = diff < ROUNDING ? minY : bLine;
		boolean zeroOut1 = bLine < minY;

		IDrawArea g = getDrawArea();
		int roundedCorners = fromY > toY ? 3 : 12;

		g.setCurrentDataContext(null, dc);
		
		int radius = DrawUtilities.calculateRoundedCornerRadius(x2-x1);		
		if (zeroOut0 || zeroOut1 || (ValueUtilities.notEqualsWithPrecision(y0, yy0)) || (ValueUtilities.notEqualsWithPrecision(y1, yy1)))
		{
			int iMargin = ALPHA_MARGIN;
			if (zeroOut0 && y0 >= maxY && y1 > maxY)
			{
				yy0 = maxY;
				yy1 = maxY + OVER_MARGIN;
				iMargin = -OVER_MARGIN;
			}

			else if (zeroOut1 && y0 < minY && y1 <= minY)
			{
				yy0 = minY - OVER_MARGIN;
				yy1 = minY;
				iMargin = -OVER_MARGIN;
			}

			else if (zeroOut0)
			{
				yy1 = maxY + ALPHA_MARGIN;
				if (y0 < minY)
				{
					yy0 = minY - ALPHA_MARGIN;
				}
			}

			else if (zeroOut1)
			{
				yy0 = minY - ALPHA_MARGIN;
				if (y1 > maxY)
				{
					yy1 = maxY + ALPHA_MARGIN;
				}
			}

			else
			{
				if (y0 < minY)
				{
					yy0 = minY - ALPHA_MARGIN;
				}
				if (y1 > maxY)
				{
					yy1 = maxY + ALPHA_MARGIN;
				}
			}

			VisuColor lcolor = layer.getOverScalingColor(lineColor, layer.isSwapXY(), 
					layer.getX(), minY, maxX, maxY, ALPHA_MARGIN);
			VisuColor fcolor = layer.getOverScalingColor(fillColor, layer.isSwapXY(), 
					layer.getX(), minY, maxX, maxY, iMargin);

			// Only plain RGBA fills get the outside parts of a partly clipped bar drawn
			// separately; other fills are drawn once over the whole extended range below.
			boolean nobrush = !(fillColor instanceof VisuColorEx) && fillColor.getColorType() == VisuColorType.RGBA;
			// Both flags start true and are cleared by the outside parts; the inside part adds
			// mask bit 1 for top and 2 for bottom, keeps the matching attach_ bit when a flag is
			// set and forces 1 or 2 when it is cleared.
			boolean top = true;
			boolean bottom = true;
			double uu = Math.min(yy0, yy1);

			// Part above the plot top; every rounded radius here and below is capped at the part's
			// height minus 1, or 2 for full-color strips.
			if (uu < minY)
			{
				if (iMargin == ALPHA_MARGIN)
				{ // clip the base
					int mask;
					boolean bRoundedCorner = isRoundedCorner && (radius > 0);					
					mask = 12;
					if (Math.max(yy0, yy1) == minY)
					{
						mask |= 1;
						bottom = false;
					}
					if (nobrush)
					{
						if(bRoundedCorner && (int)(minY - uu - 1) > 0)
						{
							if((minY - uu - 1) < radius)
								radius = (int)(minY - uu - 1);
							g.roundedRect(x1, uu, x2, minY, radius, radius, lcolor, fcolor, getRaisedEffect(), mask,
									lw, 2, roundedCorners);
						}
						else
							g.rect(x1, uu, x2, minY, lcolor, fcolor, getRaisedEffect(), mask,
									lw, 2);
					}
				}
				else
				{// draw the portion outside the plot area with full color
					bottom = false;
					if((isRoundedCorner) && (radius > 0) && ((int)(minY - uu - 2) > 0))
					{
						if((minY - uu - 2) < radius)
							radius = (int)((minY - uu - 2));
						g.roundedRect(x1, uu, x2, minY - 1, radius, radius, VisuColor.TRANSPARENT, fcolor, getRaisedEffect(), 15,
								lw, 3, roundedCorners);
					}
					else
						g.rect(x1, uu, x2, minY - 1, VisuColor.TRANSPARENT, fcolor, getRaisedEffect(), 15,
								lw, 3);
				}
				top = false;
			}

			// Part below the plot bottom, handled like the part above with the sides swapped.
			uu = Math.max(yy0, yy1);
			if (uu > maxY)
			{ // clip the top
				if (iMargin == ALPHA_MARGIN)
				{
					int mask;
					mask = 12;
					if (Math.min(yy0, yy1) == maxY)
					{
						mask |= 2;
						top = false;
					}
					
					if (nobrush)
					{
						if((isRoundedCorner) && (radius > 0) && ((int)(uu - maxY - 1) > 0))
						{
							if((uu - maxY - 1) < radius)
								radius = (int)((uu - maxY - 1));
							g.roundedRect(x1, maxY, x2, uu, radius, radius, lcolor, fcolor, getRaisedEffect(), mask,
									lw, 1, roundedCorners);
						}
						else
							g.rect(x1, maxY, x2, uu, lcolor, fcolor, getRaisedEffect(), mask,
									lw, 1);
					}
				}
				else
				{ // draw the portion outside the plot area with full color
					top = false;
					if((isRoundedCorner) && (radius > 0) && ((int)(uu - maxY - 2) > 0))
					{
						if((uu - maxY - 2) < radius)
							radius = (int)((uu - maxY - 2));
						g.roundedRect(x1, maxY + 1, x2, uu, radius, radius, VisuColor.TRANSPARENT, fcolor, getRaisedEffect(), 15,
								lw, 3, roundedCorners);
					}
					else
						g.rect(x1, maxY + 1, x2, uu, VisuColor.TRANSPARENT, fcolor, getRaisedEffect(), 15,
								lw, 3);
				}
				
				bottom = false;
			}

			// Part inside the plot, from max(upper, minY) to min(lower, maxY); it is drawn only
			// when that range is not empty.
			uu = Math.max(Math.min(yy0, yy1), minY);
			if (Math.max(yy0, yy1) > minY && uu < maxY)
			{ // draw the part inside the plot area
				int mask;
				mask = 12;
				if (bottom)
				{
					mask |= 2;
				}
				if (top)
				{
					mask |= 1;
				}
				
				double vv = Math.min(Math.max(yy0, yy1), maxY);
				if (nobrush)
				{
					if((isRoundedCorner) && (radius > 0) && ((int)(vv - uu - 1) > 0))
					{
						if((vv - uu - 1) < radius)
							radius = (int)((vv - uu - 1));
						g.roundedRect(x1, uu, x2, vv, radius, radius, lineColor, fillColor, getRaisedEffect(), mask, lw,
								(top ? attach_ & 1 : 1)
							| (bottom ? attach_ & 2 : 2),
							roundedCorners);
					}
					else
						g.rect(x1, uu, x2, vv, lineColor, fillColor, getRaisedEffect(), mask, lw,
							(top ? attach_ & 1 : 1)
							| (bottom ? attach_ & 2 : 2));
				}
				else
				{
					if((isRoundedCorner) && (radius > 0) && ((int)(Math.abs(yy1 - yy0) - 1) > 0))
					{
						if((Math.abs(yy1 - yy0) - 1) < radius)
							radius = (int)((Math.abs(yy1 - yy0) - 1));
						g.roundedRect(x1, Math.min(yy0, yy1), x2, Math.max(yy0, yy1), radius, radius, lcolor, fcolor,
								getRaisedEffect(), mask, lw,
								(top ? attach_ & 1 : 1)
							| (bottom ? attach_ & 2 : 2),
							roundedCorners);
					}
					else
						g.rect(x1, Math.min(yy0, yy1), x2, Math.max(yy0, yy1), lcolor, fcolor, getRaisedEffect(),
								mask, lw, (top ? attach_ & 1 : 1)
							| (bottom ? attach_ & 2 : 2));
				}
			}
		}
		else
		{
			// Unclipped: a gradient fill is drawn as a fill pass with a MARKER edge and then an
			// outline pass with a MARKER fill; other fills take one call.
			if (fillColor.getColorType() != VisuColorType.GRADIENT)
			{
				if ((isRoundedCorner) && (radius > 0) && ((int)(y1 - y0 - 1) > 0))
				{
					if((y1 - y0 - 1) < radius)
						radius = (int)((y1 - y0 - 1));
					g.roundedRect(x1, y0, x2, y1, radius, radius, lineColor, fillColor, getRaisedEffect(), 15, lw,
							attach_, roundedCorners);
				}
				else
					g.rect(x1, y0, x2, y1, lineColor, fillColor, getRaisedEffect(), 15, lw,
							attach_);
			}
			else
			{
				if ((isRoundedCorner) && (radius > 0) && ((int)(y1 - y0 - 1) > 0))
				{
					if((y1 - y0 - 1) < radius)
						radius = (int)((y1 - y0 - 1));
					g.roundedRect(x1, y0, x2, y1, radius, radius, VisuColor.MARKER, fillColor, getRaisedEffect(), 15, lw,
							attach_, roundedCorners);
					g.roundedRect(x1, y0, x2, y1, radius, radius, lineColor, VisuColor.MARKER, getRaisedEffect(), 15, lw,
							attach_, roundedCorners);
				}
				else
				{
					g.rect(x1, y0, x2, y1, VisuColor.MARKER, fillColor, getRaisedEffect(), 15, lw,
							attach_);
					g.rect(x1, y0, x2, y1, lineColor, VisuColor.MARKER, getRaisedEffect(), 15, lw,
							attach_);
				}
			}
		}
		// The data context set before drawing is reset to null, as in overSurface and the cylinder
		// path.
		g.setCurrentDataContext(null, null);
	}

}

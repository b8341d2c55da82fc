/*
 * Holds one chart data marker, either a standard shape or a bitmap, with its colours, and paints
 * it centred on a point. The usual order is setSymbol, then layoutLegend to build the internal
 * Icon, then layoutChart to fill in colours not yet set and tint bitmaps, then paint or
 * paintShadow. getImageMap turns the same marker into hit-area coordinates. A bitmap's tinted icon
 * is cached with the colour used for it and is rebuilt when it is painted in another colour.
 * Polygon coordinates are scaled by size/1000 and ellipse radii by coordinate/500.
 */
package com.torvevia.visualization.commons.driver.adapters.placement;

import com.torvevia.visualization.businessgraphics.rendering.utils.ColorBrush2D;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.graphic.VisuBitmapMarker;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorType;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerType;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuStandardMarker;

public class DataSymbol
{
	/**
	 * Cached icon. setSymbol clears it; layoutLegend builds it, and paintBitmapMarker rebuilds it
	 * on demand.
	 */
	private Icon internalSymbol_;
	/**
	 * The colour last used to tint the bitmap pixels, compared in paintBitmapMarker to decide
	 * whether to rebuild.
	 */
	private VisuColor internalSymbolColor_;
	/**
	 * Read only by layoutLegend as the side of the empty square icon.
	 */
	private int symbolSize_;
	private VisuColor symbolFillColor_;
	private VisuColor symbolEdgeColor_;
	private int symbolLineWidth_;
	private VisuMarker visuMarker_;

	// ************************************************************************
	private void cleanUp()
	{
		// Only the icon is dropped. The stale internalSymbolColor_ does no harm, because a null
		// icon alone forces a rebuild.
		internalSymbol_ = null;
	}

	public void setSymbol(final VisuMarker vm, final int size, final VisuColor fillColor,
			final VisuColor edgeColor, final int lineWidth)
	{
		// Replaces every setting; the one-argument overload keeps the earlier size and colours.
		cleanUp();
		symbolSize_ = size;
		symbolFillColor_ = fillColor;
		symbolEdgeColor_ = edgeColor;
		symbolLineWidth_ = Math.max(0, lineWidth);
		visuMarker_ = vm;
	}

	// Set the symbol only
	public void setSymbol(final VisuMarker vm)
	{
		cleanUp();
		visuMarker_ = vm;
	}

	public VisuMarker getVisuMarker()
	{
		return visuMarker_;
	}

	private boolean isBitmap()
	{
		return visuMarker_ == null ? false
				: (visuMarker_.getMarkerType() == VisuMarkerType.BITMAP);
	}

	private boolean isNoSymbol()
	{
		// A null marker or an empty standard marker counts as no symbol, so paint and paintShadow
		// return early.
		return visuMarker_ == null ? true
				: (visuMarker_.getMarkerType() == VisuMarkerType.STANDARD && ((VisuStandardMarker) (Object) visuMarker_
						.getMarkerContent()).isEmpty());
	}

	/**
	 * Layout a symbol for Legend rendering The symbol will be Centered at (0, 0)
	 */
	public void layoutLegend()
	{
		// A null marker is treated as STANDARD and gets an empty symbolSize_ square icon.
		VisuMarkerType markerType = (visuMarker_ == null) ? VisuMarkerType.STANDARD : visuMarker_
				.getMarkerType();

		switch (markerType)
		{
		case STANDARD:
			// Create Empty image
			internalSymbol_ = Icon.getEmptyInstance(symbolSize_, symbolSize_);
			break;

		case BITMAP:
			// Convert the image to internal raw int Array
			final VisuBitmapMarker vbm = ((VisuBitmapMarker) (Object) visuMarker_
					.getMarkerContent());
			// The bitmap is reloaded from the marker image, so any earlier tint is lost.
			internalSymbol_ = Icon.getInstance(vbm.getImage().getBufferedImage(), false, true);
			break;

		default:
			throw new VisualizationInternalException("Unsupported marker type: " + markerType);
		}
	}

	public void setSymbolColor(final VisuColor fillColor, final VisuColor edgeColor)
	{
		symbolFillColor_ = fillColor;
		symbolEdgeColor_ = edgeColor;
	}

	// Recolor the bitmap pixels, taking into account luminance and transparency
	private void updateBitmapPixelsColor(final VisuColor color)
	{
		// The colour must carry VisuRGBA content; otherwise the cast throws ClassCastException.
		final VisuRGBA col = (VisuRGBA) (Object) color.getColorContent();
		final int rr = col.getRed();
		final int gg = col.getGreen();
		final int bb = col.getBlue();

		int mult, aa;
		int pixels[] = internalSymbol_.getPixels();
		for (int i = 0; i < pixels.length; i++)
		{
			// aa keeps only the alpha byte; pixels whose alpha is exactly 0xFF are left as they
			// are, and all others are tinted.
			aa = (pixels[i] & ~0x00FFFFFF);
			if (aa != 0xFF000000) // pixel *NOT* transparent
			{
				// get multiplier from the low byte
				mult = pixels[i] & 0xFF;
				// Use Lum value + keep alpha
				pixels[i] = aa | (ColorBrush2D.getLumValue(rr, mult) << 16)
						| (ColorBrush2D.getLumValue(gg, mult) << 8)
						| (ColorBrush2D.getLumValue(bb, mult));
			}
		}
		internalSymbolColor_ = color;
	}

	/**
	 * Layout symbol rendering in the chart element. The symbol will be Centered at (0, 0).
	 * FillColor & EdgeColor may be null if there are automatically set by the scale.
	 */
	public void layoutChart(final VisuColor fillColor, final VisuColor edgeColor)
	{
		// Scale colours fill only an unset fill colour, but a bitmap always takes the new one,
		// even null. Tinting needs internalSymbol_ already built, for example by layoutLegend.
		if (symbolFillColor_ == null || isBitmap()) // Bitmap just do Layout.
		{
			symbolFillColor_ = fillColor;
			if (isBitmap())
			{
				if (fillColor != null)
					updateBitmapPixelsColor(fillColor);
			}
		}

		// An explicitly set edge colour always wins over the scale's.
		if (symbolEdgeColor_ == null)
		{
			symbolEdgeColor_ = edgeColor;
		}
	}

	public Icon getSymbol()
	{
		return internalSymbol_;
	}

	public void paint(final IDrawArea g, final double x, final double y, final int width,
			final int height)
	{
		paint(g, x, y, width, height, symbolFillColor_, symbolEdgeColor_);
	}

	// Centered on x, y
	public void paint(final IDrawArea g, final double x, final double y, final int width,
			final int heightArg, final VisuColor fillColor, final VisuColor edgeColor)
	{
		int height = heightArg;
		// Empty sizes and missing symbols draw nothing, which also guarantees visuMarker_ is
		// non-null below.
		if (width <= 0 || height <= 0 || isNoSymbol())
		{
			return;
		}

		final VisuMarkerType markerType = visuMarker_.getMarkerType();
		switch (markerType)
		{
		case STANDARD:
			// Special standard markers ignore the given colours and use the context colour with a
			// transparent edge.
			if (visuMarker_.isSpecial())
			{
				// special drawing for ContextColor
				paintStandardMarker(g, x, y, width, height, VisuColorEx.CONTEXT_COLOR,
						VisuColor.TRANSPARENT);
			} else
			{
				paintStandardMarker(g, x, y, width, height, fillColor, edgeColor);
			}
			break;

		case BITMAP:
			// Bitmaps ignore width and height and draw at the icon's own pixel size.
			paintBitmapMarker(g, x, y, fillColor, edgeColor);
			break;

		default:
			throw new VisualizationInternalException("Unsupported marker type: " + markerType);
		}
	}

	private void paintBitmapMarker(final IDrawArea g, final double x, final double y,
			final VisuColor fillColorArg, final VisuColor edgeColor)
	{
		// A null fill falls back to the stored fill colour.
		final VisuColor fillColor = (fillColorArg == null) ? symbolFillColor_ : fillColorArg;

		// Rebuild the bitmap if color has changed
		if (internalSymbol_ == null || (fillColor != null && !fillColor.equals(internalSymbolColor_)))
		{
			final VisuBitmapMarker vbm = ((VisuBitmapMarker) (Object) visuMarker_
					.getMarkerContent());
			internalSymbol_ = Icon.getInstance(vbm.getImage().getBufferedImage(), false, true);
			if (fillColor != null)
				updateBitmapPixelsColor(fillColor);
		}

		// Compute top left corner
		final double upperLeftX = x - (internalSymbol_.getWidth() / 2);
		final double upperLeftY = y - (internalSymbol_.getHeight() / 2);
		g.drawIcon(internalSymbol_, upperLeftX, upperLeftY, fillColor);
	}

	private void paintStandardMarker(final IDrawArea g, final double x, final double y,
			final double width, final double height, final VisuColor fillColor,
			final VisuColor edgeColor)
	{
		final VisuStandardMarker vsm = (VisuStandardMarker) (Object) visuMarker_.getMarkerContent();

		// A gradient edge color is drawn in two passes:
		// the same shape is drawn again with a different color

		// draw circle marker
		if (vsm.isCircle())
		{
			// One pass is enough unless the edge is a gradient that is not the same object as the
			// fill. In that case the shape is filled first and the gradient outline is drawn over
			// it.
			if (edgeColor == null || edgeColor.isTransparent() || edgeColor == fillColor
					|| edgeColor.getColorType() != VisuColorType.GRADIENT)
			{
				// Radii are cut to int: a width of 9 gives a radius of 4.
				g.circle(x, y, (int) (width / 2.0), (int) (height / 2.0), edgeColor, fillColor);
			} else
			{
				// with gradient edgeColor
				// first draw by fillColor
				g.circle(x, y, (int) (width / 2.0), (int) (height / 2.0), fillColor, fillColor);

				// then by edgeColor but interior transparent
				g.circle(x, y, (int) (width / 2.0), (int) (height / 2.0), edgeColor,
						VisuColor.TRANSPARENT);
			}
		}
		// draw ellipse marker
		else if (vsm.isEllipse())
		{
			final int[] coords = vsm.getCoordinates();
			if (edgeColor == null || edgeColor.isTransparent() || edgeColor == fillColor
					|| edgeColor.getColorType() != VisuColorType.GRADIENT)
			{
				// Radii scale by the marker's coordinates: width 20 with coords[2]=250 gives
				// 10*250/500 = 5.
				g.circle(x, y, (width / 2.0) * coords[2] / 500, (height / 2.0) * coords[3] / 500,
						edgeColor, fillColor);
			} else
			{
				// with gradient edgeColor
				// first draw by fillColor
				g.circle(x, y, (width / 2.0) * coords[2] / 500, (height / 2.0) * coords[3] / 500,
						fillColor, fillColor);

				// then by edgeColor but interior transparent
				g.circle(x, y, (width / 2.0) * coords[2] / 500, (height / 2.0) * coords[3] / 500,
						edgeColor, VisuColor.TRANSPARENT);
			}
		}
		// draw other marker base on polygon(include square triangle diamond special)
		else
		{
			// draw Markers with Edge/Interior colors
			if (edgeColor == null || edgeColor.isTransparent() || edgeColor == fillColor
					|| edgeColor.getColorType() != VisuColorType.GRADIENT)
			{
				// Coordinates scale by (size-1)/1000: width 11 gives 0.01, so a coordinate of 500
				// lies 5 units from the centre.
				g.polygonEx(vsm.getCoordinates(), x, y, 0.0, (width - 1.0) / 1000.0,
						(height - 1.0) / 1000.0, edgeColor, fillColor);
			} else
			{
				// with gradient edgeColor
				// first by fillColor
				g.polygonEx(vsm.getCoordinates(), x, y, 0.0, (width - 1.0) / 1000.0,
						(height - 1.0) / 1000.0, fillColor, fillColor);

				// then by edgeColor but interior transparent
				g.polygonEx(vsm.getCoordinates(), x, y, 0.0, (width - 1.0) / 1000.0,
						(height - 1.0) / 1000.0, edgeColor, VisuColor.TRANSPARENT);
			}
		}
	}

	/**
	 * Paints the shadow behind the symbol.
	 */
	public void paintShadow(final IDrawArea g, final double x, final double y, final int width,
			final int heightArg)
	{
		int height = heightArg;
		if (width <= 0 || height <= 0 || isNoSymbol())
		{
			return;
		}
		// No shadow for bitmap markers
		if (isBitmap())
		{
			return;
		}

		paintStandardMarker(g, x, y, width, height, symbolFillColor_, symbolEdgeColor_);
	}

	public int[] getSymbolPolygon()
	{
		// Bitmaps have no polygon and return null; other markers need visuMarker_ set.
		return (isBitmap()) ? null : ((VisuStandardMarker) (Object) visuMarker_.getMarkerContent())
				.getCoordinates();
	}

	public VisuColor getSymbolFillColor()
	{
		return symbolFillColor_;
	}

	public VisuColor getSymbolEdgeColor()
	{
		return symbolEdgeColor_;
	}

	public static class Dimension
	{
		private int width_;
		private int height_;

		public Dimension(final int width, final int height)
		{
			width_ = width;
			height_ = height;
		}

		public int getWidth()
		{
			return width_;
		}

		public int getHeight()
		{
			return height_;
		}
	}

	public double[] getImageMap(final double midX, final double midY, final Dimension dim,
			final double radius)
	{
		// A fill that is the very TRANSPARENT instance gets a circle of the given radius, {midX,
		// midY, radius, radius, 0}, whatever the shape.
		if (symbolFillColor_ == VisuColor.TRANSPARENT)
		{
			final double res[] = new double[5];
			res[0] = midX;
			res[1] = midY;
			res[2] = radius;
			res[3] = radius;
			res[4] = 0;
			return res;
		}
		return getImageMap(midX, midY, dim);
	}

	public double[] getImageMap(final double midX, final double midY, final Dimension dim)
	{
		VisuStandardMarker standardMarker;
		// A null marker maps to the no-symbol standard marker, and a bitmap uses its similar
		// standard marker, so hit areas always come from a standard shape.
		if (visuMarker_ == null)
		{
			standardMarker = (VisuStandardMarker) (Object) VisuMarker.STANDARD_NOSYMBOL
					.getMarkerContent();
		} else if (isBitmap())
		{
			standardMarker = ((VisuBitmapMarker) (Object) visuMarker_.getMarkerContent())
					.getSimilarStandardMarker();
		} else
		{
			standardMarker = (VisuStandardMarker) (Object) visuMarker_.getMarkerContent();
		}

		// Empty markers get a rectangle the size of dim.
		if (standardMarker.isEmpty())
			return getDefaultImageMap(midX, midY, dim);

		if (standardMarker.isCircle())
			return getImageMapFromEllipse(midX, midY, dim);

		if (standardMarker.isEllipse())
		{
			// Integer arithmetic: width 20 with coords[2]=250 gives rx 10, which
			// getImageMapFromEllipse then halves to 5.
			final int rx = dim.width_ * standardMarker.getCoordinates()[2] / 500;
			final int ry = dim.height_ * standardMarker.getCoordinates()[3] / 500;
			final Dimension ellipseDim = new Dimension(rx, ry);
			return getImageMapFromEllipse(midX, midY, ellipseDim);
		}

		return getImageMapFromCoord(midX, midY, dim, standardMarker.getCoordinates());
	}

	private double[] getImageMapFromEllipse(final double midX, final double midY, final Dimension dim)
	{
		final double[] res = new double[5];
		res[0] = midX;
		res[1] = midY;
		// Returns {cx, cy, rx, ry, 0}. A zero size gives radius 1, but a size of 1 gives 0,
		// because 1/2 is integer division.
		res[2] = (dim.width_ == 0 ? 1 : dim.width_ / 2);
		res[3] = (dim.height_ == 0 ? 1 : dim.height_ / 2);
		res[4] = 0;
		return res;
	}

	private double[] getDefaultImageMap(final double midX, final double midY, final Dimension dim)
	{
		// Four corners clockwise from top-left using integer half sizes. A 10x6 dim at (50,50)
		// gives 45,47, 55,47, 55,53, 45,53.
		final int width = (dim.width_ == 0 ? 1 : dim.width_ / 2);
		final int height = (dim.height_ == 0 ? 1 : dim.height_ / 2);
		return new double[]
		{ midX - width, midY - height, midX + width, midY - height, midX + width, midY + height,
				midX - width, midY + height,
		};
	}

	private double[] getImageMapFromCoord(final double midX, final double midY,
			final Dimension dim, final int poly[])
	{
		// Each point is offset from the centre by size*coord/1000, with zero sizes treated as 1.
		// Width 20 and x coordinate -500 give midX-10. An odd trailing element stays 0.0.
		final double width = (dim.width_ == 0 ? 1 : dim.width_);
		final double height = (dim.height_ == 0 ? 1 : dim.height_);
		final double res[] = new double[poly.length];
		for (int i = 0; i < poly.length / 2; i++)
		{
			res[2 * i] = (midX + ((double) width * poly[2 * i] / 1000.0));
			res[2 * i + 1] = (midY + ((double) height * poly[2 * i + 1] / 1000.0));
		}
		return res;
	}
}

package com.torvevia.visualization.commons.driver.adapters.placement;

import com.torvevia.visualization.businessgraphics.rendering.utils.ColorBrush2D;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VBODrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.graphic.VisuBitmapMarker;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorType;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerType;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuStandardMarker;

/**
 * @highfreq
 * This class encapsulates the data symbol.
 * 
 */
public class DataSymbol
{
	// the internal icon, built in layoutLegend() or when painting a bitmap marker
	private Icon internalSymbol_;

	// color the internal bitmap icon was recolored with
	private VisuColor internalSymbolColor_;

	private int symbolSize_;
	private VisuColor symbolFillColor_;
	private VisuColor symbolEdgeColor_;
	private int symbolLineWidth_;
	private VisuMarker visuMarker_;
	private Boolean isVisible_;

	/**
	 * Drops the internal symbol.
	 */
	private void cleanUp()
	{
		internalSymbol_ = null;
	}

	/**
	 * Sets the symbol
	 */
	public void setSymbol(Boolean visible, VisuMarker vm, int size, VisuColor fillColor, VisuColor edgeColor,
			int lineWidth)
	{
		// Any new marker drops the cached icon, so it is rebuilt for the new marker on next use.
		cleanUp();
		// Null visibility means unspecified; isNoSymbol then decides from the marker alone.
		isVisible_ = visible;
		symbolSize_ = size;
		symbolFillColor_ = fillColor;
		symbolEdgeColor_ = edgeColor;
		// Negative line widths are stored as 0.
		symbolLineWidth_ = Math.max(0, lineWidth);
		visuMarker_ = vm;
	}

	/**
	 * Sets the symbol
	 */
	public void setSymbol(VisuMarker vm, int size, VisuColor fillColor, VisuColor edgeColor, int lineWidth)
	{
		setSymbol(null, vm, size, fillColor, edgeColor, lineWidth);
	}

	/**
	 * Sets the symbol marker
	 * 
	 * @param vm
	 */
	public void setSymbol(VisuMarker vm)
	{
		cleanUp();
		visuMarker_ = vm;
	}

	/**
	 * @param b
	 */
	public void setVisible(boolean b)
	{
		isVisible_ = b;
	}

	/**
	 * @return the visual marker
	 */
	public VisuMarker getVisuMarker()
	{
		return visuMarker_;
	}

	/**
	 * @return true if it is a bitmap marker
	 */
	private boolean isBitmap()
	{
		return (visuMarker_ == null) ? false : visuMarker_.getMarkerType() == VisuMarkerType.BITMAP;
	}

	/**
	 * return true if hidden, no marker or the standard marker is empty
	 */
	public boolean isNoSymbol()
	{
		// Only an explicit false hides the symbol; null counts as visible.
		if ((isVisible_ != null) && !isVisible_)
			return true;
		// No marker, or a standard marker with empty content, counts as no symbol.
		return visuMarker_ == null ? true : (visuMarker_.getMarkerType() == VisuMarkerType.STANDARD)
				&& ((VisuStandardMarker) visuMarker_.getMarkerContent()).isEmpty();
	}

	/**
	 * Initialize symbol without considering the series color - for legend layout
	 */
	public void layoutLegend()
	{
		// A missing marker is laid out as standard, giving an empty icon of symbolSize_ by
		// symbolSize_.
		VisuMarkerType markerType = visuMarker_ == null ? VisuMarkerType.STANDARD : visuMarker_.getMarkerType();
		switch (markerType)
		{
		case STANDARD:
			// warning: palette support not implemented here as seens as an internal symbol is being created
			// this part should be refactored for better effeciency

			// symbolSize_ is used as the legend symbol size
			internalSymbol_ = Icon.getEmptyInstance(symbolSize_, symbolSize_);
			break;
		case BITMAP:
			// Builds the icon from the bitmap without recoloring, so the legend shows the image's
			// own colors.
			VisuBitmapMarker vbm = (VisuBitmapMarker) visuMarker_.getMarkerContent();
			internalSymbol_ = Icon.getInstance(vbm.getImage().getBufferedImage(), false, true);
			break;
		default:
			throw new VisualizationInternalException("Unsupported marker type: " + markerType);
		}
	}

	/**
	 * Sets the symbol colors.
	 * 
	 * @param fillColor
	 * @param edgeColor
	 */
	public void setSymbolColor(VisuColor fillColor, VisuColor edgeColor)
	{
		symbolFillColor_ = fillColor;
		symbolEdgeColor_ = edgeColor;
	}

	/**
	 * Refresh the internal bitmap symbol color, and compute the specific brightness deltas for the
	 * requested color, so that the symbol looks similar in both the legend and the chart.
	 * 
	 * @param color
	 */
	private void updateBitmapPixelsColor(VisuColor color)
	{
		if (color != null)
		{ // a bitmap may come without a color (e.g. in a legend)
			VisuRGBA col;
			col = (VisuRGBA) color.getColorContent();
			int rr = col.getRed();
			int gg = col.getGreen();
			int bb = col.getBlue();

			// Recolors internalSymbol_ in place, so it needs a built icon and calling it twice on
			// the same icon recolors already recolored pixels.
			int[] pixels = internalSymbol_.getPixels();

			int aa;
			for (int i = 0; i < pixels.length; i++)
			{
				aa = pixels[i] & 0xFF000000;
				// Fully opaque pixels keep their color; other pixels get the color with each
				// channel scaled by the pixel's blue byte, keeping their alpha.
				if (aa != 0xFF000000) // not fully opaque
				{ // replace white in gray scale by seriesColor
					int mult = pixels[i] & 0x000000FF;
					pixels[i] = aa | (ColorBrush2D.getLumValue(rr, mult) << 16) | (ColorBrush2D.getLumValue(gg, mult) << 8)
							| (ColorBrush2D.getLumValue(bb, mult));
				}
			}
		}
		// Recorded even when null, so paintBitmapMarker can tell whether the cached icon matches
		// the requested color.
		internalSymbolColor_ = color;
	}

	/**
	 * Update symbol appearance taking into account the series color.
	 * 
	 */
	public void layoutChart(VisuColor fillColor, VisuColor edgeColor)
	{
		// A color set in advance is kept for standard markers; bitmap markers always take the
		// series fill color.
		if (symbolFillColor_ == null || isBitmap())
		{
			// Series overridden colors always apply, palette colors only for bitmap markers
			symbolFillColor_ = fillColor;
			if (isBitmap() && fillColor != null && internalSymbol_ != null) // a bitmap with null color may occur in a container
			{
				updateBitmapPixelsColor(fillColor);
			}
		}

		// Edge color is only filled in when none was set.
		if (symbolEdgeColor_ == null)
		{
			symbolEdgeColor_ = edgeColor;
		}
	}

	/**
	 * Retrieves the internal symbol
	 * 
	 * @return the internal symbol
	 */
	public Icon getSymbol()
	{
		return internalSymbol_;
	}

	/**
	 * paint data symbol
	 * 
	 * @param g graphic
	 * @param x position
	 * @param y position
	 * @param width of symbol
	 * @param height of symbol
	 */
	public void paint(IDrawArea g, double x, double y, int width, int height)
	{
		paint(g, x, y, width, height, symbolFillColor_, symbolEdgeColor_);
	}

	/**
	 * paint data symbol
	 * 
	 * @param g graphic
	 * @param x position
	 * @param y position
	 * @param width of symbol
	 * @param height of symbol
	 */
	public void paint(IDrawArea g, double x, double y, int width, int height, VisuColor fillColor, VisuColor edgeColor)
	{
		// On Flash draw areas, a missing or empty marker, or a zero size, is drawn as a small circle
		// in the context color.
		boolean onFlashDrawArea = (g instanceof FlashDrawArea) || (g instanceof VBODrawArea);
		// On Flash draw areas a missing or empty marker, or a size of zero or less in both
		// directions, is drawn as a circle at least 4 by 4 instead of being skipped.
		if (onFlashDrawArea
				&& ((visuMarker_ == null)
						|| ((visuMarker_.getMarkerType() == VisuMarkerType.STANDARD) && ((VisuStandardMarker) visuMarker_
								.getMarkerContent()).isEmpty()) || (width <= 0 && height <= 0)))
		{
			g.circle(x, y, Math.max(4, width / 3), Math.max(4, height / 3), VisuColorEx.CONTEXT_COLOR,
					VisuColorEx.CONTEXT_COLOR); // special case
			return;
		}
		// Everywhere else a width or height of zero or less draws nothing.
		if (width <= 0 || height <= 0 || isNoSymbol())
			return;

		// visuMarker_ is non-null here because isNoSymbol returned false.
		VisuMarkerType markerType = visuMarker_.getMarkerType();
		switch (markerType)
		{
		case STANDARD:
			// Special markers ignore the given colors and use the context color with a transparent
			// edge.
			if (visuMarker_.isSpecial())
			{
				// special marker: assign the context color to fill, so the draw area sets pixels
				paintStandardMarker(g, x, y, width, height, VisuColorEx.CONTEXT_COLOR, VisuColor.TRANSPARENT);
			}
			else
				paintStandardMarker(g, x, y, width, height, fillColor, edgeColor);
			break;
		case BITMAP:
			paintBitmapMarker(g, x, y, fillColor, edgeColor);
			break;
		default:
			throw new VisualizationInternalException("Unsupported marker type: " + markerType);
		}
	}

	/**
	 * paint a bitmap marker
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param fillColor may be null to use the default color
	 * @param edgeColor
	 */
	private void paintBitmapMarker(IDrawArea g, double x, double y, VisuColor fillColor0, VisuColor edgeColor)
	{
		// A null fill falls back to the stored symbol fill color.
		VisuColor fillColor = (fillColor0 == null) ? symbolFillColor_ : fillColor0;

		// The icon is rebuilt from the bitmap and recolored only when missing or when its recorded
		// color differs from the requested fill, so repeated paints in one color reuse the pixels.
		if (internalSymbol_ == null // would have been needed anyway, no matter the color, sizes
				|| (internalSymbolColor_ == null ? fillColor != null : !internalSymbolColor_.equals(fillColor)))
		{
			VisuBitmapMarker vbm = (VisuBitmapMarker) visuMarker_.getMarkerContent();
			internalSymbol_ = Icon.getInstance(vbm.getImage().getBufferedImage(), false, true);
			// TODO: go to a ColorModel version (to allow use of shared, pre-loaded, pixels array).
			updateBitmapPixelsColor(fillColor); // sets internalSymbolColor_ directly here
		}
		// Icon is centered on x, y; the width and height arguments of paint are not used for
		// bitmaps.
		double upperLeftX = x - internalSymbol_.getWidth() / 2;
		double upperLeftY = y - internalSymbol_.getHeight() / 2;
		g.drawIcon(internalSymbol_, upperLeftX, upperLeftY, fillColor);
	}

	private void paintStandardMarker(IDrawArea g, double x, double y, double width, double height, VisuColor fillColor,
			VisuColor edgeColor)
	{
		VisuStandardMarker vsm = (VisuStandardMarker) visuMarker_.getMarkerContent();
		if (vsm.isCircle())
		{ // optimized simple case
			// A gradient edge is drawn as a separate stroke over a filled shape; any other edge is
			// drawn in a single call.
			if ((edgeColor != null) && !edgeColor.isTransparent() && edgeColor != fillColor
					&& edgeColor.getColorType() == VisuColorType.GRADIENT)
			{ // gradient edge: fill first, then stroke with a transparent fill
				g.circle(x, y, (int) (width / 2.0), (int) (height / 2.0), fillColor, fillColor);
				g.circle(x, y, (int) (width / 2.0), (int) (height / 2.0), edgeColor, VisuColor.TRANSPARENT);
			}
			else
			{
				g.circle(x, y, (int) (width / 2.0), (int) (height / 2.0), edgeColor, fillColor);
			}
		}
		else if (vsm.isEllipse())
		{
			int[] coords = vsm.getCoordinates();

			if ((edgeColor != null) && !edgeColor.isTransparent() && edgeColor != fillColor
					&& edgeColor.getColorType() == VisuColorType.GRADIENT)
			{ // gradient edge: fill first, then stroke with a transparent fill
				// Ellipse radii scale with coordinates 2 and 3 on a 500 base: width 20 with
				// coordinate 250 gives radius 10 * 250 / 500 = 5.
				g.circle(x, y, (width / 2.0) * coords[2] / 500, (height / 2.0) * coords[3] / 500, fillColor, fillColor);
				g.circle(x, y, (width / 2.0) * coords[2] / 500, (height / 2.0) * coords[3] / 500, edgeColor,
						VisuColor.TRANSPARENT);
			}
			else
			{
				g.circle(x, y, (width / 2.0) * coords[2] / 500, (height / 2.0) * coords[3] / 500, edgeColor, fillColor);
			}
		}
		else // polygon
		{
			if ((edgeColor != null) && !edgeColor.isTransparent() && edgeColor != fillColor
					&& edgeColor.getColorType() == VisuColorType.GRADIENT)
			{ // gradient edge: fill first, then stroke with a transparent fill
				// Polygon coordinates are on a 1000 base and scaled by size minus one, so a width
				// of 11 gives a factor of 0.01.
				g.polygonEx(vsm.getCoordinates(), x, y, 0, (width - 1) / 1000.0, (height - 1) / 1000.0, fillColor,
						fillColor);
				g.polygonEx(vsm.getCoordinates(), x, y, 0, (width - 1) / 1000.0, (height - 1) / 1000.0, edgeColor,
						VisuColor.TRANSPARENT);
			}
			else
			{
				g.polygonEx(vsm.getCoordinates(), x, y, 0, (width - 1) / 1000.0, (height - 1) / 1000.0, edgeColor,
						fillColor);
			}
		}
	}

	/**
	 * paint data symbol shadow
	 * 
	 * @param g graphic
	 * @param x position
	 * @param y position
	 * @param width of symbol
	 * @param height of symbol
	 */
	public void paintShadow(IDrawArea g, double x, double y, int width, int height)
	{
		if (width <= 0 || height <= 0 || isNoSymbol())
			return;

		// Shadows are painted only for standard markers (not for bitmaps)
		if (isBitmap())
		{
			return;
		}

		paintStandardMarker(g, x, y, width, height, symbolFillColor_, symbolEdgeColor_);
	}

	/**
	 * Retrieves the symbol shape (null for bitmaps)
	 * 
	 * @return the symbol coordinates
	 */
	public int[] getSymbolPolygon()
	{
		// Non-bitmap markers are cast to standard content, so a null marker fails here.
		return isBitmap() ? null : ((VisuStandardMarker) visuMarker_.getMarkerContent()).getCoordinates();
	}

	/**
	 * @return the symbol fill color
	 */
	public VisuColor getSymbolFillColor()
	{
		return symbolFillColor_;
	}

	/**
	 * @return the symbol edge color
	 */
	public VisuColor getSymbolEdgeColor()
	{
		return symbolEdgeColor_;
	}

	/**
	 * Integer width and height of a symbol.
	 */
	public static class Dimension
	{
		private int width_;
		private int height_;

		/**
		 * Constructor
		 * 
		 * @param width
		 * @param height
		 */
		public Dimension(int width, int height)
		{
			width_ = width;
			height_ = height;
		}

		/**
		 * @return the width
		 */
		public int getWidth()
		{
			return width_;
		}

		/**
		 * @return the height
		 */
		public int getHeight()
		{
			return height_;
		}
	}

	/**
	 * Generates the image map. When the fill is transparent, a circle of the given radius is used.
	 * 
	 * @param midX
	 * @param midY
	 * @param dim
	 * @param radius
	 * @return the image map coordinates
	 */
	public double[] getImageMap(double midX, double midY, Dimension dim, double radius)
	{
		// Compared by identity with the TRANSPARENT constant, so only that instance selects the
		// circle map.
		if (symbolFillColor_ == VisuColor.TRANSPARENT)
		{
			// background of marker is transparent
			// then don't try to match symbol shapes, use a circle of the given radius
			double res[] = new double[5];
			res[0] = midX;
			res[1] = midY;
			res[2] = radius;
			res[3] = radius;
			res[4] = 0;
			return res;
		}

		return getImageMap(midX, midY, dim);
	}

	/**
	 * Generates the image map. Handle the case where image is unspecified -> use standard marker
	 * 
	 * @param midX
	 * @param midY
	 * @param dim
	 * @return the image map coordinates
	 */
	public double[] getImageMap(double midX, double midY, Dimension dim)
	{
		VisuStandardMarker standardMarker;
		if (visuMarker_ == null)
		{
			// VisuMarker not set -> NOSYMBOL
			standardMarker = (VisuStandardMarker) VisuMarker.STANDARD_NOSYMBOL.getMarkerContent();
		}
		else if (isBitmap())
		{
			// map associated to the standard marker
			standardMarker =
					((VisuBitmapMarker) visuMarker_.getMarkerContent()).getSimilarStandardMarker();
		}
		else
		{
			// map associated to the given standard marker
			standardMarker = (VisuStandardMarker) visuMarker_.getMarkerContent();
		}

		if (standardMarker.isEmpty())
		{
			// FIXME: remove this once image map truly supports transparent fills (excluding those that
			// should not)
			return getDefaultImageMap(midX, midY, dim);
		}
		else if (standardMarker.isCircle())
		{
			return getImageMapFromEllipse(midX, midY, dim);
		}
		else if (standardMarker.isEllipse())
		{
			// Integer arithmetic: a width of 20 with coordinate 250 gives rx 10.
			int rx = dim.width_ * standardMarker.getCoordinates()[2] / 500;
			int ry = dim.height_ * standardMarker.getCoordinates()[3] / 500;
			Dimension ellipseDim = new Dimension(rx, ry);
			return getImageMapFromEllipse(midX, midY, ellipseDim);
		}
		else
		{
			return getImageMapFromCoord(midX, midY, dim, standardMarker.getCoordinates());
		}
	}

	/**
	 * Returns the ellipse image map
	 * 
	 * @param midX
	 * @param midY
	 * @param dim
	 * @return center, radii and a zero for the ellipse
	 */
	private double[] getImageMapFromEllipse(double midX, double midY, Dimension dim)
	{
		double res[] = new double[5];
		res[0] = midX;
		res[1] = midY;
		// Zero dimensions become radius 1 so the map area is never empty; odd sizes round down, 7
		// giving 3.
		res[2] = dim.width_ == 0 ? 1 : dim.width_ / 2;
		res[3] = dim.height_ == 0 ? 1 : dim.height_ / 2;
		res[4] = 0;

		return res;
	}

	/**
	 * Returns the default (square) image map
	 * 
	 * @param midX
	 * @param midY
	 * @param dim
	 * @return the polygon for the square
	 */
	private double[] getDefaultImageMap(double midX, double midY, Dimension dim)
	{
		// Half-size square around the center; a zero dimension gives a half-size of 1, so a 2 by 2
		// square.
		int width = dim.width_ == 0 ? 1 : dim.width_ / 2;
		int height = dim.height_ == 0 ? 1 : dim.height_ / 2;

		// TODO: candle markers specify a "right" orientation. should rotate back the image map. not easy.
		double[] res = new double[8];
		res[0] = midX - width;
		res[1] = midY - height;
		res[2] = midX + width;
		res[3] = midY - height;
		res[4] = midX + width;
		res[5] = midY + height;
		res[6] = midX - width;
		res[7] = midY + height;

		return res;
	}

	/**
	 * Generates standard marker shapes from polygon coordinates
	 * 
	 * @param midX
	 * @param midY
	 * @param dim
	 * @param poly
	 * @return the image map coordinates
	 */
	private double[] getImageMapFromCoord(double midX, double midY, Dimension dim, int poly[])
	{
		double width = (dim.width_ == 0 ? 1 : dim.width_);
		double height = (dim.height_ == 0 ? 1 : dim.height_);

		// Result holds x,y pairs in order; an odd trailing coordinate stays 0.
		double[] res = new double[poly.length];
		for (int i = 0; i < poly.length / 2; i++)
		{
			// Coordinates are on a 1000 base scaled by the full size: width 20 with coordinate 500
			// gives midX + 10.
			res[2 * i] = midX + (width * poly[2 * i]) / 1000.0;
			res[2 * i + 1] = midY + (height * poly[2 * i + 1]) / 1000.0;
		}
		return res;
	}
}

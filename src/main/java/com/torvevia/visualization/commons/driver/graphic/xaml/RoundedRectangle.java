/*
 * Models a rectangle whose corners can be rounded, and writes it either as a XAML Rectangle or as
 * SVG. The constructor turns two corner points into an origin with a positive width and height. It
 * passes the origin, the colours and an effective stroke thickness to GraphicObject. toSVG builds
 * one outline path and writes it first as a clipPath. It then draws the fill: stretched image
 * slices for EXTENDED fills, writeTexture for TEXTURE fills, or nothing extra. Last, it may draw
 * the same path again as a visible outline. toXAML writes nothing when both stroke and fill are
 * fully transparent.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.graphic.VisuTextureType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/**
 * This class represent a rectangular shape, which may be transformed into a
 * rounded one depending on the RadiusX and RadiusY parameters
 */
public class RoundedRectangle extends GraphicObject {
	/**
	 * Extent of the shape in canvas units. The corner-point constructor keeps it non-negative, but
	 * setWidth stores any value unchanged.
	 */
	private double width_;

	private double height_;

	/**
	 * Corner radii. XAML passes them through as RadiusX and RadiusY; the SVG path uses both for
	 * every corner whose bit is set.
	 */
	private double radiusX_;

	private double radiusY_;

	/**
	 * Bit mask of rounded corners as toSVG traces them: 1 upper-left, 2 upper-right, 4
	 * lower-right, 8 lower-left. For example, 0x05 rounds only the upper-left and lower-right
	 * corners.
	 */
	private int roundedCorners_;

	/**
	 * Optional element name. It is written as Name in XAML and as Id on the SVG outline, and only
	 * when non-null.
	 */
	private String name_;

	/**
	 * Starts with zero size, zero radii and no rounded corners; position and colours are left to
	 * GraphicObject's no-argument constructor.
	 */
	public RoundedRectangle() {
		width_ = 0.0;
		height_ = 0.0;
		radiusX_ = 0.0;
		radiusY_ = 0.0;
		roundedCorners_ = 0x00;
	}

	/**
	 * Constructor (x1, y1) = upper-left corner (x2, y2) = bottom-right corner
	 * edgeColor is the color of the borders, maintains a reference on this
	 * argument fillColor is the BACKGROUND color, maintains a reference on this
	 * argument
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param radiusX
	 * @param radiusY
	 * @param edgeColor
	 * @param fillColor
	 * @param raisedEffect
	 * @param visibleBorders
	 * @param lineWidth
	 * @param roundedCorners
	 */
	public RoundedRectangle(double x1, double y1, double x2, double y2,
			int radiusX, int radiusY, Color edgeColor, Color fillColor,
			int raisedEffect, int visibleBorders, int lineWidth,
			int roundedCorners) {
		// The origin is the smaller coordinate of each pair. Thickness drops to 0 unless all four
		// low bits of visibleBorders are set, so 0x0B gives no border while 0x0F keeps lineWidth.
		super(Math.min(x1, x2), Math.min(y1, y2), fillColor, edgeColor,
				(visibleBorders & 0x0F) != 0x0F ? 0.0 : lineWidth);
		// Width and height are normalised like the origin, so they stay positive when x2 <
		// x1 or y2 < y1.
		width_ = Math.abs(x2 - x1);
		height_ = Math.abs(y2 - y1);
		radiusX_ = radiusX;
		radiusY_ = radiusY;
		roundedCorners_ = roundedCorners;
	}

	/**
	 * Any failure while writing, including XmlException, is rethrown as a RuntimeException with
	 * the cause attached.
	 */
	public void toXAML(XmlWriter writer) {
		try {
			// The colour strings are compared case-insensitively, so a shape whose stroke and fill
			// both render as #00000000 produces no element at all.
			if (!getStroke().toXAML().equalsIgnoreCase("#00000000")
					|| !getFill().toXAML().equalsIgnoreCase("#00000000")) {
				writer.startElement("Rectangle");
				writer.attribute("Width", ValueUtilities.format(width_));
				writer.attribute("Height", ValueUtilities.format(height_));
				writer.attribute("RadiusX", ValueUtilities.format(radiusX_));
				writer.attribute("RadiusY", ValueUtilities.format(radiusY_));
				if (name_ != null)
					writer.attribute("Name", name_);
	
				// Runs after the size attributes and before endElement, so the shared position and
				// colour attributes land on this Rectangle.
				commonAttributesToXAML(writer);
	
				writer.endElement("Rectangle");
			}
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	/**
	 * Write a clipping path
	 * 
	 * @param writer
	 * @param id
	 *            The clip ID
	 * @param data
	 *            The path data for the clipping path
	 */
	private static void writeClipPath(XmlWriter writer, String id, String data) {
		try {
			// Writes one clipPath holding a single path whose d attribute is the outline; toSVG
			// later refers to it as url(#id).
			writer.startElement("clipPath");
			writer.attribute("id", id);
			writer.startElement("path");
			writer.attribute("d", data);
			writer.endElement("path");
			writer.endElement("clipPath");
		} catch (XmlException ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	/**
	 * Write the SVG and (indirectly) the clipping region
	 * 
	 * @param xda
	 * @param writer
	 * @param tagsNeeded
	 */
	public void toSVG(XamlDrawArea xda, XmlWriter writer, int tagsNeeded) {
		try {
			String bid = getFill().getID();
			// Takes the next clip value from xda and prefixes it with Clippath. writeClipPath
			// writes this same id, and the fill group's clip-path refers to it.
			String clipId = "Clippath" + xda.nextClip();

			// The outline is built once and used twice: as the clip region for image fills and as
			// the d attribute of the visible outline.
			StringBuilder strBuilder = new StringBuilder();

			double startx = getDistanceToCanvasLeft();
			double starty = getDistanceToCanvasTop();

			// Edges use absolute L commands and corners use relative arcs "a rx ry 0 0 1 dx dy", a
			// clockwise quarter ellipse that moves dx,dy from the current point.
			strBuilder.append("M");

			// A rounded upper-left corner starts the path radiusY below the top and arcs by (+rx,
			// -ry) onto the top edge. Example: left 10, top 20, radii 5 give M10 25 a5 5 0 0 1 5
			// -5, ending at (15, 20).
			if ((roundedCorners_ & 1) != 0) {
				// Upper-left corner
				starty += radiusY_;
				strBuilder.append(xda.format(startx) + " "
						+ xda.format(starty));
				strBuilder
						.append(" a" + xda.format(radiusX_) + " "
								+ xda.format(radiusY_));
				strBuilder.append(" 0 0 1");
				strBuilder.append(" " + xda.format(radiusX_) + " "
						+ xda.format(-radiusY_));
			} else {
				strBuilder.append(xda.format(startx) + " "
						+ xda.format(starty) + " ");
			}

			// The top edge stops radiusX short of the right side, and the arc (+rx, +ry) ends
			// radiusY down the right edge. Unrounded, the path goes straight to the top-right
			// corner.
			if ((roundedCorners_ & 2) != 0) {
				strBuilder
						.append(" L")
						.append(
								xda.format(getDistanceToCanvasLeft() + width_
										- radiusX_));
				strBuilder.append(" ").append(
						xda.format(getDistanceToCanvasTop()));
				strBuilder.append(" a").append(xda.format(radiusX_)).append(" ")
						.append(xda.format(radiusY_));
				strBuilder.append(" 0 0 1");
				strBuilder.append(" ").append(xda.format(radiusX_)).append(" ")
						.append(xda.format(radiusY_));
			} else {
				strBuilder.append(" L").append(
						xda.format(getDistanceToCanvasLeft() + width_));
				strBuilder.append(" ").append(
						xda.format(getDistanceToCanvasTop()));
			}

			// The right edge stops radiusY above the bottom, then the arc (-rx, +ry) lands on the
			// bottom edge.
			if ((roundedCorners_ & 4) != 0) {
				strBuilder.append(" L").append(
						xda.format(getDistanceToCanvasLeft() + width_));
				strBuilder.append(" ").append(
						xda.format(getDistanceToCanvasTop() + height_
								- radiusY_));
				strBuilder.append(" a").append(xda.format(radiusX_)).append(" ")
						.append(xda.format(radiusY_));
				strBuilder.append(" 0 0 1");
				strBuilder.append(" ").append(xda.format(-radiusX_)).append(
						" ").append(xda.format(radiusY_));
			} else {
				strBuilder.append(" L").append(
						xda.format(getDistanceToCanvasLeft() + width_))
						.append(" ");
				strBuilder.append(xda.format(getDistanceToCanvasTop() + height_));
			}

			// The bottom edge stops radiusX right of the left side, and the arc (-rx, -ry) climbs
			// onto the left edge. Z then closes the path back to the start point.
			if ((roundedCorners_ & 8) != 0) {
				strBuilder
						.append(" L")
						.append(
								xda.format(getDistanceToCanvasLeft() + radiusX_));
				strBuilder.append(" ").append(
						xda.format(getDistanceToCanvasTop() + height_));
				strBuilder.append(" a").append(xda.format(radiusX_)).append(" ")
						.append(xda.format(radiusY_));
				strBuilder.append(" 0 0 1");
				strBuilder.append(" ").append(xda.format(-radiusX_)).append(
						" ").append(xda.format(-radiusY_));
			} else {
				strBuilder.append(" L"
						+ xda.format(getDistanceToCanvasLeft()) + " ");
				strBuilder.append(xda.format(getDistanceToCanvasTop() + height_));
			}
			strBuilder.append(" Z");
			// The clipPath is emitted before any fill element that refers to its id.
			writeClipPath(writer, clipId, strBuilder.toString());

			// fill type 1: image brush, 4: texture brush
			if (getFill().getType() == Color.EXTENDED
					&& bid != null) {
				// The character after the first underscore in the brush id picks the layout. '1'
				// places slices side by side (left, body, right); anything else stacks them top,
				// body, bottom. With no underscore, indexOf gives -1 and the first character is
				// checked instead.
				boolean swap = bid.charAt(bid.indexOf("_") + 1) == '1';
				// The body uses index idx, and the _T and _B icons are referenced as idx+1 and
				// idx+2, written in hex in the href. For example, idx 9 gives suffixes 9, a and b.
				int idx = xda.getIconIndex(bid);
				Icon body = xda.getIcon(bid);
				Icon top = xda.getIcon(bid + "_T");
				Icon bottom = xda.getIcon(bid + "_B");
				// Every slice sits in one group clipped by the outline, so rounded corners cut the
				// image.
				writer.startElement("g");
				writer.attribute("clip-path", "url(#" + clipId + ")");
				if (!swap) {
					// Width is stretched by scaleX = width_ / body width, and x is divided by
					// scaleX because the scale transform also multiplies the position. Example:
					// body 20 wide and width_ 100 give scaleX 5, so x 50 is written as 10 and
					// lands at 50.
					double scaleX = width_ / body.getWidth(), scaleY;
					double dy = 0;
					// Caps are drawn only when a top icon exists and the height exceeds both caps
					// together. Otherwise the body alone stretches over the full height.
					if (top != null
							&& height_ > top.getHeight() + bottom.getHeight()) {
						// top
						writer.startElement("use");
						writer.attribute("x", ValueUtilities
								.format(getDistanceToCanvasLeft() / scaleX));
						// Caps are scaled only horizontally (scale(scaleX, 1)), so their y needs
						// no division and they keep the icon's own height.
						writer.attribute("y", ValueUtilities
								.format(getDistanceToCanvasTop()));
						writer.attribute("width", ValueUtilities
								.format(width_));
						writer.attribute("height", ValueUtilities.format(top
								.getHeight()));
						writer.attribute("xlink:href", "#I" + xda.getId() + "_"
								+ Integer.toHexString(idx + 1));
						writer.attribute("transform", "scale(" + scaleX
								+ ", 1)");
						writer.endElement("use");
						// bottom
						writer.startElement("use");
						writer.attribute("x", ValueUtilities
								.format(getDistanceToCanvasLeft() / scaleX));
						// Placed so the bottom cap's lower edge meets the shape's bottom.
						writer.attribute("y", ValueUtilities
								.format(getDistanceToCanvasTop() + height_
										- bottom.getHeight()));
						writer.attribute("width", ValueUtilities
								.format(width_));
						writer.attribute("height", ValueUtilities.format(bottom
								.getHeight()));
						writer.attribute("xlink:href", "#I" + xda.getId() + "_"
								+ Integer.toHexString(idx + 2));
						writer.attribute("transform", "scale(" + scaleX
								+ ", 1)");
						writer.endElement("use");
						// body
						scaleY = (height_ - top.getHeight() - bottom
								.getHeight())
								/ body.getHeight();
						dy = top.getHeight();
					} else {
						scaleY = height_ / body.getHeight();
					}
					writer.startElement("use");
					writer.attribute("x", ValueUtilities
							.format(getDistanceToCanvasLeft() / scaleX));
					// The y offset is divided by scaleY for the same reason x is divided by
					// scaleX: the transform scales it back to canvas units.
					writer.attribute("y", ValueUtilities
							.format((getDistanceToCanvasTop() + dy) / scaleY));
					writer.attribute("width", ValueUtilities.format(width_));
					writer.attribute("height", ValueUtilities.format(height_));
					writer.attribute("xlink:href", "#I" + xda.getId() + "_"
							+ Integer.toHexString(idx));
					writer.attribute("transform", "scale(" + scaleX + ","
							+ scaleY + ")");
					writer.endElement("use");
				} else {
					// Mirror of the vertical layout: height is stretched by scaleY, and the top
					// and bottom icons act as left and right caps measured by their widths.
					double scaleY = height_ / body.getHeight(), scaleX;
					double dx = 0;
					if (top != null
							&& width_ > top.getWidth() + bottom.getWidth()) {
						// left
						writer
								.startElement("use");
						writer.attribute("x", ValueUtilities
								.format(getDistanceToCanvasLeft()));
						writer.attribute("y", ValueUtilities
								.format(getDistanceToCanvasTop() / scaleY));
						writer.attribute("width", ValueUtilities
								.format(top.getWidth()));
						writer.attribute("height", ValueUtilities
								.format(height_));
						writer.attribute("xlink:href", "#I" + xda.getId() + "_"
								+ Integer.toHexString(idx + 1));
						writer.attribute("transform", "scale(1, " + scaleY
								+ ")");
						writer.endElement("use");
						// right
						writer.startElement("use");
						// No division by a factor here because the cap's transform scales only y.
						writer.attribute("x", ValueUtilities
								.format(getDistanceToCanvasLeft()
										+ width_
										- bottom.getWidth()));
						writer.attribute("y", ValueUtilities
								.format(getDistanceToCanvasTop() / scaleY));
						writer.attribute("width", ValueUtilities
								.format(bottom.getWidth()));
						writer.attribute("height", ValueUtilities
								.format(height_));
						writer.attribute("xlink:href", "#I" + xda.getId() + "_"
								+ Integer.toHexString(idx + 2));
						writer.attribute("transform", "scale(1, " + scaleY
								+ ")");
						writer.endElement("use");
						// body
						scaleX = (width_ - top.getWidth() - bottom.getWidth())
								/ body.getWidth();
						dx = top.getWidth();
					} else {
						scaleX = width_ / body.getWidth();
					}
					writer.startElement("use");
					writer.attribute("x", ValueUtilities
							.format((getDistanceToCanvasLeft() + dx) / scaleX));
					writer.attribute("y", ValueUtilities
							.format(getDistanceToCanvasTop() / scaleY));
					writer.attribute("width", ValueUtilities.format(width_));
					writer.attribute("height", ValueUtilities.format(height_));
					writer.attribute("xlink:href", "#I" + xda.getId() + "_"
							+ Integer.toHexString(idx));
					writer.attribute("transform", "scale(" + scaleX + ","
							+ scaleY + ")");
					writer.endElement("use");
				}
				writer.endElement("g");
			} else if (getFill().getType() == Color.TEXTURE
					&& bid != null)
				writeTexture(xda, writer, bid);
			// write the outline path when there is no brush ID, tags are
			// needed, or a visible stroke exists
			if (bid == null
					|| shouldAddTag(tagsNeeded)
					|| (getStroke() != getFill()
							&& getStroke().getOpacity() > 0 && getStrokeThickness() > 0)) {
				// Besides the cases listed above, the stroke test compares object identity with
				// the fill, not colour value, so a distinct but equal-valued stroke still counts
				// as visible.
				writer.startElement("path");
				writer.attribute("d", strBuilder.toString());
				if (name_ != null)
					writer.attribute("Id", name_);

				commonAttributesToSVG(xda, writer, tagsNeeded);
				writer.endElement("path");
			}
		} catch (Exception ex) {
			// Any failure while building or writing is rethrown unchecked with the cause attached.
			throw new RuntimeException("Error pushing XML data.", ex);
		}

	}

	/**
	 * The fill's parameter list must hold Integer x, y, w, h and a VisuTextureType at indexes 0 to
	 * 4. A shorter list or a wrong type fails here, and toSVG wraps that failure in a
	 * RuntimeException.
	 */
	private void writeTexture(XamlDrawArea xda, XmlWriter writer, String bid)
			throws XmlException {
		ArrayList<Object> p = getFill().getParams();
		int x = (Integer) p.get(0);
		int y = (Integer) p.get(1);
		int w = (Integer) p.get(2);
		int h = (Integer) p.get(3);
		VisuTextureType t = (VisuTextureType) p.get(4);

		int idx = xda.getIconIndex(bid);
		Icon icon = xda.getIcon(bid);

		// CENTER draws the icon once at its natural size, centred in the shape relative to the x,y
		// parameters and clipped by a rectangle written through xda.writeClip.
		if (t == VisuTextureType.CENTER) {
			String clipId = xda.nextClip();
			writer.startElement("g");
			xda.writeClip("C" + clipId, getDistanceToCanvasLeft(),
					getDistanceToCanvasTop(), x + width_, y + height_);

			w = icon.getWidth();
			h = icon.getHeight();
			// Example: x 0, width_ 100 and icon width 40 give x 30. The int cast truncates, so an
			// offset of 35.5 becomes 35.
			x = (int) (x + (width_ - w) / 2.0);
			y = (int) (y + (height_ - h) / 2.0);

			writer.startElement("use");
			writer.attribute("clip-path", "url(#C" + clipId + ")");
			writer.attribute("x", String.valueOf(x));
			writer.attribute("y", String.valueOf(y));
			writer.attribute("width", String.valueOf(w));
			writer.attribute("height", String.valueOf(h));
			writer.attribute("xlink:href", "#I" + xda.getId() + "_"
					+ Integer.toHexString(idx));
			writer.endElement("use");
			writer.endElement("g");
		} else if (t == VisuTextureType.TILE) {
			String clipId = xda.nextClip();
			writer.startElement("g");
			xda.writeClip("C" + clipId, getDistanceToCanvasLeft(),
					getDistanceToCanvasTop(), x + width_, y + height_);
			// TILE steps by the icon's size until the shape is covered, and only tiles reaching
			// past the right or bottom edge get the clip. Example: width 100 with icon and w both
			// 30 places tiles at 0, 30, 60, 90 and clips only the last.
			for (int dx = 0; dx < width_; dx += icon.getWidth()) {
				for (int dy = 0; dy < height_; dy += icon.getHeight()) {
					writer.startElement("use");
					if (dx + w > width_ || dy + h > height_)
						writer.attribute("clip-path", "url(#C" + clipId + ")");
					writer.attribute("x", String.valueOf(x + dx));
					writer.attribute("y", String.valueOf(y + dy));
					writer.attribute("width", String.valueOf(w));
					writer.attribute("height", String.valueOf(h));
					writer.attribute("xlink:href", "#I" + xda.getId() + "_"
							+ Integer.toHexString(idx));
					writer.endElement("use");
				}
			}
			writer.endElement("g");
		} else if (t == VisuTextureType.FIT) {
			// FIT scales the parameter size w by h to the shape size, and skips the transform when
			// the sizes already match. x and y are divided by the scale so they land on the
			// origin; w 50 and width_ 100 give scale 2, so x 40 is written as 20.
			writer.startElement("use");
			double scaleX = 1.0, scaleY = 1.0;
			if (w != width_ || h != height_) {
				scaleX = width_ / w;
				scaleY = height_ / h;
				writer.attribute("transform", "scale(" + xda.format(scaleX)
						+ ", " + xda.format(scaleY) + ")");
			}
			writer.attribute("x", xda.format(getDistanceToCanvasLeft()
					/ scaleX));
			writer.attribute("y", xda.format(getDistanceToCanvasTop()
					/ scaleY));
			writer.attribute("width", String.valueOf(w));
			writer.attribute("height", String.valueOf(h));
			writer.attribute("xlink:href", "#I" + xda.getId() + "_"
					+ Integer.toHexString(idx));
			writer.endElement("use");
		}
	}

	public String getType() {
		return "RoundedRectangle";
	}

	public double getHeight() {
		return height_;
	}

	/**
	 * Stores the value as given, without the sign normalisation the constructor applies.
	 */
	public void setHeigth(double heigth) {
		height_ = heigth;
	}

	public double getRadiusX() {
		return radiusX_;
	}

	public void setRadiusX(double radiusX) {
		radiusX_ = radiusX;
	}

	public double getRadiusY() {
		return radiusY_;
	}

	public void setRadiusY(double radiusY) {
		radiusY_ = radiusY;
	}

	public double getWidth() {
		return width_;
	}

	public void setWidth(double width) {
		width_ = width;
	}

	@Override
	protected double getTooltipRightOffset() {
		// The tooltip offset is the shape width, but never less than 16.
		return Math.max(16, width_);
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

}

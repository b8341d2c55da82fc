/*
 * Draws chart primitives (filled and outlined rectangles, polygons, ovals, lines and text) onto
 * the SWT GC held in gc_. Each method rounds double coordinates to integer pixels and turns a
 * VisuColor into an SWT Color through DrawUtilities. Drawing goes through gc_, so a GC must be
 * passed to the two-argument constructor before any of it is used. Methods that need a different
 * line width save the GC's width and restore it afterwards. Rotated text is first drawn on an
 * offscreen image with a magenta key background, then the key is turned into an alpha mask and the
 * image is drawn on gc_ through a rotation transform.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.graphic.VisuColor;

import java.util.Arrays;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Transform;

public class NativeSWTDrawArea extends VectorialDrawArea {
	/**
	 * Key color painted behind rotated text; setAlphaMask gives every pixel equal to it alpha 0,
	 * so only the glyphs show on the chart.
	 */
	private static final RGB TRANSPARENCY = new RGB(255, 0, 255);
	/**
	 * Target of all drawing; stays null when the one-argument constructor is used.
	 */
	private final GC         gc_;

	public NativeSWTDrawArea(ChartRenderer r) {
		this(r, null);
	}

	/**
	 * Antialiasing is switched on here when a GC is given. The one-argument constructor passes
	 * no GC, so none is set up.
	 */
	public NativeSWTDrawArea(ChartRenderer r, GC gc) {
		super(r);
		gc_ = gc;
		if (gc_ != null)
			gc_.setAntialias(SWT.ON);
	}
	
	/**
	 * Unpacks a 0xRRGGBB int: for example 0x3366CC gives RGB(51, 102, 204). Bits above the low 24
	 * are dropped, and each call creates a new Color on gc_'s device.
	 */
	private Color getColor (int rgb) {
		return new Color(gc_.getDevice(), new RGB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF));
	}

	/**
	 * Resolves the VisuColor to a packed int through DrawUtilities, passing zeros for the four
	 * trailing arguments.
	 */
	private Color getColor(VisuColor color) {
		return getColor(DrawUtilities.getColor(color, this, 0, 0, 0, 0));
	}
	
	/**
	 * Uses color only when DrawUtilities reports it available for this area, otherwise
	 * fallBackColor, then floods the whole area.
	 */
	@Deprecated
	public void setBgColor(VisuColor color, VisuColor fallBackColor) {
		if (DrawUtilities.isColorAvailable(color, this)) {
			gc_.setBackground(getColor(color));
		} else {
			gc_.setBackground(getColor(fallBackColor));
		}
		// Fills from the origin over the area size, with width and height truncated to int.
		gc_.fillRectangle(0, 0, (int) getWidth(), (int) getHeight());
	}

	public void setBgColor(VisuColor color) {
		gc_.setBackground(getColor(color));
		gc_.fillRectangle(0, 0, (int) getWidth(), (int) getHeight());
	}

	/**
	 * Defaults: lineWidth 1 and attach 5.
	 */
	public void rect(double x1, double y1, double x2, double y2,
			VisuColor edgeColor, VisuColor fillColor, int raisedEffect,
			int visibleBorders) {
		rect(x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, visibleBorders, 1, 5);
	}

	public void rect(double x1, double y1, double x2, double y2,
			VisuColor edgeColor, VisuColor fillColor, int raisedEffect,
			int visibleBorders, int lineWidth) {
		rect(x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, visibleBorders, lineWidth, 5);
	}

	/**
	 * Corners are inclusive pixel positions. The fill goes first, so the border is painted over
	 * its edge pixels.
	 */
	public void rect(double x1, double y1, double x2, double y2,
			VisuColor edgeColor, VisuColor fillColor, int raisedEffect, int visibleBorders, int lineWidth, int attach) {
		// An inverted rectangle draws nothing; equal corners are allowed and give a single pixel.
		if (x2 < x1 || y2 < y1) return;
		int ix1 = (int) Math.round(x1);
		int iy1 = (int) Math.round(y1);
		int ix2 = (int) Math.round(x2);
		int iy2 = (int) Math.round(y2);
		if (!DrawUtilities.isTransparent(fillColor)) {
			gc_.setBackground(getColor(fillColor));
			// The +1 includes both corner pixels: x1 = 10 and x2 = 12 give width 3, covering 10,
			// 11 and 12.
			gc_.fillRectangle(ix1, iy1, ix2 - ix1 + 1, iy2 - iy1 + 1);
		}
		if (!DrawUtilities.isTransparent(edgeColor)) {
			gc_.setForeground(getColor(edgeColor));
			// The border thickness is lineWidth, with at least one pass. With lineWidth 1, it
			// draws 1 pass.
			int lw = Math.max(lineWidth, 1);
			// Value 15 has all four border bits set, so whole rectangles are drawn, each inset by
			// i. For corners (10,10)-(20,20) with lw 2 this gives drawRectangle(10,10,10,10), then
			// (11,11,8,8).
			if (visibleBorders == 15) {
				for (int i = 0; i < lw; i++) {
					gc_.drawRectangle(ix1 + i, iy1 + i, ix2 - ix1 - 2 * i, iy2 - iy1 - 2 * i);
				}
			} else {
				// Bit 1 is the top edge, 2 the bottom, 4 the left and 8 the right. On each pass
				// every selected edge moves i pixels inward; for example, 5 draws only the top and
				// the left.
				for (int i = 0; i < lw; i++) {
					if ((visibleBorders & 1) != 0)
						gc_.drawLine(ix1, iy1 + i, ix2, iy1 + i);
					if ((visibleBorders & 2) != 0)
						gc_.drawLine(ix1, iy2 - i, ix2, iy2 - i);
					if ((visibleBorders & 4) != 0)
						gc_.drawLine(ix1 + i, iy1, ix1 + i, iy2);
					if ((visibleBorders & 8) != 0)
						gc_.drawLine(ix2 - i, iy1, ix2 - i, iy2);
				}
			}
		}
	}

	/**
	 * Only the first l entries of x and y are read. Null colors skip the fill or the edge, and the
	 * edge is drawn after the fill so it stays on top.
	 */
	@Override
	protected void doPolygon(double[] x, double[] y, int l,
			VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
		// SWT wants interleaved coordinates: three points give [x0, y0, x1, y1, x2, y2].
		int[] coords = new int[l*2];
		int j = 0;
		for (int i = 0; i < l; i++) {
			coords[j++] = (int) Math.round(x[i]);
			coords[j++] = (int) Math.round(y[i]);
		}
		if (fillColor != null) {
			gc_.setBackground(getColor(fillColor));
			gc_.fillPolygon(coords);
		}
		if (edgeColor != null) {
			// Keeps the GC's current width so the polygon's width does not carry over to later
			// calls.
			int lw = gc_.getLineWidth();
			gc_.setLineWidth(lineWidth);
			gc_.setForeground(getColor(edgeColor));
			gc_.drawPolygon(coords);
			gc_.setLineWidth(lw);
		}
	}

	public void circle(double cx, double cy, double rx, double ry,
			VisuColor edgeColor, VisuColor fillColor) {
		circle(cx, cy, rx, ry, edgeColor, fillColor, 1);
	}

	/**
	 * The center and radii are rounded first, then turned into a bounding box: cx 50 and rx 10.4
	 * give irx 10, so the box starts at x 40 with width 20.
	 */
	public void circle(double cx, double cy, double rx, double ry,
			VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
		int icx = (int) Math.round(cx);
		int icy = (int) Math.round(cy);
		int irx = (int) Math.round(rx);
		int iry = (int) Math.round(ry);
		if (fillColor != null) {
			gc_.setBackground(getColor(fillColor));
			gc_.fillOval(icx - irx, icy - iry, irx * 2, iry * 2);
		}
		if (edgeColor != null) {
			gc_.setForeground(getColor(edgeColor));
			gc_.drawOval(icx - irx, icy - iry, irx * 2, iry * 2);
		}
	}

	public void cylinder(double cx, double cy, double rx, double ry, double a1,
			double a2, double depthX, double depthY, VisuColor edgeColor,
			VisuColor fillColor) {
		cylinder(cx, cy, rx, ry, a1, a2, depthX, depthY, edgeColor, fillColor, 1);
	}

	public void cylinder(double cx, double cy, double rx, double ry, double a1,
			double a2, double depthX, double depthY, VisuColor edgeColor,
			VisuColor fillColor, int lineWidth) {

	}

	public void surface(double x1, double y1, double x2, double y2,
			double depthX, double depthY, VisuColor edgeColor, VisuColor fillColor) {

	}


	public void ringSector(double cx, double cy, double rx, double ry,
			double rx2, double ry2, double a1, double a2,
			VisuColor sEdgeColor, VisuColor eEdgeColor, VisuColor aEdgeColor,
			VisuColor fillColor) {
		ringSector(cx, cy, rx, ry, rx2, ry2, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, 1);
	}

	public void ringSector(double cx, double cy, double rx, double ry,
			double rx2, double ry2, double a1, double a2,
			VisuColor sEdgeColor, VisuColor eEdgeColor, VisuColor aEdgeColor,
			VisuColor fillColor, int lineWidth) {

	}

	public void ring(double cx, double cy, double rx, double ry, double rx2,
			double ry2, VisuColor edgeColor, VisuColor fillColor) {
		ring(cx, cy, rx, ry, rx2, ry2, edgeColor, fillColor, 1);
	}

	public void ring(double cx, double cy, double rx, double ry, double rx2,
			double ry2, VisuColor edgeColor, VisuColor fillColor, int lineWidth) {

	}


	public void arc(double cx, double cy, double rx, double ry, double a1,
			double a2, VisuColor c) {
		arc(cx, cy, rx, ry, a1, a2, c, 1);
	}

	public void arc(double cx, double cy, double rx, double ry, double a1,
			double a2, VisuColor c, int lineWidth) {

	}

	/**
	 * Returns a new image with alpha 0 wherever a pixel equals TRANSPARENCY's pixel value in the
	 * image's palette, and 255 elsewhere. The caller still owns and disposes both images.
	 */
	private Image setAlphaMask(Image img) {
		ImageData data = img.getImageData();
		int bgColor = data.palette.getPixel(TRANSPARENCY);
		// One row buffer is reused for every scan line.
		int[] line = new int[data.width];
		for (int y = 0; y < data.height; y++) {
			data.getPixels(0, y, data.width, line, 0);
			for (int x = 0; x < line.length; x++) {
				data.setAlpha(x, y, line[x] == bgColor ? 0 : 255);
			}
		}
		return new Image(img.getDevice(), data);
	}

	/**
	 * Nothing is drawn when the text has no font. The SWT font takes the first family name, the
	 * height scaled by getFontResolutionFactor and truncated, and the style.
	 */
	public void drawText(FormattedText text, double x, double y, int alignment) {
		if (text.getFont() == null)
			return;
		
		Font f = new Font(gc_.getDevice(),
				TextUtilities.getFirstFontFamilyName(text.getFont()),
				(int)text.getFont().getHeight(getFontResolutionFactor()),
				text.getFont().getStyle().intValue());
		Image img = null;
		GC gc;
		double fx, fy;
		int a = text.getAngle();
		// At 90 degrees the box's width and height swap; any other angle keeps the unrotated
		// sizes.
		double w = a == 90? text.getHeight() : text.getWidth();
		double h = a == 90? text.getWidth() : text.getHeight();
		Color fgcol = getColor(text.getFont().getFontColor().intValue());
		if (a == 0) {
			gc = gc_;
			fx = x;
			fy = y;
		} else {
			// With these direct-palette masks a pixel value is the packed 24-bit RGB.
			PaletteData pdata = new PaletteData(0xFF0000, 0xFF00, 0xFF);
			int iW = (int) Math.ceil(w);
			int iH = (int) Math.ceil(h);
			ImageData data = new ImageData(iW, iH, 24, pdata);
			data.alphaData = new byte[iW * iH];
			int[] pix = new int[iW * iH];
			int bgcol = pdata.getPixel(TRANSPARENCY);
			// The whole image starts as the key color, so every pixel that no glyph covers becomes
			// transparent later.
			Arrays.fill(pix, 0, pix.length, bgcol);
			data.setPixels(0, 0, pix.length, pix, 0);
			
			img = new Image(gc_.getDevice(), data);
			// This temporary GC draws into the image; it is disposed before the image is masked.
			gc = new GC(img);
			fx = 0;
			fy = 0;
		}
		// Saved so the font of gc_ can be restored in the angle-0 branch.
		Font oldFont = gc.getFont();
		gc.setFont(f);
		double first = fy;
		Iterator<TextBlock> itr = text.iterator();
		while (itr.hasNext()) {
			TextBlock tb = itr.next();
			// Only the first block moves up by half its leading. Later lines advance by ascent
			// plus getLineSpace: with fy 0, leading 2, ascent 12 and descent 3, the first line is
			// drawn at y -1 and the next at y 16.
			if (fy == first) {
				fy -= tb.getLeading() / 2;
			}
			// The offset is relative to the box width w, not to the widest block.
			double dx;
			// alignment bits: 1 = left, 4 = right, otherwise centered
			if ((alignment & 1) != 0)
				dx = 0;
			else if ((alignment & 4) != 0)
				dx = w - tb.getWidth();
			else
				dx = (w - tb.getWidth()) / 2;
			
			gc.setForeground(fgcol);
			// DRAW_TRANSPARENT leaves the background under the glyphs unpainted, so the key color
			// survives on the image.
			gc.drawText(tb.getText(), (int) Math.round(dx + fx),
					(int) Math.round(fy), SWT.DRAW_TRANSPARENT);
			fy += tb.getAscent();
			fy += tb.getLineSpace();
		}
		if (a != 0) {
			// The origin is moved back by w along the rotated direction. For a = 90, cos is 0 and
			// sin is -1, so dx = x and dy = y + w (truncated, not rounded).
			double da = Math.toRadians(-a);
			int dx = (int) (x - Math.cos(da) * w);
			int dy = (int) (y - Math.sin(da) * w);
			Transform rot = new Transform(gc.getDevice());
			rot.translate(dx, dy);
			rot.rotate(-a);
			gc_.setTransform(rot);
			gc.dispose();
			Image masked = setAlphaMask(img);
			gc_.drawImage(masked, 0, 0);
			// Clears the rotation so later drawing on gc_ is not rotated.
			gc_.setTransform(null);
			masked.dispose();
			img.dispose();
			rot.dispose();
		} else {
			gc_.setFont(oldFont);
		}
		// The font made for this call is released in both branches.
		f.dispose();
	}

	public void line(double x1, double y1, double x2, double y2,
			VisuColor lineColor, int lineWidth) {
		line(x1, y1, x2, y2, lineColor, lineWidth, false);
	}

	/**
	 * A null color draws nothing. The GC line width is changed only for this segment, then put
	 * back.
	 */
	public void line(double x1, double y1, double x2, double y2,
			VisuColor lineColor, int lineWidth, boolean join) {
		if (lineColor != null) {
			gc_.setForeground(getColor(lineColor));
			int ix1 = (int) Math.round(x1);
			int iy1 = (int) Math.round(y1);
			int ix2 = (int) Math.round(x2);
			int iy2 = (int) Math.round(y2);
			int lw = gc_.getLineWidth();
			gc_.setLineWidth(lineWidth);
			gc_.drawLine(ix1, iy1, ix2, iy2);
			gc_.setLineWidth(lw);
		}
	}
	
	/**
	 * The arguments are ordered x1, x2, y; the line is drawn at the GC's current width.
	 */
	public void hLine(double x1, double x2, double y1, VisuColor lineColor) {
		if (lineColor != null) {
			gc_.setForeground(getColor(lineColor));
			int ix1 = (int) Math.round(x1);
			int iy1 = (int) Math.round(y1);
			int ix2 = (int) Math.round(x2);
			gc_.drawLine(ix1, iy1, ix2, iy1);
		}
	}
	
	/**
	 * The arguments are ordered x, y1, y2; the line is drawn at the GC's current width.
	 */
	public void vLine(double x1, double y1, double y2, VisuColor lineColor) {
		if (lineColor != null) {
			gc_.setForeground(getColor(lineColor));
			int ix1 = (int) Math.round(x1);
			int iy1 = (int) Math.round(y1);
			int iy2 = (int) Math.round(y2);
			gc_.drawLine(ix1, iy1, ix1, iy2);
		}
	}

	public void drawIcon(Icon icon, double x, double y, VisuColor fillColor) {
		
	}

	public void applyGhostEffect() {
		
	}

}

/*
 * Draws chart primitives straight onto an SWT graphics context. Each method turns the base class's
 * double coordinates into rounded integer pixels, and turns each packed or VisuColor colour into
 * an SWT Color on the context's device. Shapes use the GC's foreground for edges and its
 * background for fills, and methods that change the line width or font restore the previous value.
 * Rotated text is drawn into an offscreen image prefilled with the TRANSPARENCY colour, made
 * transparent where that colour remains, then drawn through a rotating transform. Background fills
 * take their size from the inherited setSize.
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
	 * Key colour for rotated text: offscreen images start filled with it, and setAlphaMask makes
	 * every pixel still holding it fully transparent, so text drawn in exactly this colour also
	 * disappears.
	 */
	private static final RGB TRANSPARENCY = new RGB(255, 0, 255);
	
	/**
	 * Every drawing method dereferences this context, so a GC must be supplied before anything is
	 * drawn.
	 */
	private final GC gc_;

	public NativeSWTDrawArea(ChartRenderer r) {
		// No GC is passed, so the next constructor sets no antialiasing.
		this(r, null);
	}
	
	public NativeSWTDrawArea(ChartRenderer r, GC gc) {
		super(r);
		gc_ = gc;
		// Antialiasing is switched on once here and stays on for all shapes and text drawn through
		// this GC.
		if (gc_ != null)
			gc_.setAntialias(SWT.ON);
	}

	/**
	 * Splits a packed 0xRRGGBB int into its three 8-bit channels and ignores any bits above 24;
	 * for example 0x336699 gives RGB(51, 102, 153). Each call creates a new Color.
	 */
	private Color getColor (int rgb) {
		return new Color (gc_.getDevice (), new RGB ((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF));
	}

	/**
	 * Resolves the VisuColor to a packed int through DrawUtilities, passing zero for the four
	 * trailing arguments, then converts it like the int overload.
	 */
	private Color getColor (VisuColor color) {
		return getColor (DrawUtilities.getColor(color, this, 0, 0, 0, 0));
	}
	
	@Override
	@Deprecated
	public void setBgColor(VisuColor color, VisuColor fallBackColor) {
		if (DrawUtilities.isColorAvailable(color, this))
			gc_.setBackground(getColor(color));
		else // clear the image background with the fallback color
			gc_.setBackground(getColor(fallBackColor));
		// Covers the area from the origin using the size given to setSize, truncated to whole
		// pixels, so a width of 99.9 fills 99 columns.
		gc_.fillRectangle(0, 0, (int) getWidth(), (int) getHeight());
	}
	
	@Override
	public void setBgColor(VisuColor color) {
		gc_.setBackground(getColor(color));
		gc_.fillRectangle(0, 0, (int) getWidth(), (int) getHeight());
	}	
	
	@Override
	public void rect(double x1, double y1, double x2, double y2, 
			VisuColor edgeColor, VisuColor fillColor, int raisedEffect, int visibleBorders) {
		// Defaults are a one-pixel border and an attach value of 5.
		rect(x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, visibleBorders, 1, 5);
	}

	@Override
	public void rect(double x1, double y1, double x2, double y2,
			VisuColor edgeColor, VisuColor fillColor, int raisedEffect, int visibleBorders, int lineWidth) {
		rect(x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, visibleBorders, lineWidth, 5);
	}
	
	@Override
	public void rect(double x1, double y1, double x2, double y2, 
			VisuColor edgeColor, VisuColor fillColor, int raisedEffect, int visibleBorders, int lineWidth, int attach) {
		// An inverted rectangle, with the right edge left of the left edge or the bottom above the
		// top, draws nothing.
		if (x2 < x1 || y2 < y1)
			return;
		
		int ix1 = (int) Math.round(x1);
		int iy1 = (int) Math.round(y1);
		int ix2 = (int) Math.round(x2);
		int iy2 = (int) Math.round(y2);
		if(!DrawUtilities.isTransparent(fillColor)) {
			gc_.setBackground(getColor(fillColor));
			// SWT fills exactly width by height pixels, so the +1 includes both rounded edges: ix1
			// = 10 and ix2 = 13 fill four columns.
			gc_.fillRectangle(ix1, iy1, ix2-ix1+1, iy2-iy1+1);
		}
		if(!DrawUtilities.isTransparent(edgeColor)) {
			gc_.setForeground(getColor(edgeColor));
			// The border is never thicker than the rectangle is wide: with ix1 = 10, ix2 = 13 and
			// lineWidth 6, lw becomes 4.
			int lw = Math.min(lineWidth, Math.abs(ix2-ix1+1));
			// 15: all four borders visible
			if (visibleBorders == 15) {
				// Each pass draws a one-pixel ring inset by i on every side; SWT's drawRectangle
				// spans width + 1 pixels, so ring i covers ix1 + i to ix2 - i.
				for (int i = 0; i < lw; i++)
					gc_.drawRectangle(ix1+i, iy1+i, ix2-ix1-2*i, iy2-iy1-2*i);
			}
			else {
				// Each set bit draws its own edge, thickened inward by one pixel per pass: bit 1
				// is the top at iy1, bit 2 the bottom at iy2, bit 4 the left at ix1 and bit 8 the
				// right at ix2. For example 5 draws only the top and left edges.
				for (int i = 0; i < lw; i++) {
					if ((visibleBorders & 1) != 0)
						gc_.drawLine(ix1, iy1+i, ix2, iy1+i);
					if ((visibleBorders & 2) != 0)
						gc_.drawLine(ix1, iy2-i, ix2, iy2-i);
					if ((visibleBorders & 4) != 0)
						gc_.drawLine(ix1+i, iy1, ix1+i, iy2);
					if ((visibleBorders & 8) != 0)
						gc_.drawLine(ix2-i, iy1, ix2-i, iy2);
				}
			}
		}
	}

	@Override
	public void complexPolygon(double[][] xs, double[][] ys, VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
		throw new RuntimeException("not implemented");
	}

	@Override
	protected void doPolygon(double[] x, double[] y, int l,
			VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
		// Packs the first l vertices, rounded to pixels, into the interleaved x0, y0, x1, y1
		// layout that SWT polygon calls take.
		int[] coords = new int[l * 2];
		int j = 0;
		for (int i = 0; i < l; i++) {
			coords[j++] = (int) Math.round(x[i]);
			coords[j++] = (int) Math.round(y[i]);
		}
		// The fill is drawn before the edge so the outline stays on top; a null colour skips that
		// part.
		if (fillColor != null) {
			gc_.setBackground(getColor(fillColor));
			gc_.fillPolygon(coords);
		}
		if (edgeColor != null) {
			// Saving and restoring the GC's line width keeps this polygon's width from carrying
			// over to later drawing.
			final int lw = gc_.getLineWidth();
			gc_.setLineWidth(lineWidth);
			gc_.setForeground(getColor(edgeColor));
			gc_.drawPolygon(coords);
			gc_.setLineWidth(lw);
		}
	}

	@Override
	public void circle(double cx, double cy, double rx, double ry,
			VisuColor edgeColor, VisuColor fillColor) {
		circle (cx, cy, rx, ry, edgeColor, fillColor, 1);
	}
	
	@Override
	public void circle(double cx, double cy, double rx, double ry,
			VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
		// Centre and radii are rounded independently and the ellipse fills the box around the
		// centre: cx = 10.4 and rx = 3.6 give icx 10 and irx 4, so the box starts at x 6 with
		// width 8.
		int icx = (int) Math.round(cx);
		int icy = (int) Math.round(cy);
		int irx = (int) Math.round(rx);
		int iry = (int) Math.round(ry);
		if (fillColor != null) {
			gc_.setBackground(getColor(fillColor));
			gc_.fillOval(icx-irx, icy-iry, irx*2, iry*2);
		}
		if (edgeColor != null) {
			gc_.setForeground(getColor(edgeColor));
			gc_.drawOval(icx-irx, icy-iry, irx*2, iry*2);
		}
	}

	@Override
	public void cylinder(double cx, double cy, double rx, double ry, double startAngle, double endAngle, double depthX, double depthY, VisuColor edgeColor, VisuColor fillColor) {
		cylinder (cx, cy, rx, ry, startAngle, endAngle, depthX, depthY, edgeColor, fillColor, 1);
	}
	
	@Override
	public void cylinder(double cx, double cy, double rx, double ry, double startAngle, double endAngle, double depthX, double depthY, VisuColor edgeColor, VisuColor fillColo, int lineWidth) {
	}
	
	@Override
	public void surface(double x1, double y1, double x2, double y2, double depthX, double depthY, VisuColor edgeColor, VisuColor fillColor) {
	}
	
	@Override
	public void ringSector(double cx, double cy, double rx, double ry, double rx2, double ry2, 
			double startAngle, double endAngle, VisuColor sEdgeColor, VisuColor eEdgeColor, 
			VisuColor aEdgeColor, VisuColor fillColor) {
		ringSector(cx, cy, rx, ry, rx2, ry2, startAngle, endAngle, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, 1);
	}

	@Override
	public void ringSector(double cx, double cy, double rx, double ry, double rx2, double ry2, 
			double startAngle, double endAngle, VisuColor sEdgeColor, VisuColor eEdgeColor, 
			VisuColor aEdgeColor, VisuColor fillColor, int lineWidth) {
	}
	
	@Override
	public void ring(double cx, double cy, double rx, double ry, double rx2, double ry2, 
			VisuColor edgeColor, VisuColor fillColor) {
		ring (cx, cy, rx, ry, rx2, ry2, edgeColor, fillColor, 1);
	}

	@Override
	public void ring(double cx, double cy, double rx, double ry, double rx2, double ry2, 
			VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
	}
	
	@Override
	public void arc(double cx, double cy, double rx, double ry, double startAngle, double endAngle,
			VisuColor color) {
		arc(cx, cy, rx, ry, startAngle, endAngle, color, 1);
	}

	@Override
	public void arc(double cx, double cy, double rx, double ry, double startAngle, double endAngle,
			VisuColor color, int lineWidth) {
	}
	
	/**
	 * Builds a copy of the image whose alpha is 0 wherever a pixel equals the TRANSPARENCY value
	 * in the image's palette and 255 elsewhere. The caller must dispose both the returned image
	 * and the source.
	 */
	private Image setAlphaMask (Image img) {
		ImageData data = img.getImageData ();
		int bgColor = data.palette.getPixel (TRANSPARENCY);
		int[] line = new int[data.width];
		for (int y = 0; y < data.height; y++) {
			data.getPixels (0, y, data.width, line, 0);
			for (int x = 0; x < line.length; x++) {
				data.setAlpha (x, y, (line[x] == bgColor ? 0 : 255));		
			}
		}
		return new Image (img.getDevice (), data);		
	}
	
	@Override
	public void drawText(FormattedText text, double x, double y, int alignment) {
		if (text.getFont() == null)
			return;

		Font f = new Font ( gc_.getDevice (),
				TextUtilities.getFirstFontFamilyName(text.getFont()),
				(int) text.getFont().getHeight(getFontResolutionFactor()),
				text.getFont().getStyle().intValue());

		Image img = null;
		GC gc;
		double fx, fy;
		int angle = text.getAngle();
		// At exactly 90 degrees the text's width and height are exchanged to size the offscreen
		// image and the alignment span w.
		double w = (angle == 90 ? text.getHeight() : text.getWidth());
		double h = (angle == 90 ? text.getWidth() : text.getHeight());
		Color fgcol = getColor (text.getFont ().getFontColor().intValue ()); 
		// Unrotated text is drawn straight onto gc_ at (x, y); any other angle is drawn into an
		// offscreen image starting at its origin.
		if (angle == 0)  {
			gc = gc_;
			fx = x;
			fy = y;
		}
		else {
			// Uses a 24-bit direct palette with red, green and blue masks; the image is prefilled
			// with the key colour so setAlphaMask can find the background later.
			final PaletteData pdata = new PaletteData (0xFF0000, 0x00FF00, 0xFF);
			final int iW = (int) Math.ceil (w);
			final int iH = (int) Math.ceil (h);
			final ImageData data = new ImageData (iW, iH, 24, pdata);
			data.alphaData = new byte[iW * iH];
			final int[] pix = new int[iW * iH];
			final int bgcol = pdata.getPixel (TRANSPARENCY);
			Arrays.fill (pix, 0, pix.length, bgcol);
			data.setPixels (0, 0, pix.length, pix, 0);
			img = new Image (gc_.getDevice(), data);
			gc = new GC (img);
			fx = 0;
			fy = 0;
		}

		// The font is saved from gc_ and restored on it, because at angle 0 the font below is set
		// on gc_ itself.
		final Font prevFont = gc_.getFont ();
		gc.setFont (f);
		double first = fy;
		final double da;
		for (Iterator<?> itr = text.iterator (); itr.hasNext ();) {
			final TextBlock tb = (TextBlock) itr.next ();
			// Only while fy still holds its start value is it raised by half the block's leading,
			// which shifts the whole text up.
			if (fy == first)
				fy -= (tb.getLeading() / 2f);
			double dx;
			// Each block is placed within w: LEFT gives 0, RIGHT gives w minus the block width,
			// and anything else centres it. With w = 100 and a block 60 wide, RIGHT gives 40 and
			// centring gives 20.
			if ((alignment & TextUtilities.LEFT) != 0)
				dx = 0;
			else if ((alignment & TextUtilities.RIGHT) != 0)
				dx = w - tb.getWidth ();
			else
				dx = (w - tb.getWidth ()) / 2.0;
			gc.setForeground (fgcol);
			gc.drawText (tb.getText (), (int) Math.round (dx+fx), (int) Math.round (fy), SWT.DRAW_TRANSPARENT);
			// The next block starts one ascent plus this block's line space below.
			fy += tb.getAscent ();
			fy += tb.getLineSpace ();
		}
		
		if (angle != 0) {
			// The 89-to-90 substitution affects only the offset angle da; the transform below
			// still rotates by -angle.
			if (angle == 89) // an angle of 89 is rotated as 90 degrees
				da = Math.toRadians (-90.0);
			else
				da = Math.toRadians (-angle);
			
			// The image origin goes to (x - cos(da)*w, y - sin(da)*w), truncated. At 90 degrees
			// cos is 0 and sin is -1, so the origin lands at (x, y + w) and the image rotates
			// upward from there.
			int dx = (int) (x - Math.cos (da) * w);
			int dy = (int) (y - Math.sin (da) * w);
			Transform rot = new Transform (gc.getDevice());
			rot.translate (dx, dy);
			rot.rotate (-angle);
			gc_.setTransform (rot);
			// The offscreen GC is disposed before the image's pixels are read, and the source
			// image is disposed once its masked copy exists.
			gc.dispose ();
			final Image src = img;
			img = setAlphaMask (img);
			src.dispose ();
			gc_.drawImage (img, 0, 0);
			// Clearing the transform keeps later drawing on gc_ unrotated; the masked image and
			// the transform are released afterwards.
			gc_.setTransform (null);
			img.dispose ();
			rot.dispose ();
		}
		gc_.setFont (prevFont);
		f.dispose ();
	}

	@Override
	public void line(double x1, double y1, double x2, double y2, VisuColor lineColor, int lineWidth) {
		line(x1, y1, x2, y2, lineColor, lineWidth, false);
	}
	
	@Override
	public void line(double x1, double y1, double x2, double y2, VisuColor lineColor, int lineWidth, boolean join) {
		line (x1, y1, x2, y2, lineColor, lineWidth, join, 0);
	}
	
	/**
	 * The join and style arguments are ignored here; every line is drawn with the given width and
	 * the GC's other current settings.
	 */
	@Override
	public void line(double x1, double y1, double x2, double y2, VisuColor lineColor, int lineWidth, boolean join, int lineStyle) {
		if (lineColor != null) {
			gc_.setForeground(getColor (lineColor));
			// Endpoints are rounded, and the line width is set for this one line only, then
			// restored.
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

	@Override
	public void hLine(double x1, double x2, double y1, VisuColor lineColor) {
		// A null colour draws nothing; the line uses the GC's current width.
		if (lineColor != null) {
			gc_.setForeground(getColor (lineColor));
			int ix1 = (int) Math.round(x1);
			int iy1 = (int) Math.round(y1);
			int ix2 = (int) Math.round(x2);
			gc_.drawLine(ix1, iy1, ix2, iy1);
		}
	}

	@Override
	public void vLine(double x1, double y1, double y2, VisuColor lineColor) {
		if (lineColor != null) {
			gc_.setForeground(getColor (lineColor));
			int ix1 = (int) Math.round(x1);
			int iy1 = (int) Math.round(y1);
			int iy2 = (int) Math.round(y2);
			gc_.drawLine(ix1, iy1, ix1, iy2);
		}
	}

	@Override
	public void drawIcon(Icon icon, double x, double y, VisuColor fillColor) {
	}

	@Override
	public void applyGhostEffect() {
	}

}

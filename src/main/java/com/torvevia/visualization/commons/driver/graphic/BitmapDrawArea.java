/*
 * Adapts the point-based IDrawArea and IDraw3D calls to a pixel raster held in a DrawArea. Every
 * coordinate and length is scaled by pt2px_, the point-to-pixel factor fixed by the DPI in the
 * constructor, and is then rounded before the matching DrawArea primitive is called. VisuColor
 * values are resolved through DrawUtilities, and transparent colors become 0xFF000000. Text is
 * laid out with Java2D into a reusable ARGB image and then merged into the raster. A BODY group,
 * or a preApplyFilter/postApplyFilter pair, swaps in an empty pixel buffer so that a Filter2D can
 * blend the group's pixels over the saved background. 3D bars and sectors are only recorded here
 * and are later replayed to a FlashDrawArea by writeGeometry3D.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.businessgraphics.rendering.Filter2D;
import com.torvevia.visualization.businessgraphics.rendering.Matrix4D;
import com.torvevia.visualization.businessgraphics.rendering.Object3D;
import com.torvevia.visualization.businessgraphics.rendering.Point3D;
import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuTextureType;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class BitmapDrawArea implements IDrawArea, IDraw3D {

	/**
	 * Supplies the buffer manager that setSize asks for the pixel array, and is returned by
	 * getRenderer.
	 */
	private final ChartRenderer renderer_;
	/**
	 * Holds one GroupInfo for each startGroup that has not yet been matched by endGroup, so
	 * endGroup can learn which group it closes.
	 */
	private final Stack<GroupInfo> gstack_;
	
	/**
	 * Size in points exactly as passed to setSize; getWidth and getHeight return these, while
	 * getNativeWidth and getNativeHeight return the pixel size.
	 */
	private double ptWidth_, ptHeight_;
	private final DrawArea da_;
	
	/**
	 * Multiplier from points to pixels for this DPI. Every pt2px helper below uses it, and a value
	 * of 1 lets several methods skip conversion entirely.
	 */
	private final double pt2px_;
	/**
	 * Created on the first rotated text and then reused, to hold the text pixels that are merged
	 * into da_ at an angle.
	 */
	private DrawArea sub_;
	
	//tmp variables used to render text.
	private BufferedImage bimg_;
	/**
	 * Backing int array of bimg_: anything g2d_ draws appears here directly, with rows bimgW_ ints
	 * apart.
	 */
	private int[] data_;
	private int bimgW_;
	private Graphics2D g2d_;
	
	/**
	 * The DPI sets both the DrawArea resolution and pt2px_, so it cannot change after
	 * construction.
	 */
	public BitmapDrawArea(ChartRenderer r, int dpi) {
		da_ = new DrawArea(dpi);
		pt2px_ = SizeUnit.getConversionFactor(SizeUnit.POINT, SizeUnit.PIXEL, dpi);
		renderer_ = r;
		gstack_ = new Stack<GroupInfo>();
	}
	
	@Override
	public void setSize(double width, double height) {
		ptWidth_ = width;
		ptHeight_ = height;
		
		// The pixel size is the point size times pt2px_, rounded; for example, 100 pt with a
		// factor of 1.5 gives 150 px.
		int iw = DrawArea.iRound(pt2px(width));
		int ih = DrawArea.iRound(pt2px(height));
		
		// When a buffer manager exists, the output buffer is taken from it with exactly iw*ih ints
		// before the DrawArea is resized.
		if (getRenderer() != null && getRenderer().getBufferManager() != null) {
			da_.setOutputBuffer(getRenderer().getBufferManager().getIntBuffer(getRenderer(), iw*ih));
		}
		da_.setSize(iw, ih);
	}

	@Override
	public double getHeight() {
		return ptHeight_;
	}

	@Override
	public double getWidth() {
		return ptWidth_;
	}

	@Override
	public int getDPI() {
		return da_.getDPI();
	}

	@Override
	public double getNativeWidth() {
		return da_.getWidth();
	}
	@Override
	public double getNativeHeight() {
		return da_.getHeight();
	}

	
	
	//color methods
	@Override
	public void setBgColor(VisuColor color) {
		// A background has no geometry, so the color is resolved against an empty rectangle.
		da_.setBgColor(DrawUtilities.getColor(color, this, 0, 0, 0, 0));
	}
	
	@Override
	@Deprecated
	public void setBgColor(VisuColor color, VisuColor fallBackColor) {
		// The fallback color is used only when DrawUtilities reports that the primary color is
		// unavailable for this area.
		if (DrawUtilities.isColorAvailable(color, this)) {
			da_.setBgColor(DrawUtilities.getColor(color, this, 0, 0, 0, 0));
		}
		else {
			da_.setBgColor(DrawUtilities.getColor(fallBackColor, this, 0, 0, 0, 0));
		}
	}	
	@Override
	public int gradientColor(final int x, final int y, final int w, final int h,
			int startColor, int endColor, VisuGradientOrientationType orientation) {
		// Picks a gradient axis through the box (x, y, w, h), using the values as given with no
		// point conversion. The _INV variants keep the same axis as their base variant and swap
		// the two colors. Any value without its own case, I_HORIZONTAL included, uses the default:
		// a horizontal line through the vertical middle. For example, x=10, y=20, w=100, h=40
		// gives a start of (10,40) and an end of (110,40).
		double startx, starty, endx, endy, pxx=x, pxy=y, pxw=w, pxh=h;
		int colorA, colorB;
		switch (orientation.value()) {
			case VisuGradientOrientationType.I_HORIZONTAL_INV:
				startx = pxx;
				starty = pxy + pxh / 2;
				endx = pxx + pxw;
				endy = pxy + pxh / 2;
				colorA = endColor;
				colorB = startColor;
				break;
			case VisuGradientOrientationType.I_VERTICAL:
				startx = pxx + pxw / 2;
				starty = pxy;
				endx = pxx + pxw / 2;
				endy = pxy + pxh;
				colorA = startColor;
				colorB = endColor;
				break;
			case VisuGradientOrientationType.I_VERTICAL_INV:
				startx = pxx + pxw / 2;
				starty = pxy;
				endx = pxx + pxw / 2;
				endy = pxy + pxh;
				colorA = endColor;
				colorB = startColor;
				break;
			case VisuGradientOrientationType.I_DIAGONAL_UP:
				startx = pxx;
				starty = pxy + pxh;
				endx = pxx + pxw;
				endy = pxy;
				colorA = startColor;
				colorB = endColor;
				break;
			case VisuGradientOrientationType.I_DIAGONAL_UP_INV:
				startx = pxx;
				starty = pxy + pxh;
				endx = pxx + pxw;
				endy = pxy;
				colorA = endColor;
				colorB = startColor;
				break;
			case VisuGradientOrientationType.I_DIAGONAL_DOWN:
				startx = pxx;
				starty = pxy;
				endx = pxx + pxw;
				endy = pxy + pxh;
				colorA = startColor;
				colorB = endColor;
				break;
			case VisuGradientOrientationType.I_DIAGONAL_DOWN_INV:
				startx = pxx;
				starty = pxy;
				endx = pxx + pxw;
				endy = pxy + pxh;
				colorA = endColor;
				colorB = startColor;
				break;
			default:
				startx = pxx;
				starty = pxy + pxh / 2;
				endx = pxx + pxw;
				endy = pxy + pxh / 2;
				colorA = startColor;
				colorB = endColor;
				break;
		}
		
		// The endpoints are rounded only at this point, so fractional midpoints such as pxh/2 stay
		// exact until the final call.
		return da_.gradientColor(DrawArea.iRound(startx), DrawArea.iRound(starty),
				DrawArea.iRound(endx), DrawArea.iRound(endy), colorA, colorB);
	}

	@Override
	public int extendedColor(int argb, int ext, ArrayList<Object> params) {
		// Returns the color unchanged; ext and params are not used by this raster implementation.
		return argb;
	}

	@Override
	@Deprecated
	public int patternColor(String filename, int startX, int startY,
			int textureType, int bgColor) {
		// Only the start offset is converted from points; the texture itself is passed through
		// untouched.
		return da_.patternColor(filename, xy1pt2px(startX), xy1pt2px(startY),
								textureType, bgColor);
	}
	
	@Override
	@Deprecated
	public int patternColor(URL fileURL, int startX, int startY,
			int textureType, int bgColor) {
		return da_.patternColor(fileURL, xy1pt2px(startX), xy1pt2px(startY),
								textureType, bgColor);
	}
	
	@Override
	public int patternColor(URL fileURL, int startX, int startY,
			VisuTextureType textureType, int bgColor) {
		return da_.patternColor(fileURL, xy1pt2px(startX), xy1pt2px(startY),
								textureType.value(), bgColor);
	}
	@Override
	@Deprecated
	public int patternColor(int[] pixels, int startX, int startY, int width, int height,
			int textureType, int bgColor) {
		// The caller's pixels are copied with their alpha byte flipped before DrawArea sees them;
		// width and height stay in source pixels.
		return da_.patternColor(invertTransparency(pixels),
								xy1pt2px(startX), xy1pt2px(startY),
								width, height,
								textureType, bgColor);
	}
	@Override
	public int patternColor(int[] pixels, int startX, int startY, int width, int height,
			VisuTextureType textureType, int bgColor) {
		return da_.patternColor(invertTransparency(pixels),
								xy1pt2px(startX), xy1pt2px(startY),
								width, height,
								textureType.value(), bgColor);
	}
	
	/**
	 * Unpacks the bar shading settings stored in the VisuColorEx. Only the width w is converted to
	 * pixels; up, down and type are passed on as they are.
	 */
	int getBar3PixColor(int color, VisuColorEx vcx) {
		boolean swapXY = vcx.getBool0();
		boolean alpha = vcx.getBool1();
		int w = (int)vcx.getParam();
		double up = vcx.getParam1();
		double down = vcx.getParam2();
		int type = (int)vcx.getParam3();
		return da_.getBar3PixColor(color, swapXY, alpha, DrawArea.iRound(pt2px(w)),
				up, down, type);
	}
	
	/**
	 * Returns a new array and leaves the input unchanged. XOR with 0xFF000000 flips only the top 8
	 * bits, so 0xFF123456 becomes 0x00123456 and 0x80FF0000 becomes 0x7FFF0000.
	 */
	public static int[] invertTransparency(int[] pixels) {
		int[] inverted = new int[pixels.length];
		for (int i = 0; i < inverted.length; i++) {
			inverted[i] = pixels[i] ^ 0xFF000000;
		}
		return inverted;
	}
	
	
	// rect functions
	
	@Override
	public void setClipRect(double x1, double y1, double x2, double y2) {
		// The start edges use xy1pt2px and the far edges use xy2pt2px, so the clip covers every
		// pixel of the last point. With a factor of 2, x2 = 9 gives iRound(20) - 1 = 19, the
		// second pixel of point 9. min and max then accept corners given in either order.
		int ix1 = xy1pt2px(x1);
		int iy1 = xy1pt2px(y1);

		int ix2 = xy2pt2px(x2);
		int iy2 = xy2pt2px(y2);

		da_.setClipRect(Math.min(ix1, ix2), Math.min(iy1, iy2),
				Math.max(ix1, ix2), Math.max(iy1, iy2));
	}


	@Override
	public void rect(double x1, double y1, double x2, double y2, VisuColor edgeColor, VisuColor fillColor, int raisedEffect, int visibleBorders) {
		// Defaults to a line width of 1 and attach 5 (bits 4 and 1), which anchors the left and
		// top edges.
		rect(x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, visibleBorders, 1, 5);
	}
	
	@Override
	public void rect(double x1, double y1, double x2, double y2, VisuColor edgeColor, VisuColor fillColor, int raisedEffect, int visibleBorders, int lineWidth) {
		rect(x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, visibleBorders, lineWidth, 5);
	}
	
	@Override
	public void rect(double x1, double y1, double x2, double y2, VisuColor edgeColor, VisuColor fillColor, int raisedEffect, int visibleBorders, int lineWidth, int attach) {
		// A plain rectangle is a rounded one with zero radii and no rounded corners.
		roundedRect(x1, y1, x2, y2, 0, 0, edgeColor, fillColor, raisedEffect, visibleBorders, lineWidth, attach, 0); 
	}
	
	@Override
	public void roundedRect(double x1, double y1, double x2, double y2, int radiusX, int radiusY, VisuColor edgeColor, VisuColor fillColor, int raisedEffect, int visibleBorders, int lineWidth, int attach, int roundedCorners) {
		// Reversed corners are not swapped; such a rectangle is not drawn.
		if (x2 < x1 || y2 < y1) {
			return;
		}
		// A zero line width still draws a one-unit border, but in the fill color, so it blends
		// into the fill.
		if (lineWidth == 0) {
			lineWidth = 1;
			edgeColor = fillColor;
		}
		if (DrawUtilities.isTransparent(edgeColor) &&
			DrawUtilities.isTransparent(fillColor)) {
			return;
		}
		int w0, h0, w1,h1, newX1, newX2, newY1, newY2;
		double dx1, dy1, dx2, dy2;
		dx1 = pt2px(x1);
		dy1 = pt2px(y1);
		dx2 = pt2px(x2);
		dy2 = pt2px(y2);
		int rgbf, rgbe;
		// Border width in pixels; every inset loop and stroke split below works in these units.
		int ilw = lengthpt2px(lineWidth);
		//taking border attachment into account
		if (ilw == lineWidth) {
			// This branch runs when the border width is the same in points and pixels, for example
			// with a factor of 1. w0 rounds the whole span, while w1 is the difference of the two
			// rounded edges, so the two can differ by one pixel. Bit 8 anchors the right edge and
			// bit 4 the left: both set rounds each edge on its own, neither keeps the left edge
			// with width w0, and a single bit keeps that edge and derives the other from w1. Bits
			// 2 and 1 do the same for the bottom and top.
			w0 = DrawArea.iRound(dx2-dx1);
			h0 = DrawArea.iRound(dy2-dy1);
			w1 = DrawArea.iRound(dx2)-DrawArea.iRound(dx1);
			h1 = DrawArea.iRound(dy2)-DrawArea.iRound(dy1);
			if ((attach & 8) != 0 && (attach & 4) != 0) {
				newX1 = DrawArea.iRound(dx1);
				newX2 = DrawArea.iRound(dx2);
			}
			//grow on right
			else if ((attach & 8) == 0 && (attach & 4) == 0) {
				newX1 = DrawArea.iRound(dx1);
				newX2 = newX1 + w0;
			}
			else if ((attach & 8) != 0) {
				newX2 = DrawArea.iRound(dx2);
				newX1 = newX2-w1;
			}
			else {
				newX1 = DrawArea.iRound(dx1);
				newX2 = newX1+w1;
			}
			if ((attach & 2) != 0 && (attach & 1) != 0)	 {
				newY1 = DrawArea.iRound(dy1);
				newY2 = DrawArea.iRound(dy2);
			}
			//grow on bottom
			else if ((attach & 2) == 0 && (attach & 1) == 0) {
				newY1 = DrawArea.iRound(dy1);
				newY2 = newY1+h0;
			}
			else if ((attach & 2) != 0) {
				newY2 = DrawArea.iRound(dy2);
				newY1 = newY2-h1;
			}
			else {
				newY1 = DrawArea.iRound(dy1);
				newY2 = newY1+h1;
			}
		}
		else {
			// A wider border straddles the outline: the box grows by upperStroke at the top left
			// and by lowerStroke at the bottom right. For example, ilw = 4 gives 1 and 2, and ilw
			// = 3 gives 1 and 1.
			int upperStroke = (ilw-1)/2;
			int lowerStroke = ilw-1-upperStroke;
			w0 = DrawArea.iRound(dx2+lowerStroke-dx1-upperStroke);
			h0 = DrawArea.iRound(dy2+lowerStroke-dy1-upperStroke);
			w1 = DrawArea.iRound(dx2+lowerStroke)-DrawArea.iRound(dx1-upperStroke);
			h1 = DrawArea.iRound(dy2+lowerStroke)-DrawArea.iRound(dy1-upperStroke);
			if ((attach & 8) != 0 && (attach & 4) != 0) {
				newX1 = DrawArea.iRound(dx1-upperStroke);
				newX2 = DrawArea.iRound(dx2+lowerStroke);
			}
			//grow on right
			else if ((attach & 8) == 0 && (attach & 4) == 0) {
				newX1 = DrawArea.iRound(dx1-upperStroke);
				newX2 = newX1 + w0;
			}
			else if ((attach & 8) != 0) {
				newX2 = DrawArea.iRound(dx2+lowerStroke);
				newX1 = newX2-w1;
			}
			else {
				newX1 = DrawArea.iRound(dx1-upperStroke);
				newX2 = newX1+w1;
			}
			if ((attach & 2) != 0 && (attach & 1) != 0) { 
				newY1 =  DrawArea.iRound(dy1-upperStroke);
				newY2 = DrawArea.iRound(dy2+lowerStroke);
			}
			//grow on bottom
			if ((attach & 2) == 0 && (attach & 1) == 0) {
				newY1 = DrawArea.iRound(dy1-upperStroke);
				newY2 = newY1+h0;
			}
			else if ((attach & 2) != 0) {
				newY2 = DrawArea.iRound(dy2+lowerStroke);
				newY1 = newY2-h1;
			}
			else {
				newY1 = DrawArea.iRound(dy1-upperStroke);
				newY2 = newY1+h1;
			}
		}
		// A MARKER edge takes the fill color for both edge and fill, resolved against the final
		// pixel box. The box is inclusive, so newX1 = 10 and newX2 = 19 give a width of 10.
		if (edgeColor == VisuColor.MARKER) {
			rgbf = (DrawUtilities.isTransparent(fillColor)) ? 0xFF000000 : DrawUtilities.getColor(fillColor, this, newX1, newY1, newX2-newX1+1, newY2-newY1+1);
			rgbe = rgbf;
		}
		else if (fillColor == VisuColor.MARKER) {
			rgbf = 0xFF000000;
			rgbe = DrawUtilities.getColor(edgeColor, this, newX1, newY1, newX2-newX1+1, newY2-newY1+1);
		}
		else {
			rgbf = (DrawUtilities.isTransparent(fillColor)) ? 0xFF000000 : DrawUtilities.getColor(fillColor, this, newX1, newY1, newX2-newX1+1, newY2-newY1+1);
			// An edge that is the same VisuColor object as the fill reuses the resolved fill value
			// without resolving it again.
			rgbe = (fillColor == edgeColor) ? rgbf :
				(DrawUtilities.isTransparent(edgeColor)) ? 0xFF000000 :
					DrawUtilities.getColor(edgeColor, this, newX1, newY1, newX2-newX1+1, newY2-newY1+1);
		}
		// With distinct edge and fill colors, a border ilw pixels wide is drawn as ilw one-pixel
		// rectangles, each inset by i. Only the innermost one (i = ilw-1) carries the fill; the
		// others get 0xFF000000, so they add only their edge. For example, ilw = 3 fills only the
		// rectangle drawn at i = 2.
		if (rgbe != rgbf) { 
			if (visibleBorders == 15) {
				for (int i=0; i<ilw; i++) {
					// The corner radius shrinks with each inset. Once radiusX-i is no longer
					// positive, that ring is drawn with square corners.
					if (roundedCorners != 0 && radiusX-i > 0) {
						da_.roundedRect(newX1+i, newY1+i, newX2-i, newY2-i, radiusX-i, radiusY-i, rgbe, i<ilw-1 ? 0xFF000000 : rgbf, raisedEffect, visibleBorders, roundedCorners);
					}
					else { 
						da_.rect(newX1+i, newY1+i, newX2-i, newY2-i, rgbe, i<ilw-1 ? 0xFF000000 : rgbf, raisedEffect, visibleBorders);
					}
				} 
				// For rounded borders wider than one pixel, the corner arcs are drawn again: once
				// at the middle of the stroke with the full width, and once as a one-pixel arc on
				// the outer outline.
				if (roundedCorners != 0 && rgbe != 0xFF000000 && ilw > 1) {
					da_.drawArcLine(newX1+ilw/2, newY1+ilw/2, newX2-ilw/2, newY2-ilw/2, radiusX-ilw/2, radiusY-ilw/2, rgbe, visibleBorders, roundedCorners, ilw);
					da_.drawArcLine(newX1, newY1, newX2, newY2, radiusX, radiusY,rgbe, visibleBorders, roundedCorners, 1);
				}
			}
			else {
				// When only some sides are visible, only those sides move inward per ring. Bit 4
				// is left, 1 is top, 8 is right and 2 is bottom, and 15 means all four.
				for (int i=0; i<ilw; i++) {
					if (roundedCorners != 0) {
						da_.roundedRect(newX1+((visibleBorders&4) != 0 ? i : 0), newY1+((visibleBorders&1) != 0 ? i : 0), newX2-((visibleBorders&8) != 0 ? i : 0), newY2-((visibleBorders&2) != 0 ? i : 0),radiusX, radiusY, rgbe, i<ilw-1 ? 0xFF000000 : rgbf, raisedEffect, visibleBorders, roundedCorners);
					}
					else {
						da_.rect(newX1+((visibleBorders&4) != 0 ? i : 0), newY1+((visibleBorders&1) != 0 ? i : 0), newX2-((visibleBorders&8) != 0 ? i : 0), newY2-((visibleBorders&2) != 0 ? i : 0), rgbe, i<ilw-1 ? 0xFF000000 : rgbf, raisedEffect, visibleBorders);
					}
				}
				if (roundedCorners != 0 && rgbe != 0xFF000000 && ilw > 1) {
					da_.drawArcLine(newX1+ilw/2, newY1+ilw/2, newX2-ilw/2, newY2-ilw/2, radiusX-ilw/2, radiusY-ilw/2, rgbe, visibleBorders, roundedCorners, ilw);
					da_.drawArcLine(newX1, newY1, newX2, newY2, radiusX, radiusY,rgbe, visibleBorders, roundedCorners, 1);
				}
			}
		}
		else { 
			// When edge and fill resolve to the same value, a single primitive draws the whole
			// shape.
			if (roundedCorners != 0) {
				da_.roundedRect(newX1, newY1, newX2, newY2, radiusX, radiusY, rgbe, rgbf, raisedEffect, visibleBorders, roundedCorners);
			}
			else {
				da_.rect(newX1, newY1, newX2, newY2, rgbe, rgbf, raisedEffect, visibleBorders);
			}
		}
	}
	 
	
	@Override
	public void complexPolygon(double[][] xs, double[][] ys, VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
		// Every ring is converted in place when pt2px_ is not 1, so the caller's arrays hold pixel
		// values afterwards.
		double[][] xspt2px = dcenteredpt2px(xs);
		double[][] yspt2px = dcenteredpt2px(ys);
		int lengthpt2px = lengthpt2px(lineWidth);
		pxComplexPolygon(xspt2px,yspt2px,edgeColor,fillColor,lengthpt2px);
	}
		
	private void pxComplexPolygon(double[][] xs, double[][] ys, VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
		//points are already centered and converted to pixel units
		if (xs.length != ys.length) {
			// Each x ring needs a matching y ring; the message is empty.
			throw new IllegalArgumentException("");
		}
		if (xs.length == 0) {
			return;
		}
		int rgbf, rgbe;
		// For a MARKER edge, the bounding box over all points of all rings is both the color's
		// reference rectangle and the region passed to setRect; the edge uses the same color.
		if (edgeColor == VisuColor.MARKER) {
			double x1 = Double.MAX_VALUE;
			double y1 = Double.MAX_VALUE;
			double x2 = -Double.MAX_VALUE;
			double y2 = -Double.MAX_VALUE;
			for (int i = 0; i < xs.length; i++) {
				double[] dx = xs[i];
				double[] dy = ys[i];
				for (int j = 0; j < dx.length; j++) {
					x1 = Math.min(x1, dx[j]);
					x2 = Math.max(x2, dx[j]);
					y1 = Math.min(y1, dy[j]);
					y2 = Math.max(y2, dy[j]);
				}
			}
    		rgbf = (DrawUtilities.isTransparent(fillColor)) ? 0xFF000000 : DrawUtilities.getColor(fillColor, this, DrawArea.iRound(x1), DrawArea.iRound(y1), DrawArea.iCeil(x2-x1), DrawArea.iCeil(y2-y1));
			da_.setRect(rgbf, (int)x1, (int)y1, (int)x2, (int)y2, -1);
    		rgbe = rgbf;
		}
		else { 
    		// Non-marker colors are resolved without geometry.
    		rgbf = (DrawUtilities.isTransparent(fillColor)) ? 0xFF000000 : DrawUtilities.getColor(fillColor, this, 0, 0, 0, 0);
    		rgbe = (edgeColor == fillColor) ? rgbf :
    			(DrawUtilities.isTransparent(edgeColor)) ? 0xFF000000 :
    				DrawUtilities.getColor(edgeColor, this, 0, 0, 0, 0);
        	// Walks up the VisuColorEx parent chain to the first entry that has a rectangle and is
        	// not OVERSCALING. That rectangle, grown by lineWidth on each side, converted to
        	// pixels and ceiled, goes to setRect. Its last argument is param1 in pixels, or -1
        	// when param1 is negative. Only the first match is used.
        	if (fillColor instanceof VisuColorEx) {
        		VisuColorEx vcx = (VisuColorEx) fillColor;
        		do {
        			Rectangle rect = vcx.getRectangle();
        			if (vcx.getTransform() != VisuColorEx.OVERSCALING && rect != null) {
                 		da_.setRect(rgbf, (int)Math.ceil(pt2px(rect.x_-lineWidth)), (int)Math.ceil(pt2px(rect.y_-lineWidth)), (int)Math.ceil(pt2px(rect.x_+rect.w_+lineWidth)), (int)Math.ceil(pt2px(rect.y_+rect.h_+lineWidth)), vcx.getParam1() < 0 ? -1 : (int)pt2px(vcx.getParam1()));
                 		break;
        			}
        			vcx = vcx.getParent();
        		} while (vcx != null);
        	}
		}
		da_.complexPolygon(xs, ys, rgbe, rgbf, lineWidth);
	}

	
	@Override
	public void polygon(double[] x, double[] y, int l, VisuColor edgeColor, VisuColor fillColor) {
		// Defaults to a line width of 1.
		polygon(x, y, l, edgeColor, fillColor, 1);
	}
	
	@Override
	public void polygon(double[] x, double[] y, int l, VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
		// Converts only the first l entries, in place.
		double[] dcenteredpt2pxx = dcenteredpt2px(x,l);
		double[] dcenteredpt2pxy = dcenteredpt2px(y,l);
		int lengthpt2px = lengthpt2px(lineWidth);
		pxPolygon(dcenteredpt2pxx, dcenteredpt2pxy, l, edgeColor, fillColor, lengthpt2px);
	}

	/**
	 * The arrays may be longer than l; only the first l vertices are read.
	 */
	private void pxPolygon(double[] x, double[] y, int l, VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
		//points are already centered and converted to pixel units
		if ((x.length >= l) && (y.length >= l)) {
		}
		else {
			throw new IllegalArgumentException("The vertices count (third argument: " 
			+ l + "), must be lesser than or equals to the length of"
			+ "both coordinates arrays (first and second arguments: " 
			+ x.length + " and " + y.length + ").");
		}
		int rgbf, rgbe;
		// Same color rules as pxComplexPolygon, with the MARKER bounding box taken over the first
		// l vertices only.
		if (edgeColor == VisuColor.MARKER) {
			double x1 = Double.MAX_VALUE;
			double y1 = Double.MAX_VALUE;
			double x2 = -Double.MAX_VALUE;
			double y2 = -Double.MAX_VALUE;
			
			for (int i = 0; i < l; i++) {
				x1 = Math.min(x1, x[i]);
				x2 = Math.max(x2, x[i]);
				y1 = Math.min(y1, y[i]);
				y2 = Math.max(y2, y[i]);
			}

    		rgbf = (DrawUtilities.isTransparent(fillColor)) ? 0xFF000000 : DrawUtilities.getColor(fillColor, this, DrawArea.iRound(x1), DrawArea.iRound(y1), DrawArea.iCeil(x2-x1), DrawArea.iCeil(y2-y1));
			da_.setRect(rgbf, (int)x1, (int)y1, (int)x2, (int)y2, -1);
    		rgbe = rgbf;
		}
		else { 
    		rgbf = (DrawUtilities.isTransparent(fillColor)) ? 0xFF000000 : DrawUtilities.getColor(fillColor, this, 0, 0, 0, 0);
    		rgbe = (edgeColor == fillColor) ? rgbf :
    			(DrawUtilities.isTransparent(edgeColor)) ? 0xFF000000 :
    				DrawUtilities.getColor(edgeColor, this, 0, 0, 0, 0);
        	if (fillColor instanceof VisuColorEx) {
        		VisuColorEx vcx = (VisuColorEx) fillColor;
        		do {
        			Rectangle rect = vcx.getRectangle();
        			if (vcx.getTransform() != VisuColorEx.OVERSCALING && rect != null) {
                 		da_.setRect(rgbf, (int)Math.ceil(pt2px(rect.x_-lineWidth)), (int)Math.ceil(pt2px(rect.y_-lineWidth)), (int)Math.ceil(pt2px(rect.x_+rect.w_+lineWidth)), (int)Math.ceil(pt2px(rect.y_+rect.h_+lineWidth)), vcx.getParam1() < 0 ? -1 : (int)pt2px(vcx.getParam1()));
                 		break;
        			}
        			vcx = vcx.getParent();
        		} while (vcx != null);
        	}
		}
		da_.polygon(x, y, l, rgbe, rgbf, lineWidth);
	}
	
	/**
	 * Converts the bounds and margin to rounded pixels; the color and swap flag pass through
	 * unchanged.
	 */
	int getOverScalingColor(int color, boolean swapXY, 
			double minx, double miny, double maxx, double maxy,
			double margin ) {
		return da_.getOverScalingColor(color, swapXY,
				DrawArea.iRound(pt2px(minx)), DrawArea.iRound(pt2px(miny)),
				DrawArea.iRound(pt2px(maxx)), DrawArea.iRound(pt2px(maxy)),
				DrawArea.iRound(pt2px(margin)));
	}

	@Override
	public void circle(double cx, double cy, double rx, double ry, VisuColor edgeColor, VisuColor fillColor) {
		circle(cx,cy,rx,ry,edgeColor,fillColor,1);
	}
	
	@Override
	public void circle(double cx, double cy, double rx, double ry, VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
		// The center uses the centered conversion so it falls in the middle of its point's pixel
		// block; the radii are plain scaled lengths.
		int icx = centeredpt2px(cx);
		int icy = centeredpt2px(cy);
		int irx = lengthpt2px(rx);
		int iry = lengthpt2px(ry);
		int rgbf, rgbe;
		if (edgeColor == VisuColor.MARKER) {
    		// For a MARKER edge, the color's reference box is the ellipse bounds, from icx-irx to
    		// icx+irx, with a width of 2*irx.
    		rgbf = (DrawUtilities.isTransparent(fillColor)) ? 0xFF000000 : DrawUtilities.getColor(fillColor, this, icx-irx, icy-iry, irx*2, iry*2);
    		rgbe = rgbf;
		}
		else {
    		rgbf = (DrawUtilities.isTransparent(fillColor)) ? 0xFF000000 : DrawUtilities.getColor(fillColor, this, 0, 0, 0, 0);
    		// Unlike rect, a transparent edge here falls back to the fill color instead of
    		// 0xFF000000.
    		rgbe = (DrawUtilities.isTransparent(edgeColor)) ? rgbf : DrawUtilities.getColor(edgeColor, this, icx-irx, icy-iry, irx*2, iry*2);
		}
		da_.circle(icx, icy, irx, iry, rgbe, rgbf, lengthpt2px(lineWidth));
	}
	
	@Override
	public void cylinder(double cx, double cy, double rx, double ry, double a1, double a2, double depthX, double depthY, VisuColor edgeColor, VisuColor fillColor) {
		cylinder(cx, cy, rx, ry, a1, a2, depthX, depthY, edgeColor, fillColor, 1);
	}
	
	@Override
	public void cylinder(double cx, double cy, double rx, double ry, double a1, double a2, double depthX, double depthY, VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
		// The center is scaled and rounded without the centering offset that circle applies.
		int icx = DrawArea.iRound(pt2px(cx));
		int icy = DrawArea.iRound(pt2px(cy));
		int irx = lengthpt2px(rx);
		int iry = lengthpt2px(ry);
		int idx = lengthpt2px(depthX);
		int idy = lengthpt2px(depthY);
		int rgbf, rgbe;
		// A transparent edge falls back to the fill color.
		rgbf = (DrawUtilities.isTransparent(fillColor)) ? 0xFF000000 : DrawUtilities.getColor(fillColor, this, 0, 0, 0, 0);
		rgbe = (DrawUtilities.isTransparent(edgeColor)) ? rgbf : DrawUtilities.getColor(edgeColor, this, 0, 0, 0, 0);
		da_.cylinder(icx, icy, irx, iry, a1, a2, idx, idy, rgbe, rgbf, lengthpt2px(lineWidth));
	}

	@Override
	public void surface(double x1, double y1, double x2, double y2, double depthX,
			double depthY, VisuColor edgeColor, VisuColor fillColor) {
		int rgbf, rgbe;
		rgbf = (DrawUtilities.isTransparent(fillColor)) ? 0xFF000000 : DrawUtilities.getColor(fillColor, this, 0, 0, 0, 0);
		rgbe = (DrawUtilities.isTransparent(edgeColor)) ? rgbf : DrawUtilities.getColor(edgeColor, this, 0, 0, 0, 0);
		// Corners and depth are all scaled and rounded separately.
		da_.surface(DrawArea.iRound(pt2px(x1)), DrawArea.iRound(pt2px(y1)),
				DrawArea.iRound(pt2px(x2)), DrawArea.iRound(pt2px(y2)),
				DrawArea.iRound(pt2px(depthX)), DrawArea.iRound(pt2px(depthY)), rgbe, rgbf);
	}

	
	@Override
	public void ringSector(double cx, double cy, double rx, double ry,
			double rx2, double ry2, double a1, double a2,
			VisuColor sEdgeColor, VisuColor eEdgeColor, VisuColor aEdgeColor,
			VisuColor fillColor) {
		ringSector(cx, cy, rx, ry, rx2, ry2, a1, a2, sEdgeColor, eEdgeColor,
				aEdgeColor, fillColor, 1);
	}
	
	@Override
	public void ringSector(double cx, double cy, double rx, double ry,
			double rx2, double ry2, double a1, double a2,
			VisuColor sEdgeColor, VisuColor eEdgeColor, VisuColor aEdgeColor,
			VisuColor fillColor, int lineWidth) {
		// Radii for both the outer and inner ellipses are converted as lengths.
		int icx = DrawArea.iRound(pt2px(cx));
		int icy = DrawArea.iRound(pt2px(cy));
		int irx = lengthpt2px(rx);
		int iry = lengthpt2px(ry);
		int irx2 = lengthpt2px(rx2);
		int iry2 = lengthpt2px(ry2);
		int rgbf, argbe, srgbe, ergbe;
		rgbf = (DrawUtilities.isTransparent(fillColor)) ? 0xFF000000 : DrawUtilities.getColor(fillColor, this, 0, 0, 0, 0);
		// Edge colors fall back in a chain: the arc edge falls back to the fill, and the start and
		// end edges fall back to the arc edge. With every edge transparent, all edges take the
		// fill color.
		argbe = (DrawUtilities.isTransparent(aEdgeColor)) ? rgbf : DrawUtilities.getColor(aEdgeColor, this, 0, 0, 0, 0);
		srgbe = (DrawUtilities.isTransparent(sEdgeColor)) ? argbe : DrawUtilities.getColor(sEdgeColor, this, 0, 0, 0, 0);
		ergbe = (DrawUtilities.isTransparent(eEdgeColor)) ? argbe : DrawUtilities.getColor(eEdgeColor, this, 0, 0, 0, 0);
		// Note the argument order of ringSectorEx: the angles come first, and they are passed
		// through unconverted.
		da_.ringSectorEx(a1, a2, icx, icy, irx, iry, irx2, iry2, srgbe, ergbe, argbe, rgbf, lengthpt2px(lineWidth));
	}

	@Override
	public void ring(double cx, double cy, double rx, double ry, double rx2, double ry2, VisuColor edgeColor, VisuColor fillColor) {
		ring(cx, cy, rx, ry, rx2,ry2, edgeColor, fillColor, 1);
	}
	
	@Override
	public void ring(double cx, double cy, double rx, double ry, double rx2, double ry2, VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
		int icx = DrawArea.iRound(pt2px(cx));
		int icy = DrawArea.iRound(pt2px(cy));
		int irx = lengthpt2px(rx);
		int iry = lengthpt2px(ry);
		int irx2 = lengthpt2px(rx2);
		int iry2 = lengthpt2px(ry2);
		int rgbe, rgbf;
		rgbf = (DrawUtilities.isTransparent(fillColor)) ? 0xFF000000 : DrawUtilities.getColor(fillColor, this, 0, 0, 0, 0);
		rgbe = (DrawUtilities.isTransparent(edgeColor)) ? rgbf : DrawUtilities.getColor(edgeColor, this, 0, 0, 0, 0);
		da_.ring(icx, icy, irx, iry, irx2, iry2, rgbe, rgbf, lengthpt2px(lineWidth));
	}

	@Override
	public void shadedPolygon(double[] x, double[] y, int l, VisuColor[] colors, boolean drawFilling, boolean drawEgdes) {
		// The bounding box is computed from point values before dcenteredpt2px converts x and y in
		// place below, so this order must stay. Each color is resolved against that box in pixels.
		double x1 = Double.MAX_VALUE;
		double y1 = Double.MAX_VALUE;
		double x2 = -Double.MAX_VALUE;
		double y2 = -Double.MAX_VALUE;
		for (int i = 0; i < l; i++) {
			x1 = Math.min(x1, x[i]);
			x2 = Math.max(x2, x[i]);
		}
		for (int i = 0; i < l; i++) {
			y1 = Math.min(y1, y[i]);
			y2 = Math.max(y2, y[i]);
		}
		
		int pxx1 = DrawArea.iRound(pt2px(x1));
		int pxx2 = DrawArea.iRound(pt2px(x2));
		int pxy1 = DrawArea.iRound(pt2px(y1));
		int pxy2 = DrawArea.iRound(pt2px(y2));
		// One resolved color per entry in colors, independent of l; transparent entries become
		// 0xFF000000.
		int[] cols = new int[colors.length];
		for (int i = 0; i < colors.length; i++) {
			cols[i] = (DrawUtilities.isTransparent(colors[i])) ? 0xFF000000 : DrawUtilities.getColor(colors[i], this, pxx1, pxy1, pxx2-pxx1, pxy2-pxy1);
		}
		
		da_.shadedPolygon(dcenteredpt2px(x,l), dcenteredpt2px(y,l), l, cols, drawFilling, drawEgdes);
	}
	
	@Override
	public void shadedPolyLine(double[] x, double[] y, int l, VisuColor[] colors) {
		// Same bounding-box and color resolution as shadedPolygon; x and y are converted in place
		// by the final call.
		double x1 = Double.MAX_VALUE;
		double y1 = Double.MAX_VALUE;
		double x2 = -Double.MAX_VALUE;
		double y2 = -Double.MAX_VALUE;
		for (int i = 0; i < l; i++) {
			x1 = Math.min(x1, x[i]);
			x2 = Math.max(x2, x[i]);
		}
		for (int i = 0; i < l; i++) {
			y1 = Math.min(y1, y[i]);
			y2 = Math.max(y2, y[i]);
		}
		
		int pxx1 = DrawArea.iRound(pt2px(x1));
		int pxx2 = DrawArea.iRound(pt2px(x2));
		int pxy1 = DrawArea.iRound(pt2px(y1));
		int pxy2 = DrawArea.iRound(pt2px(y2));
		int[] cols = new int[colors.length];
		for (int i = 0; i < colors.length; i++) {
			cols[i] = (DrawUtilities.isTransparent(colors[i])) ? 0xFF000000 : DrawUtilities.getColor(colors[i], this, pxx1, pxy1, pxx2-pxx1, pxy2-pxy1);
		}
		
		da_.shadedPolyLine(dcenteredpt2px(x, l), dcenteredpt2px(y, l), l, cols);
	}
	
	@Override
	public void arc(double cx, double cy, double rx, double ry, double a1, double a2, VisuColor c) {
		arc(cx,cy,rx,ry,a1, a2, c, 1);
	}
	
	@Override
	public void arc(double cx, double cy, double rx, double ry, double a1, double a2, VisuColor c, int lineWidth) {
		int icx = DrawArea.iRound(pt2px(cx));
		int icy = DrawArea.iRound(pt2px(cy));
		int irx = lengthpt2px(rx);
		int iry = lengthpt2px(ry);
		// The color is resolved with the center and the radii as its reference rectangle.
		int rgb = (DrawUtilities.isTransparent(c)) ? 0xFF000000 : DrawUtilities.getColor(c, this, icx, icy, irx, iry);
		da_.arc(icx, icy, irx, iry, a1, a2, rgb, lengthpt2px(lineWidth));
	}
	   
	@Override
	public ChartRenderer getRenderer() {
		return renderer_;
	}

	@Override
	public void drawText(FormattedText ft, double ix, double iy, int alignment) {
		// A null text passes angle 0, and the overload then returns without drawing.
		drawText(ft, ix, iy, alignment, ft==null ? 0 : ft.getAngle());
	}

	
	/**
	 * Lays out the text in pixels inside a temporary ARGB image, draws icons first and text blocks
	 * below them, then merges the region into da_. The region is merged directly when the angle is
	 * 0 and rotated through sub_ otherwise.
	 */
	void drawText(FormattedText ft, double ix, double iy, int alignment, int angle) {
		if (null == ft || null == ft.getFullText() || ft.getFullText().equals("")) {
			return;
		}
		// The layout is scaled only when pt2px_ is not 1, so all widths below are in pixels.
		FormattedText text = (pt2px_ == 1) ? ft : ft.scale(pt2px_);
	    //compute bounding box area
		double w = text.getTextWidth();
		double h = text.getTextHeight();
		// The box is two pixels wider than the text; a zero-area box draws nothing.
		double iw = w+2;
		double ih = h;
		if (iw * ih == 0) return;
		double x = pt2px(ix);
		double y = pt2px(iy);
		// The anchor is the offset of (x, y) inside the text box. For example, with w=40, h=12 and
		// a factor of 1, RIGHT|BOTTOM gives (39, 11), while centered gives ((40-0.5)/2, (12-1)/2)
		// = (19.75, 5.5).
		double anchorX = 0.0;
		double anchorY = 0.0; //that's where (x, y) is. 
		//horizontal alignment
		// and then vertical alignment
		switch (alignment & TextUtilities.HMASK) {
			case TextUtilities.LEFT:
				anchorX = 0;
				break;
			case TextUtilities.RIGHT:
				anchorX = w-pt2px_;
				break;
			default:
				anchorX = (w - pt2px_/2)/2; 
		}
		switch (alignment & TextUtilities.VMASK) {
			case TextUtilities.TOP:
				anchorY = 0;
				break;
			case TextUtilities.BOTTOM:
				anchorY = h-pt2px_;
				break;
			default:
				anchorY = (h - pt2px_)/2;
				break;
		}
	    // Unrotated text is moved so its anchor lands on (x, y). Rotated text keeps (x, y) and
	    // passes the anchor to merge instead.
	    if (angle == 0) {
	    	x -= anchorX;
	    	y -= anchorY;
	    }
		// Layout starts at the top margin, rounded up to a whole pixel.
		double x0 = 0.0;
		double y0 = Math.ceil(text.getVMargin());
	    //render icons and text into the ARGB buffer
	    double dx = 0.0, dy = y0;
	    double dIconX = dx;
	    // Must run before any drawing, so the buffer is at least iw by ih and its used rows are
	    // cleared.
	    initJava2DObjects(iw, ih);
	    // Icons are laid out left to right, each scaled by pt2px_ and vertically centered in h.
	    // dIconX ends just past the last icon and its margin, and the text placement below depends
	    // on it.
	    Iterator<IconBlock> itr = text.iconIterator();
	    while (itr.hasNext()) {
	    	IconBlock ib = itr.next();
	    	Icon icon = ib.getIcon();
	    	AffineTransform transform = 
	    		AffineTransform.getTranslateInstance(x0 + dIconX, y0 + (h - ib.getHeight()) / 2);
	    	transform.scale(pt2px_, pt2px_);
	    	g2d_.drawImage(icon.getJavaImage(), transform, null);
	    	dIconX += ib.getWidth() + ib.getMargin();
	    }
	    
		Iterator<TextBlock> itr1 = text.iterator();
		while (itr1.hasNext()) {
			TextBlock tb = itr1.next();
			// The first block only is raised by half its leading. Then each block gets its own x:
			// LEFT starts after the icons plus the rounded margin, RIGHT ends at w, and centered
			// sits between dIconX and w. For example, w=100, tbW=60 and dIconX=10 give x = 25.
			double tbW = tb.getWidth();
			if (dy == y0) {
				dy -= tb.getLeading()/2.0f;
			}
			switch (alignment & TextUtilities.HMASK) {
			            case TextUtilities.LEFT:
			            	dx = dIconX+Math.ceil(text.getHMargin());
			                break;
			            case TextUtilities.RIGHT:
			            	dx = w - tbW -Math.ceil(text.getHMargin());
			                break;
			            default:
			            	dx = (dIconX+w - tbW)/2; //centered
			    }
			float tx = (float)(dx + x0);
			// Text is drawn at its baseline. dy then moves down by this block's ascent plus line
			// space to reach the next block.
			float ty = (float)(dy + tb.getAscent());
			tb.getTextLayout().draw(g2d_, tx, ty);
			dy += tb.getAscent()+tb.getLineSpace();
		}
		// Flips the alpha byte over the iw by ih region row by row, using the buffer stride, then
		// loads it into the reused sub_ and merges it into da_ at the given angle around the
		// rounded anchor.
		if (angle != 0) {
			for (int yy = 0; yy < ih; yy++) {
				for (int od = bimgW_*yy, xx = 0; xx < iw ; xx++) {
					data_[od++] ^= 0xFF000000;
				}
			}
			if (sub_ == null) {
				sub_ = new DrawArea(getDPI());
			}
			sub_.setPixels(DrawArea.iCeil(iw), DrawArea.iCeil(ih), data_);
			sub_.merge(da_, DrawArea.iRound(x), DrawArea.iRound(y), angle, DrawArea.iRound(anchorX), DrawArea.iRound(anchorY), bimgW_);
		}
		else {
			// Copies the region into da_ at the rounded position; the stride bimgW_ lets the
			// region be narrower than the buffer.
			da_.submerge(data_, DrawArea.iRound(x), DrawArea.iRound(y),
					DrawArea.iCeil(iw), DrawArea.iCeil(ih), bimgW_);			
		}
	}
	
	/**
	 * Reallocates only when the buffer is missing or too small, and then at double size, so
	 * slightly larger texts reuse it: iw = 50.5 gives a width of 101. A new BufferedImage starts
	 * at all zeros. Otherwise only the first ceil(ih) rows are cleared.
	 */
	private void initJava2DObjects(double iw, double ih) {
		if (bimg_ == null || bimg_.getWidth() < iw || bimg_.getHeight() < ih) {
			//create image. We use a larger buffer.
			bimgW_ = DrawArea.iCeil(iw*2);
			bimg_ = new BufferedImage(bimgW_, DrawArea.iCeil(ih*2), BufferedImage.TYPE_INT_ARGB);
			g2d_ = (Graphics2D)bimg_.getGraphics();
			g2d_.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			        RenderingHints.VALUE_ANTIALIAS_ON);
			g2d_.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
		            RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			data_ = ((DataBufferInt)bimg_.getRaster().getDataBuffer()).getData();
		}
		else {
			//clear the rows that will be used
			Arrays.fill(data_, 0, DrawArea.iCeil(ih)*bimgW_, 0);
		}
		return;
	}
	
	// line functions
	@Override
	public void line(double x1, double y1, double x2, double y2, VisuColor lineColor, int lineWidth) {
		// Defaults to an unjoined line.
		line(x1,y1,x2,y2,lineColor,lineWidth,false);
	}
		 
	
	@Override
	public void line(double x1, double y1, double x2, double y2, VisuColor lineColor, int lineWidth, boolean join) {
		// Defaults to line style 0.
		line(x1,y1,x2,y2,lineColor,lineWidth,join,0);
	}

	
	@Override
	public void line(double x1, double y1, double x2, double y2, VisuColor lineColor, int lineWidth, boolean join, int lineStyle) {
		// A transparent line draws nothing and leaves stroke_ unchanged.
		if (!DrawUtilities.isTransparent(lineColor)) {
	    	double pxx1, pxy1, pxx2, pxy2;
			double dx = Math.abs(x2-x1);
			double dy = Math.abs(y2-y1);
			// Along the main axis, the lower end uses the start edge of its point and the higher
			// end the last pixel of its point; the other axis is centered. With a factor of 2, x
			// from 0 to 10 covers pixels 0 to 21, since (10+1)*2-1 = 21.
			if (dy <= dx) {
				//adjust to draw area limits
				pxx1 = (x1 < x2) ? dxy1pt2px(x1) : dxy2pt2px(x1);
				pxx2 = (x1 < x2) ? dxy2pt2px(x2) : dxy1pt2px(x2);
				pxy1 = dcenteredpt2px(y1);
				pxy2 = dcenteredpt2px(y2);
			}
			else {
				pxy1 = (y1 < y2) ? dxy1pt2px(y1) : dxy2pt2px(y1);
				pxy2 = (y1 < y2) ? dxy2pt2px(y2) : dxy1pt2px(y2);
				pxx1 = dcenteredpt2px(x1);
				pxx2 = dcenteredpt2px(x2);
			}
			int rgbf = DrawUtilities.getColor(lineColor, this, 0, 0, 0, 0);
        	// An FX_BRUSH color with a rectangle registers that rectangle, grown by lineWidth,
        	// through setRect before drawing.
        	if (lineColor instanceof VisuColorEx &&
        		((VisuColorEx)lineColor).getTransform() == VisuColorEx.FX_BRUSH &&
        		((VisuColorEx)lineColor).getRectangle() != null) {
        			Rectangle rect = ((VisuColorEx)lineColor).getRectangle();
                 	da_.setRect(rgbf, (int)Math.ceil(pt2px(rect.x_-lineWidth)), (int)Math.ceil(pt2px(rect.y_-lineWidth)), (int)Math.ceil(pt2px(rect.x_+rect.w_+lineWidth)), (int)Math.ceil(pt2px(rect.y_+rect.h_+lineWidth)), ((VisuColorEx)lineColor).getParam1() < 0 ? -1 : (int)pt2px(((VisuColorEx)lineColor).getParam1()));
        	}
			// With join set, da_ continues from the stroke left by the previous drawn line.
			DrawArea.Stroke s = da_.line(pxx1, pxy1, pxx2, pxy2, rgbf, lengthpt2px(lineWidth), (join ? stroke_ : null), null, lineStyle);
			//remember the stroke so that the next joined line continues it
			if (s != null) {
				stroke_.initStroke(s.upperStroke, s.lowerStroke, s.swapXY);
			}
			else {
				// When no stroke comes back, the next joined line starts fresh.
				stroke_.initStroke(0,0,false);
			}
		}
	}

	/**
	 * Shared between calls: a joined line continues the last line drawn with a non-transparent
	 * color, so the order of calls matters.
	 */
	private transient DrawArea.Stroke stroke_ = new DrawArea.Stroke(0, 0, false);
	
	@Override
	public void hLine(double x1, double x2, double y, VisuColor lineColor) {
		// The width is one point in pixels. With one pixel, a single hline is drawn; otherwise a
		// band of rows from iy-upperStroke to iy+lowerStroke is drawn, with the ends extended by
		// the same amounts. A factor of 3 gives rows iy-1 to iy+1.
		if (!DrawUtilities.isTransparent(lineColor)) {
			if (x1 > x2) {
				double temp=x1;
				x1=x2;
				x2=temp;
			}
			int rgbf;
			double ix1 = pt2px(x1);
			double ix2 = pt2px(x2);
			double iy = pt2px(y);
			rgbf = DrawUtilities.getColor(lineColor, this, 0, 0, 0, 0);
			int lineWidth = lengthpt2px(1);
			if (lineWidth == 1) {
				da_.hline(DrawArea.iRound(ix1), DrawArea.iRound(ix2), DrawArea.iRound(iy), rgbf);
			}
			else { 
				int upperStroke = (lineWidth-1)/2;
				int lowerStroke = lineWidth-1 - upperStroke; 
				int newX1 = DrawArea.iRound(ix1 - upperStroke);
				int newX2 = DrawArea.iRound(ix2 + lowerStroke);
				for (int i = -upperStroke; i <= lowerStroke; i++) {
					da_.hline(newX1, newX2, DrawArea.iRound(iy + i), rgbf);
				}
			}
		}
	}

	@Override
	public void hLine(double x1, double x2, double y, VisuColor lineColor0,
			VisuColor lineColor1, int direction) {
		// Draws lineColor1 first, shifted by direction (times the pixel width for wide lines),
		// then lineColor0 at the base position on top. With a width of 2 and a direction of 1,
		// color1 fills rows iy+2 and iy+3 and color0 fills iy and iy+1. Only lineColor0 is checked
		// for transparency.
		if (!DrawUtilities.isTransparent(lineColor0)) {
			if (x1 > x2) {
				double temp=x1;
				x1=x2;
				x2=temp;
			}
			double ix1 = pt2px(x1);
			double ix2 = pt2px(x2);
			double iy = pt2px(y);
			int rgbf0, rgbf1;
			rgbf0 = DrawUtilities.getColor(lineColor0, this, 0, 0, 0, 0);
			rgbf1 = DrawUtilities.getColor(lineColor1, this, 0, 0, 0, 0);
			int lineWidth = lengthpt2px(1);
			if (lineWidth == 1) {
				da_.hline(DrawArea.iRound(ix1), DrawArea.iRound(ix2), DrawArea.iRound(iy)+direction, rgbf1);
				da_.hline(DrawArea.iRound(ix1), DrawArea.iRound(ix2), DrawArea.iRound(iy), rgbf0);
			}
			else { 
				int upperStroke = (lineWidth-1)/2;
				int lowerStroke = lineWidth-1 - upperStroke; 
				int newX1 = DrawArea.iRound(ix1 - upperStroke);
				int newX2 = DrawArea.iRound(ix2 + lowerStroke);
				for (int i = -upperStroke; i <= lowerStroke; i++) {
					da_.hline(newX1, newX2,
							DrawArea.iRound(iy+i+lineWidth*direction),
								rgbf1);
				}
				for (int i = -upperStroke; i <= lowerStroke; i++) {
					da_.hline(newX1, newX2, DrawArea.iRound(iy + i), rgbf0);
				}
			}
		}
	}
	
	@Override
	public void vLine(double x, double y1, double y2, VisuColor lineColor) {
		// The vertical counterpart of hLine; note that vline takes the y range first and the x
		// column last.
		if (!DrawUtilities.isTransparent(lineColor)) {
			if (y1 > y2) {
				double temp=y1;
				y1=y2;
				y2=temp;
			}
			int rgbf;
			double ix = pt2px(x);
			double iy1 = pt2px(y1);
			double iy2 = pt2px(y2);
			rgbf = DrawUtilities.getColor(lineColor, this, 0, 0, 0, 0);
			int lineWidth = lengthpt2px(1);
			if (lineWidth == 1) {
				da_.vline(DrawArea.iRound(iy1), DrawArea.iRound(iy2), DrawArea.iRound(ix), rgbf);
			}
			else { 
				int upperStroke = (lineWidth-1)/2;
				int lowerStroke = lineWidth-1 - upperStroke; 
				int newY1 = DrawArea.iRound(iy1 - upperStroke);
				int newY2 = DrawArea.iRound(iy2 + lowerStroke);
				for (int i = -upperStroke; i <= lowerStroke; i++) {
					da_.vline(newY1, newY2, DrawArea.iRound(ix + i), rgbf);
				}
			}
		}
	}

	@Override
	public void vLine(double x, double y1, double y2, VisuColor lineColor0,
			VisuColor lineColor1, int direction) {
		// Vertical counterpart of the two-color hLine: the offset is along x, and color0 is drawn
		// last.
		if (!DrawUtilities.isTransparent(lineColor0)) {
			if (y1 > y2) {
				double temp=y1;
				y1=y2;
				y2=temp;
			}
			double ix = pt2px(x);
			double iy1 = pt2px(y1);
			double iy2 = pt2px(y2);
			int rgbf0, rgbf1;
			rgbf0 = DrawUtilities.getColor(lineColor0, this, 0, 0, 0, 0);
			rgbf1 = DrawUtilities.getColor(lineColor1, this, 0, 0, 0, 0);
			int lineWidth = lengthpt2px(1);
			if (lineWidth == 1) {
				da_.vline(DrawArea.iRound(iy1), DrawArea.iRound(iy2), DrawArea.iRound(ix)+direction, rgbf1);
				da_.vline(DrawArea.iRound(iy1), DrawArea.iRound(iy2), DrawArea.iRound(ix), rgbf0);
		    }
			else { 
				int upperStroke = (lineWidth-1)/2;
				int lowerStroke = lineWidth-1 - upperStroke; 
				int newY1 = DrawArea.iRound(iy1 - upperStroke);
				int newY2 = DrawArea.iRound(iy2 + lowerStroke);
				for (int i = -upperStroke; i <= lowerStroke; i++) {
					da_.vline(newY1, newY2,
							DrawArea.iRound(ix+i+lineWidth*direction),
								rgbf1);
				}
				for (int i = -upperStroke; i <= lowerStroke; i++) {
					da_.vline(newY1, newY2, DrawArea.iRound(ix + i), rgbf0);
				}
			}
		}
	}
	
	
	/**
	 * Maps each Icon to its pixel copy, already scaled to this DPI. Entries are only added, so an
	 * icon's pixels are read once, on first use.
	 */
	private final HashMap<Icon, DrawArea> iconsCache_ = new HashMap<Icon, DrawArea>();
	/**
	 * Background pixels set aside while a filtered BODY group draws onto a fresh buffer; endGroup
	 * blends with them and restores them.
	 */
	private transient int[] pixSaved_;
	
	@Override
	public void drawIcon(Icon icon, double x, double y, VisuColor fillColor) {
		// A TRANSPARENT or CONTEXT_COLOR fill suppresses the icon; any other fill value is not
		// used for drawing.
		if (fillColor == VisuColor.TRANSPARENT || fillColor == VisuColorEx.CONTEXT_COLOR) {
			return;
		}
		DrawArea da = iconsCache_.get(icon);
		if (da == null) {
			int iw = icon.getWidth();
			int ih = icon.getHeight();
			da = new DrawArea(getDPI());
			da.setPixels(iw, ih, icon.getPixels());
			if (pt2px_ != 1) {
				// Icons are stored at their point size and resized to pixels only when the factor
				// is not 1.
				da.resize(lengthpt2px(iw), lengthpt2px(ih), 2, 1.0);
			}
			iconsCache_.put(icon, da);
		}
		// The icon is placed by its top-left corner, rounded to the start pixel of the point.
		da_.merge(da, xy1pt2px(x), xy1pt2px(y), 7, 0);
	}

	/**
	 * Data contexts are not used by the bitmap output.
	 */
	@Override
	public void setCurrentDataContext(DataContext dc) {
	}

	/**
	 * Region ids are not used by the bitmap output.
	 */
	@Override
	public void setCurrentRegionId(String regionId) {
	}

	@Override
	public void startGroup(String name, double x, double y, double w, double h,
			Map p, int importance) {
		// Every startGroup pushes an entry, so endGroup must be called exactly once for each. For
		// a BODY group with a filter other than "nofilter", the current pixels are saved and
		// drawing continues on a fresh buffer filled with 0xFF000000.
		gstack_.push(new GroupInfo(name, p));
		if (name.equals("BODY") && p != null) {
			FXFilter f = (FXFilter)p.get("filter");
			if (f == null || f.getType().equals("nofilter")) {
				return;
			}
			pixSaved_ = da_.pixels;
    		da_.pixels = new int[da_.getWidth()*da_.getHeight()];
    		Arrays.fill(da_.pixels, 0xFF000000);
		}
	}
	
	@Override
	public void startGroup(String name, Object[] propertiesAsArray,
			Map propertiesAsMap) {
		// The array holds alternating keys and values, so its length must be even. x, y, w and h
		// must be Doubles and i an Integer; other keys go into a new map. Map entries are added
		// last and override keys from the array. When only a map is given, that same map object is
		// stored. Position defaults are NaN and the importance default is -1.
		double x = Double.NaN;
		double y = Double.NaN;
		double w = Double.NaN;
		double h = Double.NaN;
		int importance = -1;
		Map p = null;
		if (propertiesAsArray != null) {
			int length = propertiesAsArray.length;
			for (int i = 0; i < length; i += 2) {
				String key = propertiesAsArray[i].toString();
				Object value = propertiesAsArray[i + 1];
				if ("x".equals(key)) {
					x = ((Double) value).doubleValue();
				}
				else if ("y".equals(key)) {
					y = ((Double) value).doubleValue();
				}
				else if ("w".equals(key)) {
					w = ((Double) value).doubleValue();
				}
				else if ("h".equals(key)) {
					h = ((Double) value).doubleValue();
				}
				else if ("i".equals(key)) {
					importance = ((Integer) value).intValue();
				}
				else {
					if (p == null) {
						p = new HashMap();
					}
					p.put(key, value);
				}
			}
		}
		if (propertiesAsMap != null) {
			if (p == null) {
				p = propertiesAsMap;
			}
			else {
				p.putAll(propertiesAsMap);
			}
		}
		startGroup(name, x, y, w, h, p, importance);
	}

	@Override
	public void endGroup() {
		// Pops the group opened by the matching startGroup; Stack.pop throws EmptyStackException
		// when no group is open.
		GroupInfo groupInfo = gstack_.pop();
		Map p = groupInfo.props_;
		String name = groupInfo.name_;
		if (name.equals("BODY") && p != null) {
			FXFilter f = (FXFilter)p.get("filter");
			// A real filter combines the isolated group pixels with the saved background, and then
			// the saved buffer becomes current again. With "nofilter", no buffer was swapped in,
			// so there is nothing to restore.
			if (f != null && !f.getType().equals("nofilter")) {
				Filter2D f2d = new Filter2D(f.getType(), f.getDx(), f.getDy(),
						f.getPower(), f.getPass(), f.getWinSize(), f.getColor());
				f2d.applyFilter(da_.pixels, pixSaved_, da_.getWidth(),
						da_.getHeight(), this);
				da_.pixels = pixSaved_;
				pixSaved_ = null;
			}
		}
	}

	
	/**
	 * The name and properties of an open group, captured when it is pushed and read back in
	 * endGroup.
	 */
	private final static class GroupInfo {
		private String name_;
		private Map props_;
		private GroupInfo(String name, Map props) {
			name_ = name;
			props_ = props;
		}
		public Map getProps() {
			return props_;
		}
		public void setProps(Map props) {
			props_ = props;
		}
		public String getName() {
			return name_;
		}
	}

	/**
	 * polygon holds interleaved x, y integers; an odd trailing value is ignored. Each point is
	 * scaled by pt2px_ times the axis scale, rotated by a degrees, offset from the centered center
	 * minus half a pixel, and rounded with Util.round2int. For a=90 and a point at (10, 0) with
	 * scale 1 and a factor of 1, x stays at cx-0.5 and y becomes cy-0.5+10. The result is drawn
	 * with a one-pixel edge.
	 */
	@Override
	public void polygonEx(int[] polygon, double cx, double cy, double a, double scaleX, double scaleY, VisuColor edgeColor, VisuColor fillColor) {
		if (null == polygon) return;
		double[] xCoor = new double[polygon.length/2], yCoor = new double[xCoor.length];
		double angle = Math.toRadians(a);
		double cosFactor = Math.cos(angle), sinFactor = Math.sin(angle);
		double pxcx = centeredpt2px(cx);
		double pxcy = centeredpt2px(cy);
		double pxScaleX = pt2px_ * scaleX;
		double pxScaleY = pt2px_ * scaleY;
		for (int j = 0; j < xCoor.length; j++) {
			double rawX = polygon[j*2]*pxScaleX, rawY = polygon[j*2+1]*pxScaleY;
			xCoor[j] = Util.round2int(pxcx - 0.5 + (cosFactor * rawX) - (sinFactor * rawY), 0.1);
			yCoor[j] = Util.round2int(pxcy - 0.5 + (sinFactor * rawX) + (cosFactor * rawY) , 0.1);
		}
		pxPolygon(xCoor, yCoor, xCoor.length, edgeColor, fillColor, 1);
	}
	
	/**
	 * Returns the live DrawArea rather than a copy, so writes through it change this area's
	 * output.
	 */
	public DrawArea getBGDrawArea() {
		return da_;
	}
	
	/**
	 * Start pixel of a point coordinate; with a factor of 2, point 3 maps to pixel 6.
	 */
	private int xy1pt2px(double ptCoord) {
		return DrawArea.iRound(ptCoord * pt2px_);
	}
	
	/**
	 * Last pixel covered by a point; with a factor of 2, point 3 maps to 8 - 1 = 7.
	 */
	private int xy2pt2px(double ptCoord) {
		return DrawArea.iRound((ptCoord + 1) * pt2px_) - 1;
	}
	
	/**
	 * Unrounded form of xy1pt2px.
	 */
	private double dxy1pt2px(double ptCoord) {
		return ptCoord * pt2px_;
	}
	
	/**
	 * Unrounded form of xy2pt2px.
	 */
	private double dxy2pt2px(double ptCoord) {
		return (ptCoord + 1) * pt2px_ - 1;
	}
	
	// center functions
	private int centeredpt2px(double ptCoord) {
		return DrawArea.iRound(dcenteredpt2px(ptCoord));
	}

	/**
	 * Center of the point's pixel block: with a factor of 2, point 5 covers pixels 10 and 11 and
	 * maps to 10.5. With a factor of 1 it is the identity.
	 */
	private double dcenteredpt2px(double ptCoord) {
		return ptCoord * pt2px_ + (pt2px_ - 1)/2;
	}
	
	/**
	 * Lengths are scaled and rounded, without any edge or center offset.
	 */
	private int lengthpt2px(double ptLength) {
		return DrawArea.iRound(pt2px_ * ptLength);
	}
	
	private double pt2px(double ptValue) {
		return ptValue * pt2px_;
	}

	/**
	 * Overwrites the first l entries in place and returns the same array; with a factor of 1 the
	 * conversion would be the identity, so it is skipped.
	 */
	private double[] dcenteredpt2px(double[] ptValues, int l) {
		if (pt2px_ != 1) {
			for (int i = 0; i < l; i++) {
				ptValues[i] = dcenteredpt2px(ptValues[i]);
			}
		}
		return ptValues;
	}
	
	private double[][] dcenteredpt2px(double[][] ptValuesArray) {
		if (pt2px_ != 1) {
			for (int i = 0; i < ptValuesArray.length; i++) {
				double[] ptValues = ptValuesArray[i];
				ptValuesArray[i] = dcenteredpt2px(ptValues, ptValues.length);
			}
		}
		return ptValuesArray;
	}


	//filters
	@Override
	public void applyGhostEffect() {
		// For each pixel, every color except pure white is darkened to 0.7 luminosity. Each
		// channel is then raised by 70 and clamped at 255, so 200 becomes 255, while alpha is
		// kept. Finally saturation is set to 0 and brightness to 2.
		for (int pxIdx = 0; pxIdx < da_.pixels.length; pxIdx++) {
			if ((da_.pixels[pxIdx] & 0x00FFFFFF) != 0x00FFFFFF) {
				da_.pixels[pxIdx] = da_.adjustLuminosity(da_.pixels[pxIdx], 0.7);
			}
			int[] rgb = new int[] {
				(da_.pixels[pxIdx] >> 16) & 0xFF,	// Red
				(da_.pixels[pxIdx] >> 8) & 0xFF,		// Green
				(da_.pixels[pxIdx] & 0xFF) 			// Blue
			};
			int alpha = (da_.pixels[pxIdx] & 0xFF000000);

			int offset = 70;
			int r = rgb[0] + offset;
			if (r > 255) {
				r = 255;
			}
			int g = rgb[1] + offset;
			if (g > 255) {
				g = 255;
			}
			int b = rgb[2] + offset;
			if (b > 255) {
				b = 255;
			}
			// The channel fields do not overlap, so adding them builds the same value as OR-ing
			// them.
			da_.pixels[pxIdx] = alpha + (r << 16) + (g << 8) + b;

			//desaturate
			da_.pixels[pxIdx] = da_.adjustSaturation(da_.pixels[pxIdx],0);

			// increase brightness
			da_.pixels[pxIdx] = da_.adjustBrightness(da_.pixels[pxIdx], 2);
		}
	}
	
	// 3D functions
	
	private final ArrayList<Object> list3D_ = new ArrayList<Object>();
	/**
	 * State for 3D output, which is recorded rather than rasterized: matrix_ holds the inverse of
	 * the transform in params_, and bb_, ground_ and box_ come from setBoundingBox.
	 */
	private RenderingParameters params_;
	private Matrix4D matrix_;
	private Point3D box_;
	private Object3D bb_;
	private Point3D ground_;
	
	/**
	 * A recorded 3D bar call, replayed with the same arguments by writeGeometry3D.
	 */
	private final class Bar3D {
		
		private final double x_, z_, depth_, bottom_, top_;
		private final VisuColor col_;
		
		private Bar3D(double x, double z, double depth,
				double bottomY, double topY, VisuColor col) {
			x_ = x;
			z_ = z;
			depth_ = depth;
			bottom_ = bottomY;
			top_ = topY;
			col_ = col;
		}
	}
	
	
	/**
	 * A recorded 3D sector call, replayed with the same arguments by writeGeometry3D.
	 */
	private final class Sector3D {
		
		private final double x_, y_, depth_, radius_, start_, end_;
		private final VisuColor col_;
		
		private Sector3D(double x, double y, double d,
				double r, double start, double end, VisuColor col) {
			x_ = x;
			y_ = y;
			depth_ = d;
			radius_ = r;
			start_ = start;
			end_ = end;
			col_ = col;
		}
	}
	
	/**
	 * Replays the recorded primitives in order into fda, after its rendering parameters and
	 * bounding box. The box size is zero when setBoundingBox was never called. Nothing is sent
	 * when no primitive was recorded, and the list is left as it is.
	 */
	public void writeGeometry3D(FlashDrawArea fda) {
		if (list3D_.size() == 0) {
			return;
		}
		fda.setRenderingParameters(params_);
		if (box_ != null) {
			fda.setBoundingBox(bb_, ground_,
					box_.getX(), box_.getY(), box_.getZ());
		}
		else {
			fda.setBoundingBox(bb_, ground_, 0, 0, 0);
		}
		Iterator<Object> itr = list3D_.iterator();
		while (itr.hasNext()) {
			Object o = itr.next();
			if (o instanceof Bar3D) {
				Bar3D b = (Bar3D)o;
				fda.draw3DBar(b.x_, b.z_, b.depth_, b.bottom_, b.top_, b.col_);
			}
			else if (o instanceof Sector3D) {
				Sector3D s = (Sector3D)o;
				fda.draw3DSector(s.x_, s.y_, s.depth_, s.radius_, s.start_, s.end_, s.col_);
			}
		}
	}
	
    @Override
    public void setRenderingParameters(RenderingParameters rp) {
    	// rp must not be null; its transform matrix is inverted into a fresh matrix_.
    	params_ = rp;
    	matrix_ = new Matrix4D();
    	params_.getTransformMatrix().inverse(matrix_);
    }

    @Override
    public RenderingParameters getRenderingParameters() {
        return params_;
    }

	@Override
	public void setBoundingBox(Object3D bb,
			Point3D ground, double w, double h, double d) {
		// Stored only for writeGeometry3D; w, h and d become the box size.
		bb_ = bb;
		ground_ = ground;
		box_ = new Point3D(w, h, d);
	}

    @Override
    public void draw3DBar(double x, double z, double depth, double bottomY,
    		double topY, VisuColor col) {
    	// Records the bar for writeGeometry3D; nothing is drawn into the raster.
    	list3D_.add(new Bar3D(x, z, depth, bottomY, topY, col));
    }

    @Override
    public void draw3DSector(double x, double y, double d, double r,
    		double start, double end, VisuColor col) {
    	// Records the sector for writeGeometry3D; nothing is drawn into the raster.
    	list3D_.add(new Sector3D(x, y, d, r, start, end, col));
    }

	/**
	 * Properties are not stored; getPropertyValue always returns null.
	 */
	@Override
	public void addProperty(String name, Object value) {
	}

	@Override
	public Object getPropertyValue(String name) {
		return null;
	}

	@Override
	public Object preApplyFilter(Filter2D filter) {
		// Uses the same buffer swap as a filtered BODY group, except that the saved pixels are
		// returned to the caller instead of being kept in a field. The result is null when no
		// buffer was swapped, and it must be passed back unchanged to postApplyFilter.
		int[] pixSaved = null;
		if (filter != null && filter.getType() != Filter2D.NO_FILTER) {
			DrawArea da = getBGDrawArea();
			pixSaved = da.pixels;
			da.pixels = new int[da.getWidth()*da.getHeight()];
			Arrays.fill(da.pixels, 0xFF000000);
		}
		return pixSaved;
	}

	@Override
	public void postApplyFilter(Filter2D filter, Object filterObject) {
		if (filter != null && filter.getType() != Filter2D.NO_FILTER) {
			DrawArea da = getBGDrawArea();
			int[] pixSaved = (int[])filterObject;
			// Blends the isolated pixels over the saved background with the filter, then makes the
			// saved array current again.
			filter.applyFilter(da.pixels, pixSaved, da.getWidth(), da.getHeight(), this);
			da.pixels = pixSaved;
		}
	}
}

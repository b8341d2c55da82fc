package com.torvevia.visualization.businessgraphics.rendering;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * A pixel buffer with routines for drawing shapes, filling regions and loading images.
 */
public class DrawArea {

	private int clipLeft;

	private int clipTop;

	private int clipRight;

	private int clipBottom;

	private boolean shapeAntiAlias;

	// -------------------------------------------------------------------------
	// Shapes
	// -------------------------------------------------------------------------

	private abstract static class Edge {

		abstract int getMinY();

		abstract int getMaxY();

		abstract boolean hasIntersection(int y);

		abstract boolean hasYMaxInter(int y);

		abstract Range getX(int y);

		abstract void draw(DrawArea drawArea);

		private static class Range implements Comparable<Range> {

			int first;
			int second;

			Range() {
			}

			Range(int first, int second) {
				this.first = first;
				this.second = second;
			}

			/**
			 * A range is less when its first is smaller, or otherwise when its second is smaller;
			 * compareTo returns 0 only when neither is less than the other.
			 */
			private boolean operator_less(Range r) {
				return first < r.first ? true : second < r.second;
			}

			public int compareTo(Range rhs) {
				boolean ret = operator_less(rhs);

				if (ret)
					return -1;
				else if (rhs.operator_less(this))
					return 1;

				return 0;
			}
		}

		private static class ShadedRange extends Range {

			private int c1, c2;

			ShadedRange(int first, int second, int c1, int c2) {
				this.first = first;
				this.second = second;
				this.c1 = c1;
				this.c2 = c2;
			}
		}
	}

	private static class AAREllipseEdge extends AAEllipseEdge {

		/**
		 * Creates a new antialiased ellipse edge object with the reversed orientation, used for
		 * the inner edge of a ring.
		 */
		AAREllipseEdge(int cx, int cy, int rx, int ry, double x1, double y1, double x2, double y2, int color, int width) {
			super(cx, cy, rx, ry, x1, y1, x2, y2, color, width);
			// Reversed so the inner arc of a ring is traversed against the outer one, as the
			// closing lines of a sector expect.
			maxIsStart=!maxIsStart;
		}
	}

	/**
	 * Draws an anti-aliased ring sector between the angles a1 and a2, given in degrees.
	 */
	private void aaRingSector(int cx, int cy, int rx, int ry, int rx2, int ry2, double a1, double a2, int sEdgeColor, int eEdgeColor,
			int aEdgeColor, int fillColor, int lineWidth) {
		// Angles are measured clockwise from straight up: x = r*sin(a) and screen y = cy -
		// r*cos(a), so 0 is the top point, 90 the right and 180 the bottom.
		double ra1 = Math.toRadians(a1), ra2 = Math.toRadians(a2);
		double startX, startY, endX, endY, startX2, startY2, endX2, endY2;

		startX = rx * Math.sin(ra1);
		startY = ry * Math.cos(ra1);
		endX = rx * Math.sin(ra2);
		endY = ry * Math.cos(ra2);
		startX2 = rx2 * Math.sin(ra1);
		startY2 = ry2 * Math.cos(ra1);
		endX2 = rx2 * Math.sin(ra2);
		endY2 = ry2 * Math.cos(ra2);
		// Snap tiny components to 0 so that an endpoint at 0 or 180 degrees matches the split
		// points (0, +ry) and (0, -ry) exactly; Math.sin(Math.PI) is about 1.2e-16, not 0.
		startX = Math.abs(startX) < .01 ? 0 : startX;
		startY = Math.abs(startY) < .01 ? 0 : startY;
		endX = Math.abs(endX) < .01 ? 0 : endX;
		endY = Math.abs(endY) < .01 ? 0 : endY;
		startX2 = Math.abs(startX2) < .01 ? 0 : startX2;
		startY2 = Math.abs(startY2) < .01 ? 0 : startY2;
		endX2 = Math.abs(endX2) < .01 ? 0 : endX2;
		endY2 = Math.abs(endY2) < .01 ? 0 : endY2;

		setSector(fillColor, cx, cy, rx, ry);

		// At most six arc pieces plus the two closing lines, hence 8 slots.
		AAEdge[] eEdge = new AAEdge[8];
		int e = 0;

		// Each arc piece is split at the top (0, +ry) or bottom (0, -ry) point it passes, so every
		// piece stays on one side of the vertical axis.
		if (a1 <= a2) {
			if (a2 <= 180 || a1 >= 180) {
				eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, endX, endY, aEdgeColor, lineWidth);
				eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, startX2, startY2, endX2, endY2, aEdgeColor, lineWidth);				
			} else {
				eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, -ry, aEdgeColor, lineWidth);
				eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, endX, endY, aEdgeColor, lineWidth);
				eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, startX2, startY2, 0, -ry2, aEdgeColor, lineWidth);
				eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, 0, -ry2, endX2, endY2, aEdgeColor, lineWidth);
			}
		} else {
			// a1 > a2 means the sector wraps through 0 degrees: an a1 below 180 passes the bottom
			// and then the top; otherwise only the top, plus the bottom again when a2 is also past
			// 180.
			if (a1 < 180) {
				eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, -ry, aEdgeColor, lineWidth);
				eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, 0, +ry, aEdgeColor, lineWidth);
				eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0, +ry, endX, endY, aEdgeColor, lineWidth);
				eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, startX2, startY2, 0, -ry2, aEdgeColor, lineWidth);
				eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, 0, -ry2, 0, +ry2, aEdgeColor, lineWidth);
				eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, 0, +ry2, endX2, endY2, aEdgeColor, lineWidth);
			} else {
				if (a2 > 180) {
					eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, +ry, aEdgeColor, lineWidth);
					eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0, +ry, 0, -ry, aEdgeColor, lineWidth);
					eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, endX, endY, aEdgeColor, lineWidth);
					eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, startX2, startY2, 0, +ry2, aEdgeColor, lineWidth);
					eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, 0, +ry2, 0, -ry2, aEdgeColor, lineWidth);
					eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, 0, -ry2, endX2, endY2, aEdgeColor, lineWidth);
				} else {
					if (a2 > 0) {
						eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, +ry, aEdgeColor, lineWidth);
						eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0, +ry, endX, endY, aEdgeColor, lineWidth);
						eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, startX2, startY2, 0, +ry2, aEdgeColor, lineWidth);
						eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, 0, +ry2, endX2, endY2, aEdgeColor, lineWidth);
					} else {
						eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, +ry, aEdgeColor, lineWidth);
						eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, startX2, startY2, 0, +ry2, aEdgeColor, lineWidth);
					}
				}
			}
		}
		// The two radial lines, outer end to inner end and inner start to outer start, close the
		// outline between the outer arcs and the reversed inner arcs.
		eEdge[e++] = new AALineEdge(cx + endX, cy - endY, cx + endX2, cy - endY2, eEdgeColor, true);
		eEdge[e++] = new AALineEdge(cx + startX2, cy - startY2, cx + startX, cy - startY, sEdgeColor, true);
		aaEdgeFill(eEdge, e, fillColor, true);
	}

	/**
	 * Draws an outlined (aliased or anti-aliased) circle, optionally filling it.
	 */
	public void circle(int cx, int cy, int rx, int ry, int edgeColor, int fillColor, int lineWidth) {
		edgeColor = getARGBColor(edgeColor);
		fillColor = getARGBColor(fillColor);

		// Nothing is drawn when a radius is not positive, the bounding box lies wholly off the
		// buffer, or both colors equal 0xFF000000, which these routines treat as no color.
		if (rx <= 0 || ry <= 0 || cx + rx < 0 || cy + ry < 0 || cx - rx >= width || cy - ry >= height
				|| (edgeColor == 0xFF000000 && fillColor == 0xFF000000))
			return;

		setSector(fillColor, cx, cy, rx, ry);

		if (shapeAntiAlias) {
			aaCircle(cx, cy, rx, ry, edgeColor, fillColor, lineWidth);
		} else
			iCircle(cx, cy, rx, ry, edgeColor, fillColor, lineWidth);
	}

	private void iCircle(int cx, int cy, int rx, int ry, int edgeColor, int fillColor, int lineWidth) {
		Edge.Range[] outline = makeOutline(rx, ry);

		// Rows 1.. are mirrored above and below the center; only the pixels strictly inside the
		// outline are filled, and the center row uses the full radius.
		if (fillColor != 0xFF000000) {
			for (int y = 1; y < outline.length; y++) {
				Edge.Range r = outline[y];
				if (r.first > 0) {
					hline(cx - r.first + 1, cx + r.first - 1, cy - y, fillColor);
					hline(cx - r.first + 1, cx + r.first - 1, cy + y, fillColor);
				}
			}

			hline(cx - rx + 1, cx + rx - 1, cy, fillColor);
		}

		// The four quadrant passes start at row 0 in only two of them, so no pixel of the center
		// row is plotted twice.
		if (edgeColor != 0xFF000000) {
			int y;
			for (y = outline.length - 1; y >= 0; y--) {
				Edge.Range r = outline[y];
				for (int x = r.first; x <= r.second; x++) {
					pixel(cx + x, cy - y, edgeColor);
				}
			}
			for (y = 1; y < outline.length; y++) {
				Edge.Range r = outline[y];
				for (int x = r.second; x >= r.first; x--) {
					pixel(cx + x, cy + y, edgeColor);
				}
			}
			for (y = outline.length - 1; y >= 0; y--) {
				Edge.Range r = outline[y];
				for (int x = r.first; x <= r.second; x++) {
					pixel(cx - x, cy + y, edgeColor);
				}
			}
			for (y = 1; y < outline.length; y++) {
				Edge.Range r = outline[y];
				for (int x = r.second; x >= r.first; x--) {
					pixel(cx - x, cy - y, edgeColor);
				}
			}
		}
	}

	private void aaCircle(int cx, int cy, int rx, int ry, int edgeColor, int fillColor, int lineWidth) {
		AAEdge eEdge[] = { new AAEllipseEdge(cx, cy, rx, ry, 0, ry, 0, -ry, edgeColor, lineWidth),
				new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, 0, ry, edgeColor, lineWidth) };

		aaEdgeFill(eEdge, 2, fillColor);
	}

	/**
	 * Draws an outlined (aliased or anti-aliased) ring, optionally filling it. If rx2 or ry2
	 * is not positive, a circle with rx and ry is drawn instead; otherwise, if rx or ry is
	 * not positive, a circle with rx2 and ry2 is drawn.
	 */
	public void ring(int cx, int cy, int rx, int ry, int rx2, int ry2, int edgeColor, int fillColor, int lineWidth) {
		if (rx2 <= 0 || ry2 <= 0)
			circle(cx, cy, rx, ry, edgeColor, fillColor, lineWidth);
		else if (rx <= 0 || ry <= 0)
			circle(cx, cy, rx2, ry2, edgeColor, fillColor, lineWidth);
		else {
			edgeColor = getARGBColor(edgeColor);
			fillColor = getARGBColor(fillColor);

			// Skipped only when both ellipses lie wholly off the buffer; one overlapping is enough
			// to draw.
			if ((cx + rx < 0 || cy + ry < 0 || cx - rx >= width || cy - ry >= height)
					&& (cx + rx2 < 0 || cy + ry2 < 0 || cx - rx2 >= width || cy - ry2 >= height))
				return;
			if (edgeColor == 0xFF000000 && fillColor == 0xFF000000)
				return;

			if (shapeAntiAlias)
				aaRing(cx, cy, rx, ry, rx2, ry2, edgeColor, fillColor, lineWidth);
			else
				iRing(cx, cy, rx, ry, rx2, ry2, edgeColor, fillColor, lineWidth);
		}
	}

	private void iRing(int cx, int cy, int rx, int ry, int rx2, int ry2, int edgeColor, int fillColor, int lineWidth) {
		Edge.Range[] outline = makeOutline(rx, ry);
		Edge.Range[] outline2 = makeOutline2(rx2, ry2);

		Edge edge[] = { new EllipseEdge(cx, cy, outline, 0, ry, 0, -ry, edgeColor, width),
				new EllipseEdge(cx, cy, outline, 0, -ry, 0, ry, edgeColor, width),
				new EllipseEdge(cx, cy, outline2, 0, ry2, 0, -ry2, edgeColor, width),
				new EllipseEdge(cx, cy, outline2, 0, -ry2, 0, ry2, edgeColor, width) };

		edgeFill(edge, 4, fillColor);
	}

	private void aaRing(int cx, int cy, int rx, int ry, int rx2, int ry2, int edgeColor, int fillColor, int lineWidth) {
		AAEdge eEdge[] = { new AAEllipseEdge(cx, cy, rx, ry, 0, ry, 0, -ry, edgeColor, lineWidth),
				new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, 0, ry, edgeColor, lineWidth),
				new AAEllipseEdge(cx, cy, rx2, ry2, 0, ry2, 0, -ry2, edgeColor, lineWidth),
				new AAEllipseEdge(cx, cy, rx2, ry2, 0, -ry2, 0, ry2, edgeColor, lineWidth) };

		aaEdgeFill(eEdge, 4, fillColor);
	}

	// -------------------------------------------------------------------------
	// Drawing
	// -------------------------------------------------------------------------

	/**
	 * Fills a region bounded by the border color.
	 */
	public void fill(int x, int y, int color, int borderColor) {

		color = getARGBColor(color);
		borderColor = getARGBColor(borderColor);

		int i = y * width + x;

		// The clip tests come before pixels[i] and short-circuit, so an out-of-range x or y never
		// indexes the array. An already matching pixel leaves nothing to fill.
		if (y < clipTop || y > clipBottom || x < clipLeft || x > clipRight || color == 0xFF000000 || pixels[i] == color
				|| pixels[i] == borderColor)
			return;

		borderFill(x, y, color, borderColor);
	}

	public void fill2(int x, int y, int color, int borderColor) {
		fill(x, y, color, borderColor);
	}

	/**
	 * Replaces a continuous region of the old image color with the specified
	 * color.
	 */
	public void fill(int x, int y, int color) {

		color = getARGBColor(color);

		int i = y * width + x;

		// The clip tests guard pixels[i] as in the bordered fill; a pixel already of the new color
		// leaves nothing to replace.
		if (y < clipTop || y > clipBottom || x < clipLeft || x > clipRight || color == 0xFF000000 || pixels[i] == color)
			return;

		replaceFill(x, y, color, pixels[i]);
	}

	/**
	 * Draws an anchored rectangular area in this image. Clipping is performed,
	 * so an image that is partially out of bounds will not throw an exception.
	 */
	public void merge(DrawArea src, int x, int y, int align, int transparency) {
		merge(src.pixels, src.getWidth(), x, y, align, transparency);
	}

	void merge(int[] srcPixels, int srcWidth, int x, int y, int align, int transparency) {

		// A transparency of 255 or more draws nothing; 0 copies the source pixels unchanged.
		if (null != srcPixels && transparency < 255) {
			// srcWidth must be positive; the height is whatever whole rows the array holds.
			int srcHeight = srcPixels.length / srcWidth;

			x -= util.alignX(srcWidth, align);
			y -= util.alignY(srcHeight, align);

			// Clip the source to the buffer. Example: x = -3, srcWidth 10, buffer width 5 gives
			// startX 3 and endX 8, so source columns 3..7 land on columns 0..4.
			int startX = Math.max(-x, 0);
			int startY = Math.max(-y, 0);
			int endX = Math.min(srcWidth, width - x);
			int endY = Math.min(srcHeight, height - y);

			for (int i = startY; i < endY; i++) {
				final int yOffset = i * srcWidth;

				for (int j = startX; j < endX; j++) {
					int c = srcPixels[yOffset + j];
					if (transparency > 0) {
						int t = (c >> 24) & 0xff;
						// Alpha is stored inverted (0 opaque), so 255 - t is opacity and the two
						// opacities multiply. Example: t = 0, transparency = 128 gives 255 -
						// 255*127/255 = 128; t = 100, transparency = 51 gives 255 - 155*204/255 =
						// 131.
						t = 255 - (255 - t) * (255 - transparency) / 255;
						c = (c & 0x00ffffff) | (t << 24);
					}
					pixelNoBrush(x + j, y + i, c);
				}
			}
		}
	}

	/**
	 * Draws an image in this image repeatedly, starting at the upper-left corner,
	 * with the given transparency.
	 */
	public void tile(DrawArea tileImage, int transparency) {
		// Returns only when both tile sides are 0.
		if (tileImage.getWidth() + tileImage.getHeight() <= 0)
			return;

		for (int y = 0; y < height; y += tileImage.getHeight()) {
			for (int x = 0; x < width; x += tileImage.getWidth()) {
				merge(tileImage, x, y, 7, transparency);
			}
		}
	}

	// -------------------------------------------------------------------------
	// I/O
	// -------------------------------------------------------------------------

	private static String fileSearchPath;
	/**
	 * These search settings are static, so setting one through any instance changes it for all
	 * instances.
	 */
	private static String classSearchPath;
	private static ClassLoader classSearchLoader = DrawArea.class.getClassLoader();
	private static URL urlSearchPath;

	/**
	 * Specifies the search path used by the file load functions.
	 * 
	 * @param path
	 *            the file path to search
	 * @see #load(String,boolean)
	 */
	public void setSearchPath(String path) {
		fileSearchPath = path;
	}

	/**
	 * @see #setSearchPath(ClassLoader,String)
	 */
	public void setSearchPath(ClassLoader loader) {
		setSearchPath(loader, null);
	}

	/**
	 * Specifies the class loader and path used when loading an image as a resource.
	 * 
	 * @param loader
	 *            the class loader used to load resources
	 * @param path
	 *            the path to search
	 * @see #load(String,boolean)
	 */
	public void setSearchPath(ClassLoader loader, String path) {
		classSearchLoader = loader;
		classSearchPath = path;
	}

	/**
	 * @see #setSearchPath(ClassLoader)
	 */
	public void setSearchPath2(ClassLoader loader) {
		setSearchPath(loader);
	}

	/**
	 * @see #setSearchPath(ClassLoader,String)
	 */
	public void setSearchPath2(ClassLoader loader, String path) {
		setSearchPath(loader, path);
	}

	/**
	 * Specifies the search path used when loading an image from a URL.
	 * 
	 * @param path
	 *            the server path to search
	 * @see #load(String,boolean)
	 */
	public void setSearchPath(URL path) {
		urlSearchPath = path;
	}

	/**
	 * @see #setSearchPath(URL)
	 */
	public void setSearchPath4(URL path) {
		setSearchPath(path);
	}

	/**
	 * Loads an image from a file. The file path should include the file name and extension.
	 * Files ending in .wmp or .wbmp are loaded as WMP images; other files are loaded with ImageIO.
	 * 
	 * @param filename
	 *            points to an image for loading
	 * @param cache
	 *            true if the loaded image should be saved in a table that is
	 *            checked to see if a file is already open before attempting to open
	 *            it again
	 * @see #setSearchPath(String)
	 * @see #setSearchPath(ClassLoader,String)
	 * @see #setSearchPath(URL)
	 */
	public boolean load(String filename, boolean cache) {
		// Only the .wbmp and .wmp extensions select loadWMP; every other name goes through
		// ImageIO.
		if (hasExtension(filename, ".wbmp") || hasExtension(filename, ".wmp"))
			return loadWMP(filename);
		return loadImage(filename, cache);
	}

	/**
	 * Loads an image from an AWT or browser application. This function waits
	 * until the image is loaded before returning.
	 */
	public void load(Image img) throws InterruptedException {
		load(img, 0);
	}

	/**
	 * Loads an image from an AWT or browser application, optionally timing out
	 * before the image is loaded completely.
	 * 
	 * @param ms
	 *            the length of time to wait for an image to load completely,
	 *            in milliseconds. If ms equals zero, the function waits until the
	 *            image is fully loaded; if ms is greater than zero, the function
	 *            stops waiting after ms milliseconds.
	 */
	public void load(Image img, long ms) throws InterruptedException {
		// forceRGB true makes PixelGrabber return an int[] of default ARGB pixels; ms 0 waits
		// until the grab completes.
		PixelGrabber pg = new PixelGrabber(img, 0, 0, -1, -1, true);
		pg.grabPixels(ms);
		setPixels(pg.getWidth(), pg.getHeight(), (int[]) pg.getPixels());
		// Invert the alpha channel.
		for (int i = 0; i < pixels.length; i++)
			pixels[i] ^= 0xff000000;
	}

	private static final int PIXELS_INDEX = 0;
	private static final int WIDTH_INDEX = PIXELS_INDEX + 1;

	private static boolean loadImageFromCache(DrawArea da, Map<Object, Object> cache, Object mainKey) {
		int pixels[] = (int[]) cache.get(mainKey);
		if (pixels == null)
			return false;
		int w = ((Integer) cache.get(mainKey + "@w")).intValue();
		da.setPixels(w, pixels.length / w, pixels);
		return true;
	}

	/**
	 * Returns null when the stream is null, ImageIO finds no reader, or any exception occurs;
	 * otherwise returns the pixels and the boxed width at indices 0 and 1.
	 */
	private static Object[] loadImage(DrawArea da, InputStream input) {
		int[] pixels;
		int w;

		try {
			if (input == null)
				return null;
			BufferedImage bimg = ImageIO.read(input);
			input.close();

			if (bimg == null)
				return null;

			w = bimg.getWidth();
			int h = bimg.getHeight();
			pixels = new int[w * h];
			bimg.getRGB(0, 0, w, h, pixels, 0, w);

			// Flip alpha from ImageIO's ARGB into the inverted form this buffer stores.
			for (int i = 0; i < pixels.length; i++)
				pixels[i] ^= 0xff000000;

			da.setPixels(w, h, pixels);
		} catch (Exception e) {
			return null;
		}

		return new Object[] { pixels, w };
	}

	private static void cachePixelsAndWidth(Map<Object, Object> cache, Object mainKey, Object pixelsAndWidth[]) {
		cache.put(mainKey, pixelsAndWidth[0]);
		cache.put(mainKey + "@w", pixelsAndWidth[1]);
	}

	private static boolean loadImage(DrawArea da, URL fileURL, boolean cache) {
		// The cache is consulted even when cache is false, so an image cached earlier is reused.
		if (loadImageFromCache(da, imagesByURLCache, fileURL))
			return true;

		try {
			InputStream f;
			f = fileURL.openStream();
	
			Object pixelsAndWidth[] = loadImage(da, f);
			if (pixelsAndWidth == null)
				return false;
	
			if (cache)
				cachePixelsAndWidth(imagesByURLCache, fileURL, pixelsAndWidth);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private static boolean loadImage(DrawArea da, String filename, boolean cache) {
		if (loadImageFromCache(da, imagesByNameCache, filename))
			return true;
		
		try {
			InputStream f = loadResource(filename);
	
			Object pixelsAndWidth[] = loadImage(da, f);
			if (pixelsAndWidth == null)
				return false;
	
			if (cache)
				cachePixelsAndWidth(imagesByNameCache, filename, pixelsAndWidth);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean loadImage(URL fileURL, boolean cache) {
		return loadImage(this, fileURL, cache);
	}

	public boolean loadImage(String filename, boolean cache) {
		return loadImage(this, filename, cache);
	}

	/**
	 * Loads a .gif image into this image.
	 * 
	 * @param filename
	 *            points to an image for loading
	 * @see #setSearchPath(String)
	 * @see #setSearchPath(ClassLoader,String)
	 */
	public boolean loadGIF(String filename) {

		try {
			InputStream f = loadResource(filename);
			if (f == null)
				return false;
			InputStream buffered = new BufferedInputStream(f);

			loadGIF(buffered);

			buffered.close();
			f.close();

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Loads a gif image into this image from an input stream. If you are loading a gif image
	 * from a file, you can use loadGIF/1.
	 */
	public void loadGIF(InputStream f) throws IOException {
		GIFReader reader = new GIFReader(f);

		reader.read(1);
		setPixels(reader.getWidth(), reader.getHeight(), reader.getPixels());
	}

	/**
	 * Shared by all instances; Hashtable synchronizes each call and rejects null keys.
	 */
	private static Map<Object, Object> imagesByNameCache = new Hashtable<Object, Object>();
	private static Map<Object, Object> imagesByURLCache = new Hashtable<Object, Object>();

	/**
	 * Loads a .png image into this image.
	 * 
	 * @param filename
	 *            points to an image for loading
	 * @see #setSearchPath(String)
	 * @see #setSearchPath(ClassLoader,String)
	 */
	public boolean loadPNG(String filename) {

		try {
			InputStream f = loadResource(filename);
			if (f == null)
				return false;
			InputStream buffered = new BufferedInputStream(f);

			loadPNG(buffered);

			buffered.close();
			f.close();

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Loads a .png image into this image from an input stream. The stream
	 * may be opened from a URL, file or any other source.
	 */
	public void loadPNG(InputStream f) throws IOException {
		PNGReader reader = new PNGReader(f);

		reader.read();
		setPixels(reader.getWidth(), reader.getHeight(), reader.getPixels());
	}

	/**
	 * Loads a .jpg image into this image.
	 * 
	 * @param filename
	 *            points to an image for loading
	 * @see #setSearchPath(String)
	 * @see #setSearchPath(ClassLoader,String)
	 */
	public boolean loadJPG(String filename) {

		try {
			InputStream f = loadResource(filename);
			if (f == null)
				return false;
			InputStream buffered = new BufferedInputStream(f);

			loadJPG(buffered);

			buffered.close();
			f.close();

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void loadJPG(InputStream f) throws IOException {
		BufferedImage img = ImageIO.read(f);
		Object obj = img.getRaster().getDataElements(0, 0, img.getWidth(), img.getHeight(), null);
		// A byte raster is read as one gray byte per pixel and spread into the red, green and blue
		// bytes with alpha 0.
		if (obj instanceof byte[]) {
			byte src[] = (byte[]) obj;
			int dest[] = new int[src.length];

			for (int i = 0; i < dest.length; i++) {
				int gray = src[i] & 0xff;
				dest[i] = (gray << 16) | (gray << 8) | gray;
			}
			setPixels(img.getWidth(), img.getHeight(), dest);
		} else {
			// Alpha is cleared to 0, the stored value the inverted-alpha loaders give opaque
			// pixels.
			setPixels(img.getWidth(), img.getHeight(), (int[]) obj);
			// Clear the alpha channel.
			for (int i = 0; i < pixels.length; i++)
				pixels[i] &= 0xffffff;
		}
	}

	protected int width;
	protected int height;
	public int pixels[];

}

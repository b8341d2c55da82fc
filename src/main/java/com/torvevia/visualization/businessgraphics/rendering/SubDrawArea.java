/*
 * An off-screen pixel buffer that borrows its color lookups from a parent DrawArea and can be
 * merged back into that parent at any angle. Angles within 0.1 degree of a right angle take direct
 * copy loops clipped to the parent's size. Any other angle scans the rotated bounding box in the
 * parent and samples this buffer through an inverse rotation.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class SubDrawArea extends DrawArea {
	private DrawArea parent;

	SubDrawArea(DrawArea d, int w, int h) {
		super(d.getDPI());
		parent = d;
		setSize(w, h, 0xFF000000);
	}

	public int getARGBColor(int c) {
		return parent.getARGBColor(c);
	}

	public int getARGBColor(int c, int x, int y) {
		return parent.getARGBColor(c, x, y);
	}

	public int halfColor(int c) {
		return parent.halfColor(c);
	}

	public void mergeParent(int x, int y, double angle) {
		int i, j;
		int cx, cy;
		int w, h;
		int yOffset;

		// Normalizes into [0, 360), so -90 is handled as 270.
		angle = Util.pmod(angle, 360.0);
		if (Math.abs(angle - 0.0) < 0.1) {
			cx = x;
			cy = y;
			w = Math.min(width, parent.getWidth() - cx);
			h = Math.min(height, parent.getHeight() - cy);
			for (j = 0; j < h; j++) {
				yOffset = j * width;
				for (i = 0; i < w; i++)
					parent.pixelNoBrush(cx + i, cy + j, pixels[yOffset + i]);
			}
		} else if (Math.abs(angle - 180.0) < 0.1) {
			// At 180 the buffer is flipped both ways: source (0,0) lands at (x+width, y+height),
			// and later pixels step left and up.
			cx = x + width;
			cy = y + height;
			w = Math.min(width, cx + 1);
			h = Math.min(height, cy + 1);
			for (j = 0; j < h; j++) {
				yOffset = j * width;
				for (i = 0; i < w; i++)
					parent.pixelNoBrush(cx - i, cy - j, pixels[yOffset + i]);
			}
		} else if (Math.abs(angle - 90.0) < 0.1) {
			cx = x;
			cy = y + width;
			w = Math.min(width, cy + 1);
			h = Math.min(height, parent.getWidth() - cx);
			for (j = 0; j < h; j++) {
				yOffset = j * width;
				for (i = 0; i < w; i++)
					parent.pixelNoBrush(cx + j, cy - i, pixels[yOffset + i]);
			}
		} else if (Math.abs(angle - 270.0) < 0.1) {
			cx = x + height;
			cy = y;
			w = Math.min(width, parent.getHeight() - cy);
			h = Math.min(height, cx + 1);
			for (j = 0; j < h; j++) {
				yOffset = j * width;
				for (i = 0; i < w; i++)
					parent.pixelNoBrush(cx - j, cy + i, pixels[yOffset + i]);
			}
		} else {
			double a, b, c, d, e, f;
			double xSrc, ySrc;
			double xOrigin, yOrigin;
			double rAngle = Math.toRadians(angle);
			double cosA = Math.cos(rAngle);
			double sinA = Math.sin(rAngle);
			int xDest, yDest, rightLimit, bottomLimit;

			// xOrigin, yOrigin is where the buffer's top-left corner lands in the parent; e.g.
			// width 10 at 30 degrees gives (x, y+5), because the top edge rises to the right from
			// there.
			if (angle <= 90) {
				xOrigin = x;
				yOrigin = y + width * sinA;
			} else if (angle <= 180) {
				xOrigin = x - width * cosA;
				yOrigin = y + width * sinA - height * cosA;
			} else if (angle <= 270) {
				xOrigin = x - width * cosA - height * sinA;
				yOrigin = y - height * cosA;
			} else {
				xOrigin = x - height * sinA;
				yOrigin = y;
			}
			// a..f form the inverse rotation: xSrc = cos·(xDest−xOrigin) − sin·(yDest−yOrigin) and
			// ySrc = sin·(xDest−xOrigin) + cos·(yDest−yOrigin), so the parent point (xOrigin,
			// yOrigin) maps to source (0, 0).
			a = +cosA;
			b = -sinA;
			c = -xOrigin * cosA + yOrigin * sinA;
			d = +sinA;
			e = +cosA;
			f = -xOrigin * sinA - yOrigin * cosA;
			// The scan box extends from (x, y) by the summed projections of the rotated width and
			// height, capped at the parent's last column and row.
			rightLimit = Math.min(x + iCeil(Math.abs(width * cosA)
					+ Math.abs(height * sinA)), parent.getWidth() - 1);
			bottomLimit = Math.min(y + iCeil(Math.abs(width * sinA)
					+ Math.abs(height * cosA)), parent.getHeight() - 1);
			Filter fs = getFilter(5);
			for (yDest = y; yDest <= bottomLimit; yDest++)
				for (xDest = x; xDest <= rightLimit; xDest++) {
					xSrc = a * xDest + b * yDest + c;
					ySrc = d * xDest + e * yDest + f;
					parent.pixelNoBrush(xDest, yDest, getSubPixel(xSrc, ySrc,
							fs, 1.0, 1.0, width));
				}
		}
	}
}

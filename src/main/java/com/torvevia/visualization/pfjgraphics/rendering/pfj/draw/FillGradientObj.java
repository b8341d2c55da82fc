package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * A fill scheme using a multi-stop gradient
 */
public class FillGradientObj extends FillSfxObj {

	/**
	 * Gradient directions:
	 */
	public final static int RIGHT = 1;
	public final static int LEFT = 2;
	public final static int DOWN = 3;
	public final static int UP = 4;
	public final static int DOWN_LEFT = 5;
	public final static int UP_LEFT = 6;
	public final static int DOWN_RIGHT = 7;
	public final static int UP_RIGHT = 8;
	public final static int RADIAL = 9;
	public final static int RADIAL_TOPLEFT = 10;
	public final static int RADIAL_TOPRIGHT = 11;
	public final static int RADIAL_BOTTOMLEFT = 12;
	public final static int RADIAL_BOTTOMRIGHT = 13;
	public final static int RECTANGULAR = 14;
	public final static int TWO_POINTS = 15;
	public final static int GRADIENT_MAX = 15;

	/**
	 * Shared fallback vector used when a stored start or end point is null. It runs along x from 0
	 * to 1, so the stripe maps onto a unit-length horizontal span.
	 */
	private final static Point2D.Double s_ptStart = new Point2D.Double(0.0, 0.0);
	private final static Point2D.Double s_ptEnd = new Point2D.Double(1.0, 0.0);
	private final static FillGradientObj s_fillGradientObj;

	static {
		// ColorPinStripe colors
		final Color clr = Color.blue.darker();
		final Color clr2 = Color.blue.brighter();
		final Color clr3 = Color.green.darker();
		final Color clr4 = Color.green;
		final Color colors[] = { clr, clr, clr, clr2, clr2, clr3, clr3, clr4, clr4, Color.yellow,
				Color.yellow, Color.orange, Color.orange, Color.red, Color.red, Color.red.darker(),
				Color.red.darker(), Color.gray.darker(), Color.gray.darker(), Color.gray,
				Color.gray, Color.lightGray, Color.lightGray, Color.white, Color.white, Color.white };
		final double[] positions = { 0.0, 0.2f, 0.25f, 0.3f, 0.35f, 0.4f, 0.45f, 0.49f, 0.54f,
				0.6f, 0.66f, 0.72f, 1.0 };
		// Every caller of getInstance gets this one object. Mutating it through insertPin,
		// setDirection or copy changes the gradient for all of them.
		s_fillGradientObj = new FillGradientObj(colors, positions, RIGHT);
	}

	/**
	 * One of the direction constants, 1 to 15. fillShape and fillSfxRect switch on it.
	 */
	private int m_nDirection;
	private ColorPinStripeObj m_ColorStripe;
	/**
	 * Used only when the direction is TWO_POINTS. fillShape derives its own points from the rect
	 * for the other linear and radial directions.
	 */
	private Point2D m_startPt = new Point2D.Double(0.0, 0.0);
	private Point2D m_endPt = new Point2D.Double(1.0, 0.0);
	/**
	 * When null, fillShape positions the gradient on each shape's own bounds instead.
	 */
	private Rectangle2D m_anchorRect = null; // which anchor rect to use to
												// position the gradient

	/** Construct a gradient fill scheme with a fixed gradient direction. */
	public FillGradientObj(Color[] colors, double positions[], int nDirection) { //with default start & end pts
		m_ColorStripe = new ColorPinStripeObj(colors, positions);
		m_nDirection = nDirection;
	}

	/** Construct a two-point gradient fill scheme from the given start and end points */
	public FillGradientObj(ColorPinStripeObj colorStripe, Point2D.Double startPt, Point2D.Double endPt) {
		m_ColorStripe = colorStripe;
		// The points are stored by reference, not copied. Later changes the caller makes to them
		// show up in this fill.
		m_startPt = startPt;
		m_endPt = endPt;
		this.m_nDirection = TWO_POINTS;
	}

	/** Construct a gradient fill scheme with a given gradient direction */
	public FillGradientObj(int nDirection) {
		m_ColorStripe = new ColorPinStripeObj();
		m_nDirection = nDirection;
	}

	/**
	 * Returns the shared static instance, not a fresh one. See the note on the static block.
	 */
	public static FillGradientObj getInstance() {
		return s_fillGradientObj;
	}

	/**
	 * Copies the given gradient fill into this one
	 */
	public void copy(FillObj fillObj) {
		// A fill of any other type is silently ignored, and this object stays unchanged.
		if (!(fillObj instanceof FillGradientObj)) {
			return;
		}
		FillGradientObj src = (FillGradientObj) fillObj;
		m_nDirection = src.m_nDirection;
		// The stripe is copied into the existing stripe object rather than sharing the source's.
		// Later pin edits on either fill stay separate.
		m_ColorStripe.copy(src.m_ColorStripe);
		// make clones of the gradient vectors
		if (m_nDirection == TWO_POINTS) {
			m_startPt = (Point2D) src.m_startPt.clone();
			m_endPt = (Point2D) src.m_endPt.clone();
		}
	}

	/**
	 * Sets the Start Point for the Gradient Fill
	 */
	public void setStartPt(double x, double y) {
		this.m_startPt = new Point2D.Double(x, y);
	}

	/**
	 * Sets the End Point for the Gradient Fill
	 */
	public void setEndPt(double x, double y) {
		this.m_endPt = new Point2D.Double(x, y);
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return (true);
		}
		FillGradientObj theObj = null;
		if (obj instanceof FillGradientObj) {
			theObj = (FillGradientObj) obj;
			// Only the direction and the stripe are compared. Fills that differ in start or end
			// points or in anchor rect still compare equal.
			return (m_nDirection == theObj.m_nDirection && m_ColorStripe
					.equals(theObj.m_ColorStripe));
		}
		return (false);
	}

	public int hashCode() {
		// Start off with a reasonable seed value
		int result = 17;

		// m_nDirection is a primitive, so add it directly
		result = 37 * result + m_nDirection;

		// m_ColorStripe is an object, so use its hashcode
		result = 37 * result + m_ColorStripe.hashCode();

		// The computed value is returned.
		return (result);
	}

	public final Paint createGradientPaint(double alpha) { // uses the stored start and end points
		// A null point falls back to the shared unit vector, (0,0) or (1,0).
		final Point2D startPt = (m_startPt == null) ? s_ptStart : m_startPt;
		final Point2D endPt = (m_endPt == null) ? s_ptEnd : m_endPt;

		return m_ColorStripe.createGradientPaint(startPt, endPt, alpha);
	}

	/**
	 * Gets the GradientPaint described by this fill scheme's gradient positions & stops
	 */
	public final Paint createGradientPaint(Point2D startPt, Point2D endPt) {
		return m_ColorStripe.createGradientPaint(startPt, endPt, 1.0);
	}

	public final Paint createGradientPaint(Point2D startPt, Point2D endPt, double alpha) {
		return m_ColorStripe.createGradientPaint(startPt, endPt, alpha);
	}

	/**
	 * Extracts a portion of this fill's gradient starting and ending at the given points. the
	 * stops are tightly pinned to the start and end of gradient.
	 */
	public final FillGradientObj restrictColorStripe(Point2D.Double startPt, double startPos,
			Point2D.Double endPt, double endPos) {
		ColorPinStripeObj stripe = m_ColorStripe.restrictColorStripe(startPt, startPos, endPt,
				endPos);
		// The new fill is always TWO_POINTS, anchored at the given points. It does not inherit
		// this fill's direction or anchor rect.
		return new FillGradientObj(stripe, startPt, endPt);
	}

	public final Paint createRadialGradientPaint(Rectangle2D rect) {
		return m_ColorStripe.createRadialGradientPaint(rect, 1.0);
	}

	public final Paint createRadialGradientPaint(Rectangle2D rect, double alpha) {
		return m_ColorStripe.createRadialGradientPaint(rect, alpha);
	}


	/**
	 * Gradient Fill routines
	 */

	private void downGradient(Graphics2D g2d, int x, int y, int width, int height) {
		// The loop stops one row short of bottom, so the last row gets fraction (height-1)/height
		// and 1.0 is never sampled. For height 4 the fractions are 0, 0.25, 0.5 and 0.75. A height
		// of 0 draws nothing.
		final int right = x + width;
		final int bottom = y + height;
		for (int i = y; i < bottom; i++) {
			g2d.setColor(m_ColorStripe.getColorAt((double) (i - y) / (double) (height)));
			g2d.drawLine(x, i, right, i);
		}
	}

	private void downLeftGradient(Graphics2D g2d, int x, int y, int width, int height) {
		if (width == 0 || height == 0) {
			return;
		}
		// The hypotenuse of the parallelogram formed by stacked rectangles is
		// the sum of
		// the following to formulas:
		final double hyptSide1 = width + ((height * height) / width);
		final double hyptSide2 = height + ((width * width) / height);
		// The longer of the two above hypotenuse paths is the one we want to
		// fill
		// all the way down to.
		final int nNumColors = (hyptSide1 > hyptSide2) ? (int) hyptSide1 : (int) hyptSide2;
		final int[] ixVertices = new int[4];
		final int[] iyVertices = new int[4];
		// We need to work out the direction vectors for the X and Y sides of
		// the parallelogram
		// In X: = fraction*(nNumColors-hyptSide1)
		// in Y: = fraction*(nNumColors-hyptSide2)
		// This works if nNumColors is greater than hyptSide2
		int i = 0;
		for (i = 0; i < nNumColors; i++) {
			final double fraction = (double) i / (double) nNumColors;
			g2d.setColor(m_ColorStripe.getColorAt(fraction));
			// Upper left:
			ixVertices[0] = (int) (width - (fraction * hyptSide1)) + x;
			iyVertices[0] = y;
			// Upper right:
			ixVertices[1] = x + width;
			iyVertices[1] = (int) (fraction * hyptSide2) + y;
			// Lower right:
			ixVertices[2] = ixVertices[1] - 5;
			iyVertices[2] = iyVertices[1] + 5;
			// Lower left:
			ixVertices[3] = ixVertices[0] - 5;
			iyVertices[3] = iyVertices[0] + 5;
			g2d.drawPolygon(ixVertices, iyVertices, ixVertices.length);

		}
	}

	private void downRightGradient(Graphics2D g2d, int x, int y, int width, int height) {
		if (width == 0 || height == 0) {
			return;
		}
		// The hypotenuse of the parallelogram formed by stacked rectangles is
		// the sum of
		// the following to formulas:
		final double hyptSide1 = width + ((height * height) / width);
		final double hyptSide2 = height + ((width * width) / height);
		// The longer of the two above hypotenuse paths is the one we want to
		// fill
		// all the way down to.
		final int nNumColors = (hyptSide1 > hyptSide2) ? (int) hyptSide1 : (int) hyptSide2;
		final int[] ixVertices = new int[4];
		final int[] iyVertices = new int[4];
		// We need to work out the direction vectors for the X and Y sides of
		// the parallelogram
		// In X: = fraction*hyptSide1
		// in Y: = fraction*nNumColors
		// This works if nNumColors is greater than hyptSide1
		int i = 0;
		for (i = 0; i < nNumColors; i++) {
			final double fraction = (double) i / (double) nNumColors;

			g2d.setColor(m_ColorStripe.getColorAt(fraction));
			// Upper left:
			ixVertices[0] = (int) (fraction * hyptSide1) + x;
			iyVertices[0] = y;
			// Upper right:
			ixVertices[1] = x;
			iyVertices[1] = (int) (fraction * hyptSide2) + y;
			// Lower right:
			ixVertices[2] = ixVertices[1] - 5;
			iyVertices[2] = iyVertices[1] - 5;
			// Lower left:
			ixVertices[3] = ixVertices[0] - 5;
			iyVertices[3] = iyVertices[0] - 5;
			g2d.drawPolygon(ixVertices, iyVertices, ixVertices.length);
		}
	}


	public void fillShape(Graphics2D g2d, Shape shape) {
		fillShape(g2d, shape, 1.0);
	}

	public void fillShape(Graphics2D g2d, Shape shape, double alpha) {
		Paint paint = null;

		// test if the anchor rect is set
		final Rectangle2D rect = (m_anchorRect != null) ? m_anchorRect : shape.getBounds();
		Rectangle2D.Double rectRadial = null;
		Point2D startPt = m_startPt;
		Point2D endPt = m_endPt;
		// Only the predefined directions recompute the vector. TWO_POINTS keeps the stored points,
		// and those may be null here.
		if (m_nDirection != TWO_POINTS) {
			final double maxX = rect.getMaxX();
			final double x = rect.getMinX();
			final double maxY = rect.getMaxY();
			final double y = rect.getMinY();
			final double height = rect.getHeight();
			final double width = rect.getWidth();
			switch (m_nDirection) {
			case RIGHT:
				// RIGHT and LEFT run along the bottom edge, maxY. The gradient is constant
				// vertically, so the y value only has to match at both ends.
				startPt = new Point2D.Double(x, maxY);
				endPt = new Point2D.Double(maxX, maxY);
				break;
			case LEFT:
				startPt = new Point2D.Double(maxX, maxY);
				endPt = new Point2D.Double(x, maxY);
				break;
			case DOWN:
				startPt = new Point2D.Double(x, y);
				endPt = new Point2D.Double(x, maxY);
				break;
			case UP:
				startPt = new Point2D.Double(x, maxY);
				endPt = new Point2D.Double(x, y);
				break;
			case DOWN_LEFT:
				startPt = new Point2D.Double(maxX, y);
				endPt = new Point2D.Double(x, maxY);
				break;
			case UP_LEFT:
				startPt = new Point2D.Double(maxX, maxY);
				endPt = new Point2D.Double(x, y);
				break;
			case DOWN_RIGHT:
				startPt = new Point2D.Double(x, y);
				endPt = new Point2D.Double(maxX, maxY);
				break;
			case UP_RIGHT:
				startPt = new Point2D.Double(x, maxY);
				endPt = new Point2D.Double(maxX, y);
				break;
			case RADIAL:
				rectRadial = new Rectangle2D.Double(x, y, width, height);
				break;

			case RADIAL_TOPLEFT:
				// The rect is doubled in size and centred on the top-left corner (x, y). For x=10,
				// y=20, width=30, height=40 it spans (-20, -20) to (40, 60).
				rectRadial = new Rectangle2D.Double(2.0 * x - maxX, 2.0 * y - maxY, width + width,
						height + height);
				break;

			case RADIAL_TOPRIGHT:
				// Centred on the top-right corner (maxX, y): x runs from x to x + 2*width.
				rectRadial = new Rectangle2D.Double(x, 2.0 * y - maxY, // top = 2*y-maxY
						width + width, height + height);
				break;
			case RADIAL_BOTTOMLEFT:
				// Centred on the bottom-left corner (x, maxY).
				rectRadial = new Rectangle2D.Double(2.0 * x - maxX, y, width + width, height
						+ height);
				break;

			case RADIAL_BOTTOMRIGHT:
				// Centred on the bottom-right corner (maxX, maxY): it starts at (x, y) and spans
				// twice the width and height.
				rectRadial = new Rectangle2D.Double(x, y, width + width, height + height);
				break;

			case RECTANGULAR:
				// No paint draws this one, so its bands are drawn over the rect, clipped to the shape.
				final Shape clipSave = g2d.getClip();
				g2d.clip(shape);
				rectangularGradient(g2d, (int) x, (int) y, (int) width, (int) height);
				g2d.setClip(clipSave);
				return;
			}
		}
		// use a linear gradient unless a radial rect was set
		if (rectRadial == null) {
			paint = createGradientPaint(startPt, endPt, alpha);
		} else { // radial branch
			paint = createRadialGradientPaint(rectRadial, alpha);
		}
		// The paint stays set on g2d after the call returns, and this method does not restore it.
		g2d.setPaint(paint);
		// The outline is stroked with the gradient paint before the interior is filled, so the
		// stroke width can paint a little outside the shape.
		g2d.draw(shape);
		g2d.fill(shape);// fill the entire shape, not just the intersection
	}

	/**
	 * fill an arc
	 * 
	 * warning! modeless: this modifies the graphic's colors!
	 */
	public void fillArc(Graphics2D g2d, Arc2D shape) {
		Paint paint = null;
		final Arc2D arc = shape;
		final double x = arc.getX();
		final double y = arc.getY();
		final double positionX = x + arc.getWidth();
		final double positionY = y + arc.getHeight();
		// Only the stripe's two end colours are used, so any inner stops are skipped. The gradient
		// runs diagonally across the arc's frame, from its top-left corner to its bottom-right
		// corner.
		final Color color1 = m_ColorStripe.getColorAt(0.0);
		final Color color2 = m_ColorStripe.getColorAt(1.0);
		// GradientPaint takes floats, so the double coordinates are narrowed here.
		paint = new GradientPaint((float) x, (float) y, color1, (float) positionX,
				(float) positionY, color2);

		g2d.setPaint(paint);
		g2d.fill(arc);// fill the entire shape, not just the intersection
	}

	public void fillSfxRect(Graphics2D g2d, int x, int y, int width, int height) {
		switch (m_nDirection) {
		case RIGHT:
			rightGradient(g2d, x, y, width, height);
			break;
		case LEFT:
			leftGradient(g2d, x, y, width, height);
			break;
		case DOWN:
			downGradient(g2d, x, y, width, height);
			break;
		case UP:
			upGradient(g2d, x, y, width, height);
			break;
		case DOWN_LEFT:
			downLeftGradient(g2d, x, y, width, height);
			break;
		case UP_LEFT:
			upLeftGradient(g2d, x, y, width, height);
			break;
		case DOWN_RIGHT:
			downRightGradient(g2d, x, y, width, height);
			break;
		case UP_RIGHT:
			upRightGradient(g2d, x, y, width, height);
			break;
		case RADIAL:
			radialGradient(g2d, x, y, width, height);
			break;
		case RADIAL_TOPLEFT:
			radialTopLeftGradient(g2d, x, y, width, height);
			break;
		case RADIAL_TOPRIGHT:
			radialTopRightGradient(g2d, x, y, width, height);
			break;
		case RADIAL_BOTTOMLEFT:
			radialBottomLeftGradient(g2d, x, y, width, height);
			break;
		case RADIAL_BOTTOMRIGHT:
			radialBottomRightGradient(g2d, x, y, width, height);
			break;
		case RECTANGULAR:
			rectangularGradient(g2d, x, y, width, height);
			break;

		// TWO_POINTS, and any value outside 1 to 14, is drawn as a rectangle shape through
		// fillShape using the stored points.
		default: // two-point gradient: fill the rect as a shape
			fillShape(g2d, new Rectangle2D.Double(x, y, width, height));
			break;
		}
	}

	/**
	 * Insert a 2-part pin into the gradient at a specified position. This pin follows the rules for
	 * a color pin: there must be at least one at position=0.0 or=1.0 The colors at these points =
	 * first color or last color Colors on either side of the pin remain unaltered (the area between
	 * now has a linear gradient from the insert point to the 1 near pin.
	 */
	public void insertPin(double position, Color upper, Color lower) {
		m_ColorStripe.insertPin(position, upper, lower);
	}

	/**
	 * Creates a 1 part pin (both upper and lower colors the same)
	 */
	public final void insertPin(double pos, Color clr) {
		m_ColorStripe.insertPin(pos, clr);
	}

	private void leftGradient(Graphics2D g2d, int x, int y, int width, int height) {
		final int right = x + width;
		final int bottom = y + height;
		// Columns are drawn from right to left. Fractions run from 1/width at the right edge up to
		// 1.0 at x, so 0.0 is never sampled. For width 4 that gives 0.25, 0.5, 0.75 and 1.0.
		for (int i = right - 1; i >= x; i--) {
			// 0 = right, 1 = left
			final double pos = 1.0 - ((double) (i - x) / (double) width);
			g2d.setColor(m_ColorStripe.getColorAt(pos));
			g2d.drawLine(i, y, i, bottom);
		}
	}

	private void radialBottomLeftGradient(Graphics2D g2d, int x, int y, int width, int height) {
		// The ovals grow to three times the rect size. For width 10 and height 6 the diameters are
		// 30 and 18, the origin moves by (-15, -9), and nTotalColors = 15.
		final int iDiameterX = 3 * width;// This is what we'll expand the bounding
											// shape out to
		final int iDiameterY = 3 * height;// This is what we'll expand the bounding
											// shape out to
		x = x - (iDiameterX / 2);
		y = y - (iDiameterY / 2);

		// We compute the total number of colors so that we can
		// flame out to iDiameterX in width and iDiameterY in height

		final int nTotalColors = Math.max(iDiameterX, iDiameterY) / 2;
		// Ovals are painted from largest to smallest, so each smaller, lower-fraction oval covers
		// the centre of the one before it. Fraction 0 gives a zero-size oval.
		for (int ii = nTotalColors - 1; ii >= 0; ii--) {
			final double fraction = (double) ii / (double) nTotalColors;
			g2d.setColor(m_ColorStripe.getColorAt(fraction));
			// The added height shifts the ovals' common centre to the rect's bottom-left corner,
			// (x, y + height) in the original coordinates.
			g2d.fillOval((int) (x + (((1.0 - fraction) * iDiameterX) / 2.0)), (int) (y
					+ ((((1.0 - fraction) * iDiameterY) / 2.0) + height)),
					(int) (fraction * iDiameterX), (int) (fraction * iDiameterY));
		}
	}

	private void radialBottomRightGradient(Graphics2D g2d, int x, int y, int width, int height) {
		final int iDiameterX = 3 * width;// This is what we'll expand the bounding
											// shape out to
		final int iDiameterY = 3 * height;// This is what we'll expand the bounding
											// shape out to
		x = x - (iDiameterX / 2);
		y = y - (iDiameterY / 2);
		// We compute the total number of colors so that we can
		// flame out to iDiameterX in width and iDiameterY in height

		final int nTotalColors = Math.max(iDiameterX, iDiameterY) / 2;
		for (int ii = nTotalColors - 1; ii >= 0; ii--) {
			final double fraction = (double) ii / (double) nTotalColors;
			g2d.setColor(m_ColorStripe.getColorAt(fraction));
			// Adding both width and height centres the ovals on the rect's bottom-right corner.
			g2d.fillOval((int) (x + (((1.0 - fraction) * iDiameterX) / 2.0) + width),
					(int) (y + (((1.0 - fraction) * iDiameterY) / 2.0) + height),
					(int) (fraction * iDiameterX), (int) (fraction * iDiameterY));
		}
	}

	private void radialGradient(Graphics2D g2d, int x, int y, int width, int height) {
		// The oval extends half a size past the rect. For width 10 and height 6: diameters 15 and
		// 9, origin shifted by (-2, -1), nTotalColors = 7, all centred on the rect.
		final int iDiameterX = width + (width / 2);
		final int iDiameterY = height + (height / 2);
		x = x - (width / 4);
		y = y - (height / 4);
		final int nTotalColors = Math.max(iDiameterX, iDiameterY) / 2;
		for (int ii = nTotalColors - 1; ii >= 0; ii--) {
			final double fraction = (double) ii / (double) nTotalColors;
			g2d.setColor(m_ColorStripe.getColorAt(fraction));
			// iDiameterX / 2 is an integer halving. For odd diameters the centre sits half a pixel
			// left of or above the true middle.
			g2d.fillOval((int) (x + (iDiameterX / 2) - ((fraction * iDiameterX) / 2.0)),
					(int) (y + (iDiameterY / 2) - ((fraction * iDiameterY) / 2.0)),
					(int) (fraction * iDiameterX), (int) (fraction * iDiameterY));
		}
	}

	private void radialTopLeftGradient(Graphics2D g2d, int x, int y, int width, int height) {
		final int iDiameterX = 3 * width;// This is what we'll expand the bounding
											// shape out to
		final int iDiameterY = 3 * height;// This is what we'll expand the bounding
											// shape out to
		x = x - (iDiameterX / 2);
		y = y - (iDiameterY / 2);
		// We compute the total number of colors so that we can
		// flame out to iDiameterX in width and iDiameterY in height

		final int nTotalColors = Math.max(iDiameterX, iDiameterY) / 2;
		for (int ii = nTotalColors - 1; ii >= 0; ii--) {
			final double fraction = (double) ii / (double) nTotalColors;
			g2d.setColor(m_ColorStripe.getColorAt(fraction));
			// With no added offset, the ovals' common centre is the rect's top-left corner.
			g2d.fillOval((int) (x + (((1.0 - fraction) * iDiameterX) / 2.0)),
					(int) (y + ((1.0 - fraction) * iDiameterY) / 2.0), (int) (fraction
							* iDiameterX), (int) (fraction * iDiameterY));
		}
	}

	private void radialTopRightGradient(Graphics2D g2d, int x, int y, int width, int height) {
		final int iDiameterX = 3 * width;// This is what we'll expand the bounding
											// shape out to
		final int iDiameterY = 3 * height;// This is what we'll expand the bounding
											// shape out to
		x = x - (iDiameterX / 2);
		y = y - (iDiameterY / 2);
		// We compute the total number of colors so that we can
		// flame out to iDiameterX in width and iDiameterY in height

		final int nTotalColors = Math.max(iDiameterX, iDiameterY) / 2;
		for (int ii = nTotalColors - 1; ii >= 0; ii--) {
			final double fraction = (double) ii / (double) nTotalColors;
			g2d.setColor(m_ColorStripe.getColorAt(fraction));
			// Adding width moves the ovals' common centre to the rect's top-right corner.
			g2d.fillOval((int) (x + (((1.0 - fraction) * iDiameterX) / 2.0) + width),
					(int) (y + (((1.0 - fraction) * iDiameterY) / 2.0)), (int) (fraction
							* iDiameterX), (int) (fraction * iDiameterY));
		}
	}

	private void rightGradient(Graphics2D g2d, int x, int y, int width, int height) {
		final int right = x + width;
		final int bottom = y + height;
		for (int i = x; i < right; i++) {
			// Same sampling as downGradient, applied to columns: 0 up to (width-1)/width. A width
			// of 0 draws nothing.
			g2d.setColor(m_ColorStripe.getColorAt((double) (i - x) / (double) width));
			g2d.drawLine(i, y, i, bottom);
		}
	}

	/**
	 * Sets the direction of this gradient to be either user-defined or one of the simple
	 * predefined directions
	 * 
	 * @param direction
	 *            the direction to set.
	 */
	public void setDirection(int direction) {
		// Accepts 1 to 15, which includes RECTANGULAR and TWO_POINTS. Switching to TWO_POINTS
		// keeps whatever start and end points are already stored.
		if (direction < 1 || direction > TWO_POINTS) {
			throw new IllegalArgumentException();
		}
		m_nDirection = direction;
	}

	private void upGradient(Graphics2D g2d, int x, int y, int width, int height) {
		final int right = x + width;
		final int bottom = y + height;
		for (int i = bottom - 1; i >= y; i--) {
			// Rows are drawn from the bottom up. The bottom row gets 1/height and the top row gets
			// 1.0.
			final double pos = 1.0 - ((double) (i - y) / (double) height);
			g2d.setColor(m_ColorStripe.getColorAt(pos));
			g2d.drawLine(x, i, right, i);
		}
	}

	private void upLeftGradient(Graphics2D g2d, int x, int y, int width, int height) {
		if (width == 0 || height == 0) {
			return;
		}
		// The hypotenuse of the parallelogram formed by stacked rectangles is
		// the sum of
		// the following to formulas:
		final double hyptSide1 = width + ((height * height) / width);
		final double hyptSide2 = height + ((width * width) / height);
		// The longer of the two above hypotenuse paths is the one we want to
		// fill
		// all the way down to.
		final int nNumColors = (hyptSide1 > hyptSide2) ? (int) hyptSide1 : (int) hyptSide2;
		final int[] ixVertices = new int[4];
		final int[] iyVertices = new int[4];
		// We need to work out the direction vectors for the X and Y sides of
		// the parallelogram
		// In X: = fraction*nNumColors
		// in Y: = fraction*hyptSide2
		// This works if nNumColors is greater than hyptSide2
		int i = 0;
		// Bars are drawn from the far end back toward (x, y), and each one uses colour 1 -
		// fraction. The bar at the corner therefore gets colour 1.0.
		for (i = nNumColors - 1; i >= 0; i--) {
			final double fraction = (double) i / (double) nNumColors;
			g2d.setColor(m_ColorStripe.getColorAt(1.0 - fraction));
			// Upper left corner:
			ixVertices[0] = (int) (fraction * hyptSide1) + x;
			iyVertices[0] = y;
			// Upper right corner:
			ixVertices[1] = x;
			iyVertices[1] = (int) (fraction * hyptSide2) + y;
			// Lower right corner:
			ixVertices[2] = ixVertices[1] + 5;
			iyVertices[2] = iyVertices[1] + 5;
			// Lower left corner:
			ixVertices[3] = ixVertices[0] + 5;
			iyVertices[3] = iyVertices[0] + 5;
			g2d.drawPolygon(ixVertices, iyVertices, ixVertices.length); // This
																		// draws
																		// one
																		// diagonal
																		// bar
																		// of
																		// color
																		// in
																		// the
																		// rect
		}
	}

	private void upRightGradient(Graphics2D g2d, int x, int y, int width, int height) {
		if (width == 0 || height == 0) {
			return;
		}
		// The hypotenuse of the parallelogram formed by stacked rectangles is
		// the sum of
		// the following to formulas:
		final double hyptSide1 = width + ((height * height) / width);
		final double hyptSide2 = height + ((width * width) / height);
		// The longer of the two above hypotenuse paths is the one we want to
		// fill
		// all the way down to.
		final int nNumColors = (hyptSide1 > hyptSide2) ? (int) hyptSide1 : (int) hyptSide2;
		final int[] ixVertices = new int[4];
		final int[] iyVertices = new int[4];
		// We need to work out the direction vectors for the X and Y sides of
		// the parallelogram
		// In X: = fraction*hyptSide1
		// in Y: = fraction*nNumColors
		// This works if nNumColors is greater than hyptSide1
		int i = 0;
		// Drawn far to near, using colour 1 - fraction, like upLeftGradient, but mirrored onto the
		// right edge at x + width.
		for (i = nNumColors - 1; i >= 0; i--) {
			final double fraction = (double) i / (double) nNumColors;
			g2d.setColor(m_ColorStripe.getColorAt(1.0 - fraction));
			// Upper left corner:
			ixVertices[0] = (int) (width - (fraction * hyptSide1)) + x;
			iyVertices[0] = y;
			// Upper right corner:
			ixVertices[1] = x + width;
			iyVertices[1] = (int) (fraction * hyptSide2) + y;
			// Lower right corner:
			ixVertices[2] = ixVertices[1] - 5;
			iyVertices[2] = iyVertices[1] + 5;
			// Lower left corner:
			ixVertices[3] = ixVertices[0] - 5;
			iyVertices[3] = iyVertices[0] + 5;
			g2d.drawPolygon(ixVertices, iyVertices, ixVertices.length); // This
																		// draws
																		// one
																		// diagonal
																		// bar
																		// of
																		// color
																		// in
																		// the
																		// rect
		}
	}

	private void rectangularGradient(Graphics2D g2d, int x, int y, int width, int height) { // gradient
																							// from
																							// edges
																							// of
																							// object
																							// to
																							// center
		final int iDiameterX = width + (width / 2);
		final int iDiameterY = height + (height / 2);
		x = x - (width / 4);
		y = y - (height / 4);
		final int nTotalColors = Math.max(iDiameterX, iDiameterY) / 2;
		for (int ii = nTotalColors - 1; ii >= 0; ii--) {
			final double fraction = (double) ii / (double) nTotalColors;
			g2d.setColor(m_ColorStripe.getColorAt(fraction));
			// Drawn from largest to smallest, so the centre ends with fraction 0 and the outer
			// band with the highest fraction.
			g2d.fillRect((int) (x + (iDiameterX / 2) - ((fraction * iDiameterX) / 2.0)),
					(int) (y + (iDiameterY / 2) - ((fraction * iDiameterY) / 2.0)),
					(int) (fraction * iDiameterX), (int) (fraction * iDiameterY));
		}
	}

	/**
	 * Gets the Color needed for the gradient at a given position.
	 */
	public Color getColorAt(double position) {
		return m_ColorStripe.getColorAt(position);
	}

	/**
	 * Copies the vector of gradient colors out. used to inquire about the gradient.
	 */
	public final boolean copyGradientColors(List<ColorPinObj> outColors) {
		return m_ColorStripe.copyGradientColors(outColors);
	}

	/**
	 * Returns the actual positions used (as a subset of 0...1.0)
	 */
	public final double[] getPositions() {
		return m_ColorStripe.getPositions();
	}

	/**
	 * Returns the array of upper colors in the colorStripe
	 */
	public final Color[] getUpperColors() {
		return m_ColorStripe.getUpperColors();
	}

	/**
	 * Returns the array of lower colors in the colorStripe
	 */
	public final Color[] getLowerColors() {
		return m_ColorStripe.getLowerColors();
	}

	/**
	 * Gets the gradient direction by id. see above
	 */
	public int getGradientDirection() {
		return m_nDirection;
	}

	public String toString() {
		return "FillGradientObj:" + m_ColorStripe;
	}

	/**
	 * Sets the anchorRect: which rect is used to position the gradient. This may be nulled out to
	 * re-enable the local rect 'feature'. The gradient will scale itself to fill this rect.
	 */
	public void setAnchorRect(Rectangle2D rect) {
		// The rect is kept by reference, so later changes the caller makes to it move the
		// gradient.
		m_anchorRect = rect;
	}

}

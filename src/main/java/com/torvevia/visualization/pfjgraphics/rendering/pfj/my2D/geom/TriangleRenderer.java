package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxRenderer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Dimension2D;

/**
 * Draw a triangle (any shape, actually) with a color gradient from the higher
 * vertices to the lower ones. The amount given to each vertex is given as a
 * double for each vertex.
 */
public class TriangleRenderer implements BlackBoxRenderer {
	/** The paint to use for the backside of the triangle. */
	private static final Paint BACKSIDE_PAINT = Color.black;
	/** The perspective object used by this BB. */
	private Perspective m_Perspective = null;
	/** True if top-face, false for bottom-facing. */
	private boolean m_bUpperSide = true;
	/** Intensity factor applied to the gradient colors. */
	private double m_fIntensity = 1.0;
	/**
	 * Height of each vertex.<br>
	 * Codnitions:<br>
	 * <ul>
	 * <li> This array has the same size than the triangle that uses this
	 * renderer.
	 * <li> The gradient is done from the highest vertices to the lowest ones.
	 * <li> The corresponding indice here is pointing to the corresponding
	 * vertice in {@link #m_triangle}.
	 * </ul>
	 *
	 * @see #m_triangle
	 */
	private final float[/* 3 */] m_heightRatio = new float[3];
	/** Used for rendering. */
	private Paint m_filling;
	/**
	 * This is the wanted filling paint while the {@link #BACKSIDE_PAINT} is
	 * used for {@link #m_filling}, depending on if the face is top-facing.
	 */
	private Paint m_SVGFillPaint;
    /**
     * The triangle backed by this BB.<br>
     * Condition: {@link Polygon#npoints} is at least 3.
     *
     * @see #m_heightRatio
     */
    private final Polygon m_triangle;
	/** Vertex indices ordered by ascending height. */
	private final int[/* 3 */] index = new int[3];
	/** Constant. */
	private final Dimension margins = new Dimension(0, 0);
	private final float[] tempArray = new float[3];

	/**
	 * @param poly The linked triangle. Used to compute the gradient.
	 * @param h Any size 3 array that represent the height of each vertex.
	 *          The gradient will be appliid according to this.
	 * @param aIntensity The global intensity that has to be applied on the
	 *                   colored triangle.
	 * @param p The <code>Perspective</code> used. It's here to be able to get
	 *          the right color gradient.
	 * @param topSide True if the face is top-facing, false for bottom-facing.
	 */
	public TriangleRenderer(final Polygon poly, final double[/* 3 */] h,
			final double aIntensity, final Perspective p, final boolean topSide) {
		// Only the first three entries of h and the first three polygon points are used; longer
		// inputs are accepted but extra entries are ignored.
		if (h == null || h.length < 3 || poly == null || poly.npoints < 3)
			throw new IllegalArgumentException();
		m_Perspective = p;
		// Indexing
		doIndex(h);
		for (int i = 0; i < 3; i++)
			m_heightRatio[i] = (float) h[i];
		m_triangle = poly;
		m_fIntensity = aIntensity;
		m_bUpperSide = topSide;
		m_SVGFillPaint = createPaint(createTricolor());
		if (m_bUpperSide)
			m_filling = m_SVGFillPaint;
		else
			m_filling = BACKSIDE_PAINT;
	}

	public Dimension2D getMargins() {
		return (Dimension) margins.clone();
	}

	public void render(final java.awt.Graphics2D g, final Shape s) {
		g.setPaint(m_filling);
		g.fill(s);
	}

	public void updateFrom(IBlackBox bb) {
		// Recomputes the gradient; a bottom-facing triangle keeps the backside paint.
		m_SVGFillPaint = createPaint(createTricolor());
		m_filling = m_bUpperSide ? m_SVGFillPaint : BACKSIDE_PAINT;
	}

	/**
	 * @return size 3 generated tricolor, one color per vertex height.
	 */
	protected Color[/* 3 */] createTricolor() {
		final Color[] tricolor = new Color[3];
		final IBlackBox bb = new BlackBoxObj(m_Perspective, Identity.ColorByHeight);
		for (int i = 0; i < 3; i++)
			tricolor[i] = bb.getGradientColorAt(m_heightRatio[i]);
		return tricolor;
	}

	/** @param c The given non-null color. */
	public Color multiplyByIntensity(final Color c) {
		if (m_fIntensity == 1.0)
			return c;
		// Uses a shared scratch array, so this method is not safe for concurrent calls on one
		// renderer.
		c.getRGBColorComponents(tempArray);
		for (int i = 0; i < 3; i++)
			tempArray[i] *= m_fIntensity;
		return new Color(tempArray[0], tempArray[1], tempArray[2]);
	}

	/**
	 * Creates a gradient paint from the given tricolor.
	 * The gradient direction is the normalized projection of the height plane
	 * normal onto the screen; it starts at the lowest vertex and ends where the
	 * highest vertex projects onto that direction.
	 *
	 * @param c The size 3 colors given to each vertex.
	 * @return A newly instantiated Paint or <code>null</code>, if the gradient is
	 *         not supported.
	 */
	protected Paint createPaint(final Color[/* 3 */] c) {
		// index[0] points the lowest point, etc.
		final int[] xp = m_triangle.xpoints, yp = m_triangle.ypoints;
		final float[] h = m_heightRatio;
		float dx1, dx2, dy1, dy2, dh1, dh2, a, norm;
		// Computing the normal vector from the 2 vectors going from the
		// lowest point to the two other points
		dx1 = xp[index[1]] - xp[index[0]];
		dx2 = xp[index[2]] - xp[index[0]];
		dy1 = yp[index[1]] - yp[index[0]];
		dy2 = yp[index[2]] - yp[index[0]];
		dh1 = h[index[1]] - h[index[0]];
		dh2 = h[index[2]] - h[index[0]];
		// a and b are the screen x/y parts of the cross product of the two edge vectors (x, y,
		// height); they give the screen direction along which height grows.
		a = dh1 * dy2 - dh2 * dy1;
		float b;
		b = dh2 * dx1 - dh1 * dx2;
		float x1, y1, v1, v2, l; // l for length of the projected vector
		// Normalizing the normal vector
		norm = a * a + b * b;
		// Zero when the vertices are collinear on screen or all heights are equal; the method then
		// returns null, which is used as the paint.
		if (!FP.nonzero(norm))
			return null;
		norm = (float) Math.sqrt(norm);
		dx1 = a / norm;
		dy1 = b / norm;
		x1 = xp[index[0]];
		y1 = yp[index[0]];
		// project the offset of the highest vertex onto the normal
		l = dx1 * dx2 + dy1 * dy2;
		v1 = x1 + l * dx1;
		v2 = y1 + l * dy1;
		final Color lowColor = multiplyByIntensity(c[index[0]]);
		final Color highColor = multiplyByIntensity(c[index[2]]);
		// By overflooding the gradients... we can include boundaries for free
		return new GradientPaint(x1, y1, lowColor, v1, v2, highColor, true);
	}

	/**
	 * Get a indexing reflecting the height order. It fills {@link #index} with
	 * indice from 0 to 2. Note that even if two heights are identical, the
	 * smallest indice is put first.
	 *
	 * @param h The given heights to the H.
	 */
	public final void doIndex(final double[/* 3 */] h) {
		// Stable sort of three values: on equal heights the smaller index comes first, e.g. h =
		// {2, 1, 2} gives index {1, 0, 2}.
		if (h[0] <= h[1])
			if (h[1] <= h[2]) {
				index[0] = 0;
				index[1] = 1;
				index[2] = 2;
			}	else if (h[0] <= h[2]) {
				index[0] = 0;
				index[1] = 2;
				index[2] = 1;
			} else {
				index[0] = 2;
				index[1] = 0;
				index[2] = 1;
			}
		else if (h[2] <= h[1]) {
			index[0] = 2;
			index[1] = 1;
			index[2] = 0;
		}	else if (h[0] <= h[2]) {
			index[0] = 1;
			index[1] = 0;
			index[2] = 2;
		} else {
			index[0] = 1;
			index[1] = 2;
			index[2] = 0;
		}
	}

	/**
	 * @param index In: anything. Out: The array index must contain indexing from
	 *              0 to 2.
	 * @param h The given heights.
	 * @return true if the indexing is the identity or a rotation of 0,1,2
	 *         (an even permutation).
	 */
	public static boolean doIndex(final int[/* 3 */] index, final double[/* 3 */] h) {
		// Indexing h
		if (h[0] <= h[1]) {
			if (h[1] <= h[2]) {
				index[0] = 0;
				index[1] = 1;
				index[2] = 2;
				return true;
			}
			if (h[0] <= h[2]) {
				index[0] = 0;
				index[1] = 2;
				index[2] = 1;
				return false;
			}
			index[0] = 2;
			index[1] = 0;
			index[2] = 1;
			return true;
		}
		if (h[2] <= h[1]) {
			index[0] = 2;
			index[1] = 1;
			index[2] = 0;
			return false;
		}
		if (h[0] <= h[2]) {
			index[0] = 1;
			index[1] = 0;
			index[2] = 2;
			return false;
		}
		index[0] = 1;
		index[1] = 2;
		index[2] = 0;
		return true;
	}
}

/*
 * Paints a triangle with a linear gradient whose direction follows the heights at its three
 * vertices. The constructor orders the vertices by height with doIndex. Unless the lowest and
 * highest heights are equal, calcGradientPoints puts the start point at the lowest vertex and the
 * end point on the gradient line where the highest vertex's height is reached. updateFilling then
 * turns a FillGradientObj into either one solid color or a gradient paint across those points, and
 * render fills and outlines the shape with it.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxRenderer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.FillGradientObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import org.apache.log4j.Logger;

public class GradientRenderer1 implements BlackBoxRenderer
{

	/**
	 * A null array, or fewer than three vertices or heights, raises
	 * NoninvertibleTransformException; only the first three entries of each are used.
	 */
	public GradientRenderer1(Point2D localVertices[], double vertexHeights[], FillGradientObj fillGradObj, double intensityFactor)
	    throws NoninvertibleTransformException
	{
		m_filling = null;
		m_fMinHeight = 0.0D;
		m_fMaxHeight = 0.0D;
		m_bEqualHeight = false;
		m_startPoint = new java.awt.geom.Point2D.Double();
		m_endPoint = new java.awt.geom.Point2D.Double();
		if(null == vertexHeights || 3 > vertexHeights.length || null == localVertices || 3 > localVertices.length)
			throw new NoninvertibleTransformException("Illegal arguments");
		m_fIntensity = intensityFactor;
		int idx[] = new int[3];
		// After this call idx holds vertex indices by ascending height: idx[0] is the lowest
		// vertex and idx[2] the highest.
		doIndex(idx, vertexHeights);
		m_fMinHeight = vertexHeights[idx[0]];
		m_fMaxHeight = vertexHeights[idx[2]];
		m_bEqualHeight = FP.equal(m_fMinHeight, m_fMaxHeight);
		if(!m_bEqualHeight)
		{
			Point2D p1 = localVertices[idx[0]];
			Point2D p2 = localVertices[idx[1]];
			Point2D p3 = localVertices[idx[2]];
			double h2 = vertexHeights[idx[1]];
			// calcGradientPoints can still find a gradient whose squared length FP.nonzero treats
			// as zero, and its result then switches to the single-color case.
			m_bEqualHeight = calcGradientPoints(p1, p2, p3, m_fMinHeight, h2, m_fMaxHeight, m_startPoint, m_endPoint);
		}
		// With a null fillGradObj, m_filling stays null and render draws nothing.
		updateFilling(fillGradObj);
	}

	public Paint getPaintFilling()
	{
		return m_filling;
	}

	public void updateFrom(IBlackBox ibb)
	{
		if(ibb == null)
			return;
		if(m_bHardcodedGradient)
			return;
		FillGradientObj fillGradObj = null;
		fillGradObj = ibb.getFillGradientObj();
		if(fillGradObj == null)
			return;
		if(fillGradObj.equals(m_FillGradientObj))
		{
			return;
		} else
		{
			updateFilling(fillGradObj);
			return;
		}
	}

	private void updateFilling(FillGradientObj fillGradObj)
	{
		if(fillGradObj == null)
			return;
		if(m_bEqualHeight)
		{
			// Flat triangle: a Color looked up at the shared height serves as the Paint.
			m_filling = fillGradObj.getColorAt(m_fMinHeight);
		} else
		{
			// Copies are passed, so m_startPoint and m_endPoint stay as computed whatever
			// restrictColorStripe does with its arguments.
			Point2D.Double start = new java.awt.geom.Point2D.Double(m_startPoint.x, m_startPoint.y);
			Point2D.Double end = new java.awt.geom.Point2D.Double(m_endPoint.x, m_endPoint.y);
			// The start point carries the minimum height and the end point the maximum, so the
			// gradient stripe is narrowed to the triangle's height range before the paint is made.
			fillGradObj = fillGradObj.restrictColorStripe(start, m_fMinHeight, end, m_fMaxHeight);
			m_filling = fillGradObj.createGradientPaint(m_fIntensity);
		}
	}

	public Dimension2D getMargins()
	{
		return new Dimension();
	}

	public void render(Graphics2D g2d, Shape shape)
	{
		if(m_filling == null)
		{
			return;
		} else
		{
			g2d.setPaint(m_filling);
			g2d.fill(shape);
			g2d.draw(shape);
			return;
		}
	}

	// Computes the gradient start and end points of a triangle from its vertex heights;
	// returns true if the triangle has a single height level.
	public static boolean calcGradientPoints(Point2D v0, Point2D v1, Point2D v2, double h0, 
	        double h1, double h2, java.awt.geom.Point2D.Double start, java.awt.geom.Point2D.Double end)
	    throws NoninvertibleTransformException
	{
		double x10 = v1.getX() - v0.getX();
		double x20 = v2.getX() - v0.getX();
		double y10 = v1.getY() - v0.getY();
		double y20 = v2.getY() - v0.getY();
		h1 -= h0;
		h2 -= h0;
		// (gradX, gradY) is the in-plane height gradient times the cross product of the two edges:
		// its dot product with edge v0→v1 is h1 times that cross product, and with edge v0→v2 it
		// is h2 times it.
		double gradX = h1 * y20 - h2 * y10;
		double gradY = h2 * x10 - h1 * x20;
		double gradL2 = gradX * gradX + gradY * gradY;
		if(!FP.nonzero(gradL2))
		{
			if(logger.isDebugEnabled())
				logger.debug("Triangle has one height level.");
			return true;
		}
		start.x = v0.getX();
		start.y = v0.getY();
		// Projects edge v0→v2 onto the gradient, so end lies where the line through v0 along the
		// gradient reaches v2's height. Example: v0=(0,0), v1=(1,0), v2=(0,1) with heights 0, 0, 2
		// give gradient (0,2), a factor of 0.5 and end=(0,1).
		double minVtx0t = (gradX * x20 + gradY * y20) / gradL2;
		end.x = start.getX() + minVtx0t * gradX;
		end.y = start.getY() + minVtx0t * gradY;
		return false;
	}

	/**
	 * Writes the indices of the three heights into idx in ascending order, with ties kept in the
	 * tested order. Returns true for the orders 0,1,2 and 1,2,0 and 2,0,1, which are rotations of
	 * the original order, and false otherwise. Example: heights {5,1,3} give idx {1,2,0} and true.
	 */
	public static boolean doIndex(int idx[], double vertexHeights[])
	{
		if(vertexHeights[0] <= vertexHeights[1])
		{
			if(vertexHeights[1] <= vertexHeights[2])
			{
				idx[0] = 0;
				idx[1] = 1;
				idx[2] = 2;
				return true;
			}
			if(vertexHeights[0] <= vertexHeights[2])
			{
				idx[0] = 0;
				idx[1] = 2;
				idx[2] = 1;
				return false;
			} else
			{
				idx[0] = 2;
				idx[1] = 0;
				idx[2] = 1;
				return true;
			}
		}
		if(vertexHeights[2] <= vertexHeights[1])
		{
			idx[0] = 2;
			idx[1] = 1;
			idx[2] = 0;
			return false;
		}
		if(vertexHeights[0] <= vertexHeights[2])
		{
			idx[0] = 1;
			idx[1] = 0;
			idx[2] = 2;
			return false;
		} else
		{
			idx[0] = 1;
			idx[1] = 2;
			idx[2] = 0;
			return true;
		}
	}

	private static final Logger logger = Logger.getLogger("GradientRenderer1");
	private Paint m_filling;
	private final boolean m_bHardcodedGradient = false;
	private double m_fMinHeight;
	private double m_fMaxHeight;
	private boolean m_bEqualHeight;
	private double m_fIntensity;
	private final java.awt.geom.Point2D.Double m_startPoint;
	private final java.awt.geom.Point2D.Double m_endPoint;
	private final FillGradientObj m_FillGradientObj = null;

}

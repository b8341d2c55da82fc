package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * DetObj class for SimpleLine. Remember that DetObj objects
 * are transient representations of generated geometry in the local coordinate
 * system.
 * @see DetObj
 */
class DetLine extends DetObj
{

	private BasicStroke penStroke;
	/** Start point */
	private Point m_pt1;

	/** End Point */
	private Point m_pt2;

	/**
	 * LineObj's constructor.
	 *
	 */
	DetLine(IDrawContainer container,
			 final IdentObj idLine,
			 final int x1,
			 final int y1,
			 final int x2,
			 final int y2,
			 final IBlackBox blackBox,
			 final Stroke penStroke,
			 final Rectangle crop
	) {
		super( container, idLine, blackBox, crop );

		m_pt1 = new Point(x1, y1);
		m_pt2 = new Point(x2, y2);
		// The cast fails unless the stroke is a BasicStroke.
		this.penStroke = (BasicStroke) penStroke;
	}

	/** Gets the start point. */
	public Point getBeginPoint() {
		// Copies are returned so callers cannot move the stored points.
		return new Point(m_pt1);
	}

	/** Gets last point. */
	public Point getEndPoint() {
		return new Point(m_pt2);
	}

	/** Hilite */
	@Override
	public void hilite(final Graphics2D g2D, final VC vc) {
		// Points are copied before conversion so the stored virtual coordinates stay as they are.
		final Point pt1DC =vc.virtToDest(new Point(m_pt1.x, m_pt1.y));
		final Point pt2DC =vc.virtToDest(new Point(m_pt2.x, m_pt2.y));
		// XOR drawing in yellow allows the same call to remove the highlight again.
		g2D.setXORMode(Color.yellow);
		g2D.drawLine(pt1DC.x,pt1DC.y,pt2DC.x,pt2DC.y);
		g2D.setPaintMode();
	}

	@Override
	public void paintIt(final Graphics2D g2D, final VC vc) {
		blackBox.paintLine(g2D,vc.virtToDest(m_pt1),vc.virtToDest(m_pt2),penStroke);
	}

	public Shape getShape() {
		// The shape is built in virtual coordinates from the stored points.
		return new Line2D.Double(m_pt1, m_pt2);
	}
}

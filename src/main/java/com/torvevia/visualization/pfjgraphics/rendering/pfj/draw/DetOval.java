package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * Detail object drawn as a circle; the stored shape is in virtual coordinates and is converted to
 * device coordinates on each paint.
 */
public class DetOval extends DetObj {

	private Ellipse2D shape;
	
	private boolean m_bNoFill;
	
    DetOval (IDrawContainer detContainer, IdentObj id, int x, int y, int w, int h, IBlackBox blackBox)
	{
		this (detContainer, id, x, y, w, h, blackBox, null, false);
	}
	DetOval (IDrawContainer detContainer, IdentObj id, Rectangle bounds, IBlackBox blackBox, Rectangle clipRect_arg)
	{
		this (detContainer, id, bounds.x, bounds.y, bounds.width, bounds.height, blackBox, clipRect_arg, false);
	}
	
	/**
	 * colorIntensity is accepted but ignored; the oval is built exactly as without it.
	 */
	DetOval (IDrawContainer detContainer, IdentObj id, int x, int y, int w, int h, IBlackBox blackBox, Rectangle clipRect, boolean bNoFill, double colorIntensity)
	{
		this (detContainer, id, x, y, w, h, blackBox, clipRect, bNoFill);
	}
	
	DetOval (IDrawContainer detContainer, IdentObj id, int x, int y, int w, int h, IBlackBox blackBox, Rectangle clipRect, boolean bNoFill)
	{
		
		super (detContainer, id, blackBox, clipRect);

		// The container must be a Detectiv, otherwise this cast throws ClassCastException.
		VC vc = ((Detectiv)detContainer).getPerspective().getVC();

		// Squaring is done in device coordinates so the result is round on screen even when the
		// virtual axes scale differently.
		Rectangle dest = vc.virtToDest(new Rectangle (x, y, w, h));

		// make the oval a circle centered in the requested bounds
		int minDim = Math.min(dest.width, dest.height);
		// Centres the square on the longer side, e.g. a 100x40 box gives minDim 40 and moves x
		// right by 30.
		dest.x += (dest.width - minDim) / 2;
		dest.y += (dest.height - minDim) / 2;

		dest.height = minDim;
		dest.width = minDim;

		// Converting back keeps the stored shape in virtual coordinates, like the other detail
		// objects.
		Rectangle virt = vc.destToVirt(dest);


		shape = new Ellipse2D.Double(virt.x, virt.y, virt.width, virt.height);

		m_bNoFill = bNoFill;

	}
	
	/**
	 * Gets the extent occupied by this oval object.
	 * The bounding box is a rectangle in virtual coordinates.
	 */
	private Rectangle getBounds()
	{
		return shape.getBounds();
	}
	
	/**
	 * Highlights the oval outline in XOR mode.
	 * @param g the graphic context
	 */
	public void hilite(Graphics2D g, VC vc)
	{

		// XOR with yellow means a second identical call erases the outline.
		Rectangle destAlias = vc.virtToDest(getBounds());

		g.setXORMode(Color.yellow);

		g.drawOval(destAlias.x, destAlias.y, destAlias.width, destAlias.height);

		g.setPaintMode();

	}

	/**
	 * Draws the detail oval
	 * @param g the graphic context
	 */
	public void paintIt(Graphics2D g, VC vc)
	{
		Rectangle rc = vc.virtToDest(getBounds());
		// m_bNoFill is passed through so the black box can skip the fill.
		blackBox.paintOval (g, rc, m_bNoFill);
	}

	public Shape getShape()
	{
		return shape;
	}
}

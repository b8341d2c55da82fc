package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DetOval;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;

import java.awt.Rectangle;

/**
 * This class is responsible for drawing a circular frame at background.  
 */
class CircularFrameObj extends FrameObj {

	/**
	 * Assigned in calc. getBounds and drawFrameBorders throw NullPointerException before calc has
	 * run.
	 */
	private DetOval m_detOval = null;
	
	/**
	 * Constructor of the class.
	 * @param perspective - the containing perspective.
	 */
	public CircularFrameObj(Perspective perspective) {
		super(perspective);
	}
	
	/**
	 * Calculates frame dimensions and creates frame's detivs.
	 */
	@Override
	public void calc(){

		Rectangle rect = m_Perspective.getRect(m_id);
		BlackBoxObj blackBox = new BlackBoxObj(m_Perspective,m_id);
		// The cast assumes this createOval overload returns a DetOval. The oval is created before
		// super.calc, so getBackWallBounds and getBounds already work if they are reached from
		// there.
		m_detOval = (DetOval)DrawFactory.createOval(m_Perspective.getDetectiv(), m_id,
				rect.x, rect.y, rect.width, rect.height, blackBox);
		super.calc();	
	}
	
	/**
	 * Returns backwall bounds.
	 * @return -bounds.
	 */
	@Override
	public Rectangle getBackWallBounds(){
		return getBounds();
	}
	
	public Rectangle getBounds() {
		return m_detOval.getShape().getBounds();
	}
	
	/**
	 * Draws frame's borders.
	 */
	public void drawFrameBorders() {
		
		// The border oval reuses the bounds of the shape built in calc, so both ovals coincide.
		Rectangle backWallBounds = getBackWallBounds();
		BlackBoxObj bBox = new BlackBoxObj(m_Perspective, m_id);
		DrawFactory.createOval(m_Perspective.getDetectiv(), m_id, backWallBounds.x,
				backWallBounds.y, backWallBounds.width, backWallBounds.height,
				bBox, null, true);

	}
	

}

/*
 * Draws a plain rectangular outline over the border bounds, using a copy of the style box with a
 * transparent fill so only the line in the original box's border color appears.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.border;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;

/**
 * simplest border. draws a line along each side
 */
class LineBorder implements IBorder
{
	protected Perspective m_Perspective;
	protected BorderInfoObj m_borderInfo;
	
	LineBorder(Perspective perspective, BorderInfoObj borderInfo)
	{
		m_Perspective = perspective;
		m_borderInfo = borderInfo;
	}
	
	public void calc()
	{
		IBlackBox boxBorderIn = m_borderInfo.copyFromBlackBox( m_Perspective );

		boxBorderIn.setBorderColor( m_borderInfo.m_blackBox.getBorderColor() );
		boxBorderIn.setTransparentFillColor( true );
		
		// Corner arcs and insets are not used here; the rectangle is exactly m_rBoundsVC.
		DrawFactory.createRectangle( m_Perspective.getDetectiv(), m_borderInfo.m_idBorder, m_borderInfo.m_rBoundsVC, boxBorderIn, null );		
	}
}

package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * Draws a text through the low-level text renderer, with an optional
 * drop shadow painted first at an offset.
 */
class Java2DTextDropShadow
{
	// the low-level text renderer that does the actual drawing
	private final Java2DTextLowLevel m_textLowLevel2D;
	
	/**
	 * color of a solid drop shadow
	 */
	private Color m_colorDropForeground = new Color(0, 255, 0);
	
	/**
	 * in pixels
	 */
	private Dimension m_dimDropShadowOffset = new Dimension(2,2);
	
	private Color m_colorDropShadowGradientStart = Color.blue;
	
	private Color m_colorDropShadowGradientEnd = Color.green;
	
	// 1 solid, 2 gradient, 3 texture
	private int m_nDropShadowFillType = 1;

	/**
	 * texture for a textured drop shadow
	 */
	private transient BufferedImage m_textureDropShadow;


	public Java2DTextDropShadow(Java2DTextLowLevel ownerLowLevelText)
	{
		super();
      	
		m_textLowLevel2D = ownerLowLevelText;
	}

	public void setDropShadowFillType(int nFillType)
	{
		m_nDropShadowFillType = nFillType;
	}

	public void setDropShadowForegroundColor(Color c)
	{
		m_colorDropForeground = new Color(c.getRed(), c.getGreen(), c.getBlue());
	}

	public void setDimensionDropShadowDC(Dimension dim)
	{
		m_dimDropShadowOffset = new Dimension(dim);
	}

	public void setDropShadowNone()
	{
		m_dimDropShadowOffset = new Dimension(0,0);
	}
	
	public void setDropShadowOffset(Dimension offset)
	{
		m_dimDropShadowOffset = new Dimension(offset);
	}

	public void setDropShadowGradientStartColor(Color c)
	{
		m_colorDropShadowGradientStart
			= new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
	}

	public void setDropShadowGradientEndColor(Color c)
	{
		m_colorDropShadowGradientEnd
			= new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
	}

	public void setDropShadowTexture(BufferedImage img)
	{
		m_textureDropShadow = img;
	}
	

	public void drawText(Graphics2D g, List<String> listLines)
	{
		// A shadow is drawn only for a positive offset on some axis; a zero or negative offset
		// paints the text once with no shadow.
		if (m_dimDropShadowOffset.width > 0 || m_dimDropShadowOffset.height > 0)
		{
			// The low-level renderer is shared state, so every property the shadow pass changes is
			// captured first and put back afterwards.
			Rectangle rectDC = m_textLowLevel2D.getRectDC();
			int nFillType = m_textLowLevel2D.getFillType();
			Color colorForeground = m_textLowLevel2D.getForegroundColor();
			boolean bUseBackgroundColor = m_textLowLevel2D.getUseBackgroundColor();
			// save colors (and others?) incase either fill type has never been explicitly set...
			Color colorDC = m_textLowLevel2D.getGradientStartColor();
			Color colorDEG = m_textLowLevel2D.getGradientEndColor();
			BufferedImage texture = m_textLowLevel2D.getTexture();
			
			// Draw drop shadow text (if present)
			drawFrontDropShadowText(g, rectDC, listLines);
			
			// restore the original state of text details changed for the drop shadow
			m_textLowLevel2D.setRectDC(rectDC);
			m_textLowLevel2D.setFillType(nFillType);
			m_textLowLevel2D.setForegroundColor(colorForeground);
			m_textLowLevel2D.setUseBackgroundColor(bUseBackgroundColor);
			m_textLowLevel2D.setGradientStartColor(colorDC);
			m_textLowLevel2D.setGradientEndColor(colorDEG);
			m_textLowLevel2D.setTexture(texture);			
		}
		
		m_textLowLevel2D.drawText(g, listLines);
	}

	
	/**
	 * Paints the shadow copy at the offset, e.g. rect (10,20) with offset (2,2) draws at (12,22);
	 * the caller restores the renderer state.
	 */
	private void drawFrontDropShadowText(Graphics2D g, Rectangle rectDC, List<String> listLines)
	{
		// offset the text bounding box by the drop shadow offset
		Rectangle rectDCShifted = new Rectangle(rectDC.x+m_dimDropShadowOffset.width,
									rectDC.y+m_dimDropShadowOffset.height,
									rectDC.width, rectDC.height);
		
		m_textLowLevel2D.setRectDC(rectDCShifted);
		m_textLowLevel2D.setFillType(m_nDropShadowFillType);
		// The background is switched off so the shadow pass fills no box behind the text.
		m_textLowLevel2D.setUseBackgroundColor(false);
		

		// Set drop shadow color (based on what fill type has been set)
		switch (m_nDropShadowFillType)
		{
		// Any fill type other than 1 to 3 keeps the text's own colors for the shadow.
		case 1:
			m_textLowLevel2D.setForegroundColor(m_colorDropForeground);
			break;
			
		case 2:
			m_textLowLevel2D.setGradientStartColor(m_colorDropShadowGradientStart);
			m_textLowLevel2D.setGradientEndColor(m_colorDropShadowGradientEnd);
			break;
			
		case 3:
			m_textLowLevel2D.setTexture(m_textureDropShadow);
			break;
		}
		
		m_textLowLevel2D.drawText(g, listLines);
	}	
}

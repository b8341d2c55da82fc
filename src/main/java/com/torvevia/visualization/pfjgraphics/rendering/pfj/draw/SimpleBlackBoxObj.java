/*
 * Paints rectangles, ovals, polygons, lines and arcs with one flat fill color and one border
 * color, each read from a Perspective for an IdentObj at construction and left null when marked
 * transparent. The fill and outline paint methods set a thin shared stroke, fill first when the
 * fill is not transparent, then outline when the border is not transparent, and restore the
 * previous stroke. The fill color is scaled by an intensity factor before use, while gradient,
 * texture and drop-shadow queries return null, false or fixed values.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Objects;

/**
 * 
 * Black box that paints with a solid fill color and a thin border stroke.
 */

public class SimpleBlackBoxObj implements IBlackBox
{
	private Perspective m_Perspective;
	private IdentObj m_id;
	private boolean m_bTransparentBorderColor;
	private boolean m_bTransparentFillColor;
	private Color m_borderColor;
	private Color m_fillColor;
	private BasicStroke m_simpleStroke;
	private boolean m_isSpecular;
	/**
	 * Multiplier applied to each RGB channel of a fill; reset to 1 whenever a new fill color is
	 * set.
	 */
	private double  m_intensity = 1.0;
	
	public SimpleBlackBoxObj(Perspective p, IdentObj id, boolean queryTransparency)
	{
		super();
		m_Perspective = p;
		m_id = id;
		// Stroke width is the larger of the perspective minimum and 0.75 points converted to
		// device units.
		m_simpleStroke = new BasicStroke((float)Math.max(p.getMinLineWidthDC(id), m_Perspective.ptsWidthToDC(0.75)));
		// With queryTransparency false the border is treated as transparent without asking the
		// perspective, and its color stays null.
		m_bTransparentBorderColor = !queryTransparency || m_Perspective.getTransparentBorderColor(m_id);
		m_bTransparentFillColor = m_Perspective.getTransparentFillColor(m_id);
		if (m_bTransparentBorderColor)
		{
			m_borderColor = null;
		}
		else
		{
			m_borderColor = m_Perspective .getBorderColor(m_id);
		}
		if (m_bTransparentFillColor)
		{
			m_fillColor = null;
		}
		else
		{
			m_fillColor = m_Perspective.getFillColor(id);
		}
		
		m_isSpecular = m_Perspective.getSpecularLight();
	}

	/**
	 * Constructs with queryTransparency false only to obtain an instance; copy then overwrites
	 * every field, including the border flag and color, from orig. Anything that is not a
	 * SimpleBlackBoxObj yields null.
	 */
	public Object clone(Object orig)
	{
		if (orig instanceof SimpleBlackBoxObj == false)
		{
			return null;
		}
		SimpleBlackBoxObj copy = new SimpleBlackBoxObj(((SimpleBlackBoxObj)orig).m_Perspective, ((SimpleBlackBoxObj)orig).m_id, false);
		copy.copy((SimpleBlackBoxObj)orig);
		return copy;

	}
	
	public void copy(SimpleBlackBoxObj orig)
	{
        // Copies references, so the stroke and colors are the same objects as in orig.
        this.m_Perspective = orig.m_Perspective;
        this.m_id= orig.m_id;
        this.m_bTransparentBorderColor= orig.m_bTransparentBorderColor;
        this.m_bTransparentFillColor = orig.m_bTransparentFillColor;
        this.m_borderColor=orig.m_borderColor;
        this.m_fillColor=orig.m_fillColor;
        this.m_simpleStroke=orig.m_simpleStroke;
        this.m_isSpecular = orig.m_isSpecular;
        this.m_intensity = orig.m_intensity;
	}
	
	/**
	 * Compares only the transparency flags and colors; stroke, intensity, specular setting,
	 * perspective and id do not affect equality.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof SimpleBlackBoxObj == false)
		{
			return false;
		}
		SimpleBlackBoxObj orig = (SimpleBlackBoxObj) obj;
		// colors are null when transparent
		return ( this.m_bTransparentBorderColor == orig.m_bTransparentBorderColor &&
					this.m_bTransparentFillColor == orig.m_bTransparentFillColor &&
					Objects.equals(this.m_borderColor, orig.m_borderColor) &&
					Objects.equals(this.m_fillColor, orig.m_fillColor));
	}
	
	
	public Color getBorderColor()
	{
		return m_borderColor;
	}
	
	public Color getFillColor()
	{
		return m_fillColor;
	}

	public boolean isSpecularLight()
	{
		return m_isSpecular;
	}

	/**
	 * No gradient here: the list is left untouched and false reports that nothing was copied.
	 */
	public boolean copyGradientColors(List<ColorPinObj> colors)
	{
		return false;
	}

	public int getFillType(){
	    return 1;
	}
	public boolean getTransparentBorderColor()
	{
		return m_bTransparentBorderColor;
	}

	public boolean getTransparentFillColor()
	{
		return m_bTransparentFillColor;
	}

	/**
	 * Only the flag changes; the stored fill color is kept as it is.
	 */
	public void setTransparentFillColor(boolean transparent)
	{
		m_bTransparentFillColor = transparent;
		
	}

	public void setTransparentBorderColor(boolean transparent)
	{
		m_bTransparentBorderColor = transparent;
				
	}

	
	
	
	/**
	 * Uses the border color with the caller's stroke rather than m_simpleStroke, and does not
	 * consult the border transparency flag.
	 */
	public void paintLine(Graphics2D g, Point leftEnd, Point rightEnd, Stroke stroke)
	{
		Java2DLine.paintLine(g, m_borderColor, leftEnd, rightEnd, stroke);
	}
	
	public void paintPolygon(Graphics2D g, Polygon poly)
	{
		Stroke oldStroke = g.getStroke();
		g.setStroke(m_simpleStroke);
		
		// Fill before border so the outline is drawn on top of the filled interior.
		if (!m_bTransparentFillColor)
		{
			
			setFill(g, m_fillColor );
			g.fillPolygon(poly);
		}
		if (!m_bTransparentBorderColor)
		{
			g.setColor(m_borderColor);
			g.drawPolygon(poly);
		}
		g.setStroke( oldStroke );		
	}

	/**
	 * Alpha is dropped and each channel becomes the product of the channel and m_intensity, passed
	 * through FP.round; a fill of 200,100,50 at intensity 0.5 gives products 100, 50 and 25.
	 */
	private void setFill(Graphics2D g, Color color) 
	{
    	double red = color.getRed() * m_intensity;
    	double green = color.getGreen() * m_intensity;
    	double blue = color.getBlue() * m_intensity;
    	 
    	g.setColor( new Color ( FP.round(red), FP.round(green), FP.round(blue) ) );		
	}

	public void paintRect(Graphics2D g, Rectangle rect)
	{
		Stroke oldStroke = g.getStroke();
		g.setStroke(m_simpleStroke);
		
		if (!m_bTransparentFillColor)
		{
			setFill(g, m_fillColor );
			g.fillRect(rect.x, rect.y, rect.width, rect.height);
		}
		if (!m_bTransparentBorderColor)
		{
			g.setColor(m_borderColor);
			g.drawRect(rect.x, rect.y, rect.width, rect.height);
		}
		g.setStroke( oldStroke );
	}
	
	/**
	 * isDotted is ignored; the rectangle is painted solid, exactly as paintRect with
	 * isTransparent.
	 */
	public void paintRectDotted(Graphics2D g, Rectangle rect, boolean isTransparent, boolean isDotted)
	{
		paintRect( g,  rect, isTransparent);
	}	
	

	public void paintRect(Graphics2D g, Rectangle rect, boolean isTransparent)
	{
		Stroke oldStroke = g.getStroke();
		g.setStroke(m_simpleStroke);
		
		// isTransparent suppresses only this call's fill; the border is still drawn when it is not
		// transparent.
		if (!m_bTransparentFillColor && (isTransparent == false) )
		{
			setFill(g, m_fillColor );
			g.fillRect(rect.x, rect.y, rect.width, rect.height);
		}
		if (!m_bTransparentBorderColor)
		{
			g.setColor( m_borderColor );
			g.drawRect(rect.x, rect.y, rect.width, rect.height);
		}
		g.setStroke( oldStroke );
	}

	
	public void paintOval(Graphics2D g, Rectangle rect, boolean isTransparent)
	{
		Stroke oldStroke = g.getStroke();
		g.setStroke(m_simpleStroke);
		

		if (!m_bTransparentFillColor && (isTransparent == false) )
		{
			setFill(g, m_fillColor );
			g.fillOval(rect.x, rect.y, rect.width, rect.height);
		}
		if (!m_bTransparentBorderColor)
		{
			g.setColor( m_borderColor );
			g.drawOval(rect.x, rect.y, rect.width, rect.height);
		}
		
		g.setStroke( oldStroke );
	}
	
	public void setBorderColor(Color borderColor)
	{
		if (borderColor == null)
		{
			m_borderColor = null;
		}
		else
		{
			// Alpha is dropped and null stays null; the border transparency flag is not changed.
			m_borderColor = new Color (borderColor.getRed(), borderColor.getGreen(), borderColor.getBlue());
		}
	}

	public void setFillColor(Color openColorObj)
	{
		// Stored as given, alpha included; intensity returns to 1 so an earlier dimming does not
		// carry over to the new color.
		m_fillColor = openColorObj;
		m_intensity = 1;
	}
	
	public void setHighlightColor(Color openColorObj)
	{
		setFillColor(openColorObj);
	}

	

	public Image getTexture()
	{
		return null;
	}

	

	public Color getGradientColorAt(double pos)
	{
		return null;
	}

	

	public Dimension getDropShadowOffset()
	{
		return null;
	}

	

	public Color getDropShadowColor()
	{
		return null;
	}

	

	public IdentObj getIdentObjID()
	{
		return null;
	}

	

	public int getGradientDirection()
	{
		return 1;
	}

	
	public FillGradientObj getFillGradientObj()
	{
		return null;
	}



	public void paintArc2D(Graphics2D g, Arc2D arc)
	{
		// Outline only: the arc's color is the border color scaled by m_intensity, and the fill
		// color plays no part.
		if (!m_bTransparentBorderColor)
		{
			Stroke oldStroke = g.getStroke();
			g.setStroke(m_simpleStroke);
			setFill(g, m_borderColor);
			g.setStroke( oldStroke );
			g.draw(arc);
			g.setStroke( oldStroke );
		}
	}
	
	/**
	 * Every call throws, so shapes must go through the specific paint methods.
	 */
	public void paintShape(Graphics2D g, Shape shape)
	{
		throw new RuntimeException("Not implemented.");
		
	}

	

	public void setRenderingTweaks(IdentObj id)
	{
		
	}

	
	/**
	 * Re-reads border color and transparency for another id without changing m_id, so the fill and
	 * other properties still come from the constructor's id.
	 */
	public void setBorderProperties(IdentObj id)
	{
		m_borderColor = m_Perspective.getBorderColor(id);
		m_bTransparentBorderColor = m_Perspective.getTransparentBorderColor(id);
		
	}
	

	public Stroke getPenStroke() {
	    return m_simpleStroke;
	}

	/**
	 * Set the intensity value of the current color
	 * @param intensity
	 */
	public void setIntensity(double intensity) {
	    this.m_intensity = intensity;
	}

    public double getIntensity() {
        return m_intensity;
    }

	public void setAnchorRect(Rectangle2D anchorRect) {
	    // no gradient fill, so the anchor is not used
	}

}

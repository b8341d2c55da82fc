package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import java.awt.Color;

/**
 * This is an object that stores a color (left and right side) and a position.
 * Left and right color can be the same for points.
 * To have a series of color, use ColorPinStripeObj instead
 */
public class ColorPinObj
{
   
    /**
     * Defaults to a white pin at position 0 so copy() can overwrite every field afterwards.
     */
    ColorPinObj()
    {
        m_LeftColor  = Color.white ;
        m_RightColor = Color.white ;
        m_fPosition  =  0;
    }
    
    ColorPinObj(double fPosition, Color LeftColor, Color RightColor)
    {
        m_LeftColor  = LeftColor ;
        m_RightColor = RightColor ;

        // The range check is applied to the fPosition argument before it is stored.
        if (fPosition < 0.0 || fPosition > 1.0) throw new IllegalArgumentException("The position must be between 0.0 and 1.0");

        m_fPosition  = fPosition;
    }

    public void copy(final ColorPinObj src)
    {
        m_fPosition  = src.m_fPosition;
        m_LeftColor  = src.m_LeftColor;
        m_RightColor = src.m_RightColor;
    }
    
    
	@Override
	public boolean equals(final Object o)
    {
        if (!(o instanceof ColorPinObj)) return false;

        final ColorPinObj cpo = (ColorPinObj) o;

        // Positions compare with exact double equality, so pins that differ by rounding are
        // unequal.
        return (m_fPosition  == cpo.m_fPosition) &&
               (m_LeftColor.equals(cpo.m_LeftColor))&&
               (m_RightColor.equals(cpo.m_RightColor));
	}
	
	@Override
	public int hashCode() {
		int ret = 17;
        // The cast binds before the multiply, so positions are truncated to an int first; every
        // position below 1.0 contributes 0.
        ret = 37*ret + (int) m_fPosition * 100;
        ret = 37*ret + m_LeftColor.hashCode();
        ret = 37*ret + m_RightColor.hashCode();
        return ret;
	}

    public Color getLeftColor()
    {
        return m_LeftColor;
    }

    public double getPosition()
    {
        return m_fPosition;
    }

    public Color getRightColor()
    {
        return m_RightColor;
    }

    public void setColor( final Color LeftColor, final Color RightColor )
    {
        assert (LeftColor!=null) ;
        assert (RightColor!=null) ;

        m_LeftColor  = LeftColor;
        m_RightColor = RightColor;
    }

	@Override
	public String toString()
	{
		// Position is printed as a float to keep the text short.
		return "[" + (float) m_fPosition + "/" + m_LeftColor.toString() + "/" + m_RightColor.toString() + "]";
	}

    private Color       m_LeftColor  ;
    private Color       m_RightColor ;
    private double      m_fPosition  ;

}

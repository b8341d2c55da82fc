/*
 * Computes the rectangle for one data value label from the riser's geometry and a primary and a
 * secondary position code. The constructor captures every input and derives m_invertedRiser.
 * calcPosition then places the label with a helper chosen by the primary code, shifts it sideways
 * along the series by the secondary code, and subtracts any 2.5D offset. Most helpers start from
 * calcPositionCenterTop and nudge along x for horizontal risers or along y otherwise. The riser's
 * base for percent and stacked graphs is derived from the previous coordinate or from the value's
 * share of the cumulative total.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JGraphType;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class DataTextPosition
{
    private int m_nDataTextPosition;
    private int m_nDataTextPositionSecondary;
    private Point m_ptTwoHalfDOffset;
    
    private int m_nBaseCoord;
    private Point m_ptCenterTop;
    private int m_width;
    Dimension m_dimLabel;
    Point m_ptFrontOffset;
    boolean m_bHoriz; 
    double m_fDataValue;
    boolean m_bIsAxisAscending;
    double m_fStackedCumVal;
    double m_fPercentCumVal;
    double m_fAngle;
    double m_fDist;
    boolean m_bIsCombo;
    int m_nPrevCoord;
    boolean m_bPrevCoordValid;
    boolean m_bIsDateScale;
    JGraphType m_graphType;

    
    // DataTextPosition
    //
    // a class which takes into account all of the state to
    // determine the position of a DataValue
    //
    
    public DataTextPosition(int nDataTextPosition,
                            int nDataTextPositionSecondary,
                            JGraphType graphType,
                            Point ptTwoHalfDOffset,
                            int nBaseCoord,
                            Point ptCenterTop,
                            int width,
                            Dimension dimLabel,
                            Point ptFrontOffset, 
                            double fDataValue, 
                            double fStackedCumVal, 
                            double fPercentCumVal,
                            boolean bHoriz,
                            boolean bIsAxisAscending, 
                            double fAngle, 
                            double fDist,
                            boolean isCombo,
                            int nPrevCoord,
                            boolean bPrevCoordValid,
                            boolean isDateScale)
    {
        m_nDataTextPositionSecondary = nDataTextPositionSecondary;
        m_nDataTextPosition = nDataTextPosition;
        m_graphType = graphType;

        m_ptTwoHalfDOffset = ptTwoHalfDOffset;
        m_nBaseCoord = nBaseCoord;
        m_ptCenterTop = ptCenterTop;
        m_width = width;
        m_dimLabel = dimLabel;
        m_ptFrontOffset = ptFrontOffset;
        m_fDataValue = fDataValue;
        m_fStackedCumVal = fStackedCumVal;
        m_fPercentCumVal = fPercentCumVal;
        m_bHoriz = bHoriz;
        m_bIsAxisAscending = bIsAxisAscending;
        m_fAngle = fAngle;
        m_fDist = fDist;
        m_bIsCombo = isCombo;
        m_nPrevCoord = nPrevCoord;
        m_bPrevCoordValid = bPrevCoordValid;
        m_bIsDateScale = isDateScale;
        // The riser is inverted when it points against the axis direction; for example, an
        // ascending axis with -5 gives true, and a descending axis with 0 gives true.
        m_invertedRiser = ( m_bIsAxisAscending && fDataValue < 0.0 ) || (!m_bIsAxisAscending && fDataValue >= 0.0 );
    }
    
    // constants that define the possible positions for data value
    public static final int DATATEXTPOSITION_CUSTOM     = 0;
    public static final int DATATEXTPOSITION_MAX_OUTSIDE = 1;
    public static final int DATATEXTPOSITION_MAX_CENTER = 2;
    public static final int DATATEXTPOSITION_MAX_INSIDE = 3;
    public static final int DATATEXTPOSITION_CENTER     = 4;
    public static final int DATATEXTPOSITION_MIN_INSIDE  = 5;
    public static final int DATATEXTPOSITION_CENTERBACK = 6;   // Center on back surface
    public static final int DATATEXTPOSITION_MIN_CENTER = 7;
    public static final int DATATEXTPOSITION_MIN_OUTSIDE = 8;

    
    /**
     * The margin is in the same coordinate units as the points and is added beyond half the label
     * size when moving a label past the riser's top.
     */
    final int SMALL_MARGIN = 100; // Margin around text
    
    /**
     * MAX_OUTSIDE, MIN_CENTER and any unknown code have no case, so they fall to the default
     * calcPositionAbove.
     */
    public Rectangle calcPosition()
    {
        Rectangle rect;
        
        // if referring to a non-default (i.e. non-center) data text position for the first dimension
        // then calculate the rectangle based on the enum specified here
        
        switch(m_nDataTextPosition)
        {
            case DATATEXTPOSITION_CUSTOM:
                rect = calcPositionCustom();
                break;
           
            case DATATEXTPOSITION_MAX_CENTER:
                 rect = calcPositionCenterTop();
                 break;
                 
            case DATATEXTPOSITION_MAX_INSIDE:
                rect = calcPositionBelow();
                break;
                
            case DATATEXTPOSITION_CENTER:
                rect = calcPositionCenter();
                break;
                
            case DATATEXTPOSITION_MIN_INSIDE:
                rect = calcPositionBase();
                break;
                
            case DATATEXTPOSITION_CENTERBACK:
                rect = calcPositionCenterBack();
                break;
                
            case DATATEXTPOSITION_MIN_OUTSIDE:
                rect = calcPositionMinOutside();
                break;
                
            default:
                rect = calcPositionAbove();
                break;
        }
        
        // Offset along the series if value position is not center (or no secondary position)
      
        if( ( m_nDataTextPositionSecondary != DATATEXTPOSITION_CENTER ) && ( m_width != 0 ) )
        {
            switch(m_nDataTextPositionSecondary)
            {
                case DATATEXTPOSITION_MAX_OUTSIDE:
                case DATATEXTPOSITION_MAX_CENTER:                                   
                case DATATEXTPOSITION_MAX_INSIDE:
                    rect.x += (m_width/2)+(m_dimLabel.width/2);    
                    break;
                    
                default:
                    rect.x -= (m_width/2)+(m_dimLabel.width/2);
                    break;
            }
        }
        
        // Offset for scene3D2Half
        if(m_ptTwoHalfDOffset != null)
        {
            rect.x -= m_ptTwoHalfDOffset.x;
            rect.y -= m_ptTwoHalfDOffset.y;
        }
        
        return rect;
    }
    
    /**
     * Starts at the base placement and moves one full label size further along the value axis,
     * with the sign flipped for inverted risers.
     */
    private Rectangle calcPositionMinOutside() {
    	Rectangle rect = calcPositionBase();
    	
    	if (m_bHoriz) {
    		if (m_invertedRiser) {
    			rect.x += m_dimLabel.width;
    		} else {
    			rect.x -= m_dimLabel.width;
    		}
    	} else {
    		if (m_invertedRiser) {
    			rect.y += m_dimLabel.height;
    		} else {
    			rect.y -= m_dimLabel.height;
    		}
    	}
    	
    	return rect;
    }

    /**
     * Centers the label on the top point plus the front offset, then moves it half a label size.
     * The move is positive only for an ascending axis with a strictly positive value, so zero
     * takes the negative branch, unlike calcPositionAbove.
     */
    protected Rectangle calcPositionCenterBack()
    {
        // centered at the top back corner of the riser
        Point ptCenter = new Point();
        ptCenter.x = m_ptCenterTop.x + m_ptFrontOffset.x;
        ptCenter.y = m_ptCenterTop.y + m_ptFrontOffset.y;
        
        Rectangle rect = new Rectangle( ptCenter.x - m_dimLabel.width/2, 
                                      ptCenter.y - m_dimLabel.height / 2,
                                      m_dimLabel.width,
                                      m_dimLabel.height);
        
        if ( m_bHoriz )
        {
        	if ( m_bIsAxisAscending && m_fDataValue > 0 )
        	{
        		rect.x += m_dimLabel.width/2;
        	}
        	else
        	{
        		rect.x -= m_dimLabel.width/2;
        	}
        }
        else
        {
        	if ( m_bIsAxisAscending && m_fDataValue > 0 )
        	{
        		rect.y += m_dimLabel.height/2;
        	}
        	else
        	{
        		rect.y -= m_dimLabel.height/2;
        	}
        }
        
        return rect;
    }
    

    /**
     * For CUSTOM the top edge stays at the point instead of being centered; with top (100,50) and
     * a 20x10 label, CUSTOM gives (90,50) and every other code gives (90,45).
     */
    protected Rectangle calcPositionCenterTop()
    {
        Rectangle rect;
        
        // middle-top position standard for "CUSTOM" and "MAX_CENTER"
        if(m_nDataTextPosition == DATATEXTPOSITION_CUSTOM)
        {
            rect = new Rectangle(m_ptCenterTop.x-(m_dimLabel.width/2),
                                  m_ptCenterTop.y,
                                  m_dimLabel.width,
                                  m_dimLabel.height);
        }
        else
        {
            rect = new Rectangle(m_ptCenterTop.x-(m_dimLabel.width/2),
                                  m_ptCenterTop.y-(m_dimLabel.height/2),
                                  m_dimLabel.width,
                                  m_dimLabel.height);
        }
        
        return rect;
    }

    /**
     * Starts from the below placement, or from center-top for an ascending axis with a
     * non-negative value or a date scale. It then adds a polar offset of angle in degrees and
     * distance times 40; angle 0 and distance 1 give x += 40.
     */
    protected Rectangle calcPositionCustom()
    {
        Rectangle rect = calcPositionBelow();
    
        // positioned at centers
        if ( m_bIsAxisAscending && ( m_fDataValue >= 0 || m_bIsDateScale ) )
        {
            rect = calcPositionCenterTop();
        }

        if(m_bHoriz)
        {
            final double shift = 90;
            // This mutates the field, so a horizontal riser turns angle 0 into -90 (y += -40, x +=
            // 0 after the int cast), and every later call on the same object subtracts another 90.
            m_fAngle -= shift;
        }

        final int scale = 40;
        rect.x += (int) (Math.cos(m_fAngle * (Math.PI / 180)) * m_fDist * scale);
        rect.y += (int) (Math.sin(m_fAngle * (Math.PI / 180)) * m_fDist * scale);
        
        return rect;
    }
    
    /**
     * Moves past the top by half the label plus SMALL_MARGIN, positive for an ascending axis with
     * a non-negative value and negative otherwise; for a vertical riser and a label 10 high that
     * is ±105.
     */
    protected Rectangle calcPositionAbove()
    {
        Rectangle rect = calcPositionCenterTop();
        
        // move to the top
        if(m_bHoriz)
        {
            if ( m_bIsAxisAscending && m_fDataValue >= 0.0 )
            {
                rect.x += (m_dimLabel.width/2)+(SMALL_MARGIN); 
            }
            else
            {
                rect.x -= (m_dimLabel.width/2)+(SMALL_MARGIN);
            }
        }
        else
        {
            
            if ( m_bIsAxisAscending && m_fDataValue >= 0.0 )
            {
            	rect.y += (m_dimLabel.height/2)+(SMALL_MARGIN);
            }
            else
            {
            	rect.y -= (m_dimLabel.height/2)+(SMALL_MARGIN);
            }
            
        }
        
        return rect;
    }
       
    /**
     * Mirrors calcPositionAbove, except that the horizontal case picks its direction from the axis
     * alone and then corrects separately for negative values.
     */
    protected Rectangle calcPositionBelow()
    {
        Rectangle rect = calcPositionCenterTop();
        
        // move below the top
        if(m_bHoriz)
        {
            if ( m_bIsAxisAscending )
            {
                rect.x -= (m_dimLabel.width/2)+(SMALL_MARGIN);
            }
            else
            {
                rect.x += (m_dimLabel.width/2)+(SMALL_MARGIN);
            }
            
            // For a negative value with an ascending axis and a label 20 wide, x moves by -110 and
            // then by +20, a net -90.
            if ( m_fDataValue < 0.0 )
            {
            	rect.x += m_dimLabel.width;
            }
        }
        else
        {
            if ( m_bIsAxisAscending && m_fDataValue >= 0.0 )
            {
            	rect.y -= (m_dimLabel.height/2)+(SMALL_MARGIN);
            }
            else
            {
            	rect.y += (m_dimLabel.height/2)+(SMALL_MARGIN);
            }
        }
        
        return rect;
    }

    /**
     * Only the value-axis coordinate is replaced, so that the label's midpoint lands on the
     * riser's midpoint; the other coordinate keeps the center-top result.
     */
    protected Rectangle calcPositionCenter()
    {
        Rectangle rect = calcPositionCenterTop();
        
        int dim = ( m_bHoriz ) ? m_dimLabel.width / 2 : m_dimLabel.height / 2;
        // For example, with top 150, base 50, not inverted and label height 10, the center is 150
        // - 50 = 100 and the label's edge is at 95.
        int iRiserCenter = getRiserCenterCoord () - dim;
       
        if ( m_bHoriz )
        {
            rect.x = iRiserCenter;
        }
        else
        {
            rect.y = iRiserCenter;   
        }
        
        return rect;
    }


    boolean m_invertedRiser;
    

    /**
     * The value axis is x for horizontal risers and y otherwise.
     */
    private int getRiserTopCoord ()
    {
        return m_bHoriz ? m_ptCenterTop.x : m_ptCenterTop.y;
    }
    
    /**
     * Takes half the top-to-base distance and subtracts it from the top for normal risers or adds
     * it for inverted ones, so a normal riser's base is taken to lie at a smaller coordinate than
     * its top.
     */
    private int getRiserCenterCoord ()
    {
        final int riserTopCoord = getRiserTopCoord ();
        final int iRiserCenter = Math.abs ( getRiserTopCoord () -  getRiserBaseCoord () ) / 2;
        if( m_invertedRiser )
        {
            return riserTopCoord + iRiserCenter;
        }
        else
        {
            return riserTopCoord - iRiserCenter;
        }
    }

    /**
     * There are three cases. For percent graphs it returns the previous riser's coordinate capped
     * at the larger of top and base, or the outer or inner end when no previous coordinate is
     * valid. For stacked graphs with a non-zero total it measures the value's share of the riser
     * length from the top. Otherwise it returns the plain base.
     */
    private int getRiserBaseCoord ()
    {
        final int riserTopCoord = getRiserTopCoord ();
        final int max = Math.max ( riserTopCoord, m_nBaseCoord );
        final int min = Math.min ( m_nBaseCoord, riserTopCoord );
        
        if ( m_graphType.isPercent () )
        {
            if ( m_bPrevCoordValid )
            {
                return Math.min ( max, m_nPrevCoord );
            }
            else
            {
                return m_invertedRiser ? max : min;
            }   
        }
        else if ( m_graphType.isStacked () && m_fStackedCumVal != 0.0 )
        {
           // For example, top 200, base 0, value 30 and total 60 give length 200, ratio 0.5 and
           // offset 100, so the base is at 100 when not inverted. A zero total skips this branch,
           // which avoids dividing by zero.
           double ratio = m_fDataValue / m_fStackedCumVal;
           final int riserLen = Math.abs ( max - min );
           final int offset =  ( int )  ( riserLen * ratio );
           if ( m_invertedRiser )
           {
               return riserTopCoord + offset;
           }
           else
           {
               return riserTopCoord - offset; 
           }
        }
        else 
        {
            return m_nBaseCoord;
        }
    }

    /**
     * Puts the label's leading edge at the base. Only vertical inverted risers are pulled back by
     * the label height so that the label stays on the riser side; horizontal risers get no such
     * correction.
     */
    protected Rectangle calcPositionBase()
    {
        Rectangle rect = calcPositionCenterTop();
        
        final int iBaseCoord = getRiserBaseCoord ();
       
        if ( m_bHoriz )
        {
            rect.x = iBaseCoord;
        }
        else
        {
            rect.y = iBaseCoord;
            if ( m_invertedRiser )
            {
                rect.y -= m_dimLabel.height;
            }
        }
        
        return rect;
    }
}

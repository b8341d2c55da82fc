package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint.GradientPaintExt;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint.RadialGradientPaintExt;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.utilities.OutOfRangeException;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An encapsulation of multiple colors. This object stores a list of ColorPinObj.
 * I call this representation the internal representation.
 * One calls updateStopPoints() to transform it into a user friendly representation, consisting in 2 arrays, one
 * consisting of colors, the other containing the stop positions of these colors.
 */
public class ColorPinStripeObj
{
    /**
     * Builds a two-pin stripe running from blue at 0 to black at 1.
     */
    public ColorPinStripeObj() { this(Color.blue, Color.black); }

    public ColorPinStripeObj(final Color[] cColors, final double[] fPositions)
    {
        if ((cColors == null) || (fPositions == null))
        {
            throw new RuntimeException("null data.");
        }

        // Attempt of catching some exceptional cases
        final int nbPositions = fPositions.length;
        final int nbColors = cColors.length;
        // Equal counts give one color per pin, used on both sides; twice as many colors give a
        // left and right pair per pin.
        if (nbPositions == nbColors)
        {
            for(int i=0; i<nbPositions; i++)
            {
                final ColorPinObj cpo = new ColorPinObj(fPositions[i], cColors[i], cColors[i]);
                pins.add(cpo);
            }
        }
        else if((2*nbPositions) == nbColors )
        {
			// k advances two colors per position, so for 3 positions colors 0-1, 2-3 and 4-5
			// become the pin pairs.
			for(int i=0 , k=0; i<nbPositions; i++)
			{
				final Color LeftColor = cColors[k++];
				final Color RightColor = cColors[k++];
				final ColorPinObj cpo = new ColorPinObj(fPositions[i], LeftColor, RightColor);
				pins.add(cpo);
			}
        }
        else
        {
            throw new RuntimeException("Number of positions "+
				" should equal or double the number of colors.");
        }
        updateStopPoints();
    }

	/**
	 *
	 * @param startPt start point of this internal rep.
	 * @param fStartPos color start of this internal rep.
	 * @param endPt end point of this internal rep.
	 * @param fEndPos color end of this internal rep.
	 * @return a ColorPinStripe of that color stripe encoded by that internal rep.
	 */
	ColorPinStripeObj  restrictColorStripe(	final Point2D.Double startPt,
											final double fStartPos,
											final Point2D.Double endPt,
											final double fEndPos)
	{
		if (fStartPos>fEndPos)
		{
			throw new IllegalArgumentException("Start greater than end.");
		}

		// A zero-width range collapses to a flat stripe of the interpolated color.
		if ( fStartPos==fEndPos)
		{
			final Color c = getColorAt(fStartPos);
			return new ColorPinStripeObj(c,c);
		}

	    final Iterator<ColorPinObj> itt = pins.iterator();

	    double fMin = 0.0;
		double fMax = 0.0;

		ColorPinObj prev = null;
		ColorPinObj next = null;
		double fPrevPos = 0.0;
		double fNextPos = 0.0;

		while(itt.hasNext())
		{
			prev = next;
			fPrevPos = fNextPos;
			next  = itt.next();
			fNextPos = next.getPosition();
			// Stops at the first pin at or after the start; prev is then the pin before it, or
			// null if the start is at or before the first pin.
			if (fStartPos<=fNextPos)
			{
				break;
			}
		}

		// When no earlier pin exists the range begins at the first pin found; otherwise it widens
		// back to the preceding pin.
		if ( prev==null) fMin = fNextPos;
		else if ( next!=null) fMin = fPrevPos;

		while (itt.hasNext())
		{
			// Advances until a pin lies beyond the end, so fMax is the first pin past fEndPos or
			// the last pin.
			if ( fEndPos<fNextPos)
			{
				break;
			}
		    prev = next;
		    fPrevPos = fNextPos;
		    next  = itt.next();
		    fNextPos = next.getPosition();
		}

		// Same pin on both sides means the range sits inside one pin's span, so its right color is
		// used flat.
		if ( prev==next) // damm, we are in one of the temrs, take the color of it and get outta here!
		{
			final Color c = prev.getRightColor();
			return new ColorPinStripeObj(c,c);
		}
		fMax = fNextPos;

		if ( fMin>= fMax) // damn, now we are between pins....
		{
			final Color c = next.getLeftColor();
			return new ColorPinStripeObj(c,c);
		}

		// The stripe is cut to the widened pin range, then the gradient points are moved so that
		// range maps onto the original start and end.
		final ColorPinStripeObj result = restrictColorStripe(fMin,fMax);
		relocateGradientPoints(	fStartPos,fEndPos,
								fMin,fMax,
								startPt, endPt);
		return result;
	}

	private final ColorPinStripeObj restrictColorStripe(final double fStartPos, final double fEndPos)
	{
		if ( (fStartPos>fEndPos) || (FP.equal(fStartPos, fEndPos))) throw new IllegalArgumentException("Start greater/equal the end.");

		final List<ColorPinObj>  LcpOut = new ArrayList<ColorPinObj>();
		final Iterator origIt = pins.iterator();

		ColorPinObj next = null;
		Color cLeft  = null;
		Color cRight = null;

		// Rescales the kept pins to [0,1]; for range 0.25 to 0.75 the scale is 2, so a pin at 0.5
		// lands at 0.5.
		final double fScale = 1.0f/(fEndPos-fStartPos);

		// collect the pins lying within the range, rescaled to [0,1]
		while(origIt.hasNext())
		{
			next = (ColorPinObj) origIt.next();
			final double f = next.getPosition();
			// Pins are assumed to be sorted by position, so the loop skips pins before the range
			// and stops at the first one past it.
			if ( f<fStartPos)
			{
				continue;
			}
			else if (  f>fEndPos)
			{
				break;
			}
			final ColorPinObj fIn = next;
			cLeft  = fIn.getLeftColor();
			cRight = fIn.getRightColor();
			final double fDistToStart = fIn.getPosition()-fStartPos;

			LcpOut.add(new ColorPinObj(fDistToStart * fScale, cLeft, cRight));
		}

		return new ColorPinStripeObj(LcpOut);
	}

	/**
	 * Move the gradient starting point to point further away or closer to 2D space.
	 * @param fS start position of the internal repr.
	 * @param fE end position of the internal repr.
	 * @param ffS start position of the current internal repr. as a copy of the encoded colors.
	 * @param ffE end position of the current internal repr. as a copy of the encoded colors.
	 * @param p0 start point that has to be moved.
	 * @param p1 end point that has to be moved.
	 */
	public final static void relocateGradientPoints(final double fS,
										            final double fE,
										            final double ffS,
										            final double ffE,
										            final Point2D.Double p0,
										            final Point2D.Double p1)
	{
		// Points are moved along the p0 to p1 direction in units of the position range; a zero
		// range would divide by zero.
		final double fGradientRange = fE-fS;
		if (!FP.nonzero(fGradientRange))
		{
			throw new IllegalArgumentException("fS equals fE");
		}

		// Determine the inverse of Gradient LHS/RHS for the initial gradient length.
	    final double xx = (p1.getX() - p0.getX()) / fGradientRange;
	    final double yy = (p1.getY() - p0.getY()) / fGradientRange;

	    // For fS=0.2, fE=0.8, ffS=0, ffE=1 and p0=(0,0), p1=(60,0), the step is 100 per unit, so
	    // p0 goes to -20 and p1 to 80.
	    final double f1 = ffS - fS ;
		p0.x += f1 * xx;
		p0.y += f1 * yy;
	    final double f2 = ffE - fE ;
		p1.x += f2 * xx;
		p1.y += f2 * yy;
	}

    private ColorPinStripeObj(final List<ColorPinObj> inList)
    {
        pins.addAll(inList);
        updateStopPoints();
    }

    private ColorPinStripeObj(final Color LeftColor, final Color RightColor)
    {
        ColorPinObj p;
        p = new ColorPinObj(0.0, LeftColor, LeftColor);
        pins.add(p);
		p = new ColorPinObj(1.0, RightColor, RightColor);
        pins.add(p);
        updateStopPoints();
    }

	public void copy(final ColorPinStripeObj src)
	{
		pins.clear();
		// Pins are copied one by one, so later changes to src's pins do not reach this stripe.
		for(int i=0; i<src.pins.size(); i++)
		{
			final ColorPinObj	 	trgObj = src.pins.get(i);
	        final ColorPinObj 	newObj = new ColorPinObj();
	        newObj.copy(trgObj);
	        pins.add(newObj);
	    }
    	updateStopPoints();
	}

	/**
	 * Change the internal stripe to reflect these color's stripe
	 * @param cp
	 * @return true if colors changed
	 */
	public final boolean copyGradientColors(final List<ColorPinObj> cp)
	{
		// If cp already matches the pins it is left untouched and false is returned; otherwise its
		// contents are replaced.
		if (pins.equals(cp)) return false;

		cp.clear();

		for(int i=0; i<pins.size(); i++)
		{
			final ColorPinObj 	trgObj = pins.get(i);
	        final ColorPinObj 	newObj = new ColorPinObj();
	        newObj.copy(trgObj);
	        cp.add(newObj);
	    }

		return true;
	}

	public final double[] getPositions()
	{
		final double[] a = new double[pins.size()];
		int i=0;
		final Iterator itt=pins.iterator();
		while(itt.hasNext()) a[i++] = ((ColorPinObj)itt.next()).getPosition();
		return a;
	}

	public final Color[] getLowerColors()
	{
		final Color[] a = new Color[pins.size()];
		int i=0;
		final Iterator itt=pins.iterator();
		while(itt.hasNext()) a[i++] = ((ColorPinObj)itt.next()).getRightColor();
		return a;
	}

	public final Color[] getUpperColors()
	{
		final int l = pins.size();
		final Color[] a = new Color[l];
		int i=-1;
		ColorPinObj cpo=null;
		final Iterator itt=pins.iterator();
		while(itt.hasNext())
		{
			// The first pass only moves i to 0 without reading a pin, so each later pass reads the
			// next pin's left color.
			if ( i<0 )
			{
				i++;
			}
			else
			{
				cpo = (ColorPinObj)itt.next();
				a[i++] = cpo.getLeftColor();
			}
		}
		// The last slot takes the last pin's right color; with no pins cpo stays null and l-1 is
		// -1.
		a[l-1] = cpo.getRightColor();
		return a;
	}

    @Override
	public boolean equals(final Object o)
    {
        if (!(o instanceof ColorPinStripeObj)) return false;

        final ColorPinStripeObj cpso = (ColorPinStripeObj) o;

        return pins.equals(cpso.pins);
    }

	@Override
	public int hashCode() {
		int ret=17;
		ret = 37*ret + pins.hashCode();
		return ret;
	}

    public int findClosestPin(final double fPos)
    {
        if ((fPos < 0.0) || (fPos > 1.0))
        {
            throw new IllegalArgumentException();
        }

        // Distances never go above 1 inside [0,1], so pin 0 is returned when nothing is strictly
        // closer.
        double fBestDist = 1.0;
        int nBestID = 0;

        for(int i=0; i<pins.size(); i++)
        {
            ColorPinObj fIn = pins.get(i);
            final double fDist = Math.abs( fIn.getPosition() - fPos );

            if ( fDist < fBestDist)
            {
                fBestDist = fDist;
                nBestID = i;
            }
        }

        return nBestID;
    }

    // rebuilds the color and stop point arrays from the pins
    public void updateStopPoints()
    {
        final int nbPins = pins.size();
        // A lone pin takes its right color on both sides; with several pins the last pin takes its
        // left color on both sides.
        if (nbPins == 1)
        {
            ColorPinObj cpo = pins.get(0);
            Color c = cpo.getRightColor();
            cpo.setColor(c,c);
        }
        else if (nbPins > 1)
        {
            ColorPinObj cpo = pins.get(nbPins-1);
            Color c = cpo.getLeftColor();
            cpo.setColor(c,c);
        }

        // Keep only the non duplicate stop points !
        // stored in a list
        final List<Object> deleList = new ArrayList<Object>();

        double fPos = 0.0;
        Color cRight = null;
        final Iterator itt = pins.iterator() ;
        while( itt.hasNext() )
        {
            final ColorPinObj cpo = (ColorPinObj) itt.next();

            fPos = cpo.getPosition();
            Color cLeft  = cpo.getLeftColor();
            // Each pin gives one stop, or two stops at the same position when its left and right
            // colors differ, so a hard color edge is kept.
            deleList.add(new Float(fPos));deleList.add(cLeft);
            cRight = cpo.getRightColor();
            if (!cRight.equals(cLeft))
            {
                deleList.add(new Float(fPos));
                deleList.add(cRight);
            }
        }

        int nNewNumPoints = deleList.size();
        // The list holds position and color pairs, so half its size is the number of stops.
        nNewNumPoints /=2;

        m_colors = new Color[nNewNumPoints];
        stopPoints = new double[nNewNumPoints];

        for(int i=0; i<nNewNumPoints; i++)
        {
            final int i2 = 2*i;

            stopPoints[i] = ((Float)deleList.get(i2)).doubleValue();
            m_colors[i] = (Color) deleList.get(i2+1);
        }
    }

    public final Paint createGradientPaint( final Point2D startPt,
                                      final Point2D endPt,
                                      final double fIntensity )
    {
        final int m_numStopPoints = m_colors.length ;
        if ( m_numStopPoints == 0 )
        {
            throw new IllegalArgumentException("Illegal ColorPinStripeObj: no colors.");
       }

        // One stop or equal end points give a flat color, since the gradient would have no length.
        if ( m_numStopPoints == 1 || startPt.equals(endPt) )
        {
            return multiplyByIntensity(m_colors[0],fIntensity);
        }

        if (m_numStopPoints == 2)
        {
            final Color LeftColor = multiplyByIntensity(m_colors[0],fIntensity);
            final Color RightColor = multiplyByIntensity(m_colors[1],fIntensity);

            if (LeftColor.equals(RightColor)) return  LeftColor;
            else            return new GradientPaint(   startPt,
                                                        LeftColor,
                                                        endPt,
                                                        RightColor );
        }
        else
        {
            final double[] stopPointsDiff = new double[m_numStopPoints-1] ;

            Color[] ppv = null ;
            if ( fIntensity == 1.0f )
            {
                ppv =  m_colors ;
            }
            else
            {
                ppv = new Color[m_colors.length];
                for(int i=m_numStopPoints-1; i>=0; i-- )
                {
                    ppv[i] = multiplyByIntensity(m_colors[i],fIntensity);
                }
            }

            // Each gap is the distance between a stop and the one before it, including the last
            // stop.
            for ( int i=m_numStopPoints-1; i>0; i--)
            {
                stopPointsDiff[i-1] = stopPoints[i] - stopPoints[i-1];
            }

            return new GradientPaintExt(startPt, endPt, stopPointsDiff, ppv, false);
        }
    }

    public static Color multiplyByIntensity( final Color pPV, final double fIntensity )
    {
        // Intensity scales only RGB; the new Color is opaque, and a product over 1 makes the Color
        // constructor throw.
        if ( FP.equal(fIntensity, 1.0f) )
        {
            return pPV;
        }
        else
        {
            final float[] pC = new float[3];
            pPV.getRGBColorComponents(pC);
            for ( int i=0; i<3; i++ )
            {
                pC[i]*=fIntensity;
            }
            return new Color(pC[0],pC[1],pC[2]);
        }
    }

    /**
     * Transform this ColorPinStripe into a radial gradient fill (as a form of optimization, only
     * checked against the provided bounds
     * @param r area bounds.
     * @param fIntensity intensity over that area.
     * @return a RadialGradientPaintExt over that ara
     */
    public final Paint createRadialGradientPaint( final Rectangle2D r, final double fIntensity)
    {
	    final int m_numStopPoints = m_colors.length;
		if (m_numStopPoints == 0)
	    {
            throw new IllegalArgumentException("Illegal ColorPinStripeObj: no colors.");
	    }

		Color[] ppv = null ;

	    double[] stopPointsDiff = new double[m_numStopPoints-1] ;
	    if (fIntensity == 1.0f)
		ppv = m_colors;
	    else
	    {
		    ppv = new Color[m_colors.length];
		    for(int i=m_colors.length-1; i>=0; i-- )
		    {
		        ppv[i] = multiplyByIntensity(m_colors[i], fIntensity);
		    }
	    }

	    // Gaps are the distances between stop positions; stops at 0, 0.3 and 1 give gaps 0.3 and
	    // 0.7.
	    for (int i=m_numStopPoints-1; i>0; i--)
		stopPointsDiff[i-1] = stopPoints[i] - stopPoints[i-1];

	    return new RadialGradientPaintExt(r, ppv, stopPointsDiff);
    }

    public Color getColorAt(double fPosition)
    {
	if (fPosition < 0)
	    fPosition = 0;
	else if (fPosition > 1.0)
		  fPosition = 1.0;

	// Truncate to two decimals
	fPosition = new Double((int)(fPosition * 100)).doubleValue() / 100;

	int r = 0;
	int g = 0;
	int b = 0;
	int alpha = 0;

	int nbCpo = pins.size();
	// A position that lies between no pair of pins leaves every channel at 0, so transparent black
	// is returned.
	for (int i = 0; i < nbCpo - 1; i++)
	{
	    ColorPinObj cpo1 = pins.get(i);
	    ColorPinObj cpo2 = pins.get(i + 1);

	    if (fPosition >= cpo1.getPosition() && fPosition <= cpo2.getPosition())
	    {
			// Linear intepolation to get pos value
			double distance = (fPosition - cpo1.getPosition()) / (cpo2.getPosition() - cpo1.getPosition());
			r = (int) (cpo1.getRightColor().getRed() + distance * (cpo2.getLeftColor().getRed() - cpo1.getRightColor().getRed()));
			g = (int) (cpo1.getRightColor().getGreen() + distance * (cpo2.getLeftColor().getGreen() - cpo1.getRightColor().getGreen()));
			b = (int) (cpo1.getRightColor().getBlue() + distance * (cpo2.getLeftColor().getBlue() - cpo1.getRightColor().getBlue()));
			alpha = (int) (cpo1.getRightColor().getAlpha() + distance * (cpo2.getLeftColor().getAlpha() - cpo1.getRightColor().getAlpha()));
			break;
	    }
	}
	return new Color(r, g, b, alpha);
    }

    public void insertPin( double fPosition, final Color cColor)
    {
		this.insertPin(fPosition, cColor, cColor);
    }

    public void insertPin( double fPos, final Color LeftColor, final Color RightColor)
    {
        if ((fPos < 0.0) || (fPos > 1.0))
        {
            throw new IllegalArgumentException();
        }

        final int nClosest = findClosestPin(fPos);

        final ColorPinObj closest = pins.get(nClosest);
        // A pin within 0.001 of the new position is recolored in place instead of adding a pin.
        if  ( Math.abs( closest.getPosition() - fPos ) < 1e-3 )
        {
            closest.setColor(LeftColor,RightColor);
        }
        else
        {
            final ColorPinObj cpo = new ColorPinObj(fPos, LeftColor, RightColor);
            // Inserts before or after the closest pin so the list stays sorted by position.
            if ( closest.getPosition()>fPos)
            {
                pins.add(nClosest, cpo);
            }
            else
            {
                pins.add(nClosest+1, cpo);
            }
		}
        updateStopPoints();
    }

    public int getNumPins()
    {
        return ( pins.size() ) ;
    }

    /** Returns the left and right colors of the pin, in that order. */
    public Color[] getPinColors(final int nPinIndex)
    {
        if ( (nPinIndex<0) || (nPinIndex>=pins.size()) )
        {
            throw new OutOfRangeException(0.0, pins.size()-1,nPinIndex);

        }

        ColorPinObj cpo = pins.get(nPinIndex);
        return new Color[] { cpo.getLeftColor(), cpo.getRightColor() };
    }

    public void deletePin( final int nPinIndex)
    {
        // The first and last pins cannot be removed, so a stripe always keeps both ends.
        if ((nPinIndex<=0) || (nPinIndex>=pins.size()-1))
        {
            throw new OutOfRangeException(1.0, pins.size()-2,nPinIndex);
        }

        pins.remove(nPinIndex);
        updateStopPoints();
    }

    public void setPinColors(   final int nPinIndex,
                                final Color LeftColor,
                                final Color RightColor )
    {
        if ((nPinIndex<0) || (nPinIndex>=pins.size()))
        {
            throw new OutOfRangeException(0.0, pins.size()-1,nPinIndex);
        }

        ColorPinObj cpo = pins.get(nPinIndex);
        cpo.setColor( LeftColor, RightColor );
        if (m_colors != null)
        {
            // Rebuilds the stop arrays from the pins, since equal colors may have been merged.
            updateStopPoints();
        }
    }


	public void setPinPosition( final int nPinIndex, final double fPosition )
	{
		// Only inner pins can move; the pin is removed and put back through insertPin so the order
		// stays sorted.
		if ((nPinIndex<=0) || (nPinIndex>=pins.size()-1))
		{
			throw new OutOfRangeException(1.0, pins.size()-2,nPinIndex);
		}

		ColorPinObj cpo = pins.get(nPinIndex);
		pins.remove(nPinIndex);
		Color cp1 = cpo.getLeftColor();
		Color cp2 = cpo.getRightColor();

		insertPin ( fPosition, cp1, cp2 );
	}

	public double getPinPosition( final int nPinIndex )
	{
		if ((nPinIndex<0) || (nPinIndex>pins.size()-1))
		{
			throw new OutOfRangeException(0.0, pins.size()-1,nPinIndex);
		}

		ColorPinObj cpo = pins.get(nPinIndex);
		return cpo.getPosition();
	}

	@Override
	public String toString()
	{
	    return pins.toString();
	}

    private final List<ColorPinObj> pins = new ArrayList<ColorPinObj>() ;

    private Color[] m_colors = null;
	private double[] stopPoints = null;
}

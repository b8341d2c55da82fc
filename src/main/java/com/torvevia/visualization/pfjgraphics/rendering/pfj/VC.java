package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * <p>Virtual coordinate system class.</p>
 * 
 * <p>A coordinate system that allows one set of coordinates, usually the screen
 * or device coordinates (DC), to maps to another coordinate system, virtual
 * coordinates (VC). </p>
 * 
 * <p>Coordinates are defined by and stored as pairs of x, y points. VC(4000,-3000) 
 * would be a VC point with an x value of 4000 and a y value of -3000.</p>
 * 
 * <p>Virtual coordinates are usually set up so that positive Y is <i>up</i> and the
 * Y coordinate system is <i>centered</i> on 0. This corresponds to the usual math
 * and puts the positive Y axis at the top of the page.</p>
 * 
 * <p>Device coordinates have positive Y heading down, and usually have 0 in the
 * upper left.</p>
 * 
 * <p>The coordinate system also has a virtual extent, by default 2 * DEFAULT_VX by
 * 2 * DEFAULT_VY units. </p>
 *
 * <pre>
 *          (y)
 *           ^
 *           |
 *   0,0 ----*---- -> (x)
 *           |
 *           v
 *
 *          (y)
 *           ^
 *   0,0 ----*---- -> (x)
 *           |
 * </pre>
 *
 * <p>From a usage/conversion point of view, the two coordinate systems are
 * mapped to the same physical space.</p>
 */

public final class VC
{
	/**
	 * Scale factors are derived once in the constructor and stay fixed for the object's life. Each
	 * dv factor is the reciprocal of the matching vd factor.
	 */
	private double	m_dvWidth; 		// D-to-V multipler x
	private double	m_dvHeight; 	// D-to-V multipler y
	private double	m_vdWidth; 		// V-to-D multipler x
	private double	m_vdHeight; 	// V-to-D multipler y
	private int		m_dvOffX; 		// offset x
	private int		m_dvOffY; 		// offset y
	private int		m_vdOffX; 		// offset x
	private int		m_vdOffY; 		// offset y
	private double	m_vdOffX_PlusHalf; 		// offset x
	private double	m_vdOffY_PlusHalf; 		// offset y
	private int		m_destWidth; 	// Destination coordinates width
	private int		m_destHeight; 	// Destination coordinates height
	private int		m_virtWidth; 	// Virtual coordinates width
	private int		m_virtHeight; 	// Virtual coordinates height
		
	/**
	 * Default virtual coordinate constraint width in units.
	 */
	public static final int	DEFAULT_VX = 16000;

	/**
	 * Default virtual coordinate constraint height in units.
	 */
	public static final int	DEFAULT_VY = 16000;

	/**
	 * The default repesentation of the virtual coordinate space: a rectangle 
	 * centered at 0,0 spanning -16000,16000
	 */
	public static final Rectangle	DEFAULT_RECTANGLE = new Rectangle( -DEFAULT_VX, -DEFAULT_VY, 2 * DEFAULT_VX, 2 * DEFAULT_VY );

	/**
	 * Constructor.
	 */
	public VC( 	double destWidth,		// Usually the width of a device context in pixels
				double destHeight )		// Usually the height of a device context in pixels
	{
		this( 	destWidth, 
				destHeight,
				DEFAULT_VX * 2, 
				DEFAULT_VY * 2 );
	}

	/**
	 * Constructor
	 * 
	 * <p>Destination width and height are used along with virtual width and height
	 * to compute the scaling factors between these two coordinate systems.</p>
	 */ 
	public VC( 		double destWidth,		// Usually the width of a device context in pixels
					double destHeight,		// Usually the height of a device context in pixels
					double virtWidth, 		// Usually the WIDTH of the VirtualCoords for the Chart
					double virtHeight ) 	// Usually the HEIGHT of the VirtualCoords for the Chart
	{
		// With the default 32000 virtual units on an 800x600 destination, m_dvWidth is 40 and
		// m_dvHeight is about 53.33. A zero destWidth or destHeight makes these infinite.
		m_dvWidth 			= virtWidth / destWidth; 	
		m_dvHeight 		= virtHeight / destHeight;
		m_vdWidth 			= destWidth / virtWidth;
		m_vdHeight 		= destHeight / virtHeight; 
		// The cast binds before the division, so the offsets are truncated ints. With the default
		// extent, m_dvOffX is -16000 and m_dvOffY is 16000. Destination (0,0) then maps to virtual
		// (-16000,16000), the top-left corner.
		m_dvOffX         	= (int)-virtWidth / 2;
		m_dvOffY          	= (int)virtHeight / 2;
		// The destination centre, here (400,300), is where virtual (0,0) lands.
		m_vdOffX         	= (int)destWidth / 2;
		m_vdOffY          	= (int)destHeight / 2;
		m_virtWidth        = (int)virtWidth;
		m_virtHeight        = (int)virtHeight;
		m_destWidth		= (int)destWidth;
		m_destHeight		= (int)destHeight;
		// Adding 0.5 before a floor rounds half up, negatives included. This is used by
		// virtToDest(Polygon) and getAffineTransform.
		m_vdOffX_PlusHalf = (double)m_vdOffX + 0.5f;
		m_vdOffY_PlusHalf = (double)m_vdOffY + 0.5f;
	}

	/**
	 * Copy constructor
	 */
	public VC( VC source ) 
	{
		// This rebuilds from the truncated int sizes, so any fractional destination or virtual
		// size of the source is lost.
		this ( 	source.m_destWidth, 
				source.m_destHeight, 
				source.m_virtWidth, 
				source.m_virtHeight );
	}

    /**
     * Overloaded version
     */
    public Point destToVirt(int dx, int dy) {
        return destToVirt(new Point(dx, dy));
    }
    
	/**
	 * Overloaded version
	 */
	public Dimension destToVirt( Dimension d )
	{
		// Only the scale applies, with no offset or flip, so heights stay positive.
		return new Dimension( (int)( d.width * m_dvWidth ),( int )( d.height * m_dvHeight ));
	}

	/**
	 * <p>Convert from Destination Coordinates to Virtual Coordinates.</p>
	 * <p>The virtual coordinates are truncated to ints.</p>
	 */
	public Point destToVirt( Point dest )
	{
		// Truncation is toward zero, so negative virtual values move up and positive ones move
		// down.
		double 	x = dvX( dest.x ), y = dvY( dest.y );
		Point	virt = new Point(( int )x, ( int )y );

		return( virt );
	}

	/**
	 * Same as destToVirt but applies to Polygon.
	 */
	public Polygon destToVirt( Polygon dest )
	{
		Polygon virt = new Polygon();

		// temps for destination coordinates to virtual coordinates
		double x, y;

		for ( int i = 0; i < dest.npoints; ++i )
		{
			x = dvX( dest.xpoints[i] );
			y = dvY( dest.ypoints[i] );

			virt.addPoint((int)x, (int)y);
		}
		return( virt );
	}

	/**
	 * Same as DestToVirt, but for a Rectangle.
	 *
	 */
	public Rectangle destToVirt( Rectangle dest )
	{
		// temps for destination coordinates to virtual coordinates
		double x = dvX( dest.x ),
			   y = dvY( dest.y + dest.height ),
			   width = dest.width * m_dvWidth,
			   height = dest.height * m_dvHeight;

		Rectangle virt = new Rectangle( (int)x, (int)y, (int)width, (int)height );

		return( virt );
	}

	/**
	 * Map a Shape in Destination Coordinates to Virtual Coordinates.
	 * <p>
	 * The Shape is transformed with AffineTransforms (a scale that flips the
	 * y axis, then a translation by the offsets), so no integer conversion
	 * takes place and no truncation error is introduced.
	 * </p>
	 * @param shapeDC the Shape in Destination Coords
	 *
	 * @return a Shape in Virtual Coords
	 */
	public Shape destToVirtShape(Shape shapeDC) {
		// Scaling runs first with a negated y factor to flip the axis. The translation is then
		// applied in virtual units. Swapping the two steps would scale the offsets as well.
		AffineTransform at = AffineTransform.getScaleInstance(m_dvWidth,-m_dvHeight);
		Shape shapeVC = at.createTransformedShape(shapeDC);
		at = AffineTransform.getTranslateInstance(m_dvOffX,m_dvOffY);
		shapeVC = at.createTransformedShape(shapeVC);

		return shapeVC;
	}

	/**
	 * Convert from Destination Coordinate height to Virtual Coordinate height.
	 *
	 * <p>NOTE: only the scaling is applied; the result does not depend on
	 * the origin offset.</p>
	 */
	public int destToVirtHeight( int nHeight )
	{
		return (int) (nHeight * m_dvHeight);
	}

	/**
	 * Overloaded version
	 */
	public int destToVirtHeight( double nHeight)
	{
		int 	height = ( int )( nHeight * m_dvHeight );

		return( height );
	}

	/**
	 * Convert from Destination Coordinate width to Virtual Coordinate width
	 *
	 * <p>NOTE: only the scaling is applied; the result does not depend on
	 * the origin offset.</p>
	 */
	public int destToVirtWidth( int nWidth )
	{
		return( (int) (nWidth * m_dvWidth) );
	}

	/**
	 * Oveloaded version
	 */
	public int destToVirtWidth( double fWidth)
	{
		int 	width = ( int )( fWidth * m_dvWidth );
		
		return( width);
	}

	/**
	 * Convert from Destination Coordinate to Virtual Coordinate (X) only.
	 */
	public int destToVirtX( int x )
	{
		int dest = ( int )dvX( x );

		return( dest );
	}
	
	public int destToVirtY( int y )
	{
		int dest = ( int )dvY( y );

		return( dest );
	}

	/**
	 * <p>Helper routine.</p>
	 * <p>Converts from destination coordinate to virtual device given the offset.</p>
	 */
	private double dvX( double dx )
	{
		double vx = dx * m_dvWidth + m_dvOffX;
		return vx ;
	}

	/**
	 * Helper routine.
	 * Converts from destination coordinate to virtual device given the offset.
	 */
	private double dvY( double dy ) 
	{
		double vy = -dy * m_dvHeight + m_dvOffY;

		return ( vy );
	}

	/**
	 * Return this VirtualCoords in Destination Coordinate Rectangle
	 *
	 */
	public Rectangle getDestCoords()
	{
		return( new Rectangle( 0, 0, m_destWidth, m_destHeight ));
	}

	/**
	 * Return this VirtualCoords in Virtual Coordinate Rectangle
	 *
	 */
	public Rectangle getVirtCoords()
	{
		// Integer halving: an odd width of 5 yields x from -2 with width 5.
		return( new Rectangle( -( m_virtWidth / 2 ), -( m_virtHeight / 2 ), m_virtWidth, m_virtHeight ));
	}

	/**
	 * Returns the size (in virtual coords) of this VirtualCoords regardless of location.
	 */
	public Dimension getVirtDimension()
	{
		return( new Dimension( m_virtWidth, m_virtHeight ));
	}

	/**
	 * From Virtual to Destination Coordinate system at x.
	 */
	private double vdX( double vx ) 
	{
		double dx = vx * m_vdWidth + m_vdOffX;

		return ( dx );
	}

	/**
	 * From Virtual to Destination Coordinate system at y.
	 */
	private double vdY( double vy )
	{
		double dy = -vy * m_vdHeight + m_vdOffY;

		return (dy);
	}

    /**
     * Overloaded version
     */
    public Point virtToDest(int vx, int vy) {
        return virtToDest(new Point(vx, vy));
    }

	/**
	 * Overloaded version
	 */
	public Dimension virtToDest( Dimension d )
	{
		return new Dimension((int)Math.round(d.width * m_vdWidth), (int)Math.round(d.height * m_vdHeight));
	}

	/**
	 * <p>From Virtual to Destination Coordinate system.</p>
	 * <p>The destination coordinates are rounded to the nearest int.</p>
	 */
	public Point virtToDest( Point virt )
	{
		double 	x = vdX( virt.x ),
				y = vdY( virt.y );
		
		Point	dest = new Point((int)Math.round(x), (int)Math.round(y) );

		return( dest );
	}

	/**
	 * An AffineTransform to transform points from VC-space into DC-space.
	 * 
	 * @return The transform.
	 */
	public AffineTransform getAffineTransform() {
		// The translation carries the +0.5 of the polygon path. A point sent through this
		// transform and then floored matches virtToDest(Polygon).
		return new AffineTransform(m_vdWidth,0.0,0.0,-m_vdHeight,m_vdOffX_PlusHalf,m_vdOffY_PlusHalf);
	}

	/**
	 * Same as VirtToDest but applies to Polygon
	 */
	public Polygon virtToDest( Polygon virt )
	{
		Polygon dest = new Polygon();

		// temps for virtual coordinates to destination coordinates
		double x, y;

		for( int i = 0; i < virt.npoints; ++i )
		{
			// The y factor is negated to flip the axis. Adding the +0.5 offset and then floor
			// gives round-half-up for negative results too.
			x = virt.xpoints[i] * m_vdWidth + m_vdOffX_PlusHalf;
			y = virt.ypoints[i] * -m_vdHeight + m_vdOffY_PlusHalf;

			dest.addPoint((int)Math.floor(x), (int)Math.floor(y));
		}

		return( dest );
	}
	
	/**
	 * <p>Same as VirtToDest, but for a Rectangle.</p>
	 * 
	 * <p>Each edge is converted from virtual to destination and rounded to the
	 * nearest int; width and height are the differences of the rounded edges.</p>
	 * 
	 */
	public Rectangle virtToDest( Rectangle virt )
	{
		
		// The virtual top edge is y + height because virtual y points up. It becomes the smaller
		// destination y.
		double dTop 	= vdY( virt.y + virt.height );
		double dBot 	= vdY( virt.y );
		
		int top 		= (int)Math.round(dTop);	
		int bottom 	= (int)Math.round(dBot);
		
		// Width and height come from rounded edges, not a rounded size. Adjacent rectangles
		// therefore share edges without gaps, though the size may differ by one pixel from
		// virtToDest(Dimension).
		int height = bottom - top;
		
		double dLeft 		= vdX( virt.x );
		double dRight 	= vdX( virt.x + virt.width );
		
		int left = (int)Math.round(dLeft);
		int right = (int)Math.round(dRight);
		
		int width = right - left;		

		Rectangle	dest = new Rectangle( left, top, width, height );

		return( dest );
	}

	/**
	 * Convert from Virtual Coordinate height to Destination Coordinate height.
	 *
	 * <p>NOTE: only the scaling is applied; the result does not depend on
	 * the origin offset.</p>
	 */
	public double virtToDestHeight( double fVirtHeight )
	{
		return fVirtHeight * m_vdHeight;
	}

	// Rounds height to the nearest int.
	public int virtToDestHeight( int nVirtHeight )
	{
		return (int)( Math.round(nVirtHeight * m_vdHeight));
	}

	/**
	 * Convert from Virtual Coordinate width to Destination Coordinate width
	 *
	 * <p>NOTE: only the scaling is applied; the result does not depend on
	 * the origin offset.</p>
	 */
	public double virtToDestWidth( double fVWidth )
	{
		return( fVWidth * m_vdWidth );
	}

	// Rounds width to the nearest int.
	public int virtToDestWidth( int nVWidth )
	{
		return( (int)( nVWidth * m_vdWidth + 0.5));
	}

	/**
	 * Convert from Virtual to Destination Coordinate system (X) only.
	 */
	public int virtToDestX( int x )
	{
		int dest = ( int )( vdX( x ) + 0.5 );
		
		return( dest );
	}

	/**
	 * Convert from Virtual to Destination Coordinate system (Y) only.
	 */
	public int virtToDestY( int y )
	{
		int dest = ( int )( vdY( y ) + 0.5 );
		
		return( dest );
	}
	
	public double virtToDestX (double x) {
		// The +0.5 is included, so the caller's truncation yields rounding.
		return vdX(x)+0.5;
	}
	
	public double virtToDestY(double y) {
		return vdY(y)+0.5;
	}
	
	//overloaded version 
	public double destToVirtX (double x) {
		return dvX(x);
	}
		
	public double destToVirtY(double y) {
		return dvY(y);
	}	


    /**
    * Given a relative distance (e.g. pixel distance) in the x-direction, return
    * a distance that should be used if one wants to draw a shape that is truly
    * square but this VC is possibly not square. The distance is only ever
    * enlarged, never reduced.
    *
    *@param distX The distance in the x-direction.
    *@return The distance in the x-direction possibly adjusted to account for
    *the differences in the x and y dimension.
    */
   public int getAspectAdjustedX(int distX) {
      // On 800x600, ratio X is 0.75 and ratio Y is 1.0, giving an aspect of 0.75. X is left
      // unchanged and only the Y adjustment (x1.333) applies. The result is truncated.
      double aspect = getSquareAspectRatioX()/ getSquareAspectRatioY();

      return (aspect>1.0? (int)(distX *aspect):distX) ;
   }

    /**
    * Given a relative distance (e.g. pixel distance) in the y-direction, return
    * a distance that should be used if one wants to draw a shape that is truly
    * square but this VirtualCoord is not square.
    *
    *@param distY The distance in the y-direction
    *@return The distance in the y-direction possibly adjusted to account for
    *the differences in the x and y dimension.
    */
   public int getAspectAdjustedY(int distY) {
      double aspect = getSquareAspectRatioY() / getSquareAspectRatioX();

      return (aspect>1.0? (int)(distY * aspect) : distY);
   }

    /**
     * If one wants to draw a square that has the same area in DC in either the
     * x or y direction, then return the ratio to scale a square in the VC.
     */
    public double getSquareAspectRatioX()
    {
	    // This is below 1 only when the destination is wider than tall. Otherwise it is 1.0.
	    return( m_destWidth > m_destHeight ? ( double )m_destHeight / ( double )m_destWidth : 1.0);
    }

    /**
     * If one wants to draw a square that has the same area in DC in either the
     * x or y direction, then return the ratio to scale a square in the VC.
     */
    public double getSquareAspectRatioY()
    {
	    return( m_destWidth < m_destHeight ? ( double )m_destWidth / ( double )m_destHeight : 1.0 );
    }

    /**
     * Return the smallest negative Y value that is guaranteed inside the VC.
     * Remember that VC, by default, is centered around 0 (i.e. negative values on
     * both the x and y dimensions as well as positive values).
     */
    public int getMinY() {
	    // Integer halving means an odd height loses its extra unit on both sides.
	    return(-m_virtHeight / 2);
    }

    /**
     * Return the largest positive Y value that is guaranteed inside the VC.
     * Remember that VC, by default, is centered around 0 (i.e. negative values on
     * both the x and y dimensions as well as positive values).
     */
    public int getMaxY() {
	    return(m_virtHeight / 2);
    }

    /**
     * Return the smallest negative X value that is guaranteed inside the VC.
     * Remember that VC, by default, is centered around 0 (i.e. negative values on
     * both the x and y dimensions as well as positive values).
     */
    public int getMinX() {
	    return(-m_virtWidth / 2);
    }

    /**
     * Return the largest positive X value that is guaranteed inside the VC.
     * Remember that VC, by default, is centered around 0 (i.e. negative values on
     * both the x and y dimensions as well as positive values).
     */
    public int getMaxX() {
	    return(m_virtWidth / 2);
    }
    
   /**
    * Builds a virtual <code>Rectangle</code> at <code>pt</code> whose size in
    * destination coordinates equals the destination size of <code>dim</code>.
    *@param pt the origin virtual coordinate for this <code>Rectangle</code>.
    *@param dim the dimension of this <code>Rectangle</code>.
    *
    */
   public Rectangle vcCombineKeepDCDimension(Point pt, Dimension dim) {
      // Compute the origin DC dimensions
      Dimension dcDim = virtToDest(dim);
      // First attempt: keep dim as given if it already round-trips to the expected pixel size.
      Rectangle vcRect = new Rectangle(pt, dim);
      Rectangle dcRect = virtToDest(vcRect);
      if (dcRect.width == dcDim.width && dcRect.height == dcDim.height) {
    	  return vcRect;
      }
      
      // Second attempt: use the virtual size re-derived from the pixel size.
      vcRect = new Rectangle(pt, destToVirt(dcDim));
      dcRect = virtToDest(vcRect);
      if (dcRect.width == dcDim.width && dcRect.height == dcDim.height) {
     	  return vcRect;
       }
      // build the rectangle in DC and convert it back
      Point dcPt = virtToDest(pt);
      // Fallback: build the rectangle in pixels and convert back. pt is treated as the bottom-left
      // corner, so the pixel top is dcPt.y minus the height.
      return destToVirt( new Rectangle(dcPt.x, dcPt.y-dcDim.height, dcDim.width, dcDim.height));
   }   

}

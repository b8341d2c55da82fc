package com.torvevia.visualization.commons.driver.graphic.vbo;

import com.torvevia.visualization.businessgraphics.rendering.util;

/**
 * <br><strong>For internal use only</strong>
 */
public class XRing extends XGraphicObject
{
  /**
   * Constructor.
   * @param l The number of points in the arrays.
   * @param fill The fill color.
   * @param edge The edge color.
   * @param regionId The region id.
   */
  public XRing( double[] x, double[] y, int l, XColor fill, XColor edge, int lineWidth, String regionId)
  {
    // Type 7 marks a ring.
    super( 7, fill, edge, regionId);
    lw_ = lineWidth;
    // Uses x.length rather than l, so the l argument is ignored.
    initCoords( x, y, x.length);
    // Must run after initCoords, since it searches the reordered points.
    findAnimationPoints( x, y);
  }

  /**
   * Constructs a XRing from cartesian coordinates of center, radii and angles.
   * @param regionId The id of the region for mapping
   */
  public XRing( double cx, double cy, double rx, double ry, double rx2, double ry2, double a1, double a2, XColor fill, XColor edge, int lineWidth, String regionId)
  {
    super( 7, fill, edge, regionId);
    lw_ = lineWidth;
    a1_ = a1;
    a2_ = a2;
    rx1_ = rx;
    ry1_ = ry;
    rx2_ = rx2;
    ry2_ = ry2;
    centerx_ = cx;
    centery_ = cy;
    // Angles are given in degrees and converted to radians here.
    double[] coor = util.getRingCoor( Math.toRadians( a1), Math.toRadians( a2), rx, ry, rx2, ry2);
    double[] x = new double[coor.length >> 1];
    double[] y = new double[x.length];
    for ( int i = 0; i < x.length; ++i )
    {
      // The coordinates come as x,y pairs relative to the centre and are shifted by cx and cy.
      x[i] = coor[( i << 1 )] + cx;
      y[i] = coor[( i << 1 ) + 1] + cy;
    }
    initCoords( x, y, x.length);
    findAnimationPoints( x, y);
  }

  private void findAnimationPoints( double[] x, double[] y)
  {
    double[] xp = getXPoints();
    double[] yp = getYPoints();
    for ( int i = 0; i < x.length; ++i )
    {
      // Finds where the caller's first point landed after reordering; exact double comparison is
      // used.
      if ( xp[i] == x[0] && yp[i] == y[0] )
      {
        startIdx_ = i;
        break;
      }
    }
  }

  protected void initCoords( final double[] x, final double[] y, final int l)
  {
    xp_ = new double[l];
    yp_ = new double[l];
    if ( l == 0 )
    {
      return;
    }
    int idx = 0;
    int i;
    for ( i = 1; i < l; ++i )
    {
      if ( x[i] < x[idx] )
      {
        idx = i;
      }
    }
    // Scans from the leftmost point to the first neighbour with a different y to choose the copy
    // direction.
    for ( i = 1; y[( idx + i ) % l] == y[idx] && i < l; ++i )
    {
    }
    // A greater next y means the points are copied in reverse so the winding is normalised.
    if ( y[( idx + i ) % l] > y[idx] )
    {
      for ( i = 0; i < l; ++i )
      {
        xp_[i] = x[( idx + l - i ) % l];
        yp_[i] = y[( idx + l - i ) % l];
      }
    }
    else
    {
      for ( i = 0; i < l; ++i )
      {
        xp_[i] = x[( idx + i ) % l];
        yp_[i] = y[( idx + i ) % l];
      }
    }
  }

  /**
   * @return double[]
   */
  protected double[] getXPoints()
  {
    return xp_;
  }

  /**
   * @return double[]
   */
  protected double[] getYPoints()
  {
    return yp_;
  }

  /**
   * @return float
   */
  public float getLineWidth()
  {
    return( lw_);
  }

  /**
   * @return double
   */
  public double getCenterX()
  {
    return( centerx_);
  }

  /**
   * @return double
   */
  public double getCenterY()
  {
    return( centery_);
  }

  /**
   * @return double
   */
  public double getRX1()
  {
    return( rx1_);
  }

  /**
   * @return double
   */
  public double getRY1()
  {
    return( ry1_);
  }

  /**
   * @return double
   */
  public double getRX2()
  {
    return( rx2_);
  }

  /**
   * @return double
   */
  public double getRY2()
  {
    return( ry2_);
  }

  /**
   * @return double
   */
  public double getStartAngle()
  {
    return( a1_);
  }

  /**
   * @return double
   */
  public double getEndAngle()
  {
    return( a2_);
  }

  /** idx at which the animation start. */
  private double startIdx_;
  /** Description of the property centerx_. */
  private double centerx_;
  /** Description of the property centery_. */
  private double centery_;
  /** Description of the property rx1_. */
  private double rx1_;
  /** Description of the property ry1_. */
  private double ry1_;
  /** Description of the property rx2_. */
  private double rx2_;
  /** Description of the property ry2_. */
  private double ry2_;
  /** Description of the property a1_. */
  private double a1_;
  /** Description of the property a2_. */
  private double a2_;
  /** Line width. */
  private int lw_;
  /** Description of the property xp_. */
  private double[] xp_;
  /** Description of the property yp_. */
  private double[] yp_;
}

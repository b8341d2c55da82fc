package com.torvevia.visualization.commons.driver.graphic.vbo;

import com.torvevia.visualization.businessgraphics.rendering.util;

/**
 * <br><strong>For internal use only</strong>
 */
public class XSector extends XGraphicObject
{
  /**
   * Constructor.
   * @param l The number of points in the arrays.
   * @param fill The fill color.
   * @param edge The edge color.
   * @param regionId The id of the region
   */
  public XSector( double[] x, double[] y, int l, XColor fill, XColor edge, int lineWidth, String regionId)
  {
    // Type 6 marks a sector.
    super( 6, fill, edge, regionId);
    lw_ = lineWidth;
    // Uses x.length rather than l, so the l argument is ignored.
    initCoords( x, y, x.length);
    findCenterIdx( x, y);
  }

  /**
   * Generates a sector from cartesian coordinates of center, radii and angles.
   * @param fill The fill color.
   * @param edge The edge color.
   * @param regionId The region id
   */
  public XSector( double cx, double cy, double rx, double ry, double a1, double a2, XColor fill, XColor edge, int lineWidth, String regionId)
  {
    super( 6, fill, edge, regionId);
    lw_ = lineWidth;
    // Inner radii of zero give a solid sector from the ring routine; angles are converted from
    // degrees.
    double[] coor = util.getRingCoor( Math.toRadians( a1), Math.toRadians( a2), rx, ry, 0, 0);
    // When coordinates are null the point arrays stay null, but centre, radii and angles are still
    // stored.
    if ( coor != null )
    {
      double[] x = new double[coor.length >> 1];
      double[] y = new double[x.length];
      for ( int i = 0; i < x.length; ++i )
      {
        // Points come as x,y pairs relative to the centre and are offset by cx and cy.
        x[i] = coor[( i << 1 )] + cx;
        y[i] = coor[( i << 1 ) + 1] + cy;
      }
      initCoords( x, y, x.length);
      // Must follow initCoords, since it searches the reordered points.
      findCenterIdx( x, y);
    }
    cx_ = cx;
    cy_ = cy;
    rx_ = rx;
    ry_ = ry;
    a1_ = a1;
    a2_ = a2;
  }

  /**
   * Generates a sector from cartesian coordinates of center, radii and angles.
   * @param fill The fill color.
   * @param arcEdge The edge arc color.
   * @param startEdge The edge start color.
   * @param endEdge The end edge color.
   * @param regionId The region id
   */
  public XSector( double cx, double cy, double rx, double ry, double a1, double a2, XColor fill, XColor arcEdge, XColor startEdge, XColor endEdge, int lineWidth, String regionId)
  {
    // The arc colour becomes the general edge colour; start and end edges are set afterwards.
    this( cx, cy, rx, ry, a1, a2, fill, arcEdge, lineWidth, regionId);
    startEdge_ = startEdge;
    endEdge_ = endEdge;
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
    // Stops at the first neighbour of the leftmost point with a different y, or at l if all are
    // equal.
    for ( i = 1; y[( idx + i ) % l] == y[idx] && i < l; ++i )
    {
    }
    // A greater next y reverses the copy order so the winding is normalised.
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

  private void findCenterIdx( double[] x, double[] y)
  {
    double[] xp = getXPoints();
    double[] yp = getYPoints();
    for ( int i = 0; i < x.length; ++i )
    {
      // The caller's last point is looked up after reordering; exact double comparison is used.
      if ( xp[i] == x[x.length - 1] && yp[i] == y[y.length - 1] )
      {
        centerIdx_ = i;
        break;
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
   * @return double
   */
  public double getRadiusX()
  {
    return( rx_);
  }

  /**
   * @return double
   */
  public double getRadiusY()
  {
    return( ry_);
  }

  /**
   * @return double
   */
  public double getCenterX()
  {
    return( cx_);
  }

  /**
   * @return double
   */
  public double getCenterY()
  {
    return( cy_);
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

  /**
   * @return XColor
   */
  public XColor getStartEdgeStrokeColor()
  {
    return( startEdge_);
  }

  /**
   * @return XColor
   */
  public XColor getEndEdgeStrokeColor()
  {
    return( endEdge_);
  }

  /**
   * @return float
   */
  public float getLineWidth()
  {
    return( (float)lw_);
  }

  /** idx at center. */
  private int centerIdx_;
  /** Description of the property cx_. */
  private double cx_;
  /** Description of the property cy_. */
  private double cy_;
  /** Description of the property rx_. */
  private double rx_;
  /** Description of the property ry_. */
  private double ry_;
  /** Description of the property a1_. */
  private double a1_;
  /** Description of the property a2_. */
  private double a2_;
  /** Description of the property startEdge_. */
  private XColor startEdge_;
  /** Description of the property endEdge_. */
  private XColor endEdge_;
  /** Line width. */
  private int lw_;
  /** Description of the property xp_. */
  private double[] xp_;
  /** Description of the property yp_. */
  private double[] yp_;
}

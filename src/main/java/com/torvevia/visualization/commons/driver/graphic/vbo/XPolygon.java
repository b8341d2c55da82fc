package com.torvevia.visualization.commons.driver.graphic.vbo;

/**
 * <br><strong>For internal use only</strong>
 */
public class XPolygon extends XGraphicObject
{
  /**
   * Constructor.
   * @param l The number of points in the arrays.
   * @param fill The fill color.
   * @param edge The edge color.
   * @param regionId The region id.
   */
  public XPolygon( final double[] x, final double[] y, final int l, final XColor fill, final XColor edge, final int lineWidth, final String regionId)
  {
    // Type 1 marks a polygon; a null x array leaves the point arrays null.
    super( 1, fill, edge, regionId);
    if ( x != null )
    {
      initCoords( x, y, l, null);
    }
    lw_ = lineWidth;
  }

  /**
   * Constructor.
   * @param regionId The region id.
   */
  public XPolygon( final double[] x, final double[] y, final int l, final XColor fill, final double[] luminosities, final String regionId)
  {
    super( 1, fill, null, regionId);
    if ( x != null )
    {
      initCoords( x, y, l, luminosities);
    }
  }

  /**
   * Subclass constructor.
   */
  protected XPolygon()
  {
    super( 1, null, null, null);
  }

  /**
   * Copies the first l points starting at the leftmost one; x and y must hold at least l values.
   */
  protected void initCoords( final double[] x, final double[] y, final int l, final double[] luminosities)
  {
    xp_ = new double[l];
    yp_ = new double[l];
    // Luminosities are reordered with the points, so they stay matched to their vertices.
    luminosities_ = ( luminosities == null ? null : new double[l] );
    if ( l == 0 )
    {
      return;
    }
    int idx = 0;
    int i;
    for ( i = 1; i < l; ++i )
    {
      // Strict less-than keeps the first of several points sharing the minimum x.
      if ( x[i] < x[idx] )
      {
        idx = i;
      }
    }
    // Walks from the leftmost point to the first neighbour with a different y; i stops at l when
    // all y values are equal.
    for ( i = 1; y[( idx + i ) % l] == y[idx] && i < l; ++i )
    {
    }
    // If the next distinct point lies lower in y the points are copied backwards, otherwise
    // forwards, so the order direction is normalised.
    if ( y[( idx + i ) % l] > y[idx] )
    {
      for ( i = 0; i < l; ++i )
      {
        xp_[i] = x[( idx + l - i ) % l];
        yp_[i] = y[( idx + l - i ) % l];
        if ( luminosities_ != null )
        {
          luminosities_[i] = luminosities[( idx + l - i ) % l];
        }
      }
    }
    else
    {
      for ( i = 0; i < l; ++i )
      {
        xp_[i] = x[( idx + i ) % l];
        yp_[i] = y[( idx + i ) % l];
        if ( luminosities_ != null )
        {
          luminosities_[i] = luminosities[( idx + i ) % l];
        }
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

  public double[] getLuminosities()
  {
    return luminosities_;
  }

  public int getLineWidth()
  {
    return lw_;
  }

  /** Description of the property xp_. */
  private double[] xp_;
  /** Description of the property yp_. */
  private double[] yp_;
  /** Line width. */
  private int lw_;
  /** Description of the property luminosities_. */
  private double[] luminosities_;
}

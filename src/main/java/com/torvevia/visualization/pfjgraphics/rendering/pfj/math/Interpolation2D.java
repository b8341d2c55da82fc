package com.torvevia.visualization.pfjgraphics.rendering.pfj.math;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.utility.ShapeUtility;

import java.awt.Polygon;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides static methods for cubic Bezier interpolation. Point2D
 * objects must have a floating point precision. Also contains the method that
 * builds a polygonal path upon a sequence of points.
 *
 */
public class Interpolation2D
{

  /**
   * Determines the array length to use for generating curves
   **/

  public static int getDefaultPointsCount()
  {
    return (60);
  }

  /**
   * Finds tangent vectors for a curve specified by points without constraints on
   * end points
   *
   * Precondition: p.length>2
   *
   * Postcondition: t.length==p.length
   *
   * Postcondition: t[i] and t[i+1] are control points for curve between
   * p[i]&p[i+1]
   */

  public static void findOpenControlPoints(float x[], float y[], float tx[], float ty[])
  {

    int N = x.length;

    // A tridiagonal solve for the interior tangents needs at least one interior point; tx and ty
    // must be at least as long as x.
    if (N < 3 || y.length != N)
    {
      throw new RuntimeException("Minimal number of points is 3.");
    }

    int i, h;

    // End tangents are half the chord to the neighbour, fixing both ends before the interior
    // solve.
    h = N - 1;
    tx[0] = (x[1] - x[0]) * 0.5f;
    ty[0] = (y[1] - y[0]) * 0.5f;
    tx[h] = (x[h] - x[h - 1]) * 0.5f;
    ty[h] = (y[h] - y[h - 1]) * 0.5f;

    float[] D = new float[h];
    float[] bx = new float[h];
    float[] by = new float[h];

    // D and bx start at index 1; index 0 stays unused because point 0 is fixed by the end tangent.
    D[1] = 0;

    bx[1] = (x[2] - x[0] - tx[0]) / 4;
    by[1] = (y[2] - y[0] - ty[0]) / 4;

    // Solving for D, bx and by
    for (i = 2; i < h; i++)
    {
      // Forward elimination of the system t[i-1] + 4 t[i] + t[i+1] = p[i+1] - p[i-1]; D stays
      // between -1/4 and -1/3, so the divisor is never zero.
      D[i] = -1 / (4 + D[i - 1]);
      bx[i] = -(x[i + 1] - x[i - 1] - bx[i - 1]) * D[i];
      by[i] = -(y[i + 1] - y[i - 1] - by[i - 1]) * D[i];
    }

    // Solving for Tx and Ty
    for (i = h - 1; i > 0; i--)
    {
      // Back substitution from the fixed last tangent down to index 1.
      tx[i] = bx[i] + tx[i + 1] * D[i];
      ty[i] = by[i] + ty[i + 1] * D[i];
    }
  }

  /**
   * Finds tangent vectors for a curve specified by points without constraints on
   * end points. Returned vectors are constrained to 0 in local extrema.
   *
   * Precondition: p.length>2
   *
   * Postcondition: t.length==p.length
   *
   * Postcondition: t[i] and t[i+1] are control points for curve between
   * p[i]&p[i+1]
   */

  public static void findOpenControlPointsPreservingExtrema(float x[], float y[], float tx[], float ty[])
  {

    int N = x.length;

    if (N < 3 || y.length != N)
    {
      throw new RuntimeException("Minimal number of points is 3.");
    }

    int i, h;

    h = N - 1;
    tx[0] = (x[1] - x[0]) * 0.5f;
    ty[0] = (y[1] - y[0]) * 0.5f;
    tx[h] = (x[h] - x[h - 1]) * 0.5f;
    ty[h] = (y[h] - y[h - 1]) * 0.5f;

    float[] D = new float[h];
    float[] bx = new float[h];
    float[] by = new float[h];

    D[1] = 0;

    bx[1] = (x[2] - x[0] - tx[0]) / 4;
    by[1] = (y[2] - y[0] - ty[0]) / 4;

    // Solving for D, bx and by
    for (i = 2; i < h; i++)
    {
      D[i] = -1 / (4 + D[i - 1]);
      bx[i] = -(x[i + 1] - x[i - 1] - bx[i - 1]) * D[i];
      by[i] = -(y[i + 1] - y[i - 1] - by[i - 1]) * D[i];
    }

    // Fill x control points, and y control points set to zero at local extrema.
    {
      boolean maximum;
      boolean minimum;

      // These flags track whether y is still rising or falling toward the end while walking
      // backward.
      maximum = (y[h - 1] < y[h]);
      minimum = (y[h - 1] > y[h]);
      boolean localExtremMax;
      boolean localExtremMin;

      localExtremMin = localExtremMax = false;

      {
        float A = ty[h];
        boolean notRising;

        for (i = h - 1; i > 0; i--)
        {

          tx[i] = bx[i] + tx[i + 1] * D[i];
          // A carries the unconstrained y tangent through back substitution, so later steps use
          // the unclamped value even where ty[i] is set to zero.
          A = by[i] + A * D[i];

          localExtremMax = (i > 0 && y[i - 1] < y[i]);

          localExtremMin = (i > 0 && y[i - 1] > y[i]);

          notRising = !localExtremMax;

          // A point whose left neighbour moves in the opposite direction from its right side is
          // treated as a local extremum and gets a flat y tangent, so the curve does not overshoot
          // it.
          if ((!localExtremMax && maximum) || (!localExtremMin && minimum))
          {
            ty[i] = 0;
          }
          else
          {
            ty[i] = A;
          }
          maximum = localExtremMax || (notRising && maximum);
          minimum = localExtremMin || (notRising && minimum);
        }
      }

    }
  }

  /**
   * Returns tangents for open interpolating curve specified by points.
   *
   * Precondition: points are distinct !!!
   *
   * Precondition: np!=null
   *
   * Precondition: np.length>2
   *
   * Precondition: !np[i].equals(np[i+1])
   */

  public static void findOpenControlPoints1(Point2D[] np, float[] tx, float[] ty)
  {
    // Points are narrowed to float; the extrema-preserving variant is used, not the plain one.
    int length = np.length;
    float[] x = new float[length];
    float[] y = new float[length];
    {
      for (int i = 0; i < length; i++)
      {
        Point2D p = np[i];
        x[i] = (float) p.getX();
        y[i] = (float) p.getY();
      }
    }
    findOpenControlPointsPreservingExtrema(x, y, tx, ty);
  }

  /**
   * Find tangents of closed curve interpolating points specified by parametric
   * equations.
   *
   * Returns true if solution was obtained.
   *
   * Returns false if solution was not achieved.
   *
   * Precondition: x!=null.
   *
   * Precondition: x.length>2.
   *
   * Precondition: tx!=null.
   *
   * Precondition: tx.length==x.length.
   */

  public static boolean findClosedControlPoints(float x[], float y[], float tx[], float ty[])
  {

    // computes t[0]

    // linear system solution
    tx[0] = 0;
    tx[1] = 0;
    ty[0] = 0;
    ty[1] = 0;
    linearProcedure(x, y, tx, ty);

    // the matrix
    float m00;
    float m10;
    float m01;
    float m11;

    // now we have tx[0], tx[1] as intercepts shifted 0; store them
    float tx00 = tx[0];
    float tx10 = tx[1];
    float ty00 = ty[0];
    float ty10 = ty[1];

    tx[0] = 1;
    tx[1] = 0;
    ty[0] = 1;
    ty[1] = 0;
    // Each trial with a unit start value gives one matrix column relative to the zero trial.
    linearProcedure(x, y, tx, ty);

    // computes differences from shifts
    float tx01 = tx[0] - tx00;
    float tx11 = tx[1] - tx10;
    m00 = 1 - tx01;
    m10 = -tx11;

    float ty01 = ty[0] - ty00;
    float ty11 = ty[1] - ty10;
    float ty_m00 = 1 - ty01;
    float ty_m10 = -ty11;

    tx[0] = 0;
    tx[1] = 1;
    ty[0] = 0;
    ty[1] = 1;
    linearProcedure(x, y, tx, ty);
    tx01 = tx[0] - tx00;
    tx11 = tx[1] - tx10;
    m01 = -tx01;
    m11 = 1 - tx11;

    ty01 = ty[0] - ty00;
    ty11 = ty[1] - ty10;
    float ty_m01 = -ty01;
    float ty_m11 = 1 - ty11;

    // invertes matrix
    tx[0] = Float.NaN;
    tx[1] = Float.NaN;
    float det = m00 * m11 - m01 * m10;

    // A near-singular system reports failure and leaves NaN in the first two tangent slots of the
    // failing axis.
    if (Math.abs(det) > 0.000001)
    {
      tx[0] = (tx00 * m11 - tx10 * m01) / det;
      tx[1] = (tx10 * m00 - tx00 * m10) / det;
      ty[0] = Float.NaN;
      ty[1] = Float.NaN;
      {
        float det_ty = ty_m00 * ty_m11 - ty_m01 * ty_m10;

        if (Math.abs(det_ty) > 0.000001)
        {
          ty[0] = (ty00 * ty_m11 - ty10 * ty_m01) / det_ty;
          ty[1] = (ty10 * ty_m00 - ty00 * ty_m10) / det_ty;
        }
        else
        {
          System.out.println("Interpolation2D :Algorithm y invalid. - noninvertible transform.");
          return (false);
        }
      }
    }
    else
    {
      System.out.println("Interpolation2D : Algorithm x invalid. - noninvertible transform.");
      return (false);
    }

    // tx[0],ty[0],... control points satisfies condition
    // computes other control points.

    linearProcedure(x, y, tx, ty);

    return (true);
  }

  private static void linearProcedure(float[] x, float[] y, float[] tx, float[] ty)
  {

    int N = x.length;
    for (int i = 0; i < N; i++)
    {
      // Indices wrap modulo N so the last points use the first ones as neighbours.
      int j = (i + 1) % N;
      int k = (i + 2) % N;
      tx[j] = (x[k] - x[i] - tx[i] - tx[k]) / 4;
      ty[j] = (y[k] - y[i] - ty[i] - ty[k]) / 4;
    }
  }

  /**
   * Creates polygon. Sets the specified path.
   *
   * Precondition: path!=null
   *
   * Precondition: p!=null
   *
   * Precondition: p.length>0
   *
   **/

  public static void createPolygon(GeneralPath path, float x[], float y[], boolean closed)
  {
    if (path == null)
    {
      throw new RuntimeException("Path is null");
    }

    path.reset();

    int N = x.length;

    if (N < 1)
    {
      return;
    }
    path.moveTo(x[0], y[0]);
    if (N == 1)
    {
      return;
    }
    // Two points give a straight segment and are never closed.
    if (N == 2)
    {
      path.lineTo(x[1], y[1]);
      return;
    }

    for (int i = 1; i < N; i++)
    {
      path.lineTo(x[i], y[i]);
    }

    if (closed)
    {
      path.closePath();
    }
  }

  /**
   * Creates polygon.
   *
   **/
  public static void createPolygon(GeneralPath path, List p, boolean closed)
  {
    createPolygon(path, p.toArray(), closed);
  }

  /**
   * Creates polygon.
   *
   * Precondition: p!=null array of point
   *
   * Precondition: Points are Point2D.Float.
   *
   **/

  public static void createPolygon(GeneralPath path, Object[] p, boolean closed)
  {
    if (path == null)
    {
      throw new RuntimeException("Path is null");
    }

    path.reset();

    int N = p.length;

    if (N < 1)
    {
      return;
    }
    // Every element must be a Point2D.Float; any other type throws ClassCastException.
    Point2D.Float point = (Point2D.Float) p[0];

    // A null first point leaves the path empty after reset and only prints a trace.
    if (point == null)
    {
      Exception e = new RuntimeException();

      System.out.println("Interpolation2D  - the method sending bad data must be fixed.");

      e.printStackTrace();

      return;
    }
    path.moveTo(point.x, point.y);
    if (N == 1)
    {
      return;
    }
    if (N == 2)
    {
      Point2D.Float last = (Point2D.Float) p[1];
      if (null != last)
      {
        path.lineTo(last.x, last.y);
      }
      return;
    }

    for (int i = 1; i < N; i++)
    {
      Point2D.Float p1 = ((Point2D.Float) p[i]);
      // Later null points are skipped rather than breaking the path.
      if (null != p1)
      {
        path.lineTo(p1.x, p1.y);
      }
    }
    if (closed)
    {
      path.closePath();
    }
  }

  /**
   * Creates smooth polygon.
   *
   * Precondition: path!=null
   *
   * Precondition: p!=null
   *
   * Precondition: p.length>0
   *
   **/

  public static void createSmoothPath(GeneralPath path, float x[], float y[], boolean closed)
  {
    if (path == null)
    {
      throw new RuntimeException("Path is null");
    }
    path.reset();

    int N = x.length;

    if (N < 1)
    {
      return;
    }
    path.moveTo(x[0], y[0]);
    if (N == 1)
    {
      return;
    }

    if (N == 2)
    {
      path.lineTo(x[1], y[1]);
      return;
    }

    float[] tx = new float[N];
    float[] ty = new float[N];

    boolean solved = false;
    // Closed paths always go to the polygon branch, so the closed curveTo below is never reached.
    if (closed)
    {
      // closed curves are drawn as polygons
      if (!solved)
      {
        createPolygon(path, x, y, true);
        return;
      }
    }
    else
    {
      findOpenControlPointsPreservingExtrema(x, y, tx, ty);
    }

    for (int i = 0; i < N - 1; i++)
    {
      int j = i + 1;

      // Each segment uses p[i] + t[i] and p[j] - t[j] as Bezier control points.
      path.curveTo((x[i] + tx[i]), (y[i] + ty[i]), (x[j] - tx[j]), (y[j] - ty[j]), x[j], y[j]);
    }
    if (closed)
    {
      int i = N - 1;
      path.curveTo((x[i] + tx[i]), (y[i] + ty[i]), (x[0] - tx[0]), (y[0] - ty[0]), x[0], y[0]);
    }
  }

  public static void createSmoothPath(GeneralPath path, int x[], int y[], boolean closed)
  {
    float[] x1, y1;
    int N = x.length;
    x1 = new float[N];
    y1 = new float[N];
    for (int i = 0; i < N; i++)
    {
      // Reads x.length points, so callers must pass arrays trimmed to the real point count.
      x1[i] = x[i];
      y1[i] = y[i];
    }
    createSmoothPath(path, x1, y1, closed);
  }

  /**
   * Creates smooth polygon.
   *
   * Precondition: path!=null
   *
   * Precondition: p!=null
   *
   * Precondition: p.length>0
   *
   **/

  public static void createSmoothPath(GeneralPath path, Polygon polygon, boolean closed)
  {
    createSmoothPath(path, Arrays.copyOf(polygon.xpoints, polygon.npoints), Arrays.copyOf(polygon.ypoints, polygon.npoints), closed);
  }

  /**
   * Creates smooth path.
   *
   */

  public static void createSmoothPath(GeneralPath path, Object[] p, boolean closed)
  {
    // Copied into an ArrayList because the duplicate filter removes in place, which an
    // Arrays.asList view does not support.
    createSmoothPath(path, new ArrayList(Arrays.asList(p)), closed);
  }

  /**
   * Creates smooth polygon.
   *
   * Precondition: path!=null
   *
   * Precondition: p!=null
   *
   * Precondition: p.length>0
   *
   **/

  public static void createSmoothPath(GeneralPath path, List list, boolean closed)
  {
    // This mutates the caller's list; elements that are not Point2D leave 0,0 entries.
    Object[] p = listToArrayNoDuplicates(list);
    int length = p.length;
    float[] x = new float[length];
    float[] y = new float[length];
    for (int i = 0; i < length; i++)
    {
      Object pi = p[i];
      if (pi instanceof Point2D)
      {
        Point2D p1 = (Point2D) pi;
        x[i] = (float) p1.getX();
        y[i] = (float) p1.getY();
      }
    }
    createSmoothPath(path, x, y, closed);
  }

  /**
   * Removes null elements and consecutive duplicates from the list in place and
   * returns the remaining elements as an array.
   */
  public static final Object[] listToArrayNoDuplicates(List list)
  {
    Iterator iter = list.iterator();
    Object prev = null;
    for (; iter.hasNext();)
    {
      Object curr = iter.next();
      // Only consecutive duplicates are removed, so a repeat after another point stays; equal
      // neighbours would make a zero-length Bezier segment.
      if (curr == null || curr.equals(prev))
      {
        iter.remove();
        continue;
      }
      prev = curr;
    }
    return (list.toArray());
  }

  /**
   * Creates a closed path based on the specified array.
   *
   * @param points
   *          array of points.
   * @return The path created.
   */
  public static final GeneralPath polygon2D(final Object[] points)
  {
    return polygon2D(points, true);
  }

  /**
   * Creates a path based on the specified array. Sets closePolygon to the
   * specified boolean.
   *
   * @param points
   *          array of points.
   * @param closePolygon
   *          If true, the path is closed.
   * @return The path created.
   */
  public static final GeneralPath polygon2D(final Object[] points, boolean closePolygon)
  {
    final GeneralPath ret = new GeneralPath();
    ShapeUtility.createLinearPath(ret, points, points.length, closePolygon);
    return ret;
  }
}

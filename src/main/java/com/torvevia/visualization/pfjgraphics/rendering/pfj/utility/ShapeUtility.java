package com.torvevia.visualization.pfjgraphics.rendering.pfj.utility;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class ShapeUtility 
{
	public static String shapeToString(Shape shape)
	{
		if (shape == null)
		{
			return "null";
		}

		// Null never gets here because it has already been handled.
		if (isEmpty(shape))
		{
			return "empty shape";
		}

		// First check for a shape made only of discrete points
		List<Point2D.Double> list = new ArrayList<Point2D.Double>();
		if (isDiscrete(shape, list))
		{
			return "Discrete list: " + list;
		}

		PathIterator pi = shape.getPathIterator(null);
		// type is given a value here because it is always overwritten by currentSegment before it
		// is read.
		int type = PathIterator.SEG_CLOSE;
		double[] coords = new double[6];
		StringBuffer sb = new StringBuffer();
		sb.append(shape.getClass().toString()).append('\n');
		double xn = 0.0d;
		double yn = 0.0d;

		while (!pi.isDone())
		{
			type = pi.currentSegment(coords);
			switch (type)
			{
			case PathIterator.SEG_MOVETO:
				sb.append("MOVE ").append(coords[0]).append(',').append('\t').append(coords[1]).append('\n');
				xn = coords[0];
				yn = coords[1];
				break;

			case PathIterator.SEG_LINETO:
				sb.append("LINE ").append(coords[0]).append(',').append('\t').append(coords[1]).append('\n');
				break;

			case PathIterator.SEG_QUADTO:
				// Only the end point of a curve is printed, and the control points are left out.
				sb.append("QUAD ").append(coords[2]).append(',').append('\t').append(coords[3]).append('\n');
				break;

			case PathIterator.SEG_CUBICTO:
				sb.append("CUB_ ").append(coords[4]).append(',').append('\t').append(coords[5]).append('\n');
				break;

			case PathIterator.SEG_CLOSE:
				// The close line prints the last MOVE point, which is where a closed subpath
				// returns.
				sb.append("END_ ").append(xn).append(',').append('\t').append(yn).append('\n');
				break;
			}
			pi.next();
		}
		return sb.toString();
	}

	public static void write(Shape shape)
	{
		System.out.println(shapeToString(shape));
	}

	public static boolean isEmpty(Shape shape)
	{
		if (shape == null)
		{
			return true;
		}
		PathIterator pi = shape.getPathIterator(null);
		return pi.isDone();
	}

	/**
	 * The method returns true only if every segment is a MOVETO; it still collects the MOVETO
	 * points even when it returns false, and an empty shape gives true.
	 */
	public static boolean isDiscrete(Shape shape, List<Point2D.Double> discreteList)
	{
		boolean result = true;
		PathIterator pi = shape.getPathIterator(null);
		double[] coords = new double[6];
		int type = PathIterator.SEG_CLOSE;
		while (!pi.isDone())
		{
			type = pi.currentSegment(coords);
			if (type == java.awt.geom.PathIterator.SEG_MOVETO)
			{
				if (discreteList != null)
				{
					discreteList.add(new Point2D.Double(coords[0], coords[1]));
				}
			}
			else
			{
				result = false;
			}
			pi.next();
		}
		return result;
	}

	/**
	 * Gets all the points in the path iterator. It will exclude consecutively repeated points.
	 * 
	 * @param pathIterator
	 *            - Iterator for the points.
	 * @param list
	 *            - list to add points to.
	 */
	public static void getPoints(PathIterator pathIterator, List<Point2D.Double> list)
	{
		Point2D.Double point = null;
		int pathType = -1;
		double[] coords = new double[6];
		Point2D.Double lastPoint = null;

		while (!pathIterator.isDone())
		{
			try
			{
				pathType = pathIterator.currentSegment(coords);
				// Every segment type is printed to stdout on each pass.
				System.out.println("ShapeUtility : " + pathType);

			}
			catch (Exception e)
			{
				pathType = PathIterator.SEG_CLOSE;
				System.out.println("ShapeUtility : " + e);
				assert (false);
			}

			if (pathType == PathIterator.SEG_MOVETO || pathType == PathIterator.SEG_LINETO)
			{
				point = new Point2D.Double(coords[0], coords[1]);
			}
			else if (pathType == PathIterator.SEG_QUADTO)
			{
				point = new Point2D.Double(coords[2], coords[3]);
			}
			else if (pathType == PathIterator.SEG_CUBICTO)
			{
				point = new Point2D.Double(coords[4], coords[5]);
			}
			else if (pathType == PathIterator.SEG_CLOSE)
			{
				point = null;
			}
			else if (pathType == PathIterator.SEG_CLOSE)
			{
				point = null;
			}
			// A null is always added, so each close shows up as a break in the list, while
			// repeated non-null points are dropped.
			if (point == null || !point.equals(lastPoint))
			{
				list.add(point);
			}
			lastPoint = point;
			pathIterator.next();
		}
	}
	
	/**
	 * Create a linear path based on the supplied list of points. The path can be joined or broken. If the
	 * point is null a segment is broken (not connected), but if isJoined is true the path is closed.
	 * 
	 * @param path
	 *            - path to place the points in.
	 * @param list
	 *            - the points to create the path with.
	 * @param numberOfPoints
	 * @param isJoined
	 *            - if true join the last point with the first point.
	 */
	public static final void createLinearPath(GeneralPath path, List list, int numberOfPoints, boolean isJoined)
	{
		createLinearPath(path, list.toArray(), numberOfPoints, isJoined);
	}

	/**
	 * Create a linear path based on the supplied array of points. The path can be joined or broken. If the
	 * point is null a segment is broken (not connected), but if isJoined is true the path is closed.
	 * 
	 * @param path
	 *            - path to place the points in.
	 * @param array
	 *            - the points to create the path with.
	 * @param numberOfPoints
	 * @param isJoined
	 *            - if true join the last point with the first point.
	 */
	public static final void createLinearPath(GeneralPath path, Object[] array, int numberOfPoints, boolean isJoined)
	{
		if (path == null)
		{
			throw new RuntimeException("Path is null");
		}
		path.reset();
		boolean segmentBroken = false;
		// array[0] is read without a check, so an empty array throws
		// ArrayIndexOutOfBoundsException, and a non-Point2D element throws ClassCastException.
		Point2D firstPoint = (Point2D) array[0];
		if (firstPoint != null)
		{
			path.moveTo((float) firstPoint.getX(), (float) firstPoint.getY());
		}
		else
		{
			isJoined = false; // Can't join a null starting point
		}
		segmentBroken = (array[0] == null);
		// numberOfPoints can stop before the end of the array, but it must not be larger than the
		// array length.
		for (int pointIndex = 1; pointIndex < numberOfPoints; pointIndex++)
		{
			if (array[pointIndex] != null)
			{
				Point2D point = (Point2D) array[pointIndex];
				if (!segmentBroken)
				{
					path.lineTo((float) point.getX(), (float) point.getY());
				}
				else
				{
					segmentBroken = false;
					// A null starts a new subpath here instead of drawing a line across the gap.
					path.moveTo((float) point.getX(), (float) point.getY()); // draw moveTo as just broken
				}
			}
			else
			{
				segmentBroken = true;
			}
		}
		if (isJoined)
		{
			path.closePath();
		}
	}

}

package com.torvevia.visualization.pfjgraphics.rendering.pfj.utility;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides some Point and Polygon utility methods
 */
public class PolygonUtility
{
	public static Polygon createPolygon(Point[] points)
	{
		Polygon polygon = new Polygon();
		for(int i = 0; i < points.length; i++) 
		{
			polygon.addPoint(points[i].x,points[i].y);
		}
		return polygon;
	}
	/**
	 * Extract the segments from the array of polygons.
	 * 
	 * @param polygons
	 *            - to be separated into segments
	 * @return A list of segments.
	 */
	public static List<LineSegment> getAllSegments(Polygon[] polygons)
	{
		List<LineSegment> segments = new ArrayList<LineSegment>();

		for (int i = 0; i < polygons.length; i++)
		{
			addAllSegments(polygons[i], segments);
		}
		return segments;
	}

	/**
	 * Extract all segments from the polygon.
	 * 
	 * @param polygon
	 *            - to extract all the segments from.
	 * @param segments
	 *            segments
	 */
	public static void addAllSegments(Polygon polygon, List<LineSegment> segments)
	{
		// The for loop works on the assumption that the LineSegment constructor can handle the wrap-around.
		for (int pointIndex = 0; pointIndex < polygon.npoints; pointIndex++)
		{
			// One segment is made per vertex, including the closing edge from the last point back
			// to the first.
			segments.add(new LineSegment(polygon, pointIndex));
		}
	}

  /**
	 * Orders the segments so that each one is followed by a segment adjacent to it. Segments are
	 * removed from the supplied list as they are ordered.
	 * 
	 * @param segments
	 */
	public static List<LineSegment> orderSegmentsByAdjacency(List<LineSegment> segments)
	{
  	List<LineSegment> orderedSegments = new ArrayList<LineSegment>();
  	if (segments.isEmpty())
  	{
  		return orderedSegments;
  	}
		LineSegment segment = segments.get(0);
		orderedSegments.add(segment);
    segments.remove(0); // Done with first segment
		while (!segments.isEmpty())
		{
			// When no adjacent segment remains, the ordering continues from the next remaining segment.
			segment = segment.removeAdjacentSegment(segments);
			if (segment == null)
			{
				segment = segments.remove(0);
			}
			orderedSegments.add(segment);
			
		}
		return orderedSegments;
	}
	
	/**
	 * Copy Polygon points to newPolygon. It does not copy the polygon itself so newPolygon can contain other points
	 * as well as the orginial Polygon's points. Nothing is copied if either polygon is null.
	 * 
	 * @param polygon
	 *            Polygon point to copy.
	 * @param newPolygon
	 *            Polygon to copy to.
	 */
	public static void copyPolygonPoints(Polygon polygon, Polygon newPolygon)
	{
		if (polygon == null || newPolygon == null)
		{
			return;
		}

		for (int i = 0; i < polygon.npoints; i++)
		{
			newPolygon.addPoint(polygon.xpoints[i], polygon.ypoints[i]);
		}

	}

	/**
	 * Copy the points of the passed in polygon to an ArrayList of Points.
	 * 
	 * @param polygon
	 *            Polygon to copy.
	 * @return arraylist of Point.
	 */
	public static List<Point2D> copyPolygonToList(Polygon polygon)
	{
		List<Point2D> list = new ArrayList<Point2D>();
		for (int i = 0; i < polygon.npoints; i++)
		{
			list.add(new Point(polygon.xpoints[i],polygon.ypoints[i]));
		}
		return list;
	}

	/**
	 * Copy the points of the passed in polygon into an Arraylist with reordering Last point first and swap the x and y
	 * coordinates.
	 * 
	 * @param polygon
	 * @return ArrayList of the copied Points.
	 */
	public static List<Point2D> copyPolygonToArrayListSwapXandYReorder(Polygon polygon)
	{
		List<Point2D> list = new ArrayList<Point2D>();
		// Iterating from the last index reverses the point order while x and y are swapped.
		for (int i = polygon.npoints - 1; i >= 0; i--)
		{
			// Swap x and y values
			list.add(new Point(polygon.ypoints[i],polygon.xpoints[i]));
		}
		return list;
	}
}

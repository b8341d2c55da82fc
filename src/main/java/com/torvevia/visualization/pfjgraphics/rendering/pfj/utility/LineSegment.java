package com.torvevia.visualization.pfjgraphics.rendering.pfj.utility;

import java.awt.Point;
import java.awt.Polygon;
import java.util.List;

/**
 * A line segment between two Points.
 */
class LineSegment
{
	private final Point point1;
	private final Point point2;

	/**
	 * Constructor.
	 */
	LineSegment(Point p1,Point p2)
	{
		point1 = p1;
		point2 = p2;
	}

	/**
	 * Constructor for line segment in a Polygon.
	 * 
	 * @param polygon
	 *            - To get the line segment points.
	 * @param firstPointIndex
	 *            - The index of the first point which is used along with the next index (wrapping around to the
	 *            first point of the Polygon) to create the segment.
	 */
	LineSegment(Polygon polygon,int firstPointIndex)
	{
		int npoints = polygon.npoints;
		// The modulo wraps the last index back to point 0, which closes the polygon; npoints of 0
		// throws ArithmeticException.
		int firstPoint  = (firstPointIndex) % npoints;
		int secondPoint = (firstPointIndex + 1) % npoints;
		point1 = new Point(polygon.xpoints[firstPoint],polygon.ypoints[firstPoint]);
		point2 = new Point(polygon.xpoints[secondPoint],polygon.ypoints[secondPoint]);
	}

	/**
	 * Returns point 1 of line segment.
	 * 
	 * @return point 1
	 */
	public Point getPoint1()
	{
		return point1;
	}

	/**
	 * Returns point 2 of line segment.
	 * 
	 * @return point 2
	 */
	public Point getPoint2()
	{
		return point2;
	}

	/**
	 * Determines if this and suppled LineSegment have the same pair of line segment points.
	 */
	@Override
	public boolean equals(Object o) 
	{
		// The cast throws ClassCastException for any other type and NullPointerException for null,
		// rather than returning false.
		LineSegment segment =  (LineSegment)o;
		Point p1 = segment.getPoint1();
		Point p2 = segment.getPoint2();
		// The line segments are equal if points match or they are reversed.
		return (point1.equals(p1) && point2.equals(p2))
		|| (point2.equals(p1) && point1.equals(p2));
	}

	/**
	 * Override here to match with equals
	 */
  @Override
	public int hashCode() 
  {
		// XOR gives the same hash for either point order, which keeps it consistent with equals
		// treating reversed segments as equal.
		return point1.hashCode() ^ point2.hashCode();
	}

	/**
	 * Remove the adjacent segment and return it(adjusted to make the order of end to end)
	 */
	public LineSegment removeAdjacentSegment(List<LineSegment> segments)
	{
		// Only the first adjacent segment is taken, and it is removed from the list the caller
		// passed in.
		for (int i = 0; i < segments.size(); i++)
		{
			LineSegment segment = segments.get(i);
			if (isAdjacentSegment(segment))
			{
				segments.remove(i);
				// When the shared end is point2 on both segments, the found segment is flipped so
				// the chain runs end to end.
				if (point2.equals(segment.getPoint2()))
				{
					segment = getReversedSegment(segment);
				}
				return segment;

			}
		}
		return null;
	}

	/**
	 * Is the supplied segment adjacent to this segment
	 * 
	 * @param segment
	 *            segment to check
	 * @return true if at least one point matches, but not both as not equal LineSegment.
	 */
	private boolean isAdjacentSegment(LineSegment segment)
	{
		Point p1 = segment.getPoint1();
		Point p2 = segment.getPoint2();
		// An equal or reversed copy of this segment is never counted as adjacent.
		return (point2.equals(p1) || point2.equals(p2)
				|| point1.equals(p1) || point1.equals(p2))
				&& !(segment.equals(this));
	}

	/*
	 * Print out the attribute values. (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return getClass().getName() + "(" + point1.x + "," + point1.y + ")--"
		+ "(" + point2.x + "," + point2.y + ")";
	}

	/**
	 * Reverse the segment.
	 * 
	 * @param segment
	 * @return new line segment with points in reversed order
	 */
	public LineSegment getReversedSegment(LineSegment segment)
	{
		return new LineSegment(segment.getPoint2(), segment.getPoint1());
	}
}

package com.torvevia.visualization.uihelpers.animation;

import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.ArrayList;

/**
 * Polygon representation of a region, with point generation for each region shape.
 */
public class GraphicObject
{

	private RegionShape type_; // shape type

	private int[] x_; // x coordinates for the points (non-animation)
	private int[] y_; // y coordinates for the points (non-animation)

	private int a_; // alpha channel
	private int r_; // red channel
	private int g_; // green channel
	private int b_; // blue channel

	private int[] xk_; // x array of specific points
	private int[] yk_; // y array of specific points
	private int[] ik_; // i array of specific points

	private boolean inv_; // flag

	private String rid_; // RID for the region the graphic comes from

	private double[] data_; // data values (if any)

	private ArrayList<Integer> minIndexes_; // animation point indexes

	/**
	 * constructor
	 * 
	 * @param region provided region, which contains the graphic information, the points on the graphic are calculated from the region coordinates
	 * @param color color of the region
	 */
	public GraphicObject(IRegion region, VisuColor color)
	{
		int[] x = null; // x coordinate collections
		int[] y = null; // y coordinate collections
		// Only the first coordinate set is used; any further sets on the region are ignored.
		RegionCoordinates rc = region.getRegionCoordinates()[0]; // get the first set of coordinates

		int[] coords = rc.getCoordinates(); // get the coordinates
		type_ = rc.getShape(); // set shape
		data_ = rc.getData(); // get data

		if (type_ == RegionShape.RECTANGLE) // RECTANGLE
		{
			// we should draw the rectangle
			x = new int[] { coords[0], coords[2], coords[2], coords[0] };
			y = new int[] { coords[1], coords[1], coords[3], coords[3] };
		}

		else if (type_ == RegionShape.ROUNDEDRECTANGLE)// roundedrectangle
		{
			// we should draw the rectangle with rounded corners

			int arcPointNum = Math.min(coords[4], coords[5]) > 0 ? Math.min(coords[4], coords[5]) + 1 : 0; // number of points for an arc (based on width and height
																											// of the corner
			double[] sinVal = new double[arcPointNum]; // sine values for the arc
			double[] cosVal = new double[arcPointNum]; // cosine values for the arc
			for (int i = 0; i < arcPointNum; i++)
			{
				// Steps cover a quarter turn in arcPointNum - 1 intervals, so the first and last
				// points land exactly on the arc ends; with one point the divisor is zero.
				sinVal[i] = Math.sin(i * 2 * Math.PI / (4 * (arcPointNum - 1))); // get sine value
				cosVal[i] = Math.cos(i * 2 * Math.PI / (4 * (arcPointNum - 1))); // get cosine value
			}

			int value = coords[6]; // bit mask of the rounded corners
			int cornersNum = 0; // actual number of corners that are rounded
			// count the set bits, one for each rounded corner
			while (value != 0 && arcPointNum > 1)
			{
				// Clearing the lowest set bit each pass counts the rounded corners, e.g. mask
				// 0b0101 gives 2.
				value = 0 + (value & (value - 1)); // clear current lower-bit
				cornersNum++; // add counter
			}

			// the number of required points for the animation
			int count = cornersNum * arcPointNum + 4 - cornersNum;
			x = new int[count]; // points collection (x)
			y = new int[count]; // points collection (y)

			// direction values for each corner's x and y values
			int[] dx = new int[] { -1, 1, 1, -1 };
			int[] dy = new int[] { -1, -1, 1, 1 };
			// x for each of the four corners
			int[] px = new int[] { coords[0], coords[2], coords[2], coords[0] };
			// y for each of the four corners
			int[] py = new int[] { coords[1], coords[1], coords[3], coords[3] };
			int index = 0; // current location
			minIndexes_ = new ArrayList<Integer>(); // point indexes
			// draw each corner one by one, rounded or not
			for (int i = 0; i < 4; i++)
			{
				// The first point of each corner, and the last point of each arc, are recorded so
				// the animator sees only corner end points.
				minIndexes_.add(index);
				// the > 1 is necessary, otherwise the radius values are 0 and no arc can be calculated for the corner
				if (arcPointNum > 1 && (coords[6] & (1 << i)) != 0)
				{
					// this will tell us whether to use the cosine value of sine value to calculate the x coordinate
					boolean sinForX = (i & 1) == 1 ? true : false;
					// this is the coordinate of the circle's center point
					int centerX = px[i] - dx[i] * coords[4];
					int centerY = py[i] - dy[i] * coords[5];
					for (int j = 0; j < arcPointNum; j++)
					{
						double xVal = centerX + dx[i] * coords[4] * (sinForX ? sinVal[j] : cosVal[j]);
						double yVal = centerY + dy[i] * coords[5] * (sinForX ? cosVal[j] : sinVal[j]);
						// Left corners round down and right corners round up, so the arcs stay
						// inside the rectangle's integer bounds.
						x[index] = (int) (i == 0 || i == 3 ? Math.floor(xVal) : Math.ceil(xVal));
						y[index] = (int) (i == 0 || i == 1 ? Math.floor(yVal) : Math.ceil(yVal));
						index++;
					}
					// The arc end is a second animation point for this corner.
					minIndexes_.add(index - 1);
				}
				else
				{
					x[index] = px[i];
					y[index] = py[i];
					index++;
				}
			}
		}

		else if (type_ == RegionShape.RING || type_ == RegionShape.SECTOR || type_ == RegionShape.POLYGON)// RING | SECTOR | POLYGON
		{
			// split the interleaved coordinates into x and y arrays
			x = new int[coords.length >> 1];
			// Coordinates are interleaved x,y pairs; an odd trailing value is dropped.
			y = new int[x.length];
			for (int i = 0; i < x.length; i++)
			{
				x[i] = coords[i << 1];
				y[i] = coords[(i << 1) + 1];
			}
		}

		else if (type_ == RegionShape.CIRCLE)// CIRCLE
		{
			// we should build the circle
			int rx = coords[2];
			// Without a fourth value the circle uses rx for both radii.
			int ry = coords.length > 3 ? coords[3] : rx;

			// number of points
			int count = 32;
			x = new int[count];
			y = new int[count];

			for (int i = 0; i < count; i++)
			{
				x[i] = (int) (coords[0] + rx * Math.cos(i * 2 * Math.PI / count));
				y[i] = (int) (coords[1] + ry * Math.sin(i * 2 * Math.PI / count));
			}
		}

		// we set the point coordinates
		initCoords(x, y);
		// For a shape none of the branches handle, x is still null here and initCoords fails.
		rid_ = region.getId(); // set id

		// check the color is null to avoid an exception
		if (color != null)
		{
			// we should set the argb
			VisuRGBA col = (VisuRGBA) color.getColorContent();
			// Alpha is stored inverted: an alpha of 255 is kept as 0. A null color leaves all
			// channels at 0.
			a_ = 255 - col.getAlpha(); // inverted alpha
			r_ = col.getRed();
			g_ = col.getGreen();
			b_ = col.getBlue();
		}
	}

	/**
	 * this method is exactly to set the values for x_ and y_
	 * 
	 * @param x x coordinate collection for points
	 * @param y y coordinate collection for points
	 */
	private void initCoords(int[] x, int[] y)
	{
		// create x_
		int l = x.length;
		// Copies the points rotated so the leftmost one (first on ties) comes first, reversing the
		// order for polygons when inv_ is set.
		x_ = new int[l];
		y_ = new int[l];

		// initialize the originIndex
		int idx = 0;
		// search the leftmost point
		int i;
		for (i = 1; i < l; i++)
		{
			if (x[i] < x[idx])
				idx = i;
		}

		// for a polygon, check whether the point order has to be reversed
		if (type_ == RegionShape.POLYGON)
		{
			if (idx == 0)
			{
				if (y[idx + 1] == y[idx])
				{
					// With a flat first edge, the last differing y found around the loop decides
					// the direction.
					for (i = 1; i < l; i++)
					{
						if (y[(idx + i) % l] != y[idx])
						{
							inv_ = y[(idx + i) % l] < y[idx];
						}
					}
				}
				else
					inv_ = y[idx + 1] > y[idx]; // next point has bigger y value
			}
			else
				inv_ = y[idx - 1] <= y[idx]; // previous point has smaller or same y value
		}
		else
			inv_ = false;

		// pk becomes the new position of the original first point, so key indices can be mapped
		// after the rotation.
		int pk = -1;

		// reorder the points starting from the leftmost point
		if (inv_)
		{
			for (i = 0; i < l; i++)
			{
				int j = (idx + l - i) % l;
				x_[i] = x[j];
				y_[i] = y[j];

				if (j == 0) // original first point
					pk = i;
			}
		}
		else
		{
			for (i = 0; i < l; i++)
			{
				int j = (idx + i) % l;
				x_[i] = x[j];
				y_[i] = y[j];

				if (j == 0) // original first point
					pk = i;
			}
		}
		// case SECTOR, we should tell the animator the special keys
		if (type_ == RegionShape.SECTOR)
		{
			// Key values come from the unrotated arrays; only ik_ is shifted by pk to point into
			// x_ and y_.
			xk_ = new int[] { x[0], x[l - 2], x[l - 1] }; // three keys, 0-sx-ex
			yk_ = new int[] { y[0], y[l - 2], y[l - 1] };
			ik_ = new int[] { pk, (pk + l - 2) % l, (pk + l - 1) % l }; // we should get the real index
		}

		// case RING
		else if (type_ == RegionShape.RING)
		{
			// The ring's keys are the first point, the two points either side of the middle, and
			// the last point.
			xk_ = new int[] { x[0], x[(l >> 1) - 1], x[(l >> 1)], x[l - 1] }; // four keys, 0-sx-ex-ix
			yk_ = new int[] { y[0], y[(l >> 1) - 1], y[(l >> 1)], y[l - 1] };
			ik_ = new int[] { pk, (pk + (l >> 1) - 1) % l, (pk + (l >> 1)) % l, (pk + l - 1) % l };// we should get the real index
		}
	}

	/**
	 * Get the type of the region
	 * 
	 * @return type
	 */
	public RegionShape getType()
	{
		return type_;
	}

	/**
	 * Get the x coordinates of the important points the animator should pay attention to.
	 * 
	 * @return animation point x coordinates
	 */
	public int[] getAnimationXCoords()
	{
		// For rounded rectangles only the corner and arc end points are returned, not every arc
		// point.
		if (RegionShape.ROUNDEDRECTANGLE == type_)
		{
			int[] result = new int[minIndexes_.size()];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = x_[minIndexes_.get(i)];
			}
			return result;
		}
		return x_;
	}

	/**
	 * Get the y coordinates of the important points the animator should pay attention to.
	 * 
	 * @return animation point y coordinates
	 */
	public int[] getAnimationYCoords()
	{
		if (RegionShape.ROUNDEDRECTANGLE == type_)
		{
			int[] result = new int[minIndexes_.size()];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = y_[minIndexes_.get(i)];
			}
			return result;
		}
		return y_;
	}

	/**
	 * Get the x coordinates of all points.
	 * 
	 * @return points x coordinates
	 */
	public int[] getXCoords()
	{
		return x_;
	}

	/**
	 * Get the y coordinates of all points.
	 * 
	 * @return points y coordinates
	 */
	public int[] getYCoords()
	{
		return y_;
	}

	/**
	 * RID provider
	 * 
	 * @return RID
	 */
	public String getRegionId()
	{
		return rid_;
	}

	/**
	 * whether the graphic has key points
	 * 
	 * @return flag
	 */
	public boolean hasKeyPoints()
	{
		// Only sectors and rings have key points; other shapes return null from the key getters.
		return ik_ != null;
	}

	/**
	 * Get the x coordinates of the key points.
	 * 
	 * @return x points for the key point
	 */
	public int[] getXKeys()
	{
		return xk_;
	}

	/**
	 * Get the y coordinates of the key points.
	 * 
	 * @return y points for the key point
	 */
	public int[] getYKeys()
	{
		return yk_;
	}

	/**
	 * Get the point indices of the key points.
	 * 
	 * @return point index for the key point
	 */
	public int[] getKeyIndices()
	{
		return ik_;
	}

	/**
	 * get the A component
	 * 
	 * @return alpha
	 */
	public int getAlpha()
	{
		return a_;
	}

	/**
	 * get the R component
	 * 
	 * @return red
	 */
	public int getRed()
	{
		return r_;
	}

	/**
	 * get the G component
	 * 
	 * @return green
	 */
	public int getGreen()
	{
		return g_;
	}

	/**
	 * get the B component
	 * 
	 * @return blue
	 */
	public int getBlue()
	{
		return b_;
	}

	/**
	 * number of the points
	 * 
	 * @return number of points
	 */
	public int getCount()
	{
		return x_.length;
	}

	/**
	 * Get the count for the important points the animator should pay attention to. If the region has many more points,
	 * the region will still be treated as a triangle, rectangle, etc. It is just the general rules for the animator that
	 * in most cases the region can be seen as a polygon shape.
	 * 
	 * @return the number of points
	 */
	public int getAnimationPointCount()
	{
		if (RegionShape.ROUNDEDRECTANGLE == type_)
		{
			return minIndexes_.size();
		}
		return x_.length;
	}

	/**
	 * Whether the point order was reversed.
	 * 
	 * @return inverted flag
	 */
	public boolean isInverted()
	{
		return inv_;
	}

	/**
	 * get the data values
	 * 
	 * @return data values
	 */
	public double[] getData()
	{
		return data_;
	}
}

package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;

/**
 * Class describing the rectangle defining values for the Line/Area/Bar
 * rectangles.
 * The rectangle is described by:
 *  - coordinates of its 2 oppsite corner points
 *  - the associated dataContext
 */
class SquareAreaMap
{
	private double x1_;
	private double y1_;
	private double x2_;
	private double y2_;
	private DataContext context_;
	private IRegion region_;
	private VisuColor fill_;

	private double[] points3D_;
	private boolean is3D_;

	private boolean logWarning_;

	private int roundedCorners_;
	private int radiusX_;
	private int radiusY_;
	private boolean negWarning_;

	/**
	 * Default constructor
	 *
	 */
	SquareAreaMap()
	{
		// All-zero corners make isEmpty() true, so the first add() copies the other shape's
		// corners.
		this(0,0,0,0,null,VisuColor.TRANSPARENT);
	}

	SquareAreaMap(double x1, double y1, double x2, double y2, DataContext dc, VisuColor fill)
	{

		this(x1, y1, x2, y2, dc, fill, 0, 0, 0);
	}

	SquareAreaMap(double x1, double y1, double x2, double y2, DataContext dc, VisuColor fill, int radiusX, int radiusY, int roundedCorners)
	{
		x1_ = x1;
		y1_ = y1;
		x2_ = x2;
		y2_ = y2;
		is3D_ = false;
		points3D_ = null;
		context_ = dc;
		fill_ = fill;
		radiusX_ = radiusX;
		radiusY_ = radiusY;
		roundedCorners_ = roundedCorners;
	}

	/**
	 * Constructor for 3D shapes
	 */
	SquareAreaMap(double[] points, DataContext dc, VisuColor fill)
	{

		is3D_ = true;
		// The array is stored as is, not copied, so add() writes into the caller's array.
		points3D_ = points;
		context_ = dc;
		fill_ = fill;
	}

	/**
	 * A shape is empty only when every coordinate is exactly zero. The 3D loop stops at the first
	 * nonzero value, and a zero-length array counts as empty.
	 */
	boolean isEmpty()
	{
		if (is3D_)
		{
			boolean empty = true;
			for (int i = 0 ; i < points3D_.length ; i++)
			{
				empty = empty && points3D_[i] == 0 ;
				if (!empty)
				{
					break;
				}
			}
			return empty;
		}
		else
		{
			return x1_ == 0 && x2_ == 0 && y1_ == 0 && y2_==0 ;
		}
	}

	/**
	 * Merges rhs into this shape and returns this. For rectangles the result is the normalized
	 * bounding box, so (0,0,4,2) plus (3,1,6,5) gives (0,0,6,5). For 3D shapes, rhs must have at
	 * least as many points as this one.
	 */
	SquareAreaMap add(SquareAreaMap rhs)
	{
		if (is3D_)
		{
			double[] rhsPoint3D = rhs.getPoints3D();
			if (this.isEmpty())
			{
				for (int i = 0 ; i < points3D_.length ; i++)
				{
					points3D_[i] = rhsPoint3D[i];
				}
			}
			if (!rhs.isEmpty())
			{
				// Only the second half of the points comes from rhs; the first half stays from
				// this shape.
				for (int i = points3D_.length/2 ; i< points3D_.length ; i++)
				{
					points3D_[i] = rhsPoint3D[i];
				}
			}
		}

		else
		{
			// Copying rhs first keeps an empty shape's zero origin out of the min/max below.
			if (this.isEmpty())
			{
				x1_ = rhs.x1_;
				y1_ = rhs.y1_;
				x2_ = rhs.x2_;
				y2_ = rhs.y2_;
			}
			if (!rhs.isEmpty())
			{

				// The new minimum waits in temp because the next line still reads the old x1_.
				double temp = Math.min(Math.min(x1_,x2_),Math.min(rhs.x1_,rhs.x2_));
				x2_ = Math.max(Math.max(x1_,x2_),Math.max(rhs.x1_,rhs.x2_));
				x1_ = temp;
				temp = Math.min(Math.min(y1_,y2_),Math.min(rhs.y1_,rhs.y2_));
				y2_ = Math.max(Math.max(y1_,y2_),Math.max(rhs.y1_,rhs.y2_));
				y1_ = temp;
			}
		}

		// The first non-null context wins; a later rhs never replaces it.
		if (context_ == null)
		{
			context_ =  rhs.context_;
		}

		return this;
	}

	/**
	 * Rectangle output is clamped at 0 and ordered min then max. Equal coordinates gain half a
	 * pixel, so x1=x2=3 gives 3 to 3.5. The rounded form appends radiusX, radiusY and
	 * roundedCorners as seven values. 3D returns the internal array itself.
	 */
	double[] toDoubleArray()
	{
		if (is3D_)
		{
			return points3D_;
		}
		else
		{
			if(this.roundedCorners_ != 0){
				double x2 = x2_+(x2_==x1_?0.5:0);
				double y2 = y2_+(y2_==y1_?0.5:0);
				return new double[]{
						// zero-width or zero-height shapes are widened by half a pixel
						Math.min(Math.max(0,x1_), Math.max(0,x2)),
						Math.min(Math.max(0,y1_), Math.max(0,y2)),
						Math.max(Math.max(0,x1_), Math.max(0,x2)),
						Math.max(Math.max(0,y1_), Math.max(0,y2)),
						radiusX_,
						radiusY_,
						roundedCorners_
				};
			}
			else{
				double x2 = x2_+(x2_==x1_?0.5:0);
				double y2 = y2_+(y2_==y1_?0.5:0);
				return new double[]{
						// zero-width or zero-height shapes are widened by half a pixel
						Math.min(Math.max(0,x1_), Math.max(0,x2)),
						Math.min(Math.max(0,y1_), Math.max(0,y2)),
						Math.max(Math.max(0,x1_), Math.max(0,x2)),
						Math.max(Math.max(0,y1_), Math.max(0,y2)),
				};
			}
		}
	}

	double[] getPoints3D()
	{
		return points3D_;
	}

	DataContext getDataContext()
	{
		return context_;
	}

	IRegion getRegion()
	{
		return region_;
	}

	void setRegion(IRegion region)
	{
		region_ = region;
	}

	VisuColor getFillColor()
	{
		return fill_;
	}

	void setFillColor(VisuColor fill)
	{
		fill_ = fill;
	}

	RegionCoordinates getRegionCoordinates()
	{
		// A null fill yields the empty rectangle whatever the geometry is.
		if (fill_ == null)
		{
			return RegionCoordinates.EMPTY_RECTANGLE;
		}
		else
		{
			if(is3D_){
				return	new RegionCoordinates(RegionShape.POLYGON, toDoubleArray());
			} else if (roundedCorners_ != 0) {
                return	new RegionCoordinates(RegionShape.ROUNDEDRECTANGLE, toDoubleArray());
            }
            else
			{
				return	new RegionCoordinates(RegionShape.RECTANGLE, toDoubleArray());
			}
		}
	}

	boolean isLogWarning()
	{
		return logWarning_;
	}

	void setLogWarning(boolean w)
	{
		logWarning_ = w;
	}

	boolean isNegWarning() { return negWarning_ ; }

    void setNegWarning(boolean w) {negWarning_ = w ; }

}

package com.torvevia.visualization.graphic;

/**
 * Holds the shape of a region and its coordinates.
 */
public class RegionCoordinates
{
    /**
     * A rectangle with negative coordinates, useful when you don't know the
     * coordinates yet.
     */
    public static final RegionCoordinates EMPTY_RECTANGLE =
            new RegionCoordinates(RegionShape.RECTANGLE, new int [] {
                    -1, -1, -1, -1
            });

    /**
     * RegionShape.RECTANGLE and ROUNDEDRECTANGLE coordinates are kept as x1, y1, x2, y2 with x1 <=
     * x2 and y1 <= y2; fixAndCheck enforces this order.
     */
    private final RegionShape shape_;
    private final double [] coordinates_;
    /**
     * bbox_ and icoordinates_ are computed lazily and cached, which relies on coordinates_ never
     * changing after construction.
     */
    private int[] bbox_;
    private int [] icoordinates_;
    private double [] data_;

    /**
     * Creates a RegionCoordinates object with the given fields.
     * @param type The region's shape.
     * @param coord The region's shape coordinates.
     */
    public RegionCoordinates( RegionShape type, double [] coord )
    {
        shape_ = type;
        // Normalising must run before initCircle, because initCircle reads coordinates_.
        coordinates_ = fixAndCheck(coord, type);
        initCircle(type);
    }

    /**
     * Creates a RegionCoordinates object with the given fields.
     * @param type The region's shape.
     * @param coord The region's shape coordinates.
     */
    public RegionCoordinates( RegionShape type, int [] coord )
    {
        shape_ = type;
        coordinates_ = fixAndCheck(coord, type);
        initCircle(type);
    }

    /**
     * Checks that the rectangle coordinates are not crossed, and
     * range from top-left vertex to bottom-right one.
     *
     * @param coord the coordinates to check
     * @param type the type that should match
     * @return the coordinates if ok, otherwise the fixed coordinates
     * @throws IllegalArgumentException if the coordinates don't fit
     */
    private double [] fixAndCheck(double [] coord, RegionShape type)
    {
        switch(type)
        {
        case RECTANGLE:
            {
                if ( coord.length != 4 )
                {
                    throw new IllegalArgumentException("The coordinates for a rectangle must be an array of length 4.");
                }
                double x1 = coord[0], x2 = coord[2];
                boolean xBad = (x1 > x2);
                if ( xBad )
                {
                    x1 = coord[2];
                    x2 = coord[0];
                }
                double y1 = coord[1], y2 = coord[3];
                boolean yBad = (y1 > y2);
                if ( yBad )
                {
                    y1 = coord[3];
                    y2 = coord[1];
                }
                // The input array is returned as is when already ordered. The swapped copy is new,
                // e.g. {10,5,2,8} becomes {2,5,10,8}.
                return (xBad||yBad) ? new double[] {x1, y1, x2, y2} : coord;
            }
        //For a rounded rectangle, we just make the
        //x1, y1 be the top left coordinates, and x2, y2 the bottom right coordinates.
        case ROUNDEDRECTANGLE:
            if ( coord.length != 7 )
            {
                throw new IllegalArgumentException("The coordinates for a rounded rectangle must be an array of length 7.");
            }
            double x1 = coord[0], x2 = coord[2];
            boolean xBad = (x1 > x2);
            if ( xBad )
            {
                x1 = coord[2];
                x2 = coord[0];
            }
            double y1 = coord[1], y2 = coord[3];
            boolean yBad = (y1 > y2);
            if ( yBad )
            {
                y1 = coord[3];
                y2 = coord[1];
            }
            // Only the first four values are reordered; the three values after them are passed
            // through unchanged.
            return (xBad||yBad) ? new double[] {x1, y1, x2, y2, coord[4], coord[5], coord[6]} : coord;
        default:
            return coord;
        }
    }

    /**
     * Checks that rectangle coordinates are not crossed, and
     * range from top-left vertex to bottom-right one.
     *
     * @param coord the coordinates to check
     * @param type the type that should match
     * @return the coordinates if ok, otherwise the fixed coordinates as doubles
     * @throws IllegalArgumentException if the coordinates don't fit
     */
    private double [] fixAndCheck(int [] coord, RegionShape type)
    {
        switch(type)
        {
        case RECTANGLE:
            {
                if ( coord.length != 4 )
                {
                    throw new IllegalArgumentException("The coordinates for a rectangle must be an array of length 4.");
                }
                int x1 = coord[0], x2 = coord[2];
                boolean xBad = (x1 > x2);
                if ( xBad )
                {
                    x1 = coord[2];
                    x2 = coord[0];
                }
                int y1 = coord[1], y2 = coord[3];
                boolean yBad = (y1 > y2);
                if ( yBad )
                {
                    y1 = coord[3];
                    y2 = coord[1];
                }
                // Ordered int input is still converted to a new double array, so the stored array
                // is never the caller's int array.
                return (xBad||yBad) ? new double[] {x1, y1, x2, y2} : int2double(coord);
            }
        //For a rounded rectangle, we just make the
        //x1, y1 be the top left coordinates, and x2, y2 the bottom right coordinates.
        case ROUNDEDRECTANGLE:
            if ( coord.length != 7 )
            {
                throw new IllegalArgumentException("The coordinates for a rounded rectangle must be an array of length 7.");
            }
            int x1 = coord[0], x2 = coord[2];
            boolean xBad = (x1 > x2);
            if ( xBad )
            {
                x1 = coord[2];
                x2 = coord[0];
            }
            int y1 = coord[1], y2 = coord[3];
            boolean yBad = (y1 > y2);
            if ( yBad )
            {
                y1 = coord[3];
                y2 = coord[1];
            }
            return (xBad||yBad) ? new double[] {x1, y1, x2, y2, coord[4], coord[5], coord[6]} : int2double(coord);
        default:
            return int2double(coord);
        }
    }

    /**
     * Creates a RegionCoordinates object with the given fields.
     *
     * @param shape The region's shape.
     * @param coord The region's shape coordinates.
     */
    @Deprecated
    public RegionCoordinates( String shape, String coord )
    {
        // This constructor skips fixAndCheck and initCircle, so rectangles are not reordered and
        // circles get no data. Each comma-separated token must be an integer, or parseInt throws
        // NumberFormatException.
        shape_ = RegionShape.parse(shape);
        String [] coords = coord.split(",");
        coordinates_ = new double [coords.length];
        for ( int coordIdx = 0; coordIdx < coords.length; coordIdx++ )
        {
            coordinates_[coordIdx] = Integer.parseInt(coords[coordIdx]);
        }
    }

    private void initCircle(RegionShape type)
    {
        if ( type == RegionShape.CIRCLE )
        {
            // A circle is x, y, r (3 values) or x, y, rx, ry (4 values). With 3 values the x
            // radius is reused for y, so {10,20,5} gives data {10,20,5,5}.
            double radiusY = coordinates_.length == 3 ? coordinates_[2] : coordinates_[3];
            setData(new double [] {
                    coordinates_[0], coordinates_[1], coordinates_[2], radiusY
            });
        }
    }

    /**
     * Gets the bounding box of these region coordinates.
     *
     * @return The bounding box of these region coordinates.
     */
    private int[] calcBBox()
    {
        int [] bbox = new int[4];
        if ( RegionShape.CIRCLE.equals(shape_) )
        {
            double radiusY = coordinates_.length == 3 ? coordinates_[2] : coordinates_[3];
            // The circle box is x, y, width, height, not two corners. For example, {10,20,5,3}
            // gives {5,17,10,6}.
            bbox[0] = (int) Math.round(coordinates_[0] - coordinates_[2]); //x
            bbox[1] = (int) Math.round(coordinates_[1] - radiusY); //y
            bbox[2] = (int) Math.round(coordinates_[2] * 2.0); //width
            bbox[3] = (int) Math.round(radiusY * 2.0); //height
            return bbox;
        }
        else if ( RegionShape.RECTANGLE.equals(shape_)
                || RegionShape.ROUNDEDRECTANGLE.equals(shape_) )
        {
            // The rectangle box is the stored corners x1, y1, x2, y2, so its layout differs from
            // the circle's width-and-height form.
            for (int i = 0; i < bbox.length; i++)
                bbox[i] = (int) Math.round(coordinates_[i]);
            return bbox;
        }

        // Any other shape is read as x,y pairs. The box starts inverted so the first point sets
        // every bound; an odd-length array throws ArrayIndexOutOfBoundsException.
        bbox[0] = Integer.MAX_VALUE;
        bbox[1] = Integer.MAX_VALUE;
        bbox[2] = Integer.MIN_VALUE;
        bbox[3] = Integer.MIN_VALUE;

        for ( int i = 0; i < coordinates_.length; i += 2 )
        {
            int iCoord = (int) Math.round(coordinates_[i]);
            if ( iCoord < bbox[0] )
                bbox[0] = iCoord;
            if ( iCoord > bbox[2] )
                bbox[2] = iCoord;

            iCoord = (int) Math.round(coordinates_[i + 1]);
            if ( iCoord < bbox[1] )
                bbox[1] = iCoord;
            if ( iCoord > bbox[3] )
                bbox[3] = iCoord;
        }

        return bbox;
    }

    /**
     * Gets the bounding box of these region coordinates in a given SizeUnit.
     *
     * @param unit The coordinates unit.
     * @param dpi The dpi to use for the conversion.
     * @return The bounding box of these region coordinates.
     */
    private double [] calcBBox(SizeUnit unit, int dpi)
    {
        double [] bbox = new double[4];

        // The unit conversion happens before the box is built, so the same shape rules apply to
        // the converted values.
        double [] coordinates = getCoordinates(unit, dpi);
        if ( RegionShape.CIRCLE.equals(shape_) )
        {
            double radiusY = coordinates.length == 3 ? coordinates[2] : coordinates[3];
            bbox[0] = (coordinates[0] - coordinates[2]); //x
            bbox[1] = (coordinates[1] - radiusY); //y
            bbox[2] = (coordinates[2] * 2.0); //width
            bbox[3] = (radiusY * 2.0); //height
            return bbox;
        }
        else if ( RegionShape.RECTANGLE.equals(shape_)
                || RegionShape.ROUNDEDRECTANGLE.equals(shape_) )
        {
            // we consider that rectangle system is defined with x1,y1,x2,y2
            System.arraycopy(coordinates, 0, bbox, 0, 4);
            return bbox;
        }

        // The bounds start at int limits even though the values are doubles; for points beyond the
        // int range these start values win.
        bbox[0] = Integer.MAX_VALUE;
        bbox[1] = Integer.MAX_VALUE;
        bbox[2] = Integer.MIN_VALUE;
        bbox[3] = Integer.MIN_VALUE;

        for ( int i = 0; i < coordinates.length; i += 2 )
        {
            if ( coordinates[i] < bbox[0] )
                bbox[0] = coordinates[i];
            if ( coordinates[i] > bbox[2] )
                bbox[2] = coordinates[i];

            if ( coordinates[i + 1] < bbox[1] )
                bbox[1] = coordinates[i + 1];
            if ( coordinates[i + 1] > bbox[3] )
                bbox[3] = coordinates[i + 1];
        }

        return bbox;
    }

    /**
     * Gets the bounding box of these region coordinates.
     * <p>
     * If the shape is a Circle, then the boundingBox is
     * [centerX - radiusX, centerY - radiusY, 2*radiusX, 2*radiusY].
     *
     * @return The bounding box of these region coordinates.
     */
    public int[] getBoundingBox()
    {
        if ( bbox_ == null )
        {
            bbox_ = calcBBox();
        }

        return bbox_;
    }

    /**
     * Gets the bounding box of these region coordinates in the given unit.
     * The result is computed on each call.
     *
     * @param unit The coordinates unit.
     * @param dpi The dpi to use for the conversion.
     * @return The bounding box of these region coordinates.
     */
    public double [] getBoundingBox(SizeUnit unit, int dpi)
    {
        return calcBBox(unit, dpi);
    }

    /**
     * Returns the region shape.
     * @return The region shape.
     */
    public RegionShape getShape()
    {
        return shape_;
    }

    //utility method for converting a double array to an int array.
    private static int [] double2int(double [] values)
    {
        int [] ret = new int[values.length];
        for ( int i = 0; i < values.length; i++ )
            ret[i] = (int) Math.round(values[i]);

        return ret;
    }

    //utility method for converting an int array to a double array.
    private static double [] int2double(int [] values)
    {
        double [] ret = new double[values.length];
        // Rounding an int has no effect; the loop only widens each value to double.
        for ( int i = 0; i < values.length; i++ )
            ret[i] = Math.round(values[i]);

        return ret;
    }

    /**
     * Returns the region coordinates rounded as ints.
     * @return The region coordinates.
     */
    public int [] getCoordinates()
    {
        // The rounded copy is cached and the same array is returned on each call, so a caller who
        // changes it changes later results.
        if ( icoordinates_ == null )
            icoordinates_ = double2int(coordinates_);

        return icoordinates_;
    }

    //returns the coordinates without rounding.
    public double [] getExactCoordinates()
    {
        // The internal array is returned directly; writing to it bypasses the cached rounded copy
        // and bounding box.
        return coordinates_;
    }

    /**
     * Returns the region coordinates in the given unit.
     * @param unit The unit of the returned coordinates.
     * @param dpi The dpi to use for the conversion.
     * @return The region coordinates in unit.
     */
    public double [] getCoordinates(SizeUnit unit, int dpi)
    {
        // Stored coordinates are taken to be in points; the dpi only matters for units that need
        // it.
        return SizeUnit.convertD(coordinates_,
                                       SizeUnit.POINT,
                                       unit, dpi);
    }

    /**
     * Returns a string representation of this object.
     */
    @Override
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();
        buffer.append("RegCoord[");
        String name = "coord_";
        if ( coordinates_ == null )
        {
            buffer.append(name).append(" = ").append("null");
        }
        else
        {
            buffer.append(name).append(" = ").append("[");
            for ( int i = 0; i < coordinates_.length; i++ )
            {
                if ( i != 0 )
                    buffer.append(", ");
                buffer.append(coordinates_[i]);
            }
            buffer.append("]");
        }

        name = ", type_";
        buffer.append(name).append(" = ").append(shape_);

        buffer.append("]");

        return buffer.toString();
    }

    /**
     * Returns true iff the bounding box intersects with the bounding box of the given rc.
     * @param rc A region coordinates instance.
     * @return True iff the bounding box intersects with the bounding box of the given rc.
     */
    public boolean overlap( RegionCoordinates rc )
    {
        int [] bb = rc.getBoundingBox();

        if ( bbox_ == null )
            bbox_ = calcBBox();

        // For a circle the box holds width and height, not x2 and y2, so the far corners are
        // computed from them before comparing.
        boolean otherCircle = RegionShape.CIRCLE.equals(rc.shape_);
        boolean thisCircle = RegionShape.CIRCLE.equals(shape_);
        int bbX2 = otherCircle ? bb[0] + bb[2] : bb[2];
        int bbY2 = otherCircle ? bb[1] + bb[3] : bb[3];
        int x2 = thisCircle ? bbox_[0] + bbox_[2] : bbox_[2];
        int y2 = thisCircle ? bbox_[1] + bbox_[3] : bbox_[3];
        return (bbX2 >= bbox_[0]
            && x2 >= bb[0]
            && bbY2 >= bbox_[1]
            && y2 >= bb[1]);
    }

    /**
     * Some algo data associated to that coordinates.
     * @param data The data.
     */
    public void setData( double [] data )
    {
        data_ = data;
    }

    /**
     * Get the algo data associated to that coordinates.
     * @return The data.
     */

    public double [] getData()
    {
        return data_;
    }
}

package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.Interpolation2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;

/**
 * A cone or frustum whose axis is Y, with the bottom circle at y = 0 and the top circle at y =
 * height, each sampled as points on a horizontal circle.
 */
public class Cone3D {

    private boolean isTruncated = false;

    private double fBottomRadius;

    private double fTopRadius;

    private double fHeight;

    private double fCenterY;

    private double fTanOfConeAngle;

    private Point3d[] bottomPoints = null;

    private Point3d[] topPoints = null;

    /**
     *
     *@param bottomRadius  bottom radius of the cone
     *@param topRadius top radius of the cone
     *@param height height of the cone
     */
    public Cone3D(double bottomRadius, double topRadius, double height) {
        this(bottomRadius, topRadius, height, Interpolation2D.getDefaultPointsCount());
    }

    /**
     *
     *@param bottomRadius  bottom radius of the cone
     *@param topRadius top radius of the cone
     *@param height height of the cone
     *@param pointsCount number of points for each circle of the cone
     */
    public Cone3D(double bottomRadius, double topRadius, double height, int pointsCount) {
        //Constraints: bottomRadius >= topRadius
        if (topRadius < 0 || bottomRadius < topRadius) {
            throw new IllegalArgumentException("bottom radius is smaller than top radius of the cone");
        }
        fBottomRadius = bottomRadius;
        fTopRadius = topRadius;
        fHeight = height;

        isTruncated = topRadius > ConeView.EPSILON; //if the radius is 0 the cone has not a top.

        Point3d[] firstArray = new Point3d[pointsCount];
        calcCirclePoints(bottomRadius, 0, firstArray);
        // With a zero top radius the top is the apex alone, so getTopPoints returns one point in
        // that case.
        Point3d[] secondArray = new Point3d[isTruncated ? pointsCount : 1]; //we need only one point if the circle has 0 radius.
        calcCirclePoints(topRadius, height, secondArray);

        topPoints = secondArray;
        bottomPoints = firstArray;

        //Note: without rotation, Y is the Height of the cone.
        double tan = (bottomRadius - topRadius) / fHeight;
        // A zero height makes the slope infinite, so the apex is put at infinity and the slope at
        // 0 instead of dividing by zero.
        if (fHeight == 0) {
            fCenterY = Double.POSITIVE_INFINITY;
            fTanOfConeAngle = 0;

        } else if (Math.abs(tan) < ConeView.EPSILON) {
            //fBottomRadius == topRadius, the tan value is almost 0.
            fCenterY = fHeight >= 0 ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
            fTanOfConeAngle = 0;

        } else {
            //bottomRadius - k*Height = 0, at the apex the radius is 0.
            fCenterY = fBottomRadius / tan;
            fTanOfConeAngle = tan;
        }
    }

    public final boolean isTruncated() {
        return isTruncated;
    }

    public final double getBottomRadius() {
        return fBottomRadius;
    }

    public final double getTopRadius() {
        return fTopRadius;
    }

    public final double getHeight() {
        return fHeight;
    }

    public final double getCenterY() {
        return fCenterY;
    }

    public final double getTanOfConeAngle() {
        return fTanOfConeAngle;
    }

    public final Point3d[] getBottomPoints() {
        // Returns fresh Point3d copies, so callers can change the result without changing this
        // cone's points.
        int length = bottomPoints.length;
        Point3d[] array = new Point3d[length];
        for (int i = 0; i < length; i++) {
            array[i] = new Point3d(bottomPoints[i]);
        }
        return array;
    }

    public final Point3d[] getTopPoints() {
        int length = topPoints.length;
        Point3d[] array = new Point3d[length];
        for (int i = 0; i < length; i++) {
            array[i] = new Point3d(topPoints[i]);
        }
        return array;
    }

    /**
     * Fills pointArray with length points evenly spaced by angle from (radius, height, 0),
     * mirroring each point at index i into length - i with z negated. The array must have at least
     * one slot; a length of 1 yields just the start point.
     */
    static void calcCirclePoints(double radius, double height, Point3d[] pointArray) {
        int length = pointArray.length;
        double NKD = Math.PI * 2d / (double) length;
        double alpha = 0;
        pointArray[0] = new Point3d(radius, 0d, 0d);
        // For an even length the loop writes index length/2 twice with the same value, since alpha
        // is then PI and z is near 0.
        for (int i = 1; i <= length / 2; i++) {
            alpha += NKD;
            double x = radius * Math.cos(alpha);
            double z = radius * Math.sin(alpha);
            if (i >= pointArray.length) {
                System.out.println("STOP");
            }
            pointArray[i] = new Point3d(x, 0d, z);
            pointArray[length - i] = new Point3d(x, 0d, -z);
        }
        Object field = null;
        // The height is applied in a second pass because the points above are built with y = 0.
        for (int i = 0; i < length; i++) {
            pointArray[i].y = height;
        }
    }

    /**
     * calc a point on x-Z plane. this point is on the transversal line between the two starting points
     * and the distance to each starting point = radius.
     *
     *@param first Point3d
     *@param second Point3d
     *@param rad double
     *@return Point3d
     */

    private static Point3d calcControlPoint(Point3d first, Point3d second, double rad) {
        // A near-zero radius gives no control point; callers get null.
        if (rad < ConeView.EPSILON) {
            return null;
        }
        double x, z;
        if (Math.abs(first.x - second.x) < ConeView.EPSILON) {
            //first.x , second.x  are parallel to the Z axis.  the transversal line is parallel to the x-axis
            x = rad * rad / first.x;
            z = 0;
        } else {
            //calc the tan value of the binormal to the lines first-second, slope of the transversal line.
            double tan = (first.x - second.x) / (first.z - second.z);
            x = rad * rad / (second.x - tan * second.z);
            z = -tan * x;
        }

        // A NaN x, for example from 0/0, is reported as no control point.
        if (Double.isNaN(x)) {
            return null;
        } else {
            return new Point3d(x, 0d, z);
        }
    }

    /**
     * Prints control points next to the values expected for them, for checking by eye.
     */
    public static void test1() {
        Point3d p1 = null, p2 = null;
        p1 = new Point3d(0, 0, 2);
        p2 = new Point3d(2, 0, 0);
        Point3d p3 = calcControlPoint(p1, p2, 2);
        System.out.println(" (2,0,2)  ? = " + p3);

        p1 = new Point3d(2, 0, 0);
        double d = Math.sqrt(2);
        p2 = new Point3d(d, 0, d);
        p3 = calcControlPoint(p1, p2, 2);
        System.out.println(" (2,0,0.828)  ? = " + p3); //  2,0,.828
         
        p2 = new Point3d(1, 0, Math.sqrt(3));
        p3 = calcControlPoint(p1, p2, 2);
        System.out.println(" (2,0,1.155)  ? = " + p3); //  2,0,1.155
         
    }

} //class Cone3D

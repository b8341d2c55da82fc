/*
 * A mutable three-component double vector used both as a point and as a direction. minus and both
 * plus methods return new objects, while minusMinus, plusPlus and multMult change this object and
 * return it for chaining. equals compares each component with FP.equal.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;

public final class Point3d {
    public double x;
    public double y;
    public double z;

    public Point3d() {
	x = 0;
	y = 0;
	z = 0;
    }

    public Point3d(final double x, final double y, final double z) {
	this.x = x;
	this.y = y;
	this.z = z;
    }

    public Point3d(final Point3d pt) {
	x = pt.x;
	y = pt.y;
	z = pt.z;
    }

    public void copy(final Point3d pt) {
	this.x = pt.x;
	this.y = pt.y;
	this.z = pt.z;
    }

    @Override
    public boolean equals(final Object obj) {
	if (!(obj instanceof Point3d))
	    return false;

	final Point3d pt = (Point3d) obj;

	return FP.equal(x, pt.x) && FP.equal(y, pt.y) && FP.equal(z, pt.z);
    }

    public Point3d minus (final Point3d pt) {
	return new Point3d(x - pt.x, y - pt.y, z - pt.z);
    }

    public Point3d minusMinus (final Point3d pt) {
	this.x -= pt.x;
	this.y -= pt.y;
	this.z -= pt.z;
	return this;
    }

    public Point3d plus (final Point3d pt) {
	return new Point3d(x + pt.x, y + pt.y, z + pt.z);
    }

    /**
     * Adds a times pt. Example: (1, 0, 0).plus(2, (0, 1, 0)) is (1, 2, 0).
     */
    public Point3d plus (final double a, final Point3d pt) {
	return new Point3d(x + a * pt.x, y + a * pt.y,z + a *  pt.z);
    }

    public Point3d plusPlus (final Point3d pt) {
	this.x += pt.x;
	this.y += pt.y;
	this.z += pt.z;
	return this;
    }

    public Point3d plusPlus (final double a, final Point3d pt) {
	this.x += a * pt.x;
	this.y += a * pt.y;
	this.z += a * pt.z;
	return this;
    }

    public Point3d multMult (final double a) {
	this.x *= a;
	this.y *= a;
	this.z *= a;
	return this;
    }

    /**
     * Dot product of the two vectors.
     */
    public final double mult (final Point3d pt) {
	return x * pt.x + y * pt.y + z * pt.z;
    }

    public final double norm() {
	return Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * A length that FP.nonzero rejects, such as that of the zero vector, sets every component to 0
     * instead of dividing. Example: (3, 0, 4) has norm 5 and becomes (0.6, 0, 0.8).
     */
    public final void normalize() {
	final double nLength = norm();
	if (FP.nonzero(nLength)) {
	    x /= nLength;
	    y /= nLength;
	    z /= nLength;
	}
	else {
	    x = y = z = 0;
	}
    }

    @Override
    public String toString() {
	return "(" + x + ", " + y + ", " + z + ")";
    }
}

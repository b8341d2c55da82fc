package com.torvevia.visualization.businessgraphics.rendering;

public class Point3D {

	private double x = 0.0;
	private double y = 0.0;
	private double z = 0.0;

	/**
	 * Created lazily; null until getNormal or setNormal is first called.
	 */
	private Vector3D normal; // Normal vector

	/** Constructor
	 */
	public Point3D() {
	}

	public Point3D(double _x, double _y, double _z) {
		setLocation(_x, _y, _z);
	}

	/**
	 * Copies the normal so the two points never share one mutable vector.
	 */
	public Point3D(Point3D _point) {

		setLocation(_point);
		
		if (_point.normal != null) {
			normal = new Vector3D(_point.normal);
		}
	}

	
	/** Set Point3D location
	 * @param _point location
	 * @see #setLocation(double, double, double)
	 */
	public void setLocation(Point3D _point) {
		this.x = _point.x;
		this.y = _point.y;
		this.z = _point.z;
	}

	/** Set Point3D location
	 * @param _x, _y, _z location
	 * @see #setLocation(Point3D)
	 */
	public void setLocation(double _x, double _y, double _z) {
		this.x = _x;
		this.y = _y;
		this.z = _z;
	}

	public Vector3D getNormal() {
		
		// Returns the stored instance itself, so changing the result changes this point.
		if (normal == null) {
			normal = new Vector3D();
		}

		return normal;
	}

	public void setNormal(Vector3D _normal) {

		if (normal == null) {
			normal = new Vector3D();
		}
		
		// Copies the components into the owned vector instead of keeping the caller's object.
		normal.set(_normal.x, _normal.y, _normal.z);
	}

	/** Returns the square of the distance from this Point3D to another Point3D.
	 * @param _v other Point3D
	 * @return  the square of the distance between this point and _v
	 */
	public double distance2(Point3D _v) {
		return (_v.x - x) * (_v.x - x) +
		(_v.y - y) * (_v.y - y) +
		(_v.z - z) * (_v.z - z);
	}

	/** Returns the distance from this Point3D to another Point3D. <br>
	 * This is simply the square root of {@link #distance2}
	 * @param _v other Point3D
	 * @return  the distance between this point and _v
	 * @see #distance2
	 */
	public double distance(Point3D _v) {
		return Math.sqrt(distance2(_v));
	}

	/** Transform this Point3D in place using a Matrix4D.
	 * @param _m Matrix4D object; nothing is done when null
	 */
	public void transform(Matrix4D _m) {
		if (null == _m) return;
    // Homogeneous transform: each output is a row of the matrix times (x, y, z, 1), then divided
    // by w.
    double lx = _m.x.x*x + _m.x.y*y + _m.x.z*z + _m.x.w;
    double ly = _m.y.x*x + _m.y.y*y + _m.y.z*z + _m.y.w;
    double lz = _m.z.x*x + _m.z.y*y + _m.z.z*z + _m.z.w;
    double lw = _m.w.x*x + _m.w.y*y + _m.w.z*z + _m.w.w;
    // Leave the point unchanged to avoid a division by zero
    if (0.0 == lw) return;
    x = lx/lw;
    y = ly/lw;
    z = lz/lw;
	}

	/**
	 * @return Returns the x.
	 */
	public double getX() {
		return x;
	}

	/**
	 * @param x The x to set.
	 */
	public void setX(double x) {
		this.x = x;
	}

	/**
	 * @return Returns the y.
	 */
	public double getY() {
		return y;
	}

	/**
	 * @param y The y to set.
	 */
	public void setY(double y) {
		this.y = y;
	}

	/**
	 * @return Returns the z.
	 */
	public double getZ() {
		return z;
	}

	/**
	 * @param z The z to set.
	 */
	public void setZ(double z) {
		this.z = z;
	}

}

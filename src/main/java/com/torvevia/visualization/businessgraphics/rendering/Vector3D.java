/*
 * A mutable 3D vector whose arithmetic methods change this instance in place rather than return
 * new vectors; the public fields can also be read or written directly.
 */
package com.torvevia.visualization.businessgraphics.rendering;

public class Vector3D {
	public double x;
	public double y;
	public double z;

	public Vector3D() {
		this.z = this.y = this.x = 0.0f;
	}

	public Vector3D(double _x, double _y, double _z) {
		this.x = _x;
		this.y = _y;
		this.z = _z;
	}

	public Vector3D(Vector3D _v) {
		this.x = _v.x;
		this.y = _v.y;
		this.z = _v.z;
	}

	/**
	 * Builds the displacement from _from to _to.
	 */
	public Vector3D(Point3D _from, Point3D _to) {
		this.x = _to.getX() - _from.getX();
		this.y = _to.getY() - _from.getY();
		this.z = _to.getZ() - _from.getZ();
	}

	public void add(Vector3D v) {
		this.x += v.getX();
		this.y += v.getY();
		this.z += v.getZ();
	}

	public void set(double _x, double _y, double _z) {
		this.x = _x;
		this.y = _y;
		this.z = _z;
	}

	public double Length2() {
		return (this.x * this.x + this.y * this.y + this.z * this.z);
	};

	public double Length() {
		return Math.sqrt(this.Length2());
	};

	/**
	 * A zero-length vector is left unchanged and false is returned.
	 */
	public boolean Normalize() {
		double L = this.Length();
		if (0 == L)
			return (false);
		this.x /= L;
		this.y /= L;
		this.z /= L;
		return (true);
	};

	/**
	 * Scales to length _norm instead of 1.
	 */
	public boolean Normalize(double _norm) {
		double L = this.Length();
		if (0 == L)
			return (false);

		this.x = this.x * _norm / L;
		this.y = this.y * _norm / L;
		this.z = this.z * _norm / L;
		return (true);
	};

	/**
	 * Replaces this with this × _v; temporaries hold the results so each component is computed
	 * from the old values.
	 */
	public void CrossProduct(Vector3D _v) {
		double lx = this.y * _v.z - this.z * _v.y;
		double ly = this.z * _v.x - this.x * _v.z;
		double lz = this.x * _v.y - this.y * _v.x;
		this.x = lx;
		this.y = ly;
		this.z = lz;
	};

	public double dotproduct(Vector3D _v) {

		return this.x * _v.getX() + this.y * _v.y + this.z * _v.z;
	}

	/**
	 * Applies the first three rows of _m as an affine map, adding each row's w as a translation;
	 * the fourth row is not used.
	 */
	public void transform(Matrix4D _m) {
		double lx = _m.x.x * this.x + _m.x.y * this.y + _m.x.z * this.z
				+ _m.x.w;
		double ly = _m.y.x * this.x + _m.y.y * this.y + _m.y.z * this.z
				+ _m.y.w;
		double lz = _m.z.x * this.x + _m.z.y * this.y + _m.z.z * this.z
				+ _m.z.w;
		this.x = lx;
		this.y = ly;
		this.z = lz;
	};

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

}

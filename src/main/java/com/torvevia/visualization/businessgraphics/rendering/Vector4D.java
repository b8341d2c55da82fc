/*
 * A four-component vector whose length and normalization include w; most members are
 * package-private.
 */
package com.torvevia.visualization.businessgraphics.rendering;

public class Vector4D {
	double x;
	double y;
	double z;
	double w;

	Vector4D() {
		this.w = this.z = this.y = this.x = 0.0f;
	}

	public Vector4D(double _x, double _y, double _z, double _w) {
		this.x = _x;
		this.y = _y;
		this.z = _z;
		this.w = _w;
	}

	Vector4D(Vector4D _v) {
		this.x = _v.x;
		this.y = _v.y;
		this.z = _v.z;
		this.w = _v.w;
	}

	double Length2() {
		return (this.x * this.x + this.y * this.y + this.z * this.z + this.w
				* this.w);
	};

	double Length() {
		return Math.sqrt(this.Length2());
	};

	/**
	 * Zero length leaves the vector unchanged and returns false.
	 */
	boolean Normalize() {
		double L = this.Length();
		if (0 == L)
			return (false);
		this.x /= L;
		this.y /= L;
		this.z /= L;
		this.w /= L;
		return (true);
	};

	/**
	 * Scales all four components so the length becomes _norm.
	 */
	boolean Normalize(double _norm) {
		double L = this.Length();
		if (0 == L)
			return (false);

		this.x = this.x * _norm / L;
		this.y = this.y * _norm / L;
		this.z = this.z * _norm / L;
		this.w = this.w * _norm / L;
		return (true);
	};

	/**
	 * Cross product of the x, y, z parts only; w keeps its old value.
	 */
	void CrossProduct(Vector4D _v) {
		double lx = this.y * _v.z - this.z * _v.y;
		double ly = this.z * _v.x - this.x * _v.z;
		double lz = this.x * _v.y - this.y * _v.x;
		this.x = lx;
		this.y = ly;
		this.z = lz;
	};

	public double getW() {
		return w;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}
}

package com.torvevia.visualization.businessgraphics.rendering;

/**
 * Mutable 4x4 matrix for homogeneous 3D transforms, stored as the four rows x, y, z and w.
 * A point (px, py, pz, 1) is transformed as row . point (see Point3D.transform).
 * The pre_ operations multiply a new transform on the left, so it applies after the transforms
 * already held. Rotation angles are in degrees.
 */
public class Matrix4D {
	public Vector4D x;
	public Vector4D y;
	public Vector4D z;
	public Vector4D w;

	/**
	 * Builds the identity matrix.
	 */
	public Matrix4D() {
		x = new Vector4D();
		y = new Vector4D();
		z = new Vector4D();
		w = new Vector4D();
		unit();
	}

	public Matrix4D(Matrix4D _m) {
		x = new Vector4D(_m.x);
		y = new Vector4D(_m.y);
		z = new Vector4D(_m.z);
		w = new Vector4D(_m.w);
	}

	/**
	 * Copies the values of another matrix into this one.
	 */
	public void set(Matrix4D _m) {
		setRow(x, _m.x.x, _m.x.y, _m.x.z, _m.x.w);
		setRow(y, _m.y.x, _m.y.y, _m.y.z, _m.y.w);
		setRow(z, _m.z.x, _m.z.y, _m.z.z, _m.z.w);
		setRow(w, _m.w.x, _m.w.y, _m.w.z, _m.w.w);
	}

	/**
	 * Resets this matrix to the identity.
	 */
	public void unit() {
		setRow(x, 1, 0, 0, 0);
		setRow(y, 0, 1, 0, 0);
		setRow(z, 0, 0, 1, 0);
		setRow(w, 0, 0, 0, 1);
	}

	/**
	 * Rotates around the x axis by the given angle in degrees.
	 */
	public void pre_xrot(double _angle) {
		double a = Math.toRadians(_angle);
		double c = Math.cos(a);
		double s = Math.sin(a);
		pre_multiply(new double[][] { { 1, 0, 0, 0 }, { 0, c, -s, 0 }, { 0, s, c, 0 }, { 0, 0, 0, 1 } });
	}

	/**
	 * Rotates around the y axis by the given angle in degrees.
	 */
	public void pre_yrot(double _angle) {
		double a = Math.toRadians(_angle);
		double c = Math.cos(a);
		double s = Math.sin(a);
		pre_multiply(new double[][] { { c, 0, s, 0 }, { 0, 1, 0, 0 }, { -s, 0, c, 0 }, { 0, 0, 0, 1 } });
	}

	/**
	 * Scales the three axes by the same factor.
	 */
	public void pre_scale3D(double _scale) {
		pre_scale3D(new Vector3D(_scale, _scale, _scale));
	}

	/**
	 * Scales each axis by the matching component of the vector.
	 */
	public void pre_scale3D(Vector3D _v) {
		pre_multiply(new double[][] { { _v.x, 0, 0, 0 }, { 0, _v.y, 0, 0 }, { 0, 0, _v.z, 0 }, { 0, 0, 0, 1 } });
	}

	/**
	 * Translates by the vector.
	 */
	public void pre_translate(Vector3D _v) {
		pre_multiply(new double[][] { { 1, 0, 0, _v.x }, { 0, 1, 0, _v.y }, { 0, 0, 1, _v.z }, { 0, 0, 0, 1 } });
	}

	/**
	 * Writes the inverse of this matrix into _out (Gauss-Jordan with partial pivoting). A singular
	 * matrix leaves _out as the identity.
	 */
	public void inverse(Matrix4D _out) {
		double[][] a = toArray();
		double[][] inv = new Matrix4D().toArray();
		for (int col = 0; col < 4; col++) {
			int pivot = col;
			for (int r = col + 1; r < 4; r++) {
				if (Math.abs(a[r][col]) > Math.abs(a[pivot][col]))
					pivot = r;
			}
			if (a[pivot][col] == 0.0) {
				_out.unit();
				return;
			}
			double[] t = a[col]; a[col] = a[pivot]; a[pivot] = t;
			t = inv[col]; inv[col] = inv[pivot]; inv[pivot] = t;
			double p = a[col][col];
			for (int c = 0; c < 4; c++) {
				a[col][c] /= p;
				inv[col][c] /= p;
			}
			for (int r = 0; r < 4; r++) {
				if (r == col)
					continue;
				double f = a[r][col];
				for (int c = 0; c < 4; c++) {
					a[r][c] -= f * a[col][c];
					inv[r][c] -= f * inv[col][c];
				}
			}
		}
		_out.fromArray(inv);
	}

	private void pre_multiply(double[][] _l) {
		double[][] m = toArray();
		double[][] r = new double[4][4];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				r[i][j] = _l[i][0] * m[0][j] + _l[i][1] * m[1][j] + _l[i][2] * m[2][j] + _l[i][3] * m[3][j];
			}
		}
		fromArray(r);
	}

	private double[][] toArray() {
		return new double[][] { { x.x, x.y, x.z, x.w }, { y.x, y.y, y.z, y.w }, { z.x, z.y, z.z, z.w },
				{ w.x, w.y, w.z, w.w } };
	}

	private void fromArray(double[][] _a) {
		setRow(x, _a[0][0], _a[0][1], _a[0][2], _a[0][3]);
		setRow(y, _a[1][0], _a[1][1], _a[1][2], _a[1][3]);
		setRow(z, _a[2][0], _a[2][1], _a[2][2], _a[2][3]);
		setRow(w, _a[3][0], _a[3][1], _a[3][2], _a[3][3]);
	}

	private static void setRow(Vector4D _r, double _x, double _y, double _z, double _w) {
		_r.x = _x;
		_r.y = _y;
		_r.z = _z;
		_r.w = _w;
	}
}

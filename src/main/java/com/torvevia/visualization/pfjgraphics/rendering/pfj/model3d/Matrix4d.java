package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;

/**
 * A class for a 4x4 matrix of double precision values.
 */
public final class Matrix4d {

  public static final int ROT_X = 0;
  public static final int ROT_Y = 1;
  public static final int ROT_Z = 2;

  //
  // row 0
  //
  public double m00;
  public double m01;
  public double m02;
  public double m03;

  //
  // row 1
  //
  public double m10;
  public double m11;
  public double m12;
  public double m13;

  //
  // row 2
  //
  public double m20;
  public double m21;
  public double m22;
  public double m23;

  //
  // row 3
  //
  public double m30;
  public double m31;
  public double m32;
  public double m33;
  

  public Matrix4d() {
	  this(1,0,0,0, 0,1,0,0, 0,0,1,0, 0,0,0,1);
	}

  public Matrix4d(double x, double y, double z) {
    // The offsets land in the bottom row (m30, m31, m32), which is where translate() and
    // transformPoint3d() keep and read translation.
    this(1,0,0,0, 0,1,0,0, 0,0,1,0, x,y,z,1);
  }

  public Matrix4d(double p00, double p01, double p02, double p03,
                  double p10, double p11, double p12, double p13,
                  double p20, double p21, double p22, double p23,
                  double p30, double p31, double p32, double p33) {
    // Fields are stored row by row: p00..p03 become row 0, and so on down to row 3.
    m00=p00; m01=p01; m02=p02; m03=p03;
    m10=p10; m11=p11; m12=p12; m13=p13;
    m20=p20; m21=p21; m22=p22; m23=p23;
    m30=p30; m31=p31; m32=p32; m33=p33;
  }

  /**
   * Creates a rotation matrix
   * @param rt the axis of the rotation
   * @param angle the angle, in radians...
   */
  public Matrix4d(int rt, double angle) {
    this();
    double c = Math.cos(angle);
    double s = Math.sin(angle);
    switch (rt) {
      // Rotation about X touches only the y/z block. For angle = PI/2 this gives m12 = 1 and m21 =
      // -1.
      case ROT_X:  m11 =  c; m12 =  s; m21 = -s; m22 =  c; break;
      case ROT_Y:  m00 =  c; m02 = -s; m20 =  s; m22 =  c; break;
      case ROT_Z:  m00 =  c; m01 =  s; m10 = -s; m11 =  c; break;
      // Any rt other than ROT_X, ROT_Y or ROT_Z fails here, after the matrix has already been set
      // to identity.
      default:     throw new RuntimeException("unknown type of rotation matrix" + rt);
    }
  }

  /**
   * constructs a 4x4 matrix from a 3x3
   * @param m
   */
  public Matrix4d(Matrix3d m) {
    // Only the 3x3 block is copied. The last row and column come from the identity, so the result
    // carries no translation.
    this(m.m00,m.m01,m.m02,0, m.m10,m.m11,m.m12,0, m.m20,m.m21,m.m22,0, 0,0,0,1);
  }
  
  // copy constructor
  public Matrix4d(Matrix4d m) {
    this(m.m00,m.m01,m.m02,m.m03, m.m10,m.m11,m.m12,m.m13, 
    		m.m20,m.m21,m.m22,m.m23, m.m30,m.m31,m.m32,m.m33);
  }

  public Matrix3d getMatrix3d() {
    return new Matrix3d(m00,m01,m02, m10,m11,m12, m20,m21,m22);
  }

  public void identity() {
    m00=1;     m01=0;     m02=0;     m03=0;
    m10=0;     m11=1;     m12=0;     m13=0;
    m20=0;     m21=0;     m22=1;     m23=0;
    m30=0;     m31=0;     m32=0;     m33=1;
  }

  /**
   * right multiplies (*) by a 3x3 matrix, and optimized for that case
   * @param m
   */
  public void mult(Matrix3d m) {
    // Each row keeps its fourth column, because the 3x3 argument acts as identity there. The
    // bottom row is still multiplied, so translation is carried through the rotation.
    double x = m00*m.m00 + m01*m.m10 + m02*m.m20;
    double y = m00*m.m01 + m01*m.m11 + m02*m.m21;
    double z = m00*m.m02 + m01*m.m12 + m02*m.m22;
    m00 = x; m01 = y; m02 = z;

    x = m10*m.m00 + m11*m.m10 + m12*m.m20;
    y = m10*m.m01 + m11*m.m11 + m12*m.m21;
    z = m10*m.m02 + m11*m.m12 + m12*m.m22;
    m10 = x; m11 = y; m12 = z;

    x = m20*m.m00 + m21*m.m10 + m22*m.m20;
    y = m20*m.m01 + m21*m.m11 + m22*m.m21;
    z = m20*m.m02 + m21*m.m12 + m22*m.m22;
    m20 = x; m21 = y; m22 = z;

    x = m30*m.m00 + m31*m.m10 + m32*m.m20;
    y = m30*m.m01 + m31*m.m11 + m32*m.m21;
    z = m30*m.m02 + m31*m.m12 + m32*m.m22;
    m30 = x; m31 = y; m32 = z;
  }

  /**
   * right multiplies (*) by another 4x4 matrix
   * @param m
   */
  public void mult(Matrix4d m) {
    // All sixteen products are held in locals before any field is written, since every later term
    // reads the old values. This also keeps m.mult(m) correct.
    double d0 = m00*m.m00 + m01*m.m10 + m02*m.m20 + m03*m.m30;
    double d1 = m00*m.m01 + m01*m.m11 + m02*m.m21 + m03*m.m31;
    double d2 = m00*m.m02 + m01*m.m12 + m02*m.m22 + m03*m.m32;
    double d3 = m00*m.m03 + m01*m.m13 + m02*m.m23 + m03*m.m33;

    double d4 = m10*m.m00 + m11*m.m10 + m12*m.m20 + m13*m.m30;
    double d5 = m10*m.m01 + m11*m.m11 + m12*m.m21 + m13*m.m31;
    double d6 = m10*m.m02 + m11*m.m12 + m12*m.m22 + m13*m.m32;
    double d7 = m10*m.m03 + m11*m.m13 + m12*m.m23 + m13*m.m33;

    double d8 = m20*m.m00 + m21*m.m10 + m22*m.m20 + m23*m.m30;
    double d9 = m20*m.m01 + m21*m.m11 + m22*m.m21 + m23*m.m31;
    double d10 = m20*m.m02 + m21*m.m12 + m22*m.m22 + m23*m.m32;
    double d11 = m20*m.m03 + m21*m.m13 + m22*m.m23 + m23*m.m33;

    double d12 = m30*m.m00 + m31*m.m10 + m32*m.m20 + m33*m.m30;
    double d13 = m30*m.m01 + m31*m.m11 + m32*m.m21 + m33*m.m31;
    double d14 = m30*m.m02 + m31*m.m12 + m32*m.m22 + m33*m.m32;
    double d15 = m30*m.m03 + m31*m.m13 + m32*m.m23 + m33*m.m33;

    m00=d0;  m01=d1;  m02=d2;  m03=d3;
    m10=d4;  m11=d5;  m12=d6;  m13=d7;
    m20=d8;  m21=d9;  m22=d10; m23=d11;
    m30=d12; m31=d13; m32=d14; m33=d15;
  }
  
  /**
   * returns a new matrix by right multiplying (*) this matrix by another
   * @param m
   */
  public Matrix4d multBy(Matrix4d m) {
	  // Same products as mult(Matrix4d), but this matrix and m are left unchanged.
	  return new Matrix4d(
			  m00*m.m00 + m01*m.m10 + m02*m.m20 + m03*m.m30, // d0
			  m00*m.m01 + m01*m.m11 + m02*m.m21 + m03*m.m31, // d1
			  m00*m.m02 + m01*m.m12 + m02*m.m22 + m03*m.m32, // d2
			  m00*m.m03 + m01*m.m13 + m02*m.m23 + m03*m.m33, // d3
			  
			  m10*m.m00 + m11*m.m10 + m12*m.m20 + m13*m.m30,
			  m10*m.m01 + m11*m.m11 + m12*m.m21 + m13*m.m31,
			  m10*m.m02 + m11*m.m12 + m12*m.m22 + m13*m.m32, // d6
			  m10*m.m03 + m11*m.m13 + m12*m.m23 + m13*m.m33,
			  
			  m20*m.m00 + m21*m.m10 + m22*m.m20 + m23*m.m30,
			  m20*m.m01 + m21*m.m11 + m22*m.m21 + m23*m.m31,
			  m20*m.m02 + m21*m.m12 + m22*m.m22 + m23*m.m32, // d10
			  m20*m.m03 + m21*m.m13 + m22*m.m23 + m23*m.m33,
			  
			  m30*m.m00 + m31*m.m10 + m32*m.m20 + m33*m.m30,
			  m30*m.m01 + m31*m.m11 + m32*m.m21 + m33*m.m31,
			  m30*m.m02 + m31*m.m12 + m32*m.m22 + m33*m.m32, // d14
			  m30*m.m03 + m31*m.m13 + m32*m.m23 + m33*m.m33);  }
  
  /**
   * identical to mult
   */
  public void rotate(Matrix3d a) {
    mult(a);
  }

  /**
   * mult's a scale matrix
   * @param sx scale in x (double)
   * @param sy scale in y (double)
   * @param sz scale in z (double)
   */
  public void scale(double sx, double sy, double sz) {
    // Scales rows rather than columns, which equals left-multiplying by diag(sx, sy, sz). Row 3 is
    // not touched, so translation is not scaled.
    m00*=sx; m01*=sx; m02*=sx;
    m10*=sy; m11*=sy; m12*=sy;
    m20*=sz; m21*=sz; m22*=sz;
  }

  /**
   * mult's a scale matrix
   * @param s scale in x, y, and z (double)
   */
  public void scale(double s) {
    m00*=s; m01*=s; m02*=s;
    m10*=s; m11*=s; m12*=s;
    m20*=s; m21*=s; m22*=s;
  }

  /**
   * Translation: adds the translation parameters to the bottom row
   * @param tx x-translation (double)
   * @param ty y-translation (double)
   * @param tz z-translation (double)
   */
  public void translate(double tx, double ty, double tz) {
    // Translation lives in the bottom row (row-vector convention), which is what
    // transformPoint3d() reads.
    m30+=tx;  m31+=ty;  m32+=tz;
  }
  
  
  /**
   * Creates a matrix which is a transposed copy of the pointed to matrix 
   * @return the Matrix4d
   */
  public Matrix4d transpose(){
	return new Matrix4d(m00, m10, m20, m30, 
						m01, m11, m21, m31, 
						m02, m12, m22, m32, 
						m03, m13, m23, m33);
 }


  /**
   * Transform an XYZW vector by the transpose of this matrix.
   * Destination allocation an element of the arguments is the
   * responsibility of the calling procedure. This is needed to
   * reduce heap allocations.
   */
  public void transformPoint3d(Point3d source, Point3d target) {
    // source.z is applied as the third coordinate with an implicit w of 1, so m30..m32 are always
    // added. The fourth column is ignored. source and target may be the same object, because all
    // inputs are read first.
    double x = source.x, y = source.y, w = source.z;
    target.x = x*m00 + y*m10 + w*m20 + m30; 
    target.y = x*m01 + y*m11 + w*m21 + m31; 
    target.z = x*m02 + y*m12 + w*m22 + m32; 
  }

  /**
   * Transform a normal (dual, vector) by the transpose of the inversion of this matrix.
   * Destination allocation an element of the arguments is the
   * responsibility of the calling procedure. This is needed to
   * reduce heap allocations.
   */
  public void transformCovector3d(Point3d source, Point3d target) {
    double x = source.x, y = source.y, w = source.z;
    // No translation is added, as directions must not move. The products run along rows, the
    // reverse of transformPoint3d(); that matches the inverse transpose only for an orthogonal
    // uniform-scale block.
    target.x = x*m00 + y*m01 + w*m02; 
    target.y = x*m10 + y*m11 + w*m12; 
    target.z = x*m20 + y*m21 + w*m22; 
  }
  
  /**
   * transpose the three-dimensional part of the matrix
   */
  public static void transpose3D(Matrix4d source, Matrix4d target) {
    // Only the upper-left 3x3 block of target is written. Its last row and column are left as they
    // were, so callers must set them.
    target.m00 = source.m00;
    target.m10 = source.m01;
    target.m20 = source.m02;

    target.m01 = source.m10;
    target.m11 = source.m11;
    target.m21 = source.m12;

    target.m02 = source.m20;
    target.m12 = source.m21;
    target.m22 = source.m22;
  }

  /**
   * return the non-translational scale ^ 2
   */
  private double getScale2() {
    // Squared length of the first column only. It equals the squared uniform scale when the block
    // is orthogonal; for example, scale 2 gives 4.
    return m00*m00 + m10*m10 + m20*m20;
  }

  /**
   * Compute the inverse matrix in a nonzero result is computable.
   * This does not remove a shear, or skew (non-perpendicular scale directions).
   * It removes a scale, translation, and rotation.
   * @return true if successful
   */
  public static boolean inverse(Matrix4d in, Matrix4d out) {
    // Valid only for rotation times uniform scale, which isOrthogonal() checks. With other input
    // the result is not an inverse.
    double scaleMag = in.getScale2();
    if (!FP.nonzero(scaleMag))
      return false; // would have div by 0
    Matrix4d.transpose3D(in, out); // invert is transpose divided by scaleMag
    out.scale(1./scaleMag);
    // Clears any stale last column in out, since transpose3D() does not write it.
    out.m03 = out.m13 = out.m23 = 0;
    out.m33 = 1;
    double nx = -in.m30;
    double ny = -in.m31;
    double nz = -in.m32;
    // The inverse translation is -t run through the inverted 3x3: (-t) * R^-1 in row-vector form.
    out.m30 =  nx*out.m00 + ny*out.m10 + nz*out.m20;
    out.m31 =  nx*out.m01 + ny*out.m11 + nz*out.m21;
    out.m32 =  nx*out.m02 + ny*out.m12 + nz*out.m22;
    return true;
  }

  /**
   * Test for 3-d orthogonality: - that the transpose is the inverse.
   * equivalent to a rotation matrix with optional translation and scale.
   * A non-uniform scale matrix is considered non-orthogonal because
   * its three column vectors differ in length.
   */
  public boolean isOrthogonal() {
    // if back vector has same length as X and Y
    boolean result = true;
    // x, y and z are the squared lengths of the three columns, which must agree within FP
    // tolerance.
    double x = m00*m00 + m10*m10 + m20*m20;
    double y = m01*m01 + m11*m11 + m21*m21;    result = result && FP.equal(x,y);
    double z = m02*m02 + m12*m12 + m22*m22;    result = result && FP.equal(x,z);
    // column vectors are all perpendicular (dot product is 0)
    double dot = m00*m01 + m10*m11 + m20*m21;  result = result && !FP.nonzero(dot);
    dot = m00*m02 + m10*m12 + m20*m22;         result = result && !FP.nonzero(dot);
    // Checks columns 1 and 2, completing the three pairwise perpendicularity tests.
    dot = m02*m01 + m12*m11 + m22*m21;         result = result && !FP.nonzero(dot);
    return result;
  }

  public boolean isOrthogonalAndInvertible() {
    // if back vector has same length as X and Y
    double a = this.m00*this.m00 + this.m10*this.m10 + this.m20*this.m20;
    // Same test as isOrthogonal(), but it first rejects a zero-length first column, so a zero
    // matrix is reported false rather than orthogonal.
    if (!FP.nonzero(a))
      return false;
    boolean result = true;
    double y = this.m01*this.m01 + this.m11*this.m11 + this.m21*this.m21;    result = result && FP.equal(a,y);
    double z = this.m02*this.m02 + this.m12*this.m12 + this.m22*this.m22;    result = result && FP.equal(a,z);
    // column vectors are all perpendicular (dot product is 0)
    double dot = this.m00*this.m01 + this.m10*this.m11 + this.m20*this.m21;  result = result && !FP.nonzero(dot);
    dot = this.m00*this.m02 + this.m10*this.m12 + this.m20*this.m22;         result = result && !FP.nonzero(dot);
    dot = this.m02*this.m01 + this.m12*this.m11 + this.m22*this.m21;         result = result && !FP.nonzero(dot);
    return result;
  }

}

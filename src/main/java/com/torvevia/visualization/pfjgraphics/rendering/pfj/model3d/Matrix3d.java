package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

/**
 * A 3 by 3 matrix
 * <p>
 * A value type Matrix3d object models a 3x3 matrix of double-precision values. It does not support operations with
 * matrices of other organizations, such as 3x4 or 4x4 affine matrices used for computer graphics. Operation names, such
 * as mult(), and parameter conventions, such as mutators that modify their targets and "copy" methods, reflect the fact
 * that Matrix3d objects are values.
 * <p>
 * Indexing:
 * <pre>
 *   i\j   0    1    2
 *    0   m00  m01  m02
 *    1   m10  m11  m12
 *    2   m20  m21  m22
 * </pre>
 */
public final class Matrix3d {

  /** Matrix values */
  public double m00, m01, m02;
  public double m10, m11, m12;
  public double m20, m21, m22;

  /**
   * Default Constructor, creates the identity matrix.
   */
  public Matrix3d() {
    this(1, 0, 0, 0, 1, 0, 0, 0, 1);
  }

  /**
   * Member values, given row by row.
   */
  public Matrix3d(double mm00, double mm01, double mm02, double mm10,
                  double mm11, double mm12, double mm20, double mm21, double mm22) {
    this.m00 = mm00;
    this.m01 = mm01;
    this.m02 = mm02;

    this.m10 = mm10;
    this.m11 = mm11;
    this.m12 = mm12;

    this.m20 = mm20;
    this.m21 = mm21;
    this.m22 = mm22;
  }

  /** Copy constructor */
  public Matrix3d(Matrix3d m) {
    this(m.m00, m.m01, m.m02,
         m.m10, m.m11, m.m12,
         m.m20, m.m21, m.m22);
  }

  /**
   * Construct a 3x3 pure rotation matrix (ie 2 dimensional) about the z-axis, about the given center
   * 
   * @param rotAngle
   *          In radians
   * @param centerX
   *          X-coordinate of the rotation center.
   * @param centerY
   *          Y-coordinate of the rotation center.
   */
  public Matrix3d(double rotAngle, double centerX, double centerY) {
    // Matrix to translate the origin back to the center.
    this(1, 0, centerX,
         0, 1, centerY,
         0, 0, 1);
    // Matrix to perform the rotation about the axis.
    double cosA = Math.cos(rotAngle);
    double sinA = Math.sin(rotAngle);
    // This builds T(center) * R * T(-center). For column vectors the rightmost factor runs first.
    // Example: angle pi/2 about (1, 1) sends (2, 1) to (1, 0), then to (0, 1), then to (1, 2).
    Matrix3d m = new Matrix3d(cosA, -sinA, 0,
                        sinA, cosA, 0,
                        0, 0, 1);
    mult(m);
    // Matrix to translate the center to the origin.
    m = new Matrix3d(1, 0, -centerX,
                     0, 1, -centerY,
                     0, 0, 1);
    // The order of these two mult calls matters; swapping them rotates about a different point.
    mult(m);
  }

  /**
   * Transforms the given int points in place, truncating the results to int.
   * @param x
   * @param y
   * @param nbVertex
   */
  public void mult( int x[], int y[], int nbVertex ) {
  	// Points are column vectors (x, y, 1): row 0 gives x and row 1 gives y; row 2 is never read.
  	// nbVertex must not exceed either array's length.
  	for( int i = 0; i < nbVertex; i++) {
	 		// Both results go into temporaries first because y[i] still needs the original x[i].
	 		double tmp1 = ( m00 * x[i] + m01 * y[i] + m02 );
	 		double tmp2 = ( m10 * x[i] + m11 * y[i] + m12 );
	 		// The (int) cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2. Small
	 		// errors can build up if the same points are transformed again and again.
	 		x[i] = (int) tmp1;
	 		y[i] = (int) tmp2;
 		}
  }

  /**
   * Right-multiplies, so with mult(int[], int[], int) the shift is applied to points before the
   * existing transform, not after it.
   */
  public void translate(double deltaX, double deltaY) {
		Matrix3d m = new Matrix3d( 1, 0, deltaX, 0, 1, deltaY, 0, 0, 1 );
		mult(m);
	}

  /**
   * Set this matrix to the identity matrix.
   * 
   */
  public void identity() {
    m00 = 1;
    m01 = 0;
    m02 = 0;

    m10 = 0;
    m11 = 1;
    m12 = 0;

    m20 = 0;
    m21 = 0;
    m22 = 1;
  }

  /**
   * Matrix multiplication: *this = *this * m2.
   * 
   * @param m2
   *          Multiply by this matrix.
   */
  public void mult(Matrix3d m2) {
    // All nine products are computed before any field is written, because every entry reads a
    // whole row of the old this.
    double t00 = m00 * m2.m00 + m01 * m2.m10 + m02 * m2.m20;
    double t01 = m00 * m2.m01 + m01 * m2.m11 + m02 * m2.m21;;
    double t02 = m00 * m2.m02 + m01 * m2.m12 + m02 * m2.m22;;

    double t10 = m10 * m2.m00 + m11 * m2.m10 + m12 * m2.m20;;
    double t11 = m10 * m2.m01 + m11 * m2.m11 + m12 * m2.m21;;
    double t12 = m10 * m2.m02 + m11 * m2.m12 + m12 * m2.m22;;

    double t20 = m20 * m2.m00 + m21 * m2.m10 + m22 * m2.m20;;
    double t21 = m20 * m2.m01 + m21 * m2.m11 + m22 * m2.m21;;
    double t22 = m20 * m2.m02 + m21 * m2.m12 + m22 * m2.m22;;

    m00 = t00;
    m01 = t01;
    m02 = t02;

    m10 = t10;
    m11 = t11;
    m12 = t12;

    m20 = t20;
    m21 = t21;
    m22 = t22;
  }

  /**
   * Matrix multiplication: returns *this * m2 as a new matrix.
   * 
   * @param m2
   *          Multiply by this matrix.
   */
  public Matrix3d multBy(Matrix3d m2) {
    // This gives the same product as mult(Matrix3d) but leaves this and m2 unchanged.
    Matrix3d m3 = new Matrix3d(m00 * m2.m00 + m01 * m2.m10 + m02 * m2.m20,
                               m00 * m2.m01 + m01 * m2.m11 + m02 * m2.m21,
                               m00 * m2.m02 + m01 * m2.m12 + m02 * m2.m22,
                               m10 * m2.m00 + m11 * m2.m10 + m12 * m2.m20,
                               m10 * m2.m01 + m11 * m2.m11 + m12 * m2.m21,
                               m10 * m2.m02 + m11 * m2.m12 + m12 * m2.m22,
                               m20 * m2.m00 + m21 * m2.m10 + m22 * m2.m20,
                               m20 * m2.m01 + m21 * m2.m11 + m22 * m2.m21,
                               m20 * m2.m02 + m21 * m2.m12 + m22 * m2.m22);
    return m3;
  }

  /**
   * Rotate about the positive x-axis by the specified angle in radians.
   * 
   * @param rotateAngle
   *          In radians.
   */
  public final void rotX(double rotateAngle) {
    rotX(Math.cos(rotateAngle), Math.sin(rotateAngle));
  }

  /**
   * Rotate about the positive x-axis by the cos and sin of the rotation angle.
   * 
   * @param cosX
   *          Cosine of the rotation angle in radians.
   * @param sinX
   *          Sine of the rotation angle in radians.
   */
  public final void rotX(double cosX, double sinX) {

    // This right-multiplies by a rotation with m11 = cos, m12 = sin, m21 = -sin, m22 = cos. Only
    // columns 1 and 2 change. Each new column reads both old ones, hence the temporaries.
    double t01 = m01 * cosX + m02 * -sinX;
    double t02 = m01 * sinX + m02 * cosX;

    double t11 = m11 * cosX + m12 * -sinX;
    double t12 = m11 * sinX + m12 * cosX;

    double t21 = m21 * cosX + m22 * -sinX;
    double t22 = m21 * sinX + m22 * cosX;

    m01 = t01;
    m02 = t02;

    m11 = t11;
    m12 = t12;

    m21 = t21;
    m22 = t22;
  }

  /**
   * Rotate about the positive y-axis by the specified angle in radians.
   * 
   * @param rotateAngle
   *          In radians.
   */
  public final void rotY(double rotateAngle) {
    rotY(Math.cos(rotateAngle), Math.sin(rotateAngle));
  }

  /**
   * Rotate about the positive y-axis by the cos and sin of the rotation angle.
   * 
   * @param cosY
   *          Cosine of the rotation angle in radians.
   * @param sinY
   *          Sine of the rotation angle in radians.
   */
  public final void rotY(double cosY, double sinY) {

    // This right-multiplies by a rotation with m00 = cos, m02 = -sin, m20 = sin, m22 = cos. Only
    // columns 0 and 2 change.
    double t00 = m00 * cosY + m02 * sinY;
    double t02 = m00 * -sinY + m02 * cosY;

    double t10 = m10 * cosY + m12 * sinY;
    double t12 = m10 * -sinY + m12 * cosY;

    double t20 = m20 * cosY + m22 * sinY;
    double t22 = m20 * -sinY + m22 * cosY;

    m00 = t00;
    m02 = t02;

    m10 = t10;
    m12 = t12;

    m20 = t20;
    m22 = t22;
  }

  /**
   * Rotate about the positive z-axis by the specified angle in radians.
   * 
   * @param rotAngle
   *          In radians.
   */
  public final void rotZ(double rotAngle) {
    rotZ(Math.cos(rotAngle), Math.sin(rotAngle));
  }

  /**
   * Rotate about the positive z-axis by the cos and sin of the rotation angle.
   * 
   * @param cosZ
   *          Cosine of the rotation angle ordered ccw about the z-axis in radians.
   * @param sinZ
   *          Sine of the rotation angle ordered ccw about the z-axis in radians.
   */
  public void rotZ(double cosZ, double sinZ) {
    // This right-multiplies by a rotation with m00 = cos, m01 = sin, m10 = -sin, m11 = cos. Only
    // columns 0 and 1 change.
    double t00 = m00 * cosZ + m01 * -sinZ;
    double t01 = m00 * sinZ + m01 * cosZ;

    double t10 = m10 * cosZ + m11 * -sinZ;
    double t11 = m10 * sinZ + m11 * cosZ;

    double t20 = m20 * cosZ + m21 * -sinZ;
    double t21 = m20 * sinZ + m21 * cosZ;

    m00 = t00;
    m01 = t01;

    m10 = t10;
    m11 = t11;

    m20 = t20;
    m21 = t21;
  }

  /**
   * Scales this matrix in place, row by row: row 0 by factorX, row 1 by factorY and row 2 by factorZ.
   * 
   * @param factorX
   *          The scaling factor for row 0.
   * 
   * @param factorY
   *          The scaling factor for row 1.
   * 
   * @param factorZ
   *          The scaling factor for row 2.
   */
  public void scale(double factorX, double factorY, double factorZ) {
    // Scaling whole rows is the same as left-multiplying by diag(factorX, factorY, factorZ).
    m00 *= factorX;
    m01 *= factorX;
    m02 *= factorX;

    m10 *= factorY;
    m11 *= factorY;
    m12 *= factorY;

    m20 *= factorZ;
    m21 *= factorZ;
    m22 *= factorZ;
  }

  /**
   * Matrix scale: *this = *this * s. Every element of this matrix is multiplied by the given factor in place.
   * 
   * @param scaleFactor
   *          The scaling factor for x,y,and z values.
   */
  public void scale(double scaleFactor) {
    m00 *= scaleFactor;
    m01 *= scaleFactor;
    m02 *= scaleFactor;

    m10 *= scaleFactor;
    m11 *= scaleFactor;
    m12 *= scaleFactor;

    m20 *= scaleFactor;
    m21 *= scaleFactor;
    m22 *= scaleFactor;
  }

  /**
   * Matrix transpose.
   * 
   * @return New transposed Matrix3d.
   */
  public Matrix3d transpose() {
    Matrix3d m = new Matrix3d(m00, m10, m20,
                              m01, m11, m21,
                              m02, m12, m22);
    return m;
  }

  /**
   * 3D Point transform
   * 
   * This method is used to transform 3d points. Point3d * Matrix3d -> returnPoint
   * 
   * @param p
   *          3D point to be transformed.
   * @param returnPoint
   *          Matrix multiplication result.
   */
  public void transformPoint3d(Point3d p, Point3d returnPoint) {
    // Components are copied first so that p and returnPoint may be the same object.
    double tempX = p.x, tempY = p.y, tempZ = p.z;

    // The point is a row vector (p * M), the transpose of the convention used by mult(int[],
    // int[], int).
    returnPoint.x = (tempX * m00 + tempY * m10 + tempZ * m20);
    returnPoint.y = (tempX * m01 + tempY * m11 + tempZ * m21);
    returnPoint.z = (tempX * m02 + tempY * m12 + tempZ * m22);
  }

  /**
   * 3D Covector transform: Matrix3d * Covector -> returnPoint
   * 
   * @param p
   *          3D Covector point to be transformed.
   * @param returnPoint
   *          Matrix multiplication result.
   */
  public void transformCovector3d(Point3d p, Point3d returnPoint) {
    double tempX = p.x, tempY = p.y, tempZ = p.z;

    // The point is a column vector (M * p). This gives the same result as transformPoint3d with
    // the transposed matrix.
    returnPoint.x = (tempX * m00 + tempY * m01 + tempZ * m02);
    returnPoint.y = (tempX * m10 + tempY * m11 + tempZ * m12);
    returnPoint.z = (tempX * m20 + tempY * m21 + tempZ * m22);
  }

  /**
   * get m(i,j)
   */
  final double get(int i, int j) {
    // Only 0..2 is valid for each index. Anything else falls through to the exception.
    if (i == 0) {
			if ( j == 0 ) {
				return m00;
      }
      if (j == 1) {
				return m01;
      }
      if (j == 2) {
				return m02;
      }
    } else if (i == 1) {
			if ( j == 0 ) {
				return m10;
      }
      if (j == 1) {
				return m11;
      }
      if (j == 2) {
				return m12;
      }
    } else if (i == 2) {
			if ( j == 0 ) {
				return m20;
      }
      if (j == 1) {
				return m21;
      }
      if (j == 2) {
				return m22;
      }
    }

    // This is also reached for a valid i with j outside 0..2.
    throw new IllegalArgumentException("Bad index (i,j) = (" + i + "," + j
                                       + ")");
  }

  /**
   * set m(i,j) to d
   */
  final void set(int i, int j, double d) {
    if (i == 0) {
			if ( j == 0 ) {
				m00 = d;
				return;
      }
      if (j == 1) {
				m01 = d;
				return;
      }
      if (j == 2) {
				m02 = d;
				return;
      }
    } else if (i == 1) {
			if ( j == 0 ) {
				m10 = d;
				return;
      }
      if (j == 1) {
				m11 = d;
				return;
      }
      if (j == 2) {
				m12 = d;
				return;
      }
    } else if (i == 2) {
			if ( j == 0 ) {
				m20 = d;
				return;
      }
      if (j == 1) {
				m21 = d;
				return;
      }
      if (j == 2) {
				m22 = d;
				return;
      }
    }

    // As in get, any index outside 0..2 ends here and nothing is written.
    throw new IllegalArgumentException("Bad index (i,j) = (" + i + "," + j
                                       + ")");
  }
}

/*
 * Base for the chart's 3D models. It supplies an in-place affine transform that the subclasses'
 * calcDistance methods apply to their centres, and grid-line endpoint methods that throw by
 * default. getMinZ and getComposition are left abstract, and calcGrids does nothing.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.IModel3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix4d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.ListOfLayersComposition;

abstract class Model3DShape implements IModel3D {

    // applies the matrix to the point in place
    void transformPoint3d(Point3d point3D, Matrix4d matrix) {

            // The inputs are copied first because point3D.x is overwritten before y and z are
            // computed from the old x.
            double x = point3D.x;
            double y = point3D.y;
            double z = point3D.z;
            // Treats the point as a row vector times the matrix, with m30 to m32 as the
            // translation; the fourth column is never read, so there is no perspective divide.
            // Example: an identity matrix with m30 = 5 moves (1, 2, 3) to (6, 2, 3).
            point3D.x = x * matrix.m00 + y * matrix.m10 + z * matrix.m20 + matrix.m30;
            point3D.y = x * matrix.m01 + y * matrix.m11 + z * matrix.m21 + matrix.m31;
            point3D.z = x * matrix.m02 + y * matrix.m12 + z * matrix.m22 + matrix.m32;

    }

    protected Point3d getGridLineEnd(int dimension, int face, double size) {
        throw new UnsupportedOperationException();
    }

    protected Point3d getGridLineStart(int dimension, int face, double size) {
        throw new UnsupportedOperationException();

    }

    abstract double getMinZ();
     abstract ListOfLayersComposition getComposition() ;

    public void calcGrids() {
    }

}

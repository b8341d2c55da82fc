package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;

import java.util.Comparator;

/**
 *   3D dependent code
 */
public class FaceHidingComparator implements Comparator {

    /**
     * Compile-time constant; nothing in this class reads it.
     */
    private static final boolean DEBUG = false;

    /**
     * Shared, not copied: faces hold indices into this array, so later changes to it show up in
     * comparisons.
     */
    private Point3d[] vertices;                                             // vertices referenced by the faces
    /**
     * Scratch result of minMax; compareMinMax must copy it before calling minMax again.
     */
    private double m_dMin = 0.0;                                                          // zmin parameter in function minMax
    private double m_dMax = 0.0;                                                          // zmax parameter in function minMax


    /**
     * Constructor of FaceHidingComparator class<p>
     * constructs a new comparator object.
     */
    public FaceHidingComparator(Point3d oCamera, Point3d[] aVertices) {
        // Null checks happen once here so comparisons never have to test vertices for null.
        if (aVertices == null || oCamera == null)
            throw new IllegalArgumentException("Null data");
        for (int i = 0; i < aVertices.length; i++)
            if (aVertices[i] == null)
                throw new IllegalArgumentException("Vertex is null");
        vertices = aVertices;
    }//end of constructor

    /**
     * This method is to compare a 3D space range occupied by the face and found<p>
     * a value zmin and a value zmax.
     * @param oFace a 3D face, which represents a 3D shape object in 3D space.
     */
    public final void minMax (int[] oFace) {
        // Infinite seeds let the first vertex set both bounds; for an empty face they stay
        // inverted (min > max).
        m_dMin = Double.POSITIVE_INFINITY;
        m_dMax = Double.NEGATIVE_INFINITY;

        double zTotal = 0.0;

        for (int i = 0; i < oFace.length; i++) { // loop on face refs
            int vIndex = oFace [i];

            // An index outside the vertices array throws ArrayIndexOutOfBoundsException.
            double z = vertices [vIndex].z;

            if (z < m_dMin) m_dMin = z;
            if (z > m_dMax) m_dMax = z;
        } // end for
    }//end of minMax()


    /**
     * This method is to calculate the average z value of the face's vertices.
     * @param oFace a 3D face, which represents a 3D shape object in 3D space.
     */
    public final double averageZ (int[] oFace) {
        double zTotal = 0.0;

        // An empty face gives 0.0 / 0, which is NaN, and NaN then compares as equal depth.
        int limit = oFace.length;
        for (int i = 0; i < limit; i++) // loop on face refs
            zTotal += vertices [oFace [i]].z; // sum them

        // Example: z values 1, 2 and 6 sum to 9, and 9 / 3 gives 3.0.
        return zTotal / limit; // divide and exit
    }// end of averageZ()

    /**
     * First, calculate a 3D space range occupied by the face<p>
     * then compare to an other 3D space range occupied by an other face.<p>
     * @param aLeft a 3D face, which represents a 3D shape object in 3D space.
     * @param aRight a 3D face, which represents an other 3D shape object in 3D space.
     */
    public int compareMinMax (int aLeft[], int aRight[]) {
        //finds out the range occupied by the face:
        minMax(aLeft);
        // Saved now because the next minMax call overwrites both fields.
        double leftMin = m_dMin, leftMax = m_dMax;

        minMax(aRight);

        // z axis ref increases toward the viewer
        // so lowest abs values are the deepest:
        if (m_dMax < leftMin)
            return 1;
        // Example: left spans [0, 1] and right spans [2, 5], so left sorts first.
        if (leftMax < m_dMin)
            return -1;
        return 0; // range overlap - use the average
    }

    /**
     * compare 2 faces in 3D space.
     * @param leftObj a 3D face, which represents a 3D shape object in 3D space.
     * @param rightObj a 3D face, which represents an other 3D shape object in 3D space.
     */
    public int compare(Object leftObj, Object rightObj) {

        // Elements must be int[] faces; any other type throws ClassCastException.
        int[] aLeft = (int[])leftObj;
        int[] aRight = (int[])rightObj;
        // faces with more than 3 vertices are ordered after the others
        if (aLeft.length > 3 && aRight.length <= 3)
            return 1;
        // When both faces have more than 3 vertices, neither check applies and the depth
        // comparison below orders them.
        if (aRight.length > 3 && aLeft.length <= 3)
            return -1;

        // Disjoint z ranges decide the order; only overlapping ranges fall through to the
        // averages.
        int result = compareMinMax(aLeft, aRight);
        if (result != 0) {
            // ranges do not overlap
            return result;
        }
        // solve zmin-zmax equality by comparing zs' averages
        double leftZ = averageZ(aLeft), rightZ = averageZ(aRight);


        // A lower average z is deeper, so that face sorts earlier and is painted first.
        if (leftZ < rightZ)
            return -1;
        if (rightZ < leftZ)
            return 1;
        return 0; // same depth
    }
}

package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.businessgraphics.rendering.Matrix4D;
import com.torvevia.visualization.businessgraphics.rendering.Point3D;
import com.torvevia.visualization.businessgraphics.rendering.Vector3D;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.graphic.IDraw3D;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.RenderingParameters;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorType;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

class VBar3D implements IBar3D {

    private int polyNum_; // numbers of points to create one slide
    private List<Point3D> vertices_;
    private List<Polygon3D> polygons_;
    private int polyNumByVert_ = 4; // Numbers of points to create one polygons ( face of the 3D)

    private int[] shape_; // Shape of the perimeter
    private double x1_; // X start
    private double x2_; // X end
    private int z_; // Z -pos
    private double topY_; // Y -top
    private double bottomY_; // Y -bottom
    private double baseLine_; // Y - baseline
    private double negSum_; // Sum of the negative values

    // negativeOffSet_ used to position the base on the scale.(in pixel and not
    // position from the axis)
    private double negativeOffSet_;

    private BarSegment lastNegSeg_; // Last negative segment
    private double depth_; // Z scale
    private boolean alpha_; // Is base alphable
    private ArrayList<BarSegment> segments_;

    // The areaMapTable_ is used to create the SquareMap. It is the table of the
    // 2D convex rectangle.
    private double[] areaMapTable_;

    // start_ and length_ are use to compute the length of the 2D convex
    // rectangle.
    private int start_ = -1;
    private int length_;

    // For the Geometry Mode, prerequired for highlighting and hte areamapTable
    // initialisation (needs to know the viewable faces)
    private List<Point3D> verticesBB_; // All the vertices of the viewable
    // polygons (sorting faces)
    private List<Polygon3D> polygonsBB_; // 3D faces sorting from the
    // orientation of the camera
    private double[] borderX_; // xCoordinate of the border
    private double[] borderY_; // yCoordinate of the border
    private VisuColor[] borderC_; // Color of the border
    private BarLayer layer_;

    private int dataSet_; // Index of the dataset

    private RenderingParameters params_;
    private IDrawArea drawarea_; // IDrawArea in which the 3Dbar is painted
    private ArrayList<TextBoxElement> labelsList_;
    private int lenghtBB_; // Length of the 2D rectangle

    private boolean logWarning_;
    private boolean negWarning_;

    VBar3D(BarLayer layer, int[] shape, double x1, double x2, int dataSet, int z, double depth) {

        layer_ = layer;
        dataSet_ = dataSet;
        params_ = layer_.getContainer().getAdapter().getRenderingParameters();
        shape_ = shape;
        x1_ = x1;
        x2_ = x2;
        z_ = z;
        depth_ = depth;
        negSum_ = 0.0;
        baseLine_ = layer_.getBaseLine(dataSet_);
        topY_ = baseLine_;
        bottomY_ = baseLine_;
        polyNum_ = shape.length / 2;
        vertices_ = new ArrayList<Point3D>();
        polygons_ = new ArrayList<Polygon3D>();
        segments_ = new ArrayList<BarSegment>();
        verticesBB_ = new ArrayList<Point3D>();
        polygonsBB_ = new ArrayList<Polygon3D>();

    }

    /**
     * Return the x position in pixel.
     * 
     * @param x
     * @return
     */
    private double getTransformedX(int x) {
        // The shape coordinates run from -500 to 500 across the bar width; for example x = 0 maps
        // to the middle (x1_ + x2_) / 2.
        return ((x2_ - x1_) * (x + 500) / 1000.0) + x1_;
    }

    /**
     * Return the z position in pixel.
     * 
     * @param z
     * @return
     */
    private double getTransformedZ(int z) {
        // The shape z is in thousandths of the depth, offset by z_; for example z = 500 gives z_ +
        // depth_ / 2.
        return depth_ * z / 1000.0 + z_;
    }

    /**
     * Create polygon and add the polygon to the list.
     * 
     * @param polyId
     *            Indices of the vertices witch creates the polygon
     * @param color
     *            Color of the polygon
     * @param colorEdge
     *            Edge color of the polygon
     * @param dc
     * @param lw
     * @return
     */
    private Polygon3D buildPolygon(int[] polyId, VisuColor color, VisuColor colorEdge, DataContext dc, int lw) {
        Polygon3D p = new Polygon3D(polyId, color, colorEdge, dc, lw);
        polygons_.add(p);
        computeCenter(polyId, p.getCenter());
        return p;
    }

    /**
     * Integrate the Polygonsnormals' in their vertices if the Polygonswhere the normal is shared
     * with other polygon.
     * 
     */
    private void buildVertexNormal() {
        // Add polygons' individual normal to their surrounding vertices'
        // normal.
        for (int i = 0; i < polygons_.size(); i++) {
            Polygon3D p = polygons_.get(i);
            for (int j = 0; j < p.getIndices().length; j++) {
                int indice = p.getIndice(j);
                Point3D v = vertices_.get(indice);
                v.getNormal().add(p.getNormal());
            }
        }
        // Normalise vertices' normal
        for (int i = 0; i < vertices_.size(); i++) {
            Point3D v = vertices_.get(i);
            v.getNormal().Normalize();
        }
    }

    /**
     * Integrate the Polygonsnormals' in their vertices if the Polygonswhere the normal is shared
     * with other polygon.
     * 
     */
    private void buildVertexBBNormal() {
        // Add polygons' individual normal to their surrounding vertices'
        // normal.
        for (int i = 0; i < polygonsBB_.size(); i++) {
            Polygon3D p = polygonsBB_.get(i);
            for (int j = 0; j < p.getIndices().length; j++) {
                int indice = p.getIndice(j);
                Point3D v = verticesBB_.get(indice);
                v.getNormal().add(p.getNormal());
            }
        }
        // Normalise vertices' normal
        for (int i = 0; i < verticesBB_.size(); i++) {
            Point3D v = verticesBB_.get(i);
            v.getNormal().Normalize();
        }
    }

    /**
     * Create all vertices for the polygons of one segment.
     * 
     * @param segmentId
     *            Segment indice
     */
    private void buildVertices(int segmentId, double topY, VisuColor color, VisuColor edgeColor, DataContext dc, int lw) {

        // For each position of the shape create the current vertices and arrange the
        // vertices by order of all segments
        // Vertices ABC are build on a plane 'z'
        // vertices XYZ is the same plane 'z' erase by the depth size.
        // If the 3D bar have 2 segment such as [ABCD] and [EFGH]
        // For exemple : A is A[segmentId==0].
        // Y is tranfromed to Y[segmentId==1]. As the table is buid first the
        // base then the top, C is located at 3 and be transfored at 7.
        // To find the indice of a vertice from an point, use this formula :
        // position*num_polygones + intPositon == indice
        // Compute the indice of the last group of vertices
        int indCurr = (segmentId + 1) * polyNum_;
        // Compute the indice of the previous group
        int indPrev = segmentId * polyNum_;
        for (int i = 0; i < polyNum_; i++) {
            double coordx = getTransformedX(shape_[2 * i]);
            double coordz = getTransformedZ(shape_[2 * i + 1]);
            vertices_.add(new Point3D(coordx, topY, coordz));
        }
        // Add the polygon

        for (int i = 0; i < polyNum_; i++) {
            int[] polyId = new int[polyNumByVert_];
            // A for exemple
            polyId[0] = indCurr + i % polyNum_;
            // B for exemple
            polyId[1] = indCurr + (i + 1) % polyNum_;
            // C for exemple
            polyId[2] = indPrev + (i + 1) % polyNum_;
            // P for exemple
            polyId[3] = indPrev + i % polyNum_;
            buildPolygon(polyId, color, edgeColor, dc, lw);
        }

    }

    /**
     * Compute the polygon normal
     * 
     * @param idx
     *            The request face's indice
     * @param ptemp
     *            A Point3D class for calcul
     * @param polyNormal
     *            The result normal
     */
    private void getBBFaceNormal(int idx, Point3D ptemp, Vector3D polyNormal) {
        Polygon3D p = polygonsBB_.get(idx);
        ptemp.setLocation(p.getCenter());
        ptemp.transform(params_.getTransformMatrix());
        computeNormal(verticesBB_, ptemp, p.getIndices(), polyNormal);
    }

    /**
     * Build the 3D bounding box around the 3D bar.
     * 
     * @param topY
     *            The 3D bar's height position
     * @param color
     *            The 3D bar's color
     * @param edgeColor
     *            The 3D bar's edge color
     * @param dc
     *            The 3D bar's datacontext
     * @param lw
     *            The 3D bar's line width
     * @return True if the base is visible, false otherwise
     */
    private boolean initBB(double topY, VisuColor color, VisuColor edgeColor, DataContext dc, int lw) {
        // Prevent collapse of the bounding box
        double topBB = topY == baseLine_ ? 10 : topY;

        Matrix4D m4d = params_.getTransformMatrix();
        // build the faces facing the y axis (top down)
        for (int i = 0; i < polyNum_; i++) {
            double coordx = getTransformedX(shape_[2 * i]);
            double coordz = getTransformedZ(shape_[2 * i + 1]);
            // These vertices also go into vertices_, right after the base ring, so the side faces
            // can use indices 0..2n-1 in both lists.
            vertices_.add(new Point3D(coordx, topY, coordz));
            Point3D point = new Point3D(coordx, topBB, coordz);
            point.transform(m4d);
            verticesBB_.add(point);
        }

        // buildPolygon of the planes facing the Y axis
        for (int i = 0; i < polyNum_; i++) {
            int[] polyId = new int[polyNumByVert_];
            // Each side face joins upper-ring vertex i and i+1 (offset polyNum_) to lower-ring
            // vertex i+1 and i, wrapping around with the modulo.
            polyId[0] = polyNum_ + i % polyNum_;
            polyId[1] = polyNum_ + (i + 1) % polyNum_;
            polyId[2] = (i + 1) % polyNum_;
            polyId[3] = i % polyNum_;
            Polygon3D p = new Polygon3D(polyId, color, edgeColor, dc, lw);
            polygons_.add(p);
            // The same Polygon3D object is shared by both lists, and its center is computed from
            // vertices_, which are still untransformed at this point.
            polygonsBB_.add(p);
            computeCenter(polyId, p.getCenter());
        }

        // Compute the final 2D surfaces (sorting the 3D faces)
        Point3D ptemp = new Point3D();
        Vector3D normal = new Vector3D();
        // If face 0 faces the camera, the run of visible faces may wrap around the end of the
        // list, so the scan walks backward from the last face to find where the run really starts.
        getBBFaceNormal(0, ptemp, normal);
        if (params_.getCamera().dotproduct(normal) < 0) {
            start_ = 0;
            length_ = 1;
            for (int j = 1; j < polygonsBB_.size(); j++) {
                int i = polygonsBB_.size() - j;
                getBBFaceNormal(i, ptemp, normal);
                // A dot product below 0 means the face is turned toward the camera; the backward
                // scan stops at the first face that is not.
                if (!(params_.getCamera().dotproduct(normal) < 0)) break;

                start_ = i;
                length_++;
            }
        }
        // The forward scan keeps extending the run from face 1 and stops at the first hidden face
        // after the run has started.
        for (int i = 1; i < polygonsBB_.size(); i++) {
            getBBFaceNormal(i, ptemp, normal);
            if (params_.getCamera().dotproduct(normal) < 0) {
                if (-1 == start_) start_ = i;
                length_++;
            }
            else if (-1 != start_) break;
        }
        // The visible run length is then forced to half the side faces, whatever the scans
        // counted; only start_ from the scans is kept.
        if (length_ != (polygonsBB_.size() / 2)) length_ = (polygonsBB_.size() / 2);

        // compute the plane facing the camera (top face)
        int[] polyId = new int[polyNum_];
        // The top face lists the ring in reverse order so that its winding, and hence its normal,
        // points the other way from the base.
        for (int i = 0; i < polyNum_; i++)
            polyId[polyNum_ - 1 - i] = i;
        Polygon3D p = new Polygon3D(polyId, color, edgeColor, dc, lw);
        polygonsBB_.add(p);
        computeCenter(polyId, p.getCenter());
        // compute the plane facing the inverse camera (bottom face)
        polyId = new int[polyNum_];
        for (int i = 0; i < polyNum_; i++)
            polyId[i] = i;
        p = new Polygon3D(polyId, color, edgeColor, dc, lw);
        polygonsBB_.add(p);
        computeCenter(polyId, p.getCenter());

        // If not in GM mode, we don't need the polygonsBB_ anymore (it was only
        // used to build the start/length planes)
        getBBFaceNormal(polygonsBB_.size() - 1, ptemp, normal);
        // Outside render mode 1 the bounding-box lists are dropped, so any later geometry-mode
        // code that reads verticesBB_ would fail.
        if (params_.getRenderMode() != 1) {
            polygonsBB_.clear();
            polygonsBB_ = null;
            verticesBB_.clear();
            verticesBB_ = null;
        }

        return params_.getCamera().dotproduct(normal) < 0;
    }

    /**
     * Build the areaMap or the borders arrays update from the 2D surfaces built by initBB.
     * 
     * @param segmentId
     *            The segment index
     * @param segment
     * @param length
     *            The length of the final 2D convex rectangle
     * @param base
     */
    private void buildBB(int segmentId, BarSegment segment, int length, boolean base) {
        // Each segment owns a block of length doubles in areaMapTable_: the first half holds the
        // bottom edge and the second half holds the top edge written in reverse, so together they
        // trace a closed outline.
        int mapSize = length * segmentId;
        // A border row holds length/4 points plus one point at each end; for example length 12
        // gives 5 slots.
        int borderSize = length / 4 + 2;
        int indice = borderSize * segmentId;
        int shapeSize = shape_.length;
        Point3D point = new Point3D();
        Vector3D vNormal = null;
        boolean gmode = params_.getRenderMode() == 1;
        for (int i = 0; i < length / 4; i++) {
            int idx = start_ + i;
            double coorX, coorZ;
            if (segmentId == 0 && base) {
                // When the base is visible, the first segment walks the ring in reverse from
                // start_ (shapeSize - i + start_) so its lower outline follows the far side.
                int idx2 = shapeSize - i + start_;
                if (gmode) vNormal = verticesBB_.get(idx2 % shapeSize).getNormal();
                // shape_ holds x,z pairs, so pair k sits at 2k and 2k+1; the modulo by its length
                // wraps the ring indices around.
                coorX = getTransformedX(shape_[(2 * idx2) % shapeSize]);
                coorZ = getTransformedZ(shape_[(2 * idx2 + 1) % shapeSize]);
            } else {
                if (gmode) vNormal = verticesBB_.get(idx).getNormal();
                coorX = getTransformedX(shape_[(2 * idx) % shapeSize]);
                coorZ = getTransformedZ(shape_[(2 * idx + 1) % shapeSize]);
            }
            VisuColor coorC = segment.getEdgeColor();
            // In geometry mode an absent or transparent edge color is replaced by a lit version of
            // the fill color with opacity 0.
            if (gmode && (coorC == null || coorC.isTransparent())) {
                double lightFactor = 0.5 + vNormal.dotproduct(params_.getLight())
                        / 2.0;
                coorC = Layer.adjustLuminosity(segment.getColor(), lightFactor);
                coorC = Layer.setOpacity(coorC, 0);
            }

            // The line placed on the base Y axis (the flat side)
            point.setLocation(coorX, segment.getP1(), coorZ);
            point.transform(params_.getTransformMatrix());
            double pointX = point.getX();
            double pointY = point.getY();

            areaMapTable_[mapSize + 2 * i] = pointX;
            areaMapTable_[mapSize + 2 * i + 1] = pointY;
            if (gmode) {
                // If the base is hidden, the bottom edge fills the inner border slots; otherwise
                // only its first and last points close the ends of the border.
                if (!base) {
                    borderX_[indice + i + 1] = pointX;
                    borderY_[indice + i + 1] = pointY;
                    borderC_[indice + i + 1] = coorC;

                }
                else if (i == 0) {
                    borderX_[indice] = pointX;
                    borderY_[indice] = pointY;
                    borderC_[indice] = coorC;

                }
                else if (i == borderSize - 3) {
                    borderX_[indice + borderSize - 1] = pointX;
                    borderY_[indice + borderSize - 1] = pointY;
                    borderC_[indice + borderSize - 1] = coorC;
                }
            }

            // The last segment, when the base is hidden, walks the reverse ring for its top edge,
            // mirroring the base case above.
            if (segmentId == segments_.size() - 1 && !base) {
                int idx2 = shapeSize - i + start_;
                if (gmode) vNormal = verticesBB_.get(idx2 % shapeSize).getNormal();
                coorX = getTransformedX(shape_[(2 * idx2) % shapeSize]);
                coorZ = getTransformedZ(shape_[(2 * idx2 + 1) % shapeSize]);
            } // The line placed on the top Y axis (the flat side)
            else {
                if (gmode) vNormal = verticesBB_.get(idx).getNormal();
                coorX = getTransformedX(shape_[(2 * idx) % shapeSize]);
                coorZ = getTransformedZ(shape_[(2 * idx + 1) % shapeSize]);
            }
            coorC = segment.getEdgeColor();
            if (gmode && (coorC == null || coorC.isTransparent())) {
                double lightFactor = 0.5 + vNormal.dotproduct(params_.getLight())
                        / 2.0;
                coorC = Layer.adjustLuminosity(segment.getColor(), lightFactor);
                coorC = Layer.setOpacity(coorC, 0);
            }
            point.setLocation(coorX, segment.getP2(), coorZ);
            point.transform(params_.getTransformMatrix());
            pointX = point.getX();
            pointY = point.getY();

            // The top edge is written from the end of the block backward, so the polygon outline
            // continues without crossing itself.
            areaMapTable_[mapSize + length - 2 - 2 * i] = pointX;
            areaMapTable_[mapSize + length - 1 - 2 * i] = pointY;
            if (gmode) {
                if (base) {
                    borderX_[indice + i + 1] = pointX;
                    borderY_[indice + i + 1] = pointY;
                    borderC_[indice + i + 1] = coorC;
                }
                else if (i == 0) {
                    borderX_[indice] = pointX;
                    borderY_[indice] = pointY;
                    borderC_[indice] = coorC;
                }
                else if (i == borderSize - 3) {
                    borderX_[indice + borderSize - 1] = pointX;
                    borderY_[indice + borderSize - 1] = pointY;
                    borderC_[indice + borderSize - 1] = coorC;
                }
            }
        }
    }

    /**
     * Create the last polygon at the top when the first segment is just above the flat base.
     * 
     * @param topInd
     *            for the top segment the end vertices of the last segment are same as the starting
     *            vertice of the top segment
     * @param color
     *            The color of the base
     * @param edgeColor
     *            The edge color of the base
     * @param dc
     * 
     * @param lw
     *            The line weight of the edge
     */
    private void buildBar3DTop(int topInd, VisuColor color, VisuColor edgeColor, DataContext dc, int lw) {
        // the top
        int[] polyId = new int[polyNum_];
        // Compute the number of the last group of vertices
        int indLast = topInd * polyNum_;
        // reverse the order of the vertices
        for (int i = 0; i < polyNum_; i++)
            polyId[polyNum_ - 1 - i] = indLast + i;
        buildPolygon(polyId, color, edgeColor, dc, lw);

    }

    /**
     * Create the first polygon to form the base bottom. The base represent negative offset if the
     * bar form negative part.
     * 
     * @param topY
     *            The starting height, it will be the ending height later
     * @param color
     *            The color of the base
     * @param edgeColor
     *            The edge color of the base
     * @param dc
     * @param lw
     *            The line weight of the edge
     */
    private void buildBar3DBase(double topY, VisuColor color, VisuColor edgeColor, DataContext dc, int lw) {
        int[] polyId = new int[polyNum_];

        if (color.getColorType() == VisuColorType.RGBA) {
            // Any nonzero alpha in an RGBA base color sets alpha_, which decides the last
            // shadedPolygon flag in drawG.
            alpha_ = ((VisuRGBA) color.getColorContent()).getAlpha()
                    != 0;
        }
        else {
            alpha_ = false;
        }

        Matrix4D m4d = params_.getTransformMatrix();
        // fill the plane
        negativeOffSet_ = layer_.getExactYCoor(negSum_, dataSet_);
        for (int i = 0; i < polyNum_; i++) {
            double x = getTransformedX(shape_[2 * i]);
            double z = getTransformedZ(shape_[2 * i + 1]);
            vertices_.add(new Point3D(x, negativeOffSet_, z));
            Point3D p = new Point3D(x, negativeOffSet_, z);
            p.transform(m4d);
            verticesBB_.add(p);
            polyId[i] = i;
        }
        buildPolygon(polyId, color, edgeColor, dc, lw);
    }

    /**
     * Compute the normal of the polygon.
     * 
     * @param vertices
     *            Collection of points
     * @param center
     *            center of the polygon
     * @param v
     *            List of the index of the bounding vertices
     * @param polyNormal
     *            The result normal
     */
    private void computeNormal(List<Point3D> vertices, Point3D center, int[] v, Vector3D polyNormal) {
        int i0 = v[0];
        int i1 = v[1];
        Point3D v0 = vertices.get(i0);
        Point3D v1 = vertices.get(i1);
        // This is the cross product of (v1 - v0) and (center - v0), so it depends on the order of
        // the first two indices, which is the face's winding.
        double x = (v1.getY() - v0.getY()) * (center.getZ() - v0.getZ())
                - (v1.getZ() - v0.getZ()) * (center.getY() - v0.getY());
        double y = (v1.getZ() - v0.getZ()) * (center.getX() - v0.getX())
                - (v1.getX() - v0.getX()) * (center.getZ() - v0.getZ());
        double z = (v1.getX() - v0.getX()) * (center.getY() - v0.getY())
                - (v1.getY() - v0.getY()) * (center.getX() - v0.getX());

        polyNormal.set(x, y, z);
        polyNormal.Normalize();
    }

    /**
     * Compute the polygon's center, ie the average coordinates of the polygon's vertices
     * 
     * @param v
     * @param ret
     */
    private void computeCenter(int[] v, Point3D ret) {
        double cx = 0;
        double cy = 0;
        double cz = 0;
        for (int i = 0; i < v.length; i++) {
            int indice = v[i];
            Point3D vtemp = vertices_.get(indice);
            cx += vtemp.getX();
            cy += vtemp.getY();
            cz += vtemp.getZ();
        }
        // An empty index array would divide by zero here and give NaN coordinates.
        cx /= v.length;
        cy /= v.length;
        cz /= v.length;
        ret.setLocation(cx, cy, cz);
    }

    /**
     * Apply a transformation to all the element of the slice.
     * 
     * @param m
     */
    private void transform(Matrix4D m) {
        // transform all vertices
        for (int i = 0; i < vertices_.size(); i++) {
            Point3D point = vertices_.get(i);
            point.transform(m);
        }
        // don't forget the center
        // compute the new normal for each polygon
        for (int i = 0; i < polygons_.size(); i++) {

            Polygon3D p = polygons_.get(i);
            Point3D point = p.getCenter();
            // The center is transformed along with the vertices so normals and depth sorting use
            // screen-space positions.
            point.transform(m);
            computeNormal(vertices_, point, p.getIndices(), p.getNormal());
        }
    }

    private void draw() {
        Vector3D camera = params_.getCamera();

        // Painters' algorithm (poor man's Z-buffer)
        //
        // generate 64bit integers: the Z-sort value in the upper bits, 16 LSB for the index.
        // While drawing on screen, we'll re-sort the primitives as we go,
        // regrouping by dataset by the same occasion
        long[] zOrder = new long[polygons_.size()];
        int polyNum = polygons_.size() - 1;
        // Only the side faces get a depth key here; slot 0 (base) and the last slot (top) are
        // given fixed keys below.
        for (int i = 1; i < polyNum; i++) {
            Polygon3D p = polygons_.get(i);
            // Depth is negated so that ascending sort puts the farthest polygons first; the
            // fractional part of the depth is dropped by the long cast.
            zOrder[i] = (long) (-p.getCenter().getZ());
            // Each sort key packs the negated center depth into the upper bits and the polygon
            // index into the low 16 bits, so indices above 65535 would corrupt both parts.
            zOrder[i] = (zOrder[i] << 16) + i;
        }

        // top face is always visible in planar perspective,
        // and always at the same position in the Z ordering. Ditto bottom face
        zOrder[0] = 65536L;
        zOrder[0] <<= 16;
        zOrder[polyNum] = 65536L;
        // The top face gets the same fixed depth as the base plus its own index, so it always
        // sorts right after the base and is painted last.
        zOrder[polyNum] = (zOrder[polyNum] << 16) + polyNum;
        Arrays.sort(zOrder);

        double lightFactor = 1.0;

        // Order collected
        // Now, resort and regroup in datacontext
        // Higher Z-order - plotted first
        ArrayList<DataContext> sortedDataContexts = new ArrayList<DataContext>();
        HashMap<DataContext, List<Polygon3D>> polygonsByDC = new HashMap<DataContext, List<Polygon3D>>();
        for (int i = 0; i < zOrder.length; i++) {
            // Recover the integer index
            zOrder[i] &= 0xffffL;
            Polygon3D p = polygons_.get((int) zOrder[i]);
            DataContext currentDC = p.getDataContext();
            List<Polygon3D> polygons = polygonsByDC.get(currentDC);
            if (polygons == null) {
                polygons = new LinkedList<Polygon3D>();
                polygonsByDC.put(currentDC, polygons);
            }
            // Add to dc array
            polygons.add(p);
            // record order of dc
            if (!sortedDataContexts.contains(currentDC)) sortedDataContexts.add(currentDC);
        }

        drawarea_.startGroup("SEGMENTS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
        // Paint polygons per DC order
        for (DataContext dc : sortedDataContexts) {
            // Start new group (stands for segments)
            drawarea_.startGroup("SEGMENT", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
            // Set the new DC
            drawarea_.setCurrentDataContext(null, dc);
            // let's paint !
            for (Polygon3D poly : polygonsByDC.get(dc)) {

                Vector3D polyNormal = poly.getNormal();
                double xCoor[] = new double[poly.length()];
                double yCoor[] = new double[poly.length()];
                int polynum = poly.getIndices().length;
                for (int j = 0; j < polynum; j++) {
                    int indice = poly.getIndice(j);
                    Point3D v = vertices_.get(indice);
                    xCoor[j] = v.getX();
                    yCoor[j] = v.getY();
                }
                // back face culling
                double backculling = camera.dotproduct(polyNormal);
                if (backculling < 0) {
                    // Faces turned fully toward the light get factor 0 and faces turned away get
                    // 1; for example a dot product of 0 gives (1 - 0 + 1) / 2 = 1.
                    lightFactor = (1.0 - polyNormal.dotproduct(params_.getLight()) + 1.0) / 2;
                    // Adjust the fill color
                    VisuColor fillColor = Layer.adjustBrightness(poly.getColor(), lightFactor);

                    // Get the line color
                    VisuColor lineColor = poly.getEdgeColor();
                    // Outline of the polygon
                    lineColor = lineColor == null ? Layer.adjustBrightness(fillColor, 0.75)
                            : (lineColor == VisuColor.MARKER ? fillColor
                                    : lineColor);

                    // Draw the polygon
                    drawarea_.polygon(xCoor,
                            yCoor,
                            xCoor.length,
                            lineColor,
                            fillColor,
                            poly.getlineWidth());
                }

            }
            // Reset DC
            drawarea_.setCurrentDataContext(null, null);
            // End group
            drawarea_.endGroup();
        }
        // end group (SEGMENTS)
        drawarea_.endGroup();
    }
    /**
     * Draw the border line of the 3D bar.
     * @param lenghtBB
     */
    private void drawBorder(int lenghtBB){
        // lenghtBB is 0 when no side face is visible; there is no border then.
        if (lenghtBB == 0) return;
        int lenghtBorder = lenghtBB/4+2;
        double [] xBorder = new double[lenghtBorder];
        double [] yBorder = new double[lenghtBorder];
        VisuColor[] cBorder = new VisuColor[lenghtBorder];
        for(int ii = 0; ii < segments_.size() ; ii++) {
            
            for(int j = 0; j < lenghtBorder; j++) {
                int indice = ii*lenghtBorder +j;
                xBorder[j]=borderX_[indice];
                yBorder[j]=borderY_[indice];
                cBorder[j]=borderC_[indice];
            }
            drawarea_.shadedPolyLine(xBorder, yBorder, xBorder.length, cBorder);
        }
    }
    /**
     * Draw the 3D bar in geometry mode with shaded faces.
     */
    private void drawG() {

        Vector3D camera = params_.getCamera();
        // Add polygons' individual normal to their surrounding vertices' normal
        // and normalise the normal.
        buildVertexNormal();
        // Painters' algorithm (poor man's Z-buffer)
        // generate 64bit integers: the Z-sort value in the upper bits, 16 LSB for the index.
        long[] zOrder = new long[polygons_.size()];

        int polyNum = polygons_.size() - 1;
        for (int i = 1; i < polyNum; i++) {
            Polygon3D p = polygons_.get(i);
            zOrder[i] = (long) (-p.getCenter().getZ());
            zOrder[i] = (zOrder[i] << 16) + i;
        }

        // top face is always visible in planar perspective,
        // and always at the same position in the Z ordering. Ditto bottom face
        zOrder[0] = 65536L;
        zOrder[0] <<= 16;
        zOrder[polyNum] = 65536L;
        zOrder[polyNum] = (zOrder[polyNum] << 16) + polyNum;
        Arrays.sort(zOrder);

        double lightFactor = 1.0;
        // The last two sorted entries are always the base and the top because of their fixed keys,
        // so only side faces are vertex-shaded here.
        for (int i = 0; i < zOrder.length - 2; i++) {
            // Recover the integer index
            zOrder[i] &= 0xffffL;
            Polygon3D p = polygons_.get((int) zOrder[i]);
            Vector3D polyNormal = p.getNormal();
            double backculling = camera.dotproduct(polyNormal);
            // back face culling
            if (backculling < 0) {
                // Get number of vertices for this polygon
                polyNum = p.getIndices().length;
                double xCoor[] = new double[polyNum];
                double yCoor[] = new double[polyNum];
                // Next, build array of colors (one per vertex)
                VisuColor color[] = new VisuColor[polyNum];
                // Finally, build the polygon vertices and corresponding color
                for (int j = 0; j < polyNum; j++) {
                    int indice = p.getIndice(j);
                    Point3D v = vertices_.get(indice);
                    xCoor[j] = v.getX();
                    yCoor[j] = v.getY();
                    // Adjust the brightness of this vertex
                    lightFactor = (0.5 + v.getNormal().dotproduct(params_.getLight())
                            / 2.0);
                    // Generate the real color chip for this vertex
                    color[j] = Layer.adjustLuminosity(p.getColor(), lightFactor);
                }
                drawarea_.setCurrentDataContext(null, p.getDataContext());
                // Draw the polygon
                drawarea_.shadedPolygon(xCoor,
                        yCoor,
                        xCoor.length,
                        color,
                        true,
                        !alpha_);
            }
        }
        // The top and the base are one plane. To avoid pixel jumping use normal no shaded method
        for (int i = zOrder.length - 2; i < zOrder.length; i++) {
            // Recover the integer index
            zOrder[i] &= 0xffffL;
            Polygon3D p = polygons_.get((int) zOrder[i]);
            Vector3D polyNormal = p.getNormal();
            double backculling = camera.dotproduct(polyNormal);
            // back face culling
            if (backculling < 0) {
                polyNum = p.getIndices().length;
                double xCoor[] = new double[polyNum];
                double yCoor[] = new double[polyNum];
                // First, compute the *indivisible* luminosity of this polygon
                // (top: all the same color)
                lightFactor = 1.0 - (polyNormal.dotproduct(params_.getLight()) / 2.0);
                // Adjust the fill color
                VisuColor fillColor = Layer.adjustBrightness(p.getColor(), lightFactor);

                // Get the line color
                VisuColor edgeColor = p.getEdgeColor();
                // If standard behavior, compute a secondary color
                if (edgeColor == null)
                    edgeColor = Layer.adjustBrightness(fillColor, 0.75);
                else if (edgeColor == VisuColor.MARKER)
                    edgeColor = fillColor;
                // Finally, build the polygon vertices and corresponding color
                for (int j = 0; j < polyNum; j++) {
                    int indice = p.getIndice(j);
                    Point3D v = vertices_.get(indice);
                    xCoor[j] = v.getX();
                    yCoor[j] = v.getY();
                }
                drawarea_.setCurrentDataContext(null, p.getDataContext());
                // Draw the polygon
                drawarea_.polygon(xCoor, yCoor, xCoor.length, edgeColor, fillColor);
            }
        }

        drawarea_.setCurrentDataContext(null, null);
    }

    public SquareAreaMap drawTo(double y0, VisuColor color, VisuColor edgeColor, DataContext dc, int lineWidth) {
        double y = y0;
        // if negative, y comes in exact form
        double fromY = (y <= topY_ ? topY_ : bottomY_);
        // if infinite -> replace with o
        y = ((y) == Double.POSITIVE_INFINITY || (y) == Double.NEGATIVE_INFINITY) ? 0.0 : y;

        BarSegment segment;
        // Build the segments from the negative part to the top part
        // This in order to prevent a display error with the orientation of
        // each faces as when the 3D buildBase method is called the rotation
        // camera is the camera from this segment but becomes invalid when a
        // difference of sign created the opposite camera.
        if (y <= topY_) {
            topY_ = y;
            segment = new BarSegment(fromY, topY_, color, edgeColor, dc, lineWidth, true);
        }
        else {
            // The previous lower segment is stretched to meet the new value, so the lower segments
            // stay joined end to end.
            if (lastNegSeg_ != null) lastNegSeg_.setP2(y);
            segment = new BarSegment(y, fromY, color, edgeColor, dc, lineWidth, true);
            lastNegSeg_ = segment;
        }
        segments_.add(segment);
        // Sum the negative values to position the base
        if (dc != null && dc.getMeasureValuesContexts()[0].getValue() < 0.0) negSum_ += dc.getMeasureValuesContexts()[0].getValue();
        SquareAreaMap map = new SquareAreaMap();
        map.setFillColor(color);
        return map;
    }

    /**
     * * Init of the areaMapTable_ and borders array.
     * @return The lenghtBB (used to build the areaMap or the borders)
     * 
     */
    private int initTables() {
        // lenghtBB is 0 if the 3D bar is not included in the chart area.
        // The 4* factor comes from the fact that every point will be send twice
        // (the bottom edge and the top edge of a segment)
        // The 1+ factor act as a condition factor
        int lenghtBB = start_ == -1 ? 0 : 4 * (1 + length_);
        // In the case when the curving part is not visible, the lenghtBB array
        // (sending twice 4 points per segment) is larger than the filled
        // part of the array. More particularly, if there is slices,
        // a part of the array is not used.
        if (null == segments_)
            areaMapTable_ = new double[0]; // zero-size array is legal, in opposition to null
        else {
            areaMapTable_ = new double[lenghtBB * segments_.size()];
            // 3 + length_ matches length/4 + 2 in buildBB and drawBorder, since lenghtBB is 4 * (1
            // + length_).
            int lenghtBorder = start_ == -1 ? 0 : 3 + length_;
            if (params_.getRenderMode() == 1) {
                borderX_ = new double[lenghtBorder * segments_.size()];
                borderY_ = new double[lenghtBorder * segments_.size()];
                borderC_ = new VisuColor[lenghtBorder * segments_.size()];
            }
        }
        return lenghtBB;
    }

    /**
     * Compute the 2D areaMap from building the areaMapTable_ and apply the transformMatrix on the
     * vertices The call of this method is a condition for the next painting to work.
     * 
     * @param dc
     * @return
     */
    public SquareAreaMap close(DataContext dc) {
        build();
        // Transforming afterward moves vertices and centers into screen space and recomputes the
        // face normals that the paint methods use for culling.
        transform(params_.getTransformMatrix());
        return new SquareAreaMap(areaMapTable_, dc, null);
    }

    /**
     * Compute the vertices for the 3D rendering.
     */
    private void build() {
        // At least one segment must have been added with drawTo before close; the first segment's
        // top becomes the base height.
        BarSegment s = segments_.get(0);
        buildBar3DBase(s.getP2(),
                s.getColor(),
                s.getEdgeColor(),
                s.getDataContext(),
                s.getLineWidth());
        // initBB must run after buildBar3DBase, which fills the base ring at indices 0..polyNum_-1
        // that the box faces refer to.
        boolean baseIsVisible = initBB(s.getP2(),
                s.getColor(),
                s.getEdgeColor(),
                s.getDataContext(),
                s.getLineWidth());
        // The bounding box vertices are only kept in geometry mode, so their
        // normals are only built there
        if (params_.getRenderMode() == 1) buildVertexBBNormal();
        // lenghtBB is 0 if the 3D bar is not included in the chart area.
        lenghtBB_ = initTables();
        buildBB(0, s, lenghtBB_, baseIsVisible);

        int i = 1;
        while (i < segments_.size()) {
            s = segments_.get(i);
            buildSegment(i, s, lenghtBB_, baseIsVisible);
            i++;
        }
        // create the top of the 3D bar
        buildBar3DTop(i,
                s.getColor(),
                s.getEdgeColor(),
                s.getDataContext(),
                s.getLineWidth());
    }

    public void paint(IDrawArea da) {
        drawarea_ = da;
        drawarea_.startGroup("VBAR3D",
                1.7E308,
                1.7E308,
                1.7E308,
                1.7E308,
                null,
                0);
        if (da instanceof IDraw3D) ((IDraw3D) da).draw3DBar((x1_ + x2_) / 2.0,
                z_,
                depth_,
                bottomY_,
                topY_,
                polygons_.get(0).getColor());
        if (params_.getRenderMode() == 1) {
            drawG();
            drawarea_.startGroup("BORDER"
                    , 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
            drawBorder(lenghtBB_);
            drawarea_.endGroup();
        }
        else
            draw();
        
        if (labelsList_ != null) {
            drawarea_.startGroup("DATA_LABELS",
                    1.7E308,
                    1.7E308,
                    1.7E308,
                    1.7E308,
                    null,
                    0);
            for (int i = 0; i < labelsList_.size(); i++) {
                drawarea_.startGroup("LABEL",
                        1.7E308,
                        1.7E308,
                        1.7E308,
                        1.7E308,
                        null,
                        0);
                labelsList_.get(i).render(drawarea_);
                drawarea_.endGroup();
            }
            drawarea_.endGroup();
        }
        drawarea_.endGroup();
    }

    /**
     * Add the faces around one segment. Do not call this method when adding the base or the top.
     * @param i Number of segment.
     * @param s The new Segment
     * @param lengthBB Length of the 2D convex rectangle
     * @param bottom True if the base is visible, false otherwise
     */
    private void buildSegment(int i, BarSegment s, int lengthBB, boolean bottom) {
        buildVertices(i, s.getP2(),
                s.getColor(),
                s.getEdgeColor(),
                s.getDataContext(),
                s.getLineWidth());
        buildBB(i, s, lengthBB, bottom);
    }

    public TextPos getOuterTextPos(double ycoor) {
        // Below the baseline the label goes on the top face (last polygon); otherwise it goes on
        // the base (polygon 0).
        int polyNb = ycoor < baseLine_ ? polygons_.size() - 1 : 0; // Top face down
        Polygon3D last = polygons_.get(polyNb);
        Point3D center = last.getCenter();
        return new TextPos((int) Math.round(center.getX()), (int) Math.round(center.getY()),
                18);
    }

    public TextPos getInnerTextPos(double segmentId) {
        Point3D center = new Point3D();
        // The side faces of segment k start at polyNum_ * k + 1, right after the base face at
        // index 0.
        int segId = polyNum_ * ((int) segmentId) + 1;
        for (int i = 0; i < polyNum_; i++) {
            Polygon3D poly = polygons_.get(segId + i);
            // center of the polygon has center of the current segment has center
            center.setX(center.getX() + poly.getCenter().getX());
            center.setY(center.getY() + poly.getCenter().getY());
        }
        center.setX(center.getX() / polyNum_);
        center.setY(center.getY() / polyNum_);
        return new TextPos((int) Math.round(center.getX()), (int) Math.round(center.getY()),
                2);
    }

    public void setLogWarning(boolean b) {
        logWarning_ = b;
    }

    public boolean isLogWarning() {
        return logWarning_;
    }

    public void setNegWarning(boolean b) {
        negWarning_ = b;
    }

    public boolean isNegWarning() {
        return negWarning_;
    }

    private ArrayList<TextBoxElement> getLabelsList() {
      if (labelsList_ == null)
        labelsList_ = new ArrayList<TextBoxElement>();
      return labelsList_;
    }

    public void addOuterLabel(TextBoxElement tbe) {
      getLabelsList().add(tbe);
    }

    public void addInnerLabel(TextBoxElement tbe, int segmentId, boolean isAutoMode) {
      // see if label fits "horizontally"
      int segId = polyNum_ * segmentId + 1;
      double maxY = Double.NEGATIVE_INFINITY;
      double minY = Double.POSITIVE_INFINITY;
      double maxX = Double.NEGATIVE_INFINITY;
      double minX = Double.POSITIVE_INFINITY;
      for (int i = 0; i < polyNum_; i++) {
        Polygon3D poly = polygons_.get(segId + i);
        for (int j = 0; j < poly.getIndices().length; j++) {
          Point3D v = vertices_.get(poly.getIndice(j));
          maxY = Math.max(maxY, v.getY());
          minY = Math.min(minY, v.getY());
          maxX = Math.max(maxX, v.getX());
          minX = Math.min(minX, v.getX());
        }
      }
      // In auto mode a label is dropped when it is taller or wider than the segment's side-face
      // bounding box.
      if (isAutoMode && (tbe.getTextHeight() > maxY - minY || tbe.getTextWidth() > maxX - minX)) return;
      getLabelsList().add(tbe);
    }

    public boolean hasLabel() {
      if (labelsList_ != null && labelsList_.size() != 0) return true;
      return false;
    }

}

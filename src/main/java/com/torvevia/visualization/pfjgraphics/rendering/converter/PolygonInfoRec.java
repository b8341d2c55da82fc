/*
 * Describes a polygon by a closed flag, point count, bounding box and point array, which starts
 * empty.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

import java.awt.Point;

class PolygonInfoRec {
    boolean closed;
    int numPoints;
    BoxInstRec polyBBox = new BoxInstRec();
    Point[] polyPoints = new Point[0];	// arbitrary size;
}

/*
 * Adds 3D drawing to a surface: shared rendering parameters, a bounding box for a target object,
 * and bars and pie sectors drawn with depth and colour.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.businessgraphics.rendering.Object3D;
import com.torvevia.visualization.businessgraphics.rendering.Point3D;
import com.torvevia.visualization.graphic.VisuColor;

/**
 * Interface for 3D drawing features 
 */
public interface IDraw3D {

	void setRenderingParameters(RenderingParameters par);

	RenderingParameters getRenderingParameters();

	void setBoundingBox(Object3D target, Point3D base, double width, double height, double depth);

	void draw3DBar(double width, double height, double depth, double angle, double height_elev, VisuColor color);

	void draw3DSector(double x, double y, double size, double startAngle, double sweepAngle, double depth, VisuColor color);
}

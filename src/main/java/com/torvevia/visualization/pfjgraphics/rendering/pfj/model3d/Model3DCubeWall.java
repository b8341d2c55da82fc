package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Point;
import java.awt.Polygon;

/**
 * A Model3DCubeWall draws a wall either before or after other drawables,
 * depending on whether it is viewed from outside or inside.
 */
public class Model3DCubeWall extends Model3DRectSolid {

  // world positions of walls
  public static final int FLOOR  = 0;
  public static final int LWALL  = 1;
  public static final int RWALL  = 2;

  // values in field m_nDisplayWhen
  public static final int DRAW_NEVER  = 0;
  public static final int DRAW_BEFORE = 1;
  public static final int DRAW_AFTER  = 2;

  
  /**
   * m_nDisplayWhen is set for this wall:
   *   m_nDisplayWhen = DRAW_NEVER by default
   *   m_nDisplayWhen = DRAW_BEFORE if this is viewed OUTSIDE; otherwise DRAW_AFTER
   */
  protected int m_nDisplayWhen;

  /**
   * A cache of the corners of the projected area of the wall
   */
  protected Polygon m_projectedVertices = null;
  
  /**
   * constructor for a Model3DCubeWall, which takes the same parameters
   * as its superclass, Model3DRectSolid.
   *  @param bb the BlackBox of the whole chart
   *  @param chart the JChart_3D that calls it
   *  @param id the IdentObj that created this object
   *  @param origin the corner of this part of the surface with lowest x, y, z coordinates
   *  @param size the dimensions of this part of the surface
   *  @param bGridStatus the grid status of this axis
   *  @param bAutoShading should shading use the "automatic" technique?
   */
  public Model3DCubeWall(JChart_3D chart, IdentObj id, IBlackBox bb,
                         Point3d origin, Point3d size,
                         boolean[][] bGridStatus, boolean bAutoShading) {
    super(chart, id, bb, origin, size, bGridStatus, bAutoShading, false); // polyhedron isn't hollow
  }
  
  /**
   * Sets whether the wall is to be displayed BEFORE or AFTER non-labels
   * @param bDrawAuto is TRUE if the wall is to be drawn auto
   * @param nAxes is the axes set this wall belongs to
   */
  public void calcDisplayWhen(boolean bDrawAuto, int nAxes) {
    // Starts at DRAW_NEVER, so the wall stays hidden unless bDrawAuto is true.
    m_nDisplayWhen = DRAW_NEVER;
    if (bDrawAuto) {
      // A non-null visibility means the wall is seen from outside, so it is drawn before the other
      // drawables.
      if (visibility(nAxes) != null)  // see visibility() in superclass
        m_nDisplayWhen = DRAW_BEFORE; // outside
      else
        m_nDisplayWhen = DRAW_AFTER;  // inside
    }
  }

  public void postDisplay() {
    // preDisplay() and postDisplay() are both called, but the DRAW_* value makes only one of them
    // draw.
    if (m_nDisplayWhen == DRAW_AFTER)
      display();
  }

  public void preDisplay() {
    if (m_nDisplayWhen == DRAW_BEFORE)
      display();
  }

  @Override
  public void display() {
    // Projection happens after drawing, so getProjectedVertices() reflects the view at the most
    // recent display.
    super.display();          // display the rectangular solid
    saveProjectedPoints();
  }  

  public void saveProjectedPoints() {
    // trigger the creation of the superclass vertex table
    transformVertices();
    
    // now use that vertex table to record a polygon of the corners of 
    //  the projected image of the wall
    m_projectedVertices = new Polygon();
    for (int i = 0; i < m_nVertices; i++) {
      Point xy = m_chart.projectPoint3d(m_xVertices[i]);
      m_projectedVertices.addPoint(xy.x, xy.y);
    }
  }

  /**
   * return the x-y polygon of corners of the projected wall
   */
  public Polygon getProjectedVertices() {
    // Built lazily on the first request if display() has not run yet. After that it is not
    // refreshed until display() runs again.
    if (m_projectedVertices == null)
      saveProjectedPoints();
    return m_projectedVertices;
  }

}

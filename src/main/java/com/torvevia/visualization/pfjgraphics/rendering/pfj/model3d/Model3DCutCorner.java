/*
 * Models a prism whose footprint is the origin-size box with one x-z corner cut off, extruded
 * along y by size.y. The constructor builds a bottom ring of vertices 0-4 and a top ring 5-9, and
 * points the inherited face table at a shared list of five side quads and two pentagon caps.
 * Grid-line ends exist only for face 1, at a caller-given height.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

public class Model3DCutCorner extends Model3DFlatFace {
  
  public static final int LEFT        =0;
  public static final int LEFT_FRONT  =1;
  public static final int FRONT       =2;
  public static final int RIGHT_FRONT =3;
  public static final int RIGHT       =4;
  public static final int RIGHT_BACK  =5;
  public static final int BACK        =6;
  public static final int LEFT_BACK   =7;
  public static final int TOP         =8; 
  public static final int BOTTOM      =9;
  
  protected Point3d m_origin;  
  protected Point3d m_size;
  
  /**
   * Rows 0-4 join bottom edge i to i+1 with the top vertices over them; row 5 is the top ring and
   * row 6 the bottom ring reversed. Constants 5-9 index the top ring whatever their names say. The
   * array is static and assigned by reference, so every instance shares it.
   */
  private static final int[][] m_myfaces = new int[][]  {
    { LEFT,        LEFT_FRONT,  BACK,        RIGHT_BACK },
    { LEFT_FRONT,  FRONT,       LEFT_BACK,   BACK },
    { FRONT,       RIGHT_FRONT, TOP,         LEFT_BACK },
    { RIGHT_FRONT, RIGHT,       BOTTOM,      TOP },
    { RIGHT,       LEFT,        RIGHT_BACK,  BOTTOM },
    { RIGHT_BACK,  BACK,        LEFT_BACK,   TOP,      BOTTOM },
    { RIGHT,       RIGHT_FRONT, FRONT,       LEFT_FRONT,  LEFT }
  };

  public Model3DCutCorner(JChart_3D jchart, IdentObj identObj, IBlackBox blackBox,
                          Point3d origin, Point3d size, boolean bGridStatus[][], boolean bAutoshading) {
    super(jchart, identObj, blackBox, 7, 10, bGridStatus, bAutoshading);
    // the cut corner starts at 65% of the width and depth
    double cutX = size.x * 0.65D;
    double cutZ = size.z * 0.65D;
    // With size.x = 10 and size.z = 20, cutX = 6.5 and cutZ = 13, so the bottom pentagon runs
    // (0,0), (0,20), (6.5,20), (10,13), (10,0) relative to origin in x-z.
    m_origin = new Point3d(origin);
    m_size = new Point3d(size);
    m_faces = m_myfaces;
    
    // generate vertices
    for (int i = 0; i < m_nVertices; i++) {
      m_vertices[i] = new Point3d(origin);
      // Indices 5-9 are lifted by size.y, so once the offsets below are added each top vertex i+5
      // sits directly over bottom vertex i.
      if (i > 4) m_vertices[i].y += m_size.y; 
    }
    m_vertices[LEFT_FRONT].z += m_size.z;
    m_vertices[FRONT].x += cutX;
    m_vertices[FRONT].z += m_size.z;
    m_vertices[RIGHT_FRONT].x += m_size.x;
    m_vertices[RIGHT_FRONT].z += cutZ;
    m_vertices[RIGHT].x += m_size.x;
    m_vertices[BACK].z += m_size.z;
    m_vertices[LEFT_BACK].x += cutX;
    m_vertices[LEFT_BACK].z += m_size.z;
    m_vertices[TOP].x += m_size.x;
    m_vertices[TOP].z += cutZ;
    m_vertices[BOTTOM].x += m_size.x;
  }
  
  public Model3DCutCorner(Model3DOctagonSolid octagon) {
    this(octagon.m_chart, octagon.m_id, octagon.m_bb,
         octagon.m_origin, octagon.m_size,
         octagon.m_bGridStatus, octagon.m_bAutoshading);
    // Set after this() because the delegated constructor takes no distance.
    m_distance = octagon.m_distance;
  }
  
  /**
   * Centre of the bounding box, not of the pentagon, so the cut corner does not move it.
   */
  public Point3d getCenter() {
    return new Point3d(m_origin.x + m_size.x / 2D,
                       m_origin.y + m_size.y / 2D,
                       m_origin.z + m_size.z / 2D);
  }
  
  @Override
  public Point3d getGridLineEnd(int face, int end, double d) {
    // Any face but 1, or an end outside 0-7, yields null. End k gives vertex k+1 with y replaced
    // by d, pairing with vertex k from getGridLineStart; end 0 with d = 3 gives (origin.x, 3,
    // origin.z + size.z).
    switch(face) {
      case 1: 
      switch (end) {
        case LEFT:        return new Point3d(m_vertices[LEFT_FRONT].x, d, m_vertices[LEFT_FRONT].z);
        case LEFT_FRONT:  return new Point3d(m_vertices[FRONT].x,  d, m_vertices[FRONT].z);
        case FRONT:       return new Point3d(m_vertices[RIGHT_FRONT].x, d, m_vertices[RIGHT_FRONT].z);
        case RIGHT_FRONT: return new Point3d(m_vertices[RIGHT].x, d, m_vertices[RIGHT].z);
        case RIGHT:       return new Point3d(m_vertices[RIGHT_BACK].x, d, m_vertices[RIGHT_BACK].z);
        case RIGHT_BACK:  return new Point3d(m_vertices[BACK].x, d, m_vertices[BACK].z);
        case BACK:        return new Point3d(m_vertices[LEFT_BACK].x, d, m_vertices[LEFT_BACK].z);
        case LEFT_BACK:   return new Point3d(m_vertices[TOP].x, d, m_vertices[TOP].z);
        default:      return null;
      }
      default: return null;
    }
  }
  
  @Override
  public Point3d getGridLineStart(int face, int end, double d) {
    switch (face) {
      case 1: 
        switch (end) { 
          case LEFT:        return new Point3d(m_vertices[LEFT].x, d, m_vertices[LEFT].z);
          case LEFT_FRONT:  return new Point3d(m_vertices[LEFT_FRONT].x, d, m_vertices[LEFT_FRONT].z);
          case FRONT:       return new Point3d(m_vertices[FRONT].x, d, m_vertices[FRONT].z);
          case RIGHT_FRONT: return new Point3d(m_vertices[RIGHT_FRONT].x, d, m_vertices[RIGHT_FRONT].z);
          case RIGHT:       return new Point3d(m_vertices[RIGHT].x, d, m_vertices[RIGHT].z);
          case RIGHT_BACK:  return new Point3d(m_vertices[RIGHT_BACK].x, d, m_vertices[RIGHT_BACK].z);
          case BACK:        return new Point3d(m_vertices[BACK].x, d, m_vertices[BACK].z);
          case LEFT_BACK:   return new Point3d(m_vertices[LEFT_BACK].x, d, m_vertices[LEFT_BACK].z);
          default:      return null;
        }
      default: return null;
    }
  }
 
  public int getNumPtsPerFace(int face) {
    // Faces 5 and 6 give 5, matching the 5 points m_myfaces holds at indices 5 and 6 of the 7
    // faces.
    if (face == 5 || face == 6)
      return 5;
    else
      return 4;
  }
}

/*
 * Draws a surface mesh one face at a time. Triangular faces are painted with a TriangleRenderer
 * shaded from per-vertex height ratios, and any other face is painted as a plain polygon.
 * displayFace uses the superclass's vertices, faces, draw container and grid flag, and it draws
 * the face before its optional grid lines.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IDrawObject;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Model3DMesh;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Model3DSurface;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.TriangleRenderer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Polygon;

/**
*  Rendering of a topographic surface made of triangles
*/
public final class Model3DSurfaceTopo extends Model3DSurface {
    public Model3DSurfaceTopo( JChart_3D chart, IdentObj id,  IBlackBox blackBox,
                                      Point3d[] vertices, boolean[][] bGridStatus,
                                      boolean bAutoshading, boolean bCanUseSimpleVisibility)
    {
      // The superclass always receives true for simple visibility, whatever
      // bCanUseSimpleVisibility holds.
      super(chart, id, blackBox, vertices, bGridStatus, bAutoshading, true);
    }

   // ----------------------------------
   // SUBCLASSED 3D STUFF
   //-------------------------------------
   public void displayFace(int i, IBlackBox blackBox, double totalZ)
   {
      IDrawObject ido=null;
      Polygon shx=projectVertices(i);
      // bPositive is the negation of Model3DMesh.isNegative on the projected polygon and is passed
      // on to the triangle renderer.
      boolean bPositive=!Model3DMesh.isNegative(shx);
      // Each face gets its own id, derived from the object's id and the face index.
      IdentObj id=m_id.incrementMisc(i);
      int nGonSides=m_faces[i].length;
      if (nGonSides == 3) {
         // triangular shape
         TriangleRenderer renderer;
         double[] ratios=new double[3];
         // Set ratios
         for (int j=0;j<m_faces[i].length;j++)
         {
            int ndxVx=m_faces[i][j];
            Point3d v3d=m_vertices[ndxVx];
            // Gives one ratio per corner, taken from the vertex's y through the chart, in the
            // order of the face's vertex indices.
            ratios[j]=m_chart.getHeightRatio(v3d.y);
         }
         renderer=new TriangleRenderer(shx,ratios,totalZ,m_chart.getPerspective(),bPositive);
         ido=DrawFactory.createShape(drawContainer,id,shx,blackBox,null, renderer);
      }
      // Covers both non-triangular faces and a triangle whose createShape returned null.
      if (ido == null) {
          // default to polygon if renderer never created or ido never created
          DrawFactory.createPolygon(drawContainer,id, shx, blackBox, null, totalZ);
      }
      // Now do the grids: x-,y-,z-AXIS for front and back
      if (this.m_bWantGrids) {
          // Grid lines come after the face: axes 0, 1 and 2 for the front, then the same axes for
          // the back.
          displayGridFace(true, 0, i);
          displayGridFace(true, 1, i);
          displayGridFace(true, 2, i);
          displayGridFace(false, 0, i);
          displayGridFace(false, 1, i);
          displayGridFace(false, 2, i);
      }
   }
}

/*
 * Builds and draws a 3D surface mesh over a grid of (rows+1)×(columns+1) vertices stored row by
 * row, cut into two triangles per cell when the top is on, plus up to four side walls that hang
 * from the grid's border edges down to four extra floor vertices at the end of the vertex array.
 * The constructors size the face and vertex arrays from the arguments, and init fills m_faces with
 * triangles first and side walls after. setVertex writes grid vertices, after which
 * calcLowerVertices places each floor corner under its grid corner at y=0; a null grid corner
 * leaves its floor vertex unset. sortFaces reorders the faces for hiding from the chart's viewer,
 * and display draws through the superclass, adding row 0 and column 0 gridlines when the mesh has
 * no sides.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxRenderer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.FillGradientObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.FillRenderer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.GradientRenderer1;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.StrokeRenderer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d.FaceHidingComparator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d.Patch;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.log4j.Logger;

public class Model3DMesh extends Model3DFlatFace {

  private static final Logger logger = Logger.getLogger("Model3DMesh");
  
  /**
   * Shared arrays: the constructor keeps the passed reference in m_bSides, so writing into one of
   * these changes every mesh that holds it.
   */
  public static final boolean HONEY_COMB[] = {
      true, true, true, true
  };
  /**
   * display compares m_bSides to this array by reference, so gridlines appear only when this very
   * constant was passed, not an equal array.
   */
  public static final boolean NO_SIDES[] = {
      false, false, false, false
  };
  public boolean m_bHorizontalGridlinesWanted;
  public boolean m_bVerticalGridlinesWanted;
  protected boolean m_bTop;
  protected int m_nRows;
  protected int m_nColumns;
  protected int m_nTriangles;
  /**
   * Count of grid vertices; any index at or above it is one of the four floor vertices.
   */
  protected int m_nTopIndex;
  protected boolean m_bOrderedFaces;
  protected boolean m_bOneColorForSide;
  /**
   * Which of the four sides (front, right, back, left) are added as faces.
   */
  protected boolean m_bSides[];
  protected FillGradientObj m_fillGradientObj;
  /**
   * Row 0 holds the four floor vertex indices and row 1 the grid corner above each, paired by
   * column: 0 is (rows,0), 1 is (rows,columns), 2 is (0,columns), 3 is (0,0).
   */
  private final int nn[][] = new int[2][4];

  /**
   * Example: 2 rows and 3 columns give 3*4 = 12 grid vertices, plus 4 floor vertices when any side
   * is on, so 16.
   */
  private static int countVertices(boolean top, boolean sides[], int nRows, int nColumns){
    int n = (nRows + 1) * (nColumns + 1);
    if(sides[0] || sides[1] || sides[2] || sides[3]) {
      n += 4;
    }
    return n;
  }

  private static int countMaxSurfaceIndex(int nRows, int nColumns ) {
    return (nRows + 1) * (nColumns + 1);
  }
  
  /**
   * Two triangles per cell, e.g. 2 rows by 3 columns give 12; with the top off there are none.
   */
  private static int countTriangles(boolean top, int nRows, int nColumns) {
    if(top == true) {
      return 2 * nRows * nColumns;
    } else {
      return 0;
    }
  }

  /**
   * Example: a 2 by 3 top with all four sides gives 12 triangles plus 4 walls, so 16 faces.
   */
  private static int countFaces(boolean top, boolean[] sides, int nRows, int nColumns) {
    int n;
    if(sides == null) {
      throw new RuntimeException("bSides cannot be null , set NO_SIDES instead.");
    }
    n = countTriangles(top, nRows, nColumns);
    for(int i = 0; i < 4; i++) {
      if(sides[i]) {
        n++;
      }
    }
    return n;
  }

  
  /**
   * Arguments are evaluated left to right, so with the top on and null sides, countFaces throws
   * its RuntimeException before countVertices runs.
   */
  public Model3DMesh(JChart_3D chart, IdentObj id, int nRows, int nColumns, boolean bVertexColors[][], boolean bBoxesWanted, boolean top, boolean[] sides) {
      // The face and vertex counts are fixed here from the arguments; init swaps the sides to
      // HONEY_COMB when the top is off, so the counts use HONEY_COMB in that case as well.
      this(chart, id, null, countFaces(top, top ? sides : HONEY_COMB, nRows, nColumns), countVertices(top, top ? sides : HONEY_COMB, nRows, nColumns), nRows, nColumns, bVertexColors, bBoxesWanted, top, sides);
  }
  
  /**
   * nFaces and nVertices must match the layout init builds (triangles plus enabled sides, grid
   * plus four floor vertices if any side is on). init is called from here, so an overriding init
   * runs before a subclass's own field initializers.
   */
  protected Model3DMesh(JChart_3D chart, IdentObj id, IBlackBox bb, int nFaces, int nVertices, int nRows, int nColumns, boolean bVertexColors[][], boolean bBoxessWanted, boolean top, boolean[] sides) {
    super(chart, id, bb, nFaces, nVertices, bVertexColors, bBoxessWanted);
    m_bHorizontalGridlinesWanted = true;
    m_bVerticalGridlinesWanted = true;
    m_bTop = true;
    m_bOrderedFaces = false;
    m_bOneColorForSide = false;
    m_bSides = null;
    m_fillGradientObj = null;
    m_nRows = nRows;
    m_nColumns = nColumns;
    m_bTop = top;
    m_bSides = sides;
    init();
  }

  /**
   * Fills m_faces with the triangles first, then the sides, so indices from m_nTriangles upward
   * are side faces until the faces are sorted.
   */
  protected void init() {
    // With no top, all four walls are forced; the public constructor counts with HONEY_COMB in
    // that case so the array sizes agree.
    if(m_bTop == false) {
      m_bSides = HONEY_COMB;
    }
    m_nTriangles = countTriangles(m_bTop, m_nRows, m_nColumns);
    m_nTopIndex = countMaxSurfaceIndex(m_nRows, m_nColumns);

    m_faces = new int[m_nFaces][];
    for(int i = 0; i < m_nTriangles; i++) {
      m_faces[i] = calcIndicesOfTriangle(i);
    }
    calcSideIndices();
  }

  /**
   * <code>m_faces</code> is extended with up to four sides of the model, depending on the 
   * <code>bSides</code> paramater passed to the consturctor.
   */
  private void calcSideIndices() {
    nn[1][3] = getIndex(0, 0);
    nn[1][2] = getIndex(0, m_nColumns);
    nn[1][1] = getIndex(m_nRows, m_nColumns);
    nn[1][0] = getIndex(m_nRows, 0);
    // With no sides, m_nVertices equals the grid count, so these four point at the last grid
    // vertices; calcLowerVertices skips them because they are below m_nTopIndex.
    nn[0][3] = m_nVertices - 4;
    nn[0][2] = m_nVertices - 3;
    nn[0][1] = m_nVertices - 2;
    nn[0][0] = m_nVertices - 1;
    
    Object obj = null;
    int iTrianglesFaces = m_nTriangles;
    int idxLowEvents = 0;
    // Each wall is a closed loop: two floor corners, then the top edge walked back toward the
    // first. Example with 1 row, 2 columns and 10 vertices: the front face is {9, 8, 5, 4, 3},
    // where 9 lies under 3 and 8 under 5.
    if(m_bSides[0]){

      int anFrontFace[] = new int[m_nColumns + 3];// [0] and [1] for the lower corners, rest for the top edge
      anFrontFace[1] = nn[0][1];
      anFrontFace[0] = nn[0][0];
      int i = 2;
      for(int j = 0; j <= m_nColumns; j++) {
        anFrontFace[i++] = getIndex(m_nRows, m_nColumns - j);
      }
      m_faces[iTrianglesFaces++] = anFrontFace;
    }
    // Goes from the floor under (rows,columns) to the floor under (0,columns), then up the column
    // edge from row 0 to row rows.
    if(m_bSides[1]) {
      int anRightFace[] = new int[m_nRows + 3];// [0] and [1] for the lower corners, rest for the top edge
      anRightFace[1] = nn[0][2];
      anRightFace[0] = nn[0][1];
      int i = 2;
      for(int j = 0; j <= m_nRows; j++) {
        anRightFace[i++] = getIndex(j, m_nColumns);
      }
      m_faces[iTrianglesFaces++] = anRightFace;
    }
    // Row 0 edge, from the floor under (0,columns) to the floor under (0,0), then from column 0
    // back to column columns.
    if(m_bSides[2]) {
      int anBackFace[] = new int[m_nColumns + 3];// [0] and [1] for the lower corners, rest for the top edge
      anBackFace[1] = nn[0][3];
      anBackFace[0] = nn[0][2];
      int i = 2;
      for(int j = 0; j <= m_nColumns; j++) {
        anBackFace[i++] = getIndex(0, j);
      }
      m_faces[iTrianglesFaces++] = anBackFace;
    }
    // Column 0 edge, from the floor under (0,0) to the floor under (rows,0), then from row rows
    // back to row 0.
    if(m_bSides[3]) {
      int anLeftFace[] = new int[m_nRows + 3];// [0] and [1] for the lower corners, rest for the top edge
      anLeftFace[1] = nn[0][0];
      anLeftFace[0] = nn[0][3];
      int i = 2;
      for(int j = 0; j <= m_nRows; j++) {
        anLeftFace[i++] = getIndex(m_nRows - j, 0);
      }
      m_faces[iTrianglesFaces++] = anLeftFace;
    }
    if(iTrianglesFaces != m_nFaces) {
      System.out.println("calcSideIndices error");
    }
  }

  /**
   * Lists every vertex with its index through Patch.write, then each face's vertex indices
   * separated by tabs.
   */
  public String toString() {
    StringBuffer sb1 = new StringBuffer().append(" Model3dMesh\n");
    int nVertices = 0;
    for(int i = 0; i < m_vertices.length; i++) {
      StringBuffer sb2 = Patch.write(m_vertices[i]);
      sb1.append(i).append('>').append(sb2).append('\n');
    }

    sb1.append("FACES:\n");
    for(int i = 0; i < m_nFaces; i++) {
      int anFace[] = m_faces[i];
      sb1.append("Face nr ").append(i).append('>');
      for(int j = 0; j < anFace.length; j++) {
        sb1.append('\t').append(anFace[j]);
      }

      sb1.append('\n');
    }

    sb1.append("Model3dMesh END\n");
    return sb1.toString();
  }


  /**
   * Runs once: after the first call m_bOrderedFaces keeps it from sorting again. Vertices are
   * projected first because the comparator is built on m_xVertices.
   */
  public void sortFaces() {
    if(!m_bOrderedFaces) {
      projectVertices();
      Point3d viewer = m_chart.getViewer();
      FaceHidingComparator faceHidingComparator = new FaceHidingComparator(viewer, m_xVertices);
      Arrays.sort(m_faces, faceHidingComparator);
      // Normals are stored per face position, and after the sort each position holds a different
      // face, so all are cleared.
      for(int i = 0; i < m_nFaces; i++) {
        m_vNormal[i] = null;
      }

      m_bOrderedFaces = true;
    }
  }

  /**
   * Call after the grid corners are set; a floor vertex takes the x and z of its grid corner with
   * y 0.
   */
  public void calcLowerVertices() {
    if(m_vertices == null || m_bSides == null) {
      return;
    }

    for(int i = 0;i < 4 ;i++) {

      int idx = nn[0][i];
      // Skips indices that fall inside the grid, which happens when the mesh has no sides.
      if(idx >= m_nTopIndex){
          Point3d p3 = m_vertices[nn[1][i]];
          if(p3 != null) {
              m_vertices[idx] = new Point3d(p3.x, 0.0D, p3.z);
          }

      }
    }
  }

  /**
   * Two triangles per cell, even first. Example with 2 columns, triangle 3: cell 1 at row 0,
   * column 1, corners 1, 4, 5, 2, giving the odd triangle {4, 5, 2}. Columns of zero give no
   * triangles, so the division is never reached.
   */
  protected int[] calcIndicesOfTriangle(int nTriangle) {
    int anResult[] = new int[3];
    boolean bFirstTriangle = nTriangle % 2 == 0;
    int nQuad = nTriangle / 2;
    int nRow = nQuad / m_nColumns;
    int nColumn = nQuad % m_nColumns;
    int nn[] = new int[4];
    getRectangleIndices(nRow, nColumn, nn);
    if(bFirstTriangle) {
      anResult[0] = nn[3];
      anResult[1] = nn[0];
      anResult[2] = nn[1];
    } else {
      anResult[0] = nn[1];
      anResult[1] = nn[2];
      anResult[2] = nn[3];
    }
    return anResult;
  }

  /**
   * Slots go around the cell: 0 is (row,col), 1 is (row+1,col), 2 is (row+1,col+1), 3 is
   * (row,col+1).
   */
  private void getRectangleIndices(int nRow, int nColumn, int anResult[]) {
    int nBase = nRow * (m_nColumns + 1) + nColumn;
    anResult[0] = nBase;
    anResult[1] = nBase + (m_nColumns + 1);
    anResult[3] = nBase + 1;
    anResult[2] = (nBase + (m_nColumns + 1)) + 1;
  }

  /**
   * The gradient object is refreshed from the chart on every display, before the superclass draws.
   */
  public void display() {
    m_fillGradientObj = m_chart.getFillGradientObj();
    super.display();
    if(m_bSides == NO_SIDES) {
      if(m_bHorizontalGridlinesWanted) {
        displayHorizontalGridline(0);
      }
      if(m_bVerticalGridlinesWanted) {
        displayVerticalGridline(0);
      }
    }
  }

  /**
   * Triangles use their face normal; other faces use the superclass's visibility.
   */
  public Point3d visibility(int nFace) {
    Object obj = null;
    Point3d normal;
    // A side wall has columns+3 or rows+3 indices, so a mesh with zero columns or rows also sends
    // its walls down this branch.
    if(m_faces[nFace].length == 3) {
      normal = getFaceNormal(nFace);
      if(normal == null) {
        System.out.println("null normal");
      }
    } else {
      normal = super.visibility(nFace);
    }
    return normal;
  }

  /**
   * Final, so subclasses that override visibility can still reach the superclass rule.
   */
  public final Point3d superVisibility(int nFace) {
    return super.visibility(nFace);
  }

  /**
   * Draws the projected grid line along row <code>nY</code>.
   */
  public void displayHorizontalGridline(int nY) {
    Object obj = null;
        IBlackBox bb;
        if (m_bb == null) {
            bb = m_chart.getModelBlackBox(m_id);
        } else bb = m_bb;
    IdentObj id = m_id;
    Color color = Color.yellow;
    StrokeRenderer bbr = new StrokeRenderer(color, 2D);
    GeneralPath generalPath = new GeneralPath();
    if(!m_bIsProjected) {
      projectVertices();
    }

    Point2D point2D = getProjVertex(nY, 0);
    generalPath.moveTo((float)point2D.getX(), (float)point2D.getY());
    addHorizontalGridline(generalPath, nY);
    DrawFactory.createShape(drawContainer, id, generalPath, bb, null, bbr);
  }

  /**
   * Same as the horizontal line but walks column nX across all rows, with stroke width 20.
   */
  public void displayVerticalGridline(int nX) {
    Object obj = null;
        IBlackBox bb;
        if (m_bb == null) {
            bb = m_chart.getModelBlackBox(m_id);
        } else bb = m_bb;
    IdentObj id = m_id;
    Color color = Color.yellow;
    StrokeRenderer bbr = new StrokeRenderer(color, 20D);
    GeneralPath generalPath = new GeneralPath();
    if(!m_bIsProjected) {
      projectVertices();
    }

    Point2D point2D = getProjVertex(0, nX);
    generalPath.moveTo((float)point2D.getX(), (float)point2D.getY());
    addVerticalGridline(generalPath, nX);
    DrawFactory.createShape(drawContainer, id, generalPath, bb, null, bbr);
  }

  /**
   * Starts at column 0, so the first segment from the moveTo point has zero length. Needs
   * m_projVertices to be filled.
   */
  protected void addHorizontalGridline(GeneralPath generalPath, int nY) {
    Object obj = null;
    for(int i = 0; i <= m_nColumns; i++) {
      Point2D point2D = getProjVertex(nY, i);
      generalPath.lineTo((float)point2D.getX(), (float)point2D.getY());
    }
  }

  protected void addVerticalGridline(GeneralPath generalPath, int nX) {
    Object obj = null;
    for(int i = 0; i <= m_nRows; i++) {
      Point2D point2D = getProjVertex(i, nX);
      generalPath.lineTo((float)point2D.getX(), (float)point2D.getY());
    }
  }

  /**
   * With one color per side, side faces (more than three vertices) are filled flat with the color
   * of the black box. Every other face gets a gradient on its first three vertices, scaled by the chart's
   * height ratio of each vertex's y. Faces with fewer than three vertices are skipped.
   */
  public void displayFace(int nFace, IBlackBox bb, double percent) {
        IdentObj id = m_id;
        GeneralPath generalPath = projectVerticesFloat(nFace);
        Object rend = null;
    // Side walls are found by length rather than position, which still holds after sortFaces
    // reorders m_faces.
    if(m_bOneColorForSide && m_faces[nFace].length > 3 && bb!=null) {
      Color color = bb.getFillColor();
      rend = new FillRenderer(color);
    } else {
      int anFace[] = m_faces[nFace];
      Object obj2 = null;
      if(anFace.length < 3) {
        return;
      }
      int anTriangle[];
      if(anFace.length == 3) {
        anTriangle = anFace;
      } else {
        // For a wall these are its two floor corners and the first top-edge vertex.
        anTriangle = (new int[] {
            anFace[0], anFace[1], anFace[2]
        });
      }
      double anHeights[] = new double[3];
      Point2D point2dArr[] = new Point2D[3];
      Point3d point3dArr[] = new Point3d[3];
      int nMaxHeightIndex = 0;
      Point3d point3d = null;
      for(int i = 0; i < 3; i++) {
        int nVertex = anTriangle[i];
        point3d = m_vertices[nVertex];
        // Each vertex's y is turned into the chart's height ratio, which the gradient uses with
        // the projected points.
        anHeights[i] = m_chart.getHeightRatio(point3d.y);
        point2dArr[i] = m_projVertices[nVertex];
        point3dArr[i] = point3d;
      }
      try{
        // If this throws, assert false fails when assertions are enabled; otherwise the message is
        // logged at info and the face is not drawn.
        rend = new GradientRenderer1(point2dArr, anHeights, m_fillGradientObj,percent);
      }
      catch(NoninvertibleTransformException e){
        assert false;
        if(logger.isInfoEnabled()){
          logger.info(e.getMessage());
        }
        return;
      }
    }
    DrawFactory.createShape(drawContainer, id, generalPath, bb, null, (BlackBoxRenderer) rend);
    // Grid lines are drawn for both flag values with indices 0 to 2, six calls per face.
    if(m_bWantGrids) {
      displayGridFace(true, 0, nFace);
      displayGridFace(true, 1, nFace);
      displayGridFace(true, 2, nFace);
      displayGridFace(false, 0, nFace);
      displayGridFace(false, 1, nFace);
      displayGridFace(false, 2, nFace);
    }
  }

  /**
   * Uses vertex 0, the (0,0) grid corner, dropped to y 0.
   */
  public Point3d getCenter() {
    return new Point3d(m_vertices[0].x, 0.0D, m_vertices[0].z);
  }

  /**
   * Row-major index: with 3 columns, (2,1) maps to 2*4+1 = 9; getProjVertex, setVertex and
   * getIndex use the same formula.
   */
  public Point3d getVertex(int nRow, int nColumn) {
    return m_vertices[nRow * (m_nColumns + 1) + nColumn];
  }

  public Point2D getProjVertex(int nRow, int nColumn) {
    return m_projVertices[nRow * (m_nColumns + 1) + nColumn];
  }

  public void setVertex(int nRow, int nColumn, Point3d p) {
    int i = nRow * (m_nColumns + 1) + nColumn;
    m_vertices[i] = p;
  }

  public int getIndex(int nRow, int nColumn) {
    return nRow * (m_nColumns + 1) + nColumn;
  }

  /**
   * Sign of the 2D cross product of p2-p1 and p3-p1. Example: (0,0),(1,0),(0,1) gives 1, so false;
   * (0,0),(0,1),(1,0) gives -1, so true.
   */
  public static boolean isNegative(double points1[], double points2[], double points3[]) {
    double d = (points2[0] - points1[0]) * (points3[1] - points1[1]) - (points2[1] - points1[1]) * (points3[0] - points1[0]);
    return d < 0.0D;
  }

  /**
   * Polygons with fewer than three points count as negative; only the first three points are
   * tested.
   */
  public static boolean isNegative(Polygon polygon) {
    if(polygon.npoints < 3) {
      return true;
    }
    return isNegative(new double[] {
        polygon.xpoints[0], polygon.ypoints[0]
    }, new double[] {
        polygon.xpoints[1], polygon.ypoints[1]
    }, new double[] {
        polygon.xpoints[2], polygon.ypoints[2]
    });
  }

  /**
   * Orders faces by x/z Manhattan distance to a center; the constructor rejects a null center, a
   * null array or any null vertex with IllegalArgumentException.
   */
  static class FaceDistanceComparator implements Comparator {

    Point3d center;
    Point3d vertices[];

    FaceDistanceComparator(Point3d center, Point3d vertices[]) {
      if(vertices == null || center == null) {
        throw new IllegalArgumentException("Null data");
      }
      for(int i = 0; i < vertices.length; i++) {
        if(vertices[i] == null) {
          throw new IllegalArgumentException("Vertex is null");
        }
      }
      this.center = center;
      this.vertices = vertices;
    }

    /**
     * Face 1 is measured at the midpoint of its first two vertices and face 2 at the mean of its
     * first three. Returns 1 when face 1 is nearer, so farther faces sort first.
     */
    public int compare(Object o1, Object o2) {
      int anFace1[] = (int[])o1;
      int anFace2[] = (int[])o2;
      Point3d p1 = vertices[anFace1[0]];
      Point3d p2 = vertices[anFace1[1]];
      double d1 = Math.abs((p1.x + p2.x) * 0.5D - center.x) + Math.abs((p1.z + p2.z) * 0.5D - center.z);
      p1 = vertices[anFace2[0]];
      p2 = vertices[anFace2[1]];
      Point3d p3 = vertices[anFace2[2]];
      double d2 = Math.abs((p1.x + p2.x + p3.x) / 3D - center.x) + Math.abs((p1.z + p2.z + p3.z) / 3D - center.z);
      if(d1 < d2) {
        return 1;
      }
      return !(d2 < d1) ? 0 : -1;
    }

  }

}

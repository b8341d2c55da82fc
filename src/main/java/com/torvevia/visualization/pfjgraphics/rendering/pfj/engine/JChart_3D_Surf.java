/*
 * Builds the 3D scene objects for a surface chart. define3DMatrixObjects resets the shared series
 * and group enumerators and records the axis centre positions of the first and last series and
 * group. defineRisers then adds models to m_objectList according to the chart type in m_gt. Each
 * pass walks adjacent series pairs and, for tops and internal walls, adjacent group pairs, turning
 * every cell whose four corner values are all valid into triangle or side models. m_sEnum and
 * m_gEnum are shared state whose positions the passes move, so define3DMatrixObjects must run
 * before the passes.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IOrdinalAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.IModel3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Model3DSurfaceSide;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d.Model3DSurfaceTopo;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.util.ArrayList;

/**
 * Chart engine created through engineFactory; the axes, data arrays and validity flags it reads
 * are inherited from JChart_3D.
 */
class JChart_3D_Surf extends JChart_3D
{
    /**
     * Passed as both the reverse-for-origin and the to-top flag of the first triangle of a top
     * cell; its negation marks the second triangle, so the two calls differ only in these flags.
     */
    public static final boolean FIRST_RISER_FOR_ID = true;
    /**
     * Passed to changeMisc to replace the ident of every model built with toTop set, so those
     * models get an ident different from the plain cell ident.
     */
    public static final int FIRST_OFFSET = 100;                  // Riser offset for surface topologies

    /**
     * Shared enumerators over the shown series and groups; the riser passes read and reset them,
     * so their position carries over between calls.
     */
    protected SeriesEnumerator m_sEnum = null;
    protected GroupsEnumerator m_gEnum = null;
    /**
     * Grid flags handed to every model built here, filled in define3DMatrixObjects with row 0 all
     * false and row 1 from the X, Y and Z riser grid display settings.
     */
    protected boolean[][] m_bGridStatus = new boolean[2][3];

    
    /**
     * Axis centre coordinates of the first and last shown series (X, from m_O2Axis) and group (Z,
     * from m_O1Axis); the passes start their running X and Z from the first values, and
     * getFrontConnectedGroups places its wall at the last X.
     */
    protected double      m_dFirstPointX = 0;
    protected double      m_dFirstPointZ = 0;
    protected double      m_dLastPointX = 0;
    protected double      m_dLastPointZ = 0;

    /**
     * The constructor is package-private, so code outside this package gets instances only through
     * this factory.
     */
    public static final IChartEngineFactory engineFactory = new IChartEngineFactory()
    {
        public IChartEngine createChartEngine(Perspective prspctv)
        {
            return new JChart_3D_Surf(prspctv);
        }
    };

    //---------------------------------------------------------
    //      CONSTRUCTOR
    //---------------------------------------------------------
    JChart_3D_Surf(Perspective prspctv)
    {
        super(prspctv);	
    }

    //---------------------------------------------------------
    //      METHOD
    //---------------------------------------------------------
    @Override
    public void define3DMatrixObjects()
    {
        // Fresh enumerators are fetched here; getTopRisers does not reset m_sEnum itself, so it
        // relies on the enumerator obtained here.
        m_sEnum = getResetSeriesEnumerator();
        m_gEnum = getResetGroupsEnumerator();
        // The capacity is only an initial size; each cell can add two triangles plus walls, and
        // the ArrayList grows as needed.
        m_objectList = new ArrayList<IModel3D>(m_nSeries*m_nGroups);

        // At first, no lines will be drawn but the enable bits 
        // will just define which grid will be the inside grid and 
        // which ones will be the three sides.
        m_bGridStatus[0][0] = false;   m_bGridStatus[0][1] = false;   m_bGridStatus[0][2] = false; 
        m_bGridStatus[1][0] = m_bGrid3DRiserDisplayX;   
        m_bGridStatus[1][1] = m_bGrid3DRiserDisplayY;
        m_bGridStatus[1][2] = m_bGrid3DRiserDisplayZ;

        // From m_gt: 14 gives internal and border sides but no top, 12 gives a top without border
        // sides, and any other value gives a top and border sides.
        boolean hasTop = hasTop();
        boolean hasBorderSides = hasBorderSides();
        boolean hasInternalSides = hasInternalSides();
        
        // Get the points to be used for finding the area occupied by the chart.
        int s1 = m_sEnum.get(0);
        int s2 = m_sEnum.getLast();
        assert (!m_sEnum.hasNext() || (s1 >= 0 && s2 >= 0));
        
        s1 = m_sEnum.getRelative(s1);
        assert (s1 >= 0 && s1 < m_nSeries);
        s2 = m_sEnum.getRelative(s2);
        assert (s2 >= 0 && s2 < m_nSeries);
        
        int g1 = m_gEnum.get(0);
        int g2 = m_gEnum.getLast();
        assert (!m_gEnum.hasNext() || (g1 >= 0 && g2 >= 0));
        
        g1 = m_gEnum.getRelative(g1);
        assert (g1 >= 0 && g1 < m_nGroups);
        g2 = m_gEnum.getRelative(g2);
        assert (g2 >= 0 && g2 < m_nGroups);
        
        // Get the X and Z positions of surfaces in a topology.
        m_dFirstPointX = m_O2Axis.getCenterCoord(s1);
        m_dFirstPointZ = m_O1Axis.getCenterCoord(g1);
        m_dLastPointX = m_O2Axis.getCenterCoord(s2);
        m_dLastPointZ = m_O1Axis.getCenterCoord(g2);
        
        defineRisers(hasTop, hasInternalSides, hasBorderSides);
    }

    /**
     * Top and internal sides never both run, because hasTop and hasInternalSides test the same
     * m_gt value with opposite results.
     */
    protected void defineRisers(boolean hasTop, boolean hasInternalSides, boolean hasBorderSides) {
        if (hasTop) {
            getTopRisers();
        }
        if (hasInternalSides) {
            getSideRisers(true);    // Facing +/- X axis
            getSideRisers(false);   // Facing +/- Z axis
        }
        if (hasBorderSides) {
            getFrontConnectedSeries();  // Facing in direction of first series
            getFrontConnectedGroups();  // Facing in direction of first group
        }
    }
    
    protected boolean hasTop() {
        return (!m_gt.equals(14));
    }
    
    protected boolean hasBorderSides() {
        return (!m_gt.equals(12));
    }
    
    protected boolean hasInternalSides() {
        return (m_gt.equals(14));
    }
    
    /**
     * Builds the surface top: for every pair of adjacent series and adjacent groups it forms the
     * cell's four corners and hands them to defineRiserSurfaceObjectForRectangle.
     */
    protected void getTopRisers() {
        int sID0, gID0, sID1, gID1;
        // dX1 carries the X of the previous series, so each cell spans from the old X to the next
        // series' centre; it starts at the first series' centre.
        double dX1 = m_dFirstPointX;

        final Point3d[] aPoints = new Point3d[4];       // Total 4 points for two triangles
        while (m_sEnum.hasNext())   // Step through riser columns in series dimension
        {
            sID0 = m_sEnum.next();
            assert (sID0 >= 0 && sID0 < m_nTotalSeries);
            if (m_sEnum.hasNext())
            {
                sID1 = m_sEnum.peekNext();
                assert (sID1 >= 0 && sID1 < m_nTotalSeries);
                int dS2 = m_sEnum.getRelative(sID1);
                assert (dS2 >= 0 && dS2 < m_nSeries);
                
                double  dX1old = dX1;
                // X advances before the validity test, so a skipped cell still leaves the next
                // cell at the correct position.
                dX1 = m_O2Axis.getCenterCoord(dS2);                
                // Z restarts at the first group for every series column.
                double  dZ1 =   m_dFirstPointZ;
                // The group enumerator is rewound for each series column because the inner loop
                // consumes it.
                m_gEnum.reset();                
                while(m_gEnum.hasNext())
                {
                    gID0 = m_gEnum.next();
                    assert (gID0 >= 0 && gID0 < m_nTotalGroups);
                    if (m_gEnum.hasNext())
                    {
                        gID1 = m_gEnum.peekNext();
                        assert (gID1 >= 0 && gID1 < m_nTotalGroups);
                        int dG2 = m_gEnum.getRelative(gID1);
                        assert (dG2 >= 0 && dG2 < m_nGroups);
                        
                        double dZ1old = dZ1;
                        dZ1 = m_O1Axis.getCenterCoord(dG2);
                        // One invalid corner value drops the whole cell, since both triangles
                        // share its corners.
                        if(m_dataOK[sID0][gID0] &&
                           m_dataOK[sID0][gID1] &&
                           m_dataOK[sID1][gID0] &&
                           m_dataOK[sID1][gID1])        // Proceed if 4 data points valid
                        {
                            // Values are read in corner order so v1 to v4 line up with points 0 to
                            // 3.
                            double v1 = m_numYCoords[sID0][gID0];
                            double v2 = m_numYCoords[sID1][gID0];
                            double v3 = m_numYCoords[sID1][gID1];
                            double v4 = m_numYCoords[sID0][gID1];
                            
                            // Build the data Ident object
                            IdentObj now = new IdentObj(1005, sID0, gID0);

                            // Order the four points for building two triangles out of this area
                            for (int i=0; i<4; i++) {
                                aPoints[i] = new Point3d(0.0, 0.0, 0.0);
                            }
                            // Corners go around the cell: 0 is (series0, group0), 1 is (series1,
                            // group0), 2 is (series1, group1), 3 is (series0, group1), each with
                            // its value as Y. For series X 10 and 20 and group Z 5 and 15 this
                            // gives (10,v1,5), (20,v2,5), (20,v3,15), (10,v4,15).
                            aPoints[0].x=dX1old;
                            aPoints[1].x=aPoints[2].x=dX1;
                            aPoints[2].z=dZ1;
                            aPoints[0].z=aPoints[1].z=dZ1old;
                            aPoints[0].y=v1;
                            aPoints[1].y=v2;
                            aPoints[2].y=v3;
                            aPoints[3].x = dX1old;
                            aPoints[3].z = dZ1;   // Fourth point
                            aPoints[3].y = v4;
                            // Both triangles of the cell use the ident of its first series and
                            // first group.
                            defineRiserSurfaceObjectForRectangle(now, aPoints);
                        }
                    }
                }   // For all Groups
            }        // If we have a Series1 !!!  
        }           // For all Series
    } // getTopRisers

    
    /**
     * Turns one cell into two triangle models from the same four corners; only the first gets the
     * offset ident and the reverse flag, and a null model is not added.
     */
    protected void defineRiserSurfaceObjectForRectangle(IdentObj now, Point3d[] aPoints) {
        // Triangle 1 
        IModel3D pModel = defineRiserSurfaceObjectForTriangle(now, aPoints, FIRST_RISER_FOR_ID, FIRST_RISER_FOR_ID);
        if(pModel!=null)
            m_objectList.add(pModel);
        // Triangle 2 
        pModel = defineRiserSurfaceObjectForTriangle(now, aPoints, (!FIRST_RISER_FOR_ID), (!FIRST_RISER_FOR_ID));
        if(pModel!=null)
            m_objectList.add(pModel);
    }
    /**
     * 
     * @param facingPlusX : vertical plane perpendicular to x axis
     */
    protected void getSideRisers(boolean facingPlusX) {
        // Builds vertical walls for every valid cell, standing on the origin height. With
        // facingPlusX each wall lies at the cell's far Z and runs from the old X to the new X;
        // otherwise it lies at the old X and runs from the old Z to the new Z. Both enumerators
        // are reset here, so this pass does not depend on earlier ones.
        double dZCoord = getOriginYCoord();
        int sID0, gID0, sID1, gID1;
        double dX1 = m_dFirstPointX;

        final Point3d[] aPoints = new Point3d[4];       // Total 4 points for two triangles
        m_sEnum.reset();
        m_gEnum.reset();
        while (m_sEnum.hasNext()) {   // Step through riser columns in series dimension
            sID0 = m_sEnum.next();
            assert (sID0 >= 0 && sID0 < m_nTotalSeries);
            if (m_sEnum.hasNext()) {
                sID1 = m_sEnum.peekNext();
                assert (sID1 >= 0 && sID1 < m_nTotalSeries);
                int dS2 = m_sEnum.getRelative(sID1);
                assert (dS2 >= 0 && dS2 < m_nSeries);
                
                double  dX1old = dX1;
                dX1 = m_O2Axis.getCenterCoord(dS2);                
                double  dZ1 =   m_dFirstPointZ;
                m_gEnum.reset();                
                while(m_gEnum.hasNext()) {
                    gID0 = m_gEnum.next();
                    assert (gID0 >= 0 && gID0 < m_nTotalGroups);
                    if (m_gEnum.hasNext()) {
                        gID1 = m_gEnum.peekNext();
                        assert (gID1 >= 0 && gID1 < m_nTotalGroups);
                        int dG2 = m_gEnum.getRelative(gID1);
                        assert (dG2 >= 0 && dG2 < m_nGroups);
                        
                        double dZ1old = dZ1;
                        dZ1 = m_O1Axis.getCenterCoord(dG2);
                        if(m_dataOK[sID0][gID0] &&
                           m_dataOK[sID0][gID1] &&
                           m_dataOK[sID1][gID0] &&
                           m_dataOK[sID1][gID1])        // Proceed if 4 data points valid
                        {
                            // Build the data Ident object
                            IdentObj now = new IdentObj(1005, sID0, gID0);
                            // Order the four points for building two triangles out of this area
                            if (facingPlusX) {   // Two surfaces facing +/- X axis
                                for (int i = 0; i < 4; i++) {
                                    // Bottom corners 0 and 1 stay at the origin height; top
                                    // corners 2 and 3 take the values of series1 and series0 at
                                    // group1, matching their X.
                                    aPoints[i] = new Point3d(0, dZCoord, dZ1);
                                }
                                aPoints[0].x = aPoints[3].x = dX1old;
                                aPoints[1].x = aPoints[2].x = dX1;
                                aPoints[2].y = m_numYCoords[sID1][gID1];
                                aPoints[3].y = m_numYCoords[sID0][gID1];
                            } else {  // Two surfaces facing +/- Z axis
                                for (int i = 0; i < 4; i++) {
                                    // Here the wall keeps the X of series0; corners 2 and 3 take
                                    // series0's values at group1 and group0, matching their Z.
                                    aPoints[i] = new Point3d(dX1old, dZCoord, 0);
                                }
                                aPoints[0].z = aPoints[3].z = dZ1old;
                                aPoints[1].z = aPoints[2].z = dZ1;
                                aPoints[2].y = m_numYCoords[sID0][gID1];
                                aPoints[3].y = m_numYCoords[sID0][gID0];
                            }
                            // Triangle 1
                            IModel3D pModel = defineRiserSurfaceObjectForTriangle(now, aPoints, FIRST_RISER_FOR_ID, FIRST_RISER_FOR_ID);
                            if(pModel != null)
                                m_objectList.add(pModel);
                            // Triangle 2 
                            aPoints[1]=aPoints[3];
                            // Both wall triangles carry the offset ident; only the reverse flag
                            // differs between them.
                            pModel = defineRiserSurfaceObjectForTriangle(now, aPoints, (!FIRST_RISER_FOR_ID), FIRST_RISER_FOR_ID);
                            if(pModel != null)
                                m_objectList.add(pModel);
                        }
                    }
                } // For all Groups
            }   // If we have a Series1 !!!  
        }   // For all Series
    }

    /**
     * Rectangle between two points connected across first series
     */
    protected void getFrontConnectedSeries() {
        // Builds one wall for each pair of adjacent series along the first group row. The wall
        // stands on the origin height at the first group's Z, with top corners at the two series'
        // values for that group.
        double dZCoord = getOriginYCoord();
        int sID0 = 0, gID0, sID1, gID1;
        sID1 = 0;
        double dX1 = m_dFirstPointX;
        double dZ1 = m_dFirstPointZ;

        final Point3d[] aPoints = new Point3d[4];   // Total 4 points for two triangles
        m_sEnum.reset();
        m_gEnum.reset();
        // The first two groups are read once; the second is used only in the validity test, so a
        // wall appears only where the first row of cells is complete.
        int dG1old = m_gEnum.next();
        int dG2old = m_gEnum.peekNext();
        m_gEnum.getRelative(dG2old);
        
        // A negative second group stops the loop before any wall is built.
        while (m_sEnum.hasNext() && dG2old >= 0) {
            sID0 = m_sEnum.next();
            assert (sID0 >= 0 && sID0 < m_nTotalSeries);
            if (m_sEnum.hasNext()) {
                sID1 = m_sEnum.peekNext();
                assert (sID1 >= 0 && sID1 < m_nTotalSeries);
                int dS2 = m_sEnum.getRelative(sID1);
                assert (dS2 >= 0 && dS2 < m_nSeries);
                
                // X advances even for skipped cells, keeping later walls at their own series.
                double  dX1old = dX1;
                dX1 = m_O2Axis.getCenterCoord(dS2);
                gID0 = dG1old;
                gID1 = dG2old;
                
                if(m_dataOK[sID0][gID0] &&
                   m_dataOK[sID0][gID1] &&
                   m_dataOK[sID1][gID0] &&
                   m_dataOK[sID1][gID1])        // Proceed if 4 data points valid
                {
                    // Build the data Ident object
                    IdentObj now = new IdentObj(1005, sID0, dG1old);
                    
                    // Order the four points of this area
                    for (int i=0; i<4; i++) {
                        aPoints[i] = new Point3d(0, dZCoord, dZ1);
                    }
                    aPoints[0].x = aPoints[3].x = dX1old;
                    aPoints[1].x = aPoints[2].x = dX1;
                    aPoints[2].y = m_numYCoords[sID1][gID0];
                    aPoints[3].y = m_numYCoords[sID0][gID0];
                    
                    // Border walls are one side model per cell rather than two triangles, always
                    // with the offset ident.
                    IModel3D pModel = defineRiserSideObject(now, aPoints, FIRST_RISER_FOR_ID);
                    if(pModel!=null)
                        m_objectList.add(pModel);
                } // 4 data points valid
            } // have next series
        } // for all series
    }

    /**
     * Rectangle between two points front group
     */
    private void getFrontConnectedGroups() {
        // Builds one wall for each pair of adjacent groups at the last series' X, running from the
        // old Z to the new Z. Its heights come from the first of the two series read from a
        // separately fetched enumerator.
        double dZCoord = getOriginYCoord();
        int sID0, gID0, sID1, gID1 = 0;
        sID1 = 0;
        gID0 = 0;
        double dX1;
        double dZ1 = m_dFirstPointZ;
        double  dZ1old;
        
        final Point3d[] aPoints = new Point3d[4];   // Total 4 points for two triangles
        m_gEnum.reset();
        SeriesEnumerator ser = getResetSeriesEnumerator(false);
        int dS1old = ser.next();
        int dS2old = ser.peekNext();
        ser.getRelative(dS2old);
        // Every wall of this pass shares this X.
        dX1 = m_dLastPointX;
        
        while (m_gEnum.hasNext() && dS2old >= 0) {
            gID0 = m_gEnum.next();
            assert (gID0 >= 0 && gID0 < m_nTotalGroups);
            if (m_gEnum.hasNext()) {
                gID1 = m_gEnum.peekNext();
                assert (gID1 >= 0 && gID1 < m_nTotalGroups);
                int dG2 = m_gEnum.getRelative(gID1);
                assert (dG2 >= 0 && dG2 < m_nGroups);
                
                dZ1old = dZ1;
                // Z advances before the validity test, so a skipped cell does not shift later
                // walls.
                dZ1 = m_O1Axis.getCenterCoord(dG2);
                
                sID0 = dS1old;
                sID1 = dS2old;
                
                if(m_dataOK[sID0][gID0] &&
                   m_dataOK[sID0][gID1] &&
                   m_dataOK[sID1][gID0] &&
                   m_dataOK[sID1][gID1])        // Proceed if 4 data points valid
                {
                    
                    // Build the data Ident object
                    IdentObj now = new IdentObj(1005, sID1, gID0);
                    
                    // Order the four points of this area
                    for (int i=0; i<4; i++) {
                        aPoints[i] = new Point3d(dX1, dZCoord, 0);
                    }
                    aPoints[0].z = aPoints[3].z = dZ1old;
                    aPoints[1].z = aPoints[2].z = dZ1;
                    aPoints[2].y = m_numYCoords[sID0][gID1];
                    aPoints[3].y = m_numYCoords[sID0][gID0];
                    
                    IModel3D pModel = defineRiserSideObject(now, aPoints, FIRST_RISER_FOR_ID);
                    if (pModel != null) {
                        m_objectList.add(pModel);
                    }
                } // 4 data points valid
            } // if
        } // for all groups
    }

    /**
     * Wraps the corners into a Model3DSurfaceTopo with the shared grid flags and auto-shading
     * setting, and computes its grids before returning it, so the result is never null. With toTop
     * the ident is first replaced by its changeMisc copy using FIRST_OFFSET.
     */
    public IModel3D defineRiserSurfaceObjectForTriangle(IdentObj now, Point3d[] aP, boolean reverseForOrigin, boolean toTop)
    {
        if(toTop)
            now = now.changeMisc(FIRST_OFFSET);
            
    
        IModel3D pR = new Model3DSurfaceTopo(this, now, null, aP, m_bGridStatus, reverseForOrigin, m_bColorAutoshading);
        pR.calcGrids();
        return(pR);
    }

    
    /**
     * Same steps as the triangle builder, but makes a Model3DSurfaceSide, which takes no reverse
     * flag.
     */
    public IModel3D defineRiserSideObject(IdentObj now, Point3d[] aP, boolean toTop)
    {
        if(toTop)
            now = now.changeMisc(FIRST_OFFSET);

        IModel3D pR = new Model3DSurfaceSide(this, now, null, aP, m_bGridStatus, m_bColorAutoshading);
        pR.calcGrids();
        return(pR);
    }

    
    /**
     * Returns the largest valid value among the cell at (s1, g1) and its neighbours after s1 and
     * after g1; a -1 from peekAfter skips that neighbour. The value at (s1, g1) is taken even if
     * negative, but when it is invalid the start is 0. For example, corners 10, invalid, 25, 18
     * give 25, and four invalid corners give 0. Fresh enumerators are used so the shared ones are
     * not moved.
     */
    @Override
    protected int getYCoordForHeight(int s1, int g1)
    {
        SeriesEnumerator sEnum = SeriesEnumerator.getIterator(m_Perspective, getDataView());
        GroupsEnumerator gEnum = GroupsEnumerator.getIterator(m_Perspective, getDataView());
        int rVal = 0;
        int s2 = sEnum.peekAfter(s1);
        int g2 = gEnum.peekAfter(g1);
        if(m_dataOK[s1][g1])
            rVal = m_numYCoords[s1][g1];
        if(s2 != -1)
            if(m_dataOK[s2][g1])
                if(m_numYCoords[s2][g1]> rVal)
                    rVal = m_numYCoords[s2][g1];
        if(g2 != -1)
            if(m_dataOK[s1][g2])
                if(m_numYCoords[s1][g2]> rVal)
                    rVal = m_numYCoords[s1][g2];
        if(s2 != -1 && g2 != -1)
            if(m_dataOK[s2][g2])
                if(m_numYCoords[s2][g2]> rVal)
                    rVal = m_numYCoords[s2][g2];
        return(rVal);
    }

    
    /**
     * A legend is wanted only when the effective colour mode equals 3.
     */
    @Override
    public boolean wantLegend()
    {
        return (m_nEffColorMode == 3); 
    }
    
    // *************************************************************************
    // For the coordinates of the legend, we have six self-descriptive 
    // methods - two for the numeric position of values and four for screen 
    // coordinates on X and Y axes (used by topology objects).

    final float[] calcCoordsArray (SeriesEnumerator enumerator, IOrdinalAxis pAxis)
    {
        return calcCoordsArray(enumerator, pAxis, 0);
    }
    
    float[] calcCoordsArray (SeriesEnumerator enumerator, IOrdinalAxis pAxis, float fIncrement)
    {
        // Resetting before and after leaves the enumerator at its start for the loop and for the
        // caller. Values come in enumeration order, each the axis centre of the relative index
        // plus fIncrement.
        enumerator.reset();
        final float[] rVal = new float[enumerator.size()];
        int i = 0;
        while (enumerator.hasNext()) {
             rVal[i] = (float)(pAxis.getCenterCoord(enumerator.getRelative(enumerator.next()))) + fIncrement;
             i+=1;
        }
        enumerator.reset();
        return rVal;
    }
    
    final float[] calcCoordsArray (GroupsEnumerator enumerator, IOrdinalAxis pAxis)
    {
        return calcCoordsArray(enumerator, pAxis, 0);
    }

    /**
     * Static and filled from the last slot down: three groups a, b, c in enumeration order give
     * [c, b, a], the same column order calcValuesArray uses. It relies on size() matching the
     * number of next() calls.
     */
    static float[] calcCoordsArray (GroupsEnumerator enumerator, IOrdinalAxis pAxis, float fIncrement)
    {
        enumerator.reset();
        final int size = enumerator.size();
        final float[] rVal = new float[size];
        for(int i=size-1; i>=0; i--) {
            rVal[i] = (float)(pAxis.getCenterCoord(enumerator.getRelative(enumerator.next()))) + fIncrement;
        }
        enumerator.reset();
        return rVal;
    }

    final float[][] calcValuesArray (SeriesEnumerator s, GroupsEnumerator g)
    {
        return calcValuesArray(s, g, 0);
    }  
       
    /**
     * Builds a series-by-group matrix of values plus fIncrement. Rows follow series enumeration
     * order, and columns are filled from the last index down, so each row runs from the last group
     * to the first. Indices from next() index m_numYCoords directly, not through getRelative.
     */
    float[][] calcValuesArray (SeriesEnumerator s, GroupsEnumerator g, float fIncrement)
    {
        int i = 0;
        int j = 0;
        int k = 0;
        int row = 0;
        final int nSize = g.size();
        s.reset();
        final float[][] rVal = new float[s.size()][nSize];
        while(s.hasNext()) {
            i = s.next();
            // The group enumerator is rewound for every row because each row consumes it.
            g.reset();
            for (j = nSize-1; j >= 0; j--) {
                k = g.next();
                rVal[row][j] = (float)(m_numYCoords[i][k]) + fIncrement;
            }
            row+=1;
        }
        // Both enumerators are left at their start for the caller.
        s.reset();
        g.reset();
        return rVal;
    }  
  
    /**
     * When colour by height is off, or the series ID is -3, the colour comes from
     * assignSeriesColor with both IDs plus one. Otherwise the base class decides.
     */
    @Override
    public IBlackBox getModelBlackBox (IdentObj pID)
    {
        final int s = pID.getSeriesID() ;
        final int g = pID.getGroupID() ;

        if(!m_Perspective.isColorByHeight() || s == -3) 
            return assignSeriesColor(s+1, g+1);
            
        return (super.getModelBlackBox(pID));
    }
  
}

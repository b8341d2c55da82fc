package com.torvevia.visualization.pfjgraphics.rendering.pfj.math;

import java.awt.Polygon;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;

public final class SplineQuantizer2D
{
    /** The classe's logger */
    private static final Logger logger = Logger.getLogger(SplineQuantizer2D.class.getName());

    /**
     * Activates debug. <br/> When in development/debug, to activate these
     * outputs, edit the value below to <code>true</code>.
     */
    public static boolean DEBUG = false;

    public static final double X_AXIS = 0.0;
    public static final double Y_AXIS = 1.0;

    public static final float SMALL_FLOAT = 1.0e-05f;

    /**
     * Disables new instance creation
     */
    private SplineQuantizer2D()
    {
    }

    /**
     * Convenience method to call  Interpolation2D to create spline and
     * quantize it into Point2D.Float objects.
     *
     * @param ctrlPts
     * @param nbSectors <br>The result nb of sectors is expected to be
     *                  nbSectors + 1.
     * @param outPath   The path to fill; used only if it is still empty,
     *                  otherwise a new path is created.
     *
     * @return ptList  List<Point2D> The quantized point list
     */
    public static List<Point2D> calcListOfPoint2DFloat(List<Point2D> ctrlPts, int nbSectors, GeneralPath outPath)
    {
        // A path that already has a current point is not reused. A new one is built, and the
        // caller's path stays unchanged.
        if (outPath == null || outPath.getCurrentPoint() != null)
        {
            outPath = new GeneralPath();
        }
        // The spline is appended to the path before quantizing, so any path passed in ends up
        // holding the curve.
        Interpolation2D.createSmoothPath(outPath, ctrlPts, false);
        List<Point2D> ptList = quantize(outPath, nbSectors, false);

        return (ptList);
    }

    /**
     * Convenience method to call  Interpolation2D to create spline and
     * quantize it with jets output. This version flattens the path with the
     * given flatness.
     *
     * @param ctrlPts
     * @param nbsteps the flatness passed to the path iterator
     * @param outPath The path to fill; used only if it is still empty,
     *                otherwise a new path is created.
     *
     * @return ptList The list of  <code>Jet_2D</code> (point + tangent) from
     *         this path
     */
    public static List<Point2D.Float> calcListOfJet_2D_fast(List<Point2D> ctrlPts, double nbsteps, GeneralPath outPath)
    {

        if (outPath == null || outPath.getCurrentPoint() != null)
        {
            outPath = new GeneralPath();
        }
        Interpolation2D.createSmoothPath(outPath, ctrlPts, false);
        List<Point2D.Float> ptList = quantize_fast(outPath, nbsteps, true);

        return (ptList);
    }

    /**
     * Convenience method to call  Interpolation2D to create spline and
     * quantize it with jets output
     * <p/>
     * These contain control data useful for radar charting
     *
     * @param ctrlPts
     * @param nbSectors nb of sectors  for  360 degrees polygon . The result
     *                  nb of  steps is expected to be nbSectors + 1.
     * @param outPath   The path to fill; used only if it is still empty,
     *                  otherwise a new path is created.
     *
     * @return ptList The quantized list of jets
     */
    public static List<Point2D> calcListOfJet_2D(List<Point2D> ctrlPts, int nbSectors, GeneralPath outPath)
    {

        if (outPath == null || outPath.getCurrentPoint() != null)
        {
            outPath = new GeneralPath();
        }
        Interpolation2D.createSmoothPath(outPath, ctrlPts, false);
        List<Point2D> ptList = quantize(outPath, nbSectors, true);

        return (ptList);
    }


    /**
     * Quantize a path into <code>Point2D.Float</code>(s) objects with a given
     * resolution by flattening it and collecting the vertices.
     *
     * @param inPath     the path
     * @param dResolution the flatness in screen unit
     * @param bJetOutput true=output a list of jets
     *
     * @return a list of <code>Point2D.Float</code> objects
     */
    public static List<Point2D.Float> quantize_fast(GeneralPath inPath, double dResolution, boolean bJetOutput)
    {
        List<Point2D.Float> resPtList = new ArrayList<Point2D.Float>();
        // Passing a flatness makes the iterator return only move-to, line-to and close segments.
        // Quadratic and cubic segments therefore cannot appear below. A close segment reaches the
        // default branch and throws.
        PathIterator plotPathIt = inPath.getPathIterator(null, dResolution);

        float currX, currY;
        float[] coords = new float[6];

        while (!plotPathIt.isDone())
        {
            int segType = plotPathIt.currentSegment(coords);
            switch (segType)
            {
                case PathIterator.SEG_CUBICTO:
                case PathIterator.SEG_QUADTO:
                    // Quadratic and cubic splines are flattened
                    throw new IllegalStateException("Illegal seg type : " + segType);

                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    currX = coords[0];
                    currY = coords[1];

                    Point2D.Float np = new Point2D.Float(currX, currY);
                    resPtList.add(np);

                    plotPathIt.next();
                    break;

                default:
                    // Non sense !
                    throw new IllegalStateException("Illegal seg type : " + segType);
            }
        } // end of while

        if (bJetOutput)
        {
            /*
            Each point gets the vector from the previous point to it;
            the first point uses the vector towards the second point.
             */
            ListIterator<Point2D.Float> it = resPtList.listIterator();
            // This needs at least two flattened points. With fewer, next() or get(1) throws.
            Point2D.Float ptOrigin = it.next();
            Point2D.Float ptPrev = resPtList.get(1);

            // The first jet uses the vector that points from the second point back to the first.
            // It is oriented the same way as the later ones, which point from the previous point
            // to the current one.
            Point2D.Float vecOriginPrev = new Point2D.Float(ptOrigin.x - ptPrev.x, ptOrigin.y - ptPrev.y);

            Point2D.Float currPt = ptOrigin;
            Jet_2D nextJet = new Jet_2D(currPt, vecOriginPrev);
            // Each point is replaced in place by a Jet_2D. The returned list holds jets typed as
            // Point2D.Float, so Jet_2D must be assignable to it.
            it.set(nextJet);


            while (it.hasNext())
            {
                ptOrigin = currPt;
                currPt = it.next();
                vecOriginPrev = new Point2D.Float(ptOrigin.x - currPt.x, ptOrigin.y - currPt.y);

                nextJet = new Jet_2D(currPt, vecOriginPrev);

                it.set(nextJet);
            }

        } //end bJetOutput

        return (resPtList);

    } // public static List<Point2D.Float> quantize_fast(  ), with or ww/o Jet output


    /**
     * Quantize a path into <code>Point2D</code>(s) from a jet list using the
     * bounds of the path. <p/> The path is sampled at evenly spaced x values
     * across its bounds.
     *
     * @param inPath       the path
     * @param fNbSectors   the number of sectors for a 360 degree result
     *                     polygon
     * @param bReturnJets  true=output a list of <code>Jet_2D</code> object  in
     *                     form of  <code>Point2D</code> with the first point
     *                     modified.
     * @see Jet_2D
     * @see Point2D
     * @see java.awt.geom.Point2D.Float
     */
    public static List<Point2D> quantize(GeneralPath inPath, int fNbSectors, boolean bReturnJets)
    {
        List<Point2D> ptList = new ArrayList<Point2D>();
        Rectangle2D pathBonds = inPath.getBounds2D();
        float maxX = (float) (pathBonds.getWidth());
        float minX = (float) pathBonds.getX();

        // maxX becomes the right edge of the bounds minus SMALL_FLOAT. The sampling loop therefore
        // stays strictly inside the bounds. Example: x = 10 and width = 100 gives maxX =
        // 109.99999.
        maxX = maxX + minX - SMALL_FLOAT;

        // The step divides the shortened width into fNbSectors equal parts. Example: width 100
        // with 4 sectors gives a step of about 25. A value of zero for fNbSectors makes the step
        // infinite, so only minX is sampled in the loop.
        float fStep = ((float) (pathBonds.getWidth()) - SMALL_FLOAT) / (float) (fNbSectors);
        float x = minX;

        // One iterator is shared by every sample, so the path is walked only once overall. This
        // relies on the sample x values increasing.
        PathIterator pi = inPath.getPathIterator(null);
        float[] coords = new float[2];
        while (x < (maxX))
        {
            crossingsForPath(coords, pi, x, ptList, bReturnJets);
            x += fStep;
        }

        // Add the end point when the last step fell short of it
        if ((maxX - (x - fStep)) > SMALL_FLOAT)
        {
            crossingsForPath(coords, pi, maxX, ptList, bReturnJets);
        }

        // Points are collected per segment, and move-to points are added whenever one is reached.
        // Sorting by x gives a left-to-right list. Points with equal x keep their relative order,
        // because the sort is stable.
        Collections.sort(ptList, s_comparator);
        if (bReturnJets && ptList.size() > 1)
        {
            // The first point's tangent is copied from its neighbour, because a leading move-to
            // jet only carries the placeholder (1, 0) direction.
            final Jet_2D j0 = (Jet_2D) ptList.get(0);
            j0.setSlopeTan(((Jet_2D) ptList.get(1)).getSlopeTan());
        }

        if (DEBUG)
        {
            int nblast = ptList.size() - 1;
            if (nblast >= 0)
            {
                // This debug check casts to Point2D.Float, which relies on every point being
                // created as that class or as a Jet_2D.
                Point2D.Float lastPt = (Point2D.Float) ptList.get(nblast);
                if (FP.nonzero(lastPt.x - maxX))
                {
                    System.out.println("SplineQuantizer2D#calcListOfPoint2DFloat fMaxX not reached.");
                }
            }
        }

        return (ptList);
    } // End of quantize(...)

    /**
     * Compares two points laterally
     *
     * @todo Why not using Float.compare??
     */
    private static final Comparator s_comparator = new Comparator()
    {
        public int compare(Object obj1, Object obj2)
        {
            Point2D p1 = (Point2D) obj1;
            Point2D p2 = (Point2D) obj2;
            double d = p1.getX();
            double d2 = p2.getX();
            if (d < d2)
            {
                return (-1);
            }
            if (d > d2)
            {
                return (1);
            }
            return (0);
        }

        public boolean equals(Object obj)
        {
            return (this == obj);
        }

    }; // end of s_comparator


    /**
     * Adds the points of the path at the given x coordinate to the list,
     * continuing from the segment reached by previous calls.
     *
     * @return the number of transitions found
     */
    public static int crossingsForPath(float[] acoords, PathIterator pathiterator, float fXCoord, List<Point2D> alistAddCollector, boolean bAddJet)
    {

        // Resumes from the segment start stored in acoords by the previous call, so the same
        // iterator and coordinate array must be passed for each x, in increasing x order.
        float fBegX = acoords[0];
        float fBegY = acoords[1];
        float fEndX = 0;
        float fEndY = 0;
        int nbTran = 0; // incremented upon each split
        float[] abfCoords = new float[6];

        while (!pathiterator.isDone())
        {
            final int seg = pathiterator.currentSegment(abfCoords);

            switch (seg)
            {
                case PathIterator.SEG_MOVETO:
                    fBegX = fEndX = abfCoords[0];
                    fBegY = fEndY = abfCoords[1];

                    Point2D.Float npb = new Point2D.Float(fBegX, fBegY);
                    if (bAddJet)
                    {
                        // A move-to point gets the unit x direction as its tangent, because it has
                        // no preceding segment.
                        Point2D.Float ubJet = new Point2D.Float(1, 0);
                        alistAddCollector.add(new Jet_2D(npb, ubJet));
                    }
                    else
                    {
                        alistAddCollector.add(npb);
                    }
                    // Each move-to restarts the transition count. The count returned covers only
                    // the subpath that is current when the call returns.
                    nbTran = 0;

                    break;

                case PathIterator.SEG_LINETO:
                    fEndX = abfCoords[0];
                    fEndY = abfCoords[1];

                    // The half-open range [begin, end) makes a shared endpoint produce a point
                    // only for the segment that starts there. Segments whose end x is not greater
                    // than their start x never match.
                    if (fXCoord >= fBegX && fXCoord < fEndX)
                    {
                        nbTran += crossingsForLine(fXCoord, fBegX, fBegY, fEndX, fEndY, alistAddCollector, bAddJet);
                    }

                    break;

                case PathIterator.SEG_QUADTO:
                    fEndX = abfCoords[2];
                    fEndY = abfCoords[3];

                    // Curves use (begin, end] instead, the opposite of lines, so an x equal to a
                    // curve's start point adds nothing here.
                    if (fXCoord > fBegX && fXCoord <= fEndX)
                    {
                        nbTran += crossingsForQuad(fXCoord, fBegX, fBegY, abfCoords, alistAddCollector, bAddJet);
                    }
                    break;
                case PathIterator.SEG_CUBICTO:
                    fEndX = abfCoords[4];
                    fEndY = abfCoords[5];
                    if (fXCoord > fBegX && fXCoord <= fEndX)
                    {
                        nbTran += crossingsForCubic(fXCoord, fBegX, fBegY, abfCoords, alistAddCollector, bAddJet);
                    }
                    break;
                default:
                    break;
            }

            // The iterator only advances past segments that end at or before fXCoord. A segment
            // that extends beyond it is kept current, so the next, larger x is tested against that
            // same segment.
            if (fXCoord >= fEndX)
            {
                fBegX = fEndX;
                fBegY = fEndY;
                pathiterator.next();
            }
            else
            {
                // Saves the current segment's start point so the next call can continue from this
                // segment without replaying the path.
                acoords[0] = fBegX;
                acoords[1] = fBegY;

                return (nbTran);
            }
        }

        return (nbTran);
    } // end of crossingsForPath


    /**
     * Calculates the crossing for SEG_CUBICTO
     * <p/>
     * Adds the found coordinate to the provided list (<code>aListFinal</code>).
     *
     * @return the number of roots of the x equation
     */
    public static int crossingsForCubic(float xcoord, float x, float fCurY, float[] curvecoords, List<Point2D> alistFinal, boolean bAddJet)
    {

        double[] fCubXEqn = new double[4];
        double[] fCubYEqn = new double[4];
        double[] fXYRoots = new double[3];

        oder3_getEqn(fCubXEqn, x, curvecoords[0], curvecoords[2], curvecoords[4]);
        // Subtracting the target x from the constant term turns the x polynomial into x(t) -
        // xcoord. Its roots are the curve parameters where the curve reaches xcoord.
        fCubXEqn[0] -= xcoord;
        int nb0Sides = CubicCurve2D.solveCubic(fCubXEqn, fXYRoots);

        float newy = 0;
        int nbTran = 0;
        for (int i = 0; i < nb0Sides; ++i)
        {
            double t = fXYRoots[i];

            // Only roots within the parameter range [0, 1] lie on this segment. Roots outside that
            // range belong to the curve's extension and are skipped.
            if (!(t >= 0 && t <= 1))
            {
                continue; // root outside the curve
            }
            ++nbTran;
            oder3_getEqn(fCubYEqn, fCurY, curvecoords[1], curvecoords[3], curvecoords[5]);

            // Only the first root inside [0, 1] adds a point. Further crossings are counted but
            // not stored.
            if (nbTran == 1)
            {
                newy = (float)cubicValue(fCubYEqn, t);
                Point2D.Float npb = new Point2D.Float(xcoord, newy);

                if (bAddJet)
                {
                    Jet_2D jet = new Jet_2D(npb, new Point2D.Float(cubicDerivative(fCubXEqn, t), cubicDerivative(fCubYEqn, t)));
                    alistFinal.add(jet);
                }
                else
                {
                    alistFinal.add(npb);
                }
            }

            if (DEBUG)
            {
                newy = (float)cubicValue(fCubYEqn, t);
                System.out.println("\nSplineQuantizer2D   solution  at  x = " + xcoord + "  after cur = [" + x + "," + fCurY
                    + "]");

                float myZero = (float)cubicValue(fCubXEqn, t);
                if (FP.nonzero(myZero))
                {
                    System.out.println("ERROR 0 != " + myZero);
                }
                myZero = (float)cubicValue(fCubYEqn, 0);                  //Should equal  fCurY
                if (FP.nonzero(myZero - fCurY))
                {
                    System.out.println("ERROR cury != " + myZero);
                }
                float myZero2 = (float)cubicValue(fCubYEqn, 1.);          //  Should equal the end y
                if (FP.nonzero(myZero2 - curvecoords[5]))
                {
                    System.out.println("ERROR newy != " + myZero);
                }
                System.out.println("No " + nbTran + "\tt=" + t + "\ty = " + newy
                    + " for  y  from " + myZero + " to " + myZero2);
            }
        } // end of for

        if (DEBUG && nbTran == 0)
        {
            System.out.println("\nSplineQuantizer2D NO SOLUTIONS at  x = "
                + xcoord + "  after cur = [" + x + "," + fCurY + "]");
        }

        // Returns the solver's root count, including roots outside [0, 1]. This can therefore
        // differ from the number of points added.
        return (nb0Sides);
    } // end of crossingsForCubic


    /**
     * Calculates the crossing for SEG_QUADTO
     * <p/>
     * Adds the found coordinate to the provided list (<code>aListFinal</code>).
     *
     * @return the number of roots of the x equation
     */
    public static int crossingsForQuad(float xcoord, float x, float fCurY, float[] curvecoords, List<Point2D> aListFinal, boolean bAddJet)
    {

        double[] fXQuadEqn = new double[3];//Compute T for the x - xcoord  solution
        double[] fYQuadEqn = new double[3];
        double[] fXYRoots = new double[2];

        oder2_getEqn(fXQuadEqn, x, curvecoords[0], curvecoords[2]);
        // Same shift as for the cubic: roots of x(t) - xcoord give the parameter t at the sample
        // x.
        fXQuadEqn[0] -= xcoord;
        int nb0Sides = QuadCurve2D.solveQuadratic(fXQuadEqn, fXYRoots);
        double tFinal;

        if (nb0Sides > 0)
        {
            // Only the first root reported by the solver is used. A root outside [0, 1] throws
            // instead of being skipped.
            tFinal = fXYRoots[0];   // Only the first root is used

            if (tFinal < 0 || tFinal > 1.0)
            {
                throw new RuntimeException(" Bad root " + tFinal);
            }

            oder2_getEqn(fYQuadEqn, fCurY, curvecoords[1], curvecoords[3]);
            float newy = (float)quadraticValue(fYQuadEqn, tFinal);

            Point2D.Float npb = new Point2D.Float(xcoord, newy);

            if (bAddJet)
            {
                Jet_2D jet = new Jet_2D(npb, new Point2D.Float(quadraticDerivative(fXQuadEqn, tFinal), quadraticDerivative(fYQuadEqn, tFinal)));
                aListFinal.add(jet);
            }
            else
            {
                aListFinal.add(npb);
            }

            if (DEBUG && nb0Sides > 1)
            {
                String osolutionno = "SplineQuantizer2D Solution no ";
                for (int i = 0; i < nb0Sides; ++i)
                {
                    newy = (float)quadraticValue(fXQuadEqn, fXYRoots[i]);
                    System.out.println(osolutionno + (i + 1) + " at x = " + xcoord + " is  y = " + newy);
                }
            }
        }
        else if (DEBUG)
        {
            System.out.println("SplineQuantizer2D No solutions for x = " + xcoord);
        }

        return (nb0Sides);
    } // end of crossingsForQuad


    /**
     * Calculates the crossing for SEG_LINETO
     * <p/>
     * Adds the found coordinate to the provided list (<code>aListFinal</code>).
     *
     * @return the number of transition. Can be 0 or 1
     */
    public static int crossingsForLine(float x0, float fCurX, float fCurY, float x1, float y1, List<Point2D> alistFinal, boolean bAddJet)
    {

        int nbTran = 0; // transitions

        double fDeltaX = x1 - fCurX;

        // Vertical or right-to-left segments are rejected, as are x values outside the segment.
        // This also keeps the division below from being by zero.
        if (fDeltaX <= 0.0 || x0 < fCurX || x0 > x1)
        {
            if (DEBUG)
            {
                System.out.println("SplineQuantizer2D  bad order of  start = "
                    + fCurX + ",x = " + x0 + ",end = " + x1);
            }

            return (nbTran);
        }

        ++nbTran;
        // Fraction of the way along the segment. Example: from x 2 to x 6, a sample at x 3 gives
        // 0.25, so y moves a quarter of the way toward y1.
        double fSlope = (x0 - fCurX) / fDeltaX;
        //expected on the range  ! [0 .. 1]  for proper fX0 !
        float newy = (float)(fCurY + fSlope * (y1 - fCurY));

        Point2D.Float npb = new Point2D.Float(x0, newy);

        if (bAddJet)
        {
            // The tangent is the whole segment's direction vector, not a normalized vector.
            Point2D.Float ubJet = new Point2D.Float(x1 - fCurX, y1 - fCurY);
            Jet_2D jet = new Jet_2D(npb, ubJet);
            alistFinal.add(jet);
        }
        else
        {
            alistFinal.add(npb);
        }

        return (nbTran);
    } // end of crossingsForLine


    /**
     * Evaluates cubic for a given <code>parameter</code> <code>t</code>.
     *
     * @param coeff     the cubic coefficients, lowest degree first
     * @param parameter [0..1]
     *
     * @return the value of the cubic at <code>parameter</code>
     */
    public static double cubicValue(final double[] coeff, final double parameter)
    {
        // Horner evaluation with the coefficients ordered constant term first.
        return (((coeff[3] * parameter + coeff[2]) * parameter + coeff[1]) * parameter + coeff[0]);
    }

    public static double quadraticValue(final double[] coeff, final double parameter)
    {
        return ((coeff[2] * parameter + coeff[1]) * parameter + coeff[0]);
    }

    /**
     * Evaluates First Derivative of  Cubic for a given parametre t  [0..1] .
     *
     * @param coeff     the cubic coefficients, lowest degree first
     * @param parameter [0..1]
     *
     * @return the derivative of the cubic at <code>parameter</code>
     */
    public static float cubicDerivative(final double[] coeff, final double parameter)
    {
        final double a = 3. * coeff[3];
        // Derivative of c0 + c1 t + c2 t^2 + c3 t^3, which is c1 + 2 c2 t + 3 c3 t^2, also
        // evaluated in Horner form.
        return ((float)((a * parameter + 2. * coeff[2]) * parameter + coeff[1]));
    }

    /**
     * Evaluates First Derivative of  Quadratic  A dimension  parametre t  [0..1] .
     *
     * @param coeff     the quadratic coefficients, lowest degree first
     * @param parameter [0..1]
     */
    public static float quadraticDerivative(final double[] coeff, final double parameter)
    {
        // Derivative of c0 + c1 t + c2 t^2, which is c1 + 2 c2 t.
        return ((float)(2. * coeff[2] * parameter + coeff[1]));
    }

    /**
     * Meant to fill the <code>Cubic</code> equation coefficients on one
     * dimension; currently only logs an error.
     *
     * @param coeOut Size 4 array for the coefficients
     * @param start  Start of curve
     * @param mid1   Mid1
     * @param mid2   Mid2
     * @param end
     */
    public static void oder3_getEqn(double[] coeOut, double start, double mid1, double mid2, double end)
    {
        // Leaves coeOut unchanged. Callers solve and evaluate whatever values the array already
        // holds, which are zeros for a new array.
        logger.error("re-implement me.");
    }

    /**
     * Meant to fill the quadratic equation coefficients on one dimension;
     * currently only logs an error.
     *
     * @param coeOut   Size 3 array for the coefficients
     * @param start
     * @param mid
     * @param end
     */
    public static void oder2_getEqn(double[] coeOut, double start, double mid, double end)
    {
        // Leaves coeOut unchanged, just like the cubic version.
        logger.error("re-implement me.");
    }

    /**
     * create a polygon  from a list point
     *
     * @param listPoint the list point
     *
     * @return the new polygon
     */
    public static Polygon createPolygon(List<Point2D> listPoint)
    {
        assert listPoint != null;

        Polygon resPolygon = new Polygon();

        int lastX = 0;
        int lastY = 0;
        boolean first = true;

        for (Iterator iterator = listPoint.iterator(); iterator.hasNext();)
        {
            Object object = iterator.next();
            // Elements that are not points are skipped.
            if (object instanceof Point2D)
            {
                // Coordinates are truncated toward zero when cast to int.
                lastX = (int)((Point2D)object).getX();
                lastY = (int)((Point2D)object).getY();
                if (first)
                {
                    // The polygon starts at y = 0 below the first point and ends at y = 0 below
                    // the last point. This closes the area between the curve and the x axis. An
                    // empty list gives a single point at (0, 0).
                    resPolygon.addPoint(lastX, 0);
                    first = false;
                }

                resPolygon.addPoint(lastX, lastY);

            }
        }

        resPolygon.addPoint(lastX, 0);

        return resPolygon;
    }
}

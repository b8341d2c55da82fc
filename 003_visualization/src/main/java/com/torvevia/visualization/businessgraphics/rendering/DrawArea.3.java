package com.torvevia.visualization.businessgraphics.rendering;

import com.torvevia.visualization.businessgraphics.rendering.utils.ColorBrush2D;

public class DrawArea {
    protected int width;
    protected int height;
    
    /**
     * Slots for brushes addressed by colors of the form 0xfffeNNNN, where NNNN is the index;
     * indexes of 128 and above are not looked up.
     */
    private ColorBrush2D[] brushTable = new ColorBrush2D[128];

    /**
     * Pixel counts drawn above and below the centre pixel, plus whether the axes were exchanged.
     */
    public static class Stroke {
        public int upperStroke;
        public int lowerStroke;
        public boolean swapXY;

        public Stroke(int upperStroke, int lowerStroke, boolean swapXY) {
            initStroke(upperStroke, lowerStroke, swapXY);
        }

        public void initStroke(int upperStroke, int lowerStroke, boolean swapXY) {
            this.upperStroke = upperStroke;
            this.lowerStroke = lowerStroke;
            this.swapXY = swapXY;
        }
    }

    /**
     * Integer Bresenham line whose RGB is interpolated from c1 to c2; the segment is clipped to
     * the area first and dropped if it still falls outside.
     */
    private void iShadedLine(int x1, int y1, int x2, int y2, int c1, int c2, Stroke prev, Stroke next) {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        // Swapping axes makes x the major axis, so each loop step moves exactly one pixel along
        // it.
        boolean swapXY = (dy > dx);

        if (swapXY) {
            int temp = x1;
            x1 = y1;
            y1 = temp;
            temp = x2;
            x2 = y2;
            y2 = temp;
            temp = dx;
            dx = dy;
            dy = temp;
        }

        // Orders endpoints so x1 <= x2; the colors are swapped with them so c1 stays at x1.
        boolean swap12 = (x1 > x2);

        if (swap12) {
            int temp = x1;
            x1 = x2;
            x2 = temp;
            temp = y1;
            y1 = y2;
            y2 = temp;
            temp = c1;
            c1 = c2;
            c2 = temp;
        }

        int yInc = y2 > y1 ? 1 : -1;
        // The unclipped start is kept because the decision variable must be derived from the
        // original line, not from the clipped endpoint.
        int x1Save = x1;
        int y1Save = y1;

        // The limits are swapped too, because the coordinates now use exchanged axes.
        int xLimit = swapXY ? height - 1 : width - 1;
        int yLimit = swapXY ? width - 1 : height - 1;

        // cutting segment
        if (y2 < 0) {
            // Each clip is applied only if the intercept falls inside the other axis range;
            // otherwise the boundary check below rejects the segment.
            int xIntercept = x1 + iRound((double) (y1 * dx) / dy);
            if (ase.isBound(0, xIntercept, xLimit)) {
                x2 = xIntercept;
                y2 = 0;
            }
        }
        if (y2 > yLimit) {
            int xIntercept = x1 + iRound((double) ((yLimit - y1) * dx) / dy);
            if (ase.isBound(0, xIntercept, xLimit)) {
                x2 = xIntercept;
                y2 = yLimit;
            }
        }
        if (x2 > xLimit) {
            int yIntercept = y1 + iRound((double) ((xLimit - x1) * dy * yInc) / dx);
            if (ase.isBound(0, yIntercept, yLimit)) {
                x2 = xLimit;
                y2 = yIntercept;
            }
        }
        if (y1 < 0) {
            int xIntercept = x1 - iRound((double) (y1 * dx * yInc) / dy);
            if (ase.isBound(0, xIntercept, xLimit)) {
                x1 = xIntercept;
                y1 = 0;
            }
        }
        if (y1 > yLimit) {
            int xIntercept = x1 + iRound((double) ((y1 - yLimit) * dx) / dy);
            if (ase.isBound(0, xIntercept, xLimit)) {
                x1 = xIntercept;
                y1 = yLimit;
            }
        }
        if (x1 < 0) {
            int yIntercept = y1 - iRound((double) (x1 * dy * yInc) / dx);
            if (ase.isBound(0, yIntercept, yLimit)) {
                x1 = 0;
                y1 = yIntercept;
            }
        }

        // check boundaries
        if (!ase.isBound(0, x1, xLimit) ||
                        !ase.isBound(0, x2, xLimit) ||
                        !ase.isBound(0, y1, yLimit) ||
                        !ase.isBound(0, y2, yLimit))
            return;

        LineStroke stroke = new LineStroke(0, 0, swapXY);

        int incr1 = 2 * dy;
        int incr2 = 2 * (dy - dx);

        // Alpha comes from the start color only; just r, g and b are interpolated.
        int a = (c1 >> 24) & 0xff;
        double r = (c1 >> 16) & 0xff;
        double g = (c1 >> 8) & 0xff;
        double b = (c1 ) & 0xff;
        double dr;
        double dg;
        double db;
        
        // The gradient spans the clipped length, so a clipped line shows only part of the c1-to-c2
        // ramp. A single-column segment gets zero steps.
        double dxc = x2 - x1;
        if (dxc != 0) {
            dr = (((c2 >> 16) & 0xff) - r) / dxc;
            dg = (((c2 >> 8) & 0xff) - g) / dxc;
            db = (((c2 ) & 0xff) - b) / dxc;
        } else {
            dr = dg = db = 0.0;
        }
        
        if (!swap12) // draw line from x1 to x2
        {
            // Seeds the Bresenham decision variable at the clipped start using the unclipped
            // origin, so clipped pixels match the full line. Unclipped, this reduces to 2*dy - dx;
            // example dx=5, dy=2 gives -1.
            int d = 2 * (((x1 - x1Save) * dy) + yInc * ((y1Save - y1) * dx) + dy) - dx;

            // x1 is advanced before the first draw, so the start pixel itself is never plotted
            // here.
            while (x1 < x2) {
                x1++;
                if (d < 0)
                    d += incr1;
                else {
                    y1 += yInc;
                    d += incr2;
                }

                r += dr; g += dg; b += db;
                stroke.draw(this, x1, y1, (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b);
            }
        }
        else // draw line from x2 to x1
        {
            // Walks from x2 back to x1, so the error term is seeded at x2 against the same
            // unclipped origin.
            int d = 2 * (((x2 - x1Save) * dy) + yInc * ((y1Save - y2) * dx)
                            + dy) - dx;
            
            // After swap12, c2 holds the caller's start color, so shading starts from it and
            // dr/dg/db are subtracted toward c1.
            a = (c2 >> 24) & 0xff;
            r = (c2 >> 16) & 0xff;
            g = (c2 >> 8) & 0xff;
            b = (c2 ) & 0xff;
            
            while (x1 < x2) {
                x2--;
                // Picks which forward increment to undo: incr2 (diagonal, y also steps back) or
                // incr1 (x only).
                if (d - incr2 < incr1) {
                    d -= incr2;
                    y2 -= yInc;
                } else
                    d -= incr1;

                r -= dr; g -= dg; b -= db;
                stroke.draw(this, x2, y2, (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b);
            }
        }
    }

    /**
     * One instance is shared by aaLine and aaShadedLine and reset by initStroke on every call, so
     * calls on one DrawArea must not overlap.
     */
    private AALineStroke aastroke = new AALineStroke(0, 0, false, 0);
    
    /**
     * Antialiased line of lineWidth pixels, clipped like iShadedLine. c is either a plain ARGB
     * color or a brush reference.
     */
    void aaLine(double x1, double y1, double x2, double y2, int c,
            int lineWidth, Stroke prev, Stroke next) {
        double dx = Math.abs(x2 - x1);
        double dy = Math.abs(y2 - y1);
        boolean swapXY = (dy > dx);

        if (swapXY) {
            double temp = x1;
            x1 = y1;
            y1 = temp;
            temp = x2;
            x2 = y2;
            y2 = temp;
            temp = dx;
            dx = dy;
            dy = temp;
        }

        boolean swap12 = (x1 > x2);

        if (swap12) {
            double temp = x1;
            x1 = x2;
            x2 = temp;
            temp = y1;
            y1 = y2;
            y2 = temp;
        }

        int yInc = y2 > y1 ? 1 : -1;

        double xLimit = swapXY ? height - 1 : width - 1;
        double yLimit = swapXY ? width - 1 : height - 1;

        // cutting segment
        if (y2 < 0) {
            double xIntercept = x1 + (double)y1 * dx / dy;
            if (ase.isBound(0, xIntercept, xLimit)) {
                x2 = xIntercept;
                y2 = 0;
            }
        }
        if (y2 > yLimit) {
            double xIntercept = x1 + (double)(yLimit - y1) * dx / dy;
            if (ase.isBound(0, xIntercept, xLimit)) {
                x2 = xIntercept;
                y2 = yLimit;
            }
        }
        if (x2 > xLimit) {
            double yIntercept = y1 + (double)(xLimit - x1) * dy * yInc / dx;
            if (ase.isBound(0, yIntercept, yLimit)) {
                x2 = xLimit;
                y2 = yIntercept;
            }
        }
        if (y1 < 0) {
            double xIntercept = x1 - (double)y1 * dx * yInc / dy;
            if (ase.isBound(0, xIntercept, xLimit)) {
                x1 = xIntercept;
                y1 = 0;
            }
        }
        if (y1 > yLimit) {
            double xIntercept = x1 + (double)(y1 - yLimit) * dx / dy;
            if (ase.isBound(0, xIntercept, xLimit)) {
                x1 = xIntercept;
                y1 = yLimit;
            }
        }
        if (x1 < 0) {
            double yIntercept = y1 - (double)x1 * dy * yInc / dx;
            if (ase.isBound(0, yIntercept, yLimit)) {
                x1 = 0;
                y1 = yIntercept;
            }
        }

        // check boundaries
        if (!ase.isBound(0, x1, xLimit) ||
                        !ase.isBound(0, x2, xLimit) ||
                        !ase.isBound(0, y1, yLimit) ||
                        !ase.isBound(0, y2, yLimit))
            return;

        // A zero-length segment would make sqrt return 0 and invD infinite; dx = 1 keeps it finite
        // and plots one pixel.
        if (0.0 == dx && 0.0 == dy)
            dx = 1.0;
        double incr1 = 2.0 * dy;
        double incr2 = 2.0 * (dy - dx);
        // invD turns the decision value into a distance from the ideal line. Example dx=3, dy=4
        // gives 1/(2*5) = 0.1.
        double invD = 1.0 / (2.0 * Math.sqrt(dx * dx + dy * dy));
        double aOffset = dx - 2.0 * dy;
        // Splits the extra width around the centre pixel. Example lineWidth 4 gives lower 1, upper
        // 2; lineWidth 1 gives 0 and 0.
        int lowerStroke = (lineWidth - 1) / 2;
        int upperStroke = lineWidth - 1 - lowerStroke;
        // When exactly one of the two swaps happened, the direction is mirrored, so the wider side
        // is exchanged to stay on the same side of the line.
        if (swapXY ^ swap12) {
            int temp = lowerStroke;
            lowerStroke = upperStroke;
            upperStroke = temp;
        }
        // If the previous segment has the same total width but split the other way, its split is
        // reused so the joint does not jump a pixel.
        if (null != prev && (prev.lowerStroke != lowerStroke || prev.upperStroke != upperStroke)
                        && prev.lowerStroke + prev.upperStroke == upperStroke + lowerStroke) {
            lowerStroke = prev.lowerStroke;
            upperStroke = prev.upperStroke;
        }
        
        // The last argument is yInc * dx / length, the per-pixel step in distance across the line.
        aastroke.initStroke(upperStroke, lowerStroke, swapXY, yInc * 2.0 * dx * invD);
        
        // Pixel positions are rounded; the fractional offsets iX1 - x1 and y1 - iY1 enter the seed
        // of d below.
        int iX1 = iRound(x1);
        int iY1 = iRound(y1);
        int iX2 = iRound(x2);
        int iY2 = iRound(y2);
        
        if (!swap12) // draw line from x1 to x2
        {
            double d = 2.0 * ((iX1 - x1) * dy + yInc * (y1 - iY1) * dx + dy) - dx;

            // plain ARGB color; 0xfffe in the high bits marks a brush reference
            if ((c&~0xffff) != 0xfffe0000) {
                // Alpha is passed separately and c is reduced to RGB for drawNoBrush.
                int t = (c >> 24) & 0xff;
                c &= 0xffffff;
                
                // The boolean arguments flag the first and last pixel and whether the segment is
                // joined to a neighbour.
                aastroke.drawNoBrush(this, iX1, iY1, 
                         t, c, (d + aOffset) * invD,
                         true, prev != null || next != null);
                
                while (iX1 < iX2) {
                    iX1++;
                    if (d < 0.0)
                        d += incr1;
                    else {
                        iY1 += yInc;
                        d += incr2;
                    }

                    aastroke.drawNoBrush(this, iX1, iY1, 
                            t, c, (d + aOffset) * invD,
                            iX1 == iX2, prev != null || next != null);
                }
            } else {
                aastroke.draw(this, iX1, iY1, 
                        c, (d + aOffset) * invD,
                        true, prev != null || next != null);
                
                while (iX1 < iX2) {
                    iX1++;
                    if (d < 0.0)
                        d += incr1;
                    else {
                        iY1 += yInc;
                        d += incr2;
                    }
        
                    aastroke.draw(this, iX1, iY1, 
                            c, (d + aOffset) * invD,
                            iX1 == iX2, prev != null || next != null);
                }
            }
        }
        else // draw line from x2 to x1
        {
            double d = 2.0 * ((iX2 - x1) * dy + yInc * (y1 - iY2) * dx + dy) - dx;

            // Same brush-reference test as the forward branch, applied to the reversed walk.
            if ((c&~0xffff) != 0xfffe0000) {
                int t = (c >> 24) & 0xff;
                c &= 0xffffff;
                
                aastroke.drawNoBrush(this, iX2, iY2, 
                        t,c, (d + aOffset) * invD,
                         true, prev != null || next != null);
                
                while (iX1 < iX2) {
                    iX2--;
                    if (d - incr2 < incr1) {
                        d -= incr2;
                        iY2 -= yInc;
                    } else
                        d -= incr1;
                    
                    aastroke.drawNoBrush(this, iX2, iY2, 
                            t,c, (d + aOffset) * invD,
                            iX1 == iX2, prev != null || next != null);
                }
            } else {
                aastroke.draw(this, iX2, iY2, 
                        c, (d + aOffset) * invD,
                        true, prev != null || next != null);
                
                while (iX1 < iX2) {
                    iX2--;
                    if (d - incr2 < incr1) {
                        d -= incr2;
                        iY2 -= yInc;
                    } else
                        d -= incr1;
                    
                    aastroke.draw(this, iX2, iY2, 
                            c, (d + aOffset) * invD,
                            iX1 == iX2, prev != null || next != null);
                }
            }
        }
    }

    /**
     * Antialiased shaded line, always one pixel wide (strokes 0, 0). Colors go to drawNoBrush, so
     * brush references are not resolved.
     */
    private void aaShadedLine(double x1, double y1, double x2, double y2, int c1, int c2, 
            Stroke prev, Stroke next) {
        double dx = Math.abs(x2 - x1);
        double dy = Math.abs(y2 - y1);
        boolean swapXY = (dy > dx);

        if (swapXY) {
            double temp = x1;
            x1 = y1;
            y1 = temp;
            temp = x2;
            x2 = y2;
            y2 = temp;
            temp = dx;
            dx = dy;
            dy = temp;
        }

        boolean swap12 = (x1 > x2);

        if (swap12) {
            double temp = x1;
            x1 = x2;
            x2 = temp;
            temp = y1;
            y1 = y2;
            y2 = temp;
            // temp is a double, but an int round-trips through it exactly.
            temp = c1;
            c1 = (int)c2;
            c2 = (int)temp;
        }

        int yInc = y2 > y1 ? 1 : -1;

        double xLimit = swapXY ? height - 1 : width - 1;
        double yLimit = swapXY ? width - 1 : height - 1;

        // cutting segment
        if (y2 < 0) {
            double xIntercept = x1 + (double)y1 * dx / dy;
            if (ase.isBound(0, xIntercept, xLimit)) {
                x2 = xIntercept;
                y2 = 0;
            }
        }
        if (y2 > yLimit) {
            double xIntercept = x1 + (double)(yLimit - y1) * dx / dy;
            if (ase.isBound(0, xIntercept, xLimit)) {
                x2 = xIntercept;
                y2 = yLimit;
            }
        }
        if (x2 > xLimit) {
            double yIntercept = y1 + (double)(xLimit - x1) * dy * yInc / dx;
            if (ase.isBound(0, yIntercept, yLimit)) {
                x2 = xLimit;
                y2 = yIntercept;
            }
        }
        if (y1 < 0) {
            double xIntercept = x1 - (double)y1 * dx * yInc / dy;
            if (ase.isBound(0, xIntercept, xLimit)) {
                x1 = xIntercept;
                y1 = 0;
            }
        }
        if (y1 > yLimit) {
            double xIntercept = x1 + (double)(y1 - yLimit) * dx / dy;
            if (ase.isBound(0, xIntercept, xLimit)) {
                x1 = xIntercept;
                y1 = yLimit;
            }
        }
        if (x1 < 0) {
            double yIntercept = y1 - (double)x1 * dy * yInc / dx;
            if (ase.isBound(0, yIntercept, yLimit)) {
                x1 = 0;
                y1 = yIntercept;
            }
        }

        // check boundaries
        if (!ase.isBound(0, x1, xLimit) ||
                        !ase.isBound(0, x2, xLimit) ||
                        !ase.isBound(0, y1, yLimit) ||
                        !ase.isBound(0, y2, yLimit))
            return;

        if (0.0 == dx && 0.0 == dy)
            dx = 1.0;
        double incr1 = 2.0 * dy;
        double incr2 = 2.0 * (dy - dx);
        double invD = 1.0 / (2.0 * Math.sqrt(dx * dx + dy * dy));
        double aOffset = dx - 2.0 * dy;

        aastroke.initStroke(0, 0, swapXY, yInc * 2.0 * dx * invD);
        
        int iX1 = iRound(x1);
        int iY1 = iRound(y1);
        int iX2 = iRound(x2);
        int iY2 = iRound(y2);

        int a = (c1 >> 24) & 0xff;
        double r = (c1 >> 16) & 0xff;
        double g = (c1 >> 8) & 0xff;
        double b = (c1 ) & 0xff;
        double dr;
        double dg;
        double db;
        
        double dxc = x2 - x1;
        if (dxc != 0) {
            dr = (((c2 >> 16) & 0xff) - r) / dxc;
            dg = (((c2 >> 8) & 0xff) - g) / dxc;
            db = (((c2 ) & 0xff) - b) / dxc;
        } else {
            dr = dg = db = 0.0;
        }

        
        if (!swap12) // draw line from x1 to x2
        {
            double d = 2.0 * ((iX1 - x1) * dy + yInc * (y1 - iY1) * dx + dy) - dx;

            aastroke.drawNoBrush(this, iX1, iY1, 
                    a, c1&0xffffff, (d + aOffset) * invD,
                     true, prev != null || next != null);
            
            while (iX1 < iX2) {
                iX1++;
                if (d < 0.0)
                    d += incr1;
                else {
                    iY1 += yInc;
                    d += incr2;
                }

                r += dr; g += dg; b += db;
                aastroke.drawNoBrush(this, iX1, iY1,
                        a, (((int)r << 16)| ((int)g << 8) | (int)b), (d + aOffset) * invD,
                        iX1 == iX2, prev != null || next != null);
            }
        }
        else // draw line from x2 to x1
        {
            double d = 2.0 * ((iX2 - x1) * dy + yInc * (y1 - iY2) * dx + dy) - dx;

            a = (c2 >> 24) & 0xff;
            r = (c2 >> 16) & 0xff;
            g = (c2 >> 8) & 0xff;
            b = (c2 ) & 0xff;
            aastroke.drawNoBrush(this, iX2, iY2,
                    a, c2&0xffffff, (d + aOffset) * invD,
                     true, prev != null || next != null);
            
                
                while (iX1 < iX2) {
                    iX2--;
                    if (d - incr2 < incr1)
                    {
                        d -= incr2;
                        iY2 -= yInc;
                    }
                    else
                        d -= incr1;

                    r -= dr; g -= dg; b -= db;
                    
                    aastroke.drawNoBrush(this, iX2, iY2,
                            a, (((int)r << 16)| ((int)g << 8) | (int)b), (d + aOffset) * invD,
                            iX1 == iX2, prev != null || next != null);
                }
        }
    }

    public void rect(int x1, int y1, int x2, int y2, int edgeColor,
            int fillColor, int raisedEffect) {
        // 0xf makes all four borders visible.
        rect(x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, 0xf);
    }
    
    // follows the chain of brushes behind a brush-reference color and sets the rect on each rect brush
    private void checkRectBrush(int color, int x1, int y1, int x2, int y2) {
        // Follows brush references while the index fits brushTable. Every slot reached must hold a
        // brush, or getOriginalColor fails on null, and the chain must end in a non-reference
        // color or the loop never stops.
        for (int fc = color; (fc&~0xffff) == 0xfffe0000 && (fc&0xffff) < brushTable.length;) {
            ColorBrush2D cb = brushTable[fc&0xffff];
            if (cb instanceof ColorBrush2D.RectBrush) 
                ((ColorBrush2D.RectBrush)cb).setRect(x1, y1, x2, y2, Double.NaN);
            fc = cb.getOriginalColor();
        }   
    }
    
    public void rect(int x1, int y1, int x2, int y2, int edgeColor,
            int fillColor, int raisedEffect, int visibleBorders) {
        // A plain rect is a rounded rect with zero radii and no rounded corners.
        roundedRect(x1, y1, x2, y2, 0, 0, edgeColor, fillColor, raisedEffect, visibleBorders, 0);
    }
    
    // roundedCorners: 1-top left, 2-top right, 4-bottom right, 8-bottom left
    // visibleBorders: 1-top, 2-bottom, 4-left, 8-right
    public void drawArcLine(int x1, int y1, int x2, int y2, int radiusX, int radiusY,
                            int edgeColor, int visibleBorders, int roundedCorners, int lineWidth) {
       // Normalizes corners so x1,y1 is top-left whatever order the caller used.
       if (x1 > x2) {
          int temp = x1; x1 = x2; x2 = temp;
       }
       if (y1 > y2) {
          int temp = y1; y1 = y2; y2 = temp;
       }
       int color = getARGBColor(edgeColor);
       // Draws only the corner arcs, and only for corners whose two adjacent borders are visible;
       // nothing is drawn when getARGBColor returns 0xff000000.
       if ((roundedCorners != 0) && (color != 0xff000000)) {
           if ((visibleBorders & 1) != 0) {
               if ((visibleBorders & 4) != 0 && (roundedCorners & 1) != 0)
                   aaArc(x1+radiusX, y1+radiusY, radiusX, radiusY, 270.0, 360.0, edgeColor, lineWidth, true);
               if ((visibleBorders & 8) != 0 && (roundedCorners & 2) != 0)
                   aaArc(x2-radiusX, y1+radiusY, radiusX, radiusY, 0.0, 90.0, edgeColor, lineWidth, true);
           }
           if ((visibleBorders & 2) != 0) {
               if ((visibleBorders & 4) != 0 && (roundedCorners & 8) != 0)
                   aaArc(x1+radiusX, y2-radiusY, radiusX, radiusY, 180.0, 270.0, edgeColor, lineWidth, true);
               if ((visibleBorders & 8) != 0 && (roundedCorners & 4) != 0)
                   aaArc(x2-radiusX, y2-radiusY, radiusX, radiusY, 90.0, 180.0, edgeColor, lineWidth, true);
           }
       }
    }

}

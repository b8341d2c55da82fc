/*
 * Fills device pixel rows with a linear color gradient read from a precomputed table of packed
 * ARGB values. The constructor folds the inverse device transform and the start-to-end vector into
 * three coefficients. createGradients then builds the table and rescales those coefficients so
 * that a pixel's gradient value is directly a table index. getRaster reuses a cached raster and
 * picks the clamped or the repeating fill, where each step along a row only adds a constant to the
 * index.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;

/**
 * Lightweight Linear gradient context.
 * Still uses a lookup table, but avoids a Trigonometry function call and a sqrt.
 *
 */

class GradientPaintExtContext implements PaintContext {
    /**
     * Shares below this are skipped when createGradients looks for the smallest band share.
     */
    public static final double SMALL = 0.001f;
    /**
     * Change of the gradient value per device pixel along x and along y; after createGradients
     * these are in table entries.
     */
    double dgdX, dgdY;
    /**
     * Value at the device origin, so pixel (x,y) has value dgdX*x + dgdY*y + gc, which is 0 at the
     * start point and 1 at the end point before scaling.
     */
    double gc;
    /**
     * Packed ARGB lookup table; its last index, called maxFr in the fill methods, corresponds to
     * the end point.
     */
    int[] gradient;
    double[] fractions;

    /**
     * Chosen when every band color is fully opaque, so rasters carry no alpha channel.
     */
    private static final ColorModel xrgbmodel =
            new DirectColorModel(24, 0xff0000, 0xff00, 0xff);

    /**
     * Reused by getRaster while it is at least as large as the request; dispose drops it.
     */
    private Raster saved;
    private ColorModel model;
    private boolean cyclic;

    public GradientPaintExtContext(Point2D start, Point2D end,
                                   double[] fractions, Color[] colors,
                                   AffineTransform transform,
                                   boolean cyclic)
            throws NoninvertibleTransformException {

        // we copy start/end as we might need to manipulate them
        Point2D.Double p0 = new Point2D.Double();
        p0.setLocation(start);
        Point2D.Double p1 = new Point2D.Double();
        p1.setLocation(end);
        this.cyclic = cyclic;

        if (cyclic) {   // if cyclic we duplicate the colors/fractions and get half the gradient
            // first, expand the points
            p1 = (Point2D.Double) p1.clone();
            // The vector is doubled, so start (0,0) and end (10,0) become start (0,0) and end
            // (20,0), and the table covers out and back over twice the distance.
            p1.x += (p1.getX() - p0.getX());
            p1.y += (p1.getY() - p0.getY());
            // then mirror the colors
            Color[] newColors = new Color[(colors.length * 2) - 1];
            System.arraycopy(colors, 0, newColors, 0, colors.length);
            for (int i = 0; i < colors.length - 1; i++) {
                // Colors A,B,C become A,B,C,B,A; the mirrored half skips the last color so it is
                // not repeated at the turning point.
                newColors[colors.length + i] = colors[colors.length - i - 2];
            }
            // then get the fractions
            double[] f = new double[fractions.length * 2];
            for (int i = 0; i < fractions.length; i++) {
                // Shares are halved because the doubled distance now holds two passes.
                f[i] = fractions[i] / 2;
            }
            for (int i = 0; i < fractions.length; i++) {
                f[fractions.length + i] = fractions[fractions.length - i - 1]
                        / 2;
            }
            // and replace them
            fractions = f;
            colors = newColors;
        }
        this.fractions = fractions;

        AffineTransform inverse = transform.createInverse();
        double[] matrix = new double[6];
        inverse.getMatrix(matrix);

        Point2D p0d = new Point2D.Double();
        Point2D p1d = new Point2D.Double();

        transform.transform(p0, p0d);
        transform.transform(p1, p1d);

        if (p0d.getX() > p1d.getX()) {
            // keep the gradient running left to right in device space

            Point2D.Double tmp = p0;
            p0 = p1;
            p1 = tmp;

            double[] newFr = new double[fractions.length];
            Color[] newColors = new Color[colors.length];

            // Reversing both arrays keeps each color on the same band after the points are
            // exchanged.
            for (int i = 0; i < newFr.length; i++) {
                newFr[i] = fractions[newFr.length - i - 1];
            }
            for (int i = 0; i < newColors.length; i++) {
                newColors[i] = colors[newColors.length - i - 1];
            }
            fractions = newFr;
            colors = newColors;
        }

        // getMatrix fills {m00, m10, m01, m11, m02, m12}, so for device (dx,dy) user x = A*dx +
        // C*dy + E and user y = B*dx + D*dy + F.
        double A = matrix[0];
        double B = matrix[1];
        double C = matrix[2];
        double D = matrix[3];
        double E = matrix[4];
        double F = matrix[5];
        // p1 becomes the vector d; projecting (u - p0) onto d and dividing by |d|^2 gives 0 at the
        // start and 1 at the end.
        p1.x -= p0.getX();
        p1.y -= p0.getY();
        double len2 = p1.x * p1.x + p1.y * p1.y;
        // Substituting the inverse transform into that projection gives the per-pixel steps and
        // gc; e.g. identity transform, start (0,0), end (10,0): dgdX = 0.1, dgdY = 0, gc = 0.
        dgdX = (A * p1.x) / len2 + (B * p1.y) / len2;
        dgdY = (C * p1.x) / len2 + (D * p1.y) / len2;
        gc = ((E - p0.getX()) * p1.x) / len2 + ((F - p0.getY()) * p1.y) / len2;

        // Must come after dgdX, dgdY and gc are set, since it multiplies them by the table's last
        // index.
        createGradients(fractions, colors);

    }

    /**
     * fractions[i] is the share of the band from colors[i] to colors[i+1], so each band with a
     * nonzero share reads the color after it.
     */
    public void createGradients(double[] fractions, Color[] colors) {
        int nb = fractions.length;
        double minFr = 1;
        double maxFr = 0;
        for (int i = 0; i < nb; i++) {
            double f = fractions[i];
            // minFr ends as the smallest share of at least SMALL, or stays 1 if there is none.
            if (!(f < SMALL)) {
                minFr = (minFr > f ? f : minFr);
            }
        }
        int alphaMask = 0xff000000;
        int gradientSize = 1;
        int[][] ggs = new int[nb][];
        for (int i = 0; i < nb; i++) {
            if (fractions[i] == 0) {
                ggs[i] = new int[0];

            } else {
                // The smallest band gets 255 entries and the others get entries in proportion:
                // shares 0.25 and 0.75 give 255 and 765, and with the final slot the table holds
                // 1021.
                int ggLen = (int) (fractions[i] / minFr * 255);
                gradientSize += ggLen;
                ggs[i] = new int[ggLen];
                double step = 1.0 / ggLen;
                int start = colors[i].getRGB();
                int end = colors[i + 1].getRGB();
                int a1 = (start >> 24) & 0xff;
                int r1 = (start >> 16) & 0xff;
                int g1 = (start >> 8) & 0xff;
                int b1 = (start) & 0xff;
                int da = ((end >> 24) & 0xff) - a1;
                int dr = ((end >> 16) & 0xff) - r1;
                int dg = ((end >> 8) & 0xff) - g1;
                int db = ((end) & 0xff) - b1;
                // The top byte stays 0xff only if every band's start and end colors are fully
                // opaque.
                alphaMask &= start;
                alphaMask &= end;
                for (int j = 0; j < ggLen; j++) {
                    // Entry j lies j/ggLen of the way from colors[i] to colors[i+1]; the end color
                    // itself is not stored here, since it begins the next band.
                    ggs[i][j] = (((int) (a1 + da * j * step)) << 24)
                            | (((int) (r1 + dr * j * step)) << 16)
                            | ((((int) (g1 + dg * j * step))) << 8)
                            | (((int) (b1 + db * j * step)));
                }
            }
        }
        gradient = new int[gradientSize];
        int i = 0;
        for (int j = 0; j < nb; j++) {
            System.arraycopy(ggs[j], 0, gradient, i, ggs[j].length);
            i += ggs[j].length;
        }
        // The one extra slot counted by gradientSize = 1 holds the final color exactly.
        gradient[gradient.length - 1] = colors[colors.length - 1].getRGB();
        maxFr = gradient.length - 1;
        // After scaling, a value of 1 at the end point becomes the last table index.
        dgdX *= maxFr;
        dgdY *= maxFr;
        gc *= maxFr;

        if (alphaMask >>> 24 == 0xff) {
            model = xrgbmodel;
        } else {
            model = ColorModel.getRGBdefault();
        }

    }

    public void dispose() {
        saved = null;
    }

    public ColorModel getColorModel() {
        return model;
    }

    public Raster getRaster(int x, int y, int w, int h) {
        Raster raster = saved;
        // A larger cached raster is reused; only the first w entries of each of h rows are
        // written, and adjust skips the rest of each scanline.
        if (raster == null || raster.getWidth() < w || raster.getHeight() < h) {
            raster = getColorModel().createCompatibleWritableRaster(w, h);
            saved = raster;
        }

        DataBufferInt dataBuffer = (DataBufferInt) raster.getDataBuffer();
        int[] data = dataBuffer.getBankData()[0];
        int off = dataBuffer.getOffset();
        int scanlineStride = ((SinglePixelPackedSampleModel) raster.getSampleModel()).getScanlineStride();
        int adjust = scanlineStride - w;
        if (!cyclic) {
            fillRaster(data, off, adjust, w, h, x, y);
        } else {
            fillCyclicRaster(data, off, adjust, w, h, x, y);
        }
        return raster;
    }

    /**
     * Values wrap modulo maxFr, so the pattern repeats; the mirrored color list begins and ends
     * with the same color, so index 0 and index maxFr match at each wrap.
     */
    void fillCyclicRaster(int[] pixels, int off, int adjust, int w, int h, double ox, double oy) {
        double ty;
        double g;
        double dgdx = dgdX;
        double c = gc;
        int rowSpan = off + w;
        double maxFr = gradient.length - 1;

        g = 0;
        ty = 0;
        for (int yc = 0; yc < h; yc++) {
            // Java's % keeps the sign of the dividend, so a negative remainder is shifted up; e.g.
            // -100 with maxFr 1020 gives 920.
            g = (dgdX * ox + dgdY * (oy + yc) + c) % maxFr;
            if (g < 0) {
                g = maxFr + g;
            }
            ty = g;
            while (off < rowSpan) {
                while (!(ty > maxFr) && off < rowSpan) {
                    pixels[off++] = gradient[(int) ty];
                    ty += dgdx;

                }
                // Brings an index that ran past maxFr back into range before the row goes on.
                ty %= maxFr;
            }
            off += adjust;
            rowSpan = off + w;
        }

    }

    /**
     * Clamped fill: pixels before the start point get gradient[0] and pixels past the end point
     * get the last entry.
     */
    void fillRaster(int[] pixels, int off, int adjust, int w, int h, double ox, double oy) {
        double ty;
        double g;
        double dgdx = dgdX;
        double c = gc;
        int rowSpan = off + w;
        double maxFr = gradient.length - 1;

        g = 0;
        ty = 0;
        int lastValue = 0;
        for (int yc = 0; yc < h; yc++) {
            g = dgdX * ox + dgdY * (oy + yc) + c;
            ty = g;
            lastValue = gradient[(int) maxFr];
            {
                // stop is the value one pixel past the row's end; when dgdX is not negative, the
                // two tests below fill a row lying wholly past the end, or wholly before the
                // start, with a single color.
                double stop = ty + dgdx * w;
                if (ty >= maxFr) {
                    while (off < rowSpan) {
                        pixels[off++] = lastValue;
                    }
                } else if (stop <= 0) {
                    lastValue = gradient[0];
                    while (off < rowSpan) {
                        pixels[off++] = lastValue;
                    }

                } else {
                    lastValue = gradient[0];
                    while (ty <= 0 && off < rowSpan) {
                        pixels[off++] = lastValue;
                        ty += dgdx;
                    }
                    // (int) truncates, so a value in (0, maxFr] is always a valid index.
                    while (ty <= maxFr && off < rowSpan) {
                        pixels[off++] = gradient[(int) ty];
                        ty += dgdx;
                    }
                    lastValue = gradient[(int) maxFr];
                    while (off < rowSpan) {
                        pixels[off++] = lastValue;
                    }

                }
            }
            off += adjust;
            rowSpan = off + w;
        }

    }

}

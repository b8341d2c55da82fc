/*
 * Fills ARGB rasters for RandomGradientPaintExt, reusing the gradient table and the per-pixel
 * steps dgdX, dgdY and gc from GradientPaintExtContext. For each pixel, the gradient position g is
 * shifted by dgdX times a random integer from randomInt. That table entry is used when it lands in
 * range; otherwise the unshifted entry is used. The generator is seeded with 0, so every new
 * context produces the same noise sequence.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Random;

/**
 * 填充的随机扰动算法扩展实现，在2个控制点之间按随机扰动后的位置从渐变表取色
 * 
 */
class RandomGradientPaintExtContext extends GradientPaintExtContext {

    /**
     * 随机数生成器
     */
    private final Random m_generator = new Random(0);

    /**
     * Randomness取值范围,在0附近的随机值
     */
    private int m_nRandomness = 0;

    /**
     * randomness 取值范围的两倍
     */
    private int m_nDoubleRandomness = 0;

    //////////////////////////////////////////////////////////////////
    // 建构函数
    // /////////////////////////////////////////////////////////////////

    public RandomGradientPaintExtContext(Point2D p1, Point2D p2, double intervals[], Color colors[], AffineTransform xform, boolean a_bCyclic, int randomness) throws NoninvertibleTransformException {

        super(p1, p2, intervals, colors, xform, a_bCyclic);

        m_nRandomness = randomness;
        // Doubling gives the bound for nextInt, so a randomness of 5 yields draws 0..9, which are
        // shifted to -5..4.
        m_nDoubleRandomness = (randomness << 1);

    }

    /**
     * Wrapping variant: g is brought into [0, fractGmax) at the start of each row and reduced
     * again whenever it runs past the table end, so the pattern repeats along the row.
     */
    @Override
    public void fillCyclicRaster(int raster[], int offset, int scanlineStride, int width, int height, double x, double y) {
        double gx = 0;
        double gy = 0;

        int rowLimit = offset + width;
        double fractGmax = gradient.length - 1;
        int rgb = 0;
        for (int i = 0; i < height; i++) {
            double g = dgdX * x + dgdY * (y + i) + gc;
            // Java's % keeps the sign of g, so a negative result is moved up by one period.
            g %= fractGmax;
            if (g < 0) {
                g += fractGmax;
            }
            double saveg = g;
            while (offset < rowLimit) {
                while ((g <= fractGmax) && (offset < rowLimit)) {
                    // With fractGmax 256, g 10.4, dgdX 0.5 and a draw of -3, the index is
                    // (int)(10.4 - 1.5) = 8; an index outside [0, fractGmax) falls back to (int)g.
                    int iRandomIndex = (int) (g + dgdX * randomInt());
                    if (iRandomIndex >= 0 && iRandomIndex < fractGmax) {
                        rgb = gradient[iRandomIndex];
                    } else {
                        rgb = gradient[(int) g];
                    }
                    raster[offset++] = rgb;
                    g += dgdX;
                }
                g = g % fractGmax;
            }
            // offset already sits at the row end, so scanlineStride is added as the gap to the
            // next row's start.
            offset += scanlineStride;
            rowLimit = offset + width;
        }
    }

    /**
     * Non-wrapping variant: a row is all last color when it starts past the table, and all first
     * color when it ends at or before 0. Otherwise it runs first color while g is at most 0, then
     * perturbed colors up to fractGmax, then last color for the rest.
     */
    @Override
    public void fillRaster(int raster[], int offset, int scanlineStride, int width, int height, double x, double y) {

        double gx = 0.0;
        double gy = 0.0;
        double g = 0.0;

        int rgb = 0;
        int rowLimit = offset + width;
        double fractGmax = gradient.length - 1;

        for (int i = 0; i < height; i++) {
            g = dgdX * x + dgdY * (y + i) + gc;

            double gend = g + dgdX * width;

            if (g >= fractGmax) {
                rgb = gradient[(int) fractGmax];
                while (offset < rowLimit) {
                    raster[offset++] = rgb;
                }
            } else if (gend <= 0.0) {
                rgb = gradient[0];
                while (offset < rowLimit) {
                    raster[offset++] = rgb;
                }
            } else {
                rgb = gradient[0];
                while (g <= 0.0) {
                    if (offset < rowLimit) {
                        raster[offset++] = rgb;
                        g += dgdX;
                    } else {
                        break;
                    }
                }

                while (g <= fractGmax) {
                    if (offset < rowLimit) {
                        int iRandomIndex = (int) (g + dgdX * randomInt());
                        if (iRandomIndex >= 0 && (iRandomIndex < fractGmax)) {
                            rgb = gradient[iRandomIndex];
                        } else {
                            rgb = gradient[(int) g];
                        }
                        raster[offset++] = rgb;
                        g += dgdX;
                    } else {
                        break;
                    }
                }
                // Once g passes fractGmax, the remaining pixels are clamped to the last table
                // entry.
                rgb = gradient[(int) fractGmax];
                while (offset < rowLimit) {
                    raster[offset++] = rgb;
                }
            }

            offset += scanlineStride;
            rowLimit = offset + width;
        }
    }

    /**
     * 返回 [-randomness, randomness) 之间的随机整数
     */
    public final int randomInt() {
        // m_nDoubleRandomness must be positive or nextInt throws an IllegalArgumentException, so a
        // randomness of 0 fails on the first perturbed pixel.
        return m_generator.nextInt(m_nDoubleRandomness) - m_nRandomness;
    }
}

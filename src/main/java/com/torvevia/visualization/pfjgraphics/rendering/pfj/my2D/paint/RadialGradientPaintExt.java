/*
 * Holds a radial gradient fill: a fixed bounding rectangle, two or more colors and the normalized
 * gaps between them. setIntervalsColors checks and copies its inputs, scales the intervals to sum
 * to 1 and sets the transparency, so the constructor calls it after copying the bounds. The
 * getters hand out copies, while createContext passes the stored values to a
 * RadialGradientPaintExtContext.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * RadialGradientPaintExt provides a way to fill a Shape with a circular radial color gradient pattern. The user may
 * specify two or more gradient colors, and this paint will provide an interpolation between each color.
 *
 */
public class RadialGradientPaintExt implements PaintExt {

    //固定的外接矩形边框
    private Rectangle2D.Float gradientBounds;
    private int transparency;
    private Color[] colors;
    private double[] intervals;

    /** *************************************************************************************** */
    /** ********************************* 构造函数 ********************************** */
    /** *************************************************************************************** */
    /**
     * 创建 RadialGradientPaintExt
     */
    public RadialGradientPaintExt(Rectangle2D bounds, Color[] colors, double[] intervals) {

        // A null bounds is rejected before any field is set.
        if (bounds == null) {

            throw new IllegalArgumentException();
        }

        gradientBounds = new Rectangle2D.Float();
        // Copying the coordinates instead of keeping the caller's rectangle means later edits to
        // that rectangle do not move the gradient.
        gradientBounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());

        setIntervalsColors(intervals, colors);
    }

    /**
     * 获得渐变色的颜色数组的一个副本
     */
    public Color[] getColors() {

        Color[] m_colors = new Color[colors.length];
        System.arraycopy(colors, 0, m_colors, 0, colors.length);
        return m_colors;
    }

    /**
     * 获得颜色之间的间隔的一个副本
     */
    public double[] getIntervals() {
        double[] v_intervals = new double[intervals.length];
        System.arraycopy(intervals, 0, v_intervals, 0, intervals.length);
        return v_intervals;
    }

    /**
     * 返回一系列的从0.0到1.0之间的终点,每个值都对应一个颜色操作点
     */
    public double[] getStopPoints() {
        double sum = 0;
        for (int i = 0; i < intervals.length; i++) { //计算间隔总和
            sum += intervals[i];
        }

        double[] stopPoints = new double[intervals.length];
        // intervals has at least one entry here because setIntervalsColors demands two or more
        // colors, so index 0 exists.
        stopPoints[0] = intervals[0];

        // Running sums turn gaps into positions; normalized intervals {0.25, 0.75} give stops
        // {0.25, 1.0}.
        for (int i = 1; i < intervals.length; i++) { //正向累加
            stopPoints[i] = stopPoints[i - 1] + intervals[i];
        }

        // The stops are rescaled only when the sum differs from 1 according to FP.nonzero, so the
        // last stop lands on 1.0.
        if (FP.nonzero(sum - 1.0)) {
            double norm = 1.0 / sum;

            for (int i = 0; i < intervals.length; i++) {
                stopPoints[i] *= norm;
            }
        }
        return stopPoints;
    }

    /**
     * 设置颜色间隔和颜色，间隔数必须比颜色数少一
     */
    public void setIntervalsColors(double[] intervals, Color[] colors) {
        // There must be exactly one interval per pair of adjacent colors; for example, three
        // colors need two intervals.
        if (intervals == null || colors == null || intervals.length != (colors.length - 1) || colors.length < 2) {
            throw new IllegalArgumentException();
        }

        double[] m_intervals = new double[intervals.length];
        System.arraycopy(intervals, 0, m_intervals, 0, intervals.length);
        double length = 0;
        for (int i = 0; i < m_intervals.length; i++) {
            if (m_intervals[i] < 0) {
                String sDebug;
                sDebug = "AngularGradientPaint cannot use negative  interval: " + m_intervals[i]; //NOI18N
                System.out.println(sDebug);

                // A negative interval is reported on standard output and its absolute value is
                // used instead, so {1, -3} becomes {1, 3}.
                m_intervals[i] = -m_intervals[i];
            }

            length += m_intervals[i];
        }

        // After the sign flip the sum can only fail this test when every interval is 0, which
        // would make the division below meaningless.
        if (length <= 0) {
            throw new IllegalArgumentException("AngularGradientPant cannot use negative sum of  intervals "); //NOI18N          
        }

        // Dividing by the total makes the intervals sum to 1; {1, 3} with a total of 4 becomes
        // {0.25, 0.75}.
        for (int i = 0; i < m_intervals.length; i++) { //区间间隔长度归一化
            m_intervals[i] = m_intervals[i] / length;
        }

        this.intervals = m_intervals;

        this.colors = new Color[colors.length];
        System.arraycopy(colors, 0, this.colors, 0, this.colors.length);

        boolean isOpaque = true;
        // The paint is OPAQUE only if every color has alpha 255; a single translucent color makes
        // it TRANSLUCENT.
        for (int k = 0; k < colors.length; k++) {
            isOpaque = isOpaque && (colors[k].getAlpha() == 255);
        }

        if (isOpaque) { //当颜色完全不透明的时候
            transparency = OPAQUE;
        } else {
            transparency = TRANSLUCENT;
        }
    }

    /**
     * 获得渐变外接矩形的一个副本
     */
    public Rectangle2D getBounds() {
        return (Rectangle2D) gradientBounds.clone();
    }

    /**
     * 由PaintContext用来计算出最终显示的结果
     */
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        try {
            // The color model, device and user bounds and hints are ignored, and the context
            // receives the internal arrays themselves, not the copies the getters return.
            return new RadialGradientPaintExtContext(gradientBounds, colors, intervals, xform);
        } catch (NoninvertibleTransformException noninvertibleTransformException) {
            throw new IllegalArgumentException("transform should be invertible");
        }
    }

    public int getTransparency() {
        return this.transparency;
    }
}

/*
 * Gradient paint between two points that takes each pixel's color from a randomly shifted spot in
 * the gradient table, which gives a grainy blend. GradientPaintExt holds the start, end,
 * intervals, colors and cyclic flag. This class adds only the randomness amount, which defaults to
 * 5, and returns a RandomGradientPaintExtContext when a context is created.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * 
 * RandomGradientPaintExt 在线段的两个控制点之间，存在一个渐变色的填充扫描线,扫描线上每一个象素的颜色取自渐变表中经随机扰动后的位置
 * 
 */
public class RandomGradientPaintExt extends GradientPaintExt {

    /**
     * 扰动系数，即在原位置附近随机偏移采样位置，偏移量由randomInt生成
     */
    int m_nRandomness = 5;

    // ///////////////////////////////////////////////////////////////
    // 构造函数
    // //////////////////////////////////////////////////////////////

    /** 创建一个RandomGradientPaintExt */
    public RandomGradientPaintExt(double x1, double y1, double x2, double y2, double[] intervals, Color[] colors) {

        // 默认按起点到终点用渐变算法，不循环
        super(x1, y1, x2, y2, intervals, colors, false);
    }

    /** 创建一个RandomGradientPaintExt */
    public RandomGradientPaintExt(double x1, double y1, double x2, double y2, double[] intervals, Color[] colors, boolean cyclic) {

        super(x1, y1, x2, y2, intervals, colors, cyclic);
    }

    /** 创建一个RandomGradientPaintExt */
    public RandomGradientPaintExt(Point2D start, Point2D end, double[] intervals, Color[] colors) {

        // 默认按起点到终点用渐变算法，不循环
        super(start, end, intervals, colors, false);
    }

    /** 创建一个RandomGradientPaintExt */
    public RandomGradientPaintExt(Point2D start, Point2D end, double[] intervals, Color[] colors, boolean cyclic) {

        super(start, end, intervals, colors, cyclic);
    }

    /**
     * 获取当前扰动的Randomness 系数
     * 
     * @return 返回当前系数
     */
    public int getRandomness() {
        return m_nRandomness;
    }

    /**
     * 设置随机扰动的Randomness
     * 
     * @param nRandomness
     *            扰动系数
     */
    public void setRandomness(int nRandomness) {
        // No range check is made here, but the value must be positive by the time a context fills
        // pixels, since randomInt passes twice this value to Random.nextInt, which rejects a bound
        // of zero or less.
        m_nRandomness = nRandomness;
    }

    /**
     * 由PaintContext用来计算出最终显示的结果
     * 
     * @param cm
     *            - 请求的color格式，若为null，使用默认值
     * @param deviceBounds
     *            - 用这个paint来填充的设备空间的象素单位的区域
     * @param userBounds
     *            - 定义这个paint的用户空间的区域
     * @param xform
     *            - 从用户空间的坐标变换到设备空间的坐标的变换
     * @param hints
     *            - 请求信息，用于渲染过程中的默认化实现时可以无视
     * @return 返回一个用来生成ARGB color原始数据的PaintContext
     */
    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {

        Point2D start = getStart();
        Point2D end = getEnd();

        try {
            // The randomness is handed to the context as an int, so a later setRandomness affects
            // only contexts created afterwards.
            return new RandomGradientPaintExtContext(start, end, getIntervals(), getColors(), xform, isCyclic(), getRandomness());

        } catch (NoninvertibleTransformException noninvertibleTransformException) {
            // A non-invertible transform is printed and rethrown as an IllegalArgumentException,
            // so callers see an unchecked exception.
            noninvertibleTransformException.printStackTrace();
            throw new IllegalArgumentException();
        }
    }
}

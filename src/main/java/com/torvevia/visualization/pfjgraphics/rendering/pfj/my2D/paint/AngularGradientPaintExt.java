/*
 * Holds a multi-color gradient: bounds, a center, the start and end values handed to
 * AngularGradientPaintExtContext, and intervals normalized to sum to 1 with their bounding colors.
 * setIntervalsColors validates and copies both arrays and derives the transparency. createContext
 * builds a new context on each call, and the getters for the arrays and the center return copies.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Angular style of gradient for <code>Graphics2D</code> objects, defined by
 * a list of intervals and the colors bounding them.
 */

public class AngularGradientPaintExt implements PaintExt {

    public Color[] getColors() {
        Color[] result = new Color[colors.length];
        System.arraycopy(colors, 0, result, 0, colors.length);
        return result;
    }

    public double[] getIntervals() {
        double[] result = new double[intervals.length];
        System.arraycopy(intervals, 0, result, 0, intervals.length);
        return result;
    }

    Rectangle2D gradientBounds;

    public Rectangle2D getBounds() {
        return (Rectangle2D) gradientBounds.clone();
    }

    Point2D gradientCenter;

    public Point2D.Float getCenter() {
        return new Point2D.Float((float) gradientCenter.getX(), (float) gradientCenter.getY());
    }

    double startX;

    double getStartX() {
        return startX;
    }

    double endX;

    double getEndX() {
        return endX;
    }


    /**
     * Normalized interval widths (summing to 1); intervals.length is
     * colors.length - 1.
     */
    private double[] intervals;
    private Color[] colors;

    private int transparency;

    /**
     * Default range of the ratio passed to the context; with these values -1 maps to the first
     * color and 1 to the last.
     */
    static double DEFAULT_START = -1.0;
    static double DEFAULT_END = 1.0;

    public AngularGradientPaintExt(Rectangle2D bounds, double[] intervals, Color[] colors) {
        this(bounds, intervals, colors, new Point2D.Double(bounds.getCenterX(), bounds.getCenterY()), DEFAULT_START, DEFAULT_END);
    }

    public AngularGradientPaintExt(Rectangle2D gradientBounds, double[] intervals, Color[] colors, Point2D gradientCenter, double startX, double endX) 
    {
        if (gradientBounds == null) 
        {
            throw new IllegalArgumentException();
        }

        this.startX = startX;
        this.endX = endX;
        this.gradientCenter = gradientCenter;
        this.gradientBounds = gradientBounds;

        setIntervalsColors(intervals, colors);
    }

    public void setIntervalsColors(double[] intervals, Color[] colors) 
    {
        // Needs at least two colors and exactly one interval fewer than colors; null arrays are
        // rejected too.
        if(intervals == null || colors == null || intervals.length != colors.length - 1 || colors.length < 2) 
        {
            throw new IllegalArgumentException();
        }
        
        double[] localIntervals = new double[intervals.length];
        System.arraycopy(intervals, 0, localIntervals, 0, intervals.length);

        double sum = 0;
        int nbIntervals = localIntervals.length;
        for (int i = 0; i < nbIntervals; i++) 
        {
            double v = localIntervals[i];
            if (v < 0) 
            {
                String msg = "AngularGradientPant cannot use negative " + " interval: " + localIntervals[i];
                System.out.println(msg);
                // Negative intervals are used by their absolute value
                v = -v;
                localIntervals[i] = v;
            }
            sum += v;
        }
        // Absolute values keep the sum at zero or above, so this rejects a zero sum, as when every
        // interval is 0, which also keeps the normalization from dividing by zero.
        if (sum <= 0) 
        {
            throw new IllegalArgumentException("AngularGradientPant cannot use negative " + " sum of intervals ");
        }

        // Normalize so the intervals sum to 1
        for (int i = 0; i < nbIntervals; i++) 
        {
            // For example {1, 3} becomes {0.25, 0.75}.
            localIntervals[i] /= sum;
        }
        
        this.intervals = localIntervals;
        // The copied arrays keep later edits to the caller's arrays out of the paint.
        this.colors = new Color[colors.length];
        System.arraycopy(colors, 0, this.colors, 0, colors.length);

        boolean opaque = true;
        for(int i=0 ; i < colors.length ; i++) 
        {
            // OPAQUE only if every color has alpha 255.
            opaque = opaque && colors[i].getAlpha() == 255;
        }

        if (opaque) 
        {
            transparency = Transparency.OPAQUE;
        } 
        else 
        {
            transparency = Transparency.TRANSLUCENT;
        }
    }

    public PaintContext createContext(ColorModel CM, Rectangle deviceRect, Rectangle2D userRect2D, AffineTransform transformToDevice, RenderingHints hints) {
        try {
            return new AngularGradientPaintExtContext(gradientBounds, intervals, colors, gradientCenter, startX, endX, transformToDevice);
        }
        catch (NoninvertibleTransformException e) {
            // The checked exception becomes an unchecked one because createContext cannot declare
            // it.
            throw new IllegalArgumentException("transform should be invertible");
        }
    }

    public int getTransparency() 
	{
        return (transparency);
    }


    /**
     * Brings an angle into (-π, π] by subtracting whole turns: 3π gives n = 1 and returns π, while
     * 7π/2 gives 3π/2 and then -π/2. Values already in range are returned unchanged.
     */
    public static double renorm(double x) 
	{
	      if ((x>-Math.PI) && (x<=Math.PI)){
	          return x;
	      }
	      else {
	          int n = (int)Math.floor(x/(2*Math.PI));

	          double x2 = x-n*(2*Math.PI);

	          if (x2>Math.PI) {
	              x2-=2*Math.PI;
	          }

	          return x2;
	      }
	 }

}

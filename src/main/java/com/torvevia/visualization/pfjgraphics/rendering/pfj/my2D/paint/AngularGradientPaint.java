/*
 * Describes an angular gradient as a java.awt.Paint: two colors, a bounding rectangle, a center
 * point, a central angle and a half-width angle. Each createContext call builds a new
 * AngularGradientPaintContext from these fields and the device transform and ignores its other
 * arguments. Transparency is worked out once, at construction.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class AngularGradientPaint implements Paint 
{

    private Color color1;
    private Color color2;

    /**
     * Color on the ray at the central angle, where the context's fraction is 0.
     */
    public Color getCenterColor() {
        return color1;
    }

    /**
     * Color reached at deltaAngle away from the central angle and used beyond it.
     */
    public Color getBoundaryColor() {
        return color2;
    }

    private Rectangle2D.Float gradientBounds;

    public Rectangle2D getBounds() {
        return (Rectangle2D) gradientBounds.clone();
    }

    private Point2D.Float gradientCenter;

    public Point2D.Float getCenter() {
        return (Point2D.Float) gradientCenter.clone();
    }



    private float centralAngle;

    float getCentralAngle() {
        return centralAngle;
    }



    private float deltaAngle;
    
    // 90 degrees central angle, 45 degrees delta
    private final static float DEFAULT_ANGLE = (float) Math.PI/2;
    private final static float DEFAULT_DELTA = (float) Math.PI/4;
    
    float getDeltaAngle() {
        return deltaAngle;
    }

    private int transparency;

    public AngularGradientPaint(Rectangle2D fillBounds, Color center, Color boundary) 
    {
        // Defaults: the center of fillBounds, a central angle of π/2 and a half-width of π/4.
        this(fillBounds, center, boundary,
        new Point2D.Float((float)fillBounds.getCenterX(),(float)fillBounds.getCenterY()) , DEFAULT_ANGLE,  DEFAULT_DELTA);
    }

    public AngularGradientPaint(Rectangle2D bounds, Color centerColor, Color boundaryColor, Point2D center, Point2D central_deltaAngles) 
    {
        // The point's x is the central angle and its y the half-width.
        this(bounds, centerColor, boundaryColor, center, (float) central_deltaAngles.getX(), (float) central_deltaAngles.getY());
    }
    
    public AngularGradientPaint(Rectangle2D bounds, Color centerColor, Color boundaryColor, Point2D center, float centralAngle, float deltaAngle) 
    {
        this.color1 = centerColor;
        this.color2 = boundaryColor;

        // Center and bounds are copied into new float objects, so later changes to the caller's
        // objects do not reach the paint.
        this.gradientCenter = new Point2D.Float((float) center.getX(), (float) center.getY());
        this.centralAngle = centralAngle;
        this.deltaAngle = deltaAngle;
   
        gradientBounds = new Rectangle2D.Float();
        gradientBounds.setRect((float)bounds.getX(),(float)bounds.getY(),
                               (float)bounds.getWidth(),(float)bounds.getHeight());
        
        // Alpha values lie in 0..255, so the AND is 255 only when both are 255.
        transparency = ((color1.getAlpha() & color2.getAlpha()) == 255) ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
    }

    public PaintContext createContext(ColorModel CM,
                                      Rectangle deviceRect,
                                      Rectangle2D userRect2D,
                                      AffineTransform transformToDevice,
                                      RenderingHints hints) {
        try 
        {
            return new AngularGradientPaintContext(gradientBounds,color1, color2, gradientCenter, centralAngle, deltaAngle, transformToDevice);
        } 
        catch (NoninvertibleTransformException e) 
        {
            // The checked exception is rethrown unchecked because createContext cannot declare it.
            throw new IllegalArgumentException("transform should be invertible");
        }
    }

    public int getTransparency()
	{
        return(transparency);
    }



}

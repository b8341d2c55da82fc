/*
 * Static factory that builds detail draw objects (labels, ovals, shapes, polygons and rectangles)
 * and returns them as IDrawObject. The oval, shape, polygon and rectangle classes or their
 * constructors are package-private, so this is the way to create them from outside the package.
 * Each method forwards its arguments to one constructor, passing null where no clip rectangle is
 * given.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

public final class DrawFactory
{
    /**
     * Private constructor: the class offers only static methods.
     */
    private DrawFactory()
	{
        super();
    }
       
    public static IDrawObject createLabel(
    		IDrawContainer detectiv, IdentObj id, 
    		String strLabel, 
    		Rectangle virt, 
    		ITextStyle textStyle, 
    		IBlackBox blackBox )
	{
    	// Label without a clip rectangle.
    	return new DetLabel(detectiv, id,
    						strLabel,virt,
    						textStyle,blackBox,
    						null);
    }


    public static IDrawObject createLabel(
    		IDrawContainer detectiv, IdentObj id, 
    		String strLabel, 
    		Rectangle virt, 
    		ITextStyle textStyle, 
    		IBlackBox blackBox,
    		Rectangle clipRect)
	{
    	return new DetLabel(detectiv, id,
    						strLabel,virt,
    						textStyle,blackBox,
    						clipRect);
    }

    /**
     * Every oval variant reaches the DetOval constructor that shrinks the bounds to a centred
     * circle; for example, destination bounds of 40 by 20 at x 0 become a 20 by 20 circle at x 10.
     */
    public static IDrawObject createOval(
    		IDrawContainer detectiv, IdentObj id, 
    		int x, int y, 
    		int width, int height,
    		IBlackBox blackBox,
    		Rectangle innerBounds,
    		boolean bNoFill, double colorIntensity)
	{
    	return new DetOval (detectiv,id,
    						x, y, 
    						width, height,
    						blackBox,
    						innerBounds,
    						bNoFill,colorIntensity);
    }
    


    /**
     * innerBounds becomes the oval's clip rectangle; bNoFill chooses between outline only and
     * filled.
     */
    public static IDrawObject createOval(
    		IDrawContainer detectiv, IdentObj id, 
    		int x, int y, 
    		int width, int height,
    		IBlackBox blackBox,
    		Rectangle innerBounds,
    		boolean bNoFill)
	{
    	return new DetOval (detectiv,id,
    						x, y, 
    						width, height,
    						blackBox,
    						innerBounds,
    						bNoFill);
    }
    
    public static IDrawObject createOval(
    		IDrawContainer detectiv, IdentObj id, 
    		Rectangle bounds,
    		IBlackBox blackBox,
    		Rectangle innerBounds)
	{
    	// The bounds rectangle is split into x, y, width and height; the oval is filled.
    	return new DetOval (detectiv,id,
    						bounds,
    						blackBox,innerBounds);
    }

    public static IDrawObject createOval(
    		IDrawContainer detectiv, IdentObj id, 
    		int x, int y, 
    		int width, int height,
    		IBlackBox blackBox)
	{
    	// Filled oval with no clip rectangle.
    	return new DetOval (detectiv,id,
    						x, y, 
    						width, height,
    						blackBox);
    }
    
    
    
    public static IDrawObject createShape(
    		IDrawContainer detectiv, IdentObj id, 
    		Shape shapeVC,
    		IBlackBox blackBox )
	{
    	// The DetShape constructor used here sets intensity 1 and passes null as the clip to its
    	// superclass.
    	return new DetShape (detectiv, id,
    						 shapeVC,blackBox,
    						 null);
    }

    public static IDrawObject createShape(
    		IDrawContainer detectiv, IdentObj id, 
    		Shape shapeVC, 
    		IBlackBox blackBox,
    		Rectangle virtBounds, double colorIntensity)
	{
    	// virtBounds is passed as the clip rectangle, and colorIntensity is set on the black box
    	// only while the shape paints.
    	return new DetShape (detectiv, id, shapeVC, blackBox, virtBounds, colorIntensity);
    }
    
    public static IDrawObject createShape(
    		IDrawContainer detectiv, IdentObj id, 
    		Shape shapeVC, 
    		IBlackBox blackBox,
    		Rectangle virtBounds, BlackBoxRenderer renderer)
	{
    	// With a renderer set, drawShape uses it instead of the black box fill and border;
    	// intensity stays 1.
    	return new DetShape (detectiv, id, shapeVC, blackBox, virtBounds, renderer);
    }
    
    public static IDrawObject createPolygon(
    		IDrawContainer detectiv, IdentObj id, 
            Polygon polygon, 
            IBlackBox blackBox,
            Rectangle innerBounds)
	{
    	// Polygon clipped to innerBounds at full intensity 1.
    	return new DetPolygon (detectiv, id, polygon, blackBox, innerBounds);
    }

    public static IDrawObject createPolygon(
    		IDrawContainer detectiv, IdentObj id, 
    		Polygon polygon, 
    		IBlackBox blackBox,
    		Rectangle innerBounds, double colorIntensity)
	{
    	// colorIntensity must lie between 0 and 1, checked by assertion in DetPolygon.
    	return new DetPolygon (detectiv, id, polygon, blackBox, innerBounds, colorIntensity);
    }
    
    public static IDrawObject createPolygon(
    		IDrawContainer detectiv, IdentObj id, 
    		Polygon polygon, 
    		IBlackBox blackBox,
    		double colorIntensity)
	{
    	// Polygon with no clip rectangle.
    	return new DetPolygon (detectiv, id, polygon, blackBox, colorIntensity);
    }    

    public static IDrawObject createRectangle(
    		IDrawContainer detectiv, IdentObj id, 
    		IBlackBox blackBox, 
    		int x, int y, 
    		int width, int height)
	{
    	// Solid rectangle with no clip rectangle.
    	return new DetRect (detectiv, id, 
				   			x, y, 
				   			width, height, 
				   			blackBox);
    }
    
    
	/**
	 * Creates a rectangle, dotted when bDotted is set.
	 */

    public static IDrawObject createRectangle(
    		IDrawContainer detectiv, IdentObj id, 
    		IBlackBox blackBox, 
    		int x, int y, 
    		int width, int height, boolean bDotted)
	{
    	// Rectangle with no clip rectangle, painted dotted when bDotted is set.
    	return new DetRect (detectiv, id, 
				   			x, y, 
				   			width, height, 
				   			blackBox, bDotted);
    }

    public static IDrawObject createRectangle(
    		IDrawContainer detectiv, IdentObj id, 
    		Rectangle bounds,
    		IBlackBox blackBox,
    		Rectangle innerBounds)
	{
    	// innerBounds is used by DetRect.paintIt to clip the drawing.
    	return new DetRect (detectiv, id, 
    						bounds,
    						blackBox, innerBounds);
    }
    
    
    public static IDrawObject createRectangle(
    		IDrawContainer detectiv, IdentObj id, 
    		int x,
    		int y,
    		int width, int height,
    		IBlackBox blackBox,
    		Rectangle innerBounds)
	{
    	return new DetRect (detectiv, id, 
    						x,y,
    						width, height,
    						blackBox, innerBounds);
    }
}

package com.torvevia.visualization.pfjgraphics.rendering.common;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjectID;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 *	This class regroups all utility function to 
 *	do simple parameters checking. It is useful in the current
 *	environment because all the passed 'Object' parameters
 *	require more rigorous checking than a direct cast.
 *
 */
public class CheckParam
{

	/**
	 * Private to mean that this class is not meant to be instanciated.
	 */
	private CheckParam()
	{
		super();
	}
		
	/**
	 * Check the parameter type
	 */
	public static void checkObjectID(Object anId) throws IllegalArgumentException
	{
		if(null == anId)
		{
			throw new IllegalArgumentException(
				"Expected com.torvevia.visualization.pfjgraphics.rendering.graphics.ObjectID, got null");
		}
		if (anId.getClass() != ObjectID.class)
		{
			throw new IllegalArgumentException("Parameter should be of type ObjectID");
		}
	}
	
	/**
	 * Check the parameter type
	 */
	public static void checkRectangle(Rectangle aRect) throws IllegalArgumentException
	{
		if(null == aRect)
		{
			throw new IllegalArgumentException(
				"Expected valid java.awt.Rectangle, got null");
		}
		// Zero width or height is accepted; only negative sizes are rejected.
		if( (aRect.width < 0) || (aRect.height < 0) )
		{
			throw new IllegalArgumentException(
				"Argument " + aRect.toString() + " invalid");
		}
	}
	
	/**
	 * Check the parameter type
	 */
	public static void checkPoint(Point aPoint) throws IllegalArgumentException
	{
		if(null == aPoint)
		{
			throw new IllegalArgumentException(
				"Expected valid java.awt.Point, got null");
		}
	}
	
	/**
	 * Check the parameter type
	 */
	public static void checkPolygon(Polygon aPoly) throws IllegalArgumentException
	{
		if(null == aPoly)
		{
			throw new IllegalArgumentException(
				"Expected valid java.awt.Polygon, got null");
		}
	}
	
	/**
	 * Check the parameter type
	 */
	public static void checkShape(Shape aShp) throws IllegalArgumentException
	{
		if(null == aShp)
		{
			throw new IllegalArgumentException(
				"Expected valid java.awt.Shape, got null");
		}
	}

	/**
	 * Check the parameter type
	 */
	public static void checkText (String aText)
								throws IllegalArgumentException
	{
		if(null == aText)
		{
			throw new IllegalArgumentException(
				"Expected valid java.lang.String, got null");
		}
	}
	
}

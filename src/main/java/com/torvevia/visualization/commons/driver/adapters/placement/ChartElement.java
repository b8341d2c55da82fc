package com.torvevia.visualization.commons.driver.adapters.placement;

import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;

import java.util.Properties;

/**
 * This class is the root class for all the chart elements like axis, labels, data labels,...
 * It implements the basic IChartElement which holds the position information for all the elements.
 *
 */
public abstract class ChartElement implements IChartElement
{
	private double x_ = 0;
	private double y_ = 0;
	private Size size_ = new Size(0, 0);

	private final ChartAdapter chart_;

	private Properties properties_;

	/**
	 * Constructor
	 */
	public ChartElement(ChartAdapter chart)
	{
		chart_ = chart;
	}

	/**
	 * sets the x position
	 * 
	 * @param x
	 */
	public void setX(double x)
	{
		x_ = x;
	}

	/**
	 * @return the x position
	 */
	public double getX()
	{
		return x_;
	}

	/**
	 * sets the y position
	 * 
	 * @param y
	 */
	public void setY(double y)
	{
		y_ = y;
	}

	/**
	 * @return the y position
	 */
	public double getY()
	{
		return y_;
	}

	/**
	 * Retrieve the x position of the lowest pixel.
	 * 
	 * @return the x position of the lowest pixel.
	 */
	protected double getX2()
	{
		// Inclusive right edge: an element at x 10 with width 5 covers pixels 10 to 14, so this
		// returns 14. A zero width gives x - 1.
		return getX() + getWidth() - 1;
	}

	/**
	 * @return the y position of the lowest pixel.
	 */
	protected double getY2()
	{
		return getY() + getHeight() - 1;
	}

	/**
	 * sets the element size
	 * 
	 * @param width the width
	 * @param height the heigth
	 */
	public void setSize(double width, double height)
	{
		setWidth(width);
		setHeight(height);
	}

	/**
	 * Set the element size.
	 * 
	 * @param size the size.
	 */
	public void setSize(Size size)
	{
		// A null size is treated as zero size, so width and height are both set to 0 rather than
		// throwing.
		Size s = (size == null) ? Size.ZERO_SIZE : size;
		setWidth(s.getWidth());
		setHeight(s.getHeight());
	}

	/**
	 * sets the element width
	 * 
	 * @param width
	 */
	public void setWidth(double width)
	{
		// Negative widths are clamped to 0, so shrinking past zero (as applyMargin can) leaves an
		// empty element rather than a negative size.
		size_.setWidth(Math.max(0, width));
	}

	/**
	 * @return the element width
	 */
	public double getWidth()
	{
		return size_.getWidth();
	}

	/**
	 * sets the element height
	 * 
	 * @param height
	 */
	public void setHeight(double height)
	{
		size_.setHeight(Math.max(0, height));
	}

	/**
	 * @return the element height
	 */
	public double getHeight()
	{
		return size_.getHeight();
	}

	/**
	 * Return the size.
	 * 
	 * @return the size.
	 */
	public Size getSize()
	{
		// Returns the live Size held by this element; changes made through it bypass the clamping
		// in setWidth and setHeight.
		return size_;
	}

	/**
	 * @return the rectangle defined by the object position and size.
	 */
	public Rectangle getPositionAndSize()
	{
		return new Rectangle(x_, y_, size_.getWidth(), size_.getHeight());
	}

	/**
	 * sets the element position and size
	 * 
	 * @param r
	 */
	public void setPositionAndSize(Rectangle r)
	{
		// Goes through the setters so the rectangle's width and height get the same clamping to
		// zero.
		setX(r.x_);
		setY(r.y_);
		setWidth(r.w_);
		setHeight(r.h_);
	}

	/**
	 * sets the element position
	 * 
	 * @param x x position
	 * @param y y position
	 */
	public void setPosition(double x, double y)
	{
		setX(x);
		setY(y);
	}

	/**
	 * Reduces all the margins(left, right, top and bottom) of a given amount
	 * 
	 * @param dMargin value of the margin
	 */
	protected void applyMargin(double dMargin)
	{
		// With a 100-wide element at x 0 and margin 10, the result is x 10 and width 80. A margin
		// over half the size leaves width 0 while x keeps moving.
		setX(getX() + dMargin);
		setY(getY() + dMargin);
		setWidth(getWidth() - dMargin * 2);
		setHeight(getHeight() - dMargin * 2);
	}

	/**
	 * Moves the element
	 * 
	 * @param deltaX translation in the x direction
	 * @param deltaY translation in the y direction
	 */
	public void move(double deltaX, double deltaY)
	{
		setX(getX() + deltaX);
		setY(getY() + deltaY);
	}

	/**
	 * @return the holding chart
	 */
	public ChartAdapter getChart()
	{
		return chart_;
	}

	/**
	 * Stores a property into the internal properties.
	 * 
	 * @param name name of the property
	 * @param value value of the property
	 */
	protected void setProperty(String name, Object value)
	{
		// Created on first use, so getProperties returns null until a property has been set.
		if (properties_ == null)
			properties_ = new Properties();
		properties_.put(name, value);
	}

	/**
	 * @return the internal properties to be used when rendering
	 */
	public Properties getProperties()
	{
		return properties_;
	}

	/**
	 * retrieves the font resolution factor. Do not make this method public, let subclasses use it.
	 * 
	 * @return the font resolution factor
	 */
	protected final double getFontResolutionFactor()
	{
		// Needs a chart with a graphic instance; a null chart fails here.
		return chart_.getGraphicInstance().getFontResolutionFactor();
	}
}

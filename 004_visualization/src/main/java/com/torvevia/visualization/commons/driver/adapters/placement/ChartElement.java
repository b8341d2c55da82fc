/*
 * Keeps a chart element's position, size and optional properties on top of the ChartAdapter it
 * belongs to, and provides the geometry half of IChartElement. Every size change passes through
 * setWidth or setHeight, so setSize, setPositionAndSize and applyMargin all share the clamp that
 * keeps sizes at zero or above. The class is abstract, so subclasses must supply getPreferredSize,
 * layout, render and getRegion.
 */
package com.torvevia.visualization.commons.driver.adapters.placement;

import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;

import java.util.Properties;

public abstract class ChartElement implements IChartElement
{
	private double x_ = 0;
	private double y_ = 0;
	/**
	 * getSize hands out this same mutable object, so a caller that changes it changes the element
	 * without going through the zero clamp.
	 */
	private Size size_ = new Size(0, 0);
	private final ChartAdapter chart_;
	private Properties properties_;
	
	public ChartElement(ChartAdapter chart)
	{
		chart_ = chart;
	}
	
	public void setX(double x)
	{
		x_ = x;
	}
	
	public double getX()
	{
		return x_;
	}
	
	public void setY(double y)
	{
		y_ = y;
	}
	
	public double getY()
	{
		return y_;
	}
	
	protected double getX2()
	{
		// Inclusive last coordinate: x=10 and width 5 give 14, not 15.
		return getX() + getWidth() - 1;
	}
	
	protected double getY2()
	{
		return getY() + getHeight() - 1;
	}
	
	public void setSize(double width, double height)
	{
		setWidth(width);
		setHeight(height);
	}
	
	public void setSize(Size size)
	{
		// A null size resets the element to 0 x 0.
		Size s = (size == null) ? Size.ZERO_SIZE : size;
		setWidth(s.getWidth());
		setHeight(s.getHeight());
	}
	
	public void setWidth(double width)
	{
		// Negative widths become 0, so sizes are never below zero.
		size_.setWidth(Math.max(0, width));
	}
	
	public double getWidth()
	{
		return size_.getWidth();
	}
	
	public void setHeight(double height)
	{
		size_.setHeight(Math.max(0, height));
	}
	
	public double getHeight()
	{
		return size_.getHeight();
	}
	
	public Size getSize()
	{
		return size_;
	}
	
	public Rectangle getPositionAndSize()
	{
		return new Rectangle(x_, y_, size_.getWidth(), size_.getHeight());
	}
	
	public void setPositionAndSize(Rectangle rect)
	{
		setX(rect.x_);
		setY(rect.y_);
		setWidth(rect.w_);
		setHeight(rect.h_);
	}
	
	public void setPosition(double x, double y)
	{
		setX(x);
		setY(y);
	}
	
	protected void applyMargin(double dMargin)
	{
		// The element shrinks inward on every side: x=0, w=100 and margin 10 give x=10, w=80. If
		// the margin is more than half the width, the width clamps to 0 but x still moves.
		setX(getX() + dMargin);
		setY(getY() + dMargin);
		setWidth(getWidth() - (dMargin * 2));
		setHeight(getHeight() - (dMargin * 2));
	}
	
	public void move(double deltaX, double deltaY)
	{
		setX(getX() + deltaX);
		setY(getY() + deltaY);
	}
	
	protected ChartAdapter getChart()
	{
		return chart_;
	}
	
	protected void setProperty(String name, Object value)
	{
		// The property set is created on the first call, so getProperties returns null until then.
		if (properties_ == null)
		{
			properties_ = new Properties();
		}
		properties_.put(name, value);
	}
	
	public Properties getProperties()
	{
		return properties_;
	}
	
	protected final double getFontResolutionFactor()
	{
		return chart_.getGraphicInstance().getFontResolutionFactor();
	}
}

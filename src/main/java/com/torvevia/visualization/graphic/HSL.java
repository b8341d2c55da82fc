/*
 * Holds hue, saturation and lightness as doubles that start at 0 and are each clamped by their
 * setter to 0..1.
 */
package com.torvevia.visualization.graphic;

class HSL
{
	private double h_ = 0.0;
	private double s_ = 0.0;
	private double l_ = 0.0;
	
	public HSL()
	{
		
	}
	
	public double getH()
	{
		return h_;
	}
	
	public void setH(double h)
	{
		h_ = h;
		// Example: 1.5 is stored as 1 and -0.2 as 0; NaN fails both tests and is stored unchanged.
		h_ = h_ > 1 ? 1 : h_ < 0 ? 0 : h_;
	}
	
	public double getS()
	{
		return s_;
	}
	
	public void setS(double s)
	{
		s_ = s;
		s_ = s_ > 1 ? 1 : s_ < 0 ? 0 : s_;
	}
	
	public double getL()
	{
		return l_;
	}
	
	public void setL(double l)
	{
		l_ = l;
		l_ = l_ > 1 ? 1 : l_ < 0 ? 0 : l_;
	}
	
}

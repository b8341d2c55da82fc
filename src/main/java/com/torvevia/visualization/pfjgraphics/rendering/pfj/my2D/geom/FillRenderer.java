/*
 * Fills a shape with a single Paint given at construction, and can rebuild that paint's color
 * stops from an IBlackBox. updateFrom copies the box's ColorPinObj entries into a reused list.
 * When the paint is a PaintExt, calcIntervalsColors turns each pin into a left and right color
 * pair, and the pin positions into interval lengths for setIntervalsColors.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxRenderer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ColorPinObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint.PaintExt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FillRenderer implements BlackBoxRenderer
{

	public FillRenderer(Paint Paint)
	{
		m_gradientList = new ArrayList<ColorPinObj>();
		margins = new Dimension(0, 0);
		if(Paint == null)
			throw new IllegalArgumentException();
		else
		{
			m_PaintFill = Paint;
			return;
		}
	}

	public Paint getPaintFill()
	{
		return m_PaintFill;
	}

	public Dimension2D getMargins()
	{
		return (Dimension2D)margins.clone();
	}

	public void render(Graphics2D g2d, Shape shape)
	{
		g2d.setPaint(m_PaintFill);
		g2d.draw(shape);
		g2d.fill(shape);
	}

	public void updateFrom(IBlackBox ibb)
	{
		if(ibb == null)
			return;
		if(ibb.getFillType() == 1);
		// When copyGradientColors returns false, the paint keeps its current stops.
		if(!ibb.copyGradientColors(m_gradientList))
			return;
		int nStripes = m_gradientList.size();
		if(nStripes > 0 && m_PaintFill != null && (m_PaintFill instanceof PaintExt))
		{
			// Each pin gives two colors, and 2n colors have 2n-1 gaps between them, so 2 pins give
			// 4 colors and 3 intervals.
			Color colors[] = new Color[nStripes * 2];
			double intervals[] = new double[nStripes * 2 - 1];
			calcIntervalsColors(intervals, colors);
			((PaintExt)m_PaintFill).setIntervalsColors(intervals, colors);
		}
	}

	/**
	 * The arrays must hold exactly 2n colors and 2n-1 intervals for n pins in m_gradientList, or
	 * the writes run past their ends.
	 */
	public final void calcIntervalsColors(double intervals[], Color colors[])
	{
		int index = 0;
		double tmp = 0.0D;
		int length = intervals.length;
		for(Iterator<ColorPinObj> i = m_gradientList.iterator(); i.hasNext();)
		{
			ColorPinObj gsp = i.next();
			colors[index++] = gsp.getLeftColor();
			tmp = gsp.getPosition();
			intervals[index - 1] = tmp;
			colors[index++] = gsp.getRightColor();
			if(index < length)
				intervals[index - 1] = tmp;
		}

		// turn the stop positions into interval lengths, measured back from 1.0
		double prevt = 1.0D;
		// Example: pins at 0.3 and 0.7 leave {0.3, 0.3, 0.7} after the first loop, and this loop
		// turns that into {0.0, 0.4, 0.3}.
		for(int i = intervals.length - 1; i >= 0; i--)
		{
			tmp = intervals[i];
			intervals[i] = prevt - tmp;
			prevt = tmp;
		}

	}

	private final List<ColorPinObj> m_gradientList;
	private Paint m_PaintFill;
	private final Dimension margins;
}

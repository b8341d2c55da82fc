package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The container for detail elements.
 */
public class Detectiv implements IDrawContainer<DetObj>
	{
	/**
	 * Not read within this class.
	 */
	public final static int MIN_LINEWIDTH = 4;
	public final static int INIT_CAPACITY = 1024 * 4;

	private Perspective m_Perspective;
	private List<DetObj> m_detList;			// a list of DetObj's

	public Detectiv(Perspective persp)
	{
		m_Perspective = persp;
		// The list is preallocated so large charts don't grow it repeatedly.
		m_detList = new ArrayList<DetObj>(INIT_CAPACITY);
	}
	
	public List<DetObj> getDetList()
	{
		return m_detList;
	}

	public Perspective getPerspective()
	{
		return m_Perspective;
	}

	/**
	 * Renders elements in the container.
	 * @param g graphic context
	 * @param vc a coordinate conversion mechanism.
	 */
	public void paint(Graphics2D g, VC vc)
	{
		// Objects are painted in insertion order, so later ones draw on top.
		for (DetObj det : m_detList)
		   det.paint (g, vc);
	}
	
	/**
	 * A fresh list replaces the old one; lists returned earlier by getDetList keep the old
	 * objects.
	 */
	public void resetList()
	{
		m_detList = new ArrayList<DetObj>(INIT_CAPACITY);
	}

	public void add(DetObj det)
	{
		m_detList.add(det);
	}
}

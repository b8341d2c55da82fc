/*
 * Holds the geometry, angles, data identity and label state of one pie slice; callers write most
 * fields directly and read them back during layout and drawing. Label sizes are stored as copies
 * of the given Dimension, and the width and height getters need the matching setter to have run
 * first, or they throw NullPointerException. Two comparators sort slices by descending angular
 * span or by descending feeler attach y.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.util.Comparator;

public class PieSliceObj
{
	public Arc2D m_arcCrust;
	public Arc2D m_arcRing;

	public Point m_ptTip;
	public Point m_ptCrustLeft;
	public Point m_ptCrustRight;
	public Point m_ptRingLeft;
	public Point m_ptRingRight;
	public Point m_ptFeelerAttachCenter;
	public Point m_ptFeelerJoint;
	public Point m_ptFeelerEnd;

	public double m_fHighestY;
	public double m_fLowestY;

	public double m_fAngleStart;
	public double m_fAngleEnd;
	public double m_fAngleAvg;
	public double m_fAngleDet;
	public double percentage;
    public double value;
    
	public int m_nDetach;
	public int m_nSliceType;
	public int m_nSliceSide;

	public int seriesID;
	public int groupID;
	public int m_nSliceIdx;
	
	public boolean m_bSliceDeleted;
	public boolean m_bSliceSplit;

	public String m_strInnerLabel;
	public String m_strLabel;

	private java.awt.Dimension m_dimInnerLabelVC;
	private java.awt.Dimension m_dimLabelVC;

	Rectangle m_rLabel;
	
	public boolean m_bShowStackedLabel = true;
	
	public int m_nLabelSide;
	
	public PieSliceObj()
	{
	}
	
 	public void setLabelRect(Rectangle r) {
		m_rLabel = r;
	}
	
	public Rectangle getLabelRect() {
		return m_rLabel;
	}
	
	public int getLabelWidth() {
		return m_dimLabelVC.width;
	}
	public int getLabelHeight() {
		return m_dimLabelVC.height;
	}
	
	public void setLabelDimension(Dimension d) {
		// Copies the argument so later changes to the caller's Dimension do not alter this label's
		// size; getLabelDimension hands back this stored copy itself.
		m_dimLabelVC = new Dimension(d);
	}
	public Dimension getLabelDimension() {
		return m_dimLabelVC;
	}
	
	public int getInnerLabelWidth() {
		return m_dimInnerLabelVC.width;
	}
	
	public int getInnerLabelHeight() {
		return m_dimInnerLabelVC.height;
	}
	
	public void setInnerLabelDimension(java.awt.Dimension d) {
		m_dimInnerLabelVC = new java.awt.Dimension(d.width, d.height);
	}
	
	/**
	 * Absolute difference, so the result does not depend on the order of start and end: start 120
	 * and end 30 give 90.
	 */
	public double getSpan() {
		return Math.abs(m_fAngleEnd - m_fAngleStart);
	}
	
	public static final int SLICETYPE_SPANNING_RIGHT	= 1;
	public static final int SLICETYPE_SPANNING_LEFT		= 2;
	public static final int SLICETYPE_SPANNING_MANY		= 3;
	public static final int SLICETYPE_SPLIT				= 4;

	/**
	 * BACKPOINTING and BACK share the value 10, as FRONTPOINTING and FRONT share 20, so a stored
	 * slice type cannot tell either pair apart.
	 */
	public static final int SLICETYPE_BACKPOINTING		= 10;
	public static final int SLICETYPE_BACK				= 10;
	public static final int SLICETYPE_BACKTHRESHOLD		= 11;

	public static final int SLICETYPE_FRONTPOINTING		= 20;
	public static final int SLICETYPE_FRONT				= 20;
	public static final int SLICETYPE_FRONTTHRESHOLD	= 21;
	public static final int SLICETYPE_FRONTMOST			= 22;

	public static final int SLICESIDE_LEFT			= 0;
	public static final int SLICESIDE_RIGHT			= 1;
	public static final int SLICESIDE_BOTH			= 2;
	
	/** Orders slices by descending span. */
	public static class ImportanceComparator implements Comparator<PieSliceObj> 
	{
		public int compare (PieSliceObj o1, PieSliceObj o2) 
		{
			PieSliceObj p1 = o1;
			PieSliceObj p2 = o2;
			
			double fSpan1 = p1.getSpan();
			double fSpan2 = p2.getSpan();
			
			// The arguments are swapped to sort in descending order: spans 90 and 30 put the 90
			// degree slice first.
			return Double.compare(fSpan2, fSpan1);
		}
	}
	
	/** Orders slices by descending y of the feeler attach point. */
	public static class HeightComparator implements Comparator<PieSliceObj> {
		public int compare (PieSliceObj o1, PieSliceObj o2) {
			PieSliceObj p1 = o1;
			PieSliceObj p2 = o2;
			
			// Both slices need m_ptFeelerAttachCenter set, or this throws NullPointerException;
			// the swapped compare below puts the larger y first.
			double h1 = p1.m_ptFeelerAttachCenter.getY();
			double h2 = p2.m_ptFeelerAttachCenter.getY();
			
			return Double.compare(h2, h1);
		}
	}
}

package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis;

import java.awt.Rectangle;

/**
 * Base for flat charts. It builds the frame, the depth helper and the clip rectangle after the
 * base calculation.
 */
public abstract class JChart_2D extends JChart_Base {

	private FrameObj		m_Frame;

	Rectangle m_rClip;		// the frame rectangle, or null if there is none
	int m_nBaseType;
	int m_axisAssignments[];

	//Keep local references to some of the parameters from the Perspective
	int m_nDepthAngle;
	int m_nDepthRadius;
	
	//Engines and utility classes
	Bar2D m_bar2D = null;
	Depth2D m_depth2D;
	
	JChart_2D(Perspective perspective)
	{
		super(perspective);
		return;
	}

	@Override
	public void calc()
	{
		// The base calc must run first; m_nTotalSeries and the copied params are read below.
		super.calc(); //call base class method
		
		Rectangle rFrame = null;
		
		//create the frame
		m_Frame = createFrame();
		
		if(m_Frame != null)
		{
			m_Frame.calc();
		}
				
		// Depth2D is built even when there is no frame, so getSeriesTypes needs calc to have run.
		m_depth2D = new Depth2D(m_Perspective, m_Frame, m_nTotalSeries);
		m_depth2D.calc();
				
		//then Java2D clip rect is set to the size of the frame (sometimes)
		if(m_Frame != null)
		{
			rFrame = m_Perspective.getFrameRect(false);
		}
				
		// An empty frame rectangle is treated as no clip.
		if(rFrame != null && !rFrame.isEmpty())
			m_rClip = rFrame;
		else
			m_rClip = null;
	}
	
	@Override
	protected void copyParams()
	{
		super.copyParams();

		m_nDepthRadius = m_Perspective.getDepthRadius();
		m_nDepthAngle = m_Perspective.getDepthAngle();
		m_nBaseType = m_gt.getRiserType();
		
		// Single-axis charts assign every series to axis 0. Indexing past m_nTotalSeries in
		// getAxisAssignment throws.
		m_axisAssignments = new int[m_nTotalSeries];

		if (m_gt.isDualY() || m_gt.isMultiY())
			//see which series belongs to which axis:
			for (int i = 0; i < m_nTotalSeries; i++)
				m_axisAssignments[i] = m_Perspective.getAxisAssignment(i);
		else
			for (int i = 0; i < m_nTotalSeries; i++)
				m_axisAssignments[i] = 0;
	}

	protected int getSeriesTypes(int nSeriesIndex)
	{
		return m_depth2D.getSeriesType(nSeriesIndex);
	}
	
	FrameObj createFrame()
	{
		return new FrameObj(m_Perspective);
	}
	
	public int getAxisAssignment(int nSeriesIndex)
	{
		return m_axisAssignments[nSeriesIndex];
	}
	
	@Override
	public void init()
	{
		super.init();		// base class initialization
		
		m_Frame = null;
	}

	public Rectangle getLeftFrameEdge()
	{
		if(m_Frame != null)
			return m_Frame.getLeftEdge();
		else
			return m_Perspective.getFrameRect(false);
	}
	
	public Rectangle getRightFrameEdge()
	{
		if(m_Frame != null)
			return m_Frame.getRightEdge();
		else
			return m_Perspective.getFrameRect(false);
	}
	
	public Rectangle getBottomFrameEdge()
	{
		if(m_Frame != null)
			return m_Frame.getBottomEdge();
		else
			return m_Perspective.getFrameRect(false);
	}
	
	/*
	 * This routine accepts insets as percentages and resizes
	 * the rectangle to either the max possible or some other percentage
	 * to enforce an aspect ratio.
	 */
	public void ConstrainBoxAspect(Rectangle rFullSize, int nTopInset, int nBottomInset, int nLeftInset,int nRightInset, double ratio)
	{
		//1st fill an empty rectangle with the possible area
		double fTempX = (double) (100 - nLeftInset - nRightInset)/ 100.0;
		int nWidth = rFullSize.width;
		// nX and nY are the centre of the inset area. Insets are percentages, so 10/10 on a width
		// of 200 gives a centre at x+100.
		int nX = (int)((fTempX/2 + (double)nLeftInset/100.0) * nWidth) + rFullSize.x;
		
		double fTempY = (double) (100 - nTopInset - nBottomInset)/ 100.0;
		int nHeight = rFullSize.height;
		int nY = (int)((fTempY/2 + (double)nBottomInset/100.0) * nHeight) + rFullSize.y;
		
		int nCandidateH1 = 0;
		// A zero ratio leaves candidate H1 at 0, which is below the width and gives a zero-width
		// result.
		if(ratio != 0)
			nCandidateH1 = (int)((double)nHeight*fTempY/ratio);	
		
		int nCandidateW1 = (int)((double)nWidth* fTempX);
		int nCandidateH2 = (int)((double)nWidth* fTempX * ratio);
		
		//2nd: resize the rectangle to meet ratio
		int nWidthOut = 0;
		int nHeightOut = 0;
		
		// If the height-limited width fits, height stays at full and width shrinks; otherwise
		// width stays at full and height is width*ratio.
		if(nCandidateH1 < nCandidateW1)
		{
			nWidthOut = nCandidateH1; //use new width
			nHeightOut = (int)((double)nHeight*fTempY);
		}
		else
		{
			nWidthOut= (int)((double)nWidth* fTempX);
			nHeightOut= nCandidateH2;
		}
		
		// The box is re-centred on the inset centre and written back into the caller's rectangle.
		rFullSize.x = nX - nWidthOut/2;
		rFullSize.width = nWidthOut;
		rFullSize.y = nY - nHeightOut/2;
		rFullSize.height = nHeightOut;
		
		return;
	}
	
	protected boolean wantDepthEffect()
	{
		return m_nDepthRadius > 0 && m_gt.wantDepthEffect() ? true : false;		
	}

	public FrameObj getFrame()
	{
		return m_Frame;
	}

	@Override
	public IAxis getAxis(int nAxisIndex)
	{
		return null;
	}
}

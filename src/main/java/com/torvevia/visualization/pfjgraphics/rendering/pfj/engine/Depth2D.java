package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;

import java.awt.Point;

/**
 * Assigns each series a depth plane and turns the plane into front and back pixel offsets along
 * the frame's depth vector. Offsets exist only after calc() has run with depth wanted.
 */
public class Depth2D
{
	private Perspective m_Perspective;
	private FrameObj m_Frame;
	private int m_nDepthPlanes = 0;
	private int m_nTotalSeries;
	
	private Point[] m_seriesBackOffsets, m_seriesFrontOffsets;
	private int[] m_seriesPlanes; // series to plane assignments
	public int[] m_seriesTypes;
	
	private SeriesEnumerator m_sEnumForward;
	
	public Depth2D(Perspective p, FrameObj transform, int nTotalSeries)
	{
		m_Perspective = p;
		m_Frame = transform;
		m_nTotalSeries = nTotalSeries;
		m_sEnumForward = SeriesEnumerator.getIterator(m_Perspective, m_Perspective.getAccess());
		m_seriesTypes = m_Perspective.getSeriesTypes();
	}
	
	private boolean wantDepth()
	{
		return m_Perspective.getDepthRadius() > 0 && m_Perspective.getJGraphType().wantDepthEffect();
	}
	
	/**
	 * Resets the plane count to 0 first, so a chart without depth reports 0 planes and keeps any
	 * offsets from an earlier run.
	 */
	public int calc() 
	{
		m_nDepthPlanes = 0;
        if (wantDepth()) 
        {
        	m_nDepthPlanes = calcDepthPlanes();
  		    calcFrontBackOffsets();
        }
    	return m_nDepthPlanes;
	}
	
	/**
	 * Returns the number of planes and fills m_seriesPlanes. A series type outside the handled set
	 * throws a RuntimeException. With no series the result is 0.
	 */
	public int calcDepthPlanes()
	{
		int nPlanes = 0;
		boolean seenAbs = false,seenSum = false,seenStd = false;
		int nplane=0;
		SeriesEnumerator se  = getResetSeriesEnumerator();
		
		m_seriesPlanes = new int[m_nTotalSeries];
		if (m_Perspective.getJGraphType().isScalingAbs())
		{
			// stacking abs
			// planes are assigned in the following order
			// 0- one plane for each series with seriesType=3 (bar type series)
			// 1- if any series with seriesType=1 (line) or seriesType=12 (line as riser),
			//    one shared plane for the line series
			// 2- one plane for each series with seriesType=2 (smooth line)
			
			while(se.hasNext())
			{
				int s = se.next();
				// Series indices come from the enumerator and index arrays sized by
				// m_nTotalSeries.
				assert s >= 0 && s < m_nTotalSeries;
				int seriesType = m_seriesTypes[s];
				switch(seriesType)
				{
					case 1: // line
						seenAbs = true;
						// do not assign a plane now, it is assigned after all series are seen
						break;
					case 2: // smooth line
						seenSum = true;
						nPlanes++;
						break;
					case 3: // bar
						m_seriesPlanes[s] = nplane;
						nplane++;
						nPlanes++;
						break;
					case 12: // line as riser
						seenAbs = true;
						break;
					default:
						throw new RuntimeException("Unknown riser type = " + seriesType + " for series = " + s);
							
				}
			}
			
			// assigning series to planes
			int bar_plane = nplane;
			
			// now assign seriestype=1 (line) to one plane if those exist.
			if(seenAbs)
			{
				// A line-as-riser series overrides the plane count with 2, whatever the bar and
				// smooth counts were.
				nPlanes++;
				se.reset();
				while(se.hasNext())
				{
					int s = se.next();
					int seriesType = m_seriesTypes[s];
					
					if(seriesType == 1)
					{
						m_seriesPlanes[s] = nplane;
					}
					if(seriesType == 12)
					{
						// a line as riser series fixes the plane count at two
						nPlanes = 2;
					}
				}
				nplane++;
				// Smooth-line planes start after the shared line plane. For example, two bars and
				// lines give planes 0 and 1 for the bars, 2 for the lines, and 3 onward for the
				// smooth lines.
				bar_plane = nplane;
			}
			
			// now give each smooth line series a plane of its own.
			if(seenSum)
			{
				// Reset again because the enumerator is shared. The nested use of se above has
				// already consumed it.
				SeriesEnumerator seSum = getResetSeriesEnumerator();
				int seriesplane = bar_plane;
				while(seSum.hasNext())
				{
					int s = seSum.next();
					if(m_seriesTypes[s] != 2)
						continue;
					m_seriesPlanes[s] = seriesplane;
					seriesplane++;
				}
			}
		}
		else 
		{
			// stacking sum
			// the series are assigned in the following order
			// starting from zero
			// 0-- all series with seriestype=3(Bar)
			// 1-- all series with seriestype=1(Line)
			// 2-- all series with seriestype=2(smooth)
			
			int splane = 0;
			while(se.hasNext())
			{
				int s = se.next();
				assert s >= 0 && s < m_nTotalSeries;
				int seriesType = m_seriesTypes[s];
				
				switch(seriesType)
				{
					case 2 :
						seenSum =true;
						break;
					case 1 :
						seenStd = true;
						break;
					case 3 :
						// Every bar gets plane 0 here. splane is only advanced once all series
						// have been seen.
						m_seriesPlanes[s] = splane;
						seenAbs  = true;
						break;
					default:
						throw new RuntimeException("unknown seriesType = " + seriesType);
				}
				
			}

			// The planes are counted in the fixed order bar, line, smooth, so whichever groups are
			// present are numbered contiguously from 0.
			if(seenAbs)
			{
				nPlanes++;
				splane++;
			}
			if(seenStd)
			{
				// assign series with seriesType=1
				se.reset();
				while(se.hasNext())
				{
					int s = se.next();
					if(m_seriesTypes[s] == 1)
						m_seriesPlanes[s] = splane;
				}
				splane++;
				nPlanes++;
			}
			if(seenSum)
			{ 
				// assign if there are series with seriesType=2, all on one plane
				se.reset();
				while(se.hasNext())
				{
					int s = se.next();
					if(m_seriesTypes[s] != 2)
						continue;
					// In sum stacking every smooth series shares one plane, unlike abs stacking,
					// where each gets its own.
					m_seriesPlanes[s] = splane;
				}
				nPlanes++;
			}
		}
		return nPlanes;
	}
	
     private void calcFrontBackOffsets() 
     {
         m_seriesBackOffsets = new Point[m_nTotalSeries];
         m_seriesFrontOffsets = new Point[m_nTotalSeries];
         
         for (SeriesEnumerator s = getResetSeriesEnumerator(); s.hasNext(); ) 
         {
             int i = s.next();
             assert (i >= 0 && i < m_nTotalSeries);
           
             m_seriesBackOffsets[i] = calcSeriesOffset(i, false);
             m_seriesFrontOffsets[i] = calcSeriesOffset(i, true);

         }

     }
     
     private Point calcSeriesOffset(int nSeries, boolean bFront) 
     {
         Point result;
    	 if (bFront)
		 {
    	    // A series occupies the slice [plane/n, (plane+1)/n] of the full depth. With 4 planes,
    	    // plane 1 has back 0.25 and front 0.5.
    	    double d = calcFrontOffset(m_seriesPlanes[nSeries], m_nDepthPlanes);
    	    result = m_Frame.getDepthOffset(d);
		 }
    	 else
    	 {
    	    double d = calcBackOffset(m_seriesPlanes[nSeries], m_nDepthPlanes);
    	    result = m_Frame.getDepthOffset(d);
    	 }
        return result;
     }

     public double calcFrontOffset(int nPlane, int nPlanes) 
     {
         if (nPlanes == 0)
             return 0;
         // Guards against division by zero when no planes exist, giving an offset of 0.
         double d1 = 1.0 / nPlanes;
         double dResult = nPlane * d1 + d1;
         return dResult;
     }
     
     public double calcBackOffset(int nPlane, int nPlanes) 
     {
         if (nPlanes == 0) return 0;
         double d1 = 1.0 / nPlanes;
         double dResult = nPlane * d1;
         return dResult;
     }

     
     public Point getSeriesFrontOffset(int nSeries)
     {
         Point result = null;
       	 // The offsets are computed lazily on first request. Without depth the result is a zero
       	 // point and the arrays stay null.
       	 if(m_seriesFrontOffsets == null)
       	 {
       		 if(wantDepth())
       		 {
       		     calc();
       		     // A copy is returned so callers cannot mutate the cached offsets.
       		     result = new Point(m_seriesFrontOffsets[nSeries]);
       		 }
       		 else
       		 {
       			 result = new Point(0,0);
       		 }
       	 }
       	 else
       	 {
       		 result = new Point(m_seriesFrontOffsets[nSeries]);
       	 }

         return result;
     }
     
     public Point getSeriesBackOffset(int nSeries) 
     {
       	Point result = null;
    	 if(m_seriesBackOffsets == null)
         {
       		 if(wantDepth())
       		 {
       			 calc();
       			 result =  new Point(m_seriesBackOffsets[nSeries]);
       		 }
       		 else
       		 {
       			 result = new Point(0,0);
       		 }
         }
         else
         {
        	 result =  new Point(m_seriesBackOffsets[nSeries]);
         }

         return result;
     }

     public int getSeriesType(int nSeries)
     {
    	 int result = this.m_seriesTypes[nSeries];
    	 return result;
     }
     
     /**
      * The same enumerator instance is shared by all callers, so a reset here restarts any
      * iteration in progress elsewhere.
      */
     public SeriesEnumerator getResetSeriesEnumerator()
     {
         SeriesEnumerator se = m_sEnumForward;
         assert se != null;
         se.reset();
         return se;
     }
	
     public int getDepthPlanes()
     {
    	 return m_nDepthPlanes;
     }

}

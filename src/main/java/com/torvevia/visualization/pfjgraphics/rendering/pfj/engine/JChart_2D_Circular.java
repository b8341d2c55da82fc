/*
 * Computes pixel positions for charts drawn on a circular frame and draws each series as a closed
 * polygon through those positions. calcDataAbsolute walks the series and groups the enumerators
 * yield and passes each data item through its numeric axis. Items on axes 0 and 1 become a radius
 * and items on other axes become an angle. The pair is converted to Cartesian pixels around the
 * frame centre and stored in numericXCoord and numericYCoord, next to a validity flag in m_dataOK.
 * drawRisers and getCoords only read those arrays, so calcDataAbsolute must run first.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DatumObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisUtils;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IOrdinalAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

//**************************************************************************************************************
//	JChart_2D_Circular
//**************************************************************************************************************
/**
* Base class for 2D charts drawn on a circular frame, where each data point is placed by an angle
* and a radius.
*/
//**************************************************************************************************************

abstract class JChart_2D_Circular extends JChart_2D_Standard
{
		protected JChart_2D_Circular(Perspective P)	
			{ super (P); }

		/**
		 * Fills the coordinate and validity arrays for each series/group pair the enumerators
		 * yield. Pairs they skip keep the 0 coordinates and false flag of the newly allocated
		 * arrays.
		 */
		protected void  calcDataAbsolute()
{
SeriesEnumerator    theSeriesEnum   = SeriesEnumerator.getIterator(m_Perspective, getDataView());
GroupsEnumerator    theGroupsEnum   = GroupsEnumerator.getIterator(m_Perspective, getDataView());

//for all the locals...  initialize all to known values.
	INumericAxis        theAxis         = null;
	double              theValue        = 0.0f;
	int                 iSeries         = 0;
	int                 iGroup          = 0;
	int                 iItem           = 0;
	double              theRadius       = 0;
	double              theAngle        = 0;
	Point               coords          = new Point(0, 0);
	boolean             isScatterPlot   = false;

DataFormat          theDataFormat   = getDataView().getDataFormat();
int                 theNumDataItems = theDataFormat.getNumDataItems();
DatumObj            curDatum        = null;
DataItem            curDataItem     = null;
int                 ix              = 0;
// One slot per data item. For polar charts, each slot receives that item's formatted value for the
// scatter data-text template.
String[]			adhocDataTextVars   = new String[theNumDataItems];

	isScatterPlot = m_gt.isPolar();

	// Reallocated on each call, so results from an earlier calculation never carry over.
	numericYCoord = new int[m_nTotalSeries][m_nTotalGroups];
	numericXCoord = new int[m_nTotalSeries][m_nTotalGroups];
	m_dataOK = new boolean[m_nTotalSeries][m_nTotalGroups];

// OK, finally, we get around to the main business of the method...
// now, for each series (outer loop), do each group (inner loop) in that series
	while (theSeriesEnum.hasNext())   // OUTER loop
	{
		iSeries = theSeriesEnum.next();
		assert (iSeries >= 0) && (iSeries < m_nTotalSeries);
		// The same group enumerator serves every series, so it is rewound before each inner pass.
		theGroupsEnum.reset();

		while (theGroupsEnum.hasNext())   // INNER loop
		{
			iGroup = theGroupsEnum.next();
			assert (iGroup >= 0) && (iGroup < m_nTotalGroups);

			// Starts valid. A bad datum, a value rejected on a log scale or an ignored off-scale
			// value below clears it.
			m_dataOK[iSeries][iGroup]   = true;

			for (iItem = 0; iItem < theNumDataItems; iItem++)
			{
				curDataItem = theDataFormat.getDataItem(iItem);
				theAxis = whichAxisForSeries(iSeries,curDataItem);

				// Items with no axis for this series add no radius, angle or label.
				if(theAxis == null)
					continue;

				curDatum = getDataValue(iSeries,iGroup,curDataItem);
				theValue = curDatum.value;
				if(!curDatum.m_bOK)//if bad data push the flag to series
					m_dataOK[iSeries][iGroup] = curDatum.m_bOK;

				if(m_DataLabels.wantDataLabel(iSeries, iGroup))
				{
					m_DataLabels.setDataValue(theValue, iSeries, iGroup);
					if(isScatterPlot)
					{
						// For polar charts the formatted value of each data item is substituted into the scatter template.
						adhocDataTextVars[iItem] = theAxis.getDataTextFormat().format(theValue);
						// This runs after every item, so the label that stays is the one built
						// once the last item has filled its slot.
						m_DataLabels.setDataText(processDataTextTemplate(adhocDataTextVars , m_Perspective.getDataTextTemplateScatter()),iSeries,iGroup);
					}
					else
						m_DataLabels.setDataText(theAxis.getDataTextFormat().format(theValue), iSeries, iGroup);
				}
				if (isBadValueInLogscale(theAxis,theValue))
					m_dataOK[iSeries][iGroup] = false;

				if (isIgnoredOffScale(theAxis, theValue))
					m_dataOK[iSeries][iGroup] = false;

				// Label items only supply text and never move the point.
				if(!curDataItem.isLabel())
				{
					// data items on axis 0 or 1 give the radius, all others the angle
					if ((curDataItem.getAssocAxis() != 0) && (curDataItem.getAssocAxis() != 1))
					{
						theAngle = theAxis.getValueCoord(theValue); 
					}
					else 
					{
						theRadius = theAxis.getValueCoord(theValue);
					}
				}
			}

			// With a single data item, the angle comes from the group's centre on the ordinal axis
			// and replaces any angle set in the loop.
			if ((ix == 0) && (theNumDataItems == 1))                      
				theAngle = getO1Axis().getCenterCoord(iGroup);

			// The circle is centred in the frame rectangle. For example, a frame at (100,50) sized
			// 400x300 gives a centre of (300,200).
			Rectangle frameRect = m_Perspective.getFrameRect(true);
			Dimension s = new Dimension(frameRect.width, frameRect.height);
			Point centerOfCircle = new Point(frameRect.x + (frameRect.width/2), frameRect.y + (frameRect.height/2));

			// if data not OK, put the radius to 0
			if (!m_dataOK[iSeries][iGroup] && m_gt.equals(68))
				theRadius = 0;

			// For the chart type whose m_gt equals 68, invalid points have just been set to radius
			// 0, which places them at the circle centre.
			AxisUtils.polarToCartesian(coords, theAngle, theRadius, s, centerOfCircle, m_Perspective.getVC());
			numericXCoord[iSeries][iGroup] = coords.x;
			numericYCoord[iSeries][iGroup] = coords.y;
		}
	}

} 


/**
 * Circular charts use a CircularFrameObj in place of the standard frame.
 */
FrameObj createFrame()
{
	return new CircularFrameObj(m_Perspective);
}
/**
 * Of the arguments, only newAxisText is passed on. The axis is always built from the O1 template
 * with offsets 0 and 100.
 */
protected IOrdinalAxis createOrdinalAxis(int aSeries, boolean makeNewScale,boolean newAxisText)
{
	return AxisFactory.createCircularOrdinalAxis(m_Perspective,getDataView(), AxisTemplate.O1_AXIS, newAxisText, 0,100,false);
}
/**
 * Limits come from findLimits with the X1 include-zero setting. The isScatterPlot argument is not
 * read.
 */
protected INumericAxis createX1Axis(boolean isScatterPlot,boolean makeNewScale)
{
	boolean includeZero = m_Perspective.getX1MustIncludeZero(); 
	MinMaxObj theMinMax = findLimits(7, m_scaling, includeZero, null);

	return AxisFactory.createCircularNumericAxis(m_Perspective,getDataView(),AxisTemplate.X1_AXIS,theMinMax,makeNewScale,false,0,100,false);
}
/**
 * Limits use the Y1 include-zero setting, and the caller's start and end offsets go straight to
 * the factory.
 */
protected INumericAxis createY1Axis(boolean isScatterPlot,boolean makeNewScale,int startOffset, int endOffset)
{
	boolean includeZero = m_Perspective.getY1MustIncludeZero(); 
	MinMaxObj theMinMax = findLimits(0, m_scaling, includeZero, null);

	return AxisFactory.createCircularNumericAxis(m_Perspective,getDataView(),AxisTemplate.Y1_AXIS,theMinMax,makeNewScale,false,startOffset,endOffset,true);	
}
/**
 * Built like the Y1 axis, but with Y2 limits, the Y2 include-zero setting and the Y2 template.
 */
protected INumericAxis createY2Axis(boolean isScatterPlot,boolean makeNewScale,int startOffset, int endOffset)
{
	boolean includeZero = m_Perspective.getY2MustIncludeZero(); 
	MinMaxObj theMinMax = findLimits(1, m_scaling, includeZero, null);
	
	return AxisFactory.createCircularNumericAxis(m_Perspective,getDataView(),AxisTemplate.Y2_AXIS, theMinMax, makeNewScale,true,startOffset,endOffset,true);
}

/**
 * Always throws, and the message names the graph type. Circular charts offer no mapping from data
 * values to virtual coordinates.
 */
public Point dataToVirtualCoords(IdentObj datum, double theXVal, double theYVal)
	{
		// not supported for circular charts.
		throw new UnsupportedOperationException("dataToVirtualCoords not supported by chart type " + m_gt);
	}
	
/**
 * Draws one filled polygon per series from the coordinates stored by calcDataAbsolute, visiting
 * groups in enumerator order. A series that yields no groups draws nothing.
 */
protected void  drawRisers()
{
SeriesEnumerator    	theSeriesEnum   = SeriesEnumerator.getIterator(m_Perspective, getDataView());
GroupsEnumerator        theGroupsEnum   = GroupsEnumerator.getIterator(m_Perspective, getDataView());
int                     iSeries         = 0;
int                     iGroup          = 0;
IBlackBox               theFill     = null;

int firstX = 0;
int firstY = 0;

	while (theSeriesEnum.hasNext())   // OUTER loop
	{
		iSeries = theSeriesEnum.next();

		assert (iSeries >= 0) && (iSeries < m_nTotalSeries);
		Polygon refPoly = new Polygon();
		boolean firstIter = true;

		// Draw a polygon of the series by connecting its data points in group order.
		theGroupsEnum.reset();
		if (theGroupsEnum.hasNext())
		{
			while (theGroupsEnum.hasNext())   // INNER loop
			{
				iGroup = theGroupsEnum.next();
				assert (iGroup >= 0) && (iGroup < m_nTotalGroups);
			
				int x =  numericXCoord[iSeries][iGroup];
				int y =  numericYCoord[iSeries][iGroup];
				refPoly.addPoint(x,y);
				if (firstIter) // remember the coords of the first point to close the polygon 
				{
					firstX = x;
					firstY = y;
					firstIter = false;
				}
			}	// end while (theGroupsEnum.hasNext()
        		
			// Repeating the first point closes the outline. For example, groups at A, B and C give
			// the point list A, B, C, A.
			refPoly.addPoint(firstX, firstY); // close the polygon.

			theFill = assignSeriesColor(iSeries, 0);
			// The fill comes from the series colour. The polygon is identified by an IdentObj
			// built from 500 and the series index, and is clipped to m_rClip.
			DrawFactory.createPolygon(getDrawContainer(), new IdentObj(500, iSeries), refPoly, theFill, m_rClip);
		}
	} // end while (theSeriesEnum.hasNext()
} // end void  drawRisers()

	/**
	 * Returns the stored pixel position for the pair. It holds meaningful values only after
	 * calcDataAbsolute has run.
	 */
	protected Point getCoords(int iSeries, int iGroup)
	{
		
		 return new Point ( numericXCoord[iSeries][iGroup], numericYCoord[iSeries][iGroup]);
	}



}

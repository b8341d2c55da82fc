/*
 * Computes and draws a 2D scatter or bubble chart. calc runs the inherited layout first and stops
 * there when the perspective reports a PDE calculation. Otherwise it draws optional connecting
 * lines, trendlines, quadrant lines, markers, user lines and data labels, in that order. Quadrant
 * lines divide the frame rectangle either at axis values or at equal spacing. Bubble markers grow
 * with the Z value, and data label placement is handed to DataTextPosition using the pixel
 * coordinates held in numericXCoord and numericYCoord.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataTextPosition;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

// Scatter
class JChart_2D_Scat extends JChart_2D_Standard
{
	public static final IChartEngineFactory engineFactory = new IChartEngineFactory()
	{
		public IChartEngine createChartEngine(Perspective perspective)
		{
			return new JChart_2D_Scat(perspective);
		}
	};

	protected JChart_2D_Scat(Perspective perspective)
	{
		super(perspective);
	}

	public void calc()
	{
		// do initial 2d calc
		super.calc();
		if (m_Perspective.getPDECalc())
		{
			return;
		}
		if (m_Perspective.getConnectScatterMarkers())
		{
			drawLines(false);
		}
		drawTrendlines();
		drawQuadrantLines();
		drawMarkers();
		drawUserLines();
		drawDataLabels();
	}

	protected void drawQuadrantLines()
	{
		IdentObj id = Identity.QuadrantLine;
		boolean bDisplay;
		// Bubble charts check the display flag of QuadrantLine itself, while other scatter charts
		// check ScatterQuadrantLine; in both cases drawing uses the QuadrantLine id, border colour
		// and line width.
		if (m_gt.isBubble())
			bDisplay = m_Perspective.getDisplay(id);
		else
			bDisplay = m_Perspective.getDisplay(Identity.ScatterQuadrantLine);

		if (!bDisplay)
			return;

		BlackBoxObj bb = new BlackBoxObj(m_Perspective, id);
		bb.setBorderColor(m_Perspective.getBorderColor(id));
		double dLineWidth = m_Perspective.getLineWidth(id);
		// The X count gives vertical lines and the Y count gives horizontal ones; a count of zero
		// or less draws none in that direction.
		int nNumVert = m_Perspective.getQuadrantLineCountX();
		int nNumHort = m_Perspective.getQuadrantLineCountY();

		Rectangle fr = m_Perspective.getFrameRect(true);
		int left = fr.x;
		int right = fr.x + fr.width;
		int top = fr.y;
		int bottom = fr.y + fr.height;

		Java2DLine objLine = new Java2DLine(m_Perspective);

		// Draw the horizontal lines
		for (int nCnt = 0; nCnt < nNumHort; nCnt++)
		{
			double dVal = m_Perspective.getQuadrantLineValueY(nCnt);
			int y = top;
			if (dVal == 1.234567E301)
			{
				y += (nCnt + 1) * fr.height / (nNumHort + 1); // space equally	
			}
			else
            y += (int) (getY1Axis().getValueRelCoord( dVal ) * fr.height);

			objLine.createLine(id, id.changeMisc(HORZ_QUAD_LINE + nCnt), left, y, right, y, bb, m_rClip, dLineWidth);
		}

		// Draw the vertical lines
		for (int nCnt = 0; nCnt < nNumVert; nCnt++)
		{
			double dVal = m_Perspective.getQuadrantLineValueX(nCnt);
			int x = left;
			// The same rule applies across the width using the X1 axis; a single evenly spaced
			// line in a 400 pixel wide frame lands at left plus 200.
			if (dVal == 1.234567E301)
			{
				x += (nCnt + 1) * fr.width / (nNumVert + 1); // space equally
			}
			else
            x += (int) (getX1Axis().getValueRelCoord( dVal ) * fr.width);

			objLine.createLine(id, id.changeMisc(VERT_QUAD_LINE + nCnt), x, top, x, bottom, bb, m_rClip, dLineWidth);
		}
	}

	protected Point getCoords(int nSeries, int nGroup)
	{
		Point p;
		// When m_bHorz is set, the stored Y coordinate becomes the point's x and the stored X
		// coordinate becomes its y.
		if (!m_bHorz)
		{
			p = new Point(numericXCoord[nSeries][nGroup], numericYCoord[nSeries][nGroup]);
		}
		else
		{
			p = new Point(numericYCoord[nSeries][nGroup], numericXCoord[nSeries][nGroup]);
		}
		return p;
	}

	// based on getCoords return double xy value pair
	// used to draw trend lines, quad lines etc
	public Point2D getDataValuesXY(int nSeries, int nGroup)
	{
		double xVal = getXValue(nSeries, nGroup);
		double yVal = getYValue(nSeries, nGroup);
		// Returns data values rather than pixels; callers get null when either the X or the Y of
		// the XY item is NaN.
		if (!Double.isNaN(xVal) && !Double.isNaN(yVal))
			return new Point2D.Double(xVal, yVal);
		else
			// missing data values
			return null;
	}

	public int getMarkerSize(int nSeries, int nGroup)
	{
		int nMarkerSizeWithoutBubble = super.getMarkerSize(nSeries, nGroup);
		if (m_gt.isBubble())
		{
			// the bubble size scales between the minimum and maximum bubble size
			// in proportion to the current bubble size value.
			double dData = getDataValue(nSeries, nGroup, DataItem.DI_XYZ_Z).value;
			// d is the Z value's relative position on the Z1 axis. The size moves linearly from
			// the minimum to the maximum bubble size and is then multiplied by 2.5 times 1.6,
			// which is 4. For example, with min 5, max 10 and d 0.5: nSizeCo is 0.5, the factor is
			// 0.75, and the result is 0.75 times 10 times 4, which is 30.
			double d = m_Z1Axis.getValueRelCoord(dData);
			double nSizeCo = m_Perspective.getMinBubbleSize() / m_Perspective.getMaxBubbleSize();
         return (int) ( (nSizeCo + ( 1.0 - nSizeCo ) * d) * m_Perspective.getMaxBubbleSize() * 2.5 * 1.6 );
		}
		else
		{
			return nMarkerSizeWithoutBubble;
		}
	}

	private double getXValue(int nSeries, int nGroup)
	{
		return getDataValue(nSeries, nGroup, DataItem.DI_XY_X).value;
	}

	private double getYValue(int nSeries, int nGroup)
	{
		return getDataValue(nSeries, nGroup, DataItem.DI_XY_Y).value;
	}

	public boolean wantLegend()
	{
		return m_Perspective.getJGraphType().hasLegend();
	}

	protected String processDataTextTemplate(String[] dataText, String dataTextTemplate)
	{
		// Scatter bubble charts are allowed 'size'
		boolean bBubble = m_gt.isBubble();
		// dataText must hold at least two entries, and a third for bubble charts, since [SIZE] is
		// read from index 2 only then.
		String xString = TextUtil.ReplaceMacro(dataTextTemplate, "[X]", dataText[0]);
		xString = TextUtil.ReplaceMacro(xString, "[Y]", dataText[1]);
		if (bBubble)
		{
			xString = TextUtil.ReplaceMacro(xString, "[SIZE]", dataText[2]);
		}

		return xString;
	}

	protected Rectangle calcDataValuePosition(int series, int group, int groupBias, int group2,
         Dimension dataTextSize)
	{
		// dp position calculations - for scat
		Rectangle valueRect = null;

		// the position of the marker top
		int markerTop = 0;
		int yMid = numericYCoord[series][group];

		INumericAxis axis = whichAxisForSeries(series, null);
		// When no axis is found for the series, the method returns null and no label position is
		// computed.
		if (axis != null)
		{
			int axisZero = (int) axis.getValueCoord(0);
			// On an ascending axis, above zero means a smaller pixel y than the zero coordinate;
			// on a descending axis it means a larger one.
			boolean isAboveAxisZero = (axis.isDescending()) ? (yMid > axisZero) : (yMid < axisZero);

			int prevSeriesInStack = prevSeriesForAxis(series, group, axis, isAboveAxisZero);

			boolean prevSeriesPresent = false;
			int prevSeriesTop = 0;
			// A result of -2 is treated as no previous series in the stack, and prevSeriesTop
			// stays 0.
			if (prevSeriesInStack != -2)
			{
				prevSeriesPresent = true;
				prevSeriesTop = numericYCoord[prevSeriesInStack][group];
			}

			Point depthOffset = this.getFrame().getDepthOffset(1);
			Dimension markerDim = getBaseMarkerSize(series, group);

			markerDim = MarkerObj.getMarkerSize(getMarkerTemplate(series), markerDim);

			Point seriesCoords = getCoords(series, group);
			// take half the series coords for DP position and other work
			seriesCoords.y += (markerDim.height / 2);
			// seriesCoords is first moved down by half the marker height, so markerTop ends half a
			// marker above the data point. For example, a 10 pixel marker at y 100 gives
			// seriesCoords.y 105 and markerTop 95.
			markerTop = seriesCoords.y - markerDim.height;

			Point seriesCoords2 = m_depth2D.getSeriesFrontOffset(series);

			double dyVal = 0;
			// Numeric-scale chart types read the Y of the XY item, and other types read the plain
			// data value. The stacked and percent cumulative values are passed alongside for
			// DataTextPosition to use.
			if (m_Perspective.getJGraphType().getIsNumericScaleAxis())
			{
				dyVal = this.getDataValue(series, group, DataItem.DI_XY_Y).value;
			}
			else
			{
				dyVal = this.getDataValue(series, group).value;
			}
			double dyStackVal = this.getStackedCumulativeValue(series, group);
			double dyPercentVal = this.getPercentCumulativeValue(series, group);

			double angle = this.m_Perspective.getDataTextAngle(series, group);
			double radOffset = this.m_Perspective.getDataTextRadius(series, group);

			boolean dateScale = axis.isDateScale();
			DataTextPosition dtp = new DataTextPosition(groupBias, group2, m_Perspective
					.getJGraphType(), depthOffset, markerTop, seriesCoords, markerDim.width,
					dataTextSize, seriesCoords2, dyVal, dyStackVal, dyPercentVal, m_bHorz,
					isAxisAscending(series), angle, radOffset, m_bIsComboWithNonBar, prevSeriesTop,
					prevSeriesPresent, dateScale);
			valueRect = dtp.calcPosition();
		}
		return valueRect;
	}

	// X axis coordinate helpers for 2D
	public int getXAxisMaxCoord()
	{
      // The cast requires the X1 axis to implement IAxis2D; the same holds for getXAxisMinCoord.
      return ((IAxis2D) getX1Axis()).getMaxVC();
	}

   public int getXAxisMinCoord()
	{
      return ((IAxis2D) getX1Axis()).getMinVC();
	}

	/**
	 * Converts a data value to a pixel coordinate on the X1 axis; the cast to int truncates any
	 * fraction.
	 */
	public int getXAxisCoord(int series, double value)
	{
		// unused series argument
		return (int)getX1Axis().getValueCoord(value);
	}

   /**
    * Maps a pixel coordinate back to a data value on the X1 axis, the reverse of getXAxisCoord.
    */
   public double getXAxisValue(int coord)
   {
      return getX1Axis().getValueFromCoord(coord);
   }

   /********  scatter data *********/
   static final int HORZ_QUAD_LINE = 500;
   /**
    * These offsets are added to the quadrant line id: horizontal lines use 500 plus their index
    * and vertical lines use 600 plus their index.
    */
   static final int VERT_QUAD_LINE = 600;
}

package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataLabels;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisUtils;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Java chart geometry for 2D Radar chart
 */
class JChart_2D_Radar extends JChart_2D_Circular
{
   public static final IChartEngineFactory engineFactory = new IChartEngineFactory()
   {
      public IChartEngine createChartEngine(Perspective perspective)
      {
         return new JChart_2D_Radar(perspective);
      }
   };

   private JChart_2D_Radar(Perspective perspective)
   {
      super(perspective);
   }

   public void calc()
   {
      super.calc();
   }

   /**
    * The order matters here: values are adjusted for the display mode before calcAxes computes the
    * ranges, and riser drawing is placed before or after the axis body depending on the chart
    * kind.
    */
   public void calcStandard()
   {
      // set up priority to allow lines to be drawn last
      boolean bRisersPriority = !m_Perspective.getJGraphType().isRadarLine();

      m_bAlignMultiYBars = m_Perspective.getAlignMultiYBars();
      m_bIsThisAComboWithBar = isComboWithBar();
      m_bIsComboWithNonBar = isComboWithNonBar();
      m_DataLabels = new DataLabels(m_Perspective);

      createAxes(false);

      // prior to calculating the axes ranges, we have to adjust the source
      // values per our rules and switches

      // calculating values based on display mode
      if (m_bAbsolute)
         calcDataAbsolute();
      else if (m_bStacked)
         calcDataStacked();
      else if (m_gt.isScalingPercent())
         calcDataPercent();

      // set up priority to allow lines to be drawn last
      if (bRisersPriority)
         drawRisers(); // draw radar areas first

      calcAxes();
      drawAxisBody();

      // set up priority to allow lines to be drawn last
      if (!bRisersPriority)
         drawRisers(); // lines and markers get drawn after the axis body

      drawUserLines();
      drawDataLabels();
   }

   /** Draws lines and markers for radar line charts, filled areas otherwise. */
   @Override
   protected void drawRisers()
   {
      if (m_Perspective.getJGraphType().isRadarLine())
      {
         if (m_Perspective.getConnectLineMarkers())
         {
            drawLines(true);
         }
         drawMarkers();
      }
      else
      {
         drawAreaRisers();
      }
   }

   /**
    * process one data item for stacked calcData()
    * 
    * @param series series number of the data point
    * @param group group number of the data point
    * @param axis axis that controls this value
    * @param rawDatum raw datum for this data point
    * @param sums running stack sums
    */
   @Override
   protected double processOneStackedValue(int series, int group, INumericAxis axis, double rawDatum,
         SumObj sums)
   {
      // The sign, the axis (Y1 or Y2) and the series type together pick the running sum, so
      // positive and negative values stack separately per axis.
      boolean bPositive = rawDatum >= 0;
      boolean bY2 = (axis == m_Y2Axis);
      int seriesType = m_depth2D.getSeriesType(series);
      double sum = sums.getSum(bPositive, bY2, seriesType) + rawDatum;
      // An off-scale sum marks the point as not OK and leaves the running sum unchanged. The
      // point's coordinates are still computed from that sum.
      boolean bIgnored = isIgnoredOffScale(axis, sum);
      if (bIgnored)
      {
         m_dataOK[series][group] = false;
      }
      else
         sums.setSum(bPositive, bY2, seriesType, sum);

      // angular and radial positions of the value
      double base = getO1Axis().getCenterCoord(group);
      double value = axis.getValueCoord(sum);

      // convert into cartesian coordinates
      Point point = new Point(0, 0);
      if (bIgnored && m_gt.equals(127))
      {
         value = 0.0;
      }

      // The polar centre is the middle of the frame. For example, a frame at (10,20) sized 200x100
      // gives a centre of (110,70).
      Rectangle dialRect = m_Perspective.getFrameRect(true);
      Dimension tempDim = new Dimension(dialRect.width, dialRect.height);
      Point tempPoint = new Point(dialRect.x + dialRect.width / 2, dialRect.y
            + dialRect.height / 2);
      AxisUtils.polarToCartesian(point, base, value, tempDim, tempPoint, m_Perspective.getVC());

      // The coordinates are copied out here before point is reused below. The start point stored
      // for the group is therefore a separate result.
      numericXCoord[series][group] = point.x;
      numericYCoord[series][group] = point.y;

      // A riser starts at radius 0.0 for an ascending axis and at 1.0 otherwise. Every series
      // rewrites the same group slot.
      if (isAxisAscending(series))
      {
         AxisUtils.polarToCartesian(point, base, 0.0, tempDim, tempPoint, m_Perspective.getVC());
         m_riserStartPoints[group] = point;
      }
      else
      {
         AxisUtils.polarToCartesian(point, base, 1.0, tempDim, tempPoint, m_Perspective.getVC());
         m_riserStartPoints[group] = point;
      }
      return sum;
   }

   @Override
   protected void calcDataStacked()
   {
      // allocate the radar coordinate storage before the stacked calculation
      numericXCoord = new int[m_nTotalSeries][m_nTotalGroups];
      // The arrays must exist before super.calcDataStacked(), because that call invokes
      // processOneStackedValue, which writes into them.
      m_riserStartPoints = new Point[m_nTotalGroups];
      super.calcDataStacked();
   }

   public boolean wantLegend()
   {
      return true;
   }

   protected void drawAreaRisers()
   {
      SeriesEnumerator seriesIt = SeriesEnumerator.getIterator(m_Perspective, getDataView());
      GroupsEnumerator groupIt = GroupsEnumerator.getIterator(m_Perspective, getDataView());
      boolean bVariation = (m_Perspective.getEffectiveColorMode() == 1);

      // With fewer than three groups the ring cannot enclose any area, so nothing is filled.
      if (groupIt.size() < 3)
         return; // cannot draw 'filled' with just two points

      while (seriesIt.hasNext())
      {
         int actualSeries = seriesIt.next();
         assert actualSeries >= 0 && actualSeries < m_nTotalSeries;

         groupIt.reset();
         while (groupIt.hasNext())
         {
            int actualGroup = groupIt.next();
            // The last group wraps around to the first one, which closes the ring.
            int nextGroup = groupIt.peekNext();
            if (nextGroup < 0)
            {
               nextGroup = groupIt.get(0);
            }

            int x1, y1;
            int x2, y2;
            // The first series fills outward from the baseline start points. Each later series
            // fills the band between the previous series and itself.
            if (actualSeries == seriesIt.get(0)) // First series
            {
               x1 = m_riserStartPoints[actualGroup].x;
               y1 = m_riserStartPoints[actualGroup].y;
               x2 = m_riserStartPoints[nextGroup].x;
               y2 = m_riserStartPoints[nextGroup].y;
            }
            else
            {
               // This needs the coordinates of the previous series to be already computed for both
               // actualGroup and nextGroup.
               int prevSeries = seriesIt.peekBefore(actualSeries);

               x1 = numericXCoord[prevSeries][actualGroup];
               y1 = numericYCoord[prevSeries][actualGroup];
               x2 = numericXCoord[prevSeries][nextGroup];
               y2 = numericYCoord[prevSeries][nextGroup];
            }

            // Each segment is a quadrilateral made of two inner and two outer points. The first
            // point is repeated at the end to close it explicitly.
            Polygon poly = new Polygon();
            poly.addPoint(x1, y1);
            poly.addPoint(x2, y2);
            poly.addPoint(numericXCoord[actualSeries][nextGroup], numericYCoord[actualSeries][nextGroup]);
            poly.addPoint(numericXCoord[actualSeries][actualGroup], numericYCoord[actualSeries][actualGroup]);
            poly.addPoint(x1, y1);

            IBlackBox box = assignSeriesColor(actualSeries, actualGroup);

            DrawFactory.createPolygon(getDrawContainer(), new IdentObj(500,
                  actualSeries), poly, box, m_rClip);
         }
      }
   }

   @Override
   protected Rectangle calcDataValuePosition(int series, int group, int groupBias, int group2,
         Dimension dataTextSize)
   {
      int dataTextWidth  = dataTextSize.width;
      int dataTextHeight = dataTextSize.height;

      int x = numericXCoord[series][group];
      int y = numericYCoord[series][group];

      Rectangle valueRect = new Rectangle(x, y, dataTextWidth, dataTextHeight);
      return valueRect;
   }

   /********  radar protected data ********/
   private Point[] m_riserStartPoints; // an array of start points for risers
   
}

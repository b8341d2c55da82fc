/*
 * Lays out and draws a 2D waterfall chart in which each data group becomes one stacked bar whose
 * series segments continue from where an earlier group's stack ended. calc runs a fixed sequence.
 * It rewrites signs and running-sum cells in the data view, then accumulates per-series totals
 * into one WaterfallStackedBar per group. It then builds the ordinal and Y1 axes and turns the
 * totals into bar rectangles and label strings. Last, it draws risers, connector lines and labels.
 * The per-group bar list, the axes and the orientation flag are shared state filled by earlier
 * steps and read by later ones. The perspective's waterfall group mode picks each group's branch:
 * 0 for ordinary groups, 1 and 2 for running-sum groups, and 3 and 4 for groups whose stack starts
 * at zero.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataTextPositionWaterfall;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DatumObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IOrdinalAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Chart engine created only through engineFactory; calc performs the whole layout and drawing
 * pass, and the axis getters expose the axes that pass built.
 */
class JChart_2D_Waterfall extends JChart_2D {
   /**
    * Group axis; every bar takes its ordinal position and thickness from it.
    */
   private IOrdinalAxis m_O1Axis;
   private INumericAxis m_Y1Axis;
   /**
    * Set to the same object as m_Y1Axis in createY1Axis; all value-to-coordinate conversions for
    * bar segments go through this reference.
    */
   private INumericAxis m_Y1RelAxisObj;
   /**
    * True only when no depth radius is set and the perspective asks for pictograph bars.
    */
   private boolean m_bBarAsPictograph;
   /**
    * Copied from the chart type's orientation at the start of calc; true swaps the value and
    * ordinal directions in createBarRect and in the connector lines.
    */
   private boolean m_bHorz = false;
   /**
    * One entry per data group, indexed by the group's data index rather than its display position,
    * rebuilt on every calc and holding per-series cumulative values, rectangles and labels.
    */
   private List<WaterfallStackedBar> m_vectWaterfallStackedBars;
   /**
    * The constructor is private, so instances come only from this factory.
    */
   public static final IChartEngineFactory engineFactory = new IChartEngineFactory() {
      public IChartEngine createChartEngine(Perspective p) {
         return new JChart_2D_Waterfall(p);
      }
   };

   private JChart_2D_Waterfall(Perspective p) {
      super(p);
   }

   public IOrdinalAxis getO1Axis() {
      return m_O1Axis;
   }

   public INumericAxis getY1Axis() {
      return m_Y1Axis;
   }

   /**
    * The sign and running-sum passes rewrite the data view before the axes are created. Ordinal
    * coordinates need the O1 axis, and rectangles need both those coordinates and the cumulative
    * values. With a depth effect on a horizontal chart the connector lines are drawn before the
    * risers, so the risers paint over them. In every other case the lines come after the risers,
    * and labels always come last.
    */
   @Override
   public void calc() {
      super.calc();
      m_bar2D = new Bar2D(m_Perspective, getDrawContainer());
      m_bHorz = m_gt.isOrientHorz();
      // Any depth radius disables pictographs, whatever the perspective requests.
      m_bBarAsPictograph = m_nDepthRadius > 0 ? false : m_Perspective.getDisplayBarAsPictograph();
      boolean bDataTextDisplay = m_Perspective.getDataTextDisplay();
      boolean bLineDisplay = m_Perspective.getDisplay(Identity.WaterfallLine);
      calcDataSign();
      createStackedBars();
      calcDataCumulative();
      createAxes();
      drawAxisBody();
      calcBarOrdinalCoords();
      calcBarRectsAndDataText(bDataTextDisplay);
      if (this.wantDepthEffect()) {
         if (this.m_bHorz) {
            if (bLineDisplay) {
               drawAllWaterfallLines(m_bHorz);
            }

            drawBarRisersStacked();
         } else {
            drawBarRisersStacked();
            if (bLineDisplay) {
               drawAllWaterfallLines(m_bHorz);
            }
         }
      } else {
         drawBarRisersStacked();
         if (bLineDisplay) {
            drawAllWaterfallLines(m_bHorz);
         }
      }

      if (bDataTextDisplay) {
         drawAllDataTextLabels();
      }

   }

   // Negates values whose sign differs from the first series in the group; missing values become zero.
   private void calcDataSign() {
      GroupsEnumerator iterGroups = this.getResetGroupsEnumerator();

      while(iterGroups.hasNext()) {
         int i = iterGroups.next();

         assert i >= 0 && i < m_nTotalGroups;

         SeriesEnumerator iter = this.getResetSeriesEnumerator();
         // The reference sign comes from the first enumerated series. If that cell is missing it
         // is written as zero and the reference stays 0.0, which counts as non-positive, so later
         // positive values in the group are negated.
         int nFirstLine = iter.get(0);
         double dblFirstLineFirstValue = 0.0;

         while(iter.hasNext()) {
            int j = iter.next();

            assert j >= 0 && j < m_nTotalSeries;

            DatumObj datObj = this.getDataValue(j, i);
            if (datObj.m_bOK) {
               double dblDataValue = datObj.value;
               // Example: a first value of 5 turns -3 into 3 and leaves 4 alone; a first value of
               // -2 turns 4 into -4.
               if (j == nFirstLine) {
                  dblFirstLineFirstValue = dblDataValue;
               } else if (dblFirstLineFirstValue <= 0.0D && dblDataValue > 0.0D || dblFirstLineFirstValue > 0.0D && dblDataValue < 0.0D) {
                  this.getDataView().setDataAsDouble(j, i, DataItem.DI_GENERAL, -dblDataValue, true);
               }
            } else {
               // Missing cells are overwritten with zero in the data view itself, not only in this
               // pass.
               this.getDataView().setDataAsDouble(j, i, DataItem.DI_GENERAL, 0.0D, true);
            }
         }
      }

   }

   private WaterfallStackedBar getWaterfallStackedBar(int group) {
      return m_vectWaterfallStackedBars.get(group);
   }

   /**
    * Creates one bar for every total group, including groups the enumerators may skip, so
    * getWaterfallStackedBar accepts any data group index.
    */
   private void createStackedBars() {
      m_vectWaterfallStackedBars = new ArrayList<>();

      for(int i = 0; i < m_nTotalGroups; ++i) {
         WaterfallStackedBar wsBar = new WaterfallStackedBar();
         wsBar.createSeriesArrays(m_nTotalSeries);
         m_vectWaterfallStackedBars.add(wsBar);
      }

   }

   /**
    * A result from findPreScaledLimits wins. Otherwise a new Scaling over the current series,
    * groups and axis assignments computes the limits, and mmo is passed through to it.
    */
   private MinMaxObj findLimits(int nAxisId, int scalingMethod, boolean bMustIncludeZero, MinMaxObj mmo) {
      MinMaxObj mmoPre = findPreScaledLimits(nAxisId, scalingMethod, bMustIncludeZero);
      if (mmoPre == null) {
         DataFormat dataFormat = this.getDataView().getDataFormat();
         Scaling scaling = new Scaling(m_Perspective, m_nTotalSeries, m_nTotalGroups, m_axisAssignments, m_depth2D, this);
         return scaling.findLimits(nAxisId, scalingMethod, bMustIncludeZero, mmo, dataFormat);
      } else {
         return mmoPre;
      }
   }

   private void createAxes() {
      AxisSplits axisSplits = new AxisSplits(m_Perspective);
      axisSplits.calc();
      // Only entry 0 of the splits is used, for the Y1 axis.
      int[] anAxisOffsets = axisSplits.getAxisOffsets();
      int[] anAxisSizes = axisSplits.getAxisSizes();
      axisSplits.releaseReferences();
      Object axisObj = null;
      // Starts high so that calcAxis can lower it to the smallest label size among the axes
      // calculated.
      m_Perspective.setMinimumAxisTextSizeVC(16000);
      int nAutofitOption = m_Perspective.getAxisTextAutofitMode();
      // The autofit mode read above is replaced by 0; a nonzero original mode switches on test
      // label calculation instead.
      m_Perspective.setAxisTextAutofitMode(0);
      if (nAutofitOption != 0) {
         m_Perspective.setTestLabelCalc(true);
      } else {
         m_Perspective.setTestLabelCalc(false);
      }

      // Orientation value 2 is treated as vertical, and both axes receive that flag.
      boolean bVert = m_gt.getOrientation() == 2;
      m_O1Axis = AxisFactory.create2DOrdinalAxis(m_Perspective, this.getDataView(), AxisTemplate.O1_AXIS, 1, !bVert, bVert);
      this.calcAxis(m_O1Axis);
      this.createY1Axis(bVert, !m_Perspective.getY1AxisDescending(), anAxisOffsets[0], anAxisSizes[0]);
      if (m_Y1Axis != null) {
         this.calcAxis(m_Y1Axis);
      }

   }

   /**
    * A log scale overrides the must-include-zero setting. Limits are found for axis id 0 with the
    * chart type's scaling method, and the axis is ascending unless the perspective marks Y1 as
    * descending.
    */
   private void createY1Axis(boolean bVert, boolean bAscending, int nAxisOffset, int nAxisSize) {
      boolean bMustIncludeZero = m_Perspective.getY1MustIncludeZero();
      bMustIncludeZero = bMustIncludeZero && !m_Perspective.getY1LogScale();
      MinMaxObj mmo = this.findLimits(0, m_gt.getScalingMethod(), bMustIncludeZero, null);
      m_Y1Axis = AxisFactory.create2DNumericAxis(m_Perspective, this.getDataView(), AxisTemplate.Y1_AXIS, mmo, bVert, bAscending, nAxisOffset, nAxisSize, true);
      m_Y1RelAxisObj = m_Y1Axis;
   }

   /**
    * Skips a null axis. Otherwise, after calc, the axis's label size can only lower the shared
    * minimum, so after both axes it holds the smaller label size, or 16000 if both are larger.
    */
   private void calcAxis(IAxis axis) {
      if (axis != null) {
         axis.calc();
      } else {
         return;
      }

      if (axis.getAxisTextLabelSizeVC() < m_Perspective.getMinimumAxisTextSizeVC()) {
         m_Perspective.setMinimumAxisTextSizeVC(axis.getAxisTextLabelSizeVC());
      }

   }

   /**
    * Runs after createAxes so that both axes are already calculated; a null axis is skipped.
    */
   private void drawAxisBody() {
      if (m_O1Axis != null) {
         m_O1Axis.calcAxisBody();
      }

      if (m_Y1Axis != null) {
         m_Y1Axis.calcAxisBody();
      }

   }

   /**
    * Thickness is taken once from the O1 span of slot 0 at level 0 and given to every bar.
    * Position i in the forward enumerator chooses the axis slot, while j chooses the bar, so bars
    * follow display order. Example: if the forward order is group 2 then group 0, group 2's bar
    * gets slot 0's low coordinate. Coordinates are truncated to int.
    */
   private void calcBarOrdinalCoords() {
      int nLevel = 0;
      int nBarThickness = (int)(m_O1Axis.getHighCoord(0, 0) - m_O1Axis.getLowCoord(0, 0));
      GroupsEnumerator iterGroups = m_gEnumForward;

      for(int i = 0; i < m_nGroups; ++i) {
         int j = iterGroups.get(i);

         assert j >= 0 && j < m_nTotalGroups;

         WaterfallStackedBar wsb = this.getWaterfallStackedBar(j);
         wsb.setOrdCoord((int)m_O1Axis.getLowCoord(nLevel, i));
         wsb.setBarThickness(nBarThickness);
      }

   }

   /**
    * Modes 1 and 2 build running-sum groups. Modes 0, 3 and 4 stack forward or reversed, depending
    * on whether the value of series index 0, not the first enumerated series, is non-negative.
    * Modes 3 and 4 differ from 0 only inside getEndOfPrevStack, and any other mode leaves the
    * bar's cumulative values as created. Ordinary groups read earlier bars' totals, so those bars
    * must already be filled when the groups are processed in enumerator order.
    */
   private void calcDataCumulative() {
      GroupsEnumerator iterGroups = this.getResetGroupsEnumerator();
      // A running-sum group at this first position gets zero sums.
      int nFirstGroup = iterGroups.get(0);

      while(iterGroups.hasNext()) {
         int i = iterGroups.next();

         assert i >= 0 && i < m_nTotalGroups;

         switch(m_Perspective.getWaterfallGroupMode(i)) {
         case 1:
         case 2:
            this.calcDataGroupSubtotal(i, nFirstGroup);
            break;
         case 3:
         case 4:
            DatumObj odoInit = this.getDataValue(0, i);
            if (odoInit.value >= 0.0D) {
               this.calcDataGroupNormalPositive(i, iterGroups);
            } else {
               this.calcDataGroupNormalNegative(i, iterGroups);
            }
            break;
         case 0:
            DatumObj odo = this.getDataValue(0, i);
            if (odo.value >= 0.0D) {
               this.calcDataGroupNormalPositive(i, iterGroups);
            } else {
               this.calcDataGroupNormalNegative(i, iterGroups);
            }
         }
      }

   }

   /**
    * The running total starts at the previous stack's end and adds each series in enumerator
    * order, so slot j holds the total through series j. Example: a previous end of 10 with values
    * 3 and 2 gives 13, then 15. dblArg is always 0 here.
    */
   private void calcDataGroupNormalPositive(int nGroup, GroupsEnumerator iterGroup) {
      WaterfallStackedBar wsb = this.getWaterfallStackedBar(nGroup);
      SeriesEnumerator iterSeries = this.getResetSeriesEnumerator();
      double dblArg = 0.0D;
      double dblStack = this.getEndOfPrevStack(nGroup, iterGroup, iterSeries);
      double dblCumulative = dblStack + dblArg;

      while(iterSeries.hasNext()) {
         int j = iterSeries.next();

         assert j >= 0 && j < m_nTotalSeries;

         DatumObj odo = this.getDataValue(j, nGroup);
         dblCumulative += odo.value;
         wsb.setStackedCumulativeValue(j, dblCumulative);
      }

   }

   /**
    * Values are read in reverse index order, from the last enumerated series down to 0, while
    * results are stored in forward enumerator order. Example: series 0..2 hold a, b and c and the
    * previous end is 10. Slot 0 gets 10+c, slot 1 gets 10+c+b and slot 2 gets 10+c+b+a, so the
    * last slot still holds the full stack total. The loop runs last-series-index-plus-one times.
    */
   private void calcDataGroupNormalNegative(int nGroup, GroupsEnumerator iterGroup) {
      WaterfallStackedBar wsb = this.getWaterfallStackedBar(nGroup);
      SeriesEnumerator iterSeries = this.getResetSeriesEnumerator();
      double dblArg = 0.0D;
      double dblStack = this.getEndOfPrevStack(nGroup, iterGroup, iterSeries);
      double dblCumulative = dblStack + dblArg;

      for(int j = iterSeries.get(iterSeries.size() - 1); j != -1; --j) {
         int k = iterSeries.next();

         assert k >= 0 && k < m_nTotalSeries;

         DatumObj odo = this.getDataValue(j, nGroup);
         dblCumulative += odo.value;
         wsb.setStackedCumulativeValue(k, dblCumulative);
      }

   }

   /**
    * Resets the passed enumerator and sums the valid values of one series over mode-0 groups. It
    * stops at the first enumerated group whose index is not below the limit, and groups of any
    * other mode add nothing. Example: group 0 holds 5 and group 1 holds -2, so a limit of 2 gives
    * 3.
    */
   private double getSumSeriesUpToThisGroup(GroupsEnumerator iterGroups, int nSeries, int nGroupLimit) {
      double dblSum = 0.0D;
      iterGroups.reset();

      for(int j = iterGroups.next(); j < nGroupLimit; j = iterGroups.next()) {
         if (m_Perspective.getWaterfallGroupMode(j) == 0) {
            DatumObj datObj = this.getDataValue(nSeries, j);
            double dblDataValue = datObj.value;
            if (datObj.m_bOK) {
               dblSum += dblDataValue;
            }
         }
      }

      return dblSum;
   }

   /**
    * The sign is decided first and stored on the bar for the rectangle pass. For each series, the
    * sum of its mode-0 values before this group (zero at the first group) replaces a cell of this
    * group in the data view. When the subtotal is positive the cell belongs to the same series;
    * when it is negative the cell index mirrors the series order, counting down from the last
    * series.
    */
   private void calcDataGroupSubtotal(int nGroup, int nFirstGroup) {
      WaterfallStackedBar wsb = this.getWaterfallStackedBar(nGroup);
      boolean bSubtotalPositive = this.isSubtotalPositive(nGroup, nFirstGroup);
      wsb.setSubtotalPositive(bSubtotalPositive);
      GroupsEnumerator iterGroups = GroupsEnumerator.getIterator(m_Perspective, getDataView());
      double dblCumulative = 0.0D;
      SeriesEnumerator iterSeries = this.getResetSeriesEnumerator();
      // Decremented once per series, so it walks down from the last series while j walks forward.
      int nLastPosSeries = iterSeries.getLast();

      while(true) {
         if (!iterSeries.hasNext()) {
            return;
         }

         int j = iterSeries.next();
         double dblSumSeriesUpToThisGroup = 0.0D;
         if (nGroup != nFirstGroup) {
            dblSumSeriesUpToThisGroup = this.getSumSeriesUpToThisGroup(iterGroups, j, nGroup);
         }

         if (bSubtotalPositive) {
            this.getDataView().setDataAsDouble(j, nGroup, DataItem.DI_GENERAL, dblSumSeriesUpToThisGroup, true);
            dblCumulative += dblSumSeriesUpToThisGroup;
         } else {
            this.getDataView().setDataAsDouble(nLastPosSeries, nGroup, DataItem.DI_GENERAL, dblSumSeriesUpToThisGroup, true);
            if (nGroup != nFirstGroup) {
               dblCumulative += this.getSumSeriesUpToThisGroup(iterGroups, nLastPosSeries, nGroup);
            }
         }

         wsb.setStackedCumulativeValue(j, dblCumulative);
         --nLastPosSeries;
      }
   }

   /**
    * Adds every series' sum over mode-0 groups before nGroup and reports true when the total is
    * zero or more. At the first group the inner loop consumes all series without summing, so the
    * result is true. Example: series sums of 3 and -5 give -2, so the result is false.
    */
   private boolean isSubtotalPositive(int nGroup, int nFirstGroup) {
      GroupsEnumerator iterGroups = GroupsEnumerator.getIterator(m_Perspective, getDataView());
      SeriesEnumerator iter = this.getResetSeriesEnumerator();
      double dblTotal = 0.0D;

      while(true) {
         int j;
         double dblSumSeriesUpToThisGroup;
         do {
            if (!iter.hasNext()) {
               return dblTotal >= 0.0D;
            }

            j = iter.next();
            dblSumSeriesUpToThisGroup = 0.0D;
         } while(nGroup == nFirstGroup);

         dblSumSeriesUpToThisGroup = this.getSumSeriesUpToThisGroup(iterGroups, j, nGroup);
         dblTotal += dblSumSeriesUpToThisGroup;
      }
   }

   /**
    * Modes 3 and 4 always start their stack at zero; every other mode searches back.
    */
   private double getEndOfPrevStack(int nGroup, GroupsEnumerator iterGroup, SeriesEnumerator iterSeries) {
      double dblArg = 0.0D;
      switch(m_Perspective.getWaterfallGroupMode(nGroup)) {
      case 3:
      case 4:
         return dblArg;
      default:
         dblArg = this.searchBackForEndOfPrevStack(nGroup, iterGroup, iterSeries);
         return dblArg;
      }
   }

   /**
    * Returns 0 for the first enumerated group. Otherwise it steps back through raw group indices.
    * A mode 0 or 4 group yields the cumulative value stored under the last enumerated series and
    * ends the search, while mode 1 and 3 groups are passed over. A mode-2 group sets the result to
    * 0. Example: modes 0, 2, 0 give group 2 a start of 0, because the mode-2 group directly before
    * it ends the search. Running past index 0 keeps the last value set.
    */
   private double searchBackForEndOfPrevStack(int nGroup, GroupsEnumerator iterGroup, SeriesEnumerator iterSeries) {
      double dblEndOfPrevStack = 0.0D;
      int nGroupMode = m_Perspective.getWaterfallGroupMode(nGroup);
      if (nGroup == iterGroup.get(0)) {
         return dblEndOfPrevStack;
      } else {
         int j = nGroup;

         do {
            --j;
            if (j == -1) {
               break;
            }

            if (m_Perspective.getWaterfallGroupMode(j) == 2) {
               dblEndOfPrevStack = 0.0D;
            } else {
               nGroupMode = m_Perspective.getWaterfallGroupMode(j);
               if (nGroupMode == 0 || nGroupMode == 4) {
                  WaterfallStackedBar waterfallStackedBar = this.getWaterfallStackedBar(j);
                  dblEndOfPrevStack = waterfallStackedBar.getStackedCumulativeValue(iterSeries.getLast());
               }
            }
         } while(nGroupMode != 4 && nGroupMode != 0 && j != -1);

         return dblEndOfPrevStack;
      }
   }

   /**
    * Repeats calcDataCumulative's dispatch, so each bar's rectangles follow the same branch that
    * produced its cumulative values. It reads the ordinal coordinates set by calcBarOrdinalCoords.
    */
   private void calcBarRectsAndDataText(boolean bDataTextDisplay) {
      GroupsEnumerator iterGroups = this.getResetGroupsEnumerator();

      while(iterGroups.hasNext()) {
         int i = iterGroups.next();

         assert i >= 0 && i < m_nTotalGroups;

         switch(m_Perspective.getWaterfallGroupMode(i)) {
         case 1:
         case 2:
            WaterfallStackedBar wsb = this.getWaterfallStackedBar(i);
            boolean bSubtotalPositive = wsb.getSubtotalPositive();
            this.calcBarRectSubtotal(i, iterGroups, bDataTextDisplay, bSubtotalPositive);
            break;
         case 3:
         case 4:
            DatumObj odoInit = this.getDataValue(0, i);
            if (odoInit.value >= 0.0D) {
               this.calcBarRectPositive(i, iterGroups, bDataTextDisplay);
            } else {
               this.calcBarRectNegative(i, iterGroups, bDataTextDisplay);
            }
            break;
         case 0:
            DatumObj odo = this.getDataValue(0, i);
            if (odo.value >= 0.0D) {
               this.calcBarRectPositive(i, iterGroups, bDataTextDisplay);
            } else {
               this.calcBarRectNegative(i, iterGroups, bDataTextDisplay);
            }
         }
      }

   }

   /**
    * Every running-sum bar starts at the coordinate of value 0, not at the previous stack. Its
    * segments are rebuilt by accumulating the data view cells that calcDataGroupSubtotal
    * overwrote. A positive bar stores each rectangle and label under its own series. A negative
    * one stores the rectangle under a mirrored index counting down from the last series, and the
    * label under the forward index. Bars of both signs are marked as drawn upward.
    */
   private void calcBarRectSubtotal(int nGroup, GroupsEnumerator iterGroup, boolean bDataTextDisplay, boolean bSubtotalPositive) {
      WaterfallStackedBar wsb = this.getWaterfallStackedBar(nGroup);
      SeriesEnumerator iterSeries = this.getResetSeriesEnumerator();
      double dblArg = 0.0D;
      int nPreviousCoord = (int)m_Y1RelAxisObj.getValueCoord(dblArg);
      int nLastPosSeries = iterSeries.get(iterSeries.size() - 1);
      double dblCumulative = 0.0D;

      for(; iterSeries.hasNext(); --nLastPosSeries) {
         int j = iterSeries.next();

         assert j >= 0 && j < m_nTotalSeries;

         DatumObj odo = this.getDataValue(j, nGroup);
         dblCumulative += odo.value;
         int nCurrentCoord = (int)m_Y1RelAxisObj.getValueCoord(dblCumulative);
         int nOrdCoord = wsb.getOrdCoord();
         int nBarThickness = wsb.getBarThickness();
         Rectangle rectBar = this.createBarRect(m_bHorz, nPreviousCoord, nCurrentCoord, nOrdCoord, nBarThickness);
         if (bSubtotalPositive) {
            wsb.setBarRect(j, rectBar.x, rectBar.y, rectBar.width, rectBar.height);
            if (bDataTextDisplay) {
               this.calcDataTextLabelPositive(wsb, j, nGroup);
            }
         } else {
            wsb.setBarRect(nLastPosSeries, rectBar.x, rectBar.y, rectBar.width, rectBar.height);
            if (bDataTextDisplay) {
               this.calcDataTextLabelSubtotalNegative(wsb, nLastPosSeries, nGroup, j);
            }
         }

         nPreviousCoord = nCurrentCoord;
      }

      wsb.setDrawStackUp(true);
   }

   /**
    * Starts at the coordinate of the previous stack's end, since dblBump adds 0, and each segment
    * runs from the preceding coordinate to its own cumulative value. Example: a previous end of 10
    * and cumulatives 13 and 15 give segments 10–13 and 13–15 in axis terms.
    */
   private void calcBarRectPositive(int nGroup, GroupsEnumerator iterGroup, boolean bDataTextDisplay) {
      WaterfallStackedBar wsb = this.getWaterfallStackedBar(nGroup);
      SeriesEnumerator iterSeries = this.getResetSeriesEnumerator();
      double dblBump = 0.0D;
      double dblEndPrevStack = this.getEndOfPrevStack(nGroup, iterGroup, iterSeries);
      double dblArg = dblEndPrevStack += dblBump;
      int nPreviousCoord = (int)m_Y1RelAxisObj.getValueCoord(dblArg);

      while(iterSeries.hasNext()) {
         int j = iterSeries.next();

         assert j >= 0 && j < m_nTotalSeries;

         double dblValue = wsb.getStackedCumulativeValue(j);
         int nCurrentCoord = (int)m_Y1RelAxisObj.getValueCoord(dblValue);
         int nOrdCoord = wsb.getOrdCoord();
         int nBarThickness = wsb.getBarThickness();
         Rectangle rectBar = this.createBarRect(m_bHorz, nPreviousCoord, nCurrentCoord, nOrdCoord, nBarThickness);
         wsb.setBarRect(j, rectBar.x, rectBar.y, rectBar.width, rectBar.height);
         if (bDataTextDisplay) {
            this.calcDataTextLabelPositive(wsb, j, nGroup);
         }

         nPreviousCoord = nCurrentCoord;
      }

      wsb.setDrawStackUp(true);
   }

   /**
    * Walks rectangles from the last series index down while reading cumulative slots forward,
    * which undoes the reversal made in calcDataGroupNormalNegative. With a, b and c and a previous
    * end of 10, series 2 spans 10 to 10+c, series 1 spans 10+c to 10+c+b, and series 0 takes the
    * rest. The coordinate pair is passed reversed, which createBarRect normalises. The not-upward
    * flag moves the connector anchor in drawOneWaterFallLine.
    */
   private void calcBarRectNegative(int nGroup, GroupsEnumerator iterGroup, boolean bDataTextDisplay) {
      WaterfallStackedBar wsb = this.getWaterfallStackedBar(nGroup);
      SeriesEnumerator iterSeries = this.getResetSeriesEnumerator();
      double dblBump = 0.0D;
      double dblEndPrevStack = this.getEndOfPrevStack(nGroup, iterGroup, iterSeries);
      double dblArg = dblEndPrevStack += dblBump;
      int nPreviousCoord = (int)m_Y1RelAxisObj.getValueCoord(dblArg);

      int j;
      int nLoop = iterSeries.get(0);
      for(j = iterSeries.getLast(); j != -1; --j) {
         assert j >= 0 && j < m_nTotalSeries;

         dblArg = wsb.getStackedCumulativeValue(nLoop);
         int nCurrentCoord = (int)m_Y1RelAxisObj.getValueCoord(dblArg);
         int nOrdCoord = wsb.getOrdCoord();
         int nBarThickness = wsb.getBarThickness();
         Rectangle rectBar = this.createBarRect(m_bHorz, nCurrentCoord, nPreviousCoord, nOrdCoord, nBarThickness);
         wsb.setBarRect(j, rectBar.x, rectBar.y, rectBar.width, rectBar.height);
         if (bDataTextDisplay) {
            this.calcDataTextLabelNegative(wsb, j, nGroup, nLoop);
         }

         nPreviousCoord = nCurrentCoord;
         ++nLoop;
      }

      wsb.setDrawStackUp(false);
   }

   /**
    * With the stacked-sum option the label shows the running total at this series; otherwise it
    * shows the series' own data view value.
    */
   private void calcDataTextLabelPositive(WaterfallStackedBar wsb, int nSeries, int nGroup) {
      double dblDataTextLabelValue;
      if (m_Perspective.getStackedDataValueSum()) {
         dblDataTextLabelValue = wsb.getStackedCumulativeValue(nSeries);
      } else {
         DatumObj odo = this.getDataValue(nSeries, nGroup);
         dblDataTextLabelValue = odo.value;
      }

      String sValue = this.formatDataTextLabel(nSeries, nGroup, dblDataTextLabelValue);
      wsb.setDataLabel(nSeries, sValue);
   }

   /**
    * The shown value and its formatting both use nActualSeries, while the label is stored under
    * nInitialSeries.
    */
   private void calcDataTextLabelSubtotalNegative(WaterfallStackedBar wsb, int nActualSeries, int nGroup, int nInitialSeries) {
      double dblDataTextLabelValue;
      if (m_Perspective.getStackedDataValueSum()) {
         dblDataTextLabelValue = wsb.getStackedCumulativeValue(nActualSeries);
         String sValue = this.formatDataTextLabel(nActualSeries, nGroup, dblDataTextLabelValue);
         wsb.setDataLabel(nInitialSeries, sValue);
      } else {
         DatumObj odo = this.getDataValue(nActualSeries, nGroup);
         dblDataTextLabelValue = odo.value;
         String sValue = this.formatDataTextLabel(nActualSeries, nGroup, dblDataTextLabelValue);
         wsb.setDataLabel(nInitialSeries, sValue);
      }

   }

   /**
    * In stacked-sum mode the running total is read under nInitialSeries; otherwise the data value
    * under nActualSeries. Either way the label is stored under nActualSeries.
    */
   private void calcDataTextLabelNegative(WaterfallStackedBar wsb, int nInitialSeries, int nGroup, int nActualSeries) {
      double dblDataTextLabelValue;
      if (m_Perspective.getStackedDataValueSum()) {
         dblDataTextLabelValue = wsb.getStackedCumulativeValue(nInitialSeries);
      } else {
         DatumObj odo = this.getDataValue(nActualSeries, nGroup);
         dblDataTextLabelValue = odo.value;
      }

      String sDataTextLabelValue = this.formatDataTextLabel(nInitialSeries, nGroup, dblDataTextLabelValue);
      wsb.setDataLabel(nActualSeries, sDataTextLabelValue);
   }

   /**
    * Uses the Y1 axis's data text format, so it can run only after createAxes.
    */
   private String formatDataTextLabel(int nSeries, int nGroup, double dblDataTextLabelValue) {
      String sFormattedDataText = this.getY1Axis().getDataTextFormat().format(dblDataTextLabelValue);
      return sFormattedDataText;
   }

   /**
    * Swaps the coordinates so the previous one is the smaller, keeping width and height
    * non-negative. Horizontal bars run along x with the ordinal along y, and vertical bars the
    * other way round. Example: vertical, previous 200, current 150, ordinal 40 and thickness 20
    * give Rectangle(40, 150, 20, 50).
    */
   private Rectangle createBarRect(boolean bHorz, int nPreviousCoord, int nCurrentCoord, int nOrdCoord, int nBarThickness) {
      if (nCurrentCoord < nPreviousCoord) {
         int nTemp = nCurrentCoord;
         nCurrentCoord = nPreviousCoord;
         nPreviousCoord = nTemp;
      }

      int n1;
      int n2;
      int n3;
      int n4;
      if (bHorz) {
         n1 = nPreviousCoord;
         n2 = nCurrentCoord;
         n3 = nOrdCoord;
         n4 = nOrdCoord + nBarThickness;
      } else {
         n1 = nOrdCoord;
         n2 = nOrdCoord + nBarThickness;
         n3 = nPreviousCoord;
         n4 = nCurrentCoord;
      }

      Rectangle rect = new Rectangle(n1, n3, n2 - n1, n4 - n3);
      return rect;
   }

   /**
    * Draws each enumerated group series by series from the rectangles stored earlier; it computes
    * no geometry.
    */
   private void drawBarRisersStacked() {
      GroupsEnumerator iterGroups = GroupsEnumerator.getIterator(m_Perspective, this.getDataView());

      while(iterGroups.hasNext()) {
         int i = iterGroups.next();

         assert i >= 0 && i < m_nTotalGroups;

         this.drawBarGroup(i);
      }

   }

   private void drawBarGroup(int nGroup) {
      SeriesEnumerator iterSeries = this.getResetSeriesEnumerator();

      while(iterSeries.hasNext()) {
         int i = iterSeries.next();

         assert i >= 0 && i < m_nTotalSeries;

         this.drawBar(i, nGroup);
      }

   }

   /**
    * With a depth effect and a frame, the riser is drawn in 2.5D using the series' front and back
    * offsets. Otherwise the bar is identified by object 521 with its series and group. It is drawn
    * as a pictograph only when pictographs are allowed and Bar2D reports this series as one.
    */
   private void drawBar(int nSeries, int nGroup) {
      WaterfallStackedBar wsb = this.getWaterfallStackedBar(nGroup);
      Rectangle rectBar = wsb.getBarRect(nSeries);
      IBlackBox blackBoxObj = this.assignSeriesColor(nSeries, nGroup);
      if (this.wantDepthEffect() && this.getFrame() != null) {
         m_bar2D.drawTwoHalfDBarRiser(nSeries, nGroup, rectBar, blackBoxObj, m_depth2D.getSeriesFrontOffset(nSeries), m_depth2D.getSeriesBackOffset(nSeries), m_nDepthAngle, m_bColorAutoshadeRisers);
      } else {
         IdentObj idBar = new IdentObj(521, nSeries, nGroup);
         boolean bGroupBarAsPictograph = false;
         if (m_bBarAsPictograph) {
            bGroupBarAsPictograph = m_bar2D.isSeriesBarPictoGraph(nSeries, m_Y1Axis);
         }

         if (bGroupBarAsPictograph) {
            m_bar2D.drawBarAsPictograph(m_Y1Axis, m_bHorz, rectBar, idBar, blackBoxObj, m_rClip);
         } else {
            m_bar2D.drawBarBasic(idBar, rectBar, blackBoxObj, m_rClip);
         }
      }

   }

   /**
    * Groups in modes 3 and 4 get no connector; every other group gets one from the group chosen by
    * getPreviousGroupForWaterfallLines. The first and last enumerated series pick the previous
    * bar's edge rectangles.
    */
   private void drawAllWaterfallLines(boolean bHorz) {
      IdentObj idLine = Identity.WaterfallLine;
      BlackBoxObj boLine = new BlackBoxObj(m_Perspective, idLine);
      double dblLineWidth = m_Perspective.getLineWidth(idLine);
      GroupsEnumerator iterGroups = this.getResetGroupsEnumerator();
      SeriesEnumerator iterSeries = this.getResetSeriesEnumerator();
      int nLastPosSeries = iterSeries.getLast();
      int nFirstPosSeries = iterSeries.get(0);

      while(iterGroups.hasNext()) {
         int i = iterGroups.next();

         assert i >= 0 && i < m_nTotalGroups;

         int nPreviousGroup = this.getPreviousGroupForWaterfallLines(i);
         int groupMode = m_Perspective.getWaterfallGroupMode(i);
         if (groupMode != 3 && groupMode != 4) {
            this.drawOneWaterFallLine(bHorz, nFirstPosSeries, nLastPosSeries, i, nPreviousGroup, idLine, boLine, dblLineWidth);
         }
      }

   }

   /**
    * Steps back until it finds a mode 0 or 4 group, passing over modes 1 and 3; a mode-2 group
    * stops the search. If the search stops at mode 2 or runs past index 0, nGroup itself is
    * returned, so the line is drawn against the group's own bar. Example: modes 0, 1, 0 give group
    * 2 the previous group 0.
    */
   private int getPreviousGroupForWaterfallLines(int nGroup) {
      int nPreviousGroup = nGroup;
      int nGroupMode = m_Perspective.getWaterfallGroupMode(nPreviousGroup);

      do {
         --nPreviousGroup;
         nGroupMode = m_Perspective.getWaterfallGroupMode(nPreviousGroup);
         if (nGroupMode == 2) {
            nPreviousGroup = -1;
         }
      } while(nPreviousGroup != -1 && nGroupMode != 0 && nGroupMode != 4);

      if (nPreviousGroup == -1) {
         nPreviousGroup = nGroup;
      }

      return nPreviousGroup;
   }

   /**
    * The line level comes from the previous bar's stack end. For a bar drawn upward it is the far
    * edge (x+width or y+height) of its last-series rectangle; otherwise it is the near edge (x or
    * y) of its first-series rectangle. Horizontal lines keep x fixed and span the gap from the
    * previous bar's end to the new bar's start. Vertical lines keep y fixed, running from the
    * previous bar's ordinal start to the new bar's end, shifted left by the first series' front
    * offset under depth.
    */
   private void drawOneWaterFallLine(boolean bHorz, int nFirstPosSeries, int nLastPosSeries, int nGroup, int nPreviousGroup, IdentObj idLine, IBlackBox blackBox, double dblLineWidth) {
      assert nPreviousGroup != -1;

      WaterfallStackedBar wsbGroup = this.getWaterfallStackedBar(nGroup);
      WaterfallStackedBar wsbPreviousGroup = this.getWaterfallStackedBar(nPreviousGroup);
      Rectangle rectLeftValue = wsbPreviousGroup.getBarRect(nLastPosSeries);
      Rectangle rectRightValue = wsbPreviousGroup.getBarRect(nFirstPosSeries);
      int nNewStackOrdCoord = wsbGroup.getOrdCoord();
      int nNewGroupBarThickness = wsbGroup.getBarThickness();
      int nLastGroupStackOrdCoord = wsbPreviousGroup.getOrdCoord();
      int n1Horz = 0;
      int n1Vert = 0;
      int n2Horz = 0;
      int n2Vert = 0;
      int i;
      if (bHorz) {
         if (wsbPreviousGroup.getDrawStackUp()) {
            i = rectLeftValue.x + rectLeftValue.width;
         } else {
            i = rectRightValue.x;
         }

         n1Horz = i;
         n2Horz = i;
         n1Vert = nLastGroupStackOrdCoord + nNewGroupBarThickness;
         n2Vert = nNewStackOrdCoord;
      } else {
         if (wsbPreviousGroup.getDrawStackUp()) {
            i = rectLeftValue.y + rectLeftValue.height;
         } else {
            i = rectRightValue.y;
         }

         n1Horz = nLastGroupStackOrdCoord;
         n2Horz = nNewStackOrdCoord + nNewGroupBarThickness;
         n1Vert = i;
         n2Vert = i;
         if (this.wantDepthEffect()) {
            Point ptFrontOffset = m_depth2D.getSeriesFrontOffset(nFirstPosSeries);
            n1Horz -= ptFrontOffset.x;
            n2Horz -= ptFrontOffset.x;
         }
      }

      Java2DLine line = new Java2DLine(m_Perspective);
      line.createLine(idLine, idLine, n1Horz, n1Vert, n2Horz, n2Vert, blackBox, null, dblLineWidth);
   }

   /**
    * Loops series outermost and groups inside. Cells with no label string are skipped, and a null
    * position from DataTextPositionWaterfall also suppresses a label. Each label's identity pairs
    * the data text object ID with its series and group.
    */
   private void drawAllDataTextLabels() {
      IdentObj idDataLabel = Identity.DataText;
      int nDataTextLabelHeight = TextUtil.getFontSizeHeightVC(m_Perspective, idDataLabel);
      int nDataTextLabelPosition = m_Perspective.getDataTextPosition();
      ITextStyle boTextLabel = TextStyleObjFactory.newTextStyleObj(m_Perspective, idDataLabel);
      SeriesEnumerator iterSeries = this.getResetSeriesEnumerator();
      GroupsEnumerator iterGroups = this.getResetGroupsEnumerator();
      BlackBoxObj boDataLabel = new BlackBoxObj(m_Perspective, idDataLabel);
      iterSeries.reset();

      while(iterSeries.hasNext()) {
         int i = iterSeries.next();

         assert i >= 0 && i < m_nTotalSeries;

         iterGroups.reset();

         while(iterGroups.hasNext()) {
            int j = iterGroups.next();

            assert j >= 0 && j < m_nTotalGroups;

            WaterfallStackedBar wsb = this.getWaterfallStackedBar(j);
            String sDataTextValue = wsb.getDataLabel(i);
            if (sDataTextValue != null) {
               Rectangle rectBar = wsb.getBarRect(i);
               Rectangle rect = DataTextPositionWaterfall.calcWaterfallDataValuePosition(nDataTextLabelPosition, rectBar, nDataTextLabelHeight);
               if (rect != null) {
                  rect = this.patchOneSeriesLabelDoesntFitRiser(idDataLabel, rect);
                  IdentObj idCOI = new IdentObj(idDataLabel.getObjectID(), i, j);
                  DrawFactory.createLabel(m_Perspective.getDetectiv(), idCOI, sDataTextValue, rect, boTextLabel, boDataLabel, null);
               }
            }
         }
      }

   }

   /**
    * Works on a copy, so the passed rectangle stays unchanged. With exactly one series, if the
    * font height exceeds the rectangle height the label moves by that height along y. Example: a
    * font height of 12 and a rectangle height of 8 add 12 to y.
    */
   Rectangle patchOneSeriesLabelDoesntFitRiser(IdentObj idDataLabel, Rectangle rect) {
      Rectangle rectNew = new Rectangle(rect);
      if (m_nTotalSeries == 1) {
         int nDataTextLabelHeight = TextUtil.getFontSizeHeightVC(m_Perspective, idDataLabel);
         if (nDataTextLabelHeight > rect.height) {
            rectNew.y += nDataTextLabelHeight;
         }
      }

      return rectNew;
   }

   /**
    * Id 514 selects the ordinal axis; every other id, including unknown ones, returns the Y1 axis.
    */
   @Override
   public IAxis getAxis(int nAxisId) {
      return nAxisId == 514 ? this.getO1Axis() : this.getY1Axis();
   }
}

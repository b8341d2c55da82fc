package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DatumObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

/**
 * Computes the raw value range of one axis from the chart data and the displayed user lines, using
 * one of the SCALING_* modes.
 */
class Scaling
{
   public static final int SCALING_ABSOLUTE = 1;
   public static final int SCALING_STACKED  = 2;
   public static final int SCALING_PERCENT  = 3;
   public static final int SCALING_HIST     = 4;
   public static final int SCALING_WATERFALL= 5;
   public static final int SCALING_ABSOLUTEFORCED = 6;
   public static final int SCALING_GANTT = 7;
   
   public static final int WATERFALLGROUPMODE_NORMAL = 0;
   public static final int WATERFALLGROUPMODE_SUBTOTAL = 1;
   public static final int WATERFALLGROUPMODE_TOTAL = 2;
   public static final int WATERFALLGROUPMODE_EXTRA = 3;
   public static final int WATERFALLGROUPMODE_NORMAL_RESETTOZERO = 4;
   
   
   private Perspective m_Perspective;
   private int m_nTotalSeries;
   private int m_nTotalGroups;
   private int[] m_axisAssignments;
   
   private JChart_Base m_chartBase;
   private Depth2D m_depth2D;
   
   public Scaling(Perspective m_Perspective, int m_nTotalSeries,
         int m_nTotalGroups, int[] m_axisAssignments, Depth2D m_depth2D, JChart_Base m_chartBase)
   {
      super();
      this.m_Perspective = m_Perspective;
      this.m_nTotalSeries = m_nTotalSeries;
      this.m_nTotalGroups = m_nTotalGroups;
      this.m_axisAssignments = m_axisAssignments;
      this.m_depth2D = m_depth2D;
      
      this.m_chartBase = m_chartBase;
      
   }

   /**
    * nScaling takes the SCALING_* values 1 to 7; any other value throws. m_2DLimits is only read
    * by the absolute modes, where it may be null.
    */
   protected MinMaxObj findLimits(int yAxis, int nScaling, boolean bForced, MinMaxObj m_2DLimits, DataFormat dataFormat)
   {
      MinMaxObj limits = new MinMaxObj(bForced);
      // User lines go in before the data so that a line outside the data range still widens the
      // axis to stay visible.
      setNonDataLimitsScaling(limits, yAxis);

      // calculate actual limits based on data
      switch (nScaling)
      {
         case 1: 
            calcScalingAbsolute(yAxis, dataFormat, limits, m_2DLimits, false); 
            break;
            
         case 2: 
            calcScalingStacked(yAxis, dataFormat, limits); 
            break;
            
         case 3:  
            calcScalingPercent(yAxis, dataFormat, limits); 
            break;
            
         case 4: 
            calcScalingHistogram(yAxis, dataFormat, limits); 
            break;
            
         case 5:
            calcScalingWaterfall(yAxis,dataFormat,limits);
            break;
            
         case 6:
            calcScalingAbsolute(yAxis, dataFormat, limits, m_2DLimits, true); 
            break;
            
         case 7:
            calcScalingGantt(yAxis, dataFormat, limits);
            break;
               
         default:
            throw new RuntimeException();
      }
      
      // show something if limits are bad
      if (!limits.isValid())
      {
         limits.m_rawMax = 4.0;
         limits.m_rawMin = -4.0;
         limits.m_adjMax = 4.0;
         limits.m_adjMin = -4.0;
      }

      return limits;
   }

   /**
    * Takes the raw min and max over every good point of every series on this axis. With bForce
    * set, only series flagged as forced-absolute count; they are the ones the stacked mode leaves
    * out.
    */
   private void calcScalingAbsolute(int nAxisID, DataFormat currentDataFormat, MinMaxObj limits, MinMaxObj m_2DLimits, boolean bForce)
   {
     
      int dataItemCount = currentDataFormat.getNumDataItems();
      
      // loop through data points
      for (int nSeries = 0; nSeries <m_nTotalSeries; nSeries++)
      {
         // skip if series not assigned to this axis or is not forced if the forced attribute is used
         if (!seriesNotAssignedToAxis(nSeries, nAxisID) 
               && (bForce == false || m_Perspective.getForceSeriesAbsolute(nSeries) == true ))
         {
        
            for (int nGroup = 0; nGroup < m_nTotalGroups; nGroup++)
            {
               DataItem dataItem;
               
               for (int dataItemIndex = 0; dataItemIndex < dataItemCount; dataItemIndex++)
               {
                  dataItem = currentDataFormat.getDataItem(dataItemIndex);
                  
                  
                  if (!dataItem.ignoreInScaling())
                  {
                     
                     // skip data items not on this axis
                     if (!(AxisTemplate.isSameType(dataItem.getAssocAxis(), nAxisID)))
                        continue;              
                  
                     // get corresponding data point
                     DatumObj datum = m_chartBase.getDataValue(nSeries, nGroup, dataItem);
                     double value = datum.value;
                  
                     // skip the point if it is "bad"
                     if (!datum.m_bOK)
                        continue;
                     
                     // Check if we are in logarithmic mod and value <= 0
                     if ((value <= 0)&&(isBadValueInLogscale(nAxisID,value)))
                     {
                        continue;
                     }
                     
                     // A non-null m_2DLimits acts as a window: values outside its adjusted min and
                     // max are dropped rather than clipped.
                     if (m_2DLimits!=null)
                     {
                        // skip if the value is outside a forced absolute maximum and minimum
                        if (value < m_2DLimits.getAdjMin() ||
                            value > m_2DLimits.getAdjMax())
                        {
                           continue;
                        }
                     }
                  
                     // incorporate into min/max
                     limits.testRawValue(value);
                  }
               }
            }
         }
      }
   }

   /**
    * Only data items 0, 1, 3 and 4 count toward the range. Series are not filtered by axis here,
    * and neither is the log-scale check applied.
    */
   private void calcScalingGantt(int nAxisID, DataFormat currentDataFormat, MinMaxObj limits)
   {
      int dataItemCount = currentDataFormat.getNumDataItems();
      
      DataItem dataItem;
      DatumObj datum;

      // loop through data points
      for (int nSeries = 0; nSeries <m_nTotalSeries; nSeries++)
      {
         for (int nGroup = 0; nGroup < m_nTotalGroups; nGroup++)
         {
            for (int dataItemIndex = 0; dataItemIndex < dataItemCount; dataItemIndex++)
            {
               dataItem = currentDataFormat.getDataItem(dataItemIndex);
               double value;
               
               if (dataItemIndex == 0 || dataItemIndex == 1 || dataItemIndex == 3 || dataItemIndex == 4)
               {
                  // get corresponding data point
                  datum = m_chartBase.getDataValue(nSeries, nGroup, dataItem);
                  value = datum.value;
               
                  // skip the point if it is "bad"
                  if (!datum.m_bOK)
                     continue;
                  
                  // incorporate into min/max
                  limits.testRawValue(value);
               }
            }
         }
      }
   }
   
   /**
    * Stacked range: for each group, values are added up separately by sign, axis-1 flag and series
    * type, and each running sum is tested. For example, values 3, 5 and -2 on one series type give
    * tested sums 3, 8 and -2.
    */
   private void calcScalingStacked(int nYAxis, DataFormat currentDataFormat, MinMaxObj limits)
   {
      DataItem dataItem;
      DatumObj datum;
      
      // keep track of sums of positive and negative values for each set of data items (y1, y2, y3 etc  ...) for each series
      
      int dataItemCount = currentDataFormat.getNumDataItems();
      
      // iterators for series and groups
      SeriesEnumerator seriesIterator = SeriesEnumerator.getIterator(m_Perspective,m_Perspective.getAccess());
      GroupsEnumerator groupsIterator = GroupsEnumerator.getIterator(m_Perspective,m_Perspective.getAccess());
               
      // loop for calculating stacked limits for each group of data
      while (groupsIterator.hasNext())
      {
         int nGroup = groupsIterator.next();
         assert(nGroup >= 0 && nGroup < m_nTotalGroups); 
            
         // sums for current group
         SumObj sums = new SumObj();

         // loop through all series summing values if assigned to this axis
         seriesIterator.reset();
         while (seriesIterator.hasNext())
         {
            int nSeries = seriesIterator.next();
            assert(nSeries >= 0 && nSeries < m_nTotalSeries); 
            // skip series not assigned to this axis
            if (seriesNotAssignedToAxis(nSeries, nYAxis))
               continue;
      
            // if the Force Absolute Scaling Flag is set, skip this series
            if (m_Perspective.getForceSeriesAbsolute(nSeries) == true)
               continue;
               
            for (int dataItemIndex = 0; dataItemIndex<dataItemCount; dataItemIndex++)
            {
               dataItem = currentDataFormat.getDataItem(dataItemIndex);
               if (!dataItem.ignoreInScaling() && AxisTemplate.isSameType(dataItem.getAssocAxis(), nYAxis))
               {
                  // get corresponding data point
                  datum = m_chartBase.getDataValue(nSeries, nGroup, dataItem);
                  double value = datum.value;
               
                  // skip the point if it is "bad"
                  if (!datum.m_bOK)
                     continue;
                  // Check if we are in logarithmic mod and value <= 0
                  if ((value <= 0)&&(isBadValueInLogscale(nYAxis,value)))
                  {
                     continue;
                  }
               
                  // I am considering here that 0 is positive 
                  boolean positiveValue = (value >= 0);
                  // set only for axis 1
                  boolean bPowerInterval = false;
                  if (nYAxis == 1)
                  {
                     bPowerInterval = true;
                  }
                  // Get series Type : Bar , Line, Area
                  int seriesType = m_depth2D.getSeriesType(nSeries);
                  double sum = sums.getSum(positiveValue,bPowerInterval,seriesType)+value;
                  sums.setSum(positiveValue,bPowerInterval,seriesType,sum);
               
                  
                  // update limits
                  limits.testRawValue(sum);
               }
            }
         }
      }
   }
   
   /**
    * Waterfall range: stacks like the stacked mode, but a running total from earlier groups is
    * added to normal groups. Total groups reset to 0 and record the largest sum seen.
    */
   private void calcScalingWaterfall(int nYAxis, DataFormat currentDataFormat, MinMaxObj limits)
   {
      DataItem dataItem;
      DatumObj datum;
      // The running total is kept across groups, unlike sums, which restarts for each group.
      double m_dTotal = 0;
      double m_dTotalOfTotals = 0;
      
      
      // keep track of sums of positive and negative values for each set of data items (y1, y2, y3 etc  ...) for each series
      
      int dataItemCount = currentDataFormat.getNumDataItems();
      
      // iterators for series and groups
      SeriesEnumerator seriesIterator = SeriesEnumerator.getIterator(m_Perspective,m_Perspective.getAccess());
      GroupsEnumerator groupsIterator = GroupsEnumerator.getIterator(m_Perspective,m_Perspective.getAccess());
      
      
     
      // loop for calculating stacked limits for each group of data
      while (groupsIterator.hasNext())
      {
         int nGroup = groupsIterator.next();
         assert(nGroup >= 0 && nGroup < m_nTotalGroups); 
            
         // sums for current group
         SumObj sums = new SumObj();

         // loop through all series summing values if assigned to this axis
         seriesIterator.reset();
         while (seriesIterator.hasNext())
         {
            int nSeries = seriesIterator.next();
            assert(nSeries >= 0 && nSeries < m_nTotalSeries); 
            // skip series not assigned to this axis
            if (seriesNotAssignedToAxis(nSeries, nYAxis))
               continue;
      
                     
            for (int dataItemIndex = 0; dataItemIndex<dataItemCount; dataItemIndex++)
            {
               dataItem = currentDataFormat.getDataItem(dataItemIndex);
               if (!dataItem.ignoreInScaling() && AxisTemplate.isSameType(dataItem.getAssocAxis(), nYAxis))
               {
                  // get corresponding data point
                  datum = m_chartBase.getDataValue(nSeries, nGroup, dataItem);
                  double value = datum.value;
               
                  // skip the point if it is "bad"
                  if (!datum.m_bOK)
                     continue;
                  
                  // invert a value whose sign differs from the first set
                  if (!sums.m_bFirstTime && sums.m_bFirstSetIsPositive == (value < 0))
                  {
                     value*=-1;
                  }
                  
                  // Check if we are in logarithmic mod and value <= 0
                  if ((value <= 0)&&(isBadValueInLogscale(nYAxis,value)))
                  {
                     continue;
                  }
               
                  // I am considering here that 0 is positive 
                  boolean positiveValue = (value >= 0);
                  // set only for axis 1
                  boolean bPowerInterval = false;
                  if (nYAxis == 1)
                  {
                     bPowerInterval = true;
                  }
                  // Get series Type : Bar , Line, Area
                  int seriesType = m_depth2D.getSeriesType(nSeries);
                  double sum = sums.getSum(positiveValue,bPowerInterval,seriesType)+value;
                  sums.setSum(positiveValue,bPowerInterval,seriesType,sum);
               
                  // Subtotal and extra groups test their own sum only. Total groups test 0 but
                  // keep their peak in m_dTotalOfTotals. Every other mode, including
                  // NORMAL_RESETTOZERO, is offset by the running total.
                  switch(m_Perspective.getWaterfallGroupMode(nGroup))
                  {
                     case WATERFALLGROUPMODE_SUBTOTAL :
                     case WATERFALLGROUPMODE_EXTRA :
                        break;
                     case WATERFALLGROUPMODE_TOTAL :
                        if (sum>m_dTotalOfTotals)
                        {
                           m_dTotalOfTotals = sum;
                        }
                        sum = 0;
                        break;
                     default :
                        sum += m_dTotal;
                        break;
                  }

                  // update limits
                  limits.testRawValue(sum);
                  // the running total is carried on from the last series
                  if (nSeries == seriesIterator.getLast())
                  {
                     m_dTotal = sum;
                  }
               }
            }
            
         }
         // testRawValue is only reached when the peak total exceeds the current raw max.
         if (m_dTotalOfTotals>limits.getRawMax())
         {
            limits.testRawValue(m_dTotalOfTotals);
         }
      }
   }
   

   
   /**
    * Percent range is always 0 to 1, or -1 to 1 as soon as any good negative value is on this
    * axis. The value magnitudes themselves never count.
    */
   private void calcScalingPercent(int nYAxis, DataFormat currentDataFormat, MinMaxObj limits)
   {
      boolean bFoundNegativeValue = false;
      // bFoundZero is set but nothing here reads it.
      boolean bFoundZero = false;

      // loop through series and groups until you find NEGATIVE value
      
      int dataItemCount = currentDataFormat.getNumDataItems();

      for (int nSeries = 0; nSeries < m_nTotalSeries; nSeries++)
      {
         // skip series not assigned to this axis
         if (seriesNotAssignedToAxis(nSeries, nYAxis))
            continue;

         for (int nGroup = 0; nGroup < m_nTotalGroups; nGroup++)
         {
            // search for negative value

            for (int dataItemIndex = 0; dataItemIndex < dataItemCount; dataItemIndex++)
            {
               DataItem dataItem = currentDataFormat.getDataItem(dataItemIndex);
               
               if (dataItem.ignoreInScaling() || !AxisTemplate.isSameType(dataItem.getAssocAxis(), nYAxis))
                  continue;
     
               
               DatumObj datum = m_chartBase.getDataValue(nSeries, nGroup, dataItem);
               double value = datum.value;
               
               // skip the point if it is "bad"
               if (!datum.m_bOK)
                  continue;

               // If a negative value is found, then set the flag to true
               if (value < 0)
               {
                  bFoundNegativeValue = true;
               }
             
               
               // keep track of whether or not at least one zero was found
               if (value == 0)
               {
                  bFoundZero = true;
               }

               // break out of both loops if negative value was found
               if (bFoundNegativeValue)
               {
                  break;
               }
            }

            // break out of outer loop if negative value found
            if (bFoundNegativeValue)
            {
               break;
            }
         }

         // break out of outer loop if negative value found
         if (bFoundNegativeValue)
         {
            break;
         }
      }      

      // if negative value found then percent scaling will be from -1 to 1 
      // otherwise percent scaling will be from 0 to 1.
      limits.testRawValue(1);
      if (bFoundNegativeValue)
      {
         limits.testRawValue(-1);
      } 
      else 
      {
         limits.testRawValue(0);
      }
   }

   


   /**
    * Throws for any axis other than 7; with no series or no groups, the loops never run, so
    * nothing is thrown.
    */
   private void calcScalingHistogram(int nYAxis, DataFormat currentDataFormat, MinMaxObj m_2DLimits)
   {
      DataItem dataItem;
      DatumObj datum;
      
      int dataItemCount = currentDataFormat.getNumDataItems();
      
      // loop through all series and groups
      for (int nSeries = 0; nSeries < m_nTotalSeries; nSeries++)
      {
         for (int nGroup = 0; nGroup < m_nTotalGroups; nGroup++)
         {
      
            // histogram limits are only found for the x axis (7)
            if (nYAxis == 7)
            {
               for (int dataItemIndex = 0; dataItemIndex<dataItemCount; dataItemIndex++)
               {
                  dataItem = currentDataFormat.getDataItem(dataItemIndex);
                  if (dataItem.ignoreInScaling())
                     continue;
                
                  // get corresponding data point
                  datum = m_chartBase.getDataValue(nSeries, nGroup, dataItem);
                  double value = datum.value;
               
                  // skip the point if it is "bad"
                  if (!datum.m_bOK)
                     continue;
                  
                  // Check if we are in logarithmic mod and value <= 0
                  if ((value <= 0)&&(isBadValueInLogscale(nYAxis,value)))
                  {
                     continue;
                  }
                  
                  // update limits
                  m_2DLimits.testRawValue(value);
               }
            }
            else
            {
               throw new RuntimeException("FindLimit should not be called for Y1 axis");
            }
         }
      }
   }
   
   /** Is value bad compared to log scaling
    * 
    * @param nAxisID - id of the axis to check.
    * @param value - value to check.
    * @return true if a bad value in a logarithmic scale is found
    */
   private boolean isBadValueInLogscale(int nAxisID, double value)
   {
      boolean bUseLogaritmicScale = true;
      boolean bIsBadValue = false;
      
      // Check if the value is not exploitable on Logarithmic scale
      if (value <= 0)
      {
         bIsBadValue = true;
      }
      
      // Check in which axis we are !!!
      
      switch(nAxisID)
      {
         case 0:
            bUseLogaritmicScale=m_Perspective.getY1LogScale();
            break;
         case 1:
            bUseLogaritmicScale=m_Perspective.getY2LogScale();
            break;
         case 2:
            bUseLogaritmicScale=m_Perspective.getY3LogScale();
            break;
         case 3:
            bUseLogaritmicScale=m_Perspective.getY4LogScale();
            break;
         case 4:
            bUseLogaritmicScale=m_Perspective.getY5LogScale();
            break;
         case 7:
            bUseLogaritmicScale=m_Perspective.getX1LogScale();
            break;
         case 8:
            bUseLogaritmicScale = false;
            break;
         default:
            break;         
         
      }
      
      
      return bIsBadValue && bUseLogaritmicScale;
   }

   
   /**
    * Incorporate the displayed user lines of the given axis into the limits
    */
   private MinMaxObj setNonDataLimitsScaling(MinMaxObj limits, int axisID)
   {
      for (int i = 0; i<4; i++)
      {
         IdentObj userLine = m_Perspective.getUserLine(i);
         if ((m_Perspective.getUserLineAxis(userLine) == axisID) && m_Perspective.getDisplay(userLine))
         {
            limits.testRawValue(m_Perspective.getUserLineValue(userLine));
         }
      }

      return limits;
   }
   
   
   
   
   /**
    * Only axes 0 to 4 are filtered by series assignment. For any other id, every series is treated
    * as assigned.
    */
   private boolean seriesNotAssignedToAxis(int nSeries, int nYAxis)
   {
      //   Must be true in order to check if the series is assigned to this axis (Y1 to Y5)
      boolean bValidYAxis = (
         (nYAxis == 0) ||
         (nYAxis == 1) ||
         (nYAxis == 2) ||
         (nYAxis == 3) ||
         (nYAxis == 4));
   
      boolean bYAxisMismatch = (m_axisAssignments[nSeries] != nYAxis);
   
      // if valid y axis and the perspective array doesn't say 
      // match this axis then return TRUE
      if (bValidYAxis && bYAxisMismatch)
         return true;
      else
         return false;
   }
}

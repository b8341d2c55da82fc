package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.FontInfoObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Rectangle;

/**
 * The TaskSpacing class contains helper functions for laying out the tasks
 * of a Gantt chart: task height, spacing between tasks and task positions.
 */
class TaskSpacing
{
    /** if .nTaskHeight is this value, then let system calculate it for best fit within drawing area */
    public static final int TASK_AUTOMATIC_HEIGHT = 0;      
    
    /** Room left above and/or below the top and bottom tasks drawn */
    public static final int TASK_FRAME_MARGIN_VC = 250; 
    
    /** distance between tasks */
    public static final int SPACE_BET_TASKS_VC = 500;
	
	/** If tasks are rolled up, we increase the space between the tasks */
    public static final int SPACE_BET_TASKS_VC_IF_TASKS_ROLLEDUP = 1000;
    
	
    /** Minimum task height */
    public static final int MIN_TASK_HEIGHT = 500;
    
    /** Maximum task height */
    public static final int MAX_TASK_HEIGHT = 5000;
    
    private final Access m_Access;
    private final Perspective m_Perspective; 
    
    private final Rectangle m_rFrame;
    
    /** Space between tasks, in VC */
    private int m_nTaskSpacingVC = SPACE_BET_TASKS_VC; 
    
    /** True if our LinkData Cube has Child data */
    private final boolean m_hasChildLinkData = false;
    

    /**
     * Creates the Task Spacing object.
     */
    public TaskSpacing(Perspective perspective, Access access)
    {
        m_Perspective = perspective;
        m_Access = access;
        // The frame is captured once, so later frame changes on the Perspective are not seen here.
        m_rFrame = m_Perspective.getFrameRect(false);
        
        // Spacing is chosen once at construction; rolled-up tasks get twice the normal gap, 1000
        // instead of 500.
        if (anyTasksRolledUp())
            m_nTaskSpacingVC = SPACE_BET_TASKS_VC_IF_TASKS_ROLLEDUP;
        else
            m_nTaskSpacingVC = SPACE_BET_TASKS_VC;
    }

    
    /**
     * @return  The height of a task, calculated based on the number of non-rolled up
     * series on the chart. If the Perspective has a task height specified (non-zero) then
     * that value is returned, but never less than MIN_TASK_HEIGHT. Both values are in VC (viewing coordinates).
     */
    public int calcTaskHeight()
    {
        int nTaskHeight;
        // Rolled-up tasks take no row of their own, so they are left out of the count that shares
        // the frame height.
        final int iDesiredMaxNbrTasksVisibleInChart = m_Perspective.getNumTotalSeries() - getNumRolledUpTasks();
        final int taskHeight = m_Perspective.getTaskHeight();
        if (taskHeight == TASK_AUTOMATIC_HEIGHT)
        {
            // Calculate the task height to fit within the drawing area.
            double fTaskHeightFl = (m_rFrame.height - (iDesiredMaxNbrTasksVisibleInChart + 1) * m_nTaskSpacingVC) / (double)iDesiredMaxNbrTasksVisibleInChart;
            nTaskHeight = (int)fTaskHeightFl;
            
            // Don't let the task height be bigger than the maximum
            if (nTaskHeight > MAX_TASK_HEIGHT)
                nTaskHeight = MAX_TASK_HEIGHT;
            
            // Don't let the task height be lower than the minimum
            if (nTaskHeight < MIN_TASK_HEIGHT)
                nTaskHeight = MIN_TASK_HEIGHT;
        }
        else
        {
            // An explicit height is only raised to the minimum, never capped at the maximum.
            nTaskHeight = taskHeight;
            // Don't let the task height be lower than the minimum
            if (nTaskHeight < MIN_TASK_HEIGHT)
                nTaskHeight = MIN_TASK_HEIGHT;
        }
        
        return nTaskHeight;

    }
    
    /**
     * @param taskHeight    the calculated task height
     * @return  Always returns 9999, which means "as many as you want"
     */
    public int calcMaxNumTasks(int taskHeight)
    {
        // The taskHeight argument is ignored, so the task count is never limited in practice.
        return 9999;  // as many as you want
    }
    

    /**
     * @param taskSeriesIndex   which series gets returned
     * @return  The Y coordinate of the given series
     */
    public int getTaskY(int taskSeriesIndex)
    {
        int y;
        
        final int nTotalSeries = m_Perspective.getNumTotalSeries();

        // Calculate the task height and number of tasks to draw
        int taskHeight = calcTaskHeight();
        int maxNumTasks = calcMaxNumTasks(taskHeight);
        int spaceBetTasks = getSpaceBetTasks();
        
        // Run thru the tasks, starting at the frame's far edge.
        y = m_rFrame.y + m_rFrame.height;
        
        SeriesEnumerator seriesEnumerator = SeriesEnumerator.getIterator(m_Perspective, m_Access);
        boolean done = false;
        // The loop stops on the matching series; if none matches, y ends below the last enumerated
        // task.
        for (int ii=0; seriesEnumerator.hasNext() && ii<maxNumTasks && !done; ii++)
        {
            // Get the series and the current task number (not series number) 
            int seriesNum = seriesEnumerator.next();
            assert seriesNum >= 0 && seriesNum < nTotalSeries;
            
            // Each task moves one task height plus spacing further on.
            y = y - taskHeight - spaceBetTasks;
            if (seriesNum == taskSeriesIndex)
                done = true;
        }

        return y;
    }
    
    
    public int getSpaceBetTasks()
    {
        return m_nTaskSpacingVC;
    }
    

    /**
     * Determines if any of the tasks on the chart are rolled up.
     * @return returns true if any of the visible tasks are rolled up
     */
    public boolean anyTasksRolledUp()
    {
        final int nTotalSeries = m_Perspective.getNumTotalSeries();
        
        boolean anyRolledUp = false;
        
        SeriesEnumerator seriesEnumerator = SeriesEnumerator.getIterator(m_Perspective, m_Access);
        while (seriesEnumerator.hasNext() && !anyRolledUp)
        {
            final int seriesIndex = seriesEnumerator.next();
            assert seriesIndex >= 0 && seriesIndex < nTotalSeries;
            if (isTaskRolledUp(seriesIndex))
                anyRolledUp = true;
        }
        
        return anyRolledUp;
    }
    
    
    /**
     * Determines if the specified task on the chart is rolled up. The parent-if-rolled-up
     * value is currently fixed at the undefined value -1.0, so no task is reported as rolled up.
     * @param seriesIndex   The index of the task to be checked
     * @return returns true if the task is rolled up
     */
    public boolean isTaskRolledUp(int seriesIndex)
    {
        boolean isRolledUp = false;
        final DataItem dataItem = DataItem.DI_GANTT_PARENT_IF_ROLLEDUP;
        final double fParentIfRolledUp = -1.0;
        // Always false with the fixed value, so no task is ever counted as rolled up.
        if ( fParentIfRolledUp != -1.0)
            isRolledUp = true;

        return isRolledUp;
    }

    
    /**
     * Gets the number of series specified as rolled up in the accessor
     * @return the number of series marked as rolled up
     */
    public int getNumRolledUpTasks()
    {
        final int nTotalSeries = m_Perspective.getNumTotalSeries();

        int numRolledUp = 0;
        
        SeriesEnumerator seriesEnumerator = SeriesEnumerator.getIterator(m_Perspective, m_Access);
        while (seriesEnumerator.hasNext())
        {
            int seriesIndex = seriesEnumerator.next();
            assert seriesIndex >= 0 && seriesIndex < nTotalSeries;
            if (isTaskRolledUp(seriesIndex))
                ++numRolledUp;
        }
        
        return numRolledUp;
    }
    
    
    /**
     * @return the longest label among the tasks that are not rolled up, or null if there is none
     */
    public String getLongestTaskString()
    {
        final int nTotalSeries = m_Perspective.getNumTotalSeries();
        
        int taskHeight = calcTaskHeight();
        final int maxNumTasks = calcMaxNumTasks(taskHeight);
        
        String longestString = null;
        int longestStringLen = 0;
        
        SeriesEnumerator seriesEnumerator = SeriesEnumerator.getIterator(m_Perspective, m_Access);
        // The same maxNumTasks limit as getTaskY is applied, so only drawable tasks are measured.
        for (int ii=0; seriesEnumerator.hasNext() && ii<maxNumTasks; ++ii)
        {
            final int seriesIndex = seriesEnumerator.next();
            assert seriesIndex >= 0 && seriesIndex < nTotalSeries;
            final String seriesName = m_Perspective.getSeriesLabel(seriesIndex);
            final int seriesNameLen = seriesName.length();

            final boolean isRolledUp = isTaskRolledUp(seriesIndex);

            // Strict greater-than keeps the first label among equally long ones.
            if (seriesNameLen > longestStringLen && !isRolledUp)
            {
                longestString = seriesName;
                longestStringLen = seriesNameLen;
            }
        }
        
        return longestString;
    }
    

    ITextStyle getTaskTextStyle(IdentObj labelIdentObj)
    {
        // Text format for tasks...
        FontInfoObj taskFontInfoObj = TextStyleObjFactory.newFontInfoObj(m_Perspective, labelIdentObj);       
        // Task labels are always drawn unrotated, whatever the label style says.
        taskFontInfoObj.setRotationSetting(0);
        return TextStyleObjFactory.newTextStyleObj(m_Perspective, taskFontInfoObj);
    }


}

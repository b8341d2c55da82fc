package com.torvevia.visualization.window;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicDescription;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataPushMode;
import com.torvevia.visualization.dataexchange.data.generated.XMLWindowManager;
import com.torvevia.visualization.graphic.Size;
import com.torvevia.visualization.graphic.VisuTemplate;
import com.torvevia.visualization.graphicengine.GraphicEngine;
import com.torvevia.visualization.rendering.RenderEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * This is the facility which enables windowing to be carried along on a graphic
 * instance, e.g. "scrolls" thru the data set, re-sized, re-positionned windows
 * under the control of the end user. Enables the scrolling thru the graphic to
 * get the next window to cover to do a full scroll.
 */
public final class DataWindowManager implements IXMLDelegator
{
    public static final int FULL_PUSH   = 0;
    public static final int ADHOC_PUSH  = 1;

    private static final ILogger LOGGER = LoggerManager.getLogger(DataWindowManager.class);
    private final GraphicInstance gi_;

    private DataWindow currentGraphicWindow_;
    private boolean windowModeFlag_;

    /** The range limitations per axis */
    private int[] indexesUpperLimits_;

    private boolean isFixedScale_;

    private int                 dataPushMode_;

    /** When set, the layout snapshot taken on the first windowed graphic is reapplied on the following ones. */
    private boolean             isFixedLayout_;

    private boolean isLayoutProportional_;

    private VisuTemplate        layoutTemplate_;

    /**
     * Need to be aware that this window is measure dimension driven, to make
     * contiguous scrolling.
     */
    private boolean             isMeasureDrivenIterationMode_;

    public DataWindowManager(final GraphicInstance gi)
    {
        gi_ = gi;
        currentGraphicWindow_ = null;
        // Scale and layout default to fixed. The XML constructor overrides them after this.
        isFixedScale_ = true;
        isFixedLayout_ = true;
        // May leave the limits null when the graphic has no filled data yet.
        setLimits(gi.getDataAdapter());
    }

    /**
     * Allow to enter Dimension or Measure driven iteration mode.
     */
    public void setIterationMode(final boolean measureNameDimensionMode)
    {
        isMeasureDrivenIterationMode_ = measureNameDimensionMode;
    }

    public int getDataPushMode()
    {
        return dataPushMode_;
    }

    /**
     * Allow to set the dataPushMode that has been retrieved from elsewhere than
     * parsing.
     */
    public void setDataPushMode(int dataPushMode)
    {
        dataPushMode_ = dataPushMode;
        // As the mode changes the limits are computed again
        indexesUpperLimits_ = null;
        setLimits(gi_.getDataAdapter());
    }

    /**
     * Creates a new DataWindow Manager from the supplied XML descriptor.
     */
    public DataWindowManager(final XMLWindowManager xmlWindowManager,
            final GraphicInstance gi)
    {
        this(gi);

        isFixedScale_ = xmlWindowManager.m_a_fixedScale;
        // If the value is not specified in the XML, it is FIXED.
        isFixedLayout_ = xmlWindowManager.m_a_fixedLayout == null ? true
                : xmlWindowManager.m_a_fixedLayout;
        // Any non-zero stored mode is read as ADHOC_PUSH, so only these two modes survive a round
        // trip.
        dataPushMode_ = xmlWindowManager.m_a_dataPushMode == null ? FULL_PUSH
                : (xmlWindowManager.m_a_dataPushMode.get() == FULL_PUSH ? FULL_PUSH
                        : ADHOC_PUSH);
        // Get the measureRoot for measureRange for this window manager.
        currentGraphicWindow_ = new DataWindow(xmlWindowManager.m_dataWindow, gi
                .getDataDescriptor().getDatasetDescriptor());
    }

    /**
     * Computes the upper index limits for the first two axis (row/col); three
     * axis are not supported.
     */
    public void setLimits(final DataAdapter da)
    {
        // Fail safe in case we didn't got correctly limits.
        if (da == null || !da.isFilled() || da.getDataset().getValueGroupList() == null
                || da.getDataset().getValueGroupList().length == 0)
        {
            // Do not allow Window with null DA.
            return;
        }

        // Only the first two axes get a limit; limits are inclusive upper indexes, e.g. a first
        // series of 10 values gives a limit of 9.
        final int numAxis = da.getDataset().getAxisList().length;

        indexesUpperLimits_ = new int[numAxis];
        // Limits come only from the grid of the first measure of the first value group, which is
        // assumed to be shaped like every other one.
        final IValuesGrid aGrid = da.getDataset().getValueGroupList()[0].getMeasureValuesList()[0]
                .getGridCallback();

        if (numAxis == 1)
        {
            indexesUpperLimits_[0] = aGrid.getSerie(0, 0).length - 1;
        }
        else if (numAxis == 2)
        {
            indexesUpperLimits_[1] = aGrid.getSeriesCount() - 1;
            // With no series, this yields -1 on axis 0, the same as axis 1, so no window can fit
            // or advance on either axis.
            indexesUpperLimits_[0] = (aGrid.getSeriesCount() == 0 ? 0 : aGrid
                    .getSerie(0, 0).length)
                    - 1;
        }
        else if (numAxis == 3)
        {
            throw new NotImplementedException();
        }
    }

    public int[] getLimits()
    {
        return (indexesUpperLimits_ != null) ? indexesUpperLimits_ : new int[0];
    }

    /**
     * Asks the graphic engine a best practice of windows size for the current
     * graphic.
     */
    public WindowSize getDataWindowBestSize()
    {
        // Checking feeds first gives a clear error instead of a failure inside the engine.
        checkFeeding();

        try
        {
            final GraphicEngine graphicEngine = gi_.getPublicGraphicDef()
                    .getProviderDescription().getGraphicEngineFactory().getInstance();
            return graphicEngine.getDataWindowBestSize(gi_);
        }
        catch (Throwable objThrowable)
        {
            // Any failure, including errors, is rethrown as the engine's exception tagged with the
            // provider id.
            throw GraphicEngine.createException(gi_.getPublicGraphicDef()
                    .getProviderDescription().getId(), objThrowable);
        }
    }

    /**
     * Asks the graphic engine the maximum windows size for the current
     * graphic.
     */
    public WindowSize getDataWindowMaximumSize()
    {
        checkFeeding();

        try
        {
            final GraphicEngine graphicEngine = gi_.getPublicGraphicDef()
                    .getProviderDescription().getGraphicEngineFactory().getInstance();
            return graphicEngine.getDataWindowMaximumSize(gi_);
        }
        catch (Throwable objThrowable)
        {
            throw GraphicEngine.createException(gi_.getPublicGraphicDef()
                    .getProviderDescription().getId(), objThrowable);
        }
    }

    /**
     * Asks the graphic engine a best practice of windows size for the current
     * graphic and the given axes limits.
     */
    public WindowSize getDataWindowBestSize(final int[] axesLimit)
    {
        checkFeeding();

        try
        {
            final GraphicEngine graphicEngine = gi_.getPublicGraphicDef()
                    .getProviderDescription().getGraphicEngineFactory().getInstance();
            return graphicEngine.getDataWindowBestSize(gi_, axesLimit);
        }
        catch (Throwable objThrowable)
        {
            throw GraphicEngine.createException(gi_.getPublicGraphicDef()
                    .getProviderDescription().getId(), objThrowable);
        }
    }

    /**
     * Checks for minimum feeds.
     */
    private void checkFeeding()
    {
        // Both the feeder and its mandatory feeds are required before asking the engine for sizes
        // or graphics.
        if (gi_.getFeeder() == null)
        {
            throw new VisualizationInternalException(
                    "Cannot compute the window size since there is no Feeder.");
        }
        if (!gi_.getFeeder().hasMinimumFeeds(false))
        {
            throw new VisualizationInternalException(
                    "Cannot compute the window size since some mandatory feeds are missing in the Feeder.");
        }
    }

    /**
     * Sets the data window, copying its ranges. Fails if an upper index is
     * beyond the current limits, unless in ad hoc push mode.
     */
    public void setDataWindow(final DataWindow gw)
    {
        if (gw == null)
        {
            setCurrentGraphicWindow(null, true);
        }
        else
        {
            // Make sure that we want this window to be legal regarding current
            // limits. Just fail if some do not fit.
            final int[] limits = getLimits();
            final int numAxis = gw.getDataRangeByAxis().length;
            final DataRange[] newRanges = new DataRange[numAxis];
            int i = 0;
            for (; i < numAxis; i++)
            {
                // The check only covers axes that have a limit. With no limits, or in ad hoc push
                // mode, any upper index is accepted.
                if (limits.length > i
                        && gw.getDataRangeByAxis()[i].getUpper() > limits[i]
                        && dataPushMode_ != ADHOC_PUSH)
                {
                    throw new VisualizationInternalException(
                            "Upper Index:"
                                    + gw.getDataRangeByAxis()[i].getUpper()
                                    + " is too big, should be <= to limit: " + limits[i]);
                }
                // The ranges and the measure range are copied, so the caller's window is not
                // shared with this manager.
                newRanges[i] = new DataRange(gw.getDataRangeByAxis()[i].getLower(), gw
                        .getDataRangeByAxis()[i].getUpper());
            }

            // A window set from outside invalidates the fixed-layout snapshot. Only next and
            // previous keep it.
            setCurrentGraphicWindow(DataWindow.getNewWindow(newRanges, 
                    new MeasureRange(gw.getMeasureRange())), true);
        }
    }

    /**
     * Sets the current graphic window. Nullifies layoutTemplate_ when
     * resetLayout is set.
     */
    private void setCurrentGraphicWindow(DataWindow newWindow, final boolean resetLayout)
    {
        // resetLayout is true for windows set or resized from outside and false for stepping with
        // next and previous.
        currentGraphicWindow_ = newWindow;
        if (resetLayout)
        {
            layoutTemplate_ = null;
        }
    }

    public DataWindow getDataWindow()
    {
        return currentGraphicWindow_;
    }

    /**
     * Returnns null if not in windowing mode.
     */
    public DataWindow checkDataWindow()
    {
        // windowModeFlag_ is set in this class only on the copies built by getWindowedGraphic, so
        // this is non-null only while such a copy renders.
        return windowModeFlag_ ? getDataWindow() : null;
    }

    /**
     * Returns a clone of given GraphicInstance gi
     */
    private GraphicInstance getGraphicInstanceCopy(final GraphicInstance gi)
    {
        // The copy is built by serializing and parsing back. The data adapter is then set on the
        // copy so it uses the same data as the original.
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        gi.serialize(bos);
        final ByteArrayInputStream bis = new ByteArrayInputStream(
                bos.toByteArray());
        final GraphicInstance tempGi = gi.getVisualizationClient()
                .getGraphicInstanceFactory().getGraphicInstance(bis);
        tempGi.setDataAdapter(gi.getDataAdapter());
        return tempGi;
    }

    @Deprecated
    public RenderEngine getWindowedGraphic(
            final int outputType, final int retrieveMap)
    {
        // Only 1 means true; every other value disables map retrieval.
        return getWindowedGraphic(outputType, (retrieveMap == 1));
    }

    /**
     * Gets the window graphic as requested by this object using the appropriate
     * graphic generator.
     */
    public RenderEngine getWindowedGraphic(
            final int outputType, final boolean retrieveMap)
    {
        // Work on a copy, to not alter the original graphic.
        final GraphicInstance tempGi = getGraphicInstanceCopy(gi_);

        // Always set this flag before calling makeGraph, though the graphic
        // engine will have to handle visualization differently.
        tempGi.getWindowManager().windowModeFlag_ = true;

        // Fixed layout mode, if we were already here, the snapshot has been
        // taken, otherwise take it, it will be kept anyway.
        if (isFixedLayout_ && layoutTemplate_ != null)
        {
            // Reapplies the layout captured from the first windowed render, so later windows keep
            // the same layout as the first one.
            tempGi.getGraphic().initFromTemplate(layoutTemplate_);
        }

        RenderEngine re = tempGi.makeGraph(outputType, retrieveMap);

        // The snapshot is taken only after the first render and kept until setDataWindow or
        // resizeCurrent clears it.
        if (isFixedLayout_ && layoutTemplate_ == null)
        {
            layoutTemplate_ = tempGi.getLayoutSnapshot(isLayoutProportional_);
        }

        return re;
    }

    @Deprecated
    public RenderEngine getGlobalGraphic(
            final int outputType, final int retrieveMap)
    {
        // Only 1 means true; every other value disables map retrieval.
        return getGlobalGraphic(outputType, (retrieveMap == 1));
    }

    /**
     * Gets the whole instance graphic generator.
     */
    public RenderEngine getGlobalGraphic(
            final int outputType, final boolean retrieveMap)
    {
        checkFeeding();

        try
        {
            final GraphicEngine graphicEngine = gi_.getPublicGraphicDef()
                    .getProviderDescription().getGraphicEngineFactory().getInstance();
            final GraphicInstance tempGi = getGraphicInstanceCopy(gi_);
            // Runs on a copy so the engine cannot alter the original instance.
            return graphicEngine.process(tempGi, outputType, retrieveMap, true);
        }
        catch (Throwable objThrowable)
        {
            throw GraphicEngine.createException(gi_.getPublicGraphicDef()
                    .getProviderDescription().getId(), objThrowable);
        }
    }

    @Deprecated
    public static boolean supportsWindowing(final GraphicDescription graphicDesc)
    {
        return graphicDesc.getPublicGraphic().supportsWindowing();
    }

    public boolean hasNext()
    {
        if (currentGraphicWindow_ == null)
        {
            return false;
        }
        if (currentGraphicWindow_.isFullRange())
        {
            return false;
        }
        // In ad hoc push mode this returns before the limits check, so it never throws for missing
        // limits.
        if (dataPushMode_ == ADHOC_PUSH)
        {
            // Can't allow to go further, just dataRange.
            return false;
        }
        
        if (indexesUpperLimits_ == null)
        {
            throw new IllegalStateException(
                    "Cannot check hasNext, setLimits has not been called yet.");
        }

        // A pending measure window is enough, whatever the axis positions are.
        if (currentGraphicWindow_.getMeasureRange().hasNext())
        {
            return true;
        }

        final boolean debug = LOGGER.isDebugEnabled();
        for (int i = 0; i < indexesUpperLimits_.length; i++)
        {
            if (debug)
            {
                LOGGER.debug("hasNext(" + i + "), current: "
                        + currentGraphicWindow_.getDataRangeByAxis()[i].getUpper()
                        + " , limit:" + indexesUpperLimits_[i]);
            }

            // A full-range axis can never move, so only bounded axes that end before their limit
            // allow another step.
            if (!currentGraphicWindow_.getDataRangeByAxis()[i]
                    .equals(DataRange.FULL_RANGE)
                    && currentGraphicWindow_.getDataRangeByAxis()[i].getUpper() < indexesUpperLimits_[i])
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasPrevious()
    {
        if (currentGraphicWindow_ == null)
        {
            return false;
        }
        if (currentGraphicWindow_.isFullRange())
        {
            return false;
        }
        // Unlike hasNext, the measure range is consulted before the ad hoc check. In ad hoc mode,
        // stepping back through measures is still reported.
        if (currentGraphicWindow_.getMeasureRange().hasPrevious())
        {
            return true;
        }
        if (dataPushMode_ == ADHOC_PUSH)
        {
            // Can't allow to go further, just dataRange.
            return false;
        }
        
        final int[] startIndexes = currentGraphicWindow_.getWindowStartIndexes();
        boolean bOk = false;
        // Any axis whose window does not start at 0 can move back.
        for (int i = 0; i < startIndexes.length; i++)
        {
            if (startIndexes[i] > 0)
            {
                bOk = true;
                break;
            }
        }

        return bOk;
    }

    /**
     * Go on behavior.
     */
    private DataWindow normalNext()
    {
        final int[] startIndexes = currentGraphicWindow_.getWindowStartIndexes();
        int measureStartIndex = currentGraphicWindow_.getMeasuresStartIndex();
        final WindowSize windowSize = currentGraphicWindow_.getWindowSize();
        final int numAxis = indexesUpperLimits_.length;
        boolean bIncrementFirstAxis = false;
        boolean bSkipAxis = false;

        // If the current window is driven by measures, then means that the last
        // axis position is fixed, and need to compute whether increment or 0.
        if (windowSize.getMeasureCount() > 0)
        {
            if (currentGraphicWindow_.getMeasureRange().hasNext())
            {
                // The next measure window's lower bound becomes the new start. The axis positions
                // stay as they are.
                measureStartIndex = currentGraphicWindow_.getMeasureRange().next()
                        .getLower();
                bSkipAxis = true;
            }
            else
            {
                measureStartIndex = 0;
            }
        }

        // In 2 axis mode, the second axis is advanced first.
        if (numAxis == 2 && !bSkipAxis)
        {
            final DataRange range = currentGraphicWindow_.getDataRangeByAxis()[1];

            if (!range.equals(DataRange.FULL_RANGE))
            {
                if (range.getUpper() < indexesUpperLimits_[1])
                {
                    startIndexes[1]++;
                    if (LOGGER.isDebugEnabled())
                    {
                        LOGGER.debug("next(1): " + startIndexes[1]);
                    }
                }
                else
                {
                    // At the end of axis 1, the window wraps to start 0 and carries into axis 0,
                    // like an odometer. For example, 7..9 with limit 9 restarts at 0.
                    startIndexes[1] = 0;
                    // Statement needed to know that first axis should be
                    // incremented...
                    bIncrementFirstAxis = true;
                }
            }
            else
            {
                // Should be ok, just go on...
                bIncrementFirstAxis = true;
            }
        }

        // Do first axis
        if ((numAxis == 1 || bIncrementFirstAxis) && !bSkipAxis)
        {
            final DataRange range = currentGraphicWindow_.getDataRangeByAxis()[0];

            // When axis 0 is also at its limit, its start stays, while axis 1 has already wrapped
            // to 0.
            if (!range.equals(DataRange.FULL_RANGE)
                    && range.getUpper() < indexesUpperLimits_[0])
            {
                startIndexes[0]++;
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("next(0): " + startIndexes[0]);
                }
            }
        }

        // The layout snapshot is kept so consecutive windows share one layout.
        setCurrentGraphicWindow(DataWindow.getNewWindow(startIndexes,
                measureStartIndex, windowSize), false);
        return currentGraphicWindow_;
    }

    /**
     * Advances to the next window, it can be a page forward or next row, please
     * check that the graphic supports windowing with supportsWindowing before.
     */
    public DataWindow next()
    {
        if (currentGraphicWindow_ == null)
        {
            throw new IllegalStateException(
                    "Cannot call next() until setdataWindow is called first.");
        }

        // Both the window and the limits are needed, since the step compares against the limits.
        if (indexesUpperLimits_ == null)
        {
            throw new IllegalStateException(
                    "Cannot call next(), setLimits has not been called yet.");
        }

        return isMeasureDrivenIterationMode_ ? nextMND() : normalNext();
    }

    /**
     * Advances to the next dataRange following the current range step on the
     * first axis only, or next measureRange.
     */
    private DataWindow nextMND()
    {
        final int[] startIndexes = currentGraphicWindow_.getWindowStartIndexes();
        int measureStartIndex = currentGraphicWindow_.getMeasuresStartIndex();
        final WindowSize windowSize = currentGraphicWindow_.getWindowSize();
        final DataRange range = currentGraphicWindow_.getDataRangeByAxis()[0];

        // When axis 0 is full range, only the measure window can move. It wraps to 0 after the
        // last one.
        if (range.equals(DataRange.FULL_RANGE))
        {
            // Check if MeasureRange has a next_
            if (currentGraphicWindow_.getMeasureRange().hasNext())
            {
                measureStartIndex = currentGraphicWindow_.getMeasureRange()
                        .next().getLower();
            }
            else
            {
                measureStartIndex = 0;
            }
        }
        else if (range.getUpper() < indexesUpperLimits_[0])
        {
            startIndexes[0]++;
        }
        else
        {
            // At the end of axis 0, the window wraps to the start and moves on to the next measure
            // window, or back to the first one.
            startIndexes[0] = 0;
            // Take next Measure if available.
            if (currentGraphicWindow_.getMeasureRange().hasNext())
            {
                measureStartIndex = currentGraphicWindow_.getMeasureRange().next()
                        .getLower();
            }
            else
            {
                measureStartIndex = 0;
            }
        }

        setCurrentGraphicWindow(DataWindow.getNewWindow(startIndexes,
                measureStartIndex, windowSize), false);
        return currentGraphicWindow_;
    }

    /**
     * Go on behavior.
     */
    private DataWindow normalPrevious()
    {
        final int[] startIndexes = currentGraphicWindow_
                .getWindowStartIndexes();
        int measureStartIndex = currentGraphicWindow_.getMeasuresStartIndex();
        final WindowSize windowSize = currentGraphicWindow_.getWindowSize();
        final int numAxis = indexesUpperLimits_.length;
        boolean bDecrementFirstAxis = false;
        boolean bSkipAxis = false;

        // If the current window is driven by measures, then means that the last
        // axis position is fixed, and need to compute whether decrement or
        // highest.
        if (windowSize.getMeasureCount() > 0)
        {
            if (currentGraphicWindow_.getMeasureRange().hasPrevious())
            {
                measureStartIndex = currentGraphicWindow_.getMeasureRange()
                        .previous().getLower();
                bSkipAxis = true;
            }
            else
            {
                // Select the max possible.
                measureStartIndex = currentGraphicWindow_.getMeasureRange()
                        .getUpperIndexLimit()
                        - windowSize.getMeasureCount();
            }
        }

        // In 2 axis mode, the second axis is moved back first.
        if (numAxis == 2 && !bSkipAxis)
        {
            final DataRange range = currentGraphicWindow_.getDataRangeByAxis()[1];

            if (!range.equals(DataRange.FULL_RANGE))
            {
                if (range.getLower() > 0)
                {
                    startIndexes[1]--;
                    if (LOGGER.isDebugEnabled())
                    {
                        LOGGER.debug("previous(1): " + startIndexes[1]);
                    }
                }
                else
                {
                    // Should restart in maximum window.
                    // Statement needed to know that first axis should be
                    // decremented...
                    startIndexes[1] = indexesUpperLimits_[1]
                            - windowSize.getCountByAxis()[1] + 1;
                    bDecrementFirstAxis = true;
                }
            }
            else
            {
                // Should be ok, just go on...
                bDecrementFirstAxis = true;
            }
        }

        // Do first axis
        if ((numAxis == 1 || bDecrementFirstAxis) && !bSkipAxis)
        {
            final DataRange range = currentGraphicWindow_.getDataRangeByAxis()[0];

            // Axis 0 stops at 0 and does not wrap, even though axis 1 just wrapped.
            if (!range.equals(DataRange.FULL_RANGE) && range.getLower() > 0)
            {
                startIndexes[0]--;
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("previous(0): " + startIndexes[0]);
                }
            }
        }

        setCurrentGraphicWindow(DataWindow.getNewWindow(startIndexes,
                measureStartIndex, windowSize), false);
        return currentGraphicWindow_;
    }

    /**
     * Moves back to the previous window, in measure driven mode when it is
     * enabled.
     */
    public DataWindow previous()
    {
        if (currentGraphicWindow_ == null)
        {
            throw new IllegalStateException(
                    "Cannot call previous() until setdataWindow is called first.");
        }

        if (indexesUpperLimits_ == null)
        {
            throw new IllegalStateException(
                    "Cannot call previous(), setLimits has not been called yet.");
        }

        return isMeasureDrivenIterationMode_ ? previousMND() : normalPrevious();
    }

    /**
     * Moves to the previous data range on the first axis, if no more Window,
     * then select the previous Measure if available otherwise, select the last
     * data range and go to the previous measureRange.
     */
    private DataWindow previousMND()
    {
        final int[] startIndexes = currentGraphicWindow_
                .getWindowStartIndexes();
        int measureStartIndex = currentGraphicWindow_.getMeasuresStartIndex();
        final WindowSize windowSize = currentGraphicWindow_.getWindowSize();
        final DataRange range = currentGraphicWindow_.getDataRangeByAxis()[0];

        if (range.equals(DataRange.FULL_RANGE))
        {
            if (currentGraphicWindow_.getMeasureRange().hasPrevious())
            {
                // Select the previous Measure
                measureStartIndex = currentGraphicWindow_.getMeasureRange()
                        .previous().getLower();
            }
            else
            {
                // Select the max possible.
                measureStartIndex = currentGraphicWindow_.getMeasureRange()
                        .getUpperIndexLimit()
                        - windowSize.getMeasureCount();
            }
        }
        else if (range.getLower() > 0)
        {
            startIndexes[0]--;
        }
        else
        {
            // Should restart in maximum window.
            startIndexes[0] = indexesUpperLimits_[0]
                    - windowSize.getCountByAxis()[0] + 1;

            // Take previous Measure if available.
            if (currentGraphicWindow_.getMeasureRange().hasPrevious())
            {
                measureStartIndex = currentGraphicWindow_.getMeasureRange()
                        .previous().getLower();
            }
            else
            {
                measureStartIndex = currentGraphicWindow_.getMeasureRange()
                        .getUpperIndexLimit()
                        - windowSize.getMeasureCount();
            }
        }

        setCurrentGraphicWindow(DataWindow.getNewWindow(startIndexes,
                measureStartIndex, windowSize), false);
        return currentGraphicWindow_;
    }

    /**
     * Resize the current window, keeping the start indexes unchanged and taking
     * the first indexes valid.
     * 
     * @attention Cannot accept -1
     * @pre windowSize has dimensions matching the axis defined in dataAdapter.
     */
    public DataWindow resizeCurrent(final WindowSize windowSize)
    {
        if (currentGraphicWindow_ == null)
        {
            throw new IllegalStateException(
                    "Cannot call resizeCurrent until setdataWindow is called first.");
        }

        final DataRange[] dataRanges = currentGraphicWindow_.getDataRangeByAxis();
        final MeasureRange measureRange = currentGraphicWindow_.getMeasureRange();

        // The result always has two slots, whatever the number of axes in the current window.
        DataRange[] newDataRanges = new DataRange[2];

        for (int i = 0; i < dataRanges.length; i++)
        {
            // -3 means full range, -1 an unknown size
            if (windowSize.getCountByAxis()[i] == WindowSize.NO_WINDOW_SIZE)
            {
                newDataRanges[i] = DataRange.FULL_RANGE;
            }
            else if (windowSize.getCountByAxis()[i] == WindowSize.UNKNOWN_WINDOW_SIZE)
            {
                throw new IllegalArgumentException(
                        "Cannot resize with unkwown size on axis#" + i);
            }
            else
            {
                // Check if we can keep the start index (do not fall out of
                // range)
                if (dataRanges[i].getLower() + windowSize.getCountByAxis()[i] > indexesUpperLimits_[i])
                {
                    final int iLower = indexesUpperLimits_[i]
                            - windowSize.getCountByAxis()[i] + 1;
                    // A count larger than the axis falls back to the full range.
                    if (iLower < 0)
                    {
                        newDataRanges[i] = DataRange.FULL_RANGE;
                    }
                    else
                    {
                        newDataRanges[i] = new DataRange(iLower, indexesUpperLimits_[i]);
                    }
                }
                // Keep the start index
                else
                {
                    // Otherwise, the start is kept and the count sets the upper index, e.g. lower
                    // 2 and count 3 give 2..4.
                    newDataRanges[i] = new DataRange(dataRanges[i].getLower(),
                            dataRanges[i].getLower()
                                    + windowSize.getCountByAxis()[i] - 1);
                }
            }
        }

        MeasureRange newMeasureRange = null;

        // Manage measure count
        if (windowSize.getMeasureCount() == WindowSize.NO_WINDOW_SIZE)
        {
            newMeasureRange = MeasureRange.FULL_RANGE;
        }
        else if (windowSize.getMeasureCount() == WindowSize.UNKNOWN_WINDOW_SIZE)
        {
            throw new IllegalArgumentException(
                    "Cannot resize with unkwown size on measure range.");
        }
        else
        {
            if (measureRange.equals(MeasureRange.FULL_RANGE))
            {
                newMeasureRange = new MeasureRange(0, windowSize.getMeasureCount() - 1,
                        gi_.getDataDescriptor().getDatasetDescriptor());
            }
            // Check if we can keep the start index (do not fall out of range)
            else if (measureRange.getLower() + windowSize.getMeasureCount() > measureRange
                    .getUpperIndexLimit())
            {
                final int iLower = measureRange.getUpperIndexLimit()
                        - windowSize.getMeasureCount();
                // More measures than exist fall back to the full measure range.
                if (iLower < 0)
                {
                    newMeasureRange = MeasureRange.FULL_RANGE;
                }
                else
                {
                    newMeasureRange = new MeasureRange(iLower, measureRange
                            .getUpperIndexLimit()
                            - 1, measureRange.getDataset());
                }
            }
            else
            {
                newMeasureRange = new MeasureRange(measureRange.getLower(),
                        measureRange.getLower() + windowSize.getMeasureCount()
                                - 1, measureRange.getDataset());
            }
        }

        // A resize invalidates the fixed-layout snapshot, just like setDataWindow.
        setCurrentGraphicWindow(DataWindow.getNewWindow(newDataRanges, newMeasureRange), true);
        return currentGraphicWindow_;
    }

    public void setFixedScale(final boolean isFixedScale)
    {
        isFixedScale_ = isFixedScale;
    }

    public boolean isFixedScale()
    {
        return isFixedScale_;
    }

    public void setFixedLayout(final boolean isFixedLayout, final boolean isProportional)
    {
        isFixedLayout_ = isFixedLayout;
        isLayoutProportional_ = isProportional;
    }

    public VisuTemplate getLayoutSnapshot()
    {
        return layoutTemplate_;
    }

    public boolean isFixedLayout()
    {
        return isFixedLayout_;
    }

    /**
     * Method to implement IXMLDelegator
     * 
     * @return Returns an XMLObject representing the WindowManager.
     */
    @Override
    public XMLWindowManager getXMLDelegate()
    {
        final XMLWindowManager xmlWindowManager = new XMLWindowManager();

        // Scale and Layout informations.
        xmlWindowManager.m_a_fixedScale = isFixedScale_;
        xmlWindowManager.m_a_fixedLayout = isFixedLayout_;
        // Any mode other than FULL_PUSH is written as ADHOC_PUSH.
        if (dataPushMode_ == FULL_PUSH)
        {
            xmlWindowManager.m_a_dataPushMode = new XMLDataPushMode(
                    FULL_PUSH);
        }
        else
        {
            xmlWindowManager.m_a_dataPushMode = new XMLDataPushMode(
                    ADHOC_PUSH);
        }

        // DataWindow information
        if (currentGraphicWindow_ != null)
        {
            xmlWindowManager.m_dataWindow = currentGraphicWindow_.getXMLDelegate();
        }

        return xmlWindowManager;
    }

    /**
     * Asks for the minimum size of the canvas that display the graphic fully
     * with the given viewport size.
     */
    public Size getBestCanvasSize(final int viewportWidth, final int viewportHeight)
    {
        // Needs the same minimum feeds as the window size queries.
        checkFeeding();

        try
        {
            final GraphicEngine graphicEngine = gi_.getPublicGraphicDef()
                    .getProviderDescription().getGraphicEngineFactory().getInstance();
            return graphicEngine
                    .getBestCanvasSize(gi_, viewportWidth, viewportHeight);
        }
        catch (Throwable objThrowable)
        {
            // Failures are wrapped with the provider id like the other engine calls.
            throw GraphicEngine.createException(gi_.getPublicGraphicDef()
                    .getProviderDescription().getId(), objThrowable);
        }
    }
}

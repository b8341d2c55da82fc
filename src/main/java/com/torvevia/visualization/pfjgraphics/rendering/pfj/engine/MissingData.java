/*
 * Gives chart cells that lack a valid value a value, following the perspective's fill-missing-data
 * setting: leave them, set them to zero, or interpolate them. calcMissingData is the entry point.
 * For each series from the given iterator, it walks every group from GroupsEnumerator and uses
 * shouldFillInMissingData to pick the cells to fill. It writes each new value through the chart
 * and records the cell in the data storage as filled. The areChangedValues flag switches between
 * testing whether a cell is valid and refilling cells that were recorded as filled earlier.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataIterator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DatumObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.IDataStorage;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.NatCubic;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class that contains logic required to work out values of missing
 * cells.
 * 
 */
class MissingData {
    /**
     * Values that the perspective's getFillMissingData may return.
     */
    static final int MISSINGDATA_SKIP = 0;
    static final int MISSINGDATA_ZERO = 1;
    static final int MISSINGDATA_INTERPOLATE = 2;

    private Perspective m_Perspective;
    private Access m_Access;
    private JChart_Base m_Chart;
    private IDataStorage m_DataStorage;

    MissingData(JChart_Base chart, Perspective perspective, Access access,
            IDataStorage dataStorage) {
        m_Perspective = perspective;
        m_Access = access;
        m_Chart = chart;
        m_DataStorage = dataStorage;
    }

    void calcMissingData(DataIterator seriesEntries, boolean areChangedValues) {
        int missingDataSetting = m_Perspective.getFillMissingData();
        // Any setting other than zero or interpolate falls through, and the data is left
        // unchanged.
        switch (missingDataSetting) {
        case MISSINGDATA_SKIP:
            return;

        case MISSINGDATA_ZERO:
            calcMissingDataZero(seriesEntries, areChangedValues);
            break;
        case MISSINGDATA_INTERPOLATE:
            calcMissingDataInterpolated(seriesEntries, areChangedValues);
            break;
        }

    }

    private void calcMissingDataZero(DataIterator seriesEntries,
            boolean areChangedValues) {
        // The group iterator is built once and reset for each series, so every series visits the
        // same groups.
        DataIterator di = GroupsEnumerator.getIterator(m_Perspective, m_Access);
        for (seriesEntries.reset(); seriesEntries.hasNext();) {
            int nSeries = seriesEntries.next();
            for (di.reset(); di.hasNext();) {
                int nGroup = di.next();
                if (shouldFillInMissingData(areChangedValues, nSeries, nGroup)) {
                    m_Chart.setDataAsDouble(nSeries, nGroup,
                            DataItem.DI_GENERAL, 0);
                    // Recording the fill lets a later pass with areChangedValues false find and
                    // refill this same cell.
                    m_DataStorage.setFillMissingData(nSeries, nGroup, true);
                }
            }
        }
    }

    private void calcMissingDataInterpolated(DataIterator seriesEntries,
            boolean areChangedValues) {
        Polygon interpolatedPoints = null;
        List<Integer> missingDataGroupIndices;
        for (seriesEntries.reset(); seriesEntries.hasNext();) {
            int nSeries = seriesEntries.next();
            // Collects the known (group, value) points of this series; a new polygon is built for
            // each series.
            Polygon pecularXY = new Polygon();
            missingDataGroupIndices = getMissingDataGroupIndices(
                    areChangedValues, nSeries, pecularXY);
            // The spline step runs only when the series has at least one cell to fill.
            if (missingDataGroupIndices.size() >= 1) {
                // The known points go to NatCubic.interpolate. Its output points are averaged per
                // group below to give each missing cell its value.
                interpolatedPoints = NatCubic.interpolate(pecularXY);
                setMissingDataForSeries(nSeries, missingDataGroupIndices,
                        interpolatedPoints);
            }
        }

    }

    /**
     * Splits a series' groups into two sets. Groups that need a value are returned as indices;
     * every other group is added to apecularXY as (group index, value), with the value truncated
     * to int. For example, 12.7 at group 3 adds the point (3, 12).
     */
    List<Integer> getMissingDataGroupIndices(boolean areChangedValues,
            int nSeries, Polygon apecularXY) {
        List<Integer> missingDataGroupIndices = new ArrayList<Integer>();
        DataIterator diObjGroups = GroupsEnumerator.getIterator(m_Perspective,
                m_Access);
        for (diObjGroups.reset(); diObjGroups.hasNext();) {
            int nGroup = diObjGroups.next();
            if (shouldFillInMissingData(areChangedValues, nSeries, nGroup)) {
                missingDataGroupIndices.add(new Integer(nGroup));
            } else {
                double dGroupValue = m_Chart.getDataValue(nSeries, nGroup,
                        DataItem.DI_GENERAL).value;
                apecularXY.addPoint(nGroup, (int) dGroupValue);
            }
        }
        return missingDataGroupIndices;
    }

    private boolean shouldFillInMissingData(boolean areChangedValues,
            int nSeries, int nGroup) {
        boolean shouldFillInMissingData = false;
        // With areChangedValues the answer depends on whether the datum is valid; otherwise it
        // depends only on the stored fill flag.
        DatumObj dobj = m_Chart.getDataValue(nSeries, nGroup, DataItem.DI_GENERAL);
        // for changed values areas no need to check dataStorage whether
        // already filled missing data.
        if (areChangedValues) {
            if (!dobj.m_bOK) {
                shouldFillInMissingData = true;
            }
        } else {
            // for non-changed values areas no need to check objDatum
            // if it's bad, because missing data has been filled in
            // when area is rendered the first time
            if (m_DataStorage.isMissingDataFilledIn(nSeries, nGroup)) {
                shouldFillInMissingData = true;
            }
        }
        return shouldFillInMissingData;
    }

    private void setMissingDataForSeries(int nSeries,
            List<Integer> missingDataGroupIndices, Polygon interpolatedPoints) {
        for (int j = 0; j < missingDataGroupIndices.size(); j++) {
            int nGroup = missingDataGroupIndices.get(j).intValue();
            // The averaged spline value replaces the cell and is recorded as filled, like a zero
            // fill.
            double newValue = getAverageInterpolatedValue(nGroup, interpolatedPoints);
            m_Chart.setDataAsDouble(nSeries, nGroup, DataItem.DI_GENERAL,
                    newValue);
            m_DataStorage.setFillMissingData(nSeries, nGroup, true);
        }
    }

    /**
     * Averages the y values of the interpolated points whose x equals the group, and returns 0
     * when none match. The loop stops before the last point, so that point is never counted. Sum
     * and count are ints: a sum of 7 over 2 points gives 3.
     */
    private double getAverageInterpolatedValue(int nGroup,
            Polygon interpolatedPoints) {
        int iSum = 0;
        int iCount = 0;
        for (int i = 0; i < interpolatedPoints.npoints - 1; i++) {
            if (nGroup == interpolatedPoints.xpoints[i]) {
                iSum += interpolatedPoints.ypoints[i];
                iCount++;
            }
        }
        return (iCount == 0 ? 0 : iSum / iCount);
    }
}

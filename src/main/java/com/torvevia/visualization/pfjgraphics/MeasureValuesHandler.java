/*
 * Wraps one measure feed and reads its numbers from dataset 0's values grid, located by the
 * measure group and value indices in that dataset's descriptor. The grid and the cardinality are
 * fetched once in the constructor. The row orientation and the feed's index are supplied by the
 * caller and only stored.
 */
package com.torvevia.visualization.pfjgraphics;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;

public class MeasureValuesHandler extends DataHandler
{
    private IValuesGrid valuesGrid;

    private boolean rowIsSeries;
    private int cardinality;

    private Feed feed;
    private int index;

    public MeasureValuesHandler(Feed feed, boolean rowIsSeries, GraphicInstance gi, int index)
    {
        // Must come before getMeasureCallBack, which reads the container set here.
        setDataContainer(feed.getDataContainers()[0]);

        this.feed = feed;

        this.rowIsSeries = rowIsSeries;
        this.valuesGrid = getMeasureCallBack(gi,0);

        // Cardinality is always taken from the first dataset descriptor.
        cardinality = gi.getDataDescriptor().getDatasetDescriptorList()[0].getCardinality();

        this.index = index;
    }

    public int getIndex() { return index; }

    public int getCardinality() { return cardinality; }

    public String getFeedDefID() { return feed.getFeedDef().getId(); }

    public int getNumDataRows()
    {
        return valuesGrid.getSeriesCount();
    }

    public boolean rowIsSeries()
    {
        return rowIsSeries;
    }

    public double[] getDataRow(int row)
    {
        // The second grid argument is always 0, so each call reads only that position of the given
        // row.
        return valuesGrid.getSerie(row, 0);
    }

    private IValuesGrid getMeasureCallBack(GraphicInstance gi, int datasetIndex)
    {
        // Retrieve callback from GraphicInstance
        MeasureValues addedMeasures = (MeasureValues)getDataContainer();
        // The container must be MeasureValues, or the cast throws ClassCastException.
        int measGroupIdx=gi.getDataDescriptor().getDatasetDescriptorList()[datasetIndex].getMeasureGroupIndex(addedMeasures);
        // The value index is the position of these measures within the group found above.
        int measValIdx= gi.getDataDescriptor().getDatasetDescriptorList()[datasetIndex].getValueGroupList()[measGroupIdx].getMeasureValuesIndex(addedMeasures);

        return gi.getDataAdapter().getDatasets()[datasetIndex].getValuesGrid(measGroupIdx,measValIdx);
    }

    public MeasureValues getMeasureValues()
    {
        return (MeasureValues)feed.getDataContainers()[0];
    }
}

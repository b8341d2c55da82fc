package com.torvevia.visualization.dataexchange.data;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.data.generated.XMLAnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLDatasetAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLMeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLSubDatasetAdapter;

import java.util.Iterator;

/**
 * Class DatasetAdapter This class provides functionality to wrap dataset
 * 
 */
public class DatasetAdapter implements IXMLDelegator
{

    // Logger
    private static final ILogger LOGGER = LoggerManager.getLogger(DatasetAdapter.class.getName());

    /**
     * Creates an empty DatasetAdapter
     */
    public DatasetAdapter()
    {
        // Zero-length arrays, not nulls, let getXMLDelegate and getCardinality run on an empty
        // adapter.
        axes = new AnalysisAxisAdapter[0];
        valueGroups = new MeasureValuesGroupAdapter[0];
        subDatasets = new DatasetAdapter[0];
    }

    /**
     * Creates a new instance of DatasetAdapter
     */
    public DatasetAdapter(AnalysisAxisAdapter[] axisList, MeasureValuesGroupAdapter[] valueGroupList,
            DatasetAdapter[] subDatasets)
    {
        axes = axisList;
        valueGroups = valueGroupList;
        this.subDatasets = subDatasets;
    }

    /**
     * Constructs a DatasetAdapter type object out of an XMLDatasetAdapter type
     * of object
     */
    public DatasetAdapter(XMLDatasetAdapter xmlDatasetAdapter, SerializationHelper serializationHelper)
    {
        // Delegating first leaves the arrays empty rather than null if any XML list turns out to
        // be empty.
        this();
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Deserializing DatasetAdapter (current version:" + serializationHelper.getCurrentVersion()
                    + ") from stream (serialized version:" + serializationHelper.getSerializedVersion() + ")");
        }

        AnalysisAxisAdapter analysisAxisAdapter;
        MeasureValuesGroupAdapter measureValuesGroupAdapter;

        Iterator iterator;
        iterator = xmlDatasetAdapter.m_list_subDatasetListAdapter.iterator();
        // Subdatasets from XML are always SubDatasetAdapter instances, even though the field is
        // typed DatasetAdapter[].
        subDatasets = new SubDatasetAdapter[xmlDatasetAdapter.m_list_subDatasetListAdapter.size()];
        int index = 0;
        while (iterator.hasNext())
        {
            XMLSubDatasetAdapter xmlSubDatasetAdapter = (XMLSubDatasetAdapter) iterator.next();
            SubDatasetAdapter subDatasetAdapter = new SubDatasetAdapter(xmlSubDatasetAdapter, serializationHelper);
            // Each subdataset gets a back reference to this dataset before the axes and value
            // groups below are read, so it must not use them while it is being built.
            subDatasetAdapter.setDependentDataset(this);
            subDatasets[index++] = subDatasetAdapter;
        }

        iterator = xmlDatasetAdapter.m_list_analysisAxisListAdapter.iterator();
        axes = new AnalysisAxisAdapter[xmlDatasetAdapter.m_list_analysisAxisListAdapter.size()];
        index = 0;
        while (iterator.hasNext())
        {
            analysisAxisAdapter = new AnalysisAxisAdapter((XMLAnalysisAxisAdapter) iterator.next(), serializationHelper);
            axes[index++] = analysisAxisAdapter;
        }

        iterator = xmlDatasetAdapter.m_list_measureValuesGroupListAdapter.iterator();
        valueGroups = new MeasureValuesGroupAdapter[xmlDatasetAdapter.m_list_measureValuesGroupListAdapter.size()];
        index = 0;
        while (iterator.hasNext())
        {
            measureValuesGroupAdapter = new MeasureValuesGroupAdapter((XMLMeasureValuesGroupAdapter) iterator.next(),
                    serializationHelper);
            valueGroups[index++] = measureValuesGroupAdapter;
        }
    }

    /**
     * Returns the array of AnalysisAxisAdapter instances.
     * 
     * @return the axisList
     */
    public AnalysisAxisAdapter[] getAxisList()
    {
        return axes;
    }

    /**
     * Returns the array of MeasureValuesGroupAdapter instances.
     * 
     * @return the valueGroupList
     */
    public MeasureValuesGroupAdapter[] getValueGroupList()
    {
        return valueGroups;
    }

    /**
     * Returns the live array; the setters also store the caller's arrays as given, with no copy
     * and no null check.
     */
    public DatasetAdapter[] getSubDatasets()
    {
        return subDatasets;
    }

    /**
     * @return dimension cardinality
     */
    public int getCardinality()
    {
        // The cardinality is the number of axes and nothing else; subdatasets and value groups do
        // not count.
        return axes.length;
    }

    /**
     * Sets the array of AnalysisAxisAdapter instances.
     * 
     * @param object
     *            the axisList to set
     */
    public void setAxisList(AnalysisAxisAdapter[] object)
    {
        axes = object;
    }

    public void setSubDatasets(DatasetAdapter[] subDatasets)
    {
        this.subDatasets = subDatasets;
    }

    /**
     * Sets the array of MeasureValuesGroupAdapter instances.
     * 
     * @param object
     *            the valueGroupList to set
     */
    public void setValueGroups(MeasureValuesGroupAdapter[] object)
    {
        valueGroups = object;
    }

    /**
     * Returns the XML delegation object for this object.
     * 
     * @return an XMLDatasetAdapter instance
     */
    public Object getXMLDelegate()
    {
        XMLDatasetAdapter xmlDatasetAdapter = new XMLDatasetAdapter();

        // Subdatasets are written before axes and value groups, matching the order in which the
        // XML constructor reads them.
        for (int i = 0; i < subDatasets.length; i++)
        {
            xmlDatasetAdapter.m_list_subDatasetListAdapter.add(subDatasets[i].getXMLDelegate());
        }

        for (int i = 0; i < axes.length; i++)
        {
            xmlDatasetAdapter.m_list_analysisAxisListAdapter.add(axes[i].getXMLDelegate());
        }

        for (int i = 0; i < valueGroups.length; i++)
        {
            xmlDatasetAdapter.m_list_measureValuesGroupListAdapter.add(valueGroups[i].getXMLDelegate());
        }

        return xmlDatasetAdapter;
    }

    // ------------------------------------------------------------
    // Data callbacks methods

    /**
     * Returns a dimensional labels iterator, which is an iterator that return
     * individual label objects for dimension labels associated with an axis. It
     * returns an iterator by calling the corresponding callback function.
     * 
     * @param iAxisIndex
     *            index of the axis
     * @param iDimIndex
     *            index into the dimensional labels list
     * @param range
     *            requested range to iterate over
     * @param bufferSize
     *            buffer size of the iterator
     * @return iterator object
     */

    public IDimensionLabelsIterator getLabelsIterator(int iAxisIndex, int iDimIndex, DataRange range, int bufferSize)
    {
        // An out-of-range axis index throws ArrayIndexOutOfBoundsException; nothing here checks
        // the bounds.
        AnalysisAxisAdapter adapter = (AnalysisAxisAdapter) axes[iAxisIndex];
        return adapter.getDimensionLabelsIterator(this, iAxisIndex, iDimIndex, range, bufferSize);
    }

    /**
     * Returns a dimensional labels iterator, which is an iterator that return
     * individual label objects for dimension labels associated with an axis. It
     * returns an iterator by calling the corresponding callback function.
     * 
     * @param iAxisIndex
     *            index of the axis
     * @param iDimIndex
     *            index into the dimensional labels list
     * @param range
     *            requested range to iterate over
     * @return iterator object
     */

    public IDimensionLabelsIterator getLabelsIterator(int iAxisIndex, int iDimIndex, DataRange range)
    {

        // A buffer size of -1 is passed on to the axis adapter unchanged when the caller gives
        // none.
        return getLabelsIterator(iAxisIndex, iDimIndex, range, -1);
    }

    /**
     * Returns a dimensional labels iterator, which is an iterator that return
     * individual label objects for dimension labels associated with an axis. It
     * returns an iterator by calling the corresponding callback function.
     * 
     * @param iAxisIndex
     *            index of the axis
     * @param iDimIndex
     *            index into the dimensional labels list
     * @return iterator object
     */
    public IDimensionLabelsIterator getLabelsIterator(int iAxisIndex, int iDimIndex)
    {
        // A null range is passed on to the axis adapter unchanged; its meaning is left to that
        // adapter.
        return getLabelsIterator(iAxisIndex, iDimIndex, null);
    }

    /**
     * Returns value object For measure dimension i.e. interface object which
     * provides a curser object
     * 
     * @param iMeasureDimIndex
     *            index of measure array
     * @param iSubDataIndex
     *            index of numeric values array of choosen measure array
     */
    public IValuesGrid getValuesGrid(int iMeasureDimIndex, int iSubDataIndex)
    {
        // Both indexes are used without bounds checks, and the grid may throw if the chosen values
        // have no data.
        MeasureValuesGroupAdapter group = valueGroups[iMeasureDimIndex];
        MeasureValuesAdapter valuesAdapter = group.getMeasureValuesList()[iSubDataIndex];
        return valuesAdapter.getGridCallback();
    }

    // -----------------------------------------------------------

    protected AnalysisAxisAdapter[] axes;
    protected MeasureValuesGroupAdapter[] valueGroups;
    protected DatasetAdapter[] subDatasets;
}

package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.SubDatasetAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLAnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesGroup;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSortInfo;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSubDatasetDescriptor;
import com.torvevia.visualization.dataexchange.transform.ITransform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Stack;

/**
 * DatasetDescriptor aggregates <code>Axis, MeasureValuesGroup,
 * SubDatasetDescriptor, SortInfo</code>.
 */
public class DatasetDescriptor implements IXMLDelegator
{
    /**
     * The class Logger
     */
    private final static ILogger LOGGER = LoggerManager
            .getLogger(DatasetDescriptor.class);

    /** Defines the maximum number of <code>Axis</code> in a Dataset
     */
    public static final int MAX_CARDINALITY = 3;

    /**
     * Defines the current version
     */
    public static final int CURRENT_VERSION = 0;

    /**
     * Axis for this dataset descriptor <br>
     */
    private ArrayList axes_;

    /**
     * MeasureValuesGroups for this dataset descriptor
     */
    private ArrayList valueGroups_;

    /**
     * SortInfo applied on axis data
     */
    private ArrayList sortInfoList_;

    /**
     * List of sub datasets
     */
    private ArrayList subDatasets_;

    /**
     * The stack of transforms to be applied
     */
    private Stack transformStack_;

    /**
     * A link to its dependent DataDescriptor
     */
    private DataDescriptor dataDescriptor_;

    /**
     * Constructor
     */
    public DatasetDescriptor()
    {
        // The constructor fills every list empty, so later methods can iterate them without any
        // null check.
        this.axes_ = new ArrayList();
        this.valueGroups_ = new ArrayList();

        this.subDatasets_ = new ArrayList();
        this.sortInfoList_ = new ArrayList();

        this.transformStack_ = new Stack();
    }

    /**
     * Constructor from intermediate XML object
     * @param xmlDatasetDescriptor
     * @param helper
     */
    public DatasetDescriptor(XMLDatasetDescriptor xmlDatasetDescriptor, SerializationHelper helper)
    {
        // This runs the no-argument constructor first, which allocates the lists that the loops
        // below fill.
        this();
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Deserializing DatasetDescriptor (runtime version:"
                    + helper.getCurrentVersion() + ") from stream (serialized version:"
                    + helper.getSerializedVersion() + ")");
        }
        Iterator it = null;

        // Sub datasets are read first. Each one is linked back to this descriptor as it is added,
        // so its parent is set before any other part of this descriptor exists.
        it = xmlDatasetDescriptor.m_list_subDatasetDescriptor.iterator();
        while (it.hasNext())
        {
            SubDatasetDescriptor subDatasetTmp = new SubDatasetDescriptor((XMLSubDatasetDescriptor) it.next(),
                    helper);
            // update sub dataset link
            subDatasetTmp.setDependentDataset(this);
            this.subDatasets_.add(subDatasetTmp);
        }

        // Axes are added straight to the list here, not through addAxis. That means
        // MAX_CARDINALITY is not checked on this path, and a stream with more than 3 axes loads
        // without an error.
        it = xmlDatasetDescriptor.m_list_analysisAxis.iterator();
        while (it.hasNext())
        {
            AnalysisAxis analysisAxisTmp = new AnalysisAxis((XMLAnalysisAxis) it.next(), helper);
            analysisAxisTmp.setDataset(this);
            this.axes_.add(analysisAxisTmp);
        }

        it = xmlDatasetDescriptor.m_list_measureValuesGroup.iterator();
        while (it.hasNext())
        {
            MeasureValuesGroup measureValuesGroupTmp = new MeasureValuesGroup(
                    (XMLMeasureValuesGroup) it.next(), helper);
            measureValuesGroupTmp.setDataset(this);
            this.valueGroups_.add(measureValuesGroupTmp);
        }

        // Sort infos get no back-link to this descriptor, unlike axes, value groups and sub
        // datasets.
        it = xmlDatasetDescriptor.m_list_sortInfo.iterator();
        while (it.hasNext())
        {
            SortInfo sortInfoTmp = new SortInfo((XMLSortInfo) it.next(), helper);
            this.sortInfoList_.add(sortInfoTmp);
        }

    }

    /**
     * Release all deep data containers
     */
    public void clear()
    {
        Iterator it = null;

        // Every child is cleared before the lists are emptied. Once the lists are cleared, these
        // children can no longer be reached from here.
        it = this.getSubDatasetIterator();
        while (it.hasNext())
        {
            SubDatasetDescriptor aSubDatasetDescriptor = (SubDatasetDescriptor) it.next();
            aSubDatasetDescriptor.clear();
        }

        it = this.getAxisIterator();
        while (it.hasNext())
        {
            AnalysisAxis aAnalysisAxis = (AnalysisAxis) it.next();
            aAnalysisAxis.clear();
        }

        it = this.getValueGroupIterator();
        while (it.hasNext())
        {
            MeasureValuesGroup aMeasureValuesGroup = (MeasureValuesGroup) it.next();
            aMeasureValuesGroup.clear();
        }

        it = this.getSortInfoListIterator();
        while (it.hasNext())
        {
            SortInfo aSortInfo = (SortInfo) it.next();
            aSortInfo.clear();
        }

        // The transform stack is left as it is. Only the four child lists and the link to the
        // DataDescriptor are reset.
        this.axes_.clear();
        this.valueGroups_.clear();

        this.sortInfoList_.clear();
        this.subDatasets_.clear();
        this.dataDescriptor_ = null;
    }

    /**
     * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
     */
    public Object getXMLDelegate()
    {
        XMLDatasetDescriptor xmlDatasetDescriptor = new XMLDatasetDescriptor();

        // The lists are written in the same order the deserializing constructor reads them: sub
        // datasets, axes, value groups, sort infos.
        Iterator it = null;
        it = this.getSubDatasetIterator();
        while (it.hasNext())
        {
            SubDatasetDescriptor subDatasetTmp = (SubDatasetDescriptor) it.next();
            xmlDatasetDescriptor.m_list_subDatasetDescriptor.add((XMLSubDatasetDescriptor) subDatasetTmp.getXMLDelegate());
        }

        it = this.getAxisIterator();
        while (it.hasNext())
        {
            AnalysisAxis axisTmp = (AnalysisAxis) it.next();
            xmlDatasetDescriptor.m_list_analysisAxis.add((XMLAnalysisAxis) axisTmp.getXMLDelegate());
        }

        it = this.getValueGroupIterator();
        while (it.hasNext())
        {
            MeasureValuesGroup measureValuesGroupTmp = (MeasureValuesGroup) it.next();
            xmlDatasetDescriptor.m_list_measureValuesGroup.add((XMLMeasureValuesGroup) measureValuesGroupTmp.getXMLDelegate());
        }

        it = this.getSortInfoListIterator();
        while (it.hasNext())
        {
            SortInfo sortInfoTmp = (SortInfo) it.next();
            xmlDatasetDescriptor.m_list_sortInfo.add((XMLSortInfo) sortInfoTmp.getXMLDelegate());
        }

        return xmlDatasetDescriptor;
    }

    /**
     * Adds an <code>AnalysisAxis</code> object
     *
     * @param axis
     *            an <code>AnalysisAxis</code> object
     */
    public void addAxis(AnalysisAxis axis)
    {
        // The check runs before anything is added. A fourth axis is rejected with
        // InvalidDataOperationException, which carries the limit (3) as its message argument.
        if (this.getCardinality() >= MAX_CARDINALITY)
        {
            Object[] msgArgs = new Object[1];
            msgArgs[0] = Integer.toString(MAX_CARDINALITY);
            throw new InvalidDataOperationException(
                    "VIZ_00004_ERR_INVALID_DATA_OPERATION",
                    msgArgs);
        }

        this.axes_.add(axis);
        // The back-link to this dataset is set only after the add succeeds. A rejected axis keeps
        // its previous dataset.
        axis.setDataset(this);
    }

    /**
     * Removes an <code>AnalysisAxis</code> object
     *
     * @param axis
     *            an <code>AnalysisAxis</code> To remove
     */
    public void removeAxis(AnalysisAxis axis)
    {
        // The axis's link back to this dataset is not cleared here.
        this.axes_.remove(axis);
    }

    /**
     * Adds a <code>ValueGroup</code> object to the dataset
     *
     * @param valueGroup
     *            a <code>ValueGroup</code> object
     */
    public void addValueGroup(MeasureValuesGroup valueGroup)
    {
        this.valueGroups_.add(valueGroup);
        valueGroup.setDataset(this);
    }

    /**
     * Removes a <code>ValueGroup</code> object to the dataset
     *
     * @param valueGroup
     *            a <code>ValueGroup</code> object To remove
     */
    public void removeValueGroup(MeasureValuesGroup valueGroup)
    {
        this.valueGroups_.remove(valueGroup);
    }

    /**
     * Adds a <code>SubDatasetDescriptor</code> object for the dataset descriptor
     *
     * @param subDataset
     *            the sub dataset to add
     */
    public void addSubDataset(SubDatasetDescriptor subDataset)
    {
        this.subDatasets_.add(subDataset);
        subDataset.setDependentDataset(this);
    }

    /**
     * Removes a <code>SubDatasetDescriptor</code> object from the dataset descriptor
     *
     * @param subDataset
     *            the sub dataset to remove
     */
    public void removeSubDataset(SubDatasetDescriptor subDataset)
    {
        this.subDatasets_.remove(subDataset);
    }

    /**
     * Adds a <code>SortInfo</code> object for the dataset descriptor
     *
     * @param sortInfo
     *            the sort info to add
     */
    public void addSortInfo(SortInfo sortInfo)
    {
        this.sortInfoList_.add(sortInfo);
    }


    /**
     * Removes a <code>SortInfo</code> object for the dataset descriptor
     *
     * @param sortInfo
     *            the sort info to remove
     */
    public void removeSortInfo(SortInfo sortInfo)
    {
        this.sortInfoList_.remove(sortInfo);
    }
    /**
     * Gets the list of <code>AnalysisAxis</code> objects for the dataset descriptor
     *
     * @return a list of <code>AnalysisAxis</code> objects.
     */
    public AnalysisAxis[] getAxisList()
    {
        // This returns a new array on every call. Changing the array does not change the
        // descriptor.
        return (AnalysisAxis[]) this.axes_.toArray(new AnalysisAxis[0]);
    }

    /**
     * Gets the list of <code>MeasureValuesGroup</code> objects for the dataset descriptor
     *
     * @return a list of <code>MeasureValuesGroup</code> objects.
     */
    public MeasureValuesGroup[] getValueGroupList()
    {
        return (MeasureValuesGroup[]) this.valueGroups_.toArray(new MeasureValuesGroup[0]);
    }

    /**
     * Gets the list of <code>SortInfo</code> objects for the dataset descriptor
     *
     * @return a list of <code>SortInfo</code> objects.
     */
    public SortInfo[] getSortInfoList()
    {
        return (SortInfo[]) this.sortInfoList_.toArray(new SortInfo[0]);
    }

    /**
     * Gets the list of <code>SubDatasetDescriptor</code> the dataset descriptor
     *
     * @return a list of <code>SubDatasetDescriptor</code>.
     */
    public SubDatasetDescriptor[] getSubDatasetList()
    {
        return (SubDatasetDescriptor[]) this.subDatasets_.toArray(new SubDatasetDescriptor[0]);
    }

    /**
     * Gets the <code>Cardinality</code> for the dataset descriptor
     *
     * @return the cardinality as an int
     */
    public int getCardinality()
    {
        // Cardinality is the number of axes, so it ranges from 0 to MAX_CARDINALITY when axes are
        // only added through addAxis.
        return this.axes_.size();
    }

    /**
     * Gets the <code>Axis</code> <code>Iterator</code> for the dataset descriptor
     *
     * @return an <code>Iterator</code> of <code>Axis</code> objects.
     */
    public Iterator getAxisIterator()
    {
        return this.axes_.iterator();
    }

    /**
     * Gets the <code>SubDatasetDescriptor</code> <code>Iterator</code> for the dataset
     * descriptor
     *
     * @return an <code>Iterator</code> of <code>SubDatasetDescriptor</code> objects.
     */
    public Iterator getSubDatasetIterator()
    {
        return this.subDatasets_.iterator();
    }

    /**
     * Gets the <code>MeasureValuesGroup</code> <code>Iterator</code> for the dataset
     * descriptor
     *
     * @return an <code>Iterator</code> of <code>MeasureValuesGroup</code> objects.
     */
    public Iterator getValueGroupIterator()
    {
        return this.valueGroups_.iterator();
    }

    /**
     * Gets the <code>SortInfo</code> <code>Iterator</code> for the dataset descriptor
     *
     * @return an <code>Iterator</code> of <code>SortInfo</code> objects.
     */
    public Iterator getSortInfoListIterator()
    {
        return this.sortInfoList_.iterator();
    }

    /**
     * Gets a <code>DatasetAdapter</code> object for this dataset descriptor
     *
     * @return a <code>DatasetAdapter</code>.
     */
    public DatasetAdapter getDatasetAdapter()
    {
        // Axes and value groups are adapted first. The DatasetAdapter is then passed to each sub
        // dataset, so the sub dataset adapters receive this dataset's adapter.
        DatasetAdapter dataset = new DatasetAdapter();
        // fill axis list
        AnalysisAxis[] axes = this.getAxisList();
        AnalysisAxisAdapter[] axesAdapter = new AnalysisAxisAdapter[axes.length];
        for (int i = 0; i < axesAdapter.length; i++)
        {
            axesAdapter[i] = axes[i].getAxisAdapter();
        }
        dataset.setAxisList(axesAdapter);

        // fill value group list
        MeasureValuesGroup[] groups = this.getValueGroupList();
        MeasureValuesGroupAdapter[] groupAdapter = new MeasureValuesGroupAdapter[groups.length];
        for (int i = 0; i < groupAdapter.length; i++)
        {
            groupAdapter[i] = groups[i].getValueGroupAdapter();
        }
        dataset.setValueGroups(groupAdapter);

        // fill sub dataset list
        SubDatasetDescriptor[] subDatasets = this.getSubDatasetList();
        SubDatasetAdapter[] subDatasetAdapter = new SubDatasetAdapter[subDatasets.length];
        for (int i = 0; i < subDatasetAdapter.length; i++)
        {
            subDatasetAdapter[i] = subDatasets[i].getSubDatasetAdapter(dataset);
        }
        dataset.setSubDatasets(subDatasetAdapter);
        return dataset;
    }

    /**
     * Fills the new instance with the old one content.
     *
     * @param old
     *            the old <code>DatasetDescriptor</code>
     * @param fresh
     *            the new <code>DatasetDescriptor</code>
     */
    static void copyInstance(DatasetDescriptor old, DatasetDescriptor fresh)
    {
        // Axes go through addAxis, so the copy is subject to the MAX_CARDINALITY check as well.
        Iterator it = null;

        it = old.getAxisIterator();
        while (it.hasNext())
        {
            AnalysisAxis aAxis = (AnalysisAxis) it.next();
            fresh.addAxis(AnalysisAxis.newInstance(aAxis));
        }

        it = old.getValueGroupIterator();
        while (it.hasNext())
        {
            MeasureValuesGroup aValueGroup = (MeasureValuesGroup) it.next();
            fresh.addValueGroup(MeasureValuesGroup.newInstance(aValueGroup));
        }

        it = old.getSubDatasetIterator();
        while (it.hasNext())
        {
            SubDatasetDescriptor aSubDatasetDescriptor = (SubDatasetDescriptor) it.next();
            fresh.addSubDataset(SubDatasetDescriptor.newInstance(aSubDatasetDescriptor));
        }

        // Sort infos are copied; they refer to the same data containers as the old instance.
        it = old.getSortInfoListIterator();
        while (it.hasNext())
        {
            SortInfo aSortInfo = (SortInfo) it.next();
            fresh.addSortInfo(new SortInfo(aSortInfo.isAscending(), aSortInfo.getDataContainer()));
        }
    }

    /**
     * Return a copy of the <code>DatasetDescriptor</code> object.
     *
     * @param src
     *            the source <code>DatasetDescriptor</code>
     * @return the created <code>DatasetDescriptor</code>
     */
    public static DatasetDescriptor newInstance(DatasetDescriptor src)
    {
        // The copy has an empty transform stack and no link to a DataDescriptor.
        DatasetDescriptor datasetCopy = new DatasetDescriptor();
        copyInstance(src, datasetCopy);
        return datasetCopy;
    }

    /**
     * Tests whether two <code>DatasetDescriptor</code> objects are equal. The
     * criteria for equality is:
     * <ol>
     * <li>the object is a <code>DatasetDescriptor</code></li>
     * <li>the list of <code>AnalysisAxis</code> are equal</li>
     * <li>the list of <code>MeasureValuesGroups</code> are equal</li>
     * <li>the list of <code>SubDatasetDescriptors</code> are equal</li>
     * <li>the list of <code>SortInfo</code> are equal</li>
     * </ol>
     *
     * @param obj
     *            the <code>Object</code> to test for equality with this object
     *            dataset descriptor
     * @return boolean. True if the dataset descriptor is the same as the
     *         obj argument; false otherwise.
     *
     */
    public boolean equals(Object obj)
    {
        // Equality compares the four child lists in order. The transform stack and the
        // DataDescriptor link are ignored.
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof DatasetDescriptor))
        {
            return false;
        }
        else
        {
            DatasetDescriptor datasetDescriptor = (DatasetDescriptor) obj;
            if (!Arrays.equals(this.getAxisList(), datasetDescriptor.getAxisList()))
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("AxisList not equal");
                }
                return false;
            }
            if (!Arrays.equals(this.getValueGroupList(), datasetDescriptor.getValueGroupList()))
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("ValueGroup not equal");
                }
                return false;
            }
            if (!Arrays.equals(this.getSubDatasetList(), datasetDescriptor.getSubDatasetList()))
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("SubDatasetDescriptor not equal");
                }
                return false;
            }
            if (!Arrays.equals(this.getSortInfoList(), datasetDescriptor.getSortInfoList()))
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("SortInfoList not equal");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the hash code for the Dataset Descriptor object. This
     * method is necessary to be consistent with the equals method, which checks
     * for object equality and not only reference equality
     *
     * @return the hash code as an int
     *
     */
    public int hashCode()
    {
        // This combines the same four arrays that equals compares, so equal descriptors produce
        // equal hashes.
        int result = 23;
        result = HashCodeHelper.hash(result, this.getAxisList());
        result = HashCodeHelper.hash(result, this.getValueGroupList());
        result = HashCodeHelper.hash(result, this.getSubDatasetList());
        result = HashCodeHelper.hash(result, this.getSortInfoList());

        return result;
    }

    /**
     * Defines a transformation to be added to the stack of all the dataset
     * transformations
     */
    protected void pushTransform(ITransform dataTransform)
    {
        // Push this transformation to the stack
        this.transformStack_.push(dataTransform);
    }

    /**
     * A function to remove a transformation to the stack of all the dataset
     * transformations
     */
    protected ITransform popTransform()
    {
        // Pop this transformation from the stack
        return (ITransform) this.transformStack_.pop();
    }

    /**
     * Clears all of the transformations defined
     */
    protected void clearTransfromStack()
    {
        // clear the stack
        this.transformStack_.clear();
    }

    /**
     * Applies all the <code>ITransform</code> to this object
     *
     * @return a transformed <code>Dataset Descriptor</code> with all the <code>ITransform</code>
     * applied
     *
     *
     */
    public DatasetDescriptor transform()
    {
        // Creates a Local copy of the stack for this transformation
        Stack localStack = (Stack) this.transformStack_.clone();

        // applies the transformations
        DatasetDescriptor orgDS = DatasetDescriptor.newInstance(this);
        // The stack is popped from a clone, so the most recently pushed transform runs first and
        // the stored stack is left unchanged. Each transform receives the result of the previous
        // one. With an empty stack, this returns a plain copy.
        while (!localStack.empty())
        {
            ITransform iTransform = (ITransform) localStack.pop();
            orgDS = iTransform.transform(orgDS);
        }
        return orgDS;
    }

    /**
     * Gets the list of all <code>DataContainers</code> for this dataset
     * descriptor
     *
     * @return an <code>ArrayList</code> of all <code>DataContainers</code> of this
     * object
     *
     *
     */
    public ArrayList getAllDataContainers()
    {
        // Only axes and value groups contribute containers. Sub datasets and sort infos are not
        // included.
        ArrayList list = new ArrayList();
        Iterator it = null;

        it = this.getAxisIterator();
        while (it.hasNext())
        {
            AnalysisAxis aAxis = (AnalysisAxis) it.next();
            list.addAll(aAxis.getAllDataContainers());
        }

        it = this.getValueGroupIterator();
        while (it.hasNext())
        {
            MeasureValuesGroup aValueGroup = (MeasureValuesGroup) it.next();
            list.addAll(aValueGroup.getAllDataContainers());
        }

        return list;
    }

    /**
     * Gets the Axis index of this <code>DimensionLabels</code>
     *
     * @param dimensionLabels
     *            a <code>DimensionLabels</code> object
     * @return the index found as an int; -1 if not found
     */
    public int getAxisIndex(DimensionLabels dimensionLabels)
    {
        // This returns the position of the first axis that contains the labels, or -1 if no axis
        // does.
        int result = -1, currentIndex = 0;
        Iterator it = this.axes_.iterator();
        while (it.hasNext())
        {
            AnalysisAxis aAxis = (AnalysisAxis) it.next();

            if (aAxis.getDimensionLabelsIndex(dimensionLabels) != -1)
            {
                result = currentIndex;
                break;
            }
            currentIndex++;
        }
        return result;
    }

    /**
     * Gets the Group index of this MeasureValues
     *
     * @param measureValues
     *            a <code>MeasureValues</code> object
     * @return the index found as an int; -1 if not found
     */
    public int getMeasureGroupIndex(MeasureValues measureValues)
    {
        // This returns the position of the first group that contains the values, or -1 if no group
        // does.
        int result = -1, currentIndex = 0;
        Iterator it = this.valueGroups_.iterator();
        while (it.hasNext())
        {
            MeasureValuesGroup aValueGroup = (MeasureValuesGroup) it.next();

            if (aValueGroup.getMeasureValuesIndex(measureValues) != -1)
            {
                result = currentIndex;
                break;
            }
            currentIndex++;
        }
        return result;
    }

    /**
     * @return <code>true</code> if this object is a subset of the specified
     * superset, based on data containers. <code>false</code> otherwise.
     */
    public boolean subsetOf(DatasetDescriptor superDatasetDescriptor)
    {
        // Groups are matched by position. The size check beforehand guarantees that itSuper.next()
        // never runs out. For example, 2 groups checked against 3 compares the first two pairs.
        if (this.valueGroups_.size() > superDatasetDescriptor.valueGroups_.size())
        {
            return false;
        }

        Iterator it = this.valueGroups_.iterator();
        Iterator itSuper = superDatasetDescriptor.valueGroups_.iterator();
        while (it.hasNext())
        {
            MeasureValuesGroup group = (MeasureValuesGroup) it.next();
            MeasureValuesGroup superGroup = (MeasureValuesGroup) itSuper.next();
            if (!superGroup.getAllDataContainers().containsAll(group.getAllDataContainers()))
            {
                return false;
            }
        }

        // Axes must have exactly the same count, unlike value groups, which may be fewer. Each
        // axis is then matched by position.
        if (this.axes_.size() != superDatasetDescriptor.axes_.size())
        {
            return false;
        }

        it = this.axes_.iterator();
        itSuper = superDatasetDescriptor.axes_.iterator();
        while (it.hasNext())
        {
            AnalysisAxis axis = (AnalysisAxis) it.next();
            AnalysisAxis superAxis = (AnalysisAxis) itSuper.next();
            if (!superAxis.getAllDataContainers().containsAll(axis.getAllDataContainers()))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Defines a link to the aggregating DataDescriptor
     * @param dataDescriptor
     */
    void setDataDescriptor(DataDescriptor dataDescriptor)
    {
        this.dataDescriptor_ = dataDescriptor;
    }

    /**
     * Returns a link to the aggregating DataDescriptor
     * @return the aggregating DataDescriptor
     */
    DataDescriptor getDataDescriptor()
    {
        return this.dataDescriptor_;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        result.append("DatasetDescriptor[");
        result.append("axes_ = ").append(this.axes_);
        result.append(", valueGroups_ = ").append(this.valueGroups_);
        result.append(", sortInfoList_ = ").append(this.sortInfoList_);
        result.append(", subDatasets_ = ").append(this.subDatasets_);
        // The transform stack is printed here even though equals ignores it.
        result.append(", transformStack_ = ").append(this.transformStack_);
        result.append("]");
        return result.toString();
    }
}

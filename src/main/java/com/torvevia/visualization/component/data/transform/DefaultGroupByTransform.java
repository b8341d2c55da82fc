package com.torvevia.visualization.component.data.transform;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.component.data.aggregation.AggregatorFactory;
import com.torvevia.visualization.component.data.aggregation.IAggregator;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.AggregateInfo;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.GroupByInfo;
import com.torvevia.visualization.dataexchange.transform.ITransform;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Default implementation of the transformation that generates "grouped by"
 * categories inside a DataHolder resulting in a new DataHolder.
 */
public class DefaultGroupByTransform implements ITransform
{
    private GroupByInfo[] groupByInfoList_;

    /**
     * Creates a new DefaultGroupByTransform that will work on zero or more
     * DataContainer
     * 
     * @param list the group by information, one per grouped DataContainer
     */
    public DefaultGroupByTransform(GroupByInfo[] list)
    {
        groupByInfoList_ = list;
    }

    public GroupByInfo[] getGroupInfoList()
    {
        return groupByInfoList_;
    }

    /**
     * Retrieves the type of this transform
     */
    public int getTransformType()
    {
        return 7;
    }

    public DataHolder transform(DataHolder sourceDataHolder)
    {
        if (groupByInfoList_.length == 0)
            return sourceDataHolder;

        // First, we will create a new DataHolder (for now, it's just a deeper
        // copy)
        DataHolder destDataHolder = TransformHelper.copy(sourceDataHolder);
        DataAdapter da = destDataHolder.getDataAdapter();
        DataDescriptor dataDescriptor = destDataHolder.getDataDescriptor();

        // And then we start here:
        DatasetAdapter dataset = da.getDataset();
        DatasetDescriptor datasetDescriptor = dataDescriptor.getDatasetDescriptor();

        // But first, reorder the group by info list with the original order of
        // the datacontainer in the dataset dimension list.
        // The dataset dimension list and the data dimension list should be in
        // the same order !!
        ArrayList<GroupByInfo> groupByList = new ArrayList<GroupByInfo>(groupByInfoList_.length);
        Iterator<DataContainer> itr = datasetDescriptor.getAllDataContainers().iterator();
        while (itr.hasNext())
        {
            DataContainer dc = itr.next();
            for (int i = 0; i < groupByInfoList_.length; i++)
            {
                if (groupByInfoList_[i].getDataContainer() == dc)
                {
                    groupByList.add(groupByInfoList_[i]);
                    break;
                }
            }
        }

        // We then create the root subset. Because of the way we handle things,
        // the root subset does not have a role to play in the group by
        // algorithms.
        Subset rootSubset = null;
        List<Subset> currentSubsets = null;
        for (int gbiIndex = 0; gbiIndex < groupByList.size(); gbiIndex++)
        {
            GroupByInfo groupByInfo = groupByList.get(gbiIndex);
            DataContainer dc = groupByInfo.getDataContainer();
            String dcUID = dc.getId();
            DataContainerAdapter dca = TransformHelper.retrieveDataContainerAdapter(dc, dataset, dcUID, true, false);
            if (dca != null)
            {
                Data data = dca.getData();

                // because root subset has no role to play in the grouping
                // algorithms, it will always be the one containing all items.
                if (currentSubsets == null)
                {
                    int length = Array.getLength(data.getValues());
                    rootSubset = new Subset(null, new TransformHelper.Range(0, length - 1), null, gbiIndex);
                    currentSubsets = new LinkedList<Subset>();
                    currentSubsets.add(rootSubset);
                }

                // Then, we start by gathering all the subsets in the tree at
                // the same level.
                List<Subset> newSubsets = new LinkedList<Subset>();
                Iterator<Subset> its = currentSubsets.iterator();
                while (its.hasNext())
                {
                    Subset currentSubset = its.next();

                    currentSubset.doGroups(data, groupByInfo.getMaxValues(), groupByInfo.groupByDistinctValues());
                    currentSubset.aggregateOthers(dataset, groupByInfo);

                    // subset is now expanded to contain its groups (or nothing
                    // if it doesn't contain any groups)
                    newSubsets.addAll(currentSubset.getGroupsSubsets());
                }

                currentSubsets = newSubsets;
            }
        } // gbiIndex

        // if root susbset is not null, then we should build information for
        // both dataset and datadescriptor
        if (rootSubset != null)
        {
            for (int gbiIndex = 0; gbiIndex < groupByList.size(); gbiIndex++)
            {
                GroupByInfo groupByInfo = groupByList.get(gbiIndex);

                // add a new the aggregate information in the datadescriptor.
                GroupByInfo clonedGroupByInfo = (GroupByInfo) groupByInfo.clone();
                datasetDescriptor.addAggregateInfo(clonedGroupByInfo);
            }

            // Apply the filter to the subset's content and return a list of
            // aggregation lines per data containers
            List<List<Integer>> aggregationLinesIndicesByDC = applyFilter(dataset, rootSubset);

            //
            // Add the aggregate information for each different created
            // DataContainer
            //
            for (int gbiIndex = 0; gbiIndex < groupByList.size(); gbiIndex++)
            {
                GroupByInfo groupByInfo = groupByList.get(gbiIndex);
                List<Integer> aggregationLinesIndices = aggregationLinesIndicesByDC.get(gbiIndex);

                // create a dataidx
                int[][] dataIdx = new int[1][aggregationLinesIndices.size()];
                ListIterator<Integer> it = aggregationLinesIndices.listIterator();
                while (it.hasNext())
                {
                    int aggIndex = it.nextIndex();
                    Integer lineIndexItg = it.next();
                    dataIdx[0][aggIndex] = lineIndexItg.intValue();
                }

                AggregateInfo aggInfo = new AggregateInfo(3, groupByInfo.getDataContainer(), 8, groupByInfo.getAggregatedContainers(), groupByInfo.getAggregateTypes(), dataIdx);
                datasetDescriptor.addAggregateInfo(aggInfo);

                // Hide non aggregated lines of the current DataContainer
                if (!groupByInfo.isComputeOther())
                {
                    for (int i = 0; i < dataIdx[0].length; i++)
                    {
                        FilterInfo filterInfo = new FilterInfo(0, dataIdx[0][i], dataIdx[0][i]);

                        datasetDescriptor.addFilterInfo(filterInfo);
                    }
                }
            }
        }

        return destDataHolder;
    }

    /**
     * Apply the filter generated by the subset to the dataset
     * 
     * @param dataset
     * @param rootSubset
     * @return A list for each DataContainer of aggregation line indices.
     */
    private List<List<Integer>> applyFilter(DatasetAdapter dataset, Subset rootSubset)
    {
        List<List<Integer>> aggregationLinesIndicesByDC = new LinkedList<List<Integer>>();

        int dataContainerIndex = 0;

        //
        // Process each dimension and measure containers.
        //
        dataContainerIndex = applyFilter(dataContainerIndex, TransformHelper.createDimensionLabelsAdapterIterator(dataset), rootSubset, aggregationLinesIndicesByDC);
        dataContainerIndex = applyFilter(dataContainerIndex, TransformHelper.createMeasureValuesAdapterIterator(dataset), rootSubset, aggregationLinesIndicesByDC);

        return aggregationLinesIndicesByDC;
    }

    /**
     * Apply a filter to the data of all the adapters found in the iterator.
     * 
     * @param dataContainerIndex The starting index for the data containers
     * @param dcaIt The iterator of the data container adapters to process
     * @param rootSubset The filter to apply to the data
     * @param aggregationLinesIndicesByDC The agregation line indices are added
     *            to this List.
     * @return The next value for the dataContainerIndex
     */
    private int applyFilter(int dataContainerIndex, Iterator<DataContainerAdapter> dcaIt, Subset rootSubset, List<List<Integer>> aggregationLinesIndicesByDC)
    {
        int currentDataContainerIndex = dataContainerIndex;
        while (dcaIt.hasNext())
        {
            DataContainerAdapter dca = dcaIt.next();
            LinkedList<Integer> aggregationLinesIndices = new LinkedList<Integer>();
            applyFilterTo(dca, currentDataContainerIndex, rootSubset, aggregationLinesIndices);
            aggregationLinesIndicesByDC.add(aggregationLinesIndices);
            currentDataContainerIndex++;
        }
        return currentDataContainerIndex;
    }

    /**
     * Applies the filter to a given {@link Data}.
     * 
     * Data from currentValues are processed from
     * <code>0</code> to <code>getValueCount()</code> in the end to generate a new Array where
     * aggregated items will be added at the correct location.
     * 
     * @param dca
     * @param dataContainerIndex
     * @param rootSubset
     * @param aggregationLinesIndices
     * 
     */
    private void applyFilterTo(DataContainerAdapter dca, int dataContainerIndex, Subset rootSubset, List<Integer> aggregationLinesIndices)
    {
        Data data = dca.getData();
        DataType dataType = data.getType();

        Object currentValues = data.getValues();
        int subsetsValueCount = rootSubset.getValueCount();
        Object newValues = Array.newInstance(currentValues.getClass().getComponentType(), subsetsValueCount);

        // only create client info array if the current array is not null.
        ClientInfoHolder[] curCIH = (ClientInfoHolder[]) data.getClientInfo();
        ClientInfoHolder[] newCIH = (curCIH != null ? new ClientInfoHolder[subsetsValueCount] : null);

        // only create drill info array if the data type is STRING
        InfoHolder[] curDIH = (dataType == DataType.STRING ? (InfoHolder[]) ((StringLabelData) data).getDriverInfo() : null);
        InfoHolder[] newDIH = (curDIH != null ? new InfoHolder[subsetsValueCount] : null);

        // fill values will move the items and recursively compute dataidx
        // pointing to the aggregationed values.
        rootSubset.fillValues(currentValues, newValues, curCIH, newCIH, curDIH, newDIH, 0, dataContainerIndex, aggregationLinesIndices);

        // at this point, we have a currentValues array, a newValues array, and
        // all the possible structures available, where items are moved in the
        // correct position. We need now to replace the values of the data
        // object with the brand new ones.

        if (dataType == DataType.DOUBLE)
        {
            // processing doubles.
            double[] newDoubles = (double[]) newValues;
            dca.setData(new DoubleValueData(newDoubles, newCIH));
        } else if (dataType == DataType.STRING)
        {
            // processing strings.
            String[] newStrings = (String[]) newValues;
            dca.setData(new StringLabelData(newStrings, newCIH, newDIH));
        } else
        {
            // nothing to do for the time being.
            throw new NotImplementedException();
        }
    }

    /**
     * @param dataSet
     * @param range
     * @param aggregationTypes
     * @return An Object containing one "others" aggregated line. The line
     *         contains one value per measure <code>DataContainer</code> present
     *         in the <code>DataSet</code>. It is of the correct Java Object type.
     */
    private static Object[] computeOther(DatasetAdapter dataSet, TransformHelper.Range range, int[] aggregationTypes)
    {
        List<Object> otherList = new LinkedList<Object>();
        //
        // for the time being, take only the MeasureValuesGroups
        //
        int measureIndex = 0;
        Iterator<DataContainerAdapter> dcaIT = TransformHelper.createMeasureValuesAdapterIterator(dataSet);
        while (dcaIT.hasNext())
        {
            DataContainerAdapter dca = dcaIT.next();
            Data data = dca.getData();
            //
            // based on the Data type, get the correct "other" (aggregated)
            // value.
            //
            int aggregationType = aggregationTypes[measureIndex];
            Object other = computeOther(data, range, aggregationType);
            otherList.add(other);

            measureIndex++;
        } // while mvIT

        Object[] others = otherList.toArray();
        return others;
    }

    /**
     * Compute the "others" value based on the range of the data and the
     * aggregation type.
     * 
     * @param data
     * @param range
     * @param aggregationType
     * @return the aggregated value, or null if no aggregator is available for
     *         the aggregation type and the data type.
     */
    private static Object computeOther(Data data, TransformHelper.Range range, int aggregationType)
    {
        DataType dataType = data.getType();
        IAggregator aggregator = AggregatorFactory.getInstance().create(aggregationType, dataType);
        if (aggregator != null)
        {
            Object other = aggregator.run(data, range.getStart(), range.getEnd() + 1);
            return other;
        }

        return null;
    }

    /**
     * @param dataset
     * @return the measures count in the dataset.
     */
    private static int getMeasureCount(DatasetAdapter dataset)
    {
        int measureCount = 0;

        MeasureValuesGroupAdapter[] mvgas = dataset.getValueGroupList();
        for (int i = 0; i < mvgas.length; i++)
        {
            MeasureValuesGroupAdapter mvga = mvgas[i];
            MeasureValuesAdapter[] mvas = mvga.getMeasureValuesList();
            measureCount += mvas.length;
        } // for i

        return measureCount;
    }

    /**
     * @param dataset
     * @return the dimension count in the dataset
     */
    private static int getDimensionCount(DatasetAdapter dataset)
    {
        int dimensionCount = 0;

        AnalysisAxisAdapter[] aaas = dataset.getAxisList();
        for (int i = 0; i < aaas.length; i++)
        {
            AnalysisAxisAdapter aaa = aaas[i];
            DimensionLabelsAdapter[] dlas = aaa.getDimensionLabelsList();
            dimensionCount += dlas.length;

        }
        return dimensionCount;
    }

    /**
     * Helper private class for processing the groupings in the best possible
     * way.
     * 
     * This class is a node in a tree of subsets of the content of a given
     * DataSet. Root subset of tree represents all the contents of a DataSet.
     * 
     * For each level in the tree, the subset contains the result of the
     * grouping algorithm applied on the DataContainer at the same level.
     * 
     * For example, let's take the following dimensions : Country, City and
     * Shops. Root subset would be the whole dataset, at level 0. If Coutry data
     * contains France, England and Spain, the root subset would contain 3 child
     * subsets, one for each country. Level 1, composed of these 3 children, if
     * expanded in UI, would act as the root of the subtree composed of City
     * data (Milan, Paris, Bristol, Manchester, Madrid, Barcelona, etc.).
     * Expanding Parent "France" would list all the cities associated with
     * France. If "Paris" is then expanded, you would get the list of all shops
     * in Paris : the leaves of the level 1 subtree, therefore of level 2
     * subtree.
     * 
     * You can see that root is part of the tree but doesn't have a role to play.
     * It acts as a root for the first level subset tree.
     * 
     * As a consequence of this level analysis, we know that children of the
     * subsets always point to an interval of subsets belonging to the
     * <b>next</b> DataContainer. By next, we mean the DataContainer following
     * the DataContainer attached to the subset parent.
     */
    private static class Subset
    {
        /**
         * Parent subset, if any.
         */
        private final Subset parent_;

        /**
         * The initial interval of the subset. Can be seen as a conceptual range
         * since these values are not moved around. Once the subsets are
         * organized into a tree, value index are riddled.
         */
        private final TransformHelper.Range initialRange_;

        /**
         * The data content that is the source of the grouping. Could be a
         * string or a double for example. It depends on the Data type involved.
         */
        private final Object groupingValue_;

        /**
         * First level subset grouping of this subset. All the children subsets
         * are distinct values of a DataContainer
         */
        private LinkedList<Subset> groupSubsets_;

        /**
         * Others range of this subset. The filtered out range of this sub set,
         * that is, the values beyond the <code>maxValues</code> limit of the
         * GroupByInfo.
         */
        private TransformHelper.Range othersRange_;

        /**
         * Contains the values of this "other" line: one label per dimension
         * followed by one aggregated value per measure.
         */
        private Object[] aggregatedLine_;

        /**
         * Index of the DataContainer, corresponding the "other lines" associated
         * with this <code>Subset</code>.
         */
        private int dcIndex_;

        public Subset(Subset parent, TransformHelper.Range initialRange, Object groupingValue, int dcIndex)
        {
            parent_ = parent;
            initialRange_ = initialRange;
            groupingValue_ = groupingValue;
            dcIndex_ = dcIndex;

            groupSubsets_ = null;
            othersRange_ = null;
            aggregatedLine_ = null;
        }

        /**
         * Fill as completely as possible the newValues with the value of the
         * currentValues at the precise range specified during the tree
         * building. This method will typically be called on the root of the
         * subset tree for a given DataContainer.
         * 
         * The content of currentValues would be something like:
         * 
         * [ France ; ENgland ; Spain ; Paris ; Marseilles ; .... Toulouse ;
         * Bristol ; Manchester ; Lancaster ....]
         * 
         * And the newValue array, filtered and simplified, should look like :
         * 
         * [ France ; ENgland ; Paris ; Marseilles ; Toulouse ; Bristol] (for
         * example if need the 2 firsts items of each interval and no others
         * aggregated line)
         * 
         * @param currentValues the data array contains the current data to be
         *            filtered.
         * @param newValues this array will be filled with the values extracted
         *            from <code>currentValues</code> based on the definition of
         *            the different <code>Subsets</code> of the tree.
         * @param curCIH The
         *            <code>ClientInfoHolder</code> array associated with the
         *            currentValues.
         * @param newCIH The
         *            <code>ClientInforHolder</code> associated with new values
         *            (copied from the currentValues <code>ClientInforHolder</code>.
         * @param curDIH
         * @param newDIH
         * @param arrayStartIndex Specifies the index where the next values
         *            should be put. In the newValues that is.
         * @param dataContainerIndex Indicates the index of the data container
         *            being processed. Used to know which dataidx values should
         *            be added to the aggregationLinesIndices parameters.
         * @param aggregationLinesIndices The list of index of the aggregation
         *            lines. This index is used during the processing of the
         *            Data containers in order to add the correct aggregation
         *            info in the DataSet.
         * @return the index following the last inserted item (updated
         *         arrayStartIndex)
         */
        public int fillValues(Object currentValues, Object newValues, ClientInfoHolder[] curCIH, ClientInfoHolder[] newCIH, InfoHolder[] curDIH, InfoHolder[] newDIH, int arrayStartIndex, int dataContainerIndex, List<Integer> aggregationLinesIndices)
        {
            int currentArrayIndex = arrayStartIndex;

            //
            // start with the groups.
            //
            if (groupSubsets_ != null)
            {
                //
                // recurse the document, manage arrayStartIndex value as we go.
                //
                for (Iterator<Subset> it = groupSubsets_.iterator(); it.hasNext();)
                {
                    Subset subset = it.next();
                    currentArrayIndex = subset.fillValues(currentValues, newValues, curCIH, newCIH, curDIH, newDIH, currentArrayIndex, dataContainerIndex, aggregationLinesIndices);
                } // for it
            } else
            {
                //
                // no childs, simply move values from currentValues to
                // newValuesArray.
                //

                //
                // ease comprehension
                //
                int startIndex = initialRange_.getStart();
                int endIndex = initialRange_.getEnd() + 1;

                //
                // We actually care about the index in the current array.
                //
                int indexInCurrent = startIndex;

                while (indexInCurrent < endIndex)
                {
                    Object value = Array.get(currentValues, indexInCurrent);
                    Array.set(newValues, currentArrayIndex, value);

                    if (curCIH != null)
                    {
                        newCIH[currentArrayIndex] = curCIH[indexInCurrent];
                    }

                    if (curDIH != null)
                    {
                        newDIH[currentArrayIndex] = curDIH[indexInCurrent];
                    }

                    currentArrayIndex++;
                    indexInCurrent++;
                } // while i
            }

            //
            // add others line, if any
            //
            if (othersRange_ != null)
            {
                Object value = aggregatedLine_[dataContainerIndex];
                // An aggregation type with no aggregator gives no value: a double container gets
                // the missing-value marker, as when the others are not computed.
                Array.set(newValues, currentArrayIndex, value == null && newValues instanceof double[] ? Double.valueOf(DoubleValueData.NoValue) : value);

                // check the dc index with the subset dc index
                // if its the same keep the index
                if (dataContainerIndex == dcIndex_)
                {
                    aggregationLinesIndices.add(currentArrayIndex);
                }
                currentArrayIndex++;
            }
            return currentArrayIndex;
        }

        /**
         * @return the depth of this subset's hierarchy. An orphan subset has a
         *         depth of <i>0</i> by convention.
         */
        protected int getDepth()
        {
            if (parent_ == null)
                return 0;
            return parent_.getDepth() + 1;
        }

        /**
         * @return the total amount of values present as leafs of this subset.
         */
        public int getValueCount()
        {
            boolean hasALineForOther = othersRange_ != null;
            int valueCount = 0 + (hasALineForOther ? 1 : 0);
            if (groupSubsets_ != null)
            {
                for (Iterator<Subset> it = groupSubsets_.iterator(); it.hasNext();)
                {
                    Subset subset = it.next();
                    valueCount += subset.getValueCount();
                }
            } else
            {
                valueCount += initialRange_.size();
            }
            return valueCount;
        }

        /**
         * @return Obtain the subgroups of this subset. If the subset was not
         *         created as the result of the group by action, this method
         *         will return null.
         */
        public List<Subset> getGroupsSubsets()
        {
            return groupSubsets_;
        }

        /**
         * Obtain the initialRange of this subset.
         * 
         * @return a Range object pointing to indices in a Data objects.
         */
        public TransformHelper.Range getInitialRange()
        {
            return initialRange_;
        }

        /**
         * @return the value range of the "others" that this subset will add at
         *         the end of its groupSubsets_, or null if not needed.
         */
        public TransformHelper.Range getOthersRange()
        {
            return othersRange_;
        }

        /**
         * Builds the "other" line of this subset, if it has an others range.
         * 
         * @param dataset
         * @param groupByInfo
         */
        public void aggregateOthers(DatasetAdapter dataset, GroupByInfo groupByInfo)
        {
            if (othersRange_ != null)
            {
                int dimensionCount = DefaultGroupByTransform.getDimensionCount(dataset);
                int measureCount = DefaultGroupByTransform.getMeasureCount(dataset);
                Object[] aggregatedMeasures;

                if (groupByInfo.isComputeOther())
                {
                    aggregatedMeasures = DefaultGroupByTransform.computeOther(dataset, othersRange_, groupByInfo.getAggregateTypes());
                } else
                {
                    aggregatedMeasures = new Object[measureCount];
                    Arrays.fill(aggregatedMeasures, Double.valueOf(DoubleValueData.NoValue));
                }

                aggregatedLine_ = new Object[dimensionCount + measureCount];

                System.arraycopy(aggregatedMeasures, 0, aggregatedLine_, dimensionCount, measureCount);

                //
                // code the label at this subset's level: the word "other" if
                // the other values are aggregated, "..." otherwise.
                //
                int thisDepth = getDepth();

                if (groupByInfo.isComputeOther())
                {
                    aggregatedLine_[thisDepth] = "other";
                } else
                {
                    aggregatedLine_[thisDepth] = "...";
                }

                //
                // now its a matter of coding all level below this, and going up
                // the parent chain to assign the correct values.
                //
                for (int i = thisDepth + 1; i < dimensionCount; i++)
                {
                    aggregatedLine_[i] = "";
                } // for i < dimensionCount

                //
                // add all parents in the value
                //
                thisDepth--;
                Subset currentSubset = this;
                while (thisDepth >= 0)
                {
                    aggregatedLine_[thisDepth] = currentSubset.groupingValue_;
                    currentSubset = currentSubset.parent_;
                    thisDepth--;
                } // while thisDepth >= 0

            } // if othersRange_ != null
        }

        /**
         * Process the grouping algorithm for the subset. The subset itself is
         * not altered (its Initial Range is untouched), but a new array of
         * children subsets if generated.
         * 
         * @param data the data of the DataContainer used for this subset
         *            grouping.
         * @param maxValues the maximun of values for the grouping array.
         * @param distinct whether consecutive equal values are merged into one
         *            group.
         */
        public void doGroups(Data data, int maxValues, boolean distinct)
        {
            //
            // compute the actual max values allowed
            //
            int fixedMaxValues = (maxValues == -1 ? Integer.MAX_VALUE : maxValues);

            //
            // prepare variables for new group subsets
            //
            LinkedList<Subset> newGroupSubsets = new LinkedList<Subset>();
            TransformHelper.Range othersRange = null;

            //
            // retrieve the array of values, we will incrementally extract them
            //
            Object values = data.getValues();

            Object previousValue = null;

            int fromIndex = initialRange_.getStart();
            int toIndex = initialRange_.getEnd() + 1;

            //
            // create new groupsubesets based on the grouping algorithm
            //
            for (int i = fromIndex; i < toIndex; i++)
            {
                //
                // Obtain the current value, the one that will help in the
                // decision process of creating a new level.
                //
                Object currentValue = Array.get(values, i);

                //
                // Test for a repeated distinct value first: it only extends
                // the last group and never counts against the maximum.
                //
                if (currentValue.equals(previousValue) && distinct)
                {
                    // Obtain the last generated range and increment its range.
                    Subset subset = newGroupSubsets.getLast();
                    TransformHelper.Range range = subset.getInitialRange();
                    range.setEnd(i);
                }

                //
                // if the current number of new subsets is max'd out, we can
                // stop and keep the remaining values as the "others" range.
                //
                else if (newGroupSubsets.size() >= fixedMaxValues)
                {
                    othersRange = new TransformHelper.Range(i, toIndex - 1);
                    break;
                }
                //
                // generate a new sub level subset
                //
                else
                {
                    // new range, one index only
                    Subset newSubset = new Subset(this, new TransformHelper.Range(i, i), currentValue, dcIndex_ + 1);
                    newGroupSubsets.add(newSubset);
                }

                previousValue = currentValue;
            } // for i

            groupSubsets_ = newGroupSubsets;
            othersRange_ = othersRange;
        }
    }
}

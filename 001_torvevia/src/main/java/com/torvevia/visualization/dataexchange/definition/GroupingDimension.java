package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.GroupingDimensionAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabelsRef;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGroupingDimension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * This class defines the concept of 2 levels grouping dimensions. A
 * GroupingDimension object can contain:
 * <ul>
 * <li>other GroupingDimension objects,</li>
 * <li>or DimensionLabels objects </li>
 * </ul>
 */
public class GroupingDimension implements IXMLDelegator
{
    /**
     * List of data.
     */
    private ArrayList dimensionLabelsList = new ArrayList();

    /**
     * Store the Grouping Dimension list used inside this Grouping Dimension
     */
    private ArrayList groupingDimensionList = new ArrayList();

    /**
     * The object which provide several additional information which the
     * synchronization mechanism cannot maintain but which the plug-ins need.
     */
    private ClientInfoHolder clientInfoHolder;

    /**
     * The title displayed in the legend.
     */
    private String title;

    /**
     * Default constructor.
     */
    private GroupingDimension()
    {
        // No code
    }

    /**
     * Constructs a new GroupingDimension with a title displayed in the legend
     * and with the object which provides several additional information which
     * the synchronization mechanism cannot maintain but which the plug-ins
     * need.
     *
     * @param title the title displayed in the legend (should not be null).
     * @param clientInfoHolder provide several additional information which the
     *            synchronization mechanism cannot maintain but which the
     *            plug-ins need (should not be null).
     */
    public GroupingDimension(String title, ClientInfoHolder clientInfoHolder)
    {
        this();
        this.clientInfoHolder = clientInfoHolder;
        this.title = title;
    }

    /**
     * Creates a new GroupingDimension object from a delegator.
     *
     * @param groupingDimension the delegator transfered by a serialization.
     * @param sh The helper for shared object resolution.
     */
    public GroupingDimension(XMLGroupingDimension groupingDimension,
                             SerializationHelper sh)
    {
        this();
        // The delegate must carry a client info holder, because the public constructor's contract
        // expects a non-null one.
        clientInfoHolder = new ClientInfoHolder(groupingDimension.m_clientInfoHolder, sh);

        title = groupingDimension.m_a_title;

        Iterator iter = groupingDimension.m_list_dimensionLabelsRef.iterator();
        while (iter.hasNext()) {
            final XMLDimensionLabelsRef item = (XMLDimensionLabelsRef)iter
                            .next();
            // The labels must already be registered in the helper by uid before this grouping is
            // read.
            DimensionLabels dl = (DimensionLabels)sh.getObjectFromSerialUid(item.m_a_dataContainerId.id);
            dimensionLabelsList.add(dl);
        }

        iter = groupingDimension.m_list_groupingDimension.iterator();
        while (iter.hasNext()) {
            final XMLGroupingDimension item = (XMLGroupingDimension)iter.next();
            // Nested groupings are rebuilt recursively, so the depth of the tree is limited by the
            // stack.
            groupingDimensionList.add(new GroupingDimension(item, sh));
        }
    }

    /**
     * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
     */
    public Object getXMLDelegate()
    {
        final XMLGroupingDimension groupingDimension = new XMLGroupingDimension();

        groupingDimension.m_a_title = title;

        // A null holder makes this throw, so both title and holder are required for serialization.
        groupingDimension.m_clientInfoHolder = (XMLClientInfoHolder)clientInfoHolder
                        .getXMLDelegate();

        Iterator iter = dimensionLabelsList.iterator();
        while (iter.hasNext()) {
            final XMLDimensionLabelsRef item = new XMLDimensionLabelsRef();
            // Labels are stored by uid reference, while sub-groupings on the next lines are
            // embedded in full.
            item.m_a_dataContainerId.id = ((DimensionLabels)iter.next()).getUid();
            groupingDimension.m_list_dimensionLabelsRef.add(item);
        }
        iter = groupingDimensionList.iterator();
        while (iter.hasNext()) {
            final GroupingDimension item = (GroupingDimension)iter.next();
            groupingDimension.m_list_groupingDimension
                            .add((XMLGroupingDimension)item.getXMLDelegate());
        }

        return groupingDimension;

    }

    /**
     * Adds a sub grouping dimension to this GroupingDimension.
     *
     * @param groupingDimension the new sub grouping dimension
     */
    public void addGroupingDimension(GroupingDimension groupingDimension)
    {
        groupingDimensionList.add(groupingDimension);
    }

    /**
     * Adds dimension labels to this GroupingDimension.
     *
     * @param labels the dimension labels
     */
    public void addDimensionLabels(DimensionLabels labels)
    {
        dimensionLabelsList.add(labels);
    }

    /**
     * Returns the DimensionLabels list contained by this GroupingDimension.
     * Contained DimensionLabels list should not be modified.
     *
     * @return the DimensionLabels list contained by this GroupingDimension
     *         (never null).
     */
    public DimensionLabels[] getDimensionLabelsList()
    {
        return (DimensionLabels[])dimensionLabelsList
                        .toArray(new DimensionLabels[dimensionLabelsList.size()]);
    }

    /**
     * @return grouping dimension list contained by this grouping dimension
     */
    public GroupingDimension[] getGroupingDimensionList()
    {
        GroupingDimension[] groupingDimension = new GroupingDimension[groupingDimensionList
                        .size()];
        Iterator iter = groupingDimensionList.iterator();
        int i = 0;
        while (iter.hasNext()) {
            GroupingDimension gd = (GroupingDimension)iter.next();
            groupingDimension[i++] = gd;

        }
        return groupingDimension;
    }

    /**
     * Returns the title displayed in the legend.
     *
     * @return the title displayed in the legend.
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Gets GroupingDimension information.
     *
     * @return grouping dimension information
     */
    public ClientInfoHolder getClientInfoHolder()
    {
        return clientInfoHolder;
    }

    /**
     * Gets Adapter of GroupingDimension, fill the adapter with the adapters
     * of the children.
     *
     * @return GroupingDimensionAdapter the adapter of GroupingDimention
     */
    public GroupingDimensionAdapter getCalculationAdapter()
    {
        GroupingDimension[] ges = getGroupingDimensionList();
        GroupingDimensionAdapter[] gas = new GroupingDimensionAdapter[ges.length];

        for (int i = 0; i < gas.length; i++) {
            // Recurses through the whole grouping tree; each child adapter is built before its
            // parent's.
            gas[i] = ges[i].getCalculationAdapter();
        }
        // A null holder throws here.
        GroupingDimensionAdapter ga = new GroupingDimensionAdapter(gas,
                                                                   clientInfoHolder
                                                                                   .getAdapter());
        return ga;
    }

    /**
     * Compares the specified object with this GroupingDimension for equality.
     * Returns true if and only if the specified object is also a
     * GroupingDimension object and if both objects have the same attributes.
     *
     * @param obj object to be compared for equality with this GroupingDimension
     * @return true if and only if the specified object is also a
     *         GroupingDimension object and if both objects have the same
     *         attributes.
     */
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof GroupingDimension)) {
            return false;
        }
        GroupingDimension dimension = (GroupingDimension)obj;
        // Arrays.equals compares elements with equals, so nested groupings compare recursively and
        // in order. There is no hashCode override, so identity hashing applies.
        return Arrays.equals(this.getDimensionLabelsList(),
                             dimension.getDimensionLabelsList())
               && Arrays.equals(this.getGroupingDimensionList(),
                             dimension.getGroupingDimensionList())
               && title.equals(dimension.title)
               && clientInfoHolder.equals(dimension.clientInfoHolder);
    }
}

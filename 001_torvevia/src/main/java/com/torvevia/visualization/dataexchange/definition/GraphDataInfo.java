package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.GraphDataInfoAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainerRef;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGraphDataInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Defines a base class for visual element on the chart (threshold line,
 * singularity marker, etc...).
 */
public abstract class GraphDataInfo implements IXMLDelegator
{
    /**
     * The logger.
     */
    private static final ILogger LOGGER = LoggerManager
                    .getLogger(GraphDataInfo.class.getName());

    /**
     * Singularities type value.
     */
    public static final int SINGULARITY_TYPE = 0;

    /**
     * Threshold type value.
     */
    public static final int THRESHOLD_TYPE = 1;

    /**
     * Goal type value.
     */
    public static final int GOAL_TYPE = 2;

    /**
     * Color highlighter type value.
     */
    public static final int COLORHIGHLIGHTER_TYPE = 3;

    /**
     * Dynamic label type value.
     */
    public static final int DYNAMICLABEL_TYPE = 4;

    /**
     * Title displayed in legend.
     */
    protected String title;

    /**
     * A Holder which wraps all Client information.
     */
    protected ClientInfoHolder clientInfoHolder;

    /**
     * GraphDataInfo's type.
     */
    protected int type;

    /**
     * The visbility
     */
    protected boolean visible = true;

    /**
     * Stores relation between this GraphDataInfo and its owning DataContainer
     * so that the engine can efficiently update a graphDataInfo if an
     * associated data is changed.
     */
    protected ArrayList dependentDataContainerList = new ArrayList();

    /**
     * Gets GraphDataInfo information.
     *
     * @return graphDataInfo information
     */
    public ClientInfoHolder getClientInfoHolder()
    {
        return clientInfoHolder;
    }

    /**
     * Gets GraphDataInfo's title.
     *
     * @return graphDataInfo's Title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Gets GraphDataInfo's type.
     *
     * @return GraphDataInfo's type
     */
    public int getType()
    {
        return type;
    }

    /**
     * Add a data container which the graphDataInfo depends on.
     *
     * @param dataContainer the data container.
     */
    public void addDataContainer(DataContainer dataContainer)
    {
        dependentDataContainerList.add(dataContainer);
    }

    /**
     * Get the list of data containers.
     *
     * @return list of data containers
     */
    public DataContainer[] getDependentDataContainerList()
    {
        return (DataContainer[])dependentDataContainerList
                        .toArray(new DataContainer[dependentDataContainerList
                                        .size()]);
    }

    /**
     * Is the info visible
     *
     * @return visbility of info
     */
    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Set the visibility of the info
     *
     * @param visible the visbility to set
     */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Fills this object with values from the DOM Tree. Used for deserialization
     * mechanism.
     *
     * @param dl the delegator from which internal values are recovered.
     * @param sh the serialization helper (helps to maintain shared instances).
     */
    protected void fromXMLDelegate(final XMLGraphDataInfo dl,
                                   final SerializationHelper sh)
    {
        visible = dl.m_a_visible;
        // A new holder is built from the delegate on every load; the helper is passed on so that
        // shared objects inside it resolve to the same instances.
        clientInfoHolder = new ClientInfoHolder(dl.m_clientInfoHolder, sh);

        title = dl.m_a_title;

        type = dl.m_a_type;

        // Containers must already be registered in the helper under their serial uid, which means
        // they have to be deserialized before this object; the list keeps their serialized order.
        Iterator iter = dl.m_list_dataContainerRef.iterator();
        while (iter.hasNext()) {
            XMLDataContainerRef item = (XMLDataContainerRef)iter.next();

            // Entries are appended, so calling this method on an object that already holds
            // containers would leave duplicates.
            DataContainer dc = (DataContainer)sh.getObjectFromSerialUid(item.m_a_dataContainerId.id);
            dependentDataContainerList.add(dc);
        }
    }

    /**
     * Fills a partial DOM tree with the object attributes. Used internally for
     * serialization mechanism.
     *
     * @param dl the delegator which the object should be filled into.
     */
    protected void toXMLDelegate(final XMLGraphDataInfo dl)
    {
        dl.m_a_visible = visible;
        // The holder must not be null here, or serialization throws.
        dl.m_clientInfoHolder = (XMLClientInfoHolder)clientInfoHolder
                        .getXMLDelegate();
        dl.m_a_title = title;
        dl.m_a_type = type;

        Iterator iter = dependentDataContainerList.iterator();
        while (iter.hasNext()) {
            DataContainer dataContainer = (DataContainer)iter.next();
            XMLDataContainerRef item = new XMLDataContainerRef();
            // Only the uid of each container is written; reloading depends on the same container
            // being present in the helper under that uid.
            item.m_a_dataContainerId.id = dataContainer.getUid();
            dl.m_list_dataContainerRef.add(item);
        }
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // The dependent containers are left out of the hash. This stays consistent with equals,
        // which only adds a condition on top of these fields.
        int result = HashCodeHelper.hash(23, visible);
        result = HashCodeHelper.hash(result, clientInfoHolder);
        result = HashCodeHelper.hash(result, title);
        result = HashCodeHelper.hash(result, type);

        return result;
    }

    /**
     * Compares the specified object with this GraphDataInfo for equality.
     * Returns true if and only if the specified object is also a
     * GraphDataInfoobject and if both objects have the same attributes.
     *
     * @param obj object to be compared for equality with this GraphDataInfo.
     * @return true if and only if the specified object is also an GraphDataInfo
     *         and if both objects have the same attributes.
     */
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof GraphDataInfo)) {
            return false;
        }
        GraphDataInfo info = (GraphDataInfo)obj;
        return (visible == info.visible)
               && ((clientInfoHolder == null) ? info.clientInfoHolder == null
                               : clientInfoHolder.equals(info.clientInfoHolder))
               && ((title == null) ? info.title == null
                               : title.equals(info.title))
               && (type == info.type)
               && Arrays.equals(getDependentDataContainerList(), info
                               .getDependentDataContainerList());
    }

    /**
     * Gets the adapter of this GraphDataInfo.
     *
     * @return a new GraphDataInfoAdapter
     */
    protected GraphDataInfoAdapter getAdapter()
    {
        return new GraphDataInfoAdapter();
    }
}

package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDynamicLabel;

import java.util.Collection;

/**
 * Defines a dynamic label GraphDataInfo.
 *
 */
public class DynamicLabel extends GraphDataInfo
{
    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 1438139639202772192L;

    /**
     * The logger.
     */
    private static final ILogger LOGGER = LoggerManager
                    .getLogger(DynamicLabel.class.getName());

    /**
     * Creates a new DynamicLabel object.
     *
     * @param title the dynamic label title.
     * @param clientInfoHolder the client info holder.
     * @param container the data containers used as an input.
     */
    public DynamicLabel(final String title,
                        final ClientInfoHolder clientInfoHolder,
                        final Collection<DataContainer> container)
    {
        // The container elements are copied into this object's own list, so later changes to the
        // passed collection do not affect it; a null collection throws.
        super(DYNAMICLABEL_TYPE, clientInfoHolder, title, container);
    }

    /**
     * Constructor for de-serialization.
     *
     * @param dl the delegator.
     * @param sh the Serialization helper.
     */
    protected DynamicLabel(XMLDynamicLabel dl,
                           SerializationHelper sh )
    {
        // All state, including the type, is read from the delegate, so the type is whatever was
        // serialized rather than DYNAMICLABEL_TYPE.
        super(dl, sh);
    }

    /**
     * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
     */
    public XMLDynamicLabel getXMLDelegate()
    {
        XMLDynamicLabel dl = new XMLDynamicLabel();
        // This class adds no fields, so the base class fills the whole delegate.
        super.toXMLDelegate(dl);
        return dl;
    }

    /**
     * Compares the specified object with this GraphDataInfo for equality.
     * Returns true if and only if the specified object is also a DynamicLabel
     * and if both objects have the same attributes.
     *
     * @param obj object to be compared for equality with this DynamicLabel.
     * @return true if and only if the specified object is also an DynamicLabel
     * and if both objects have the same attributes.
     */
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DynamicLabel)) {
            return false;
        }
        DynamicLabel dyn = (DynamicLabel)obj;
        // Equality rests entirely on the base attributes, since this class has no fields of its
        // own; hashCode is inherited unchanged.
        if (!super.equals(dyn)) {
            return false;
        }
        return true;
    }
}

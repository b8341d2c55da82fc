package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValues;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatPattern;

/**
 * This class specialize a DataContainer for measure values, with a scale
 * range and an aggregable property.
 */
public class MeasureValues extends DataContainer
{
    /**
     * Automatic scale flag.
     */
    public static final double AUTO_SCALE = 1.7E308;
    /**
     * The min scale limit.
     */
    private double minScale_ = AUTO_SCALE;

    /**
     * The max scale limit.
     */
    private double maxScale_ = AUTO_SCALE;

    /**
     * The aggregable property.
     */
    private boolean aggregable_ = true;

    /**
     * Constructs a MeasureValues object. Used to have a representation of an
     * unknown measure values. Attributes uses default value given by several
     * interface in the library.
     *
     * @param title Measure values title.
     */
    public MeasureValues(final String title)
    {
        // Defaults: an undefined holder and format, aggregable, and both scale limits automatic.
        this(title,
             UNDEFINED_CLIENTINFOHOLDER,
             FormatHelper.UNDEFINED_FORMAT,
             true,
             AUTO_SCALE,
             AUTO_SCALE);
    }

    /**
     * Constructs a MeasureValues object.
     *
     * @param title Measure values title.
     * @param clientInfoHolder Measure values client information.
     * @param format The format of measure values.
     * @param aggregable Measure values aggregation property.
     * @param minScale Measure values min scale limit.
     * @param maxScale Measure values max scale limit.
     */
    public MeasureValues(final String title,
                         final ClientInfoHolder clientInfoHolder,
                         final IFormatPattern format,
                         final boolean aggregable,
                         final double minScale,
                         final double maxScale)
    {
        super();
        // Goes through the inherited setters so that any handling in the base class applies; no
        // check is made that min is below max.
        setTitle(title);
        setClientInfoHolder(clientInfoHolder);
        setFormat(format);
        aggregable_ = aggregable;
        minScale_ = minScale;
        maxScale_ = maxScale;
    }

    /**
     * Fills this object with values from the Delegator. Used for deserialization
     * mechanism.
     *
     * @param dl the delegator from which internal values are recovered.
     * @param sh the serialization helper (helps to maintain shared instances).
     */
    MeasureValues(XMLMeasureValues dl,
                  SerializationHelper sh )
    {
        // Base fields are restored first, which includes the uid used by hashCode and by
        // references from other objects.
        super.fromXMLDelegate(dl, sh);

        this.maxScale_ = dl.m_a_maxScale;
        this.minScale_ = dl.m_a_minScale;
        this.aggregable_ = dl.m_a_aggregable;
    }

    /**
     * Gets the max scale.
     *
     * @return the max scale
     */
    public double getMaxScale()
    {
        return maxScale_;
    }

    /**
     * Gets the min scale.
     *
     * @return the min scale
     */
    public double getMinScale()
    {
        return minScale_;
    }

    /**
     * Checks if this measure values is aggregable.
     *
     * @return true if values is aggregable
     */
    public boolean isAggregable()
    {
        return aggregable_;
    }

    /**
     * Creates the value adapter of these measure values.
     *
     * @return MeasureValuesAdapter
     */
    MeasureValuesAdapter getValueAdapter()
    {
        // The adapter is keyed by this container's uid so that values can be linked back to it.
        return new MeasureValuesAdapter(getClientInfoHolder().getAdapter(), getUid());
    }

    /**
     * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
     */
    public Object getXMLDelegate()
    {
        XMLMeasureValues dl = new XMLMeasureValues();

        dl.m_a_maxScale = maxScale_;
        dl.m_a_minScale = minScale_;
        dl.m_a_aggregable = aggregable_;

        super.toXMLDelegate(dl);
        return dl;
    }

    /**
     * Compares the specified object with this MeasureValues for equality. Returns true if and
     * only if the specified object is also a MeasureValues and if both objects have the same
     * attributes.
     *
     * @param obj object to be compared for equality with this MeasureValues.
     * @return true if and only if the specified object is also a MeasureValues and if both
     * objects have the same attributes.
     */
    public boolean equals(final Object obj)
    {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MeasureValues)) {
            return false;
        }
        MeasureValues measureValues = (MeasureValues)obj;
        if (!super.equals(measureValues)) {
            return false;
        }

        // Exact double comparison is safe for the sentinel, because AUTO_SCALE is stored
        // unchanged.
        return maxScale_ == measureValues.maxScale_
               && minScale_ == measureValues.minScale_
               && aggregable_ == measureValues.aggregable_;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Hashing only the uid stays consistent with equals, as long as equal objects share a uid,
        // which super.equals is expected to check.
        int result = HashCodeHelper.hash(23, super.getUid());
        return result;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        result.append("MeasureValues").append("[");
        result.append("dataContainer").append(" = ").append(super.toString());
        result.append(", ").append("aggregable").append(" = ").append(aggregable_);
        result.append(", ").append("maxScale").append(" = ").append(maxScale_);
        result.append(", ").append("minScale").append(" = ").append(minScale_);
        result.append("]");
        return result.toString();
    }
}

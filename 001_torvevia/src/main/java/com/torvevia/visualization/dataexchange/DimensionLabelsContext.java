package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;

/**
 * Minimal information about the IDimensionLabelsIterator position, within the mapping axis.
 *
 */

public class DimensionLabelsContext
{
    // Value.
    private Object value_;
    // Level in the Dimension.
    private int level_;
    // The GraphicElementProperties map associated to this DimensionLabels.
    private java.util.Properties properties_;
    // Associated DimensionLabels.
    private DimensionLabels dimensionLabels_;

    /**
     * Creation of a DimensionLabelsContext object.
     *
     * @param value the value used to filter on this DimensionLabels.
     * @param level the level in case of multi-level DL.
     * @param properties is the GraphicElementProperties map associated to this DimensionLabels.
     * @param dl is the affected Dimension (or series) DimensionLabels.
     */
    public DimensionLabelsContext(Object value, int level, java.util.Properties properties, DimensionLabels dl)
    {
        value_ = value;
        level_ = level;
        properties_ = properties;
        dimensionLabels_ = dl;
    }

    /**
     * Creation of a DimensionLabelsContext object without value and level, keeping only the relevant dimensionLabels.
     *
     * @param dl is the dimensionLabels relevant with the Context.
     */
    public DimensionLabelsContext(DimensionLabels dl)
    {
        // Value stays null and level stays 0, so this equals another labels-only context over
        // equal DimensionLabels.
        dimensionLabels_ = dl;
    }

    /**
     * Set the value.
     *
     * @param value the value associated to the DimensionLabelsContext object
     */
    public void setValue(Object value)
    {
        value_ = value;
    }

    /**
     * Get the value.
     *
     * @return The value associated to the DimensionLabelsContext object
     */
    public Object getValue()
    {
        return value_;
    }

    /**
     * Get the level.
     *
     * @return The level associated to the DimensionLabelsContext object
     */
    public int getLevel()
    {
        return level_;
    }

    /**
     * Get the properties.
     *
     * @return A Properties object associated to this DimensionLabelsContext object
     */
    public java.util.Properties getProperties()
    {
        return properties_;
    }

    /**
     * Get the dimensionLabels.
     *
     * @return The dimensionLabels associated to this DimensionLabelsContext object
     */
    public DimensionLabels getDimensionLabels()
    {
        return dimensionLabels_;
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof DimensionLabelsContext))
        {
            return false;
        }

        // When dimensionLabels_ is null, value, level and properties are ignored, and any two such
        // contexts are equal.
        if (dimensionLabels_ == null)
        {
            return ((DimensionLabelsContext)obj).dimensionLabels_ == null;
        }

        // The value is compared with equals, so two equal but distinct value objects make the
        // contexts equal, consistent with hashCode.
        return (value_ == null ? ((DimensionLabelsContext)obj).value_ == null
                : value_.equals(((DimensionLabelsContext)obj).value_)) && level_ == ((DimensionLabelsContext)obj).level_
            && dimensionLabels_.equals(((DimensionLabelsContext)obj).dimensionLabels_) &&
            (properties_ == null ? ((DimensionLabelsContext)obj).properties_ == null
                : properties_.equals(((DimensionLabelsContext)obj).properties_));
    }

    public int hashCode()
    {
        if (dimensionLabels_ == null)
        {
            return 23;
        }
        return HashCodeHelper.hash(
            HashCodeHelper.hash(HashCodeHelper.hash(HashCodeHelper.hash(23, value_), level_), dimensionLabels_),
            properties_);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("DLFilter[");
        // A context built with null DimensionLabels prints null for its title.
        sb.append("dl_ = ").append(dimensionLabels_ == null ? null : dimensionLabels_.getTitle());
        sb.append(", level_ = ").append(level_);
        sb.append(", value_ = ").append(value_);
        sb.append("]");
        return sb.toString();
    }
}

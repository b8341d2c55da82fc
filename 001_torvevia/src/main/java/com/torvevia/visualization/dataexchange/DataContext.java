package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.common.internal.HashCodeHelper;

/**
 * Minimal information about a Data context.
 * Should be known the Indexes available on other Axes when the all-Axes Deployment is chosen.
 */

public class DataContext
{

    // Set of Filters on MeasureValues when Axis with stacks exist on an axis.
    private final MeasureValuesContext[] measureValuesContexts_;
    // Set of Filters on DimensionLabels when Axis with stacks exist on an axis.
    private final DimensionLabelsContext[] dimensionLabelsContexts_;
    // The indexes for the Axes > 0 (the default is obviously >= 0)
    private final int[] axisIndexes_;

    /**
     * Creation of a DataContext object.
     *
     * @param measureValuesContexts an array of MeasureValuesContext
     * @param dimensionLabelsContexts an array of DimensionLabelsContext
     * @param axisIndexes the indexes on the other Axes, may be null
     */
    public DataContext(MeasureValuesContext[] measureValuesContexts, DimensionLabelsContext[] dimensionLabelsContexts,
        int[] axisIndexes)
    {
        // The arrays are stored as given, not copied, so later changes by the caller show through
        // this object and its equals and hashCode.
        measureValuesContexts_ = measureValuesContexts;
        dimensionLabelsContexts_ = dimensionLabelsContexts;
        axisIndexes_ = axisIndexes;
    }

    /**
     * Creation of a DataContext object without axis indexes.
     *
     * @param measureValuesContexts an array of MeasureValuesContext
     * @param dimensionLabelsContexts an array of DimensionLabelsContext
     */
    public DataContext(MeasureValuesContext[] measureValuesContexts, DimensionLabelsContext[] dimensionLabelsContexts)
    {
        // A null axisIndexes is kept as null, not as an empty array, and equals treats the two as
        // different.
        this(measureValuesContexts, dimensionLabelsContexts, null);
    }

    /**
     * The methods should return a list, or an array of Filters (DLFilter and/or MVFilter) objects.
     *
     * @return an array of MeasureValuesContext
     */
    public MeasureValuesContext[] getMeasureValuesContexts()
    {
        return measureValuesContexts_;
    }

    /**
     * The methods should return a list, or an array of Filters (DLFilter and/or MVFilter) objects.
     *
     * @return an array of DimensionLabelContext
     */
    public DimensionLabelsContext[] getDimensionLabelsContexts()
    {
        return dimensionLabelsContexts_;
    }

    /**
     * The methods should return Indexes for the currentGraphicElement on the relevant Axes (axis Index > 0)
     *
     * @return an array of AxisIndexes
     */
    public int[] getAxisIndexes()
    {
        return axisIndexes_;
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof DataContext))
        {
            return false;
        }

        final DataContext other = (DataContext)obj;

        // Two null arrays count as equal, while a null array never equals an empty one; the same
        // rule holds for all three fields.
        if (measureValuesContexts_ != null)
        {

            if (other.measureValuesContexts_ == null)
            {
                return false;
            }

            if (measureValuesContexts_.length != other.measureValuesContexts_.length)
            {
                return false;
            }

            for (int i = 0; i < measureValuesContexts_.length; i++)
            {
                // A null element in this array throws here, whereas the other side's null element
                // just compares unequal.
                if (!measureValuesContexts_[i].equals(other.measureValuesContexts_[i]))
                {
                    return false;
                }
            }
        }
        else
        {
            if (other.measureValuesContexts_ != null)
            {
                return false;
            }
        }

        if (dimensionLabelsContexts_ != null)
        {

            if (other.dimensionLabelsContexts_ == null)
            {
                return false;
            }

            if (dimensionLabelsContexts_.length != other.dimensionLabelsContexts_.length)
            {
                return false;
            }

            for (int i = 0; i < dimensionLabelsContexts_.length; i++)
            {
                if (!dimensionLabelsContexts_[i].equals(other.dimensionLabelsContexts_[i]))
                {
                    return false;
                }
            }
        }
        else
        {
            if (other.dimensionLabelsContexts_ != null)
            {
                return false;
            }
        }

        if (axisIndexes_ != null)
        {

            if (other.axisIndexes_ == null)
            {
                return false;
            }

            if (axisIndexes_.length != other.axisIndexes_.length)
            {
                return false;
            }

            for (int i = 0; i < axisIndexes_.length; i++)
            {
                // The indexes are compared position by position, so (1,2) and (2,1) are different
                // contexts.
                if (!(axisIndexes_[i] == other.axisIndexes_[i]))
                {
                    return false;
                }
            }
        }
        else
        {
            if (other.axisIndexes_ != null)
            {
                return false;
            }
        }

        return true;

    }

    /**
     * The three fields are folded in the same order that equals tests them, starting from the seed
     * 23.
     */
    public int hashCode()
    {
        return HashCodeHelper.hash(HashCodeHelper.hash(HashCodeHelper.hash(23, measureValuesContexts_),
            dimensionLabelsContexts_), axisIndexes_);
    }

    public String toString()
    {
        // The DimensionLabels part is printed before the MeasureValues part, the reverse of the
        // field order.
        StringBuffer sb = new StringBuffer();
        sb.append("DataFilters[");
        if (dimensionLabelsContexts_ == null)
        {
            sb.append("DLFilters_ = ").append("null");
        }
        else
        {
            // Arrays.asList gives the "[a, b]" form through each element's toString, which throws
            // on a context whose labels are missing.
            sb.append("DLFilters_ = ").append(java.util.Arrays.asList(dimensionLabelsContexts_).toString());
        }

        if (measureValuesContexts_ == null)
        {
            sb.append(" MVFilters_ = ").append("null");
        }
        else
        {
            sb.append(" MVFilters_ = ").append(java.util.Arrays.asList(measureValuesContexts_).toString());
        }

        sb.append(" aIdx_ = ");
        if (axisIndexes_ == null)
        {
            sb.append("null");
        }
        else
        {
            // Axis indexes print as "(1,2)", for example, with no spaces.
            sb.append("(");
            for (int i = 0; i < axisIndexes_.length; i++)
            {
                if (i > 0)
                {
                    sb.append(",");
                }
                sb.append(axisIndexes_[i]);
            }
            sb.append(")");
        }

        sb.append("]");

        return sb.toString();
    }
}

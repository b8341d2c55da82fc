package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;

import java.util.ArrayList;

/**
 * Minimal information about the IDataIterator position, within the mapping axis.
 *
 */

public class MeasureValuesContext
{

    // Affected value
    private double value_ = 1.7E308;
    // Associated MeasureValues
    private MeasureValues measureValues_;
    // Some optional GraphicContextCalculation for this MeasureValues on this value
    private ArrayList gcCalcList_;

    /**
     * Creation of a MeasureValuesContext object.
     *
     * @param value the value used to filter on this MeasureValues.
     * @param mv is the affected MeasureValues.
     * @param gcCalculations some optional GraphicContextCalculation, may be null.
     */
    public MeasureValuesContext(double value, MeasureValues mv, GraphicContextCalculation[] gcCalculations)
    {
        value_ = value;
        measureValues_ = mv;
        // A null array leaves the list null, but an empty array leaves it null too, since the list
        // is created only on the first add.
        if (gcCalculations != null)
        {
            for (int i = 0; i < gcCalculations.length; i++)
            {
                // Null elements are added as they are, and duplicates are kept.
                addGCCalculation(gcCalculations[i]);
            }
        }
    }

    /**
     * Get the ArrayList GraphicContextCalculation base, creating it if needed.
     * @return gcCalcList_ the GraphicContextCalculation list
     */
    private ArrayList getGCCalculationList()
    {
        // The list is created lazily, so a context with no calculations keeps gcCalcList_ null.
        if (gcCalcList_ == null)
        {
            gcCalcList_ = new ArrayList();
        }

        return gcCalcList_;
    }

    /**
     * Creation of a MeasureValuesContext object without value, keeping only the relevant measureValues.
     *
     * @param mv is the measureValues relevant with the Context.
     */
    public MeasureValuesContext(MeasureValues mv)
    {
        measureValues_ = mv;
    }

    /**
     * Set the value.
     *
     * @param value the value associated to the MeasureValuesContext object
     */
    public void setValue(double value)
    {
        value_ = value;
    }

    /**
     * Get the value.
     *
     * @return The value associated to the MeasureValuesContext object
     */
    public double getValue()
    {
        return value_;
    }

    /**
     * Get the measureValues.
     *
     * @return The measureValues associated to the MeasureValuesContext object
     */
    public MeasureValues getMeasureValues()
    {
        return measureValues_;
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof MeasureValuesContext))
        {
            return false;
        }

        // When measureValues_ is null, the value and calculations are ignored, and any two such
        // contexts are equal.
        if (measureValues_ == null)
        {
            return ((MeasureValuesContext)obj).measureValues_ == null;
        }

        return java.lang.Double.doubleToLongBits(value_) == java.lang.Double.doubleToLongBits(((MeasureValuesContext)obj).value_) &&
            measureValues_.equals(((MeasureValuesContext)obj).measureValues_) &&

            (gcCalcList_ == null ? ((MeasureValuesContext)obj).gcCalcList_ == null :
                gcCalcList_.equals(((MeasureValuesContext)obj).gcCalcList_));
    }

    /**
    * Method addGCCalculation().
    * @param gcCalculation is the GraphicContextCalculation added to the GraphicContextCalculation list
    * @return true or false adding the value to the List GraphicContextCalculation
    */
    public boolean addGCCalculation(GraphicContextCalculation gcCalculation)
    {
        return getGCCalculationList().add(gcCalculation);
    }

    /**
     * Method removeGCCalculation().
     * @param gcCalculation is the GraphicContextCalculation removed from the GraphicContextCalculation list
     * @return true if the GraphicContextCalculation was in the list
     */
    public boolean removeGCCalculation(GraphicContextCalculation gcCalculation)
    {
        // Removing from a context with no list creates an empty one, and this changes equality as
        // described above.
        return getGCCalculationList().remove(gcCalculation);
    }

    /**
     * Method getGCCalculations().
     * @return gcCalculations the GraphicContextCalculation array created of the List GraphicContextCalculation.
     */
    public GraphicContextCalculation[] getGCCalculations()
    {
        if (gcCalcList_ == null)
        {
            // A fresh empty array is returned rather than null, so callers can loop over the
            // result without checking it.
            return new GraphicContextCalculation[0];
        }

        // The copy means that changing the returned array leaves the internal list unchanged.
        return (GraphicContextCalculation[])gcCalcList_.toArray(new GraphicContextCalculation[0]);
    }

    public int hashCode()
    {
        if (measureValues_ == null)
        {
            return 23;
        }
        return HashCodeHelper.hash(
            HashCodeHelper.hash(HashCodeHelper.hash(23, value_), measureValues_), gcCalcList_);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("MVFilter[");
        // A context built with null MeasureValues prints null for its title.
        sb.append("mv_ = ").append(measureValues_ == null ? null : measureValues_.getTitle());
        sb.append(", value_ = ").append(value_);
        if (gcCalcList_ != null)
        {
            sb.append(", gcCalcList_= ").append(gcCalcList_);
        }
        sb.append("]");
        return sb.toString();
    }
}

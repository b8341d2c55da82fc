/*
 * Immutable holder for one calculation: a type code, its numeric value and an optional
 * preformatted string. Equality, hashing and text form all use these three fields, and
 * MeasureValuesContext compares its lists of these objects through this equals.
 */
package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.common.internal.HashCodeHelper;

public class GraphicContextCalculation
{

    /**
     * Known type codes; the constructor stores any int without checking it against these.
     */
    public static final int UNKNOWN = 0;
    public static final int SUM = 1;
    public static final int PERCENTAGE = 7;

    private final int calculatedType_;
    private final double calculatedValue_;
    private final String formattedValue_;

    /**
     * Constructor of the GraphicContextCalculation (the "wrapper" of a Calculation).
     *
     * @param type the type of the Calculation.
     * @param value the value of the Calculation.
     * @param formattedValue the formatted value of the Calculation.
     */
    public GraphicContextCalculation(int type, double value, String formattedValue)
    {
        calculatedType_ = type;
        calculatedValue_ = value;
        formattedValue_ = formattedValue;
    }

    public int getCalculatedType()
    {
        return calculatedType_;
    }

    public double getCalculatedValue()
    {
        return calculatedValue_;
    }

    public String getFormattedValue()
    {
        return formattedValue_;
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof GraphicContextCalculation))
        {
            return false;
        }

        // Comparing doubleToLongBits makes two NaN values equal and 0.0 differ from -0.0, unlike
        // ==; a null formatted value matches only another null.
        return calculatedType_ == ((GraphicContextCalculation)obj).calculatedType_ &&
            Double.doubleToLongBits(calculatedValue_) == Double.doubleToLongBits(((GraphicContextCalculation)obj).calculatedValue_) &&
            (formattedValue_ == null ? ((GraphicContextCalculation)obj).formattedValue_ == null :
                formattedValue_.equals(((GraphicContextCalculation)obj).formattedValue_));
    }

    public int hashCode()
    {
        // Folds the same three fields that equals compares, starting from seed 23, in type, value,
        // string order.
        return HashCodeHelper.hash(HashCodeHelper.hash(HashCodeHelper.hash(23, calculatedType_), calculatedValue_), formattedValue_);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("GCCalc[");
        sb.append("type_ = ").append(calculatedType_);
        sb.append(", value_ = ").append(calculatedValue_);
        // A null formatted value appends the text "null".
        sb.append(", fvalue_ = ").append(formattedValue_);
        sb.append("]");
        return sb.toString();
    }

}

/*
 * Binds a MeasureValues container, held by BaseContext, to a value, an optional upper bound, an
 * inclusive flag and a list of graphic context calculations that is created only when needed.
 * Every constructor chains down to the six-argument one. That constructor hands the container and
 * client info to the base and appends each calculation in array order. getXMLDelegate writes the
 * scalars, the container's id and each calculation's delegate. The protected XML constructor reads
 * them back, resolving the container through the serialization helper. equals and hashCode both
 * cover the base state, the three scalars and the calculation list.
 */
package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesContext;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesRef;

import java.util.ArrayList;

/**
 * Context on the values of a measure: holds a value and, for a range, a maximum value,
 * together with the graphic context calculations attached to it.
 * A maximum value of 1.7E308 means that no upper bound is set.
 */
public class MeasureValuesContext extends BaseContext<MeasureValues> implements IXMLDelegator
{
    /**
     * Dumps information about this object
     */
    @Override
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();

        buffer.append("MVFilter[");

        // The null check lets a context without a container print "null" instead of throwing.
        buffer.append("mv_ = ").append(getDataContainer() == null ? null : getDataContainer().getId());

        buffer.append(", value_ = ").append(value_);

        // A single-value context holds the NoValue sentinel as its maximum, so only its value is
        // printed.
        if (maxvalue_ != DoubleValueData.NoValue) {
            buffer.append(", maxvalue_ = ").append(maxvalue_);
        }

        // The list exists only after a first addGCCalculation, so a context without calculations
        // prints no list.
        if (gcCalcList_ != null) {
            buffer.append(", gcCalcList_= ").append(gcCalcList_);
        }

        buffer.append("]");

        return buffer.toString();
    }

    /**
     * Delegates with null client info.
     */
    public MeasureValuesContext(double val, double maxval, boolean inclusive, MeasureValues mes, GraphicContextCalculation[] calcValuesList)
    {
        this(val, maxval, inclusive, mes, calcValuesList, null);
    }

    public MeasureValuesContext(double val, double maxval, boolean inclusive, MeasureValues mes, GraphicContextCalculation[] calcValuesList, ClientInfoHolder clientInfo)
    {
        super(mes, clientInfo);

        value_ = val;
        maxvalue_ = maxval;
        inclusive_ = inclusive;

        // A null or empty array leaves gcCalcList_ null, because addGCCalculation is never
        // reached.
        if (calcValuesList != null) {
            for (int i = 0; i < calcValuesList.length; ++i) {
                addGCCalculation(calcValuesList[i]);
            }
        }
    }

    /**
     * Single-value form: the maximum is NoValue and inclusive is false, so isRange returns false.
     */
    public MeasureValuesContext(double val, MeasureValues mes, GraphicContextCalculation[] calcValuesList)
    {
        this (val, DoubleValueData.NoValue, false, mes,calcValuesList);
    }

    public MeasureValuesContext(double val, MeasureValues mes, GraphicContextCalculation[] calcValuesList, ClientInfoHolder clientInfo)
    {
        this (val, DoubleValueData.NoValue, false, mes,calcValuesList, clientInfo);
    }

    /**
     * Only addGCCalculation calls this, so a null gcCalcList_ means no calculation was ever added.
     */
    private ArrayList<GraphicContextCalculation> getGCCalculationList()
    {
        if (gcCalcList_ == null) {
           gcCalcList_ = new ArrayList<GraphicContextCalculation>();
        }

        return gcCalcList_;
    }

    public MeasureValuesContext(MeasureValues measureValues)
    {
        this(measureValues, null);
    }

    public MeasureValuesContext(MeasureValues measureValues, ClientInfoHolder clientInfo)
    {
        // The value is also NoValue and there are no calculations.
        this(DoubleValueData.NoValue, measureValues, null, clientInfo);
    }

    public double getValue()
    {
        return value_;
    }

    public double getMaxValue()
    {
        return maxvalue_;
    }

    // true if minvalue and maxvalue are used
    public boolean isRange()
    {
        // Also true with no upper bound when the inclusive flag is set: val 5, maxval NoValue and
        // inclusive true give true.
        return (maxvalue_ != DoubleValueData.NoValue)||inclusive_;
    }

    // true if the range is inclusive
    public boolean isInclusive()
    {
        return inclusive_ ;
    }

    public MeasureValues getMeasureValues()
    {
        return getDataContainer();
    }

    @Override
    public boolean equals(Object oThat)
    {
        if (this == oThat) {
            return true;
        }

        if (!(oThat instanceof MeasureValuesContext)) {
            return false;
        }

        if (!super.equals(oThat)) {
            return false;
        }

        MeasureValuesContext mvc = (MeasureValuesContext) oThat;

        // doubleToLongBits compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ. A
        // null list equals only another null list.
        return ((Double.doubleToLongBits(value_) == Double.doubleToLongBits(mvc.value_))
                    && inclusive_ == mvc.inclusive_
                    && Double.doubleToLongBits(maxvalue_) == Double.doubleToLongBits(mvc.maxvalue_))
                    && (gcCalcList_ == null ? mvc.gcCalcList_ == null: gcCalcList_.equals(mvc.gcCalcList_));
     }

    public boolean addGCCalculation(GraphicContextCalculation value)
    {
        return getGCCalculationList().add(value);
    }

    /**
     * Builds a new array on each call, so changing it leaves the list untouched. The result is
     * empty when nothing was added.
     */
    public GraphicContextCalculation[] getGCCalculations()
    {
        if (gcCalcList_ == null) {
            return new GraphicContextCalculation[0];
        }

        return gcCalcList_.toArray(new GraphicContextCalculation[0]);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Folds in the same fields that equals compares, starting from the base hash.
        int result = super.hashCode();
        result = HashCodeHelper.hash(result, value_);
        result = HashCodeHelper.hash(result, maxvalue_);
        result = HashCodeHelper.hash(result, inclusive_);
        result = HashCodeHelper.hash(result, gcCalcList_);
        return result;
    }

    // value responsible for serialization of object.
    private final double value_;
    private final double maxvalue_;
    private final boolean inclusive_;

    /**
     * Not final, because the list is created on the first add.
     */
    private java.util.ArrayList<GraphicContextCalculation> gcCalcList_;

    /**
     * Construct the current object from its xml counter part.
     * @param xmlMeasureValuesContext xml representation
     * @param sh the serialization helper
     */
    protected MeasureValuesContext(XMLMeasureValuesContext xmlMeasureValuesContext, SerializationHelper sh)
    {
        // Unboxing throws NullPointerException if the value, maxValue or inclusive attribute is
        // null. Client info is not restored and ends up null.
        this(
            xmlMeasureValuesContext.m_a_value.doubleValue(),
            xmlMeasureValuesContext.m_a_maxValue.doubleValue(),
            xmlMeasureValuesContext.m_a_inclusive.booleanValue(),
            (MeasureValues)sh.getObjectFromSerialUid(xmlMeasureValuesContext.m_measureValues.m_a_dataContainerId),
            GraphicContextCalculation.fromXml(xmlMeasureValuesContext.m_list_graphicContextCalculation)
        );
    }

    /**
     * Return the xml delegate of the current object
     */
    @Override
    public XMLMeasureValuesContext getXMLDelegate()
    {
        XMLMeasureValuesContext xmlMeasureValuesContext = new XMLMeasureValuesContext();

        xmlMeasureValuesContext.m_a_value = this.value_;
        xmlMeasureValuesContext.m_a_maxValue = this.maxvalue_;
        xmlMeasureValuesContext.m_a_inclusive = this.inclusive_;

        xmlMeasureValuesContext.m_measureValues = new XMLMeasureValuesRef();
        // Unlike toString, this requires a container, since its id is read without a null check.
        xmlMeasureValuesContext.m_measureValues.m_a_dataContainerId = this.getDataContainer().getId();

        // The XML list is always created, even when empty, so the delegate never carries a null
        // calculation list.
        xmlMeasureValuesContext.m_list_graphicContextCalculation = new ArrayList<>();
        // The null check in the loop condition covers a context that never received a calculation.
        for(int i = 0 ; gcCalcList_ != null && i < gcCalcList_.size() ; i++) {
            GraphicContextCalculation gc = gcCalcList_.get(i);
            xmlMeasureValuesContext.m_list_graphicContextCalculation.add(gc.getXMLDelegate());
        }

        return xmlMeasureValuesContext;
    }

    /**
     * Constructs an array of MeasureValuesContext from a list of XMLMeasureValuesContext
     * @param l a list of XMLMeasureValuesContext.
     * @param sh the serialization helper
     */
    public static MeasureValuesContext[] fromXml(java.util.ArrayList<XMLMeasureValuesContext> l, SerializationHelper sh)
    {
        // Null or empty input gives null, not an empty array, so callers must check before
        // iterating.
        if(l == null || l.size() == 0) {
            return null;
        }

        MeasureValuesContext[] a = new MeasureValuesContext[l.size()];
        for(int i = 0 ; i < l.size() ; i++) {
            // Every element is resolved with the same helper, and the array keeps the input order.
            a[i] =  new MeasureValuesContext(l.get(i), sh);
        }

        return a;
    }

}

/*
 * Groups measure-value adapters with calculation adapters and converts the group to and from its
 * XML delegate form. One constructor takes ready arrays. The other walks the delegate's two lists
 * in order and wraps each XML child in its adapter, so array positions match list positions.
 * getXMLDelegate does the reverse, asking each element for its own delegate. isFilled scans the
 * measure values for the first entry that has no data and is not a custom grid.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLCalculationAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLMeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLMeasureValuesGroupAdapter;

import java.util.Iterator;

public class MeasureValuesGroupAdapter implements IXMLDelegator {

    /**
     * Logger
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(MeasureValuesGroupAdapter.class.getName());

    /**
     * isFilled and getXMLDelegate read these arrays without null checks, so both must be non-null,
     * though either may be empty.
     */
    private MeasureValuesAdapter[] valueList_;
    private CalculationAdapter[]  calculations_;

    public MeasureValuesGroupAdapter(final MeasureValuesAdapter[] valueList, final CalculationAdapter[] calculations) {
        // The arrays are stored as given, not copied, so later changes by the caller show through
        // the getters and the XML output.
        valueList_ = valueList;
        calculations_ = calculations;
    }

    public MeasureValuesGroupAdapter(final XMLMeasureValuesGroupAdapter delegate, final SerializationHelper helper) {
        // The array is sized from the list before the walk, so each list entry fills exactly one
        // slot; the raw Iterator needs the cast below.
        valueList_ = new MeasureValuesAdapter[delegate.m_list_measureValuesList.size()];
        Iterator itList = delegate.m_list_measureValuesList.iterator();
        int mvaIndex = 0;
        while (itList.hasNext()) {
            XMLMeasureValuesAdapter xmlMva = (XMLMeasureValuesAdapter) itList.next();
            MeasureValuesAdapter mva = new MeasureValuesAdapter(xmlMva, helper);
            valueList_[mvaIndex++] = mva;
        }

        // The same iterator variable is reused for the calculation list, and calculations keep
        // document order just as the measure values do.
        itList = delegate.m_list_calculationAdapter.iterator();
        calculations_ = new CalculationAdapter[delegate.m_list_calculationAdapter.size()];
        int calcIndex = 0;
        while (itList.hasNext()) {
            XMLCalculationAdapter xmlcalc = (XMLCalculationAdapter) itList.next();
            CalculationAdapter calc = new CalculationAdapter(xmlcalc, helper);
            calculations_[calcIndex++] = calc;
        }
    }

    /**
     * @return the calculations of this group
     */
    public CalculationAdapter[] getCalculations() {
        // Returns the internal array itself, so writes into it change this group.
        return calculations_;
    }

    /**
     * @return the measure values of this group
     */
    public MeasureValuesAdapter[] getMeasureValuesList() {
        return valueList_;
    }

    /**
     * @return the index of the first measure values without data, or -1 if all are filled
     */
    public int isFilled() {
        // Worked case: entries with data, with no data but a custom grid, and with no data give 2,
        // because the custom-grid entry is passed over; an empty array gives -1.
        for (int i = 0; i < valueList_.length; ++i) {
            // check if datas are valid.
            if (valueList_[i].getData() == null && !valueList_[i].isCustomGridImpl()) {
                // Only the first missing entry is logged and reported; later entries are not
                // examined.
                LOGGER.warn("No Data for MeasureValues:" + valueList_[i].getUid());
                return i;
            }
        }
        return -1;
    }

    /**
     * Provides the computed xml delegate object
     * 
     * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
     */
    public Object getXMLDelegate() {
        XMLMeasureValuesGroupAdapter delegate = new XMLMeasureValuesGroupAdapter();

        for (int i = 0; i < valueList_.length; ++i) {
            // The cast requires each element's delegate to be an XMLMeasureValuesAdapter. List
            // order follows array order, which the XML constructor reads back in the same order.
            delegate.m_list_measureValuesList.add((XMLMeasureValuesAdapter) valueList_[i].getXMLDelegate());
        }

        for (int i = 0; i < calculations_.length; ++i) {
            delegate.m_list_calculationAdapter.add((XMLCalculationAdapter) calculations_[i].getXMLDelegate());
        }

        return delegate;
    }

}

/*
 * Holds a group of measure-value adapters and calculation adapters, built either from ready arrays
 * or by converting each entry of an XML group adapter with one shared SerializationHelper.
 * getXMLDelegate reverses that conversion in array order, and the lookup methods scan the
 * measure-values array from the start, returning the first match.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLCalculationAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLMeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLMeasureValuesGroupAdapter;

public final class MeasureValuesGroupAdapter implements IXMLDelegator {

    private static final ILogger LOGGER = LoggerManager.getLogger(MeasureValuesGroupAdapter.class.getName());

    private MeasureValuesAdapter[]      valueList_;
    private CalculationAdapter[]        calculations_;

    /**
     * Keeps the given arrays themselves rather than copies, so later changes to them show through
     * the getters.
     */
    public MeasureValuesGroupAdapter(MeasureValuesAdapter[] valueList, CalculationAdapter[] calcAdapters) {
        valueList_ = valueList;
        calculations_ = calcAdapters;
    }

    public MeasureValuesGroupAdapter(XMLMeasureValuesGroupAdapter adapter, SerializationHelper sh) {
        // Each array is sized from its XML list, so every list element fills exactly one slot, in
        // list order.
        valueList_ = new MeasureValuesAdapter[adapter.m_list_measureValuesList.size()];
        int i = 0;
        for (XMLMeasureValuesAdapter xmva : adapter.m_list_measureValuesList) {
            valueList_[i++] = new MeasureValuesAdapter(xmva, sh);
        }
        calculations_ = new CalculationAdapter[adapter.m_list_calculationAdapter.size()];
        // The counter must be reset before the second loop reuses it, or indexing would start past
        // the end of the new array.
        i=0;
        for (XMLCalculationAdapter xca : adapter.m_list_calculationAdapter) {
            calculations_[i++] = new CalculationAdapter(xca, sh);
        }
    }

    /**
     * @return Returns the calculations.
     */
    public CalculationAdapter[] getCalculations() {
        return calculations_;
    }

    /**
     * @return Returns the valueList_.
     */
    public MeasureValuesAdapter[] getMeasureValuesList() {
        return valueList_;
    }

    /**
     * if all have data: returns -1 else returns the index of the first DataContainer with no data
     */
    public int isFilled() {
        // With three entries where the second has null data and is not a custom grid, the result
        // is 1; an empty group yields -1.
        for (int i = 0; i < valueList_.length; i++) {
            // a custom grid implementation counts as filled even without data
            if (valueList_[i].getData() == null && !valueList_[i].isCustomGridImpl()) {
                // The guard avoids building the message string when debug output is off.
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("No Data for MeasureValues: " + valueList_[i].getUid());
                }
                return i;
            }
        }
        return -1;
    }

    @Override
    public XMLMeasureValuesGroupAdapter getXMLDelegate() {
        XMLMeasureValuesGroupAdapter xmlMeasureGroup = new XMLMeasureValuesGroupAdapter();
        for (int i = 0; i < valueList_.length; i++) {
            xmlMeasureGroup.m_list_measureValuesList.add(valueList_[i].getXMLDelegate());
        }
        for (int i = 0; i < calculations_.length; i++) {
            xmlMeasureGroup.m_list_calculationAdapter.add(calculations_[i].getXMLDelegate());
        }
        return xmlMeasureGroup;
    }

    /**
     * Returns a DataContainerAdapter from it's identifier.
     * Return null if there is no such DataContainerAdapter.
     * @param id the DataContainerAdapter identifier
     * @return DataContainerAdapter
     */
    public MeasureValuesAdapter getDataContainerAdapterById(String id) {
        // With duplicate uids the first entry wins; a null id matches nothing and gives null.
        for (MeasureValuesAdapter mvga : valueList_) {
            if (mvga.getUid().equals(id)) {
                return mvga;
            }

        }
        return null;
    }

}

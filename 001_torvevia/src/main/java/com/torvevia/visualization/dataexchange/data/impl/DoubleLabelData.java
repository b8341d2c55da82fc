/*
 * Holds a series of Double labels of cardinality one, with optional per-label Properties, behind
 * the generic Data interface. The setters check types and reject mismatches with the unchecked
 * InvalidDataTypeException. For XML exchange, getXMLDelegate serializes the value array to bytes
 * and Base64-encodes it into an XMLData, and the XMLData constructor reverses those steps;
 * properties are not carried across that round trip.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.InvalidDataTypeException;
import com.torvevia.visualization.dataexchange.data.generated.XMLData;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataType;

import java.io.IOException;
import java.util.Properties;

/**
 * this object transport a series of label of cardinality one.
 */
public class DoubleLabelData implements Data {

    /**
     * @param encoded_ the series of label
     */
    public DoubleLabelData(Double[] encoded_) {
        // A null array fails the instanceof test in setValues, so it is rejected with
        // InvalidDataTypeException rather than stored.
        setValues(encoded_, DataType.DOUBLE, 1);
    }

    /**
     * @param encoded_ the series of label
     * @param properties_ the corresponding properties of the labels
     * @throws InvalidDataTypeException if one of the parameters is invalid
     */
    public DoubleLabelData(Double[] encoded_, Properties[] properties_) throws InvalidDataTypeException {
        this(encoded_);
        // Properties are set after the values; passing null leaves the object without properties.
        setProperties(properties_);
    }

    public DoubleLabelData(XMLData data, SerializationHelper helper) {
        try {
            // Base64 text is decoded to bytes, deserialized and cast back to Double[], mirroring
            // getXMLDelegate.
            values_ = (Double[]) SerializationHelper.bytesToObject(Base64Coder.decode(data.m_encodedvalues));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object getValues() {
        return values_;
    }

    public DataStructure getStructure() {
        return DataStructure.SIMPLE;
    }

    public Object getProperties() {
        return properties_;
    }

    public void setProperties(Object properties_) {
        if (null != properties_) {
            // A null argument skips this check and simply clears the stored properties.
            if (properties_ instanceof Properties[] == false) {
                throw new InvalidDataTypeException("VIZ_00020_ERR_PROPERTIES___EXPECTE");
            }
        }
        this.properties_ = (Properties[]) properties_;
    }

    public void setValues(Object values_, DataType type, int cardinality) throws InvalidDataTypeException {
        // All three conditions must hold, so a Double[] passed with cardinality 2 is still
        // rejected.
        if ((values_ instanceof Double[]) && (type == DataType.DOUBLE) && (cardinality == 1)) {
            this.values_ = (Double[]) values_;
        }
        else {
            throw new InvalidDataTypeException("VIZ_00019_ERR_DOUBLE___EXPECTED__");
        }
    }

    public boolean supportProperties() {
        return true;
    }

    public DataType getType() {
        return DataType.DOUBLE;
    }

    public int getValuesCount(int cardinality) {
        // Cardinalities 1 to 3 are accepted but only 1 counts values: getValuesCount(2) returns 0,
        // while getValuesCount(4) throws.
        if ((cardinality > 3) || (cardinality < 1)) {
            throw new InvalidDataTypeException("Cardinality:" + cardinality + " not in range [1;3]");
        }
        return (cardinality == 1) ? values_.length : 0;
    }

    public int getCardinality() {
        return 1;
    }

    public Object getXMLDelegate() {
        XMLData data = new XMLData();
        data.m_a_cardinality = 1;
        data.m_dataType = new XMLDataType(1);
        data.m_dataStructure = Helper.toXML(DataStructure.SIMPLE);
        try {
            // The encoded text is exactly what the XMLData constructor decodes back into values_.
            data.m_encodedvalues = Base64Coder.encode(SerializationHelper.objectToBytes(values_));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    private Double[] values_;
    private Properties[] properties_;
}

/*
 * Carries a one-dimensional series of String labels, optionally with one Properties object per
 * label, through the Data interface. setValues accepts only a String[] with DataType.STRING and
 * cardinality 1. Properties enter through setProperties. getXMLDelegate serializes only the labels
 * to Base64 text, and the XMLData constructor restores them, so properties do not survive that
 * round trip.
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
public class StringLabelData implements Data {

    /**
     * @param labels_ the series of label
     */
    public StringLabelData(String[] labels_) {
        setValues(labels_, DataType.STRING, 1);
    }

    /**
     * @param labels_ the series of label
     * @param properties_ the corresponding properties of the labels
     * @throws InvalidDataTypeException if one of the parameters is invalid
     */
    public StringLabelData(String[] labels_, Properties[] properties_) throws InvalidDataTypeException {
        setValues(labels_, DataType.STRING, 1);
        // setProperties accepts null, so this constructor also allows labels without properties.
        setProperties(properties_);
    }

    public StringLabelData(XMLData data, SerializationHelper helper) {
        try {
            // The decoded object must be a String[], or the cast throws ClassCastException; on
            // IOException values_ stays null.
            values_ = (String[]) SerializationHelper.bytesToObject(Base64Coder.decode(data.m_encodedvalues));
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
            // null is accepted and clears the properties; any object that is not a Properties[]
            // throws.
            if (properties_ instanceof Properties[] == false) {
                throw new InvalidDataTypeException("VIZ_00020_ERR_PROPERTIES___EXPECTE");
            }
        }
        this.properties_ = (Properties[]) properties_;
    }

    public void setValues(Object _n_values, DataType type, int cardinality) throws InvalidDataTypeException {
        if ((_n_values instanceof String[]) && (type == DataType.STRING) && (cardinality == 1)) {
            this.values_ = (String[]) _n_values;
        }
        else {
            throw new InvalidDataTypeException("VIZ_00026_ERR_STRING___EXPECTED__");
        }
    }

    public boolean supportProperties() {
        return true;
    }

    public DataType getType() {
        return DataType.STRING;
    }

    public int getValuesCount(int cardinality) {
        if ((cardinality > 3) || (cardinality < 1)) {
            throw new InvalidDataTypeException("Cardinality:" + cardinality + " not in range [1;3]");
        }
        // Only the first dimension has entries: three labels give 3 for cardinality 1 and 0 for 2
        // or 3.
        return (cardinality == 1) ? values_.length : 0;
    }

    public int getCardinality() {
        return 1;
    }

    public Object getXMLDelegate() {
        XMLData data = new XMLData();
        data.m_a_cardinality = 1;
        // 0 is the number Helper.toXML gives DataType.STRING.
        data.m_dataType = new XMLDataType(0);
        data.m_dataStructure = Helper.toXML(DataStructure.SIMPLE);
        try {
            data.m_encodedvalues = Base64Coder.encode(SerializationHelper.objectToBytes(values_));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    private String[] values_;
    private Properties[] properties_;
}

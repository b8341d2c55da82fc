package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;

/**
 * Holds a simple data set for measure values:
 * 
 * - A measure name.
 * 
 *  - An array of values.
 * 
 *  - An array of client information, with one entry per value.
 *  
 *  - An array of driver information, with one entry per value.
 *
 * 
 */
public class MeasureValuesDataSet {
   
    private String dataSetName_;
    
    private double[] data_;
    
    private ClientInfoHolder[] clientInfo_;

    private InfoHolder[] driverInfo_;
    
    /**
     * Constructor.
     * 
     * @param dataSetName
     * @param data
     * @param clientInfo
     */
    MeasureValuesDataSet(String dataSetName, double[] data, ClientInfoHolder[] clientInfo) {
        // Driver info is left null here, so getDriverInfo returns null for sets built with this
        // constructor.
        this(dataSetName, data, clientInfo, null);
    }
    
    MeasureValuesDataSet(String dataSetName, double[] data, ClientInfoHolder[] clientInfo, InfoHolder[] driverInfo) {
        // The arrays are stored as given, not copied, so later changes by the caller show through
        // the getters.
        this.dataSetName_ = dataSetName;
        this.data_ = data;
        this.clientInfo_ = clientInfo;
        this.driverInfo_ = driverInfo;
    }
    
    /** 
     * @return Returns the dataSetName.
     */
    public String getDataSetName() {
        return dataSetName_;
    }
    
    /**
     * @return Returns the data.
     */
    public double[] getData() {
        // Returns the stored array itself; writes by the caller change this data set.
        return data_;
    }
    
    /**
     * @return Returns the clientInfo.
     */
    public ClientInfoHolder[] getClientInfo() {
        return clientInfo_;
    }
    
    /**
     * @return Returns the driverInfo.
     */
    public InfoHolder[] getDriverInfo() {
        return driverInfo_;
    }
}

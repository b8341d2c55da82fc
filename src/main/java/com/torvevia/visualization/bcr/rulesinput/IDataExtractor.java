package com.torvevia.visualization.bcr.rulesinput;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * <p>
 * The IDataExtractor is responsible for extracting data information from the
 * different data sources (meta data, raw data and settings), process it and
 * finally save the result into data managers.
 * </p>
 * <p>
 * Usage is as follows: first call the method
 * {@link #initCommonData()} to
 * process and save the common data (<b>has to be called</b> in order to get
 * data accessors). Then call the needed
 * {@link #initFedChartData(GraphicInstance)}
 * to initialize the fed chart data related to a particular graphic instance
 * only.
 * </p>
 */
public interface IDataExtractor {

    /**
     * Return the common data accessor (even in case no initialization of common
     * data has been performed yet). It is mandatory to call 
     * {@link IDataExtractor#initCommonData()}
     * so that the common data can be retrieved.
     * 
     * @return the data accessor to retrieve common data.
     */
    DataAccessor getCommonDataAccessor();

    /**
     * Return a data accessor for the given <i>fed chart public id</i>. Values
     * found for the given chart take priority; otherwise values are read from
     * the common data, as with {@link IDataExtractor#getCommonDataAccessor()}.
     * 
     * @param fedChartPublicId the public id of the fed chart (found under the 
     * xml root tag "tns:Graphic").
     * @return a data accessor to retrieve data for the given fed chart (or 
     * common data if this fed chart is not found in data). 
     */
    DataAccessor getDataAccessor(String fedChartPublicId);

    /**
     * Retrieve the common data and save it into an internal data manager.
     */
    void initCommonData();


    /**
     * Retrieve the fed chart specific data (represented by the 
     * <i>graphic instance</i>) and save it into an internal data manager. 
     * It is mandatory to call
     * {@link IDataExtractor#initCommonData()}
     * before calling it.
     * 
     * @param fedChart The instance of the graphic.
     */
    void initFedChartData(GraphicInstance fedChart);

}

package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.CalculationAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLCalculation;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesRef;

/**
 * Calculation instance is used to specify a grouping function to be performed
 * on measure values in the Visual Element. Ex: SUM, Average, etc.
 */
public final class Calculation implements IXMLDelegator {

    /**
     * The Constant NONE. No calculations.
     */
    public static final int NONE = 0;

    /**
     * The Constant SUM
     */
    public static final int SUM = 1;

    /**
     * The Constant AVERAGE
     */
    public static final int AVERAGE = 2;

    /**
     * The Constant MIN
     */
    public static final int MIN = 5;

    /**
     * The Constant MAX
     */
    public static final int MAX = 6;

    /**
     * The Constant PERCENTAGE.
     */
    public static final int PERCENTAGE = 7;

    /**
     * The Constant OTHER.
     */
    public static final int OTHER = 8;

    /**
     * The Constant MEDIAN
     */
    public static final int MEDIAN = 9;
    
    /**
     * The Constant FIRST_QUARTILE
     */
    public static final int FIRST_QUARTILE = 10;
    
    /**
     * The Constant THIRD_QUARTILE
     */
    public static final int THIRD_QUARTILE = 11;
    
    /**
     * The Constant QUANTILE
     */
    public static final int QUANTILE = 12;
    
    /**
     * The Constant COUNT
     */
    public static final int COUNT = 13;
    
    /**
     * Indexed directly by the type constants, so entry positions must match their values; slots 3
     * and 4 have no constant and hold empty strings, and multi-word names use a space instead of
     * an underscore.
     */
    private static String ids[] = new String[] { "NONE", "SUM", "AVERAGE", "", "", "MIN", "MAX", "PERCENTAGE", "OTHER", "MEDIAN", "FIRST QUARTILE", "THIRD QUARTILE", "QUANTILE", "COUNT" };

    /**
     * @param type The aggregation type which is one of the supported types
     * in the interface
     * @return String. The aggregation type description
     */
    public static String typeToString(int type) {
        // Out-of-range types give null instead of an index error; types 3 and 4 pass this check
        // and return an empty string.
        if (type < NONE || type > COUNT) {
            return null;
        }
        return ids[type];        
    }

    /**
     * Specifies the nature of aggregation that needs to be performed on the
     * Measure Values. By default, it is set to Calculation.NONE.
     */
    private int type_ = NONE;

    /**
     * May be null from the public constructors; equals then throws on title_.equals.
     */
    private String title_;

    private final com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfoHolder_;

    private MeasureValues measureValueRef_;

    /**
     * Positions, not references: they stay valid only while the GroupingDimension list of the
     * AnalysisAxis at analysisAxisIndex_ keeps its order.
     */
    private int groupingDimensionsIndex_;

    private int analysisAxisIndex_;

    /**
     * Creates a Calculation instance (not add to any document).
     * 
     * @param title       Calculation name
     * @param clientInfo  the client data of the calculation
     * @param aType       The type of Calculation to be performed. One can
     *                      refer to the constants for types supported.
     * @param aMeasureValueRef       MeasureValues on which aggregation is to be
     *                      performed.
     * @param aGroupingDimensionsIndex  GroupingDimensions index on which
     *                      Aggregation has to be performed.
     * @param aAnalysisAxisIndex  AnalysisAxis index which contains the specified
     *                      GroupingDimension. Calculation is performed on
     *                      the Measure Values corresponding to this
     *                      axis too.
     */
    @Deprecated
    public Calculation(String title, ClientInfoHolder clientInfo, int aType,
            MeasureValues aMeasureValueRef, int aGroupingDimensionsIndex,
            int aAnalysisAxisIndex) {
        // Converts the deprecated holder to the common one; a null clientInfo throws here.
        this(title, clientInfo.convert(), aType, aMeasureValueRef,
                aGroupingDimensionsIndex, aAnalysisAxisIndex);
    }

    /**
     * Creates a Calculation instance (not add to any document).
     * 
     * @param title       Calculation name
     * @param clientInfo  the client data of the calculation
     * @param aType       The type of Calculation to be performed. One can
     *                      refer to the constants for types supported.
     * @param aMeasureValueRef       MeasureValues on which aggregation is to be
     *                      performed.
     * @param aGroupingDimensionsIndex  GroupingDimensions index on which
     *                      Aggregation has to be performed.
     * @param aAnalysisAxisIndex  AnalysisAxis index which contains the specified
     *                      GroupingDimension. Calculation is performed on
     *                      the Measure Values corresponding to this
     *                      axis too.
     */
    public Calculation(String title,
    		com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfo,
            int aType,
            MeasureValues aMeasureValueRef, int aGroupingDimensionsIndex,
            int aAnalysisAxisIndex) {
        // No check that aType is one of the constants; setType likewise accepts any int.
        title_ = title;
        clientInfoHolder_ = clientInfo;
        type_ = aType;
        measureValueRef_ = aMeasureValueRef;
        groupingDimensionsIndex_ = aGroupingDimensionsIndex;
        analysisAxisIndex_ = aAnalysisAxisIndex;
    }


    /**
     * Creates a Client Model Calculation from the given XML DataExchange
     * Calculation and ensuring referential integrity with the MeasureValues
     * using the SerializationHelper.
     * 
     * @param xmlCalculation
     *            xml calculation DTO
     * @param sh
     *            SerializationHelper used for referential integrity (i.e., the
     *            object references are actually referencing client model
     *            objects and not XML objects)
     */
    Calculation(XMLCalculation xmlCalculation, SerializationHelper sh) {
        // The MeasureValues must already be registered with the SerializationHelper under its
        // container id; the numeric XML fields are unboxed and throw if absent.
        this(xmlCalculation.m_a_title,
        	new com.torvevia.visualization.dataexchange.common.ClientInfoHolder(xmlCalculation.m_clientInfoHolder),
        	xmlCalculation.m_a_type.intValue(),
             (MeasureValues)sh.getObjectFromSerialUid(xmlCalculation.m_measureValuesRef.m_a_dataContainerId),
             xmlCalculation.m_a_groupingDimensionsIndex.intValue(), 
             xmlCalculation.m_a_analysisAxisIndex.intValue());
    }
    
	/**
	 * Returns the corresponding XML DataExchange Calculation.
     * 
	 * The MeasureValues is referenced by its container id only.
	 * 
	 * @return XMLCalculation DTO
	 */
	@Override
    public XMLCalculation getXMLDelegate() {
		XMLCalculation xmlCalculation = new XMLCalculation();
		// The field order here mirrors the XML constructor, so a write followed by a read yields
		// an equal Calculation.
		xmlCalculation.m_a_type = type_;
		xmlCalculation.m_a_title = title_;
		xmlCalculation.m_clientInfoHolder = clientInfoHolder_.getXMLDelegate();
		
		XMLMeasureValuesRef aRef = new XMLMeasureValuesRef();
		// Throws if no MeasureValues was given, since only its id is serialized.
		aRef.m_a_dataContainerId = measureValueRef_.getId();
		xmlCalculation.m_measureValuesRef = aRef;
		
		xmlCalculation.m_a_groupingDimensionsIndex = groupingDimensionsIndex_;
		xmlCalculation.m_a_analysisAxisIndex = analysisAxisIndex_;
		
		return xmlCalculation;
	}


	/**
	 * Gets the type of Aggregation that needs to be performed on the Measure
	 * Values referenced by this Calculation.
	 * 
	 * @return int
	 */
	public int getType() {
        return type_;
    }

    /**
     * Sets the type of Aggregation that needs to be performed on the Measure
     * Values referenced by this Calculation.
     * 
     * @param i int
     *            The type of Calculation to be performed. One can refer to the
     *            constants for types supported.
     */
    public void setType(int i) {
        type_ = i;
    }
    
    /**
     * Gets the title of this calculation
     * 
     * @return The title of this calculation
     */
    public String getTitle() {
    	return title_;
    }

    /**
     * Gets the client data of this calculation
     * @return calculation client data
     * @deprecated Use {@link #getClientInfo()}
     */
    @Deprecated
    public ClientInfoHolder getClientInfoHolder() {
        // Builds a new deprecated holder each call, so results compare equal but are not the same
        // object.
        return ClientInfoHolder.convert(clientInfoHolder_);
    }

    /**
     * Gets the client data of this calculation
     * @return calculation client data
     */
    public com.torvevia.visualization.dataexchange.common.ClientInfoHolder getClientInfo() {
        return clientInfoHolder_;
    }
    
	/**
	 * Gets the Measure Values referenced by this Calculation.
	 * 
	 * @return The Calculation's referenced MeasureValues
	 */
	public MeasureValues getMeasureValueRef() {
        return measureValueRef_;
    }

    /**
     * Gets the index of the GroupingDimension on which the aggregation
     * operation needs to be performed.
     * 
     * @return int
     */
    public int getGroupingDimensionsIndex() {
        return groupingDimensionsIndex_;
    }

    /**
     * Gets the index of the AnalysisAxis which has the GroupingDimension on
     * which the aggregation is performed.
     * 
     * @return int
     */
    public int getAnalysisAxisIndex() {
        return analysisAxisIndex_;
    }

    /**
     * Returns the CalculationAdapter(used in DataEngine) instance
     * constructed from the current Calculation.
     * 
     * @return CalculationAdapter instance constructed from the current
     *         Calculation.
     */
    CalculationAdapter getCalculationAdapter() {
        // Returns a fresh adapter built from none of this Calculation's fields.
        return new CalculationAdapter();
    }

    @Override
    public boolean equals(Object oThat) {
        if (this == oThat) return true;
        if (!(oThat instanceof Calculation)) return false;
        Calculation that = (Calculation)oThat;
        // Assumes title, client info and measure values are all non-null.
        return (type_ == that.type_ &&
        		title_.equals(that.title_) &&
        		clientInfoHolder_.equals(that.clientInfoHolder_) &&
                measureValueRef_.equals(that.measureValueRef_) &&
                groupingDimensionsIndex_ == that.groupingDimensionsIndex_ &&
                analysisAxisIndex_ == that.analysisAxisIndex_);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields equals compares.
        int hash = 23;
        hash = HashCodeHelper.hash(hash, type_);
        hash = HashCodeHelper.hash(hash, title_);
        hash = HashCodeHelper.hash(hash, clientInfoHolder_);
        hash = HashCodeHelper.hash(hash, measureValueRef_);
        hash = HashCodeHelper.hash(hash, groupingDimensionsIndex_);
        hash = HashCodeHelper.hash(hash, analysisAxisIndex_);
        return hash;
    }

}

package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.CalculationAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLCalculation;
import com.torvevia.visualization.dataexchange.definition.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesRef;

/**
 * Represents a calculation on a {@link MeasureValues} object.
 * 
 * It keeps a reference to a {@link MeasureValues} and contains some
 * calculation-related information, such as the type of calculation and the
 * dimensions used
 * 
 * 
 */
public class Calculation implements IXMLDelegator {
	/**
	 * The logger
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(Calculation.class.getName());

	/**
	 * Values 3 and 4 are not defined among these type codes.
	 */
	public static final int NONE = 0;
	public static final int SUM = 1;
	public static final int AVERAGE = 2;
	public static final int MIN = 5;
	public static final int MAX = 6;
	public static final int PERCENTAGE = 7;
	public static final int OTHER = 8;

	/**
	 * Title of the {@link Calculation}
	 */
	protected String title;

	/**
	 * {@link ClientInfoHolder}
	 */
	protected ClientInfoHolder clientInfoHolder;

	/**
	 * Type of calculation
	 */
	protected int type = NONE;

	/**
	 * Reference to the calculated {@link MeasureValues} object
	 */
	protected MeasureValues measureValueRef;

	/**
	 * Index used to describe the dimension used for the calculation
	 */
	protected int groupingDimensionsIndex;

	/**
	 * Index used to describe the axis used for the calculation
	 */
	protected int analysisAxisIndex;

	/**
	 * No argument is checked; a null title, client info holder or measure values later makes
	 * equals or getXMLDelegate throw.
	 */
	public Calculation(String title, ClientInfoHolder clientInfoHolder, int type, MeasureValues measureValues, int groupingIndex,
			int analysisAxisIndex) {
		this.title = title;
		this.clientInfoHolder = clientInfoHolder;
		this.type = type;
		this.measureValueRef = measureValues;
		this.groupingDimensionsIndex = groupingIndex;
		this.analysisAxisIndex = analysisAxisIndex;
	}

	protected Calculation(XMLCalculation xmlCalculation, SerializationHelper helper) {
		this.type = xmlCalculation.m_a_type;
		this.title = xmlCalculation.m_a_title;
		this.clientInfoHolder = new ClientInfoHolder(xmlCalculation.m_clientInfoHolder, helper);
		String mvUid = xmlCalculation.m_measureValuesRef.m_a_dataContainerId.id;
		// The measure values are resolved by uid, so they must be registered with the helper
		// before this calculation is read.
		measureValueRef = (MeasureValues) helper.getObjectFromSerialUid(mvUid);
		this.groupingDimensionsIndex = xmlCalculation.m_a_groupingDimensionsIndex;
		this.analysisAxisIndex = xmlCalculation.m_a_analysisAxisIndex;
	}

	public Object getXMLDelegate() {
		XMLCalculation xmlCalculation = new XMLCalculation();
		xmlCalculation.m_a_type = type;
		xmlCalculation.m_a_title = title;
		// Throws NullPointerException when clientInfoHolder is null.
		xmlCalculation.m_clientInfoHolder = (XMLClientInfoHolder) clientInfoHolder.getXMLDelegate();
		XMLMeasureValuesRef measureValuesRef = new XMLMeasureValuesRef();
		// Only the uid of the measure values is written, not the values themselves.
		measureValuesRef.m_a_dataContainerId.id = measureValueRef.getUid();
		xmlCalculation.m_measureValuesRef = measureValuesRef;
		xmlCalculation.m_a_groupingDimensionsIndex = groupingDimensionsIndex;
		xmlCalculation.m_a_analysisAxisIndex = analysisAxisIndex;
		return xmlCalculation;
	}

	/**
	 * Accessor to the type of calculation
	 * 
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	protected CalculationAdapter getCalculationAdapter() {
		// The adapter carries only the client info; type, title and indices are not passed on.
		return new CalculationAdapter(clientInfoHolder.getAdapter());
	}

	//
	// <! ----------------------------------------------------------------- ! >
	// <! ------------------------------------------------------------ EQUALS ! >
	// <! ----------------------------------------------------------------- ! >
	//
	/**
	 * @see java.lang.Object#equals
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (false == obj instanceof Calculation) {
			return false;
		}
		Calculation ref = (Calculation) obj;

		// Rep invariant
		// XML attribute:type, title,
		// analysisAxisIndex, groupingDimensionsIndex.
		// reference to the measureValues.
		// reference to the clientInfoHolder
		return type == ref.type && title.equals(ref.title) && clientInfoHolder.equals(ref.clientInfoHolder)
				&& measureValueRef.equals(ref.measureValueRef) && groupingDimensionsIndex == ref.groupingDimensionsIndex
				&& analysisAxisIndex == ref.analysisAxisIndex;
	}
}

/*
 * Keeps a named, ordered group of MeasureValues, stored in the inherited container list, together
 * with an ordered list of Calculation objects. The XML form stores only the ids of the measure
 * values but full definitions of the calculations, so reading it back resolves each id through a
 * SerializationHelper. getValueGroupAdapter turns both lists into adapter arrays in the same
 * order. newInstance makes a shallow copy that shares the measure values and calculations.
 * Equality and hashing look at both lists but not at the group name.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.CalculationAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLCalculation;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesGroup;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesRef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class MeasureValuesGroup extends BaseDataContainerGroup<MeasureValues>
		implements IXMLDelegator {

	private static final ILogger LOGGER = LoggerManager.getLogger(MeasureValuesGroup.class);

	/**
	 * Measure group default name
	 */
	public static final String DEFAULT_GROUPNAME = "Default";


	/**
	 * Creates a <code>MeasureValuesGroup</code> with a default name
	 * @see #DEFAULT_GROUPNAME
	 */
	public MeasureValuesGroup() {
		this(DEFAULT_GROUPNAME);
	}

	private MeasureValuesGroup(String groupName) {
		groupName_ = groupName;
	}

	/**
	 * Each reference is resolved by uid in the helper and cast to MeasureValues, so those objects
	 * must be registered there before the group is read; calculations are rebuilt from their own
	 * XML with the same helper.
	 */
	MeasureValuesGroup(XMLMeasureValuesGroup xmlGroup, SerializationHelper sh) {
		this(xmlGroup.m_a_groupName);
		// to preserve order of measure value references in group
		for (XMLMeasureValuesRef mesRef : xmlGroup.m_list_measureValuesRef) {
			MeasureValues mv = (MeasureValues) sh.getObjectFromSerialUid(mesRef.m_a_dataContainerId);
			addDataContainer(mv);
		}

		for (XMLCalculation xmlCalc : xmlGroup.m_list_calculation) {
			calculationList_.add(new Calculation(xmlCalc, sh));
		}
	}

	/**
	 * Empties both the inherited measure value list and the calculation list; the group name is
	 * kept.
	 */
	@Override
    public void clear() {
		super.clear();
		calculationList_.clear();
	}

	public void addMeasureValues(MeasureValues aValue) {
		if(LOGGER.isDebugEnabled()) LOGGER.debug("Adding to current:"+this+" mv:"+aValue);
		addDataContainer(aValue);
	}

	public void removeMeasureValues(MeasureValues measureValues) {
		if(LOGGER.isDebugEnabled()) LOGGER.debug("Removing to current:"+this+" mv:"+measureValues);
		removeDataContainer(measureValues);
	}

	/**
	 * Appends with no duplicate or null check; removeCalculation drops only the first entry equal
	 * to its argument.
	 */
	public void addCalculation(Calculation aCalc) {
		calculationList_.add(aCalc);
	}

	public void removeCalculation(Calculation aCalc) {
		calculationList_.remove(aCalc);
	}

	public MeasureValues[] getMeasureValuesList() {
		return getDataContainers().toArray(new MeasureValues[0]);
	}

	public ArrayList<MeasureValues> getMeasureValues() {
		return getDataContainers();
	}

	/**
	 * Returns a new array on each call, so changing it leaves the group unchanged, unlike
	 * getCalculations, which returns the internal list itself.
	 */
	public Calculation[] getCalculationList() {
		return calculationList_.toArray(new Calculation[0]);
	}

	public ArrayList <Calculation> getCalculations() {
		return calculationList_;
	}

	private final ArrayList<Calculation> calculationList_ = new ArrayList<Calculation>();

	public String getGroupName() {
		return groupName_;
	}

	public void setGroupName(String groupName) {
		groupName_ = groupName;
	}

	private String groupName_;


	/**
	 * Builds one adapter per measure value and one per calculation, each array in the order of its
	 * list; an empty group gives two empty arrays.
	 */
	protected MeasureValuesGroupAdapter getValueGroupAdapter() {
		ArrayList<MeasureValues> valueList = getMeasureValues();
		MeasureValuesAdapter[] valueAdapters = new MeasureValuesAdapter[valueList.size()];
		for (int i = 0; i < valueAdapters.length; i++) {
			valueAdapters[i] = valueList.get(i).getValueAdapter();
		}
		ArrayList<Calculation> calculations = getCalculations();
		CalculationAdapter[] calculationAdapters = new CalculationAdapter[calculations.size()];
		for (int i = 0; i < calculationAdapters.length; i++) {
			calculationAdapters[i] = calculations.get(i).getCalculationAdapter();
		}
		return new MeasureValuesGroupAdapter(valueAdapters, calculationAdapters);
	}

	/**
	 * Return an iterator over the <code>MeasureValues</code> in this group
	 * @return the iterator
	 */
	public Iterator<MeasureValues> getMeasureValuesIterator() {
		return getMeasureValues().iterator();
	}

	/**
	 * Return an iterator over the <code>Calculation</code> in this group
	 * @return the iterator
	 */
	public Iterator<Calculation> getCalculationIterator() {
		return calculationList_.iterator();
	}

	/**
	 * The copy gets its own calculation list and the same name, but the MeasureValues and
	 * Calculation objects themselves are shared, so changes to them show in both groups; measure
	 * values pass through addMeasureValues, so the base group's add rules apply.
	 */
	protected static MeasureValuesGroup newInstance(MeasureValuesGroup group) {
		MeasureValuesGroup newValueGroup = new MeasureValuesGroup();
		newValueGroup.setGroupName(group.getGroupName());
		for (MeasureValues mv : group.getMeasureValues()) {
			newValueGroup.addMeasureValues(mv);
		}
		for (Calculation c : group.getCalculations()) {
			newValueGroup.addCalculation(c);
		}
		return newValueGroup;
	}

	/**
	 * Measure values are written as id references in list order, so their definitions must be
	 * written elsewhere for the XML constructor to find them; calculations are written in full.
	 */
	@Override
    public XMLMeasureValuesGroup getXMLDelegate() {
		XMLMeasureValuesGroup xmlGroup = new XMLMeasureValuesGroup();
		xmlGroup.m_a_groupName = groupName_;
		// to preserve order of measure value references in group
		for (MeasureValues mv : getMeasureValues()) {
			XMLMeasureValuesRef aRef = new XMLMeasureValuesRef();
			aRef.m_a_dataContainerId = mv.getId();
			xmlGroup.m_list_measureValuesRef.add(aRef);
		}
		for (Calculation c : getCalculations()) {
			xmlGroup.m_list_calculation.add(c.getXMLDelegate());
		}
		return xmlGroup;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object oThat) {
		if (this == oThat)
			return true;
		if (!(oThat instanceof MeasureValuesGroup))
			return false;
		MeasureValuesGroup that = (MeasureValuesGroup) oThat;
		// Compares both lists element by element, in order, through array snapshots; groups with
		// equal contents but different names are equal, and hashCode also leaves the name out.
		return  Arrays.equals(getMeasureValuesList(), that.getMeasureValuesList()) &&
				Arrays.equals(getCalculationList(), that.getCalculationList())
				;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
    public int hashCode() {
		int result = 23;
		result = HashCodeHelper.hash(result, getMeasureValues());
		result = HashCodeHelper.hash(result, getCalculations());
		return result;
	}

	/**
	 * Linear scan that returns the first measure value whose id matches, or null if none; a null
	 * id throws NullPointerException.
	 */
	DataContainer getMeasureValueById(String id) {
		for (MeasureValues mv : getMeasureValues()) {
			if (id.equals(mv.getId())) {
				return mv;
			}
		}
		return null;
	}

	public int getMeasureValuesIndex(MeasureValues mv) {
		return super.getDataContainerIndex(mv);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append(MeasureValuesGroup.class.getSimpleName()).append('[');
		buffer.append("calculationList_").append(" = ").append(calculationList_);
		buffer.append(", groupName_").append(" = ").append(groupName_);
		buffer.append(", valueList_").append(" = ").append(getDataContainers());
		buffer.append(']');
		return buffer.toString();
	}
}

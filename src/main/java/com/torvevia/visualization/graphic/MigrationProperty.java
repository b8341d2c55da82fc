/*
 * Holds, for one old property of one old region, how it migrates to a new property and region. It
 * is built once from a parsed migration property entry and its enclosing region entry. Identity is
 * the pair of old region id and old property id: equals, hashCode and getKey all use only these
 * two, so instances can be keyed in maps by that pair. getNewValue maps an old property value to
 * its migrated value through the value table read at construction.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigProperty;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigValue;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigrationRegion;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * class MigrationProperty.
 * this class contains all the information about migration from old objects to
 * new ones for a given old property
 */
class MigrationProperty {

	/**
	 * One row of the value table: an old value and the value that replaces it.
	 */
	private static class MigrationValue {

		private final String oldValue_;
		private final String newValue_;

		MigrationValue(String oldValue,
				String newValue) {
			oldValue_ = oldValue;
			newValue_ = newValue;
		}
	}

	private final String parentUid_;
	private final String oldRegionId_;
	private final String oldPropId_;
	private final String newRegionId_;
	private final String newPropId_;
	private final VisuMigrationMode type_;
	private final ArrayList<MigrationValue> values_;
	private final String implMigration_;
	private final boolean automaticOnly_;

	MigrationProperty(XMLMigProperty xmp,
			XMLMigrationRegion xmr) {

		type_ = VisuMigrationMode.fromInt(xmp.m_a_Type);
		newPropId_=xmp.m_a_CurrentId;
		newRegionId_=xmp.m_a_CurrentRegionId;
		oldPropId_=xmp.m_a_OldId;
		implMigration_=xmp.m_a_ImplMigration;
		oldRegionId_=xmr.m_a_Id;
		parentUid_=xmr.m_a_parentUid;
		// A missing AutomaticOnly attribute counts as false.
		automaticOnly_ = (xmp.m_a_AutomaticOnly == null) ? false : xmp.m_a_AutomaticOnly.booleanValue();

		int migValuesCount = xmp.m_list_MigValue.size();
		// With no value entries the table is left null, not empty; hasMigratedValues treats both
		// cases as having no migrated values.
		values_=(migValuesCount == 0) ? null : new ArrayList<MigrationValue>(migValuesCount);
		for (XMLMigValue xmv : xmp.m_list_MigValue) {
			MigrationValue migv= new MigrationValue(xmv.m_a_OldValue, xmv.m_a_CurrentValue);
			values_.add(migv);
		}
	}

	String getOldPropId() {
		return oldPropId_;
	}

	String getNewPropId() {
		return newPropId_;
	}

	VisuMigrationMode getMode(){
		return type_;
	}

	boolean hasMigratedValues(){
		return values_ != null && values_.size()!=0;
	}

	/**
	 * Scans the table in order and returns the first exact match. A row whose old value is the
	 * empty string becomes the fallback, and when there is no match the last such row wins.
	 * Example: rows A→B and ""→Z give B for A and Z for C; with no "" row, C is returned
	 * unchanged.
	 */
	String getNewValue(String oldValue){
		String defaultValue = oldValue;
		for(Iterator<MigrationValue> iter = values_.iterator(); iter.hasNext(); ) {
			MigrationValue mv= iter.next();
			// if old value = "" => 'others' mode => mv.NewValue_ is the new value to set by default (no matter of the oldValue)
			if(mv.oldValue_.equals("")) {
				defaultValue = mv.newValue_;
			}
			if(mv.oldValue_.equals(oldValue)) {
				return mv.newValue_;
			}
		}
		return defaultValue;
	}

	String getImplMigration(){
		return implMigration_;
	}

	String getParentUid(){
		return parentUid_;
	}

	String getNewRegionId(){
		return newRegionId_;
	}

	String getOldRegionId(){
		return oldRegionId_;
	}

	boolean isAutomaticOnly() {
		return automaticOnly_;
	}

    @Override
	public int hashCode(){
		// Seeds with 23, then folds in the old region id and the old property id, the same two
		// fields that equals compares.
		return HashCodeHelper.hash(HashCodeHelper.hash(23, oldRegionId_), oldPropId_);
	}

    @Override
	public boolean equals (Object o) {
		if(o instanceof MigrationProperty){
			MigrationProperty newo= (MigrationProperty) o;
			if(newo.oldRegionId_.equals(oldRegionId_) && newo.oldPropId_.equals(oldPropId_)){
				return true;
			}
		}
		return false;
	}

    @Override
	public String toString(){
		String result = "region Id=" + oldRegionId_ +" property Id=" + oldPropId_;
		return result;
	}

	/**
	 * Joins the old region and property ids with '|', so R1 and P1 give R1|P1. The static form
	 * below builds the same key for lookups without an instance.
	 */
	String getKey(){
		return oldRegionId_+'|'+oldPropId_;
	}

	static String getKey(String oldRegionId,
			String oldPropId){
		return oldRegionId+'|'+oldPropId;
	}
}

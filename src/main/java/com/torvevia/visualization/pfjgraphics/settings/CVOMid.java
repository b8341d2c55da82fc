package com.torvevia.visualization.pfjgraphics.settings;

/**
 * This class packages the info to map a PFJ KeyObject (IdentObj, Attributes)
 * into the CVOM Location/PropID pair required for the XMLPropertyBag
 * This includes 
 * - The XML Location
 * - The Property ID
 * - The Transform to apply to the value
 * - The Value Type
 */
public class CVOMid {
	
	// valueType indicates what property tag to use when reading/writing
	// the value to the DOM Element
	public enum vType { UNKNOWN, STATE, RECT, MATRIX3D, NUMBERFORMAT };
	
	/**
	 * Layer holding the region; empty for the graphic itself.
	 */
	public String layer = "";
	public String region;
	public String property;
	/**
	 * These defaults are the values remap treats as "leave untouched".
	 */
	public SettingsTransform transform = SettingsTransform.Identity;
	public vType valueType = vType.UNKNOWN;
	
	public CVOMid(String name) {
		region=name;
	}
	
	public CVOMid(String name, String propName, SettingsTransform xform) {
		this(name);
		property=propName;
		transform = xform;
	}

	public CVOMid(String layerName, String name) {
		this(name);
		layer = layerName;
	}

	public CVOMid(String layerName, String name, String propName, SettingsTransform xform) {
		this(name, propName, xform);
		layer = layerName;
	}
	/**
	 * Shared sentinel compared by reference in IDMapper.GetID, so ignored objects must return this
	 * exact instance.
	 */
	public static final CVOMid IgnoreCVOMID = new CVOMid("ignore");

	// "*" and default values in toReplace leave the current setting untouched
	public void remap(CVOMid toReplace) {
		// "*" in toReplace keeps the current region or property; a null region or property in
		// toReplace fails on equals.
		if (!toReplace.layer.equals("*") ) layer = toReplace.layer;
		if (!toReplace.region.equals("*") ) region = toReplace.region;
		if (!toReplace.property.equals("*") ) property = toReplace.property;
		// Identity and UNKNOWN are the "not set" markers, so a remap can never set a field back to
		// them.
		if (toReplace.transform != SettingsTransform.Identity ) transform = toReplace.transform;
		if (toReplace.valueType != vType.UNKNOWN ) valueType = toReplace.valueType;
	}
	
	@Override public String toString() {
		// The property part prints as "null" for ids built with the one-argument constructor.
		return region + "|" + property;
	}
}

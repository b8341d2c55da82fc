package com.torvevia.visualization;

import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDriverResource;

/**
 * 
 * Description of a driver resource used by a {@link GraphicDef graphic definition}.
 * <p>Note that all implementations should be immutable.
 * 
 */
public class DriverResourceDescription {

	private final String type_;
	private final String key_;
	
	/**
	 * Reads the specified Xml driver resource. 
	 * @param xdr The specified Xml driver resource, which cannot be <code>null</code>.
	 */
	public DriverResourceDescription(final XMLDriverResource xdr) {
		// Both fields are copied once at construction, so later changes to the XML object are not
		// seen by this description.
		key_ = xdr.m_a_Key;
		type_ = xdr.m_a_Type;
	}

	/**
	 * Returns the data provider supported type defined by this driver resource.
	 */
	public String getType() {
		return type_;
	}
	
	/**
	 * Returns the key of this driver resource, which uniquely identifies it within a {@link GraphicDef graphic definition}.
	 */
	public String getKey() {
		return key_;
	}
	
}

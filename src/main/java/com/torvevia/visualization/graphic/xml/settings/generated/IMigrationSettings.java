package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;

/**
 * The interface to implement to customize the parsing 
 */
public interface IMigrationSettings
{
	/**
	 * Method to customize the parsing
	 * this method is called for each Region
	 * @param o_XMLRegion the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sTagName the name of the current node
	 */
	public void manageNode(XMLRegion o_XMLRegion, XmlReaderVersion xmlReaderVersion, String sTagName);
	/**
	 * Method to customize the parsing
	 * this method is called for each Region
	 * @param o_XMLRegion the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sAttribute name of the attribute
	 * @param sValue value of the attribute
	 */
	public void manageAttribute(XMLRegion o_XMLRegion, XmlReaderVersion xmlReaderVersion, String sAttribute, String sValue);
	/**
	 * Method to customize the parsing
	 * this method is called for each DefaultValues
	 * @param o_XMLDefaultValues the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sTagName the name of the current node
	 */
	public void manageNode(XMLDefaultValues o_XMLDefaultValues, XmlReaderVersion xmlReaderVersion, String sTagName);
	/**
	 * Method to customize the parsing
	 * this method is called for each DefaultValues
	 * @param o_XMLDefaultValues the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sAttribute name of the attribute
	 * @param sValue value of the attribute
	 */
	public void manageAttribute(XMLDefaultValues o_XMLDefaultValues, XmlReaderVersion xmlReaderVersion, String sAttribute, String sValue);
	/**
	 * Method to customize the parsing
	 * this method is called for each Colors
	 * @param o_XMLColors the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sTagName the name of the current node
	 */
	public void manageNode(XMLColors o_XMLColors, XmlReaderVersion xmlReaderVersion, String sTagName);
	/**
	 * Method to customize the parsing
	 * this method is called for each Colors
	 * @param o_XMLColors the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sAttribute name of the attribute
	 * @param sValue value of the attribute
	 */
	public void manageAttribute(XMLColors o_XMLColors, XmlReaderVersion xmlReaderVersion, String sAttribute, String sValue);
	/**
	 * Method to customize the parsing
	 * this method is called for each Settings
	 * @param o_XMLSettings the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sTagName the name of the current node
	 */
	public void manageNode(XMLSettings o_XMLSettings, XmlReaderVersion xmlReaderVersion, String sTagName);
	/**
	 * Method to customize the parsing
	 * this method is called for each Settings
	 * @param o_XMLSettings the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sAttribute name of the attribute
	 * @param sValue value of the attribute
	 */
	public void manageAttribute(XMLSettings o_XMLSettings, XmlReaderVersion xmlReaderVersion, String sAttribute, String sValue);
	/**
	 * Method to customize the parsing
	 * this method is called for each Graphic
	 * @param o_XMLGraphic the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sTagName the name of the current node
	 */
	public void manageNode(XMLGraphic o_XMLGraphic, XmlReaderVersion xmlReaderVersion, String sTagName);
	/**
	 * Method to customize the parsing
	 * this method is called for each Graphic
	 * @param o_XMLGraphic the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sAttribute name of the attribute
	 * @param sValue value of the attribute
	 */
	public void manageAttribute(XMLGraphic o_XMLGraphic, XmlReaderVersion xmlReaderVersion, String sAttribute, String sValue);
	/**
	 * Method to customize the parsing
	 * this method is called for each DefaultValue
	 * @param o_XMLDefaultValue the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sTagName the name of the current node
	 */
	public void manageNode(XMLDefaultValue o_XMLDefaultValue, XmlReaderVersion xmlReaderVersion, String sTagName);
	/**
	 * Method to customize the parsing
	 * this method is called for each DefaultValue
	 * @param o_XMLDefaultValue the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sAttribute name of the attribute
	 * @param sValue value of the attribute
	 */
	public void manageAttribute(XMLDefaultValue o_XMLDefaultValue, XmlReaderVersion xmlReaderVersion, String sAttribute, String sValue);
	/**
	 * Method to customize the parsing
	 * this method is called for each CustomValue
	 * @param o_XMLCustomValue the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sTagName the name of the current node
	 */
	public void manageNode(XMLCustomValue o_XMLCustomValue, XmlReaderVersion xmlReaderVersion, String sTagName);
	/**
	 * Method to customize the parsing
	 * this method is called for each CustomValue
	 * @param o_XMLCustomValue the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sAttribute name of the attribute
	 * @param sValue value of the attribute
	 */
	public void manageAttribute(XMLCustomValue o_XMLCustomValue, XmlReaderVersion xmlReaderVersion, String sAttribute, String sValue);
	/**
	 * Method to customize the parsing
	 * this method is called for each CustomValues
	 * @param o_XMLCustomValues the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sTagName the name of the current node
	 */
	public void manageNode(XMLCustomValues o_XMLCustomValues, XmlReaderVersion xmlReaderVersion, String sTagName);
	/**
	 * Method to customize the parsing
	 * this method is called for each CustomValues
	 * @param o_XMLCustomValues the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sAttribute name of the attribute
	 * @param sValue value of the attribute
	 */
	public void manageAttribute(XMLCustomValues o_XMLCustomValues, XmlReaderVersion xmlReaderVersion, String sAttribute, String sValue);
	/**
	 * Method to customize the parsing
	 * this method is called for each Property
	 * @param o_XMLProperty the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sTagName the name of the current node
	 */
	public void manageNode(XMLProperty o_XMLProperty, XmlReaderVersion xmlReaderVersion, String sTagName);
	/**
	 * Method to customize the parsing
	 * this method is called for each Property
	 * @param o_XMLProperty the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sAttribute name of the attribute
	 * @param sValue value of the attribute
	 */
	public void manageAttribute(XMLProperty o_XMLProperty, XmlReaderVersion xmlReaderVersion, String sAttribute, String sValue);
	/**
	 * Method to customize the parsing
	 * this method is called for each Layer
	 * @param o_XMLLayer the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sTagName the name of the current node
	 */
	public void manageNode(XMLLayer o_XMLLayer, XmlReaderVersion xmlReaderVersion, String sTagName);
	/**
	 * Method to customize the parsing
	 * this method is called for each Layer
	 * @param o_XMLLayer the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sAttribute name of the attribute
	 * @param sValue value of the attribute
	 */
	public void manageAttribute(XMLLayer o_XMLLayer, XmlReaderVersion xmlReaderVersion, String sAttribute, String sValue);
	/**
	 * Method to customize the parsing
	 * this method is called for each GlobalValue
	 * @param o_XMLGlobalValue the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sTagName the name of the current node
	 */
	public void manageNode(XMLGlobalValue o_XMLGlobalValue, XmlReaderVersion xmlReaderVersion, String sTagName);
	/**
	 * Method to customize the parsing
	 * this method is called for each GlobalValue
	 * @param o_XMLGlobalValue the XML structure in memory
	 * @param xmlReaderVersion the current xmlReaderVersion
	 * @param sAttribute name of the attribute
	 * @param sValue value of the attribute
	 */
	public void manageAttribute(XMLGlobalValue o_XMLGlobalValue, XmlReaderVersion xmlReaderVersion, String sAttribute, String sValue);
}

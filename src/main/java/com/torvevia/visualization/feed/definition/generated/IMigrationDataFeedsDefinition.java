/*
 * Declares the callbacks that the XML model classes in this package run while they are being read.
 * Each of the seven element types has two hooks. manageNode gets the name of each reader event
 * inside that element, and manageAttribute gets each attribute's "prefix:local" name and value
 * before the element stores it. The classes call these through
 * MigrationDataFeedsDefinition.instance(). The hooks see the raw names, including attributes the
 * element itself ignores.
 */
package com.torvevia.visualization.feed.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;

public interface IMigrationDataFeedsDefinition {

	/**
	 * Java picks the overload at compile time from the static type of _cObj, so each model class
	 * reaches only its own pair. _sName can be null for events that carry no name.
	 */
	public void manageNode(XMLActionDefParam _cObj, XmlReaderVersion _XmlReaderVersion, String _sName);
	/**
	 * _sName is built as prefix + ":" + local when a prefix exists, for example
	 * "xsi:schemaLocation". Otherwise it is just the local name.
	 */
	public void manageAttribute(XMLActionDefParam _cObj, XmlReaderVersion _XmlReaderVersion, String _sName, String _sValue);
	public void manageNode(XMLActionDef _cObj, XmlReaderVersion _XmlReaderVersion, String _sName);
	public void manageAttribute(XMLActionDef _cObj, XmlReaderVersion _XmlReaderVersion, String _sName, String _sValue);
	public void manageNode(XMLFeedDef _cObj, XmlReaderVersion _XmlReaderVersion, String _sName);
	public void manageAttribute(XMLFeedDef _cObj, XmlReaderVersion _XmlReaderVersion, String _sName, String _sValue);
	public void manageNode(XMLDataFeedDefinition _cObj, XmlReaderVersion _XmlReaderVersion, String _sName);
	public void manageAttribute(XMLDataFeedDefinition _cObj, XmlReaderVersion _XmlReaderVersion, String _sName, String _sValue);
	public void manageNode(XMLDataFeedDefinitionList _cObj, XmlReaderVersion _XmlReaderVersion, String _sName);
	public void manageAttribute(XMLDataFeedDefinitionList _cObj, XmlReaderVersion _XmlReaderVersion, String _sName, String _sValue);
	public void manageNode(XMLFeedDefGroup _cObj, XmlReaderVersion _XmlReaderVersion, String _sName);
	public void manageAttribute(XMLFeedDefGroup _cObj, XmlReaderVersion _XmlReaderVersion, String _sName, String _sValue);
	public void manageNode(XMLFeedDefDetail _cObj, XmlReaderVersion _XmlReaderVersion, String _sName);
	public void manageAttribute(XMLFeedDefDetail _cObj, XmlReaderVersion _XmlReaderVersion, String _sName, String _sValue);

}

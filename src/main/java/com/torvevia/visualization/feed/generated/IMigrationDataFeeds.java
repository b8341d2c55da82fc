/*
 * Declares two callbacks for each generated element class: one for a node event and one for an
 * attribute. Each callback is overloaded by the type of the element object. Every class's
 * processAttribute calls the attribute callbacks through MigrationDataFeeds.instance() with these
 * signatures. Only XMLDataFeed, XMLFeed and XMLFeedGroup, the classes that hold child lists, call
 * the node callbacks. Each call passes the object being filled, the reader wrapper and the node or
 * attribute name.
 */
package com.torvevia.visualization.feed.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;

/**
 * The static type of the first argument selects the overload, so each class passing this reaches
 * its own pair. An attribute callback fires before the object's matching field is assigned.
 */
public interface IMigrationDataFeeds
{
	/**
	* XMLAction::Node
	*/
	public void manageNode(XMLAction	a_value,
	XmlReaderVersion	a_readerVersion,	
	String	a_nodeName)	;
	/**
	* XMLAction::Attribute
	*/
	public void manageAttribute(XMLAction	a_value,
	XmlReaderVersion	a_readerVersion,	
	String	a_attributeName,
	String	a_attributeValue)	;
	/**
	* XMLDataFeed::Node
	*/
	public void manageNode(XMLDataFeed	a_value,
	XmlReaderVersion	a_readerVersion,	
	String	a_nodeName)	;
	/**
	* XMLDataFeed::Attribute
	*/
	public void manageAttribute(XMLDataFeed	a_value,
	XmlReaderVersion	a_readerVersion,	
	String	a_attributeName,
	String	a_attributeValue)	;
	/**
	* XMLDataContainerRef::Node
	*/
	public void manageNode(XMLDataContainerRef	a_value,
	XmlReaderVersion	a_readerVersion,	
	String	a_nodeName)	;
	/**
	* XMLDataContainerRef::Attribute
	*/
	public void manageAttribute(XMLDataContainerRef	a_value,
	XmlReaderVersion	a_readerVersion,	
	String	a_attributeName,
	String	a_attributeValue)	;
	/**
	* XMLFeed::Node
	*/
	public void manageNode(XMLFeed	a_value,
	XmlReaderVersion	a_readerVersion,	
	String	a_nodeName)	;
	/**
	* XMLFeed::Attribute
	*/
	public void manageAttribute(XMLFeed	a_value,
	XmlReaderVersion	a_readerVersion,	
	String	a_attributeName,
	String	a_attributeValue)	;
	/**
	* XMLFeedGroup::Node
	*/
	public void manageNode(XMLFeedGroup	a_value,
	XmlReaderVersion	a_readerVersion,	
	String	a_nodeName)	;
	/**
	* XMLFeedGroup::Attribute
	*/
	public void manageAttribute(XMLFeedGroup	a_value,
	XmlReaderVersion	a_readerVersion,	
	String	a_attributeName,
	String	a_attributeValue)	;
}

/*
 * Declares paired callbacks for five XML scoring element types; each callback receives the element
 * object, the reader version and either a node name or an attribute name with its value.
 */
package com.torvevia.visualization.graphic.xml.scoring.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;

public interface IMigrationScoringRulesDefinition {

	/**
	 * Overloads are chosen at compile time by the declared type of the first argument, so a caller
	 * must pass the specific element type to reach its matching method.
	 */
	public abstract void manageNode(XMLCategoryScoringRule cat, XmlReaderVersion readerVersion, String node);

	/**
	 * The attribute value arrives as a String, so any conversion is left to the implementation.
	 */
	public abstract void manageAttribute(XMLCategoryScoringRule cat, XmlReaderVersion readerVersion, String attribut, String value);

	public abstract void manageNode(XMLScoringRules scoringRules, XmlReaderVersion readerVersion, String node);

	public abstract void manageAttribute(XMLScoringRules scoringRules, XmlReaderVersion readerVersion, String attribut, String value);

	public abstract void manageNode(XMLFeedScoringRule feedScor, XmlReaderVersion readerVersion, String node);

	public abstract void manageAttribute(XMLFeedScoringRule feedScor, XmlReaderVersion readerVersion, String attribut, String value);

	public abstract void manageNode(XMLCategoryScoringRules catRegRules, XmlReaderVersion readerVersion, String node);

	public abstract void manageAttribute(XMLCategoryScoringRules catRegRules, XmlReaderVersion readerVersion, String attribut, String value);

	public abstract void manageNode(XMLFeedSpecification feedSpecification, XmlReaderVersion readerVersion, String node);

	public abstract void manageAttribute(XMLFeedSpecification feedSpecification, XmlReaderVersion readerVersion, String attribut, String value);
}

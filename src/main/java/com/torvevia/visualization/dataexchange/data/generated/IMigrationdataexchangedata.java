/*
 * Declares a callback contract with a manageNode and a manageAttribute overload for each of twenty
 * XML-backed types in this package, every one taking the target object and an XmlReaderVersion.
 * manageNode receives an element name, and manageAttribute receives an attribute name with its
 * value, so an implementation can react to input differently per reader version. Every method
 * returns void, so any effect must happen through the passed object or the implementation's own
 * state. Java picks the overload from the compile-time type of the first argument, not its runtime
 * class.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;

/**
 * A class implementing this must define all forty methods, since none has a default body. Adding a
 * type here therefore breaks every implementer until both of its overloads are supplied.
 */
public interface IMigrationdataexchangedata
{
	/**
	 * Only the element name is passed, with no parent path or depth, so any context an
	 * implementation needs must come from xo or its own state.
	 */
	public void manageNode(XMLDimensionLabelsAdapter xo, XmlReaderVersion xmlReaderVersion, String node);

	/**
	 * The attribute name and its value arrive as separate strings. The void return gives the
	 * caller no signal when an attribute was not handled.
	 */
	public void manageAttribute(XMLDimensionLabelsAdapter xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLGroupingDimensionAdapter xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLGroupingDimensionAdapter xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLCalculationAdapter xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLCalculationAdapter xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	/**
	 * XMLData and XMLDataAdapter have separate overloads. Casting the argument to a different
	 * declared type changes which of them is called.
	 */
	public void manageNode(XMLData xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLData xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLDataAdapter xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLDataAdapter xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLDatasetAdapter xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLDatasetAdapter xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLMeasureValuesGroupAdapter xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLMeasureValuesGroupAdapter xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLDataWindow xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLDataWindow xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLSubDatasetAdapter xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLSubDatasetAdapter xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	/**
	 * XMLDataContainerIndex and the XMLDataIndex pair further down are distinct overloads, so each
	 * needs its own handling in an implementation.
	 */
	public void manageNode(XMLDataContainerIndex xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLDataContainerIndex xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLDataContainerAdapter xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLDataContainerAdapter xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLGraphDataInfoAdapter xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLGraphDataInfoAdapter xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLDataRangeList xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLDataRangeList xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLDataRange xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLDataRange xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLAnalysisAxisAdapter xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLAnalysisAxisAdapter xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLDictionaryAdapter xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLDictionaryAdapter xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLClientInfoAdapter xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLClientInfoAdapter xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLWindowManager xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLWindowManager xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	public void manageNode(XMLMeasureValuesAdapter xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLMeasureValuesAdapter xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

	/**
	 * Last pair in the contract. The XmlReaderVersion parameter is the same in every method here,
	 * so version checks can be shared across overloads.
	 */
	public void manageNode(XMLDataIndex xo, XmlReaderVersion xmlReaderVersion, String node);

	public void manageAttribute(XMLDataIndex xo, XmlReaderVersion xmlReaderVersion, String attribute, String value);

}

package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.common.internal.XmlReaderVersion;

/**
 * This java interface must be generated automatically.
 * 
 * 
 */
public interface IMigrationdataexchangedef {
    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLSessionDictionary object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLSessionDictionary object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLMeasureValuesRef object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLMeasureValuesRef object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLDatasetDescriptor object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLDatasetDescriptor object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLSubDatasetDescriptor object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLSubDatasetDescriptor object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLColorHighlighter object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLColorHighlighter object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLDataDescriptor object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLDataDescriptor object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLGraphDataInfo object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLGraphDataInfo object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLDataContainerRef object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLDataContainerRef object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLDictionaryDescriptor object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLDictionaryDescriptor object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLDynamicLabel object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLDynamicLabel object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLClientInfoHolder object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLClientInfoHolder object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLSingularity object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLSingularity object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLSortInfo object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLSortInfo object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLTransform object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLTransform object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLCalculation object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLCalculation object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLGoal object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLGoal object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLDimensionLabels object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLDimensionLabels object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLGroupingDimension object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLGroupingDimension object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLDimensionLabelsRef object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLDimensionLabelsRef object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLThreshold object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLThreshold object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLAnalysisAxis object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLAnalysisAxis object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLMeasureValues object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLMeasureValues object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLDataContainer object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLDataContainer object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);

    /**
     * Manage nodes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param xmlNodeName
     *            the name of the node to be managed
     */
    public void manageNode(final XMLMeasureValuesGroup object,
            final XmlReaderVersion version, final String xmlNodeName);

    /**
     * manage attributes.
     * 
     * @param object
     *            the object to be modified
     * @param version
     *            the version of the parser, set to be able to navigate downward
     *            the xml until the wanted node.
     * @param attributeName
     *            the name of the attribute
     * @param attributeValue
     *            the value of the attribute
     */
    public void manageAttribute(final XMLMeasureValuesGroup object,
            final XmlReaderVersion version, final String attributeName,
            final String attributeValue);
}

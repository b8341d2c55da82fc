/*
 * Declares the migration hooks that the element classes in this package call while they read XML,
 * one pair per element class. manageAttribute is called for each attribute of the element's start
 * tag, and manageNode for each reader event inside the element. XMLBool and XMLColor reach these
 * hooks through MigrationSettingsDefinition.instance(), passing themselves, the shared
 * XmlReaderVersion and the names they read. In both classes the hook runs before the element acts
 * on what it was given, so the hook sees the raw name and value first.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;

/**
 * Java chooses among these overloads by the compile-time type of the first argument, so a call
 * passing this from XMLBool picks the XMLBool pair and not the XMLProperty pair, even though
 * XMLBool extends XMLProperty.
 */
public interface IMigrationSettingsDefinition {

    /**
     * Called once per attribute, in the order the reader lists them. attr is the joined name, such
     * as "xsi:type" or a plain "Id", and value is the text as read, before the element stores or
     * parses it. Attributes the element does not keep, xsi:type among them, still reach this hook.
     */
    public void manageAttribute(XMLDefaultValues e, XmlReaderVersion version, String attr, String value);
    /**
     * Called for every event of the element's read loop, not only for start tags, so tag can also
     * be a nested end tag's name or null. The caller goes on using the same reader after this
     * returns, so moving the reader here changes what the element reads next.
     */
    public void manageNode(XMLDefaultValues e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLDynamicNode e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLDynamicNode e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLRegionTemplate e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLRegionTemplate e, XmlReaderVersion version, String tag);

    /**
     * For XMLColor, manageNode sees a DisableValues start tag before that child is parsed, but not
     * the events inside it, because the child's unmarshall consumes them up to its end tag.
     */
    public void manageAttribute(XMLColor e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLColor e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLDesignViewPosition e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLDesignViewPosition e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLDefaultValue e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLDefaultValue e, XmlReaderVersion version, String tag);

    /**
     * A nested Property child of type Bool calls this pair again with its own instance, so one
     * document can reach these hooks at several depths.
     */
    public void manageAttribute(XMLBool e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLBool e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLPropertyRef e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLPropertyRef e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLText e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLText e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLPublicGraphic e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLPublicGraphic e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLVisualizationLibraries e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLVisualizationLibraries e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLFont e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLFont e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLMultiState e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLMultiState e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLColorZones e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLColorZones e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLFeedRestriction e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLFeedRestriction e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLLayer e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLLayer e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLDesignViewLayout e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLDesignViewLayout e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLStateItem e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLStateItem e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLProperty e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLProperty e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLRegion e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLRegion e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLGraphic e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLGraphic e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLVisualizationLibrary e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLVisualizationLibrary e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLDoubleRange e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLDoubleRange e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLIntRange e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLIntRange e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLLayerRef e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLLayerRef e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLRegionRef e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLRegionRef e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLDisableValues e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLDisableValues e, XmlReaderVersion version, String tag);

    public void manageAttribute(XMLPropertyTemplate e, XmlReaderVersion version, String attr, String value);
    public void manageNode(XMLPropertyTemplate e, XmlReaderVersion version, String tag);

}

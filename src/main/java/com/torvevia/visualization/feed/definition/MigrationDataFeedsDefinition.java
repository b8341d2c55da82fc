/*
 * Singleton implementation of the generated IMigrationDataFeedsDefinition callback interface. It
 * has one manageNode and one manageAttribute overload for each of seven generated XML types:
 * action parameter, action, feed, definition, definition list, group and detail. Every method here
 * has an empty body, so a node or attribute passed to it leaves the target unchanged and nothing
 * is thrown. Callers get the single instance through instance().
 */
package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.definition.generated.IMigrationDataFeedsDefinition;
import com.torvevia.visualization.feed.definition.generated.XMLActionDef;
import com.torvevia.visualization.feed.definition.generated.XMLActionDefParam;
import com.torvevia.visualization.feed.definition.generated.XMLDataFeedDefinition;
import com.torvevia.visualization.feed.definition.generated.XMLDataFeedDefinitionList;
import com.torvevia.visualization.feed.definition.generated.XMLFeedDef;
import com.torvevia.visualization.feed.definition.generated.XMLFeedDefDetail;
import com.torvevia.visualization.feed.definition.generated.XMLFeedDefGroup;

public final class MigrationDataFeedsDefinition implements IMigrationDataFeedsDefinition {
    
    /**
     * Created eagerly when the class is initialized, so instance() needs no locking and returns
     * the same object on each call. The field is not final, but nothing in this class reassigns
     * it.
     */
    private static MigrationDataFeedsDefinition mig = new MigrationDataFeedsDefinition ();
    
    /**
     * The private constructor keeps the eagerly created instance the only one.
     */
    private MigrationDataFeedsDefinition () {;}
    
    public static MigrationDataFeedsDefinition instance () {
        return mig;
    }

    /**
     * The reader version and namespace URI are not read, so every XML version gets the same
     * behaviour.
     */
    public void manageNode(XMLActionDefParam target, XmlReaderVersion xmlVersion,
            String namespaceUri) {
        // ignore node
    }

    /**
     * attributeValue is discarded and the target's fields are not modified.
     */
    public void manageAttribute(XMLActionDefParam target,
            XmlReaderVersion xmlVersion, String namespaceUri,
            String attributeValue) {
        // ignore attribute
    }

    public void manageNode(XMLActionDef target, XmlReaderVersion xmlVersion,
            String namespaceUri) {
        // ignore node
    }

    public void manageAttribute(XMLActionDef target,
            XmlReaderVersion xmlVersion, String namespaceUri,
            String attributeValue) {
        // ignore attribute
    }

    public void manageNode(XMLFeedDef target, XmlReaderVersion xmlVersion,
            String namespaceUri) {
        // ignore node
    }

    public void manageAttribute(XMLFeedDef target, XmlReaderVersion xmlVersion,
            String namespaceUri, String attributeValue) {
        // ignore attribute
    }

    public void manageNode(XMLDataFeedDefinition target,
            XmlReaderVersion xmlVersion, String namespaceUri) {
        // ignore node
    }

    public void manageAttribute(XMLDataFeedDefinition target,
            XmlReaderVersion xmlVersion, String namespaceUri,
            String attributeValue) {
        // ignore attribute
    }

    public void manageNode(XMLDataFeedDefinitionList target,
            XmlReaderVersion xmlVersion, String namespaceUri) {
        // ignore node
    }

    public void manageAttribute(XMLDataFeedDefinitionList target,
            XmlReaderVersion xmlVersion, String namespaceUri,
            String attributeValue) {
        // ignore attribute
    }

    public void manageNode(XMLFeedDefGroup target, XmlReaderVersion xmlVersion,
            String namespaceUri) {
        // ignore node
    }

    public void manageAttribute(XMLFeedDefGroup target,
            XmlReaderVersion xmlVersion, String namespaceUri,
            String attributeValue) {
        // ignore attribute
    }

    public void manageNode(XMLFeedDefDetail target, XmlReaderVersion xmlVersion,
            String namespaceUri) {
        // ignore node
    }

    public void manageAttribute(XMLFeedDefDetail target,
            XmlReaderVersion xmlVersion, String namespaceUri,
            String attributeValue) {
        // ignore attribute
    }

}

/*
 * Receives a callback for node events and attributes that the XML reader classes in this package
 * meet while unmarshalling, one overload pair per node type, and ignores them. One eagerly created
 * instance is shared through instance(). The shown readers call manageNode once per loop step and
 * manageAttribute once per attribute of the current start tag, in both cases before they act on
 * the event themselves. Because every body is empty, reading depends only on the readers' own
 * code. Anything added here would run inside their loops, on the same reader object they pass as
 * version.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.data.generated.IMigrationdataexchangedata;
import com.torvevia.visualization.dataexchange.data.generated.XMLAnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLCalculationAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLClientInfoAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLData;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataContainerAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataContainerIndex;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataIndex;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataRange;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataRangeList;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataWindow;
import com.torvevia.visualization.dataexchange.data.generated.XMLDatasetAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLDictionaryAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLDimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLGraphDataInfoAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLGroupingDimensionAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLMeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLMeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLSubDatasetAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLWindowManager;

/**
 * Final class with a private constructor, so the static field below holds the only instance.
 */
public final class Migrationdataexchangedata implements IMigrationdataexchangedata {

    /**
     * Created when the class is initialised, so instance() never returns null and needs no
     * locking.
     */
    private static Migrationdataexchangedata mig = new Migrationdataexchangedata();

    private Migrationdataexchangedata() {
        // Do nothing. Implementation of Singleton Pattern.
    }

    /**
     * Returns the Migrationdataexchangedata instance.
     * 
     * @return Migrationdataexchangedata instance.
     */
    public static Migrationdataexchangedata instance() {
        // Callers call this on every event and attribute, so the same object is reused and must
        // stay free of per-document state unless that state is reset.
        return mig;
    }

    /**
     * The callers pass this, so Java picks the overload at compile time from the caller's class. A
     * new node type that calls these methods needs its own overload pair here. currentNodeName is
     * whatever the reader reports for the current event and can be null, for example for text.
     */
    public void manageNode(XMLDimensionLabelsAdapter node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    /**
     * qualifiedAttName is the prefix and name joined by processAttribute, such as
     * "xsi:schemaLocation" or just "formulaResult", and attValue is the raw attribute value.
     */
    public void manageAttribute(XMLDimensionLabelsAdapter node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLGroupingDimensionAdapter node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLGroupingDimensionAdapter node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    /**
     * XMLCalculationAdapter calls this on its own loop level only: the start tags of its
     * clientInfoAdapter, ClientInfoHolder and values children and any other events between its
     * tags, not the events its children read themselves.
     */
    public void manageNode(XMLCalculationAdapter node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    /**
     * Reached once per attribute on the calculation's start tag, before the calculation starts
     * reading its child events.
     */
    public void manageAttribute(XMLCalculationAdapter node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLData node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLData node, XmlReaderVersion version, String qualifiedAttName, String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLDataAdapter node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLDataAdapter node, XmlReaderVersion version, String qualifiedAttName, String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLDatasetAdapter node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLDatasetAdapter node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLMeasureValuesGroupAdapter node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLMeasureValuesGroupAdapter node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLDataWindow node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLDataWindow node, XmlReaderVersion version, String qualifiedAttName, String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLSubDatasetAdapter node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLSubDatasetAdapter node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLDataContainerIndex node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLDataContainerIndex node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLDataContainerAdapter node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLDataContainerAdapter node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLGraphDataInfoAdapter node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLGraphDataInfoAdapter node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLDataRangeList node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLDataRangeList node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLDataRange node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLDataRange node, XmlReaderVersion version, String qualifiedAttName, String attValue) {
        // Do nothing.
    }

    /**
     * XMLAnalysisAxisAdapter calls this before it matches dimensionLabelsList or
     * groupingDimensionList, so a node name seen here may next be handed to a new child reader.
     */
    public void manageNode(XMLAnalysisAxisAdapter node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    /**
     * Reached from XMLAnalysisAxisAdapter.processAttribute, which stores nothing itself, so this
     * call is the only place the axis's attributes are handled.
     */
    public void manageAttribute(XMLAnalysisAxisAdapter node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLDictionaryAdapter node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLDictionaryAdapter node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    /**
     * XMLClientInfoAdapter never calls manageNode, because its read loop has an empty body; for
     * that type only manageAttribute is reached.
     */
    public void manageNode(XMLClientInfoAdapter node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    /**
     * XMLClientInfoAdapter assigns its schemaLocation and formulaResult fields from the reader
     * right after this call. A value that an implementation set on those two fields here would
     * therefore be overwritten.
     */
    public void manageAttribute(XMLClientInfoAdapter node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLWindowManager node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLWindowManager node, XmlReaderVersion version, String qualifiedAttName, String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLMeasureValuesAdapter node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLMeasureValuesAdapter node, XmlReaderVersion version, String qualifiedAttName,
            String attValue) {
        // Do nothing.
    }

    public void manageNode(XMLDataIndex node, XmlReaderVersion version, String currentNodeName) {
        // Do nothing.
    }

    public void manageAttribute(XMLDataIndex node, XmlReaderVersion version, String qualifiedAttName, String attValue) {
        // Do nothing.
    }

}

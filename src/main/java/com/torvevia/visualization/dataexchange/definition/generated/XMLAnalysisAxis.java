/*
 * Represents an analysis-axis element as two ordered lists of child elements. unmarshall walks the
 * reader's events until the closing element, creates a child for each recognised start name and
 * lets that child consume its own content. marshall2 writes the lists back out as nested elements,
 * and equals compares them position by position. Attributes and node names are only passed to the
 * migration hook; none of them are kept.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLAnalysisAxis {
    public XMLAnalysisAxis() {
    }

    // children array
    public ArrayList<XMLDimensionLabelsRef> m_list_dimensionLabelsRef = new ArrayList<XMLDimensionLabelsRef>();

    public ArrayList<XMLGroupingDimension> m_list_groupingDimension = new ArrayList<XMLGroupingDimension>();

    public void unmarshall(XmlReaderVersion version)
            throws XmlException {
        // Attributes are read before the loop advances the reader off the start element.
        processAttribute(version);

        // Each pass advances one event. The loop stops at end of document or at an end element
        // named AnalysisAxis or analysisAxis, so either spelling closes the element.
        while (version.getXmlReader().next() != XmlEventType.END_DOCUMENT
                && (version.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || version.getXmlReader().getName() == null || !version
                        .getXmlReader().getName().equals("AnalysisAxis"))
                && (version.getXmlReader().getEventType() != XmlEventType.END_ELEMENT
                        || version.getXmlReader().getName() == null || !version
                        .getXmlReader().getName().equals("analysisAxis"))) {
            String nodeRed = version.getXmlReader().getName();
            // The hook receives the name of every event before matching, and that name may be null
            // for events that have none.
            Migrationdataexchangedef.instance().manageNode(this,
                    version, nodeRed);
            if (nodeRed != null && nodeRed.equals("dimensionLabelsRef")) {
                XMLDimensionLabelsRef child = new XMLDimensionLabelsRef();
                // The child is added before it is unmarshalled, so list order follows document
                // order. A child whose parse throws is left in the list partly filled.
                m_list_dimensionLabelsRef.add(child);
                child.unmarshall(version);
            } else if (nodeRed != null && nodeRed.equals("groupingDimension")) {
                XMLGroupingDimension child = new XMLGroupingDimension();
                m_list_groupingDimension.add(child);
                child.unmarshall(version);
            }

        }
    }

    public void processAttribute(XmlReaderVersion version)
            throws XmlException {

        for (int i = 0; i < version.getXmlReader().getAttributeCount(); i++) {
            String attPrefix = version.getXmlReader()
                    .getAttributePrefix(i);
            String attName = version.getXmlReader().getAttributeName(i);
            String nodeRed = (attPrefix != null ? attPrefix : "")
                    + (attPrefix != null && attName != null ? ":" : "")
                    + (attName != null ? attName : "");
            // The prefix:name string is built the same way as for stored attributes, but nothing
            // is stored here; the hook is its only consumer.
            Migrationdataexchangedef.instance().manageAttribute(this,
                    version, nodeRed,
                    version.getXmlReader().getAttributeValue(i));

        }

    }

    public void dump() {
        Helper.indent++;
        Helper.print("XMLAnalysisAxis");
        // Every dimensionLabelsRef child prints before any groupingDimension child, whatever order
        // they were read in.
        for (int i = 0; i < m_list_dimensionLabelsRef.size(); i++) {
            ((XMLDimensionLabelsRef) m_list_dimensionLabelsRef.get(i))
                    .dump();
        }
        for (int i = 0; i < m_list_groupingDimension.size(); i++) {
            ((XMLGroupingDimension) m_list_groupingDimension.get(i))
                    .dump();
        }
        Helper.println("XMLAnalysisAxis ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xmlWriter) throws XmlException {
        // The two lists are written one after the other, so interleaved input is regrouped. For
        // example, children read as groupingDimension, dimensionLabelsRef, groupingDimension come
        // out as dimensionLabelsRef, groupingDimension, groupingDimension. Each child writes its
        // own content between the tags emitted here.
        for (int i = 0; i < m_list_dimensionLabelsRef.size(); i++) {
            xmlWriter.startElement("dimensionLabelsRef");
            ((XMLDimensionLabelsRef) m_list_dimensionLabelsRef.get(i))
                    .marshall2(xmlWriter);
            xmlWriter.endElement("dimensionLabelsRef");

        }
        for (int i = 0; i < m_list_groupingDimension.size(); i++) {
            xmlWriter.startElement("groupingDimension");
            ((XMLGroupingDimension) m_list_groupingDimension.get(i))
                    .marshall2(xmlWriter);
            xmlWriter.endElement("groupingDimension");

        }

    }

    /**
     * The cast fails for a different type or null. Lists of different lengths are not equal.
     */
    public boolean equals(Object obj) {
        XMLAnalysisAxis xmlMdd = (XMLAnalysisAxis) obj;
        // Unequal list sizes return false before any element is compared.
        if (m_list_dimensionLabelsRef.size() != xmlMdd.m_list_dimensionLabelsRef.size()
                || m_list_groupingDimension.size() != xmlMdd.m_list_groupingDimension.size())
            return false;

        //
        // array
        //
        for (int i = 0; i < m_list_dimensionLabelsRef.size(); i++) {
            // Comparison is by position and relies on the child types' equals. The same children
            // in a different order are not equal.
            if (!m_list_dimensionLabelsRef.get(i).equals(
                    xmlMdd.m_list_dimensionLabelsRef.get(i)))
                return false;
        }

        //
        // array
        //
        for (int i = 0; i < m_list_groupingDimension.size(); i++) {
            if (!m_list_groupingDimension.get(i).equals(
                    xmlMdd.m_list_groupingDimension.get(i)))
                return false;
        }

        return true;
    }

}

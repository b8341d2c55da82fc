/*
 * Reads and writes a dimension-labels data container: format, title, Id and dimensionType
 * attributes plus optional dataType, dataStructure and clientInfoHolder child elements. The
 * format, title, Id and clientInfoHolder fields are inherited from XMLDataContainer and are filled
 * here. unmarshall hands the attributes to Migrationdataexchangedef and keeps the known ones, then
 * walks events to the end tag, creating each known child as it appears. marshall2 writes all
 * attributes first, including an xsi:type of DimensionLabels, and then the children that are
 * present.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.generated.XMLDataStructure;
import com.torvevia.visualization.dataexchange.common.generated.XMLDataType;
import com.torvevia.visualization.dataexchange.common.generated.XMLDimensionType;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDimensionLabels extends XMLDataContainer {
    // optional, without default value
    public XMLDataType m_dataType;
    /**
     * Null until a dataStructure child is read; marshall2, dump and equals all treat null as
     * absent.
     */
    public XMLDataStructure m_dataStructure;
    /**
     * Set from the dimensionType attribute; it stays null when that attribute is absent, and
     * marshall2 then omits it.
     */
    public XMLDimensionType m_a_dimensionType;

    public XMLDimensionLabels() {
        m_dataType = null;
        m_dataStructure = null;
    }

    public void unmarshall(XmlReaderVersion xmlVersion)
            throws XmlException {

        processAttribute(xmlVersion);

        while (xmlVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
            if (xmlVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) {
                // The loop also ends at an end tag named for the base type, DataContainer or
                // dataContainer, so reading stops at the right place when the element was written
                // under that name.
                if (xmlVersion.getXmlReader().getName() != null && xmlVersion.getXmlReader().getName().equals("DimensionLabels")) {
                    break;
                } else if (xmlVersion.getXmlReader().getName() != null && xmlVersion.getXmlReader().getName().equals("DataContainer")) {
                    break;
                } else if (xmlVersion.getXmlReader().getName() != null && xmlVersion.getXmlReader().getName().equals("dataContainer")) {
                    break;
                }
            }

            String subNodeName = xmlVersion.getXmlReader().getName();

            Migrationdataexchangedef.instance().manageNode(this, xmlVersion, subNodeName);

            //optional, without default value
            if ((subNodeName != null) && subNodeName.equals("dataType")) {
                // A repeated child replaces the earlier one, so for each of the three children the
                // last one read wins.
                m_dataType = new XMLDataType();
                m_dataType.unmarshall(xmlVersion);
            } else if ((subNodeName != null) && subNodeName.equals("dataStructure")) {
                m_dataStructure = new XMLDataStructure();
                m_dataStructure.unmarshall(xmlVersion);
            } else if ((subNodeName != null) && subNodeName.equals("clientInfoHolder")) {
                m_clientInfoHolder = new XMLClientInfoHolder();
                m_clientInfoHolder.unmarshall(xmlVersion);
            }
        }
    }

    public void processAttribute(XmlReaderVersion v)
            throws XmlException {

        for (int i = 0; i < v.getXmlReader().getAttributeCount(); i++) {

            String p = v.getXmlReader().getAttributePrefix(i);
            String n = v.getXmlReader().getAttributeName(i);

            String attrName = ((p != null) ? p : "") + ((p != null && n != null) ? ":" : "") + ((n != null) ? n : "");

            Migrationdataexchangedef.instance().manageAttribute(this, v, attrName, v.getXmlReader().getAttributeValue(i));

            // Only the four known names are kept, and the others reach the migration hook alone.
            // Matching is exact and case-sensitive, so an attribute named id would not set m_a_Id.
            if (attrName.equals("format")) {
                m_a_format = v.getXmlReader().getAttributeValue(i);

            } else if (attrName.equals("title")) {
                m_a_title = v.getXmlReader().getAttributeValue(i);
            } else if (attrName.equals("Id")) {
                m_a_Id = v.getXmlReader().getAttributeValue(i);
            } else if (attrName.equals("dimensionType")) {
                m_a_dimensionType = new XMLDimensionType();
                // The raw string is passed to XMLDimensionType.set, and marshall2 writes it back
                // through toString.
                m_a_dimensionType.set(v.getXmlReader().getAttributeValue(i));
            }
        }
    }

    public void dump() {
        Helper.indent++;
        Helper.print("XMLDimensionLabels");
        Helper.print("format", m_a_format);
        Helper.print("title", m_a_title);

        Helper.print("Id", m_a_Id);

        if (m_dataType != null) {
            m_dataType.dump();
        }
        if (m_dataStructure != null) {
            m_dataStructure.dump();
        }
        Helper.println("XMLDimensionLabels ");
        Helper.indent--;
    }

    @Override
    public void marshall2(XmlWriter xmlWriter)
            throws XmlException {

        // Format and title are omitted when null, while Id is written even when null.
        if (m_a_format != null) {
            xmlWriter.attribute(null, "format", m_a_format);
        }
        if (m_a_title != null) {
            xmlWriter.attribute(null, "title", m_a_title);
        }
        xmlWriter.attribute(null, "Id", m_a_Id);
        //subtype
        xmlWriter.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "DimensionLabels");
        if (m_a_dimensionType != null) {
            xmlWriter.attribute(null, "dimensionType", m_a_dimensionType.toString());
        }

        // Children follow all the attributes, in the order dataType, dataStructure,
        // clientInfoHolder, each written only when present.
        if (m_dataType != null) {
            xmlWriter. startElement("dataType");
            m_dataType.marshall2(xmlWriter);
            xmlWriter.endElement("dataType");
        }
        if (m_dataStructure != null) {
            xmlWriter. startElement("dataStructure");
            m_dataStructure.marshall2(xmlWriter);
            xmlWriter.endElement("dataStructure");
        }
        if (m_clientInfoHolder != null) {
            xmlWriter. startElement("clientInfoHolder");
            m_clientInfoHolder.marshall2(xmlWriter);
            xmlWriter.endElement("clientInfoHolder");
        }
    }

    public boolean equals(Object o) {
        XMLDimensionLabels oo = (XMLDimensionLabels) o;

        // Two strings match when they are the same reference, which covers both being null, or
        // when equals holds; null against a value is unequal. For example, null vs null passes,
        // null vs "x" fails, and "x" vs a separate "x" passes.
        if (m_a_format != oo.m_a_format && (m_a_format == null || !m_a_format.equals(oo.m_a_format))) {
            return false;
        }
        if (m_a_title != oo.m_a_title && (m_a_title == null || !m_a_title.equals(oo.m_a_title))) {
            return false;
        }

        if (m_a_Id != oo.m_a_Id && (m_a_Id == null || !m_a_Id.equals(oo.m_a_Id))) {
            return false;
        }

        //optional, without default value
        if (m_dataType != oo.m_dataType && (m_dataType == null || !m_dataType.equals(oo.m_dataType))) {
            return false;
        }

        // The same null-aware rule applies to the child objects, which defer to their own equals
        // when both are present.
        if (m_dataStructure != oo.m_dataStructure && (m_dataStructure == null || !m_dataStructure.equals(oo.m_dataStructure))) {
            return false;
        }
        return true;
    }
}

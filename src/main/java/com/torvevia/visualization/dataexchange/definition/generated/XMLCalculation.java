/*
 * Represents a calculation element: a title, three integer attributes that default to 0, and at
 * most one client-info holder and one measure-values reference as child elements. unmarshall reads
 * the attributes, then walks the reader's events until the closing element, building a child for
 * each recognised start name and letting it consume its own content. marshall2 writes the
 * attributes and then the children. equals compares the attributes and children field by field.
 * Every attribute and node name also goes to the migration hook before it is matched.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLCalculation {
    public XMLCalculation() {
    }

    // attributes
    public String m_a_title;

    /**
     * These three stay 0 when their attribute is absent, and marshall2 writes them even then. A
     * calculation with no type attribute therefore comes back out with type 0.
     */
    public Integer m_a_type = 0;

    public Integer m_a_groupingDimensionsIndex = 0;

    public Integer m_a_analysisAxisIndex = 0;

    // real children
    public XMLClientInfoHolder m_clientInfoHolder = null;

    public XMLMeasureValuesRef m_measureValuesRef = null;

    public void unmarshall(XmlReaderVersion version)
            throws XmlException {
        // Attributes are read while the reader is still on the start element, before the loop
        // advances past it.
        processAttribute(version);

        // The loop stops at end of document or at an end element named Calculation or calculation.
        while (version.getXmlReader().next() != XmlEventType.END_DOCUMENT
                && (version.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || version.getXmlReader().getName() == null || !version
                        .getXmlReader().getName().equals("Calculation"))
                && (version.getXmlReader().getEventType() != XmlEventType.END_ELEMENT
                        || version.getXmlReader().getName() == null || !version
                        .getXmlReader().getName().equals("calculation"))) {
            String nodeRead = version.getXmlReader().getName();
            Migrationdataexchangedef.instance().manageNode(this,
                    version, nodeRead);
            if (nodeRead != null && nodeRead.equals("clientInfoHolder")) {
                // A second clientInfoHolder element replaces the first, so only the last one read
                // is kept. The same holds for measureValuesRef below.
                m_clientInfoHolder = new XMLClientInfoHolder();
                m_clientInfoHolder.unmarshall(version);
            } else if (nodeRead != null
                    && nodeRead.equals("measureValuesRef")) {
                m_measureValuesRef = new XMLMeasureValuesRef();
                m_measureValuesRef.unmarshall(version);
            }

        }
    }

    public void processAttribute(XmlReaderVersion version)
            throws XmlException {

        for (int i = 0; i < version.getXmlReader().getAttributeCount(); i++) {
            String attPrefix = version.getXmlReader()
                    .getAttributePrefix(i);
            String attName = version.getXmlReader().getAttributeName(i);
            String attRead = (attPrefix != null ? attPrefix : "")
                    + (attPrefix != null && attName != null ? ":" : "")
                    + (attName != null ? attName : "");
            Migrationdataexchangedef.instance().manageAttribute(this,
                    version, attRead,
                    version.getXmlReader().getAttributeValue(i));

            if (attRead.equals("title")) {
                m_a_title = version.getXmlReader().getAttributeValue(i);

            } else if (attRead.equals("type")) {
                // The value is parsed as a decimal int and boxed again. For example, 12 gives 12,
                // but 1.5 or an out-of-range number throws the unchecked NumberFormatException and
                // aborts the whole parse.
                m_a_type = new Integer(
                        version.getXmlReader().getAttributeValue(i))
                        .intValue();

            } else if (attRead.equals("groupingDimensionsIndex")) {
                m_a_groupingDimensionsIndex = new Integer(
                        version.getXmlReader().getAttributeValue(i))
                        .intValue();

            } else if (attRead.equals("analysisAxisIndex")) {
                m_a_analysisAxisIndex = new Integer(
                        version.getXmlReader().getAttributeValue(i))
                        .intValue();

            }
        }

    }

    public void dump() {
        // The indent increment and decrement must stay paired so that the nested child dumps print
        // one level deeper.
        Helper.indent++;
        Helper.print("XMLCalculation");
        Helper.print("title", m_a_title);
        Helper.print("type", m_a_type);
        Helper.print("groupingDimensionsIndex",
                m_a_groupingDimensionsIndex);
        Helper.print("analysisAxisIndex", m_a_analysisAxisIndex);
        if (m_clientInfoHolder != null)
            m_clientInfoHolder.dump();
        if (m_measureValuesRef != null)
            m_measureValuesRef.dump();
        Helper.println("XMLCalculation ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xmlWriter) throws XmlException {
        // All attributes are written before the first child startElement, because the nested
        // elements follow them. title is skipped when null, while the three integers are always
        // written.
        if (m_a_title != null)
            xmlWriter.attribute(null, "title", m_a_title);
        xmlWriter.attribute(null, "type", m_a_type);
        xmlWriter.attribute(null, "groupingDimensionsIndex",
                m_a_groupingDimensionsIndex);
        xmlWriter.attribute(null, "analysisAxisIndex", m_a_analysisAxisIndex);

        // Each child writes only its own content, and the tags around it are emitted here.
        if (m_clientInfoHolder != null) {
            xmlWriter.startElement("clientInfoHolder");
            m_clientInfoHolder.marshall2(xmlWriter);
            xmlWriter.endElement("clientInfoHolder");

        }
        if (m_measureValuesRef != null) {
            xmlWriter.startElement("measureValuesRef");
            m_measureValuesRef.marshall2(xmlWriter);
            xmlWriter.endElement("measureValuesRef");

        }
    }

    public boolean equals(Object obj) {
        XMLCalculation xmlMdd = (XMLCalculation) obj;

        if (m_a_title != xmlMdd.m_a_title) {
            if (m_a_title == null || !m_a_title.equals(xmlMdd.m_a_title))
                return false;
        }

        // Integer.equals compares values. These fields must be non-null, which holds after
        // construction and parsing unless one is set to null directly.
        if (!m_a_type.equals(xmlMdd.m_a_type))
            return false;
        if (!m_a_groupingDimensionsIndex.equals(xmlMdd.m_a_groupingDimensionsIndex))
            return false;
        if (!m_a_analysisAxisIndex.equals(xmlMdd.m_a_analysisAxisIndex))
            return false;

        //
        // real child
        //
        if (m_clientInfoHolder != xmlMdd.m_clientInfoHolder) {
            // Children match when they are identical, both null included, or when both are present
            // and equal. One null against one present child returns false.
            if (m_clientInfoHolder == null || xmlMdd.m_clientInfoHolder == null
                    || !m_clientInfoHolder.equals(xmlMdd.m_clientInfoHolder))
                return false;
        }

        //
        // real child
        //
        if (m_measureValuesRef != xmlMdd.m_measureValuesRef) {
            if (m_measureValuesRef == null || xmlMdd.m_measureValuesRef == null
                    || !m_measureValuesRef.equals(xmlMdd.m_measureValuesRef))
                return false;
        }

        return true;
    }

}

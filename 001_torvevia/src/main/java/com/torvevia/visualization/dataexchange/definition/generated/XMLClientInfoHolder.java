/*
 * Holds four string attributes of a client-info element, reading them from an XML reader and
 * writing them back as attributes. unmarshall reads the attributes of the current start element
 * through processAttribute, then skips every later event up to the closing element, so any nested
 * content is discarded. processAttribute hands each attribute to the migration hook before storing
 * the four known names. marshall2 writes only the non-null ones, and equals compares all four.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLClientInfoHolder {
    public XMLClientInfoHolder() {
    }

    // String attributes
    public String m_a_schemaLocation;

    public String m_a_UID;

    public String m_a_formula;

    public String m_a_reserved;

    public void unmarshall(XmlReaderVersion version)
            throws XmlException {
        // Attributes must be read first, while the reader still sits on the start element. The
        // loop below moves it away, and it stops at end of document or at an end element named
        // either ClientInfoHolder or clientInfoHolder.
        processAttribute(version);

        // no children: skip everything up to the closing element
        while (version.getXmlReader().next() != XmlEventType.END_DOCUMENT
                && (version.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || version.getXmlReader().getName() == null || !version
                        .getXmlReader().getName().equals("ClientInfoHolder"))
                && (version.getXmlReader().getEventType() != XmlEventType.END_ELEMENT
                        || version.getXmlReader().getName() == null || !version
                        .getXmlReader().getName().equals("clientInfoHolder")))
            ;
    }

    public void processAttribute(XmlReaderVersion version)
            throws XmlException {

        for (int i = 0; i < version.getXmlReader().getAttributeCount(); i++) {
            String attPrefix = version.getXmlReader()
                    .getAttributePrefix(i);
            String attName = version.getXmlReader().getAttributeName(i);
            // Builds the qualified name. Prefix xsi with name schemaLocation gives
            // xsi:schemaLocation, and a null prefix gives just the name. The colon appears only
            // when both parts are non-null.
            String attRead = (attPrefix != null ? attPrefix : "")
                    + (attPrefix != null && attName != null ? ":" : "")
                    + (attName != null ? attName : "");
            // The migration hook sees every attribute, unknown ones included, before any field is
            // set. Names that match none of the branches below are otherwise ignored.
            Migrationdataexchangedef.instance().manageAttribute(this,
                    version, attRead,
                    version.getXmlReader().getAttributeValue(i));

            if (attRead.equals("xsi:schemaLocation")) {
                m_a_schemaLocation = version.getXmlReader()
                        .getAttributeValue(i);

            } else if (attRead.equals("UID")) {
                m_a_UID = version.getXmlReader().getAttributeValue(i);

            } else if (attRead.equals("formula")) {
                m_a_formula = version.getXmlReader().getAttributeValue(i);

            } else if (attRead.equals("reserved")) {
                m_a_reserved = version.getXmlReader().getAttributeValue(i);

            }
        }

    }

    public void dump() {
        // indent is shared static state, so this increment and the decrement below must stay
        // paired for nested dumps to return to the caller's level.
        Helper.indent++;
        Helper.print("XMLClientInfoHolder");
        Helper.print("schemaLocation", m_a_schemaLocation);
        Helper.print("UID", m_a_UID);
        Helper.print("formula", m_a_formula);
        Helper.print("reserved", m_a_reserved);
        Helper.println("XMLClientInfoHolder ");
        Helper.indent--;
    }

    /**
     * Writes attributes only, so the caller must already have started the element. Null fields are
     * left out rather than written empty. schemaLocation goes out in the XML Schema instance
     * namespace, which matches the xsi prefix it is read back under.
     */
    public void marshall2(XmlWriter xmlWriter) throws XmlException {
        if (m_a_schemaLocation != null)
            xmlWriter.attribute(
                    "http://www.w3.org/2001/XMLSchema-instance",
                    "schemaLocation", m_a_schemaLocation);
        if (m_a_UID != null)
            xmlWriter.attribute(null, "UID", m_a_UID);
        if (m_a_formula != null)
            xmlWriter.attribute(null, "formula", m_a_formula);
        if (m_a_reserved != null)
            xmlWriter.attribute(null, "reserved", m_a_reserved);

    }

    public boolean equals(Object obj) {
        XMLClientInfoHolder xmlMdd = (XMLClientInfoHolder) obj;

        // An attribute matches when both references are identical, both null included, or when
        // this side is non-null and String.equals agrees. A null here against a value there
        // returns false.
        if (m_a_schemaLocation != xmlMdd.m_a_schemaLocation) {
            if (m_a_schemaLocation == null
                    || !m_a_schemaLocation.equals(xmlMdd.m_a_schemaLocation))
                return false;
        }

        if (m_a_UID != xmlMdd.m_a_UID) {
            if (m_a_UID == null || !m_a_UID.equals(xmlMdd.m_a_UID))
                return false;
        }

        if (m_a_formula != xmlMdd.m_a_formula) {
            if (m_a_formula == null || !m_a_formula.equals(xmlMdd.m_a_formula))
                return false;
        }

        if (m_a_reserved != xmlMdd.m_a_reserved) {
            if (m_a_reserved == null || !m_a_reserved.equals(xmlMdd.m_a_reserved))
                return false;
        }

        return true;
    }

}

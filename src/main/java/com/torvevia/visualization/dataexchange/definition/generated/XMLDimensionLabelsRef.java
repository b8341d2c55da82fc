/*
 * Holds a reference to a data container by its id, carried in the single dataContainerId attribute
 * of an otherwise empty element. Both unmarshall forms read the attributes through
 * processAttribute and then move the reader past the element's end tag, ignoring any nested
 * content. marshall2 writes the attribute back, and equals compares it.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDimensionLabelsRef {
    /**
     * Null until a dataContainerId attribute is read.
     */
    public String m_a_dataContainerId;

    public XMLDimensionLabelsRef() {
    }

    public void unmarshall(XmlReaderVersion xmlVersion)
            throws XmlException {

        processAttribute(xmlVersion);

        // skip to the closing tag of this element
        while (xmlVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
            // Nested events are consumed without being stored; the end tag may be spelled with a
            // capital or a lowercase first letter.
            if (xmlVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) {
                if (xmlVersion.getXmlReader().getName() != null && xmlVersion.getXmlReader().getName().equals("DimensionLabelsRef")) {
                    break;
                } else if (xmlVersion.getXmlReader().getName() != null && xmlVersion.getXmlReader().getName().equals("dimensionLabelsRef")) {
                    break;
                }
            }
        }

    }

    public void processAttribute(XmlReaderVersion v)
            throws XmlException {
        for (int i = 0; i < v.getXmlReader().getAttributeCount(); i++) {
            String p = v.getXmlReader().getAttributePrefix(i);
            String n = v.getXmlReader().getAttributeName(i);
            // Prefix and name are joined as prefix:name, so only an unprefixed dataContainerId
            // attribute is kept.
            String attrName = ((p != null) ? p : "") + ((p != null && n != null) ? ":" : "") + ((n != null) ? n : "");

            Migrationdataexchangedef.instance().manageAttribute(this, v, attrName, v.getXmlReader().getAttributeValue(i));

            if (attrName.equals("dataContainerId")) {
                m_a_dataContainerId = v.getXmlReader().getAttributeValue(i);
            }
        }
    }

    public void dump() {
        Helper.indent++;
        Helper.print("XMLDimensionLabelsRef");
        Helper.print("dataContainerId", m_a_dataContainerId);

        Helper.println("XMLDimensionLabelsRef ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xmlWriter)
            throws XmlException {

        // Written unconditionally, even when no id was read.
        xmlWriter.attribute(null, "dataContainerId", m_a_dataContainerId);
    }

    public boolean equals(Object o) {
        XMLDimensionLabelsRef oo = (XMLDimensionLabelsRef) o;

        // Both null are equal, while null against a value is not.
        if (m_a_dataContainerId == null ? oo.m_a_dataContainerId != null : !m_a_dataContainerId.equals(oo.m_a_dataContainerId)) {
            return false;
        }

        return true;
    }

	/**
	 * Reads the element the reader sits on, up to its end tag named tagName.
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// Wraps the raw reader, with both other arguments null, so the same attribute handling is
		// reused. The end tag is then found by the given name, which lets a container read this
		// element under its own tag name.
		processAttribute(new XmlReaderVersion(xmlReader, null, null));
		xmlReader.readToEndElement(null, tagName);
	}
}

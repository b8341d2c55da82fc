/*
 * Holds a string property whose schemaLocation, key and value come from XML attributes and go back
 * out as attributes. unmarshall reads the current element's attributes, then consumes events
 * through its matching end tag; marshall2 writes only the attributes, never the element's start or
 * end. dump prints the fields using the shared Helper indent counter.
 */
package com.torvevia.visualization.dataexchange.common.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLStringProperty
{
	public String m_a_schemaLocation;
	public String m_a_key;
	public String m_a_value;

	/**
	 * The reader must sit on this element's start tag, because attributes are read from the
	 * current event.
	 */
	public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException{
		processAttribute(readerVersion);
		// Skip everything up to the closing tag of this element
		while(readerVersion.next() != XmlEventType.END_DOCUMENT) {
			if (readerVersion.getEventType() == XmlEventType.END_ELEMENT &&
					readerVersion.getName() != null && (readerVersion.getName().equals(tagName))){
				break;
			}
		}
	}

    void processAttribute(XmlReader readerVersion) throws XmlException{
	    for (int i = 0; i < readerVersion.getAttributeCount(); i++) {
		String prefixName = readerVersion.getAttributePrefix(i);
		String attName = readerVersion.getAttributeName(i);
		// Builds the qualified name, e.g. prefix "xsi" plus "schemaLocation" gives
		// "xsi:schemaLocation", while an unprefixed "key" stays "key"; matching uses the literal
		// prefix, not the namespace URI.
		String finalName = (prefixName != null ? prefixName : "") + (prefixName != null && attName != null ? ":" : "") + (attName != null ? attName : "");
		if(finalName.equals("xsi:schemaLocation")) {
			m_a_schemaLocation = readerVersion.getAttributeValue(i);
		}
		if(finalName.equals("key")) {
			m_a_key = readerVersion.getAttributeValue(i);
		}
		if(finalName.equals("value")) {
			m_a_value = readerVersion.getAttributeValue(i);
		}
	    }
    }

	public void dump() {
		// Paired with the decrement below so callers' nesting depth is restored.
		Helper.indent++;
		Helper.print("tns:StringProperty");
		Helper.print("schemaLocation",m_a_schemaLocation);
		Helper.print("key",m_a_key);
		Helper.print("value",m_a_value);
		Helper.println("XMLStringProperty ");
		Helper.indent--;
	}

	public void marshall2(XmlWriter xw) throws XmlException{
		// Null fields are omitted rather than written as empty attributes.
		if (m_a_schemaLocation != null)
			xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", m_a_schemaLocation.toString());
		if (m_a_key != null)
			xw.attribute(null, "key", m_a_key.toString());
		if (m_a_value != null)
			xw.attribute(null, "value", m_a_value.toString());
	}
}

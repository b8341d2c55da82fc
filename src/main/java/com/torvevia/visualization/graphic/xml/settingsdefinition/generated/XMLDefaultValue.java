/*
 * Holds one DefaultValue element's integer type and string value attributes. unmarshall reads them
 * through processAttribute, and marshall2 writes them back as attributes of an element the caller
 * opens and closes. Any content inside the element is skipped rather than stored.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

// GENERATED CODE CLASS (XSD SCHEMA)
public class XMLDefaultValue {

	public XMLDefaultValue() {

		// -1 marks a type that no attribute supplied; marshall2 still writes it.
		m_a_type=-1;
	}

	public void unmarshall(com.torvevia.visualization.common.internal.XmlReaderVersion xmlVersion) throws com.torvevia.visualization.util.xml.XmlException {
		processAttribute(xmlVersion);

		// skip to the closing DefaultValue tag
		while (xmlVersion.getXmlReader().next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT && 
				!((xmlVersion.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT  &&
					xmlVersion.getXmlReader().getName() != null &&
					xmlVersion.getXmlReader().getName().equals("DefaultValue")))){
		}
	}
	public void processAttribute(com.torvevia.visualization.common.internal.XmlReaderVersion xmlVersion) throws com.torvevia.visualization.util.xml.XmlException {
		for (int i = 0; i < xmlVersion.getXmlReader().getAttributeCount(); i++){
			String prefix = xmlVersion.getXmlReader().getAttributePrefix(i);
			String localName = xmlVersion.getXmlReader().getAttributeName(i);
			
                        String qname = (prefix != null ? prefix : "") + ((prefix != null && localName != null) ? ":" : "") + (localName != null ? localName : "");

			MigrationSettingsDefinition.instance().manageAttribute(this, xmlVersion, qname, xmlVersion.getXmlReader().getAttributeValue(i));

			if (qname.equals("type")) {
				// A non-numeric value makes the Integer constructor throw NumberFormatException,
				// which ends the whole unmarshall.
				m_a_type = new Integer(xmlVersion.getXmlReader().getAttributeValue(i));
			}
			else if (qname.equals("value")) {
				m_a_value = xmlVersion.getXmlReader().getAttributeValue(i);
			}
		}
	}
	public void dump() {
		Helper.indent++;

		Helper.print("XMLDefaultValue");

		Helper.print("type", m_a_type);
		Helper.print("value", m_a_value);

		Helper.println("XMLDefaultValue ");

		Helper.indent--;
	}

        public void marshall2(XmlWriter xmlWriter) throws XmlException {
		// Written unconditionally, so a DefaultValue read without a type comes back out with type
		// -1.
		xmlWriter.attribute(null , "type" , m_a_type);
		if (m_a_value != null) {
			xmlWriter.attribute(null , "value" , m_a_value);
		}
        }

	@Override
	public boolean equals(Object o) {
		// o must be an XMLDefaultValue. type is compared with equals, so equal numbers such as 3
		// and 3 match even when they are distinct Integer objects.
		XMLDefaultValue other = (XMLDefaultValue)o;

         		if (!m_a_type.equals(other.m_a_type)) {
			return false;
		}
       		if (m_a_value != other.m_a_value && (m_a_value == null || !m_a_value.equals(other.m_a_value))) { 
			return false;
		}
	
		return true;
	}    
	public Integer m_a_type;
	public String m_a_value;
}

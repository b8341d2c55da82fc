/*
 * Models a DesignViewLayout element that stores no attributes, only an ordered list of
 * DesignViewPosition children. unmarshall passes attributes and events to
 * MigrationSettingsDefinition. It hands each DesignViewPosition start tag to a new
 * XMLDesignViewPosition, which reads up to its own end tag. marshall2, dump and equals then walk
 * that list in the order it was filled.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

// GENERATED CODE CLASS (XSD SCHEMA)
public class XMLDesignViewLayout {

	public XMLDesignViewLayout() {

	}

	public void unmarshall(com.torvevia.visualization.common.internal.XmlReaderVersion xmlVersion) throws com.torvevia.visualization.util.xml.XmlException {
		// Reads nothing into fields; attributes only reach manageAttribute.
		processAttribute(xmlVersion);

		while (xmlVersion.getXmlReader().next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT && 
				!((xmlVersion.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT  &&
					xmlVersion.getXmlReader().getName() != null &&
					xmlVersion.getXmlReader().getName().equals("DesignViewLayout")))){
			// Null for text events; manageNode still receives it.
			String name = xmlVersion.getXmlReader().getName();

			MigrationSettingsDefinition.instance().manageNode(this, xmlVersion, name);

			if ("DesignViewPosition".equals(name)){
				XMLDesignViewPosition m_DesignViewPosition = new XMLDesignViewPosition();
				// Appended before its unmarshall runs, so list order follows document order.
				m_list_DesignViewPosition.add(m_DesignViewPosition);
				m_DesignViewPosition.unmarshall(xmlVersion);
			}	
		}
	}
	public void processAttribute(com.torvevia.visualization.common.internal.XmlReaderVersion xmlVersion) throws com.torvevia.visualization.util.xml.XmlException {
		for (int i = 0; i < xmlVersion.getXmlReader().getAttributeCount(); i++){
			String prefix = xmlVersion.getXmlReader().getAttributePrefix(i);
			String localName = xmlVersion.getXmlReader().getAttributeName(i);
			
                        String qname = (prefix != null ? prefix : "") + ((prefix != null && localName != null) ? ":" : "") + (localName != null ? localName : "");

			// Every attribute goes only to the migration handler; none is kept.
			MigrationSettingsDefinition.instance().manageAttribute(this, xmlVersion, qname, xmlVersion.getXmlReader().getAttributeValue(i));

		}
	}
	public void dump() {
		Helper.indent++;

		Helper.print("XMLDesignViewLayout");

		for (int i = 0; i < m_list_DesignViewPosition.size(); i++){
			m_list_DesignViewPosition.get(i).dump();
		}

		Helper.println("XMLDesignViewLayout ");

		Helper.indent--;
	}

        public void marshall2(XmlWriter xmlWriter) throws XmlException {
		// Emits only child elements, so the caller opens and closes the DesignViewLayout tag; an
		// empty list writes nothing inside it.
		for (int i = 0; i < m_list_DesignViewPosition.size(); i++){
			xmlWriter.startElement("DesignViewPosition");
			m_list_DesignViewPosition.get(i).marshall2(xmlWriter);
			xmlWriter.endElement("DesignViewPosition");
		}
        }

	@Override
	public boolean equals(Object o) {
		// o must be an XMLDesignViewLayout, else the cast throws ClassCastException; two empty
		// lists compare equal.
		XMLDesignViewLayout other = (XMLDesignViewLayout)o;

		// Compares by index once the list lengths are known to match.
		if (m_list_DesignViewPosition.size() != other.m_list_DesignViewPosition.size()) {
			return false;
		}
		for (int i = 0; i < m_list_DesignViewPosition.size(); i++){
			if (!m_list_DesignViewPosition.get(i).equals(other.m_list_DesignViewPosition.get(i))) {
				return false;
			}
		}

		return true;
	}    
	public java.util.ArrayList<XMLDesignViewPosition> m_list_DesignViewPosition = new java.util.ArrayList<XMLDesignViewPosition>();
}

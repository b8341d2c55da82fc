/*
 * Collects the text of each Value child of a DisableValues element into a string list, in document
 * order. unmarshall notifies MigrationSettingsDefinition of each attribute and event. On a Value
 * start tag it steps once more to take the text that follows. marshall2 writes each string back
 * inside its own Value element, and equals compares the lists entry by entry.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

// GENERATED CODE CLASS (XSD SCHEMA)
public class XMLDisableValues {

	public XMLDisableValues() {

	}

	public void unmarshall(com.torvevia.visualization.common.internal.XmlReaderVersion xmlVersion) throws com.torvevia.visualization.util.xml.XmlException {
		processAttribute(xmlVersion);

		while (xmlVersion.getXmlReader().next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT && 
				!((xmlVersion.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT  &&
					xmlVersion.getXmlReader().getName() != null &&
					xmlVersion.getXmlReader().getName().equals("DisableValues")))){
			String name = xmlVersion.getXmlReader().getName();

			MigrationSettingsDefinition.instance().manageNode(this, xmlVersion, name);

			// Only start tags are examined, because end and text events carry no element of
			// interest and their name may be null.
			if (xmlVersion.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.START_ELEMENT){
				if (name.equals("Value")){
					// Advances past the start tag by hand; the outer loop's next() then moves on
					// from the text.
					xmlVersion.getXmlReader().next();
					// An empty Value element yields END_ELEMENT here instead of TEXT, so nothing
					// is added for it.
					if (xmlVersion.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.TEXT){
						String text = xmlVersion.getXmlReader().getText();
						m_list_Value.add(text);							
					}
				}
			}
		}
	}
	public void processAttribute(com.torvevia.visualization.common.internal.XmlReaderVersion xmlVersion) throws com.torvevia.visualization.util.xml.XmlException {
		for (int i = 0; i < xmlVersion.getXmlReader().getAttributeCount(); i++){
			String prefix = xmlVersion.getXmlReader().getAttributePrefix(i);
			String localName = xmlVersion.getXmlReader().getAttributeName(i);
			
                        String qname = (prefix != null ? prefix : "") + ((prefix != null && localName != null) ? ":" : "") + (localName != null ? localName : "");

			// No attribute is stored; all of them go only to the migration handler.
			MigrationSettingsDefinition.instance().manageAttribute(this, xmlVersion, qname, xmlVersion.getXmlReader().getAttributeValue(i));

		}
	}
	public void dump() {
		Helper.indent++;

		Helper.print("XMLDisableValues");

		for (int i = 0; i < m_list_Value.size(); i++){
			Helper.print("Value", m_list_Value.toString());
		}

		Helper.println("XMLDisableValues ");

		Helper.indent--;
	}

        public void marshall2(XmlWriter xmlWriter) throws XmlException {
		// An empty list emits nothing, leaving the caller's DisableValues element empty.
		for (int i = 0; i < m_list_Value.size(); i++){
			xmlWriter.startElement("Value");
			xmlWriter.text(m_list_Value.get(i).toString());
			xmlWriter.endElement("Value");
		}
        }

	@Override
	public boolean equals(Object o) {
		// o must be an XMLDisableValues. The lists match only with equal length and equal strings
		// at each index, e.g. [a, b] differs from [b, a].
		XMLDisableValues other = (XMLDisableValues)o;

		if (m_list_Value.size() != other.m_list_Value.size()) {
			return false;
		}

		for (int i = 0; i < m_list_Value.size(); i++){
			if (!m_list_Value.get(i).equals(other.m_list_Value.get(i))) {
				return false;
			}
		}

		return true;
	}    
	public java.util.ArrayList<String> m_list_Value = new java.util.ArrayList<String>();
}

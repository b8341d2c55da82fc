/*
 * Reads and writes a DefaultValues element: its language and country attributes plus an ordered
 * list of DefaultValue children. unmarshall reads the attributes, then advances through events,
 * notifying MigrationSettingsDefinition of each. It delegates each DefaultValue start tag to a new
 * XMLDefaultValue, which consumes up to its own end tag. dump and marshall2 walk the same list in
 * order, and the two-argument unmarshall lets a caller start from a bare XmlReader.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import java.util.List;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

// GENERATED CODE CLASS (XSD SCHEMA)
public class XMLDefaultValues {

	public XMLDefaultValues() {

	}

	public void unmarshall(com.torvevia.visualization.common.internal.XmlReaderVersion xmlVersion) throws com.torvevia.visualization.util.xml.XmlException {
		// Must run before the loop's first next(), while the reader still points at the
		// DefaultValues start tag.
		processAttribute(xmlVersion);

		while (xmlVersion.getXmlReader().next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT && 
				!((xmlVersion.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT  &&
					xmlVersion.getXmlReader().getName() != null &&
					xmlVersion.getXmlReader().getName().equals("DefaultValues")))){
			// May be null for text events; the constant-first comparison below handles that.
			String name = xmlVersion.getXmlReader().getName();

			MigrationSettingsDefinition.instance().manageNode(this, xmlVersion, name);

			if ("DefaultValue".equals(name)){
				XMLDefaultValue m_DefaultValue = new XMLDefaultValue();
				// Added before reading, so the list keeps document order.
				m_list_DefaultValue.add(m_DefaultValue);
				m_DefaultValue.unmarshall(xmlVersion);
			}	
		}
	}
	public void processAttribute(com.torvevia.visualization.common.internal.XmlReaderVersion xmlVersion) throws com.torvevia.visualization.util.xml.XmlException {
		for (int i = 0; i < xmlVersion.getXmlReader().getAttributeCount(); i++){
			String prefix = xmlVersion.getXmlReader().getAttributePrefix(i);
			String localName = xmlVersion.getXmlReader().getAttributeName(i);
			
                        // Joins prefix and local name with a colon only when both exist, so an
                        // unprefixed language stays language.
                        String qname = (prefix != null ? prefix : "") + ((prefix != null && localName != null) ? ":" : "") + (localName != null ? localName : "");

			MigrationSettingsDefinition.instance().manageAttribute(this, xmlVersion, qname, xmlVersion.getXmlReader().getAttributeValue(i));

			if (qname.equals("language")) {
				m_a_language = xmlVersion.getXmlReader().getAttributeValue(i);
			}
			else if (qname.equals("country")) {
				m_a_country = xmlVersion.getXmlReader().getAttributeValue(i);
			}
		}
	}
	public void dump() {
		Helper.indent++;

		Helper.print("XMLDefaultValues");

		Helper.print("language", m_a_language);
		Helper.print("country", m_a_country);
		// Each child prints through its own dump, one indent level deeper.
		for (int i = 0; i < m_list_DefaultValue.size(); i++){
			m_list_DefaultValue.get(i).dump();
		}

		Helper.println("XMLDefaultValues ");

		Helper.indent--;
	}

        public void marshall2(XmlWriter xmlWriter) throws XmlException {
		if (m_a_language != null) {
			xmlWriter.attribute(null, "language" , m_a_language);
		}
		if (m_a_country != null) {
			xmlWriter.attribute(null, "country" , m_a_country);
		}
		// Each child gets its start and end tag here, while XMLDefaultValue.marshall2 writes only
		// its attributes in between.
		for (int i = 0; i < m_list_DefaultValue.size(); i++){
			xmlWriter.startElement("DefaultValue");
			m_list_DefaultValue.get(i).marshall2(xmlWriter);
			xmlWriter.endElement("DefaultValue");
		}
        }

	@Override
	public boolean equals(Object o) {
		// o must be an XMLDefaultValues; any other type makes the cast throw ClassCastException.
		XMLDefaultValues other = (XMLDefaultValues)o;

       		if (m_a_language != other.m_a_language && (m_a_language == null || !m_a_language.equals(other.m_a_language))) { 
			return false;
		}
       		if (m_a_country != other.m_a_country && (m_a_country == null || !m_a_country.equals(other.m_a_country))) { 
			return false;
		}
		// Lists of different length are unequal; otherwise entries are compared pairwise
		// in order.
		if (m_list_DefaultValue.size() != other.m_list_DefaultValue.size()) {
			return false;
		}
		for (int i = 0; i < m_list_DefaultValue.size(); i++){
			if (!m_list_DefaultValue.get(i).equals(other.m_list_DefaultValue.get(i))) {
				return false;
			}
		}

		return true;
	}    
	public String m_a_language;
	public String m_a_country;
	public java.util.ArrayList<XMLDefaultValue> m_list_DefaultValue = new java.util.ArrayList<XMLDefaultValue>();

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// tagName does not steer reading: the loop still stops at a closing DefaultValues tag. The
		// two nulls fill the wrapper's remaining constructor arguments.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}

	public List<XMLDefaultValue> getDefaultValueList()
	{
		// Returns the field itself, so changes made through the returned list change this object.
		return m_list_DefaultValue;
	}
}
